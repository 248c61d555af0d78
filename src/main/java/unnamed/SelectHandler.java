package unnamed;

/**
 * Confirm of the skill card dialog LineupPanel.showSelectDialog shows (string 272): the player,
 * the card and the hero are staged in SkillPacketHandler and 11/7 is sent, as HeroDetailView
 * does for the same dialog (ConfirmAcceptListener).
 */
final class SelectHandler implements ClickListener2 {
	final LineupPanel owner;
	final CardData2 card;
	final BallHero player;

	SelectHandler(LineupPanel owner, CardData2 card, BallHero player) {
		this.owner = owner;
		this.card = card;
		this.player = player;
	}

	@Override
	public void onClick(ToastPanel panel, int index) {
		if (index == 0) {
			SkillPacketHandler state = SkillPacketHandler.getInstance();
			state.setPlayerInfo(PlayerData.getInstance());
			state.setSkill(card);
			state.setMember(player);
			GameSocket.getInstance().sendCommandWithParam((byte) 11, (byte) 7, (byte) 102);
			panel.hide();
		}
	}
}
