/*
 * Sets the summon page's pending action to 2, then sends command 32/7, whichever button was
 * clicked.
 */
package unnamed;

class ModeSwitchListener implements ClickListener2 {

	final HeroSummonPage screen;

	ModeSwitchListener(HeroSummonPage screen) {
		this.screen = screen;
	}

	@Override
	public void onClick(ToastPanel panel, int button) {
		screen.pendingAction = 2;
		GameSocket.getInstance().sendCommand((byte) 32, (byte) 7);
	}
}
