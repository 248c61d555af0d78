/*
 * Stores a color and an optional name for a FrameHolder owner; reset clears only the name and
 * leaves the color as it was.
 */
package unnamed;

public class ColorHolder {
	private int color;
	private String name;
	final FrameHolder owner;

	public ColorHolder(FrameHolder owner) {
		this.owner = owner;
		this.color = -1;
		this.name = null;
	}

	public int getColor() {
		return this.color;
	}

	public void setColor(int color) {
		// OR-ing in 0xff000000 forces the alpha byte to fully opaque, so 0x123456 is stored as
		// 0xff123456.
		this.color = (0xff000000 | color);
		Logger.log("颜色:0x" + Integer.toHexString(this.color));
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getName() {
		return this.name;
	}

	void reset() {
		this.name = null;
	}
}
