/*
 * One placed tile: a frame of a SpriteSheet tileset, with an offset and a direction. draw and
 * getBounds build the same target rectangle: the frame's size at drawX and drawY, adjusted for the
 * clip's variant, shifted by the given position and clipped. draw then draws the frame's crop from
 * the cached bitmap, with a flip looked up from the clip's variant and the tile's direction.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * 图块贴图：引用素材图片中的一帧及其绘制位置。
 */
final class TileSprite {
    /**
     * 素材图片的索引。
     */
    short spriteIndex;
    /**
     * 素材图片的帧索引。
     */
    short frameIndex;
    /**
     * 贴图时X方向偏移
     */
    short drawX;
    /**
     * 贴图时Y方向偏移
     */
    short drawY;
    /**
     * 贴图方向。
     */
    byte direction;

    final void draw(final Canvas canvas, final Paint paint, final SpriteSheet sheet, final AnimatedSprite clip,
                             final Bitmap[] cache, final int i, final int j) {
        // spriteIndex picks the tileset and frameIndex its crop rectangle; the tileset's
        // indexInTable picks the bitmap in cache, so cache must be ordered to match.
        final CropData material = sheet.tilesets[this.spriteIndex];
        final MemberSlot rest = material.cropRects[this.frameIndex];//被裁取帧的矩形
        final Bitmap cell = cache[material.indexInTable];
        final byte flip = FlipTable.flips[clip.variant][this.direction];
        final MemberSlot area = new MemberSlot();
        // Right and bottom are the offset plus the crop size: drawX 10 with a 32-wide frame spans
        // 10 to 42.
        area.setBounds(this.drawX, this.drawY, drawX + rest.width(), this.drawY + rest.height());
        area.setVariant(clip.variant);
        area.offset(i, j);
        // The variant is set before the shift and the clip, as in getBounds, so both methods yield
        // the same rectangle.
        area.clip();
        clip.drawBitmap(canvas, paint, cell, rest.left, rest.top, rest.width(), rest.height(), flip, area.left, area.top);
    }

    public MemberSlot getBounds(SpriteSheet tmap, AnimatedSprite clip, int screenX, int screenY) {
        final CropData material = tmap.tilesets[this.spriteIndex];
        final MemberSlot rest = material.cropRects[this.frameIndex];//被裁取帧的矩形
        final byte flip = FlipTable.flips[clip.variant][this.direction];

        final MemberSlot area = new MemberSlot();
        area.setBounds(this.drawX, this.drawY, drawX + rest.width(), this.drawY + rest.height());
        area.setVariant(clip.variant);
        area.offset(screenX, screenY);
        area.clip();
        return area;
    }

    @Override
    public String toString() {
        return "图块贴图-->第:" + this.spriteIndex + "张图片,第:" + this.frameIndex + "块,绘制X:" + this.drawX + ",绘制Y:" + this.drawY;
    }

    public void reset() {
    }


}
