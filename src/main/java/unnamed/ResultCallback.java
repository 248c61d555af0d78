/*
 * Receives the widget, the element involved and an int result value.
 */
package unnamed;

public interface ResultCallback {
    public void onResult(ListenableWidget widget, UiElement element, int value);
}
