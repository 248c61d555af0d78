/*
 * Holds shared display constants (font instances, color tables, index-aligned id/name arrays and
 * lookup tables) plus a small per-slot blink sequencer. The sequencer keeps its state in static
 * arrays indexed by slot 0–2. setFlag or enableFlag arms a slot, and nextColor, called once per
 * tick, advances that slot's phase and returns a color or -1. The lookup methods scan
 * categoryTable or mappedIdTable linearly. getResourceId and getLabel translate small type codes,
 * and every lookup falls back to a fixed default on unknown input.
 */
package unnamed;

public class GuideColors {
    public static final TextFont fontCode8 = TextFont.createWithSizeCode(0, 0, 8);
    public static final TextFont fontCode0 = TextFont.createWithSizeCode(0, 0, 0);
    public static final TextFont fontCode16 = TextFont.createWithSizeCode(0, 0, 16);
    public static final TextFont fontCode32 = TextFont.createWithSizeCode(0, 0, 32);
    public static final TextFont font12 = TextFont.create(0, 0, 12.0F);
    public static final TextFont font14 = TextFont.create(0, 0, 14.0F);
    public static final TextFont font16 = TextFont.create(0, 0, 16.0F);
    public static final TextFont font18 = TextFont.create(0, 0, 18.0F);
    public static final TextFont font19 = TextFont.create(0, 0, 19.0F);
    public static final TextFont font20 = TextFont.create(0, 0, 20.0F);
    public static final TextFont font30 = TextFont.create(0, 0, 30.0F);
    public static final TextFont font36 = TextFont.create(0, 0, 36.0F);
    public static final TextFont font22 = TextFont.create(0, 0, 22.0F);
    public static final TextFont font23 = TextFont.create(0, 0, 23.0F);
    public static final TextFont font25 = TextFont.create(0, 0, 25.0F);
    public static final TextFont font26 = TextFont.create(0, 0, 26.0F);
    public static final TextFont style1Font18 = TextFont.create(0, 1, 18.0F);
    public static final TextFont style1Font20 = TextFont.create(0, 1, 20.0F);
    public static final TextFont style1Font22 = TextFont.create(0, 1, 22.0F);
    public static final TextFont style1Font25 = TextFont.create(0, 1, 25.0F);
    public static final TextFont style1Font27 = TextFont.create(0, 1, 27.0F);
    public static final TextFont style4Font23 = TextFont.create(0, 4, 23.0F);
    public static final TextFont style4Font22 = TextFont.create(0, 4, 22.0F);
    public static final TextFont style4Font18 = TextFont.create(0, 4, 18.0F);
    public static final TextFont style4Font16 = TextFont.create(0, 4, 16.0F);
    public static final int[][] colorSchemes = {{-12529409, -15648402, -1, -16017987}, {-12529409, -15648402, -16644324, -6315606}, {-15589069, -16699290, -16096851, -10784900}, {-1, -15648402, -1, -16017987}};
    public static final int[] textColorPair = {-16709311, -16709311};
    public static final TextFont[] pairedFonts = new TextFont[] { font19, font20 };
    public static final TextFont labelFont;
    public static final int[] labelColors = {-1, -16366484, -3740443};
    public static final TextFont headerFont;
    /**
     * shortTypeIds and shortTypeNames are parallel arrays: entry i of one pairs with entry i of
     * the other, so both must change together.
     */
    public static final int[] shortTypeIds = {11, 6, 416};
    /**
     * Names are fetched from LanguageStrings once, during class initialization, so these arrays
     * keep whatever the lookup returned at that moment.
     */
    public static final String[] shortTypeNames = new String[]
        { LanguageStrings.getString((short)1290),
          LanguageStrings.getString((short)1034),
          LanguageStrings.getString((short)562)
        };
    public static final int[] typeIds = { 1, 4, 2, 8, 9, 3, 10 };
    public static final String[] typeNames = new String[]
        { LanguageStrings.getString((short)1280),
          LanguageStrings.getString((short)494),
          LanguageStrings.getString((short)28),
          LanguageStrings.getString((short)1286),
          LanguageStrings.getString((short)1287),
          LanguageStrings.getString((short)1288),
          LanguageStrings.getString((short)614)
        };
    /**
     * Same as typeIds with 414 inserted at position 3; extendedTypeNames inserts the matching name
     * (1278) at the same position to stay aligned.
     */
    public static final int[] extendedTypeIds = { 1, 4, 2, 414, 8, 9, 3, 10 };
    public static final String[] extendedTypeNames = new String[]
        { LanguageStrings.getString((short)1280),
          LanguageStrings.getString((short)494),
          LanguageStrings.getString((short)28),
          LanguageStrings.getString((short)1278),
          LanguageStrings.getString((short)1286),
          LanguageStrings.getString((short)1287),
          LanguageStrings.getString((short)1288),
          LanguageStrings.getString((short)614)
        };
    /**
     * Each row is {id, second value, third value}: findCategory returns the second column and
     * findIconId the third, for the first row whose id matches; every id appears once, so row
     * order does not change results.
     */
    public static final int[][] categoryTable = {{1, 0, 1}, {414, 2, 3},
                               {3, 4, 5}, {4, 6, 7},
                               {2, 8, 9}, {5, 10, 11},
                               {8, 12, 13}, {9, 14, 15},
                               {415, 16, 17}, {11, 18, 19},
                               {6, 20, 21}, {416, 22, 23},
                               {10, 24, 25}, {12, 30, 31}};
    /**
     * Rows are {id, mapped id} read by findMappedId; for example 416 maps to 28.
     */
    public static final int[][] mappedIdTable = {{8, 26},
                               {6, 27},
                               {416, 28},
                               {1, 29}};
    /**
     * Three groups of triples with differing lengths (3, 4 and 2 entries), so each group must be
     * iterated by its own length.
     */
    public static final int[][][] groupTable = {{{2, 15, 431}, {3, 13, 429}, {1, 14, 430}},
                                 {{2, 15, 431}, {4, 350, 432}, {1, 14, 430}, {5, 360, 433}},
                                 {{2, 15, 431}, {1, 14, 430}}};
    /**
     * Points at colorsA or colorsB; it is reassigned on every nextColor call, so it carries no
     * state between calls.
     */
    private static int[] currentColors;
    /**
     * Per-slot active flag: nextColor returns -1 while it is false, and clears it itself when a
     * non-looping cycle ends.
     */
    public static boolean[] dirtyFlags = { false, false, false };
    /**
     * Per-slot step counter, 0 to 11. It starts at 0, 1 and 2, so a slot armed before any inactive
     * call starts mid-cycle; an inactive call rewinds it to 0.
     */
    private static byte[] phase = { 0, 1, 2 };
    /**
     * When true, a finished cycle restarts at phase 0; when false, the slot deactivates.
     */
    private static boolean[] loopingFlags = { false, false, false };
    /**
     * Five colors shown at phases 0, 2, 4, 6 and 8; slot 0 uses colorsA, while slots 1 and 2 both
     * use colorsB.
     */
    private static int[] colorsA = { -1, -1, -1, -1, -65536 };
    private static int[] colorsB = { -1, -65536, -16711936, -65536, -1 };

    // Blink step: yields a color on even phases, advances, and loops or stops after the cycle
    public static int nextColor(byte idx) {
        // Only result[idx] is read; idx must be 0–2, since larger values throw
        // ArrayIndexOutOfBoundsException on dirtyFlags first.
        int[] result = {-1, -1, -1, -1, -1};
        if (idx == 0) currentColors = colorsA;
        else currentColors = colorsB;
        // Inactive slot: return -1 and rewind, so the next activation begins from the first color.
        if (!dirtyFlags[idx]) {
            result[idx] = -1;
            phase[idx] = 0;
        }
        else {
            // Even phases 0–8 pick colors 0–4, while odd phases and phase 10 leave -1. Trace for
            // slot 1 armed at phase 0: colorsB[0], -1, colorsB[1], -1, through colorsB[4], -1, -1,
            // after which phase reaches 11.
            if (phase[idx] == 0) result[idx] = currentColors[0];
            if (phase[idx] == 2) result[idx] = currentColors[1];
            if (phase[idx] == 4) result[idx] = currentColors[2];
            if (phase[idx] == 6) result[idx] = currentColors[3];
            if (phase[idx] == 8) result[idx] = currentColors[4];

            phase[idx]++;
            // After phase 10 the counter hits 11. A looping slot restarts at 0; otherwise the slot
            // is deactivated and its phase is rewound on the next call.
            if (phase[idx] > 10) {
                if (loopingFlags[idx]) {
                    phase[idx] = 0;
                }
                else dirtyFlags[idx] = false;
            }
        }

        return result[idx];
    }

    /**
     * Passing true arms a repeating blink; passing false stops the slot at its next nextColor
     * call.
     */
    public static void setFlag(byte idx, boolean flag) {
        dirtyFlags[idx] = flag;
        loopingFlags[idx] = flag;
    }

    /**
     * Arms one pass through the five colors, after which nextColor clears dirtyFlags itself.
     */
    public static void enableFlag(byte idx) {
        dirtyFlags[idx] = true;
        loopingFlags[idx] = false;
    }

    /**
     * Reports slot 0 only.
     */
    public static boolean isLooping() {
        return loopingFlags[0];
    }

    /**
     * Linear scan; unknown ids return -1. Example: findCategory(414) finds row {414, 2, 3} and
     * returns 2.
     */
    public static int findCategory(int id) {
        for (int i = 0; i < categoryTable.length; i++) {
            if (id == categoryTable[i][0]) {
                return categoryTable[i][1];
            }
        }
        return -1;
    }

    /**
     * Same scan over mappedIdTable; returns -1 when the id is absent.
     */
    public static int findMappedId(int id) {
        for (int i = 0; i < mappedIdTable.length; i++) {
            if (id == mappedIdTable[i][0]) {
                return mappedIdTable[i][1];
            }
        }
        return -1;
    }

    /**
     * Like findCategory, but returns the third column: findIconId(414) gives 3.
     */
    public static int findIconId(int id) {
        for (int i = 0; i < categoryTable.length; i++) {
            if (id == categoryTable[i][0]) {
                return categoryTable[i][2];
            }
        }
        return -1;
    }

    /**
     * Codes 1–6 map to fixed ids; any other value, including 0 and negatives, gets 351.
     */
    public static int getResourceId(byte typeId) {
        switch (typeId) {
            case 1:
                return 352;
            case 2:
                return 353;
            case 3:
                return 397;
            case 4:
                return 398;
            case 5:
                return 399;
            case 6:
                return 501;
            default:
                return 351;
        }
    }

    /**
     * Codes 1–9 map to string ids 1292–1300 in order (code n uses 1291 + n); anything else uses
     * 632. The initial empty string is always replaced.
     */
    public static final String getLabel(byte typeId) {
        String label = "";
        switch (typeId) {
            case 1:
                label = LanguageStrings.getString((short)1292);
                break;
            case 2:
                label = LanguageStrings.getString((short)1293);
                break;
            case 3:
                label = LanguageStrings.getString((short)1294);
                break;
            case 4:
                label = LanguageStrings.getString((short)1295);
                break;
            case 5:
                label = LanguageStrings.getString((short)1296);
                break;
            case 6:
                label = LanguageStrings.getString((short)1297);
                break;
            case 7:
                label = LanguageStrings.getString((short)1298);
                break;
            case 8:
                label = LanguageStrings.getString((short)1299);
                break;
            case 9:
                label = LanguageStrings.getString((short)1300);
                break;
            default:
                label = LanguageStrings.getString((short)632);
        }
        return label;
    }

    /**
     * Builds a fresh font with family 0 and style code 4 at the argument's size, discarding the
     * argument's own family and style; a null argument throws NullPointerException.
     */
    public final static TextFont underlinedFont(TextFont view) {
        return TextFont.create(0, 4, view.getTextSize());
    }

    static {
        // Static initialization runs in textual order and this block comes last, so font23 and
        // font26 are already set here.
        labelFont = font23;
        headerFont = font26;
    }
}
