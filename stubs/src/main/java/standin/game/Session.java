/*
 * Stand-in for the game server: one client connection. It reads the client's frames (GameSocket:
 * 23 24, short sequence, module, cmd, int length, body = AES(long time, payload), 0/14 RSA), does
 * the 0/14 key exchange, hands each request to its module's Handler or answers it from the data
 * file, and after a request the client waits on sends the 0/12 "done" push for that pair.
 */
package standin.game;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPOutputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class Session implements Runnable {

	/** The player's state in this session (name, coin ...), started from player.txt; ${key} in data files. */
	public final Map<String, String> player = new LinkedHashMap<String, String>();

	private final Socket socket;
	private final DataInputStream in;
	private final DataOutputStream out;
	private SecretKeySpec sessionKey;
	/** A 0/12 went out while the current request was answered. */
	private boolean doneSent;

	Session(Socket socket) throws IOException {
		this.socket = socket;
		in = new DataInputStream(socket.getInputStream());
		out = new DataOutputStream(socket.getOutputStream());
		player.putAll(GameServer.readValues("player.txt"));
	}

	public void run() {
		try {
			while (true) {
				if (in.readByte() != 0x23 || in.readByte() != 0x24) {
					throw new IOException("bad magic");
				}
				in.readShort(); // sequence: the server id the client chose
				int module = in.readByte() & 0xff;
				int cmd = in.readByte() & 0xff;
				byte[] body = new byte[in.readInt()];
				in.readFully(body);
				if (module == 0 && cmd == 14) {
					keyExchange(body);
					continue;
				}
				byte[] payload = body;
				if (body.length > 0) {
					byte[] plain = aes(Cipher.DECRYPT_MODE, body);
					payload = Arrays.copyOfRange(plain, 8, plain.length);
				}
				answer(new Request(module, cmd, payload));
			}
		} catch (Exception e) {
			// the client went away, or the stand-in was stopped
		} finally {
			close();
		}
	}

	/** 0/14: the client's RSA(public, long time, byte 1); the reply RSA(private, long time, int 16, AES key). */
	private void keyExchange(byte[] body) throws Exception {
		Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
		rsa.init(Cipher.DECRYPT_MODE, GameServer.privateKey());
		rsa.doFinal(body);
		byte[] key = new byte[16];
		new SecureRandom().nextBytes(key);
		ByteArrayOutputStream plain = new ByteArrayOutputStream();
		DataOutputStream p = new DataOutputStream(plain);
		p.writeLong(System.currentTimeMillis());
		p.writeInt(key.length);
		p.write(key);
		rsa.init(Cipher.ENCRYPT_MODE, GameServer.privateKey());
		byte[] blob = rsa.doFinal(plain.toByteArray());
		Reply reply = new Reply(0, 14).writeInt(blob.length).write(blob);
		frame(reply, reply.toBytes());
		sessionKey = new SecretKeySpec(key, "AES");
	}

	private void answer(Request request) throws IOException {
		doneSent = false;
		Handler handler = GameServer.HANDLERS.get(request.module);
		boolean answered = handler != null && handler.handle(this, request.cmd, request);
		if (!answered) {
			List<Reply> replies = data(request.module, request.cmd);
			if (replies == null) {
				GameServer.log("no reply for " + request.module + "/" + request.cmd);
			} else {
				for (Reply reply : replies) {
					send(reply);
				}
			}
		}
		if (!doneSent && GameServer.isListed(request.module, request.cmd)) {
			done(request.module, request.cmd);
		}
	}

	/** The 0/12 "done" push for this request pair, which ends the client's wait on it. */
	public void done(int module, int cmd) throws IOException {
		send(new Reply(0, 12).writeByte(module).writeByte(cmd).writeString("").writeByte(1));
	}

	/** The frames of data file "module-cmd.txt" with this session's values, or null without one. */
	public List<Reply> data(int module, int cmd) throws IOException {
		return GameServer.data(module + "-" + cmd + ".txt", player);
	}

	/** Sends a reply or a push: 23 24, compressed flag, module, cmd, int length, AES(long time, payload). */
	public synchronized void send(Reply reply) throws IOException {
		byte[] payload = reply.toBytes();
		if (reply.gzip) {
			ByteArrayOutputStream zipped = new ByteArrayOutputStream();
			GZIPOutputStream gz = new GZIPOutputStream(zipped);
			gz.write(payload);
			gz.close();
			payload = zipped.toByteArray();
		}
		ByteArrayOutputStream plain = new ByteArrayOutputStream();
		DataOutputStream p = new DataOutputStream(plain);
		p.writeLong(System.currentTimeMillis());
		p.write(payload);
		frame(reply, aes(Cipher.ENCRYPT_MODE, plain.toByteArray()));
		if (reply.module == 0 && reply.cmd == 12) {
			doneSent = true;
		}
		GameServer.log("sent " + reply.module + "/" + reply.cmd);
	}

	private synchronized void frame(Reply reply, byte[] body) throws IOException {
		out.writeByte(0x23);
		out.writeByte(0x24);
		out.writeByte(reply.gzip ? 1 : 0);
		out.writeByte(reply.module);
		out.writeByte(reply.cmd);
		out.writeInt(body.length);
		out.write(body);
		out.flush();
	}

	private byte[] aes(int mode, byte[] data) throws IOException {
		try {
			Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
			cipher.init(mode, sessionKey);
			return cipher.doFinal(data);
		} catch (Exception e) {
			throw new IOException(e);
		}
	}

	/** Ends the connection; the client sees the link lost. */
	public void close() {
		GameServer.ended(this);
		try {
			socket.close();
		} catch (IOException e) {
			// already closed
		}
	}
}
