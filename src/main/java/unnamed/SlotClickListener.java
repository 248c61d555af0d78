/*
 * On a click, stores this slot's index in the shared ShopProtocol instance, then sends socket
 * command 5, 3.
 */
package unnamed;

class SlotClickListener implements ClickListener2 {
	
	final int slotIndex;
	final FashionEnhanceRequest parentPanel;

	SlotClickListener(FashionEnhanceRequest context, int idx) {
		parentPanel = context;
		slotIndex = idx;
	}

	@Override
	public void onClick(ToastPanel host, int id) {
		ShopProtocol.getInstance().setItemId(slotIndex);//物品下标
		GameSocket.getInstance().sendCommand((byte)5, (byte)3);//向服务器发送请求
	}
}
