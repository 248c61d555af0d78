/*
 * Stores byte records in app-private files, one file per name. open caches instances in a static
 * map keyed by name, write replaces the file contents, read loads the whole file, and hasData
 * checks for a non-empty read. Errors are logged rather than thrown.
 */
package unnamed;

import android.content.Context;

import com.zalrovik.game.main.GameActivity;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.HashMap;

public class RecordStore {

	private String fileName;
	private static HashMap stores = new HashMap();

	private RecordStore(String rms) {
		fileName = rms;
	}

	/**
	 * A null or empty name yields null; repeated opens of the same name return the same instance.
	 */
	public static RecordStore open(String rms) {
		RecordStore store = null;
		if (rms != null && !rms.equals("")) {
			if (stores.containsKey(rms))
				store = (RecordStore) stores.get(rms);
			if (store == null) {
				store = new RecordStore(rms);
				stores.put(rms, store);
			}
		}
		return store;
	}

	public void write(byte data[], int index, int length) {
		try {
			// MODE_PRIVATE overwrites any existing file, so each write replaces the whole record
			// rather than appending.
			FileOutputStream os = GameActivity.getInstance()
					.openFileOutput(fileName, Context.MODE_PRIVATE);
			try {
				os.write(data, index, length);
				os.flush();
			} finally {
				os.close();
			}
		} catch (Exception exception) {
			Logger.log("Rms.setRecord..EX:" + exception.toString()
					+ "recordStoreName:" + fileName);
		}
	}

	/**
	 * Reads in 512-byte chunks until end of stream; a missing file or any read error returns null.
	 */
	public byte[] read() {
		byte data[] = null;
		try {
			FileInputStream is = GameActivity.getInstance().openFileInput(
					fileName);
			try {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			byte[] buf = new byte[512];
			while (true) {
				int len = is.read(buf);
				if (len == -1) {
					break;
				}
				baos.write(buf, 0, len);
				baos.flush();
			}
			data = baos.toByteArray();
			baos.close();
			} finally {
				is.close();
			}
		} catch (Exception e) {
			Logger.log("Rms.getRecord..EX:" + e.toString() + "recordStoreName:"
					+ fileName);
		}
		return data;
	}

	/**
	 * Reads the full file just to test it, so a missing or empty file gives false.
	 */
	public boolean hasData() {
		byte[] b = read();
		if (b == null || b.length == 0)
			return false;
		else
			return true;
	}

}
