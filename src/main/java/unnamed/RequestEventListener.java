/*
 * Any click, whatever its id, fills the GemCodec from obtain() with the session owner's player,
 * money type 12 and the session type. These fields are set before command 13 / 5 / 102 is sent,
 * and then the trade dialog is hidden.
 */
package unnamed;

class RequestEventListener implements ClickListener2
{
    final ConfirmResultListener session;
    final TradeDialog panel;

	RequestEventListener(ConfirmResultListener confirmresultlistener, TradeDialog tradedialog)
	{
        session = confirmresultlistener;
        panel = tradedialog;
	}

	@Override
	public void onClick(ToastPanel toastpanel, int id)
	{
		GemCodec gemcodec = GemCodec.obtain();
		gemcodec.setGem(session.owner.player);
		gemcodec.setMoneyType((byte)12);
        gemcodec.setAttrId(session.type);
        GameSocket.getInstance().sendCommandWithParam((byte)13, (byte)5, (byte)102);
        panel.hide();
	}
}
