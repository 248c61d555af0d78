/*
 * Plain record of one text entry's text and display settings, bound to an owner fixed at
 * construction. Each value is stored and returned through its accessors without checks. It starts
 * hidden, with no text and layer 0, and clearText drops the text without changing visibility.
 */
package unnamed;

public class TextItem {
	final ItemInfo12 owner;
	private byte type;
	private int startX;
	private int endIndex;
	private int speed;
	private int delay;
	private int frame;
	private String text;
	private boolean visible;
	private int layer;
	
	public TextItem(ItemInfo12 owner) {
		this.owner = owner;
		this.text = null;
		this.visible = false;
		this.layer = 0;
	}
	
	public void setText(String text) {
		this.text = text;
	}
	
	public void setVisible(boolean visible) {
		this.visible = visible;
	}
	
	public boolean isVisible() {
		return this.visible;
	}
	
	public void setStartX(int startX) {
		this.startX = startX;
	}
	
	public void setSpeed(int speed) {
		this.speed = speed;
	}
	
	public int getSpeed() {
		return this.speed;
	}
	
	public void setDelay(int delay) {
		this.delay = delay;
	}
	
	public int getDelay() {
		return this.delay;
	}
	
	public void setType(byte type) {
		this.type = type;
	}
	
	/**
	 * The stored byte is widened to int, so a negative type stays negative.
	 */
	public int getType() {
		return this.type;
	}
	
	public int getFrame() {
		return this.frame;
	}
	
	public void setFrame(int resId) {
		this.frame = resId;
	}
	
	public int getStartX() {
		return this.startX;
	}
	
	public void setEndIndex(int resId) {
		this.endIndex = resId;
	}
	
	public int getEndIndex() {
		return this.endIndex;
	}
	
	public String getText() {
		return this.text;
	}
	
	public String getTypeName() {
		// The name comes from StageData3 for the stored type byte.
		return StageData3.getTypeName(this.type);
	}
	
	public int getLayer() {
		return this.layer;
	}
	
	public void setLayer(int resId) {
		this.layer = resId;
	}
	
	public void clearText() {
		this.text = null;
	}
}
