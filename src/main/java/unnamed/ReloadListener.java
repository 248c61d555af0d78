/*
 * On any click, sends module 18 command 7, sets that module's PageProtocol mode to 3, then sends
 * command 0. The mode is set before command 0 goes out.
 */
package unnamed;

class ReloadListener implements ClickListener2 {

	final Top100ChallengeScene owner;

	ReloadListener(Top100ChallengeScene scene) {
		this.owner = scene;
	}

	@Override
	public void onClick(ToastPanel dialog, int type) {

		GameSocket.getInstance().sendCommand((byte) 18, (byte) 7);
		((PageProtocol) PacketDispatcher.getInstance()
				.getModule((byte) 18)).setMode((byte) 3);
		GameSocket.getInstance().sendCommand((byte) 18, (byte) 0);
	}

}
