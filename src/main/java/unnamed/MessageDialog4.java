/*
 * A small input dialog: a 330 by 235 panel holding a hidden title label, an input box and a
 * confirm button. open() builds it with a ChatMessageHandler listener and shows it. Each update()
 * call then polls the buttons: close hides the dialog, and a confirm press is passed to listener4
 * with index 0, where the typed text is available from getInputText.
 */
package unnamed;

import android.graphics.Color;

/** 聊天，输入对话框 */
public class MessageDialog4 extends SettingsPanel{
	private TextLabel titleLabel;
	private EditTextWidget inputBox;
	private Button2 confirmButton;
	public MessageDialog4(){
		super(330, 235);
		this.setZAnchor(3);
		this.setVisible(false);
		this.setText(LanguageStrings.getString((short) 350));
		ContainerLayout content = this.getContentPanel();
		
		titleLabel = new TextLabel(content.getWidth()>>1, 30, content.getWidth()-20);
		titleLabel.setVisible(false);
		titleLabel.setTextAndFont(LanguageStrings.getString((short) 351), GuideColors.font20);
		titleLabel.setColor(Color.WHITE);
		titleLabel.setAlignFlags(3);
		titleLabel.setZAnchor(17);
		content.addComponent(titleLabel);
		// Placed 20 pixels below the title's bottom edge; the title is hidden but still fixes this
		// position.
		inputBox = new EditTextWidget(content.getWidth()>>1, titleLabel.getBottom() + 20, 260, 40);
		inputBox.setStateFlag((byte) 20);
		inputBox.setOffset(1, 1);
		inputBox.setLayerA(1);
		inputBox.setColors(new int[]{0xFF00010A, 0xFF484C57});
		inputBox.setColor(Color.WHITE);
		inputBox.setEnabledFlag(false);
		inputBox.setChineseMode(true);
		inputBox.setLineSpacing(5);
		inputBox.setAlign(3);
		inputBox.setZAnchor(17);
		content.addComponent(inputBox);
		
		confirmButton = new Button2(content.getWidth()>>1, content.getHeight()-10);
		confirmButton.setImages(GameResourceCache.loadUiBitmap(110),
				GameResourceCache.loadUiBitmap(111));
		confirmButton.setLabel(LanguageStrings.getString((short) 63));
		confirmButton.setFont(GuideColors.font20);
		confirmButton.setZAnchor(33);
		confirmButton.setTextColor(Color.WHITE);
		content.addComponent(confirmButton);
	}
	
	public static final MessageDialog4 open(){
		MessageDialog4 c = new MessageDialog4();
		c.setListener(new ChatMessageHandler());
		c.show();
		return c;
	}
	
	public String getInputText() {
		return this.inputBox.getText();
	}
	
	@Override
	public void update(){
		super.update();
		// Close is checked first, so if both buttons report pressed in one update, only the hide
		// happens.
		if(closeButton!=null && closeButton.isPressed()){
			hide();
		}else if(this.confirmButton!=null && this.confirmButton.isPressed()){
			if (this.listener4 != null) {
				this.listener4.onClick(this, 0);
			}
		}
	}
	
	@Override
	public void show(){
		// Only finishInit runs; the superclass show is not called.
		this.finishInit();
	}
	
	@Override
	public void destroy() {
		super.destroy();
		// Cleared after super.destroy, so getInputText must not be called on a destroyed dialog.
		inputBox = null;
		titleLabel = null;
		confirmButton = null;
	}
}
