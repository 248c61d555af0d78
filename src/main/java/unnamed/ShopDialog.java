/*
 * Shows a player's court: setPlayer feeds the player's tactic and layer into the court list and
 * uses the caption as the heading, while drawWithPaint writes a one-line summary of coin, tactic
 * title and description, tag and kind. Tapping a hero card on the court fills the shared
 * BallHeroPacketCodec with that hero, the player and the owner id and sends a request. The dialog
 * listens to its own court list through onResult.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.zalrovik.game.main.GameActivity;

public class ShopDialog extends ToastPanel implements
		ResultCallback {
	private ListEntry player;
	private Button2 closeButton;
	private BallTeamCourtAdapter listView;

	public ShopDialog() {
		super(GameActivity.getDesignWidth() >> 1,
				GameActivity.getDesignHeight() >> 1, 700, 380);
		final Bitmap bitmapBackground = GameResourceCache.loadUiBitmap(59);
		this.setStateFlag((byte) 49);
		final Bitmap bitmap2 = GameResourceCache.loadUiBitmap(95);
		final Bitmap bitmap3 = GameResourceCache.loadUiBitmap(157);
		final Bitmap bitmap4 = GameResourceCache.loadUiBitmap(171);
		final Bitmap bitmap5 = GameResourceCache.loadUiBitmap(492);
		this.setBitmaps(new Bitmap[] { bitmapBackground, null, bitmap2,
				bitmap3, bitmap4, bitmap5 });
		this.setZAnchor(3);
		this.setVisible(false);
		// 关闭按钮
		this.closeButton = new Button2(this.getWidth() - 2,
				bitmapBackground.getHeight() >> 1);
		this.closeButton.setImages(GameResourceCache.loadUiBitmap(57),
				GameResourceCache.loadUiBitmap(58));
		this.closeButton.setZAnchor(10);
		this.addComponent(this.closeButton);
		this.listView = new BallTeamCourtAdapter();
		this.listView.setPosition(this.getWidth() >> 1,
				this.getHeight() - 20);
		this.listView.setZAnchor(33);
		// The dialog receives the court list's clicks itself through onResult.
		this.listView.setListener((ResultCallback) this);
		this.addSubLayout((ContainerLayout) this.listView);
	}

	public static final ShopDialog create(final ListEntry player) {
		final ShopDialog shopDialog = new ShopDialog();
		shopDialog.setPlayer(player);
		// Each created dialog gets a new ShopDialogListener.
		shopDialog.setListener(new ShopDialogListener());
		shopDialog.show();
		return shopDialog;
	}

	public ListEntry getPlayer() {
		return this.player;
	}

	@Override
	public void onResult(final ListenableWidget layout, final UiElement component,
			final int n) {
		// Taps on anything but a hero card in the court list are ignored.
		if (layout instanceof BallTeamCourtAdapter && component instanceof HeroCard2) {
			final BallHero ballHero = ((HeroCard2) component).getHero();
			// A card without a hero stops with this exception rather than sending an empty
			// request.
			if (ballHero == null) {
				throw new NullPointerException("异常。点击球场上球员对象为null...");
			}
			final BallHeroPacketCodec codec = BallHeroPacketCodec.getInstance();
			codec.setCurrentHero(ballHero);
			codec.setBallContext(this.getPlayer());
			codec.setPlayerView(this.getPlayer().getOwnerId(), (byte) 2);
			codec.setModeId((byte) 8);
			GameSocket.getInstance()
					.sendCommandWithParam((byte) 9, (byte) 6, (byte) 64);

		}
	}

	@Override
	public void drawWithPaint(final Canvas canvas, final Paint paint) {
		super.drawWithPaint(canvas, paint);
		// Without a player only the base panel is drawn.
		if (this.player != null) {
			this.draw(canvas);
			final int screenX = this.getScreenX();
			final int screenY = this.getScreenY();
			final TextFont textFont = GuideColors.font20;
			final BuildGroupPanel callback = this.player.getCallback();
			
			// The summary is drawn 20 right and 50 below the dialog's corner; kind is cast to int
			// so it prints as a number.
			GameUtils.drawText(
					canvas,
					textFont,
					LanguageStrings.getString((short) 620)
							+ this.player.getCoin()
							+ LanguageStrings.getString((short) 621)
							+ callback.getTitle() + "   "
							+ callback.getDescription()
							+ LanguageStrings.getString((short) 622)
							+ this.player.getTag() + "   "
							+ (int) this.player.getKind()
							+ LanguageStrings.getString((short) 135),
					-16773805, screenX + 20, screenY + 50, 20);
		}
	}

	public void setPlayer(final ListEntry player) {
		this.player = player;
		// A null player is stored but leaves the court list and heading as they were.
		if (this.player != null) {
			this.listView.setTactic(player.getCallback());
			this.listView.clampScrollX(player.getLayer());
			this.setText(player.getCaption());
		}
	}

	@Override
	public void update() {
		super.update();
		if (this.closeButton != null && this.closeButton.isPressed()) {
			this.hide();
		}
	}

	@Override
	public void destroy() {
		// Fields are nulled after the base destroy, so the close check in update does nothing
		// afterwards.
		super.destroy();
		this.closeButton = null;
		this.listView = null;
		this.player = null;
	}
}
