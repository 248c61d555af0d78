/*
 * A 175 by 235 widget that lists entry names, each in its rarity colour and centred horizontally
 * from 60 px below its top. It can draw a one-pixel vertical line on its right edge. The
 * constructor also adds a hidden bar as wide as the panel and as tall as bitmap 127, labelled with
 * the code followed by string 920.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

public class ItemListPanel3 extends ListenableWidget {
	private ItemData4[] entries;
	private boolean showDivider;

	public ItemListPanel3(ItemData4[] entries, short code) {
		super();
		this.setWidth(175);
		this.setHeight(235);
		this.entries = entries;
		Bitmap bitmap = GameResourceCache.loadUiBitmap(127);
		Button2 bar = new Button2(0, 0, this.getWidth(), bitmap.getHeight());
		bar.setImage0(bitmap);
		bar.setStateFlag((byte) 6);
		bar.setLabel(code + LanguageStrings.getString((short) 920));
		bar.setVisible(false);
		this.addComponent(bar);
	}

	@Override
	public void drawWithPaint(Canvas canvas, Paint p0) {
		super.drawWithPaint(canvas, p0);
		draw(canvas);
		final int x0 = this.getScreenX(), y0 = this.getScreenY();
		final int width = this.getWidth();
		final int offsetY = y0 + 60;
		// With null entries nothing is listed. The row step uses the font20 line height plus 5,
		// although the text is drawn with font16; a 20 px line height puts row 2 at offsetY + 50.
		if(this.entries != null) {
			for(int i0 = 0; i0 < this.entries.length; i0 ++) {
				GameUtils.drawText(canvas, GuideColors.font16, this.entries[i0].getItemName(), this.entries[i0].getRarityColor(),
						x0 + (width >> 1), offsetY + (GuideColors.font20.getLineHeight() + 5) * i0, 17);
			}
		}

		// The line sits on the last pixel column, x0 + width - 1, and spans the panel's full
		// height.
		if(this.showDivider) {
			GameUtils.drawLine(canvas, p0, 0xFF888888, x0 + width - 1, y0, x0 + width - 1, y0 + this.getHeight());
		}
	}

	public void setDividerVisible(boolean visible) {
		this.showDivider = visible;
	}

	@Override
	public void destroy() {
		super.destroy();
	}
}
