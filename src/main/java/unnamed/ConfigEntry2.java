/*
 * Holds a name and five integers through accessors that do no checking. setName and clearName also
 * write a log line each time they are called.
 */
package unnamed;

public class ConfigEntry2
{
	/**
	 * No setter limits these ints, so any value, including negative ones, is kept as given.
	 */
	private int kind;
	private int count;
	private int capacity;
	private int rank;
	private int cost;
	private String name = null;
	
	public int getKind() {
		return this.kind;
	}
	public void setKind(int kind) {
		this.kind = kind;
	}
	public void setName(String name) {
		this.name = name;
		Logger.log("设置 ----：" + this.name);
	}
	public String getName() {
		return this.name;
	}
	public void setCount(int count) {
		this.count = count;
	}
	public int getCount() {
		return this.count;
	}
	public void setCapacity(int capacity) {
		this.capacity = capacity;
	}
	public int getCapacity() {
		return this.capacity;
	}
	public void setRank(int rank) {
		this.rank = rank;
	}
	public int getRank() {
		return this.rank;
	}
	public void setCost(int cost) {
		this.cost = cost;
	}
	public int getCost() {
		return this.cost;
	}
	public void clearName() {
		this.name = null;
		Logger.log("销毁 ----：" + this.name);
	}
}
