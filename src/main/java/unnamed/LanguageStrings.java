/*
 * Keeps one shared table of text strings read from "data/Language.rui" and addressed by a short
 * index. load reads the file only while no table is held, so a failed read is tried again on the
 * next call. getString returns "未知" (unknown) when there is no table or the index is out of range,
 * and unload nulls each entry before dropping the table.
 */
package unnamed;

import java.io.DataInputStream;

public class LanguageStrings {
	private static String[] strings;
	
	public static String getString(short idx) {
		return (strings != null && idx >= 0 && idx < strings.length) ? strings[idx] : "未知";
	}
	
	public static void load() {
		if (strings == null) {
			strings = readStrings("data/Language.rui");
		}
	}
	
	private static void clearStrings(final String[] strs) {
		if (strs != null) {
			for (int i = 0; i < strs.length; ++i) {
				strs[i] = null;
			}
		}
	}
	
	/**
	 * The file starts with two shorts: the entry count and a count of leading strings that are
	 * skipped. Each entry is then two UTF strings, of which only the second is kept, with literal
	 * backslash-r and backslash-n turned into real CR and LF. On an exception the trace is printed
	 * and the result may be null or only partly filled.
	 */
	private static String[] readStrings(final String filename) {
		String[] result = null;
		try {
			final DataInputStream dis = new DataInputStream(GameUtils.openAssStream(filename));
			final short idHead = dis.readShort();
			final short dataCount = dis.readShort();
			for (int i = 0; i < dataCount; ++i) {
				dis.readUTF();
			}
			result = new String[idHead];
			for (short j = 0; j < idHead; ++j) {
				dis.readUTF();
				String aStr = dis.readUTF();
				if (aStr.indexOf("\\r") != -1) {
					aStr = aStr.replace("\\r", "\r");
				}
				if (aStr.indexOf("\\n") != -1) {
					aStr = aStr.replace("\\n", "\n");
				}
				result[j] = aStr;
			}
			dis.close();
			Logger.log("读取多语言文字数据成功。");
		}
		catch (Exception error) {
			error.printStackTrace();
		}
		return result;
	}
	
	public static void unload() {
		if (strings != null) {
			clearStrings(strings);
			strings = null;
		}
	}
}
