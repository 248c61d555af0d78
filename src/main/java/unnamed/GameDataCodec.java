/*
 * Encodes leaderboard requests and decodes the replies into table data for scene 11, which is held
 * in dataStore. decode picks a reader by message type. Type 0 reads per-slot record tables, type 1
 * reads one page of rows, and types 2 and 3 read a status byte followed by either rows or a
 * message for a dialog. The inherited requestCode and resultCode must be set before encode or
 * decode runs. requestCode chooses both the row layout and the mode byte sent; resultCode chooses
 * how a decoded page is handed to the scene. On the wire, scene mode 5 travels as code 6 in both
 * directions.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class GameDataCodec extends BasePacketHandler {

    /**
     * Five localized strings looked up by id when the class loads, in the same order as the five
     * codes in MODE_CODES.
     */
    public static final String[] TITLES = new String[] {
            LanguageStrings.getString((short) 206), LanguageStrings.getString((short) 1594),
            LanguageStrings.getString((short) 1595), LanguageStrings.getString((short) 35),
            LanguageStrings.getString((short) 1279)
    };

    /**
     * The same five codes that encode writes for message type 0.
     */
    public static final byte[] MODE_CODES = new byte[] {1, 2, 3, 4, 6};

    /**
     * Indexed by mode code, so only indices 1, 2, 3, 4 and 6 hold ids, matching MODE_CODES;
     * indices 0 and 5 are empty rows.
     */
    public static final int[][] SLOT_IDS = new int[][] {
            new int[0], new int[] {142, 143, 144}, new int[] {139, 140, 141},
            new int[] {133, 134, 135}, new int[] {136, 137, 138},
            new int[0], new int[] {910, 911, 912}
    };

    /**
     * Resolved once at construction, so scene 11 must already exist in SceneManager when this
     * handler is built; every reader writes its results into this scene.
     */
    private GameTopScene dataStore = (GameTopScene) SceneManager.getInstance().getScene((byte) 11);

    public GameDataCodec(byte type) {
        super(type);
    }

    /**
     * Layout: a count byte, then per slot a slot byte, an int, and an entry-count byte. Per entry
     * it reads a short rank, an int value and a short string. The counts are signed bytes, so a
     * value above 127 reads as negative and array creation throws. decode catches and logs that.
     */
    private void readRecords(DataInputStream stream) throws IOException {
        byte count = stream.readByte();
        // One row per slot, filled in stream order.
        ItemEntry2[][] records = new ItemEntry2[count][];

        int i = 0;
        while (i < count) {
            byte slot = stream.readByte();
            // Read after the slot byte and later used as the local player's own position in that
            // slot.
            int duration = stream.readInt();
            byte entryCount = stream.readByte();
            // One extra cell holds the local player's row; for example, entryCount 3 gives length
            // 4, with indices 0 to 2 from the stream and index 3 for the player.
            records[i] = new ItemEntry2[entryCount + 1];

            int j = 0;
            while (j < entryCount) {
                short rank = stream.readShort();
                int value = stream.readInt();
                // Fields must be read in exactly this order (short, int, string) or every later
                // field in the payload is misaligned.
                String name = GameUtils.readShortString(stream);

                records[i][j] = new ItemEntry2(slot, j, false);
                records[i][j].setRank(rank);
                records[i][j].setValue(value);
                // The shown name is prefixed with the rank, so rank 7 and name "Ann" display as
                // "7. Ann".
                records[i][j].setName(rank + ". " + name);
                j++;
            }

            // The last entry of each slot holds the local player's own position
            records[i][entryCount] = new ItemEntry2(slot, entryCount, true);
            // The position is narrowed to a short to fit the rank field, and the player's current
            // score from PlayerData is shown as the value.
            records[i][entryCount].setRank((short) duration);
            records[i][entryCount].setValue(PlayerData.getInstance().getScore());

            // A position of zero or less shows localized string 1059 instead of a numbered name;
            // slot 6 labels the player's row with the guild, other slots with the player name.
            if (duration <= 0) {
                records[i][entryCount].setName(LanguageStrings.getString((short) 1059));
            } else if (slot == 6) {
                records[i][entryCount].setName(duration + ". " + PlayerData.getInstance().getGuild());
            } else {
                records[i][entryCount].setName(duration + ". " + PlayerData.getInstance().getPlayerName());
            }
            i++;
        }
        // The scene gets the whole array only after every slot is parsed, so a read failure midway
        // leaves its previous data in place.
        dataStore.setTableDataSource(records);
    }

    private void readItems(DataInputStream stream) throws IOException {
        // totalCount is the server-side row total used for paging; count is the number of rows in
        // this payload, and a negative byte makes every loop below run zero times.
        short totalCount = stream.readShort();
        byte count = stream.readByte();
        dataStore.setMaxCount(totalCount);

        ArrayList entries = new ArrayList();
        String[] labels;
        int[] widths;
        int i;
        // requestCode picks the column set. Codes 1 and 2 are player rows, with code 2 adding an
        // experience long. Codes 3, 4 and 6 are group rows, and code 6 uses layout index 5. Any
        // other code yields an empty list.
        if (requestCode == 1) {
            labels = GameTopScene.levelNames[1];
            widths = GameTopScene.levelLimits[1];

            i = 0;
            while (i < count) {
                short rank = stream.readShort();
                int pw = stream.readInt();
                short wins = stream.readShort();
                String name = GameUtils.readShortString(stream);
                String club = GameUtils.readShortString(stream);
                int level = stream.readInt();

                ScoreRowView row = new ScoreRowView();
                row.setContent(5, labels, widths);
                row.setRank(rank);
                row.setPoints(pw);
                row.setWins(wins);
                row.setName(name);
                row.setDetail(club);
                row.setLevel(level);

                entries.add(row);
                i++;
            }
        } else if (requestCode == 2) {
            labels = GameTopScene.levelNames[2];
            widths = GameTopScene.levelLimits[2];

            i = 0;
            while (i < count) {
                short rank = stream.readShort();
                int pw = stream.readInt();
                short wins = stream.readShort();
                String name = GameUtils.readShortString(stream);
                String club = GameUtils.readShortString(stream);
                int level = stream.readInt();
                // Read only for code 2, so the same payload parsed under code 1 would go out of
                // step after the first row.
                long xp = stream.readLong();

                ExperienceRowView row = new ExperienceRowView();
                row.setContent(5, labels, widths);
                row.setRank(rank);
                row.setPoints(pw);
                row.setWins(wins);
                row.setName(name);
                row.setDetail(club);
                row.setLevel(level);
                row.setExperience(xp);

                entries.add(row);
                i++;
            }
        } else if (requestCode == 3 || requestCode == 4 || requestCode == 6) {
            labels = null;
            widths = null;

            if (requestCode == 3) {
                labels = GameTopScene.levelNames[3];
                widths = GameTopScene.levelLimits[3];
            } else if (requestCode == 4) {
                labels = GameTopScene.levelNames[4];
                widths = GameTopScene.levelLimits[4];
            } else if (requestCode == 6) {
                labels = GameTopScene.levelNames[5];
                widths = GameTopScene.levelLimits[5];
            }

            for (i = 0; i < count; i++) {
                short rank = stream.readShort();
                int value = stream.readInt();
                short level = stream.readShort();
                String leader = GameUtils.readShortString(stream);
                String alliance = null;
                // Code 6 rows carry an extra string between the leader and server fields; for
                // other codes alliance stays null and is passed on as null.
                if (requestCode == 6) alliance = GameUtils.readShortString(stream);
                String server = GameUtils.readShortString(stream);
                int members = stream.readInt();

                RankRowView row = new RankRowView();
                row.setContent(5, labels, widths);
                row.setRank(rank);
                row.setPower(value);
                row.setLevel(level);
                row.setTitle(leader);
                row.setSubtitle(server);
                row.setExtra(alliance);
                row.setCount(members);
                entries.add(row);
            }
        }

        // resultCodes 3, 4, 5, 6 and 8 replace the page and set progress 1 to 5 in that order.
        // Code 9 appends, code 10 inserts, and code 11 replaces without touching progress. Any
        // other code parses the rows and then drops them.
        if (resultCode == 3) {
            dataStore.setProgress((byte) 1);
            dataStore.setTableDataForPage(entries, totalCount);
            return;
        }
        if (resultCode == 4) {
            dataStore.setProgress((byte) 2);
            dataStore.setTableDataForPage(entries, totalCount);
            return;
        }
        if (resultCode == 5) {
            dataStore.setProgress((byte) 3);
            dataStore.setTableDataForPage(entries, totalCount);
            return;
        }
        if (resultCode == 6) {
            dataStore.setProgress((byte) 4);
            dataStore.setTableDataForPage(entries, totalCount);
            return;
        }
        if (resultCode == 8) {
            dataStore.setProgress((byte) 5);
            dataStore.setTableDataForPage(entries, totalCount);
            return;
        }
        if (resultCode == 9) {
            dataStore.addTableData(entries, totalCount);
            return;
        }
        if (resultCode == 10) {
            dataStore.insertTableData(entries, totalCount);
            return;
        }
        if (resultCode == 11) {
            dataStore.setTableDataForPage(entries, totalCount);
        }
    }

    @Override
    public void reset() {
    }

    @Override
    public void decode(short messageType, byte[] data) {
        // An unknown messageType matches no case and the payload is ignored.
        ByteArrayInputStream byteStream = new ByteArrayInputStream(data);
        DataInputStream dataStream = new DataInputStream(byteStream);

        // Truncated data (EOFException) or a negative array size from a count byte above 127 lands
        // in the catch and is only logged; each reader updates the scene only after parsing its
        // payload.
        try {
            switch (messageType) {
                case 0:
                    readRecords(dataStream);
                    // Runs only after readRecords has stored the tables, so the scene opened for
                    // resultCode 1 already has data; resultCode 2 keeps the current scene and
                    // resets its progress to 0.
                    if (resultCode == 1) {
                        SceneManager.getInstance().switchSceneWithArg((byte) 11, (byte) 0, (byte) 0);
                    } else if (resultCode == 2) {
                        dataStore.setProgress((byte) 0);
                    }
                    break;
                case 1:
                    readItems(dataStream);
                    break;
                case 2:
                    readList(dataStream);
                    break;
                case 3:
                    readRanking(dataStream);
                    break;
            }
        } catch (Exception ex) {
            Logger.log("--- decode()...解码异常" + ex.toString());
        } finally {
            // Closing the DataInputStream also closes the byte stream it wraps, so the second
            // close repeats the first.
            if (dataStream != null) {
                try {
                    dataStream.close();
                } catch (IOException ioEx) {
                    ioEx.printStackTrace();
                }
            }
            if (byteStream != null) {
                try {
                    byteStream.close();
                } catch (IOException ioEx) {
                    ioEx.printStackTrace();
                }
            }
        }
    }

    @Override
    public byte[] encode(short messageType) {
        // Returns the payload bytes, or null when messageType matches no case or writing throws.
        ByteArrayOutputStream byteStream = null;
        DataOutputStream dataStream = null;

        try {
            byteStream = new ByteArrayOutputStream();
            dataStream = new DataOutputStream(byteStream);

            byte[] result = null;
            int modeCode;
            switch (messageType) {
                case 0:
                    // Payload is a count byte followed by the codes, so this case always yields
                    // the six bytes 5, 1, 2, 3, 4, 6.
                    byte[] codes = {1, 2, 3, 4, 6};
                    dataStream.writeByte(codes.length);
                    for (int i = 0; i < codes.length; i++) {
                        dataStream.writeByte(codes[i]);
                    }
                    result = byteStream.toByteArray();
                    break;
                case 1:
                    // Request codes 1, 2, 3, 4 and 6 are sent unchanged; any other code is sent as
                    // 0.
                    modeCode = 0;
                    if (requestCode == 1) modeCode = 1;
                    else if (requestCode == 2) modeCode = 2;
                    else if (requestCode == 3) modeCode = 3;
                    else if (requestCode == 4) modeCode = 4;
                    else if (requestCode == 6) modeCode = 6;

                    dataStream.writeByte(modeCode);
                    // Payload is three bytes: mode code then big-endian page number, so code 6
                    // with page 2 sends 6, 0, 2.
                    dataStream.writeShort(dataStore.getCurrentPage());
                    result = byteStream.toByteArray();
                    break;
                case 2:
                    // Here the mode comes from the scene rather than requestCode, and scene mode 5
                    // is sent as 6; readList and readRanking map code 6 replies back to mode 5
                    // layouts.
                    byte sceneMode = dataStore.getMode();
                    modeCode = 0;
                    if (sceneMode == 1) modeCode = 1;
                    else if (sceneMode == 2) modeCode = 2;
                    else if (sceneMode == 3) modeCode = 3;
                    else if (sceneMode == 4) modeCode = 4;
                    else if (sceneMode == 5) modeCode = 6;

                    dataStream.writeByte(modeCode);
                    // The search text follows the mode byte in whatever length-prefixed form
                    // GameUtils.writeShortString uses.
                    GameUtils.writeShortString(dataStream, dataStore.getInputText());
                    result = byteStream.toByteArray();
                    break;
                case 3:
                    // Same mode mapping as case 2, but only the single mode byte is sent.
                    byte inputMode = dataStore.getMode();
                    modeCode = 0;
                    if (inputMode == 1) modeCode = 1;
                    else if (inputMode == 2) modeCode = 2;
                    else if (inputMode == 3) modeCode = 3;
                    else if (inputMode == 4) modeCode = 4;
                    else if (inputMode == 5) modeCode = 6;

                    dataStream.writeByte(modeCode);
                    result = byteStream.toByteArray();
                    break;
            }
            // toByteArray runs before finally closes the streams; DataOutputStream writes straight
            // through, so the array already holds every byte.
            return result;
        } catch (Exception ex) {
            Logger.log("----编码-- encoder()...发送数据时异常" + ex.toString());
        } finally {
            if (dataStream != null) {
                try {
                    dataStream.close();
                } catch (IOException ioEx) {
                    ioEx.printStackTrace();
                }
            }
            if (byteStream != null) {
                try {
                    byteStream.close();
                } catch (IOException ioEx) {
                    ioEx.printStackTrace();
                }
            }
        }
        // Reached only when the try block threw.
        return null;
    }

    private void readList(DataInputStream stream) throws IOException {
        String[] labels;
        int[] widths;

        // Status 0 means rows follow; any other value means the rest of the payload is a message
        // shown in a dialog.
        byte status = stream.readByte();
        if (status == 0) {
            byte sceneMode = dataStore.getMode();
            ArrayList entries = new ArrayList();
            // The total is an int here, unlike the short in readItems and readRanking, and the int
            // after it is read only to skip it.
            int totalCount = stream.readInt();
            stream.readInt();
            byte count = stream.readByte();
            int i;

            // The layout follows the scene's current mode rather than requestCode, with mode 5
            // matching wire code 6 and carrying the extra alliance string.
            if (sceneMode == 1) {
                labels = GameTopScene.levelNames[1];
                widths = GameTopScene.levelLimits[1];

                i = 0;
                while (i < count) {
                    short rank = stream.readShort();
                    int pw = stream.readInt();
                    short wins = stream.readShort();
                    String name = GameUtils.readShortString(stream);
                    String club = GameUtils.readShortString(stream);
                    int level = stream.readInt();

                    ScoreRowView row = new ScoreRowView();
                    row.setContent(5, labels, widths);
                    row.setRank(rank);
                    row.setPoints(pw);
                    row.setWins(wins);
                    row.setName(name);
                    row.setDetail(club);
                    row.setLevel(level);
                    entries.add(row);
                    i++;
                }
            } else if (sceneMode == 2) {
                labels = GameTopScene.levelNames[2];
                widths = GameTopScene.levelLimits[2];

                i = 0;
                while (i < count) {
                    short rank = stream.readShort();
                    int pw = stream.readInt();
                    short wins = stream.readShort();
                    String name = GameUtils.readShortString(stream);
                    String club = GameUtils.readShortString(stream);
                    int level = stream.readInt();
                    long xp = stream.readLong();

                    ExperienceRowView row = new ExperienceRowView();
                    row.setContent(5, labels, widths);
                    row.setRank(rank);
                    row.setPoints(pw);
                    row.setWins(wins);
                    row.setName(name);
                    row.setDetail(club);
                    row.setLevel(level);
                    row.setExperience(xp);
                    entries.add(row);
                    i++;
                }
            } else if (sceneMode == 3 || sceneMode == 4 || sceneMode == 5) {
                labels = null;
                widths = null;

                if (sceneMode == 3) {
                    labels = GameTopScene.levelNames[3];
                    widths = GameTopScene.levelLimits[3];
                } else if (sceneMode == 4) {
                    labels = GameTopScene.levelNames[4];
                    widths = GameTopScene.levelLimits[4];
                } else if (sceneMode == 5) {
                    labels = GameTopScene.levelNames[5];
                    widths = GameTopScene.levelLimits[5];
                }

                for (i = 0; i < count; i++) {
                    short rank = stream.readShort();
                    int value = stream.readInt();
                    short level = stream.readShort();
                    String leader = GameUtils.readShortString(stream);
                    String alliance = null;
                    if (sceneMode == 5) alliance = GameUtils.readShortString(stream);
                    String server = GameUtils.readShortString(stream);
                    int members = stream.readInt();

                    RankRowView row = new RankRowView();
                    row.setContent(5, labels, widths);
                    row.setRank(rank);
                    row.setPower(value);
                    row.setLevel(level);
                    row.setTitle(leader);
                    row.setSubtitle(server);
                    row.setExtra(alliance);
                    row.setCount(members);
                    entries.add(row);
                }
            }

            // Replaces the scene's table with these rows; an unrecognized mode still clears it
            // with an empty list.
            dataStore.setTableData(entries, totalCount);
        } else {
            MessageDialog dialog = new MessageDialog();
            dialog.setMessage(GameUtils.readShortString(stream));
            // A single button labelled with localized string 63 and no listener, so pressing it
            // only closes the dialog.
            dialog.setLeftButton(LanguageStrings.getString((short) 63), (ClickListener2) null);
            dialog.show();
        }
    }

    private void readRanking(DataInputStream stream) throws IOException {
        String[] labels;
        int[] widths;

        // Unlike readList, status 1 is the message case and every other value, including 0, means
        // rows follow.
        byte status = stream.readByte();
        if (status == 1) {
            MessageDialog dialog = new MessageDialog();
            dialog.setMessage(GameUtils.readShortString(stream));
            dialog.setLeftButton(LanguageStrings.getString((short) 63), (ClickListener2) null);
            dialog.show();
        } else {
            byte sceneMode = dataStore.getMode();
            ArrayList entries = new ArrayList();
            // The total is a short here, and no extra int follows it before the row count.
            short totalCount = stream.readShort();
            byte count = stream.readByte();
            int i;

            if (sceneMode == 1) {
                labels = GameTopScene.levelNames[1];
                widths = GameTopScene.levelLimits[1];

                i = 0;
                while (i < count) {
                    short rank = stream.readShort();
                    int pw = stream.readInt();
                    short wins = stream.readShort();
                    String name = GameUtils.readShortString(stream);
                    String club = GameUtils.readShortString(stream);
                    int level = stream.readInt();

                    ScoreRowView row = new ScoreRowView();
                    row.setContent(5, labels, widths);
                    row.setRank(rank);
                    row.setPoints(pw);
                    row.setWins(wins);
                    row.setName(name);
                    row.setDetail(club);
                    row.setLevel(level);
                    entries.add(row);
                    i++;
                }
            } else if (sceneMode == 2) {
                labels = GameTopScene.levelNames[2];
                widths = GameTopScene.levelLimits[2];

                i = 0;
                while (i < count) {
                    short rank = stream.readShort();
                    int pw = stream.readInt();
                    short wins = stream.readShort();
                    String name = GameUtils.readShortString(stream);
                    String club = GameUtils.readShortString(stream);
                    int level = stream.readInt();
                    long xp = stream.readLong();

                    ExperienceRowView row = new ExperienceRowView();
                    row.setContent(5, labels, widths);
                    row.setRank(rank);
                    row.setPoints(pw);
                    row.setWins(wins);
                    row.setName(name);
                    row.setDetail(club);
                    row.setLevel(level);
                    row.setExperience(xp);
                    entries.add(row);
                    i++;
                }
            } else if (sceneMode == 3 || sceneMode == 4 || sceneMode == 5) {
                labels = null;
                widths = null;

                if (sceneMode == 3) {
                    labels = GameTopScene.levelNames[3];
                    widths = GameTopScene.levelLimits[3];
                } else if (sceneMode == 4) {
                    labels = GameTopScene.levelNames[4];
                    widths = GameTopScene.levelLimits[4];
                } else if (sceneMode == 5) {
                    labels = GameTopScene.levelNames[5];
                    widths = GameTopScene.levelLimits[5];
                }

                for (i = 0; i < count; i++) {
                    short rank = stream.readShort();
                    int value = stream.readInt();
                    short level = stream.readShort();
                    String leader = GameUtils.readShortString(stream);
                    String alliance = null;
                    if (sceneMode == 5) alliance = GameUtils.readShortString(stream);
                    String server = GameUtils.readShortString(stream);
                    int members = stream.readInt();

                    RankRowView row = new RankRowView();
                    row.setContent(5, labels, widths);
                    row.setRank(rank);
                    row.setPower(value);
                    row.setLevel(level);
                    row.setTitle(leader);
                    row.setSubtitle(server);
                    row.setExtra(alliance);
                    row.setCount(members);
                    entries.add(row);
                }
            }

            // Like readList, replaces the whole table rather than paging through resultCode.
            dataStore.setTableData(entries, totalCount);
        }
    }

}
