/*
 * Decodes summoning replies from the server and encodes summoning requests, feeding each reply
 * into the HeroSummonPage fetched from SceneManager when the codec is built. Command 3 sends one
 * mode byte and gets back a status byte followed by either an error string, shown in a dialog, or
 * a position and a hero list that becomes the page's card pool. Command 1 sends the selected card
 * id, and its reply sets the position and selected level and plays the summon animation. Both
 * directions only log exceptions and close their streams in finally.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;

// PacketCodec for the summoning system
public class PacketCodec7 extends BasePacketHandler {
	/**
	 * Captured once in the constructor, so every later decode and encode acts on the page that
	 * scene id 10 held at that time.
	 */
	private HeroSummonPage session;

	public PacketCodec7(byte type) {
		super(type);
		session = (HeroSummonPage) SceneManager.getInstance().getScene(
				(byte) 10);
	}

	@Override
	public void reset() {
	}

	@Override
	public void decode(short command, byte[] data) {
		ByteArrayInputStream bais = new ByteArrayInputStream(data);
		DataInputStream dis = new DataInputStream(bais);
		int msgType = 0;

		try {
			switch (command) {
			case 3: {
				// Summon result: list of heroes
				msgType = dis.readByte();
				if (msgType != 0) {
					String errorMsg = GameUtils.readShortString(dis);
					MessageDialog.createMessage(errorMsg);
				} else {
					short posX = dis.readShort();
					short posY = dis.readShort();
					short cardCount = dis.readShort();
					ArrayList<BallHero> heroList = new ArrayList<BallHero>();
					// Each card is the shared hero data, then an int raw stat, then a short; this
					// order must match the sender or every later card is read misaligned.
					for (short i = 0; i < cardCount; i++) {
						BallHero hero = new BallHero();
						BallHeroPacketCodec.readBallHeroData(dis, hero);
						int rawStat = dis.readInt();
						hero.setRawStat(rawStat);
						short qianLi = dis.readShort();
						hero.setQianLiValue(qianLi);
						heroList.add(hero);
					}

					// When resultCode is 100, the scene switches to the summon page before the
					// page is filled; otherwise only the page state is updated.
					if (resultCode == 100) {
						SceneManager.getInstance().switchScene(
								(byte) 10, (byte) 0);
						session.setCardPool(heroList);
						session.setStatusPosition(posY, posX);
						session.setProgress((byte) 1);
					} else {
						session.setCardPool(heroList);
						session.setStatusPosition(posY, posX);
						session.setProgress((byte) 1);
					}
				}
				break;
			}
			case 1: {
				msgType = dis.readByte();
				if (msgType != 0) {
					String errorMsg = GameUtils.readShortString(dis);
					MessageDialog.createMessage(errorMsg);
				} else {
					short posX = dis.readShort();
					short posY = dis.readShort();
					// string field that is read but not used
					GameUtils.readShortString(dis);
					int selectedId = dis.readInt();
					session.setStatusPosition(posY, posX);
					session.setSelectedCardLevel(selectedId);
					session.playSummonAnimation();
				}
				break;
			}
			default:
				break;
			}
		} catch (Exception e) {
			Logger.log("--- decode()...解码异常" + e.toString());
		} finally {
			if (dis != null) {
				try {
					dis.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (bais != null) {
				try {
					bais.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	@Override
	public byte[] encode(short command) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(baos);
		try {
			switch (command) {
			case 3: {
				// Send summon request
				int type = session.getMode();
				// A mode of 0 is sent as 6; any other mode is written unchanged as a single byte.
				if (type == 0) {
					type = 6;
					Logger.log("请求召唤类型 为0【0之前为所有目前要显示稀有所以手动设置为】"
							+ type);
				}
				dos.writeByte(type);
				break;
			}
			case 1: {
				dos.writeInt(session.getSelectedCardId());
				break;
			}
			default:
				// Unknown commands return null, as does any encode exception, so callers must
				// treat null as nothing to send.
				return null;
			}
			return baos.toByteArray();
		} catch (Exception e) {
			Logger.log("----编码-- encoder()...发送数据时异常" + e.toString());
		} finally {
			if (dos != null) {
				try {
					dos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (baos != null) {
				try {
					baos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return null;
	}
}
