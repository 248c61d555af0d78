/*
 * Holds one hero will slot: its position (default 1), whether it is active, whether it is
 * equipped, and the gear in it. setGear(null) also clears the equipped flag and logs this.
 * clearGear only drops the gear reference and leaves equipped unchanged.
 */
package unnamed;

/**
 * 球员意志槽数据
 *
 */
public class HeroWillSlot {
	/**
	 * 激活位置
	 */
	private int position = 1;
	/**
	 * 是否激活
	 */
	private boolean active = false;
	/**
	 * 是否装备
	 */
	private boolean equipped = false;
	/**
	 * 装备
	 */
	private ItemInfo6 gear = null;

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public void setGear(ItemInfo6 gear) {
		this.gear = gear;
		if (this.gear == null) {
			this.equipped = false;
			Logger.log("**(--setBallHeroWill(null),手动把是否装备字段设置为false---)**");
		}
	}

	public void setActive(boolean active) {
		this.active = active;
	}

	public void setEquipped(boolean equipped) {
		this.equipped = equipped;
	}

	public boolean isActive() {
		return this.active;
	}

	public boolean isEquipped() {
		return this.equipped;
	}

	public ItemInfo6 getGear() {
		return this.gear;
	}

	public void clearGear() {
		this.gear = null;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		// An inactive slot prints only the separator line.
		if (active) {
			sb.append("激活位置:" + position);
			sb.append("_是否装备:" + equipped);
		}

		sb.append("\n========================\n");
		return sb.toString();
	}
}
