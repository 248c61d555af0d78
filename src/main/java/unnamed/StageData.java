/*
 * Holds four text fields and an ItemInfo2 list that load() reads from a stream, and turns the list
 * into buttons whose enabled state and id come from each entry. clear() drops the texts and
 * entries.
 */
package unnamed;

import android.graphics.Bitmap;

import java.io.DataInputStream;
import java.io.IOException;

public class StageData
{
	private String titleText;
	private String subtitleText;
	private String hintText;
	private String footerText;
	private byte type;
	private ItemInfo2[] entries;

	public byte getType()
	{
		return type;
	}

	public String getEntryName(int idx)
	{
		// Out-of-range indices return an empty string; load() must have run first.
		return idx < 0 || idx > entries.length - 1 ? "" : entries[idx].getName();
	}

	public void setType(byte idx)
	{
		type = idx;
	}

	public void load(DataInputStream reader)
			throws IOException
	{
		byte cnt = reader.readByte();
		entries = new ItemInfo2[cnt];
		for (int i = 0; i < cnt; i++)
		{
			entries[i] = new ItemInfo2();
			entries[i].setName(GameUtils.readShortString(reader));
			// The int after each name is read and discarded, which keeps the following flag and
			// type reads in step with the stream.
			reader.readInt();
			// Only a flag byte of 1 counts as true.
			entries[i].setFlag(reader.readByte() == 1);
			entries[i].setType(reader.readByte());
		}

	}

	public void setTitleText(String txt)
	{
		titleText = txt;
	}

	public String getTitleText()
	{
		return titleText;
	}

	public void setSubtitleText(String txt)
	{
		subtitleText = txt;
	}

	public String getSubtitleText()
	{
		return subtitleText;
	}

	public void setHintText(String txt)
	{
		hintText = txt;
	}

	public String getHintText()
	{
		return hintText;
	}

	public void setFooterText(String txt)
	{
		footerText = txt;
	}

	public String getFooterText()
	{
		return footerText;
	}

	public Button2[] createButtons()
	{
		// Before load() this returns null. After it, there is one button per entry, enabled by the
		// entry's flag, with the entry's type as its id and no position set.
		if (entries == null)
			return null;
		Bitmap active = GameResourceCache.loadUiBitmap(110);
		Bitmap disabled = GameResourceCache.loadUiBitmap(111);
		Button2[] btns = new Button2[entries.length];
		for (int i = 0; i < btns.length; i++)
		{
			btns[i] = new Button2();
			btns[i].setImages(active, disabled);
			btns[i].setEnabled(entries[i].getFlag());
			btns[i].setId(entries[i].getType());
		}

		return btns;
	}

	public void clear()
	{
		titleText = null;
		subtitleText = null;
		hintText = null;
		footerText = null;
		if (entries != null)
		{
			for (int i = 0; i < entries.length; i++)
				if (entries[i] != null)
				{
					entries[i].clearName();
					entries[i] = null;
				}

			entries = null;
		}
	}
}
