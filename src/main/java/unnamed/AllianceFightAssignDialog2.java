/*
 * Dialog for assigning alliance members to the fight slots of a guild building. Five left cards
 * show the building's current members by slot, and four right cards show one 4-player page of
 * candidates loaded from the server. Cards report clicks through onResult. A click either starts
 * and completes a swap between left slots (command 76/12) or puts a right-side candidate into the
 * highlighted left slot (76/13); the player, building and position are passed on the
 * BuildFightHandler singleton. Swap progress lives in state and advanceSwapState, while fetched
 * candidate pages are cached in leftPlayers, with pageHistory recording which pages are loaded.
 * Pressing the confirm button writes the left slots back into the building's member list and hides
 * the dialog.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.zalrovik.game.main.GameActivity;

import java.util.ArrayList;

public class AllianceFightAssignDialog2 extends FixedSizeItem implements ResultCallback {
	private AllianceFightAssignDialog callback;
	private ContainerLayout mainPanel;
	private ContainerLayout leftPanel;
	private ContainerLayout leftInner;
	private ContainerLayout rightPanel;
	private ContainerLayout rightInner;
	private PlayerCard3[] leftSlots;
	private PlayerCard3[] rightSlots;
	/**
	 * Swap phase: 0 is idle, 1 means a swap source was just picked, 2 means the dialog waits for
	 * the target slot; entering 0 clears selectedPlayer.
	 */
	private byte state;
	/**
	 * Player of the swap source slot, kept from the channel 100 click until the channel 101 click
	 * sends it.
	 */
	private PlayerAvatar selectedPlayer;
	/**
	 * Index of the highlighted left slot; it is -1 until the first selectSlot call made through
	 * setPlayers in the constructor.
	 */
	private int selectedIndex;
	/**
	 * Slot whose highlight selectSlot removes before highlighting the new one; it starts at 0, so
	 * the first call always has a valid index to clear.
	 */
	private int lastIndex;
	private Button2 confirmButton;
	PageSelector pager;
	/**
	 * 1-based page shown in the right panel; each page holds 4 candidates.
	 */
	byte currentPage;
	/**
	 * leftPlayers holds the loaded candidate pages back to back, which fillSlots reads at offset
	 * (page-1)*4; pageHistory holds the Byte page numbers already fetched.
	 */
	ArrayList leftPlayers ,pageHistory;
	private GuildBuildInfo building;
	private CityInfo fight;
	public void setCallback(AllianceFightAssignDialog callback) {
		this.callback = callback;
	}
	public AllianceFightAssignDialog2( CityInfo alliance , final GuildBuildInfo building) {
        // 窗口
		super(GameActivity.getDesignWidth()>>1,GameActivity.getDesignHeight()>>1,780,420);

		Bitmap backgroundBitmap = GameResourceCache.loadUiBitmap(59);

        setZAnchor(3);
        setStateFlag((byte) 57);
        setBitmaps(new Bitmap[]{backgroundBitmap, null, GameResourceCache.loadUiBitmap(95),
                GameResourceCache.loadUiBitmap(157), GameResourceCache.loadUiBitmap(171),
                GameResourceCache.loadAllianceBitmap("1"), GameResourceCache.loadAllianceBitmap("6"),
                GameResourceCache.loadAllianceBitmap("73")});
		
        setVisible(false);
		this.fight = alliance;
		this.building = building;
		// Starting at -1 lets the constructor's setPlayers fall back to slot 0, and selectSlot
		// does not return early for it.
		selectedIndex = -1;
		lastIndex = 0;//用来标记上一次的选择项
		setState((byte) 0);
		
		// 确定按钮
		confirmButton = new Button2(getWidth() - 2, backgroundBitmap.getHeight() >> 1);
		confirmButton.setImages(GameResourceCache.loadUiBitmap(57), 
				GameResourceCache.loadUiBitmap(58));
		confirmButton.setZAnchor(10);
		addComponent(confirmButton);
		
		// 标题
		setText(LanguageStrings.getString((short) 139));
        TextLabel title = getTitleLabel();
        if (title != null) {
            title.setAlignFlags(17);
            title.setFont(GuideColors.headerFont);
        }
        int pHeight = 370;
        mainPanel = new ContainerLayout(getWidth()>>1,backgroundBitmap.getHeight()+5,getWidth()-20,pHeight);
        mainPanel.setVisible(false);
        mainPanel.setStateFlag((byte) 26);
        mainPanel.setImage(GameResourceCache.loadUiBitmap(96));
        mainPanel.setZAnchor(17);
        addSubLayout(mainPanel);
        leftPanel = new ContainerLayout(5,40,335,pHeight - 50);
        leftPanel.setZAnchor(20);
        leftPanel.setStateFlag((byte) 26);
        leftPanel.setImage(GameResourceCache.loadUiBitmap(96));
        leftPanel.setColors(new int[] { GuideColors.textColorPair[0], GuideColors.textColorPair[1] });
        leftPanel.setVisible(false);
        mainPanel.addSubLayout(leftPanel);
        leftInner = new ContainerLayout(leftPanel.getWidth()>>1,leftPanel.getHeight()>>1,leftPanel.getWidth()-8,leftPanel.getHeight()-8);
        leftInner.setZAnchor(3);
        leftInner.setVisible(false);
        leftPanel.addSubLayout(leftInner);
        
        int rightX = leftPanel.getRight()+8;
        int rightY = leftPanel.getLocalY();
        rightPanel = new ContainerLayout(rightX,rightY,415-10,280-15);
        rightPanel.setZAnchor(20);
        rightPanel.setStateFlag((byte) 26);
        rightPanel.setImage(GameResourceCache.loadUiBitmap(96));
        rightPanel.setColors(new int[] { GuideColors.textColorPair[0], GuideColors.textColorPair[1] });
        rightPanel.setVisible(false);
        mainPanel.addSubLayout(rightPanel);
        rightInner = new ContainerLayout(rightPanel.getWidth()>>1,rightPanel.getHeight()>>1,rightPanel.getWidth()-8,rightPanel.getHeight()-8);
        rightInner.setZAnchor(3);
        rightInner.setVisible(false);
        rightPanel.addSubLayout(rightInner);
        int bits = leftInner.getWidth()-8;
        leftSlots = new PlayerCard3[5];
        int height = 0;
        // Left cards are stacked vertically from y 0, each placed at the bottom edge of the
        // previous one; the id is the slot index that onResult reads as the position.
        for (int i = 0; i < leftSlots.length; i++) {
        	leftSlots[i] = new PlayerCard3((byte) 0,bits);
        	leftSlots[i].setListener(this);
        	leftSlots[i].setId(i);
        	leftSlots[i].setPlayer(null);
        	leftSlots[i].setZAnchor(17);
        	leftSlots[i].setPosition(leftInner.getWidth()>>1, height);
        	leftInner.addSubLayout(leftSlots[i]);
        	height = leftSlots[i].getBottom();
        }
        int amount = rightInner.getWidth()-8;
        rightSlots = new PlayerCard3[4];
        int offsetY = 5;
        // Right cards use type 1, so onResult treats them as candidates; they get no id because
        // onResult targets selectedIndex for them.
        for (int i = 0; i < rightSlots.length; i++) {
        	rightSlots[i] = new PlayerCard3(//建筑战中换位创建卡片
        			(byte) 1,amount);
        	rightSlots[i].setListener(this);
        	rightSlots[i].setPlayer(null);
        	rightSlots[i].setZAnchor(17);
        	rightSlots[i].setPosition(rightInner.getWidth()>>1, offsetY);
        	rightInner.addSubLayout(rightSlots[i]);
        	offsetY = rightSlots[i].getBottom();
        }
        leftPlayers = new ArrayList();
        pageHistory = new ArrayList();
        currentPage = 1;
        // The pager reads rightPanel's position and is added to mainPanel, so it must be created
        // after both exist.
        createPager();
        setPlayers(building); //加载建筑当前出战的队员
	}

	public static AllianceFightAssignDialog2 show(CityInfo aAlliance,
			GuildBuildInfo aBuild) {
		// Without a building nothing is created and null is returned, so callers must check the
		// result.
		if (aBuild == null) {
			Logger.log("异常。分配建筑成员的建筑不存在。showAllianceFightAssignationPlayerDialog()...");
			return null;
		}
		AllianceFightAssignDialog2 dialog = new AllianceFightAssignDialog2(aAlliance, aBuild);
		// The dialog is registered with the handler before it is shown; destroy removes this
		// registration again.
		BuildFightHandler.getInstance().setAssignPlayerDialog(dialog);
		dialog.show();
		return dialog;
	}
	/**
	 * Linear scan of the building's members for the one whose slot equals position. It returns
	 * null when there is no building, the list is empty or nothing matches; with duplicate slots
	 * the first match wins.
	 */
	private PlayerAvatar findPlayerAt(GuildBuildInfo building, int position) {
		if (building == null) {
			return null;
		}
		ArrayList __players = building.getMembers();
		if (__players == null || __players.size() <= 0) {
			return null;
		}
		PlayerAvatar player = null;
		for (int i = 0; i < __players.size(); i++) {
			player = (PlayerAvatar) __players.get(i);
			if (player.getSlot() == position) {
				return player;
			}
		}
		return null;
	}

	/**
	 * Fills the four right cards from the 1-based page index of playerlist. Example: index 2 with
	 * 6 players gives offset 4, so cards 0 and 1 show players 4 and 5 with filter 3, and cards 2
	 * and 3 are emptied and disabled. A null or empty list, an index of 0 or below, or an offset
	 * past the end clears and disables every card.
	 */
	void fillSlots(ArrayList playerlist, byte index) {
		if (playerlist != null) {
			int size = playerlist.size();
			if (size > 0 && index > 0) {
				int amount = (index - 1) * 4;
				if (amount >= 0 && amount <= size - 1) {
					for (int i = 0; i < rightSlots.length; i++) {
						amount = i + (index - 1) * 4;
						if (amount < size) {
							rightSlots[i].setPlayer((PlayerAvatar) playerlist
									.get(amount));
							rightSlots[i].setFilterType((byte) 3);
							rightSlots[i].setEnabled(true);
						} else {
							rightSlots[i].setPlayer(null);
							rightSlots[i].setEnabled(false);
						}
					}
					return;
				}
				if (rightSlots != null) {
					for (int j = 0; j < rightSlots.length; j++) {
						rightSlots[j].setPlayer(null);
						rightSlots[j].setEnabled(false);
					}
				}
				return;
			}
		}
		if (rightSlots != null) {
			for (int k = 0; k < rightSlots.length; k++) {
				rightSlots[k].setPlayer(null);
				rightSlots[k].setEnabled(false);
			}
		}
	}

	/**
	 * Rebuilds the building's own member list in place from the non-null left slots, in slot
	 * order. Empty slots are dropped, and the returned list is the same object the building holds.
	 * Returns null when there is no building, no list or no slots.
	 */
	private ArrayList collectSlotPlayers(GuildBuildInfo building) {
		if (building == null) {
			return null;
		}
		ArrayList array = building.getMembers();
		if (array == null || leftSlots == null) {
			return null;
		}
		array.clear();
		for (int i = 0; i < leftSlots.length; i++) {
			PlayerAvatar _player = leftSlots[i].getPlayer();
			if (_player != null) {
				array.add(_player);
			}
		}
		return array;
	}

	private void setState(byte state) {
		this.state = state;
		if (this.state == 0) {
			this.selectedPlayer = null;
		}
	}

	/**
	 * Moves the highlight from lastIndex to pointerId. Returns false and changes nothing when
	 * pointerId is already selected or lies outside 0 to 4.
	 */
	private boolean selectSlot(int pointerId) {
		boolean flag = false;
		if (selectedIndex != pointerId && leftSlots != null
				&& pointerId >= 0 && pointerId <= leftSlots.length - 1) {
			 leftSlots[lastIndex].setImage(GameResourceCache.loadAllianceBitmap("88"));
             leftSlots[lastIndex].setHighlighted(false); 
            this.selectedIndex = pointerId;
            leftSlots[selectedIndex].setImage(GameResourceCache.loadAllianceBitmap("89"));
            leftSlots[selectedIndex].setHighlighted(true);
             lastIndex = selectedIndex;
			flag = true;
		}
		return flag;
	}

	private void createPager() {
		// Horizontal center of the right panel, so the pager sits under the candidate cards.
		int i = rightPanel.getLocalX()+(rightPanel.getWidth()>>1);
		pager = new PageSelector();
        pager.setZAnchor(33);
        pager.setPosition(i, mainPanel.getHeight()-5);
        // Starts as page 1 of 1 until setPlayerList, updatePageData or addPlayerPage reports the
        // real page count.
        pager.setPageAndCount(1, 1);
        pager.setListener(new ChoiceListener(this));
        if (pager.getParent() == null) {
            mainPanel.addSubLayout(pager);
        }
	}

	private PlayerAvatar getSelectedSlotPlayer() {
		PlayerAvatar player = null;
		if (leftSlots != null && selectedIndex >= 0
				&& selectedIndex <= leftSlots.length - 1) {
			player = leftSlots[selectedIndex].getPlayer();
		}
		return player;
	}

	/**
	 * Forces state 2 so that `advanceSwapState` restores every slot's occupancy state and returns to
	 * state 0, which cancels a pending swap.
	 */
	public void resetSwap() {
		setState((byte) 2);
		advanceSwapState(0);
	}

	/**
	 * Stores the alliance, the building, currentPage and a page size of 4 on the handler before
	 * sending command 76/11; the send call itself passes only err.
	 */
	public void requestMemberPage(byte err) {
		Logger.log("_请求报名建筑战成员列表_requestPageIndex = " + currentPage
				+ "_resultCode = " + err);
		BuildFightHandler handler = BuildFightHandler.getInstance();
		handler.setAlliance(fight);
		handler.setFightBuild(building);
		handler.setPageInfo(currentPage, 4);
		GameSocket.getInstance().sendCommandWithParam((byte) 76, 
                (byte) 11, err);
	}

	/**
	 * In state 1 the source slot internalId gets filter 0, every other slot gets filter 2, and
	 * state becomes 2. In state 2 every slot goes back to filter 1 if occupied or 0 if empty, and
	 * state returns to 0. State 0 ignores the call, and an out-of-range internalId in state 1
	 * leaves the state unchanged.
	 */
	public void advanceSwapState(int internalId) {
		if (leftSlots == null) {
			return;
		}
		switch (state) {
		case 0:
			break;
		case 1:
			if (internalId < 0 || internalId > leftSlots.length - 1) {
				return;
			}
			for (int i = 0; i < leftSlots.length; i++) {
				if (i != internalId) {
					leftSlots[i].setFilterType((byte) 2);
				} else {
					leftSlots[i].setFilterType((byte) 0);
				}
			}
			setState((byte) 2);
			break;
		case 2:
			for (int i = 0; i < leftSlots.length; i++) {
				PlayerAvatar _player = leftSlots[i].getPlayer();
				byte _state = _player == null ? (byte) 0 : (byte) 1;
				leftSlots[i].setFilterType(_state);
			}
			setState((byte) 0);
			break;
		default:
			break;
		}
	}

	@Override
	public void onResult(ListenableWidget panel, UiElement element, int channelId) {
        // Only PlayerCard3 sources are handled; the card type separates a left slot (0) from a
        // right candidate (1).
        if (panel instanceof PlayerCard3) {
            PlayerCard3 panel1 = (PlayerCard3) panel;
            int subId = panel1.getType();
            switch (subId) {
                case 0:
                    int __position = panel.getId();
                    // Any click on a left card first moves the highlight there, so selectedIndex
                    // is the clicked slot on both channels.
                    selectSlot(__position);
                    switch (channelId) {
                        // Channel 100 starts a swap from this slot; for an empty slot only message
                        // 1846 is shown.
                        case 100:
                            selectedPlayer = panel1.getPlayer();
                            if (selectedPlayer == null) {
                                MessageDialog
                                        .createMessage(LanguageStrings
                                                .getString((short) 1846)
                                                + "!");
                                return;
                            }
                            // State 1 followed by advanceSwapState dims the other slots and moves
                            // to state 2, where update blocks plain slot selection.
                            setState((byte) 1);
                            advanceSwapState(__position);
                            Logger.log("点击了换位功能_" + "玩家：_"
                                    + selectedPlayer.getPlayerName()
                                    + "_posIndex = " + __position);
                            break;
                        case 101:
                            // Channel 101 picks the target slot; with no source player set by
                            // channel 100, message 1847 is shown instead.
                            if (selectedPlayer == null) {
                                MessageDialog.createMessage(LanguageStrings
                                        .getString((short) 1847)
                                        + "!");
                                return;
                            }
                            BuildFightHandler handler = BuildFightHandler
                                    .getInstance();
                            handler.setPlayer(selectedPlayer);
                            handler.setFightBuild(building);
                            handler.setNewPosIndex(__position);
                            // Sends the swap after placing the source player, building and target
                            // slot on the handler.
                            GameSocket.getInstance().sendCommand(
                                    (byte) 76,
                                    (byte) 12);
                            break;
                    }
                    break;
                case 1:
                    switch (channelId) {
                        case 102:
                            // A candidate can only be placed while no swap is pending; otherwise
                            // messages 141 and 142 are shown.
                            if (state != 0) {
                                MessageDialog.createMessage(LanguageStrings.getString((short) 141)
                                                + "\n"
                                                + LanguageStrings
                                                        .getString((short) 142));
                            } else {
                                PlayerAvatar player = panel1.getPlayer();
                                BuildFightHandler handler = BuildFightHandler
                                        .getInstance();
                                handler.setPlayer(player);
                                handler.setFightBuild(building);
                                // The candidate goes into the currently highlighted left slot.
                                handler.setNewPosIndex(selectedIndex);
                                GameSocket
                                        .getInstance()
                                        .sendCommand(
                                                (byte) 76,
                                                (byte) 13);
                                // The avatar that held that slot is reset right after the request
                                // is sent; the left cards themselves are not changed here.
                                PlayerAvatar _p = getSelectedSlotPlayer();
                                if (_p != null) {
                                    Logger.log("新上场球员：" + player.getPlayerName()
                                            + "上场" + "__老上场球员："
                                            + _p.getPlayerName() + "被替换下来了");
                                    _p.reset();
                                }
                                Logger.log("通知服务器刷新当前_"
                                        + currentPage
                                        + "_页数据。");
                            }
                            break;
                    }
                    break;
                default:
                    break;
            }
        }
	}

	@Override
	public void drawWithPaint(Canvas canvas, Paint paint) {
		super.drawWithPaint(canvas, paint);
		// The captions are drawn after the base drawing, and only while the dialog is in view and
		// active.
		if (!inView) {
			return;
		}
		if (!active) {
			return;
		}
		draw(canvas);
		TextFont font = GuideColors.font16;
		Bitmap bitmap = GameResourceCache.loadAllianceBitmap("90");
		if (leftPanel != null) {
			int __x = leftPanel.getScreenX();
			int __y = leftPanel.getScreenY();
			// Each panel gets the same header bitmap near its top-left corner, with a caption in
			// opaque black (-16777216) raised by half the bitmap's height; string 143 labels the
			// left panel and 144 the right one.
			GameUtils.drawBitmapAnchored(canvas, paint, bitmap, __x + 2, __y,
					36);
			GameUtils.drawText(
					canvas,font, LanguageStrings.getString(
					(short) 143), -16777216, __x + 7, __y- 
					(bitmap.getHeight() >> 1),6);
		}
		if (rightPanel != null) {
			int __x2 = rightPanel.getScreenX();
			int __y2 = rightPanel.getScreenY();
			GameUtils.drawBitmapAnchored(canvas, paint, bitmap, __x2 + 2, __y2,
					36);
			GameUtils.drawText(canvas, font, LanguageStrings.getString(
					(short) 144), -16777216, __x2 + 7, __y2
					- (bitmap.getHeight() >> 1),6);
		}
	}

	/**
	 * Loads each left slot with the building member whose slot matches its index and sets filter 1
	 * for occupied or 0 for empty. It then re-highlights the previous selection, or slot 0 if
	 * there was none.
	 */
	public void setPlayers(GuildBuildInfo building) {
		if (leftSlots == null) {
			return;
		}
		for (int i = 0; i < leftSlots.length; i++) {
			PlayerAvatar player = findPlayerAt(building, i);
			leftSlots[i].setPlayer(player);
			byte _state = player == null ? (byte) 0 : (byte) 1;
			leftSlots[i].setFilterType(_state);
		}
		int i2;
		if (selectedIndex >= 0) {
			i2 = selectedIndex;
		} else {
			i2 = 0;
		}
		// When i2 already equals selectedIndex, selectSlot does nothing and the existing highlight
		// stays.
		selectSlot(i2);
	}

	
	/**
	 * Replaces the whole candidate cache with one page. The old avatars are reset, the new list is
	 * shown for currentPage, and pageHistory restarts with only that page.
	 */
	public void setPlayerList(ArrayList aArrayList, int aPageCount) {
		if (leftPlayers != null) {
			for (int i = 0; i < leftPlayers.size(); i++) {
				PlayerAvatar p = (PlayerAvatar) leftPlayers.get(i);
				if (p != null) {
					p.reset();
				}
			}
			leftPlayers.clear();
		}
		if (aArrayList != null && aArrayList.size() > 0) {
			leftPlayers.addAll(aArrayList);
		}
		if (pager != null) {
			pager.setPageAndCount(currentPage, aPageCount);
		}
		fillSlots(leftPlayers, currentPage);

		pageHistory.clear();
		pageHistory.add(Byte.valueOf(currentPage));
	}
	@Override
	public void update() {
		super.update();
		// On confirm, the callback receives the building first; then the member list is rebuilt
		// from the left slots and the dialog hides, and nothing else runs in that frame.
		if (confirmButton != null && confirmButton.isPressed()) {
			if (callback != null) {
				callback.bindPlayer(building);
			}
			ArrayList __players = collectSlotPlayers(building);
			this.building.setMembers(__players);
			hide();
			return;
		}
		if (leftSlots != null) {
			for (int i = 0; i < leftSlots.length; i++) {
				if (leftSlots[i] != null && leftSlots[i].isPressed()) {
					// While a swap waits for its target (state 2), pressing a slot only shows
					// toast 1848.
					if (state == 2) {
						GameUtils.showToast(LanguageStrings.getString((short) 1848)+"！");
						return;
					}
					selectSlot(i);
					return;
				}
			}
		}
	}

	/**
	 * Replaces the cached pages from currentPage onward with list. Example: on page 3 the offset
	 * is 8, so with 10 cached players entries 8 and 9 are reset and removed, and pageHistory is
	 * cut to 3 entries; on page 1 everything is cleared. An empty list moves back one page when
	 * pageCount is above 1, or to page 1 otherwise, before the pager and cards refresh.
	 */
	public void updatePageData(ArrayList list, int pageCount) {
		if (leftPlayers != null) {
			int a = (currentPage - 1) * 4;
			if (currentPage - 1 > 0) {
				while (leftPlayers.size() > a) {
					((PlayerAvatar) leftPlayers.get(a)).reset();
					leftPlayers.remove(a);
				}
				while (pageHistory.size() > currentPage) {
					pageHistory.remove(pageHistory.size() - 1);
				}
			} else {
				leftPlayers.clear();
				pageHistory.clear();
				pageHistory.add(Byte.valueOf(currentPage));
			}
			if (list != null && list.size() > 0) {
				leftPlayers.addAll(list);
			} else {
				if (pageCount > 1) {
					currentPage--;
				} else {
					currentPage = 1;
				}
			}
			if (pager != null) {
				pager.setPageAndCount(currentPage,  pageCount);
			}
			fillSlots(leftPlayers, currentPage);
		}
	}

	/**
	 * Appends a fetched page after the cached ones, shows currentPage and records it in
	 * pageHistory; the offsets assume that each earlier page held 4 players.
	 */
	public void addPlayerPage(ArrayList list, int pageCount) {
		if (list != null && list.size() > 0) {
			leftPlayers.addAll(list);
		}
		if (pager != null) {
			pager.setPageAndCount(currentPage,  pageCount);
		}
		fillSlots(leftPlayers, currentPage);
		pageHistory.add(Byte.valueOf(currentPage));
	}

	

	@Override
	public void destroy() {
		// Drops widget and data references, resets the cached candidate avatars and unregisters
		// from BuildFightHandler.
		super.destroy();
		this.confirmButton = null;
		this.mainPanel = null;
		this.leftPanel = null;
		this.leftInner = null;
		this.rightPanel = null;
		this.rightInner = null;
		building = null;
		callback = null;
		selectedPlayer = null;
		pager = null;
		fight = null;
		pageHistory.clear();
		pageHistory = null;
		if (leftPlayers != null) {
			for (int i = 0; i < leftPlayers.size(); i++) {
				PlayerAvatar item = (PlayerAvatar) leftPlayers.get(i);
				if (item != null) {
					item.reset();
				}
			}
			leftPlayers.clear();
			leftPlayers = null;
		}
		if (leftSlots != null) {
			for (int i = 0; i < leftSlots.length; i++) {
				leftSlots[i] = null;
			}
			leftSlots = null;
		}
		if (rightSlots != null) {
			for (int i = 0; i < rightSlots.length; i++) {
				rightSlots[i] = null;
			}
			rightSlots = null;
		}
		BuildFightHandler.getInstance().setAssignPlayerDialog(null);
	}

}
