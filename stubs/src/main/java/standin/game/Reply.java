/*
 * Stand-in for the game server: the payload of one frame sent to the client (a reply or a push),
 * written field by field as the client's decoder reads it. Session.send frames and encrypts it.
 */
package standin.game;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class Reply {

	public final int module;
	public final int cmd;
	/** Sent gzipped (the frame's compressed flag 1). */
	public boolean gzip;

	private final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
	private final DataOutputStream out = new DataOutputStream(bytes);

	public Reply(int module, int cmd) {
		this.module = module;
		this.cmd = cmd;
	}

	public Reply writeByte(int v) throws IOException {
		out.writeByte(v);
		return this;
	}

	public Reply writeShort(int v) throws IOException {
		out.writeShort(v);
		return this;
	}

	public Reply writeInt(int v) throws IOException {
		out.writeInt(v);
		return this;
	}

	public Reply writeLong(long v) throws IOException {
		out.writeLong(v);
		return this;
	}

	public Reply writeFloat(float v) throws IOException {
		out.writeFloat(v);
		return this;
	}

	public Reply writeBool(boolean v) throws IOException {
		out.writeBoolean(v);
		return this;
	}

	/** A short string as GameUtils.readShortString reads it: short length, UTF-8 bytes. */
	public Reply writeString(String v) throws IOException {
		byte[] b = v.getBytes("UTF-8");
		out.writeShort(b.length);
		out.write(b);
		return this;
	}

	/** A string as DataInputStream.readUTF reads it. */
	public Reply writeUTF(String v) throws IOException {
		out.writeUTF(v);
		return this;
	}

	public Reply write(byte[] v) throws IOException {
		out.write(v);
		return this;
	}

	/**
	 * One line of a data file: "type value" with type byte, short, int, long, float, bool, sstr,
	 * utf or hex. A text (sstr, utf) is the rest of the line after one space, maybe empty.
	 */
	public Reply field(String line) throws IOException {
		int space = line.indexOf(' ');
		String type = space < 0 ? line : line.substring(0, space);
		String value = space < 0 ? "" : line.substring(space + 1);
		if (type.equals("sstr")) {
			return writeString(value);
		}
		if (type.equals("utf")) {
			return writeUTF(value);
		}
		int comment = value.indexOf('#');
		if (comment >= 0) {
			value = value.substring(0, comment);
		}
		value = value.trim();
		if (type.equals("byte")) {
			return writeByte(Integer.decode(value));
		} else if (type.equals("short")) {
			return writeShort(Integer.decode(value));
		} else if (type.equals("int")) {
			return writeInt((int) Long.decode(value).longValue());
		} else if (type.equals("long")) {
			return writeLong(Long.decode(value));
		} else if (type.equals("float")) {
			return writeFloat(Float.parseFloat(value));
		} else if (type.equals("bool")) {
			return writeBool(Boolean.parseBoolean(value));
		} else if (type.equals("hex")) {
			value = value.replace(" ", "");
			byte[] b = new byte[value.length() / 2];
			for (int i = 0; i < b.length; i++) {
				b[i] = (byte) Integer.parseInt(value.substring(2 * i, 2 * i + 2), 16);
			}
			return write(b);
		}
		throw new IOException("unknown field type: " + line);
	}

	public byte[] toBytes() {
		return bytes.toByteArray();
	}
}
