/*
 * Turns server replies, picked by command number, into dialogs, toasts and updates on the result
 * scene, and builds the request bodies for the same commands. decode wraps the payload in a
 * DataInputStream and reads fields in a fixed order, discarding the ones it does not use so the
 * stream stays aligned. Any exception is logged and ends that reply. Only commands 4 and 8 get a
 * request body: 4 takes its value from the result scene and 8 from the listener. The inherited
 * resultCode field also steers reward and map handling.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ConfigPacketCodec extends BasePacketHandler {

	/**
	 * Used by command 8 in both directions. It is null until setListener is called, and reset()
	 * sets it back to null.
	 */
	private RewardRowView listener;

	/**
	 * Looked up once, when the codec is created. Every later read and write goes to that one scene
	 * object.
	 */
	private ResultScreen settings = (ResultScreen) SceneManager.getInstance().getScene(
			(byte) 19);

	public ConfigPacketCodec(byte type) {
		super(type);
	}

	/**
	 * A leading byte other than 0 means the rest is an error string shown in a message dialog.
	 * Otherwise the full result layout follows.
	 */
	private void readSettings(DataInputStream stream) throws IOException {
		if (stream.readByte() != 0) {
			String errorMsg = GameUtils.readShortString(stream);
			MessageDialog.createMessage(errorMsg);
		} else {
			short morale = stream.readShort();
			short moryou = stream.readShort();
			int hp = stream.readInt();
			int rank = stream.readInt();

			byte current = stream.readByte();
			byte total = stream.readByte();

			int defense = stream.readInt();
			String description = GameUtils.readShortString(stream);
			int counter = stream.readInt();

			PlayerData data = PlayerData.getInstance();
			data.setMorale(morale);
			// The first short replaces the morale value and the second is added on top of it.
			data.addMorale(moryou);

			settings.setSubtitle(description);
			settings.setCountdown(counter);
			settings.clearSelection(hp);
			settings.setCurrent(current);

			settings.setTotal(total);

			settings.setStage(rank);

			settings.setPendingId(defense);

			// A zero or negative count skips the loop, so the scene gets an empty list.
			byte heroCount = stream.readByte();
			ArrayList heroes = new ArrayList();
			for (int k = 0; k < heroCount; k++) {
				ListEntry option = new ListEntry();
				heroes.add(option);

				short x = stream.readShort();

				// These reads are thrown away, but they must stay in place to keep the later
				// fields aligned.
				stream.readByte();
				stream.readInt();
				stream.readByte();

				String name = GameUtils.readShortString(stream);

				GameUtils.readShortString(stream);
				String[] info = PlayerAvatar.readAvatar(stream);
				option.setServerId(PlayerAvatar.readId(stream));

				GameUtils.readShortString(stream);

				stream.readInt();

				int candyNum = stream.readInt();

				String desc = GameUtils.readShortString(stream);

				option.setGuild(desc);

				option.setSortOrder(x);
				option.setCoin(candyNum);
				option.setCaption(name);
				option.setAvatar(info);
			}
			settings.setEntries(heroes);

			// A negative count makes the array allocation throw. decode logs it, and the scene
			// switch below never runs.
			byte candyCount = stream.readByte();
			String[] achievements = new String[candyCount];
			long[] timestamps = new long[candyCount];

			for (int m = 0; m < candyCount; m++) {
				stream.readInt();

				stream.readByte();

				stream.readInt();

				GameUtils.readShortString(stream);

				stream.readInt();
				stream.readInt();
				stream.readInt();

				GameUtils.readShortString(stream);

				stream.readInt();
				stream.readInt();

				stream.readByte();
				stream.readByte();

				String label = GameUtils.readShortString(stream);

				timestamps[m] = stream.readLong();
				achievements[m] = label;
			}

			// Builds a numbered block of lines. For example, the strings "a" and "b" become "1.
			// a\r\n2. b\r\n". A count of zero or less leaves the title empty.
			byte text = stream.readByte();
			String lb = "";
			for (int q = 0; q < text; q++) {
				String sub = GameUtils.readShortString(stream);

				int index = q + 1;
				lb += index + ". " + sub + "\r\n";
			}

			settings.setTitle(lb);
			settings.setHints(achievements, timestamps);

			// The reward is enabled only when resultCode is 1 and an item on the scene has been
			// clicked.
			if (resultCode == 1) {
				if (settings.isItemClicked()) {
					settings.setRewardEnabled(true);
				} else {
					settings.setRewardEnabled(false);
				}
			} else {
				settings.setRewardEnabled(false);
			}

			int pinlun = stream.readInt();
			// A byte of 0 marks the reward as free.
			boolean isfree = stream.readByte() == 0 ? true : false;
			settings.setReward(pinlun, isfree);

			SceneManager.getInstance().switchScene((byte) 19,
					(byte) 0);
		}
	}

	/**
	 * Two leading strings become the dialog's two header texts, followed by an int count of hero
	 * records. A negative count gives an empty list.
	 */
	private void readRoomList(DataInputStream stream) throws IOException {
		String[] placeholders = {
				GameUtils.readShortString(stream),
				GameUtils.readShortString(stream) };

		int recordCount = stream.readInt();

		ArrayList list = new ArrayList();
		for (int i = 0; i < recordCount; i++) {
			HeroInfo inv = new HeroInfo();

			inv.setSkillName(GameUtils.readShortString(stream));
			inv.setHeroName(GameUtils.readShortString(stream));
			inv.setHeroIcon(GameUtils.readShortString(stream));
			inv.setLevel(stream.readInt());
			inv.setRank(stream.readInt());
			inv.setQuality(stream.readByte());
			inv.setStar(stream.readByte());
			inv.setPosition(stream.readByte());
			inv.setSkillDesc(GameUtils.readShortString(stream));
			inv.setLocked(stream.readBoolean());
			inv.setPower(stream.readInt());

			list.add(inv);
		}
		new OptionSelectDialog(placeholders[0], placeholders[1], list)
				.show();
	}

	/**
	 * Parses the second string as JSON and turns each object in its "item" array into a panel. If
	 * the array is absent, the null returned by optJSONArray throws on length(), and that is
	 * swallowed. Any parse failure is also swallowed, so no dialog is shown.
	 */
	private void readItemList(DataInputStream stream) {
		try {
			String title = GameUtils.readShortString(stream);
			String content = GameUtils.readShortString(stream);
			JSONObject object = new JSONObject(content);
			JSONArray array = object.optJSONArray("item");

			ContentPanel[] records = new ContentPanel[array.length()];
			for (int p = 0; p < array.length(); p++) {
				JSONObject item = array.optJSONObject(p);
				records[p] = new ContentPanel(item);
			}
			new TutorialDialog(title, records).show();
		} catch (Exception e) {
		}
	}

	@Override
	public void reset() {
		this.listener = null;
	}

	public void setListener(RewardRowView listener) {
		this.listener = listener;
	}

	/**
	 * Commands not listed fall through with nothing read. The streams are closed in finally on
	 * every path.
	 */
	@Override
	public void decode(short command, byte[] payload) {
		ByteArrayInputStream packet = null;
		DataInputStream stream = null;
		packet = new ByteArrayInputStream(payload);
		stream = new DataInputStream(packet);

		try {
			switch (command) {
			case 3:
				// Commands 2, 3 and 4 all use a leading byte of 1 to mean an error message, shown
				// with a single button labelled by string 63.
				if (stream.readByte() == 1) {
					String errorMsg = GameUtils.readShortString(stream);
					MessageDialog dialog = new MessageDialog();
					dialog.setMessage(errorMsg);
					dialog.setLeftButton(
							LanguageStrings.getString((short) 63), null);
					dialog.show();
				} else {
					byte data = stream.readByte();
					settings.setCurrent(data);
				}
				break;
			case 4:
				if (stream.readByte() == 1) {
					String msg = GameUtils.readShortString(stream);
					MessageDialog dialog = new MessageDialog();
					dialog.setMessage(msg);
					dialog.setLeftButton(
							LanguageStrings.getString((short) 63), null);
					dialog.show();
				} else {
					// The long names the reward for the ball map scene, which also receives
					// resultCode.
					long rewardId = stream.readLong();
					GameBallMapScene.startBallMap(rewardId, true, resultCode);
				}
				break;
			case 7:
				readRoomList(stream);
				break;
			case 1:
				// A negative count makes the array allocation throw, and the catch below only logs
				// it.
				byte count = stream.readByte();
				ResultPanel[] heroes = new ResultPanel[count];
				for (int i = 0; i < count; i++) {
					heroes[i] = new ResultPanel();
					heroes[i].setFirstLabel(stream.readShort());
					heroes[i].setCount(stream.readInt());
					heroes[i].setMode(stream.readByte());
					heroes[i]
							.setSecondLabel(GameUtils.readShortString(stream));
					heroes[i].setThirdLabel(stream.readInt());
					heroes[i].setLevel(stream.readInt());
				}
				settings.showResults(heroes);
				break;
			case 2:
				if (stream.readByte() == 1) {
					String message = GameUtils.readShortString(stream);
					MessageDialog dialog = new MessageDialog();
					dialog.setMessage(message);
					dialog.setLeftButton(
							LanguageStrings.getString((short) 63), null);
					dialog.show();
				} else {
					settings.clearSelection(0);
				}
				break;
			case 8:
				// The toast is shown whatever the code is. Only code 0 also carries a label and an
				// enabled flag for the listener's button.
				byte code = stream.readByte();
				String path = GameUtils.readShortString(stream);
				GameUtils.showToast(path);
				if (code == 0) {
					String labelText = GameUtils.readShortString(stream);
					boolean isEnabled = stream.readBoolean();
					listener.updateButton(labelText, isEnabled);
				}
				break;
			case 9:
				readSettings(stream);
				break;
			case 10:
				readItemList(stream);
				break;
			case 11:
				// The int from the server is stored as the scene's pending id.
				int score = stream.readInt();
				Logger.log("服务器推送。增加竞技场次数。需要的金币:" + score);
				settings.setPendingId(score);
				break;
			}
		} catch (Exception e) {
			Logger.log("--- decode()...解码异常" + e.toString());
		} finally {
			if (stream != null) {
				try {
					stream.close();
				} catch (IOException x) {
					x.printStackTrace();
				}
			}
			if (packet != null) {
				try {
					packet.close();
				} catch (IOException x) {
					x.printStackTrace();
				}
			}
		}
	}

	@Override
	public byte[] encode(short code) {
		ByteArrayOutputStream packet = null;
		packet = new ByteArrayOutputStream();
		DataOutputStream stream = null;
		stream = new DataOutputStream(packet);
		byte[] packetBytes = null;
		try {
			switch (code) {
			case 3:
				packetBytes = packet.toByteArray();
				break;
			case 4:
				int id = settings.getCode();
				stream.writeShort(id);
				packetBytes = packet.toByteArray();
				break;
			case 9:
				packetBytes = packet.toByteArray();
				break;
			case 2:
				packetBytes = packet.toByteArray();
				break;
			case 10:
				packetBytes = packet.toByteArray();
				break;
			case 1:
				packetBytes = packet.toByteArray();
				break;
			case 7:
				packetBytes = packet.toByteArray();
				break;
			case 8:
				int replyId = listener.getHeroInfo().getPower();
				stream.writeInt(replyId);
				packetBytes = packet.toByteArray();
				break;
			}
		} catch (Exception e) {
			Logger.log("----编码-- encoder()...发送数据时异常" + e.toString());
		} finally {
			if (stream != null) {
				try {
					stream.close();
				} catch (IOException x) {
					x.printStackTrace();
				}
			}
			if (packet != null) {
				try {
					packet.close();
				} catch (IOException x) {
					x.printStackTrace();
				}
			}
		}
		return packetBytes;
	}

}
