/*
 * Holds a flag, a count and a byte kind for the ItemData3 owner given at construction; the owner
 * is fixed, while the other three change only through their setters.
 */
package unnamed;

public class FlagState {
	private boolean flag;
	private int count;
	private byte kind;
	final ItemData3 owner;

	public FlagState(ItemData3 owner) {
		this.owner = owner;
	}

	public void setKind(byte kind) {
		this.kind = kind;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public void setFlag(boolean flag) {
		this.flag = flag;
	}

	public boolean isFlag() {
		return this.flag;
	}

	public int getCount() {
		return this.count;
	}

	public byte getKind() {
		return this.kind;
	}
}
