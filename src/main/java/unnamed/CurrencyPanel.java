/*
 * Hidden widget that shows one AllianceRule: a wrapped white text label of the rule's content,
 * plus an icon row drawn on each paint with the rule's own icon and title. The constructor sizes
 * the panel from the label's content height, and drawing happens only while the widget is in view,
 * active and still holds its rule, which destroy clears.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * 货币组件
 * 
 */
public class CurrencyPanel extends ListenableWidget {
	/** 货币信息 */
	private AllianceRule info;

	/**
	 * 货币组件初始化
	 * 
	 * @param width 宽度
	 * @param moneyInfo  货币信息
	 */
	public CurrencyPanel(int width, AllianceRule moneyInfo) {
		info = moneyInfo;
		TextLabel t = new TextLabel(40, 55, width - 80);
		t.setZAnchor(20);
		t.setTextAndFont(info.getContent(), GuideColors.font20);
		t.setAlignFlags(20);
		t.setVisible(false);
		t.setColor(0xFFFFFFFF);
		if (t.isMultiline()) {
			// 奇数行高亮为黄色
			RichTextLine[] lines = t.getElements();
			for (int i = 1; i < lines.length; i += 2) {
				lines[i].setColor(0xFFFFFF00);
			}
		}

		addComponent(t);
		// Height is the label's content height plus 20 pixels of padding.
		setSize(width, getContentHeight() + 20);
		setVisible(false);
	}

	@Override
	public void drawWithPaint(Canvas c, Paint p) {
		super.drawWithPaint(c, p);
		if (inView && active && info != null) {
			draw(c);
			TextFont font = GuideColors.font18;
			int x = getScreenX() + 1;
			int y = getScreenY() + 1;
			// The rule icon is drawn as an alliance bitmap keyed by the icon id's decimal string.
			Bitmap icon = GameResourceCache.loadAllianceBitmap("200");
			GameUtils.drawBitmapAnchored(c, p, icon, x, y,
					20);
			// The rule's icon and the title are placed at the base icon's vertical midpoint, half
			// its height below y, with the title 50 pixels to the right.
			GameUtils.drawBitmapAnchored(c, p, GameResourceCache.
					loadAllianceBitmap("" + info.getIconId()), x,
					y + (icon.getHeight() >> 1), 6);
			GameUtils.drawText(c, font,
					info.getTitle(), 0xFFFFFFFF, x + 50, y
							+ (icon.getHeight() >> 1), 6);
		}
	}

	@Override
	public void destroy() {
		super.destroy();
		info = null;
	}

}
