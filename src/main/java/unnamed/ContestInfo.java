/*
 * Holds one cup entry's id, name, summary, help text and score, read from a stream; only id and
 * help are exposed, and clear drops the strings.
 */
package unnamed;

import java.io.DataInputStream;

public class ContestInfo 				// 类说明：杯赛描述及帮助数据
{
	private byte id;
	private String name;
	private String summary;
	private String help;
	private short score;

	/**
	 * A failed read is logged and leaves the remaining fields unset.
	 */
	public ContestInfo( DataInputStream dis )
	{
		try
		{
			id = dis.readByte( );
			name = dis.readUTF( );
			summary = dis.readUTF( );
			help = dis.readUTF( );
			score = dis.readShort( );
		}
		catch ( Exception ex )
		{
			Logger.log( "杯赛各种描述数据及帮助数据。文件。数据表有错ex:" + ex.toString( ) );
		}
	}

	public byte getId( )
	{
		return id;
	}

	public String getHelp( )
	{
		return help;
	}

	public void clear( )
	{
		name = null;
		summary = null;
		help = null;
	}
}
