package unnamed;

/**
 * Left button of the confirmation ContextMenuHandler shows for action 105 of the hero info
 * window: once confirmed, the hero is made current and request 9/58 (球员还薪) goes out.
 */
final class HeroConfirmListener implements ClickListener2 {
	final ContextMenuHandler owner;
	final BallHero hero;
	final BallHeroInfoDialog dialog;

	HeroConfirmListener(ContextMenuHandler owner, BallHero hero, BallHeroInfoDialog dialog) {
		this.owner = owner;
		this.hero = hero;
		this.dialog = dialog;
	}

	@Override
	public void onClick(ToastPanel panel, int index) {
		BallHeroPacketCodec.getInstance().setCurrentHero(hero);
		GameSocket.getInstance().sendCommand((byte) 9, (byte) 58);
	}
}
