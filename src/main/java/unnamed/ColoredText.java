/*
 * Pairs a text with an ARGB color; setColor forces full alpha, so 0x123456 is stored as
 * 0xff123456, and clear drops only the text.
 */
package unnamed;

public class ColoredText {
    private String text = null;
    private int color = -1;

    public String getText() {
        return text;
    }

    public void setColor(int color) {
        this.color = color | 0xff000000;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getColor() {
        return color;
    }

    public void clear() {
        text = null;
    }
}
