/*
 * Mutable data holder for one item, filled through setters and read back through getters, with no
 * checks on any value. Three getters derive values: getSubtitle falls back to a localized default
 * when the subtitle is empty, and getTypeName and getTypeColor pick a text and an ARGB colour from
 * the grade.
 */
package unnamed;

import java.util.ArrayList;

public class Item {
	
	/**
	 * Both static strings are looked up once, at class initialization, and keep the values
	 * returned at that moment.
	 */
	public static final String fallbackText = LanguageStrings.getString((short)1738);	
	public static final String separatorText = LanguageStrings.getString((short)1739);
	protected String name;
	protected String description = LanguageStrings.getString((short)1812);
	protected String subtitle = LanguageStrings.getString((short)409) ;
	protected int level;
	protected int count;
	protected int rank;
	/**
	 * Raw ArrayList, so the element type is not fixed here; setList stores the caller's reference,
	 * so the caller's later changes show through getList.
	 */
	protected ArrayList list;
	
	private int slot;
	private byte kind;
	private byte grade;
	private byte tier;
	private byte flag;
	private int cost;
	private String label;
	private short power;
	private int range;
	private int delay;
	private int bonus;
	private int stock;
	private boolean enabled = false;
	// -1 until set
	private long timestamp = -1;
	
	

	public int getSlot() {		
		return this.slot;
	}

	public void setKind(byte kind) {
		this.kind = kind;		
	}

	public void setSlot(int slot) {
		this.slot = slot;		
		
	}

	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;		
		
	}

	public void setLabel(String label) {
		this.label = label;	
	}

	public void setList(ArrayList list) {
		this.list = list;		
		
	}

	public void setPower(short power) {
		this.power = power;		
		
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
		
	}
	public long getTimestamp() {
		return this.timestamp;
	}

	public void setTier(byte tier) {
		this.tier = tier;	
	}

	public void setRank(int rankScore) {
		this.rank = rankScore;		
		
	}

	public void setName(String name) {
		this.name = name;		
	}

	public byte getKind() {
		return this.kind;	
	}

	public void setGrade(byte grade) {
		this.grade = grade;		
	}

	public void setLevel(int levelScore) {
		this.level = levelScore;		
	}
		

	public void setDescription(String description) {
		this.description = description;		
		
	}

	public byte getGrade() {
		return this.grade;
			}

	public void setFlag(byte flag) {
		this.flag = flag;		
	}

	public void setCost(int cost) {
		this.cost = cost;		
		
	}

	public void setSubtitle(String subtitleText) {
		this.subtitle = subtitleText;
	}

	public byte getTier() {
		return this.tier;
	}

	public void setCount(int count) {
		this.count = count;		
		
	}

	public String getName() {
		return this.name;
	}

	public void setRange(int range) {
		this.range = range;	
		
	}

	public int getRank() {
		return this.rank;
	}

	public void setDelay(int delay) {
		this.delay = delay;		
		
	}

	public String getLabel() {
		return this.label;
	}

	public void setBonus(int bonus) {
		this.bonus = bonus;		
		
	}

	public short getPower() {
		return this.power;
	}

	public void setStock(int stock) {
		this.stock = stock;		
	}

	public int getLevel() {
		return this.level;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public String getDescription() {
		return this.description;
	}

	public String getSubtitle() {
		// A null or empty subtitle falls back to the same localized default the field starts with,
		// so a cleared subtitle still shows that default.
		if (this.subtitle == null || "".equals(this.subtitle)) {
			return LanguageStrings.getString((short)409) ;
		}
		return this.subtitle;
	}

	public int getCount() {
		return this.count;
	}

	public ArrayList getList() {
		return this.list;
	}

	public String getTypeName() {
		// Grades 2 and 3 share one localized name; every other grade, including the default 0,
		// gets the other one.
		if (grade == 3 || grade == 2) {
			return LanguageStrings.getString((short)1740);
		}
		return LanguageStrings.getString((short)1741);
	}

	public int getTypeColor() {
		// Same grade split as getTypeName: opaque white for grades 2 and 3, opaque yellow
		// otherwise.
		if (grade == 3 || grade == 2) {
			return 0xffffffff;
		}
		return 0xffffff00;
	}

}
