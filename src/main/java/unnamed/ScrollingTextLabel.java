package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * Label that shows one line of text inside a grey frame. Text wider than
 * the label scrolls leftward like a marquee.
 *
 * Once an entry is bound, the label listens to itself; on attach it
 * posts the entry's slot and item id to ViewMessage.
 */
public class ScrollingTextLabel extends ListenableWidget {
    /** The item data entry bound by setEntry(), used in onAttach(). */
    private ItemData4 entry;
    /** The text to display. */
    private String text;
    /** Horizontal scroll offset for the scrolling text effect.
     * Decrements by 4px per frame. */
    private int scrollOffset;
    /** Color the text is drawn in. */
    private int textX;

    /**
     * Creates a scrolling text label with the given dimensions and text.
     *
     * @param width  display width
     * @param height display height
     * @param text   text to display
     * @param textX  text color
     */
    public ScrollingTextLabel(int width, int height, String text, int textX) {
        scrollOffset = 0;
        setWidth(width);
        setHeight(height);
        this.text = text;
        this.textX = textX;
        setVisible(false);
    }

    /**
     * Draws the frame and the text with a horizontal scroll offset.
     * When the text is at least as wide as the label it moves left by
     * 4 pixels per frame and restarts from the right once fully scrolled out.
     */
    private void drawText(Canvas canvas, Paint paint, String text, int x, int y)
    {
        draw(canvas);
        GameUtils.strokeRect(canvas, paint, -7829368, x + 1, y + 1, getWidth() - 2, getHeight() - 2);
        // Draw text vertically centered, horizontally scrolled
        GameUtils.drawText(canvas, GuideColors.labelFont, text, textX, (getWidth() >> 1) + x + scrollOffset, y + (getHeight() >> 1), 3);
        int textWidth = GuideColors.font23.stringWidth(text);
        if(textWidth >= (getWidth()) ) {
            scrollOffset -= 4;
            if(scrollOffset < - textWidth) {
                scrollOffset = textWidth;
            }
        }
    }

    /**
     * Called when this label is attached; posts the bound entry's slot and item id.
     */
    @Override
    public void onAttach(UiElement keycontroller)
    {
        super.onAttach(keycontroller);
        if(entry != null)
            ViewMessage.obtain().update(entry.getSlot(), entry.getItemId());
    }

    /**
     * Draws the scrolling text label at its screen position.
     */
    @Override
    public void drawWithPaint(Canvas canvas, Paint paint)
    {
        super.drawWithPaint(canvas, paint);
        int x = getScreenX();
        int y = getScreenY();
        drawText(canvas, paint, text, x, y);
    }

    /**
     * Binds an ItemData4 entry to this label, makes it visible and
     * registers the label as its own listener.
     */
    public void setEntry(ItemData4 i)
    {
        entry = i;
        setVisible(true);
        setListener(this);
    }

    @Override
    public void destroy()
    {
        super.destroy();
        text = null;
        entry = null;
    }
}
