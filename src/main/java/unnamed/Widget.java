package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * Data of one row of an ItemListPanel, shown by the CardHandPanel it is attached to. A row has a
 * fixed number of columns. A column may hold buttons, given as labels with their ids and touchable
 * flags, and one element made by the factory; subclasses draw their own texts in draw.
 */
public abstract class Widget {
	/** The row view this data is shown in; null until onAttach. */
	protected CardHandPanel view;
	/** A locked row gets only a background, no buttons or elements. */
	protected boolean locked;

	private final int columnCount;
	private String[][] labels;
	private int[][] ids;
	private boolean[][] touchable;
	private ChildProvider factory;

	public Widget(int columnCount) {
		this.columnCount = columnCount;
		this.labels = new String[columnCount][];
		this.ids = new int[columnCount][];
		this.touchable = new boolean[columnCount][];
	}

	public void onAttach(CardHandPanel view) {
		this.view = view;
	}

	public CardHandPanel getView() {
		return this.view;
	}

	/**
	 * Sets the buttons of one column: one label per button, the id each button reports when
	 * clicked, and whether it can be touched.
	 */
	public void setContent(int column, String[] labels, int[] ids, boolean[] touchable) {
		this.labels[column] = labels;
		this.ids[column] = ids;
		this.touchable[column] = touchable;
	}

	/**
	 * As above, with every button touchable.
	 */
	public void setContent(int column, String[] labels, int[] ids) {
		boolean[] all = new boolean[labels.length];
		for (int i = 0; i < all.length; i++) {
			all[i] = true;
		}
		setContent(column, labels, ids, all);
	}

	/**
	 * The factory is asked for one element per column each time the row is laid out.
	 */
	public void setWidgetFactory(ChildProvider factory) {
		this.factory = factory;
	}

	public boolean hasCards() {
		for (int i = 0; i < this.columnCount; i++) {
			if (this.labels[i] != null) {
				return true;
			}
		}
		return false;
	}

	public String[][] getLabels() {
		return this.labels;
	}

	/**
	 * The button ids, by column.
	 */
	public int[][] getIds() {
		return this.ids;
	}

	public boolean[][] getFlags() {
		return this.touchable;
	}

	/**
	 * One element per column from the factory, null where it gives none; null without a factory.
	 */
	public UiElement[] getCards() {
		if (this.factory == null) {
			return null;
		}
		UiElement[] cards = new UiElement[this.columnCount];
		for (int i = 0; i < this.columnCount; i++) {
			cards[i] = this.factory.getChild(i);
		}
		return cards;
	}

	/**
	 * The left edge of each column inside the row, from the column widths of the list. Example:
	 * widths {100, 80, 200} give {0, 100, 180}.
	 */
	public int[] getOffsets() {
		int[] widths = this.view.getListPanel().getColumnWidths();
		int[] offsets = new int[widths.length];
		int x = 0;
		for (int i = 0; i < widths.length; i++) {
			offsets[i] = x;
			x += widths[i];
		}
		return offsets;
	}

	public boolean isLocked() {
		return this.locked;
	}

	/**
	 * Called by the row view once a frame.
	 */
	public void update() {
	}

	/**
	 * Drawn by the row view over its background.
	 */
	public void draw(Canvas canvas, Paint paint) {
	}

	/**
	 * Called when the list drops this row.
	 */
	public void free() {
		this.view = null;
		this.factory = null;
	}
}
