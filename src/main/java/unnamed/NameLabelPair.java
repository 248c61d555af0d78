/*
 * Plain holder for a name and a label string. clear sets both back to null.
 */
package unnamed;

/**
 * 名称与标签
 *
 */
public class NameLabelPair {
	/**
	 * 名字
	 */
	private String name;
	/**
	 * 描述
	 */
	private String label;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public void clear() {
		this.name = null;
		this.label = null;
	}
}
