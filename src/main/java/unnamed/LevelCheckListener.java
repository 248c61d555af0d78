package unnamed;

class LevelCheckListener implements ClickListener2 {
	final ContextMenuHost player;

	LevelCheckListener(ContextMenuHost player) {
		this.player = player;
	}

	@Override
	public void onClick(ToastPanel window, int buttonId) {
		// The request is sent only when requiredLevel does not exceed getBonus(). Otherwise a
		// message is shown.
		if (player.requiredLevel > PlayerData.getInstance().getBonus()) {
			MessageDialog.createMessage(LanguageStrings.getString((short) 68));
		} else {
			GameSocket.getInstance().sendCommand((byte) 10, (byte) 20);
		}
	}
}
