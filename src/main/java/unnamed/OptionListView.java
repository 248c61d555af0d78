package unnamed;

public class OptionListView extends FilterAdapter {
    public OptionListView(int[] initialSelection, String[] labels, int[] values) {
        super(labels, values, LanguageStrings.getString((short)181));
        // When no initial selection is given, the selection from getAllIndices() is used instead.
        if(initialSelection != null && initialSelection.length > 0) {
            this.setSelection(initialSelection, true);
        } else {
            this.setSelection(this.getAllIndices(), true);
        }

    }
}
