/*
 * Shows a centred exchange popup for one ItemInfo6: a header with a close button, the item name
 * and icon, its description, the unit price, an amount stepper with text input, a running total
 * and a confirm button. The constructor builds the fixed layout, show() adds the title and confirm
 * label, and update() polls the controls each frame. Close hides the dialog. Confirm checks the
 * entered amount against 1..maxAmount before calling listener4, and minus and plus step the amount
 * within that range and refresh the total as unitPrice times amount. The amount is written through
 * setHint and read back by parsing getText in getAmount.
 */
package unnamed;

import android.graphics.Bitmap;

import com.zalrovik.game.main.GameActivity;

public class CurrencyExchangeDialog extends ToastPanel {
	private ItemInfo6 exchangeInfo;
	/**
	 * Upper bound for the amount; plus and confirm both clamp to it.
	 */
	private int maxAmount;

	private ContainerLayout headerPanel;
	private ContainerLayout contentPanel;

	private Button2 closeButton;
	private Button2 titleLabel;

	private Button2 minusButton, plusButton;
	private EditTextWidget amountInput;
	private Button2 totalLabel;
	private Button2 messageLabel;
	private int unitPrice, currencyType;
	/**
	 * Time in ms of the last repeat step or press start; a repeat step needs more than 100 ms
	 * since this time.
	 */
	private long lastRepeatTime;

	public CurrencyExchangeDialog(ItemInfo6 exchangeInfo, int maxAmount) {

		// The popup is 315 wide and 10 shorter than the design height, placed at the screen
		// centre.
		super(GameActivity.getDesignWidth() >> 1, GameActivity.getDesignHeight() >> 1,
				315, GameActivity.getDesignHeight() - 10);
		this.setZAnchor(3);// 窗口显示的基点位置
		this.setVisible(false);
		this.setOutline(0xff062038);
		this.exchangeInfo = exchangeInfo;
		this.maxAmount = maxAmount;
		Bitmap closeImg = GameResourceCache.loadUiBitmap(59);
		/**
		 * create header popup
		 */
		headerPanel = new ContainerLayout(0, 0, getWidth(),
				closeImg.getHeight());
		headerPanel.setStateFlag((byte) 6);
		headerPanel.setImage0(closeImg);
		headerPanel.setVisible(false);
		this.addSubLayout(headerPanel);
		/**
		 * 创建关闭按钮
		 */
		closeButton = new Button2(
				headerPanel.getWidth() - 5,
				(headerPanel.getHeight()) >> 1);
		closeButton.setImages(GameResourceCache.loadUiBitmap(57),
				GameResourceCache.loadUiBitmap(58));
		closeButton.setZAnchor(10);
		headerPanel.addComponent(closeButton);

		/**
		 * create footer popup
		 */
		Bitmap breakMap = GameResourceCache.loadUiBitmap(218);
		// The footer strip sits at the dialog's bottom edge; its height and the header's are
		// subtracted to size the content panel.
		Button2 footerPanel = new Button2(0, getHeight(),
				getWidth(), breakMap.getHeight());
		footerPanel.setZAnchor(36);
		footerPanel.setStateFlag((byte) 6);
		footerPanel.setImage0(breakMap);
		footerPanel.setVisible(false);
		this.addComponent(footerPanel);

		/**
		 * 创建中部content
		 */
		this.contentPanel = new ContainerLayout(0, headerPanel.getBottom(),
				getWidth(), getHeight()
						- (footerPanel.getHeight() + headerPanel
								.getHeight()));
		contentPanel.setVisible(false);
		this.addSubLayout(contentPanel);
		// The item's image id serves as the currency type, and its price is the per-unit cost used
		// by updateTotal.
		currencyType = exchangeInfo.getImageId();
		unitPrice = exchangeInfo.getPrice();
		Logger.log("***_货币类型：" + currencyType + "_货币数量：" + unitPrice + "*****");
		// 创建内容面板
		this.onSubLayoutAdded(contentPanel);

	}

	/**
	 * 创建并显示对话框
	 */
	public static CurrencyExchangeDialog show(ItemInfo6 _ex,
			int count, ClickListener2 listener) {
		CurrencyExchangeDialog form = new CurrencyExchangeDialog(_ex, count);
		form.setText(LanguageStrings.getString((short) 428));
		// The confirm button is created here by showMessage with string 63; showMessage needs
		// contentPanel, so it can only run after the constructor.
		form.showMessage(LanguageStrings.getString((short) 63));
		form.setListener(listener);
		form.show();
		return form;
	}

	/**
	 * updateTotal
	 * 
	 * @param count
	 *            int
	 * @todo 按数量更新总计
	 */
	void updateTotal(int count) {
		if (totalLabel != null) {
			// The total is unitPrice times count, e.g. a price of 20 and a count of 3 show 60; the
			// null check covers calls made before the label exists.
			totalLabel.setLabel("" + unitPrice * count);
		}
	}

	/**
	 * 构造内容面板
	 * 
	 * @param _Panel
	 *            ContainerLayout
	 */
	private void onSubLayoutAdded(ContainerLayout _Panel) {
		// Builds three stacked sections on bitmap 195, each placed at the previous one's bottom:
		// item name and icon (125 high), description and bonus line (90 high), then the price,
		// amount and total rows (155 high).
		Bitmap itemMap = GameResourceCache.loadUiBitmap(195);
		ContainerLayout p1 = new ContainerLayout(0, 0,
				_Panel.getWidth(), 125);
		p1.setStateFlag((byte) 36);
		p1.setImage0(itemMap);
		p1.setEnabledAll(false);
		_Panel.addSubLayout(p1);
		TextLabel elem = new TextLabel(p1
				.getWidth() >> 1, 5);
		elem.setTextAndFont(exchangeInfo.getName(), GuideColors.font20);
		// The name colour comes from the item's quality value.
		elem.setColor(exchangeInfo.getQualityValue());
		elem.setVisible(false);
		elem.setZAnchor(17);
		p1.addComponent(elem);

		titleLabel = new Button2((p1.getWidth() >> 1),
				elem.getBottom() + 10);
		titleLabel.setImage(exchangeInfo.getQualityIcon());
		titleLabel.setIcon(exchangeInfo.getIcon());
		titleLabel.setVisible(false);
		titleLabel.setZAnchor(17);
		p1.addComponent(titleLabel);

		/**
		 * 描述容器
		 */
		ContainerLayout p2 = new ContainerLayout(0, p1.getBottom(),
				_Panel.getWidth(), 90);
		p2.setStateFlag((byte) 36);
		p2.setImage0(itemMap);
		_Panel.addSubLayout(p2);

		TextLabel topText = new TextLabel(p2.getWidth() >> 1, 2, p2
				.getWidth() - 20, (p2
				.getHeight() >> 1) - 4);
		topText.setTextAndFont(exchangeInfo.getDescription(),
				GuideColors.font16);
		topText.setZAnchor(17);
		topText.setAlignFlags(3);
		topText.setColor(0xffffffff);
		topText.setVisible(false);
		p2.addComponent(topText);

		TextLabel bottomText = new TextLabel(p2.getWidth() >> 1, p2.getHeight() - 5, p2
				.getWidth() - 20, 10);
		// The bonus line joins the type name and the speed with a plus sign.
		bottomText.setTextAndFont(exchangeInfo.getTypeName() + "+"
				+ exchangeInfo.getSpeed(), GuideColors.font20);
		bottomText.setZAnchor(33);
		bottomText.setAlignFlags(3);
		bottomText.setColor(0xff5abdea);
		bottomText.setVisible(false);
		p2.addComponent(bottomText);
		/**
		 * 创建LabelPanel
		 */
		ContainerLayout labeledPanel = new ContainerLayout(0,
				p2.getBottom(), _Panel.getWidth(), 155);
		labeledPanel.setStateFlag((byte) 36);
		labeledPanel.setImage0(itemMap);
		labeledPanel.setVisible(false);
		_Panel.addSubLayout(labeledPanel);

		Button2 label = new Button2(
				(labeledPanel.getWidth() >> 1) - 10, 20);
		label.setVisible(false);
		label.setZAnchor(10);
		label.setImage(GameResourceCache.loadUiBitmap(161));
		labeledPanel.addComponent(label);
		// 绘制物品图标
		Button2 icon = new Button2((labeledPanel
				.getWidth() >> 1), 20);
		icon.setVisible(false);
		icon.setZAnchor(6);
		icon.setImage(exchangeInfo.getImage());
		labeledPanel.addComponent(icon);

		TextLabel text = new TextLabel(icon.getRight() + 5,
				20);
		text.setVisible(false);
		text.setZAnchor(6);
		text.setTextAndFont("" + exchangeInfo.getPrice(), GuideColors.font18);
		text.setAlignFlags(6);
		labeledPanel.addComponent(text);

		/**
		 * 创建数量标签和输入
		 */
		TextLabel countTextView = new TextLabel(10, 80);
		countTextView.setVisible(false);
		countTextView.setTextAndFont(LanguageStrings
				.getString((short) 419), GuideColors.font20);
		countTextView.setZAnchor(6);
		countTextView.setColor(0xff5abdea);

		minusButton = new Button2(countTextView.getRight()
				+ 7, 80);
		minusButton.setImages(GameResourceCache.loadUiBitmap(149), 
				GameResourceCache.loadUiBitmap(154));
		minusButton.setZAnchor(6);
		Bitmap countMap = GameResourceCache.loadUiBitmap(56);
		// The input sits right of the minus button and plus sits right of the input, so the row
		// grows rightward from the label at x 10.
		amountInput = new EditTextWidget(minusButton.getRight() + 5, 80, 100,
				countMap.getHeight());
		amountInput.setStateFlag((byte) 6);
		amountInput.setImage0(countMap);
		amountInput.setZAnchor(6);
		amountInput.setNumericInput();
		amountInput.setLineSpacing(4);
		amountInput.setEnabledFlag(true);
		amountInput.setFont(GuideColors.font18);
		amountInput.setAlign(3);
		amountInput.setColor(0xffffffff);
		amountInput.setListener(new SizeInputWatcher(
				this));
		// The input starts with hint 1, matching the first total from updateTotal(1).
		amountInput.setHint("1");
		plusButton = new Button2(amountInput.getRight() + 7, 80);
		plusButton.setImages(GameResourceCache.loadUiBitmap(155), 
				GameResourceCache.loadUiBitmap(148));
		plusButton.setZAnchor(6);

		labeledPanel.addComponent(countTextView);
		labeledPanel.addComponent(minusButton);
		labeledPanel.addComponent(amountInput);
		labeledPanel.addComponent(plusButton);

		/**
		 * 创建总计标签
		 */
		TextLabel totalView = new TextLabel(countTextView.getLocalX(), 125);
		totalView.setVisible(false);
		totalView.setTextAndFont(LanguageStrings.getString((short) 507), GuideColors.font20);
		totalView.setColor(0xff5abdea);
		totalView.setZAnchor(6);

		Bitmap labelMap = GameResourceCache.loadUiBitmap(217);

		totalLabel = new Button2(totalView
				.getRight() + 5, 125, 105, labelMap.getHeight());
		totalLabel.setAlignFlags(-1);
		// 标签
		TextLabel countTxt_4 = new TextLabel(totalLabel.getRight()
				+ 5, 125);
		countTxt_4.setVisible(false);
		countTxt_4.setTextAndFont("意志积分", GuideColors.font20);
		countTxt_4.setColor(0xff5abdea);
		countTxt_4.setZAnchor(6);
		labeledPanel.addComponent(countTxt_4);
		// Called once totalLabel exists, so the first total shows the price of one unit.
		updateTotal(1);

		totalLabel.setFont(GuideColors.font20);
		totalLabel.setStateFlag((byte) 6);
		totalLabel.setImage0(labelMap);
		totalLabel.setZAnchor(6);
		totalLabel.setVisible(false);
		labeledPanel.addComponent(totalView);
		labeledPanel.addComponent(totalLabel);

	}

	public int getAmount() {
		// Returns 1 when the input is gone, the parsed text when it is a valid integer, and -1
		// otherwise, for example for empty text.
		int i = 1;
		if (amountInput == null) {
			return i;
		}
		try {
			i = Integer.parseInt(amountInput.getText());
		} catch (Exception ne) {
			i = -1;
			if (amountInput == null) {
				amountInput.setHint("1");
			}
		}
		return i;
	}

	@Override
	public void update() {
		super.update();
		// 关闭按钮
		if (closeButton != null && closeButton.isPressed()) {
			this.hide();
		} else if (messageLabel != null && messageLabel.isPressed()) {
			// An unparseable amount or one below 1 is reset to 1, and an amount above maxAmount is
			// clamped to it. Only an in-range amount reaches listener4.
			if (getAmount() < 1) {
				GameUtils.showToast(LanguageStrings.getString((short) 422));
				amountInput.setHint("1");
				updateTotal(1);
			} else if (getAmount() > maxAmount) {
				GameUtils.showToast(LanguageStrings.getString((short) 423));
				amountInput.setHint("" + maxAmount);
				updateTotal(maxAmount);
			} else {
				if (listener4 != null) {
					listener4.onClick(this, 0);
				}
			}
		} else if (minusButton != null && minusButton.isPressed()) {
			int targetVal = 1;
			// An unreadable amount counts as 1 and the value never goes below 1: 5 becomes 4,
			// while 1 stays 1 and nothing is rewritten.
			int srcVal = getAmount() == -1 ? 1 : getAmount();
			if (srcVal > 1) {// 数量最小为1
				targetVal = srcVal - 1;
				amountInput.setHint("" + targetVal);
				updateTotal(targetVal);
			}
		} else if (plusButton != null && plusButton.isPressed()) {
			// With maxAmount 10, 7 becomes 8, 10 stays 10 and an entered 15 is reset to 10; the
			// result is always written back.
			int targetVal = getAmount() == -1 ? 1 : getAmount();
			if (targetVal < maxAmount) {// 数量最大为maxAmount
				targetVal++;
			} else {
				targetVal = maxAmount;
			}
			amountInput.setHint("" + targetVal);
			updateTotal(targetVal);
		} else {
			// 按下可以连加！
			if (minusButton != null) {
				// Entering the button stamps the time, so the first repeat step waits more than
				// 100 ms.
				if (minusButton.isEntered()) {
					lastRepeatTime = System.currentTimeMillis();
				}
				// While isReleased is true and more than 100 ms have passed, one step is taken and
				// the time is restamped, which gives at most one step per 100 ms.
				if (minusButton.isReleased()) {
					if (System.currentTimeMillis() - lastRepeatTime > 100) {
						try {
							int targetVal = getAmount() == -1 ? 1
									: getAmount();
							if (targetVal > 1) {// 数量最小为1
								targetVal--;
								amountInput.setHint("" + targetVal);
								updateTotal(targetVal);
								lastRepeatTime = System.currentTimeMillis();
							}
						} catch (Exception e) {
							// Any error during a minus step resets the amount to 1.
							amountInput.setHint("1");
							updateTotal(1);
						}

					}
				}
			}
			if (plusButton != null) {
				if (plusButton.isEntered()) {
					lastRepeatTime = System.currentTimeMillis();
				}
				if (plusButton.isReleased()) {
					if (System.currentTimeMillis() - lastRepeatTime > 100) {
						try {
							int targetVal = getAmount() == -1 ? 1
									: getAmount();
							if (targetVal < maxAmount) {// 数量最大为maxAmount
								targetVal++;
							} else {
								targetVal = maxAmount;
							}
							amountInput.setHint("" + targetVal);
							updateTotal(targetVal);
							lastRepeatTime = System.currentTimeMillis();
						} catch (Exception e) {
							// A failed plus step sets the amount to maxAmount instead.
							amountInput.setHint("" + maxAmount);
							updateTotal(maxAmount);
						}
					}
				}
			}
		}

	}

	/**
	 * 显示内容
	 * 
	 * @param message
	 *            String
	 */
	public void showMessage(String message) {
		// The confirm button is created once and reused, so later calls only change its label.
		if (messageLabel == null) {
			int x = (contentPanel.getWidth() >> 1);
			// It sits on the horizontal centre, one section-bitmap height above the content
			// panel's bottom.
			int y = contentPanel.getHeight()
					- GameResourceCache.loadUiBitmap(195).getHeight();
			Bitmap bitStr = GameResourceCache.loadUiBitmap(103);
			Bitmap closeImg = GameResourceCache.loadUiBitmap(104);
			messageLabel = new Button2(x, y, bitStr.getWidth(), bitStr
					.getHeight());
			this.messageLabel.setImages(bitStr, closeImg);
			messageLabel.setAlignFlags(-1);
			messageLabel.setFont(GuideColors.font20);
			messageLabel.setZAnchor(33);
		}
		messageLabel.setLabel(message);
		// Adding it only when it has no parent keeps it from being attached to the content panel
		// twice.
		if (messageLabel.getParent() == null) {
			contentPanel.addComponent(messageLabel);
		}
	}

	@Override
	public void destroy() {
		// After destroy, getAmount returns 1 because amountInput is null.
		super.destroy();
		closeButton = null;
		messageLabel = null;
		headerPanel = null;
		contentPanel = null;
		titleLabel = null;
		minusButton = null;
		plusButton = null;
		amountInput = null;
		totalLabel = null;
		exchangeInfo = null;
	}
}
