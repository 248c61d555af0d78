package unnamed;

public class ChoiceList extends FilterAdapter {
    public ChoiceList(int[] choices, String[] labels, int[] values) {
        super(labels, values, LanguageStrings.getString((short) 814));
        // A null or empty choices array falls back to the selection from getAllIndices().
        if (choices == null || choices.length <= 0) {
            setSelection(getAllIndices(), true);
        } else {
            setSelection(choices, true);
        }
    }
}
