/*
 * Reads a kind byte and two length-prefixed int arrays from a stream and returns their values by
 * one-based position.
 */
package unnamed;

import java.io.DataInputStream;

public class PositionTable
{

	private byte kind;
	private int[] xValues;
	private int[] yValues;

	public PositionTable(DataInputStream reader)
	{
		// A read failure is only logged: values already read remain, and an array whose length was
		// never read stays null.
		try
		{
			kind = reader.readByte();
			byte xCount = reader.readByte();
			xValues = new int[xCount];
			for (int i = 0; i < xCount; i++)
				xValues[i] = reader.readInt();

			byte yCount = reader.readByte();
			yValues = new int[yCount];
			for (int i = 0; i < yCount; i++)
				yValues[i] = reader.readInt();

		}
		catch (Exception e)
		{
			Logger.log((new StringBuilder()).append("<<--ERROR:-\u8BFB\u53D6\u7403\u573A\u5B9A\u4F4D\u7403\u8868\u5F02\u5E38---------------------------->>").append(e.toString()).toString());
		}
	}

	public byte getKind()
	{
		return kind;
	}

	public int getX(int pos)
	{
		// Positions start at 1: getX(1) returns the first value, and 0 is out of range.
		return xValues[pos - 1];
	}

	public int getY(int pos)
	{
		return yValues[pos - 1];
	}

	public void clear()
	{
		xValues = null;
		yValues = null;
	}
}
