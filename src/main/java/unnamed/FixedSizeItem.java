/*
 * A ToastPanel built from four int arguments, with its count preset to 100.
 */
package unnamed;

public class FixedSizeItem extends ToastPanel {
    public FixedSizeItem(int i, int i2, int i3, int i4) {
        super(i, i2, i3, i4);
        setCount(100);
    }
}
