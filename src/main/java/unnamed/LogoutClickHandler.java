/*
 * On button 2 only, sets the type of the packet module registered under 35 to 2 and then sends
 * command (35, 1).
 */
package unnamed;

class LogoutClickHandler implements ClickListener2 {
	final BallHeroPacketCodec owner;
	LogoutClickHandler(BallHeroPacketCodec owner) {
		this.owner = owner;
	}
	@Override
	public void onClick(ToastPanel dialog, int button) {
		if (button == 2) {
			GuildInfoPacket packet = (GuildInfoPacket) PacketDispatcher.getInstance().getModule((byte)35);
			packet.setType((byte)2);
			GameSocket.getInstance().sendCommand((byte)35, (byte)1);
		}
	}
}
