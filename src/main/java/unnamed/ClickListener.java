package unnamed;

/**
 * Told about touches on the rich-text elements of a TextLabel. The first int is the id the label
 * was given with its listener, the second the index of the element.
 */
public interface ClickListener {
	/** The element is held down. */
	public void onPress(int id, int index);

	/** The element was released. */
	public void onClick(int id, int index);
}
