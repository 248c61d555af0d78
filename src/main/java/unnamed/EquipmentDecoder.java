/*
 * Reads equipment fields from a DataInputStream into a StageData3. decodeEquipment reads the int
 * header and then calls decodeSection once for each mode id. Each mode reads its own fixed layout,
 * so the mode order must match the byte order of the stream. Each section catches and logs its own
 * errors, so later sections still run and start wherever the failed read stopped. A mode id with
 * no case, such as 7, reads nothing.
 */
package unnamed;

import java.io.DataInputStream;

/**
 * Fills an StageData3 from a stream: first an int item id, then one section for each mode id, in
 * the order given.
 */
public class EquipmentDecoder {
	/**
	 * Current section id, set by decodeSection and used only to label error logs.
	 */
	private byte mode;
	private StageData3 equipment;

	public EquipmentDecoder(StageData3 equipment) {
		this.equipment = equipment;
	}

	public static void decodeEquipment(DataInputStream dataInputStream,
			byte[] modeId, StageData3 equipment) {
		// This check sits outside the try, so a null or empty mode list or a null equipment
		// reaches the caller as a NullPointerException before any byte is read.
		if (null == modeId || modeId.length <= 0 || equipment == null) {
			throw new NullPointerException("异常。ProtocolEquipmentInfo -- > "
					+ "readBallHeroInfor()。请检查。");
		}
		try {
			EquipmentDecoder decoder = new EquipmentDecoder(equipment);
			decoder.decodeHeader(dataInputStream);
			for (int i = 0; i < modeId.length; i++) {
				decoder.decodeSection(dataInputStream, modeId[i]);
			}
			decoder.clear();
		} catch (Exception e) {
			// Anything thrown inside is logged with the mode count and each mode id and is not
			// rethrown.
			Logger.log("异常。解码装备属性异常。_modeId:" + modeId.length + ",_name = "
					+ equipment.getItemName());
			for (int i = 0; i < modeId.length; i++) {
				Logger.log("modeId[" + i + "] = " + modeId[i]);
			}
		}
	}

	private void decodeBaseInfo(DataInputStream dataInputStream) {
		try {
			// Fixed order: short string name, short, byte, byte, short, short, short, int, byte,
			// byte. The int here overwrites the item id already set from the header.
			equipment.setItemName(GameUtils.readShortString(dataInputStream));
			equipment.setWidth(dataInputStream.readShort());
			equipment.setMax(dataInputStream.readByte());
			equipment.setValue(dataInputStream.readByte());
			equipment.setLeft(dataInputStream.readShort());
			equipment.setTop(dataInputStream.readShort());
			equipment.setCount(dataInputStream.readShort());
			equipment.setItemId(dataInputStream.readInt());
			equipment.setType(dataInputStream.readByte());
			equipment.setQuality(dataInputStream.readByte());
		} catch (Exception e) {
			Logger.log("<<-----------Mode:" + mode + ":解码异常----------------->>");
		}
	}

	/**
	 * A leading 0 means an ItemGridModel follows, read by HeroReader. Any other value clears the
	 * resource.
	 */
	private void decodeSlot(DataInputStream dataInputStream) {
		try {
			if (dataInputStream.readByte() == 0) {
				ItemGridModel resource = new ItemGridModel();
				ItemDataDecoder decoder = new ItemDataDecoder(resource, dataInputStream);
				equipment.setResource(resource);
				decoder.clear();
			} else {
				equipment.setResource((ItemGridModel) null);
			}
		} catch (Exception e) {
			Logger.log("<<-----------Mode:" + mode + ":解码异常----------------->>");
		}
	}

	private void decodeAttributes(DataInputStream dataInputStream) {
		try {
			// The masks are not read from the stream; they are always 1 to 8. Only the eight
			// floats are read, which is 32 bytes.
			byte[] masks = new byte[8];
			float[] scales = new float[8];
			for (byte i = 0; i < 8; i++) {
				masks[i] = (byte) (i + 1);
				scales[i] = dataInputStream.readFloat();
			}
			equipment.setMask(masks);
			equipment.setScales(scales);
		} catch (Exception e) {
			Logger.log("<<-----------Mode:" + mode + ":解码异常----------------->>");
		}
	}

	private void decodeEnhance(DataInputStream dataInputStream) {
		// When isBelowMax is false, this section reads nothing and only logs the name and max.
		if (!equipment.isBelowMax()) {
			Logger.log("装备_name:" + equipment.getItemName() + "_强化已经达到最大等级："
					+ equipment.getMax());
		} else {
			try {
				float[] offsets = new float[8];
				for (byte i = 0; i < 8; i++) {
					offsets[i] = dataInputStream.readFloat();
				}
				equipment.setOffsets(offsets);
			} catch (Exception e) {
				Logger.log("<<-----------Mode:" + mode
						+ ":解码异常----------------->>");
			}
		}
	}

	private void decodeArrays(DataInputStream dataInputStream) {
		try {
			// The count is a signed byte. A value of 0 or less, including any byte from 0x80 up,
			// nulls all five arrays and reads nothing more, so at most 127 entries are read.
			byte count = dataInputStream.readByte();
			if (count <= 0) {
				equipment.setPalette((byte[]) null);
				equipment.setTiles((byte[]) null);
				equipment.setWidths((float[]) null);
				equipment.setHeights((float[]) null);
				equipment.setFlags((byte[]) null);
			} else {
				byte[] palette = new byte[count];
				byte[] tiles = new byte[count];
				float[] widths = new float[count];
				float[] heights = new float[count];
				byte[] flags = new byte[count];
				// Each entry is byte, byte, float, float, byte, which is 11 bytes; a count of 3
				// reads 33 bytes. Because the count is at most 127, the byte index cannot
				// overflow.
				for (byte i = 0; i < count; i++) {
					palette[i] = dataInputStream.readByte();
					tiles[i] = dataInputStream.readByte();
					widths[i] = dataInputStream.readFloat();
					heights[i] = dataInputStream.readFloat();
					flags[i] = dataInputStream.readByte();
				}
				equipment.setPalette(palette);
				equipment.setTiles(tiles);
				equipment.setWidths(widths);
				equipment.setHeights(heights);
				equipment.setFlags(flags);
			}
		} catch (Exception e) {
			Logger.log("<<-----------Mode:" + mode + ":解码异常----------------->>");
		}
	}

	private void decodeNames(DataInputStream dataInputStream) {
		try {
			// The same signed-count rule applies. Each entry is a code byte followed by a short
			// string.
			byte count = dataInputStream.readByte();
			if (count <= 0) {
				equipment.setCodes(null);
				equipment.setNames((String[]) null);
			} else {
				byte[] codes = new byte[count];
				String[] names = new String[count];
				for (byte i = 0; i < count; i++) {
					codes[i] = dataInputStream.readByte();
					names[i] = GameUtils.readShortString(dataInputStream);
				}
				equipment.setCodes(codes);
				equipment.setNames(names);
			}
		} catch (Exception e) {
			Logger.log("<<-----------Mode:" + mode + ":解码异常----------------->>");
		}
	}

	private void decodeBytes(DataInputStream dataInputStream) {
		try {
			// The same signed-count rule applies, giving at most 127 raw bytes.
			byte count = dataInputStream.readByte();
			if (count <= 0) {
				equipment.setExtra(null);
			} else {
				byte[] buff = new byte[count];
				for (int j = 0; j < count; j++) {
					buff[j] = dataInputStream.readByte();
				}
				equipment.setExtra(buff);
			}
		} catch (Exception e) {
			Logger.log("<<-----------Mode:" + mode + ":解码异常----------------->>");
		}
	}

	public void clear() {
		equipment = null;
	}

	public void decodeHeader(DataInputStream dataInputStream) {
		try {
			// The header is a single 4-byte int.
			int itemId = dataInputStream.readInt();
			equipment.setItemId(itemId);

		} catch (Exception e) {
			Logger.log("<<------解码装备头异常-------->>");
		}
	}

	/**
	 * Mode is stored before dispatch so that any error logged by the section method names this
	 * section.
	 */
	public void decodeSection(DataInputStream dataInputStream, byte mode) {
		try {
			this.mode = mode;
			switch (this.mode) {
			case 0:
				decodeBaseInfo(dataInputStream);
				break;
			case 1:
				decodeSlot(dataInputStream);
				break;
			case 2:
				decodeAttributes(dataInputStream);
				break;
			case 3:
				decodeArrays(dataInputStream);
				break;
			case 4:
				decodeNames(dataInputStream);
				break;
			case 5:
				decodeBytes(dataInputStream);
				break;
			case 6:
				decodeEnhance(dataInputStream);
				break;
			}
		} catch (Exception e) {
			Logger.log("<< ------ERROR:::decoderEquipmentInfo 异常------------------ >>");
		}
	}
}
