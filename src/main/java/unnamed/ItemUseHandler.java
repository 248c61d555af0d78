/*
 * On any click, stores index as the item id in the shared ShopProtocol, sends command 5/3 and
 * hides the shared EnhanceDialog; the dialog and flag arguments are ignored.
 */
package unnamed;

class ItemUseHandler implements ClickListener2 {
	final PlayerMenuListener host;
	final int index;

	ItemUseHandler(PlayerMenuListener host, int index) {
		this.host = host;
		this.index = index;
	}

	@Override
	public void onClick(ToastPanel dialog, int flag) {
		ShopProtocol.getInstance().setItemId(this.index);
		GameSocket.getInstance().sendCommand((byte) 5,
				(byte) 3);
		EnhanceDialog.instance.hide();
	}
}
