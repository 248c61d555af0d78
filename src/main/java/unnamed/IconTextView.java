/*
 * Draws a widget with a background image, an icon at its top-left, a left-side top string and a
 * value shown either as bottomText or as a child TextLabel. The three constructors pick different
 * bitmaps, sizes and a left or right layout for the value. drawWithPaint paints only while the
 * widget is in view and active, and stops drawing bottomText once setLabelText has created
 * valueLabel. onAttach forwards attach events to listener3 only after that label exists.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

public class IconTextView extends ListenableWidget {

    /**
     * Created lazily by setLabelText; while null, bottomText is drawn instead.
     */
    private TextLabel valueLabel;
    private Bitmap icon;
    private String bottomText;
    private String topText;
    private boolean alignLeft;
    private int textColor;

    /**
     * Height follows the icon bitmap, and alignLeft selects the layout that centers the value in
     * the space right of the icon.
     */
    public IconTextView(int x, int y, int width) {
        setPosition(x, y);
        setStateFlag((byte) 6);
        Bitmap bitmap = GameResourceCache.loadAllianceBitmap("18");
        setImage0(bitmap);
        icon = GameResourceCache.loadAllianceBitmap("16");
        topText = "";
        bottomText = "";
        setSize(width, icon.getHeight());
        this.alignLeft = true;
        textColor = -14486784;
    }

    /**
     * Uses the caller's height and the right-aligned layout, with UI bitmaps instead of alliance
     * bitmaps.
     */
    public IconTextView(int x, int y, int width, int height) {
        setPosition(x, y);
        setSize(width, height);
        setStateFlag((byte) 6);

        Bitmap bitmap = GameResourceCache.loadUiBitmap(56);
        setImage0(bitmap);
        icon = GameResourceCache.loadUiBitmap(163);

        topText = "";
        bottomText = "";
        this.alignLeft = false;
        textColor = -14486784;
    }

    /**
     * Unlike the other constructors this one leaves topText and bottomText null until their
     * setters are called, and it sets no state flag.
     */
    public IconTextView(int x, int y, boolean withBackground) {
        setPosition(x, y);

        icon = GameResourceCache.loadAllianceBitmap("2");
        if (withBackground) {
            Bitmap background = GameResourceCache.loadAllianceBitmap("10");
            setImage(background);
            setSize(background.getWidth(), icon.getHeight());
        } else {
            setSize(icon.getWidth(), icon.getHeight());
        }

        this.alignLeft = false;
        textColor = -14486784;
    }

    public void setTextColor(int color) {
        textColor = color;
    }

    @Override
    public void onAttach(UiElement node) {
        super.onAttach(node);
        // The label registers this widget as its listener, so attach events are passed on to
        // listener3 only once setLabelText has run.
        if (valueLabel != null && listener3 != null) {
            listener3.onResult(this, node, node.getId());
        }
    }

    @Override
    public void drawWithPaint(Canvas canvas, Paint paint) {
        super.drawWithPaint(canvas, paint);

        if (inView && active) {
            draw(canvas);
            int x = getScreenX();
            int y = getScreenY();

            // Both strings are drawn at the vertical middle of the widget.
            final int centerY = y + getHeight() / 2;
            GameUtils.drawBitmapAnchored(canvas, paint, icon, x, y, 20);

            if (alignLeft) {
                GameUtils.drawText(canvas, GuideColors.font16, topText, -16777216, x + 5, centerY, 6);

                if (valueLabel == null) {
                    // Centers the value in the width right of the icon: with width 200 and icon
                    // width 40, the text sits at x + 40 + 80 = x + 120.
                    GameUtils.drawText(canvas, GuideColors.font16, bottomText, textColor, icon.getWidth() + x + (getWidth() - icon.getWidth() >> 1), centerY, 3);
                }
            } else {
                GameUtils.drawText(canvas, GuideColors.font18, topText, -16777216, x + 5, centerY, 6);

                if (valueLabel == null) {
                    // The value is placed 10 pixels in from the widget's right edge, using anchor
                    // 10.
                    int tx = x + getWidth();
                    GameUtils.drawText(canvas, GuideColors.font18, bottomText, textColor, tx - 10, centerY, 10);
                }
            }
        }
    }

    public void setTopText(String string) {
        topText = string;
    }

    public void setBottomText(String string) {
        bottomText = string;
    }

    public void setLabelText(String str) {
        if (valueLabel == null) {
            // Built once at the same local center used for bottomText in the left layout; later
            // calls only replace its text.
            valueLabel = new TextLabel(icon.getWidth() + (getWidth() - icon.getWidth() >> 1), getHeight() >> 1);
            valueLabel.setZAnchor(3);
            valueLabel.setColor(-14486784);

            // Adding the label as a child and becoming its listener is what makes onAttach forward
            // events and drawWithPaint skip bottomText.
            addComponent(valueLabel);
            valueLabel.setListener(this);
        }

        valueLabel.setTextAndFont(str, GuideColors.style4Font16);
    }

    @Override
    public void destroy() {
        super.destroy();
        topText = null;
        bottomText = null;
        icon = null;
        valueLabel = null;
    }
}
