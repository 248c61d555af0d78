/*
 * A FilterAdapter over labels and values, titled with localized string 779. It starts with the
 * given indices selected, or with every index selected when the array is null or empty.
 */
package unnamed;

public class PresetListView extends FilterAdapter {
    public PresetListView(int[] selected, String[] labels, int[] values) {
        super(labels, values, LanguageStrings.getString((short) 779));
        if (selected == null || selected.length <= 0) {
            setSelection(getAllIndices(), true);
        } else {
            setSelection(selected, true);
        }
    }
}
