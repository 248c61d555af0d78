/*
 * Dialog for a points ranking, with a table of five rows per page, a page selector and a strip
 * showing the player's points and bonus. setData replaces the stored rows, and appendData adds to
 * them. Both pass the page count to the selector, show the current page from the stored list and
 * record that page in history. open registers the dialog with CrossServerFixtures. destroy
 * releases every stored TopData and clears that registration.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.zalrovik.game.main.GameActivity;

import java.util.ArrayList;

public class PointsRankDialog extends ToastPanel {
	private ItemListPanel rankTable;
	ArrayList items;
	ArrayList history;
	byte page;
	private Button2 closeButton;
	PageSelector list;

	public PointsRankDialog() {
		super(GameActivity.getDesignWidth() >> 1, GameActivity.getDesignHeight() >> 1,
				520, 440);
		Bitmap topBmp = GameResourceCache.loadUiBitmap(59);
		this.setZAnchor(3);
		this.setStateFlag((byte) 41);
		this.setBitmaps(new Bitmap[] { topBmp, null,
				GameResourceCache.loadUiBitmap(95),
				GameResourceCache.loadUiBitmap(157),
				GameResourceCache.loadUiBitmap(171) });
		this.setVisible(false);
		this.closeButton = new Button2(this.getWidth() - 2, topBmp.getHeight() >> 1);
		this.closeButton.setImages(GameResourceCache.loadUiBitmap(57),
				GameResourceCache.loadUiBitmap(58));
		this.closeButton.setZAnchor(10);
		this.addComponent(this.closeButton);
		this.setText("积分排行");

		int centerX = this.getWidth() >> 1;
		int tableY = topBmp.getHeight() + 55;
		int[] columnWidths = new int[] { 75, 165, 155, 90 };
		String[] columnTitles = new String[] { "排名", "玩家", "所属联盟", "积分" };
		this.rankTable = new ItemListPanel(centerX, tableY,
				490, 5, 45, columnWidths, columnTitles, (byte) 2);
		this.rankTable.setZAnchor(17);
		this.addSubLayout((ContainerLayout) this.rankTable);
		this.items = new ArrayList();
		this.history = new ArrayList();
		// The page starts at 1, and the selector starts at page 1 of 1 until data arrives.
		this.page = 1;
		this.createPageSelector();
	}

	public static PointsRankDialog open() {
		PointsRankDialog dialog = new PointsRankDialog();
		dialog.show();
		CrossServerFixtures.getInstance().setScoreTopDialog(dialog);
		return dialog;
	}

	// Shows up to five rows of the given page.
	void loadPage(ArrayList rows, byte pageNo) {
		// Page n covers indices (n-1)*5 to (n-1)*5+4, cut off at the end of the list. For example,
		// page 3 of 12 rows shows indices 10 and 11. A page that starts beyond the list passes
		// null to showRows. An empty or null list calls setItems(null) for page 1 and
		// showRows(null) for any other page.
		int i = 0;
		if ((rows != null) && ((i = rows.size()) > 0)) {
			int start = (pageNo - 1) * 5;
			if ((start < 0) || (start > i - 1)) {
				this.showRows(null);
				return;
			}
			ArrayList pageRows = new ArrayList();
			for (int j = 0; j < 5; j++) {
				int k = j + start;
				if (k >= i) {
					continue;
				}
				pageRows.add(rows.get(k));
			}
			this.showRows((TopData[]) pageRows.toArray(new TopData[0]));
			pageRows.clear();
		} else if (pageNo == 1) {
			this.rankTable.setItems((ArrayList) null);
		} else {
			this.showRows(null);
		}
	}

	private void showRows(TopData[] data) {
		if (this.rankTable != null) {
			this.rankTable.replaceItems(data);
		}
	}

	private void createPageSelector() {
		int x = this.getWidth() >> 1;
		int y = this.getHeight() - 5;
		this.list = new PageSelector();
		this.list.setZAnchor(33);
		this.list.setPosition(x, y);
		this.list.setPageAndCount(1, 1);
		this.list.setListener(new PageRequestListener2(this));
		if (this.list.getParent() == null) {
			this.addSubLayout((ContainerLayout) this.list);
		}
	}

	@Override
	public void drawWithPaint(Canvas canvas, Paint paint) {
		super.drawWithPaint(canvas, paint);
		// Draws only when in view and active. The strip is 42 px high, starts 42 px below the top
		// and is inset 5 px on each side. Points are drawn near its left end and the bonus text
		// near its right end.
		if ((this.inView) && (this.active)) {
			this.draw(canvas);
			TextFont style18 = GuideColors.font18;
			int x = this.getScreenX();
			int y = this.getScreenY();
			int width = this.getWidth();
			int x2 = x + 5;
			int y2 = y + 42;
			int rectW = width - 10;
			int h = 42;
			GameUtils.fillRect(canvas, paint, 1174405120, x2, y2,
					rectW, h);
			PlayerData data = PlayerData.getInstance();
			GameUtils.drawText(canvas, style18, "我的积分:"
					+ data.getPoints(), -1, x2 + 5, y2 + 21, 6);
			GameUtils.drawText(canvas, style18, LanguageStrings.getString((short) 1452) + data.getBonus(), -1,
					x2 + rectW - 5, y2 + 21, 10);
		}
	}

	/**
	 * Replaces the stored rows. A page count of 1 or less also resets the current page to 1, and
	 * history is cut back to just the shown page.
	 */
	public void setData(ArrayList data, int pageCount) {
		this.items.clear();
		if (data != null && data.size() > 0) {
			this.items.addAll(data);
		}
		if (this.list != null) {
			if (pageCount <= 1) {
				this.page = 1;
			}
			this.list.setPageAndCount(this.page, pageCount);
		}
		this.loadPage(this.items, this.page);
		this.history.clear();
		this.history.add(this.page);
	}

	@Override
	public void update() {
		super.update();		if (this.closeButton != null && this.closeButton.isPressed()) {
			this.hide();
		}
	}
	/**
	 * Adds rows to the stored ones without changing the current page, so loadPage indexes into the
	 * combined list. The page is added to history.
	 */
	public void appendData(ArrayList data, int pageCount) {
		if (data != null && data.size() > 0) {
			this.items.addAll(data);
		}
		if (this.list != null) {
			this.list.setPageAndCount(this.page, pageCount);
		}
		this.loadPage(this.items, this.page);
		this.history.add(this.page);
	}
	@Override
	public void destroy() {
		super.destroy();
		this.closeButton = null;
		this.rankTable = null;
		this.list = null;
		this.history.clear();
		this.history = null;
		if (this.items != null) {
			for (int i = 0; i < this.items.size(); i++) {
				((TopData) this.items.get(i)).release();
			}
			this.items.clear();
			this.items = null;
		}
		// Unregisters this dialog, matching the registration made in open.
		CrossServerFixtures.getInstance().setScoreTopDialog(null);
	}
}
