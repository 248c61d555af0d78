package unnamed;

import android.graphics.Bitmap;

/**
 * Holds display values for a counted label. setIndex also caches the decimal digit count of the
 * index, and toBitmap loads an icon keyed by the number's decimal text.
 */
public class CountLabel {
    private String label;

    private int digits;

    private String name;

    private int number;

    private int index;

    public String getName() {
        return name;
    }

    /**
     * Zero and negative input is stored as 1, so after this call toBitmap asks for an icon named
     * "1" or higher.
     */
    public void setNumber(int number) {
        if (number <= 0) {
            number = 1;
        }

        this.number = number;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Bitmap toBitmap() {
        return GameResourceCache.loadIconBitmap("" + number);
    }

    public void setIndex(int index) {
        this.index = index;
        // For example, index 42 gives 2 digits, and -5 also gives 2 because the minus sign is
        // counted.
        digits = String.valueOf(index).length();
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public int getIndex() {
        return index;
    }

    public String getLabel() {
        return label;
    }

    public int getDigits() {
        return digits;
    }

    public void clear() {
        name = null;
        label = null;
    }
}
