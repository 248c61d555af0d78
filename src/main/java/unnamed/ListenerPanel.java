/*
 * A container that implements every ActorListener callback as a no-op and keeps one
 * SelectionCallback in a package-visible field; destroy drops that callback after the parent's
 * cleanup.
 */
package unnamed;

public class ListenerPanel extends ContainerLayout implements ActorListener {

	SelectionCallback listener2;

	public ListenerPanel(int anchor_x, int anchor_y, int wid, int hei) {
		super(anchor_x, anchor_y, wid, hei);
	}

	@Override
	public void onAttach(UiElement element) {
	}

	public void setListener(SelectionCallback callback) {
		listener2 = callback;
	}

	@Override
	public void onDetach(UiElement element) {
	}

	@Override
	public void onHide(UiElement element) {
	}

	@Override
	public void onShow(UiElement element) {
	}

	@Override
	public void destroy() {
		super.destroy();
		listener2 = null;
	}

	@Override
	public void onUpdate(UiElement element) {
	}
}
