/*
 * Displays one level entry from ItemData5: a background widget with a framed sub-layout, plus
 * name, icon and a current/total line drawn each frame. setLevelInfo must run before drawing,
 * because drawWithPaint reads levelInfo without a null check. setLevelInfo fills the frame with a
 * hidden description label and two buttons, and copies power and cost into current and total.
 * onAttach forwards a touched element's id as the result code, so the buttons report 1 and 2.
 * setSelected swaps the frame bitmap, and the selected flag also switches the text colours.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

public class ProgressPanel extends ListenableWidget {

	private boolean selected;
	private ContainerLayout frame;
	private ItemData5 levelInfo;
	private short current;
	private short total;
	public ProgressPanel(int w, int h) {
		setWidth(w);
		setHeight(h);
		setStateFlag((byte)(1 << 1 | 1 << 3 | 1 << 4));
		setImage0(GameResourceCache.loadUiBitmap(95));
		frame = new ContainerLayout(getWidth() >> 1, getHeight() >> 1, getWidth() - 5, getHeight() - 5);
		frame.setZAnchor(3);
		frame.setStateFlag((byte)(1 << 0 | 1 << 1 | 1 << 5));
		frame.setImage0(GameResourceCache.loadUiBitmap(191));
		frame.setListener(this);
		addSubLayout(frame);
	}
	public ItemData5 getLevelInfo() {
		return levelInfo;
	}
	@Override
	public void onAttach(UiElement element) {
		super.onAttach(element);
		// The id is narrowed to a byte. Every attached element is forwarded, not only the buttons.
		byte data = (byte)element.getId();
		if(listener3 != null)
			listener3.onResult(this, element, data);
	}
	@Override
	public void drawWithPaint(Canvas canvas, Paint paint) {
		super.drawWithPaint(canvas, paint);
		if(active && inView) {
			draw(canvas);
			int left = getScreenX();
			int top = getScreenY();
			// Selected panels use black name text and a darker green count. Unselected panels use
			// white name text and a brighter green count.
			int color = 0xff000000, fontColor = 0xff116900;
			if(!selected) {
				color = 0xffffffff;
				fontColor = 0xff2ce807;
			} 
			GameUtils.drawText(canvas, GuideColors.font20, levelInfo.getName(), 
					color, left + (getWidth() >> 1), top + 10, 17);
			Bitmap bitmap = levelInfo.getIcon();
			if(bitmap != null) {
				GameUtils.drawBitmapAnchored(canvas, paint, bitmap, left + (getWidth() >> 1), top + 40, 17);
			}
			// Shows localized string 904 followed by current/total. For example, power 3 and cost
			// 10 give "3/10".
			GameUtils.drawText(canvas, GuideColors.font16, LanguageStrings.getString((short)904) + (int)current + "/" + (int)total, 
					fontColor, left + (getWidth() >> 1), top + (getHeight() >> 1) - 15, 3);
		}
	}
	public void setLevelInfo(ItemData5 levelInfo) {
		this.levelInfo = levelInfo;
		TextLabel tips = new TextLabel(frame.getWidth() >> 1, (getHeight() >> 1)-5, frame.getWidth() - 4, 125);
		tips.setStateFlag((byte)(1 << 0));
		tips.setColors(new int[] { 0xff010941 });
		tips.setZAnchor(17);
		tips.setAlignFlags(3);
		tips.setTextAndFont(levelInfo.getDescription(), GuideColors.font16);
		tips.setVisible(false);
		frame.addComponent(tips);
		byte type = levelInfo.getType();
		byte quality = levelInfo.getRarity();
		Button2 b1 = new Button2((getWidth() >> 1)+2, getHeight()-10);
		b1.setZAnchor(40);
		b1.setImages(GameResourceCache.loadUiBitmap(573), GameResourceCache.loadUiBitmap(574));
		b1.setText(LanguageStrings.getString((short)902));
		b1.setId(0x01);
		b1.setListener(this);
		frame.addComponent(b1);
		Button2 b2 = new Button2((getWidth() >> 1)-6, getHeight()-10);
		b2.setZAnchor(36);
		b2.setImages(GameResourceCache.loadUiBitmap(575), GameResourceCache.loadUiBitmap(576));
		b2.setId(0x02);
		b2.setListener(this);
		frame.addComponent(b2);
		// Caption rule: type 3 gets string 372. Other types get 372 when quality is 1 and 903
		// otherwise. Any type other than 3 falls back to 372 once power reaches cost.
		if(type == 3) {
			b2.setText(LanguageStrings.getString((short)372));
		} 
		else {
			if(quality == 1) {
				b2.setText(LanguageStrings.getString((short)372));
			} else {
				b2.setText(LanguageStrings.getString((short)903));
			}
			if(levelInfo.getPower() >= levelInfo.getCost()) {
				b2.setText(LanguageStrings.getString((short)372));
			}
		}
		// current and total are cached as shorts when the level is set, so drawing does not read
		// the level info for them.
		current = levelInfo.getPower();
		total = levelInfo.getCost();
	}
	public void setSelected(boolean selected) {
		this.selected = selected;
		if(selected) {
			frame.setImage0(GameResourceCache.loadUiBitmap(192));
		} else {
			frame.setImage0(GameResourceCache.loadUiBitmap(191));
		}
	}
	@Override
	public void destroy() {
		super.destroy();
		this.levelInfo = null;
		this.frame = null;
	}

}
