/*
 * Shows the details of one BallHero in a fixed-width panel: a background image, an icon button on
 * the left or right edge, and text rows for name, quality, rating and endurance beside the icon.
 * The constructor builds the panel hidden, with the icon inactive. setCar then assigns the hero
 * and switches the icon's image and active state. drawWithPaint renders the hero's rows, picture,
 * stars and level each frame, and draws nothing beyond the background while car is null. When the
 * element passed to onAttach is the icon, the panel reports result 100 to listener3.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Region;

public class CarInfoPanel extends ListenableWidget {
	private Button2 icon;
	/**
	 * Selects the layout: 0 puts the icon at the left edge and the text to its right, 1 puts the
	 * icon at the right edge and the text from the panel's left; the constructor and drawWithPaint
	 * handle only these two values.
	 */
	private byte side;
	public BallHero car;
	
	public CarInfoPanel(byte side) {
		Bitmap bufferBitmap = GameResourceCache.loadUiBitmap(636);
		// Width is fixed at 220 and the height follows the background bitmap.
		this.setSize(220, bufferBitmap.getHeight());
		this.setVisible(false);
		this.setStateFlag((byte)6);
		this.setImage0(bufferBitmap);
		
		this.side = side;
		
		Bitmap iconBitmap = GameResourceCache.loadUiBitmap(637);
		switch (side) {
			case 0:
				// Icon sits 4 px in from the left and at the vertical middle, e.g. a background 80
				// px high gives y 40.
				this.icon = new Button2(4, bufferBitmap.getHeight() >> 1);
				this.icon.setImage(iconBitmap);
				this.icon.setZAnchor(6);
				addComponent(this.icon);
				break;
			case 1:
				// Mirror of the left case: with width 220 the icon's x is 216.
				this.icon = new Button2(this.getWidth() - 4, bufferBitmap.getHeight() >> 1);
				this.icon.setImage(iconBitmap);
				this.icon.setZAnchor(10);
				addComponent(this.icon);
				break;
		}
		
		// The panel listens to its own icon, and the icon stays inactive until setCar supplies a
		// hero.
		this.icon.setListener((ActorListener)this);
		this.icon.setActive(false);
	}
	
	public BallHero getCar() {
		return car;
	}
	
	@Override
	public void onAttach(UiElement newParent) {
		super.onAttach(newParent);
		
		if (newParent == this.icon) {
			if (this.listener3 != null) {
				this.listener3.onResult(this, newParent, 100);
			}
		}
	}
	
	@Override
	public void drawWithPaint(Canvas canvas, Paint osg) {
		super.drawWithPaint(canvas, osg);
		if (this.car == null) {
			return;
		}
		draw(canvas);
		
		byte localStars = 0;
		int screenX = this.getScreenX();
		int fontSize = getScreenY();
		TextFont font = GuideColors.font16;
		// Text column x: 10 px past the icon's right edge on side 0, or 10 px in from the panel's
		// left on side 1.
		switch (this.side) {
			case 0:
				screenX = this.icon.getScreenX() + this.icon.getWidth() + 10;
				break;
			case 1:
				screenX = this.getScreenX() + 10;
				break;
		}

		// The value from getQualityColor is the colour argument for the name text below.
		int nameWidth = this.car.getQualityColor();
		// fontSize holds the y of the current text row: it starts 6 px below the panel top and
		// grows by one line height after each row.
		fontSize = fontSize + 6;
		
		GameUtils.drawText(canvas, font, this.car.getName(), nameWidth, screenX + 5, fontSize, 20);
		fontSize = fontSize + font.getLineHeight() + 0;
		
		String label = LanguageStrings.getString((short)102);
		int labelWidth = font.stringWidth(label);
		GameUtils.drawText(canvas, font, label, 0xFF40D0FF, screenX, fontSize, 20);
		GameUtils.drawText(canvas, font, this.car.getQualityNameText(), 0xFFFFFFFF, screenX + labelWidth, fontSize, 20);
		fontSize = fontSize + font.getLineHeight() + 0;
		
		label = LanguageStrings.getString((short)108);
		labelWidth = font.stringWidth(label);
		GameUtils.drawText(canvas, font, label, 0xFF40D0FF, screenX, fontSize, 20);
		
		int color = 0xFFFFFFFF;
		short rating = this.car.getRating();
		String text2 = rating + "";
		// Rating is compared with 100: 95 is drawn red as "95 ↓", 105 green as "105 ↑", and
		// exactly 100 white with no arrow.
		if (rating < 100) {
			color = 0xFFFF0000;
			text2 = rating + " \u2193";
		} else if (rating > 100) {
			color = 0xFF00FF00;
			text2 = rating + " \u2191";
		}
		GameUtils.drawText(canvas, font, text2, color, screenX + labelWidth, fontSize, 20);
		fontSize = fontSize + font.getLineHeight() + 0;
		
		label = LanguageStrings.getString((short)109);
		labelWidth = font.stringWidth(label);
		GameUtils.drawText(canvas, font, label, 0xFF40D0FF, screenX, fontSize, 20);
		GameUtils.drawText(canvas, font, this.car.getEndurance() + "", 0xFFFFFFFF, screenX + labelWidth, fontSize, 20);
		// The two variables are reused from here on for the icon's screen x (fontSize) and y
		// (screenX).
		fontSize = this.icon.getScreenX();
		screenX = this.icon.getScreenY();
		int width = this.icon.getWidth();
		int height = this.icon.getHeight();
		// The current clip is saved so it can be restored after the clipped picture drawing below.
		Rect clipRect = canvas.getClipBounds();
		
		Bitmap bufferBitmap = this.car.getKickBitmap();
		if (bufferBitmap != null) {
			// The kick bitmap is centred on the icon's centre, and the clip is narrowed to its
			// bounds first.
			GameUtils.clipCanvas(canvas, fontSize + (width >> 1) - (bufferBitmap.getWidth() >> 1), screenX + (height >> 1) - (bufferBitmap.getHeight() >> 1), bufferBitmap.getWidth(), bufferBitmap.getHeight());
			GameUtils.drawBitmapAnchored(canvas, osg, bufferBitmap, fontSize + (width >> 1), screenX + (height >> 1), 3);
		}
		
		// The hero is clipped to the icon box minus its bottom 4 px and drawn 3 px right of the
		// icon's centre and 5 px below its top.
		GameUtils.clipCanvas(canvas, fontSize, screenX, width, height - 4);
		this.car.drawAt(canvas, osg, fontSize + (width >> 1) + 3, screenX + 5);
		
		// REPLACE restores the saved clip so the stars and level text are not cut off by the icon
		// clip.
		canvas.clipRect(clipRect, Region.Op.REPLACE);
		localStars = this.car.getStarCount();
		bufferBitmap = GameResourceCache.loadUiBitmap(742);
		// Centres the star row in the icon (the shift applies to the whole difference): icon 60
		// px, star 12 px, 3 stars gives an offset of (60 - 36) >> 1 = 12.
		int starX = fontSize + (width - bufferBitmap.getWidth() * localStars >> 1);
		
		for (int i = 0; i < localStars; i++) {
			GameUtils.drawBitmapAnchored(canvas, osg, bufferBitmap, starX, screenX + height - 2, 36);
			starX = starX + bufferBitmap.getWidth();
		}
		
		// The level label is drawn near the icon's top-right corner.
		GameUtils.drawOutlinedText(canvas, GuideColors.font14, "Lv" + this.car.getLevel(), fontSize + width - 2, screenX + 3, 0xFF280401, 0xFFFFED28, 24);
	}
	
	/**
	 * A null hero deactivates the icon; otherwise the icon gets the image for the hero's quality
	 * index and becomes active.
	 */
	public void setCar(BallHero car) {
		this.car = car;
		if (this.car == null) {
			this.icon.setActive(false);
		} else {
			this.icon.setImage(LineupPanel.loadIcon(car.getIndexForQuality()));
			this.icon.setActive(true);
		}
	}
	
	@Override
	public void destroy() {
		super.destroy();
		this.icon = null;
		this.car = null;
	}
}
