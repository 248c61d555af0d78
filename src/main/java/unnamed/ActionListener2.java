package unnamed;

/**
 * Told by a ContainerLayout that the element touched in it was acted on; the layout passed is the
 * one that holds that element.
 */
public interface ActionListener2 {
	public void onAction(ContainerLayout layout);
}
