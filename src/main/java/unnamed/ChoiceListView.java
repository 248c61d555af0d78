package unnamed;

/**
 *  多选列表视图
 */
public class ChoiceListView extends FilterAdapter {
	
	public ChoiceListView(final int[] codes, final String[] names, final int[] checked) {
		super(names, checked, 
				LanguageStrings.getString((short) 803));
		// codes 为空时，使用默认选项
		if (codes != null && codes.length > 0) {
			this.setSelection(codes, true);
		} else {
			// Falls back to the codes returned by getAllIndices().
			this.setSelection(this.getAllIndices(), true);
		}
	}
}
