/*
 * Holds one product's kind together with lists of price-type bytes, counts and names, and
 * classifies the product by its price type. Every classifier looks at values only when it holds
 * exactly one entry: a null, empty or multi-entry list counts as no match, and getType returns -1
 * for it. getTypeName maps a type code to a localized string, falling back to string 632 for codes
 * it does not list.
 */
package unnamed;

import java.util.ArrayList;

/**
 * 商品信息.
 * 
 */
public class ProductInfo {
	/**种类**/
	private byte kind;
	/**价格类型**/
	private ArrayList values;
	/**数量**/
	private ArrayList counts;
	/**名称**/
	private ArrayList names;
	
	public void setKind(byte kind){
		this.kind = kind;
	}
	
	public void setValues(ArrayList values){
		this.values = values;
	}
	
	public void setCounts(ArrayList counts){
		this.counts = counts;
	}
	
	public void setNames(ArrayList names){
		this.names = names;
	}
	
	public byte getKind(){
		return kind;
	}
	
	public ArrayList getValues(){
		return values;
	}
	
	public ArrayList getCounts(){
		return counts;
	}
	
	public String getName(){
		// Only the first name is returned; the result is null when names is null or empty.
		if(names != null && names.size() > 0){
			return (String) names.get(0);
		}
		return null;
	}
	
	public int getCount(){
		if(counts != null && counts.size() > 0){
			// Returns the first count unboxed from an Integer, or 0 when counts is null or empty.
			return ((Integer) counts.get(0)).intValue();
		}
		return 0;
	}
	
	public static String getTypeName(int type){
		String s = null;
		// Codes 1-5, 11-13, 21-26, 29, 31 and 100 each have their own string id; any other code,
		// including -1 from getType, uses 632.
		switch(type){
			case 1:
				s = LanguageStrings.getString((short) 1069);
				break ;
			case 2:
				s = LanguageStrings.getString((short) 1070);
				break ;
			case 3:
				s = LanguageStrings.getString((short) 1073);
				break ;
			case 4:
				s = LanguageStrings.getString((short) 1071);
				break ;
			case 5:
				s = LanguageStrings.getString((short) 1072);
				break ;
			case 11:
				s = LanguageStrings.getString((short) 558);
				break ;
			case 12:
				s = LanguageStrings.getString((short) 78);
				break ;
			case 13:
				s = LanguageStrings.getString((short) 508);
				break ;
			case 21:
				s = LanguageStrings.getString((short) 1083);
				break ;
			case 22:
				s = LanguageStrings.getString((short) 1084);
				break ;
			case 23:
				s = LanguageStrings.getString((short) 1085);
				break ;
			case 24:
				s = LanguageStrings.getString((short) 1086);
				break ;
			case 25:
				s = LanguageStrings.getString((short) 1087);
				break ;
			case 26:
				s = LanguageStrings.getString((short) 1088);
				break ;
			case 29:
				s = LanguageStrings.getString((short) 1935);
				break ;
			case 31:
				s = LanguageStrings.getString((short) 1513);
				break ;
			case 100:
				s = LanguageStrings.getString((short) 1089);
				break ;
			default:
				s = LanguageStrings.getString((short) 632);
				break ;				
		}
		return s;
	}
	
	public boolean isCoinPrice(){
		if(values != null){
			int len = values.size();
			if(len <= 0){
				return false;
			} else {
				if(len > 1){
					return false;
				} else {
					// Elements of values must be Byte, or the cast throws ClassCastException.
					byte value = ((Byte) values.get(0)).byteValue();
					// Only a single price type from 21 to 25 counts; any other single type is
					// logged and gives false.
					switch(value){
						case 21:
						case 22:
						case 23:
						case 24:
						case 25:
							return true;	
						default:
							Logger.log("商品价格类型："+value);
							break ;
					}
				}
			}
		}
		return false;
	}
	
	public boolean isVipType(){
		boolean vip = false;
		if(values != null){
			int len = values.size();
			if(len <= 0){
				return false;
			} else {
				if(len > 1){
					return false;
				} else {
					Byte value = (Byte) values.get(0);
					// Types 29 and 31 are the VIP types.
					if(value.intValue() == 29 || value.intValue() == 31){
						vip = true;
					}
				}
			}
		}
		return vip;
	}
	
	public boolean isItemType(){
		if(values != null){
			int len = values.size();
			if(len <= 0){
				return false;
			} else {
				if(len > 1){
					return false;
				} else {
					byte value = ((Byte) values.get(0)).byteValue();
					// Item types are 1 through 5.
					switch(value){
						case 1:
						case 2:
						case 3:
						case 4:
						case 5:
							return true;
						default:
							return false;
					}
				}
			}
		}
		return false;
	}
	
	public byte getType(){
		byte rs = -1;
		if(values != null){
			int len = values.size();
			if(len <= 0){
				return rs;
			} else {
				if(len > 1){
					return rs;
				} else {
					rs = ((Byte) values.get(0)).byteValue();
				}
			}			
		}		
		return rs;
	}
	
	/**
	 * Empties and drops values and counts only; kind and names are kept, so getName still works
	 * after clear while the type checks return false.
	 */
	public void clear(){
		if(values != null){
			values.clear();
			values = null;
		}
		if(counts != null){
			counts.clear();
			counts = null;
		}
	}
}
