/*
 * Drives a two-view screen. View 0 is a wide map that can be dragged sideways: its background
 * layers move at different rates, and its hero buttons are placed from a loaded coordinate table.
 * View 1 is a paged list of slot cards built from a SlotData tree, with apply, back and home
 * buttons and an optional countdown. createView builds each view, and the per-frame detach method
 * polls presses and sends socket commands. draw paints the view picked by the inherited state, and
 * releaseView or reset frees what was built. Drag and fling input moves scrollX, which drives the
 * parallax offsets and hero button positions, and each tab keeps its own saved scroll.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.zalrovik.game.main.GameActivity;

import java.util.HashMap;
import java.util.List;

/**
 * Set as the listener of every SlotCard built in buildSlots, so card taps arrive in onResult; the
 * inherited state value picks which of the two views draw and detach work on.
 */
public class HonorWarPositionScreen extends BaseWidget implements ResultCallback
{
	private final int defaultSpacing = 20;
	private final String dataPath = "data/honorwarsposition.rui";
	private String[] tabTitles = new String[]{
			LanguageStrings.getString((short) 1063),
			LanguageStrings.getString((short) 1064),
			LanguageStrings.getString((short) 1065),
			LanguageStrings.getString((short) 1066),
			LanguageStrings.getString((short) 1067)};
	private final byte modeNone = 0;
	private final byte modeList = 1;
	private final byte modeDetail = 2;
	private final int scrollLimit = 100;
	private final int tabFirst = 0;
	private final int tabSecond = 1;
	/**
	 * The slot bitmaps are loaded in createView for view 1 and passed to each SlotCard
	 * constructor, so they must be set before buildSlots runs.
	 */
	private Bitmap slotBackground, slotFrame, mapBackground;
	private Bitmap slotBadge;
	private Bitmap slotIconBack;
	/**
	 * Children of slotData; element i backs slotCards[i], and reset and releaseView call release
	 * on each element before clearing the list.
	 */
	private List slotList;
	private SlotCard[] slotCards;
	/**
	 * Gates drag and fling handling in detach: buildHonorLayer sets it, and setSelected stores the
	 * negation of its argument, so a selected screen stops scrolling.
	 */
	private boolean needsUpdate;
	private ContainerLayout basePanel;
	private Button2 teamButton;
	private UiSprite switchSprite;
	private Button2 championButton;
	private ContainerLayout contentPanel;
	/**
	 * heroButtons, heroLabels and slotCenterX are parallel arrays of length positionData.length /
	 * 2; an entry with no matching element stays null, which is why detach checks each one.
	 */
	private Button2[] heroButtons;
	private TextLabel[] heroLabels;
	private int[] slotCenterX;
	/**
	 * Flat x, y pairs in units of four pixels: entries 2k and 2k + 1 place hero button k after a
	 * left shift by 2, so a stored 50 becomes 200.
	 */
	private int[] positionData;
	/**
	 * One-shot animation started when the switch sprite is pressed; detach flips the tab when it
	 * finishes.
	 */
	private AnimatedSprite glowAnim;
	private boolean glowing;
	private ElementData elementData;
	private List elementGroups;
	private ContainerLayout mainPanel;
	private Bitmap[] labelBitmaps;
	private Bitmap[] toggleImages;
	private Button2 toggleButton;
	private Button2 detailButton;
	private Bitmap[] cloudBitmaps;
	private Bitmap[] pagerBitmaps;
	private Bitmap[] positionBitmaps;
	private Bitmap[] gateBitmaps;
	private Button2 backButton, actionButton, homeButton;
	/**
	 * Parallax offsets derived from scrollX in updateScrollPosition: index 0 for clouds, 1 for
	 * gates, 2 for the position sign groups.
	 */
	private int[] layerOffsets = new int[3];
	PageSelector pageSelector;
	ContainerLayout listPanel;
	/**
	 * X anchors of the five sign groups drawn in view 0, computed once in initBasePanel.
	 */
	private int[] pageCenters = new int[5];
	/**
	 * 1 from a 0 touch action until the touch ends; only while it is 1 does a move change scrollX
	 * or a release start a fling.
	 */
	private int dragActive = 0;
	/**
	 * Horizontal offset of the view 0 map, kept between minScrollX and 0 by drag and fling; pager
	 * tiles and hero buttons move by it directly.
	 */
	private int scrollX;
	private int dragStartX;
	/**
	 * Left scroll limit set in initBasePanel to minus three design widths, one less than the
	 * number of pager tiles.
	 */
	private int minScrollX;
	/**
	 * 0 idle, 1 coasting after a fling, 2 fling cancelled by a new touch and waiting for its
	 * release.
	 */
	private byte flingState;
	/**
	 * Fling direction from TouchInput; 1 moves scrollX up toward 0, any other value moves it down
	 * toward minScrollX.
	 */
	private int flingAction;
	/**
	 * Pixels taken off flingRemaining each frame, so the coast slows linearly.
	 */
	private byte flingStep;
	/**
	 * Pixels scrollX moves in the current fling frame; the fling ends when this reaches 0.
	 */
	private int flingRemaining;
	/**
	 * 0 or 1; picks the position bitmap range in buildHonorLayer, the action button look for apply
	 * state 2 and which saved scroll setCurrentTab restores.
	 */
	private byte currentTab = 0;
	/**
	 * Scroll offsets remembered per tab by saveTabScroll and put back by setCurrentTab.
	 */
	private int tab0ScrollX;
	private int tab1ScrollX;
	/**
	 * Horizontal scroll of listPanel restored by buildSlots; saved when a card reports action 2
	 * and set to 0 when a hero button is pressed, so a rebuilt list returns to the saved page or
	 * starts at the left.
	 */
	private int savedListScroll;
	/**
	 * Set to 0 before a hero button sends command 26, 13 and to 1 before the countdown sends the
	 * same command, so readers of getPendingKind can tell the two senders apart.
	 */
	private byte pendingKind;
	private Bitmap slotIconA;
	private Bitmap slotIconB;
	private AnimatedSprite arrowSprite;
	private String selectedTitle;
	private int selectedId;
	/**
	 * Base value of the card most recently acted on in onResult, read back through
	 * getLastSlotIndex.
	 */
	private int lastSlotIndex;
	private SlotData slotData;
	/**
	 * While true, onResult refuses card taps whose status is not 2 and draw shows the countdown
	 * box; the countdown clears it on expiry.
	 */
	private boolean inputLocked;
	/**
	 * countdownSeconds is the full length, countdownStartMillis the start time truncated to int,
	 * and remainingSeconds the value draw shows.
	 */
	private short countdownSeconds;
	private int countdownStartMillis;
	private int remainingSeconds;
	/**
	 * 2 while the countdown runs and detach recomputes it, 1 once it is over or was set with a
	 * negative length.
	 */
	private byte countdownState;
	private ContestDialog contestDialog;
	/**
	 * Shown by buildSlots in a two-button dialog when it is neither null nor empty.
	 */
	String pendingMessage;

	public HonorWarPositionScreen(SceneManager manager, byte sceneId)
	{
		super(manager, sceneId);
	}

	/**
	 * Loads the 15 position sign bitmaps for the current tab and, when elementData and basePanel
	 * both exist, rebuilds contentPanel with one button and one label per element. Elements are
	 * walked group by group and given flat indices, and each index k takes its coordinates from
	 * the kth positionData pair. positionData and pagerBitmaps must already be loaded, which
	 * initBasePanel and createView ensure by their order.
	 */
	public void buildHonorLayer()
	{
		// Tab 1 uses the 15 consecutive ids from 941, any other tab those from 330.
		int resBase;
		if (currentTab == 1)
			resBase = 941;
		else
			resBase = 330;
		if (this.positionBitmaps != null)
		{
			for (int i = 0; i < this.positionBitmaps.length; i++)
				this.positionBitmaps[i] = null;

			this.positionBitmaps = null;
		}
		this.positionBitmaps = new Bitmap[15];
		for (int i = 0; i < this.positionBitmaps.length; i++)
			this.positionBitmaps[i] = GameResourceCache.loadUiBitmap(resBase + i);

		// Without element data or a base panel only the bitmaps are reloaded and the hero buttons
		// stay as they are.
		if ((this.elementData != null) && (this.basePanel != null))
		{
			// The old content panel is removed and recycled before the groups are read, so an
			// empty group list leaves no content panel at all.
			if (contentPanel != null)
			{
				basePanel.removeComponent(contentPanel);
				contentPanel.recycle();
				contentPanel = null;
			}
			this.elementGroups = this.elementData.getGroups();
			if ((this.elementGroups == null) || (this.elementGroups.size() == 0))
				return;
			
			contentPanel = new ContainerLayout(0, 0, this.basePanel.getWidth(), this.basePanel.getHeight());
			this.basePanel.addSubLayout(this.contentPanel);
			this.basePanel.setTouchable(false);
			this.basePanel.setVisible(false);
			this.contentPanel.setTouchable(false);
			this.contentPanel.setVisible(false);
			// Sized from positionData rather than from the element count, so the table needs at
			// least two entries per element for the indexing below.
			this.heroButtons = new Button2[this.positionData.length >> 1];
			this.heroLabels = new TextLabel[this.heroButtons.length];
			this.slotCenterX = new int[this.heroButtons.length];
			Bitmap btBase = GameResourceCache.loadUiBitmap(257);
			Bitmap btSelected = GameResourceCache.loadUiBitmap(258);
			Bitmap btEmpty = GameResourceCache.loadUiBitmap(761);
			// heroIndex is the number of elements in all earlier groups, so with groups of sizes 3
			// and 4 the second group's elements land at indices 3 to 6.
			int heroIndex = 0;
			for (int i = 0; i < this.elementGroups.size(); i++)
			{
				if (i > 0)
					heroIndex += ((List) this.elementGroups.get(i - 1)).size();
				
				for (int j = 0; j < ((List) this.elementGroups.get(i)).size(); j++)
				{
					this.heroButtons[(heroIndex + j)] = new Button2();
					this.heroButtons[(heroIndex + j)].setPosition(this.positionData[((heroIndex + j) * 2)] << 2, this.positionData[((heroIndex + j) * 2 + 1)] << 2);
					// Kind 0 shows only the selected image and takes no touches, kind 1 pairs the
					// base image with it, kind 2 pairs the empty image with it; any other kind
					// gets no image here.
					if (((ElementData) ((List) this.elementGroups.get(i)).get(j)).getKind() == 0)
					{
						this.heroButtons[(heroIndex + j)].setImage(btSelected);
						// 排除空位置可触摸事件
						this.heroButtons[(heroIndex + j)].setTouchable(false);
					}
					else if (((ElementData) ((List) this.elementGroups.get(i)).get(j)).getKind() == 1)
					{
						this.heroButtons[(heroIndex + j)].setImages(btBase, btSelected);
						this.heroButtons[(heroIndex + j)].setTouchable(true);
					}
					else if (((ElementData) ((List) this.elementGroups.get(i)).get(j)).getKind() == 2)
					{
						this.heroButtons[(heroIndex + j)].setImages(btEmpty, btSelected);
						this.heroButtons[(heroIndex + j)].setTouchable(true);
					}
					// The element index becomes the button id, which detach passes to
					// setSelectedId when the button is pressed.
					this.heroButtons[(heroIndex + j)].setId(((ElementData) ((List) this.elementGroups.get(i)).get(j)).getIndex());
					// Read right after setPosition, so it holds the unscrolled x that detach adds
					// scrollX to every frame.
					this.slotCenterX[(heroIndex + j)] = this.heroButtons[(heroIndex + j)].getScreenX();
					// Labels at indices 8, 33 and 39 go at button y plus its height minus 10; all
					// others at button y minus half its height. Every label starts 20 pixels right
					// of its button, the same offset detach keeps when scrolling.
					if (((heroIndex + j) == 8) || ((heroIndex + j) == 33) || ((heroIndex + j) == 39))
					{
						this.heroLabels[(heroIndex + j)] = new TextLabel((this.positionData[((heroIndex + j) * 2)] << 2) + 20, (this.positionData[((heroIndex + j) * 2 + 1)] << 2) + this.heroButtons[(heroIndex + j)].getHeight() - 10);
					}
					else
					{
						this.heroLabels[(heroIndex + j)] = new TextLabel((this.positionData[((heroIndex + j) * 2)] << 2) + 20, (this.positionData[((heroIndex + j) * 2 + 1)] << 2) - (this.heroButtons[(heroIndex + j)].getHeight() >> 1));
					}
					this.heroLabels[(heroIndex + j)].setTextAndFont(((ElementData) ((List) this.elementGroups.get(i)).get(j)).getName(), GuideColors.font22);
					this.heroLabels[(heroIndex + j)].setZAnchor(17);
				}
			}
			this.contentPanel.addComponents(this.heroButtons);
			this.contentPanel.addComponents(this.heroLabels);
			// Widened to design width times the pager tile count, and needsUpdate is set so detach
			// starts handling drags.
			this.contentPanel.setWidth(GameActivity.getDesignWidth() * this.pagerBitmaps.length);
			this.needsUpdate = true;
		}
	}

	/**
	 * Clears every remembered scroll offset and returns to tab 0, so the next build starts at the
	 * left of both the map and the list.
	 */
	public void resetScrollState()
	{
		this.savedListScroll = 0;
		this.scrollX = 0;
		this.currentTab = 0;
		this.tab0ScrollX = 0;
		this.tab1ScrollX = 0;
	}

	/**
	 * Rebuilds the card list from slotData: refreshes the action button, lays the cards out two
	 * per column, marks cards with the arrow sprite, restores the list scroll, recreates the page
	 * selector and shows pendingMessage if set. slotData, actionButton, listPanel and arrowSprite
	 * must already exist, as createView for view 1 arranges.
	 */
	public void buildSlots()
	{
		refreshHeaderButtons();
		if (listPanel != null)
			listPanel.releaseChildren();

		// Every card uses this y, five pixels above half the list height.
		int slotBaseY = (listPanel.getHeight() >> 1) - 5;
		this.slotList = slotData.getChildren();
		slotCards = new SlotCard[slotList.size()];
		int slotX = 0;
		for (int i = 0; i < slotCards.length; i++)
		{
			slotCards[i] = new SlotCard(i, (SlotData)slotList.get(i),
					this.slotBackground,
					this.slotFrame,
					this.slotBadge,
					this.slotIconBack,
					this.slotIconA,
					this.slotIconB);
			slotCards[i].setListener(this);
			// Cards fill columns of two: an even index opens a new column whose x is the right
			// edge of the previous card, and the odd card reuses that x with a different anchor,
			// so card 2 starts at card 1's right edge and card 3 shares it.
			int col = i % 2;
			int row = i / 2;
			if (col == 0)
			{
				slotCards[i].setZAnchor(36);
				if (row > 0)
					slotX = slotCards[i - 1].getRight();
			}
			else
			{
				slotCards[i].setZAnchor(20);
			}
			slotCards[i].setPosition(slotX, slotBaseY);
			listPanel.addSubLayout(slotCards[i]);
			// Mark the last reached slot when the next one is still open
			if (i == 0 && slotCards.length > 1)
			{
				// The first pair is checked while card 0 is placed because the i > 1 test below
				// skips index 1; only card 1's data is read, as its card is not built yet.
				byte firstStatus = ((SlotData)slotList.get(0)).getStatus();
				byte secondStatus = ((SlotData)slotList.get(1)).getStatus();
				if ((firstStatus == 1 || firstStatus == 2) && secondStatus == 0)
					slotCards[0].setPainter(arrowSprite);
			}
			// A card with status 1 or 2 followed by one with status 0 gets the arrow painter; with
			// statuses 2, 2, 0, 0 only card 1 is marked, at i = 2.
			if (i > 1)
			{
				byte prevStatus = ((SlotData)slotList.get(i - 1)).getStatus();
				byte currentStatus = ((SlotData)slotList.get(i)).getStatus();
				if ((prevStatus == 1 || prevStatus == 2) && currentStatus == 0)
					slotCards[i - 1].setPainter(arrowSprite);
			}
		}
		// Restores the offset saved by onResult, or 0 after a hero press or resetScrollState.
		listPanel.setScrollX(savedListScroll);
		// Built after the scroll is restored because the selector derives its current page from
		// it.
		createPageSelector();
		NoviceGuide.onGuideEvent();
		// The left button goes to ClosePanelCallback and the right to SecondButtonCallback, each
		// given this screen.
		if (pendingMessage != null && !pendingMessage.equals(""))
		{
			MessageDialog dlg = new MessageDialog();
			dlg.setMessage(pendingMessage);
			dlg.setLeftButton(LanguageStrings.getString((short) 885), new ClosePanelCallback(this));
			dlg.setRightButton(LanguageStrings.getString((short) 936), new SecondButtonCallback(this));
			dlg.show();
		}
	}

	/**
	 * Builds a new page selector centred near the bottom of mainPanel, with page count and current
	 * page taken from the list's content width and scroll, and routes page changes to
	 * PageScrollListener.
	 */
	private void createPageSelector()
	{
		pageSelector = new PageSelector();
		pageSelector.rotateArrowButtons();
		pageSelector.setPosition(mainPanel.getWidth() >> 1, mainPanel.getHeight() - 20);
		pageSelector.setZAnchor(33);
		// Page count is content width over list width rounded up: 2500 over 800 gives 3 with a
		// remainder, so 4 pages.
		int totalPages = listPanel.getContentWidth() / listPanel.getWidth();
		Logger.log(" pageSize = " + totalPages + "layoutClicpListW = " + listPanel.getContentWidth());
		if (listPanel.getContentWidth() % listPanel.getWidth() != 0)
			++totalPages;

		// Any partly scrolled page counts as the next one: with width 800, scroll 0 gives page 1,
		// 800 gives 2 and 100 gives 2; a result of 0 is raised to 1.
		int currentPage = (listPanel.getScrollX() + listPanel.getWidth()) / listPanel.getWidth();
		if (listPanel.getScrollX() % listPanel.getWidth() != 0)
			++currentPage;

		if (currentPage == 0)
			currentPage = 1;

		pageSelector.setPageAndCount(currentPage, totalPages);
		pageSelector.setListener(new PageScrollListener(this));
		if (pageSelector.getParent() == null)
			mainPanel.addSubLayout(pageSelector);

	}

	/**
	 * Opens a popup 20 pixels smaller than the screen each way holding one wrapped label with the
	 * detail text stored under key 10; the table must contain that key, and it is released only
	 * after the text has been passed to the label.
	 */
	private void openPkDescription()
	{
		HashMap infoMap = DataTableLoader.loadMatchDescriptions("data/pkdes.rui");
		MenuPanel menuPop = new MenuPanel(GameActivity.getDesignWidth() - 20, GameActivity.getDesignHeight() - 20);
		menuPop.setText(LanguageStrings.getString((short) 1437));
		menuPop.show();
		int topY = menuPop.getImageHeight();
		ContainerLayout contentLayer = menuPop.getListPanel();
		contentLayer.setVisible(false);
		// The content layer is 370 high and starts 22 pixels below the popup's title image.
		contentLayer.setSize(menuPop.getWidth() - 20, 370);
		contentLayer.setBaseY(topY + 22);
		ContainerLayout descLayout = new ContainerLayout();
		descLayout.setPosition(contentLayer.getWidth() >> 1, contentLayer.getHeight() >> 1);
		descLayout.setVisible(false);
		descLayout.setSize(contentLayer.getWidth() - 10, contentLayer.getHeight() - 10);
		descLayout.setZAnchor(3);
		TextLabel descLabel = new TextLabel(descLayout.getWidth() >> 1, descLayout.getHeight() >> 1, descLayout.getWidth());
		descLabel.setTextAndFont(((CompetitionInfo)infoMap.get(Byte.valueOf((byte) 10))).getDetail(), GuideColors.font25);
		descLabel.setZAnchor(3);
		descLayout.addComponent(descLabel);
		contentLayer.addSubLayout(descLayout);
		DataTableLoader.releaseMatchDescriptions(infoMap);
	}

	/**
	 * Recomputes the current page with the same rounding as createPageSelector; detach calls it
	 * whenever the list moved horizontally.
	 */
	private void updatePageCount()
	{
		int currentPage = (listPanel.getScrollX() + listPanel.getWidth()) / listPanel.getWidth();
		if (listPanel.getScrollX() % listPanel.getWidth() != 0)
			++currentPage;

		if (currentPage == 0)
			currentPage = 1;
		pageSelector.setPage(currentPage);
	}

	/**
	 * Switches tab and restores that tab's saved scroll; a value other than 0 or 1 changes the tab
	 * but leaves scrollX alone. Call saveTabScroll first or the old tab's offset is lost.
	 */
	public void setCurrentTab(byte tab)
	{
		this.currentTab = tab;
		if (tab == 0)
			this.scrollX = this.tab0ScrollX;
		else if (tab == 1)
			this.scrollX = this.tab1ScrollX;
	}

	/**
	 * Stores scrollX under the current tab; detach calls it before each action that may leave the
	 * view or change the tab.
	 */
	private void saveTabScroll()
	{
		if (this.currentTab == 0)
			this.tab0ScrollX = this.scrollX;
		else if (this.currentTab == 1)
			this.tab1ScrollX = this.scrollX;
	}

	/**
	 * Builds view 0 or view 1 and returns its root panel, or null for any other index.
	 */
	@Override
	protected ContainerLayout createView(byte viewIndex)
	{
		ContainerLayout root = null;
		switch (viewIndex)
		{
			case 0:
				// Loaded before initBasePanel because buildHonorLayer, called at its end, reads
				// the coordinate table.
				this.positionData = DataTableLoader.loadHonorBattleData("data/honorwarsposition.rui");
				this.initBasePanel();
				NoviceGuide.onGuideEvent();
				root = this.basePanel;
				break;
			case 1:
				// Runs first because its refreshHeaderButtons call needs actionButton, and it
				// requires slotData to be set already.
				this.buildMainPanel();
				this.slotBackground = GameResourceCache.loadUiBitmap(53);
				this.slotFrame = GameResourceCache.loadUiBitmap(249);
				this.slotBadge = GameResourceCache.loadUiBitmap(129);
				this.slotIconBack = GameResourceCache.loadUiBitmap(217);
				this.mapBackground = GameResourceCache.loadUiBitmap(219);
				// The two icons are scaled once here, to 95 by 90 and 15 by 15, and shared by
				// every card.
				this.slotIconA = GameUtils.scaleBitmapTo(GameResourceCache.loadUiBitmap(199), 95, 90);
				this.slotIconB = GameUtils.scaleBitmapTo(GameResourceCache.loadUiBitmap(197), 15, 15);
				// The list is centred horizontally, 13 pixels above the vertical centre, and 135
				// pixels shorter than the main panel.
				listPanel = new ContainerLayout(mainPanel.getWidth() >> 1, (mainPanel.getHeight() >> 1) - 13, mainPanel.getWidth(), mainPanel.getHeight() - 135);
				listPanel.setZAnchor(3);
				mainPanel.addSubLayout(listPanel);
				// Must exist before buildSlots, which hands it to cards as their painter.
				arrowSprite = new AnimatedSprite(GameResourceCache.loadAnAnimation("42"));
				arrowSprite.setRepeats(-1);
				arrowSprite.setActionIndex(4);
				arrowSprite.restart();
				this.buildSlots();
				root = this.mainPanel;
		}
		return root;
	}

	@Override
	protected void refresh()
	{
	}

	/**
	 * Shows the error code between two strings, returns the action button to its apply state 2
	 * look, then sets apply state 2 so the next press sends command 26, 7.
	 */
	public void showActionFailure(int errorCode)
	{
		String errorMessage = LanguageStrings.getString((short) 1481) + errorCode + LanguageStrings.getString((short) 1482);
		MessageDialog.showMessage(errorMessage);
		if (this.currentTab == 1)
		{
			this.actionButton.setActive(false);
		}
		else
		{
			this.actionButton.setHighlighted(false);
			this.actionButton.setText(LanguageStrings.getString((short) 365));
		}
		this.slotData.setApplyState((byte) 2);
	}

	/**
	 * true replays animation action 0 once from its start; false stops it, and draw and detach
	 * skip it while glowing is false.
	 */
	private void setGlowing(boolean glowing)
	{
		this.glowing = glowing;
		if (glowing)
		{
			this.glowAnim.setActionIndex(0);
			this.glowAnim.setRepeats(1);
			this.glowAnim.restart();
		}
		else
		{
			this.glowAnim.stop();
		}
	}

	/**
	 * Handles actions reported by SlotCards and ignores other sources. Action 1 sends either a
	 * formation request or a scene request, depending on buildComponentList; action 2 sends one
	 * command for card status 1 or 2 and remembers the list scroll.
	 */
	@Override
	public void onResult(ListenableWidget source, UiElement nextMethod, int actionCode)
	{
		if (source instanceof SlotCard)
		{
			switch (actionCode)
			{
				case 1:
				{
					// Taps while the novice guide is active do nothing.
					if (NoviceGuide.getInstance().isActive())
						return;
					
					SlotCard card = (SlotCard)source;
					ProtocolCodec protocol = (ProtocolCodec)PacketDispatcher.getInstance().getModule((byte) 26);
					this.selectedTitle = card.findTouchedComponent();
					if (card.buildComponentList())
					{
						protocol.setFormationId(card.markParentDirty());
						// Kind is the card's 1-based position in slotCards; a card not found there
						// gives 0 because indexOf returns -1.
						protocol.setKind((byte) (java.util.Arrays.asList(this.slotCards).indexOf(card) + 1));
						GameSocket.getInstance().sendCommand((byte) 26, (byte) 25);
					}
					else
					{
						// The card's values are set on the protocol module before the send, and
						// its base value is kept for getLastSlotIndex.
						int sceneId = card.getMaxValue();
						byte formationId = card.markParentDirty();
						String param = card.getDetail();
						protocol.setStateCode(sceneId);
						protocol.setFormationId(formationId);
						protocol.setSceneId(param);
						this.lastSlotIndex = card.getBaseValue();
						GameSocket.getInstance().sendCommandWithParam((byte) 26, (byte) 26, (byte) 0);
					}
					break;
				}
				case 2:
				{
					SlotCard card = (SlotCard)source;
					byte state = card.getStatus();
					// While input is locked only status 2 cards pass; others get a toast and
					// return before the list scroll is saved.
					if ((this.inputLocked) && (state != 2))
					{
						GameUtils.showToast(LanguageStrings.getString((short) 1485));
						return;
					}
					Logger.log("state = " + state);
					// Statuses 1 and 2 send the same command; any other status sends nothing but
					// still saves the scroll.
					if (state == 1)
					{
						this.lastSlotIndex = card.getBaseValue();
						GameSocket.getInstance().sendCommandWithParam((byte) 26, (byte) 22, (byte) 0);
					}
					else if (state == 2)
					{
						this.lastSlotIndex = card.getBaseValue();
						GameSocket.getInstance().sendCommandWithParam((byte) 26, (byte) 22, (byte) 0);
					}
					// Saved so buildSlots puts the list back on the same page after a rebuild.
					if (listPanel != null)
						this.savedListScroll = listPanel.getScrollX();
				}
			}
		}
	}

	/**
	 * View 0 draws back to front: clouds, gates, position signs, pager tiles, glow and then
	 * basePanel, so the buttons sit on top. View 1 draws the background, mainPanel, the titled
	 * frame, the toggle image and the countdown.
	 */
	@Override
	protected void draw(Canvas canvas, Paint paint)
	{
		switch (state)
		{
			case 0:
				int signY;
				int i;
				// Parallax layers scroll at different speeds
				for (i = 0; i < cloudBitmaps.length; ++i)
					GameUtils.drawBitmapAnchored(canvas, paint, cloudBitmaps[i], layerOffsets[0] + cloudBitmaps[i].getWidth() * i, 0, 20);
				
				int bWid;
				Bitmap gImg;
				// Gate tiles sit side by side like the clouds but follow the half-speed offset.
				for (i = 0; i < gateBitmaps.length; ++i)
				{
					gImg = gateBitmaps[i];
					bWid = gateBitmaps[i].getWidth();
					GameUtils.drawBitmapAnchored(canvas, paint, gImg, layerOffsets[1] + bWid * i, 0, 20);
				}
				// Each sign group places three consecutive position bitmaps around its page centre
				// plus the sign offset, 70 pixels left and 50 above mid-height; the last group is
				// instead shifted 100 right and sits 20 above mid-height.
				int signX = this.pageCenters[0] + this.layerOffsets[2];
				signY = GameActivity.getDesignHeight() / 2;
				signX -= 70;
				signY -= 50;
				GameUtils.drawBitmapAnchored(canvas, paint, this.positionBitmaps[0], signX - 150, signY, 3);
				GameUtils.drawBitmapAnchored(canvas, paint, this.positionBitmaps[2], signX + 150, signY, 3);
				GameUtils.drawBitmapAnchored(canvas, paint, this.positionBitmaps[1], signX - 50, signY, 3);

				signX = this.pageCenters[1] + this.layerOffsets[2];
				GameUtils.drawBitmapAnchored(canvas, paint, this.positionBitmaps[3], signX - 200, signY, 3);
				GameUtils.drawBitmapAnchored(canvas, paint, this.positionBitmaps[5], signX + 100, signY, 3);
				GameUtils.drawBitmapAnchored(canvas, paint, this.positionBitmaps[4], signX - 50, signY, 3);

				signX = this.pageCenters[2] + this.layerOffsets[2];
				GameUtils.drawBitmapAnchored(canvas, paint, this.positionBitmaps[6], signX - 150, signY, 3);
				GameUtils.drawBitmapAnchored(canvas, paint, this.positionBitmaps[8], signX + 150, signY, 3);
				GameUtils.drawBitmapAnchored(canvas, paint, this.positionBitmaps[7], signX, signY, 3);

				signX = this.pageCenters[3] + this.layerOffsets[2];
				GameUtils.drawBitmapAnchored(canvas, paint, this.positionBitmaps[9], signX - 150, signY, 3);
				GameUtils.drawBitmapAnchored(canvas, paint, this.positionBitmaps[11], signX + 200, signY, 3);
				GameUtils.drawBitmapAnchored(canvas, paint, this.positionBitmaps[10], signX + 50, signY, 3);

				signX = this.pageCenters[4] + this.layerOffsets[2] + 100;
				signY = GameActivity.getDesignHeight() / 2 - 20;
				GameUtils.drawBitmapAnchored(canvas, paint, this.positionBitmaps[12], signX - 150, signY, 3);
				GameUtils.drawBitmapAnchored(canvas, paint, this.positionBitmaps[14], signX + 200, signY, 3);
				GameUtils.drawBitmapAnchored(canvas, paint, this.positionBitmaps[13], signX, signY, 3);

				// Pager tiles move by the full scrollX, the same amount detach adds to the hero
				// buttons, so the buttons stay fixed on this layer.
				signX = this.scrollX;
				signY = 0;
				int startX = signX;
				for (i = 0; i < this.pagerBitmaps.length; ++i)
					GameUtils.drawBitmapAnchored(canvas, paint, this.pagerBitmaps[i], startX + this.pagerBitmaps[i].getWidth() * i, signY, 20);

				// Centred on the screen and drawn only while setGlowing(true) is in effect.
				if (this.glowing && this.glowAnim != null)
				{
					this.glowAnim.setPosition(GameActivity.getDesignWidth() >> 1, GameActivity.getDesignHeight() >> 1);
					this.glowAnim.draw(canvas, paint);
				}
				this.basePanel.drawWithPaint(canvas, paint);
				break;

			case 1:
				// The background is drawn from the left edge and again through drawTransformedAt
				// anchored at the design width.
				GameUtils.drawBitmapAnchored(canvas, paint, this.mapBackground, 0, 0, 20);
				GameUtils.drawTransformedAt(canvas, paint, this.mapBackground, 0, 0, this.mapBackground.getWidth(), this.mapBackground.getHeight(), 2, GameActivity.getDesignWidth(), 0, 24);
				this.mainPanel.drawWithPaint(canvas, paint);
				ProgressDrawer.drawStyle14Text(canvas, paint, this.labelBitmaps, LanguageStrings.getString((short) 1483), 0, 0, this.mainPanel.getWidth(), this.mainPanel.getHeight());
				// Drawn over mainPanel at the button's screen position, using the second image
				// while the button is entered.
				if (this.toggleButton.isEntered())
					GameUtils.drawBitmapAnchored(canvas, paint, this.toggleImages[1], this.toggleButton.getScreenX(), this.toggleButton.getScreenY(), 20);
				else
					GameUtils.drawBitmapAnchored(canvas, paint, this.toggleImages[0], this.toggleButton.getScreenX(), this.toggleButton.getScreenY(), 20);

				if (this.inputLocked)
				{
					TextFont f = GuideColors.font16;
					String timeText = LanguageStrings.getString((short) 1484) + GameUtils.formatHms(this.remainingSeconds);
					int cx = GameActivity.getDesignWidth() >> 1;
					int cy = 38;
					int padX = 5;
					int padY = 5;
					// The box is centred at mid-screen x and y 38, padded 5 on every side: text
					// 120 wide gives a 130 wide box.
					int tw = f.stringWidth(timeText) + padX * 2;
					int th = f.getLineHeight() + padY * 2;
					ProgressDrawer.drawAligned(canvas, paint, cx, cy, tw, th, 2130706432, -4011831, 5, 5, 2, 3);
					GameUtils.drawText(canvas, f, timeText, -2059768, cx, cy, 3);
				}
		}
	}

	/**
	 * Frees everything either view may have built, covering both branches of releaseView plus
	 * extras such as bitmap 219 and contestDialog; cache entries are released by the same ids used
	 * to load them.
	 */
	@Override
	protected void reset()
	{
		super.reset();
		if (this.basePanel != null)
		{
			this.basePanel.recycle();
			this.basePanel = null;
		}
		if (this.heroButtons != null)
		{
			for (int i = 0; i < this.heroButtons.length; i++)
				this.heroButtons[i] = null;

			this.heroButtons = null;
		}
		if (this.heroLabels != null)
		{
			for (int i = 0; i < this.heroLabels.length; i++)
				this.heroLabels[i] = null;

			this.heroLabels = null;
		}
		this.teamButton = null;
		this.switchSprite = null;
		GameResourceCache.releaseAnAnimations("138");
		this.championButton = null;
		this.contentPanel = null;
		if (this.glowAnim != null)
		{
			this.glowAnim.release();
			this.glowAnim = null;
		}
		GameResourceCache.releaseAnAnimations("139");
		if (this.cloudBitmaps != null)
		{
			for (int i = 0; i < this.cloudBitmaps.length; ++i)
			{
				GameResourceCache.releaseUiBitmaps(322 + i);
				this.cloudBitmaps[i] = null;
			}
			this.cloudBitmaps = null;
		}
		if (this.pagerBitmaps != null)
		{
			for (int i = 0; i < this.pagerBitmaps.length; ++i)
				this.pagerBitmaps[i] = null;

			this.pagerBitmaps = null;
		}
		GameResourceCache.releaseUiBitmaps(345);
		GameResourceCache.releaseUiBitmaps(346);
		GameResourceCache.releaseUiBitmaps(347);
		GameResourceCache.releaseUiBitmaps(396);
		if (this.positionBitmaps != null)
		{
			for (int i = 0; i < this.positionBitmaps.length; ++i)
			{
				// Both id ranges are released for each index because the tab decided which range
				// buildHonorLayer loaded.
				GameResourceCache.releaseUiBitmaps(330 + i);
				GameResourceCache.releaseUiBitmaps(941 + i);
				this.positionBitmaps[i] = null;
			}
			this.positionBitmaps = null;
		}
		if (this.gateBitmaps != null)
		{
			for (int i = 0; i < this.gateBitmaps.length; ++i)
			{
				GameResourceCache.releaseUiBitmaps(325 + i);
				this.gateBitmaps[i] = null;
			}
			this.gateBitmaps = null;
		}
		this.elementData = null;
		if (this.mainPanel != null)
		{
			this.mainPanel.recycle();
			this.mainPanel = null;
		}
		if (this.labelBitmaps != null)
		{
			for (int i = 0; i < this.labelBitmaps.length; ++i)
				this.labelBitmaps[i] = null;

			this.labelBitmaps = null;
		}
		if (this.toggleImages != null)
		{
			for (int i = 0; i < this.toggleImages.length; i++)
				this.toggleImages[i] = null;

			this.toggleImages = null;
		}
		this.toggleButton = null;
		this.detailButton = null;
		this.listPanel = null;
		this.pageSelector = null;
		this.backButton = null;
		this.actionButton = null;
		this.homeButton = null;
		this.slotBackground = null;
		this.slotFrame = null;
		this.slotBadge = null;
		this.slotIconBack = null;
		this.mapBackground = null;
		this.slotData = null;
		// Each element is released before its group is cleared, and the outer list is cleared
		// last.
		if (this.elementGroups != null)
		{
			for (int i = 0; i < this.elementGroups.size(); ++i)
			{
				for (int j = 0; j < ((List)this.elementGroups.get(i)).size(); ++j)
					((ElementData)((List)this.elementGroups.get(i)).get(j)).release();

				((List)this.elementGroups.get(i)).clear();
			}
			this.elementGroups.clear();
			this.elementGroups = null;
		}
		if (this.slotList != null)
		{
			for (int i = 0; i < this.slotList.size(); ++i)
				((SlotData)this.slotList.get(i)).release();

			this.slotList.clear();
			this.slotList = null;
		}
		this.slotIconA = null;
		this.slotIconB = null;
		if (this.slotCards != null)
		{
			for (int i = 0; i < this.slotCards.length; i++)
				this.slotCards[i] = null;

			this.slotCards = null;
		}
		if (this.arrowSprite != null)
		{
			this.arrowSprite.release();
			this.arrowSprite = null;
		}
		this.selectedTitle = null;
		this.contestDialog = null;
		GameResourceCache.releaseAnAnimations("42");
		GameResourceCache.releaseUiBitmaps(219);
		this.pendingMessage = null;
	}

	/**
	 * Frees one view's panels, bitmaps and data; the ids passed to the cache match those loaded in
	 * initBasePanel, buildHonorLayer and createView.
	 */
	@Override
	protected void releaseView(byte viewIndex)
	{
		switch (viewIndex)
		{
			case 0:
				if (this.basePanel != null)
				{
					this.basePanel.recycle();
					this.basePanel = null;
				}
				if (this.heroButtons != null)
				{
					for (int i = 0; i < this.heroButtons.length; i++)
						this.heroButtons[i] = null;

					this.heroButtons = null;
				}
				if (this.heroLabels != null)
				{
					for (int i = 0; i < this.heroLabels.length; i++)
						this.heroLabels[i] = null;

					this.heroLabels = null;
				}
				this.teamButton = null;
				this.switchSprite = null;
				GameResourceCache.releaseAnAnimations("138");
				this.championButton = null;
				this.contentPanel = null;
				if (this.glowAnim != null)
				{
					this.glowAnim.release();
					this.glowAnim = null;
				}
				GameResourceCache.releaseAnAnimations("139");
				if (this.cloudBitmaps != null)
				{
					for (int i = 0; i < this.cloudBitmaps.length; ++i)
					{
						GameResourceCache.releaseUiBitmaps(322 + i);
						this.cloudBitmaps[i] = null;
					}
					this.cloudBitmaps = null;
				}
				if (this.pagerBitmaps != null)
				{
					for (int i = 0; i < this.pagerBitmaps.length; ++i)
						this.pagerBitmaps[i] = null;
	
					this.pagerBitmaps = null;
				}
				GameResourceCache.releaseUiBitmaps(345);
				GameResourceCache.releaseUiBitmaps(346);
				GameResourceCache.releaseUiBitmaps(347);
				GameResourceCache.releaseUiBitmaps(396);
				if (this.positionBitmaps != null)
				{
					for (int i = 0; i < this.positionBitmaps.length; ++i)
					{
						GameResourceCache.releaseUiBitmaps(330 + i);
						GameResourceCache.releaseUiBitmaps(941 + i);
						this.positionBitmaps[i] = null;
					}
					this.positionBitmaps = null;
				}
				if (this.gateBitmaps != null)
				{
					for (int i = 0; i < this.gateBitmaps.length; ++i)
					{
						GameResourceCache.releaseUiBitmaps(325 + i);
						this.gateBitmaps[i] = null;
					}
					this.gateBitmaps = null;
				}
				this.elementData = null;
				if (this.elementGroups != null)
				{
					for (int i = 0; i < this.elementGroups.size(); ++i)
					{
						for (int j = 0; j < ((List)this.elementGroups.get(i)).size(); ++j)
							((ElementData)((List)this.elementGroups.get(i)).get(j)).release();
	
						((List)this.elementGroups.get(i)).clear();
					}
					this.elementGroups.clear();
					this.elementGroups = null;
				}
				break;
				
			// Drops the slot bitmaps and cards and releases each slot data element, but leaves
			// savedListScroll for the next build.
			case 1:
				if (this.mainPanel != null)
				{
					this.mainPanel.destroy();
					this.mainPanel = null;
				}
				if (this.labelBitmaps != null)
				{
					for (int i = 0; i < this.labelBitmaps.length; ++i)
						this.labelBitmaps[i] = null;
	
					this.labelBitmaps = null;
				}
				if (this.toggleImages != null)
				{
					for (int i = 0; i < this.toggleImages.length; i++)
						this.toggleImages[i] = null;
	
					this.toggleImages = null;
				}
				this.toggleButton = null;
				this.backButton = null;
				this.listPanel = null;
				this.pageSelector = null;
				this.detailButton = null;
				this.actionButton = null;
				this.homeButton = null;
				this.slotBackground = null;
				this.slotFrame = null;
				this.slotBadge = null;
				this.slotIconBack = null;
				this.mapBackground = null;
				this.slotData = null;
				if (this.slotList != null)
				{
					for (int i = 0; i < this.slotList.size(); ++i)
						((SlotData)this.slotList.get(i)).release();
	
					this.slotList.clear();
					this.slotList = null;
				}
				this.slotIconA = null;
				this.slotIconB = null;
				if (this.slotCards != null)
				{
					for (int i = 0; i < this.slotCards.length; i++)
						this.slotCards[i] = null;
	
					this.slotCards = null;
				}
				if (this.arrowSprite != null)
				{
					this.arrowSprite.release();
					this.arrowSprite = null;
				}
				this.selectedTitle = null;
				GameResourceCache.releaseAnAnimations("42");
				this.pendingMessage = null;
		}
	}

	public byte getCurrentTab()
	{
		return this.currentTab;
	}

	/**
	 * After showing or hiding, the screen becomes selected when the game view reports any visible
	 * sprite, which through setSelected stops map scrolling and disables the list.
	 */
	@Override
	public void setVisible(boolean visible)
	{
		super.setVisible(visible);
		if (GameActivity.getInstance().getGameView().countVisibleSprites() != 0)
			this.setSelected(true);
	}

	public int getSelectedId()
	{
		return this.selectedId;
	}

	/**
	 * Must be set before createView builds view 1, since buildMainPanel and buildSlots read it.
	 */
	public void setSlotData(SlotData slotData)
	{
		this.slotData = slotData;
	}

	/**
	 * buildHonorLayer takes its element groups from this object.
	 */
	public void setElementData(ElementData elementData)
	{
		this.elementData = elementData;
	}

	public void setSelectedId(int id)
	{
		this.selectedId = id;
	}

	public int getLastSlotIndex()
	{
		return this.lastSlotIndex;
	}

	public void setInputLocked(boolean locked)
	{
		this.inputLocked = locked;
	}

	public void setPendingMessage(String msg)
	{
		this.pendingMessage = msg;
	}

	public byte getPendingKind()
	{
		return this.pendingKind;
	}

	public void setPendingKind(byte kind)
	{
		this.pendingKind = kind;
	}

	/**
	 * One-button dialog whose close listener gets this screen and the action byte.
	 */
	public void showCloseDialog(String message, byte action)
	{
		MessageDialog alt = new MessageDialog();
		alt.setMessage(message);
		alt.setLeftButton(LanguageStrings.getString((short) 63), new CloseListener3(this, action));
		alt.show();
	}

	public String getSelectedTitle()
	{
		return this.selectedTitle;
	}

	// A zero duration falls back to 5 seconds
	public void setCountdown(short seconds)
	{
		if (seconds == 0)
			seconds = 5;
		this.countdownSeconds = seconds;
		// A positive length starts the countdown now; a negative one marks it finished without
		// touching remainingSeconds. For 30 seconds, detach shows 18 once 12.7 seconds have
		// passed.
		if (seconds > 0)
		{
			this.remainingSeconds = seconds;
			this.countdownState = 2;
			this.countdownStartMillis = (int) System.currentTimeMillis();
		}
		else
		{
			this.countdownState = 1;
		}
	}

	/**
	 * Per-frame update for the current view: advances panels and animations, turns button presses
	 * into socket commands or scene switches, runs map scrolling and keeps the view 1 countdown.
	 */
	@Override
	protected void detach()
	{
		int nowMs;
		int elapsed;

		switch (this.state)
		{
			case 0:
				this.basePanel.update();
				if (this.glowing && this.glowAnim != null)
				{
					this.glowAnim.update();
					if (this.glowAnim.isFinished())
					{
						this.setGlowing(false);
						this.saveTabScroll();
						// The tab flips only once the glow has finished: the current scroll is
						// saved, the other tab's scroll restored, then command 26, 12 with
						// parameter 3 is sent.
						this.setCurrentTab(this.currentTab == 0 ? (byte) 1 : (byte) 0);
						GameSocket.getInstance().sendCommandWithParam((byte) 26, (byte) 12, (byte) 3);
					}
				}
				// Team, switch and champion presses are exclusive within a frame; hero buttons are
				// checked regardless.
				if ((this.teamButton != null) && (this.teamButton.isPressed()))
				{
					this.saveTabScroll();
					ProtocolCodec sm = (ProtocolCodec)PacketDispatcher.getInstance().getModule((byte) 26);
					// A request code of 0 sends command 52, 1; anything else switches scene
					// directly.
					if (sm.getRequestCode() == 0)
						GameSocket.getInstance().sendCommand((byte) 52, (byte) 1);
					else
						SceneManager.getInstance().switchScene((byte) 2, (byte) 1);
				}
				else if ((this.switchSprite != null) && (this.switchSprite.isPressed()))
				{
					this.setGlowing(true);
				}
				else if ((this.championButton != null) && (this.championButton.isPressed()))
				{
					this.saveTabScroll();
					GameSocket.getInstance().sendCommandWithParam((byte) 26, (byte) 14, (byte) 1);
				}
				// A pressed hero button stores its id, sets pendingKind 0 and clears the saved
				// list scroll so the list built afterwards opens at its first page.
				if (this.heroButtons != null)
				{
					for (int i = 0; i < this.heroButtons.length; i++)
					{
						if ((this.heroButtons[i] != null) && (this.heroButtons[i].isPressed()))
						{
							this.saveTabScroll();
							this.setSelectedId(this.heroButtons[i].getId());
							this.setPendingKind((byte) 0);
							GameSocket.getInstance().sendCommand((byte) 26, (byte) 13);
							this.savedListScroll = 0;
						}
					}
				}
				// Scrolling runs before the buttons are repositioned so they follow this frame's
				// scrollX.
				if (this.needsUpdate)
					this.updateScrollPosition();
				
				if ((this.heroButtons != null) && (this.slotCenterX != null) && (this.heroLabels != null))
				{
					for (int i = 0; i < this.heroButtons.length; i++)
					{
						if ((this.heroButtons[i] != null) && (this.heroLabels[i] != null))
						{
							// Button x is its unscrolled x plus scrollX and the label keeps its 20
							// pixel offset: 400 with scrollX -300 puts the button at 100 and the
							// label at 120.
							this.heroButtons[i].setBaseX(this.slotCenterX[i] + this.scrollX);
							this.heroLabels[i].setBaseX(this.slotCenterX[i] + this.scrollX + 20);
						}
					}
				}
				break;
			case 1:
				this.mainPanel.update();
				if ((this.toggleButton != null) && (this.toggleButton.isPressed()))
					GameSocket.getInstance().sendCommandWithParam((byte) 26, (byte) 12, (byte) 2);
				if ((this.detailButton != null) && (this.detailButton.isPressed()))
					this.openPkDescription();

				// The page indicator is only recomputed on frames where the list moved
				// horizontally.
				if ((this.listPanel != null) && (this.listPanel.isMovedX()))
					this.updatePageCount();

				// Back, action and home are exclusive, and the countdown only advances on frames
				// where none of them is pressed.
				if ((this.backButton != null) && (this.backButton.isPressed()))
					GameSocket.getInstance().sendCommandWithParams((byte) 9, (byte) 48, (byte) 55, (byte) -1);
				else if ((this.actionButton != null) && (this.actionButton.isPressed()))
				{
					// Apply state 0 shows a message, 1 sends command 26, 21 and 2 sends 26, 7 with
					// parameter 0; other states do nothing.
					if (this.slotData.getApplyState() == 0)
						MessageDialog.showMessage(LanguageStrings.getString((short) 1480));
					else if (this.slotData.getApplyState() == 1)
						GameSocket.getInstance().sendCommand((byte) 26, (byte) 21);
					else if (this.slotData.getApplyState() == 2)
						GameSocket.getInstance().sendCommandWithParam((byte) 26, (byte) 7, (byte) 0);
				}
				else if ((this.homeButton != null) && (this.homeButton.isPressed()))
				{
					SceneManager.getInstance().switchScene((byte) 2, (byte) 1);
				}
				else if (this.countdownState == 2)
				{
					nowMs = (int) System.currentTimeMillis();
					// Both timestamps are truncated to int the same way, so their difference still
					// equals the real elapsed milliseconds while it fits in an int; only whole
					// seconds count, so 12.7 seconds is 12.
					elapsed = (nowMs - this.countdownStartMillis) / 1000;
					this.remainingSeconds = (this.countdownSeconds - elapsed);
					// On expiry the count is held at 0, the lock lifted and command 26, 13 sent
					// with pendingKind 1.
					if (this.remainingSeconds <= 0)
					{
						this.remainingSeconds = 0;
						this.countdownState = 1;
						this.setInputLocked(false);
						this.setPendingKind((byte) 1);
						GameSocket.getInstance().sendCommand((byte) 26, (byte) 13);
					}
				}
		}
	}

	/**
	 * Sets the switch sprite's active and touchable flags and replays its one-shot action, 2 on
	 * tab 1 and 3 otherwise, then sets the champion button active from byUser and touchable from
	 * visible; a missing sprite or button is skipped.
	 */
	public void setButtonStates(boolean switchActive, boolean switchTouchable, boolean unusedFlag, boolean byUser, boolean visible, boolean unusedFlag2)
	{
		if (switchSprite != null)
		{
			switchSprite.setActive(switchActive);
			switchSprite.setTouchable(switchTouchable);
			if (currentTab == 1)
			{
				switchSprite.setActionIndex(2);
				switchSprite.getSprite().setRepeats(1);
				switchSprite.getSprite().restart();
			}
			else
			{
				switchSprite.setActionIndex(3);
				switchSprite.getSprite().setRepeats(1);
				switchSprite.getSprite().restart();
			}
		}
		if (championButton != null)
		{
			championButton.setActive(byUser);
			championButton.setTouchable(visible);
		}
	}

	/**
	 * Selecting stops map scrolling and disables the list and its edit texts; deselecting turns
	 * both back on. Without a list only the scrolling flag changes.
	 */
	@Override
	public void setSelected(boolean selected)
	{
		super.setSelected(selected);
		this.setNeedsUpdate(!selected);
		if (listPanel == null)
			return;

		listPanel.setDisabledRecursive(selected);
		if (selected)
			listPanel.setEditTextsEnabled(false);
		else
			listPanel.setEditTextsEnabled(true);

	}

	public void setNeedsUpdate(boolean enabled)
	{
		this.needsUpdate = enabled;
	}

	// Starts inertial scrolling from the velocity of the last swipe
	private void startFling()
	{
		// Acts only when TouchInput reports a fling. The start speed is the fling dx times 100
		// over the maximum velocity, so dx 300 with a maximum of 1500 starts at 20 pixels per
		// frame, then 17, 14 and on down to 2: 77 pixels in all.
		if (TouchInput.isFlingDetected())
		{
			this.flingAction = TouchInput.getFlingDirectionX();
			this.flingRemaining = Math.abs((int) ((float) (TouchInput.getFlingDX() * 100) / TouchInput.maxFlingVelocity));
			this.flingState = 1;
			this.flingStep = 3;
		}
	}

	/**
	 * Turns the current touch action into scrollX changes and then derives the three parallax
	 * offsets; detach calls it each frame while needsUpdate is set.
	 */
	private void updateScrollPosition()
	{
		switch (TouchInput.getCurrentAction())
		{
			// Action 0 starts a drag from the current offset.
			case 0:
				this.dragActive = 1;
				this.dragStartX = this.scrollX;
				break;
			
			// Actions 1 and 6 end the drag, starting a fling only if a drag was active.
			case 1:
			case 6:
				if (this.dragActive == 1)
					this.startFling();
				this.dragActive = 0;
				break;
				
			case 2:
				if (this.dragActive == 1)
				{
					// The new offset is the drag start plus the total drag dx, clamped between
					// minScrollX and 0: with design width 800, start -500 and dx -2100 give -2600,
					// held at -2400.
					this.scrollX = this.dragStartX + TouchInput.getDragDX();
					if (this.scrollX > 0)
						this.scrollX = 0;
	
					if (this.scrollX < this.minScrollX)
						this.scrollX = this.minScrollX;
				}
				break;
				
			// A 5 action with a pointer distance above 10 ends the drag without starting a fling.
			case 5:
				if (TouchInput.getPointerDistance() > 10.0f)
					this.dragActive = 0;
		}
		switch (this.flingState)
		{
			case 1:
				// A touch during the coast cancels the fling, which then waits in state 2 for the
				// release.
				if (TouchInput.isTouching())
				{
					this.flingState = 2;
					this.flingAction = -1;
					this.flingRemaining = 0;
					this.flingStep = 0;
					return;
				}
				// Each frame moves by flingRemaining, toward 0 for direction 1 and toward
				// minScrollX otherwise, stopping at the limit instead of passing it.
				if (this.flingAction == 1)
				{
					if (this.scrollX < 0 - this.flingRemaining)
						this.scrollX += this.flingRemaining;
					else
						this.scrollX = 0;
				}
				else if (this.scrollX > this.minScrollX + this.flingRemaining)
					this.scrollX -= this.flingRemaining;
				else
					this.scrollX = this.minScrollX;
				
				this.flingRemaining -= this.flingStep;
				if (this.flingRemaining < 0)
					this.flingRemaining = 0;
	
				if (this.flingRemaining == 0)
					this.flingState = 0;
				break;
				
			case 2:
				if (TouchInput.isReleased())
					this.flingState = 0;
		}
		// Signs move at two thirds, gates at half and clouds at a quarter of scrollX: -600 gives
		// -400, -300 and -150.
		this.layerOffsets[2] = (int) (this.scrollX / 1.5);
		this.layerOffsets[1] = this.scrollX >> 1;
		this.layerOffsets[0] = this.layerOffsets[1] >> 1;
	}

	/**
	 * Builds view 0: loads cloud, pager and gate bitmaps, computes the sign centres and scroll
	 * limit, adds the team, switch and champion controls, prepares the glow and finally calls
	 * buildHonorLayer, which needs basePanel and pagerBitmaps to exist.
	 */
	private void initBasePanel()
	{
		this.basePanel = new ContainerLayout(0, 0, GameActivity.getDesignWidth(), GameActivity.getDesignHeight());
		// Cloud ids 322 to 324 and gate ids 325 to 329 match the ranges released in releaseView
		// and reset.
		this.cloudBitmaps = new Bitmap[3];
		for (int i = 0; i < this.cloudBitmaps.length; i++)
			this.cloudBitmaps[i] = GameResourceCache.loadUiBitmap(i + 322);
		
		this.pagerBitmaps = new Bitmap[4];
		this.pagerBitmaps[0] = GameResourceCache.loadUiBitmap(345);
		this.pagerBitmaps[1] = GameResourceCache.loadUiBitmap(346);
		this.pagerBitmaps[2] = GameResourceCache.loadUiBitmap(347);
		this.pagerBitmaps[3] = GameResourceCache.loadUiBitmap(396);
		this.gateBitmaps = new Bitmap[5];
		for (int i = 0; i < this.gateBitmaps.length; i++)
			this.gateBitmaps[i] = GameResourceCache.loadUiBitmap(i + 325);
		
		// Centre k is (k + 1) times a sixth of (first pager width times 4 over 1.5 plus half the
		// design width), less 100. With both widths 800: 3200 / 1.5 is 2133, plus 400 is 2533,
		// over 6 is 422, giving 322, 744, 1166, 1588 and 2010.
		for (int i = 1; i < 6; ++i)
		{
			int trackW = (int) (this.pagerBitmaps[0].getWidth() * 4 / 1.5);
			int trackStart = (trackW + GameActivity.getDesignWidth() / 2) / 6;
			this.pageCenters[i - 1] = trackStart * i;
			this.pageCenters[i - 1] -= 100;
		}
		this.minScrollX = -GameActivity.getDesignWidth() * (this.pagerBitmaps.length - 1);
		this.teamButton = new Button2(GameActivity.getDesignWidth() - 5, 5);
		this.teamButton.setZAnchor(24);
		this.teamButton.setImages(GameResourceCache.loadUiBitmap(77), GameResourceCache.loadUiBitmap(78));
		this.basePanel.addComponent(this.teamButton);
		this.switchSprite = new UiSprite(GameResourceCache.loadAnAnimation("138"), 100, 100);
		this.switchSprite.setActionIndex(2);
		this.switchSprite.getSprite().setRepeats(1);
		this.switchSprite.getSprite().restart();
		this.basePanel.addComponent(this.switchSprite);
		this.championButton = new Button2(this.basePanel.getWidth(), 65);
		this.championButton.setZAnchor(24);
		this.championButton.setImage(GameResourceCache.loadPkChampionBitmap("60"));
		this.basePanel.addComponent(this.championButton);
		// Prepared here but not drawn, since glowing stays false until the switch sprite is
		// pressed.
		this.glowAnim = new AnimatedSprite(GameResourceCache.loadAnAnimation("139"));
		this.glowAnim.setActionIndex(0);
		this.glowAnim.setRepeats(1);
		this.glowAnim.restart();
		this.glowing = false;
		this.buildHonorLayer();
	}

	/**
	 * Builds view 1's frame: title frame bitmaps, the toggle button and its images, and the back,
	 * action and home buttons, then sets the action button from slotData.
	 */
	private void buildMainPanel()
	{
		this.mainPanel = new ContainerLayout(0, 0, GameActivity.getDesignWidth(), GameActivity.getDesignHeight());
		this.labelBitmaps = new Bitmap[]{
				GameResourceCache.loadUiBitmap(47), GameResourceCache.loadUiBitmap(48),
				GameResourceCache.loadUiBitmap(60), GameResourceCache.loadUiBitmap(50), GameResourceCache.loadUiBitmap(484),
				GameResourceCache.loadUiBitmap(62), GameResourceCache.loadUiBitmap(63), GameResourceCache.loadUiBitmap(64)};
		this.mainPanel.setVisible(false);
		this.toggleImages = new Bitmap[]{GameResourceCache.loadUiBitmap(77), GameResourceCache.loadUiBitmap(78)};
		// The subtraction binds before the shift, so x is the panel width minus (bitmap width - 3)
		// / 2; a width of 83 puts it 40 pixels from the right edge.
		this.toggleButton = new Button2(this.mainPanel.getWidth() - (GameResourceCache.loadUiBitmap(60).getWidth() - 3 >> 1),
		GameResourceCache.loadUiBitmap(60).getHeight() >> 1);
		this.toggleButton.setImages(this.toggleImages[0], this.toggleImages[1]);
		this.toggleButton.setZAnchor(3);
		this.mainPanel.addComponent(this.toggleButton);
		this.backButton = new Button2(90, this.mainPanel.getHeight() - 20);
		this.backButton.setText(LanguageStrings.getString((short) 286));
		this.backButton.setFont(GuideColors.font23);
		this.backButton.setZAnchor(36);
		this.backButton.setImages(GameResourceCache.loadUiBitmap(38), GameResourceCache.loadUiBitmap(37));
		this.mainPanel.addComponent(this.backButton);
		this.actionButton = new Button2(this.mainPanel.getWidth() - 120, this.mainPanel.getHeight() - 20);
		this.actionButton.setFont(GuideColors.font23);
		this.actionButton.setZAnchor(40);
		this.actionButton.setImages(GameResourceCache.loadUiBitmap(38), GameResourceCache.loadUiBitmap(37));
		this.mainPanel.addComponent(this.actionButton);
		this.homeButton = new Button2(this.mainPanel.getWidth() - 20, this.mainPanel.getHeight() - 15);
		this.homeButton.setFont(GuideColors.font23);
		this.homeButton.setZAnchor(40);
		this.homeButton.setImages(GameResourceCache.loadUiBitmap(770), GameResourceCache.loadUiBitmap(771));
		this.mainPanel.addComponent(this.homeButton);
		this.refreshHeaderButtons();
	}

	/**
	 * Apply state 0 highlights the button and 1 does not, both showing the apply value between two
	 * strings; state 2 deactivates it on tab 1 and otherwise shows a fixed string; other states
	 * leave it unchanged.
	 */
	private void refreshHeaderButtons()
	{
		if (this.slotData.getApplyState() == 0)
		{
			this.actionButton.setHighlighted(true);
			this.actionButton.setText(LanguageStrings.getString((short) 925) + this.slotData.getApplyValue() + LanguageStrings.getString((short) 1482));
		}
		else if (this.slotData.getApplyState() == 1)
		{
			this.actionButton.setHighlighted(false);
			this.actionButton.setText(LanguageStrings.getString((short) 925) + this.slotData.getApplyValue() + LanguageStrings.getString((short) 1482));
		}
		else if (this.slotData.getApplyState() == 2)
		{
			if (this.currentTab == 1)
			{
				this.actionButton.setActive(false);
			}
			else
			{
				this.actionButton.setHighlighted(false);
				this.actionButton.setText(LanguageStrings.getString((short) 365));
			}
		}
	}

	public void setContestDialog(ContestDialog dlg)
	{
		this.contestDialog = dlg;
	}

	public ContainerLayout getBasePanel()
	{
		return this.basePanel;
	}

	public ContainerLayout getMainPanel()
	{
		return this.mainPanel;
	}

	public ContestDialog getContestDialog()
	{
		return this.contestDialog;
	}

	public ContainerLayout getListPanel()
	{
		return this.listPanel;
	}

	/**
	 * Needs view 0 built, since heroButtons is null before then.
	 */
	public Button2 getFirstHeroButton()
	{
		return this.heroButtons[0];
	}

	public Button2 getHomeButton()
	{
		return this.homeButton;
	}

	/**
	 * The index must lie within the cards built by the last buildSlots call.
	 */
	public SlotCard getSlotCard(int mainIndexOrId)
	{
		return this.slotCards[mainIndexOrId];
	}
}
