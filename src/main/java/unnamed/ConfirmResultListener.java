/*
 * Click handler for a trade dialog's result: it either asks for one more confirmation or fills a
 * GemCodec with the owner's player, the pay mode and the stored type, sends command 13/5 and hides
 * the trade dialog.
 */
package unnamed;

/**
 * 购买结果回调.
 */
class ConfirmResultListener implements ClickListener2 {
	/** 父容器. */
	final BattleResultDialog owner;
	final TradeDialog target;
	final byte type;

	/**
	 * 构造方法.
	 * 
	 * @param owner
	 * 
	 * @param trade
	 * 
	 * @param type
	 */
	ConfirmResultListener(BattleResultDialog owner, TradeDialog trade, byte type) {
		this.owner = owner;
		this.target = trade;
		this.type = type;
	}

	@Override
	public void onClick(ToastPanel parent, int var) {
		// Clicks that come from any panel other than the trade dialog given to the constructor are
		// ignored.
		if (target == parent) {
			TradeDialog trade = (TradeDialog) parent;
			// 额外提示框
			if (trade.canBuy()) {
				MessageDialog dialog = new MessageDialog();
				dialog.setText(LanguageStrings.getString((short) 88));
				dialog.setMessage(LanguageStrings.getString((short) 89));
				dialog.setLeftButton(LanguageStrings.getString((short) 63), new RequestEventListener(ConfirmResultListener.this, trade));
				dialog.setRightButton(LanguageStrings.getString((short) 66), null);
				dialog.show();
			} else {
				// 请求服务器
				if (!trade.checkTrade(trade)) {
					byte moneyType = trade.getPayMode();
					GemCodec packet = GemCodec.obtain();
					packet.setDevice(owner.player);
					packet.setMoneyType(moneyType);
					packet.setAttrId(type);
					GameSocket.getInstance().sendCommandWithParam((byte) 13, (byte) 5, (byte) 0x66);
					trade.hide();
				}
			}
		}
	}
}
