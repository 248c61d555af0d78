/*
 * Handles clicks on an item prompt. Buttons 50 and above open BuildDetailDialog's simple panel for
 * the item. Lower buttons clear the shared EquipPacket preview, set mode 8 and send command 20.
 */
package unnamed;

class ItemUseListener2 implements ClickListener2 {
	final EquipForgePage owner;
	final ItemInfo12  item;

	ItemUseListener2(EquipForgePage page, ItemInfo12  info) {
		owner = page;
		item = info;
	}

	@Override
	public void onClick(ToastPanel dialog, int button) {
		if (button >= 50) {
			BuildDetailDialog.openSimplePanel(item);
		} else {
			EquipPacket working = EquipPacket.getInstance();
			working.setHasPreviewData(false);
			working.setPreviewData((byte[])null);
			working.setMode((byte)8);
			GameSocket.getInstance().sendCommandWithParam((byte)20, (byte)0, (byte)51);
		}

	}
}
