/*
 * Shows three currency icons in a row, each followed by its current amount from PlayerData. The
 * constructor lays out the icons once. Each drawWithPaint call re-reads the amounts and draws them
 * as text beside the icons, coloured through GuideColors.nextColor. Types 11, 12 and 13 select
 * icons 184, 182 and 183 and the values getLimit, getBonus and getScore2.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

/** 货币显示适配器 */ 
public class MoneyAdapter extends ListenableWidget {
	private Button2[] moneyItems;
	private int spacing = 80;
	/**
	 * Slot order of the row: slot 0 is type 12, slot 1 is type 13, slot 2 is type 11.
	 */
	private static final byte[] moneyTypes = new byte[]{12,13,11};
	public MoneyAdapter(int x, int y) {
		moneyItems = new Button2[3];
		int nextX = 0;
		for (int i = 0; i < moneyItems.length; i++) {
			moneyItems[i] = new Button2(nextX, 0);
			moneyItems[i].setImage(this.getMoneyIcon(moneyTypes[i]));
			moneyItems[i].setVisible(false);
			// Each next icon starts 80 pixels after the previous icon's right edge, leaving a gap
			// for the amount text; with 30-pixel icons they sit at 0, 110 and 220.
			nextX = moneyItems[i].getRight() + spacing;
			this.addComponent(moneyItems[i]);
		}
		this.setEnabled(false);
		// Adds spacing plus 10 to the width, so the last icon also has room for its amount.
		this.setSize(this.getWidth() + spacing + 10, this.getHeight());
		this.setPosition(x, y);
	}

	
	private Bitmap getMoneyIcon(final byte moneyType){
		Bitmap image;
		switch (moneyType) {
		case 11:
			image = GameResourceCache.loadUiBitmap(184);
			break;
		case 12:
			image = GameResourceCache.loadUiBitmap(182);
			break;
		case 13:
			image = GameResourceCache.loadUiBitmap(183);
			break;
		default:
				image = null;
				Logger.log("异常。MoenyAdapter...获取货币icon异常。---moenyType = "+moneyType);
			break;
		}
		return image;
	}
	
	private int getMoneyValue(final byte moneyType){
		final PlayerData playerData = PlayerData.getInstance();
		int moneyValue;
		switch (moneyType) {
		case 11:
			moneyValue = playerData.getLimit();
			break;
		case 12:
			moneyValue = playerData.getBonus();
			break;
		case 13:
			moneyValue = playerData.getScore2();
			break;
		default:
			moneyValue = 0;
			Logger.log("异常。MoenyAdapter...getMoenyValue。---moenyType = "+moneyType);
			break;
		}
		return moneyValue;
	}
	
	/**
	 * Colour slot per type: 11 gives 0, 13 gives 1, 12 gives 2, and any other type gives -1.
	 */
	private byte getMoneyIndex(final byte moneyType){
		final byte index;
		switch (moneyType) {
		case 11:
			index = 0;
			break;
        case 12:
        	index = 2;
        	break;
        case 13:
        	index = 1;
        	break;
        default:
        	index = -1;
        	break;
		}
		return index;
	}
	
	@Override
	public void drawWithPaint(Canvas g, Paint paint) {
		super.drawWithPaint(g, paint);
		this.draw(g);
		
		Button2 button;
		int rX;
		int rY;
		int rW;
		int rH;
		byte moneyIndex;
		for (byte i=0; i < 3; i++) {
			button = moneyItems[i];
			rX = button.getScreenX();
			rY = button.getScreenY();
			rW = button.getWidth();
			rH = button.getHeight();
			moneyIndex = this.getMoneyIndex(moneyTypes[i]);
			// The amount starts 5 pixels right of the icon at its vertical centre, and is re-read
			// from PlayerData on every draw.
			GameUtils.drawText(g, GuideColors.font14,
					""+this.getMoneyValue(moneyTypes[i]),
					GuideColors.nextColor(moneyIndex),
					rX+rW+5,
					rY+(rH>>1),
					6);
		}
	}
	
	@Override
	public void destroy() {
		super.destroy();
		if(this.moneyItems != null){
			for (int i = 0; i < this.moneyItems.length; i++) {
				moneyItems[i] = null;
			}
			moneyItems = null;
		}
	}
}
