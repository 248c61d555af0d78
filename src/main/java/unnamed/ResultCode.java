/*
 * Holds an id fixed at construction, a short code and an optional label, and turns the code into
 * display text through describeCode. The label is independent of the code, and clearLabel sets it
 * to null.
 */
package unnamed;

public class ResultCode
{
    private int id;
    private short code;
    private String label;

    public ResultCode(final int id) {
        this.id = id;
    }

    /**
     * Maps a code to text: 0, 1 and -2 give fixed strings, 2, 4 and 30000 give localized strings,
     * and each power of two from 8 to 512 gives the number, string 1091 and half the number, so 16
     * gives "16" + string 1091 + "8". Any other code gives string 632.
     */
    private static String describeCode(final short value) {
        String text = null;
        switch (value) {
            default: {
                text = LanguageStrings.getString((short)632);
                break;
            }
            case 30000: {
                text = LanguageStrings.getString((short)1090);
                break;
            }
            case 1: {
                text = "C_END";
                break;
            }
            case 0: {
                text = "start";
                break;
            }
            case 2: {
                text = LanguageStrings.getString((short)1093);
                break;
            }
            case 4: {
                text = LanguageStrings.getString((short)1092);
                break;
            }
            case 8: {
                text = "8" + LanguageStrings.getString((short)1091) + "4";
                break;
            }
            case 16: {
                text = "16" + LanguageStrings.getString((short)1091) + "8";
                break;
            }
            case 32: {
                text = "32" + LanguageStrings.getString((short)1091) + "16";
                break;
            }
            case 64: {
                text = "64" + LanguageStrings.getString((short)1091) + "32";
                break;
            }
            case 128: {
                text = "128" + LanguageStrings.getString((short)1091) + "64";
                break;
            }
            case 256: {
                text = "256" + LanguageStrings.getString((short)1091) + "128";
                break;
            }
            case 512: {
                text = "512" + LanguageStrings.getString((short)1091) + "256";
                break;
            }
            case -2: {
                text = "C_34";
                break;
            }
        }
        return text;
    }

    public short getCode() {
        return this.code;
    }

    /**
     * Computed on every call from the current code, so it follows setCode.
     */
    public String getDescription() {
    	return describeCode(this.code);
    }

    public int getId() {
        return this.id;
    }

    public String getLabel() {
        return this.label;
    }

    public void setCode(final short code) {
        this.code = code;
    }

    public void setLabel(final String label) {
        this.label = label;
    }

    public void clearLabel() {
        this.label = null;
    }
}
