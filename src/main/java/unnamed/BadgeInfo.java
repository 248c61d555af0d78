/*
 * Holds a badge's tier, rank, fixed label and icon id, and a list of entries. release() tears the
 * entries down when the badge is no longer shown.
 */
package unnamed;

import android.graphics.Bitmap;

import java.util.ArrayList;

public class BadgeInfo {

	private int iconId = 216;

	private String label = LanguageStrings.getString((short) 1097);

	private int rank;

	private ArrayList entries;

	private byte tier;

	public byte getTier() {
		return this.tier;
	}

	public void setTier(byte level) {
		this.tier = level;
	}

	public void setRank(int totalPower) {
		this.rank = totalPower;
	}

	/**
	 * Stores the caller's list itself, so getEntries hands back that same list and release() later
	 * resets and empties it.
	 */
	public void setEntries(ArrayList items) {
		this.entries = items;
	}

	public int getRank() {
		return rank;
	}

	public String getLabel() {
		return this.label;
	}

	public Bitmap getIcon() {
		return GameResourceCache.loadUiBitmap(iconId);
	}

	public int getColor() {
		return 0xFF00D8FF;
	}

	public ArrayList getEntries() {
		return this.entries;
	}

	/**
	 * Resets each ItemData4 entry, skipping null slots, before clearing the list. Afterward
	 * getLabel and getEntries both return null.
	 */
	public void release() {
		this.label = null;
		if (this.entries != null) {
			for (int i = 0; i < entries.size(); i++) {
				ItemData4 item = (ItemData4) entries.get(i);
				if (item != null) {
					item.reset();
				}
			}
			this.entries.clear();
			this.entries = null;
		}
	}
}
