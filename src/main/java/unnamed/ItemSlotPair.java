/*
 * Holds two PlayerAvatar entries together with a type, a flag and a timestamp, and picks whichever
 * of them is captain.
 */
package unnamed;

/**
 * 保存一对对象及其标记和时间.
 * 
 */
public class ItemSlotPair {
	/** 第一个对象. */
	private PlayerAvatar first = null;
	/** 第二个对象. */
	private PlayerAvatar second = null;
	/** 记录标记. */
	private byte flag;
	/** 类型. */
	public byte type;
	/** 添加时间. */
	private long time = -1;

	public byte getType() {
		return type;
	}

	public void setType(byte type) {
		this.type = type;
	}

	public void setTime(long millis) {
		this.time = millis;
	}

	public void setPair(PlayerAvatar hero, PlayerAvatar focus) {
		this.first = hero;
		this.second = focus;
	}

	/**
	 * 记录标记.
	 */
	public byte getFlag() {
		return flag;
	}

	public void setFlag(byte flag) {
		this.flag = flag;
	}

	public PlayerAvatar getFirst() {
		return first;
	}

	public PlayerAvatar getSecond() {
		return second;
	}

	/** 获取添加时间. */
	public long getTime() {
		return time;
	}

	/** 第一个对象的数值. */
	public int getFirstValue() {
		// A missing avatar counts as 0 coins, in both value getters.
		return first == null ? 0 : first.getCoin();
	}

	/** 第二个对象的数值. */
	public int getSecondValue() {
		return second == null ? 0 : second.getCoin();
	}

	/** 获取当前统计对象. */
	public PlayerAvatar getAvailable() {
		PlayerAvatar selected = null;
		// Prefers first when both are captains, and returns null when neither is a captain or both
		// are missing.
		if (first == null && second == null) {
			// 数据异常.
		} else if (first != null && first.isCaptain()) {
			selected = first;
		} else if (second != null && second.isCaptain()) {
			selected = second;
		}
		return selected;
	}

	/**
	 * Resets both avatars and drops them, after which the getters return null and the values 0.
	 */
	public void releaseAll() {
		if (first != null) {
			first.reset();
			first = null;
		}
		if (second != null) {
			second.reset();
			second = null;
		}
	}
}
