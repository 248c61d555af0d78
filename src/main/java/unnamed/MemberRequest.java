/*
 * Decodes and encodes one message group for scene 21, which the constructor fetches as a
 * PkBattleScene. Depending on code, decode reads a card list, a single lookup, paged tables, a
 * use-count update, a deadline confirmation or a challenge reply. The inherited resultCode then
 * decides whether the scene is switched to, has its progress reset, or gets its table data
 * replaced or appended. encode builds the request body for the same codes from the scene's current
 * state or from the value given to setValue.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class MemberRequest extends BasePacketHandler {
	private PkBattleScene dataManager;
	private int value;

	/**
	 * The scene reference is fetched once here and reused by every decode and encode call.
	 */
	public MemberRequest(byte par) {
		super(par);
		dataManager = (PkBattleScene) SceneManager
				.getInstance().getScene(
						(byte) 21);
	}

	/**
	 * Reads one card in stream order: score int, title string, short time, rank int, step int and
	 * a state byte. Only states 1 and 2 carry two more ints for the limits, so any other state
	 * ends the record after the state byte.
	 */
	private CountdownPanel readCard(DataInputStream dataInput)
			throws IOException {
		CountdownPanel data = new CountdownPanel();
		data.setScore(dataInput.readInt());
		data.setTitle(GameUtils.readShortString(dataInput));
		data.setTimeText(dataInput.readShort());
		data.setRankText(dataInput.readInt());
		data.setStepText(dataInput.readInt());
		byte state = dataInput.readByte();
		data.setState(state);
		if (state == 1 || state == 2) {
			data.setLimit(dataInput.readInt());
			data.setPhaseTwoLimit(dataInput.readInt());
		}
		return data;
	}

	@Override
	public void reset() {

	}

	public void setValue(int i) {
		value = i;
	}

	@Override
	public void decode(short code, byte[] data) {
		ByteArrayInputStream input = new ByteArrayInputStream(data);
		DataInputStream dataInput = new DataInputStream(input);
		try {
			switch (code) {
			case 0:
				byte count = dataInput.readByte();
				CountdownPanel dataRandomList[] = new CountdownPanel[count];
				for (byte i = 0; i < count; i++) {
					dataRandomList[i] = readCard(dataInput);
					Logger.log("dataRandomList[i]:"
							+ dataRandomList[i]);
				}
				// For result codes 1 and 0 the scene is switched first (code 0 with an extra
				// argument 100) and then filled. Code 2 resets progress to 0 before filling, and
				// any other code reads the list but discards it.
				if (resultCode == 1) {
					SceneManager
							.getInstance().switchSceneWithArg(
									(byte) 21, (byte) 0,
									(byte) 0);
					dataManager.setTableData(dataRandomList, (byte) 1);
				} else if (resultCode == 0) {
					SceneManager
							.getInstance().switchSceneWithArgs(
									(byte) 21, (byte) 0,
									(byte) 0, (byte) 100);
					dataManager.setTableData(dataRandomList, (byte) 1);
				} else if (resultCode == 2) {
					dataManager.setProgress((byte) 0);
					dataManager.setTableData(dataRandomList, (byte) 1);
				} else if (resultCode == 3) {
					dataManager.setTableData(dataRandomList, (byte) 1);
				}
				break;
			case 1:
				byte singleResult = dataInput.readByte();
				// Any nonzero single result shows message 1011; because setTableData still runs,
				// the table is cleared with the empty array.
				CountdownPanel dataRandomList2[] = new CountdownPanel[0];
				if (singleResult == 0) {
					dataRandomList2 = new CountdownPanel[] { readCard(dataInput) };
				} else {
					GameUtils.showToast(LanguageStrings
							.getString((short) 1011));
				}
				dataManager.setTableData(dataRandomList2, (byte) 1);
				break;
			case 2:
				byte tableSeq = dataInput.readByte();
				byte listCount = dataInput.readByte();
				CountdownPanel dataList[] = new CountdownPanel[listCount];
				for (byte i = 0; i < listCount; i++) {
					dataList[i] = readCard(dataInput);
					Logger.log(dataList[i] + "");
				}
				// Unlike case 0, result code 3 appends to the table given by tableSeq instead of
				// replacing it, and result code 0 leaves the list unused.
				if (resultCode == 1) {
					SceneManager
							.getInstance().switchSceneWithArg(
									(byte) 21, (byte) 0,
									(byte) 1);
					dataManager.setTableData(dataList,
							tableSeq);
				} else if (resultCode == 2) {
					dataManager.setProgress((byte) 1);
					dataManager.setTableData(dataList,
							tableSeq);
				} else if (resultCode == 3) {
					dataManager.appendTableData(dataList,
							tableSeq);
				}
				break;
			case 3:
				byte tableSeq2 = dataInput.readByte();
				byte dataListCount = dataInput.readByte();
				StatRowView datas[] = new StatRowView[dataListCount];
				for (byte i = 0; i < dataListCount; i++) {
					// Row fields arrive in this fixed order: index, title, count, detail, a state
					// byte, a lines string and a long time.
					datas[i] = new StatRowView();
					datas[i].setIndex(dataInput.readInt());
					datas[i].setTitle(GameUtils.readShortString(dataInput));
					datas[i].setCount(dataInput.readInt());
					datas[i].setDetail(GameUtils.readShortString(dataInput));
					datas[i].setColorByState(dataInput.readByte());
					datas[i].setLines(GameUtils.readShortString(dataInput));
					datas[i].setTime(dataInput.readLong());
					Logger.log(datas[i] + "");
				}
				if (resultCode == 1) {
					SceneManager
							.getInstance().switchSceneWithArg(
									(byte) 21, (byte) 0,
									(byte) 2);
					dataManager.setTableData(datas, tableSeq2);
				} else if (resultCode == 2) {
					dataManager.setProgress((byte) 2);
					dataManager.setTableData(datas, tableSeq2);
				} else if (resultCode == 3) {
					dataManager.appendTableData(datas, tableSeq2);
				}
				break;
			case 4:
				byte inputType = dataInput.readByte();
				// Type 1 carries only a tip string. Otherwise, result code 0 shows message 1012,
				// and any other code carries used and total counts for the current card.
				if (inputType == 1) {
					String tips = GameUtils.readShortString(dataInput);
					dataManager.showInputDialog(tips);
				} else if (resultCode == 0) {
					GameUtils.showToast(LanguageStrings
							.getString((short) 1012));
				} else {
					int usedTimes = dataInput.readInt();
					int totalTimes = dataInput.readInt();
					CountdownPanel pkData = (CountdownPanel) dataManager
							.getPkData();
					pkData.setState((byte) 1);
					pkData.setLimit(usedTimes);
					pkData.setPhaseTwoLimit(totalTimes);
					Button2 button2 = dataManager.getLastButton();
					// Column 5 takes the button label and touch flag state 1 gave it.
					button2.setLabel(pkData.getLabels()[5][0]);
					button2.setTouchable(pkData.getFlags()[5][0]);
				}
				break;
			case 5:
				byte result = dataInput.readByte();
				if (result == 0) {
					// The deadline is stored first, so getTimeLeftText can format the remaining
					// time when the dialog text is built between messages 1013 and 1014.
					long endTime = dataInput.readLong();
					CountdownPanel pkData = (CountdownPanel) dataManager
							.getPkData();
					pkData.setDeadline(endTime);
					String showText = LanguageStrings
							.getString((short) 1013)
							+ pkData.getTimeLeftText()
							+ LanguageStrings
									.getString((short) 1014);
					dataManager.showConfirmDialog(showText);
				} else {
					String tips = GameUtils.readShortString(dataInput);
					dataManager.showInputDialog(tips);
				}
				break;
			case 16:
				byte challengeResult = dataInput.readByte();
				if (challengeResult == 0) {
					// A zero result passes the packet's resultCode to the tip dialog; any other
					// value reads a message string and shows it as a toast.
					dataManager.showTipDialog(resultCode);
				} else {
					String tips = GameUtils.readShortString(dataInput);
					GameUtils.showToast(tips);
				}
				break;
			}
		} catch (Exception e) {
			Logger.log("--- decode()...解码异常"
					+ e.toString());
		} finally {
			if (dataInput != null) {
				try {
					dataInput.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (input != null) {
				try {
					input.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	@Override
	public byte[] encode(short code) {
		ByteArrayOutputStream outStream = new ByteArrayOutputStream();
		DataOutputStream dataOS = new DataOutputStream(outStream);
		try {
			switch (code) {
			case 0:
				break;
			case 1:
				GameUtils.writeShortString(dataOS, dataManager.getNameText());
				break;
			case 2:
				dataOS.writeByte(dataManager.getCurrentTable());
				break;
			case 3:
				dataOS.writeByte(dataManager.getCurrentTable());
				break;
			case 4:
				dataOS.writeInt(value);
				break;
			case 5:
				dataOS.writeInt(((CountdownPanel) dataManager
						.getPkData()).getScore());
				break;
			case 16:
				dataOS.writeInt(value);
				break;
			// Unknown codes return null, and the finally block still closes both streams before
			// that return.
			default:
				return null;
			}
			return outStream.toByteArray();
		} catch (Exception e) {
			Logger.log("----编码-- encoder()...发送数据时异常"
					+ e.toString());
		} finally {
			if (dataOS != null) {
				try {
					dataOS.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (outStream != null) {
				try {
					outStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return null;
	}
}
