/*
 * Reward popup centred on screen, starting hidden. It lists reward names below a title, each drawn
 * in its paired colour. update polls both buttons each frame and hides the dialog when either is
 * pressed. Callers pass names and colours through setItems.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.zalrovik.game.main.GameActivity;

public class RewardDialog2 extends ToastPanel{
	private Button2 leftButton;
	private Button2 rightButton;
	
	private String[] names;
	private int[] colors;

	public RewardDialog2() {
		super(GameActivity.getScreenWidth() >> 1, GameActivity.getScreenHeight() >> 1, 300, 300);
		Bitmap item3 = GameResourceCache.loadUiBitmap(59);
		setZAnchor(3);
		setStateFlag((byte)(1 << 0 | 1 << 3 | 1 << 5));
		setBitmaps(new Bitmap[] { 
				item3, null,
				GameResourceCache.loadUiBitmap(95),
				GameResourceCache.loadUiBitmap(157),
				GameResourceCache.loadUiBitmap(171)
		});
		setVisible(false);
		setText(LanguageStrings.getString((short)496));
		// The left button sits near the right edge at half the header bitmap's height. The
		// bordered list layout is added hidden.
		this.leftButton = new Button2(getWidth()-2,item3.getHeight()>>1);
		leftButton.setImages(GameResourceCache.loadUiBitmap(57), GameResourceCache.loadUiBitmap(58));
		leftButton.setZAnchor(10);
		addComponent(leftButton);
		ContainerLayout layout = new ContainerLayout(getWidth() >> 1, item3.getHeight() + 10, getWidth() - 20, 195);
		layout.setZAnchor(17);
		layout.setStateFlag((byte)(1 << 2 | 1 << 4));
		layout.setColors(new int[]{ 0xff000842, 0xff063289 });
		layout.setVisible(false);
		addSubLayout(layout);
		rightButton = new Button2(getWidth() >> 1, getHeight() - 5);
		rightButton.setImages(GameResourceCache.loadUiBitmap(110), GameResourceCache.loadUiBitmap(111));
		rightButton.setZAnchor(33);
		rightButton.setText(LanguageStrings.getString((short)63));
		addComponent(rightButton);
	}
	@Override
	public void drawWithPaint(Canvas b, Paint s) {
		super.drawWithPaint(b, s);
		int posx = getScreenX();
		int posy = getScreenY();
		int width = getWidth();
		// Nothing is drawn until both arrays are set. colors must be at least as long as names,
		// because each line reads colors with the same index.
		if(names == null || colors == null)
			return;
		for(int i = 0; i<names.length; i++) {
			GameUtils.drawText(b, GuideColors.font18, 
					names[i], colors[i], posx+(width>>1), 
					posy+70+(i * (GuideColors.font18.getLineHeight() + 5)), 17);
		}
	}
	public void setItems(String[] names, int[] colors) {
		this.names = names;
		this.colors = colors;
	}
	@Override
	public void update() {
		super.update();
		if((leftButton != null && leftButton.isPressed()) || 
		   (rightButton != null && rightButton.isPressed())) {
			hide();
		}
	}
	@Override
	public void destroy() {
		super.destroy();
		leftButton = null;
		rightButton = null;
		names = null;
		colors = null;
	}

}
