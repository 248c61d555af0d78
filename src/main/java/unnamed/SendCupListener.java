/*
 * Click handler that stores the wrapped node's player as the only training hero, then sends a
 * fixed socket command. The panel and alias are ignored.
 */
package unnamed;

class SendCupListener implements ClickListener2 {
	final InviteConfirmListener node;

	SendCupListener(final InviteConfirmListener node) {
		this.node = node;
	}

	@Override
	public void onClick(final ToastPanel panel, final int alias) {
		BallHeroPacketCodec.getInstance().setTrainingHeroes(new BallHero[] { node.player });
		GameSocket.getInstance().sendCommand((byte) 9, (byte) 61);
	}
}
