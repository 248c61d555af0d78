/*
 * Purchase dialog that shows an item, a quantity picker and the price, and hands the confirm press
 * to a listener chosen by its factory method. The constructor reads pay types and unit costs from
 * the slot's product entries before building the body, because the price rows and price text need
 * those values. When the slot is selected (pauseScrollables), the user picks one of two
 * currencies; otherwise a single pay type and cost apply. Each update call polls the buttons,
 * keeps the quantity within 1..999 and reprices through clampScrollY. confirmPay and canAffordAll
 * compare the displayed price with the player's balances.
 */
package unnamed;

import android.graphics.Bitmap;

import com.zalrovik.game.main.GameActivity;

import java.util.ArrayList;

public class PayDialog extends ToastPanel {

	/**
	 * Single-currency pay type, cost, icon and label. They come from the first type/cost pair of
	 * the last product entry.
	 */
	private byte payType;

	private Bitmap icon;

	private String label6;

	private int cost;

	/**
	 * The item being paid for, taken from the slot's effect. Its slot byte decides which body
	 * content is built.
	 */
	private ItemData4 order;

	private ItemSlot4 payInfo;

	private ContainerLayout headerPanel;

	private Button2 closeButton;

	private ContainerLayout bodyPanel;

	private Button2 tipLabel;

	private Button2 minusButton, plusButton;

	private EditTextWidget countInput;

	private Button2 priceLabel;

	private TextLabel hintLabel;

	private Button2[] optionIcons;

	/**
	 * Index into optionIcons of the highlighted option. lastSelected is the option that loses its
	 * highlight on the next change.
	 */
	private byte selected;

	private byte lastSelected;

	/**
	 * Time of the last button entry or repeat step, used to keep repeat steps more than 100 ms
	 * apart.
	 */
	private long lastTick;

	/**
	 * Per-unit costs for pay types 12 and 13. Each stays 0 if no product lists that type.
	 */
	private int cardCount = 0;
	private int coinCount = 0;

	public PayDialog(ItemSlot4 aInfo) {
		super(GameActivity.getDesignWidth() >> 1, GameActivity.getDesignHeight() >> 1, 315,
				GameActivity.getDesignHeight() - 10);
		this.setZAnchor(3);
		this.setVisible(false);
		this.setOutline(-16375752);
		this.payInfo = aInfo;
		this.order = aInfo.getEffect();
		Bitmap topBmp = GameResourceCache.loadUiBitmap(59);
		this.headerPanel = new ContainerLayout(0, 0, this.getWidth(),
				topBmp.getHeight());
		this.headerPanel.setStateFlag((byte) 0X6);
		this.headerPanel.setImage0(topBmp);
		this.headerPanel.setVisible(false);
		this.addSubLayout(this.headerPanel);
		this.closeButton = new Button2(this.headerPanel.getWidth() - 5,
				this.headerPanel.getHeight() >> 1);
		this.closeButton.setImages(GameResourceCache.loadUiBitmap(57),
				GameResourceCache.loadUiBitmap(58));
		this.closeButton.setZAnchor(10);
		this.headerPanel.addComponent(this.closeButton);
		Bitmap footerBmp = GameResourceCache.loadUiBitmap(218);
		Button2 footer = new Button2(0, this.getHeight(),
				this.getWidth(), footerBmp.getHeight());
		footer.setZAnchor(36);
		footer.setStateFlag((byte) 0X6);
		footer.setImage0(footerBmp);
		footer.setVisible(false);
		this.addComponent(footer);
		int bodyTop = this.headerPanel.getBottom();
		int width = this.getWidth();
		int height = this.getHeight();
		int headerHeight = this.headerPanel.getHeight();
		this.bodyPanel = new ContainerLayout(0, bodyTop, width, height
				- (footer.getHeight() + headerHeight));
		this.bodyPanel.setVisible(false);
		this.addSubLayout(this.bodyPanel);

		// Each product has parallel type and cost lists, read at the same index j. Types 12 and 13
		// set cardCount and coinCount, and the last occurrence wins. The first pair of every
		// product overwrites payType, cost, icon and label6. Example: products [(13,50),(12,5)]
		// and [(12,8)] give coinCount 50, cardCount 8, payType 12 and cost 8.
		ArrayList entries = aInfo.getEntries();
		for (int i = 0, size = entries.size(); i < size; i++) {
			ProductInfo product = (ProductInfo) entries.get(i);
			ArrayList types = product.getValues();
			ArrayList costs = product.getCounts();
			for (int j = 0; j < types.size(); j++) {
				byte type = ((Byte) types.get(j)).byteValue();
				int c = ((Integer) costs.get(j)).intValue();
				Logger.log("_第(" + i + ")种支付方式_支持【"
						+ ProductInfo.getTypeName(type) + "】支付,消耗：" + c);
				switch (type) {
				case 12:
					this.cardCount = c;
					break;
				case 13:
					this.coinCount = c;
					break;
				}
				if (j < 1) {
					this.icon = PlayerData.iconOf(type);
					this.label6 = ProductInfo.getTypeName(type);
					this.payType = type;
					this.cost = c;
				}
			}
		}
		// This must come after the loop, because the price rows and the initial clampScrollY(1)
		// read cost, icon, label6, coinCount and cardCount.
		this.onSubLayoutAdded(this.bodyPanel);
	}

	/**
	 * Builds and shows a dialog with text 251 and a confirm button labelled with string 63. The
	 * confirm button fires a PayRequestListener.
	 */
	public static PayDialog create(ItemSlot4 aInfo) {
		PayDialog dialog = new PayDialog(aInfo);
		dialog.setText(LanguageStrings.getString((short) 251));
		dialog.setTip(LanguageStrings.getString((short) 63));
		dialog.setListener(new PayRequestListener(dialog, aInfo));
		dialog.show();
		return dialog;
	}

	/**
	 * Builds the single-currency price row: a background button with id 100, which later becomes
	 * the only option icon, then the pay-type icon and the count. With no icon, label6 and "x" go
	 * in front of the count so the currency is still named. Every child is centred on half the
	 * content-sized row height.
	 */
	private ContainerLayout clampScrollX(int count) {
		ContainerLayout row = new ContainerLayout();
		row.setVisible(false);
		Button2 bg = new Button2();
		bg.setImage(GameResourceCache.loadUiBitmap(160));
		bg.setId(100);
		row.addComponent(bg);
		Button2 iconButton = new Button2(bg.getRight() + 8, 0);
		iconButton.setImage(this.icon);
		iconButton.setVisible(false);
		row.addComponent(iconButton);
		TextLabel countText = new TextLabel(iconButton.getRight() + 5, 0);
		countText.setText((this.icon == null ? (this.label6 + "x") : "") + count);
		countText.setVisible(false);
		row.addComponent(countText);
		row.setSize(row.getContentWidth(), row.getContentHeight());
		bg.setBaseY(row.getHeight() >> 1);
		bg.setZAnchor(6);
		iconButton.setBaseY(row.getHeight() >> 1);
		iconButton.setZAnchor(6);
		countText.setBaseY(row.getHeight() >> 1);
		countText.setZAnchor(6);
		return row;
	}

	/**
	 * Uses the same layout as clampScrollX, but id is both the background's component id and the
	 * icon's bitmap id. So findById(id) returns the background button whose image setLastDirection
	 * swaps.
	 */
	private ContainerLayout buildItemRow(int id, int count) {
		ContainerLayout row = new ContainerLayout();
		row.setVisible(false);
		Button2 bg = new Button2();
		bg.setImage(GameResourceCache.loadUiBitmap(160));
		bg.setId(id);
		row.addComponent(bg);
		Button2 iconButton = new Button2(bg.getRight() + 8, 0);
		iconButton.setImage(GameResourceCache.loadUiBitmap(id));
		iconButton.setVisible(false);
		row.addComponent(iconButton);
		TextLabel countText = new TextLabel(iconButton.getRight() + 5, 0);
		countText.setText(count + "");
		countText.setVisible(false);
		row.addComponent(countText);

		row.setSize(row.getContentWidth(), row.getContentHeight());
		bg.setBaseY(row.getHeight() >> 1);
		bg.setZAnchor(6);
		iconButton.setBaseY(row.getHeight() >> 1);
		iconButton.setZAnchor(6);
		countText.setBaseY(row.getHeight() >> 1);
		countText.setZAnchor(6);
		return row;
	}

	/**
	 * Gives the previous option bitmap 160 and the option at index bitmap 161; index must be
	 * within optionIcons. While the dialog is being built, countInput is still null, so repricing
	 * waits for the explicit clampScrollY(1). Later, an unparsable count (-1) reprices as 1.
	 */
	private void setLastDirection(byte index) {
		this.optionIcons[this.lastSelected].setImage(GameResourceCache
				.loadUiBitmap(160));
		this.selected = index;
		this.optionIcons[this.selected].setImage(GameResourceCache
				.loadUiBitmap(161));
		this.lastSelected = this.selected;
		if (this.countInput != null) {
			int count = this.notifyParent();
			count = count == -1 ? 1 : this.notifyParent();
			this.clampScrollY(count);
		}
	}

	/**
	 * Same as create, but a LegacyPayListener handles the confirm press.
	 */
	public static PayDialog createWithCallback(ItemSlot4 aInfo) {
		PayDialog dialog = new PayDialog(aInfo);
		dialog.setText(LanguageStrings.getString((short) 251));
		dialog.setTip(LanguageStrings.getString((short) 63));
		dialog.setListener(new LegacyPayListener(dialog, aInfo));
		dialog.show();
		return dialog;
	}

	/**
	 * Shows the unit cost times count and names the currency in hintLabel. In two-currency mode,
	 * option 0 uses coinCount and option 1 uses cardCount; otherwise cost and payType's name are
	 * used. Example: coinCount 20, option 0 and count 3 show "60". Nothing happens while
	 * priceLabel is null.
	 */
	void clampScrollY(int count) {
		if (this.priceLabel != null) {
			boolean canScroll = this.pauseScrollables();
			if (canScroll) {
				if (this.selected == 0) {
					this.priceLabel.setLabel(this.coinCount * count + "");
					if (this.hintLabel != null) {
						this.hintLabel.setText(LanguageStrings.getString((short) 508));
					}
				} else {
					this.priceLabel.setLabel(this.cardCount * count + "");
					if (this.hintLabel != null) {
						this.hintLabel.setText(LanguageStrings.getString((short) 78));
					}
				}
			} else {
				this.priceLabel.setLabel(this.cost * count + "");
				if (this.hintLabel != null) {
					this.hintLabel.setText(ProductInfo.getTypeName(this.payType));
				}
			}
		}
	}

	/**
	 * Stacks three boxes that share bitmap 195: a 100-high header with the rarity-coloured name
	 * and icon, a 130-high description box and a 155-high price box. Only slots 1 and 4 get
	 * description text and price controls. For any other slot, countInput, the step buttons and
	 * priceLabel stay null, so update skips them and releaseResources yields 0.
	 */
	private void onSubLayoutAdded(ContainerLayout subPanel) {
		Bitmap bodyBmp = GameResourceCache.loadUiBitmap(195);
		ContainerLayout headerBox = new ContainerLayout(0, 0, subPanel
				.getWidth(), 100);
		headerBox.setStateFlag((byte) 0x24);
		headerBox.setImage0(bodyBmp);
		headerBox.setEnabledAll(false);
		subPanel.addSubLayout(headerBox);
		TextLabel nameText = new TextLabel(headerBox.getWidth() >> 1, 5);
		nameText.setTextAndFont(this.order.getItemName(), GuideColors.font20);
		nameText.setColor(this.order.getRarityColor());
		nameText.setZAnchor(17);
		headerBox.addComponent(nameText);
		Button2 iconButton = new Button2(headerBox.getWidth() >> 1, nameText.getBottom() + 10);
		iconButton.setImage(GameResourceCache.loadUiBitmap(34));
		iconButton.setIcon(this.order.getIcon());
		iconButton.setZAnchor(17);
		headerBox.addComponent(iconButton);
		headerBox.setEnabledAll(false);
		ContainerLayout descBox = new ContainerLayout(0, headerBox.getBottom(), subPanel
				.getWidth(), 130);
		descBox.setStateFlag((byte) 0x24);
		descBox.setImage0(bodyBmp);
		subPanel.addSubLayout(descBox);
		byte slot = this.order.getSlot();
		// Slot 1 orders are cast to ComponentGroup. Each child is listed as name x bonus, 5 px
		// below the line before it. With no children, slot 1 shows the first attribute name, as
		// slot 4 does.
		if (slot == 1) {
			ItemData4[] children = ((ComponentGroup) this.order)
					.getChildren();
			if (children != null && children.length > 0) {
				TextLabel titleText = new TextLabel(descBox.getWidth() >> 1, 10);
				titleText.setTextAndFont(LanguageStrings.getString((short) 505), GuideColors.font20);
				titleText.setColor(-1);
				titleText.setZAnchor(17);
				titleText.setVisible(false);
				descBox.addComponent(titleText);
				int textY = titleText.getBottom();
				for (int i = 0; i < children.length; i++) {
					TextLabel childText = new TextLabel(descBox.getWidth() >> 1,
							textY);
					childText.setText(children[i].getItemName() + "x"
							+ children[i].getBonus());
					childText.setColor(children[i].getRarityColor());
					childText.setZAnchor(17);
					childText.setVisible(false);
					textY = childText.getBottom() + 5;
					descBox.addComponent(childText);
				}
			} else {
				TextLabel titleText = new TextLabel(descBox.getWidth() >> 1, 10);
				titleText.setTextAndFont(LanguageStrings.getString((short) 1737) + ":",
						GuideColors.font20);
				titleText.setColor(-1);
				titleText.setZAnchor(17);
				descBox.addComponent(titleText);
				TextLabel descText = new TextLabel(descBox.getWidth() >> 1,
						titleText.getBottom() + 5, descBox.getWidth() - 30);
				descText.setText(this.order.getAttrNames()[0]);
				descText.setColor(-1);
				descText.setAlignFlags(17);
				descText.setZAnchor(17);
				descBox.addComponent(descText);
				descBox.setEnabledAll(false);
			}
		} else if (slot == 4) {
			TextLabel titleText = new TextLabel(descBox.getWidth() >> 1, 10);
			titleText.setTextAndFont(LanguageStrings.getString((short) 1737) + ":", GuideColors.font20);
			titleText.setColor(-1);
			titleText.setZAnchor(17);
			descBox.addComponent(titleText);
			TextLabel descText = new TextLabel(descBox.getWidth() >> 1,
					titleText.getBottom() + 5, descBox.getWidth() - 30);
			descText.setText(this.order.getAttrNames()[0]);
			descText.setColor(-1);
			descText.setAlignFlags(17);
			descText.setZAnchor(17);
			descBox.addComponent(descText);
			descBox.setEnabledAll(false);
		}
		ContainerLayout priceBox = new ContainerLayout(0, descBox.getBottom(), subPanel
				.getWidth(), 155);
		priceBox.setStateFlag((byte) 0x24);
		priceBox.setImage0(bodyBmp);
		priceBox.setVisible(false);
		subPanel.addSubLayout(priceBox);
		byte slotType = this.order.getSlot();
		if (slotType == 1
				|| slotType == 4) {
			// Two-currency mode places the coin row (183, coinCount) 25 px left of centre and the
			// card row (182, cardCount) 25 px right. So option 0 matches pay type 13 and option 1
			// matches type 12 in getPayType.
			if (this.payInfo.isSelected()) {
				ContainerLayout coinRow = this.buildItemRow(183, this.coinCount);
				coinRow.setSize(coinRow.getContentWidth(), coinRow.getContentHeight());
				coinRow.setVisible(false);
				coinRow.setPosition(priceBox.getWidth() / 2 - 25, 15);
				coinRow.setZAnchor(24);
				priceBox.addSubLayout(coinRow);
				ContainerLayout cardRow = this.buildItemRow(182, this.cardCount);
				cardRow.setSize(cardRow.getContentWidth(), cardRow.getContentHeight());
				cardRow.setVisible(false);
				cardRow.setPosition(priceBox.getWidth() / 2 + 25, 15);
				cardRow.setZAnchor(20);
				priceBox.addSubLayout(cardRow);
				this.optionIcons = new Button2[2];
				this.optionIcons[0] = (Button2) coinRow.findById(183);
				this.optionIcons[1] = (Button2) cardRow.findById(182);
				this.setLastDirection((byte) 0);
			} else {
				ContainerLayout singleRow = this.clampScrollX(this.cost);
				singleRow.setSize(singleRow.getContentWidth(), singleRow.getContentHeight());
				singleRow.setPosition(priceBox.getWidth() >> 1, 15);
				singleRow.setZAnchor(17);
				priceBox.addSubLayout(singleRow);
				this.optionIcons = new Button2[1];
				this.optionIcons[0] = (Button2) singleRow.findById(100);
				this.optionIcons[0].setVisible(false);
				this.setLastDirection((byte) 0);
			}
			// The quantity controls share y = 80, each placed from the previous one's right edge:
			// caption 419, minus, the numeric input with hint 1, plus, caption 420.
			TextLabel countLabel = new TextLabel(10, 80);
			countLabel.setVisible(false);
			countLabel.setTextAndFont(LanguageStrings.getString((short) 419), GuideColors.font20);
			countLabel.setZAnchor(6);
			countLabel.setColor(-10830358);
			this.minusButton = new Button2(countLabel.getRight() + 7, 80);
			this.minusButton.setImages(GameResourceCache.loadUiBitmap(149),
					GameResourceCache.loadUiBitmap(154));
			this.minusButton.setZAnchor(6);
			Bitmap inputBmp = GameResourceCache.loadUiBitmap(56);
			this.countInput = new EditTextWidget(this.minusButton
					.getRight() + 5, 80, 100, inputBmp.getHeight());
			this.countInput.setStateFlag((byte) 0x6);
			this.countInput.setImage0(inputBmp);
			this.countInput.setZAnchor(6);
			this.countInput.setNumericInput();
			this.countInput.setLineSpacing(4);
			this.countInput.setEnabledFlag(true);
			this.countInput.setFont(GuideColors.font18);
			this.countInput.setAlign(3);
			this.countInput.setColor(-1);
			this.countInput.setListener(new SizeTextWatcher(this));
			this.countInput.setHint("1");
			this.plusButton = new Button2(this.countInput.getRight() + 7,
					80);
			this.plusButton.setImages(GameResourceCache.loadUiBitmap(155),
					GameResourceCache.loadUiBitmap(148));
			this.plusButton.setZAnchor(6);
			TextLabel unitLabel = new TextLabel(this.plusButton.getRight() + 7,
					80);
			unitLabel.setVisible(false);
			unitLabel.setTextAndFont(LanguageStrings.getString((short) 420), GuideColors.font20);
			unitLabel.setZAnchor(6);
			unitLabel.setColor(-10830358);
			priceBox.addComponent(countLabel);
			priceBox.addComponent(this.minusButton);
			priceBox.addComponent(this.countInput);
			priceBox.addComponent(this.plusButton);
			priceBox.addComponent(unitLabel);
			// The price line sits at y = 125. clampScrollY(1) runs only after priceLabel and
			// hintLabel exist, so the dialog opens showing the price of one unit.
			TextLabel priceTitle = new TextLabel(countLabel.getLocalX(), 125);
			priceTitle.setVisible(false);
			priceTitle.setTextAndFont(LanguageStrings.getString((short) 507), GuideColors.font20);
			priceTitle.setColor(-10830358);
			priceTitle.setZAnchor(6);
			Bitmap priceBmp = GameResourceCache.loadUiBitmap(217);
			this.priceLabel = new Button2(priceTitle.getRight() + 5, 125,
					105, priceBmp.getHeight());
			this.priceLabel.setTextColor(-1);
			this.hintLabel = new TextLabel(this.priceLabel.getRight() + 5, 125);
			this.hintLabel.setVisible(false);
			this.hintLabel.setTextAndFont(LanguageStrings.getString((short) 78), GuideColors.font20);
			this.hintLabel.setColor(-10830358);
			this.hintLabel.setZAnchor(6);
			priceBox.addComponent(this.hintLabel);
			this.clampScrollY(1);
			this.priceLabel.setFont(GuideColors.font20);
			this.priceLabel.setStateFlag((byte) 0x6);
			this.priceLabel.setImage0(priceBmp);
			this.priceLabel.setZAnchor(6);
			this.priceLabel.setVisible(false);
			priceBox.addComponent(priceTitle);
			priceBox.addComponent(this.priceLabel);
		}
	}

	/**
	 * True only for a non-null slot that is selected. Every two-currency branch depends on this.
	 */
	private boolean pauseScrollables() {
		return (this.payInfo == null) ? false : this.payInfo.isSelected();
	}

	/**
	 * Returns 1 when there is no input field, the parsed integer otherwise, and -1 when the text
	 * does not parse, such as empty text. No range check happens here, so 0, negatives and values
	 * above 999 reach the caller.
	 */
	public int notifyParent() {
		int count = 1;
		if (this.countInput == null) {
			return count;
		} else {
			try {
				String text = this.countInput.getText();
				count = Integer.parseInt(text);
			} catch (Exception ex) {
				count = -1;
				if (this.countInput == null) {
					this.countInput.setHint("1");
				}
			}
			return count;
		}
	}

	/**
	 * Stores id, pay type and quantity on the shared SignetPacket, then sends command 89/6.
	 */
	void sendPay(int id, byte type, int size) {
		SignetPacket.getInstance().setBuyRequest(id, type, size);
		GameSocket.getInstance().sendCommand((byte) 89, (byte) 6);
	}

	/**
	 * The first call creates the confirm button, centred in the body panel and one bitmap-195
	 * height above its bottom. Later calls only relabel it, and the parent check stops the button
	 * being added twice.
	 */
	public void setTip(String tip) {
		if (this.tipLabel == null) {
			int x = this.bodyPanel.getWidth() >> 1;
			int y = this.bodyPanel.getHeight()
					- GameResourceCache.loadUiBitmap(195)
							.getHeight();
			Bitmap normalBmp = GameResourceCache.loadUiBitmap(103);
			Bitmap pressedBmp = GameResourceCache.loadUiBitmap(104);
			this.tipLabel = new Button2(x, y, normalBmp.getWidth(), normalBmp.getHeight());
			this.tipLabel.setImages(normalBmp, pressedBmp);
			this.tipLabel.setTextColor(-1);
			this.tipLabel.setFont(GuideColors.font20);
			this.tipLabel.setZAnchor(33);
		}
		this.tipLabel.setLabel(tip);
		if (this.tipLabel.getParent() == null) {
			this.bodyPanel.addComponent(this.tipLabel);
		}
	}

	/**
	 * Returns true and shows a shortfall message when the player cannot pay. The pay type comes
	 * from the argument, but the price is this dialog's displayed one. Type 12 checks bonus only.
	 * Type 13 is short only if score and bonus are both below the price, so score 50, bonus 80 and
	 * price 60 pass. A null argument or any other type returns false.
	 */
	public boolean confirmPay(PayDialog dialog) {
		boolean lacking = false;
		if (dialog != null) {
			byte type = dialog.getPayType();
			PlayerData player = PlayerData.getInstance();
			int score = player.getScore2();
			int bonus = player.getBonus();
			int price = this.releaseResources();
			switch (type) {
			case 12:
				if (bonus < price) {
					lacking = true;
				}
				break;
			case 13:
				if (score < price && bonus < price) {
					lacking = true;
				}
				break;
			}
			if (lacking) {
				MessageDialog messageDialog = new MessageDialog();
				boolean selectable = this.pauseScrollables();
				if (selectable) {
					messageDialog.setMessage(LanguageStrings.getString((short) 122) + "\n"
							+ LanguageStrings.getString((short) 123));
				} else {
					messageDialog.setMessage(LanguageStrings.getString((short) 509));
				}
				messageDialog.setLeftButton(LanguageStrings.getString((short) 70),
						new CloseAction());
				messageDialog.setRightButton(LanguageStrings.getString((short) 71), null);
				messageDialog.show();
			}
		}
		return lacking;
	}

	/**
	 * Handles only the first pressed control in this order: close, confirm, minus, plus. The
	 * repeat stepping and option checks run only when none of those is pressed.
	 */
	@Override
	public void update() {
		super.update();
		if (this.closeButton != null && this.closeButton.isPressed()) {
			this.hide();
		} else if (this.tipLabel != null && this.tipLabel.isPressed()) {
			// With no input field, notifyParent returns 1, so the reset branches that touch
			// countInput never run. -1, 0 and negatives give toast 422 and reset to 1. Counts
			// above 999 give toast 423 and reset to 999. Only 1..999 reaches listener4 with button
			// 0.
			int count = this.notifyParent();
			if (count < 1) {
				GameUtils.showToast(LanguageStrings.getString((short) 422));
				this.countInput.setHint("1");
				this.clampScrollY(1);
			} else if (this.notifyParent() > 999) {
				GameUtils.showToast(LanguageStrings.getString((short) 423));
				this.countInput.setHint("999");
				this.clampScrollY(999);
			} else {
				if (this.listener4 != null) {
					this.listener4.onClick(this, 0);
				}
			}
		} else if (this.minusButton != null && this.minusButton.isPressed()) {
			// minusButton and countInput are created together. Unparsable text counts as 1, and
			// the quantity never goes below 1.
			int count = this.notifyParent() == -1 ? 1 : this.notifyParent();
			if (count > 1) {
				count -= 1;
				this.countInput.setHint(count + "");
				this.clampScrollY(count);
			}
		} else if (this.plusButton != null && this.plusButton.isPressed()) {
			// The quantity rises to at most 999, and a typed value above 999 is pulled back to
			// 999.
			int count = this.notifyParent() == -1 ? 1 : this.notifyParent();
			if (count < 999) {
				count += 1;
			} else {
				count = 999;
			}
			this.countInput.setHint(count + "");
			this.clampScrollY(count);
		} else {
			// When a step button reports entered, the time is recorded. A release more than 100 ms
			// later steps again and records the time again. Any exception resets the quantity to 1
			// for minus or 999 for plus.
			if (this.minusButton != null) {
				if (this.minusButton.isEntered()) {
					this.lastTick = System.currentTimeMillis();
				}
				if (this.minusButton.isReleased()
						&& System.currentTimeMillis() - this.lastTick > 100L) {
					try {
						int count = this.notifyParent() == -1 ? 1 : this
								.notifyParent();
						if (count > 1) {
							count -= 1;
							this.countInput.setHint(count + "");
							this.clampScrollY(count);
							this.lastTick = System.currentTimeMillis();
						}
					} catch (Exception ex) {
						this.countInput.setHint(1+"");
						this.clampScrollY(1);
					}
				}
			}
			if (this.plusButton != null) {
				if (this.plusButton.isEntered()) {
					this.lastTick = System.currentTimeMillis();
				}
				if (this.plusButton.isReleased()
						&& System.currentTimeMillis() - this.lastTick > 100L) {
					try {
						int count = this.notifyParent() == -1 ? 1 : this
								.notifyParent();
						if (count < 999) {
							count += 1;
						} else {
							count = 999;
						}
						this.countInput.setHint(count + "");
						this.clampScrollY(count);
						this.lastTick = System.currentTimeMillis();
					} catch (Exception ex) {
						this.countInput.setHint(999+"");
						this.clampScrollY(999);
					}
				}
			}
			// Only the first pressed option counts, and pressing the one already selected changes
			// nothing.
			if (this.optionIcons != null) {
				byte index = 0;
				for (int count = this.optionIcons.length; index < count; ++index) {
					if (this.optionIcons[index].isPressed()) {
						if (index != this.selected) {
							this.setLastDirection(index);
						}
						break;
					}
				}
			}
		}
	}

	/**
	 * Parses the price text that clampScrollY last wrote. It yields 0 when there is no label or
	 * the text is not an integer.
	 */
	public int releaseResources() {
		int price = 0;
		if (this.priceLabel != null) {
			try {
				String text = this.priceLabel.getLabel();
				price = Integer.parseInt(text);
			} catch (Exception ex) {
			}
		}
		return price;
	}

	@Override
	public void destroy() {
		super.destroy();
		this.headerPanel = null;
		this.closeButton = null;
		this.bodyPanel = null;
		this.tipLabel = null;
		this.order = null;
		this.minusButton = this.plusButton = null;
		this.countInput = null;
		this.priceLabel = null;
		this.hintLabel = null;
		this.icon = this.icon = null;
		this.label6 = null;
		if (this.optionIcons != null) {
			for (int i = 0, len = this.optionIcons.length; i < len; ++i) {
				this.optionIcons[i] = null;
			}
			this.optionIcons = null;
		}
	}

	/**
	 * True only in two-currency mode with type 13 selected and a price shown, when the price
	 * exceeds score but bonus covers it. Example: score 30, bonus 100 and price 60 give true.
	 */
	public boolean canAffordAll() {
		boolean affordable = false;
		if (this.pauseScrollables() && this.getPayType() == 13
				&& this.priceLabel != null) {
			PlayerData player = PlayerData.getInstance();
			int score = player.getScore2();
			int bonus = player.getBonus();
			int price = this.releaseResources();
			if (price > score && bonus >= price) {
				affordable = true;
			}
		}
		return affordable;
	}

	/**
	 * Single-currency mode returns the constructor's payType. In two-currency mode, option 1 maps
	 * to 12 and anything else to 13.
	 */
	public byte getPayType() {
		return (!this.pauseScrollables()) ? this.payType : (this.selected == 1 ? (byte) 12
				: (byte) 13);
	}

}
