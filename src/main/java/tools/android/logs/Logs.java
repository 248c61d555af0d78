/*
 * Forwards info-level messages to Android's Log under the given tag.
 */
package tools.android.logs;

import android.util.Log;

/**
 * 日志输出
 */
public class Logs {

	public static void i(String tag, String msg) {
		Log.i(tag, msg);
	}
}
