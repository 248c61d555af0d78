package unnamed;

class LevelCheckListener implements ClickListener2 {
	final ContextMenuHost player;

	LevelCheckListener(ContextMenuHost player) {
		this.player = player;
	}

	@Override
	public void onAction(Dialog4 window, int buttonId) {
		// The request is sent only when requiredLevel does not exceed getBonus(). Otherwise a
		// message is shown.
		if (player.requiredLevel > PlayerManager.getInstance().getBonus()) {
			MessageBox.createMessage(StringTable.getString((short) 68));
		} else {
			NetworkManager.getInstance().sendCommand((byte) 10, (byte) 20);
		}
	}
}
