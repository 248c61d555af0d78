package unnamed;

/**
 * One received chat message: the channel it came on and its blocks in display order.
 */
public class ChatMessage {

	private final byte channel;

	private FriendEntry[] blocks;

	public ChatMessage(byte channel) {
		this.channel = channel;
	}

	public byte getChannel() {
		return this.channel;
	}

	public void setBlocks(FriendEntry[] blocks) {
		this.blocks = blocks;
	}

	public FriendEntry[] getBlocks() {
		return this.blocks;
	}

	/**
	 * Drops the blocks; the message is not used afterwards.
	 */
	public void release() {
		if (this.blocks != null) {
			for (int i = 0; i < this.blocks.length; i++) {
				this.blocks[i] = null;
			}
			this.blocks = null;
		}
	}
}
