package unnamed;

/**
 * Plain holder for a byte type, a name and a boolean flag; clearName sets the name back to null.
 */
class ItemInfo2 {
	private byte type;
	private String name;
	private boolean flag;

	public String getName() {
		return name;
	}

	public void setType(byte type) {
		this.type = type;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setFlag(boolean flag) {
		this.flag = flag;
	}

	public boolean getFlag() {
		return flag;
	}

	public byte getType() {
		return type;
	}

	public void clearName() {
		name = null;
	}

}
