package unnamed;

/**
 * A server-driven button tag: a shop tab (its name and the table type it opens), a hero screen
 * button (its text and colour, whether it shows and is active, and the message shown when it is
 * pressed while inactive), or a team strengthen option (its id, name, description, the exp and
 * cost ratios and the three formulas).
 */
public class ItemEntry {

	private String name;

	private int tableType;

	private String buttonText;

	private int textColor;

	private boolean visible = true;

	private boolean activating = true;

	private String clickMessage;

	private int id;

	private String desc;

	private int[] ratios;

	private String moneyFormula;

	private String rmbFormula;

	private String expFormula;

	public void setName(String name) {
		this.name = name;
	}

	public String getName() {
		return this.name;
	}

	public void setTableType(int tableType) {
		this.tableType = tableType;
	}

	public int getTableType() {
		return this.tableType;
	}

	public void setButtonText(String buttonText) {
		this.buttonText = buttonText;
	}

	/**
	 * The button's text.
	 */
	public String getLabel() {
		return this.buttonText;
	}

	public void setTextColor(int textColor) {
		this.textColor = textColor;
	}

	public int getTextColor() {
		return this.textColor;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	/**
	 * Whether the button shows.
	 */
	public boolean isAvailable() {
		return this.visible;
	}

	public void setActivating(boolean activating) {
		this.activating = activating;
	}

	/**
	 * A button that is not active is drawn locked and answers a press with its click message.
	 */
	public boolean isLocked() {
		return !this.activating;
	}

	public void setClickMessage(String clickMessage) {
		this.clickMessage = clickMessage;
	}

	/**
	 * The message shown when the locked button is pressed.
	 */
	public String getClickMessage() {
		return this.clickMessage;
	}

	public void setId(int id) {
		this.id = id;
	}
	public int getId() {
		return this.id;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}
	public String getDesc() {
		return this.desc;
	}

	/**
	 * Index 0 is the exp ratio and index 1 the cost ratio.
	 */
	public void setRatios(int[] ratios) {
		this.ratios = ratios;
	}

	public void setMoneyFormula(String moneyFormula) {
		this.moneyFormula = moneyFormula;
	}
	public String getMoneyFormula() {
		return this.moneyFormula;
	}

	public void setRmbFormula(String rmbFormula) {
		this.rmbFormula = rmbFormula;
	}
	public String getRmbFormula() {
		return this.rmbFormula;
	}

	public void setExpFormula(String expFormula) {
		this.expFormula = expFormula;
	}
	public String getExpFormula() {
		return this.expFormula;
	}

	public void release() {
		this.name = null;
		this.buttonText = null;
		this.clickMessage = null;
		this.desc = null;
		this.ratios = null;
		this.moneyFormula = null;
		this.rmbFormula = null;
		this.expFormula = null;
	}
}
