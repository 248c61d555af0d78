/*
 * Reads one broadcast entry from a DataInputStream in a fixed order: an action byte, a UTF text, a
 * 3×5 grid of UTF lines read row by row, and a delay float. pickLine picks one grid entry,
 * choosing at random among '|' alternatives. clear releases the grid and the text.
 */
package unnamed;

import java.io.DataInputStream;
import java.lang.reflect.Array;

public class BroadcastData {
    public static final String[] options = new String[]{
            "$A",
            "$T",
            "$D",
            "$F",
            "$S",
            "$N",
            "$W"
        };
    private int delay;
    private byte actionId;
    private String text;
    private String[][] lines;

    public BroadcastData(DataInputStream stream) {
        try {
            actionId = stream.readByte();
            text = stream.readUTF();
            // The stream must hold exactly 15 strings in row-major order before the delay float.
            int[] dimensions = {3, 5};
            lines = (String[][])Array.newInstance(String.class, dimensions);
            for (int i = 0; i < lines.length; i++) {
                for (int j = 0; j < lines[i].length; j++) {
                    lines[i][j] = stream.readUTF();
                }
            }
            // The delay arrives as float seconds and is stored in milliseconds: 1.5 becomes 1500,
            // and 0.0015 becomes 1 after the int cast truncates.
            delay = (int)(stream.readFloat() * 1000.0f);
        } catch (Exception e) {
            Logger.log("直播文字。数据。读取失败。" + e.toString() + "--actionId:" + actionId);
        }
    }

    public String getText() {
        return text;
    }

    /**
     * role picks the row (0..2) and option the column (0..4); an index outside these bounds
     * throws, and so does any call after clear.
     */
    public String pickLine(byte role, byte option) {
        String line = lines[role][option];
        // For "a|b|c" one of the three parts is chosen through GameUtils.randomInRange over 0..2;
        // a result of exactly "0" is returned as an empty string.
        if (line.indexOf("|") != -1) {
            String[] parts = line.split("\\|");
            line = parts[GameUtils.randomInRange(0, parts.length - 1)];
            if (parts != null) {
                for (int i = 0; i < parts.length; i++) {
                    parts[i] = null;
                }
            }
        }
        if (line.equals("0")) {
            line = "";
        }
        return line;
    }

    public byte getActionId() {
        return actionId;
    }

    public int getDelay() {
        return delay;
    }

    public void clear() {
        if (lines != null) {
            for (int i = 0; i < lines.length; i++) {
                if (lines[i] != null) {
                    for (int j = 0; j < lines[i].length; j++) {
                        lines[i][j] = null;
                    }
                    lines[i] = null;
                }
            }
            lines = null;
        }
        text = null;
    }
}
