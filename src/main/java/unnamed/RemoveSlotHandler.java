/*
 * When the trade dialog can buy, asks for confirmation through a dialog whose left button runs
 * RemoveSlotConfirm. Otherwise, if checkTrade returns false, it stores the pay mode as train mode
 * on the codec singleton, sends command (9, 34) and hides the trade dialog.
 */
package unnamed;

class RemoveSlotHandler implements ClickListener2 {
	final BallHeroPacketCodec owner;
	RemoveSlotHandler(BallHeroPacketCodec owner) {
		this.owner = owner;
	}
	@Override
	public void onClick(ToastPanel dialog, int button) {
		TradeDialog tradeDialog = (TradeDialog)dialog;
		if(tradeDialog.canBuy()){
			MessageDialog messageDialog = new MessageDialog();
			messageDialog.setText(LanguageStrings.getString((short)88));
			messageDialog.setMessage(LanguageStrings.getString((short)89));
			messageDialog.setLeftButton(LanguageStrings.getString((short)63),new RemoveSlotConfirm(this,tradeDialog));
			messageDialog.setRightButton(LanguageStrings.getString((short)66),null);
			messageDialog.show();
		}else{
			if(!tradeDialog.checkTrade(tradeDialog)){
				BallHeroPacketCodec.getInstance().setTrainMode(tradeDialog.getPayMode());
				GameSocket.getInstance().sendCommand((byte)9, (byte)34);
				tradeDialog.hide();
			}
		}
	}

	
}
