/*
 * When the trade dialog can buy, asks for confirmation through a dialog whose left button runs
 * ReplaceSlotConfirm. Otherwise, if checkTrade returns false, it updates owner and sends command
 * (9, 18) with owner.resultCode.
 */
package unnamed;

class ReplaceSlotHandler implements ClickListener2 {
	final BallHeroPacketCodec owner;
	ReplaceSlotHandler(BallHeroPacketCodec owner) {
		this.owner = owner;
	}
	@Override
	public void onClick(ToastPanel dialog, int button) {
		TradeDialog tradeDialog = (TradeDialog)dialog;
		if(tradeDialog.canBuy()){
			MessageDialog messageDialog = new MessageDialog();
			messageDialog.setText(LanguageStrings.getString((short)88));
			messageDialog.setMessage(LanguageStrings.getString((short)89));
			messageDialog.setLeftButton(LanguageStrings.getString((short)63),new ReplaceSlotConfirm(this,tradeDialog));
			messageDialog.setRightButton(LanguageStrings.getString((short)66),null);
			messageDialog.show();
		}else{
			if(!tradeDialog.checkTrade(tradeDialog)){
				// The callback is recycled and cleared before trainMode is set and the command
				// goes out.
				if(owner.callback != null){
					owner.callback.recycle();
					owner.callback = null;
				}
				owner.trainMode = tradeDialog.getPayMode();
				GameSocket.getInstance().sendCommandWithParam((byte)9, (byte)18,owner.resultCode);
				tradeDialog.hide();
			}
		}
	}
}
