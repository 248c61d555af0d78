/*
 * A ContainerLayout that acts as its own ActorListener, with empty callbacks for subclasses to
 * override. Subclasses report outcomes through listener3, which setListener sets and destroy
 * drops.
 */
package unnamed;

public class ListenableWidget extends ContainerLayout implements ActorListener {
	protected ResultCallback listener3;

	public ListenableWidget() {
	}

	@Override
	public void onAttach(UiElement actor) {
	}

	public void setListener(ResultCallback listener)
	{
		this.listener3 = listener;
	}

	@Override
	public void onDetach(UiElement actor) {
	}

	@Override
	public void onUpdate(UiElement actor) {
	}

	@Override
	public void onShow(UiElement actor) {
	}

	@Override
	public void destroy() {
		super.destroy();
		listener3 = null;
	}

	@Override
	public void onHide(UiElement actor) {
	}

}
