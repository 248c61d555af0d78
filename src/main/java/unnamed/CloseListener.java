/*
 * Clears the host state's owner when the dialog reports result 1; other results do nothing.
 */
package unnamed;

class CloseListener implements ClickListener2 {
	final GameSyncCodec host;
	
	CloseListener(GameSyncCodec host) {
		this.host = host;
	}
	
	@Override
	public void onClick(ToastPanel dialog, int result) {
		if (result == 1) {
			host.state.setOwner((HeroPanel)null);
		}
	}
}
