/*
 * Reads one filter record from a binary stream: a type byte, a UTF description, a byte count of
 * UTF names, then a byte count of ints. Names and values are meant to pair by index.
 */
package unnamed;

import java.io.DataInputStream;

public class FilterData{
	private byte	type;
	private String desc;
	private String []names;
	private int  [] values;
	public FilterData(DataInputStream dis){
		int valuesLen = 0;
		try {
			type = dis.readByte();
			desc = dis.readUTF();
			byte namesLen = dis.readByte();
			names = new String[namesLen];
			for(int i=0;i<namesLen;i++){
				names[i] = dis.readUTF();
			}
			valuesLen = dis.readByte();
			values = new int[valuesLen];
			for(int i=0;i<valuesLen;i++){
				values[i] = dis.readInt();
			}
			// A length mismatch is only logged. A read error is caught and logged, leaving later
			// fields null, so getNames or getValues may return null.
			if(names == null || values == null || values.length!=names.length){
				Logger.log("异常。读取筛选器类型："+type + "_des:"+desc);
			}
		}catch (Exception e) {
			Logger.log("读取筛选器数据文件。数据表有错ex:"+e.toString()+"筛选器类型："+type+"_des:"+desc);
		}
	}
	
	public byte getType(){
		return type;
	}
	
	public String[] getNames(){
		return names;
	}
	
	public int[] getValues(){
		return values;
	}
	
	/**
	 * Drops the strings and values but keeps type.
	 */
	public void clear(){
		desc=null;
		values=null;
		if(names!=null){
			for(int i=0;i<names.length;i++){
				names[i]=null;
			}
			names=null;
		}
	}
}
