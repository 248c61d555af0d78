/*
 * Builds a card for one match of the collection scene (scene 24). It has a title taken from that
 * scene's selected name, a top and a bottom name bar, and a middle text. The type argument picks
 * the font, the offsets and the bar bitmap. Types other than 1 and 2 keep zero offsets, font18,
 * and bars with no image and no height. The match's states choose each bar's text color, the
 * middle text and where the decoration is drawn. onAttach forwards clicks to listener3 only for a
 * missing, disabled or locked match.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

public class MatchCardView extends ListenableWidget {
	private ItemInfo5 match;
	private Bitmap decoration;
	private TextLabel topLabel;
	private TextLabel bottomLabel;
	private CollectionScene cardFrame;
	private TextLabel titleLabel;
	private boolean leftWon;
	private int rowHeight;

	public MatchCardView(ItemInfo5 match, int width, int height, byte type) {
		this.setWidth(width);
		this.setHeight(height);
		this.setStateFlag((byte)35);
		this.setImage0(GameResourceCache.loadUiBitmap(564));
		this.setId(1);
		this.setListener(this);
		this.cardFrame = (CollectionScene)SceneManager.getInstance().getScene((byte)24);
		this.match = match;
		int topTitleY = 0;
		Bitmap bmp = null;
		TextFont fnt = GuideColors.font18;
		int ofsY = 0;
		int topOfsY = 0;
		int infoOfsY = 0;
		// For type 1: title at y 10, bottom bar 10 px above the bottom edge, and middle text 12 px
		// below center, in font20. Type 2 uses 5, 5 and 10 with font18, and raises the top bar by
		// 2 px.
		if(type == 1) {
			topTitleY = 10;
			fnt = GuideColors.font20;
			ofsY = 10;
			topOfsY = 0;
			infoOfsY = 12;
			bmp = GameResourceCache.loadUiBitmap(562);
		} else if(type == 2) {
			topTitleY = 5;
			fnt = GuideColors.font18;
			ofsY = 5;
			topOfsY = -2;
			infoOfsY = 10;
			bmp = GameResourceCache.loadUiBitmap(578);
		}
		// A third of the width, used in drawWithPaint as the inward offset for the names from the
		// bars' edges.
		this.rowHeight = this.getWidth() / 3;
		this.titleLabel = new TextLabel(this.getWidth() >> 1, topTitleY);
		this.titleLabel.setZAnchor(17);
		this.titleLabel.setTextAndFont(this.cardFrame.getSelectedName(), fnt);
		this.titleLabel.setColor(-16777216);
		this.titleLabel.setVisible(false);
		this.addComponent(this.titleLabel);
		int topColor;
		// The top bar text is -1 (white) when the match is ready, otherwise -7829368. The bottom
		// bar follows isSelected the same way.
		if(match.isReady()) {
			topColor = -1;
		} else {
			topColor = -7829368;
		}

		this.topLabel = new TextLabel(this.getWidth() >> 1, topOfsY + this.titleLabel.getBottom(), this.getWidth() - 10, bmp != null ? bmp.getHeight() : 0);
		this.topLabel.setZAnchor(17);
		this.topLabel.setStateFlag((byte)6);
		this.topLabel.setImage0(bmp);
		this.topLabel.setColor(topColor);
		this.topLabel.setAlignFlags(10);
		this.topLabel.setVisible(false);
		this.addComponent(this.topLabel);
		int bottomColor;
		if(match.isSelected()) {
			bottomColor = -1;
		} else {
			bottomColor = -7829368;
		}

		this.bottomLabel = new TextLabel(this.getWidth() >> 1, this.getHeight() - ofsY, this.getWidth() - 10, bmp != null ? bmp.getHeight() : 0);
		this.bottomLabel.setZAnchor(33);
		this.bottomLabel.setStateFlag((byte)6);
		this.bottomLabel.setImage0(bmp);
		this.bottomLabel.setColor(bottomColor);
		this.bottomLabel.setAlignFlags(6);
		this.bottomLabel.setVisible(false);
		this.addComponent(this.bottomLabel);
		String middleText = "";
		// A disabled match shows "kind : position". A locked one shows "VS". Otherwise string 905
		// appears, and leftWon is set, only when either name exists, and the text stays empty when
		// neither does.
		if(!match.isDisabled()) {
			if(match.isLocked()) {
				middleText = "VS";
				this.leftWon = false;
			} else if(match.getName() != null || match.getDescription() != null) {
				middleText = LanguageStrings.getString((short)905);
				this.leftWon = true;
			}
		} else {
			middleText = (int)match.getKind() + " : " + (int)match.getPosition();
		}

		TextLabel info = new TextLabel(this.getWidth() >> 1, infoOfsY + (this.getHeight() >> 1));
		info.setZAnchor(3);
		info.setTextAndFont(middleText, fnt);
		info.setColor(-16736023);
		info.setVisible(false);
		this.addComponent(info);
		this.decoration = GameResourceCache.loadUiBitmap(549);
	}

	public ItemInfo5 getMatch() {
		return this.match;
	}

	@Override
	public void onAttach(UiElement child) {
		super.onAttach(child);
		if((this.match == null || this.match.isDisabled() || this.match.isLocked()) && this.listener3 != null) {
			this.listener3.onResult(this, child, child.getId());
		}

	}

	@Override
	public void drawWithPaint(Canvas canvas, Paint paint) {
		super.drawWithPaint(canvas, paint);
		this.draw(canvas);
		int x = this.getScreenX();
		int y = this.getScreenY();
		TextFont fnt = GuideColors.font16;
		String topText = this.match.getName();
		int startX = this.topLabel.getScreenX() + this.rowHeight;
		int startY = this.topLabel.getScreenY() + (this.topLabel.getHeight() >> 1);
		GameUtils.drawText(canvas, fnt, topText, -1, startX, startY, 6);
		fnt = GuideColors.font16;
		String bottomText = this.match.getDescription();
		startX = this.bottomLabel.getScreenX() + this.bottomLabel.getWidth() - this.rowHeight;
		startY = this.bottomLabel.getScreenY() + (this.bottomLabel.getHeight() >> 1);
		GameUtils.drawText(canvas, fnt, bottomText, -1, startX, startY, 10);
		// Ready takes precedence: the decoration goes beside the top bar then, and beside the
		// bottom bar only when the match is selected but not ready.
		if(this.match.isReady()) {
			GameUtils.drawBitmapAnchored(canvas, paint, this.decoration, this.topLabel.getScreenX() - 5, this.topLabel.getScreenY() + this.topLabel.getHeight(), 36);
		} else if(this.match.isSelected()) {
			GameUtils.drawBitmapAnchored(canvas, paint, this.decoration, this.bottomLabel.getScreenX() + this.bottomLabel.getWidth() + 5, this.bottomLabel.getScreenY() + this.bottomLabel.getHeight(), 40);
		}

	}

	public void setTitleText(String text) {
		if(this.titleLabel != null) {
			this.titleLabel.setText(text);
		}

	}

	/**
	 * Returns the flag set in the constructor when the middle text became string 905.
	 */
	public boolean releaseResources() {
		return this.leftWon;
	}

	@Override
	public void destroy() {
		super.destroy();
		this.match = null;
		this.cardFrame = null;
		this.topLabel = null;
		this.bottomLabel = null;
		this.titleLabel = null;
		this.decoration = null;
	}
}
