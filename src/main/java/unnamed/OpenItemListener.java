/*
 * Handles result 0 from a DetailDialog by buying that dialog's item: it fills the ShopProtocol
 * singleton with the slot, buy info 1 with the slot's first entry kind and 0 days, shows the
 * loading state, then sends command 5/2.
 */
package unnamed;

import com.zalrovik.game.main.GameActivity;

/**
 * 查看装备.
 * 
 */
final class OpenItemListener implements ClickListener2 {

	@Override
	public void onClick(ToastPanel parent, int var) {
		switch (var) {
			case 0: {
				if (parent instanceof DetailDialog) {
					DetailDialog dialog = (DetailDialog) parent;
					ItemSlot4 slot = dialog.getOwner();
					// 请求服务器购买、操作成功刷新数据
					ShopProtocol packet = ShopProtocol.getInstance();
					packet.setItem(slot);
					packet.setBuyInfo(1, slot.getFirstEntryKind());
					packet.setBuyDays((byte) 0);
					//等待刷新
					GameActivity.getInstance().getGameView().setLoading(true);
					//请求购买
					GameSocket.getInstance().sendCommand((byte) 5, (byte) 2);
				}
				break;
			}
		}
	}
}
