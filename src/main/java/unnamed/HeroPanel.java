/*
 * Full-screen panel showing a three-row stats table, a header card bound to the local player, and
 * a row of five player cards fed by CountdownTimer entries. Callers push values through the
 * setters and a timer list through updateItems, which binds each timer's target to a card and
 * makes that card's button touchable only while its timer is running. Each update ticks the
 * timers, then handles the close button, the card buttons, and card or header presses, in that
 * order. onDrawContent draws the table and the connector lines, and drawOverChildren then draws a
 * status box above each card, on top of the children.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.zalrovik.game.main.GameActivity;

import java.util.ArrayList;

public class HeroPanel extends ToastPanel {

	private Bitmap background7;
	private Button2 closeButton;
	private PlayerInfoPanel5 headerCard;
	private PlayerInfoPanel5[] cards;
	private Button2[] cardButtons;

	private ArrayList items;
	private byte attack;
	private byte speed;
	private byte defense;
	private short coins;
	/**
	 * Mode 1 selects string 648 for the third row of the right column; every other value selects
	 * string 649.
	 */
	private byte mode = 0;
	private int count8 = 0;

	public HeroPanel() {
		super(0, 0, GameActivity.getDesignWidth(), GameActivity
				.getDesignHeight());
		background7 = GameResourceCache.loadUiBitmap(492);
		Bitmap bitmap1 = GameResourceCache.loadUiBitmap(59);

		setStateFlag((byte) 30);
		setBitmaps(new Bitmap[] { bitmap1, null,
				GameResourceCache.loadUiBitmap(96) });
		setVisible(false);

		// Sits at the panel's right edge, vertically at half the title bitmap's height.
		closeButton = new Button2(getWidth() - 2, bitmap1.getHeight() / 2);
		closeButton.setImages(GameResourceCache.loadUiBitmap(57),
				GameResourceCache.loadUiBitmap(58));
		closeButton.setZAnchor(10);
		closeButton.setId(1);
		addComponent(closeButton);

		setText(LanguageStrings.getString((short) 640));

		headerCard = new PlayerInfoPanel5();
		headerCard.setPosition(getWidth() / 2, 105);
		headerCard.setZAnchor(17);
		headerCard.setPlayer(PlayerData.getInstance());
		addSubLayout(headerCard);

		cards = new PlayerInfoPanel5[5];
		// Five 133-pixel cards with 25-pixel gaps span 5*133 + 4*25 = 765 pixels. The shift
		// applies after the subtraction, so offset is half the leftover width and the row is
		// centered, with each card 158 (133 + 25) pixels after the previous one.
		int total = cards.length * 133 + 25 * (cards.length - 1);
		int offset = getWidth() - total >> 1;
		for (int card = 0; card < cards.length; card++) {
			cards[card] = new PlayerInfoPanel5();
			cards[card].setPosition(offset + card * 158, 315);
			addSubLayout(cards[card]);
		}

		cardButtons = new Button2[cards.length];
		for (int button = 0; button < cardButtons.length; button++) {
			// Each button sits 10 pixels right of its card's right edge and 20 pixels above its
			// top. It stays untouchable until updateItems finds a running timer for that card.
			cardButtons[button] = new Button2(cards[button].getScreenX()
					+ cards[button].getWidth() + 10, cards[button]
					.getScreenY() - 20);
			cardButtons[button].setImage(GameResourceCache.loadUiBitmap(550));
			cardButtons[button].setZAnchor(40);
			cardButtons[button].setTouchable(false);
			addComponent(cardButtons[button]);
		}
	}

	public void setMode(byte mode) {
		this.mode = mode;
	}

	public void setCount8(int count8) {
		this.count8 = count8;
	}

	@Override
	public void drawWithPaint(Canvas canvas, Paint paint) {
		super.drawWithPaint(canvas, paint);
	}

	/**
	 * Releases every non-null timer of the previous list before taking the new one, so timers
	 * handed in here belong to the panel until the next call or destroy. Only indexes with a
	 * non-null entry and a card (0 to 4) are rebound. Other cards keep their previous player and
	 * button state, and entries past the fifth are ticked but never shown.
	 */
	public void updateItems(ArrayList items) {
		int kx;
		if (this.items != null) {
			for (kx = 0; kx < this.items.size(); kx++) {
				if (this.items.get(kx) != null) {
					((CountdownTimer) this.items.get(kx)).release();
				}
			}
			this.items.clear();
			this.items = null;
		}
		this.items = items;
		if (items != null) {
			for (kx = 0; kx < items.size(); kx++) {
				if (items.get(kx) != null && kx < cards.length) {
					cards[kx].setPlayer(((CountdownTimer) items.get(kx))
							.getTarget());
					cardButtons[kx].setTouchable(((CountdownTimer) items
							.get(kx)).isRunning());
				}
			}
		}
	}

	public void setCoins(short coins) {
		this.coins = coins;
	}

	@Override
	protected void onDrawContent(Canvas canvas, Paint paint) {
		GameUtils.fillRect(canvas, paint, -16512172, getScreenX(), getScreenY(), getWidth(),
				getHeight());

		GameUtils.drawTransformedAt(canvas, paint, background7, 0, 0, background7.getWidth(),
				background7.getHeight(), 0, getWidth() / 2, 38, 24);
		GameUtils.drawTransformedAt(canvas, paint, background7, 0, 0, background7.getWidth(),
				background7.getHeight(), 2, getWidth() / 2, 38, 20);

		GameUtils.fillRect(canvas, paint, 1879048192, 0, 0, getWidth(), getHeight());

		int x = getScreenX();
		int y = getScreenY();
		x += 8;
		y += 42;

		// The table is 275 by 75 pixels with three rows of 25; the second row gets its own band
		// fill.
		GameUtils.fillRect(canvas, paint, -14671840, x, y, 275, 75);
		GameUtils.fillRect(canvas, paint, -13224394, x, y + 25, 275, 25);

		// Four lines at y, y+25, y+50 and y+75 bound the three rows.
		for (int row = 0; row < 4; row++) {
			GameUtils.drawLine(canvas, paint, -10855846, x, y + row * 25, x + 275, y + row
					* 25, 2);
		}

		int columnX = x;
		// Column dividers land at x, x+100 and x+275, because the second step adds 175 to the
		// already moved columnX.
		for (int col = 0; col < 3; col++) {
			if (col == 1) {
				columnX = columnX + 100;
			} else if (col == 2) {
				columnX = columnX + 175;
			}
			GameUtils.drawLine(canvas, paint, -10855846, columnX, y, columnX, y + 75, 2);
		}

		String[] left = { LanguageStrings.getString((short) 641),
				LanguageStrings.getString((short) 642),
				LanguageStrings.getString((short) 643) };
		for (int item = 0; item < left.length; item++) {
			GameUtils.drawText(canvas, GuideColors.font16, left[item], -16729345, x + 5, y
					+ item * 25 + 12, 6);
		}

		// Values follow the label order attack, defense, speed, each with string 644 as a suffix.
		// The loops count with left.length, so all three arrays must stay the same length.
		String[] middle = { Byte.toString(attack)
				+ LanguageStrings.getString((short) 644),
				Byte.toString(defense) + LanguageStrings.getString((short) 644),
				Byte.toString(speed) + LanguageStrings.getString((short) 644) };
		for (int item = 0; item < left.length; item++) {
			GameUtils.drawText(canvas, GuideColors.font16, middle[item], -1, x + 50, y
					+ item * 25 + 12, 6);
		}

		String[] right = { LanguageStrings.getString((short) 645),
				LanguageStrings.getString((short) 646),
				LanguageStrings.getString((short) 647) };
		for (int item = 0; item < left.length; item++) {
			GameUtils.drawText(canvas, GuideColors.font16, right[item], -16729345, x + 127, y
					+ item * 25 + 12, 6);
		}

		// Right column values are coins in row 0, count8 in row 1 and the mode text in row 2, all
		// at x+216.
		GameUtils.drawText(canvas, GuideColors.font16, Short.toString(coins), -1, x + 216, y
				+ 0 * 25 + 12, 3);
		GameUtils.drawText(canvas, GuideColors.font16, Integer.toString(count8), -1, x + 216,
				y + 1 * 25 + 12, 3);
		if (mode == 1) {
			GameUtils.drawText(canvas, GuideColors.font16, LanguageStrings.getString((short) 648),
					-65536, x + 216, y + 2 * 25 + 12, 3);
		} else {
			GameUtils.drawText(canvas, GuideColors.font16, LanguageStrings.getString((short) 649),
					-256, x + 216, y + 2 * 25 + 12, 3);
		}

		// x is reused here as a y coordinate. The horizontal line runs 97 pixels below the header
		// card's top, from the first card's center to the last card's center.
		x = headerCard.getScreenY() + 97;
		GameUtils.drawLine(canvas, paint, -213760, cards[0].getScreenX()
				+ cards[0].getWidth() / 2, x, cards[cards.length - 1]
				.getScreenX()
				+ cards[0].getWidth() / 2, x, 3);

		// Each drop line stops 55 pixels above the card and resumes 17 above it. This leaves a gap
		// for the 38-pixel status box drawn in drawOverChildren.
		for (int card = 0; card < cards.length; card++) {
			int midX = cards[card].getScreenX() + cards[card].getWidth() / 2;
			y = cards[card].getScreenY() - 55;
			GameUtils.drawLine(canvas, paint, -213760, midX, x, midX, y, 3);
			y = y + 38;
			GameUtils.drawLine(canvas, paint, -213760, midX, y, midX, cards[card]
					.getScreenY(), 3);
		}
	}

	@Override
	public void update() {
		super.update();

		// Every non-null timer ticks once per update, before any button handling.
		if (items != null) {
			for (int item = 0; item < items.size(); item++) {
				if (items.get(item) != null) {
					((CountdownTimer) items.get(item)).tick();
				}
			}
		}

		// Close is tested before the card buttons. A pressed card button starts the ball map with
		// that timer's stamp and returns, which skips the press checks below. A pressed close
		// button sends command 25 and hides the panel, but still falls through to those checks.
		if (!closeButton.isPressed()) {
			for (int button = 0; button < cardButtons.length; button++) {
				if (cardButtons[button].isPressed() && items != null
						&& button < items.size() && items.get(button) != null) {
					GameBallMapScene.startBallMap(((CountdownTimer) items
							.get(button)).getStamp(), false, (byte) -1);
					return;
				}
			}
		} else {
			GameSocket.getInstance().sendCommandWithParam((byte) 25,
					(byte) 1, (byte) 2);
			hide();
		}

		if (cards != null && items != null) {
			// Bounded by both the list size and the five cards, so a longer list never indexes
			// past cards.
			for (int card = 0; card < items.size() && card < cards.length; card++) {
				if (cards[card] != null && cards[card].isPressed()) {
					MenuEntry.requestPlayerInfo(cards[card].getOwnerId(),
							(byte) 1);
					return;
				}
			}
		}

		if (headerCard != null && headerCard.isPressed()) {
			MenuEntry.requestPlayerInfo(headerCard.getOwnerId(), (byte) 1);
		}
	}

	public void setAttack(byte attack) {
		this.attack = attack;
	}

	public void setSpeed(byte speed) {
		this.speed = speed;
	}

	@Override
	protected void drawOverChildren(Canvas canvas, Paint paint) {
		// Each box is 98 by 38 pixels, 4 pixels in from the card's left and 55 above its top. Text
		// is centered on x+49, y+19, the box's middle.
		for (int card = 0; card < cards.length; card++) {
			byte inset = 4;
			int x = cards[card].getScreenX() + inset;
			int y = cards[card].getScreenY() - 55;
			GameUtils.fillRoundRect(canvas, paint, 1879048192, x, y, 98, 38, 3, 3);

			if (items != null && card < items.size() && items.get(card) != null) {
				byte state = ((CountdownTimer) items.get(card)).getState();
				// State 1 draws string 650 and the remaining time from formatHms, at two different
				// anchors around the same point.
				if (state == 1) {
					GameUtils.drawText(canvas, GuideColors.font18,
							LanguageStrings.getString((short) 650), -4096, x + 49,
							y + 19, 33);
					GameUtils.drawText(canvas, GuideColors.font18, GameUtils
							.formatHms(((CountdownTimer) items.get(card))
									.getRemaining()), -4096, x + 49, y + 19, 17);
				} else {
					// For any state other than 1 to 4, the label stays null, which string
					// concatenation renders as the text null, drawn with colour 0.
					String statusLabel = null;
					int statusColor = 0;
					if (state == 2) {
						statusLabel = LanguageStrings.getString((short) 1797);
						statusColor = -16721121;
					} else if (state == 3) {
						statusLabel = LanguageStrings.getString((short) 1017);
						statusColor = -65536;
					} else if (state == 4) {
						statusLabel = LanguageStrings.getString((short) 1798);
						statusColor = -1;
					}

					// Kind and level are cast to int so they print as numbers, for example 2:15
					// followed by the status label.
					GameUtils.drawText(canvas, GuideColors.font18, (int) ((CountdownTimer) items
							.get(card)).getKind()
							+ ":"
							+ (int) ((CountdownTimer) items.get(card)).getLevel()
							+ " " + statusLabel, statusColor, x + 49, y + 19, 3);
				}
			}
		}
	}

	public void setDefense(byte defense) {
		this.defense = defense;
	}

	@Override
	public void destroy() {
		super.destroy();
		background7 = null;
		closeButton = null;
		headerCard = null;
		if (cards != null) {
			for (int card = 0; card < cards.length; card++) {
				cards[card] = null;
			}
			cards = null;
		}

		if (cardButtons != null) {
			for (int item = 0; item < cardButtons.length; item++) {
				cardButtons[item] = null;
			}
			cardButtons = null;
		}

		// Timers still held are released here, the same way updateItems releases a list it
		// replaces.
		if (items != null) {
			for (int item = 0; item < items.size(); item++) {
				if (items.get(item) != null) {
					((CountdownTimer) items.get(item)).release();
				}
			}
			items.clear();
			items = null;
		}
	}

}
