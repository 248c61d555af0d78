/*
 * Reads a versioned record from a stream: two ints for major and minor version, then three
 * count-prefixed lists of ints, UTF strings and bytes, in that order. Read errors are logged and
 * swallowed, so any array the read never reached stays null.
 */
package unnamed;

import java.io.DataInputStream;

/**
 * 战术箭头效果表格
 */
public class EffectTable {

	// 主版本
	private int majorVersion; 
	// 次版本
	private int minorVersion;
	// 整数字段表格
	private int[] intValues; 
	// 字符串字段表格
	private String[] stringValues;
	// 字节字段表格
	private byte[] byteValues; 

	/**
	 * 数据构建
	 */
	public EffectTable(DataInputStream dis) {
		try {
			// 主版本
			majorVersion = dis.readInt();
			// 次版本
			minorVersion = dis.readInt();
			// 整数字段表格
			byte intCount = dis.readByte();
			// Counts are signed bytes, so a list holds at most 127 entries; a negative count
			// throws on allocation and lands in the catch below.
			intValues = new int[intCount];
			for (int i = 0; i < intValues.length; i++) {
				intValues[i] = dis.readInt();
			}
			// 字符串字段表格
			byte stringCount = dis.readByte();
			stringValues = new String[stringCount];
			for (int i = 0; i < stringValues.length; i++) {
				stringValues[i] = dis.readUTF();
			}
			// 字节字段表格
			byte byteCount = dis.readByte();
			byteValues = new byte[byteCount];
			for (int i = 0; i < byteValues.length; i++) {
				byteValues[i] = dis.readByte();
			}
		} catch (Exception e) {
			Logger.log("<<异常，读取战术箭头效果表格错误！>>");
		}
	}

	/**
	 * 版本值
	 */
	public byte getVersion() {
		// Packs the version as major * 10 + minor, so 1 and 2 give 12; the byte cast wraps any
		// result above 127.
		return (byte)(majorVersion * 10 + minorVersion);
	}

	/**
	 * 整数字段表格
	 */
	public int[] getIntValues() {
		// Returns the internal array itself rather than a copy, and null after clear().
		return intValues;
	}

	/**
	 * 字节字段表格
	 */
	public byte[] getByteValues() {
		return byteValues;
	}
	
	/**
	 * 字符串字段表格
	 */
	public String[] getStringValues() {
		return stringValues;
	}

	/**
	 * 释放内存
	 */
	public void clear() {
		intValues = null;
		byteValues = null;
		if (stringValues != null) {
			for (int i = 0; i < stringValues.length; i++) {
				stringValues[i] = null;
			}
			stringValues = null;
		}
	}
}
