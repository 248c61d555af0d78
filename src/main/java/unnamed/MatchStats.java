package unnamed;

/**
 * Result figures a TeamBattlePanel animates: the two sides' bar progress, caps and gains, the
 * level before and after, an extra bonus with its named stat gains, and the equipment won.
 */
public class MatchStats {
	private int leftProgress;
	private int leftMax;
	private int leftTotal;
	private int leftBonus;
	private int rightProgress;
	private int rightMax;
	private int rightBonus;
	private int level;
	private int nextLevel;
	private int extraBonus;
	private String[] statNames;
	private int[] statValues;
	private ItemData4[] equipments;

	public int getLeftProgress() {
		return leftProgress;
	}

	public int getLeftMax() {
		return leftMax;
	}

	public int getLeftTotal() {
		return leftTotal;
	}

	public int getLeftBonus() {
		return leftBonus;
	}

	public int getRightProgress() {
		return rightProgress;
	}

	public int getRightMax() {
		return rightMax;
	}

	public int getRightBonus() {
		return rightBonus;
	}

	public int getLevel() {
		return level;
	}

	public int getNextLevel() {
		return nextLevel;
	}

	public int getExtraBonus() {
		return extraBonus;
	}

	public String[] getStatNames() {
		return statNames;
	}

	public int[] getStatValues() {
		return statValues;
	}

	public ItemData4[] getEquipments() {
		return equipments;
	}
}
