/*
 * Callbacks an element receives when it is attached, detached, updated, shown or hidden.
 */
package unnamed;

public interface ActorListener 
{
	public void onAttach(UiElement uiElement);
	
	public void onDetach(UiElement uiElement);

	public void onUpdate(UiElement uiElement);
	
	public void onShow(UiElement uiElement);
	
	public void onHide(UiElement uiElement);
}
