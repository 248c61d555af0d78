/*
 * Draws one list row for an ItemInfo11: a state icon, a marker for unfinished entries, a label, a
 * subtitle and a coloured tag, with an info button at the right edge. A click on the info button
 * (id 10) goes to listener3 with that id. setSelected() switches the text colours used on the next
 * draw.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

public class InfoRow extends ListenableWidget
{

	private int textColor;
	private int highlightColor;
	private int valueColor;
	private ItemInfo11 rowData;
	private Button2 infoButton;
	private byte kind;
	private boolean highlighted5;
	private TextFont font;

	public InfoRow(byte kind, int width, int height)
	{
		highlighted5 = false;
		font = GuideColors.font20;
		textColor = 0xff000000;
		highlightColor = 0xff000000;
		valueColor = 0xff000000;
		this.kind = kind;
		setSize(width, height);
		setStateFlag((byte) 35);
		setImage0(GameResourceCache.loadUiBitmap(191));
		entered = false;
		// The button is placed 10 in from the right edge and centred vertically; onAttach() checks
		// for its id 10.
		infoButton = new Button2(getWidth() - 10, getHeight() >> 1);
		infoButton.setImages(GameResourceCache.loadUiBitmap(297), GameResourceCache.loadUiBitmap(298));
		infoButton.setZAnchor(10);
		infoButton.setId(10);
		infoButton.setListener(this);
		addComponent(infoButton);
	}

	public Button2 getInfoButton()
	{
		return infoButton;
	}

	public void onAttach(UiElement element)
	{
		super.onAttach(element);
		int id = element.getId();
		if (id == 10 && listener3 != null)
			listener3.onResult(this, element, id);
	}

	public void drawWithPaint(Canvas canvas, Paint paint)
	{
		super.drawWithPaint(canvas, paint);
		// Only the background is drawn until setRowData() supplies data, and content shows only
		// while the row is in view and active.
		if (inView && active && rowData != null)
		{
			draw(canvas);
			int sx = getScreenX();
			int sy = getScreenY();
			int h = getHeight();
			if (highlighted5)
			{
				textColor = 0xff000000;
				highlightColor = 0xff000000;
				valueColor = 0xff000000;
			} else
			{
				textColor = 0xffffffff;
				highlightColor = 0xffffffff;
				valueColor = 0xffffffff;
			}
			// Only type 1 picks the other check bitmap; all other types share one.
			boolean notFilled = rowData.getType() == 1;
			Bitmap chkOff = null;
			chkOff = notFilled ? GameResourceCache.loadUiBitmap(69) : GameResourceCache.loadUiBitmap(68);
			GameUtils.drawBitmapAnchored(canvas, paint, chkOff, sx + 10, sy + (h >> 1), 6);
			if (!rowData.isFinished())
				GameUtils.drawBitmapAnchored(canvas, paint, GameResourceCache.loadUiBitmap(923), sx + chkOff.getWidth(), sy + (h >> 1), 10);
			String label = null;
			// kind 0 shows the same localized label in every row; other kinds show each entry's
			// own title.
			if (kind == 0)
				label = LanguageStrings.getString((short) 854);
			else
				label = rowData.getTitle();
			int left = sx + 70;
			GameUtils.drawText(canvas, font, label, textColor, left, sy + (h >> 1), 6);
			int labelBottom = left + font.stringWidth(label);
			String value = rowData.getFormattedSubtitle();
			int right = sx + 450;
			GameUtils.drawText(canvas, font, value, valueColor, right, sy + (h >> 1), 6);
			// The tag is centred between the label's right end and the subtitle's x of 450. A
			// label starting at 70 that is 100 wide ends at 170, so the tag centres at 170 + (280
			// >> 1) = 310 from the row's left.
			GameUtils.drawText(canvas, font, rowData.getTag(), rowData.getNormalColor(), labelBottom + (right - labelBottom >> 1), sy + (h >> 1), 3);
		}
	}

	public void setRowData(ItemInfo11 rowData)
	{
		this.rowData = rowData;
	}

	public void setSelected(boolean isVisible)
	{
		highlighted5 = isVisible;
	}

	public void destroy()
	{
		super.destroy();
		rowData = null;
	}
}
