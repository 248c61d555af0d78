/*
 * Holds one listed item: its type, title, icon path, a timestamp and duration, up to two StatEntry
 * cards, an ItemPairHolder extra, and paging, sort and slot numbers. Callers fill it through
 * setters and read it back through getters. The card-based getters yield -1 or null when no card
 * is set. reset clears the strings, then resets or releases each attached object before dropping
 * it.
 */
package unnamed;

import android.graphics.Bitmap;

public class ItemData
{
	private int type;
	private String title = null;
	private String imagePath = null;
	private long timestamp;
	private long duration;
	private StatEntry card = null;
	private StatEntry secondaryCard = null;
	private ItemPairHolder extra = null;
	private int pageIndex;
	private int pageCount;
	private int sortOrder;
	private int slot;

	/**
	 * Maps indices 1 to 8 to localized labels; any other index, including 0 or a negative one,
	 * falls back to one shared default string.
	 */
	static String labelFor(int labelIndex) {
		switch (labelIndex) {
			case 1:
				return LanguageStrings.getString((short) 1170);
			case 2:
				return LanguageStrings.getString((short) 1167);
			case 3:
				return LanguageStrings.getString((short) 1168);
			case 4:
				return LanguageStrings.getString((short) 1171);
			case 5:
				return LanguageStrings.getString((short) 1166);
			case 6:
				return LanguageStrings.getString((short) 1172);
			case 7:
				return LanguageStrings.getString((short) 1169);
			case 8:
				return LanguageStrings.getString((short) 1173);
			default:
				return LanguageStrings.getString((short) 632);
		}
	}

	public int getType()
	{
		return type;
	}

	public void setType(int type)
	{
		this.type = type;
	}

	public void setTimestamp(long timestamp)
	{
		this.timestamp = timestamp;
	}

	public void setExtra(ItemPairHolder extra)
	{
		this.extra = extra;
	}

	public void setCard(StatEntry v)
	{
		this.card = v;
	}

	public void setTitle(String title)
	{
		this.title = title;
	}

	public String getTitle()
	{
		return title;
	}

	public void setPageIndex(int idx)
	{
		this.pageIndex = idx;
	}

	public void setDuration(long duration)
	{
		this.duration = duration;
	}

	public void setSecondaryCard(StatEntry v)
	{
		this.secondaryCard = v;
	}

	public void setImagePath(String imagePath)
	{
		this.imagePath = imagePath;
	}

	public long getTimestamp()
	{
		return timestamp;
	}

	public void setPageCount(int pageCount)
	{
		this.pageCount = pageCount;
	}

	public long getDuration()
	{
		return duration;
	}

	public void setSlot(int slot)
	{
		this.slot = slot;
	}

	/**
	 * Returns -1 when no card is attached, otherwise the card's count.
	 */
	public int getCardLevel()
	{
		return card == null ? -1 : card.getCount();
	}

	public void setSortOrder(int sortOrder)
	{
		this.sortOrder = sortOrder;
	}

	public int getPageIndex()
	{
		return pageIndex;
	}

	public int getPageCount()
	{
		return pageCount;
	}

	public int getSortOrder()
	{
		return sortOrder;
	}

	/**
	 * Loading goes through GameResourceCache using imagePath, which reset sets to null.
	 */
	public Bitmap loadImage()
	{
		return GameResourceCache.loadIconBitmap(imagePath);
	}

	public String getCardName()
	{
		return card == null ? null : card.getLabel();
	}

	public String getSecondaryCardName()
	{
		return secondaryCard == null ? null : secondaryCard.getLabel();
	}

	public ItemPairHolder getExtra()
	{
		return extra;
	}

	/**
	 * Each held object is reset or released before its reference is dropped; scalar fields such as
	 * type, timestamp and the paging numbers keep their values.
	 */
	public void reset()
	{
		title = null;
		imagePath = null;

		if (card != null) {
			card.reset();
			card = null;
		}

		if (secondaryCard != null) {
			secondaryCard.reset();
			secondaryCard = null;
		}

		if (extra != null) {
			extra.release();
			extra = null;
		}
	}
}
