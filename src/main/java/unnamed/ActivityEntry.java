/*
 * Reads one activity record from a data stream: a type byte, then a modified-UTF-8 string. The
 * string becomes display text by turning each literal backslash-r pair into a carriage return and
 * removing one pair of enclosing double quotes.
 */
package unnamed;

import java.io.DataInputStream;

/**
 * 表示1个活动的数据(类型和其显示字符串)
 **/
public class ActivityEntry
{
  /**
   * 活动的类型。
   */
  private byte type;
  /**
   * 活动的显示字符串。
   */
  private String text;

  /**
   * 创建1个活动数据，其数据来自数据流。
   * 建立字符串时，要把 \\r 转换为换行符，
   * 并去掉开头结尾的"。
   * @param dis
   */
  public ActivityEntry(DataInputStream dis)
  {
	try
	{
	  /**
	   * 读取类型。
	   */
	  this.type = dis.readByte();
  
	  /**
	   * 读取显示字符串。
	   */
	  this.text = dis.readUTF();
  
	  /**
	   * 把字面的\r转换为换行符。
	   */
	  this.text = this.text.replace("\\r", "\r");
     
	  /**
	   * 去掉开头与结尾的引号。
	   */
	  if(this.text.startsWith("\"") && this.text.endsWith("\""))
	  {
		// For a 5-character text "abc" in quotes, substring(1, 4) yields abc; only the outermost
		// pair is removed.
		this.text =this.text.substring(1, this.text.length()-1);
	  }
	}
	
	
	catch(Exception ex)
    {
		// If a read fails, the fields keep whatever was read so far, so type can stay 0 and text
		// can stay null.
		Logger.log("百强闯关的活动数据。文件。数据表有错ex:" + ex.toString());
	}
  }

  /**
   * 取得活动类型。
   * @return
   */
  public byte getType()
  {
	return this.type;
  }

  /**
   * 取得活动显示字符串。
   * @return
   */
  public String getText()
  {
	return this.text;
  }
  
   public void clearText()
   {
     this.text = null;
   }

}
