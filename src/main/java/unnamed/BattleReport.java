/*
 * Holds one match report: identifying data, both sides' names and results, per-side stat arrays,
 * card and effect lists, per-action round records and the summary and detail objects, all filled
 * by setters and read back by getters. Derived views are built on demand: computeTimeIndex maps a
 * time window onto the round array, buildStatTable and getStatLabels produce matching label and
 * value rows from the full-match arrays, and buildLogsByType lists goal entries for one side.
 * release tears down the owned objects and nulls the arrays, so the report cannot be read
 * meaningfully afterwards.
 */
package unnamed;

import android.graphics.Bitmap;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.List;

/**
 * 比赛战报结构
 *
 */
public class BattleReport {

    /** 比赛相关  */
    // 战报ID
    private long reportId;
    // 比赛时间
    private long matchTime;
    // 比赛类型
    private byte matchType;
    // 参与者A名字
    private String nameA;
    // 参与者B名字
    private String nameB;
    // A vs B 结果
    private byte resultA, resultB;


    // 上面的是比赛大头关键数据


    private byte[] halfScoreA;
    /**
     * Half-match stat arrays, one per side; inside this class only toString reads them, naming
     * each slot with statLabel.
     */
    private byte[] halfScoreB;

    /**
     * Full-match stat arrays; buildStatTable reads slots 0 through 6 of both, so each needs at
     * least seven entries before it is called.
     */
    private byte[] fullScoreA;
    private byte[] fullScoreB;

    // 球员卡片集合
    private ArrayList cardsA;
    /**
     * Raw lists whose elements release casts to BallHero, skipping null entries; attachCards hands
     * them to segments 0 and 1.
     */
    private ArrayList cardsB;

    /** 过程数据  */
    private MatchActionRecord[] rounds;
    /**
     * Side codes: 1 selects nameA and 2 selects nameB in getSideName and getOtherSideName;
     * FORWARD_ORDER applies when isFinal is true, REVERSE_ORDER otherwise.
     */
    public static final byte[] FORWARD_ORDER = {1, 2};
    public static final byte[] REVERSE_ORDER = {2, 1};


    /** 详细情报数据 */
    private List effectsA;
    private List effectsB;
    /**
     * Default colour values for the two sides, replaced through setColorA and setColorB.
     */
    private int colorA = 14365;
    private int colorB = 14384;
    /**
     * Turned into decimal string keys by getIconA and getIconB, so the defaults load keys "1" and
     * "2".
     */
    private int iconA = 1;
    private int iconB = 2;
    private BallHero detail;

    /** 总结页面 */
    private SummaryPage summary;



    /** 数据内容 */
    private byte sideTag;
    // 比赛得点
    private byte scoreA;
    private byte scoreB;
    private byte extraA, extraB;
    private boolean extended;
    private byte terrain;
    private int stageCount;



    private boolean active;
    private ItemInfo10[] segments;

    /**
     * Set by computeTimeIndex; stays 0 until then and is reset to 0 whenever the computed value
     * falls outside the round array.
     */
    private int timeIndex = 0;

    private int turnCount;
    private float scale = 1f;



    /**
     * 设置比赛类型
     *
     * @param type
     */
    public void setMatchType(byte type) {
        this.matchType = type;
    }

    /**
     * 设置主客AB双方的结果
     *
     * @param resultA
     * @param resultB
     */
    public void setResults(byte resultA, byte resultB) {
        this.resultA = resultA;
        this.resultB = resultB;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    public void setTurnCount(int turnCount) {
        this.turnCount = turnCount;
    }

    /**
     * 设置比赛时间
     *
     * @param matchTime
     */
    public void setMatchTime(long matchTime) {
        this.matchTime = matchTime;
    }

    /**
     * 按开始、结束和当前时间计算当前所处的动作切片索引
     */
    public void computeTimeIndex(long beginTime, long endTime, long startTime) {
        // rounds must be set first because the index is scaled by its length; otherwise the call
        // only logs and leaves timeIndex unchanged.
        if (null == rounds) {
            Logger.log("请先设置动作切片。。");
            return;
        }

        // The factor 1000 cancels in the ratio. Example: begin 100, end 160, start 130 with 10
        // rounds gives 30000 * 10 / 60000 = 5. A zero-length window yields 0 instead of dividing
        // by zero; only the total is made absolute, so a start before begin gives a negative
        // index.
        long totalMillis = Math.abs(endTime - beginTime) * 1000L;
        long passedMillis = (startTime - beginTime) * 1000L;
        this.timeIndex = totalMillis == 0 ? 0 : (int) (passedMillis * rounds.length / totalMillis);
        // Indexes outside 0 to length minus 1 fall back to 0; start equal to end, for instance,
        // gives exactly rounds.length and becomes 0.
        if (this.timeIndex < 0 || this.timeIndex >= rounds.length) {
            Logger.log("服务器的时间不对哟。。。。");
            this.timeIndex = 0;
        }
    }

    /**
     * 设置主客队的名字
     *
     * @param nameA
     * @param nameB
     */
    public void setNames(String nameA, String nameB) {
        this.nameA = nameA;
        this.nameB = nameB;
    }

    public void setCards(ArrayList cardsA, ArrayList cardsB) {
        this.cardsA = cardsA;
        this.cardsB = cardsB;
    }

    public void setEffectsA(List effectsA) {
        this.effectsA = effectsA;
    }

    public void setSummary(SummaryPage summary) {
        this.summary = summary;
    }

    public void setDetail(BallHero detail) {
        this.detail = detail;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public void setHalfScores(byte[] halfScoreA, byte[] halfScoreB) {
        this.halfScoreA = halfScoreA;
        this.halfScoreB = halfScoreB;
    }


    public void setRounds(MatchActionRecord[] rounds) {
        this.rounds = rounds;
    }

    public void setSegments(ItemInfo10[] segments) {
        this.segments = segments;
    }


    public void setTerrain(byte terrain) {
        this.terrain = terrain;
    }

    public void setExtras(byte extraA, byte extraB) {
        this.extraA = extraA;
        this.extraB = extraB;
    }

    public void setEffectsB(List effectsB) {
        this.effectsB = effectsB;
    }

    public void setExtended(boolean extended) {
        this.extended = extended;
    }

    public void setFullScores(byte[] fullScoreA, byte[] fullScoreB) {
        this.fullScoreA = fullScoreA;
        this.fullScoreB = fullScoreB;
    }

    public void setIconA(int iconA) {
        this.iconA = iconA;
    }

    public void setReportId(long reportId) {
        this.reportId = reportId;
    }

    public int getColorA() {
        return colorA;
    }

    public void setSideTag(byte sideTag) {
        this.sideTag = sideTag;
    }

    public void setScores(byte scoreA, byte scoreB) {
        this.scoreA = scoreA;
        this.scoreB = scoreB;
    }

    public void setIconB(int iconB) {
        this.iconB = iconB;
    }

    public int getColorB() {
        return colorB;
    }

    public void setColorA(int colorA) {
        this.colorA = colorA;
    }

    public void setColorB(int colorB) {
        this.colorB = colorB;
    }

    public void setStageCount(int stageCount) {
        this.stageCount = stageCount;
    }

    /** Getter */

    public long getReportId() {
        return reportId;
    }

    public boolean isActive() {
        return active;
    }

    public int getTurnCount() {
        return turnCount;
    }

    /**
     * Reads only side A's full-match array; the array must be set and index within its bounds.
     */
    public byte getFullScoreAt(int index) {
        return fullScoreA[index];
    }

    public byte[] getFullScoreA() {
        return fullScoreA;
    }

    public byte[] getFullScoreB() {
        return fullScoreB;
    }

    public int getStageCount() {
        return stageCount;
    }

    public byte getScoreA() {
        return scoreA;
    }

    public byte getScoreB() {
        return scoreB;
    }

    public String getNameA() {
        return nameA;
    }

    public String getNameB() {
        return nameB;
    }

    public byte getResultA() {
        return resultA;
    }

    public byte getResultB() {
        return resultB;
    }

    public byte getExtraA() {
        return extraA;
    }

    public byte getExtraB() {
        return extraB;
    }

    public SummaryPage getSummary() {
        return summary;
    }

    public List getEffectsA() {
        return effectsA;
    }

    public List getEffectsB() {
        return effectsB;
    }

    public BallHero getDetail() {
        return detail;
    }


    /**
     * Releases each owned object before dropping its reference: non-null cards as BallHero, each
     * non-null round via clear, the summary, every effect entry as EventRecord, and the detail
     * hero. Effect entries must be non-null EventRecord objects. Afterwards toString,
     * buildStatTable, attachCards and getFullScoreAt can no longer be used.
     */
    public void release() {
        if (cardsA != null) {
            for (int i = 0; i < cardsA.size(); i++) {
                BallHero ball = ((BallHero) cardsA.get(i));
                if (ball != null) {
                    ball.release();
                }
            }
            // Lists are emptied as well as dropped, so any other holder of the same list instance
            // sees it empty.
            cardsA.clear();
            cardsA = null;
        }
        if (cardsB != null) {
            for (int i = 0; i < cardsB.size(); i++) {
                BallHero ball = ((BallHero) cardsB.get(i));
                if (ball != null) {
                    ball.release();
                }
            }
            cardsB.clear();
            cardsB = null;
        }


        halfScoreA = null;
        halfScoreB = null;
        fullScoreA = null;
        fullScoreB = null;

        if (rounds != null) {
            for (int i = 0; i < rounds.length; i++) {
                if (rounds[i] != null) {
                    // Slots are nulled as well as the field, so a caller still holding the array
                    // from getRounds sees null entries.
                    rounds[i].clear();
                    rounds[i] = null;
                }
            }
            rounds = null;
        }

        if (summary != null) {
            summary.release();
            summary = null;
        }
        if (effectsA != null) {
            for (int i = 0; i < effectsA.size(); i++) {
                EventRecord step = (EventRecord) effectsA.get(i);
                step.release();
            }
            effectsA.clear();
            effectsA = null;
        }

        if (effectsB != null) {
            for (int i = 0; i < effectsB.size(); i++) {
                EventRecord step = (EventRecord) effectsB.get(i);
                step.release();
            }
            effectsB.clear();
            effectsB = null;
        }

        if (detail != null) {
            detail.release();
            detail = null;
        }

        segments = null;
    }

    /**
     * 获取球员卡片集合
     *
     * @return
     */
    public ArrayList getCardsA() {
        return cardsA;
    }

    public ArrayList getCardsB() {
        return cardsB;
    }

    public boolean isExtended() {
        return extended;
    }

    public byte[] getHalfScoreA() {
        return halfScoreA;
    }

    public byte[] getHalfScoreB() {
        return halfScoreB;
    }

    /**
     * With the fixed orders, true gives nameA and false gives nameB; the localized fallback covers
     * any code other than 1 or 2.
     */
    public String getSideName(boolean isFinal) {
        String sideName = null;
        byte[] order = isFinal ? FORWARD_ORDER : REVERSE_ORDER;
        if (order[0] == 1) {
            sideName = nameA;
        } else if (order[0] == 2) {
            sideName = nameB;
        } else {
            sideName = LanguageStrings.getString((short) 632);
        }
        return sideName;
    }

    /**
     * Mirror of getSideName using the second order slot: true gives nameB, false gives nameA.
     */
    public String getOtherSideName(boolean isFinal) {
        String sideName = null;
        byte[] order = isFinal ? FORWARD_ORDER : REVERSE_ORDER;
        if (order[1] == 1) {
            sideName = nameA;
        } else if (order[1] == 2) {
            sideName = nameB;
        } else {
            sideName = LanguageStrings.getString((short) 632);
        }
        return sideName;
    }

    /**
     * Returns 1 for true and 2 for false with the fixed orders.
     */
    public byte getFirstOrder(boolean isFinal) {
        byte[] order = isFinal ? FORWARD_ORDER : REVERSE_ORDER;
        return order[0];
    }

    public MatchActionRecord[] getRounds() {
        return rounds;
    }

    /**
     * 返回指定球权方的进球记录
     *
     * @param order
     * @return
     */
    public ArrayList buildLogsByType(byte order) {
        // Needs scene 16 from SceneManager to be a GameBallMapScene, else the cast throws, and
        // every round entry to be non-null; only goal rounds whose ball owner equals order are
        // listed.
        ArrayList datas = new ArrayList();
        if (rounds != null) {
            LivePlayback compound = ((GameBallMapScene) SceneManager.getInstance()
                    .getScene((byte) 16)).getBallMap();
            for (int i = 0; i < rounds.length; i++) {
                if (rounds[i].getBallOwner() == order && rounds[i].isGoal()) {
                    // 只处理单一队伍
                    MatchActionRecord round = rounds[i];
                    // The lookup must return a player, since its name is read without a check.
                    BallHero ball = compound.findPlayerByIdInTeam(round.getBallOwner(), round.getAttackerPos());
                    // Colons become apostrophes and a double quote is appended; for example
                    // "45:10" with player name N yields 45'10"|N.
                    String styler = round.getPositionNameC().replace(":", "\'") + "\"";
                    StringBuilder OP3 = new StringBuilder();
                    OP3.append(styler).append("|").append(ball.getName());
                    datas.add(OP3.toString());
                }
            }
        }
        return datas;
    }

    /**
     * Compares only scoreA and scoreB: A higher gives 4, B higher gives 5, a tie gives 6; for
     * example 3:1 returns 4.
     */
    public byte getResultCode() {
        byte resultCode = 0;
        if (scoreA > scoreB) {
            resultCode = 4;
        } else if (scoreA < scoreB) {
            resultCode = 5;
        } else {
            resultCode = 6;
        }
        return resultCode;
    }

    /**
     * A tie returns false.
     */
    public boolean isAWinning() {
        return scoreA > scoreB;
    }

    /**
     * 构建统计数据
     *
     * @return
     */
    public String[][] buildStatTable() {
        // One row per label in the same order as getStatLabels, column 0 for side A and column 1
        // for side B; the seventh row, from the extras, exists only when extended is set. Rows are
        // matched by label text, so if two ids resolve to equal text the later row is filled by
        // the earlier branch.
        String labels[] = null;
        String shot = LanguageStrings.getString((short) 334);
        String foul = LanguageStrings.getString((short) 335);
        String goal = LanguageStrings.getString((short) 336);
        String in = LanguageStrings.getString((short) 337);
        String out = LanguageStrings.getString((short) 338);
        String fairplay = LanguageStrings.getString((short) 339);
        String score = LanguageStrings.getString((short) 340);
        if (isExtended()) {
            labels = new String[]{shot, foul, goal, in, out, fairplay, score};
        } else {
            labels = new String[]{shot, foul, goal, in, out, fairplay};
        }
        // Array.newInstance with these dims creates a labels.length by 2 String array whose cells
        // start as null.
        int[] dims = new int[]{labels.length, 2};
        String[][] data = (String[][]) Array.newInstance(String.class, dims);
        // Despite the local names, these are the full-match arrays.
        byte halfScoreA[] = getFullScoreA();
        byte halfScoreB[] = getFullScoreB();

        // A's share of slot 0 as a truncated percent, B taking the remainder so the pair sums to
        // 100; 6 and 4 give 60% and 40%. If both are 0 the float division gives NaN, which casts
        // to 0, so A shows 0% and B 100%.
        int pA = (int) ((halfScoreA[0] * 100) / (halfScoreA[0] + halfScoreB[0] * 1.0f));
        for (int i = 0; i < labels.length; i++) {
            if (labels[i].equals(shot)) {
                data[i][0] = pA + "%";
                data[i][1] = (100 - pA) + "%";
            } else if (labels[i].equals(foul)) {
                data[i][0] = halfScoreA[4] + "";
                data[i][1] = halfScoreB[4] + "";
            } else if (labels[i].equals(goal)) {
                data[i][0] = halfScoreA[2] + "";
                data[i][1] = halfScoreB[2] + "";
            } else if (labels[i].equals(in)) {
                // Slot 6 over slot 3 as a truncated percent, e.g. 3 over 4 gives 75%; a zero slot
                // 3 gives 0% when slot 6 is also 0, or the largest int value when slot 6 is
                // positive.
                data[i][0] = (int) ((halfScoreA[6] / (halfScoreA[3] * 1.0f)) * 100f) + "%";
                data[i][1] = (int) ((halfScoreB[6] / (halfScoreB[3] * 1.0f)) * 100f) + "%";
            } else if (labels[i].equals(out)) {
                data[i][0] = halfScoreA[5] + "";
                data[i][1] = halfScoreB[5] + "";
            } else if (labels[i].equals(fairplay)) {
                data[i][0] = halfScoreA[1] + "";
                data[i][1] = halfScoreB[1] + "";
            } else if (labels[i].equals(score)) {
                data[i][0] = getExtraA() + "";
                data[i][1] = getExtraB() + "";
            }
        }
        return data;
    }

    /**
     * 获得统计标签
     *
     * @return
     */
    public String[] getStatLabels() {
        // Same ids and order as the rows of buildStatTable, so label i names row i.
        String[] labels;
        String shot = LanguageStrings.getString((short) 334);
        String foul = LanguageStrings.getString((short) 335);
        String goal = LanguageStrings.getString((short) 336);
        String in = LanguageStrings.getString((short) 337);
        String out = LanguageStrings.getString((short) 338);
        String fairplay = LanguageStrings.getString((short) 339);
        String score = LanguageStrings.getString((short) 340);
        if (isExtended()) {
            labels = new String[]{shot, foul, goal, in, out, fairplay, score};
        } else {
            labels = new String[]{shot, foul, goal, in, out, fairplay};
        }

        return labels;
    }

    @Override
    public String toString() {
        // Requires all four stat arrays and rounds to be set, and each round and its defense note
        // non-null; slots past 6 get statLabel's fallback name.
        StringBuilder result = new StringBuilder();
        result.append("战报ID:" + reportId + "\r\n");
        result.append("aName:" + nameA + "\r\n");
        result.append("bName:" + nameB + "\r\n");
        result.append("比赛时间:" + GameUtils.formatDateTime(matchTime) + "\r\n");
        result.append("比赛类型:" + typeName(matchType) + "\r\n");
        result.append("a:b====" + scoreA + ":" + scoreB + "\r\n");
        result.append("a半场数据:");
        for (byte i = 0; i < halfScoreA.length; i++) {
            result.append(statLabel(i) + ":" + halfScoreA[i] + ",");
        }
        result.append("\r\n");
        result.append("b半场数据:");
        for (byte i = 0; i < halfScoreB.length; i++) {
            result.append(statLabel(i) + ":" + halfScoreB[i] + ",");
        }
        result.append("\r\n");
        result.append("a全场数据:");
        for (byte i = 0; i < fullScoreA.length; i++) {
            result.append(statLabel(i) + ":" + fullScoreA[i] + ",");
        }
        result.append("\r\n");
        result.append("b全场数据:");
        for (byte i = 0; i < fullScoreB.length; i++) {
            result.append(statLabel(i) + ":" + fullScoreB[i] + ",");
        }
        result.append("\r\n");

        for (int i = 0; i < rounds.length; i++) {
            result.append("动作:" + i + "信息:" + rounds[i] + "\r\n");
        }

        for (int i = 0; i < rounds.length; i++) {
            String defNote = rounds[i].getDefenseNote();
            // Carriage returns are stripped so each round stays on the single line ended by the
            // appended line break.
            defNote = defNote.replaceAll("\r", "");
            result.append("回合:" + rounds[i].getRoundNumber() + "_____:" + defNote);
            result.append("\r\n");
        }


        return result.toString();
    }

    /**
     * 组装球员卡片
     */
    public ItemInfo10[] attachCards() {
        // segments must hold at least two entries; slot 0 receives side A's cards, slot 1 side
        // B's, and the same array is returned.
        segments[0].setItems(getCardsA());
        segments[1].setItems(getCardsB());
        return segments;
    }

    /**
     * 获取第一队队标
     *
     * @return
     */
    public Bitmap getIconA() {
        // The key is the decimal form of iconA, e.g. 14 becomes "14".
        return GameResourceCache.loadPlayerBitmap("" + iconA);
    }

    /**
     * 获取第二队队标
     *
     * @return
     */
    public Bitmap getIconB() {
        return GameResourceCache.loadPlayerBitmap("" + iconB);

    }


    /**
     * Names stat slots 0 to 6; slots 1 and 2 use the same ids as the fairplay and goal labels of
     * buildStatTable, and any other slot gets the fallback string also used by getSideName.
     */
    private static final String statLabel(byte index) {
        switch (index) {
            case 0:
                return LanguageStrings.getString((short) 1729);
            case 1:
                return LanguageStrings.getString((short) 339);
            case 2:
                return LanguageStrings.getString((short) 336);
            case 3:
                return LanguageStrings.getString((short) 1168);
            case 4:
                return LanguageStrings.getString((short) 1170);
            case 5:
                return LanguageStrings.getString((short) 1172);
            case 6:
                return LanguageStrings.getString((short) 1730);
        }
        return LanguageStrings.getString((short) 632);
    }

    /**
     * 比赛类型
     *
     * @param type
     * @return
     */
    private static String typeName(byte type) {
        // Types 0 to 6 map to fixed text or a localized string; any other value gets the same
        // fallback as statLabel.
        switch (type) {
            case 0:
                return "测试赛 ";
            case 1:
                return LanguageStrings.getString((short) 1483);
            case 2:
                return "荣誉之战军团";
            case 3:
                return "联赛";
            case 4:
                return "千层塔";
            case 5:
                return LanguageStrings.getString((short) 1474);
            case 6:
                return "1V1挑战赛";
        }
        return LanguageStrings.getString((short) 632);
    }

}
