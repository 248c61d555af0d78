/*
 * Reads one entry from a stream: an int id followed by a UTF string. A read failure is logged and
 * leaves any unread field at its default, 0 or null.
 */
package unnamed;

import java.io.DataInputStream;

public class FaceEntry {
	private int id;
	private String text;
	public FaceEntry(DataInputStream in){
		try{
			id = in.readInt();
			text = in.readUTF();
		}catch(Exception e){
			Logger.log("异常。表情转字符串异常。");
		}
	}

	/**
	 * @return the id
	 */
	public int getId() {
		return id;
	}

	/**
	 * @return the text
	 */
	public String getText() {
		return text;
	}
	
}
