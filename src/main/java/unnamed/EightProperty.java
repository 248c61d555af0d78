package unnamed;

/**
 * One of the eight hero properties carried by a signet or an equipment piece: the property type
 * (1 to 8) and the value it adds.
 */
public class EightProperty {

	private int type;

	private float value;

	public void setType(int type) {
		this.type = type;
	}

	public int getType() {
		return this.type;
	}

	public void setValue(float value) {
		this.value = value;
	}

	public float getValue() {
		return this.value;
	}

	/**
	 * The property's display name; types outside 1 to 8 get the fallback string.
	 */
	public String getName() {
		return ItemData.labelFor(this.type);
	}

	public void release() {
		this.type = 0;
		this.value = 0;
	}
}
