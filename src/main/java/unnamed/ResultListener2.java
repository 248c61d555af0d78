/*
 * Stores the clicked item's seat id as the summon page's pending card, sets pending action 1 and
 * sends command 32/7.
 */
package unnamed;

class ResultListener2 implements ClickListener2 {

	final HeroSummonPage screen;
	final BattleItemPanel source;

	ResultListener2(HeroSummonPage screen, BattleItemPanel source) {
		this.screen = screen;
		this.source = source;
	}

	@Override
	public void onClick(ToastPanel panel, int button) {
		screen.pendingCardId = source.getItem().getSeatId();
		screen.pendingAction = 1;
		GameSocket.getInstance().sendCommand((byte) 32, (byte) 7);
	}
}
