/*
 * Shows a titled column of checkbox rows, one per label, with a select-all button above them, and
 * turns the checked rows into the caller's values. Buttons report clicks through onAttach: the
 * select-all button is recognised by identity and each row by its id, 1111 plus its position. The
 * selected array holds all state. toggleItem keeps each row's image in step with it, and
 * updateToggleAllButton then redraws the select-all button. lockSelection fixes a chosen set and
 * hides the controls; getSelectedValues maps the checked positions through values.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

public class FilterAdapter extends ListenableWidget {

	/**
	 * Set only by lockSelection, and nothing in this class clears it again; while it is set, the
	 * select-all button stays hidden.
	 */
	private boolean locked;
	private Button2 toggleAllButton;
	private boolean[] selected;
	private String title;
	private int[] indices;
	private Button2[] itemButtons;
	private String[] labels;
	/**
	 * The caller's array, parallel to labels; getSelectedValues reads it by row position.
	 */
	protected int[] values;

	public FilterAdapter(String[] _names, int[] _indexs, String _title) {
		locked = false;

		setSize(178, 340);
		setStateFlag((byte) 53);

		Bitmap[] _drawables = { GameResourceCache.loadUiBitmap(96),
				GameResourceCache.loadUiBitmap(129) };

		setBitmaps(_drawables);
		setVisible(false);
		locked = false;
		title = _title;
		labels = _names;
		// Null inputs, an empty name list or unequal lengths are all rejected with a
		// NullPointerException.
		if (_names == null || _indexs == null) {
			throw new NullPointerException("异常。FilterAdapter..init. = null");
		}

		int _len = _names.length;
		if (_len > 0 && _len == _indexs.length) {
			values = _indexs;
			Logger.log("FilterAdapter对应选项长度nameSize = " + _len);

			// Rows start 55 below the panel top, under the select-all button at 25, and each later
			// row sits 10 below the previous row's bottom.
			int _add_y_pos = 55;
			itemButtons = new Button2[_len];
			indices = new int[_len];
			selected = new boolean[_len];
			for (int i = 0; i < itemButtons.length; i++) {
				// Set to true and then toggled by toggleItem below, so every item starts
				// unselected with image 667.
				selected[i] = true;
				indices[i] = i;

				itemButtons[i] = new Button2(15, _add_y_pos);
				itemButtons[i].setImage(GameResourceCache.loadUiBitmap(677));
				itemButtons[i].setZAnchor(20);
				itemButtons[i].setVisible(true);
				// The 1111 offset is how onAttach tells a row apart from other components and
				// recovers its index.
				itemButtons[i].setId(1111 + i);
				itemButtons[i].setListener((ActorListener) this);
				addComponent(itemButtons[i]);
				toggleItem(i);

				_add_y_pos = itemButtons[i].getBottom() + 10;
			}

			toggleAllButton = new Button2(15, 25);
			toggleAllButton.setImage(GameResourceCache.loadUiBitmap(675));
			toggleAllButton.setVisible(true);
			toggleAllButton.setZAnchor(6);
			toggleAllButton.setListener((ActorListener) this);
			addComponent(toggleAllButton);
		} else {
			throw new NullPointerException("异常。FilterAdapter..init. = null");
		}
	}

	/**
	 * 获取复选框选中状态
	 */
	private boolean markParentDirty() {
		// True only when every row is checked; an empty selection gives null and so false.
		int[] restoreSelectIndex = resetScroll();
		if (restoreSelectIndex != null && restoreSelectIndex.length >= selected.length) {
			return true;
		}
		return false;
	}

	/**
	 * 获取复选框选中的索引
	 */
	private int[] resetScroll() {
		// Collects checked row positions in ascending order, so selected {true, false, true} gives
		// {0, 2}. Returns null when nothing is checked or the arrays are gone.
		int[] restoreSelectIndex;
		if (selected == null) {
			restoreSelectIndex = null;
			return restoreSelectIndex;
		}

		int pickCount = 0;
		for (int i = 0; i < selected.length; i++) {
			if (selected[i]) {
				pickCount++;
			}
		}
		if (pickCount == 0) {
			restoreSelectIndex = null;
			return restoreSelectIndex;
		}
		restoreSelectIndex = new int[pickCount];
		for (int i = 0, selectIndex = 0; i < selected.length; i++) {
			if (selected[i]) {
				restoreSelectIndex[selectIndex] = i;
				selectIndex++;
			}
		}

		return restoreSelectIndex;
	}

	/**
	 * 设置选中状态
	 */
	private void toggleItem(int _index) {
		// An out-of-range index fails here with a NullPointerException that carries the index and
		// the length.
		if (_index < 0 || _index >= itemButtons.length) {
			throw new NullPointerException("异常。setSelectState() -- > 数组越界。_index = " + _index + "_maxLen = " + itemButtons.length);
		}

		// Image 677 marks a checked row and 667 an unchecked one.
		selected[_index] = !selected[_index];
		itemButtons[_index].setImage(selected[_index] ? GameResourceCache.loadUiBitmap(677)
				: GameResourceCache.loadUiBitmap(667));
	}

	/**
	 * 设置全选状态
	 */
	private void updateToggleAllButton() {
		// There are three looks: when locked, the button is hidden with image 676; when all rows
		// are checked it shows 668; with anything less it shows 675.
		if (locked) {
			toggleAllButton.setImage(GameResourceCache.loadUiBitmap(676));
			toggleAllButton.setVisible(false);
		} else if (markParentDirty()) {
			toggleAllButton.setImage(GameResourceCache.loadUiBitmap(668));
		} else {
			toggleAllButton.setImage(GameResourceCache.loadUiBitmap(675));
		}
	}

	@Override
	public void onAttach(UiElement _component) {
		super.onAttach(_component);

		if (_component == toggleAllButton) {
			// Passing !allChecked flips the whole set: when every row is checked, all rows are
			// cleared; otherwise every row becomes checked.
			setSelection(indices, !markParentDirty());
		} else if (_component.getId() >= 1111) {
			// A row click flips that one row and then refreshes the select-all look.
			toggleItem(_component.getId() - 1111);
			updateToggleAllButton();
		}
	}

	@Override
	public void drawWithPaint(Canvas g, Paint p) {
		super.drawWithPaint(g, p);
		draw(g);
		int x = getScreenX();
		int y = getScreenY();
		int w = getWidth();
		TextFont font = GuideColors.font22;
		// The title is drawn at the panel's horizontal middle, 25 below the top. Each label
		// follows 5 pixels to the right of its row button, at the button's vertical middle.
		GameUtils.drawText(g, font, title, 0xFF000000, x + (w >> 1), y + 25, 3);

		if (itemButtons != null) {
			font = GuideColors.font20;
			for (int i = 0; i < itemButtons.length; i++) {
				int itemX = itemButtons[i].getScreenX();
				int itemY = itemButtons[i].getScreenY();
				int itemW = itemButtons[i].getWidth();
				int itemH = itemButtons[i].getHeight();
				GameUtils.drawText(g, font, labels[i], 0xFF1DCCF2, itemX + itemW + 5, itemY + (itemH >> 1),
						6);
			}
		}
	}

	protected void lockSelection(int[] _select_index) {
		if (_select_index == null || _select_index.length <= 0) {
			return;
		}

		// Only the count is checked against labels here; each index is still checked by
		// toggleItem.
		if (_select_index.length > labels.length) {
			throw new NullPointerException("异常。setSelectLockIndex -- > 传入数据不合法。");
		}
		locked = true;
		// Every row is cleared and hidden first, so only the listed indexes end up checked. A
		// repeated index is toggled twice and ends unchecked.
		for (int i = 0; i < selected.length; i++) {
			selected[i] = false;
			itemButtons[i].setImage(GameResourceCache.loadUiBitmap(666));
			itemButtons[i].setVisible(false);
		}

		for (int i = 0; i < _select_index.length; i++) {
			toggleItem(_select_index[i]);
		}
		// Because locked is now set, this hides the select-all button.
		updateToggleAllButton();
	}

	protected void setSelection(int[] _select_index, boolean _isOnclick) {
		if (_select_index == null || _select_index.length <= 0) {
			return;
		}

		if (_select_index.length > labels.length) {
			throw new NullPointerException("异常。setSelectIndex -- > 传入数据不合法。");
		}

		// Every row is cleared to unchecked before the list is applied.
		for (int i = 0; i < selected.length; i++) {
			selected[i] = false;
			itemButtons[i].setImage(selected[i] ? GameResourceCache.loadUiBitmap(677)
					: GameResourceCache.loadUiBitmap(667));
		}

		for (int i = 0; i < _select_index.length; i++) {
			// Presetting each listed row to the opposite of _isOnclick means the toggle leaves it
			// equal to _isOnclick, even if an index repeats. An out-of-range index throws on this
			// array write before toggleItem can check it.
			selected[_select_index[i]] = !_isOnclick;
			toggleItem(_select_index[i]);
		}
		updateToggleAllButton();
	}

	int[] getAllIndices() {
		// Holds 0 to n-1, the full row list used by the select-all click.
		return indices;
	}

	public int[] getSelectedIndexes() {
		// Same result as resetScroll: checked positions in ascending order, or null when none are
		// checked.
		int[] restoreSelectIndex;
		if (selected == null) {
			restoreSelectIndex = null;
			return restoreSelectIndex;
		}

		int pickCount = 0;
		for (int i = 0; i < selected.length; i++) {
			if (selected[i]) {
				pickCount++;
			}
		}
		if (pickCount == 0) {
			restoreSelectIndex = null;
			return restoreSelectIndex;
		}

		restoreSelectIndex = new int[pickCount];
		for (int i = 0, selectIndex = 0; i < selected.length; i++) {
			if (selected[i]) {
				restoreSelectIndex[selectIndex] = i;
				selectIndex++;
			}
		}
		return restoreSelectIndex;
	}

	@Override
	public void destroy() {
		super.destroy();

		selected = null;
		indices = null;
		title = null;
		if (itemButtons != null) {
			for (int i = 0; i < itemButtons.length; i++) {
				itemButtons[i] = null;
			}
			itemButtons = null;
		}
		values = null;
		labels = null;
	}

	public int[] getSelectedValues() {
		// Maps positions through values, so values {5, 9, 7} with rows 0 and 2 checked gives {5,
		// 7}. Returns null when nothing is checked.
		int[] restoreSelectIndex = resetScroll();
		int[] realValues;
		if (restoreSelectIndex != null) {
			realValues = new int[restoreSelectIndex.length];
			for (int i = 0; i < restoreSelectIndex.length; i++) {
				realValues[i] = values[restoreSelectIndex[i]];
			}
		} else {
			realValues = null;
		}
		return realValues;
	}

}
