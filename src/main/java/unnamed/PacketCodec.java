/*
 * Decodes server packets for an activity feature by message type and builds request payloads for
 * two message types. The scene reference is taken once in the constructor, and decode type 1 and
 * both encode types reach the scene's popup dialog through it. Decode type 2 with subtype 0
 * creates the selection dialog that decode type 3 later updates and encode type 3 reads its slot
 * from, so that exchange has to happen first. Each decode call reads only the leading fields its
 * type needs. Read failures and null references inside decode or encode are caught and logged
 * rather than thrown to the caller.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * 活动协议的编码与解码
 * 
 */
public class PacketCodec extends BasePacketHandler {
	/**
	 * Set only in the constructor. Cleared by reset, after which decode type 1 and encode can no
	 * longer reach the popup dialog.
	 */
	private MainScene inventory;
	/**
	 * Created by decode type 2 when the subtype is 0, and replaced on every such packet. Cleared
	 * by reset and clearState.
	 */
	private HeroSelectDialog matchState;

	public PacketCodec(byte b) {
		super(b);
		inventory = (MainScene) SceneManager.getInstance().getScene(
				(byte) 2);
	}

	/**
	 * Wire layout is an int record id, a short count, then that many rosters. The record is looked
	 * up again in scene 2 rather than taken from the field. A missing record, or one that is not
	 * an ActivityEntry2, shows a toast with the id appended, and the rest of the packet is left
	 * unread.
	 */
	private void readItemUpdate(DataInputStream dataIn) throws IOException {
		int packetId = dataIn.readInt();
		MainScene mainScene = (MainScene) SceneManager.getInstance().getScene(
				(byte) 2);
		Object o = mainScene.findRecordById(packetId);
		if (o != null) {
			if (o instanceof ActivityEntry2) {
				ActivityEntry2 entry2 = (ActivityEntry2) o;
				ExtraInfo extra = entry2.getExtra();
				// The first update for an entry creates its extra data and marks it kind 8, which
				// is the kind the dialog refresh below checks for.
				if (extra == null) {
					extra = new ExtraInfo();
					entry2.setExtra(extra);
					entry2.setKind((byte) 8);
				}
				extra.setId(packetId);
				short size = dataIn.readShort();
				// A negative count throws here, and decode catches and logs it.
				MemberRoster[] entryList = new MemberRoster[size];
				for (int i = 0; i < size; i++) {
					entryList[i] = readItem(dataIn);
				}
				extra.setMembers(entryList);
				// The refresh runs only when the popup is open and its current item is of kind 8.
				// It does not check that this item is the entry that was just updated.
				LotteryDialog view = mainScene.getPopupDialog();
				if (view != null) {
					ActivityEntry2 comp2 = view.getCurrentItem();
					if (comp2 != null) {
						if (comp2.getKind() == 8) {
							view.onResume();
						}
					}
				}
			} else {
				GameUtils.showToast(LanguageStrings.getString((short) 932)
						+ packetId);
			}
		} else {
			GameUtils.showToast(LanguageStrings.getString((short) 933)
					+ packetId);
		}
	}

	/**
	 * Field order must match the sender: int id, four short strings, kind byte, level byte, int
	 * score, a note string only when the level is 3 or 4, then whatever readFrom consumes.
	 */
	private MemberRoster readItem(DataInputStream dataIn) throws IOException {
		MemberRoster temp = new MemberRoster();
		temp.setId(dataIn.readInt());
		temp.setName(GameUtils.readShortString(dataIn));
		temp.setLabel(GameUtils.readShortString(dataIn));
		temp.setInfo(GameUtils.readShortString(dataIn));
		temp.setTip(GameUtils.readShortString(dataIn));
		temp.setKind(dataIn.readByte());
		byte b = dataIn.readByte();
		temp.setLevel(b);
		temp.setScore(dataIn.readInt());
		if (b == 3 || b == 4) {
			temp.setNote(GameUtils.readShortString(dataIn));
		}
		temp.readFrom(dataIn);

		return temp;
	}

	/**
	 * Layout is a type byte, four short strings, then the remainder read by load.
	 */
	private StageData readEntry(DataInputStream dataIn) throws IOException {
		StageData stageData = new StageData();
		stageData.setType(dataIn.readByte());
		stageData.setTitleText(GameUtils.readShortString(dataIn));
		stageData.setSubtitleText(GameUtils.readShortString(dataIn));
		stageData.setHintText(GameUtils.readShortString(dataIn));
		stageData.setFooterText(GameUtils.readShortString(dataIn));
		stageData.load(dataIn);
		return stageData;
	}

	@Override
	public void reset() {
		inventory = null;
		matchState = null;
	}

	@Override
	public void decode(short type, byte[] paramArrayOfByte) {
		ByteArrayInputStream arrayIn = new ByteArrayInputStream(paramArrayOfByte);
		DataInputStream dataIn = new DataInputStream(arrayIn);
		try {
			switch (type) {
			
			case 0:
				readItemUpdate(dataIn);
				break;
			
			case 1:
				MemberRoster item = readItem(dataIn);
				inventory.getPopupDialog().updateTicket(item);
				break;
			
			case 2:
				// A success byte of 1 is followed by a subtype byte, and only subtype 0 carries
				// stage data. Any other success value is followed by a message, which is shown
				// unless it is empty or exactly two spaces.
				byte success = dataIn.readByte();
				if (success == (byte) 1) {
					byte subtype = dataIn.readByte();
					if (subtype == (byte) 0) {
						StageData stage = readEntry(dataIn);
						matchState = new HeroSelectDialog();
						matchState.setHero(stage);
						matchState.show();
					} else {
						Logger.log("玩家点击的是领取，服务器请刷新下面的页面。。");
					}
				} else {
					String message = GameUtils.readShortString(dataIn);
					if (!(message == null | message.equals(""))
							&& !message.equals("  ")) {
						GameUtils.showToast(message);
					}
				}
				break;
			
			case 3:
				success = dataIn.readByte();
				if (success == 1) {
					// The entry is read before the dialog check. On the early return, the finally
					// block still closes both streams.
					StageData entry = readEntry(dataIn);
					if (matchState == null) {
						Logger.log("客户端有问题。请检查代码。");
						return;
					}
					matchState.setHero(entry);
					break;
				}
				String message = GameUtils.readShortString(dataIn);
				if (!(message == null | message.equals(""))
						&& !message.equals("  ")) {
					GameUtils.showToast(message);
				}
				break;
			}

		} catch (Exception localException) {
			Logger.log("--- decode()...活动-升级礼包--解码异常" + localException.toString());
		} finally {
			if (dataIn != null) {
				try {
					dataIn.close();
				} catch (IOException localIOException4) {
					localIOException4.printStackTrace();
				}
			}
			if (arrayIn != null) {
				try {
					arrayIn.close();
				} catch (IOException localIOException3) {
					localIOException3.printStackTrace();
				}
			}
		}

	}

	@Override
	public byte[] encode(short type) {
		// Type 2 writes the ticket id as an int and the chosen member type as a byte, 5 bytes in
		// all. Type 3 appends the selected slot byte, 6 bytes in all. Returning inside the try
		// still runs the finally block, but the array is taken before the streams close. Other
		// types, and any caught exception, return null.
		ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
		DataOutputStream dataOut = new DataOutputStream(byteOut);
		try {
			switch (type) {
			case 2:
				dataOut.writeInt(inventory.getPopupDialog().getTicket().getId());
				dataOut.writeByte(inventory.getPopupDialog().getChosenMemberType());
				return byteOut.toByteArray();
			case 3:
				dataOut.writeInt(inventory.getPopupDialog().getTicket().getId());
				dataOut.writeByte(inventory.getPopupDialog().getChosenMemberType());
				dataOut.writeByte(matchState.getSelectedSlotId());
				return byteOut.toByteArray();
			}

		} catch (Exception localException) {
			Logger.log("----编码-- encoder()...活动-赌球--异常"
					+ localException.toString());
		} finally {
			if (dataOut != null) {
				try {
					dataOut.close();
				} catch (IOException localIOException4) {
					localIOException4.printStackTrace();
				}
			}
			if (byteOut != null) {
				try {
					byteOut.close();
				} catch (IOException localIOException3) {
					localIOException3.printStackTrace();
				}
			}
		}
		return null;
	}

	/**
	 * Drops only the dialog and keeps the scene reference, unlike reset.
	 */
	public void clearState() {
		matchState = null;
	}

}
