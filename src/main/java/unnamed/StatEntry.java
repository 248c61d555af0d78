/*
 * Holds one stat line of an ItemData: an index that picks its label through ItemData.labelFor, a
 * count and a step. getLabelWithStep appends "+" and the step; for example, step 3 gives the label
 * followed by "+3".
 */
package unnamed;

public class StatEntry {
    final ItemData owner;
    private int index;
    private int count;
    private int step;

    public StatEntry(ItemData owner) {
        super();
        this.owner = owner;
    }

    public int getCount() {
        return this.count;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getLabel() {
        return ItemData.labelFor(this.index);
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getLabelWithStep() {
        return this.getLabel() + "+" + this.step;
    }

    public void setStep(int step) {
        this.step = step;
    }

    public void reset() {
    }
}
