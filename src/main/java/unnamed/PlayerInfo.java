/*
 * Holds one entry's display data and converts its kind into a rank, a label and a rank icon id.
 * getKindCode first folds the raw kind into the code set used by kindToRank and kindToIconId,
 * while kindToLabel reads the raw kind directly. getLabel prefers the table label and falls back
 * to the name. The rank from getRank is derived from kind and is separate from the value kept by
 * setRank and getRankValue.
 */
package unnamed;

import android.graphics.Bitmap;

public class PlayerInfo {
    private int iconId;
    private int power;
    private int rank;
    private int level;
    private int kind;
    private String description = null;
    private String name = null;
    private long timestamp;


    /**
     * Rank lookup by folded kind code. Codes not listed, including 2 and 10, give 0, and 415 gives
     * -1. For example, raw kind 22 folds to 416, which gives rank 1.
     */
    public static int kindToRank(int n) {
        int n2 = 0;
        switch (n) {
            case 1: {
                n2 = 8;
                break;
            }
            case 3: {
                n2 = 1;
                break;
            }
            case 4: {
                n2 = 2;
                break;
            }
            case 5: {
                n2 = 5;
                break;
            }
            case 6: {
                n2 = 2;
                break;
            }
            case 8: {
                n2 = 4;
                break;
            }
            case 9: {
                n2 = 7;
                break;
            }
            case 11: {
                n2 = 3;
                break;
            }
            case 12: {
                n2 = 3;
                break;
            }
            case 414: {
                n2 = 6;
                break;
            }
            case 415: {
              n2 = -1;
                break;
            }
            case 416: {
            n2 = 1;
            break;
            }
        }
        return n2;
    }

    /**
     * Label lookup by raw kind. Several labels are reachable from two codes, one of 1 to 12 or 414
     * paired with one from 31 to 39, such as 1 and 39 or 414 and 36. Codes 4, 38 and 55 all share
     * string 494. Codes 12 and 31 use a fixed literal instead of the string table. Unlisted codes
     * return null, which getLabel turns into the name.
     */
    public static String kindToLabel(int n) {
        String string2;
        switch (n) {
            case 1:
            case 39: {
                string2 = LanguageStrings.getString((short) 1280);
                break;
            }
            case 2:
            case 37: {
             string2 = LanguageStrings.getString((short) 28);
                break;
            }
            case 3:
            case 32: {
            string2 = LanguageStrings.getString((short) 1288);
                break;
            }
            case 4:
            case 38: {
         string2 = LanguageStrings.getString((short) 494);
                break;
            }
            case 5:
            case 35: {
            string2 = LanguageStrings.getString((short) 1279);
                break;
            }
            case 8:
            case 34: {
            string2 = LanguageStrings.getString((short) 1286);
                break;
            }
            case 9:
            case 33: {
            string2 = LanguageStrings.getString((short) 1287);
                break;
            }
            case 12:
            case 31: {
                string2 = "意志";
                break;
            }
            case 21: {
            string2 = LanguageStrings.getString((short) 614);
                break;
            }
            case 55: {
            string2 = LanguageStrings.getString((short) 494);
                break;
            }
            case 58: {
            string2 = LanguageStrings.getString((short) 1299);
                break;
            }
            case 52: {
            string2 = LanguageStrings.getString((short) 1862);
                break;
            }
            case 51: {
            string2 = LanguageStrings.getString((short) 829);
                break;
            }
            case 54: {
            string2 = LanguageStrings.getString((short) 1863);
                break;
            }
            case 56: {
            string2 = LanguageStrings.getString((short) 1822);
                break;
            }
            case 57: {
            string2 = LanguageStrings.getString((short) 400);
                break;
            }
            case 22: {
            string2 = LanguageStrings.getString((short) 562);
                break;
            }
            case 23: {
            string2 = LanguageStrings.getString((short) 1034);
                break;
            }
            case 24: {
                string2 = LanguageStrings.getString((short) 1290);
                break;
            }
            case 414:
            case 36: {
            string2 = LanguageStrings.getString((short) 1278);
                break;
            }
            case 53: {
            string2 = LanguageStrings.getString((short) 1298);
                break;
            }
            default: {
                string2 = null;
                break;
            }
        }
        return string2;
    }

    /**
     * Icon id lookup by folded kind code; unlisted codes such as 5 and 7 return -1. For example,
     * raw kind 36 folds to 414 and gives icon 883.
     */
    public static int kindToIconId(int n) {
        int n2;
        switch (n) {
            case 4: {
                n2 = 886;
                break;
            }
            case 1: {
                n2 = 884;
                break;
            }
            case 10: {
                n2 = 889;
                break;
            }
            case 11: {
                n2 = 888;
                break;
            }
            case 12: {
                n2 = 998;
                break;
            }
            case 9: {
                n2 = 885;
                break;
            }
            case 3: {
                n2 = 881;
                break;
            }
            case 6: {
                n2 = 882;
                break;
            }
            case 8: {
                n2 = 887;
                break;
            }
            case 414: {
                n2 = 883;
                break;
            }
            case 415: {
                n2 = 879;
                break;
            }
            case 2: {
                n2 = 880;
                break;
            }
            case 416: {
                n2 = 890;
                break;
            }
            default: {
                n2 = -1;
                break;
            }
        }
        return n2;
    }

    /**
     * Derived from kind on every call; it never reads the rank field.
     */
    public int getRank() {
        return PlayerInfo.kindToRank(this.getKindCode());
    }

    public void setTimestamp(long l2) {
        this.timestamp = l2;
    }

    public void setName(String string) {
        this.name = string;
    }

    // maps the raw kind onto the code used by the rank and icon tables
    public int getKindCode() {
        int n;
        // Several raw kinds fold onto one code: 32 and 56 both become 3, 38 and 51 become 4, and
        // 34 and 58 become 8. Kinds not listed, such as 1 to 12, 414 and 416, pass through
        // unchanged, so already-folded codes map to themselves.
        switch (this.kind) {
            case 39: {
                n = 1;
                break;
            }
            case 37: {
                n = 2;
                break;
            }
            case 24: {
                n = 11;
                break;
            }
            case 32:
            case 56: {
                n = 3;
                break;
            }
            case 38: {
                n = 4;
                break;
            }
            case 35: {
                n = 5;
                break;
            }
            case 31: {
                n = 12;
                break;
            }
            case 21: {
                n = 10;
                break;
            }
            case 22: {
                n = 416;
                break;
            }
            case 23: {
                n = 6;
                break;
            }
            case 34: {
                n = 8;
                break;
            }
            case 33: {
                n = 9;
                break;
            }
            case 36: {
                n = 414;
                break;
            }
            case 51: {
                n = 4;
                break;
            }
            case 52: {
                n = 1;
                break;
            }
            case 53: {
                n = 7;
                break;
            }
            case 54: {
                n = 2;
                break;
            }
            case 55: {
                n = 6;
                break;
            }
            case 57: {
                n = 5;
                break;
            }
            case 58: {
                n = 8;
                break;
            }
            default: {
                n = this.kind;
            }
        }
        return n;
    }

    public void setDescription(String string) {
        this.description = string;
    }

    public String getLabel() {
        // Labels come from the raw kind, not the folded code, so kind 56 gets string 1822 while
        // its rank and icon use code 3. A null or empty label falls back to name, which may itself
        // be null.
        String string = PlayerInfo.kindToLabel(this.kind);
        if (string == null || "".equals(string)) {
            return this.name;
        }
        return string;
    }

    public void setKind(int n) {
        this.kind = n;
    }

    /**
     * Loaded through GameResourceCache on each call from iconId, which is set apart from the
     * kind-based getRankId.
     */
    public Bitmap getIcon() {
        return GameResourceCache.loadUiBitmap(this.iconId);
    }

    public void setIconId(int n) {
        this.iconId = n;
    }

    public int getLevel() {
        return this.level;
    }

    public void setLevel(int n) {
        this.level = n;
    }

    public String getDescription() {
        return this.description;
    }

    public void setPower(int n) {
        this.power = n;
    }

    public int getPower() {
        return this.power;
    }

    public void setRank(int n) {
        // Stored as given and read back only by getRankValue; getRank ignores it.
        this.rank = n;
    }

    public int getRankValue() {
        return this.rank;
    }

    public long getTimestamp() {
        return this.timestamp;
    }

    public int getRankId() {
        // Icon id for the folded kind, or -1 when the code has no entry.
        return PlayerInfo.kindToIconId(this.getKindCode());
    }

    public void clearText() {
        // After this, getLabel returns null for kinds without a table label.
        this.name = null;
        this.description = null;
    }
}
