/*
 * Shows a panel centred on the design screen with a player's description, icon, a looping
 * animation and two buttons, and reports which button was pressed. update polls the buttons each
 * frame and reports 1 through listener4 for the ok button and 0 for the close button. Only the ok
 * button hides the panel itself. drawWithPaint recomputes the centre point on every frame, and
 * getCenterX and getCenterY return the values from the last draw. destroy also drops the cached
 * animation "100" that the constructor loaded.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.zalrovik.game.main.GameActivity;

public class ConfirmPanel extends ToastPanel {
	private Button2 okButton;
	private PlayerInfo dataSource;
	private int centerX;
	private int centerY;
	private Button2 closeButton;

	private AnimatedSprite titleLabel;
	private Bitmap background3;

	public ConfirmPanel(PlayerInfo dataSource) {
		// Shifting right by one halves the design size, so a design width of 800 places the
		// panel's anchor at x 400.
		super(GameActivity.getDesignWidth() >> 1,
				GameActivity.getDesignHeight() >> 1, 0, 0);

		setZAnchor(3);
		setImage(GameResourceCache.loadUiBitmap(891));
		this.dataSource = dataSource;

		// The ok button sits 2 px inside the right edge and 25 px from the top.
		okButton = new Button2(getWidth() - 2, 25);
		okButton.setImages(GameResourceCache
						.loadUiBitmap(57), GameResourceCache
						.loadUiBitmap(58));
		okButton.setZAnchor(10);
		addComponent(okButton);

		Bitmap background = GameResourceCache
				.loadUiBitmap(892);
		TextLabel text = new TextLabel(getWidth() >> 1, 145, background
				.getWidth(), background.getHeight());
		text.setZAnchor(17);
		text.setImage(background);
		text.setAlignFlags(3);
		text.setText(dataSource.getDescription());
		addComponent(text);

		closeButton = new Button2(getWidth() >> 1, getHeight() - 10);
		closeButton.setZAnchor(33);
		closeButton.setImages(GameResourceCache
				.loadUiBitmap(103), GameResourceCache
				.loadUiBitmap(104));
		closeButton.setLabel(LanguageStrings.getString((short) 63));
		addComponent(closeButton);

		titleLabel = new AnimatedSprite(GameResourceCache
				.loadAnAnimation("100"));
		// A repeat count of -1 is passed so the animation is restarted here and advanced by
		// update.
		titleLabel.setActionIndex(0);
		titleLabel.setRepeats(-1);
		titleLabel.restart();
		background3 = GameResourceCache
				.loadUiBitmap(893);
	}

	public PlayerInfo getDataSource() {
		return dataSource;
	}

	public Button2 getCloseButton() {
		return closeButton;
	}

	public int getCenterX() {
		return centerX;
	}

	@Override
	public void drawWithPaint(Canvas g, Paint p) {
		super.drawWithPaint(g, p);

		int x = getScreenX();
		int y = getScreenY();
		// Both centre values are derived from the current screen position on every draw. The
		// animation sits 100 px below the panel top, and the icon sits 40 px above the animation.
		centerX = x + (getWidth() >> 1);
		centerY = y + 100;
		GameUtils.drawBitmapAnchored(g, p, background3, centerX + 12, y + 1,
				17);

		if (titleLabel != null) {
			titleLabel.setPosition(centerX, centerY);
			titleLabel.draw(g, p);
		}

		Bitmap icon = dataSource.getIcon();
		GameUtils.drawBitmapAnchored(g, p, icon, centerX, centerY - 40,
				17);
	}

	@Override
	public void update() {
		super.update();
		// If both buttons are pressed in one frame, ok wins and close is not reported. Close
		// notifies the listener but leaves the panel visible.
		if (okButton != null && okButton.isPressed()) {
			if (listener4 != null) {
				listener4.onClick(this, 1);
			}
			hide();
		} else if (closeButton != null && closeButton.isPressed()) {
			if (listener4 != null) {
				listener4.onClick(this, 0);
			}
		}
		if (titleLabel != null) {
			titleLabel.update();
		}
	}

	/**
	 * Zero until the first draw, like getCenterX.
	 */
	public int getCenterY() {
		return centerY;
	}

	@Override
	public void destroy() {
		super.destroy();
		okButton = null;
		closeButton = null;
		this.dataSource = null;
		if (titleLabel != null) {
			titleLabel.release();
			titleLabel = null;
		}
		// The cache entry is released after the sprite, matching the loadAnAnimation("100") call
		// in the constructor.
		GameResourceCache.releaseAnAnimations("100");
		this.background3 = null;
	}
}
