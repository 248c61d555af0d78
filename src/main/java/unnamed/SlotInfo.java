/*
 * Plain holder for a slot's code, name and level; clearName drops only the name reference and
 * leaves code and level readable.
 */
package unnamed;

public class SlotInfo {
	private short code;//代码
	private String name;//名字
	private int level;//等级

	public String getName(){
		return name;
	}
	public void setLevel(int level){
		this.level=level;
	}
	
	public void setName(String name){
		this.name=name;
	}
	
	public void setCode(short code){
		this.code=code;
	}
	
	public int getLevel(){
		return level;
	}
	
	public short getCode(){
		return code;
	}
	/***
	 * 使用完毕释放
	 */
	public void clearName(){
		name=null;
	}
}
