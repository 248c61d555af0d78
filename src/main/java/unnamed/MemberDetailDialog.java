/*
 * Popup that describes another player's avatar. The constructor builds the frame, an inner panel,
 * a close button and the bottom action button (through showMessage). showDetail() fills the panel
 * with labels and sets two flags: sameTeam when the avatar's owner id equals the local one, and
 * ownedByMe when its getCountdownTotal() equals it. It also sets the action button's label and
 * touchability. drawWithPaint() adds one line below the panel that depends on sameTeam. update()
 * hides the dialog on either button; the action button also reports 0 to listener4 only when
 * neither flag is set.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.zalrovik.game.main.GameActivity;

public class MemberDetailDialog extends ToastPanel {
	private ContainerLayout panel;
	private Bitmap frameImage;
	private Button2 closeButton;
	private TextFont textPaint;
	private PlayerAvatar detail;
	private Button2 messageLabel;
	/**
	 * Both flags start false and are set only by showDetail(). drawWithPaint reads detail only
	 * when sameTeam is true, so before showDetail it draws the fixed string.
	 */
	private boolean sameTeam;
	private boolean ownedByMe;
	private Button2 avatar;
	private Bitmap background6;

	public MemberDetailDialog() {
		super(GameActivity.getDesignWidth() >> 1, GameActivity.getDesignHeight() >> 1, 410, 320);
		setZAnchor(3);
		setVisible(false);
		setStateFlag((byte) 41);
		frameImage = GameResourceCache.loadUiBitmap(59);
		setBitmaps(new Bitmap[] { frameImage, null, GameResourceCache.loadUiBitmap(95), GameResourceCache.loadUiBitmap(157), GameResourceCache.loadUiBitmap(171) });
		setOffset(4, 4);
		setLayerA(2);
		sameTeam = false;
		ownedByMe = false;
		panel = new ContainerLayout(10, 55, getWidth() - 20, 160);
		panel.setVisible(false);
		panel.setStateFlag((byte) 20);
		panel.setColors(new int[] { -16709311, -16756321 });
		panel.setOffset(2, 2);
		panel.setLayerA(1);
		addSubLayout(panel);
		closeButton = new Button2(getWidth() - 2, frameImage.getHeight() >> 1);
		closeButton.setImages(GameResourceCache.loadUiBitmap(57), GameResourceCache.loadUiBitmap(58));
		closeButton.setZAnchor(10);
		addComponent(closeButton);
		// Creates messageLabel now, so that showDetail() can relabel it without a null check.
		showMessage(LanguageStrings.getString((short) 63));
	}

	@Override
	public void drawWithPaint(Canvas canvas, Paint paint) {
		super.drawWithPaint(canvas, paint);
		draw(canvas);
		int baseX = getScreenX();
		getScreenY();
		getWidth();
		textPaint = GuideColors.font16;
		// The text line sits 20 px below the inner panel, in screen coordinates.
		int baseY = getScreenY() + panel.getBottom() + 20;
		String targetLabel = null;
		// When sameTeam is true, the line is built from the avatar's speed, dodge and crit between
		// fixed strings; otherwise it is string 559 alone.
		if (sameTeam) {
			targetLabel = LanguageStrings.getString((short) 556) + detail.getSpeed() + LanguageStrings.getString((short) 206) + detail.getDodge() + LanguageStrings.getString((short) 557) + detail.getCrit() + LanguageStrings.getString((short) 558);
		} else {
			targetLabel = LanguageStrings.getString((short) 559);
		}
		GameUtils.drawText(canvas, textPaint, targetLabel, -1, (getWidth() >> 1) + baseX, baseY, 17);
	}

	public void showDetail(PlayerAvatar info) {
		detail = info;
		PlayerData playerData = PlayerData.getInstance();
		// Both flags compare against the local PlayerData owner id; ownedByMe uses
		// getCountdownTotal() for the comparison.
		sameTeam = info.getOwnerId() == playerData.getOwnerId();
		ownedByMe = info.getCountdownTotal() == playerData.getOwnerId();
		setText(LanguageStrings.getString((short) 543));
		// The frame is at x 15, vertically centred in the panel. The avatar is centred on it
		// horizontally, at 5 px above the frame's bottom coordinate.
		Button2 frame = new Button2(15, panel.getHeight() >> 1);
		frame.setImage(GameResourceCache.loadUiBitmap(39));
		frame.setZAnchor(6);
		frame.setVisible(false);
		panel.addComponent(frame);
		int baseX = frame.getLocalX();
		int baseY = frame.getLocalY();
		int width = frame.getWidth();
		int height = frame.getHeight();
		avatar = new Button2(baseX + (width >> 1), baseY + height - 5);
		avatar.setImage(detail.getAvatarBitmap());
		avatar.setZAnchor(33);
		avatar.setVisible(false);
		panel.addComponent(avatar);
		// Each following label starts at the previous one's getBottom(), so they stack in order.
		// All share speedLabel's x, which is 20 px right of the frame.
		TextLabel speedLabel = new TextLabel(frame.getRight() + 20, 10);
		speedLabel.setVisible(false);
		// getVip() is cast to int so it prints as a whole number.
		speedLabel.setTextAndFont(LanguageStrings.getString((short) 544) + info.getLevel() + LanguageStrings.getString((short) 545) + (int) info.getVip(), GuideColors.font18);
		speedLabel.setColors(-5065290, -12828056);
		panel.addComponent(speedLabel);
		TextLabel ownerLabel = new TextLabel(speedLabel.getLocalX(), speedLabel.getBottom());
		ownerLabel.setVisible(false);
		ownerLabel.setText(LanguageStrings.getString((short) 546) + info.getPlayerName());
		ownerLabel.setColors(-5065290, -12828056);
		panel.addComponent(ownerLabel);
		TextLabel guildLabel = new TextLabel(speedLabel.getLocalX(), ownerLabel.getBottom());
		guildLabel.setVisible(false);
		// The tier is used directly as an index, so a value outside ItemInfo7.names throws.
		guildLabel.setText(LanguageStrings.getString((short) 547) + ItemInfo7.names[info.getTier()]);
		guildLabel.setColors(-5065290, -12828056);
		panel.addComponent(guildLabel);
		TextLabel scoreLabel = new TextLabel(speedLabel.getLocalX(), guildLabel.getBottom());
		scoreLabel.setVisible(false);
		// The heading is string 548 for the same team and 549 otherwise, followed by
		// attack/defense, e.g. "120/80".
		scoreLabel.setText((sameTeam ? LanguageStrings.getString((short) 548) : LanguageStrings.getString((short) 549)) + info.getAttack() + "/" + info.getDefense());
		scoreLabel.setColors(-5065290, -12828056);
		panel.addComponent(scoreLabel);
		TextLabel realCooldownLabel = new TextLabel(speedLabel.getLocalX(), scoreLabel.getBottom());
		realCooldownLabel.setVisible(false);
		// Splits the remaining seconds into minutes and seconds: 125 gives 2 and 5. Integer
		// division truncates toward zero, so -65 gives -1 and -5.
		int remaining = info.getBattleCount() - info.getCountdown();
		int minutes = remaining / 60;
		int seconds = remaining % 60;
		realCooldownLabel.setText(LanguageStrings.getString((short) 375) + minutes + LanguageStrings.getString((short) 3) + seconds + LanguageStrings.getString((short) 550));
		realCooldownLabel.setColors(-5065290, -12828056);
		panel.addComponent(realCooldownLabel);
		TextLabel msgLabel = new TextLabel(speedLabel.getLocalX(), realCooldownLabel.getBottom());
		msgLabel.setVisible(false);
		msgLabel.setText(LanguageStrings.getString((short) 551) + info.getMotto() + "\r");
		msgLabel.setElementStyle(0, -5065290, -12828056);
		// The second style element gets a different first colour when getCountdownTotal() is
		// positive.
		if (info.getCountdownTotal() <= 0) {
			msgLabel.setElementStyle(1, -5065290, -12828056);
		} else {
			msgLabel.setElementStyle(1, -16711936, -12828056);
		}
		panel.addComponent(msgLabel);
		TextLabel msgLabel2 = new TextLabel(speedLabel.getLocalX(), msgLabel.getBottom());
		msgLabel2.setVisible(false);
		msgLabel2.setText(LanguageStrings.getString((short) 552) + info.getCamp() + LanguageStrings.getString((short) 553) + info.getMaxHp() + LanguageStrings.getString((short) 554));
		msgLabel2.setElementStyle(0, -5065290, -12828056);
		msgLabel2.setElementStyle(1, -16132860, -12828056);
		panel.addComponent(msgLabel2);
		// The label is 63 when sameTeam or ownedByMe is true, and 555 otherwise; update() notifies
		// the listener only in the second case.
		if (sameTeam || ownedByMe) {
			messageLabel.setLabel(LanguageStrings.getString((short) 63));
		} else {
			messageLabel.setLabel(LanguageStrings.getString((short) 555));
		}
		// detailA is true when attack is below defense. Either it or one of the flags makes the
		// button touchable before the scene check below.
		boolean detailA = info.getAttack() < info.getDefense();
		GuildData guildScene = (GuildData) SceneManager.getInstance().getScene((byte) 3);
		// Scene 3 is cast to GuildData. The result is true only when its type equals the current
		// scene's type and isTravelMode() holds.
		boolean isMyGuild = guildScene.getType() == SceneManager.getInstance().getCurrentScene().getType() && guildScene.isTravelMode();
		if (detailA || sameTeam || ownedByMe) {
			messageLabel.setTouchable(true);
		} else {
			messageLabel.setTouchable(false);
		}
		// Runs after the check above so it overrides it: unless scene 3 is the current scene and
		// shows its travel map, the button is never touchable.
		if (isMyGuild == false) {
			messageLabel.setTouchable(false);
		}
	}

	@Override
	public void update() {
		super.update();
		// Close is checked first. A pressed action button always hides the dialog, whether or not
		// the listener is called.
		if (closeButton != null && closeButton.isPressed()) {
			hide();
		} else if (messageLabel != null && messageLabel.isPressed()) {
			if (!sameTeam && !ownedByMe && listener4 != null) {
				listener4.onClick(this, 0);
			}
			hide();
		}
	}

	/**
	 * Builds the button once and relabels it on every call. The parent check keeps repeated calls
	 * from adding it twice.
	 */
	public void showMessage(String label) {
		if (messageLabel == null) {
			Bitmap normalBitmap = GameResourceCache.loadUiBitmap(103);
			Bitmap pressedBitmap = GameResourceCache.loadUiBitmap(104);
			messageLabel = new Button2(getWidth() >> 1, getHeight() - 20);
			messageLabel.setZAnchor(33);
			messageLabel.setImages(normalBitmap, pressedBitmap);
			messageLabel.setTextColor(-1);
			messageLabel.setFont(GuideColors.font20);
		}
		messageLabel.setLabel(label);
		if (messageLabel.getParent() == null) {
			addComponent(messageLabel);
		}
	}

	@Override
	public void destroy() {
		super.destroy();
		panel = null;
		closeButton = null;
		messageLabel = null;
		detail = null;
		avatar = null;
		frameImage = null;
		textPaint = null;
		if (background6 != null) {
			background6.recycle();
			background6 = null;
		}
	}
}
