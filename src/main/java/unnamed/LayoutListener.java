package unnamed;

/**
 * Told when a ContainerLayout's scroll comes to rest after a drag or a fling.
 */
public interface LayoutListener {
	public void onLayoutChanged();
}
