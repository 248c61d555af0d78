/*
 * Holds one item's display data: name, text fields, byte codes for rarity, type and grade, short
 * cost and power values, and an icon bitmap. Plain setters and getters store and return these
 * fields. The icon is fetched from GameResourceCache when setIconId is called, while the large
 * icon is fetched again from the type on each call. clear() drops the object references so the
 * instance can be refilled.
 */
package unnamed;

import android.graphics.Bitmap;

public class ItemData5 {
	private String name;
	private byte rarity;
	private byte type;
	private byte grade;
	private Bitmap icon;
	private String effect;
	private String description;
	private short cost;
	private short power;
	private String tip;
	private String extra;
	private String detail;
	private String flavor;
	public final int limit = 100;

	private String note;

	public String getName() {
		return name;
	}

	public void setType(byte type) {
		this.type = type;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPower(short speed) {
		power = speed;
	}

	public byte getType() {
		return type;
	}

	/**
	 * The id is turned into its decimal string before lookup, so id 7 looks up "7" and a negative
	 * byte such as -3 looks up "-3"; the bitmap is loaded right away and kept in icon.
	 */
	public void setIconId(byte iconId) {
		icon = GameResourceCache.loadCupBitmap(iconId + "");
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setCost(short cost) {
		this.cost = cost;
	}

	public Bitmap getIcon() {
		return icon;
	}

	public void setRarity(byte rarity) {
		this.rarity = rarity;
	}

	public void setEffect(String effect) {
		this.effect = effect;
	}

	public short getPower() {
		return power;
	}

	public void setGrade(byte grade) {
		this.grade = grade;
	}

	public void setExtra(String extra) {
		this.extra = extra;
	}

	public short getCost() {
		return cost;
	}

	public void setDetail(String detail) {
		this.detail = detail;
	}

	public String getDescription() {
		return description;
	}

	public void setFlavor(String flavor) {
		this.flavor = flavor;
	}

	public String getEffect() {
		return effect;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public byte getRarity() {
		return rarity;
	}

	public void setTip(String tip) {
		this.tip = tip;
	}

	public byte getGrade() {
		return grade;
	}

	public String getTip() {
		return tip;
	}

	public String getExtra() {
		return extra;
	}

	public String getDetail() {
		return detail;
	}

	public String getFlavor() {
		return flavor;
	}

	public String getNote() {
		return note;
	}

	public Bitmap getLargeIcon() {
		// Not cached: each call loads again, keyed by type plus 100 as a string, so type 3 gives
		// "103"; since type is a signed byte the keys range from "-28" to "227".
		return GameResourceCache.loadCupBitmap((type + 100) + "");
	}

	/**
	 * Byte and short fields keep their values.
	 */
	public void clear() {
		name = null;
		icon = null;
		description = null;
		tip = null;
		extra = null;
		detail = null;
		flavor = null;
		note = null;
	}
}
