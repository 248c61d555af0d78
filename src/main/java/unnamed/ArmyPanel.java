/*
 * A popup list of armies, shown in four columns with a close button and a page selector. Pages of
 * armies come in from outside through setArmies or addArmies, and each call records the current
 * armyId in usedIds. When the list is scrolled in direction 4, update picks the page after the
 * highest one loaded and sends a request for it. Pressing a row button at index 2 stores that
 * row's score as the map id and then sends a command.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.zalrovik.game.main.GameActivity;

import java.util.ArrayList;

public class ArmyPanel extends ToastPanel implements ItemListListener {
	private Bitmap background;

	private Button2 closeButton;

	ItemListPanel listPanel;

	PageSelector pageSelector;

	/**
	 * Page number of the most recently requested army page. It starts at 1, is added to usedIds
	 * when its data arrives, and update moves it ahead before each new request.
	 */
	byte armyId;

	/**
	 * Holds the page numbers already loaded, as autoboxed Byte values, which update casts back to
	 * Byte.
	 */
	ArrayList usedIds;

	public ArmyPanel(int width, int height) {
		super(GameActivity.getDesignWidth() >> 1, GameActivity.getDesignHeight() >> 1, width, height);
		this.setZAnchor(3);
		this.setVisible(false);
		this.background = GameResourceCache.loadUiBitmap(59);
		this.setStateFlag((byte) 41);
		this.setBitmaps(new Bitmap[]{this.background, null, GameResourceCache.loadUiBitmap(95), GameResourceCache.loadUiBitmap(157), GameResourceCache.loadUiBitmap(171)});
		this.setOffset(4, 4);
		this.setLayerA(2);
		this.closeButton = new Button2(this.getWidth() - 2, this.background.getHeight() >> 1);
		this.closeButton.setImages(GameResourceCache.loadUiBitmap(57), GameResourceCache.loadUiBitmap(58));
		this.closeButton.setZAnchor(10);
		this.addComponent(this.closeButton);
		int listY = this.background.getHeight() + 10;
		// The width left after 50 pixels of margin is split into five units, and the four columns
		// take 1, 1, 2 and 1 units, with 15 pixels moved from the third column to the fourth. For
		// a width of 550 the unit is 100, giving columns of 100, 100, 185 and 115, which sum to
		// 500.
		int columnWidth = (this.getWidth() - 50) / 5;
		this.listPanel = new ItemListPanel(this.getWidth() >> 1, listY, this.getWidth() - 50, 2, 150, new int[]{columnWidth, columnWidth, (columnWidth << 1) - 15, columnWidth + 15}, new String[]{LanguageStrings.getString((short) 510), LanguageStrings.getString((short) 511), LanguageStrings.getString((short) 512), LanguageStrings.getString((short) 513)}, (byte) 2);
		this.listPanel.setZAnchor(17);
		this.listPanel.setListener(this);
		this.addSubLayout(this.listPanel);
		this.pageSelector = new PageSelector();
		this.pageSelector.setZAnchor(33);
		this.pageSelector.setPosition(this.getWidth() >> 1, this.getHeight() - 5);
		this.pageSelector.setPageAndCount(this.listPanel.getCurrentPage(), this.listPanel.markParentDirty());
		this.pageSelector.setListener(new CardSelectListener(this));
		if (this.pageSelector.getParent() == null) {
			this.addSubLayout(this.pageSelector);
		}

		this.armyId = 1;
		this.usedIds = new ArrayList();
	}

	public byte getArmyId() {
		return this.armyId;
	}

	@Override
	public void onItemClick(ItemListPanel panel, ListenableWidget owner, UiElement comp, int index) {
		if (comp instanceof Button2) {
			switch (index) {
				case 2:
					StatsPanel stats = (StatsPanel) ((CardHandPanel) owner).getHand();
					BattlePacketHandler handler = (BattlePacketHandler) PacketDispatcher.getInstance().getModule((byte) 21);
					handler.setMapId(stats.getScore());
					GameSocket.getInstance().sendCommand((byte) 21, (byte) 25);
				default:
					return;
			}
		}

	}

	@Override
	public void drawWithPaint(Canvas canvas, Paint paint) {
		super.drawWithPaint(canvas, paint);
		this.draw(canvas);
	}

	public void setArmies(StatsPanel[] stats, int count) {
		this.listPanel.setItems(stats);
		// Replaces the list items, whereas addArmies appends them; both show armyId as the current
		// page.
		this.pageSelector.setPageAndCount(this.armyId, count);
		this.usedIds.add(this.armyId);
	}

	@Override
	public void update() {
		super.update();
		if (this.closeButton != null) {
			if (this.closeButton.isPressed()) {
				if (this.listener4 != null) {
					this.listener4.onClick(this, 1);
				}

				this.hide();
			} else if (this.listPanel.isContentMoved()) {
				this.pageSelector.setPage(this.listPanel.getCurrentPage());
			}

			// The highest loaded page is found by scanning all of usedIds. With pages {1,2} loaded
			// and a page count of 5, next is 3.
			if (this.listPanel != null && this.listPanel.getContentView().getLastDirection() == 4) {
				short highest = ((Byte) this.usedIds.get(0)).byteValue();

				for (int i = 0; i < this.usedIds.size(); ++i) {
					short current = ((Byte) this.usedIds.get(i)).byteValue();
					if (highest < current) {
						highest = current;
					}
				}

				// next page after the highest one already requested
				byte next = (byte) (highest + 1);
				// Setting armyId before sending means repeated scroll events skip the request
				// (next equals armyId) until addArmies records the page in usedIds.
				if (next <= this.pageSelector.getPageCount() && !this.usedIds.contains(next) && next != this.armyId) {
					this.armyId = next;
					GameSocket.getInstance().sendCommandWithParam((byte) 21, (byte) 19, (byte) 2);
				}
			}

		}
	}

	public void addArmies(StatsPanel[] stats, int count) {
		this.listPanel.addItems(stats);
		this.pageSelector.setPageAndCount(this.armyId, count);
		this.usedIds.add(this.armyId);
	}

	@Override
	public void destroy() {
		super.destroy();
		this.background = null;
		this.closeButton = null;
		this.listPanel = null;
		this.pageSelector = null;
	}
}
