/*
 * Only button 0 acts: it passes 2 to GuildData.access$200, then sends command 10/9.
 */
package unnamed;

class ResetListener implements ClickListener2 {
	final GuildData owner;

	ResetListener(GuildData parent) {
		owner = parent;
	}

	@Override
	public void onClick(ToastPanel panel, int buttonId) {
		if (buttonId == 0) {
			GuildData.access$200(owner, (byte) 2);
			GameSocket mp = GameSocket.getInstance();
			mp.sendCommand((byte) 10, (byte) 9);
		}
	}
}
