/*
 * Any click, whatever the dialog or button id, sends command 48 with sub-code 2.
 */
package unnamed;

class ShopPurchaseListener implements ClickListener2 {

	final AppearanceDialog owner;
	
	ShopPurchaseListener(AppearanceDialog dialog) {
		super();
		owner = dialog;
	}

	// 事件点击监听器
	@Override
	public void onClick(ToastPanel baseDialog, int buttonId) {
		GameSocket.getInstance().sendCommand((byte) 48, (byte) 2);
	}

}
