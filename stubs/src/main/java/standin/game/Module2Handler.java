/*
 * Stand-in for the game server's chat module (module 2, ChatScreen through PacketCodec4): 2/9 is
 * a line the manager sends on a channel (1 world, 2 legion, 3 alliance, 4 horn, 5 private, 6 news);
 * the reply 2/9 clears the input and the line goes out as the 2/1 chat push to every manager
 * online (a private line to its sender and its receiver): the channel's tag, the sender's name as
 * a player link, then the text. 2/6 (open the chat screen) is the empty data file 2-6.txt.
 */
package standin.game;

import java.io.IOException;

public class Module2Handler implements Handler {

	static final String[] TAGS = { "", "[World]", "[Legion]", "[Alliance]", "[Horn]", "[Private]", "[News]" };
	static final int[] COLORS = { 0xFFFFFF, 0xFFFFFF, 0xFF6060, 0x60FF60, 0xFFFF60, 0xFF60FF, 0x60C0FF };

	public boolean handle(Session session, int cmd, Request request) throws IOException {
		if (cmd != 9) {
			return false;
		}
		int channel = request.readByte();
		int target = channel == 5 ? request.readInt() : -1;
		String text = request.readString();
		if (channel < 1 || channel >= TAGS.length) {
			session.send(new Reply(2, 9).writeByte(1).writeString("There is no such channel."));
			return true;
		}
		if (text.trim().isEmpty()) {
			session.send(new Reply(2, 9).writeByte(1).writeString("Type something to send."));
			return true;
		}
		session.send(new Reply(2, 9).writeByte(0));
		int me = Integer.parseInt(session.player.get("ownerId"));
		String name = session.player.get("name");
		for (Session other : GameServer.sessions()) {
			int id = Integer.parseInt(other.player.get("ownerId"));
			if (channel != 5 || other == session || id == target) {
				other.send(line(channel, me, name, text));
			}
		}
		return true;
	}

	/** The 2/1 push as PacketCodec4.decode case 1 reads it: channel, then the line's blocks. */
	static Reply line(int channel, int senderId, String sender, String text) throws IOException {
		int color = COLORS[channel];
		Reply push = new Reply(2, 1).writeByte(channel).writeByte(3);
		// block: text, colour, link type, channel-tag flag, link flag, link parameters
		push.writeString(TAGS[channel]).writeInt(color).writeShort(0).writeByte(1).writeByte(0).writeByte(0);
		push.writeString(sender).writeInt(0xFFD040).writeShort(2).writeByte(0).writeByte(1).writeByte(1)
				.writeString(String.valueOf(senderId));
		push.writeString(": " + text).writeInt(color).writeShort(0).writeByte(0).writeByte(0).writeByte(0);
		return push;
	}
}
