package unnamed;

import java.io.DataInputStream;

// 冠军之路-世界杯基础数据（data/mainpos.rui）中的一行：一个名次的地图位置与图片
public class BossConfig {
	/**
	 * Fields stay at their defaults when the constructor's read fails partway; everything read
	 * before the failure is kept.
	 */
	private byte rank;
	private int spriteX;
	private int spriteY;
	private int imageId;
	private int imageX;
	private int imageY;
	private int iconId;
	private int iconX;
	private int iconY;

	/**
	 * Read in stream order: the rank byte, then ints for the map sprite position, the detail
	 * image id and position, and the detail icon id and position.
	 */
	public BossConfig(DataInputStream dis) {
		try {
			rank = dis.readByte();
			spriteX = dis.readInt();
			spriteY = dis.readInt();
			imageId = dis.readInt();
			imageX = dis.readInt();
			imageY = dis.readInt();
			iconId = dis.readInt();
			iconX = dis.readInt();
			iconY = dis.readInt();
		} catch (Exception ex) {
			Logger.log("<<-世界杯基础数据表异常---EX:" + ex.toString());
		}
	}

	/**
	 * The table is keyed by the rank as a Byte, so callers look rows up with a Byte rank.
	 */
	public Byte getKey() {
		return Byte.valueOf(rank);
	}

	public int getSpriteX() {
		return spriteX;
	}

	public int getSpriteY() {
		return spriteY;
	}

	public int getImageId() {
		return imageId;
	}

	public int getImageX() {
		return imageX;
	}

	public int getImageY() {
		return imageY;
	}

	public int getIconId() {
		return iconId;
	}

	public int getIconX() {
		return iconX;
	}

	public int getIconY() {
		return iconY;
	}

	public void release() {
	}
}
