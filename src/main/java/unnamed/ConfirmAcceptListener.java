package unnamed;

/**
 * Left button of the second confirmation ConfirmDialogListener2 shows for a skill card with text:
 * once accepted, the player, the card and the view's hero are staged in SkillPacketHandler and
 * 11/7 is sent, as HeroDetailView does at once for a card without text.
 */
class ConfirmAcceptListener implements ClickListener2 {
	final ConfirmDialogListener2 owner;

	ConfirmAcceptListener(ConfirmDialogListener2 owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(ToastPanel dialog, int index) {
		SkillPacketHandler state = SkillPacketHandler.getInstance();
		state.setPlayerInfo(PlayerData.getInstance());
		state.setSkill(owner.info);
		state.setMember(owner.host.hero);
		GameSocket.getInstance().sendCommandWithParam((byte) 11, (byte) 7, (byte) 102);
	}
}
