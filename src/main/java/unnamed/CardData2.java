/*
 * Holds one card-like record: name, rank and level, a count, two byte arrays of tag data,
 * percentage scores, an id, an optional text and a threshold flag. Setters fill the fields one at
 * a time. getIcon turns the id into an icon, and describeScores and describeTags turn the arrays
 * into display strings. clear() drops the strings, the tag arrays and the cached composite icon.
 * The flag is compared against the player's bonus to choose between a plain icon and a badged one.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

public class CardData2 {
    private String name;
    private byte rank;
    private int count;
    private byte[] tagValues;
    private byte[] tagIndexes;
    private short[] scores;
    private byte level;
    private short id;
    private Bitmap cachedBitmap;
    /**
     * Compared against PlayerData's bonus in isFlagSet; at 0 the check passes whenever the bonus
     * is 0 or more.
     */
    private short flag = 0;
    private String text = null;
    /**
     * Read from the string table at construction; describeScores places it between the tag names
     * and the scores.
     */
    private String suffix = LanguageStrings.getString((short) 1732);

    public CardData2() {
        if (cachedBitmap != null) {
            cachedBitmap.recycle();
            cachedBitmap = null;
        }
    }

    private String rankName(byte level) {
        return StageData3.getTypeName(level);
    }

    public String getName() {
        return name;
    }

    public void setRank(byte rank) {
        this.rank = rank;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setFlag(short flag) {
        this.flag = flag;
    }

    public void setTagIndexes(byte[] tagIndexes) {
        this.tagIndexes = tagIndexes;
    }

    public void setScores(short[] scores) {
        this.scores = scores;
    }

    public Bitmap loadIcon() {
        return GameResourceCache.loadIconBitmap("" + id);
    }

    public void setLevel(byte level) {
        this.level = level;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setId(short id) {
        this.id = id;
    }

    public void setTagValues(byte[] tagValues) {
        this.tagValues = tagValues;
    }

    /**
     * When the flag threshold is met, the plain icon is loaded on every call. Otherwise a badged
     * copy is built once, kept in cachedBitmap and returned until clear() recycles it.
     */
    public Bitmap getIcon() {
        Bitmap b;

        if (isFlagSet()) {
            b = loadIcon();
        } else {
            if (cachedBitmap == null) {
                // The composite has the icon's own size. The icon is placed at its centre point,
                // and UI bitmap 538 at a point 2 pixels in from the bottom-right corner.
                cachedBitmap = Bitmap.createBitmap(loadIcon().getWidth(), loadIcon().getHeight(),
                        Bitmap.Config.ARGB_4444);
                Canvas canvas = new Canvas(cachedBitmap);
                Paint paint = new Paint();
                GameUtils.drawBitmapAnchored(canvas, paint, loadIcon(), cachedBitmap.getWidth() >> 1,
                        cachedBitmap.getHeight() >> 1, 3);

                GameUtils.drawBitmapAnchored(canvas, paint, GameResourceCache.loadUiBitmap(538),
                        cachedBitmap.getWidth() - 2, cachedBitmap.getHeight() - 2, 40);
            }

            b = cachedBitmap;
        }

        return b;
    }

    public int getCount() {
        return count;
    }

    public byte getRank() {
        return rank;
    }

    public byte getLevel() {
        return level;
    }

    public String getText() {
        return text;
    }

    public boolean isLevelReached() {
        return rank >= level;
    }

    public boolean isRankHigh() {
        return rank >= 5;
    }

    /**
     * Joins the type names of tagValues with '、' and the scores with '%,', so scores {10, 25}
     * become "10%,25"; the final line adds '+' before and '%' after, giving "+10%,25%". A null
     * array is concatenated as the text null.
     */
    public String describeScores() {
        String a1 = null;

        if (tagValues != null) {
            StringBuffer cache = new StringBuffer();
            for (int j = 0; j < tagValues.length; j++) {
                cache.append(rankName(tagValues[j]));
                if (j < tagValues.length - 1) {
                    cache.append("、");
                }
            }
            a1 = cache.toString();
        }

        String a2 = null;

        if (scores != null) {
            StringBuffer cache = new StringBuffer();
            for (int j = 0; j < scores.length; j++) {
                cache.append(scores[j]);
                if (j < scores.length - 1) {
                    cache.append("%,");
                }
            }
            a2 = cache.toString();
        }

        // Lines are separated by carriage returns: string 1733, the tag names, the suffix, then
        // the scores.
        a1 = LanguageStrings.getString((short) 1733) + "\r" + a1 + "\r" + suffix + "\r+" + a2 + "%\r";

        return a1;
    }

    /**
     * Joins the quality names for tagIndexes with '、'; returns null rather than an empty string
     * when tagIndexes is null.
     */
    public String describeTags() {
        String a1 = null;

        if (tagIndexes != null) {
            StringBuffer cache = new StringBuffer();
            for (int j = 0; j < tagIndexes.length; j++) {
                cache.append(BallHero.getQualityName(tagIndexes[j]));
                if (j < tagIndexes.length - 1) {
                    cache.append("、");
                }
            }
            a1 = cache.toString();
        }

        return a1;
    }

    public short getFlag() {
        return flag;
    }

    public boolean isFlagSet() {
        return flag <= PlayerData.getInstance().getBonus();
    }

    /**
     * Scores, rank, level, count, id and flag keep their values; a later getIcon call rebuilds the
     * composite.
     */
    public void clear() {
        name = null;
        suffix = null;
        text = null;
        tagIndexes = null;
        tagValues = null;

        if (cachedBitmap != null) {
            cachedBitmap.recycle();
            cachedBitmap = null;
        }
    }
}
