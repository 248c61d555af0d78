/*
 * Reads one UTF string, turns literal backslash-r pairs into carriage returns, and strips one pair
 * of enclosing double quotes.
 */
package unnamed;

import java.io.DataInputStream;

public class TextReader								// 类说明：用来读取文本类
{
	private String text;

	public TextReader( DataInputStream dis )
	{
		try
		{
			text = dis.readUTF( );
			text = text.replace( "\\r", "\r" );

			// A lone quote matches both tests, so substring throws, which is logged.
			if ( text.startsWith( "\"" ) && text.endsWith( "\"" ) )
			{
				text = text.substring( 1, text.length( ) - 1 );
			}
		}
		catch ( Exception ex )
		{
			Logger.log( "球星之路的活动数据。文件。数据表有错ex:" + ex.toString( ) );
		}
	}

	public String getText( )
	{
		return text;
	}

	public void clearText( )
	{
		text = null;
	}
}
