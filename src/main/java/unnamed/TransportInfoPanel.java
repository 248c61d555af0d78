/*
 * Shows a card for one ItemInfo7 (transport). The card's size comes from one bitmap, and the image
 * behind it is chosen by quality 0 to 4. Quality 4 also gets a confirm button with id 111, and
 * clicks are forwarded to listener3 through onAttach. drawWithPaint paints an optional selection
 * overlay, the name, the icon and three label/value rows (index, count, capacity). The panel
 * listens to itself and has id -1.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Region;

import com.zalrovik.game.main.GameActivity;

public class TransportInfoPanel extends ListenableWidget
{
	/**
	 * Resolved once, when the class loads, so later language changes do not reach these labels.
	 */
	private static final String[] labels =
	{
			LanguageStrings.getString((short) 852),
			LanguageStrings.getString((short) 921),
			LanguageStrings.getString((short) 922) };
	private ItemInfo7 transport;
	private boolean showOverlay;
	private Button2 confirmButton;

	public TransportInfoPanel(ItemInfo7 target)
	{
		this.transport = target;
		Bitmap bg = GameResourceCache.loadUiBitmap(541);
		setWidth(bg.getWidth());
		setHeight(bg.getHeight());
		// Throws for a null target or a quality outside 0 to 4, so construction fails for those
		// inputs.
		setImage(getTransportIcon(target));
		setListener(this);
		setId(-1);
		this.showOverlay = false;
		if (isTopQuality()) {
			this.confirmButton = new Button2(getWidth() >> 1, 135);
			this.confirmButton.setImages(GameResourceCache.loadUiBitmap(301), GameResourceCache.loadUiBitmap(302));
			this.confirmButton.setLabel(LanguageStrings.getString((short) 923));
			this.confirmButton.setTextColor(0xffdacc42);
			this.confirmButton.setTextColor(0xff000000);
			this.confirmButton.setFont(GuideColors.font14);
			this.confirmButton.setZAnchor(33);
			this.confirmButton.setListener(this);
			this.confirmButton.setId(111);
			addComponent(this.confirmButton);
		}
	}

	private Bitmap getTransportIcon(ItemInfo7 target) {
		if (target == null)
			throw new NullPointerException("异常。空指针!getTransportBack() -- >transport = null");
		Bitmap bg;
		switch (target.getQuality()) {
		case 0:
			bg = GameResourceCache.loadUiBitmap(545);
			break;
		case 1:
			bg = GameResourceCache.loadUiBitmap(541);
			break;
		case 2:
			bg = GameResourceCache.loadUiBitmap(542);
			break;
		case 3:
			bg = GameResourceCache.loadUiBitmap(543);
			break;
		case 4:
			bg = GameResourceCache.loadUiBitmap(544);
			break;
		default:
			throw new NullPointerException("异常。找不到类型【" + target.getName() + "】 -- >type = " + target.getQuality());
		}
		return bg;
	}

	/**
	 * Forwards the attached component and its id, such as 111 for the confirm button, to listener3
	 * when one is set.
	 */
	public void onAttach(UiElement component) {
		super.onAttach(component);
		if (listener3 != null)
			listener3.onResult(this, component, component.getId());
	}

	public void drawWithPaint(Canvas canvas, Paint jPaint) {
		super.drawWithPaint(canvas, jPaint);
		// Draws nothing past the parent's output while hidden, inactive or after destroy has
		// cleared transport.
		if ((!this.inView) || (!this.active) || (this.transport == null))
			return;
		draw(canvas);
		int i = getScreenX();
		int j = getScreenY();
		int k = getWidth();
		int m = getHeight();
		if (this.showOverlay) {
			// The clip is widened to the whole design area so the overlay can extend past the
			// card, then the saved clip is restored.
			Rect clipBounds = canvas.getClipBounds();
			GameUtils.clipCanvas(canvas, 0, 0, GameActivity.getDesignWidth(), GameActivity.getDesignHeight());
			Bitmap overlay = GameResourceCache.loadUiBitmap(546);
			GameUtils.drawBitmapAnchored(canvas, jPaint, overlay, i + (k >> 1), j + (m >> 1), 3);
			canvas.clipRect(clipBounds, Region.Op.REPLACE);
		}
		GameUtils.drawText(canvas, GuideColors.font20, "【" + this.transport.getName() + "】", -1, i + (k >> 1), j + 30, 33);
		// Top-quality cards draw the icon 20 px higher to leave room for the confirm button at y
		// 135.
		if (isTopQuality())
			GameUtils.drawBitmapAnchored(canvas, jPaint, this.transport.getIcon(), i + (k >> 1), j + 65, 3);
		else {
			GameUtils.drawBitmapAnchored(canvas, jPaint, this.transport.getIcon(), i + (k >> 1), j + 85, 3);
		}
		TextFont font = GuideColors.font16;
		int n = 12;
		int i1 = n + i;
		int i2 = 145 + j;
		int i3 = font.getLineHeight();
		int i4 = this.transport.getCapacity();
		// Above 60 the value is divided by 60 with integer division and shown with one unit text,
		// so 150 shows 2. Up to and including 60 it is shown as is with another unit text.
		String str = i4 > 60 ? i4 / 60 + LanguageStrings.getString((short) 924) : i4 + LanguageStrings.getString((short) 550);

		String[] values = { "" + this.transport.getIndex(), "" + this.transport.getCount(), str };
		for (int i5 = 0; i5 < labels.length; i5++) {
			GameUtils.drawText(canvas, font, labels[i5], -1, i1, i2, 20);
			GameUtils.drawText(canvas, font, values[i5], -16721665, i1 + font.stringWidth(labels[i5]), i2, 20);
			// Rows start 145 px below the top and step by the font's line height plus 3 px.
			i2 += i3 + 3;
		}
	}

	public void setSelected(boolean showOverlay) {
		this.showOverlay = showOverlay;
	}

	/**
	 * False after destroy, since transport is then null.
	 */
	public boolean isTopQuality()
	{
		return (this.transport != null) && (this.transport.getQuality() == 4);
	}

	public Button2 getConfirmButton() {
		return this.confirmButton;
	}

	public void destroy() {
		super.destroy();
		this.transport = null;
		this.confirmButton = null;
	}
}
