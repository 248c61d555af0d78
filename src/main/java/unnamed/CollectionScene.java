/*
 * A three-view screen whose views are built by createView (viewId 0, 1 or 2) under one shared root
 * layout. draw paints that tree with per-state extras, detach polls buttons and scroll direction
 * and sends GameSocket commands, and onResult handles callbacks from child panels; the inherited
 * state value picks the case in all three, numbered like the views. The setters for pets, items,
 * names, direction and monsters fill fields that the builders read, so they come before
 * createView. The paged methods (setItemsAtPage, appendItemsPage, resetItemsPage,
 * setMonstersAtPage, updateSlots) change an already built view. releaseView tears down one view,
 * and reset clears what all three may hold.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;

import com.zalrovik.game.main.GameActivity;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Registered as listener on slots, cards and list rows, so their taps arrive through onResult;
 * taps on the scene's own buttons are read by polling in detach.
 */
public class CollectionScene extends BaseWidget implements ResultCallback {
	/**
	 * Shown in view 1's info panel between localized strings 36 and 1478.
	 */
	private int count;
	private String[] names;
	/**
	 * dirCode and dirOffset are the tab indexes that buildResultView draws in white; setDirection
	 * derives dirOffset from dirCode.
	 */
	private byte dirCode;
	private byte dirOffset;
	/**
	 * Passed to the close button of view 2 as its highlight state.
	 */
	private boolean showCount;
	/**
	 * In view 1 this decides which command the back button sends; view 2 sets it when an entry
	 * with id up to 8 is picked.
	 */
	private boolean paused;
	/**
	 * selectEntry reads currentIndex to clear the old highlight, then sets it and selectedIndex to
	 * the new entry.
	 */
	private int selectedIndex;
	private int currentIndex;
	/**
	 * Compared with each item's getIconId in resetItemsPage to choose the row to scroll to.
	 */
	private int targetIndex;
	/**
	 * Raw list of ItemInfo5 holding the loaded rows of view 2 in page order, across all pages in
	 * pageHistory.
	 */
	private ArrayList items;
	/**
	 * Entries 0 to 6 feed the seven cards of view 1, and entry 7, when present, becomes bonusItem.
	 */
	private ItemInfo5[] itemList;
	private ItemInfo5 bonusItem;
	private ItemInfo5 selectedItem;
	private ResultCode[] monsters;
	private ResultCode selectedMonster;
	private ItemData5 selectedPet;
	private ItemData5[] pets;
	private Bitmap bgImage;

	private ProgressPanel focusedSlot;
	private ProgressPanel lastFocusedSlot;
	private ProgressPanel[] slots;
	/**
	 * Truncated millisecond clock value; detach subtracts it from the clock, also truncated to
	 * int, to get elapsed time.
	 */
	private int timerStart;
	private int countdown;
	/**
	 * Countdown length in seconds, since detach divides elapsed milliseconds by 1000.
	 */
	private final short countdownMax;
	/**
	 * pageNo is the page last requested, prevPageNo the one before it; appendItemsPage compares
	 * them to decide where new rows go.
	 */
	private short pageNo;
	private short prevPageNo;
	private short maxPage;
	/**
	 * Short page numbers already loaded into items; detach searches it for the highest and lowest
	 * page.
	 */
	private ArrayList pageHistory;
	private Bitmap leftArrow;
	private Bitmap rightArrow;
	private Bitmap bitmapOn;
	private Bitmap bitmapOff;
	private Bitmap cornerIcon;
	/**
	 * Six polylines drawn beneath the widgets of view 1 and advanced once per drawn frame.
	 */
	private PathLine[] lines;

	private ContainerLayout root;
	private ContainerLayout listPanel;
	private ContainerLayout gridPanel;
	private ContainerLayout infoPanel;
	private ContainerLayout pagePanel;

	private Button2 backButton;
	private Button2 detailButton;
	private Button2 closeButton;
	private Button2 nextLabel;

	private ItemSlotWidget[] pageEntries;
	private SnapContainer scrollList;

	/**
	 * 2 means the view 0 countdown is running; 1 means it is stopped and the timeout command will
	 * not be sent again.
	 */
	private byte state3;

	public CollectionScene(SceneManager sceneManager, byte type) {
		super(sceneManager, type);
		// Fixed at 15 seconds for every instance.
		this.countdownMax = 15;
	}

	/**
	 * Replaces root with a new layout covering the whole design area, so any earlier root must
	 * already be destroyed. In the back button's x, subtraction binds tighter than the shift: a
	 * 63-px-wide bitmap 60 gives x = width - (60 >> 1) = width - 30.
	 */
	private void setupHeader(String title, Bitmap icon) {
		this.root = new ContainerLayout(0, 0, GameActivity.getDesignWidth(),
				GameActivity.getDesignHeight());
		this.root.setBitmaps(new Bitmap[] {});
		this.root.setStateFlag((byte) 14);
		this.root.setLabel(title);
		this.root.setScrollEnabled(false);

		backButton = new Button2(this.root.getWidth() - (GameResourceCache.loadUiBitmap(60).getWidth() - 3
				>> 1), GameResourceCache.loadUiBitmap(60).getHeight() >> 1);
		backButton.setImages(GameResourceCache.loadUiBitmap(77), GameResourceCache.loadUiBitmap(78));
		backButton.setZAnchor(3);
		this.root.addComponent(backButton);
	}

	/**
	 * Fills the given array with one row per item, in order, so its length must not exceed
	 * items.size(). Rows sit at x 30 and y = i * (h + 5); with 80-px rows that is 0, 85, 170. The
	 * last row's height and the gap of 5 are passed to scrollList for snapping; an empty array
	 * passes 0 for both.
	 */
	private void fillListItems(ChartPanel[] characters) {
		int offset = 0;
		int offsetInc = 0;
		for (int i = 0; i < characters.length; ++i) {
			characters[i] = new ChartPanel((ItemInfo5) this.items.get(i));
			characters[i].setPosition(
					30,
					i
							* (characters[i].getHeight() + (offsetInc = 5)));
			characters[i].setListener(this);
			offset = characters[i].getHeight();
		}

		this.scrollList.setItemHeight(offset);
		this.scrollList.setItemGap(offsetInc);
	}

	/**
	 * Scrolls one viewport height per page: H + H * (index - 2) equals H * (index - 1). With H
	 * 315, page 1 gives 0 and page 3 gives 630, then the value is clamped to the range 0 to
	 * getVerticalOverflow.
	 */
	private void scrollListTo(int index) {
		int yPos = this.scrollList.getHeight()
				+ this.scrollList.getHeight() * (index - 2);

		if (yPos < 0) {
			yPos = 0;
		} else if (yPos > this.scrollList.getVerticalOverflow()) {
			yPos = this.scrollList.getVerticalOverflow();
		}
		this.scrollList.setScrollY(yPos);
	}

	/**
	 * Needs pageEntries built, with both currentIndex and index in range, because it restores
	 * bitmap 191 on the old entry before putting 192 on the new one.
	 */
	private void selectEntry(int index) {
		this.pageEntries[this.currentIndex].setImage0(GameResourceCache.loadUiBitmap(191));
		this.selectedIndex = index;
		this.pageEntries[this.selectedIndex].setImage0(GameResourceCache.loadUiBitmap(192));
		this.currentIndex = this.selectedIndex;
		this.selectedMonster = this.monsters[this.selectedIndex];
	}

	/**
	 * Needs pagePanel and pets set; createView case 0 creates pagePanel just before calling this.
	 */
	private void buildGridSlots() {
		if (this.pagePanel != null) {
			this.pagePanel.removeAllChildren();
		}

		ContainerLayout gridArea = new ContainerLayout(this.pagePanel.getWidth() >> 1, 0,
				705, this.pagePanel.getHeight());
		gridArea.setZAnchor(17);
		gridArea.setScrollEnabled(false);

		// One slot per pet, spaced by slot width plus 15: a 165-px slot gives x 0, 180, 360 inside
		// gridArea.
		this.slots = new ProgressPanel[this.pets.length];

		for (int i = 0; i < this.slots.length; ++i) {
			this.slots[i] = new ProgressPanel(165, 350);
			this.slots[i].setLevelInfo(this.pets[i]);
			this.slots[i].setZAnchor(6);
			this.slots[i].setPosition((
					this.slots[i].getWidth() + 15)
					* i, gridArea.getHeight() >> 1);
			this.slots[i].setListener(this);
			gridArea.addSubLayout((ContainerLayout) this.slots[i]);
		}

		this.pagePanel.addSubLayout(gridArea);
		this.root.addSubLayout(this.pagePanel);
		// Every rebuild restarts the full countdown that detach checks.
		this.countdown = this.countdownMax;

		// start the selection countdown
		this.state3 = 2;

		// The int cast wraps, but detach subtracts a value truncated the same way, so the
		// difference stays correct for spans far longer than the countdown.
		this.timerStart = (int) System.currentTimeMillis();
	}

	/**
	 * Needs names, selectedPet and an itemList of at least seven entries, since the loop below
	 * indexes itemList 0 to 6.
	 */
	private void buildResultView() {
		this.setupHeader(this.selectedPet.getName(),
				this.selectedPet.getIcon());

		this.gridPanel = new ContainerLayout(GameActivity.getDesignWidth() >> 1, 60,
				GameActivity.getDesignWidth(), GameActivity.getDesignHeight()
						- 60);
		this.gridPanel.setZAnchor(17);

		this.root.addSubLayout(this.gridPanel);

		Bitmap tabBitmap = GameResourceCache.loadUiBitmap(562);

		this.bgImage = GameResourceCache.loadUiBitmap(569);

		TextLabel[] tabs = new TextLabel[this.names.length];

		for (int i = 0; i < this.names.length; ++i) {
			// Tabs are 120 px wide on a 160-px pitch, so they start at x 20, 180, 340 and so on.
			TextLabel tabbar = new TextLabel(20 + 160 * i, 0, 160 - 40,
					tabBitmap.getHeight());
			tabbar.setZAnchor(20);
			tabbar.setStateFlag((byte) 6);
			tabbar.setImage0(tabBitmap);
			tabbar.setText(this.names[i]);
			tabbar.setColor(Color.GRAY);
			tabbar.setAlignFlags(3);

			// For dirCode 2, dirOffset is -1, which matches no tab, so only one tab turns white.
			if (i == this.dirCode || i == this.dirOffset) {
				tabbar.setColor(Color.WHITE);
			}

			tabs[i] = tabbar;
		}

		this.gridPanel.addComponents(tabs);
		this.bitmapOn = GameResourceCache.loadUiBitmap(229);
		this.bitmapOff = GameResourceCache.loadUiBitmap(230);

		// Seven card positions in gridPanel coordinates: indexes 0 to 3 are the four corners, 4
		// and 5 the left and right middle, and 6 the bottom center; each gets the matching anchor
		// in the loop below.
		int[] x = new int[] {
				20,
				20,
				this.gridPanel.getWidth() - 30,
				this.gridPanel.getWidth() - 30,
				150,
				this.gridPanel.getWidth() - 150,
				this.gridPanel.getWidth() >> 1 };
		int[] y = new int[] { 65,
				this.gridPanel.getHeight() - 45, 65,
				this.gridPanel.getHeight() - 45,
				(this.gridPanel.getHeight() >> 1) + 10,
				(this.gridPanel.getHeight() >> 1) + 10,
				this.gridPanel.getHeight() - 30 };

		// This local array shadows the names field; the tabs above used the field. Only the first
		// seven titles are used, because itemSlots has seven entries.
		String[] names = new String[] { LanguageStrings.getString((short) 1476),
				LanguageStrings.getString((short) 1476), LanguageStrings.getString((short) 1476),
				LanguageStrings.getString((short) 1476), LanguageStrings.getString((short) 1092),
				LanguageStrings.getString((short) 1092), LanguageStrings.getString((short) 1477),
				"" };

		MatchCardView[] itemSlots = new MatchCardView[7];

		for (int i = 0; i < itemSlots.length; ++i) {
			itemSlots[i] = new MatchCardView(this.itemList[i],
					135, 85, (byte) 2);
			itemSlots[i].setPosition(x[i], y[i] + 10);
			itemSlots[i].setTitleText(names[i]);

			itemSlots[i].setListener(this);
			if (i == 0) {
				itemSlots[i].setZAnchor(20);
			}

			if (i == 1) {
				itemSlots[i].setZAnchor(36);
			}

			if (i == 2) {
				itemSlots[i].setZAnchor(24);
			}

			if (i == 3) {
				itemSlots[i].setZAnchor(40);
			}

			if (i == 4) {
				itemSlots[i].setZAnchor(6);
			}

			if (i == 5) {
				itemSlots[i].setZAnchor(10);
			}

			if (i == 6) {
				itemSlots[i].setZAnchor(33);
			}

		}

		this.gridPanel.addSubLayouts(itemSlots);

		// the eighth entry, if present, is the bonus shown in the middle
		this.bonusItem = null;
		// The test lets through only i == 7 with a non-null entry, so bonusItem stays null when
		// itemList has fewer than eight entries or entry 7 is null.
		for (int i = 0; this.itemList != null
				&& i < this.itemList.length; ++i) {
			if (this.itemList[i] == null || i < itemSlots.length
					|| i != 7) {
				continue;
			}
			this.bonusItem = this.itemList[i];
		}

		int w = 285;
		int iconSize = 70;
		int centerX = this.gridPanel.getWidth() >> 1;
		// Centered at the top of gridPanel; detach treats a press on this panel as choosing the
		// bonus item.
		this.infoPanel = new ContainerLayout(centerX, 50, w, 115);
		this.infoPanel.setZAnchor(17);
		this.infoPanel.setStateFlag((byte) 35);
		this.infoPanel.setImage0(GameResourceCache.loadUiBitmap(564));

		this.gridPanel.addSubLayout(this.infoPanel);

		Button2 leftIcon = new Button2(25, 10);
		leftIcon.setZAnchor(20);
		// Both side frames use bitmap 39 scaled to 70 by 70; the bonus images below are scaled 8
		// px smaller than the button.
		leftIcon.setImage(GameUtils.scaleBitmapTo(GameResourceCache.loadUiBitmap(39), iconSize,
				iconSize));
		this.infoPanel.addComponent(leftIcon);

		Button2 rightIcon = new Button2(
				this.infoPanel.getWidth() - 25, 10);
		rightIcon.setZAnchor(24);
		rightIcon.setImage(GameUtils.scaleBitmapTo(GameResourceCache.loadUiBitmap(39), iconSize,
				iconSize));
		rightIcon.setAlignFlags(24);
		this.infoPanel.addComponent(rightIcon);

		if (this.bonusItem != null) {
			Bitmap leftIconBmp = this.bonusItem.getIconImage();
			if (leftIconBmp != null) {
				leftIcon.setIcon(GameUtils.scaleBitmapTo(leftIconBmp, leftIcon.getWidth()
						- 8, leftIcon.getHeight() - 8));
			}

			Bitmap rightIconBmp = this.bonusItem.getBadgeImage();
			if (rightIconBmp != null) {
				rightIcon.setIcon(GameUtils.scaleBitmapTo(rightIconBmp,
						rightIcon.getWidth() - 8, rightIcon.getHeight() - 8));
			}

			Bitmap badge = GameResourceCache.loadUiBitmap(567);
			TextLabel leftBadge = new TextLabel(10, this.infoPanel.getHeight() - 5,
					100, badge.getHeight());
			leftBadge.setZAnchor(36);
			leftBadge.setTextAndFont(this.bonusItem.getName(),
					GuideColors.labelFont);
			leftBadge.setStateFlag((byte) 6);
			leftBadge.setImage0(badge);
			leftBadge.setAlignFlags(3);
			this.infoPanel.addComponent(leftBadge);

			TextLabel rightBadge = new TextLabel(
					this.infoPanel.getWidth() - 10,
					this.infoPanel.getHeight() - 5, 100, badge.getHeight());
			rightBadge.setZAnchor(40);
			rightBadge.setTextAndFont(this.bonusItem.getDescription(),
					GuideColors.labelFont);
			rightBadge.setStateFlag((byte) 6);
			rightBadge.setImage0(badge);
			rightBadge.setAlignFlags(3);
			this.infoPanel.addComponent(rightBadge);

			TextLabel countLabel = new TextLabel(
					this.infoPanel.getWidth() >> 1, 10);
			countLabel.setTextAndFont(LanguageStrings.getString((short) 36) + this.count
					+ LanguageStrings.getString((short) 1478),
					GuideColors.font14);
			countLabel.setColor(Color.BLACK);
			countLabel.setZAnchor(17);
			countLabel.setScrollEnabled(false);
			this.infoPanel.addComponent(countLabel);

			TextLabel nameLabel = new TextLabel(
					this.infoPanel.getWidth() >> 1, countLabel.getBottom());
			nameLabel.setTextAndFont(this.selectedPet.getName(),
					GuideColors.labelFont);
			nameLabel.setColor(Color.BLACK);
			nameLabel.setZAnchor(17);
			nameLabel.setScrollEnabled(false);
			this.infoPanel.addComponent(nameLabel);

			// The arrow, from animation 75, loops forever and is placed only when the bonus is
			// ready (under the left badge) or selected (under the right badge). The badge colors
			// swap so the marked side is white.
			UiSprite arrow = new UiSprite(GameResourceCache.loadAnAnimation("75"),
					0, 0);
			arrow.getSprite().setActionIndex(0);
			arrow.getSprite().setRepeats(-1);
			arrow.getSprite().restart();
			arrow.setVisible(false);
			arrow.setScrollEnabled(false);
			this.gridPanel.addComponent(arrow);
			if (this.bonusItem.isReady()) {
				arrow.setVisible(true);
				arrow.setPosition(
						this.infoPanel.getLocalX() + 20,
						this.infoPanel.getLocalY() + this.infoPanel.getHeight()
								- 5);
				leftBadge.setColor(Color.WHITE);
				rightBadge.setColor(Color.GRAY);
			} else if (this.bonusItem.isSelected()) {
				arrow.setVisible(true);
				arrow.setPosition(this.infoPanel.getLocalX()
						+ this.infoPanel.getWidth() - 20, this.infoPanel
						.getLocalY() + this.infoPanel.getHeight() - 5);
				leftBadge.setColor(Color.GRAY);
				rightBadge.setColor(Color.WHITE);
			} else {
				arrow.setVisible(false);
			}

		}

		// connector lines from the side slots to the center
		Bitmap bitmap = GameResourceCache.loadUiBitmap(571);
		this.lines = new PathLine[6];
		for (int i = 0; i < this.lines.length; ++i) {
			this.lines[i] = new PathLine(bitmap);
			if (i == 0) {
				this.lines[i].addPoint(new Point(80, 217));
				this.lines[i].addPoint(new Point(80, 289));
				this.lines[i].addPoint(new Point(80 + 119, 289));
				this.lines[i].addPoint(new Point(80 + 119, 160));
				this.lines[i].addPoint(new Point(
						GameActivity.getDesignWidth() >> 1, 160));

			} else if (i == 1) {
				this.lines[i].addPoint(new Point(80, 357));
				this.lines[i].addPoint(new Point(80, 289));
				this.lines[i].addPoint(new Point(80 + 119, 289));
				this.lines[i].addPoint(new Point(80 + 119, 420));
				this.lines[i].addPoint(new Point(
						GameActivity.getDesignWidth() >> 1, 420));

			} else if (i == 2) {
				this.lines[i].addPoint(new Point(709, 217));
				this.lines[i].addPoint(new Point(709, 289));
				this.lines[i].addPoint(new Point(709 - 108, 289));
				this.lines[i].addPoint(new Point(709 - 108, 160));
				this.lines[i].addPoint(new Point(
						GameActivity.getDesignWidth() >> 1, 160));

			} else if (i == 3) {
				this.lines[i].addPoint(new Point(709, 357));
				this.lines[i].addPoint(new Point(709, 289));
				this.lines[i].addPoint(new Point(709 - 108, 289));
				this.lines[i].addPoint(new Point(709 - 108, 420));
				this.lines[i].addPoint(new Point(
						GameActivity.getDesignWidth() >> 1, 420));

			} else if (i == 4) {
				this.lines[i].addPoint(new Point(139, 78));
				this.lines[i].addPoint(new Point(
						GameActivity.getDesignWidth() >> 1, 78));

			} else if (i == 5) {
				this.lines[i].addPoint(new Point(659, 78));
				this.lines[i].addPoint(new Point(
						GameActivity.getDesignWidth() >> 1, 78));

			}
			this.lines[i].setColor(Color.WHITE);
			// build is called once after all points are added; draw then calls draw and step on
			// each line every frame.
			this.lines[i].build();
		}

	}

	/**
	 * View 2 has a 160-px entry column on the left and the paged scroll list to its right; the
	 * list is filled later by setItemsAtPage or resetItemsPage.
	 */
	private void buildBookView() {
		this.setupHeader(this.selectedPet.getName(),
				this.selectedPet.getIcon());
		ContainerLayout scrollPane = new ContainerLayout(
				this.root.getWidth() >> 1, 70,
				this.root.getWidth() - 50, this.root.getHeight() - 100 + 5);
		scrollPane.setZAnchor(17);
		scrollPane.setStateFlag((byte) 49);
		scrollPane.setBitmaps(new Bitmap[] { null, null,
				GameResourceCache.loadUiBitmap(95), GameResourceCache.loadUiBitmap(157),
				GameResourceCache.loadUiBitmap(171), GameResourceCache.loadUiBitmap(492) });

		scrollPane.setScrollEnabled(false);
		this.root.addSubLayout(scrollPane);

		this.listPanel = new ContainerLayout(0, 0, 160,
				scrollPane.getHeight());

		this.listPanel.setZAnchor(20);
		this.listPanel.setStateFlag((byte) 26);
		this.listPanel.setImage0(GameResourceCache.loadUiBitmap(95));
		this.listPanel.setScrollEnabled(false);
		scrollPane.addSubLayout(this.listPanel);

		if (this.monsters == null || this.monsters.length == 0) {
			this.pageEntries = null;
		} else {
			this.pageEntries = new ItemSlotWidget[this.monsters.length];

			for (int i = 0; i < this.pageEntries.length; ++i) {
				this.pageEntries[i] = new ItemSlotWidget(
						this.listPanel.getWidth() - 10,
						this.listPanel.getHeight() / 6, this.monsters[i]);
				this.pageEntries[i].setPosition(5,
						i * this.pageEntries[i].getHeight()
								+ 5);
			}

			this.listPanel.addSubLayouts(this.pageEntries);

			// currentIndex is set to 0 first so selectEntry clears a valid entry before
			// highlighting entry 0.
			this.selectEntry(this.currentIndex = 0);
		}

		this.scrollList = new SnapContainer(this.listPanel.getRight(),
				40, scrollPane.getWidth() - this.listPanel.getWidth(), 315);

		scrollPane.addSubLayout(this.scrollList);

		Bitmap closeBitmap;
		// For type 3 there is no close button; the null keeps detach from polling it.
		if (this.selectedPet.getType() != 3) {
			closeBitmap = GameResourceCache.loadUiBitmap(52);

			ContainerLayout closeButtonPanel = new ContainerLayout(
					scrollPane.getWidth() - 20, scrollPane.getHeight() - 10,
					closeBitmap.getWidth(), closeBitmap.getHeight());

			closeButtonPanel.setZAnchor(40);
			scrollPane.addSubLayout(closeButtonPanel);
			this.closeButton = new Button2(0, 0);

			this.closeButton.setText(LanguageStrings.getString((short) 1479));
			this.closeButton.setFont(GuideColors.headerFont);
			this.closeButton.setImages(closeBitmap, GameResourceCache.loadUiBitmap(51));
			this.closeButton.setHighlighted(this.showCount);
			closeButtonPanel.addComponent(this.closeButton);
		} else {
			this.closeButton = null;
		}

		// Paging starts from page 1 with nothing loaded; detach reads pageHistory.get(0), so a
		// page must be recorded before scroll directions are handled.
		this.items = new ArrayList();
		this.prevPageNo = 0;
		this.pageNo = 1;
		this.pageHistory = new ArrayList();
		TextFont font = GuideColors.font14;
		int w = 15;
		String text = LanguageStrings.getString((short) 302);
		int width = font.stringWidth(text);
		int height = font.getLineHeight();
		// The bar is sized exactly to string 302 in font14 and placed 15 px in from the right edge
		// of scrollPane.
		ContainerLayout navigationBar = new ContainerLayout(scrollPane.getWidth() - w, 50, width,
				height);
		navigationBar.setZAnchor(24);
		scrollPane.addSubLayout(navigationBar);

		this.nextLabel = new Button2(0, 0, width, height);
		this.nextLabel.setText(text);
		this.nextLabel.setFont(font);
		this.nextLabel.setTextColor(Color.WHITE);
		this.nextLabel.setZAnchor(20);

		navigationBar.addComponent(this.nextLabel);
		this.leftArrow = GameResourceCache.loadUiBitmap(561);
		this.rightArrow = GameResourceCache.loadUiBitmap(579);

	}

	/**
	 * Opens a dialog whose content area is 290 px high below the title, with the selected pet's
	 * name and a wrapped description 70 px under it.
	 */
	private void showDetailDialog() {
		MenuPanel dialog = new MenuPanel(
				GameActivity.getDesignWidth() - 200,
				GameActivity.getDesignHeight() - 100);
		dialog.setText(LanguageStrings.getString((short) 1437));
		dialog.show();

		int titleHeight = dialog.getImageHeight();
		ContainerLayout content = dialog.getListPanel();

		int w = dialog.getWidth() - 20;
		int h = 290;
		content.setSize(w, h);
		content.setBaseY(titleHeight + 22);

		ContainerLayout scrollPane = new ContainerLayout();
		scrollPane.setPosition(
				content.getWidth() >> 1,
				content.getHeight() >> 1);
		scrollPane.setSize(content.getWidth() - 10,
				content.getHeight() - 10);
		scrollPane.setZAnchor(3);

		TextLabel header = new TextLabel(
				scrollPane.getWidth() >> 1, 20);
		header.setTextAndFont(this.selectedPet.getName(),
				GuideColors.headerFont);
		header.setZAnchor(17);
		scrollPane.addComponent(header);

		TextLabel description = new TextLabel(
				scrollPane.getWidth() >> 1, header.getBottom() + 70,
				scrollPane.getWidth() - 50);
		description.setTextAndFont(
				this.selectedPet.getDescription(), GuideColors.font16);
		description.setZAnchor(3);
		scrollPane.addComponent(description);

		content.addSubLayout(scrollPane);
	}

	private void showPokedexDialog() {
		// The table is loaded for this dialog alone and released at the end, after the entry under
		// byte key 14 has been given to the label.
		HashMap data = DataTableLoader.loadMatchDescriptions("data/pkdes.rui");

		MenuPanel dialog = new MenuPanel(
				GameActivity.getDesignWidth() - 20,
				GameActivity.getDesignHeight() - 20);
		dialog.setText(LanguageStrings.getString((short) 1437));
		dialog.show();

		int titleHeight = dialog.getImageHeight();
		ContainerLayout content = dialog.getListPanel();

		int w = dialog.getWidth() - 20;
		int h = 370;
		content.setSize(w, h);
		content.setBaseY(titleHeight + 22);

		ContainerLayout scrollPane = new ContainerLayout();
		scrollPane.setPosition(
				content.getWidth() >> 1,
				content.getHeight() >> 1);
		scrollPane.setSize(content.getWidth() - 10,
				content.getHeight() - 10);
		scrollPane.setZAnchor(3);

		TextLabel ruleSet = new TextLabel(scrollPane.getWidth() >> 1,
				scrollPane.getHeight() >> 1, scrollPane.getWidth());
		ruleSet.setTextAndFont(((CompetitionInfo) data.get(Byte.valueOf((byte) 14))).getDetail(), GuideColors.font16);
		ruleSet.setZAnchor(3);
		scrollPane.addComponent(ruleSet);

		content.addSubLayout(scrollPane);
		DataTableLoader.releaseMatchDescriptions(data);

	}

	@Override
	protected ContainerLayout createView(byte viewId) {
		ContainerLayout view = null;

		this.cornerIcon = GameResourceCache.loadUiBitmap(219);

		switch (viewId) {
		case 0:
			this.setupHeader(LanguageStrings.getString((short) 1474),
					GameResourceCache.loadUiBitmap(256));

			this.pagePanel = new ContainerLayout(
					this.root.getWidth() >> 1, 70, this.root.getWidth() - 50,
					this.root.getHeight() - 100);
			this.pagePanel.setZAnchor(17);
			this.pagePanel.setScrollEnabled(false);
			this.pagePanel.setStateFlag((byte) 49);
			this.pagePanel.setBitmaps(new Bitmap[] { null,
					null, GameResourceCache.loadUiBitmap(95),
					GameResourceCache.loadUiBitmap(157),
					GameResourceCache.loadUiBitmap(171), GameResourceCache.loadUiBitmap(492) });

			this.buildGridSlots();
			view = this.root;
			// With novice-guide flag 3 set, the guide becomes active at step 700, which also holds
			// the countdown check in detach.
			if (NoviceGuide.getInstance().isFlagSet(
					(short) 3)) {
				NoviceGuide.getInstance().setActive(true);
				NoviceGuide.getInstance().showStep(700);
			}

			break;
		case 1:
			this.buildResultView();
			view = this.root;
			break;
		case 2:
			this.buildBookView();
			view = this.root;
		}

		return view;
	}

	@Override
	protected void refresh() {
	}

	public void setTargetIndex(int index) {
		this.targetIndex = index;
	}

	@Override
	public void onResult(ListenableWidget source, UiElement comp2, int resultCode) {
		switch (this.state) {
		case 0:
			if (comp2 instanceof Button2) {
				// The pet is recorded before the id is checked, so a tap on any button of a slot
				// makes it the selected pet.
				this.selectedPet = ((ProgressPanel) source).getLevelInfo();
				if (comp2.getId() == 1) {
					// Rarity 1 sends the request; any other rarity only shows the pet's tip as a
					// toast.
					if (this.selectedPet.getRarity() == 1) {
						GameSocket.getInstance().sendCommandWithParam((byte) 24,
								(byte) 2, (byte) 1);
					} else {
						GameUtils.showToast(this.selectedPet.getTip());
					}
				} else if (comp2.getId() == 2) {
					// Types 3 and any grade other than 1 open the info dialog; grade 1 sends
					// command 24 with sub-code 5.
					if (this.selectedPet.getType() == 3) {
						new PlayerInfoDialog3(this.selectedPet).show();
					} else if (this.selectedPet.getGrade() == 1) {
						GameSocket.getInstance().sendCommand((byte) 24, (byte) 5);
					} else {
						new PlayerInfoDialog3(this.selectedPet).show();
					}
				}
			} else if (comp2 instanceof ContainerLayout) {
				if (this.lastFocusedSlot != null) {
					this.focusedSlot.setSelected(false);
				}

				// The previous slot is deselected before the new one is marked, so at most one
				// slot shows as selected.
				this.focusedSlot = (ProgressPanel) source;
				this.focusedSlot.setSelected(true);
				this.lastFocusedSlot = this.focusedSlot;

			}

			break;
		case 1:
			if (source instanceof MatchCardView) {
				if (comp2 instanceof ContainerLayout) {
					if (comp2.getId() == 1) {
						// Requires monsters to be set and selectedIndex in range while view 1 is
						// shown.
						this.selectedMonster = this.monsters[this.selectedIndex];
						this.selectedItem = ((MatchCardView) source).getMatch();
						GameSocket.getInstance().sendCommand((byte) 24, (byte) 7);
					}
				}
			}
			break;
		case 2:
			if (source instanceof ChartPanel) {
				if (comp2 instanceof ContainerLayout) {
					if (comp2.getId() == 1) {
						this.selectedItem = ((ChartPanel) source).getModel();
						GameSocket.getInstance().sendCommand((byte) 24, (byte) 7);
					}
				}
			}
			break;
		}

	}

	@Override
	protected void draw(Canvas canvas, Paint paint) {

		GameUtils.drawBitmapAnchored(canvas, paint, this.cornerIcon, 0, 0, 0
				| 20);
		GameUtils.drawTransformedAt(canvas, paint, this.cornerIcon, 0, 0,
				this.cornerIcon.getWidth(), this.cornerIcon.getHeight(), 2,
				GameActivity.getDesignWidth(), 0, 0
						| 24);
		switch (this.state) {
		case 0:
			this.root.drawWithPaint(canvas, paint);
			break;
		case 1:
			// The frame and four connector lines use fixed design offsets and the same ARGB color,
			// drawn before root so the widgets cover them.
			GameUtils.strokeRect(canvas, paint, -9472388,
					this.root.getWidth() >> 2, 40
							+ (this.root.getHeight() >> 2),
					this.root.getWidth() >> 1, 20
							+ (this.root.getHeight() >> 1), 5);
			GameUtils.drawLine(canvas, paint, -9472388, 80, 150, 80, 400, 5);
			GameUtils.drawLine(canvas, paint, -9472388, 80,
					50 + (this.root.getHeight() >> 1), 180,
					50 + (this.root.getHeight() >> 1), 5);
			GameUtils.drawLine(canvas, paint, -9472388,
					this.root.getWidth() - 90, 150, this.root.getWidth() - 90,
					400, 5);
			GameUtils.drawLine(canvas, paint, -9472388,
					this.root.getWidth() - 190,
					50 + (this.root.getHeight() >> 1),
					this.root.getWidth() - 90,
					50 + (this.root.getHeight() >> 1), 5);
			// Strip behind the tab row, 13 px below gridPanel's screen top and inset 25 px on each
			// side.
			GameUtils.drawHorizontalStretch(canvas, paint, this.bgImage,
					25, 13 + this.gridPanel.getScreenY(),
					this.gridPanel.getWidth() - 50);
			if (this.lines != null) {
				for (int i = 0; i < this.lines.length; ++i) {
					this.lines[i].draw(canvas, paint, 0, 0);
					// step is called after each draw, so the line animation moves one step per
					// frame.
					this.lines[i].step();
				}
			}

			this.root.drawWithPaint(canvas, paint);

			if (this.bonusItem != null) {
				// A disabled bonus draws bitmapOn split by its kind and position; otherwise
				// bitmapOff is drawn. Both are centered 10 px below the middle of the info panel.
				if (this.bonusItem.isDisabled()) {
					GameUtils.drawFractionBitmaps(canvas, paint, this.bitmapOn,
							GameActivity.getDesignWidth() >> 1, 10
									+ (this.infoPanel.getHeight() >> 1)
									+ this.infoPanel.getScreenY(), 3,
							this.bonusItem.getKind(),
							this.bonusItem.getPosition());
				} else {
					GameUtils.drawBitmapAnchored(canvas, paint, this.bitmapOff,
							GameActivity.getDesignWidth() >> 1, 10
									+ (this.infoPanel.getHeight() >> 1)
									+ this.infoPanel.getScreenY(), 3);
				}
			}

			break;
		case 2:
			this.root.drawWithPaint(canvas, paint);
			if (this.selectedMonster != null) {
				int x = this.scrollList.getScreenX();
				// The header strip sits 37 px above the list. Its text joins the monster id, label
				// and description between localized strings, centered on the strip.
				int y = this.scrollList.getScreenY() - 37;

				if (this.selectedMonster != null && this.scrollList != null) {
					GameUtils.drawHorizontalStretch(canvas, paint, this.leftArrow,
							x, y, this.scrollList.getWidth() - 3);

					GameUtils.drawHorizontalStretch(canvas, paint, this.rightArrow,
							x + (this.scrollList.getWidth() >> 2), y, this.scrollList.getWidth() >> 1);

					GameUtils.drawText(
							canvas,
							GuideColors.font14,
							LanguageStrings.getString((short) 36)
									+ this.selectedMonster.getId()
									+ LanguageStrings.getString((short) 1475)
									+ this.selectedMonster.getLabel()
									+ " "
									+ this.selectedMonster.getDescription(),
							Color.YELLOW,
							x + (this.scrollList.getWidth() >> 1),
							y + (this.leftArrow.getHeight() >> 1), 3);
				}
			}

			break;
		}

	}

	public void setPageNo(short pageNo) {
		this.pageNo = pageNo;
	}

	public void setVisibleFlag(boolean visible) {
	}

	public void setMonsters(ResultCode[] monsters) {
		this.monsters = monsters;
	}

	/**
	 * Needs view 2 built, since it empties listPanel. Entries are rebuilt with the same sizes as
	 * buildBookView. The highlight moves to the entry whose id equals pageNo and stays unchanged
	 * when none matches. With a null or empty array the entries are dropped.
	 */
	public void setMonstersAtPage(ResultCode[] monsters, short pageNo) {
		this.monsters = monsters;
		this.listPanel.removeAllChildren();
		if (this.monsters == null || this.monsters.length == 0) {
			if (this.pageEntries != null) {
				for (int k = 0; k < this.pageEntries.length; ++k) {
					this.pageEntries[k] = null;
				}
				this.pageEntries = null;
			}
		} else {
			this.pageEntries = new ItemSlotWidget[this.monsters.length];

			for (int k = 0; k < this.pageEntries.length; ++k) {
				this.pageEntries[k] = new ItemSlotWidget(
						this.listPanel.getWidth() - 10,
						this.listPanel.getHeight() / 6, this.monsters[k]);
				this.pageEntries[k].setPosition(5,
						k * this.pageEntries[k].getHeight()
								+ 5);
			}

			this.listPanel.addSubLayouts(this.pageEntries);
			int entryIndex = -1;
			for (int k = 0; k < this.monsters.length; ++k) {
				if (this.monsters[k].getId() == pageNo) {
					entryIndex = k;
					break;
				}
			}

			if (entryIndex != -1) {
				this.selectEntry(entryIndex);
			}

		}
	}

	public void setItems(ItemInfo5[] items) {
		this.itemList = items;
	}

	/**
	 * Replaces all loaded rows with one page, records only the current pageNo as loaded, and
	 * scrolls to the top. With null the list and history stay empty.
	 */
	public void setItemsAtPage(ItemInfo5[] items, short maxPage) {
		this.scrollList.removeAllChildren();
		this.items.clear();
		this.pageHistory.clear();
		this.maxPage = maxPage;

		if (items != null) {
			for (int k = 0; k < items.length; ++k) {
				this.items.add(items[k]);
			}

			this.pageHistory.add(Short.valueOf(this.pageNo));
			ChartPanel[] charInfos = new ChartPanel[this.items
					.size()];
			this.fillListItems(charInfos);
			this.scrollList.addSubLayouts(charInfos);
			this.scrollList.setScrollY(0);
		}
	}

	public void setPets(ItemData5[] pets) {
		this.pets = pets;
	}

	/**
	 * With two or more values, slots 3 and 4 repeat values[1] and values[0]: {"A","B","C"} becomes
	 * {"A","B","C","B","A"}, and {"A","B"} becomes {"A","B",null,"B","A"}. Shorter arrays are kept
	 * as given.
	 */
	public void setNames(String[] values) {
		if (values.length >= 2) {
			this.names = new String[5];
			for (int i = 0; i < values.length; ++i) {
				this.names[i] = values[i];
			}
			this.names[3] = values[1];
			this.names[4] = values[0];
		} else {
			this.names = values;
		}
	}

	public ItemData5 getSelectedPet() {
		return this.selectedPet;
	}

	@Override
	protected void releaseView(byte viewId) {
		switch (viewId) {
		case 0:

			if (this.root != null) {
				this.root.destroy();
				this.root = null;
			}

			this.backButton = null;
			this.detailButton = null;
			this.pagePanel = null;

			if (this.pets != null) {
				for (int i = 0; i < this.pets.length; ++i) {
					// The chosen pet is skipped so it survives for buildResultView and
					// buildBookView, which read its name and icon.
					if (this.pets[i] != null
							&& this.pets[i] != this.selectedPet) {
						this.pets[i].clear();
						this.pets[i] = null;
					}
				}
				this.pets = null;

				this.focusedSlot = null;
				if (this.slots != null) {
					for (int i = 0; i < this.slots.length; ++i) {
						this.slots[i] = null;
					}

					this.slots = null;
				}

				this.lastFocusedSlot = null;
			}
			// Stops the countdown so a released view 0 never sends the timeout command.
			this.state3 = 1;
			break;
		case 1:
			if (this.root != null) {
				this.root.destroy();
				this.root = null;
			}
			this.backButton = null;
			this.detailButton = null;
			this.gridPanel = null;
			this.paused = false;
			this.infoPanel = null;
			this.bitmapOn = null;
			this.bitmapOff = null;

			if (this.names != null) {
				for (int i = 0; i < this.names.length; ++i) {
					this.names[i] = null;
				}
				this.names = null;
			}

			if (this.itemList != null) {
				for (int i = 0; i < this.itemList.length; ++i) {
					this.itemList[i].clear();
					this.itemList[i] = null;
				}
				this.itemList = null;
			}

			if (this.bonusItem != null) {
				this.bonusItem.clear();
				this.bonusItem = null;
			}

			if (this.lines != null) {
				for (int i = 0; i < this.lines.length; ++i) {
					this.lines[i].release();
					this.lines[i] = null;
				}
				this.lines = null;
			}

			this.bgImage = null;

			// Animation 75 is the one loaded for the bonus arrow in buildResultView.
			GameResourceCache.releaseAnAnimations("75");
			break;
		case 2:
			if (this.root != null) {
				this.root.destroy();
				this.root = null;
			}
			this.backButton = null;
			this.detailButton = null;

			if (this.pageEntries != null) {
				for (int i = 0; i < this.pageEntries.length; ++i) {
					this.pageEntries[i] = null;
				}

				this.pageEntries = null;
			}

			this.scrollList = null;
			this.closeButton = null;

			if (this.monsters != null) {
				for (int i = 0; i < this.monsters.length; ++i) {
					if (this.monsters[i] != null
							&& this.monsters[i] != this.selectedMonster) {
						this.monsters[i].clearLabel();
						this.monsters[i] = null;
					}
				}
			}

			if (this.items != null) {
				for (int i = 0; i < this.items.size(); ++i) {
					((ItemInfo5) this.items.get(i)).clear();
				}

				this.items.clear();
				this.items = null;
			}
			this.selectedItem = null;

			if (this.items != null) {
				this.items.clear();
				this.items = null;
			}

			this.nextLabel = null;
			this.leftArrow = null;
			this.rightArrow = null;
		}

	}

	public void setCount(int count) {
		this.count = count;
	}

	public void setShowCount(boolean showCount) {
		this.showCount = showCount;
	}

	/**
	 * Called with the page requested from detach. The overflow is read before the rows are
	 * removed, so it still marks the bottom of the old content, and an appended page opens right
	 * there. A prepended page scrolls to 0 to show the new earlier rows. When prevPageNo equals
	 * pageNo, items stay unchanged but the rows are rebuilt and the old offset kept.
	 */
	public void appendItemsPage(ItemInfo5[] newItems, short maxPage) {
		int offset = this.scrollList.getVerticalOverflow();
		this.scrollList.removeAllChildren();
		this.maxPage = maxPage;

		if (newItems != null) {
			Logger.log(maxPage + "当前页数据："
					+ this.pageNo);
			this.pageHistory.add(Short.valueOf(this.pageNo));
			boolean appendAtEnd = true;
			// a later page goes after the loaded rows, an earlier one before them
			if (this.prevPageNo < this.pageNo) {
				for (int k = 0; k < newItems.length; ++k) {
					this.items.add(newItems[k]);
				}
			} else if (this.prevPageNo > this.pageNo) {
				appendAtEnd = false;
				// Shallow copy of the old rows, so the new list holds the new page's items
				// followed by the old ones.
				ArrayList tmp = (ArrayList) this.items.clone();
				ArrayList newList = new ArrayList();

				for (int k = 0; k < newItems.length; ++k) {
					newList.add(newItems[k]);
				}

				newList.addAll(tmp);
				this.items = newList;
			}

			ChartPanel[] cgArr = new ChartPanel[this.items.size()];
			this.fillListItems(cgArr);
			this.scrollList.addSubLayouts(cgArr);
			if (appendAtEnd) {
				this.scrollList.setScrollY(offset);
			} else {
				this.scrollList.setScrollY(0);
			}
		}

	}

	/**
	 * Applies new pets to the existing slots by index, so newPets must not be longer than slots,
	 * and restarts the full countdown.
	 */
	public void updateSlots(ItemData5[] newPets) {
		if (newPets != null && this.slots != null) {
			for (int i = 0; i < newPets.length; ++i) {
				this.slots[i].setLevelInfo(newPets[i]);
			}

			this.countdown = this.countdownMax;
			this.state3 = 2;
			this.timerStart = (int) System.currentTimeMillis();
		}
	}

	public ResultCode getSelectedMonster() {
		return this.selectedMonster;
	}

	/**
	 * 0 maps to 4, 1 to 3 and 2 to -1; any other code keeps the previous dirOffset.
	 */
	public void setDirection(byte dirCode) {
		this.dirCode = dirCode;
		if (dirCode == 0) {
			this.dirOffset = 4;
		}
		if (dirCode == 1) {
			this.dirOffset = 3;
		}
		if (dirCode == 2) {
			this.dirOffset = -1;
		}
	}

	public void setPaused(boolean paused) {
		this.paused = paused;
	}

	/**
	 * Like setItemsAtPage, but builds the rows itself and then scrolls to the row matching
	 * targetIndex.
	 */
	public void resetItemsPage(ItemInfo5[] newItems, short maxPage) {
		this.scrollList.removeAllChildren();
		this.items.clear();
		this.pageHistory.clear();

		this.maxPage = maxPage;
		if (newItems != null) {
			for (int i = 0; i < newItems.length; ++i) {
				this.items.add(newItems[i]);
			}

			this.pageHistory.add(Short.valueOf(this.pageNo));
			ChartPanel[] rows = new ChartPanel[this.items
					.size()];

			for (int i = 0; i < rows.length; ++i) {
				rows[i] = new ChartPanel(
						(ItemInfo5) this.items.get(i));
				rows[i].setPosition(30,
						i * (rows[i].getHeight() + 5));
				rows[i].setListener(this);
			}

			this.scrollList.addSubLayouts(rows);

			// scroll to the row whose item matches the target
			int indexToScroll = -1;
			for (int i = 0; i < this.items.size(); ++i) {
				if (((ItemInfo5) this.items.get(i))
						.getIconId() == this.targetIndex) {
					indexToScroll = i;
					break;
				}
			}
			// Scrolls to the matching row's own y, clamped to the overflow: with 80-px rows the
			// fifth row is at 4 * 85 = 340, cut to 300 if that is the overflow. With no match it
			// stays at 0.
			int scrollY = 0;
			if (indexToScroll != -1) {
				int rowY = rows[indexToScroll].getLocalY();
				scrollY = rowY;
				if (scrollY > this.scrollList.getVerticalOverflow()) {
					scrollY = this.scrollList.getVerticalOverflow();
				}
			}

			this.scrollList.setScrollY(scrollY);
		}
	}

	@Override
	protected void detach() {
		switch (this.state) {
		case 0:
			this.root.update();

			if (this.root != null) {
				if (this.backButton != null && this.backButton.isPressed()) {
					// On layer 100 the back button sends command 2 with sub-codes 6 and 1; on any
					// other layer it sends 52 with 1.
					if (this.layer == 100) {
						GameSocket.getInstance().sendCommandWithParam((byte) 2,
								(byte) 6, (byte) 1);

					} else {
						GameSocket.getInstance().sendCommand((byte) 52, (byte) 1);
					}
				} else if (this.detailButton != null
						&& this.detailButton.isPressed()) {
					this.showPokedexDialog();
				}

				// when the countdown runs out, the choice is sent automatically
				if (this.state3 == 2 && !NoviceGuide.getInstance().isActive()) {
					// countdown = 15 minus whole elapsed seconds: 15300 ms gives 15 - 15 = 0,
					// which sends command 24 with 1 and 3 once and stops. timerStart is not moved
					// while the guide is active, so time spent in the guide still counts.
					this.countdown = ((int) this.countdownMax - ((int) System
							.currentTimeMillis() - this.timerStart) / 1000);

					if (this.countdown <= 0) {
						this.countdown = 0;

						GameSocket.getInstance().sendCommandWithParam((byte) 24,
								(byte) 1, (byte) 3);
						state3 = 1;
					}
				}

			}
			break;
		case 1:
			this.root.update();

			if (this.backButton != null && this.backButton.isPressed()) {
				// When paused, back sends the same command as tapping slot button 1 with rarity 1;
				// otherwise the loading overlay is shown first.
				if (this.paused) {
					GameSocket.getInstance().sendCommandWithParam((byte) 24,
							(byte) 2, (byte) 1);
				} else {
					GameActivity.getInstance().getGameView().setLoading(true);
					GameSocket.getInstance().sendCommandWithParam((byte) 24,
							(byte) 1, (byte) 2);
				}
			}

			if (this.detailButton != null && this.detailButton.isPressed()) {
				this.showDetailDialog();
			} else if (this.infoPanel != null && this.infoPanel.isPressed()) {
				// Pressing the info panel picks the bonus item, falling back to the first monster,
				// which requires a non-empty monsters array.
				this.selectedItem = this.bonusItem;
				if (this.selectedMonster == null) {
					this.selectedMonster = this.monsters[0];
				}
				GameSocket.getInstance().sendCommand((byte) 24, (byte) 7);
			}
			break;
		case 2:
			this.root.update();

			if (this.root != null) {
				byte direction = this.scrollList.getLastDirection();
				if (direction == 4) {
					// scrolled past the bottom: load the page after the highest one loaded
					short nextPage = (Short) this.pageHistory.get(0);
					// Takes the highest loaded page: history {2, 3} with maxPage 5 gives 4, which
					// is requested unless already present.
					for (int k = 0; k < this.pageHistory.size(); ++k) {
						short itemValue = (Short) this.pageHistory.get(k);
						if (nextPage < itemValue) {
							nextPage = itemValue;
						}
					}

					nextPage += 1;
					if (nextPage <= this.maxPage) {
						// The short is boxed to Short, matching the Short values stored in
						// pageHistory, so contains compares by value.
						if (this.pageHistory.contains(nextPage)) {
							this.scrollListTo((int) nextPage);
						} else {
							// prevPageNo and pageNo are recorded before the request so
							// appendItemsPage can see the reply is a later page and append it.
							this.prevPageNo = this.pageNo;
							this.pageNo = nextPage;
							GameSocket.getInstance().sendCommandWithParam((byte) 24,
									(byte) 3, (byte) 4);
						}
					} else {
						Logger.log(this.maxPage
								+ "已经到最下面了。。");
					}

				} else if (direction == 3) {
					// scrolled past the top: load the page before the lowest one loaded
					short prevPage = (Short) this.pageHistory.get(0);
					// Takes the lowest loaded page minus one: with page 1 loaded this gives 0, so
					// only a log line is written.
					for (int k = 0; k < this.pageHistory.size(); ++k) {
						short itemValue = (Short) this.pageHistory.get(k);
						if (prevPage > itemValue) {
							prevPage = itemValue;
						}
					}

					prevPage -= 1;
					if (prevPage > 0) {
						if (this.pageHistory.contains(prevPage)) {
							this.scrollListTo((int) prevPage);
						} else {
							this.prevPageNo = this.pageNo;
							this.pageNo = prevPage;
							GameSocket.getInstance().sendCommandWithParam((byte) 24,
									(byte) 3, (byte) 4);
						}
					} else {
						Logger.log(this.maxPage
								+ "已经到最上面了。。。");
					}

				}

				if (this.backButton.isPressed()) {
					GameActivity.getInstance().getGameView().setLoading(true);
					GameSocket.getInstance().sendCommandWithParam((byte) 24,
							(byte) 1, (byte) 2);
				} else if (this.detailButton != null && this.detailButton.isPressed()) {
					this.showDetailDialog();
				} else if (this.closeButton != null && this.closeButton.isPressed()) {
					GameSocket.getInstance().sendCommand((byte) 24, (byte) 6);
				} else if (this.pageEntries != null) {
					for (int k = 0; k < this.pageEntries.length; ++k) {
						if (this.pageEntries[k].isPressed()) {
							// A press on the entry already selected does nothing. Ids up to 8 set
							// paused and send command 24 with 4; higher ids reset pageNo to 1 and
							// request with 3 and 3.
							if (k != this.selectedIndex) {
								this.selectEntry(k);

								if (this.selectedMonster.getId() <= 8) {
									this.paused = true;
									GameSocket.getInstance().sendCommand(
											(byte) 24, (byte) 4);
								} else {
									this.pageNo = 1;
									GameSocket.getInstance().sendCommandWithParam(
											(byte) 24, (byte) 3, (byte) 3);
								}
							}
							// Returns on any pressed entry, so the next-label check below is
							// skipped in that frame.
							return;
						}
					}

				}

				// Sends the same request as picking an entry with id above 8, but leaves pageNo
				// unchanged.
				if (this.nextLabel != null && this.nextLabel.isPressed()) {
					GameSocket.getInstance().sendCommandWithParam((byte) 24, (byte) 3,
							(byte) 3);
				}

			}
			break;

		default:
			break;
		}
	}

	@Override
	protected void reset() {
		super.reset();
		if (this.root != null) {
			this.root.destroy();
			this.root = null;
		}
		this.backButton = null;
		this.detailButton = null;
		this.pagePanel = null;
		this.gridPanel = null;
		this.paused = false;
		this.infoPanel = null;
		this.bitmapOn = null;
		this.bitmapOff = null;

		if (this.pageEntries != null) {
			for (int i = 0; i < this.pageEntries.length; ++i) {
				this.pageEntries[i] = null;
			}
			this.pageEntries = null;
		}

		this.scrollList = null;
		this.closeButton = null;

		if (this.pets != null) {
			for (int i = 0; i < this.pets.length; ++i) {
				if (this.pets[i] != null) {
					this.pets[i].clear();
					this.pets[i] = null;
				}
			}
			this.pets = null;
		}

		this.selectedPet = null;
		this.focusedSlot = null;
		if (this.slots != null) {
			for (int i = 0; i < this.slots.length; ++i) {
				this.slots[i] = null;
			}

			this.slots = null;
		}

		this.lastFocusedSlot = null;

		if (this.monsters != null) {
			for (int i = 0; i < this.monsters.length; ++i) {
				if (this.monsters[i] != null) {
					this.monsters[i].clearLabel();
					this.monsters[i] = null;
				}
			}
			this.monsters = null;
		}
		this.selectedMonster = null;

		if (this.items != null) {
			for (int i = 0; i < this.items.size(); ++i) {
				((ItemInfo5) this.items.get(i)).clear();
			}

			this.items.clear();
			this.items = null;
		}
		this.selectedItem = null;

		if (this.items != null) {
			this.items.clear();
			this.items = null;
		}

		this.nextLabel = null;
		this.leftArrow = null;
		this.rightArrow = null;

		if (this.names != null) {
			for (int i = 0; i < this.names.length; ++i) {
				this.names[i] = null;
			}
			this.names = null;
		}

		if (this.itemList != null) {
			for (int i = 0; i < this.itemList.length; ++i) {
				this.itemList[i].clear();
				this.itemList[i] = null;
			}
			this.itemList = null;
		}

		if (this.bonusItem != null) {
			this.bonusItem.clear();
			this.bonusItem = null;
		}

		GameResourceCache.releaseUiBitmaps(219);
		this.cornerIcon = null;
		if (this.lines != null) {
			for (int i = 0; i < this.lines.length; ++i) {
				this.lines[i].release();
				this.lines[i] = null;
			}
			this.lines = null;
		}

		this.bgImage = null;

		GameResourceCache.releasePlayerBitmaps("");
		GameResourceCache.releaseUiBitmaps(492);
		GameResourceCache.releaseAnAnimations("75");
	}

	public short getPageNo() {
		return this.pageNo;
	}

	public ItemInfo5 getSelectedItem() {
		return this.selectedItem;
	}

	public String getSelectedName() {
		// Returns an empty string when no monsters are set or selectedIndex falls outside the
		// array.
		return this.monsters != null && this.selectedIndex < this.monsters.length ? this.monsters[this.selectedIndex]
				.getLabel()
				: "";
	}

	public ContainerLayout getRootView() {
		return root;
	}
}
