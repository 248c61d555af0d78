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
    private BubbleHost host;
    private BubbleLayout layout;

    public BubbleView(BubbleHost host, BubbleLayout layout) {
        this.host = host;
        this.layout = layout;
    }

    public void drawImage(Canvas canvas, Paint paint) {
        if (image != null) {
            GameUtils.drawBitmapAnchored(canvas, paint, image, layout.getImageX(), layout.getImageY(), 20);
        }
    }

    public void setActive(boolean active) {
        this.active = active;
        // Without a bubble, the bubble stays null: drawBubble skips it, and the getters that read
        // its size would throw.
        if (layout.hasBubble()) {
            // 按状态和样式选择气泡框图片
            int[][] frameIds = {{62, 63, 64, 65}, {66, 67, 68, 69}};
            bubble = GameResourceCache.loadFrameBitmap("" + frameIds[active ? 1 : 0][layout.getBubbleStyle()]);
            int transform = layout.getBubbleTransform();
            // A transform of 0 keeps the bitmap as loaded.
            if (transform != 0) {
                bubble = GameUtils.transformBitmap(bubble, transform);
            }
        }
    }

    public boolean isActive() {
        return active;
    }

    public void loadImage() {
        image = GameResourceCache.loadImageBitmap("" + layout.getImageId(host.getStateIndex()));
        // 尺寸与布局不符时缩放，缩放后的图片由本类回收
        scaled = image.getWidth() != layout.getImageWidth() || image.getHeight() != layout.getImageHeight();
        if (scaled) {
            image = GameUtils.scaleBitmap(image, layout.getImageWidth(), layout.getImageHeight());
        }
    }

    public void drawBubble(Canvas canvas, Paint paint) {
        if (bubble != null) {
            GameUtils.drawBitmapAnchored(canvas, paint, bubble, layout.getBubbleX(), layout.getBubbleY(), 20);
        }
    }

    public int getValue() {
        return layout.getValue(host.getStateIndex());
    }

    public int getBubbleBottom() {
        return layout.getBubbleY() + bubble.getHeight();
    }

    public int getBottomWithMargin() {
        return 5 + getBubbleBottom();
    }

    public int getBubbleRight() {
        return layout.getBubbleX() + bubble.getWidth();
    }

    public int getInnerRight() {
        return getBubbleRight() - 2;
    }

    public int getInnerBottom() {
        return layout.getBubbleY() + bubble.getHeight() - 2;
    }

    public int getMarkerX() {
        // Marker offsets per bubble style. Style 1 with bubble x 100 and width 80 gives 108 on the
        // left side and 172 on the right.
        int[] offsets = {6, 13, 11, 38};
        int x;
        if (layout.isLeft()) {
            int bubbleX = layout.getBubbleX();
            x = offsets[layout.getBubbleStyle()] + bubbleX - 5;
        } else {
            x = 5 + (layout.getBubbleX() + bubble.getWidth() - offsets[layout.getBubbleStyle()]);
        }
        return x;
    }

    public int getMarkerAnchor() {
        return layout.isLeft() ? 10 : 6;
    }

    public void destroy() {
        // Only a scaled copy is recycled.
        if (scaled && image != null && !image.isRecycled()) {
            image.recycle();
        }
        image = null;
        bubble = null;
        layout = null;
        host = null;
    }
}
