package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * Five-column row showing label, the first text (a TextRowFactory label), second, third and fourth
 * text centred in their columns, with separators, a top line and an optional bottom line.
 */
public class ColumnInfoView extends Widget {

    public ColumnInfoView() {
        super(5);
    }

    private int value;

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    @Override
    public void draw(Canvas canvas, Paint paint) {
        super.draw(canvas, paint);

        int x1 = view.getScreenX();
        int y1 = view.getScreenY();
        // Needs at least five column widths, since w[0] to w[4] are read.
        int[] w = view.getListPanel().getColumnWidths();
        int h1 = view.getHeight() / 2 + y1;
        int z1 = x1;

        // A separator follows every column but the last. For example, widths {100, 80, 80, 60}
        // from x 0 give lines at 100, 180 and 260.
        for (int j = 0; j < w.length - 1; j++) {
            z1 += w[j];
            GameUtils.drawLine(canvas, paint, 0xFF555454, z1, y1, z1, y1 + view.getHeight());
        }

        GameUtils.drawLine(canvas, paint, 0xFF5A5A5A, x1, y1, x1 + view.getWidth(), y1, 2);

        GameUtils.drawText(canvas, GuideColors.font20, label, 0xFFFFFFFF, x1 + w[0] / 2, h1, 3);
        // The second column holds the first text, the TextRowFactory's label.
        x1 = x1 + w[0] + w[1];

        // A null text is drawn as "null" through string concatenation.
        GameUtils.drawText(canvas, GuideColors.font20, "" + second, 0xFFFFFFFF, x1 + w[2] / 2, h1, 3);
        x1 = x1 + w[2];

        GameUtils.drawText(canvas, GuideColors.font20, "" + third, 0xFFFFFFFF, x1 + w[3] / 2, h1, 3);
        x1 = x1 + w[3];

        GameUtils.drawText(canvas, GuideColors.font20, "" + fourth, 0xFFFFFFFF, x1 + w[4] / 2, h1, 3);
        x1 = x1 + w[4];

        if (view.isFlagged()) {
            GameUtils.drawLine(canvas, paint, 0xFF5A5A5A, view.getScreenX(), y1 + view.getHeight(), view.getScreenX() + view.getWidth(), y1 + view.getHeight(), 2);
        }
    }

    private String label;

    public void setLabel(String label) {
        this.label = label;
    }

    private String second;
    
    /**
     * The first text goes to a TextRowFactory instead of a field.
     */
    public void setFirstText(String text) {
        setWidgetFactory(new TextRowFactory(this, text));
    }

    public void setSecondText(String second) {
        this.second = second;
    }

    private String third;
    
    public void setThirdText(String third) {
        this.third = third;
    }

    private String fourth;
 
    public void setFourthText(String fourth) {
        this.fourth = fourth;
    }

    @Override
    public void free() {
        super.free();

        label = null;
        second = null;
        third = null;
        fourth = null;
    }
}
