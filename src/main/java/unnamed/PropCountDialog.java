/*
 * Adds a count picker to an item dialog: a numeric input between minus and plus buttons, set up
 * whenever setItem or setDetails runs. update steps the count on presses and keeps it between 1
 * and item.getBonus(), showing the result as the input's hint. It also takes repeat steps more
 * than 100 ms apart while a button reports released. getInputCount parses the input's text. The
 * left and right buttons are made untouchable for certain labels and item states each time they
 * are shown.
 */
package unnamed;

/**
 * 道具信息框。
 * 
 */
public class PropCountDialog extends MessageDialog2 {
	/**
	 * Compared against the left button's label in updateButtonStates.
	 */
	public static final String LEFT_BUTTON_LABEL = LanguageStrings.getString((short) 481);

	private Button2 plusBtn; // 增加按钮
	private Button2 minusBtn; // 减少按钮
	private EditTextWidget countInput; // 数量输入框
	/**
	 * Current count, kept between 1 and item.getBonus() by the button handling.
	 */
	private int count7; // 指定数量
	/**
	 * Time of the last repeat step or of entering a button. A repeat step needs more than 100 ms
	 * to have passed since then.
	 */
	private long lastRepeatTime; // 长按重复的上次时间
	

	/**
	 * Runs on every setItem and setDetails call. Widgets are built on the first call and re-added
	 * only when detached, but count7 resets to 1 on every call.
	 */
	private void createCountInput() {
		if (countInput == null) {
			countInput = new EditTextWidget(getWidth() >> 1,panel.getBottom() + 10, 160, 30);
			countInput.setZAnchor(17);
			countInput.setLineSpacing(4);
			countInput.setAlign(3);
			countInput.setFont(GuideColors.font14);
			countInput.setHint("1");
			countInput.setNumericInput();
			countInput.setColor(0xffffffff);
			countInput.setStateFlag((byte) 6);
			countInput.setImage0(GameResourceCache.loadUiBitmap(0x38));
		}
		if (countInput.getParent() == null) {
			addComponent(countInput);
		}
		count7 = 1;
		// 减少按钮
		if (minusBtn == null) {
			// Minus sits 10 pixels left of the input and plus 10 pixels right of it, both 2 pixels
			// below its vertical centre.
			minusBtn = new Button2(countInput.getLocalX() - 10, countInput.getLocalY()
					+ (countInput.getHeight() >> 1) + 2);
			minusBtn.setZAnchor(10);
			minusBtn.setImages(GameResourceCache.loadUiBitmap(0x95),
					GameResourceCache.loadUiBitmap(0x9a));
		}
		if (minusBtn.getParent() == null) {
			addComponent(minusBtn);
		}
		// 增加按钮
		if (plusBtn == null) {
			plusBtn = new Button2(countInput.getRight() + 10, countInput
					.getLocalY()
					+ (countInput.getHeight() >> 1) + 2);
			plusBtn.setZAnchor(6);
			plusBtn.setImages(GameResourceCache.loadUiBitmap(0x9b),
					GameResourceCache.loadUiBitmap(0x94));
		}
		if (plusBtn.getParent() == null) {
			addComponent(plusBtn);
		}

		countInput.setHint("" + count7);
		updateButtonStates();
	}

	private void updateButtonStates() {
		// Both buttons are made touchable first, so an earlier block does not persist. The right
		// button is then blocked when labelled with string 51 and the item is not visible, and the
		// left one when labelled LEFT_BUTTON_LABEL and the item is not bound.
		if (rightButton != null) {
			rightButton.setTouchable(true);
			if (rightButton.getText().equals(LanguageStrings.getString((short) 51))
					&& !item.isVisible()) {
				rightButton.setTouchable(false);
			}
		}
		if (leftButton != null) {
			leftButton.setTouchable(true);
			/* 默认是可以点击 */
			if (leftButton.getText().equals(LEFT_BUTTON_LABEL) && !item.isBound()) {
				leftButton.setTouchable(false);
			}
		}
	}

	/**
	 * 设置详细道具。
	 * 
	 * @param data6
	 *            详细道具
	 */
	@Override
	public void setItem(ItemData4 data6) {
		super.setItem(data6);
		createCountInput();
	}

	/**
	 * 设置消息。
	 */
	@Override
	public void setMessage(String text) {
		// Discards any message text and only writes a log line.
		super.message = null;
		Logger.log("PropsLookFunctionDialog中不支持提示显示。");
	}

	/**
	 * 设置详细内容。
	 */
	@Override
	public void setDetails(String price, String desc, int num) {
		super.setDetails(price, desc, num);
		createCountInput();
	}

	@Override
	public void update() {
		super.update();

		// A press re-reads the input text. If the text is not a number, a toast appears and the
		// previous count is used. Example with bonus 4 and text "4": the count rises to 5, is
		// clamped back to 4, and a toast names the limit and the item.
		if (plusBtn != null && plusBtn.isPressed()) {
			try {
				count7 = Integer.parseInt(countInput.getText());
			} catch (Exception e) {
				GameUtils.showToast(LanguageStrings.getString((short) 656));
			}
			count7++;
			if (count7 > item.getBonus()) {
				count7 = item.getBonus();
				GameUtils
						.showToast("" 
								+ LanguageStrings.getString((short) 657) + count7 + LanguageStrings.getString((short) 17)
								+ "[" + item.getItemName() + "]");
			}
			countInput.setHint("" + count7);
		} else if (minusBtn != null && minusBtn.isPressed()) {
			try {
				count7 = Integer.parseInt(countInput.getText());
			} catch (Exception e) {
				GameUtils.showToast(LanguageStrings.getString((short) 656));
			}
			// Minus never takes the count below 1.
			count7--;
			if (count7 <= 1) {
				count7 = 1;
			}
			countInput.setHint("" + count7);
		}
		// Entering a button restarts the timer. While the button reports released, each frame more
		// than 100 ms after the last step takes another step and restarts the timer. Minus only
		// steps while the count is above 1, and unparsable text resets the count to 1.
		if (minusBtn != null) {
			if (minusBtn.isEntered()) {
				lastRepeatTime = System.currentTimeMillis();
			}
			if (minusBtn.isReleased()
					&& System.currentTimeMillis() - lastRepeatTime > 100) {
				try {
					if (count7 > 1) {
						count7 = Integer.parseInt(countInput.getText());
						count7--;
						countInput.setHint("" + count7);
						lastRepeatTime = System.currentTimeMillis();
					}
				} catch (Exception e) {
					count7 = 1;
				}
			}
		}
		if (plusBtn != null) {
			if (plusBtn.isEntered()) {
				lastRepeatTime = System.currentTimeMillis();
			}
			if (plusBtn.isReleased()
					&& System.currentTimeMillis() - lastRepeatTime > 100) {
				try {
					// Plus only steps while the count is below the bonus, and it caps at the
					// bonus. Unparsable text sets the count to the bonus.
					if (count7 < item.getBonus()) {
						count7 = Integer.parseInt(countInput.getText());
						count7 = Math.min(count7 + 1, item.getBonus());
						countInput.setHint("" + count7);
						lastRepeatTime = System.currentTimeMillis();
					}
				} catch (Exception e) {
					count7 = item.getBonus();
				}
			}
		}
	}

	@Override
	public void showLeftButton(String text) {
		super.showLeftButton(text);
		updateButtonStates();
	}

	public int getInputCount() {
		// Returns -1 when the input text is not an integer.
		int fragN = -1;
		try {
			fragN = Integer.parseInt(countInput.getText());
		} catch (Exception e) {
		}
		return fragN;
	}
	
	@Override
	public void showRightButton(String text) {
		super.showRightButton(text);
		updateButtonStates();
	}

	@Override
	public void destroy() {
		// Only drops the references to the three widgets, after the base class destroy has run.
		super.destroy();
		plusBtn = null;
		minusBtn = null;
		countInput = null;
	}

}
