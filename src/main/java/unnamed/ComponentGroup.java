/*
 * A group item (slot 1, and mode -1 until set) that owns an array of child ItemData4 entries. It
 * also offers static lookups from a type byte to a title string and to a column index.
 */
package unnamed;

public class ComponentGroup extends ItemData4 {
	private ItemData4[] children;

	private byte mode;

	private byte star;

	public ComponentGroup() {
		setSlot((byte) 1);
		mode = -1;
	}

	/**
	 * Returns -1 for every type.
	 */
	public static short resolveCode(byte type) {
		switch (type) {
		default:
			return -1;
		}
	}

	// 获得标题
	public static String getLabel(byte type) {
		// Types 10 to 13 each map to their own language string; any other type uses string 632.
		switch (type) {
		case (byte) 10:
			return LanguageStrings.getString((short) 558);
		case (byte) 11:
			return LanguageStrings.getString((short) 508);
		case (byte) 12:
			return LanguageStrings.getString((short) 206);
		case (byte) 13:
			return LanguageStrings.getString((short) 382);
		default:
			return LanguageStrings.getString((short) 632);
		}
	}

	// 返回0，1，2，3
	public static byte getIndex(byte type) {
		// Type 13 has no case, so it shares index 3 with every unknown type.
		switch (type) {
		case (byte) 10:
			return (byte) 0;
		case (byte) 11:
			return 1;
		case (byte) 12:
			return (byte) 2;
		default:
			return 3;
		}
	}

	public void setChildren(ItemData4[] _children) {
		this.children = _children;
	}

	public void setMode(byte _m) {
		this.mode = _m;
	}

	@Override
	public void reset() {
		// Each non-null child is reset before it is dropped, then the array itself is released.
		super.reset();
		if (children != null) {
			for (int i = 0; i < children.length; i++) {
				if (children[i] != null) {
					children[i].reset();
					children[i] = null;
				}
			}
			children = null;
		}
	}

	public void setStar(byte star) {
		this.star = star;
	}

	public byte getMode() {
		return mode;
	}

	public ItemData4[] getChildren() {
		return children;
	}
}
