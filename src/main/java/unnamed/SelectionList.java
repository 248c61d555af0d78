package unnamed;

public class SelectionList extends FilterAdapter
{
    public SelectionList(final int[] selected, final String[] labels, final int[] values) {
        super(labels, values, LanguageStrings.getString((short)813));
        // With a null or empty preselection, the indexes from getAllIndices are selected
        // instead.
        if (selected == null || selected.length <= 0) {
            final int[] ordinal = this.getAllIndices();
            this.setSelection(ordinal, true);
        }
        else {
            this.setSelection(selected, true);
        }
    }
}
