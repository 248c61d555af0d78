/*
 * Shows one bracket entry between two players: a background chosen by mode, two name labels, a
 * fight button and an effect animation. setBattle stores the pairing and copies both player names
 * into the labels. On each frame, drawWithPaint reads that pairing to place the flag bitmaps, and
 * in mode 1 it also draws strength text and a corner badge. Taps on the button or on either name
 * go to listener3 with codes 100, 101 and 102.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

public class MatchEntryView extends ListenableWidget {
	private Button2 fightButton;
	private ItemSlotPair battle;
	private byte mode;
	private TextLabel leftName;
	private TextLabel rightName;
	private AnimatedSprite effect;

	/**
	 * Only modes 0 and 1 pick a background bitmap; the widget is twice as wide as that bitmap and
	 * exactly as tall.
	 */
	public MatchEntryView(byte i) {
		Bitmap bitmap = null;
		mode = i;
		switch (i) {
		case 0:
			bitmap = GameResourceCache.loadAcrossServerFightBitmap("31");
			break;
		case 1:
			bitmap = GameResourceCache.loadAcrossServerFightBitmap("32");
			break;
		}

		int j = bitmap.getHeight();
		int k = 2 * bitmap.getWidth();

		setSize(k, j);
		setStateFlag((byte) 3);
		setImage0(bitmap);

		// The button sits 10 pixels in from the right edge at half height with anchor 10, and its
		// local x later becomes the right label's x.
		fightButton = new Button2(k - 10, j >> 1);
		fightButton.setImages(GameResourceCache.loadAllianceBitmap("185"),GameResourceCache.loadAllianceBitmap("184"));
		fightButton.setZAnchor(10);
		fightButton.setListener(this);
		addComponent(fightButton);

		int l = fightButton.getLocalX();

		// In mode 0 the left name starts at x 10 and in mode 1 at x 35; both labels show "--"
		// until setBattle supplies names.
		leftName = new TextLabel((mode == 0) ? 10 : 35, j >> 1, 200, 10);
		leftName.setTextAndFont("--", GuideColors.font20);
		leftName.setColor(-1);
		leftName.setZAnchor(6);
		leftName.setAlignFlags(6);
		leftName.setMultiline(false);
		addComponent(leftName);

		rightName = new TextLabel(l, j >> 1, 170, 10);
		rightName.setTextAndFont("--", GuideColors.font20);
		rightName.setColor(-1);
		rightName.setMultiline(false);
		rightName.setZAnchor(10);
		rightName.setAlignFlags(6);
		addComponent(rightName);

		effect = new AnimatedSprite(
				GameResourceCache.loadAnAnimation("92"));
		effect.setActionIndex(0);
		effect.setRepeats(-1);
		effect.restart();
	}

	public ItemSlotPair getBattle() {
		return battle;
	}

	@Override
	public void onAttach(UiElement node) {
		super.onAttach(node);
		// The fight button reports 100 only when a battle is set and its type is 2; any other type
		// shows a toast instead, and with no battle the tap is ignored.
		if (node == fightButton) {
			if (battle == null) {
				return;
			}
			if (battle.getType() == 2) {
				if (listener3 != null) {
					listener3.onResult(this, node, 100);
				}
			} else {
				GameUtils.showToast("该赛程尚未开赛，不能观战！");
			}
		} else if (node == leftName) {
			if (listener3 != null) {
				listener3.onResult(this, node, 101);
			}
		} else if (node == rightName) {
			if (listener3 != null) {
				listener3.onResult(this, node, 102);
			}
		}
	}

	@Override
	public void drawWithPaint(Canvas canvas, Paint paint) {
		super.drawWithPaint(canvas, paint);
		if (!inView || !active || this.battle == null) {
			return;
		}
		// 画自己
		draw(canvas);
		TextFont font = GuideColors.font18;
		int x = getScreenX();
		int y = getScreenY();
		getWidth();
		int h = getHeight();

		byte battleType = battle.getType();

		Bitmap bitmapFlag1 = null;
		Bitmap bitmapFlag3 = null;
		// If getAvailable() returns a player whose owner id matches the first player's, bitmap "3"
		// goes on the left and "4" on the right, otherwise the two swap; they are drawn only for
		// type 2.
		PlayerAvatar winner = battle.getAvailable();
		if (winner != null) {
			if (winner.getOwnerId() == battle.getFirst().getOwnerId()) {
				bitmapFlag1 = GameResourceCache.loadAcrossServerFightBitmap("3");
				bitmapFlag3 = GameResourceCache.loadAcrossServerFightBitmap("4");
			} else {
				bitmapFlag1 = GameResourceCache.loadAcrossServerFightBitmap("4");
				bitmapFlag3 = GameResourceCache.loadAcrossServerFightBitmap("3");
			}
		}

		// Both modes place the effect at x + 270 on the bottom edge and advance it one update per
		// draw. Mode 1 draws it at 0.8 instead of 0.5, adds strength text under each name, and
		// puts a badge at the top-left corner for flag 1 or 2.
		switch (mode) {
		case 0:
			if (effect != null) {
				effect.setScale(0.5f);
				effect.setPosition(x + 270, y + h);
				effect.draw(canvas, paint);
				effect.update();
			}
			if (battleType == 2) {
				if (bitmapFlag1 != null) {
					GameUtils.drawBitmapAnchored(canvas, paint, bitmapFlag1, x + 180, y + (h >> 1), 6);
				}

				if (bitmapFlag3 != null) {
					GameUtils.drawBitmapAnchored(canvas, paint, bitmapFlag3, x + 360, y + (h >> 1), 10);
				}
			}
			break;
		case 1:
			if (effect != null) {
				effect.setScale(0.8f);
				effect.setPosition(x + 270, y + h);
				effect.draw(canvas, paint);
				effect.update();
			}
			if (battleType == 2) {
				if (bitmapFlag1 != null) {
					GameUtils.drawBitmapAnchored(canvas, paint, bitmapFlag1, x + 180, y + (h >> 1) - 5, 36);
				}

				if (bitmapFlag3 != null) {
					GameUtils.drawBitmapAnchored(canvas, paint, bitmapFlag3, x + 360, y + (h >> 1) - 5, 40);
				}
			}
			GameUtils.drawText(canvas, font, "实力:"
					+ battle.getFirstValue(), -1, leftName.getScreenX(),
					y + (h >> 1) + 15, 20);
			GameUtils.drawText(canvas, font, "实力:"
					+ battle.getSecondValue(), -1, rightName.getScreenX(),
					y + (h >> 1) + 15, 20);
			switch (battle.getFlag()) {
			case 1:
				GameUtils.drawBitmapAnchored(
						canvas,
						paint,
						GameResourceCache.loadAcrossServerFightBitmap("27"), x,
						y, 20);
				break;
			case 2:
				GameUtils.drawBitmapAnchored(
						canvas,
						paint,
						GameResourceCache
								.loadAcrossServerFightBitmap("0"),
						x, y, 20);
				break;
			default:
				break;
			}
			break;
		}
	}

	public void setBattle(ItemSlotPair battle) {
		this.battle = battle;
		// A null battle or a null player leaves the matching label's previous text in place.
		if (battle != null) {
			PlayerAvatar bd = battle.getFirst();
			if (bd != null) {
				leftName.setText(bd.getPlayerName());
			}
			bd = battle.getSecond();
			if (bd != null) {
				rightName.setText(bd.getPlayerName());
			}
		}
	}

	@Override
	public void destroy() {
		super.destroy();
		battle = null;
		// The effect is released and then nulled; the button and the labels are only dropped after
		// super.destroy() has run.
		if (effect != null) {
			effect.release();
			effect = null;
		}
		leftName = null;
		rightName = null;
		fightButton = null;
	}
}
