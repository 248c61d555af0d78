/*
 * A closeable dialog that lists CellRowView rows in a two-column ItemListPanel, ten rows per page,
 * with a PageSelector underneath. setData copies the rows into items, sets up the page selector
 * and shows currentPage through showPage. showPage picks out the slice for that page and passes it
 * to the list panel. create builds, fills and shows the panel in one call, update hides it when
 * close is pressed, and destroy frees every stored row.
 */
package unnamed;

import android.graphics.Bitmap;

import com.zalrovik.game.main.GameActivity;

import java.util.ArrayList;

public class PagedItemPanel extends FixedSizeItem {
	private Button2 closeButton;
	private ItemListPanel pager;
	private ArrayList pageNumbers;
	ArrayList items;
	PageSelector itemList;
	private byte currentPage;

	public PagedItemPanel() {
		// Centred on the design-size screen, 775 wide and 415 high.
		super(GameActivity.getDesignWidth() >> 1,
				GameActivity.getDesignHeight() >> 1, 775, 415);
		Bitmap bj = GameResourceCache.loadUiBitmap(59);
		setZAnchor(3);
		setStateFlag((byte) 55);
		setBitmaps(new Bitmap[] {bj, null,
				GameResourceCache.loadUiBitmap(95),
				GameResourceCache.loadUiBitmap(157),
				GameResourceCache.loadUiBitmap(171),
				GameResourceCache.loadAllianceBitmap("1"),
				GameResourceCache.loadAllianceBitmap("6") });
		setVisible(false);
		// The close button sits at the right edge, vertically centred on the title bitmap.
		closeButton = new Button2(getWidth() - 2, bj.getHeight() >> 1);
		closeButton.setImages(
				GameResourceCache.loadUiBitmap(57),
				GameResourceCache.loadUiBitmap(58));
		closeButton.setZAnchor(10);
		addComponent(closeButton);
		String tipsTitle = LanguageStrings.getString((short) 217);

		setText(tipsTitle);
		TextLabel tt = getTitleLabel();
		if (tt != null) {
			tt.setAlignFlags(17);
			tt.setFont(GuideColors.font25);
		}

		int x = getWidth() >> 1;
		int y = bj.getHeight() + 5;
		// The two column widths add up to 755, which fits inside the 760-wide list.
		int[] itemWidths = new int[] { 550, 205 };
		String[] tableTitles = new String[] {
				LanguageStrings.getString((short) 1841),
				LanguageStrings.getString((short) 370) };

		pager = new ItemListPanel(x, y, 760, 10, 25, itemWidths, tableTitles,
				(byte) 1);
		pager.setZAnchor(17);
		addSubLayout(pager);
		items = new ArrayList();
		pageNumbers = new ArrayList();
		currentPage = 1;
		createPageSelector();
	}

	// 创建底部的翻页控件
	private void createPageSelector() {
		int x = getWidth() >> 1, y = getHeight() - 5;
		itemList = new PageSelector();
		itemList.setZAnchor(33);
		itemList.setPosition(x, y);
		// Starts as page 1 of 1 until setData supplies the real count.
		itemList.setPageAndCount(1, 1);
		itemList.setListener(new ActionListener(this));
		if (this.itemList.getParent() == null
				&& itemList.getParent() == null) {
			addSubLayout(itemList);
		}
	}

	void showPage(ArrayList items, byte page) {
		// An empty list on page 1 clears the list panel and returns. Otherwise rows run from
		// (page-1)*10 for up to ten rows. For example, with 23 rows, page 2 shows 10..19 and page
		// 3 shows 20..22. A start index past the end shows nothing.
		int count = items == null ? 0 : items.size();
		boolean ret = false;
		if (count > 0) {
			ret = true;
		} else {
			if (page == 1) {
				pager.setItems((ArrayList) null);
				return;
			}
		}

		int startIndex = (page - 1) * 10;
		if (ret && startIndex >= 0 && startIndex <= count - 1) {
			ArrayList itemList = new ArrayList();
			int index;

			for (int i = 0; i < 10; i++) {
				index = i + startIndex;
				if (index < count) {
					itemList.add(items.get(index));
				}
			}

			// Every element of items must be a CellRowView, or the array copy throws.
			CellRowView[] r = (CellRowView[]) itemList
					.toArray(new CellRowView[0]);
			showItems(r);
			itemList.clear();
			itemList = null;
		} else {
			showItems((CellRowView[]) null);
		}

	}

	private void showItems(CellRowView[] itemRows) {
		pager.replaceItems(itemRows);
	}

	public static PagedItemPanel create(ArrayList itemList, int pages) {
		PagedItemPanel e = new PagedItemPanel();
		e.setData(itemList, pages);
		e.show();
		return e;
	}

	public void setData(ArrayList itemList, int pages) {
		// items is a copy of the given list, so later changes to the caller's list do not reach
		// the panel. pages comes from the caller and is not worked out from the row count.
		items.clear();
		if (itemList != null && itemList.size() > 0) {
			items.addAll(itemList);
		}

		if (this.itemList != null) {
			if (pages <= 1) {
				// 只有一页或没有
				currentPage = 1;

				this.itemList.setPageAndCount(currentPage, pages);
			} else {
				this.itemList.setPageAndCount(currentPage, pages);
			}
		}
		// 显示物品列表
		showPage(items, currentPage);
		// Rebuilt as Byte values 1..pages after each setData.
		pageNumbers.clear();
		for (byte i = 1; i <= pages; ++i) {
			pageNumbers.add(Byte.valueOf(i));
		}
	}

	@Override
	public void update() {
		super.update();
		// A pressed close button hides the panel and skips anything else in this tick.
		if (closeButton != null && closeButton.isPressed()) {
			hide();
			return;
		}

	}
	
	@Override
	public void destroy() {
		super.destroy();
		closeButton = null;
		itemList = null;
		pager = null;
		if(pageNumbers!=null){
			pageNumbers.clear();
			pageNumbers = null;
		}
		if (items != null) {
			// Each stored row is freed before the list is dropped. The rows were shared with the
			// caller's list when setData copied them.
			for (int i = 0; i < items.size(); ++i) {
				((CellRowView) items.get(i)).free();
			}
			items.clear();
			items = null;
		}
	}
}
