/*
 * On any click, loads the card shown in the item window into the shared SkillPacketHandler with
 * slot 0 and sends the request; the button code is ignored.
 */
package unnamed;

class ShopConfirmListener implements ClickListener2 {
	final SkillPacketHandler owner;

	ShopConfirmListener(final SkillPacketHandler handler) {
		this.owner = handler;
	}

	@Override
	public void onClick(final ToastPanel dialog, final int n) {
		final SkillPacketHandler skillPacketHandler = SkillPacketHandler
				.getInstance();
		skillPacketHandler.setSlot((byte) 0);
		final CardData2 n2 = ((ItemInfoWindow) dialog).getCard();
		skillPacketHandler.setSkill(n2);

		final GameSocket gameSocket = GameSocket.getInstance();
		gameSocket.sendCommandWithParams((byte) 11, (byte) 4, (byte) 104,
				(byte) 109);
	}
}
