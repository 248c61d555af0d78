/*
 * Shows a paged reward table for a DungeonCopy: five StatsTableView rows sit in a list panel
 * between a drawn column header and footer, and each page shows rewards from position (page − 1) ×
 * 5. open builds the dialog, sets its mode, rewards and progress, shows it and registers it as the
 * AllianceFuBenProtocol listener, which destroy clears again. setItems replaces the reward list
 * while appendItems adds to it; both refill the rows for the current page and record that page in
 * history. The close button hides the dialog, and the back button sets the protocol's current npc
 * and sends command 77/4.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.zalrovik.game.main.GameActivity;

import java.util.ArrayList;

public class RewardDialog extends ToastPanel {
	DungeonCopy host;
	private ContainerLayout contentPanel;
	private Button2 btnClose;
	private Button2 btnBack;
	private ContainerLayout headerPanel;
	private ContainerLayout listPanel;
	private ContainerLayout footerPanel;
	/**
	 * Created in initPager at page 1 of 2; setItems and appendItems later set its page and its
	 * count.
	 */
	PageSelector pager;
	/**
	 * Fixed set of five row views; fillSlots maps one page of rewards onto them and hides rows
	 * that get no entry.
	 */
	private StatsTableView[] items;
	/**
	 * Reward entries from every loaded page, owned by the dialog: clearName is called on each when
	 * setItems replaces them and in destroy.
	 */
	ArrayList rewards;
	/**
	 * Page numbers recorded after each setItems or appendItems; setItems restarts it holding only
	 * the current page.
	 */
	ArrayList history;
	/**
	 * Mode from setMode; only mode 1 enables the back button.
	 */
	private byte typ;
	/**
	 * Progress values drawn as the last two footer cells, current before total.
	 */
	private int current;
	private int total;
	/**
	 * Current 1-based page; fillSlots reads entries from (page − 1) × 5.
	 */
	byte page;

	/**
	 * Layout is built in order: header and footer are added before the list panel because the
	 * list's top comes from the header's bottom and its height from the footer's y. hostNpc must
	 * be non-null, since its name becomes the title.
	 */
	public RewardDialog(DungeonCopy hostNpc) {
		super(GameActivity.getScreenWidth() >> 1, GameActivity.getScreenHeight() >> 1, 555, 440);
		Bitmap bg = GameResourceCache.loadUiBitmap(59);
		this.setZAnchor(3);
		this.setStateFlag((byte) 0x37);
		Bitmap bt3 = GameResourceCache.loadUiBitmap(95);
		Bitmap xbg = GameResourceCache.loadUiBitmap(157);
		Bitmap up = GameResourceCache.loadUiBitmap(171);
		Bitmap c4 = GameResourceCache.loadAllianceBitmap("6");
		this.setBitmaps(new Bitmap[] { bg, null, bt3, xbg, up, null, c4 });
		this.setScrollEnabled(false);
		this.host = hostNpc;
		btnClose = new Button2(this.getWidth() - 2, bg.getHeight() >> 1);
		Bitmap up1 = GameResourceCache.loadUiBitmap(57);
		Bitmap d1 = GameResourceCache.loadUiBitmap(58);
		btnClose.setImages(up1, d1);
		btnClose.setZAnchor(10);
		this.addComponent(btnClose);
		this.btnBack = new Button2(this.getWidth() - 10, this.getHeight() - 10);
		up1 = GameResourceCache.loadUiBitmap(110);
		d1 = GameResourceCache.loadUiBitmap(111);
		btnBack.setImages(up1, d1);
		btnBack.setText(LanguageStrings.getString((short) 693));
		btnBack.setZAnchor(40);
		this.addComponent(btnBack);
		setText(this.host.getName());
		int a1 = this.getWidth() - 30;
		this.contentPanel = new ContainerLayout(this.getWidth() >> 1, 45, a1, 326);
		this.contentPanel.setScrollEnabled(false);
		this.contentPanel.setStateFlag((byte) 26);
		Bitmap blank = GameResourceCache.loadUiBitmap(96);
		this.contentPanel.setImage0(blank);
		int[] colors = { 0x7f19244c, 0x7f19244c };
		this.contentPanel.setColors(colors);
		this.contentPanel.setZAnchor(17);
		this.addSubLayout(this.contentPanel);
		Bitmap cb = GameResourceCache.loadAllianceBitmap("128");
		this.headerPanel = new ContainerLayout(this.contentPanel.getWidth() >> 1, 4, this.contentPanel.getWidth() - 8, cb.getHeight());
		this.headerPanel.setStateFlag((byte) 6);
		this.headerPanel.setImage0(cb);
		this.headerPanel.setZAnchor(17);
		this.headerPanel.setScrollEnabled(false);
		this.contentPanel.addSubLayout(this.headerPanel);
		// Footer sits six pixels above the content panel's bottom, so a 326-high panel puts it at
		// y 320.
		int py = this.contentPanel.getHeight() - 6;
		this.footerPanel = new ContainerLayout(this.contentPanel.getWidth() >> 1, py, this.contentPanel.getWidth() - 8, 40);
		this.footerPanel.setScrollEnabled(false);
		this.footerPanel.setStateFlag((byte) 20);
		int[] color1 = { 0x70000000, 0 };
		this.footerPanel.setColors(color1);
		this.footerPanel.setZAnchor(33);
		this.contentPanel.addSubLayout(this.footerPanel);
		py = this.headerPanel.getBottom();
		// The list fills the gap between header bottom and footer top minus 2 pixels; e.g. header
		// bottom 40 and footer y 320 give a height of 278.
		int h = this.footerPanel.getLocalY() - py - 2;
		this.listPanel = new ContainerLayout(2, py, this.contentPanel.getWidth() - 4, h);
		this.listPanel.setScrollEnabled(false);
		this.listPanel.setZAnchor(20);
		this.contentPanel.addSubLayout(this.listPanel);
		this.listPanel.layoutScrollBar();
		py = 2;
		// Five rows match the five entries per page that fillSlots uses.
		items = new StatsTableView[5];
		for (int i = 0; i < 5; i++) {
			items[i] = new StatsTableView(listPanel.getWidth() - 4, 46);
			items[i].setStatsData((ConfigEntry2) null);
			items[i].setColumnWidths(widths);
			// Each row uses the shared column widths and is placed two pixels below the previous
			// row's bottom.
			items[i].setPosition(this.listPanel.getWidth() >> 1, py);
			items[i].setZAnchor(17);
			items[i].setScrollEnabled(false);
			listPanel.addSubLayout(items[i]);
			py = items[i].getBottom() + 2;
		}
		history = new ArrayList();
		page = 1;
		// rewards is created here because setItems calls clear on it without a null check.
		rewards = new ArrayList();
		initPager();
	}

	/**
	 * The index argument becomes the pager's count through setItems, not a page number; the dialog
	 * is registered as protocol listener only after it is shown.
	 */
	public static RewardDialog open(DungeonCopy npc, int mode, ArrayList items,
			int index, int current, int total) {
		RewardDialog dlg = new RewardDialog(npc);
		dlg.setMode((byte) mode);
		dlg.setItems(items, index);
		dlg.setProgress(current, total);
		dlg.show();
		AllianceFuBenProtocol.getInstance().setListener(dlg);
		return dlg;
	}

	/**
	 * The pager starts at page 1 of 2, centred horizontally five pixels above the dialog's bottom;
	 * the parent check keeps it from being added twice.
	 */
	private void initPager() {
		int cx = this.getWidth() >> 1;
		int cy = this.getHeight() - 5;
		pager = new PageSelector();
		pager.setZAnchor(33);
		pager.setPosition(cx, cy);
		pager.setPageAndCount(1, 2);
		pager.setListener(new PageRequestListener(this));
		if (pager.getParent() == null) {
			this.addSubLayout(pager);
		}
	}

	// Lets the page listener refill the rows.
	static void access$200(RewardDialog dialog, ArrayList items, byte pageIndex) {
		dialog.fillSlots(items, pageIndex);
	}

	/**
	 * Shows up to five entries starting at (pageIndex − 1) × 5 and hides rows past the end; e.g.
	 * 12 entries on page 3 start at 10, fill rows 0–1 and hide rows 2–4. A null or empty list, or
	 * a start outside 0..n−1 such as page 0 or page 4 of 12, hides every row.
	 */
	private void fillSlots(ArrayList items, byte pageIndex) {
		if (items != null) {
			int n = items.size();
			if (n > 0) {
				int start = (pageIndex - 1) * 5;
				if (start >= 0 && start <= n - 1) {
					for (int i = 0; i < this.items.length; i++) {
						int idx = i + start;
						if (idx < n) {
							this.items[i].setStatsData((ConfigEntry2) items.get(idx));
							this.items[i].setVisible(true);
						} else {
							this.items[i].setStatsData((ConfigEntry2) null);
							this.items[i].setVisible(false);
						}
					}
					return;
				} else {
					if (this.items != null) {
						for (int i = 0; i < 5; i++) {
							this.items[i].setStatsData((ConfigEntry2) null);
							this.items[i].setVisible(false);
						}
					}
					return;
				}
			}
		}
		if (this.items != null) {
			for (int i = 0; i < 5; i++) {
				this.items[i].setStatsData((ConfigEntry2) null);
				this.items[i].setVisible(false);
			}
		}
	}

	/**
	 * Back is enabled only in mode 1; mode 2 also relabels it, and other modes keep the label set
	 * in the constructor.
	 */
	public void setMode(byte type) {
		this.typ = type;
		if (this.btnBack != null) {
			this.btnBack.setEnabled(this.typ == 1);
			if (this.typ == 2)
				this.btnBack.setText(LanguageStrings.getString((short) 698));
		}
	}

	void setProgress(int current, int total) {
		this.current = current;
		this.total = total;
	}

	/**
	 * Draws extra content only while inView and active: a fixed notice under the content panel,
	 * then the header labels and footer values laid out across the widths columns with a divider
	 * bitmap between neighbouring columns.
	 */
	@Override
	public void drawWithPaint(Canvas c, Paint p) {
		super.drawWithPaint(c, p);
		if (this.inView && this.active) {
			this.draw(c);
			String tip = "副本奖励将在下次开启该副本时清空，请尽快领取。";
			GameUtils.drawText(c, GuideColors.font14, tip, 0xffff0000, this.contentPanel.getLocalX(), this.contentPanel.getLocalY()
					+ this.contentPanel.getHeight() + 2, 20);

			if (this.headerPanel != null) {
				TextFont font = GuideColors.headerFont;
				int px = this.headerPanel.getLocalX();
				int py = this.headerPanel.getLocalY();
				int ph = this.headerPanel.getHeight();
				int px1 = px;
				int py1 = py + (ph >> 1);
				for (int i = 0; i < labels.length; i++) {
					// px1 advances by the column width before drawing, so each label is centred at
					// its column's midpoint and a divider sits at its right edge; e.g. header x 10
					// puts label 0 at 40 and the first divider at 70.
					px1 += widths[i];
					GameUtils.drawText(c, font, labels[i], 0xffffffff, px1 - (widths[i] >> 1),
							py1, 3);
					if (i < labels.length - 1) {
						Bitmap line = GameResourceCache.loadAllianceBitmap("46");
						GameUtils.drawBitmapAnchored(c, p, line, px1, py1, 3);
					}
				}
			}
			// Footer cells line up with the header columns; current goes in cell 3 and total in
			// the last cell.
			String[] values = { "-", LanguageStrings.getString((short) 1903), "-", "" + this.current,
					"" + this.total };
			int lastIndex = values.length - 1;
			if (this.footerPanel != null) {
				int px = this.footerPanel.getLocalX();
				int py = this.footerPanel.getLocalY();
				int ph = this.footerPanel.getHeight();
				int px1 = px;
				int py1 = py + (ph >> 1);
				TextFont font1 = GuideColors.font16;
				for (int i = 0; i < values.length; i++) {
					// The last cell draws an icon 2 pixels into its column and then the total 2
					// pixels after the icon, instead of centring the text.
					if (i == lastIndex) {
						Bitmap gi = GameResourceCache.loadIconBitmap("0");
						int gx = px1 + 2;
						int gy = py1;
						GameUtils.drawBitmapAnchored(c, p, gi, gx, gy, 6);
						int tx = gx + gi.getWidth() + 2;
						GameUtils.drawText(c, font1, values[i], 0xffffffff, tx, gy, 6);
					} else {
						GameUtils.drawText(c, font1, values[i], 0xffffffff, px1
								+ (widths[i] >> 1), py1, 3);
					}
					px1 += widths[i];
					if (i < values.length - 1) {
						Bitmap line = GameResourceCache.loadAllianceBitmap("46");
						GameUtils.drawBitmapAnchored(c, p, line, px1, py1, 3);
					}
				}
			}
		}
	}

	/**
	 * Calls clearName on every old reward, copies in the new items (null or empty leaves none),
	 * gives the pager the current page with pageIdx as its count, fills the rows and restarts
	 * history with the current page.
	 */
	public void setItems(ArrayList items, int pageIdx) {
		if (this.rewards != null && this.rewards.size() > 0) {
			for (int i = 0; i < this.rewards.size(); i++) {
				ConfigEntry2 badge = (ConfigEntry2) this.rewards.get(i);
				badge.clearName();
			}
		}
		this.rewards.clear();
		if (items != null && items.size() > 0) {
			this.rewards.addAll(items);
		}
		if (this.pager != null) {
			this.pager.setPageAndCount(this.page, pageIdx);
		}
		this.fillSlots(this.rewards, this.page);
		history.clear();
		history.add(Byte.valueOf(this.page));
	}

	@Override
	public void update() {
		super.update();
		// Close takes priority: if both buttons read pressed in one update, the dialog only hides.
		if (this.btnClose != null && this.btnClose.isPressed()) {
			this.hide();
		} else {
			if (this.btnBack != null && this.btnBack.isPressed()) {
				AllianceFuBenProtocol.getInstance().setCurrentNpc(this.host);
				GameSocket.getInstance().sendCommand((byte) 77,
						(byte) 4);
			}
		}
	}

	/**
	 * Adds items after the existing rewards without clearing them, so entries build up across
	 * pages; history gains the current page on each call, even when it is already recorded.
	 */
	public void appendItems(ArrayList items, int pageIdx) {
		if (items != null && items.size() > 0) {
			this.rewards.addAll(items);
		}
		if (this.pager != null) {
			this.pager.setPageAndCount(this.page, pageIdx);
		}
		this.fillSlots(this.rewards, this.page);
		history.add(Byte.valueOf(this.page));
	}

	/**
	 * Drops view references, calls clearName on each remaining reward, empties rewards and
	 * history, and clears the protocol listener that open set.
	 */
	@Override
	public void destroy() {
		super.destroy();
		this.host = null;
		this.btnClose = null;
		this.btnBack = null;
		this.contentPanel = null;
		this.headerPanel = null;
		this.footerPanel = null;
		this.listPanel = null;
		this.pager = null;
		if (this.items != null) {
			for (int i = 0; i < this.items.length; i++) {
				this.items[i] = null;
			}
			this.items = null;
		}
		if (this.rewards != null) {
			for (int i = 0; i < this.rewards.size(); i++) {
				ConfigEntry2 badge = (ConfigEntry2) this.rewards.get(i);
				badge.clearName();
			}
			this.rewards.clear();
			this.rewards = null;
		}
		if (this.history != null) {
			this.history.clear();
			this.history = null;
		}
		AllianceFuBenProtocol.getInstance().setListener((RewardDialog) null);
	}

	/**
	 * Column widths shared by header labels, footer cells and every row; they sum to 505.
	 */
	private static final int[] widths = new int[] { 60, 160, 90, 100, 95 };

	/**
	 * One header label per entry in widths, looked up once when the class is initialised.
	 */
	private static final String[] labels = new String[] { LanguageStrings.getString((short) 747),
			LanguageStrings.getString((short) 1039), LanguageStrings.getString((short) 1902), LanguageStrings.getString((short) 1513),
			LanguageStrings.getString((short) 372) };
}
