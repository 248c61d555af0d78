/*
 * Shows a purchase confirmation with two payment options side by side, each a label button next to
 * a box holding a currency icon and a cost. The payMode flag records the chosen side: getPayMode
 * maps the left side to 13 and the right side to 12, and update switches it when a label is
 * entered. setCosts fills both amounts, checkTrade and canBuy compare them with PlayerData
 * balances, and confirm reports button id 0 to listener4 without closing the dialog. notifyParent
 * turns it into a single-option dialog that offers only the right side.
 */
package unnamed;

import android.graphics.Bitmap;

import com.zalrovik.game.main.GameActivity;

public class TradeDialog extends ToastPanel {
	private ContainerLayout panel;
	private ContainerLayout leftPanel;
	private Button2 leftLabel;
	private TextLabel leftValue;
	private ContainerLayout rightPanel;
	private Button2 rightLabel;
	private TextLabel rightValue;
	/**
	 * True selects the left option, reported as 13; false selects the right option, reported as
	 * 12.
	 */
	private boolean payMode;
	private Button2 confirmButton;
	private Button2 cancelButton;
	/**
	 * goldCost holds the second setCosts argument, which is shown on the left. coinCost holds the
	 * first argument, which is shown on the right.
	 */
	private int goldCost;
	private int coinCost;
	private TextLabel titleLabel;
	/**
	 * Set by notifyParent; it picks the shortage message in checkTrade.
	 */
	private boolean fullMode;

	public TradeDialog() {
		super(GameActivity.getDesignWidth() >> 1, GameActivity.getDesignHeight() >> 1, 330, 335);
		Bitmap bitmap = GameResourceCache.loadUiBitmap(59);
		setZAnchor(3);
		setStateFlag((byte) 41);
		setBitmaps(new Bitmap[] { bitmap, null, GameResourceCache.loadUiBitmap(95),
				GameResourceCache.loadUiBitmap(157), GameResourceCache.loadUiBitmap(171) });
		setVisible(false);
		// Header panel just below the title bitmap; setTitle puts its text in the middle.
		panel = new ContainerLayout(getWidth() >> 1, bitmap.getHeight() + 15, getWidth() - 20, 135);
		panel.setZAnchor(17);
		panel.setStateFlag((byte) 20);
		panel.setColors(new int[] { 0xFF010941, 0xFF0C539E });
		panel.setOffset(2, 2);
		panel.setLayerA(2);
		panel.setVisible(false);
		addSubLayout(panel);

		TextLabel tittle = new TextLabel(getWidth() >> 1, panel.getBottom() + 5);
		tittle.setVisible(false);
		tittle.setTextAndFont(LanguageStrings.getString((short) 1377) + "\uff1a", GuideColors.font22);
		tittle.setZAnchor(17);
		addComponent(tittle);

		// Each option group is built at size zero, filled, then resized to its content, and only
		// then are its children centred vertically on half the new height. Doing these steps in
		// another order would centre them on zero.
		int bottom = tittle.getBottom() + 10;
		leftPanel = new ContainerLayout(15, bottom, 0, 0);
		leftPanel.setZAnchor(20);
		leftPanel.setVisible(false);

		leftLabel = new Button2();
		leftLabel.setImage(GameResourceCache.loadUiBitmap(160));

		// The value box starts 8 px right of the label button. The icon sits inside it at x=5 and
		// the value just after the icon.
		ContainerLayout p3 = new ContainerLayout(leftLabel.getRight() + 8, 0, 105, 35);
		p3.setVisible(false);
		p3.setStateFlag((byte) 20);
		p3.setOffset(0, 0);
		p3.setLayerA(1);
		p3.setColors(new int[] { 0xFF00010A, 0xFF484C57 });

		Button2 leftValueIcon = new Button2(5, p3.getHeight() >> 1);
		leftValueIcon.setZAnchor(6);
		leftValueIcon.setImage(GameResourceCache.loadUiBitmap(183));
		leftValueIcon.setVisible(false);
		p3.addComponent(leftValueIcon);

		leftValue = new TextLabel(leftValueIcon.getRight() + 2, p3.getHeight() >> 1);
		leftValue.setTextAndFont(LanguageStrings.getString((short) 119), GuideColors.font16);
		leftValue.setZAnchor(6);
		leftValue.setColor(0xFFFFF000);
		leftValue.setVisible(false);
		p3.addComponent(leftValue);

		leftPanel.addComponent(leftLabel);
		leftPanel.addSubLayout(p3);
		leftPanel.setSize(leftPanel.getContentWidth(), leftPanel.getContentHeight());
		leftLabel.setBaseY(leftPanel.getHeight() >> 1);
		leftValueIcon.setBaseY(leftPanel.getHeight() >> 1);
		leftValue.setBaseY(leftPanel.getHeight() >> 1);
		leftLabel.setZAnchor(6);
		leftValueIcon.setZAnchor(6);
		leftValue.setZAnchor(6);

		// The right group is anchored at width - 15, mirroring the left group's 15.
		rightPanel = new ContainerLayout(getWidth() - 15, bottom, 0, 0);
		rightPanel.setZAnchor(24);
		rightPanel.setVisible(false);

		rightLabel = new Button2();
		rightLabel.setImage(GameResourceCache.loadUiBitmap(160));

		ContainerLayout p4 = new ContainerLayout(rightLabel.getRight() + 8, 0, 105, 35);
		p4.setVisible(false);
		p4.setStateFlag((byte) 20);
		p4.setOffset(0, 0);
		p4.setLayerA(1);
		p4.setColors(new int[] { 0xFF00010A, 0xFF484C57 });

		Button2 rightValueIcon = new Button2(5, p4.getHeight() >> 1);
		rightValueIcon.setZAnchor(6);
		rightValueIcon.setImage(GameResourceCache.loadUiBitmap(182));
		rightValueIcon.setVisible(false);
		p4.addComponent(rightValueIcon);

		rightValue = new TextLabel(rightValueIcon.getRight() + 2, 0);
		rightValue.setTextAndFont(LanguageStrings.getString((short) 119), GuideColors.font16);

		rightValue.setZAnchor(6);
		rightValue.setColor(0xFF5ABDEA);
		rightValue.setVisible(false);
		p4.addComponent(rightValue);

		rightPanel.addComponent(rightLabel);
		rightPanel.addSubLayout(p4);
		rightPanel.setSize(rightPanel.getContentWidth(), rightPanel.getContentHeight());

		rightLabel.setBaseY(rightPanel.getHeight() >> 1);
		rightValueIcon.setBaseY(rightPanel.getHeight() >> 1);
		rightValue.setBaseY(rightPanel.getHeight() >> 1);
		rightLabel.setZAnchor(6);
		rightValueIcon.setZAnchor(6);
		rightValue.setZAnchor(6);

		addSubLayout(leftPanel);
		addSubLayout(rightPanel);

		cancelButton = new Button2(getWidth() - 2, bitmap.getHeight() >> 1);
		cancelButton.setImages(GameResourceCache.loadUiBitmap(57),
				GameResourceCache.loadUiBitmap(58));
		cancelButton.setZAnchor(10);
		addComponent(cancelButton);

		confirmButton = new Button2(getWidth() >> 1, getHeight() - 15);
		confirmButton.setImages(GameResourceCache.loadUiBitmap(110),
				GameResourceCache.loadUiBitmap(111));
		confirmButton.setText(LanguageStrings.getString((short) 63));
		confirmButton.setZAnchor(33);
		confirmButton.setTextColor(0xFFFFFFFF);
		addComponent(confirmButton);
		// payMode starts false, so this call does change it and sets the images: bitmap 161 on the
		// left label and 160 on the right.
		setScrollBarVisible(true);
		fullMode = false;
	}

	private void setScrollBarVisible(boolean left) {
		// The method acts only on a change, so repeated calls for the same side reload nothing.
		// The chosen side's label gets image 161 and the other side gets 160.
		if (payMode != left) {
			payMode = left;
			if (payMode) {
				leftLabel.setImage(GameResourceCache.loadUiBitmap(161));
				rightLabel.setImage(GameResourceCache.loadUiBitmap(160));
			} else {
				leftLabel.setImage(GameResourceCache.loadUiBitmap(160));
				rightLabel.setImage(GameResourceCache.loadUiBitmap(161));
			}
		}
	}

	public void notifyParent() {
		fullMode = true;
		// Hides the left group, moves the right group to the centre and selects it, so getPayMode
		// then returns 12.
		leftPanel.setActive(false);
		rightPanel.setBaseX(getWidth() >> 1);
		rightPanel.setZAnchor(17);
		setScrollBarVisible(false);
	}

	public void setCosts(int money, int coin) {
		this.goldCost = coin;
		this.coinCost = money;
		// leftValue and rightValue are null after destroy, hence the checks.
		if (leftValue != null) {
			leftValue.setText(coin + "");
		}
		if (rightValue != null) {
			rightValue.setText(money + "");
		}

	}

	/**
	 * Uses the pay mode of the dialog passed in, not this one's. A null trade returns false.
	 * Returns true when funds fall short, after showing a MessageDialog whose left button gets a
	 * CloseAction, which asks for the recharge list.
	 */
	public boolean checkTrade(TradeDialog trade) {
		boolean b = false;
		if (trade != null) {
			byte payMode = trade.getPayMode();
			PlayerData stats = PlayerData.getInstance();
			int gold = stats.getScore2();
			int coin = stats.getBonus();
			// Mode 12 is short when the bonus balance is below coinCost. Mode 13 is short only
			// when both balances fall short; for example, goldCost 50, coinCost 20, score 30 and
			// bonus 25 is not short, because the bonus covers 20.
			switch (payMode) {
			case 12:
				if (coin < coinCost) {
					LanguageStrings.getString((short) 68);
					b = true;
				}
				break;
			case 13:
				if (gold < goldCost) {
					if (coin < coinCost) {
						LanguageStrings.getString((short) 392);
						b = true;
					}
				}
				break;
			default:
				break;
			}
			if (b) {
				MessageDialog dlg = new MessageDialog();
				// fullMode shows a single message; otherwise two strings are joined with a
				// newline.
				if (fullMode) {
					dlg.setMessage(LanguageStrings.getString((short) 509));
				} else {
					dlg.setMessage(LanguageStrings.getString((short) 122)+"\n"+LanguageStrings.getString((short) 123));
				}
				dlg.setLeftButton(LanguageStrings.getString((short) 70),
						new CloseAction());
				dlg.setRightButton(LanguageStrings.getString((short) 71), null);
				dlg.show();
			}
		}
		return b;
	}

	@Override
	public void update() {
		super.update();
		// Only one press is handled per update, checked in this order. Confirm leaves the dialog
		// open for the listener to handle.
		if (confirmButton.isPressed()) {
			if (listener4 != null) {
				listener4.onClick(this, 0);
			}
		} else if (cancelButton.isPressed()) {
			hide();
		} else if (leftLabel.isEntered()) {
			setScrollBarVisible(true);
		} else if (rightLabel.isEntered()) {
			setScrollBarVisible(false);
		}
	}

	public void setTitle(String title) {
		if (titleLabel == null) {
			// The title label is created once, centred in the header panel and 10 px narrower than
			// it. Its initial text is replaced at once by setTextAndFont.
			titleLabel = new TextLabel(panel.getWidth() >> 1, panel.getHeight() >> 1,
					panel.getWidth() - 10);
			titleLabel.setText(LanguageStrings.getString((short) 391));
			titleLabel.setZAnchor(3);
			titleLabel.setAlignFlags(3);
			titleLabel.setVisible(false);
		}
		titleLabel.setTextAndFont(title, GuideColors.font20);
		if (titleLabel.getParent() == null) {
			panel.addComponent(titleLabel);
		}
	}

	/**
	 * Returns the header panel; nothing is released here.
	 */
	public ContainerLayout releaseResources() {
		return panel;
	}

	@Override
	public void destroy() {
		super.destroy();
		panel = null;
		leftLabel = null;
		rightLabel = null;
		cancelButton = null;
		titleLabel = null;
		rightValue = null;
		leftValue = null;
		confirmButton = null;
		leftPanel = null;
		rightPanel = null;
	}

	public boolean canBuy() {
		// Returns true only in mode 13, when goldCost exceeds the score balance and the bonus
		// balance reaches goldCost. For example, goldCost 100, score 60 and bonus 150 give true,
		// while a score of 120 gives false. Mode 12 always gives false. The log line records the
		// cost and both balances.
		if (getPayMode() == 13) {
			PlayerData stats = PlayerData.getInstance();
			int gold = stats.getScore2();
			int coin = stats.getBonus();
			int money = goldCost;
			Logger.log("\u652f\u4ed8\u4ee3\u91d1\uff1a" + money + "_\u62e5\u6709\u4ee3\u91d1\uff1a" + gold
					+ "_\u62e5\u6709\u91d1\u5e01\uff1a" + coin);
			if (money > gold) {
				return coin >= money;
			}
		}
		return false;
	}

	public byte getPayMode() {
		return payMode ? (byte) 13 : (byte) 12;
	}

	public Button2 pauseScrollables() {
		// Returns the confirm button; nothing is paused.
		return confirmButton;
	}
}
