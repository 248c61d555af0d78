package unnamed;

/**
 * 提供列表选择器。
 */
public class SelectableListPanel extends FilterAdapter {

	/**
     * 构建一个新的选择器。
     * 
     * @param selection 已选项的索引数组，为空时使用默认选择。
     */
    public SelectableListPanel(int[] selection, String[] items, int[] itemValues) {
        super(items, itemValues, LanguageStrings.getString((short) 779));
        // A null or empty selection falls back to the array returned by getAllIndices().
        if (selection != null && selection.length > 0) {
            setSelection(selection, true);
        } else {
            setSelection(getAllIndices(), true);
        }

    }
}
