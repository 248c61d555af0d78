/*
 * On the confirming choice (flag 0) from a BuyDialog, loads the shared ShopProtocol with the
 * parent item, the dialog's quantity and a zero day count, turns on the loading view and sends
 * command 5/2 to the server.
 */
package unnamed;

import com.zalrovik.game.main.GameActivity;

final class ConfirmOpenHandler implements ClickListener2 {
	final ItemSlot4 parent;

	ConfirmOpenHandler(ItemSlot4 parent) {
		this.parent = parent;
	}

	@Override
	public void onClick(ToastPanel dialog, int flag) {
		if (flag == 0 && dialog instanceof BuyDialog) {
			BuyDialog confirmDialog = (BuyDialog) dialog;
			ShopProtocol shopProtocol = ShopProtocol.getInstance();
			shopProtocol.setItem(this.parent);
			shopProtocol.setBuyInfo(
					confirmDialog.getQuantity(), (byte) 0x0B);
			shopProtocol.setBuyDays((byte) 0);
			GameActivity.getInstance().getGameView().setLoading(true);
			GameSocket.getInstance().sendCommand((byte) 5,
					(byte) 2);
		}
	}
}
