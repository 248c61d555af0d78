/*
 * Holds one rank entry's display data (type, title, text, item names, extras map, values, data
 * bytes, count and accumulated time) plus static lookups for rank names. Every new instance starts
 * with the shared rankColors array as its values. clear() releases the title, items, extras and
 * values, but keeps type, text, count, time and data.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;

public class RankData {
    public static final String[] rankNames = {
            LanguageStrings.getString((short) 1063), LanguageStrings.getString((short) 1064), LanguageStrings.getString((short) 1065), LanguageStrings.getString((short) 1066), LanguageStrings.getString((short) 1067)
    };
    /**
     * There are three colors for five rank names. The constructor hands this same array to every
     * instance, so changing an element through getValues() changes it for all instances.
     */
    public static final int[] rankColors = {-16332801, -5823528, -20992};
    public static final String defaultName = LanguageStrings.getString((short) 1068);
    private int count;
    private HashMap extras;
    private String[] items;
    private String text;
    private String title;
    private int[] values;
    private long totalTime;
    private byte type;
    private byte[] data;

    /**
     * Accepts 1 through 5 inclusive, the same range rankName maps to named strings.
     */
    public static boolean isValidRank(int i) {
        return i >= 1 && i <= 5;
    }

    public static String rankName(int i) {
        switch (i) {
            case 1:
                return LanguageStrings.getString((short) 1069);
            case 2:
                return LanguageStrings.getString((short) 1070);
            case 3:
                // Ranks 3 and 4 map to string ids 1073 and 1071, out of numeric order.
                return LanguageStrings.getString((short) 1073);
            case 4:
                return LanguageStrings.getString((short) 1071);
            case 5:
                return LanguageStrings.getString((short) 1072);
            default:
                // Anything outside 1 to 5, including 0, gets string 632.
                return LanguageStrings.getString((short) 632);
        }
    }

    public RankData() {
        setValues(rankColors);
    }

    public long getTotalTime() {
        return this.totalTime;
    }

    public void setType(byte type) {
        this.type = type;
    }

    public void setTotalTime(long totalTime) {
        this.totalTime = totalTime;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setExtras(HashMap extras) {
        this.extras = extras;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    public void setValues(int[] values) {
        this.values = values;
    }

    public void setItems(String[] items) {
        this.items = items;
    }

    public int getCount() {
        return this.count;
    }

    /**
     * Adds to the running total, whereas setTotalTime overwrites it.
     */
    public void addTime(long time) {
        this.totalTime += time;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * The byte type widens to int, so a negative or out-of-range type gets the fallback name.
     */
    public String typeName() {
        return rankName(this.type);
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getWrappedText() {
        // A null text gives "(null)" through string concatenation.
        return "(" + this.text + ")";
    }

    public String getTitle() {
        return this.title;
    }

    public String[] getItems() {
        return this.items;
    }

    public int[] getValues() {
        return this.values;
    }

    public byte[] getData() {
        return this.data;
    }

    public HashMap getExtras() {
        return this.extras;
    }

    public byte getType() {
        return this.type;
    }

    public void clear() {
        this.title = null;
        if (this.items != null) {
            for (int i = 0; i < this.items.length; i++) {
                // Item slots are nulled before the array is dropped, so a caller still holding the
                // array sees only nulls.
                this.items[i] = null;
            }
            this.items = null;
        }
        if (this.extras != null) {
            // Extras are looked up with Integer keys 0 to size-1, so only lists stored under those
            // keys are cleared before the map itself is cleared.
            for (int i2 = 0; i2 < this.extras.size(); i2++) {
                if (this.extras.get(i2) != null) {
                    ((ArrayList) this.extras.get(i2)).clear();
                }
            }
            this.extras.clear();
            this.extras = null;
        }
        this.values = null;
    }
}
