/*
 * Decodes activity replies into an activity record held by scene 2 and into that scene's popup
 * dialog, and encodes only empty request bodies. decode wraps the reply in a stream. For methods 0
 * and 2 it reads a state byte and passes the stream to decodeGroupState, which finds the record by
 * id, creates its DetailInfo on first use and fills it with the name, two counts and the player
 * list. Method 2 then reads one more int and tells the popup to start scrolling and resume. Method
 * 1 shows either a server message or a number in the popup.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class ActivityCodec extends BasePacketHandler {

	/** For Activity */
	private MainScene activityManager = null;

	/**
	 * Caches the scene for decode's popup calls; decodeGroupState looks the scene up again rather
	 * than using this field.
	 */
	public ActivityCodec(byte type) {
		super(type);

		// Scene 2 must exist as an MainScene when this handler is built.
		this.activityManager = (MainScene) SceneManager.getInstance()
				.getScene((byte) 2);
	}

	/**
	 * Reads exactly the fields decodeGroupState would read after the id: a short string, two ints,
	 * a count byte and that many short strings. This keeps the stream in step for any field the
	 * caller reads next. The count is a signed byte, so a value above 127 reads as negative and
	 * the loop runs zero times.
	 */
	private void skipGroupState(DataInputStream dis) throws IOException {
		GameUtils.readShortString(dis);
		dis.readInt();
		dis.readInt();
		byte count = dis.readByte();
		for (byte j = 0; j < count; j++) {
			GameUtils.readShortString(dis);
		}
	}

	// 读取活动详情并更新对应的活动
	private void decodeGroupState(DataInputStream dis, byte state) throws IOException {
		// The popup phase becomes 1 when state is 1 and 5 for any other state, so state 0 gives
		// phase 5. This runs before the id is read, so a reply for an unknown activity still
		// changes the phase.
		LotteryDialog adm = activityManager.getPopupDialog();
		if (adm == null) {
		} else {
				adm.setPhaseDirect(state == (byte) 1 ? (byte) 1
						: (byte) 5);
		}
		int activityId = dis.readInt();
		ActivityEntry2 entry;
		
		Object o = ((MainScene) SceneManager.getInstance().getScene(
		(byte) 2)).findRecordById(activityId);
		// On either failure it reads past the name, counts and player list, then returns early.
		if (o == null) {
			GameUtils.showToast(LanguageStrings.getString((short) 935) + activityId);
			skipGroupState(dis);
			return;
		} else if (o instanceof ActivityEntry2) {				
			entry = (ActivityEntry2) o;
		} else {
			GameUtils.showToast(LanguageStrings.getString((short) 934) + activityId);
			skipGroupState(dis);
			return;
		}
		
		DetailInfo detail = entry.getDetail();
		if (detail == null) {
			detail = new DetailInfo();
			entry.setDetail(detail);
			// Only an entry given its first DetailInfo here is marked kind 1; an entry that
			// already has a detail keeps its kind.
			entry.setKind((byte) 1);			
		}

		detail.setState(state);
		detail.setActivityId(activityId);
		detail.setName(GameUtils.readShortString(dis));
		detail.setCurrentCount(dis.readInt());
		detail.setTargetCount(dis.readInt());
		byte count = dis.readByte();
		// A negative count byte makes this array allocation throw, and the surrounding handler in
		// decode logs it.
		String[] players = new String[count];
		for (byte j = 0; j < count; j++) {
			players[j] = GameUtils.readShortString(dis);
		}
		detail.setPlayers(players);
	}

	@Override
	public void reset() {
	}

	@Override
	public void decode(short methodId, byte[] data) {
		ByteArrayInputStream bis = new ByteArrayInputStream(data);
		DataInputStream dis = new DataInputStream(bis);
		try {
			byte state;
			switch (methodId) {
			case 2:
				try {
					state = dis.readByte();
					decodeGroupState(dis, state);
					// The award int comes after the group fields, so it is read correctly only
					// because decodeGroupState consumes all of them, on the skip path as well.
					int awardJinBi = dis.readInt();
					activityManager.getPopupDialog().startLightScroll(state);
					activityManager.getPopupDialog().onResume();
					Logger.log("喜从天将。。获得金额--awardJinBi:" + awardJinBi);
				} catch (Exception e) {
					Logger.log("--- decode()...活动-经理进修--解码异常" + e.toString());
				}

				break;
			case 1:
				try {
					byte probe = dis.readByte();
					// Probe 0 is followed by a text message. Any other probe is followed by an int
					// that the popup shows with phase 1 when the probe is 1 and phase 5 otherwise.
					if (probe == 0) {
						String message = GameUtils.readShortString(dis);
						MessageDialog.showMessage(message);
					} else {
						int number = dis.readInt();
						activityManager.getPopupDialog().showNumber(number, probe == 1 ? (byte) 1 : (byte) 5);
					}
				} catch (Exception e) {
					Logger.log("--- decode()...活动-经理进修--解码异常" + e.toString());
				}
				break;
			case 0:
				try {
					state = dis.readByte();
					decodeGroupState(dis, state);
				} catch (Exception e) {
					Logger.log("--- decode()...活动-经理进修--解码异常" + e.toString());
				}
				break;
			}
		} catch (Exception e) {
			Logger.log("--- decode()...活动-经理进修--解码异常" + e.toString());
		} finally {
			if (dis != null)
				try {
					dis.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			if (bis != null)
				try {
					bis.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
		}

	}

	@Override
	public byte[] encode(short methodId) {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(bos);
		try {
			// Nothing is written to dos, so methods 1 and 2 return an empty array and any other
			// method returns null.
			switch (methodId) {
			case 2:
				try {
					return bos.toByteArray();
				} catch (Exception e) {
					Logger.log("----编码-- encoder()...活动-经理进修--异常"
							+ e.toString());
				}

				break;
			case 1:
				try {
					return bos.toByteArray();
				} catch (Exception e) {
					Logger.log("----编码-- encoder()...活动-经理进修--异常"
							+ e.toString());
				}
				break;
			}
		} finally {
			if (dos != null) {
				try {
					dos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (bos != null)
				try {
					bos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
		}
		return null;
	}
}
