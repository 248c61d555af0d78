/*
 * On any click, whatever the selection, fills the shared ItemPacket with the screen's selected
 * item and the stored itemId as its count. It then sends command (8, 4) and hides the count
 * dialog.
 */
package unnamed;

class ItemUseListener3 implements ClickListener2
{
	final ItemUseListener5 context;
	final short itemId;
	final PropCountDialog dialog;

	ItemUseListener3(ItemUseListener5  shopScene, short itemId, PropCountDialog dialog)
	{
		this.context = shopScene;
		this.itemId = itemId;
		this.dialog = dialog;
	}

	public void onClick(ToastPanel panel, int selection) {
		ItemPacket packet = ItemPacket.getInstance();
		packet.setItem(this.context.screen.getSelectedItem());
		// The short itemId is passed to setCount.
		packet.setCount(this.itemId);
		GameSocket.getInstance().sendCommand((byte) 8, (byte) 4);
		this.dialog.hide();
	}
}
