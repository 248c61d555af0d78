package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Handles the sub-commands of one command. decode reads sub-command 0 to refresh an activity's
 * gift list in MainScene, 1 to show an item list dialog or a message, and 2 to show a toast.
 * encode writes the stored index for sub-commands 1 and 2. Errors in either direction are logged,
 * not thrown.
 */
public class UpgradeGiftPacket extends BasePacketHandler {

	/**
	 * Set through setIndex; encode writes it for sub-commands 1 and 2, and readTeam passes it to
	 * the item list dialog.
	 */
	private int index;

	private MainScene manager;

	public UpgradeGiftPacket(byte byCommand) {
		super(byCommand);
		manager = (MainScene) SceneManager.getInstance().getScene(
				(byte) 2);
	}

	@Override
	public void reset() {

	}

	private void readUpgrade(DataInputStream dataInputStream)
			throws IOException {
		// Layout: int activity id, byte count, then count records of int, three short strings,
		// boolean and short string.
		int activityId = dataInputStream.readInt();
		MainScene action = (MainScene) SceneManager.getInstance()
				.getScene((byte) 2);
		// If the id is not found, toast 933 is shown; if the record is not an ActivityEntry2,
		// toast 932 is shown. In both cases the id is appended and the rest of the payload is left
		// unread.
		Object go = action.findRecordById(activityId);
		if (go != null) {
			if (go instanceof ActivityEntry2) {
				ActivityEntry2 taskPanel = (ActivityEntry2) go;
				GiftRewardList p = taskPanel.getCondition();
				// The first update for an entry creates its gift list and marks the entry kind 7.
				if (p == null) {
					p = new GiftRewardList();
					taskPanel.setCondition(p);
					taskPanel.setKind((byte) 7);
				}
				p.setActivityId(activityId);
				p.releaseItems();
				// The count is a signed byte, so a negative count adds no items.
				byte count = dataInputStream.readByte();
				for (int i = 0; i < count; i++) {
					// Java evaluates arguments left to right, so the stream is read in exactly the
					// order the arguments are listed.
					p.addItem(dataInputStream.readInt(), GameUtils
							.readShortString(dataInputStream), GameUtils
							.readShortString(dataInputStream), GameUtils
							.readShortString(dataInputStream), dataInputStream
							.readBoolean(), GameUtils
							.readShortString(dataInputStream));
				}
				LotteryDialog bd = action.getPopupDialog();
				// The popup is refreshed only when it is shown and its current entry is kind 7.
				if (bd != null) {
					if (bd.isShown()) {
						ActivityEntry2 entry = bd.getCurrentItem();
						if (entry != null) {
							// refresh the open view when it shows a gift entry
							if (entry.getKind() == 7) {
								bd.onResume();
							}
						}
					}
				}
			} else {
				GameUtils.showToast(LanguageStrings.getString((short) 932)
						+ activityId);
			}
		} else {
			GameUtils.showToast(LanguageStrings.getString((short) 933) + activityId);
		}
	}

	private void readTeam(DataInputStream dataInputStream) throws IOException {
		// Status 0 carries a title, a button label, a clickable flag, a byte count and the items;
		// any other status carries a single string shown as a message.
		byte status = dataInputStream.readByte();
		if (status == 0) {
			String title = GameUtils.readShortString(dataInputStream);
			String name = GameUtils.readShortString(dataInputStream);
			boolean clickable = dataInputStream.readBoolean();
			byte count = dataInputStream.readByte();
			List<ItemData4> items = parseItems(count, dataInputStream);
			ItemListDialog dialog = new ItemListDialog(items, (byte) 4, title);
			dialog.setIndex(this.index);
			dialog.show();
			// The confirm button's label and touchability come from the payload and are applied
			// after the dialog is shown.
			Button2 middle = dialog.getConfirmButton();
			middle.setText(name);
			middle.setTouchable(clickable);
		} else {
			String title = GameUtils.readShortString(dataInputStream);
			MessageDialog.createMessage(title);
		}

	}

	private List<ItemData4> parseItems(byte count, DataInputStream dataInputStream)
			throws IOException {
		List<ItemData4> items = new ArrayList<ItemData4>();
		for (int i = 0; i < count; i++) {
			ItemData4 item = null;
			// Record layout: int id, byte area, short string name, int bonus, byte quality, and
			// the count as a short string.
			int itemId = dataInputStream.readInt();
			byte area = dataInputStream.readByte();
			String type = GameUtils.readShortString(dataInputStream);
			int bonus = dataInputStream.readInt();
			byte quality = dataInputStream.readByte();
			// Text that is not a number, or is outside the short range, throws
			// NumberFormatException, which decode catches and logs.
			short number = Short.parseShort(GameUtils
					.readShortString(dataInputStream));
			// Area 0 to 3 selects the item class; the common fields are then set the same way for
			// every class.
			switch (area) {
			case 0:
				item = new StageData3();
				break;
			case 1:
				item = new ComponentGroup();
				break;
			case 2:
				item = new ItemGridModel();
				break;
			case 3:
				item = new ItemInfo12();
				break;
			}
			item.setItemId(itemId);
			item.setSlot(area);
			item.setItemName(type);
			item.setBonus(bonus);
			item.setQuality(quality);
			item.setCount(number);
			switch (area) {
			case 3:
				ItemInfo12 prop = (ItemInfo12) item;
				// For props the quality byte is also the prop type. The image is rebuilt only
				// after the quality is derived from that type.
				prop.setType(quality);
				prop.setQuality(ItemInfo12.typeForCode(quality));
				prop.rebuildImage();
				break;
			}
			items.add(item);
		}
		return items;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	@Override
	public void decode(short subcmd, byte[] data) {
		// Both streams are closed in the finally block whether or not decoding failed.
		ByteArrayInputStream byIn = new ByteArrayInputStream(data);
		DataInputStream dataIn = new DataInputStream(byIn);
		try {
			switch (subcmd) {
			case 0:
				readUpgrade(dataIn);
				break;
			case 1:
				readTeam(dataIn);
				break;
			case 2:
				// leading status byte is not used
				dataIn.readByte();
				String title = GameUtils.readShortString(dataIn);
				GameUtils.showToast(title);
				break;
			}

		} catch (Exception e) {
			Logger.log("--- decode()...活动-升级礼包--解码异常" + e.toString());
		} finally {
			if (dataIn != null) {
				try {
					dataIn.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (byIn != null) {
				try {
					byIn.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	@Override
	public byte[] encode(short subcmd) {
		ByteArrayOutputStream byOut = new ByteArrayOutputStream();
		DataOutputStream dataOut = new DataOutputStream(byOut);
		try {
			// Sub-commands 1 and 2 send the index as a 4-byte big-endian int; for example, 5
			// becomes 00 00 00 05.
			switch (subcmd) {
			case 1:
			case 2:
				dataOut.writeInt(this.index);
				// The bytes are taken before the finally block closes the streams.
				return byOut.toByteArray();
			}
		} catch (Exception ex) {
			Logger.log("----编码-- encoder()...活动-获得升级礼包--异常"
					+ ex.toString());
		} finally {
			if (dataOut != null) {
				try {
					dataOut.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (byOut != null) {
				try {
					byOut.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		// Other sub-commands, and any failure while writing, produce null.
		return null;
	}
}
