/*
 * Two-tab screen that shows the local player's stats in a left info panel and a paged, selectable
 * list of FriendRowView rows on the right. open builds an instance and shows it. selectTab
 * restyles the tab buttons and rebuilds the inner layout; it must run before setData or
 * appendData, which lay rows out in the listView it creates. update handles presses in priority
 * order, then either syncs the pager with a dragged list or selects a pressed row. A row callback
 * passes the row's timestamp to the task guide check, which hides the screen on success.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.zalrovik.game.main.GameActivity;

import java.util.ArrayList;

public class PlayerListScreen extends ToastPanel implements ResultCallback {
	private static final String[] TAB_LABELS;     //主选项的字符串数组
	/**
	 * INFO_LABELS must stay the same length as the values array built in drawWithPaint, because
	 * both are indexed by the same counter.
	 */
	private static final String[] INFO_LABELS;     //个人信息标签
	private static final int[] VALUE_COLORS;      //标签和信息值的颜色

	private ContainerLayout mainPanel, listPanel, infoPanel;
	private Button2 closeButton, refineButton, trainButton;
	private Button2[] tabButtons;
	/**
	 * pageIndex is 1-based; each page holds five rows and scrolls by listHeight.
	 */
	byte pageIndex;
	private ActionListener2 listener10;
	private FriendRowView[] items;      //子选项数组

	private TextLabel titleText;
	private DigitDisplay textField;
	private AnimatedSprite cardPanel;

	SnapContainer listView;            //列表容器
	ArrayList dataList;   //列表数据
	ArrayList historyList; //已加载的页码
	/**
	 * Scroll distance of one page, set to 230 in layoutList.
	 */
	int listHeight;
	byte tabIndex;    //选项卡下标            鼠标点击时存储下标，用于和之前进行对比不同的
	private byte prevTabIndex;                      //上一次点击的选项下标
	PageSelector pagePlug;                 //分页组件

	/**
	 * selectedIndex -1 means no row is selected. prevSelected is the row whose highlight is
	 * removed on the next selection.
	 */
	private int selectedIndex,prevSelected;     //被选中的子选项下标 前一个被选中的

	public PlayerListScreen() {
		super(GameActivity.getDesignWidth() >> 1, GameActivity.getDesignHeight() >> 1, 765, 400);

		this.listener10 = new StepIncrementListener2(this);

		final Bitmap titleBitmap = GameResourceCache.loadUiBitmap(59);
		this.setZAnchor(3);
		this.setStateFlag((byte) 41);
		this.setBitmaps(new Bitmap[] { titleBitmap, null,
				GameResourceCache.loadUiBitmap(95),
				null, null});
		this.setColors(new int[] { 0x70000000, 0xFF000000 });

		// Starts hidden; open() creates an instance and shows it.
		this.setVisible(false);

		//标题栏返回按钮
		this.closeButton = new Button2(this.getWidth() - 2,
				titleBitmap.getHeight() >> 1);
		this.closeButton.setImages(GameResourceCache.loadUiBitmap(57),
				GameResourceCache.loadUiBitmap(58));
		this.closeButton.setZAnchor(10);
		this.addComponent(this.closeButton);

		this.setText(LanguageStrings.getString((short) 691));
		this.mainPanel = new ContainerLayout(7,
				this.getHeight() - 7,
				this.getWidth() - 14, 310);
		this.mainPanel.setVisible(false);
		this.mainPanel.setZAnchor(36);
		this.mainPanel.setStateFlag((byte) 41);
		this.mainPanel.setBitmaps(new Bitmap[] { null, null,
				GameResourceCache.loadUiBitmap(95),
				GameResourceCache.loadUiBitmap(157), null });
		this.addSubLayout(this.mainPanel);

		//选项卡按钮
		final Bitmap menuButtonBitmap = GameResourceCache.loadUiBitmap(65);
		this.tabButtons = new Button2[TAB_LABELS.length];
		for(int i0 = 0; i0 < this.tabButtons.length; i0 ++) {
			// Tabs start 20 px plus half a bitmap width in from mainPanel and step by bitmap width
			// - 15, so neighbouring tabs overlap by 15 px. With a 100 px bitmap, tab 0 sits at +70
			// and tab 1 at +155.
			this.tabButtons[i0] = new Button2(this.mainPanel.getLocalX() + 20 +
					(menuButtonBitmap.getWidth() >> 1) +
					i0 * (menuButtonBitmap.getWidth() - 25 + 10),
					this.mainPanel.getLocalY());
			this.tabButtons[i0].setImage(menuButtonBitmap);
			this.tabButtons[i0].setLabel(TAB_LABELS[i0]);
			this.tabButtons[i0].setId(i0);

			this.tabButtons[i0].setFont(GuideColors.font20);
			this.tabButtons[i0].setColors(GuideColors.colorSchemes[1][0],
					GuideColors.colorSchemes[1][1]);

			this.tabButtons[i0].setZAnchor(33);
		}
		//全部加入到列表
		this.addComponents(this.tabButtons);


		// titleText and textField both show the power value. buildTabContent removes them and adds
		// them back only for tab 0.
		this.titleText = new TextLabel(this.mainPanel.getLocalX() + 260, this.mainPanel.getLocalY() - 5);
		titleText.setZAnchor(36);
		this.titleText.setTextAndFont(LanguageStrings.getString((short) 692) + PlayerData.getInstance().getPower() + "\r",
				GuideColors.font18);
		this.titleText.setVisible(false);
		this.titleText.setElementStyle(0, -1, 0xFF6A7988);
		this.titleText.setElementPosition(1, 0xFF00FF0C);
		this.addComponent(this.titleText);

		this.textField = new DigitDisplay();
		this.textField.setValue(PlayerData.getInstance().getPower()); //初始设置数字
		this.textField.setPosition(this.mainPanel.getRight(), this.mainPanel.getLocalY() - 2);
		this.textField.setZAnchor(40);
		this.addSubLayout(this.textField);
		// tabIndex starts at -1 so the first selectTab always differs and builds the
		// layout. prevTabIndex 0 makes tab 0 the first one restyled as normal.
		this.tabIndex = -1;     //选项卡下标
		this.prevTabIndex = 0;

		this.dataList = new ArrayList();
		this.historyList = new ArrayList();
		this.pageIndex = 1;
	}

	private boolean clearItemsIfEmpty() {
		// Emptiness is judged on dataList, not on layoutList's argument. When the list is empty
		// the row array is dropped, so selectItem only logs.
		boolean isEmpty = (this.dataList == null) || (this.dataList.size() <= 0);
		if(isEmpty) {
			if(this.items != null) {
				for(int i0 = 0; i0 < this.items.length; i0 ++) {
					this.items[i0] = null;
				}
				this.items = null;
			}
		}
		return isEmpty;
	}

	public static PlayerListScreen open() {
		PlayerListScreen screen = new PlayerListScreen();
		screen.show();
		return screen;
	}

	//检测开始任务
	private void checkAndStart(long teamId) {
		// A positive result from handleTaskGuide closes the screen; zero or a negative result
		// shows string 695 instead.
		int errorCode = TaskGuideManager.handleTaskGuide(teamId);
		if(errorCode > 0) {
			this.hide();
		} else {
			MessageDialog.createMessage(LanguageStrings.getString((short) 695));
		}
	}

	private void layoutList(ArrayList entries, boolean transition) {
		// listView must already exist, which only buildTabContent guarantees. Selection state is
		// reset so the later selectItem always differs from -1 and clears row 0's highlight.
		this.listView.releaseChildren();
		this.selectedIndex = -1;
		this.prevSelected = 0;          //相当于旧的选项
		if(!clearItemsIfEmpty()) {
			final int itemCount = entries.size();
			this.listView.setItemHeight(46);
			this.items = new FriendRowView[itemCount];
			this.listHeight = 230;
			int y0 = 0;
			for(int i0 = 0; i0 < itemCount; i0 ++) {
				// Rows are 46 px high, stacked under each previous row's bottom and inset 1 px
				// from the left.
				this.items[i0] = new FriendRowView((byte) 0, this.listView.getWidth() - 2, 46);
				this.items[i0].setPosition(1, y0);
				this.items[i0].setId(i0);
				this.items[i0].setItem((Item) entries.get(i0));
				this.items[i0].setListener(this);
				this.items[i0].setZAnchor(20);
				this.listView.addSubLayout(items[i0]);
				y0 = this.items[i0].getBottom();
			}
			if(this.pagePlug != null) {
				// Scrolls to the current page, so pageIndex 2 gives scrollY 230. An appended load
				// then overrides this by scrolling to the full vertical overflow.
				this.listView.setScrollY(this.listHeight * (this.pageIndex - 1));
			}
			if(transition) {
				this.listView.setScrollY(this.listView.getVerticalOverflow());
			}
			// Selects the first row of the current page at five rows per page, so pageIndex 2
			// selects row 5.
			this.selectItem((this.pageIndex - 1) * 5);
		}
	}

	//选中列表项
	private boolean selectItem(int index) {
		boolean completed = false;
		if(this.items == null) {
			Logger.log("<<-------------layoutListTask  ==  null ------------------->>");
		} else if(index != this.selectedIndex) {
			if(index >= 0 && index <= this.items.length - 1) {
				// The previous row gets bitmap 128 back before the new row gets bitmap 129, so the
				// highlight moves instead of a second row lighting up.
				this.items[this.prevSelected].setSelected(false);
				this.items[this.prevSelected].setImage0(GameResourceCache.loadUiBitmap(128));
				this.selectedIndex = index;
				this.items[this.selectedIndex].setImage0(GameResourceCache.loadUiBitmap(129));
				this.items[this.selectedIndex].setSelected(true);
				this.prevSelected = this.selectedIndex;
				completed = true;
			} else {
				Logger.log("<<--ERROR::----数组越界---clickItemsID-：" + index +
						"-总长度:" + this.items.length);
			}
		}
		return completed;
	}

	//创建分页组件
	private void createPageSelector() {
		// Any earlier pager is removed first. The new one starts at page 1 of 1 until setData or
		// appendData supplies the count.
		if(this.pagePlug != null) {
			this.removeComponent(this.pagePlug);
		}
		this.pagePlug = new PageSelector();
		this.pagePlug.setPosition(this.listPanel.getLocalX() + (this.listPanel.getWidth() >> 1) - 30, this.getHeight() - 20);
		this.pagePlug.setZAnchor(33);

		this.pagePlug.setPageAndCount(1, 1);
		this.pagePlug.setListener(new ScrollIndexListener(this));
		if(this.pagePlug.getParent() == null) { //未添加到容器
			this.addSubLayout(this.pagePlug);  //添加到容器
		}
	}

	//根据滚动位置更新页码
	private void resetMoveFlags() {
		if(this.pagePlug == null) {
			Logger.log("pagePlug == null");
		} else {
			// p0 is floor(scrollY / h) + 1. A partial scroll counts as the next page only if
			// dataList has more than p0 * 5 rows. For example, h 230, scrollY 300 and 12 rows give
			// 2, which then becomes 3.
			int p0 = (this.listView.getScrollY() + this.listView.getHeight()) / this.listView.getHeight();

			if((this.listView.getScrollY() % this.listView.getHeight()) != 0) {
				if(this.dataList != null && this.dataList.size() > p0 * 5) {
					p0 ++;
				}
			}

			// Guards against page 0, which the division yields for a negative scroll offset.
			if(p0 == 0) {
				p0 = 1;
			}
			this.pagePlug.setPage(p0);
		}
	}

	private void buildTabContent() {
		createInfoPanel();
		this.removeComponent(this.titleText);
		this.removeComponent(this.textField);

		// The list panel is 240 px high, sits 5 px right of the info panel and extends to 10 px
		// short of mainPanel's width.
		final int x0 = this.infoPanel.getRight() + 5, y0 = this.infoPanel.getLocalY();
		final int width0 = this.mainPanel.getWidth() - x0 - 10;
		this.listPanel = new ContainerLayout(x0, y0, width0, 240);
		this.listPanel.setVisible(false);
		this.listPanel.setZAnchor(20);
		this.listPanel.setStateFlag((byte) 26);
		this.listPanel.setImage0(GameResourceCache.loadUiBitmap(95));
		this.listPanel.setColors(new int[] { GuideColors.textColorPair[0],
				GuideColors.textColorPair[1] });
		this.mainPanel.addSubLayout(this.listPanel);

		//创建列表
		this.listView = new SnapContainer(this.listPanel.getWidth() >> 1, this.listPanel.getHeight() >> 1,
				this.listPanel.getWidth() - 8, this.listPanel.getHeight() - 10);
		this.listView.setZAnchor(3);
		this.listView.setEventListener(this.listener10);
		this.listPanel.addSubLayout(this.listView);

		if(this.tabIndex == 0) {
			this.addComponent(this.titleText);
			this.addSubLayout(this.textField);

			// Refine and train are centred vertically in the gap between the list panel's bottom
			// and mainPanel's height. Train sits 15 px left of refine's x.
			int bottom = this.listPanel.getBottom();
			final int y1 = bottom + ((this.mainPanel.getHeight() - bottom) >> 1) ;
			this.refineButton = new Button2(this.listPanel.getRight(), y1);

			this.refineButton.setImages(GameResourceCache.loadUiBitmap(110),
					GameResourceCache.loadUiBitmap(111));
			this.refineButton.setLabel(LanguageStrings.getString((short) 693));
			// Refine starts untouchable; updateRefineIndicator enables it once isReady2 is true.
			this.refineButton.setTouchable(false);
			this.refineButton.setTextColor(-1);
			this.refineButton.setZAnchor(10);
			this.mainPanel.addComponent(this.refineButton);

			// The looping animation is placed at the refine button's screen position and starts
			// disabled; updateRefineIndicator switches it on together with the button.
			this.cardPanel = new AnimatedSprite(GameResourceCache.loadAnAnimation("42"));
			this.cardPanel.setActionIndex(0);
			this.cardPanel.setPosition(this.refineButton.getScreenX(), this.refineButton.getScreenY());
			this.cardPanel.setRepeats(-1);
			this.cardPanel.setEnabled(false);
			this.cardPanel.restart();

			this.trainButton = new Button2(this.refineButton.getLocalX() - 15, y1);
			this.trainButton.setImages(GameResourceCache.loadUiBitmap(103),
					GameResourceCache.loadUiBitmap(104));
			this.trainButton.setLabel(LanguageStrings.getString((short) 694));
			this.trainButton.setTextColor(-1);
			this.trainButton.setZAnchor(10);
			this.mainPanel.addComponent(this.trainButton);

		} else if(this.tabIndex == 1) {

		}

		// The pager is rebuilt on every tab build, whichever tab is shown.
		this.createPageSelector();
	}

	private void createInfoPanel() {
		int x0 = 8, y0 = 8;
		this.infoPanel = new ContainerLayout(x0, y0, 210, 290);
		this.infoPanel.setVisible(false);
		this.infoPanel.setStateFlag((byte) 20);
		this.infoPanel.setOffset(3, 3);
		this.infoPanel.setLayerA(1);
		this.infoPanel.setColors(new int[] { 0x60000000, 0xFF3d5067 });
		this.mainPanel.addSubLayout(this.infoPanel);
	}

	private void updateRefineIndicator() {
		// The sprite advances on every update. Its enabled state and refine's touchability change
		// only when they differ from isReady2, so they are not reset each frame.
		if(this.cardPanel != null) {
			this.cardPanel.update();
			PlayerData playerData = PlayerData.getInstance();
			if(this.cardPanel.isEnabled() != playerData.isReady2()) {
				this.cardPanel.setEnabled(playerData.isReady2());
				if(this.refineButton != null) {
					this.refineButton.setTouchable(playerData.isReady2());
				}
			}
		}
	}

	//处理选项卡项的显示
	public void selectTab(byte tabIndex) {
		if(this.tabIndex != tabIndex) {
			// All tabs are removed and added back with the chosen one last, placing it after the
			// others in the component list. tabIndex must be a valid index into tabButtons.
			this.removeComponents(this.tabButtons);
			for(int i0 = 0; i0 < this.tabButtons.length; i0 ++) {
				if(i0 != tabIndex) {
					this.addComponent(this.tabButtons[i0]);
				}
			}
			this.addComponent(this.tabButtons[tabIndex]);
			this.tabButtons[this.prevTabIndex].setImage(GameResourceCache.loadUiBitmap(65));    //状态0
			this.tabButtons[this.prevTabIndex].setFont(GuideColors.font20);
			this.tabButtons[this.prevTabIndex].setColors(GuideColors.colorSchemes[1][0], GuideColors.colorSchemes[1][1]);
			this.tabIndex = tabIndex;       //鼠标点击时存储下标，用于和之前进行对比不同的
			this.tabButtons[this.tabIndex].setImage(GameResourceCache.loadUiBitmap(66));    //状态1
			this.tabButtons[this.tabIndex].setFont(GuideColors.font22);
			this.tabButtons[this.tabIndex].setColors(GuideColors.colorSchemes[1][2], GuideColors.colorSchemes[1][3]);
			this.prevTabIndex = this.tabIndex;  //上一次点击的选项下标
			// Clearing mainPanel drops the old panels and buttons. listener4 is then told the new
			// tab, and buildTabContent makes fresh ones.
			this.mainPanel.releaseChildren();

			if(super.listener4 != null) {
				super.listener4.onClick(this, this.tabIndex);
			}

			this.buildTabContent();
		}
	}

	public void onEvent(byte state1, byte state0) {

	}



	//列表项点击回调
	@Override
	public void onResult(ListenableWidget caller, UiElement child, int buttonCode) {
		// Only FriendRowView callbacks act. The row is selected by its id, then its item's
		// timestamp is passed to checkAndStart as the team id.
		if(caller instanceof FriendRowView) {
			FriendRowView friendRowView = (FriendRowView) caller;
			Item entry = friendRowView.getItem();
			this.selectItem(friendRowView.getId()); //子选项下标
			this.checkAndStart(entry.getTimestamp());
		}
	}


	@Override
	public void drawWithPaint(Canvas canvas, Paint p0) {
		super.drawWithPaint(canvas, p0);
		if(this.infoPanel != null) {
			draw(canvas);
			final int x1 = this.infoPanel.getScreenX(), y1 = this.infoPanel.getScreenY();
			final int width = this.infoPanel.getWidth();
			final TextFont font0 = GuideColors.font18;
			GameUtils.drawText(canvas, font0, LanguageStrings.getString((short) 696), VALUE_COLORS[0], x1 + (width >> 1), y1 + 18, 3);

			//分割线
			GameUtils.drawLine(canvas, p0, 0xFF3d5067, x1 + 4, y1 + 36, x1 + width - 8, y1 + 36);

			String[] values = { PlayerData.getInstance().getName(),
					PlayerData.getInstance().getTeam().getTeamName(),
					PlayerData.getInstance().getWins() + "/" +
							PlayerData.getInstance().getLosses(),
					(PlayerData.getInstance().getScore()) + "",
					(PlayerData.getInstance().getCoin()) + ""};
			int offsetY = y1 + 36;
			final int contentHeight = font0.getLineHeight();
			// The five labels share 170 px with spacing = (170 - 5 * line height) / 6. A 20 px
			// line height gives 11, so rows fall every 31 px.
			int spacing = (170 - (INFO_LABELS.length * contentHeight)) / (INFO_LABELS.length + 1);
			for(int i0 = 0; i0 < INFO_LABELS.length; i0 ++) {
				GameUtils.drawText(canvas, font0, INFO_LABELS[i0], VALUE_COLORS[0],
						x1 + 15, offsetY + spacing + (spacing + contentHeight) * i0, 20);
				int p1 = font0.stringWidth(INFO_LABELS[i0]);
				// Each value is drawn directly after its label, offset by the label's measured
				// width.
				GameUtils.drawText(canvas, font0, values[i0], VALUE_COLORS[1],
						x1 + 15 + p1, offsetY + spacing + (spacing + contentHeight) * i0, 20);
			}
			offsetY += 170;
			GameUtils.drawLine(canvas, p0, 0xFF3d5067, x1 + 4, offsetY, x1 + width - 8, offsetY);

			GameUtils.drawText(canvas, font0, LanguageStrings.getString((short) 697), 0xFF01B3F1, x1 + (width >> 1), offsetY + 15, 17);
			GameUtils.drawText(canvas, font0, LanguageStrings.getString((short) 136), VALUE_COLORS[0], x1 + 5, offsetY + 40 + 20, 6);
			GameUtils.drawBitmapAnchored(canvas, p0, GameResourceCache.loadUiBitmap(184), x1 + 40, offsetY + 40 + 20, 6);
			GameUtils.fillRoundRect(canvas, p0, 0xFF0D1E26, x1 + 70, offsetY + 40, 130, 38, 3, 3);
			GameUtils.strokeRoundRect(canvas, p0, 0xFF0D4881, x1 + 70, offsetY + 40, 130, 38, 3, 3, 1);

			final PlayerData playerData = PlayerData.getInstance();
			// Coins are shown through formatCeilDivision by 10000, with string 16 appended only
			// when the balance is at least 10000.
			final boolean b0 = playerData.getCoin() >= 10000;
			GameUtils.drawText(canvas, font0, "" + GameUtils.formatCeilDivision(playerData.getCoin(), 10000) + (b0 ? LanguageStrings.getString((short) 16) : ""),
					playerData.getTextColor(), x1 + 70 + 70, offsetY + 40 + 20, 3);
			//绘制sprite
			if(this.tabIndex == 0) {
				if(this.cardPanel != null) {
					this.cardPanel.draw(canvas, p0);
				}
			}
		}
	}

	//设置列表数据
	public void setData(ArrayList ranklistData, int pageCount) {
		// Replaces the list contents. A null or empty list leaves dataList empty, which clears the
		// rows, and the page history restarts with only the current page.
		this.dataList.clear();
		if(ranklistData != null && ranklistData.size() > 0) {
			this.dataList.addAll(ranklistData);
		}
		this.historyList.clear();
		this.historyList.add(Byte.valueOf(this.pageIndex));
		if(this.pagePlug != null) {
			this.pagePlug.setPageAndCount(this.pageIndex, pageCount);
		}
		this.layoutList(this.dataList, false);
	}

	public void appendData(ArrayList dataList, int pageCount) {
		// Adds one page to the existing rows, lays everything out again with the transition
		// scroll, then records the page. A null argument makes addAll throw.
		this.dataList.addAll(dataList);
		this.layoutList(this.dataList, true);
		this.historyList.add(Byte.valueOf(this.pageIndex));
		if(this.pagePlug != null) {
			this.pagePlug.setPageAndCount(this.pageIndex, pageCount);
		}
	}

	@Override
	public void update() {
		super.update();
		this.updateRefineIndicator();
		// Only one action runs per update, in the order close, refine, train, tab. Refine sets the
		// menu sequence to 0 before it sends its command.
		if(this.closeButton != null && this.closeButton.isPressed()) {
			this.hide();
		} else if(this.refineButton != null && this.refineButton.isPressed()) {
			GameMenu.getInstance().setSequence(0);
			GameSocket.getInstance().sendCommand((byte) 0x0A, (byte) 0x1A);
		} else if(this.trainButton != null && this.trainButton.isPressed()) {
			GameSocket.getInstance().sendCommand((byte) 0x0A, (byte) 0x23);
		} else {
			if(this.tabButtons != null) {
				for(byte b0 = 0; b0 < this.tabButtons.length; b0 ++) {
					// A press on the tab already shown is ignored. Any other tab resets pageIndex
					// to 1 and requests that tab's data with its index; selectTab is not called
					// here.
					if(this.tabButtons[b0] != null && this.tabButtons[b0].isPressed() && b0 != this.tabIndex) {
						this.pageIndex = 1;
						GameMenu.getInstance().setMode(this.pageIndex);
						if(b0 == 0) {
							GameSocket.getInstance().sendCommandWithParams((byte) 10, (byte) 37,
									(byte) 102, b0);
							return;
						}
						if(b0 == 1) {
							GameSocket.getInstance().sendCommandWithParams((byte) 10, (byte) 27,
									(byte) 102, b0);
						}
						return;
					}
				}
			}
			//滚动事件
			if(this.listView != null && this.listView.isMovedY()) {//被拖动
				this.resetMoveFlags();
			} else {
				if(this.items != null) {
					for(int i0 = 0; i0 < this.items.length; i0 ++) {
						if(this.items[i0] != null && this.items[i0].isPressed()) {
							this.selectItem(i0);
							return;
						}
					}
				}
			}
		}
	}

	@Override
	public void destroy() {
		super.destroy();
		this.closeButton = null;
		this.mainPanel = null;
		this.textField = null;
		this.titleText = null;
		if(this.tabButtons != null) {
			for(int i0 = 0; i0 < this.tabButtons.length; i0 ++) {
				this.tabButtons[i0] = null;
			}
			this.tabButtons = null;
		}
		// The sprite is released explicitly before its reference is dropped.
		if(this.cardPanel != null) {
			this.cardPanel.release();
			this.cardPanel = null;
		}
	}

	static {
		// The labels are fetched once, when the class loads.
		TAB_LABELS = new String[] { LanguageStrings.getString((short) 686),
				LanguageStrings.getString((short) 687)};
		INFO_LABELS = new String[] { LanguageStrings.getString((short) 544),
				LanguageStrings.getString((short) 688),
				LanguageStrings.getString((short) 689),
				LanguageStrings.getString((short) 690),
				LanguageStrings.getString((short) 685)};
		VALUE_COLORS = new int[] { 0xFF01B3F1, 0xFFFFFFFF };
	}
}
