package unnamed;

/**
 * OK (result 2) of the transfer dialog HeroDetailDialog.transferHero shows: the hero is handed to
 * BallHeroPacketCodec and 9/11 (the hero's id) is sent, whose reply takes the hero off the team
 * list; the detail dialog of the transferred hero is closed.
 */
final class TransferCallback implements ClickListener2 {

	final HeroDetailDialog owner;
	final BallHero hero;
	final HeroDetailDialog view;

	TransferCallback(HeroDetailDialog owner, BallHero hero, HeroDetailDialog view) {
		this.owner = owner;
		this.hero = hero;
		this.view = view;
	}

	@Override
	public void onClick(ToastPanel dialog, int result) {
		if (result == 2 && hero != null) {
			BallHeroPacketCodec.getInstance().setCurrentHero(hero);
			GameSocket.getInstance().sendCommand((byte) 9, (byte) 11);
			view.hide();
		}
	}
}
