/*
 * On button 0, hands the stored hero to the module registered under id 34 and then sends command
 * 34/1. Other buttons do nothing.
 */
package unnamed;

class ItemPurchaseListener implements ClickListener2 {

	final HeroSummonPage screen;
	final BallHero goods;

	ItemPurchaseListener(HeroSummonPage screen, BallHero goods) {
		this.screen = screen;
		this.goods = goods;
	}

	@Override
	public void onClick(ToastPanel panel, int sub) {
		switch (sub) {
		case 0:
			PacketCodec6 physProc = (PacketCodec6) PacketDispatcher.getInstance().getModule(
					(byte) 34);
			physProc.setPlayer(goods);
			GameSocket.getInstance().sendCommand((byte) 34, (byte) 1);
		default:
			return;
		}
	}
}
