/*
 * Stand-in for the game server: one request as the client's encode wrote it (the body after the
 * timestamp), read field by field.
 */
package standin.game;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

public class Request extends DataInputStream {

	public final int module;
	public final int cmd;

	public Request(int module, int cmd, byte[] body) {
		super(new ByteArrayInputStream(body));
		this.module = module;
		this.cmd = cmd;
	}

	/** A short string as GameUtils.writeShortString writes it: short length, UTF-8 bytes. */
	public String readString() throws IOException {
		byte[] bytes = new byte[readShort()];
		readFully(bytes);
		return new String(bytes, "UTF-8");
	}
}
