/*
 * Holds a name, an id and a mode byte; the mode selects which of two display colors is returned.
 */
package unnamed;

public class NamedMode {
	private byte mode;
	
	private String name;
	
	private int id;
	
	public String getName() {
		return name;
	}
	public void setMode(byte mode) {
		this.mode = mode;
	}
	public void setId(int id) {
		this.id = id;
	}
	public void setName(String name) {
		this.name = name;
	}
	/**
	 * Mode 0 gets one fixed opaque color; every other mode gets the second.
	 */
	public int getColor() {
		return mode == 0 ? 0xff02ff2c : 0xff9a9a9a;
	}
	public void reset() {
		name = null;
	}
}
