package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Handler for module 53. Rich-text buttons, countdown items, badges and guide steps hand it a
 * command text through sendText and then send request 53/0, which carries that text to the
 * server.
 */
public class CommandSender extends BasePacketHandler {
	/** Text for the next request 0; it stays until the next sendText. */
	private String text;

	public CommandSender(byte moduleId) {
		super(moduleId);
	}

	@Override
	public void reset() {
		text = null;
	}

	/**
	 * Stores the text that request 0 sends; the caller sends the request right after.
	 */
	public void sendText(String text) {
		this.text = text;
	}

	/**
	 * Nothing in the client reads a reply on this module, so a reply is only logged.
	 */
	@Override
	public void decode(short cmd, byte[] data) {
		Logger.log("module 53 reply cmd=" + cmd + " length=" + (data == null ? 0 : data.length));
	}

	@Override
	public byte[] encode(short cmd) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(baos);
		try {
			switch (cmd) {
				case 0:
					// Body: the text as a short length and its UTF-8 bytes.
					GameUtils.writeShortString(dos, text);
					return baos.toByteArray();
				default:
					return null;
			}
		} finally {
			try {
				dos.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
