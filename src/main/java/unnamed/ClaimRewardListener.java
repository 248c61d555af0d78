/*
 * On any click it resets NpcPropsListener's state to 0 and sends command 50 with sub-code 0,
 * ignoring the dialog and the button id.
 */
package unnamed;

class ClaimRewardListener implements ClickListener2 {

	final ProtocolCodec owner;

	ClaimRewardListener(ProtocolCodec codec) {
		super();
		owner = codec;
	}

	@Override
	public void onClick(ToastPanel basedialog, int i) {
		NpcPropsListener.obtain().setState((byte) 0);
		GameSocket.getInstance().sendCommand((byte) 50, (byte) 0);
	}
}
