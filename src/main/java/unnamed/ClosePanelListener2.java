/*
 * Ignores which panel or button was clicked: sets the menu sub type to 12, sends socket command
 * 10/12, then hides the stored TradeDialog.
 */
package unnamed;

class ClosePanelListener2 implements ClickListener2 {
	final ConfirmListener parentMenu;
	final TradeDialog panel;

	/** 初始化关闭面板的监听器 */
	ClosePanelListener2(final ConfirmListener parentMenu, final TradeDialog panel0) {
		this.parentMenu = parentMenu;
		this.panel = panel0;
	}
@Override
	public void onClick(final ToastPanel panel, final int button) {
		GameMenu.getInstance().setSubType((byte) 12);
		GameSocket.getInstance().sendCommand((byte) 10, (byte) 12);
		this.panel.hide();
	}
}
