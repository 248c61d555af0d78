/*
 * Draws one table row of two text cells in its view, both centred vertically on the row. The first
 * text sits left-aligned with a 5-pixel inset in the first column, and the second is centred in
 * the second column. Column widths come from the view's list panel, which also places a vertical
 * separator at each inner column boundary. A line is drawn along the top edge, and along the
 * bottom edge too when the view is flagged. Texts and colour are set through setters before
 * drawing, and free() drops the texts.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;

public class CellRowView extends Widget {
    private String firstText;
    private String secondText;
    private int textColor;

    public CellRowView() {
        super(2);
        this.firstText = null;
        this.secondText = null;
        // -1 is opaque white in ARGB, so rows draw white until setTextColor is called.
        this.textColor = -1;
    }

    public void setTextColor(int color) {
        // OR-ing in the alpha byte forces full opacity, so a caller can pass a plain RGB value;
        // for example 0x00FF00 becomes 0xFF00FF00.
        this.textColor = -16777216 | color;
    }

    @Override
    public void draw(Canvas canvas, Paint paint) {
        int screenX = this.view.getScreenX();
        int screenY = this.view.getScreenY();
        // Both texts index this array, so the panel must report at least two column widths.
        int[] widths = this.view.getListPanel().getColumnWidths();
        int centerY = screenY + this.view.getHeight() / 2;
        TextFont font = GuideColors.font16;
        String[] texts = new String[]{this.firstText, this.secondText};
        if(texts != null) {
            int idx = 0;
            byte widthIdx = 0;
            int x = screenX;
            while(idx < texts.length) {
                int offset;
                int align;
                if(idx == 0) {
                    offset = 5;
                    align = 4;
                } else {
                    // Later cells are offset by half their column width, so a 200-pixel second
                    // column puts its text 100 pixels past the column's left edge.
                    offset = widths[widthIdx] / 2;
                    align = 1;
                }
                GameUtils.drawText(canvas, font, texts[idx], this.textColor, x + offset, centerY, align | 2);
                x += widths[widthIdx];
                ++idx;
                ++widthIdx;
            }
        }
        int lineX = screenX;
        // One separator per inner boundary: widths {120, 200, 80} give lines at screenX+120 and
        // screenX+320, and none at the right edge.
        for(int k = 0; k < widths.length - 1; ++k) {
            lineX += widths[k];
            GameUtils.drawLine(canvas, paint, -11185068, lineX, screenY, lineX, screenY + this.view.getHeight());
        }
        GameUtils.drawLine(canvas, paint, -11185068, screenX, screenY, screenX + this.view.getWidth(), screenY, 2);
        if(this.view.isFlagged()) {
            GameUtils.drawLine(canvas, paint, -11185068, this.view.getScreenX(), screenY + this.view.getHeight(), this.view.getScreenX() + this.view.getWidth(), screenY + this.view.getHeight(), 2);
        }
    }

    public void setFirstText(String text) {
        this.firstText = text;
    }

    public void setSecondText(String text) {
        this.secondText = text;
    }

    @Override
    public void free() {
        super.free();
        this.firstText = null;
        this.secondText = null;
    }
}
