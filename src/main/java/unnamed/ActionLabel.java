/*
 * A text label that is its own listener: when its onAttach event fires, it runs handleAction() on
 * the style of the RichSegment passed to setHandler(), if both are present.
 */
package unnamed;

/**
 * Label that listens to itself. A touch runs the style action of the attached RichSegment.
 */
public class ActionLabel extends TextLabel implements ActorListener
{

	private RichSegment handler;

	ActionLabel(int cx, int cy)
	{
		super(cx, cy);
		layout();
	}

	private void layout()
	{
		setListener(this);
	}

	public void onShow(UiElement element)
	{
	}

	public void onHide(UiElement element)
	{
	}

	public void onUpdate(UiElement element)
	{
	}

	public void onAttach(UiElement element)
	{
		// Nothing runs before setHandler() is called or after destroy() clears the handler.
		if (handler != null)
		{
			RichMessageStyle action = handler.getStyle();
			if (action != null)
				action.handleAction();
		}
	}

	public void onDetach(UiElement element)
	{
	}

	void setHandler(RichSegment handler)
	{
		this.handler = handler;
	}

	public void destroy()
	{
		super.destroy();
		handler = null;
	}
}
