/*
 * A centered dialog with a colored inner panel, an OK button and a message label. update reports
 * which button was pressed to listener4, 1 for the inherited close button and 0 for OK, and then
 * hides the dialog. showInput sets the message text and font for the label.
 */
package unnamed;

import com.zalrovik.game.main.GameActivity;

/**
 * 对话窗体。
 */

public class InputDialog2 extends SettingsPanel {
	private Button2 okButton;
	private ContainerLayout panel;
	private TextLabel inputField;
	
	/**
	 * 构造函数。
	 */
	public InputDialog2() {
		// Centered at half the design width and height, with a fixed size of 286 by 320.
		super((GameActivity.getDesignWidth() >> 1), (GameActivity
				.getDesignHeight() >> 1), (286), (320));
		setZAnchor(3);
		setVisible(false);

		panel = new ContainerLayout((getWidth() >> 1), 55, (getWidth() - 10), (180));
		panel.setVisible(false);
		panel.setZAnchor(17);
		panel.setStateFlag((byte) 20);
		panel.setColors(new int[] { 0xFF010941, 0xFF00519F });
		panel.setOffset(3, 3);
		panel.setLayerA(1);
		addSubLayout(panel);

		okButton = new Button2((getWidth() >> 1), getHeight() - 12);
		okButton.setImages(GameResourceCache.loadUiBitmap(110),
				GameResourceCache.loadUiBitmap(111));
		okButton.setLabel(LanguageStrings.getString((short) 63));
		okButton.setFont(GuideColors.font20);
		okButton.setZAnchor(33);
		okButton.setTextColor(-1);
		addComponent(okButton);

	}

	@Override
	public void update() {
		super.update();

		// Close is checked first, so if both buttons read as pressed in one update only code 1 is
		// sent.
		if (closeButton.isPressed()) {
			if(listener4 != null){
				listener4.onClick(this, 1);
			}
			hide();
		} else if (okButton != null && okButton.isPressed()) {
			if(listener4 != null){
				listener4.onClick(this, 0);
			}
			hide();
		}
	}

	public void showInput(String text) {
		// The TextLabel is built on the first call and reused, and its text and font are those of
		// the latest call.
		if (inputField == null) {
			inputField = new TextLabel((panel.getWidth() >> 1),
					(panel.getHeight() >> 1), panel.getWidth(),
					panel.getHeight());
		}
		inputField.setZAnchor(3);
		inputField.setColor(-1);
		inputField.setVisible(false);
		inputField.setAlignFlags(3);
		inputField.setTextAndFont(text, GuideColors.font25);

		// The parent check keeps repeated calls from adding the same label to the panel twice.
		if (inputField.getParent() == null) {
			panel.addComponent(inputField);
		}
	}

	@Override
	public void show() {
		finishInit();
	}

}
