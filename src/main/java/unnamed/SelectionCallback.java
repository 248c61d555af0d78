/*
 * Callback that reports a selection from a ListenerPanel together with an int value.
 */
package unnamed;

public abstract interface SelectionCallback {
    public abstract void onSelect(ListenerPanel listenerpanel, int i);

}
