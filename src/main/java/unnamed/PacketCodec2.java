/*
 * Encodes and decodes the messages of module 42; obtain fetches this handler from the dispatcher
 * singleton. encode sends the session id and type for key 0, the session id and payload count for
 * key 1, and an empty body for key 2. decode handles the replies to keys 0 and 1, each of which
 * starts with a status byte. On status 0 the reply is decoded into session or payload and a window
 * opens; on any other status, a short string read from the reply is shown as a message.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Handler for module id 42. Callers set type, payload and session before encoding; decode reads
 * those same fields when the reply arrives.
 */
public class PacketCodec2 extends BasePacketHandler {

	public PacketCodec2(byte moduleId) {
		super(moduleId);
	}

	public static PacketCodec2 obtain() {
		return (PacketCodec2) PacketDispatcher.getInstance().getModule((byte) 42);
	}

	@Override
	public void reset() {

	}

	private byte type;

	public void setType(byte type) {
		this.type = type;
	}

	private CardData2 payload;

	public void setPayload(CardData2 payload) {
		this.payload = payload;
	}

	private BallHero session;

	public void setSession(BallHero session) {
		this.session = session;
	}

	// 服务器返回的结果，0 表示成功
	private byte status;

	@Override
	public void decode(short key, byte[] data) {
		ByteArrayInputStream bais = new ByteArrayInputStream(data);
		DataInputStream dis = new DataInputStream(bais);
		try {
			switch (key) {
				case 0: {
					status = dis.readByte();
					if (status == 0) {
						BallHeroInfoDecoder decoder = new BallHeroInfoDecoder(session);
						decoder.decodeIdState(dis);
						decoder.decodeMode(dis, type);
						decoder.release();
						PieceSelectDialog.create(session);
					} else {
						MessageDialog.createMessage(GameUtils.readShortString(dis));
					}
					// session is cleared after every key 0 reply, success or not, so setSession
					// must be called again before the next key 0 request.
					session = null;
					break;
				}
				case 1: {
					status = dis.readByte();
					if (status == 0) {
						SkillPacketHandler.decodeSkillAllInfo(dis, payload);
						ItemInfoWindow.show(payload);
					} else {
						MessageDialog.createMessage(GameUtils.readShortString(dis));
					}
					break;
				}
			}
		} catch (Exception e) {
			Logger.log("--- decode()...解码异常" + e.toString());
		} finally {
			if (dis != null) {
				try {
					dis.close();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			}
			if (bais != null) {
				try {
					bais.close();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			}
		}
	}

	@Override
	public byte[] encode(short key) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(baos);
		try {
			switch (key) {
				case 0: {
					// session must be set before keys 0 and 1: a null session throws here, the
					// catch logs it and encode returns null.
					dos.writeInt(session.getId());
					dos.writeByte(type);
					return baos.toByteArray();
				}
				case 1: {
					dos.writeInt(session.getId());
					dos.writeInt(payload.getCount());
					return baos.toByteArray();
				}
				case 2: {
					return baos.toByteArray();
				}
			}
		} catch (Exception e) {
			Logger.log("----编码-- encoder()...发送数据时异常" + e.toString());
		} finally {
			if (dos != null) {
				try {
					dos.close();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			}
			if (baos != null) {
				try {
					baos.close();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			}
		}
		// Reached only for keys other than 0, 1 and 2, or after an exception.
		return null;
	}
}
