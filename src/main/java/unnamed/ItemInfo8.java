/*
 * Holds one entry belonging to an ItemBox: byte codes, a count and a value, a timestamp, two text
 * lines, a flag and up to two images. Each image is a PlayerAvatar that its setter builds from a
 * short server image id, and the bitmap is looked up later through the matching getter. clear
 * drops both texts and resets and releases both avatars, but keeps the numbers, times and flag.
 */
package unnamed;

import android.graphics.Bitmap;

public class ItemInfo8 {
	private byte kind;
	private byte extra;
	private byte mode;
	private byte phase;
	private int count;
	private int value;
	private long time;
	private PlayerAvatar sprite;
	private PlayerAvatar sprite2;
	private String label;
	private String subtitle;
	private boolean flag;
	final ItemBox owner;

	public ItemInfo8(ItemBox owner) {
		super();
		this.owner = owner;
	}

	public int getValue() {
		return this.value;
	}

	public void setMode(byte mode) {
		this.mode = mode;
	}

	public void setValue(int value) {
		this.value = value;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	/**
	 * Each call builds a fresh PlayerAvatar keyed by the image id; the previous avatar is not
	 * reset here, only in clear.
	 */
	public void setFirstImage(short imageId) {
		this.sprite = new PlayerAvatar();
		this.sprite.setServerId(imageId);
	}

	public void setFlag(boolean flag) {
		this.flag = flag;
	}

	public int getCount() {
		return this.count;
	}

	public void setKind(byte kind) {
		this.kind = kind;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}

	public void setSecondImage(short imageId) {
		this.sprite2 = new PlayerAvatar();
		this.sprite2.setServerId(imageId);
	}

	/**
	 * Returns null until setFirstImage has been called, and again after clear.
	 */
	public Bitmap getFirstBitmap() {
		return (this.sprite != null) ? this.sprite.getAvatarBitmap() : null;
	}

	public void setPhase(byte phase) {
		this.phase = phase;
	}

	public Bitmap getSecondBitmap() {
		return (this.sprite2 != null) ? this.sprite2.getAvatarBitmap() : null;
	}

	public void setExtra(byte extra) {
		this.extra = extra;
	}

	public String getLabel() {
		return this.label;
	}

	public byte getKind() {
		return this.kind;
	}

	public String getSubtitle() {
		return this.subtitle;
	}

	public byte getExtra() {
		return this.extra;
	}

	public long getTime() {
		return this.time;
	}

	public boolean isFlag() {
		return this.flag;
	}

	/**
	 * Kind, count, value, time and flag survive clear, so an entry that is reused needs them set
	 * again.
	 */
	public void clear() {
		this.label = null;
		this.subtitle = null;
		if (this.sprite != null) {
			this.sprite.reset();
			this.sprite = null;
		}
		if (this.sprite2 != null) {
			this.sprite2.reset();
			this.sprite2 = null;
		}
	}
}
