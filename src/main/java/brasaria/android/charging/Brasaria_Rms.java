/*
 * Stores byte records as private app files, one file per store name, through the game context held
 * by BrasariaSDK. openRecordStore hands out one shared instance per name from a static map. The
 * read and write methods open and close the file on each call, log any exception and do not
 * rethrow it. The delete methods remove the file and, for the static one, the cached instance.
 */
package brasaria.android.charging;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.HashMap;

/**
 * 文件读取类
 */
public class Brasaria_Rms {
	/** Rms资源文件实例 */
	private static HashMap<String, Brasaria_Rms> mapRms = new HashMap<String, Brasaria_Rms>();
	private String recordStoreName = null;// 用来操作一个的文件标记

	/**
	 * 文件描述符私有方法
	 */
	private Brasaria_Rms(String recordStoreName) {
		this.recordStoreName = recordStoreName;

	}

	/**
	 * 打开或新建一个文件描述符
	 * 
	 * @param recordStoreName
	 *            文件名称
	 */
	public static Brasaria_Rms openRecordStore(String recordStoreName) {
		if (recordStoreName == null || recordStoreName.equals("")) {
			return null;
		}
		Brasaria_Rms _rmsItem = null;
		// Every caller asking for the same name shares one cached object; a new one is made and
		// cached only on the first request.
		if (mapRms.containsKey(recordStoreName)) {
			_rmsItem = mapRms.get(recordStoreName);
		}
		if (_rmsItem == null) {
			_rmsItem = new Brasaria_Rms(recordStoreName);
			mapRms.put(recordStoreName, _rmsItem);
		}
		return _rmsItem;
	}

	/**
	 * 获取当前文件描述符操作的文件名称
	 */
	public String getName() {
		return this.recordStoreName;
	}

	/**
	 * 替换文件内容
	 * 
	 * @param data
	 * @param offset
	 * @param numBytes
	 */
	public void setRecord(byte data[], int offset, int numBytes) {

		try {
			// MODE_PRIVATE truncates the file, so the numBytes bytes from offset replace all
			// earlier content.
			FileOutputStream fos = BrasariaSDK
					.defaultSDK()
					.getGameContext()
					.openFileOutput(recordStoreName, Context.MODE_PRIVATE);
			try {
				fos.write(data, offset, numBytes);
				fos.flush();
			} finally {
				fos.close();
			}
		} catch (Exception ex) {
			Brasaria_Debug.println("Rms.setRecord..EX:" + ex.toString()
					+ "recordStoreName:" + this.recordStoreName);
		}

	}

	/**
	 * 增加文件内容
	 * 
	 * @param data
	 * @param offset
	 * @param numBytes
	 */
	public void addRecord(byte data[], int offset, int numBytes) {
		try {
			// MODE_APPEND writes after existing content and creates the file when it does not
			// exist yet.
			FileOutputStream fos = BrasariaSDK
					.defaultSDK()
					.getGameContext()
					.openFileOutput(recordStoreName, Context.MODE_APPEND);
			try {
				fos.write(data, offset, numBytes);
				fos.flush();
			} finally {
				fos.close();
			}
		} catch (Exception ex) {
			Brasaria_Debug.println("Rms.addRecord..EX:" + ex.toString()
					+ "recordStoreName:" + this.recordStoreName);
			ex.printStackTrace();
		}
	}

	/**
	 * 获取文件内容
	 */
	public byte[] getRecord() {
		byte[] file = null;
		try {
			FileInputStream fis = BrasariaSDK.defaultSDK()
					.getGameContext().openFileInput(recordStoreName);
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			byte[] buf = new byte[512];
			// Copies in 512-byte chunks until read returns -1; a missing file throws on open,
			// which is logged and leaves the result null.
			while (true) {
				int num = fis.read(buf);
				if (num == -1)
					break;
				else {
					bos.write(buf, 0, num);
					bos.flush();
				}
			}
			file = bos.toByteArray();
			bos.close();
			fis.close();
			return file;
		} catch (Exception ex) {
			Brasaria_Debug.println("Rms.getRecord..EX:" + ex.toString()
					+ "recordStoreName:" + this.recordStoreName);
			return file;
		}
	}

	/**
	 * 删除当前操作的文件
	 */
	public void deleteRecord() {
		BrasariaSDK.defaultSDK().getGameContext()
				.deleteFile(recordStoreName);
	}

	/**
	 * 判断当前操作的文件是否存在且有内容
	 */
	public boolean isExistsRecord() {
		byte[] array = getRecord();
		// An existing but empty file counts as absent here, while recordFileIsExists checks only
		// the file name.
		if (array == null || array.length == 0) {
			return false;
		}
		return true;
	}

	/**
	 * 判断文件是否存在所有文件中
	 */
	public boolean recordFileIsExists() {
		String[] strName = Brasaria_Rms.listRecordStores();
		if (strName != null) {
			for (int i = 0; i < strName.length; i++) {
				if (strName[i].equals(this.recordStoreName)) {
					return true;
				}
			}
			return false;
		}
		return false;
	}

	/**
	 * 删除描述符
	 */
	public void onDestroy() {
		// Drops the cached instance so the next openRecordStore with this name builds a new one;
		// the file itself is kept.
		if (mapRms.containsKey(this.recordStoreName)) {
			mapRms.remove(this.recordStoreName);
		}
		this.recordStoreName = null;
	}

	/**
	 * 删除指定描述文件
	 * 
	 * @param recordStoreName
	 */
	public static final void deleteRecord(String recordStoreName) {
		// Detaches any cached instance first, so a later openRecordStore with this name starts
		// from a new object.
		if (mapRms.containsKey(recordStoreName)) {
			Brasaria_Rms rms = mapRms.get(recordStoreName);
			rms.onDestroy();
		}
		BrasariaSDK.defaultSDK().getGameContext()
				.deleteFile(recordStoreName);
	}

	/**
	 * 获取所有的文件名称
	 */
	public static final String[] listRecordStores() {
		// 列出一个包下的所有文件
		String[] filelist = BrasariaSDK.defaultSDK().getGameContext()
				.fileList();

		return filelist;
	}
}
