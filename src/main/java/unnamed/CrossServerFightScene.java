/*
 * Runs a two-tab cross-server battle screen. Tab 0 shows points-stage opponents, a refresh
 * countdown and the remaining challenges. Tab 1 shows knockout round tabs, a paged list of match
 * records and a daily timeline. Player input is turned into GameSocket commands under command byte
 * 87, usually after state is staged in the CrossServerFixtures singleton. Server data comes back
 * through the public setters (setStage, setPlayers, setRecords, setCountdown and others). onSelect
 * builds each tab's widgets from the current stage, so setStage must run before a tab is opened.
 * detach polls input, draw paints the overlays, and releaseResources tears everything down.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.zalrovik.game.main.GameActivity;

import java.util.ArrayList;

public class CrossServerFightScene extends BarWidget implements SelectionCallback, ResultCallback {

	/**
	 * Tab titles given to the ChoiceTableDialog; their order matches the bar.getCurrentTab() cases
	 * 0 and 1 in handleActions and draw.
	 */
	private static final String[] modeNames = { "积分赛", "淘汰赛" };
	/**
	 * Sizes tabButtons and tabEnabled; tab i is unlocked only when stage is at least i + 2.
	 */
	private static final String[] roundNames = { "十六强赛", "八强赛", "半决赛", "决赛" };
	private static final String[] timeLabels = { "12:00", "15:00" };
	/**
	 * X offsets on the timeline for the two time labels and their marker bitmaps; they match the
	 * 275 and 520 breakpoints of the progress mapping in draw.
	 */
	private static final int[] timeOffsets = { 275, 520 };
	private static final int[] timeLabelYs = { 13, 13 };
	private ContainerLayout refreshBar;
	private Button2 refreshIcon;
	private Button2 knockoutButton;
	private Button2 halfButton;
	private Button2 pointsButton;
	private Button2 refreshButton;
	private Button2 battleButton;
	private Button2[] opponentSlots;
	private ContainerLayout opponentPanel;
	private ContainerLayout roundPanel;
	ContainerLayout roundInnerPanel;
	private Button2[] tabButtons;
	private MatchEntryView[] listItems;
	PageSelector pager;
	private ArrayList players;
	private PlayerAvatar selectedPlayer;
	ArrayList pageIndexes;
	private ArrayList records;
	/**
	 * Seconds since the day's base, set by updateElapsedTime; draw treats 86400 and above as a
	 * full day.
	 */
	private long elapsedSeconds;
	/**
	 * Parallel to tabButtons: false blocks the tab press in handleActions and draws a lock icon.
	 */
	private boolean[] tabEnabled;
	private boolean stage1Unlocked;
	private boolean stage2Unlocked;
	private boolean stage3Unlocked;
	private boolean stage4Unlocked;
	/**
	 * 1 is the points stage, 2 to 5 the knockout rounds named by getStageName, and 6 draws a
	 * single closing message; onSelect, handleActions, draw and setCountdown all branch on it.
	 */
	private byte stage;
	private long countdownStartMillis;
	private long countdownSeconds;
	/**
	 * Recomputed in handleActions from countdownStartMillis and countdownSeconds, and shown under
	 * the refresh button.
	 */
	private long remainingSeconds;
	/**
	 * Must be above zero for an opponent challenge to be sent; draw also changes the count's color
	 * at zero.
	 */
	private int challengesLeft;
	private int totalChallenges;
	private String title;
	/**
	 * -1 after onSelect case 1 so that the following selectTab(0) is not rejected as the current
	 * tab; also picks the page size and list item type.
	 */
	private byte selectedTab;
	private byte lastTab;
	private ContainerLayout contentPanel;
	/**
	 * Static, so the time base set by setBaseTime is shared by every instance and survives
	 * releaseResources.
	 */
	private static long baseSeconds;
	private static long startMillis;

	public CrossServerFightScene(SceneManager sceneManager, byte shellType) {
		super(sceneManager, shellType);
	}

	/**
	 * Anchors a server-side seconds value to the local clock. Example: base 43200, read 90 s later
	 * by updateElapsedTime, gives 43290.
	 */
	public static void setBaseTime(long baseSeconds) {
		CrossServerFightScene.baseSeconds = baseSeconds;
		startMillis = System.currentTimeMillis();
	}

	/**
	 * Drops the old slots and stacks one MatchEntryView per record from y 2 down. Each slot starts
	 * gap pixels below the previous one's bottom. Example: a 50-pixel slot at 2 puts the next at 55.
	 */
	private void rebuildListItems(ArrayList list) {
		int gap = 3;
		roundInnerPanel.releaseChildren();
		if (listItems != null) {
			for (int i = 0; i < listItems.length; i++) {
				listItems[i] = null;
			}
			listItems = null;
		}
		if (list != null) {
			int count = list.size();
			if (count > 0) {
				// Holds the inner panel's width, not a y value; items use half of it as x with z
				// anchor 17. Example: width 597 gives x 298.
				int centerY = roundInnerPanel.getWidth();
				int type = 0;
				// The semifinal and final tabs (2 and 3) use item type 1 and a 2-pixel gap instead
				// of 3.
				if ((selectedTab == 2) || (selectedTab == 3)) {
					gap = 2;
					type = 1;
				}
				listItems = new MatchEntryView[count];
				int startY = 2;
				for (int i = 0; i < count; i++) {
					ItemSlotPair pair = (ItemSlotPair) list.get(i);
					listItems[i] = new MatchEntryView((byte) type);
					// The scene receives each item's clicks through onResult.
					listItems[i].setListener(this);
					listItems[i].setBattle(pair);
					listItems[i].setPosition(centerY >> 1, startY);
					listItems[i].setZAnchor(17);
					roundInnerPanel.addSubLayout(listItems[i]);

					// The next y comes from this item's bottom, so setPosition must run before it
					// is read.
					startY = listItems[i].getBottom() + gap;
				}
			}
		}
	}

	/**
	 * Puts the pager 5 px under roundPanel at roundPanel's local x plus half its width; it starts
	 * at page 1 of 1 until setRecords sets the real count.
	 */
	private void addPager() {
		int num = roundPanel.getLocalX() + (roundPanel.getWidth() >> 1);
		pager = new PageSelector();
		pager.setPosition(num, roundPanel.getBottom() + 5);
		pager.setZAnchor(17);
		pager.setPageAndCount(1, 1);
		pager.setListener(new PageListener(this));
		if (pager.getParent() == null) {
			contentPanel.addSubLayout(pager);
		}
	}

	/**
	 * Items per page: 4 for tabs 0 and 1, 2 for tabs 2 and 3, and 1 for anything else, including
	 * the -1 sentinel.
	 */
	private int getPageSize() {
		switch (selectedTab) {
		case 0:
		case 1:
			return 4;
		case 2:
		case 3:
			return 2;
		}
		return 1;
	}

	/**
	 * First forwards the bar's pending action (0 sends sub-code 1, 1 sends sub-code 5, both with
	 * 101 and after marking fixtures as waiting). It then checks the current tab's buttons; the
	 * else-if chain acts on the first pressed button only.
	 */
	private void handleActions() {
		if (bar == null) {
			return;
		}
		switch (bar.getPendingAction()) {
		case 0:
			CrossServerFixtures.getInstance().setWaiting(true);
			GameSocket.getInstance().sendCommandWithParam((byte) 87, (byte) 1, (byte) 101);
			break;
		case 1:
			CrossServerFixtures.getInstance().setWaiting(true);
			GameSocket.getInstance().sendCommandWithParam((byte) 87, (byte) 5, (byte) 101);
		}
		switch (bar.getCurrentTab()) {
		case 0:
			// Only in the points stage with a running countdown. Example: 60 s started 75 s ago
			// gives -15, which is clamped to 0. setCountdown(0) then clears countdownSeconds, so
			// this block stops and the refresh button becomes touchable again.
			if ((stage == 1) && (countdownSeconds > 0L)) {
				long elapsed = (System.currentTimeMillis() - countdownStartMillis) / 1000L;
				remainingSeconds = (countdownSeconds - elapsed);
				if (remainingSeconds <= 0L) {
					remainingSeconds = 0L;
					setCountdown(remainingSeconds);
				}
			}
			if ((knockoutButton != null) && (knockoutButton.isPressed())) {
				GameActivity.getInstance().getGameView().setEnabled(true);
				GameSocket.getInstance().sendCommandWithParam((byte) 87, (byte) 16, (byte) 51);
			} else if ((pointsButton != null) && (pointsButton.isPressed())) {
				// The same sub-code 7 is sent from tab 1 with type 2; the staged type tells the
				// two requests apart.
				CrossServerFixtures.getInstance().setType((byte) 1);
				GameSocket.getInstance().sendCommand((byte) 87, (byte) 7);
			} else if ((halfButton != null) && (halfButton.isPressed())) {
				// Stages page 1 with at most 5 rows before the request with sub-code 8.
				CrossServerFixtures fixtures = CrossServerFixtures.getInstance();
				fixtures.setPageIndex(1);
				fixtures.setMaxShowNum(5);
				GameSocket.getInstance().sendCommandWithParam((byte) 87, (byte) 8, (byte) 50);
			} else if ((refreshIcon != null) && (refreshIcon.isPressed())) {
				GameSocket.getInstance().sendCommand((byte) 87, (byte) 2);
			} else if ((refreshButton != null) && (refreshButton.isPressed())) {
				GameSocket.getInstance().sendCommand((byte) 87, (byte) 4);
			} else if (opponentSlots != null) {
				for (int i = 0; i < opponentSlots.length; i++) {
					if ((opponentSlots[i] != null) && (opponentSlots[i].isPressed())) {
						PlayerAvatar opponent = findPlayer(opponentSlots[i].getId());
						if (opponent == null) {
							GameUtils.showToast("挑战玩家不存在");
							return;
						}
						if (challengesLeft <= 0) {
							GameUtils.showToast("剩余挑战次数不足");
							return;
						}
						CrossServerFixtures.getInstance().setPlayer(opponent);
						GameSocket.getInstance().sendCommand((byte) 87, (byte) 9);
						return;
					}
				}
			}
			break;
		case 1:
			// Runs on every pass for tab 1, keeping the timeline and pager page in sync before any
			// press is handled.
			updateElapsedTime();
			updatePagerCount();
			if ((battleButton != null) && (battleButton.isPressed())) {
				CrossServerFixtures.getInstance().setType((byte) 2);
				GameSocket.getInstance().sendCommand((byte) 87, (byte) 7);
			} else if (tabButtons != null) {
				for (int i = 0; i < tabButtons.length; i++) {
					if ((tabButtons[i] != null) && (tabButtons[i].isPressed())) {
						// Locked tabs and the active tab only log. A valid press sends sub-code 6
						// with the mapped stage and does not call selectTab, so the highlight
						// stays until selectTab is called.
						if (!tabEnabled[i]) {
							Logger.print("***此赛制未开启index:【" + i + "】***");
							return;
						}
						if (i == selectedTab) {
							Logger.log("*****原本就在当前索引下，所以不需要更新*********");
							return;
						}
						// Tab index 0..3 maps to fixture stage 2..5
						int selectedIndex = i != 0 ? (i == 1) ? 3 : (i == 2) ? 4 : (i == 3) ? 5 : 2 : 2;
						CrossServerFixtures.getInstance().setOpenFixtures(selectedIndex);
						GameSocket.getInstance().sendCommand((byte) 87, (byte) 6);
						return;
					}
				}
			}
			break;
		}
	}

	private void updateElapsedTime() {
		elapsedSeconds = ((System.currentTimeMillis() - startMillis) / 1000L + baseSeconds);
	}

	/**
	 * Page is floor((scrollY + height) / height), raised by one on a partial scroll when more than
	 * pageNum * 4 items exist. Example: height 198 and scrollY 250 give 448 / 198 = 2; remainder
	 * 52 with 9 items makes it 3.
	 */
	private void updatePagerCount() {
		if (pager == null) {
			Logger.log("pagePlug == null");
			return;
		}
		int pageNum = (roundInnerPanel.getScrollY() + roundInnerPanel.getHeight()) / roundInnerPanel.getHeight();
		if ((roundInnerPanel.getScrollY() % roundInnerPanel.getHeight() != 0) && (listItems != null)
				&& (listItems.length > pageNum * 4)) {
			pageNum++;
		}
		if (pageNum == 0) {
			pageNum = 1;
		}
		pager.setPage(pageNum);
	}

	/**
	 * Resets avatars and releases every record before the lists are dropped, and sets them to
	 * null. refresh must run again before setRecords, which needs pageIndexes and records to be
	 * non-null.
	 */
	private void releaseResources() {
		if (bar != null) {
			bar.destroy();
			bar = null;
		}
		contentPanel = null;
		refreshBar = null;
		refreshIcon = null;
		knockoutButton = null;
		halfButton = null;
		pointsButton = null;
		refreshButton = null;
		battleButton = null;
		opponentPanel = null;
		roundPanel = null;
		roundInnerPanel = null;
		pager = null;
		tabEnabled = null;
		title = null;
		if (opponentSlots != null) {
			for (int i = 0; i < opponentSlots.length; i++) {
				opponentSlots[i] = null;
			}
			opponentSlots = null;
		}
		if (tabButtons != null) {
			for (int i = 0; i < tabButtons.length; i++) {
				tabButtons[i] = null;
			}
			tabButtons = null;
		}
		if (listItems != null) {
			for (int i = 0; i < listItems.length; i++) {
				listItems[i] = null;
			}
			listItems = null;
		}
		if (selectedPlayer != null) {
			selectedPlayer.reset();
			selectedPlayer = null;
		}
		if (players != null) {
			for (int i = 0; i < players.size(); i++) {
				((PlayerAvatar) players.get(i)).reset();
			}
			players.clear();
			players = null;
		}
		if (records != null) {
			for (int i = 0; i < records.size(); i++) {
				((ItemSlotPair) records.get(i)).releaseAll();
			}
			records.clear();
			records = null;
		}
		if (pageIndexes != null) {
			pageIndexes.clear();
			pageIndexes = null;
		}
		Logger.log("**【销毁完毕】_GameAcrossServerFightScene..destroyMain()..全部执行完毕..*");
	}

	@Override
	protected ContainerLayout createView(byte viewState) {
		ContainerLayout dialog = null;
		switch (viewState) {
		case 0:
			bar = new ChoiceTableDialog("跨服挑战", 1022, modeNames);
			contentPanel = bar.getContentPanel();
			bar.setListener(this);
			bar.setAutoMode(false);
			bar.selectInitialTab(index);
			dialog = bar;
			break;
		}
		return dialog;
	}

	@Override
	protected void refresh() {
		pageIndexes = new ArrayList();
		records = new ArrayList();
		index = 0;

		stage1Unlocked = false;
		stage2Unlocked = false;
		stage3Unlocked = false;
		stage4Unlocked = false;
	}

	public void setChallengesLeft(int challengesLeft) {
		this.challengesLeft = challengesLeft;
	}

	@Override
	public void onSelect(ListenerPanel panel, int code) {
		switch (code) {
		case 100:
			GameSocket.getInstance().sendCommand((byte) 52, (byte) 1);
			break;
		case 0:
			opponentPanel = new ContainerLayout(contentPanel.getWidth() >> 1, 50, 680, 215);
			opponentPanel.setStateFlag((byte) 20);
			opponentPanel.setOffset(0, 0);
			opponentPanel.setLayerA(2);
			opponentPanel.setZAnchor(17);
			opponentPanel.setVisible(false);
			opponentPanel.setColors(new int[] { -1778384896, -6117961 });
			contentPanel.addSubLayout(opponentPanel);
			// Three slots 230 px apart around the panel's midpoint. Example: width 680 gives x
			// 110, 340 and 570.
			int num = (opponentPanel.getWidth() >> 1) - 230;

			opponentSlots = new Button2[3];
			Bitmap slotImage = GameResourceCache.loadUiBitmap(39);
			for (int i = 0; i < 3; i++) {
				ContainerLayout opponentSlot = new ContainerLayout(num, 92, slotImage.getWidth(), slotImage.getHeight());
				// Only the points stage gets clickable slot buttons. In any other stage
				// opponentSlots becomes null, each slot shows a placeholder image at base y 135,
				// and slot handling in handleActions, draw and setPlayers is skipped.
				if (stage == 1) {
					opponentSlot.setImage(slotImage);
					opponentSlots[i] = new Button2(opponentSlot.getWidth() >> 1, opponentSlot.getHeight() - 5);
					opponentSlots[i].setZAnchor(33);
					opponentSlot.addComponent(opponentSlots[i]);
				} else {
					opponentSlots = null;
					opponentSlot.setBaseY(135);
					opponentSlot.setImage(GameResourceCache.loadAcrossServerFightBitmap("11"));
				}
				opponentSlot.setVisible(false);
				opponentSlot.setTouchable(false);
				opponentSlot.setZAnchor(3);
				opponentPanel.addSubLayout(opponentSlot);

				num += 230;
			}
			knockoutButton = new Button2(opponentPanel.getLocalX(), contentPanel.getHeight() - 10);
			knockoutButton.setImages(GameResourceCache.loadAcrossServerFightBitmap("16"), GameResourceCache
					.loadAcrossServerFightBitmap("20"));
			knockoutButton.setZAnchor(36);
			contentPanel.addComponent(knockoutButton);
			// The three action buttons sit in a row, each starting 40 px right of the previous one
			// and sharing its bottom.
			pointsButton = new Button2(knockoutButton.getRight() + 40, knockoutButton.getBottom());
			pointsButton.setImages(GameResourceCache.loadAcrossServerFightBitmap("17"), GameResourceCache
					.loadAcrossServerFightBitmap("21"));
			pointsButton.setZAnchor(36);
			contentPanel.addComponent(pointsButton);
			halfButton = new Button2(pointsButton.getRight() + 40, pointsButton.getBottom());
			halfButton.setImages(GameResourceCache.loadAcrossServerFightBitmap("18"), GameResourceCache
					.loadAcrossServerFightBitmap("22"));
			halfButton.setZAnchor(36);
			contentPanel.addComponent(halfButton);
			// Refresh controls exist only in the points stage, matching setCountdown, which
			// ignores other stages.
			if (stage == 1) {
				refreshButton = new Button2(contentPanel.getWidth() - 155, contentPanel.getHeight() - 35);
				refreshButton.setImages(GameResourceCache.loadUiBitmap(110), GameResourceCache.loadUiBitmap(111));
				refreshButton.setZAnchor(33);
				refreshButton.setText("刷新对手");
				contentPanel.addComponent(refreshButton);

				Bitmap barImage = GameResourceCache.loadAcrossServerFightBitmap("2");
				refreshBar = new ContainerLayout(contentPanel.getWidth() - 5, 10, barImage.getWidth(), barImage
						.getHeight());
				refreshBar.setImage(barImage);
				refreshBar.setVisible(false);
				refreshBar.setTouchable(false);
				refreshBar.setZAnchor(24);
				contentPanel.addSubLayout(refreshBar);

				refreshIcon = new Button2(refreshBar.getWidth(), refreshBar.getHeight() >> 1);
				refreshIcon.setImage(GameResourceCache.loadUiBitmap(442));
				refreshIcon.setZAnchor(10);
				refreshBar.addComponent(refreshIcon);
			}
			break;
		case 1:
			// Resets the flags and tab state so the stage switch below fully decides which tabs
			// unlock on this rebuild.
			stage1Unlocked = false;
			stage2Unlocked = false;
			stage3Unlocked = false;
			stage4Unlocked = false;
			selectedTab = -1;
			lastTab = 0;

			tabButtons = new Button2[roundNames.length];
			tabEnabled = new boolean[roundNames.length];
			int py = 60;
			// Buttons stack down from y 60, each 4 px below the previous bottom.
			for (int i = 0; i < tabButtons.length; i++) {
				tabButtons[i] = new Button2(2, py);
				tabButtons[i].setImage(GameResourceCache.loadUiBitmap(132));
				tabButtons[i].setText(roundNames[i]);
				tabButtons[i].setAlignFlags(3);
				tabButtons[i].setFont(GuideColors.font18);
				tabButtons[i].setTextColor(-1);
				tabButtons[i].setZAnchor(20);
				contentPanel.addComponent(tabButtons[i]);

				py = tabButtons[i].getBottom() + 4;
			}
			roundPanel = new ContainerLayout(150, tabButtons[0].getLocalY(), 605, 208);
			roundPanel.setStateFlag((byte) 20);
			roundPanel.setOffset(0, 0);
			roundPanel.setLayerA(2);
			roundPanel.setZAnchor(20);
			roundPanel.setVisible(false);
			roundPanel.setColors(new int[] { -1778384896, -6117961 });
			contentPanel.addSubLayout(roundPanel);

			// Placed at roundPanel's midpoint, 8 px narrower and 10 px shorter; rebuildListItems
			// fills it and updatePagerCount reads its scroll.
			roundInnerPanel = new ContainerLayout(roundPanel.getWidth() >> 1, roundPanel.getHeight() >> 1, roundPanel
					.getWidth() - 8, roundPanel.getHeight() - 10);
			roundInnerPanel.setZAnchor(3);
			roundPanel.addSubLayout(roundInnerPanel);

			battleButton = new Button2(140, contentPanel.getHeight() - 10);
			battleButton.setImages(GameResourceCache.loadAcrossServerFightBitmap("19"), GameResourceCache
					.loadAcrossServerFightBitmap("23"));
			battleButton.setZAnchor(33);
			contentPanel.addComponent(battleButton);
			// Tab i unlocks when stage >= i + 2. Example: stage 4 opens the first three round
			// tabs; stage 1 leaves all four locked.
			switch (stage) {
			case 2:
				stage1Unlocked = true;
				stage2Unlocked = false;
				stage3Unlocked = false;
				stage4Unlocked = false;
				break;
			case 3:
				stage1Unlocked = true;
				stage2Unlocked = true;
				stage3Unlocked = false;
				stage4Unlocked = false;
				break;
			case 4:
				stage1Unlocked = true;
				stage2Unlocked = true;
				stage3Unlocked = true;
				stage4Unlocked = false;
				break;
			case 5:
				stage1Unlocked = true;
				stage2Unlocked = true;
				stage3Unlocked = true;
				stage4Unlocked = true;
				break;
			case 6:
				stage1Unlocked = true;
				stage2Unlocked = true;
				stage3Unlocked = true;
				stage4Unlocked = true;
			}
			tabEnabled[0] = stage1Unlocked;
			tabEnabled[1] = stage2Unlocked;
			tabEnabled[2] = stage3Unlocked;
			tabEnabled[3] = stage4Unlocked;
			// addPager reads roundPanel's bounds, so it must come after the panel is built;
			// selectTab then highlights the first tab.
			addPager();
			selectTab((byte) 0);
		}
	}

	@Override
	public void onResult(ListenableWidget sender, UiElement widget, int code) {
		if ((sender instanceof MatchEntryView)) {
			ItemSlotPair pair = ((MatchEntryView) sender).getBattle();
			switch (code) {
			case 100:
				long fileTime = pair.getTime();
				GameBallMapScene.startBallMapAlt(fileTime, false, (byte) -1);
				Logger.log("**点击录像功能：录像id【" + fileTime + "】***");
				break;
			case 101:
				Logger.log("**点击玩家A：【" + pair.getFirst().getPlayerName() + "】***");
				break;
			case 102:
				Logger.log("**点击玩家B：【" + pair.getSecond().getPlayerName() + "】***");
			}
		}
	}

	@Override
	protected void draw(Canvas canvas, Paint paint) {
		switch (state) {
		case 0:
			bar.drawWithPaint(canvas, paint);
			if ((bar == null) || (contentPanel == null)) {
				return;
			}
			int px = contentPanel.getScreenX();
			int py = contentPanel.getScreenY();
			int pw = contentPanel.getWidth();
			int ph = contentPanel.getHeight();
			TextFont style20 = GuideColors.font20;
			switch (stage) {
			case 6:
				GameUtils.drawText(canvas, style20, "本届跨服战已结束", -1, px + pw, py - 2, 40);
				break;
			default:
				GameUtils.drawText(canvas, style20, "当前赛程：" + getStageName(), -1, px + (pw >> 1), py - 2, 33);
				switch (stage) {
				case 2:
				case 3:
				case 4:
				case 5:
				case 1:
					GameUtils.drawText(canvas, GuideColors.font20, title, -1, px + pw, py - 2, 40);
					break;
				}
				break;
			}
			switch (bar.getCurrentTab()) {
			// Score and bonus are always drawn; the opponent cards below are drawn only in the
			// points stage.
			case 0: {
				int mx = px + 5;
				int my = py + 5;
				PlayerData data = PlayerData.getInstance();
				Bitmap labelBitmap = GameResourceCache.loadAcrossServerFightBitmap("26");
				GameUtils.drawBitmapAnchored(canvas, paint, labelBitmap, mx, my, 20);
				int tlx = mx + 10;
				int tly = my + (labelBitmap.getHeight() >> 1);
				TextFont font = GuideColors.font18;
				GameUtils.drawText(canvas, font, "我的积分:" + data.getScore2(), -1, tlx, tly, 6);
				GameUtils.drawText(canvas, font, LanguageStrings.getString((short) 1452) + data.getBonus(), -1, tlx
						+ 190, tly, 6);
				if (stage == 1) {
					Bitmap nameBitmap = GameResourceCache.loadAcrossServerFightBitmap("7");
					if (opponentSlots != null) {
						for (int i = 0; i < opponentSlots.length; i++) {
							if (opponentSlots[i] != null) {
								PlayerAvatar opponent = findPlayer(opponentSlots[i].getId());
								if (opponent != null) {
									int sx = opponentSlots[i].getScreenX();
									int sy = opponentSlots[i].getScreenY();
									int sw = opponentSlots[i].getWidth();
									int sh = opponentSlots[i].getHeight();
									int rounds = opponent.getRounds();
									// A round badge with its count appears only when the opponent
									// has at least one round.
									if (rounds > 0) {
										GameUtils.drawBitmapAnchored(canvas, paint, nameBitmap, sx + (sw >> 1),
												sy + 15, 17);
										int avatarX = sx + 15;
										int avatarY = sy + 15 + (nameBitmap.getHeight() >> 1);
										Bitmap avatar = GameResourceCache.loadUiBitmap(704);
										GameUtils.drawBitmapAnchored(canvas, paint, avatar, avatarX, avatarY, 6);
										int numX = avatarX + (avatar.getWidth() + 2);
										GameUtils.drawNumber(canvas, paint, GameResourceCache.loadUiBitmap(700), rounds,
												numX, avatarY, 6, 10);
									}
									GameUtils.drawBitmapAnchored(canvas, paint, nameBitmap, sx + (sw >> 1),
											sy + sh - 2, 33);
									GameUtils.drawText(canvas, font, "Lv." + (int) opponent.getLevel(), -1, sx + 15, sy
											+ sh - (nameBitmap.getHeight() >> 1), 6);
									// The slot index picks one of three hint texts and colors, so
									// the order of players from setPlayers decides which hint each
									// one gets.
									String hint = null;
									int hintColor = -1;
									if (i == 0) {
										hint = "可获得少量积分";
										hintColor = -16732417;
									} else if (i == 1) {
										hint = "可获得较高积分";
										hintColor = -1441537;
									} else if (i == 2) {
										hint = "可获得大量积分";
										hintColor = -5632;
									}
									if (hint != null) {
										GameUtils.drawText(canvas, font, hint, hintColor, sx + (sw >> 1), sy + 5, 33);
									}
									GameUtils.drawText(canvas, font, opponent.getPlayerName(), -1, sx + (sw >> 1),
											sy + sh + 10, 17);
									String zoneName = opponent.getName();
									// Skips the zone tag when the name is null, empty or the
									// literal text "null".
									if ((zoneName != null) && (!"".equals(zoneName)) && (!"null".equals(zoneName))) {
										GameUtils.drawText(canvas, font, "【" + zoneName + "】", -1, sx + (sw >> 1),
												sy + sh + 35, 17);
									}
								}
							}
						}
					}
					if (refreshButton != null) {
						int rx = refreshButton.getScreenX() + (refreshButton.getWidth() >> 1);
						int ry = refreshButton.getScreenY() + refreshButton.getHeight() + 5;
						GameUtils.drawText(canvas, GuideColors.font18, "下次刷新:" + GameUtils.formatHms((int) remainingSeconds),
										-1, rx, ry, 17);
					}
					if (refreshBar != null) {
						int bx = refreshBar.getScreenX();
						int by = refreshBar.getScreenY();
						int bh = refreshBar.getHeight();
						TextFont style18 = GuideColors.font18;
						String sTitle = LanguageStrings.getString((short) 549);
						GameUtils.drawText(canvas, style18, sTitle, -1, bx + 10, by + (bh >> 1), 6);
						int titleWidth = style18.stringWidth(sTitle);
						// The count switches from color -1 to -65536 once no challenges are left.
						int color = (challengesLeft > 0) ? -1 : -65536;
						String playerCountText = challengesLeft + " / " + totalChallenges;
						GameUtils.drawText(canvas, style18, playerCountText, color, titleWidth + (bx + 12), by
								+ (bh >> 1), 6);
					}
					// Leaves the case here, so the banner and tip below are drawn only outside the
					// points stage.
					break;
				}
				int ox = opponentPanel.getScreenX();
				int oy = opponentPanel.getScreenY();
				int ow = opponentPanel.getWidth();
				Bitmap titleBitmap = GameResourceCache.loadAcrossServerFightBitmap("12");
				GameUtils.drawBitmapAnchored(canvas, paint, titleBitmap, ox + (ow >> 1), oy + 10, 17);
				GameUtils.drawBitmapAnchored(canvas, paint, GameResourceCache.loadAcrossServerFightBitmap("6"), ox
						+ (ow >> 1), oy + 10 + (titleBitmap.getHeight() >> 1), 3);
				Bitmap tipBitmap = GameResourceCache.loadAcrossServerFightBitmap("14");
				GameUtils.drawBitmapAnchored(canvas, paint, tipBitmap, px + pw - 10, py + ph - 10, 40);
				int tx = px + pw - tipBitmap.getWidth() + 50;
				int ty = py + ph - 10 - (tipBitmap.getHeight() >> 1);
				GameUtils.drawText(canvas, font, "积分赛截止至每周五晚0点。", -16721665, tx, ty - 5, 36);
				GameUtils.drawText(canvas, font, "排名前16名的玩家将晋级淘汰赛。", -16721665, tx, ty + 5, 20);
				break;
			}
			case 1: {
				int rx = roundPanel.getScreenX();
				int ry = roundPanel.getScreenY();
				int rw = roundPanel.getWidth();
				// Stage 6 shows selectedPlayer's name, or an empty string when none is set; other
				// stages show the timeline.
				switch (stage) {
				case 6: {
					Bitmap labelBitmap = GameResourceCache.loadAcrossServerFightBitmap("12");
					GameUtils.drawBitmapAnchored(canvas, paint, labelBitmap, rx + (rw >> 1), ry - 6, 33);
					Bitmap panelBitmap = GameResourceCache.loadAcrossServerFightBitmap("5");
					int textX = (rw >> 1) + rx + 40;
					int textY = ry - 6 - (labelBitmap.getHeight() >> 1);
					GameUtils.drawBitmapAnchored(canvas, paint, panelBitmap, textX, textY, 10);
					String playerName = (this.selectedPlayer == null) ? "" : this.selectedPlayer.getPlayerName();
					GameUtils.drawText(canvas, GuideColors.font20, playerName, -1, textX, textY, 6);
					break;
				}
				default: {
					Bitmap labelBitmap = GameResourceCache.loadAcrossServerFightBitmap("24");
					int tx = px + (pw - labelBitmap.getWidth() >> 1);
					int ty = py + 4;
					GameUtils.drawBitmapAnchored(canvas, paint, labelBitmap, tx, ty, 20);
					// The label x works out to tx + timeOffsets[i], since the +10 and -10 cancel.
					for (int i = 0; i < timeLabels.length; i++) {
						GameUtils.drawText(canvas, GuideColors.font16, timeLabels[i], -16777216, tx + 10
								+ timeOffsets[i] - 10, ty + timeLabelYs[i], 10);
					}
					Bitmap progressBitmap = GameResourceCache.loadAcrossServerFightBitmap("25");
					// Maps the time of day onto the timeline: 12:00 at 275, 15:00 at 520, 24:00 at 730
					int progress;
					if (this.elapsedSeconds >= 86400L) {
						progress = 730;
					} else if (this.elapsedSeconds >= 54000L) {
						// Example: 64800 s (18:00) gives 520 + 10800 * 210 / 32400 = 590. For
						// 50400 s (14:00) the branch below gives 275 + 7200 * 245 / 10800 = 438.
						progress = 520 + (int) ((this.elapsedSeconds - 54000L) * 210L / 32400L);
					} else if (this.elapsedSeconds >= 43200L) {
						progress = 275 + (int) ((this.elapsedSeconds - 43200L) * 245L / 10800L);
					} else {
						progress = (int) ((this.elapsedSeconds - 0L) * 275L / 43200L);
					}
					int lx = tx + 10;
					int ly = ty + 25;
					ProgressDrawer.drawStretchX(canvas, paint, progressBitmap, progress, lx, ly);
					// Markers use the same offsets as the labels, so they line up with the 12:00
					// and 15:00 text.
					for (int i = 0; i < timeOffsets.length; i++) {
						GameUtils.drawBitmapAnchored(canvas, paint, GameResourceCache.loadAllianceBitmap("157"), lx
								+ timeOffsets[i], ly + 8, 3);
					}
					GameUtils.drawBitmapAnchored(canvas, paint, GameResourceCache.loadAllianceBitmap("156"), lx
							+ progress, ly + progressBitmap.getHeight(), 33);
					TextFont timeFont = GuideColors.font14;
					// The clock text keeps counting past 86400 even though the progress bar stops
					// at 730.
					String time = GameUtils.formatHms((int) this.elapsedSeconds);
					ly += 9;
					GameUtils.drawText(canvas, timeFont, time, -1, lx + 365, ly, 3);
					break;
				}
				}

				Bitmap noteBitmap = GameResourceCache.loadAcrossServerFightBitmap("13");
				int nx = px + pw - 10;
				int ny = py + ph - 5;
				GameUtils.drawBitmapAnchored(canvas, paint, noteBitmap, nx, ny, 40);
				String s = "淘汰赛参赛阵容为本届跨服战开启时的初始阵容";
				GameUtils.drawText(canvas, GuideColors.font20, s, -16721665, nx - (noteBitmap.getWidth() >> 1), ny
						- (noteBitmap.getHeight() >> 1), 3);
				// Lock icons are drawn only when both arrays exist and are the same length, so a
				// half-built tab set draws none.
				if ((tabButtons == null) || (tabEnabled == null) || (tabButtons.length != tabEnabled.length)) {
					break;
				}
				for (int i = 0; i < tabButtons.length; i++) {
					if (!tabEnabled[i]) {
						int tlx = tabButtons[i].getScreenX();
						int tly = tabButtons[i].getScreenY();
						int num = tabButtons[i].getWidth();
						Bitmap lockBitmap = GameResourceCache.loadUiBitmap(150);
						GameUtils.drawBitmapAnchored(canvas, paint, lockBitmap, tlx + num, tly, 24);
					}
				}
				break;
			}
			}
			break;
		}
	}

	public void setSelectedPlayer(PlayerAvatar selectedPlayer) {
		this.selectedPlayer = selectedPlayer;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * Resets and clears the old list before taking the new one. The new list must be a different
	 * object, or it is emptied before it is stored.
	 */
	public void setPlayers(ArrayList list) {
		int i;
		if (players != null) {
			for (i = 0; i < players.size(); i++) {
				((PlayerAvatar) players.get(i)).reset();
			}
			players.clear();
			players = null;
		}
		players = list;
		if ((opponentSlots != null) && (list != null) && (list.size() > 0)) {
			for (i = 0; i < list.size(); i++) {
				PlayerAvatar avatar = (PlayerAvatar) list.get(i);
				// Only the first three players fill slots; the rest stay in players, where
				// findPlayer can still see them.
				if (i < 3) {
					opponentSlots[i].setImage(avatar.getAvatarBitmap());
					opponentSlots[i].setId(avatar.getOwnerId());
				}
			}
		}
	}

	public byte getStage() {
		return stage;
	}

	@Override
	protected void releaseView(byte viewState) {
		switch (viewState) {
		case 0:
			releaseResources();
		}
	}

	public void setTotalChallenges(int totalChallenges) {
		this.totalChallenges = totalChallenges;
	}

	/**
	 * Ignored outside the points stage. A positive value locks the refresh button until
	 * handleActions counts down to zero and calls back with 0.
	 */
	public void setCountdown(long seconds) {
		if (stage != 1) {
			return;
		}
		countdownSeconds = seconds;
		countdownStartMillis = System.currentTimeMillis();
		remainingSeconds = 0L;
		if (refreshButton != null) {
			if (countdownSeconds > 0L) {
				refreshButton.setTouchable(false);
			} else {
				refreshButton.setTouchable(true);
			}
		}
	}

	/**
	 * Releases the old pairs, copies the new ones and rebuilds the list view. Page count is
	 * ceil(size / pageSize). Example: 9 records on tab 0 give 9 / 4 = 2 with a remainder, so 3
	 * pages and pageIndexes 1, 2, 3.
	 */
	public void setRecords(ArrayList list) {
		pageIndexes.clear();
		if (records != null) {
			for (int i = 0; i < records.size(); i++) {
				((ItemSlotPair) records.get(i)).releaseAll();
			}
			records.clear();
		}
		records.addAll(list);
		rebuildListItems(records);

		// Uses selectedTab at call time, so the tab should be selected before the records for it
		// arrive.
		int size = getPageSize();
		int pageAmt = records.size() / size;
		if (records.size() % size != 0) {
			pageAmt++;
		}
		Logger.log("<<<  _当前subAction = " + selectedTab + "_页面下每页最多显示个数:" + pageAmt + " >>>");
		if (pager != null) {
			pager.setPageAndCount(1, pageAmt);
		}
		for (byte p = 1;p <= pageAmt; p++) {
			pageIndexes.add(Byte.valueOf(p));
		}
	}

	/**
	 * Linear search that returns the first avatar with a matching owner id, or null when none
	 * matches or the list is empty.
	 */
	public PlayerAvatar findPlayer(int ownerId) {
		if ((players != null) && (players.size() > 0)) {
			for (int i = 0; i < players.size(); i++) {
				PlayerAvatar player = (PlayerAvatar) players.get(i);
				if ((player != null) && (player.getOwnerId() == ownerId)) {
					return player;
				}
			}
			return null;
		}
		return null;
	}

	/**
	 * Stages without a name, such as 6, come back as their number in text; draw never calls this
	 * in stage 6.
	 */
	public String getStageName() {
		switch (stage) {
		case 1:
			return "积分赛";
		case 2:
			return "十六强赛";
		case 3:
			return "八强赛";
		case 4:
			return "半决赛";
		case 5:
			return "决赛";
		}
		return "" + stage;
	}

	public void setStage(byte stage) {
		this.stage = stage;
	}

	@Override
	protected void detach() {
		switch (state) {
		case 0:
			bar.update();
			handleActions();
		}
	}

	/**
	 * Ignores the active index and anything out of range. Otherwise it restores the old tab's
	 * image 132 and x 2, and marks the new one with image 131 and x 15. The list is not rebuilt
	 * here.
	 */
	public void selectTab(byte index) {
		if ((index == selectedTab) || (tabButtons == null) || (tabButtons.length <= 0) || (index < 0)
				|| (index > tabButtons.length - 1)) {
			return;
		}
		tabButtons[lastTab].setImage(GameResourceCache.loadUiBitmap(132));
		tabButtons[lastTab].setBaseX(2);
		selectedTab = index;
		tabButtons[selectedTab].setImage(GameResourceCache.loadUiBitmap(131));
		tabButtons[selectedTab].setBaseX(15);
		lastTab = selectedTab;
	}

	@Override
	protected void reset() {
		super.reset();
		releaseResources();
	}
}
