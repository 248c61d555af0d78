/*
 * Decodes server packets for one activity module and encodes its two outgoing requests. Command 0
 * finds an activity entry by ID in scene 2, gives it an EffectInfo on first use, and fills that
 * effect from the stream. Command 2 shows a message, then rewrites the effect of the open popup
 * dialog's current item. Command 3 shows a two-button dialog. After an update, a popup whose
 * current item has kind 4 is resumed so it shows the new values. encode sends the `type` byte for
 * command 2 and an empty body for command 3.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class ActivityPacketHandler extends BasePacketHandler {
	private MainScene activityManager;
	/**
	 * Only encode reads this, as the single payload byte of command 2, so setType must be called
	 * before that command is encoded.
	 */
	public byte type;// 编码时要用到的变量

	public ActivityPacketHandler(byte cmdNo) {
		super(cmdNo);
		// Cached at construction and cleared by reset; readActivity and decode look scene 2 up
		// again themselves.
		this.activityManager = ((MainScene) SceneManager.getInstance().getScene((byte) 2));
	}

	/**
	 * Wire format is an int activity ID followed by the effect body that readActivityData reads.
	 * If the ID is unknown or its entry is not an ActivityEntry2, a toast is shown and the method
	 * returns with the body bytes still unread.
	 */
	private void readActivity(DataInputStream reader) throws IOException {
		int activityId = reader.readInt();
		MainScene activityManager = (MainScene) SceneManager.getInstance().getScene((byte) 2);
		Object entry = activityManager.findRecordById(activityId);

		if (entry == null) {
			String message = "<招财猫>服务器的数据不合发..活动中心里没有此ID的活动。服务器请检查代码。。activityId:" + activityId;
			GameUtils.showToast(message);
			return;
		}

		if (!(entry instanceof ActivityEntry2)) {
			String message = "<招财猫>服务器的数据不合发..此活动ID没有在图标平铺类里。。activityId:" + activityId;
			GameUtils.showToast(message);
			return;
		}

		ActivityEntry2 activity = (ActivityEntry2) entry;
		EffectInfo effect = activity.getEffect();
		// Only an entry's first effect marks it as kind 4. That kind is what the dialog refresh
		// below and in decode checks.
		if (effect == null) {
			effect = new EffectInfo();
			activity.setEffect(effect);
			activity.setKind((byte) 4);// 表示是招财猫活动
		}
		// The ID is written on every packet, not only when the effect is first created.
		effect.setActivityId(activityId);
		readActivityData(reader, effect);

		// Refreshes the popup only while it shows a kind-4 entry; other entries get their data
		// silently.
		LotteryDialog lotteryDialog = activityManager.getPopupDialog();
		ActivityEntry2 currentEntry;
		if (lotteryDialog != null) {
			currentEntry = lotteryDialog.getCurrentItem();
			if (currentEntry != null && currentEntry.getKind() == 4) {
				lotteryDialog.onResume();
			}
		}
	}

	/**
	 * Reads the fields in a fixed order: int power, int count, int duration, one kind byte, then a
	 * short string of text. If the stream ends early, the IOException propagates to decode's
	 * catch, and any setters not yet reached keep their old values.
	 */
	private void readActivityData(DataInputStream reader, EffectInfo effect) throws IOException {
		int power = reader.readInt();
		int count = reader.readInt();
		int duration = reader.readInt();
		byte kind = reader.readByte();
		String description = GameUtils.readShortString(reader);
		effect.setPower(power);
		effect.setCount(count);
		effect.setKind(kind);
		effect.setDuration(duration);
		effect.setText(description);
	}

	@Override
	public void reset() {
		this.activityManager = null;
	}

	public void setType(byte b) {
		this.type = b;
	}

	@Override
	public void decode(short cmd, byte[] data) {

		// 初始化一个输入
		ByteArrayInputStream bis = new ByteArrayInputStream(data);
		DataInputStream dis = new DataInputStream(bis);
		Logger.log("cmdID = " + cmd);
		try {
			switch (cmd) {
			case 0:
				readActivity(dis);
				break;
			case 2:
				// The message always comes first. The effect body after it is read only when the
				// popup's current item has kind 4; otherwise those bytes are ignored.
				String s2 = GameUtils.readShortString(dis);
				MessageDialog.createMessage(s2);

				LotteryDialog lotteryDialog = ((MainScene) SceneManager.getInstance().getScene((byte) 2)).getPopupDialog();
				if (lotteryDialog != null) {
					ActivityEntry2 currentEntry = lotteryDialog.getCurrentItem();
					if (currentEntry != null && currentEntry.getKind() == 4) {
						readActivityData(dis, currentEntry.getEffect());
						lotteryDialog.onResume();
					}
				}
				break;
			case 3:
				// Builds a confirmation dialog whose two listeners both receive this handler and
				// the dialog.
				MessageDialog messageDialog = new MessageDialog();
				String msg = GameUtils.readShortString(dis);

				messageDialog.setMessage(msg);
				messageDialog.setLeftButton(LanguageStrings.getString((short) 63),
						new ChargeListener(this, messageDialog));
				messageDialog.setRightButton(LanguageStrings.getString((short) 66),
						new RefreshListener3(this, messageDialog));
				messageDialog.show();

				break;
			default:

				break;
			}
		} catch (Exception ex) {
			Logger.log("--- decode()...招财猫解码异常" + ex.toString());

		} finally {
			if (dis != null) {
				try {
					dis.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (bis != null) {
				try {
					bis.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	@Override
	public byte[] encode(short cmd) {
		// Stays null for any command other than 2 or 3, so callers get null for those.
		byte[] aa = null;
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(bos);
		try {
			switch (cmd) {
			case 2:
				// Command 2 is exactly one byte; command 3 below returns a zero-length array.
				dos.writeByte(type);
				aa = bos.toByteArray();
				break;
			case 3:
				aa = bos.toByteArray();
				break;
			default: {
				break;
			}
			}
		} catch (Exception ex) {
			Logger.log("----编码-- encoder()...招财猫发送数据时异常" + ex.toString());
		} finally {
			if (dos != null) {
				try {
					dos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (bos != null) {
				try {
					bos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return aa;
	}

}
