/*
 * Builds and shows a dialog describing one BallHero: its avatar, name, quality and rating, then a
 * block of attribute rows chosen by the mode byte stored at construction. The static factories
 * create the dialog, set its bottom-button text and title for the mode, attach a click listener
 * for some modes and then show it. update hides the dialog when the close button is pressed, or
 * when the bottom button is pressed after reporting button id 2 to listener4, which is the id
 * ConfirmListener checks. destroy releases the hero only in mode 9, the mode createRefine uses.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Region;

import com.zalrovik.game.main.GameActivity;

/**
 * Dialog that shows one BallHero's details; which attribute rows are drawn depends on the mode it was
 * built with.
 */
public class PlayerInfoDialog4 extends ToastPanel implements UiConstants {

	/**
	 * The hero whose data is drawn; while it is null, drawWithPaint adds nothing to the frame
	 * drawn by the superclass.
	 */
	private BallHero player;
	private Button2 closeButton;
	/**
	 * The bottom button, created lazily by showMessage; it is null until the first call.
	 */
	private Button2 messageLabel;
	private ContainerLayout infoPanel;
	/**
	 * Selects the attribute rows in drawWithPaint: modes 0, 1 and 5 to 9 show the combat rows,
	 * modes 2 to 4 the skill rows, and other modes none. It also decides whether destroy releases
	 * the hero.
	 */
	private byte mode;

	public PlayerInfoDialog4(byte mode, BallHero shower) {
		// The dialog is anchored on the centre of the design area. The close button sits at its
		// right edge, vertically centred in the title bitmap's height.
		super(GameActivity.getDesignWidth() >> 1,
				GameActivity.getDesignHeight() >> 1, 320, 290);
		Bitmap bitmap = GameResourceCache.loadUiBitmap(59);
		setZAnchor(3);
		setStateFlag((byte) 41);
		setBitmaps(new Bitmap[] {
				bitmap,
				null,
				GameResourceCache.loadUiBitmap(95),
				GameResourceCache.loadUiBitmap(157),
				GameResourceCache.loadUiBitmap(171) });
		setVisible(false);
		closeButton = new Button2(getWidth() - 2, bitmap.getHeight() >> 1);
		closeButton.setImages(GameResourceCache.loadUiBitmap(57),
				GameResourceCache.loadUiBitmap(58));
		closeButton.setZAnchor(10);
		addComponent(closeButton);
		Bitmap bm = GameResourceCache.loadUiBitmap(200);
		// The info panel starts 40 px below the title image height and is inset 4 px from each
		// side.
		infoPanel = new ContainerLayout(4, IMAGE_59_HEIGHT + 40, getWidth() - 8,
				bm.getHeight());
		infoPanel.setStateFlag((byte) (6));
		infoPanel.setImage0(bm);
		infoPanel.setVisible(false);
		addSubLayout(infoPanel);
		this.mode = mode;
		setPlayer(shower);
	}

	public static PlayerInfoDialog4 createForMode(byte mode, BallHero shower) {
		PlayerInfoDialog4 dlg = new PlayerInfoDialog4(mode, shower);
		// showMessage must run first: it creates messageLabel, and case 5 below calls
		// getMessageLabel(), which returns null until then.
		dlg.showMessage(LanguageStrings.getString((short) 63));
		// Modes 1, 5, 6 and 8 set a title. Modes 5 and 6 also replace the button text through a
		// second showMessage, which reuses the same button, and attach their listener; the other
		// modes attach none here.
		switch (mode) {
		case 1:
			dlg.setText(LanguageStrings.getString((short) 261));
			break;
		case 5:
			dlg.setText(LanguageStrings.getString((short) 252));
			dlg.showMessage(LanguageStrings.getString((short) 262));
			// Mode 5 passes the hero's mood to the button's layer C, so shower must not be null in
			// this mode.
			dlg.getMessageLabel().setLayerC(shower.getMood());
			dlg.setListener(new AttributeListener());
			break;
		case 6:
			dlg.setText(LanguageStrings.getString((short) 252));
			dlg.showMessage(LanguageStrings.getString((short) 263));
			dlg.setListener(new ChangeListener());
			break;
		case 8:
			dlg.setText(LanguageStrings.getString((short) 252));
			break;
		default:
			break;
		}
		dlg.show();
		return dlg;
	}

	public static PlayerInfoDialog4 createRefine(BallHero ball) {
		PlayerInfoDialog4 dlg = new PlayerInfoDialog4((byte)9, ball);
		// Because the mode is 9, destroy calls release on ball.
		dlg.showMessage("\u9009\u62e9\u63d0\u70bc");
		dlg.setText("\u63d0\u70bc\u7403\u5458");
		dlg.setListener(new ConfirmListener());
		dlg.show();
		return dlg;
	}

	private void setPlayer(BallHero shower) {
		player = shower;
	}

	/**
	 * Only returns the shown player.
	 */
	final BallHero getHero() {
		return player;
	}

	public Button2 getMessageLabel() {
		return messageLabel;
	}

	@Override
	public void drawWithPaint(Canvas g, Paint paint) {
		super.drawWithPaint(g, paint);
		if (player != null) {
			draw(g);
			// The clip is widened to the whole design area so the avatar is not cut at the dialog
			// bounds, then the saved clip is put back with REPLACE so that the text after it is
			// clipped as before.
			int px = getScreenX() + 10;
			int py = getScreenY();
			int w = getWidth();
			Rect clip = g.getClipBounds();
			GameUtils.clipCanvas(g, 0, 0, GameActivity.getDesignWidth(),
					GameActivity.getDesignHeight());
			player.drawAvatar(g, paint, px + 45, py + 30);
			g.clipRect(clip, Region.Op.REPLACE);
			// The text column starts 115 px right of the dialog's left edge and is w = width - 115
			// wide, with the name centred in it; for width 320, w is 205 and the name centre is
			// 102 px into the column.
			px += 105;
			py += IMAGE_59_HEIGHT;
			w -= 115;
			GameUtils.drawText(g, GuideColors.font20, player.getName(),
					player.getQualityColor(), px + (w >> 1), py + 20, 3);
			TextFont font = GuideColors.font16;
			String s = LanguageStrings.getString((short) 102);
			int lw = font.stringWidth(s);
			py += 40;
			// The quality label is drawn 10 px left of the column and the rating pair 110 px to
			// the right of it. Each value is placed just after the measured width of its label.
			GameUtils.drawText(g, font, s, 0xFF0A2F8C, px - 10, py + 12, 6);
			GameUtils.drawText(g, font, player.getQualityNameText(), 0xFF000000, px
					+ lw - 10, py + 12, 6);
			s = LanguageStrings.getString((short) 104);
			lw = font.stringWidth(s);
			GameUtils.drawText(g, font, s, 0xFF0A2F8C, px + 100 + 10, py + 12, 6);
			GameUtils.drawText(g, font, "" + (int) (player.getRating()),
					0xFF000000, px + lw + 100 + 10, py + 12, 6);
			// The attribute rows shown depend on the dialog mode
			switch (mode) {
			case 0:
			case 1:
			case 5:
			case 6:
			case 7:
			case 8:
			case 9:
				// Rows step down by the font's line height plus 3, and the second item of a paired
				// row starts 90 px to the right.
				py += 28;
				s = LanguageStrings.getString((short) 105);
				lw = font.stringWidth(s);
				int cy = font.getLineHeight();
				GameUtils.drawText(g, font, s, 0xFF48A5D9, px, py, 20);
				GameUtils.drawText(g, font, "" + player.getAttackCount(),
						0xFFFFFFFF, px + lw, py, 20);
				s = LanguageStrings.getString((short) 107);
				GameUtils.drawText(g, font, s, 0xFF48A5D9, px + 90, py, 20);
				lw = font.stringWidth(s);
				GameUtils.drawText(g, font, "" + player.getDefenseCount(),
						0xFFFFFFFF, px + 90 + lw, py, 20);
				py += cy + 3;
				s = LanguageStrings.getString((short) 103);
				lw = font.stringWidth(s);
				cy = font.getLineHeight();
				GameUtils.drawText(g, font, s, 0xFF48A5D9, px, py, 20);
				GameUtils.drawText(g, font, "" + player.getLevel(),
						0xFFFFFFFF, px + lw, py, 20);
				s = LanguageStrings.getString((short) 256);
				GameUtils.drawText(g, font, s, 0xFF48A5D9, px + 90, py, 20);
				lw = font.stringWidth(s);
				GameUtils.drawText(g, font, (int) (player.getEnergy()) + "%",
						0xFFFFFFFF, px + 90 + lw, py, 20);
				py += cy + 3;
				s = LanguageStrings.getString((short) 257);
				lw = font.stringWidth(s);
				cy = font.getLineHeight();
				GameUtils.drawText(g, font, s, 0xFF48A5D9, px, py, 20);
				GameUtils.drawText(g, font, "" + player.getEndurance(),
						0xFFFFFFFF, px + lw, py, 20);
				py += cy + 3;
				s = LanguageStrings.getString((short) 258);
				lw = font.stringWidth(s);
				cy = font.getLineHeight();
				GameUtils.drawText(g, font, s, 0xFF48A5D9, px, py, 20);
				GameUtils.drawText(g, font, "" + player.getStatPercent(),
						0xFFFFFFFF, px + lw, py, 20);
				py += cy + 3;
				// The last row shows max stamina in mode 5 and EXP as current/max in every other
				// mode of this group.
				if (mode == 5) {
					s = LanguageStrings.getString((short) 259);
					lw = font.stringWidth(s);
					cy = font.getLineHeight();
					GameUtils.drawText(g, font, s, 0xFF48A5D9, px, py, 20);
					GameUtils.drawText(g, font, "" + player.getMaxStamina(),
							0xFFFFFFFF, px + lw, py, 20);
					py += cy + 3;
				} else {
					s = "EXP\uff1a";
					lw = font.stringWidth(s);
					cy = font.getLineHeight();
					GameUtils.drawText(g, font, s, 0xFF48A5D9, px, py, 20);
					GameUtils.drawText(g, font, player.getExp() + "/"
							+ player.getMaxExp(), 0xFFFFFFFF, px + lw, py, 20);
					py += cy + 3;
				}
				break;
			case 2:
			case 3:
			case 4:
				// cy is declared in the first group, but entering here skips that group's
				// assignments, so it is assigned below before its first use. Paired rows here put
				// the second item 100 px to the right.
				py += 28;
				s = LanguageStrings.getString((short) 94);
				lw = font.stringWidth(s);
				cy = font.getLineHeight();
				GameUtils.drawText(g, font, s, 0xFF48A5D9, px, py, 20);
				GameUtils.drawText(g, font, "" + player.getPowerInt(),
						0xFFFFFFFF, px + lw, py, 20);
				s = LanguageStrings.getString((short) 98);
				lw = font.stringWidth(s);
				GameUtils.drawText(g, font, s, 0xFF48A5D9, px + 100, py, 20);
				GameUtils.drawText(g, font, "" + player.getSprintInt(),
						0xFFFFFFFF, px + 100 + lw, py, 20);
				py += cy + 3;

				s = LanguageStrings.getString((short) 95);
				lw = font.stringWidth(s);
				cy = font.getLineHeight();
				GameUtils.drawText(g, font, s, 0xFF48A5D9, px, py, 20);
				GameUtils.drawText(g, font, "" + player.getSpeedInt(),
						0xFFFFFFFF, px + lw, py, 20);
				s = LanguageStrings.getString((short) 99);
				lw = font.stringWidth(s);
				GameUtils.drawText(g, font, s, 0xFF48A5D9, px + 100, py, 20);
				GameUtils.drawText(g, font, "" + player.getKeepInt(),
						0xFFFFFFFF, px + 100 + lw, py, 20);
				py += cy + 3;

				s = LanguageStrings.getString((short) 96);
				lw = font.stringWidth(s);
				cy = font.getLineHeight();
				GameUtils.drawText(g, font, s, 0xFF48A5D9, px, py, 20);
				GameUtils.drawText(g, font, "" + player.getTechInt(),
						0xFFFFFFFF, px + lw, py, 20);
				s = LanguageStrings.getString((short) 100);
				lw = font.stringWidth(s);
				GameUtils.drawText(g, font, s, 0xFF48A5D9, px + 100, py, 20);
				GameUtils.drawText(g, font, "" + player.getCatchInt(),
						0xFFFFFFFF, px + 100 + lw, py, 20);
				py += cy + 3;

				s = LanguageStrings.getString((short) 97);
				lw = font.stringWidth(s);
				cy = font.getLineHeight();
				GameUtils.drawText(g, font, s, 0xFF48A5D9, px, py, 20);
				GameUtils.drawText(g, font, "" + player.getHeadInt(),
						0xFFFFFFFF, px + lw, py, 20);
				s = LanguageStrings.getString((short) 101);
				lw = font.stringWidth(s);
				GameUtils.drawText(g, font, s, 0xFF48A5D9, px + 100, py, 20);
				GameUtils.drawText(g, font, "" + player.getBallInt(),
						0xFFFFFFFF, px + 100 + lw, py, 20);
				py += cy + 3;

				s = LanguageStrings.getString((short) 255);
				lw = font.stringWidth(s);
				cy = font.getLineHeight();
				GameUtils.drawText(g, font, s, 0xFF48A5D9, px, py, 20);
				// The age value follows an icon placed after the label, vertically centred on the
				// row, and starts 5 px past the icon's width.
				Bitmap bm = GameResourceCache.loadUiBitmap(184);
				GameUtils.drawBitmapAnchored(g, paint, bm, px + lw, py
						+ (cy >> 1), 6);
				GameUtils.drawText(g, font, "" + player.getAge(),
						0xFFFFFFFF, px + lw + bm.getWidth() + 5, py, 20);
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void update() {
		super.update();
		// The close button wins when both buttons are pressed in the same update. The bottom
		// button reports id 2 before hide is called.
		if (closeButton != null && closeButton.isPressed()) {
			hide();
		} else if (messageLabel != null && messageLabel.isPressed()) {
			if (listener4 != null) {
				listener4.onClick(this, 2);
			}
			hide();
		}
	}

	public void showMessage(String text) {
		if (messageLabel == null) {
			// The button is created once at the bottom centre, 10 px above the lower edge; later
			// calls only change its text.
			messageLabel = new Button2(getWidth() >> 1, getHeight() - 10);
			messageLabel.setImages(GameResourceCache.loadUiBitmap(110),
					GameResourceCache.loadUiBitmap(111));
			messageLabel.setZAnchor(33);
			messageLabel.setFont(GuideColors.font18);
			messageLabel.setTextColor(0xFFFFFFFF);
		}
		messageLabel.setText(text);
		// The parent check keeps repeated calls from adding the button twice.
		if (messageLabel.getParent() == null) {
			addComponent(messageLabel);
		}
	}

	@Override
	public void destroy() {
		super.destroy();
		closeButton = null;
		messageLabel = null;
		// Only the refine dialog owns its player; in other modes the caller's BallHero is left as it
		// is.
		if (mode == 9 && player!=null) {
			player.release();
		}
		player = null;
		infoPanel = null;
	}

	/**
	 * Button of the refine dialog (mode 9), opened from a hero of the melting list: the shown hero
	 * becomes the selected hero of the melting scene.
	 */
	static class ConfirmListener implements ClickListener2 {
		ConfirmListener() {
		}

		/**
		 * Ids other than 2 and a dialog without a hero are ignored. The panel passed in must be a
		 * PlayerInfoDialog4, or the cast fails.
		 */
		@Override
		public void onClick(ToastPanel panel, int buttonId) {
			if (buttonId == 2) {
				BallHero hero = ((PlayerInfoDialog4) panel).getHero();
				if (hero != null) {
					BossScene.selectHeroById(hero.getId());
				}
			}
		}
	}
}
