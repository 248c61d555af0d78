/*
 * On any button click, sends command 0x1b/4 through the shared GameSocket.
 */
package unnamed;

class OpenShopListener implements ClickListener2 {
	final StarChallengeHandler owner;

	OpenShopListener(StarChallengeHandler parent) {
		owner = parent;
	}

	@Override
	public void onClick(ToastPanel dialog, int index) {
		GameSocket.getInstance().sendCommand((byte) 0x1b,
				(byte) 4);
	}
}
