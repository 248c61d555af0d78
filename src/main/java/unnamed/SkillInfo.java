package unnamed;

/**
 * One attribute row of a building: a name, its value, bonus and base, whether the numbers are
 * percentages, and the level the row belongs to. Rows are made through Building.createSlot.
 */
public class SkillInfo {
	private final Building owner;
	private String name;
	private float value;
	private float bonus;
	private float base;
	private boolean percent;
	private int level;

	public SkillInfo(Building owner) {
		this.owner = owner;
	}

	public String getName() {
		return this.name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public float getValue() {
		return this.value;
	}

	public void setValue(float value) {
		this.value = value;
	}

	public float getBonus() {
		return this.bonus;
	}

	public void setBonus(float bonus) {
		this.bonus = bonus;
	}

	public float getBase() {
		return this.base;
	}

	public void setBase(float base) {
		this.base = base;
	}

	public boolean isPercent() {
		return this.percent;
	}

	public void setPercent(boolean percent) {
		this.percent = percent;
	}

	public void setLevel(int level) {
		this.level = level;
	}
}
