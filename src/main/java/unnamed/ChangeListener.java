package unnamed;

/**
 * Button of the hero dialog PlayerInfoDialog4 opens in mode 6 (label 263) for one of the player's
 * seats. HeroSummonPage stored the seat and pendingAction 1 before requesting the hero, so the
 * button sends 32/7 as ResultListener2 does for the seat's own 263 button.
 */
class ChangeListener implements ClickListener2 {
	ChangeListener() {
	}

	@Override
	public void onClick(ToastPanel panel, int buttonId) {
		if (buttonId == 2) {
			GameSocket.getInstance().sendCommand((byte) 32, (byte) 7);
		}
	}
}
