/*
 * A list row for an item, 102 pixels high, whose background switches between UI bitmaps 191 and
 * 192 with selection. When in view and active with an owner, it draws a quality frame with the
 * item icon centered in it and a level at the frame's lower right. Beside them go the name and
 * then the type with its speed bonus. At the bottom right it draws a stretched price bar with the
 * owner's image and the price.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

public class PlayerItemView2 extends ListenableWidget {
    private boolean selected;
    private ItemInfo6 owner;

    public PlayerItemView2(int width, ItemInfo6 addto)
    {

        setSize(width, 102);
        setStateFlag((byte) 35);
        setImage0(GameResourceCache.loadUiBitmap(191));
        setSelected(false);
        this.owner = addto;
    }

    @Override
    public void drawWithPaint(Canvas canvas, Paint sb) {
        super.drawWithPaint(canvas, sb);

        if (this.inView && this.active) {
            // Without an owner, only what the superclass drew is shown.
            if (owner == null) {
                return;
            }
            draw(canvas);
            int sx = this.getScreenX();
            int sy = this.getScreenY();
            int width = this.getWidth();
            int height = this.getHeight();

            int tx = 8 + sx;
            // The frame starts 8 pixels in from the left and is centered vertically: with sy 0 and
            // height 102, ty is 51.
            int ty = (height >> 1) + sy;

            Bitmap icon1 = owner.getQualityIcon();

            //1.品质框
            GameUtils.drawBitmapAnchored(canvas, sb, icon1, tx, ty, 6);
            //2.物品主图标
            GameUtils.drawBitmapAnchored(canvas, sb, owner.getIcon(), tx + (icon1.getWidth() >> 1), ty, 3);
            //3.等级
            int lvX = icon1.getWidth() + tx;
            // The level sits at the frame's right and bottom edges, shifted 2 pixels up and left:
            // an 80-pixel frame with tx 8 and ty 51 gives 88 and 91, drawn at 86 and 89.
            int lvY = (icon1.getHeight() >> 1) + ty;
            GameUtils.drawOutlinedText(canvas, GuideColors.font14, "Lv" + owner.getCount(), lvX - 2, lvY - 2, -14154751, -4824, 40);

            //4.物品名称
            tx = icon1.getWidth() + tx + 16;
            // The name starts 16 pixels right of the frame, 5 pixels below its top: ty 51 with an
            // 80-pixel frame becomes 16.
            ty = ty - (icon1.getHeight() >> 1) + 5;
            GameUtils.drawText(canvas, GuideColors.font20, owner.getName(), owner.getQualityValue(), tx, ty, 20);
            //5.物品类型文字
            String type = owner.getTypeName();
            TextFont font = GuideColors.font20;
            // Selected rows draw the type and bonus in -16777216; unselected rows use -12529409
            // for the type and -1 for the bonus.
            GameUtils.drawText(canvas, font, type, this.selected ? -16777216 : -12529409, tx, sy + (height >> 1), 6);
            // The bonus starts where the type text ends, measured with the same font20.
            GameUtils.drawText(canvas, font, " +" + owner.getSpeed(), this.selected ? -16777216 : -1, tx + font.stringWidth(type), sy + (height >> 1), 6);
            //6.价格
            Bitmap item = GameResourceCache.loadUiBitmap(321);
            // The price bar's bottom sits 3 pixels above the row's bottom.
            ty = sy + height - item.getHeight() - 3;
            // The bar starts 152 pixels in from the right edge and is stretched to 150, so it ends
            // 2 pixels short of that edge.
            GameUtils.drawHorizontalStretch(canvas, sb, item, sx + (width - 152), ty, 150);
            tx = sx + width - 100;
            Bitmap mp3 = owner.getImage();
            GameUtils.drawBitmapAnchored(canvas, sb, mp3, tx, ty + (item.getHeight() >> 1), 6);
            GameUtils.drawText(canvas, GuideColors.font18, "  " + owner.getPrice(), -12529409, tx + mp3.getWidth(), ty + (item.getHeight() >> 1), 6);
        }
    }

    /**
     * 设置选中状态并切换背景图。
     */
    public void setSelected(boolean selected) {
        this.selected = selected;
        if (selected) {
            setImage0(GameResourceCache.loadUiBitmap(192));
        } else {
            setImage0(GameResourceCache.loadUiBitmap(191));
        }
    }

    @Override
    public void destroy() {
        super.destroy();
        this.owner = null;
    }
}
