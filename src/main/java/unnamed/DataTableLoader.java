/*
 * Reads binary table assets into lookup containers and tears those containers down again. Each
 * loader opens an asset through GameUtils.openAssStream and reads a short row count and a short
 * column count. It then skips one UTF column name per column and lets a record class parse each
 * row from the same DataInputStream. Most loaders store each row in a HashMap under one of the
 * record's own fields; one keeps an ArrayList and one fills an int array. Each release method
 * walks a container, calls the record's cleanup method where one is called, and clears it; the
 * release method must cast to the same record type the loader stored.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Only static methods and no fields, so nothing is cached here. Loading the same file twice builds
 * two independent containers, and each stays alive until the caller drops it or passes it to a
 * release method.
 */
public class DataTableLoader {

    /**
     * Maps ArrayData.getFlag() to the ArrayData parsed from each row; releaseFormationMap casts to
     * the same type. On any exception the trace is printed and the map is returned holding the
     * rows read before the failure. An unreadable file therefore yields an empty map, never null.
     */
    public static HashMap loadFormationMap(String filename)
    {
        // Created before the try so it can still be returned, empty or partly filled, when reading
        // fails part way.
        HashMap map = new HashMap();

        try
        {
            // try-with-resources closes the stream on both the normal and the failing path.
            // DataInputStream reads big-endian values, so the asset must be written in that byte
            // order.
            try (DataInputStream dataInputStream = new DataInputStream(GameUtils.openAssStream(filename)))
            {

                // First header short: the number of data rows to parse. Being signed, it covers at
                // most 32767 rows, and a value of zero or less leaves the map empty.
                short s = dataInputStream.readShort();

                // Second header short: the number of columns. It equals the number of UTF column
                // names that follow before the first row.
                short s2 = dataInputStream.readShort();

                // Each readUTF consumes a two-byte length plus that many bytes, so after this loop
                // the stream sits at the first row. Without it the record constructor would parse
                // column-name bytes as field values.
                for (int i = 0; i < s2; i++)
                {
                    dataInputStream.readUTF();
                }

                for (int j = 0; j < s; j++)
                {
                    // The constructor reads exactly one row from the shared stream. Rows must
                    // therefore be parsed in file order, and a constructor that reads too few or
                    // too many bytes shifts every later row.
                    ArrayData formationData = new ArrayData(dataInputStream);
                    // HashMap.put replaces on a repeated key, so a later row with the same flag
                    // wins. The earlier record is then gone from the map and is never reached by
                    // releaseFormationMap.
                    map.put(formationData.getFlag(), formationData);
                }

                // Closed here before the log line; leaving the try block then closes the same
                // stream again.
                dataInputStream.close();
                // Written only when every row parsed, because any failure jumps straight to the
                // catch.
                Logger.log("读取比赛阵形数据成功。");
            }
        }
        catch (Exception ex)
        {
            // The error is only printed. The caller gets no signal, so an empty or short map is
            // its only sign of a bad file.
            ex.printStackTrace();
        }

        return map;
    }

    /**
     * Tears down a map whose values are GoodsItem, as built by loadPlayerPotentialResIdTable. Each
     * non-null value gets recycle(), its entry is set to null, and then the map is cleared. A null
     * map is ignored, and a value of any other type throws ClassCastException, which is not caught
     * here.
     */
    public static void releasePlayerPotentialResIdTable(HashMap map)
    {
        if (map != null)
        {
            // The raw entry set is cast so the loop can call setValue on each entry. Replacing a
            // value while iterating is allowed because it is not a structural change, whereas
            // removing entries inside this loop would break the iteration.
            for (Map.Entry entry : (Set<Map.Entry>)map.entrySet())
            {
                GoodsItem formationData = (GoodsItem)entry.getValue();
                // A null value is skipped, so a map that a caller partly nulled can still be
                // released without a NullPointerException.
                if (formationData != null)
                {
                    formationData.recycle();
                }

                // The value is dropped before clear, so once cleanup has run for an entry the map
                // no longer points at that record.
                entry.setValue(null);
            }

            // After clear the map is empty but still usable, so the caller may refill it or simply
            // drop it.
            map.clear();
        }
    }

    /**
     * Maps a String form of BattleAnimData.getType() to the parsed BattleAnimData;
     * releaseAllianceBuildAnimMap casts to the same type. On failure it both prints the trace and
     * writes a log line, then returns the rows read so far.
     */
    public static HashMap loadAllianceBuildAnimMap(String filename)
    {
        HashMap map = new HashMap();

        try
        {
            try (DataInputStream dataInputStream = new DataInputStream(GameUtils.openAssStream(filename)))
            {

                short s = dataInputStream.readShort();

                short s2 = dataInputStream.readShort();

                for (int i = 0; i < s2; i++)
                {
                    dataInputStream.readUTF();
                }

                for (int j = 0; j < s; j++)
                {
                    BattleAnimData formationData = new BattleAnimData(dataInputStream);
                    // The type is widened to int and joined with an empty string, so a type of 7
                    // becomes the key "7". Lookups must pass that String, because an Integer 7
                    // never equals the String "7".
                    map.put((int) formationData.getType() + "", formationData);
                }

                dataInputStream.close();
                Logger.log("读取联盟建筑建筑动画映射数据成功。");
            }
        }
        catch (Exception ex)
        {
            // The log line that follows runs only on this failing path, after the trace is
            // printed.
            ex.printStackTrace();
            Logger.log("异常...读取联盟建筑建筑动画映射数据成功。");
        }

        return map;
    }

    /**
     * Releases a map of AllianceRule values by calling release() on each. Its body matches
     * releaseAllianceCopyRules, so either method can clear a map from loadAllianceRules or
     * loadAllianceCopyRules.
     */
    public static void releaseAllianceRules(HashMap map)
    {
        if (map != null)
        {
            for (Map.Entry entry : (Set<Map.Entry>)map.entrySet())
            {
                // Rows parsed as AllianceRule by either loader land here, so the cast holds for
                // both maps.
                AllianceRule formationData = (AllianceRule)entry.getValue();
                if (formationData != null)
                {
                    formationData.release();
                }

                entry.setValue(null);
            }

            map.clear();
        }
    }

    /**
     * Maps AttributeTable.getQuality() to the parsed AttributeTable; releasePlayerPotentialTable
     * casts to the same type. Unlike most loaders it logs every column name as it skips it, which
     * helps check the file's layout.
     */
    public static HashMap loadPlayerPotentialTable(String filename)
    {
        HashMap map = new HashMap();

        try
        {
            try (DataInputStream dataInputStream = new DataInputStream(GameUtils.openAssStream(filename)))
            {

                short s = dataInputStream.readShort();

                short s2 = dataInputStream.readShort();

                for (int i = 0; i < s2; i++)
                {
                    // The name is kept in a local only so it can be logged; it plays no part in
                    // parsing the rows.
                    String s3 = dataInputStream.readUTF();
                    // For a first column named q this writes "0 = i = q", giving the column index
                    // and then its name.
                    Logger.log(i + " = i = " + s3);
                }

                for (byte j = 0; j < s; j++)
                {
                    AttributeTable formationData = new AttributeTable(dataInputStream);
                    // A repeated quality value replaces the earlier row, so at most one record per
                    // quality survives.
                    map.put(formationData.getQuality(), formationData);
                }

                dataInputStream.close();
                Logger.log("...读取球员潜力表格数据成功....");
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }

        return map;
    }

    /**
     * Releases a map of AllianceRule values from loadAllianceCopyRules; its body matches
     * releaseAllianceRules line for line.
     */
    public static void releaseAllianceCopyRules(HashMap map)
    {
        if (map != null)
        {
            for (Map.Entry entry : (Set<Map.Entry>)map.entrySet())
            {
                AllianceRule formationData = (AllianceRule)entry.getValue();
                if (formationData != null)
                {
                    formationData.release();
                }

                entry.setValue(null);
            }

            map.clear();
        }
    }

    /**
     * Maps GoodsItem.getQuality() to the parsed GoodsItem and logs every skipped column name.
     * releasePlayerPotentialResIdTable casts to the same type and calls recycle() on each value.
     */
    public static HashMap loadPlayerPotentialResIdTable(String filename)
    {
        HashMap map = new HashMap();

        try
        {
            try (DataInputStream dataInputStream = new DataInputStream(GameUtils.openAssStream(filename)))
            {

                short s = dataInputStream.readShort();

                short s2 = dataInputStream.readShort();

                for (int i = 0; i < s2; i++)
                {
                    String s3 = dataInputStream.readUTF();
                    // The index comes first and the name second, as in loadPlayerPotentialTable.
                    Logger.log(i + " = i = " + s3);
                }

                for (byte j = 0; j < s; j++)
                {
                    GoodsItem formationData = new GoodsItem(dataInputStream);
                    // Keyed by quality like loadPlayerPotentialTable, but the values are
                    // GoodsItem, so the two maps are not interchangeable at release time.
                    map.put(formationData.getQuality(), formationData);
                }

                dataInputStream.close();
                Logger.log("...读取球员潜力对应资源id表格数据成功....");
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }

        return map;
    }

    /**
     * Releases a map of BossConfig values, such as the one from loadWorldCupBaseData, calling
     * release() on each before nulling the entry and clearing the map.
     */
    public static void releaseWorldCupBaseData(HashMap map)
    {
        if (map != null)
        {
            for (Map.Entry entry : (Set<Map.Entry>)map.entrySet())
            {
                BossConfig formationData = (BossConfig)entry.getValue();
                if (formationData != null)
                {
                    formationData.release();
                }

                entry.setValue(null);
            }

            map.clear();
        }
    }

    /**
     * Maps AllianceRule.getKey() to the parsed AllianceRule. It reads the same record type as
     * loadAllianceCopyRules, so both assets must share one row layout.
     */
    public static HashMap loadAllianceRules(String filename)
    {
        HashMap map = new HashMap();

        try
        {
            try (DataInputStream dataInputStream = new DataInputStream(GameUtils.openAssStream(filename)))
            {

                short s = dataInputStream.readShort();

                short s2 = dataInputStream.readShort();

                for (int i = 0; i < s2; i++)
                {
                    dataInputStream.readUTF();
                }

                for (int j = 0; j < s; j++)
                {
                    AllianceRule formationData = new AllianceRule(dataInputStream);
                    map.put(formationData.getKey(), formationData);
                }

                dataInputStream.close();
                Logger.log("读取联盟规则数据成功。");
            }
        }
        catch (Exception ex)
        {
            // A failure leaves the map with the rules parsed before it, and nothing in the result
            // marks it as incomplete.
            ex.printStackTrace();
        }

        return map;
    }

    /**
     * Releases a map of PlayerRecord values from loadWillPreview, calling reset() on each rather
     * than a release method.
     */
    public static void releaseWillPreview(HashMap map)
    {
        if (map != null)
        {
            for (Map.Entry entry : (Set<Map.Entry>)map.entrySet())
            {
                PlayerRecord formationData = (PlayerRecord)entry.getValue();
                if (formationData != null)
                {
                    formationData.reset();
                }

                entry.setValue(null);
            }

            map.clear();
        }
    }

    /**
     * Maps AllianceRule.getKey() to each parsed AllianceRule from the copy-rules asset. The body
     * matches loadAllianceRules; only the source file and the log text differ.
     */
    public static HashMap loadAllianceCopyRules(String filename)
    {
        HashMap map = new HashMap();

        try
        {
            try (DataInputStream dataInputStream = new DataInputStream(GameUtils.openAssStream(filename)))
            {

                short s = dataInputStream.readShort();

                short s2 = dataInputStream.readShort();

                for (int i = 0; i < s2; i++)
                {
                    dataInputStream.readUTF();
                }

                for (int j = 0; j < s; j++)
                {
                    AllianceRule formationData = new AllianceRule(dataInputStream);
                    map.put(formationData.getKey(), formationData);
                }

                dataInputStream.close();
                Logger.log("读取联盟副本规则数据成功。");
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }

        return map;
    }

    /**
     * Releases TeamEnhanceData values by calling dispose() on each. Its body matches
     * releaseTalentGrowth, so either clears a map from loadTalentGrowth.
     */
    public static void releaseTalentGrowthTable(HashMap map)
    {
        if (map != null)
        {
            for (Map.Entry entry : (Set<Map.Entry>)map.entrySet())
            {
                TeamEnhanceData formationData = (TeamEnhanceData)entry.getValue();
                if (formationData != null)
                {
                    formationData.dispose();
                }

                entry.setValue(null);
            }

            map.clear();
        }
    }

    /**
     * Maps BossConfig.getKey() to each parsed BossConfig; releaseWorldCupBaseData casts to the
     * same type.
     */
    public static HashMap loadWorldCupBaseData(String filename)
    {
        HashMap map = new HashMap();

        try
        {
            try (DataInputStream dataInputStream = new DataInputStream(GameUtils.openAssStream(filename)))
            {

                short s = dataInputStream.readShort();

                short s2 = dataInputStream.readShort();

                for (int i = 0; i < s2; i++)
                {
                    dataInputStream.readUTF();
                }

                for (int j = 0; j < s; j++)
                {
                    BossConfig formationData = new BossConfig(dataInputStream);
                    map.put(formationData.getKey(), formationData);
                }

                dataInputStream.close();
                Logger.log("读取冠军之路-世界杯基础数据成功。");
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }

        return map;
    }

    /**
     * Releases TeamBoostData values by calling release() on each. Its body matches
     * releaseTalentEffects, so either clears a map from loadTalentEffects.
     */
    public static void releaseTalentEffectTable(HashMap map)
    {
        if (map != null)
        {
            for (Map.Entry entry : (Set<Map.Entry>)map.entrySet())
            {
                TeamBoostData formationData = (TeamBoostData)entry.getValue();
                if (formationData != null)
                {
                    formationData.release();
                }

                entry.setValue(null);
            }

            map.clear();
        }
    }

    /**
     * Keeps StageData2 rows in file order in an ArrayList instead of a map, so position is the
     * only key and rows with equal fields are all kept. It writes the same success log text as
     * loadWorldCupBaseData, so the log alone does not tell which of the two ran.
     */
    public static ArrayList loadChampionRoadList(String filename)
    {
        // Empty on entry; on failure the rows already appended stay in place and are returned.
        ArrayList stageData = new ArrayList();

        try
        {
            try (DataInputStream dataInputStream = new DataInputStream(GameUtils.openAssStream(filename)))
            {

                short s = dataInputStream.readShort();

                short s2 = dataInputStream.readShort();

                for (int i = 0; i < s2; i++)
                {
                    dataInputStream.readUTF();
                }

                for (int j = 0; j < s; j++)
                {
                    // add appends, so list index j holds row j, e.g. the third row in the file is
                    // at index 2.
                    stageData.add(new StageData2(dataInputStream));
                }

                dataInputStream.close();
                Logger.log("读取冠军之路-世界杯基础数据成功。");
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }

        return stageData;
    }

    /**
     * Calls release() on each non-null StageData2 and then clears the list. Unlike the map
     * teardowns it leaves the slots unchanged until clear, and a null list is ignored.
     */
    public static void releaseList(ArrayList list)
    {
        if (list != null)
        {
            // The size is read again on every pass, so the loop covers exactly the elements
            // present while it runs.
            for (int i = 0; i < list.size(); i++)
            {
                StageData2 formationData = (StageData2)list.get(i);
                if (formationData != null)
                {
                    formationData.release();
                }
            }

            // clear drops every element, nulls included, leaving an empty list the caller can
            // reuse.
            list.clear();
        }
    }

    /**
     * Releases a map of PositionData values from loadEquipWillPositions, calling clear() on each.
     */
    public static void releaseEquipWillPositions(HashMap map)
    {
        if (map != null)
        {
            for (Map.Entry entry : (Set<Map.Entry>)map.entrySet())
            {
                PositionData formationData = (PositionData)entry.getValue();
                if (formationData != null)
                {
                    formationData.clear();
                }

                entry.setValue(null);
            }

            map.clear();
        }
    }

    /**
     * Maps PlayerRecord.getKey() to each parsed PlayerRecord; releaseWillPreview casts to the same
     * type.
     */
    public static HashMap loadWillPreview(String filename)
    {
        HashMap map = new HashMap();

        try
        {
            try (DataInputStream dataInputStream = new DataInputStream(GameUtils.openAssStream(filename)))
            {

                short s = dataInputStream.readShort();

                short s2 = dataInputStream.readShort();

                for (int i = 0; i < s2; i++)
                {
                    dataInputStream.readUTF();
                }

                for (int j = 0; j < s; j++)
                {
                    PlayerRecord formationData = new PlayerRecord(dataInputStream);
                    map.put(formationData.getKey(), formationData);
                }

                dataInputStream.close();
                Logger.log("读取意志预览数据成功。");
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }

        return map;
    }

    /**
     * Releases a map of FilterData values from loadFilters, calling clear() on each. It is the
     * only release method here that logs, and it logs only when the map was non-null.
     */
    public static void releaseFilters(HashMap map)
    {
        if (map != null)
        {
            for (Map.Entry entry : (Set<Map.Entry>)map.entrySet())
            {
                FilterData formationData = (FilterData)entry.getValue();
                if (formationData != null)
                {
                    formationData.clear();
                }

                entry.setValue(null);
            }

            map.clear();

            // Written after clear, so it records that the map was emptied, not how many entries it
            // held.
            Logger.log("释放 [筛选器] 数据成功。");
        }
    }

    /**
     * Maps TeamEnhanceData.getLevel() to each parsed row. A repeated level keeps only the last row
     * with that level.
     */
    public static HashMap loadTalentGrowth(String filename)
    {
        HashMap map = new HashMap();

        try
        {
            try (DataInputStream dataInputStream = new DataInputStream(GameUtils.openAssStream(filename)))
            {

                short s = dataInputStream.readShort();

                short s2 = dataInputStream.readShort();

                for (int i = 0; i < s2; i++)
                {
                    dataInputStream.readUTF();
                }

                for (int j = 0; j < s; j++)
                {
                    TeamEnhanceData formationData = new TeamEnhanceData(dataInputStream);
                    map.put(formationData.getLevel(), formationData);
                }

                dataInputStream.close();
                Logger.log("读取天赋能力成长数据成功。");
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }

        return map;
    }

    /**
     * Maps TeamBoostData.getPrimary() to each parsed row; releaseTalentEffects and
     * releaseTalentEffectTable both cast to this type.
     */
    public static HashMap loadTalentEffects(String filename)
    {
        HashMap map = new HashMap();

        try
        {
            try (DataInputStream dataInputStream = new DataInputStream(GameUtils.openAssStream(filename)))
            {

                short s = dataInputStream.readShort();

                short s2 = dataInputStream.readShort();

                for (int i = 0; i < s2; i++)
                {
                    dataInputStream.readUTF();
                }

                for (int j = 0; j < s; j++)
                {
                    TeamBoostData formationData = new TeamBoostData(dataInputStream);
                    map.put(formationData.getPrimary(), formationData);
                }

                dataInputStream.close();
                Logger.log("读取天赋能力特效数据成功。");
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }

        return map;
    }

    /**
     * Calls dispose() on each TeamEnhanceData, nulls each entry and clears the map; same body as
     * releaseTalentGrowthTable.
     */
    public static void releaseTalentGrowth(HashMap map)
    {
        if (map != null)
        {
            for (Map.Entry entry : (Set<Map.Entry>)map.entrySet())
            {
                TeamEnhanceData formationData = (TeamEnhanceData)entry.getValue();
                if (formationData != null)
                {
                    formationData.dispose();
                }

                entry.setValue(null);
            }

            map.clear();
        }
    }

    /**
     * Calls release() on each TeamBoostData, nulls each entry and clears the map; same body as
     * releaseTalentEffectTable.
     */
    public static void releaseTalentEffects(HashMap map)
    {
        if (map != null)
        {
            for (Map.Entry entry : (Set<Map.Entry>)map.entrySet())
            {
                TeamBoostData formationData = (TeamBoostData)entry.getValue();
                if (formationData != null)
                {
                    formationData.release();
                }

                entry.setValue(null);
            }

            map.clear();
        }
    }

    /**
     * Maps PositionData.getType() to each parsed row. The catch is empty, printing and logging
     * nothing, so a missing or damaged asset looks exactly like an empty table to the caller.
     */
    public static HashMap loadEquipWillPositions(String filename)
    {
        HashMap map = new HashMap();

        try
        {
            try (DataInputStream dataInputStream = new DataInputStream(GameUtils.openAssStream(filename)))
            {

                short s = dataInputStream.readShort();

                short s2 = dataInputStream.readShort();

                for (int i = 0; i < s2; i++)
                {
                    dataInputStream.readUTF();
                }

                for (int j = 0; j < s; j++)
                {
                    PositionData formationData = new PositionData(dataInputStream);
                    // Keyed by type, so only one position record per type survives, the last one
                    // read.
                    map.put(formationData.getType(), formationData);
                }

                dataInputStream.close();
                Logger.log("读取装备意志在球场位置信息数据成功。");
            }
        }
        catch (Exception ex)
        {
        }

        return map;
    }

    /**
     * Maps FilterData.getType() to each parsed row; releaseFilters casts to the same type. As in
     * loadEquipWillPositions, the catch is empty, so failures leave no trace beyond a short map.
     */
    public static HashMap loadFilters(String filename)
    {
        HashMap map = new HashMap();

        try
        {
            try (DataInputStream dataInputStream = new DataInputStream(GameUtils.openAssStream(filename)))
            {

                short s = dataInputStream.readShort();

                short s2 = dataInputStream.readShort();

                for (int i = 0; i < s2; i++)
                {
                    dataInputStream.readUTF();
                }

                for (int j = 0; j < s; j++)
                {
                    FilterData formationData = new FilterData(dataInputStream);
                    map.put(formationData.getType(), formationData);
                }

                dataInputStream.close();
                Logger.log("读取 [筛选器] 数据成功。");
            }
        }
        catch (Exception ex)
        {
        }

        return map;
    }

    /**
     * Takes no file name: the asset path is fixed in the code. It maps GuideStep.getVersion() to
     * each parsed row, and releaseNoviceGuide casts to the same type.
     */
    public static HashMap loadNoviceGuide()
    {
        HashMap map = new HashMap();

        try
        {
            try (DataInputStream dataInputStream = new DataInputStream(GameUtils.openAssStream("data/noviceguide_v90.rui")))
            {

                short s = dataInputStream.readShort();

                short s2 = dataInputStream.readShort();

                for (int i = 0; i < s2; i++)
                {
                    dataInputStream.readUTF();
                }

                for (int j = 0; j < s; j++)
                {
                    GuideStep formationData = new GuideStep(dataInputStream);
                    // Rows sharing a version replace each other, so the map holds one GuideStep
                    // per distinct version.
                    map.put(formationData.getVersion(), formationData);
                }

                dataInputStream.close();
                Logger.log("读取新手引导数据成功。");
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }

        return map;
    }

    /**
     * Maps PlayerData3.getMode() to each parsed row; releaseOrganMap casts to the same type and
     * calls clear().
     */
    public static HashMap loadOrganTable(String filename)
    {
        HashMap map = new HashMap();

        try
        {
            try (DataInputStream dataInputStream = new DataInputStream(GameUtils.openAssStream(filename)))
            {

                short s = dataInputStream.readShort();

                short s2 = dataInputStream.readShort();

                for (int i = 0; i < s2; i++)
                {
                    dataInputStream.readUTF();
                }

                for (int j = 0; j < s; j++)
                {
                    PlayerData3 formationData = new PlayerData3(dataInputStream);
                    map.put(formationData.getMode(), formationData);
                }

                dataInputStream.close();
                Logger.log("读取器官数据表成功。");
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }

        return map;
    }

    /**
     * Releases a map of PlayerData3 values from loadOrganTable, calling clear() on each.
     */
    public static void releaseOrganMap(HashMap map)
    {
        if (map != null)
        {
            for (Map.Entry entry : (Set<Map.Entry>)map.entrySet())
            {
                PlayerData3 formationData = (PlayerData3)entry.getValue();
                if (formationData != null)
                {
                    formationData.clear();
                }

                entry.setValue(null);
            }

            map.clear();
        }
    }

    /**
     * Maps IndexedArrayData.getFlag() to each parsed row and returns a HashMap despite its name.
     * The catch is empty, so a failure is silent. releaseFormationList casts to the same type.
     */
    public static HashMap loadFormationList(String filename)
    {
        HashMap map = new HashMap();

        try
        {
            try (DataInputStream dataInputStream = new DataInputStream(GameUtils.openAssStream(filename)))
            {

                short s = dataInputStream.readShort();

                short s2 = dataInputStream.readShort();

                for (int i = 0; i < s2; i++)
                {
                    dataInputStream.readUTF();
                }

                for (int j = 0; j < s; j++)
                {
                    IndexedArrayData formationData = new IndexedArrayData(dataInputStream);
                    // Keyed by flag like loadFormationMap, but the values are IndexedArrayData, so
                    // these maps must be released by releaseFormationList, not
                    // releaseFormationMap.
                    map.put(formationData.getFlag(), formationData);
                }

                dataInputStream.close();
                Logger.log("读取阵形列表数据成功。");
            }
        }
        catch (Exception ex)
        {
        }

        return map;
    }

    /**
     * Releases a map of IndexedArrayData values, calling clear() on each.
     */
    public static void releaseFormationList(HashMap map)
    {
        if (map != null)
        {
            for (Map.Entry entry : (Set<Map.Entry>)map.entrySet())
            {
                IndexedArrayData formationData = (IndexedArrayData)entry.getValue();
                if (formationData != null)
                {
                    formationData.clear();
                }

                entry.setValue(null);
            }

            map.clear();
        }
    }

    /**
     * Maps EffectTable.getVersion() to each parsed row. It writes no success log and has an empty
     * catch, so it writes nothing to the log or console either way.
     */
    public static HashMap loadTacticEffects(String filename)
    {
        HashMap map = new HashMap();

        try
        {
            try (DataInputStream dataInputStream = new DataInputStream(GameUtils.openAssStream(filename)))
            {

                short s = dataInputStream.readShort();

                short s2 = dataInputStream.readShort();

                for (int i = 0; i < s2; i++)
                {
                    dataInputStream.readUTF();
                }

                for (int j = 0; j < s; j++)
                {
                    EffectTable formationData = new EffectTable(dataInputStream);
                    map.put(formationData.getVersion(), formationData);
                }

                dataInputStream.close();
            }
        }
        catch (Exception ex)
        {
        }

        return map;
    }

    /**
     * Releases a map of EffectTable values from loadTacticEffects, calling clear() on each.
     */
    public static void releaseTacticEffects(HashMap map)
    {
        if (map != null)
        {
            for (Map.Entry entry : (Set<Map.Entry>)map.entrySet())
            {
                EffectTable formationData = (EffectTable)entry.getValue();
                if (formationData != null)
                {
                    formationData.clear();
                }

                entry.setValue(null);
            }

            map.clear();
        }
    }

    /**
     * Maps BallLiveData.getVersion() to each parsed row; releaseTeamLiveLocations casts to the
     * same type.
     */
    public static HashMap loadTeamLiveLocations(String filename)
    {
        HashMap map = new HashMap();

        try
        {
            try (DataInputStream dataInputStream = new DataInputStream(GameUtils.openAssStream(filename)))
            {

                short s = dataInputStream.readShort();

                short s2 = dataInputStream.readShort();

                for (int i = 0; i < s2; i++)
                {
                    dataInputStream.readUTF();
                }

                for (int j = 0; j < s; j++)
                {
                    BallLiveData formationData = new BallLiveData(dataInputStream);
                    map.put(formationData.getVersion(), formationData);
                }

                dataInputStream.close();
                Logger.log("读取球队直播  位置数据成功。");
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }

        return map;
    }

    /**
     * Releases a map of BallLiveData values, calling release() on each.
     */
    public static void releaseTeamLiveLocations(HashMap map)
    {
        if (map != null)
        {
            for (Map.Entry entry : (Set<Map.Entry>)map.entrySet())
            {
                BallLiveData formationData = (BallLiveData)entry.getValue();
                if (formationData != null)
                {
                    formationData.release();
                }

                entry.setValue(null);
            }

            map.clear();
        }
    }

    /**
     * Maps BroadcastData.getActionId() to each parsed row, so one text record survives per action
     * id.
     */
    public static HashMap loadTeamLiveText(String filename)
    {
        HashMap map = new HashMap();

        try
        {
            try (DataInputStream dataInputStream = new DataInputStream(GameUtils.openAssStream(filename)))
            {

                short s = dataInputStream.readShort();

                short s2 = dataInputStream.readShort();

                for (int i = 0; i < s2; i++)
                {
                    dataInputStream.readUTF();
                }

                for (int j = 0; j < s; j++)
                {
                    BroadcastData formationData = new BroadcastData(dataInputStream);
                    map.put(formationData.getActionId(), formationData);
                }

                dataInputStream.close();
                Logger.log("读取球队直播 文字数据成功。");
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }

        return map;
    }

    /**
     * Releases a map of BroadcastData values from loadTeamLiveText, calling clear() on each.
     */
    public static void releaseTeamLiveText(HashMap map)
    {
        if (map != null)
        {
            for (Map.Entry entry : (Set<Map.Entry>)map.entrySet())
            {
                BroadcastData formationData = (BroadcastData)entry.getValue();
                if (formationData != null)
                {
                    formationData.clear();
                }

                entry.setValue(null);
            }

            map.clear();
        }
    }

    /**
     * Maps BuildInfo.getType() to each parsed row. It writes no success log, and on failure it
     * logs only the exception's toString() with no stack trace.
     */
    public static HashMap loadBuildingInfo(String filename)
    {
        HashMap map = new HashMap();

        try
        {
            try (DataInputStream dataInputStream = new DataInputStream(GameUtils.openAssStream(filename)))
            {

                short s = dataInputStream.readShort();

                short s2 = dataInputStream.readShort();

                for (int i = 0; i < s2; i++)
                {
                    dataInputStream.readUTF();
                }

                for (int j = 0; j < s; j++)
                {
                    BuildInfo formationData = new BuildInfo(dataInputStream);
                    map.put(formationData.getType(), formationData);
                }

                dataInputStream.close();
            }
        }
        catch (Exception ex)
        {
            // toString gives the exception class and message only, so the failing row is not
            // identified.
            Logger.log("<<------建筑信息读取异常------->>：" + ex.toString());
        }

        return map;
    }

    /**
     * Casts each value to BuildInfo, nulls its entry and clears the map; no per-record method is
     * called. The cast still runs, so a value of another type throws ClassCastException.
     */
    public static void releaseBuildingInfo(HashMap map)
    {
        if (map != null)
        {
            for (Map.Entry entry : (Set<Map.Entry>)map.entrySet())
            {
                BuildInfo formationData = (BuildInfo)entry.getValue();
                if (formationData != null)
                {
                }

                entry.setValue(null);
            }

            map.clear();
        }
    }

    /**
     * Maps FieldPositionEntry.getPositionCode() to each parsed row. Like loadBuildingInfo, it logs
     * only toString() on failure and nothing on success.
     */
    public static HashMap loadStadiumPositionTable(String filename)
    {
        HashMap map = new HashMap();

        try
        {
            try (DataInputStream dataInputStream = new DataInputStream(GameUtils.openAssStream(filename)))
            {

                short s = dataInputStream.readShort();

                short s2 = dataInputStream.readShort();

                for (int i = 0; i < s2; i++)
                {
                    dataInputStream.readUTF();
                }

                for (int j = 0; j < s; j++)
                {
                    FieldPositionEntry formationData = new FieldPositionEntry(dataInputStream);
                    map.put(formationData.getPositionCode(), formationData);
                }

                dataInputStream.close();
            }
        }
        catch (Exception ex)
        {
            Logger.log("<<------读取球场位置表异常------->>：" + ex.toString());
        }

        return map;
    }

    /**
     * Releases a map of CompetitionInfo values from loadMatchDescriptions, calling release() on
     * each.
     */
    public static void releaseMatchDescriptions(HashMap map)
    {
        if (map != null)
        {
            for (Map.Entry entry : (Set<Map.Entry>)map.entrySet())
            {
                CompetitionInfo formationData = (CompetitionInfo)entry.getValue();
                if (formationData != null)
                {
                    formationData.release();
                }

                entry.setValue(null);
            }

            map.clear();
        }
    }

    /**
     * Maps CompetitionInfo.getTier() to each parsed row, so at most one description per tier
     * survives.
     */
    public static HashMap loadMatchDescriptions(String filename)
    {
        HashMap map = new HashMap();

        try
        {
            try (DataInputStream dataInputStream = new DataInputStream(GameUtils.openAssStream(filename)))
            {

                short s = dataInputStream.readShort();

                short s2 = dataInputStream.readShort();

                for (int i = 0; i < s2; i++)
                {
                    dataInputStream.readUTF();
                }

                for (int j = 0; j < s; j++)
                {
                    CompetitionInfo formationData = new CompetitionInfo(dataInputStream);
                    map.put(formationData.getTier(), formationData);
                }

                dataInputStream.close();
                Logger.log("读取赛制描述辑数据成功。");
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }

        return map;
    }

    /**
     * Releases a map of ActivityEntry values from loadHundredStageActivity, calling clearText() on
     * each.
     */
    public static void releaseHundredStageActivity(HashMap map)
    {
        if (map != null)
        {
            for (Map.Entry entry : (Set<Map.Entry>)map.entrySet())
            {
                ActivityEntry formationData = (ActivityEntry)entry.getValue();
                if (formationData != null)
                {
                    formationData.clearText();
                }

                entry.setValue(null);
            }

            map.clear();
        }
    }

    /**
     * Maps ActivityEntry.getType() to each parsed row; a repeated type keeps the last row.
     */
    public static HashMap loadHundredStageActivity(String filename)
    {
        HashMap map = new HashMap();

        try
        {
            try (DataInputStream dataInputStream = new DataInputStream(GameUtils.openAssStream(filename)))
            {

                short s = dataInputStream.readShort();

                short s2 = dataInputStream.readShort();

                for (int i = 0; i < s2; i++)
                {
                    dataInputStream.readUTF();
                }

                for (int j = 0; j < s; j++)
                {
                    ActivityEntry formationData = new ActivityEntry(dataInputStream);
                    map.put(formationData.getType(), formationData);
                }

                dataInputStream.close();
                Logger.log("读取百强闯关活动数据成功。");
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }

        return map;
    }

    /**
     * Releases a map of TextReader values from loadStarRoadActivity, calling clearText() on each.
     */
    public static void releaseStarRoadActivity(HashMap map)
    {
        if (map != null)
        {
            for (Map.Entry entry : (Set<Map.Entry>)map.entrySet())
            {
                TextReader formationData = (TextReader)entry.getValue();
                if (formationData != null)
                {
                    formationData.clearText();
                }

                entry.setValue(null);
            }

            map.clear();
        }
    }

    /**
     * Parses TextReader rows and keys them by position rather than by a field, so every row is
     * kept even when rows are identical.
     */
    public static HashMap loadStarRoadActivity(String filename)
    {
        HashMap map = new HashMap();

        try
        {
            try (DataInputStream dataInputStream = new DataInputStream(GameUtils.openAssStream(filename)))
            {

                short s = dataInputStream.readShort();

                short s2 = dataInputStream.readShort();

                for (int i = 0; i < s2; i++)
                {
                    dataInputStream.readUTF();
                }

                // entries are keyed by their row index
                for (int j = 0; j < s; j++)
                {
                    TextReader formationData = new TextReader(dataInputStream);
                    // The cast makes each key a Byte, so lookups need a Byte such as (byte) 3,
                    // because an Integer 3 never equals a Byte 3. From row 128 on the cast wraps:
                    // row 128 gets key -128, and row 256 would take key 0 and replace row 0.
                    map.put((byte)j, formationData);
                }

                dataInputStream.close();
                Logger.log("读取球星之路活动数据成功。");
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }

        return map;
    }

    /**
     * Releases a map of ContestInfo values from loadCupDescAndActivity, calling clear() on each.
     */
    public static void releaseCupDescAndActivity(HashMap map)
    {
        if (map != null)
        {
            for (Map.Entry entry : (Set<Map.Entry>)map.entrySet())
            {
                ContestInfo formationData = (ContestInfo)entry.getValue();
                if (formationData != null)
                {
                    formationData.clear();
                }

                entry.setValue(null);
            }

            map.clear();
        }
    }

    /**
     * Maps ContestInfo.getId() to each parsed row; releaseCupDescAndActivity casts to the same
     * type.
     */
    public static HashMap loadCupDescAndActivity(String filename)
    {
        HashMap map = new HashMap();

        try
        {
            try (DataInputStream dataInputStream = new DataInputStream(GameUtils.openAssStream(filename)))
            {

                short s = dataInputStream.readShort();

                short s2 = dataInputStream.readShort();

                for (int i = 0; i < s2; i++)
                {
                    dataInputStream.readUTF();
                }

                for (byte j = 0; j < s; j++)
                {
                    ContestInfo formationData = new ContestInfo(dataInputStream);
                    map.put(formationData.getId(), formationData);
                }

                dataInputStream.close();
                Logger.log("读取球杯赛描述及活动数据成功。");
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }

        return map;
    }

    /**
     * Releases a map of LiveSkillAnimData values from loadLiveSkillAnims, calling release() on
     * each.
     */
    public static void releaseLiveSkillAnims(HashMap map)
    {
        if (map != null)
        {
            for (Map.Entry entry : (Set<Map.Entry>)map.entrySet())
            {
                LiveSkillAnimData formationData = (LiveSkillAnimData)entry.getValue();
                if (formationData != null)
                {
                    formationData.release();
                }

                entry.setValue(null);
            }

            map.clear();
        }
    }

    /**
     * Maps LiveSkillAnimData.getName() to each parsed row, so lookups are by name and a repeated
     * name keeps the last row.
     */
    public static HashMap loadLiveSkillAnims(String filename)
    {
        HashMap map = new HashMap();

        try
        {
            try (DataInputStream dataInputStream = new DataInputStream(GameUtils.openAssStream(filename)))
            {

                short s = dataInputStream.readShort();

                short s2 = dataInputStream.readShort();

                for (int i = 0; i < s2; i++)
                {
                    dataInputStream.readUTF();
                }

                for (byte j = 0; j < s; j++)
                {
                    LiveSkillAnimData formationData = new LiveSkillAnimData(dataInputStream);
                    map.put(formationData.getName(), formationData);
                }

                dataInputStream.close();

                Logger.log("读取直播技能动画数据成功。");
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }

        return map;
    }

    /**
     * Releases a map of PlayerActionEntry values from loadNoBallMoveDistance, calling reset() on
     * each.
     */
    public static void releaseNoBallMoveDistance(HashMap map)
    {
        if (map != null)
        {
            for (Map.Entry entry : (Set<Map.Entry>)map.entrySet())
            {
                PlayerActionEntry formationData = (PlayerActionEntry)entry.getValue();
                if (formationData != null)
                {
                    formationData.reset();
                }

                entry.setValue(null);
            }

            map.clear();
        }
    }

    /**
     * Maps PlayerActionEntry.getActionType() to each parsed row; releaseNoBallMoveDistance casts
     * to the same type.
     */
    public static HashMap loadNoBallMoveDistance(String filename)
    {
        HashMap map = new HashMap();

        try
        {
            try (DataInputStream dataInputStream = new DataInputStream(GameUtils.openAssStream(filename)))
            {

                short s = dataInputStream.readShort();

                short s2 = dataInputStream.readShort();

                for (int i = 0; i < s2; i++)
                {
                    dataInputStream.readUTF();
                }

                // The counter has the same type as the row count, so any count from 0 to 32767
                // runs to completion.
                for (short s4 = 0; s4 < s; s4++)
                {
                    PlayerActionEntry formationData = new PlayerActionEntry(dataInputStream);
                    map.put(formationData.getActionType(), formationData);
                }

                dataInputStream.close();
                Logger.log("读取球队直播 无球人移动距离。数据成功。");
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }

        return map;
    }

    /**
     * Releases a map of PositionTable values from loadSetPieceBalls, calling clear() on each.
     */
    public static void releaseSetPieceBalls(HashMap map)
    {
        if (map != null)
        {
            for (Map.Entry entry : (Set<Map.Entry>)map.entrySet())
            {
                PositionTable formationData = (PositionTable)entry.getValue();
                if (formationData != null)
                {
                    formationData.clear();
                }

                entry.setValue(null);
            }

            map.clear();
        }
    }

    /**
     * Maps PositionTable.getKind() to each parsed row, so at most one set-piece table per kind
     * survives.
     */
    public static HashMap loadSetPieceBalls(String filename)
    {
        HashMap map = new HashMap();

        try
        {
            try (DataInputStream dataInputStream = new DataInputStream(GameUtils.openAssStream(filename)))
            {

                short s = dataInputStream.readShort();

                short s2 = dataInputStream.readShort();

                for (int i = 0; i < s2; i++)
                {
                    dataInputStream.readUTF();
                }

                for (short s4 = 0; s4 < s; s4++)
                {
                    PositionTable formationData = new PositionTable(dataInputStream);
                    map.put(formationData.getKind(), formationData);
                }

                dataInputStream.close();
                Logger.log("读取球队直播 定位球。数据成功。");
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }

        return map;
    }

    /**
     * Releases a map of AnimationData2 values from loadUiAnims, calling clear() on each.
     */
    public static void releaseUiAnims(HashMap map)
    {
        if (map != null)
        {
            for (Map.Entry entry : (Set<Map.Entry>)map.entrySet())
            {
                AnimationData2 formationData = (AnimationData2)entry.getValue();
                if (formationData != null)
                {
                    formationData.clear();
                }

                entry.setValue(null);
            }

            map.clear();
        }
    }

    /**
     * Maps AnimationData2.getName() to each parsed row. It logs the same success text as
     * loadUiAnimFrames, so the log line does not show which of the two ran.
     */
    public static HashMap loadUiAnims(String filename)
    {
        HashMap map = new HashMap();

        try
        {
            try (DataInputStream dataInputStream = new DataInputStream(GameUtils.openAssStream(filename)))
            {

                short s = dataInputStream.readShort();

                short s2 = dataInputStream.readShort();

                for (int i = 0; i < s2; i++)
                {
                    dataInputStream.readUTF();
                }

                for (byte j = 0; j < s; j++)
                {
                    AnimationData2 formationData = new AnimationData2(dataInputStream);
                    map.put(formationData.getName(), formationData);
                }

                dataInputStream.close();
                Logger.log("读取UI动画数据成功。");
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }

        return map;
    }

    /**
     * Releases a map of PackedRecord values from loadPhizAnims, calling clear() on each.
     */
    public static void releasePhizAnims(HashMap map)
    {
        if (map != null)
        {
            for (Map.Entry entry : (Set<Map.Entry>)map.entrySet())
            {
                PackedRecord formationData = (PackedRecord)entry.getValue();
                if (formationData != null)
                {
                    formationData.clear();
                }

                entry.setValue(null);
            }

            map.clear();
        }
    }

    /**
     * Maps PackedRecord.getName() to each parsed row; releasePhizAnims casts to the same type.
     */
    public static HashMap loadPhizAnims(String filename)
    {
        HashMap map = new HashMap();

        try
        {
            try (DataInputStream dataInputStream = new DataInputStream(GameUtils.openAssStream(filename)))
            {

                short s = dataInputStream.readShort();

                short s2 = dataInputStream.readShort();

                for (int i = 0; i < s2; i++)
                {
                    dataInputStream.readUTF();
                }

                for (byte j = 0; j < s; j++)
                {
                    PackedRecord formationData = new PackedRecord(dataInputStream);
                    map.put(formationData.getName(), formationData);
                }

                dataInputStream.close();
                Logger.log("读取表情【phiz】动画数据成功。");
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }

        return map;
    }

    /**
     * Releases a map of AnimationData values from loadUiAnimFrames, calling clear() on each; a map
     * from loadUiAnims holds AnimationData2 and would fail the cast here.
     */
    public static void releaseUiAnimFrames(HashMap map)
    {
        if (map != null)
        {
            for (Map.Entry entry : (Set<Map.Entry>)map.entrySet())
            {
                AnimationData formationData = (AnimationData)entry.getValue();
                if (formationData != null)
                {
                    formationData.clear();
                }

                entry.setValue(null);
            }

            map.clear();
        }
    }

    /**
     * Maps AnimationData.getName() to each parsed row; releaseUiAnimFrames casts to the same type.
     */
    public static HashMap loadUiAnimFrames(String filename)
    {
        HashMap map = new HashMap();

        try
        {
            try (DataInputStream dataInputStream = new DataInputStream(GameUtils.openAssStream(filename)))
            {

                short s = dataInputStream.readShort();

                short s2 = dataInputStream.readShort();

                for (int i = 0; i < s2; i++)
                {
                    dataInputStream.readUTF();
                }

                for (byte j = 0; j < s; j++)
                {
                    AnimationData formationData = new AnimationData(dataInputStream);
                    map.put(formationData.getName(), formationData);
                }

                dataInputStream.close();
                Logger.log("读取UI动画数据成功。");
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }

        return map;
    }

    /**
     * Releases a map of AnimationData3 values from loadBuildAnimMapping, calling clear() on each.
     */
    public static void releaseBuildAnimMapping(HashMap map)
    {
        if (map != null)
        {
            for (Map.Entry entry : (Set<Map.Entry>)map.entrySet())
            {
                AnimationData3 formationData = (AnimationData3)entry.getValue();
                if (formationData != null)
                {
                    formationData.clear();
                }

                entry.setValue(null);
            }

            map.clear();
        }
    }

    /**
     * Maps AnimationData3.getName() to each parsed row, so a repeated name keeps the last row.
     */
    public static HashMap loadBuildAnimMapping(String filename)
    {
        HashMap map = new HashMap();

        try
        {
            try (DataInputStream dataInputStream = new DataInputStream(GameUtils.openAssStream(filename)))
            {

                short s = dataInputStream.readShort();

                short s2 = dataInputStream.readShort();

                for (int i = 0; i < s2; i++)
                {
                    dataInputStream.readUTF();
                }

                for (byte j = 0; j < s; j++)
                {
                    AnimationData3 formationData = new AnimationData3(dataInputStream);
                    map.put(formationData.getName(), formationData);
                }

                dataInputStream.close();
                Logger.log("读取建筑动画映射数据成功。");
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }

        return map;
    }

    /**
     * Releases a map of SkillAnimData values from loadSkillAnims, calling release() on each.
     */
    public static void releaseSkillAnims(HashMap map)
    {
        if (map != null)
        {
            for (Map.Entry entry : (Set<Map.Entry>)map.entrySet())
            {
                SkillAnimData formationData = (SkillAnimData)entry.getValue();
                if (formationData != null)
                {
                    formationData.release();
                }

                entry.setValue(null);
            }

            map.clear();
        }
    }

    /**
     * Releases a map of RoutePoint values from loadCarPoints, calling clear() on each.
     */
    public static void releaseCarPoints(HashMap map)
    {
        if (map != null)
        {
            for (Map.Entry entry : (Set<Map.Entry>)map.entrySet())
            {
                RoutePoint formationData = (RoutePoint)entry.getValue();
                if (formationData != null)
                {
                    formationData.clear();
                }

                entry.setValue(null);
            }

            map.clear();
        }
    }

    /**
     * Reads an all-int table into one int per row instead of a map. It returns null if reading
     * fails before the array is created, such as on the first readShort. If it fails later, the
     * array comes back with its unread slots still 0. Only IOException is caught here, so any
     * other exception reaches the caller.
     */
    public static int[] loadHonorBattleData(String filename)
    {
        // Stays null until the row count is read, so callers must handle a null result.
        int[] nums = null;

        try
        {
            try (DataInputStream dataInputStream = new DataInputStream(GameUtils.openAssStream(filename)))
            {

                short s = dataInputStream.readShort();

                short s2 = dataInputStream.readShort();

                // Sized from the row count before the column names are skipped. Java zero-fills a
                // new int array, so every slot holds 0 until it is read.
                nums = new int[s];

                for (int i = 0; i < s2; i++)
                {
                    dataInputStream.readUTF();
                }

                // every column of a row is read, only the last one is kept
                for (int j = 0; j < s; j++)
                {
                    // With 3 rows and 2 columns the stream holds six ints a0 b0 a1 b1 a2 b2, and
                    // nums ends as {b0, b1, b2}. Every cell must be a four-byte int or all later
                    // reads fall out of step.
                    for (int i = 0; i < s2; i++) {
                        nums[j] = dataInputStream.readInt();
                    }
                }

                dataInputStream.close();
                Logger.log("读取 荣誉之战数据成功。");
            }
        }
        catch (IOException ex)
        {
            ex.printStackTrace();
        }

        return nums;
    }

    /**
     * Maps SkillAnimData.getSkillId() to each parsed row; releaseSkillAnims casts to the same
     * type.
     */
    public static HashMap loadSkillAnims(String filename)
    {
        HashMap map = new HashMap();

        try
        {
            try (DataInputStream dataInputStream = new DataInputStream(GameUtils.openAssStream(filename)))
            {

                short s = dataInputStream.readShort();

                short s2 = dataInputStream.readShort();

                for (int i = 0; i < s2; i++)
                {
                    dataInputStream.readUTF();
                }

                for (int j = 0; j < s; j++)
                {
                    SkillAnimData formationData = new SkillAnimData(dataInputStream);
                    map.put(formationData.getSkillId(), formationData);
                }

                dataInputStream.close();
                Logger.log("读取技能动画数据成功。");
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }

        return map;
    }

    /**
     * Releases a map of ConfigEntry values from loadCarPaths, calling clear() on each.
     */
    public static void releaseCarPaths(HashMap map)
    {
        if (map != null)
        {
            for (Map.Entry entry : (Set<Map.Entry>)map.entrySet())
            {
                ConfigEntry formationData = (ConfigEntry)entry.getValue();
                if (formationData != null)
                {
                    formationData.clear();
                }

                entry.setValue(null);
            }

            map.clear();
        }
    }

    /**
     * Maps RoutePoint.getType() to each parsed row; releaseCarPoints casts to the same type.
     */
    public static HashMap loadCarPoints(String filename)
    {
        HashMap map = new HashMap();

        try
        {
            try (DataInputStream dataInputStream = new DataInputStream(GameUtils.openAssStream(filename)))
            {

                short s = dataInputStream.readShort();

                short s2 = dataInputStream.readShort();

                for (int i = 0; i < s2; i++)
                {
                    dataInputStream.readUTF();
                }

                for (byte j = 0; j < s; j++)
                {
                    RoutePoint formationData = new RoutePoint(dataInputStream);
                    map.put(formationData.getType(), formationData);
                }

                dataInputStream.close();
                Logger.log("读取小汽车点数据成功。");
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }

        return map;
    }

    /**
     * Releases a map of SpriteInfo values from loadPlayerAvatars, calling clear() on each.
     */
    public static void releasePlayerAvatars(HashMap map)
    {
        if (map != null)
        {
            for (Map.Entry entry : (Set<Map.Entry>)map.entrySet())
            {
                SpriteInfo formationData = (SpriteInfo)entry.getValue();
                if (formationData != null)
                {
                    formationData.clear();
                }

                entry.setValue(null);
            }

            map.clear();
        }
    }

    /**
     * Maps ConfigEntry.getType() to each parsed row; releaseCarPaths casts to the same type.
     */
    public static HashMap loadCarPaths(String filename)
    {
        HashMap map = new HashMap();

        try
        {
            try (DataInputStream dataInputStream = new DataInputStream(GameUtils.openAssStream(filename)))
            {

                short s = dataInputStream.readShort();

                short s2 = dataInputStream.readShort();

                for (int i = 0; i < s2; i++)
                {
                    dataInputStream.readUTF();
                }

                for (byte j = 0; j < s; j++)
                {
                    ConfigEntry formationData = new ConfigEntry(dataInputStream);
                    map.put(formationData.getType(), formationData);
                }

                dataInputStream.close();
                Logger.log("读取小汽车路径数据成功。");
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }

        return map;
    }

    /**
     * Releases a map of GuideStep values from loadNoviceGuide, calling release() on each.
     */
    public static void releaseNoviceGuide(HashMap map)
    {
        if (map != null)
        {
            for (Map.Entry entry : (Set<Map.Entry>)map.entrySet())
            {
                GuideStep formationData = (GuideStep)entry.getValue();
                if (formationData != null)
                {
                    formationData.release();
                }

                entry.setValue(null);
            }

            map.clear();
        }
    }

    /**
     * Maps SpriteInfo.getCode() to each parsed row, so one avatar record survives per code.
     */
    public static HashMap loadPlayerAvatars(String filename)
    {
        HashMap map = new HashMap();

        try
        {
            try (DataInputStream dataInputStream = new DataInputStream(GameUtils.openAssStream(filename)))
            {

                short s = dataInputStream.readShort();

                short s2 = dataInputStream.readShort();

                for (int i = 0; i < s2; i++)
                {
                    dataInputStream.readUTF();
                }

                for (int j = 0; j < s; j++)
                {
                    SpriteInfo formationData = new SpriteInfo(dataInputStream);
                    map.put(formationData.getCode(), formationData);
                }

                dataInputStream.close();

                Logger.log("读取玩家Avatar数据成功。");
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }

        return map;
    }

    /**
     * Releases a map of TableInfo values from loadEquipFactoryDescs, calling clear() on each.
     */
    public static void releaseEquipFactoryDescs(HashMap map)
    {
        if (map != null)
        {
            for (Map.Entry entry : (Set<Map.Entry>)map.entrySet())
            {
                TableInfo formationData = (TableInfo)entry.getValue();
                if (formationData != null)
                {
                    formationData.clear();
                }

                entry.setValue(null);
            }

            map.clear();
        }
    }

    /**
     * Maps GuideTask.getTaskId() to each parsed row. On failure it prints the trace and also
     * writes a log line, then returns the tasks read so far.
     */
    public static HashMap loadTaskGoTo(String filename)
    {
        HashMap map = new HashMap();

        try
        {
            try (DataInputStream dataInputStream = new DataInputStream(GameUtils.openAssStream(filename)))
            {

                short s = dataInputStream.readShort();

                short s2 = dataInputStream.readShort();

                for (int i = 0; i < s2; i++)
                {
                    dataInputStream.readUTF();
                }

                for (int j = 0; j < s; j++)
                {
                    GuideTask formationData = new GuideTask(dataInputStream);
                    // A repeated task id keeps only the last row for that task.
                    map.put(formationData.getTaskId(), formationData);
                }

                dataInputStream.close();
                Logger.log("读取任务前往数据成功。");
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
            Logger.log("读取任务前往数据异常。");
        }

        return map;
    }

    /**
     * Releases a map of ArrayData values from loadFormationMap, calling clear() on each.
     */
    public static void releaseFormationMap(HashMap map)
    {
        if (map != null)
        {
            for (Map.Entry entry : (Set<Map.Entry>)map.entrySet())
            {
                ArrayData formationData = (ArrayData)entry.getValue();
                if (formationData != null)
                {
                    formationData.clear();
                }

                entry.setValue(null);
            }

            map.clear();
        }
    }

    /**
     * Maps TableInfo.getTableId() to each parsed row. The catch is empty, so a failure leaves only
     * a short or empty map as evidence.
     */
    public static HashMap loadEquipFactoryDescs(String filename)
    {
        HashMap map = new HashMap();

        try
        {
            try (DataInputStream dataInputStream = new DataInputStream(GameUtils.openAssStream(filename)))
            {

                short s = dataInputStream.readShort();

                short s2 = dataInputStream.readShort();

                for (int i = 0; i < s2; i++)
                {
                    dataInputStream.readUTF();
                }

                for (int j = 0; j < s; j++)
                {
                    TableInfo formationData = new TableInfo(dataInputStream);
                    map.put(formationData.getTableId(), formationData);
                }

                dataInputStream.close();
                Logger.log("读取 装备工厂 tableId 下的描述数据 列表数据成功。");
            }
        }
        catch (Exception ex)
        {
        }

        return map;
    }

    /**
     * Releases a map of BattleAnimData values from loadAllianceBuildAnimMap. The String keys play
     * no part, since only values are cast and released.
     */
    public static void releaseAllianceBuildAnimMap(HashMap map)
    {
        if (map != null)
        {
            for (Map.Entry entry : (Set<Map.Entry>)map.entrySet())
            {
                BattleAnimData formationData = (BattleAnimData)entry.getValue();
                if (formationData != null)
                {
                    formationData.release();
                }

                entry.setValue(null);
            }

            map.clear();
        }
    }

    /**
     * Maps FaceEntry.getId() to each parsed row. It writes no success log and logs only toString()
     * on failure.
     */
    public static HashMap loadEmojiStrings(String filename)
    {
        HashMap map = new HashMap();

        try
        {
            try (DataInputStream dataInputStream = new DataInputStream(GameUtils.openAssStream(filename)))
            {

                short s = dataInputStream.readShort();

                short s2 = dataInputStream.readShort();

                for (int i = 0; i < s2; i++)
                {
                    dataInputStream.readUTF();
                }

                for (int j = 0; j < s; j++)
                {
                    FaceEntry formationData = new FaceEntry(dataInputStream);
                    map.put(formationData.getId(), formationData);
                }

                dataInputStream.close();
            }
        }
        catch (Exception ex)
        {
            Logger.log("<<------表情转字符串信息读取异常------->>：" + ex.toString());
        }

        return map;
    }

    /**
     * Releases a map of AttributeTable values from loadPlayerPotentialTable, calling
     * clearAttributes() on each before nulling the entry and clearing the map.
     */
    public static void releasePlayerPotentialTable(HashMap map)
    {
        if (map != null)
        {
            for (Map.Entry entry : (Set<Map.Entry>)map.entrySet())
            {
                AttributeTable formationData = (AttributeTable)entry.getValue();
                if (formationData != null)
                {
                    formationData.clearAttributes();
                }

                entry.setValue(null);
            }

            map.clear();
        }
    }
}
