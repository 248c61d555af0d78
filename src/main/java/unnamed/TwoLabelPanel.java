/*
 * Builds two centred text labels from a RowTexts row, placing the second half a title-line height
 * below the first. The panel height is then set to its content plus 10 px. Drawing adds UI bitmap
 * 586, which is loaded once and dropped in destroy().
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * 两行标签面板，上行显示标题，下行显示副标题，底部居中显示图标。
 * Two-line label panel with title on top row, subtitle on bottom row, and an icon at the bottom centre.
 */
public class TwoLabelPanel extends ListenableWidget {
    private Bitmap icon;

    public TwoLabelPanel(int x, int y, int width, RowTexts row) {
        setPosition(x, y);
        setWidth(width);
        TextFont titleFont = GuideColors.font22;
        TextFont textFont = GuideColors.font20;
        TextLabel titleLabel = new TextLabel(getWidth() >> 1, 10);
        titleLabel.setZAnchor(17);
        titleLabel.setTextAndFont(row.getText1(), titleFont);
        titleLabel.setText(row.getText2());
        titleLabel.setVisible(false);
        addComponent(titleLabel);
        int lineHeight = titleFont.getLineHeight();
        // The second label's top is the first label's bottom plus half a title-font line.
        int i4 = titleLabel.getBottom() + (lineHeight / 2);
        // The third argument gives the second label nine tenths of the panel width.
        TextLabel textLabel = new TextLabel(getWidth() >> 1, i4, (getWidth() * 9) / 10);
        textLabel.setZAnchor(17);
        textLabel.setTextAndFont(row.getText3(), textFont);
        textLabel.setText(row.getText4());
        textLabel.setVisible(false);
        addComponent(textLabel);
        // Height is computed only after both labels are added, so it covers both.
        setHeight(getContentHeight() + 10);
        icon = GameResourceCache.loadUiBitmap(586);
    }

    @Override
    public void drawWithPaint(Canvas canvas, Paint paint) {
        super.drawWithPaint(canvas, paint);
        if (inView && active) {
            draw(canvas);
            int screenX = getScreenX();
            int screenY = getScreenY();
            int min1 = getWidth();
            int height1 = getHeight();
            // The icon is anchored (mode 33) at the horizontal centre of the panel's bottom edge.
            GameUtils.drawBitmapAnchored(canvas, paint, icon, screenX + (min1 / 2), screenY + height1, 33);
        }
    }

    @Override
    public void destroy() {
        super.destroy();
        icon = null;
    }
}
