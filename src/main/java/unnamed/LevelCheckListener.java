package unnamed;

/**
 * On any button, shows message 68 when the player's pendingCount exceeds the PlayerData bonus;
 * otherwise, including when the two are equal, it sends command 10/20.
 */
class LevelCheckListener implements ClickListener2 {
	final GuildData player;

	LevelCheckListener(GuildData player) {
		this.player = player;
	}

	@Override
	public void onClick(ToastPanel window, int buttonId) {
		if (player.pendingCount > PlayerData.getInstance().getBonus()) {
			MessageDialog.createMessage(LanguageStrings.getString((short) 68));
		} else {
			GameSocket.getInstance().sendCommand((byte) 10, (byte) 20);
		}
	}
}
