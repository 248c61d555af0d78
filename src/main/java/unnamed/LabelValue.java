/*
 * Holds a mutable label and value string pair, bound to the ItemData3 owner given at construction;
 * both strings start null.
 */
package unnamed;

public class LabelValue {
	private String label;
	private String value;
	final ItemData3 owner;
	
	public LabelValue(ItemData3 owner) {
		this.owner = owner;
	}
	
	public String getLabel() {
		return this.label;
	}
	
	public void setLabel(String label) {
		this.label = label;
	}
	
	public String getValue() {
		return this.value;
	}
	
	public void setValue(String value) {
		this.value = value;
	}
}
