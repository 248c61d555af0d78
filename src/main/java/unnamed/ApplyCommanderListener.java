/*
 * Click handler that logs, sends command bytes 76 and 4 through the shared GameSocket, then hides
 * the PaymentDialog it was given; commandID is not read.
 */
package unnamed;

class ApplyCommanderListener implements ClickListener2 {

	/**
	 * 事件关联.
	 */
	final ActionDispatcher dialogRef;

	/**
	 * 确认回调.
	 */
	final PaymentDialog onDone;

	ApplyCommanderListener(ActionDispatcher dialog, PaymentDialog onDone) {
		this.dialogRef = dialog;
		this.onDone = onDone;
	}

	@Override
	public void onClick(ToastPanel sender, final int commandID) {
		Logger.log("发送申请联盟指挥者命令...");
		GameSocket.getInstance().sendCommand((byte) 76, (byte) 4);
		onDone.hide();
	}
}
