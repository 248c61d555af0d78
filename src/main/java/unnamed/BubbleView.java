/*
 * Draws one slot of a layout: an image at the layout's position and, when the layout has a boss, a
 * bubble frame at the layout's offset. Edge and marker positions come from the layout and the
 * bubble's size. setActive picks the bubble bitmap and loadImage loads the image for the host's
 * selected slot; each must run before its draw method draws anything. The getters that read the
 * bubble's width or height need setActive to have run on a layout with a boss. destroy recycles
 * the image only when loadImage made a scaled copy, and then drops every reference.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * 图片及其气泡框的绘制和位置计算。
 */
public class BubbleView {
    private Bitmap image;
    private boolean scaled;
    private Bitmap bubble;
    private boolean active;
    private BracketView host;
    private StageData2 layout;

    public BubbleView(BracketView host, StageData2 layout) {
        this.host = host;
        this.layout = layout;
    }

    public void drawImage(Canvas canvas, Paint paint) {
        if (image != null) {
            GameUtils.drawBitmapAnchored(canvas, paint, image, layout.getX(), layout.getY(), 20);
        }
    }

    public void setActive(boolean active) {
        this.active = active;
        if (layout.hasBoss()) {
            // 按状态和样式选择气泡框图片
            int[][] frameIds = {{62, 63, 64, 65}, {66, 67, 68, 69}};
            bubble = GameResourceCache.loadPkChampionBitmap("" + frameIds[active ? 1 : 0][layout.getBubbleStyle()]);
            int transform = layout.getBubbleTransform();
            // A transform of 0 keeps the loaded bitmap; any other value replaces it with the
            // transformed result.
            if (transform != 0) {
                bubble = GameUtils.transformBitmap(bubble, transform);
            }
        }
    }

    public boolean isActive() {
        return active;
    }

    public void loadImage() {
        image = GameResourceCache.loadPkChampionBitmap("" + layout.getImageId(host.getSelectedSlot()));
        // 尺寸与布局不符时缩放，缩放后的图片由本类回收
        scaled = image.getWidth() != layout.getImageWidth() || image.getHeight() != layout.getHeight();
        if (scaled) {
            image = GameUtils.scaleBitmapTo(image, layout.getImageWidth(), layout.getHeight());
        }
    }

    public void drawBubble(Canvas canvas, Paint paint) {
        if (bubble != null) {
            GameUtils.drawBitmapAnchored(canvas, paint, bubble, layout.getOffsetX(), layout.getOffsetY(), 20);
        }
    }

    public int getValue() {
        return layout.getScore(host.getSelectedSlot());
    }

    public int getBubbleBottom() {
        return layout.getOffsetY() + bubble.getHeight();
    }

    public int getBottomWithMargin() {
        return 5 + getBubbleBottom();
    }

    public int getBubbleRight() {
        return layout.getOffsetX() + bubble.getWidth();
    }

    public int getInnerRight() {
        return getBubbleRight() - 2;
    }

    public int getInnerBottom() {
        return layout.getOffsetY() + bubble.getHeight() - 2;
    }

    /**
     * Left edge of the slot image, where drawImage places it.
     */
    public int getLeft() {
        return layout.getX();
    }

    /**
     * Top edge of the slot image, where drawImage places it.
     */
    public int getTop() {
        return layout.getY();
    }

    /**
     * Bottom edge of the slot image, which loadImage scales to the layout height.
     */
    public int getBottom() {
        return getTop() + layout.getHeight();
    }

    public int getMarkerX() {
        // The marker offset is chosen by bubble style, with the same 0 to 3 range as the frame
        // table.
        int[] offsets = {6, 13, 11, 38};
        int x;
        // With no encounter, x is measured from the bubble's left: style 1 and offsetX 100 give 13
        // + 100 - 5 = 108. Otherwise it is measured from the bubble's right: an 80-wide bubble
        // gives 5 + (100 + 80 - 13) = 172.
        if (layout.isNoEncounter()) {
            int bubbleX = layout.getOffsetX();
            x = offsets[layout.getBubbleStyle()] + bubbleX - 5;
        } else {
            x = 5 + (layout.getOffsetX() + bubble.getWidth() - offsets[layout.getBubbleStyle()]);
        }
        return x;
    }

    public int getMarkerAnchor() {
        // The anchor pairs with the x above: 10 for the no-encounter case and 6 otherwise.
        return layout.isNoEncounter() ? 10 : 6;
    }

    public void destroy() {
        // An unscaled image is the bitmap loadPkChampionBitmap returned, so only a copy made by
        // scaleBitmapTo is recycled here.
        if (scaled && image != null && !image.isRecycled()) {
            image.recycle();
        }
        image = null;
        bubble = null;
        layout = null;
        host = null;
    }
}
