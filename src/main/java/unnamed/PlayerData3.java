/*
 * Holds a mode and five string lists read from a stream and answers lookups against them. The
 * constructor reads the mode byte, then the name, type, stage, flag and extra lists in that order.
 * Each list is a signed count byte followed by that many UTF strings, and the mode then picks the
 * default save tag. getArrayByKind selects a list by kind code, and the static parsers split tags
 * shaped like saveTag. After clear the lists are gone, so no lookups may follow.
 */
package unnamed;

import java.io.DataInputStream;

public class PlayerData3 {
	/** 数据字符串数组 **/
	private String nameList [];
	private String typeList [];
	private String stageList [];
	private String flagList [];
	private String extraList [];
	
	/** 模式，决定默认保存标签 **/
	private byte mode;
	
	/** 默认保存标签，格式如 0-7-0_0 **/
	private String saveTag;
	
	public PlayerData3 (DataInputStream dis){
		try{
			mode = dis.readByte();
			// Counts are signed bytes, so a list holds at most 127 entries; a negative count
			// throws and is caught below.
			nameList = new String [dis.readByte()];
			for (int i = 0; i < nameList.length; ++i){
				nameList[i] = dis.readUTF();
			}
			
			typeList = new String [dis.readByte()];
			for (int i = 0; i < typeList.length; ++i){
				typeList[i] = dis.readUTF();
			}
			
			stageList = new String [dis.readByte()];
			for (int i = 0; i < stageList.length; ++i){
				stageList[i] = dis.readUTF();
			}
			
			flagList = new String [dis.readByte()];
			for (int i = 0; i < flagList.length; ++i){
				flagList[i] = dis.readUTF();
			}
			
			extraList = new String [dis.readByte()];
			for (int i = 0; i < extraList.length; ++i){
				extraList[i] = dis.readUTF();
			}
			
			// 初始化默认保存值
			if (mode == 0){
				saveTag = "0-7-0_0";
			}
			else{
				saveTag = "0-7-1_0";
			}
		}
		catch (Exception ex){
			// A read error is only logged, and every list not yet read, along with saveTag, stays
			// null.
			Logger.log("PlayerData..EX:" + ex.toString());
		}
	}
	
	/** 解析以“-”分隔的第二段 **/
	public static byte parseKind (String str){
		// For 0-7-1_0 this returns 7; a string with fewer than two dash-separated segments throws.
		return Byte.parseByte(str.split("-")[1]);
	}
	
	/** 取以“-”分隔的第三段 **/
	public static String parseSuffix (String str){
		return str.split("-")[2];
	}
	
	/** 解析第三段中“_”之前的部分 **/
	public static byte parseLevel (String str){
		// For 0-7-1_0 the third segment is 1_0, so the result is 1.
		return Byte.parseByte(str.split("-")[2].split("_")[0]);
	}
	
	/** 获取模式 **/
	public byte getMode (){
		return mode;
	}
	
	/** 获取名称在列表中的下标，找不到时返回 0 **/
	public byte indexOfName (String name){
		// Returns 0 for a match at index 0, for no match and for a null name alike, and the other
		// index lookups behave the same way.
		if (name != null){
			for (byte i = 0; i < nameList.length; ++i){
				if (nameList[i].equals(name))
					return i;
			}
			return 0;
		}
		else return 0;
	}
	
	/** 根据类别标识获取相应数据数组 **/
	public String [] getArrayByKind (byte kind){
		// Kinds 1, 3, 4, 5 and 6 return the stored arrays themselves, not copies. Kind 7, which
		// parseKind yields for either default tag, wraps saveTag in a new one-element array. Any
		// other kind returns null.
		String [] target = null;
		switch (kind){
			case 1:{ // flag
				target = getFlagList();
				break;
			}
			case 3:{ // type
				target = getTypeList();
				break;
			}
			case 4:{ // stage
				target = getStageList();
				break;
			}
			case 5:{ // extra
				target = getExtraList();
				break;
			}
			case 6:{ // name
				target = getNameList();
				break;
			}
			case 7:{ // save label
				target = new String[]{saveTag};
				break;
			}
			default:{
				break;
			}
		}
		
		return target;
	}
	
	/** 获取类别在列表中的下标，找不到时返回 0 **/
	public byte indexOfType (String name){
		if (name != null){
			for (byte i = 0; i < typeList.length; ++i){
				if (typeList[i].equals(name))
					return i;
			}
			return 0;
		}
		else return 0;
	}
	
	/** 获取名称列表 **/
	public String [] getNameList (){
		return nameList;
	}
	
	/** 获取节点在列表中的下标，找不到时返回 0 **/
	public byte indexOfStage (String name){
		if (name != null){
			for (byte i = 0; i < stageList.length; ++i){
				if (stageList[i].equals(name))
					return i;
			}
			return 0;
		}
		else return 0;
	}
	
	/** 获取类别列表 **/
	public String [] getTypeList (){
		return typeList;
	}
	
	/** 获取标记在列表中的下标，找不到时返回 0 **/
	public byte indexOfFlag (String flag){
		if (flag != null){
			for (byte i = 0; i < flagList.length; ++i){
				if (flagList[i].equals(flag))
					return i;
			}
			return 0;
		}
		else return 0;
	}
	
	/** 获取节点值列表 **/
	public String [] getStageList (){
		return stageList;
	}
	
	/** 获取额外值在列表中的下标，找不到时返回 0 **/
	public byte indexOfExtra (String extra){
		if (extra != null){
			for (byte i = 0; i < extraList.length; ++i){
				if (extraList[i].equals(extra))
					return i;
			}
			return 0;
		}
		else return 0;
	}
	
	/** 获取标记值列表 **/
	public String [] getFlagList (){
		return flagList;
	}
	
	/** 获取额外值列表 **/
	public String [] getExtraList (){
		return extraList;
	}
	
	/**
	 * Nulls each entry, then each array, and finally saveTag. Every list must exist, because each
	 * loop reads its length.
	 */
	public void clear (){
		for (int i = 0; i < nameList.length; ++i){
			nameList[i] = null;
		}
		nameList = null;
		
		for (int i = 0; i < typeList.length; ++i){
			typeList[i] = null;
		}
		typeList = null;
		
		for (int i = 0; i < stageList.length; ++i){
			stageList[i] = null;
		}
		stageList = null;
		
		for (int i = 0; i < flagList.length; ++i){
			flagList[i] = null;
		}
		flagList = null;
		
		for (int i = 0; i < extraList.length; ++i){
			extraList[i] = null;
		}
		extraList = null;
		
		
		saveTag = null;
	}
}
