/*
 * A squad screen that shows the team on a pitch view, a start-up side panel and a paged bench
 * strip of six slots. In mode 0 a click opens a player's details; in mode 1 the user picks two
 * players and sends a swap. buildLayout creates the widget tree once and ends in switchMode(0).
 * switchMode rebuilds the side panel and calls setTab, which filters and sorts `players` into
 * `filteredPlayers` by position tab and resets paging through setPage. On each detach call the
 * tree is updated and handleClick acts on the first pressed button, while pitch and info-panel
 * clicks arrive through onResult and draw paints slots and the selection animation.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Region;

import com.zalrovik.game.main.GameActivity;

import java.util.ArrayList;

/**
 * Implements ResultCallback so the pitch view and both info panels, which register `this` as
 * listener, can report clicks through onResult.
 */
public class LineupPanel extends BaseWidget implements ResultCallback {

	/**
	 * Roster set by setPlayers or setupWithPlayers; releaseViews calls release on every entry and
	 * clears it, so the list is treated as owned here.
	 */
	private ArrayList players;
	/**
	 * Rebuilt by filterPlayers; bench slot i on page p shows index i + p * 6.
	 */
	private ArrayList filteredPlayers;// 页面上格子中显示的玩家
	/**
	 * Last player clicked on the bench or the pitch; showInfoDialog and showSwapDialog check
	 * equipment level against it.
	 */
	private BallHero selectedPlayer;

	/**
	 * Slots in use, set by setTab to min(count, 6); it keeps that value on later pages and setPage
	 * clears slots whose index passes the list end.
	 */
	private int visibleSlots = 0;
	private TextLabel[] playerInfoLabels;
	private Button2[] playerSlots;
	private Button2 nextPageButton;
	private Button2 prevPageButton;
	private Button2 swapButton;
	private Button2 homeButton;
	private Button2 resetButton; // 取消选择
	private Button2 tacticsButton;
	private Button2 teamSpiritButton;

	private ContainerLayout benchPanel;
	private ContainerLayout switchView;// 切换视图
	private ContainerLayout slotPanel;
	private ContainerLayout substitutePanel;
	private Button2 closeButton;// 关闭按钮
	private Button2 nextTabButton;
	private Button2 prevTabButton;
	private ContainerLayout lineupPanel;
	private ContainerLayout pitchPanel;
	private ContainerLayout rootPanel;
	ClickHandler2 listener;
	private BallTeamCourtAdapter fieldView;
	private CarInfoPanel secondSlot;
	private CarInfoPanel firstSlot;
	private TextLabel messageLabel;
	private TextLabel formationLabel;
	private BallHeroInfoDialog detail;// 球员信息面板
	/**
	 * Upper figure of the "current/max" text drawn in draw; set through setCounts.
	 */
	private int maxCount;
	private int currentCount;
	/**
	 * Zero-based page of the bench strip; handleClick and setPage keep it between 0 and pageCount
	 * - 1 when pages exist.
	 */
	private byte currentPage;
	/**
	 * ceil(filtered count / 6), computed in setTab.
	 */
	private byte pageCount;
	private AnimatedSprite hintBox;
	/**
	 * Position filter 0 to 4; 0 shows every position and 1 to 4 match BallHero.getNumber.
	 */
	private byte tab;
	/**
	 * True after a selection or page change; draw then moves hintBox onto the selected slot once
	 * and clears it, and only a cleared flag lets the animation be drawn.
	 */
	private boolean dirty;
	/**
	 * Id of the bench player held in secondSlot, or -1 for none.
	 */
	private int selectedId;
	/**
	 * Selection state: 0 none, 1 bench player chosen (hint animation and two arrow icons), 2 two
	 * starters chosen (single swap icon).
	 */
	private byte state4;
	/**
	 * 0 is the view-details mode, 1 the lineup-arranging mode; switchMode flips it.
	 */
	private byte mode;
	private HeroPickPanel host2;

	public LineupPanel(SceneManager host, byte state) {
		super(host, state);
	}

	/**
	 * Looks up the quality resource for a quality value and returns its body bitmap, used as the
	 * bench slot background in setPage.
	 */
	public static Bitmap loadIcon(int quality) {
		return BallHero.getQualityRes((byte) quality).getBodyBitmap();
	}

	/**
	 * True only when both are present and the equipment's getWidth() is no greater than the
	 * player's level, e.g. width 10 and level 12 gives true; it drives the confirm button's
	 * enabled state.
	 */
	private boolean meetsRequirement(StageData3 equip, BallHero player) {
		return equip != null && player != null && equip.getWidth() <= player.getLevel();
	}

	/**
	 * 检查是否可用
	 */
	private boolean isDifferentTeam(BallHero car1, BallHero car2) {
		// Shows a toast and returns false when either hero is missing or both have the same id;
		// returns true only for two present heroes with different ids.
		boolean flag = false;
		if (car1 == null || car2 == null) {
			GameUtils.showToast(LanguageStrings.getString((short) 1185));
		} else if (car1.getId() == car2.getId()) {
			GameUtils.showToast(LanguageStrings.getString((short) 1186));
		} else {
			flag = true;
		}
		return flag;
	}

	private void drawBackground(Canvas canvas, Paint paint) {
		// The current clip is saved before clipping to the design area so the REPLACE at the end
		// restores it exactly.
		Rect original = canvas.getClipBounds();
		GameUtils.clipCanvas(canvas, 0, 0, GameActivity.getDesignWidth(), GameActivity.getDesignHeight());

		Bitmap bg = GameResourceCache.loadUiBitmap(219);
		GameUtils.drawBitmapAnchored(canvas, paint, bg, 0, 0, 20);

		// A second copy of the same background is drawn with transform 2, anchored at the design
		// width, so two copies cover the screen.
		GameUtils.drawTransformedAt(canvas, paint, bg, 0, 0,
				bg.getWidth(), bg.getHeight(),
				2, GameActivity.getDesignWidth(), 0, 24);

		// Dark overlay
		GameUtils.fillRect(canvas, paint, -1728053248, 0, 0,
				GameActivity.getDesignWidth(), GameActivity.getDesignHeight());

		// Restoring the saved clip keeps later drawing from being limited to the design rectangle.
		canvas.clipRect(original, Region.Op.REPLACE);
	}

	void openMatchDialog(StageData3 equip, BallHero player) {
		// Puts the hero and equipment on the shared EquipPacketHandler instance, then sends
		// command (12, 6).
		EquipPacketHandler msg = EquipPacketHandler.getInstance();
		msg.setHero(player);
		msg.setEquip(equip);
		GameSocket.getInstance().sendCommand((byte) 12, (byte) 6);
	}

	/**
	 * 绘制图标
	 */
	private void drawFormationIcons(Canvas canvas, Paint paint) {
		// Both info panels exist only once switchMode(1) has run, and nothing is drawn while
		// state4 is 0.
		if (state4 != 0 && firstSlot != null && secondSlot != null) {
			// 在该区域进行绘制
			int iconCenterX = firstSlot.getScreenX() + (firstSlot.getWidth() >> 1);
			int top = firstSlot.getScreenY() + firstSlot.getHeight();
			// The icons go midway through the gap between the two panels, e.g. firstSlot at y 0
			// with height 100 and secondSlot at y 140 give top 100 and centre y 120.
			int iconCenterY = top + ((secondSlot.getScreenY() - top) >> 1);
			switch (state4) {
				case 1:
					// 绘制交换图标
					GameUtils.drawBitmapAnchored(canvas, paint, GameResourceCache.loadUiBitmap(643),
							iconCenterX - 60, iconCenterY, 3);
					GameUtils.drawBitmapAnchored(canvas, paint, GameResourceCache.loadUiBitmap(644),
							iconCenterX + 60, iconCenterY, 3);
					break;
				case 2:
					// 绘制替换
					GameUtils.drawBitmapAnchored(canvas, paint, GameResourceCache.loadUiBitmap(741), iconCenterX, iconCenterY,
							3);
					break;
				default:
					break;
			}
		}
	}

	private boolean hasItems(ArrayList tab) {
		return tab != null && tab.size() > 0;
	}

	/**
	 * 冒泡排序法
	 */
	private void sortPlayers(ArrayList items) {
		// Null or empty lists are left unchanged.
		if (items == null || items.size() <= 0) {
			return;
		}
		// First pass: each position j is compared with every later item and swapped when larger,
		// so the list ends up sorted by getNumber ascending.
		for (int j = 0; j < items.size(); j++) {
			for (int i = j; i < items.size(); i++) {
				BallHero car1 = (BallHero) items.get(j);
				BallHero car2 = (BallHero) items.get(i);
				if (car1.getNumber() > car2.getNumber()) {
					items.set(j, car2);
					items.set(i, car1);
				}
			}
		}
		// Second pass: equal numbers now sit together, so swapping only equal-number pairs orders
		// each group by attack count descending without breaking the first order.
		for (int j = 0; j < items.size(); j++) {
			for (int i = j; i < items.size(); i++) {
				BallHero car1 = (BallHero) items.get(j);
				BallHero car2 = (BallHero) items.get(i);
				if (car1.getNumber() == car2.getNumber() && car1.getAttackCount() < car2.getAttackCount()) {
					items.set(j, car2);
					items.set(i, car1);
				}
			}
		}
	}

	/**
	 * Rebuilds the side panel for the given mode: children are released, the pitch gets the
	 * current team stats, and setState3(0) drops any selection and selectedId. lastX and lastY are
	 * the side panel's size, used to place new children.
	 */
	private void switchMode(byte mode) {
		this.mode = mode;
		lineupPanel.releaseChildren();
		// -1 clears the panel's state flag; mode 0 then sets 6, while mode 1 keeps -1.
		lineupPanel.setStateFlag((byte) -1);
		PlayerData2 team = PlayerData.getInstance().getTeam();
		fieldView.setTactic(team.getStats());
		fieldView.clampScrollX(team.getBattleInfo().getTypeId());
		setState3((byte) 0);
		int lastX = lineupPanel.getWidth();
		int lastY = lineupPanel.getHeight();
		switch (this.mode) {
			case 0: {
				switchView.setImage(GameResourceCache.loadUiBitmap(645));
				// 球员显示
				lineupPanel.setStateFlag((byte) 6);
				lineupPanel.setImage0(GameResourceCache.loadUiBitmap(740));
				PlayerData player = PlayerData.getInstance();
				TextLabel textLabel = new TextLabel(15, 15, lastX - 30);
				textLabel.setVisible(false);
				textLabel.setText(LanguageStrings.getString((short) 471) + "\r" + player.getMotto() + "\r");
				textLabel.setElementFlag(0, -12529409);
				textLabel.setElementFlag(1, -1);
				textLabel.setZAnchor(20);
				lineupPanel.addComponent(textLabel);
				// Each label starts below the bottom of the one before it, so the motto, stats and
				// battle labels stack without overlap.
				int labelOffset = textLabel.getBottom() + 2;
				BuildGroupPanel stats = player.getTeam().getStats();
				BallMapPanel battleInfo = player.getTeam().getBattleInfo();
				TextLabel myLabel = stats.createSprite(15, labelOffset + 8, lastX - 30);
				myLabel.setVisible(false);
				lineupPanel.addComponent(myLabel);
				TextLabel label2 = battleInfo.createSprite(15, myLabel.getBottom() + 2 + 8, lastX - 30);
				label2.setVisible(false);
				lineupPanel.addComponent(label2);
				// The two buttons sit 5 px either side of the panel centre, 7 px above its bottom;
				// mode 1 puts its reset and swap buttons in the same places.
				teamSpiritButton = new Button2((lastX >> 1) - 5, lastY - 7);
				teamSpiritButton.setImages(GameResourceCache.loadUiBitmap(103), GameResourceCache.loadUiBitmap(104));
				teamSpiritButton.setText(LanguageStrings.getString((short) 1182));
				teamSpiritButton.setZAnchor(40);
				teamSpiritButton.setFont(GuideColors.font20);
				teamSpiritButton.setAlignFlags(3);
				teamSpiritButton.setTextColor(-1);
				lineupPanel.addComponent(teamSpiritButton);
				tacticsButton = new Button2((lastX >> 1) + 5, lastY - 7);
				tacticsButton.setImages(GameResourceCache.loadUiBitmap(103), GameResourceCache.loadUiBitmap(104));
				tacticsButton.setText("球队意志");
				tacticsButton.setZAnchor(36);
				tacticsButton.setFont(GuideColors.font20);
				tacticsButton.setAlignFlags(3);
				tacticsButton.setTextColor(-1);
				lineupPanel.addComponent(tacticsButton);
				// The home button is usable only in view mode; mode 1 turns it off below.
				if (homeButton != null) {
					homeButton.setActive(true);
				}
			}
				break;
			case 1: {
				switchView.setImage(GameResourceCache.loadUiBitmap(646));
				GameResourceCache.loadUiBitmap(636);
				firstSlot = new CarInfoPanel((byte) 0);
				firstSlot.setPosition(lastX >> 1, 0);
				firstSlot.setId(0);
				firstSlot.setZAnchor(17);
				firstSlot.setListener(this);
				lineupPanel.addSubLayout((ContainerLayout) firstSlot);
				secondSlot = new CarInfoPanel((byte) 1);
				// The second panel sits 40 px lower than the first panel's height, and
				// drawFormationIcons draws in that gap.
				int secondY = firstSlot.getHeight() + 40;
				secondSlot.setPosition(lastX >> 1, secondY);
				secondSlot.setId(1);
				secondSlot.setZAnchor(17);
				secondSlot.setListener(this);
				lineupPanel.addSubLayout((ContainerLayout) secondSlot);
				// 取消按钮
				resetButton = new Button2((lastX >> 1) - 5, lastY - 7);
				resetButton.setImages(GameResourceCache.loadUiBitmap(103), GameResourceCache.loadUiBitmap(104));
				resetButton.setText(LanguageStrings.getString((short) 1183));
				resetButton.setZAnchor(40);
				resetButton.setFont(GuideColors.font20);
				resetButton.setAlignFlags(3);
				resetButton.setTextColor(-1);
				lineupPanel.addComponent(resetButton);
				// 交换按钮
				swapButton = new Button2((lastX >> 1) + 5, lastY - 7);
				swapButton.setImages(GameResourceCache.loadUiBitmap(103), GameResourceCache.loadUiBitmap(104));
				swapButton.setText(LanguageStrings.getString((short) 1184));
				swapButton.setZAnchor(36);
				swapButton.setFont(GuideColors.font20);
				swapButton.setAlignFlags(3);
				swapButton.setTextColor(-1);
				lineupPanel.addComponent(swapButton);
				if (homeButton != null) {
					homeButton.setActive(false);
				}
			}
				break;
			default:
				break;
		}
		// 进行条件过滤
		setTab(tab);
	}

	/**
	 * Rewrites the bench caption for the mode with the count between the "\r" separators; element
	 * 1, the count, gets its own style. Other mode values keep the old text but still restyle it.
	 */
	private void updateMessage(int count) {
		if (messageLabel != null) {
			if (this.mode == 1) {
				messageLabel.setText(LanguageStrings.getString((short) 1180) + " \r" + count + "\r "
						+ LanguageStrings.getString((short) 1806) + "\r");
			} else if (this.mode == 0) {
				messageLabel.setText(LanguageStrings.getString((short) 1174) + "  \r" + count + "\r "
						+ LanguageStrings.getString((short) 1806) + "\r");
			}
			messageLabel.setElementStyle(0, -2367992, -16777216);
			messageLabel.setElementStyle(1, -452306, -16777216); // 数字颜色设置
			messageLabel.setElementStyle(2, -2367992, -16777216);
		}
	}

	private void filterPlayers(byte tabId) {
		// The list is cleared first, so an out-of-range tab or an empty roster leaves nothing
		// shown.
		filteredPlayers.clear();
		if (tabId < 0 || tabId > 4) {
			return;
		}
		if (players == null || players.size() <= 0) {
			return;
		}
		// Tab 0 maps to -1, meaning any position; tabs 1 to 4 map to the same number and are
		// compared with getNumber.
		int filterValue = -1;
		switch (tabId) {
			case 0:
				filterValue = -1;
				break;
			case 1:
				filterValue = 1;
				break;
			case 2:
				filterValue = 2;
				break;
			case 3:
				filterValue = 3;
				break;
			case 4:
				filterValue = 4;
				break;
		}
		// 根据具体的值，来进行过滤
		if (players != null) {
			for (int i = 0; i < players.size(); i++) {
				BallHero player = (BallHero) players.get(i);
				if (player == null) {
					continue;
				}
				Logger.log("state = " + player.getState() + "_name = " + player.getName() + "_stateDes = " + player.getNickname());
				if (this.mode == 0) {
					if (filterValue == -1) { // 位置没有限定条件
						filteredPlayers.add(player);
					} else {
						if (player.getNumber() == filterValue) {
							filteredPlayers.add(player);
						}
					}
				} else if (this.mode == 1) {
					if (player.getState() == 0) {
						if (filterValue == -1) { // 位置没有限定条件
							filteredPlayers.add(player);
						} else {
							if (player.getNumber() == filterValue) {
								filteredPlayers.add(player);
							}
						}
					}
				}
			}
		}
		// Sorted here so page slices and slot indices always follow the same order.
		sortPlayers(filteredPlayers);
	}

	private void setSelectedId(int id) {
		selectedId = id;
	}

	/**
	 * State 1 creates the hint animation once, hidden until draw places it, and marks dirty. Any
	 * other state, including 2, releases the animation and clears dirty and selectedId.
	 */
	private void setState3(byte state) {
		state4 = state;
		switch (state4) {
			case 1:
				if (hintBox == null) {
					hintBox = new AnimatedSprite(GameResourceCache.loadAnAnimation("78"));
					hintBox.setActionIndex(1);
					hintBox.setRepeats(-1);
					hintBox.setVisible(false);
					hintBox.restart();
				}
				dirty = true;
				break;
			default:
				if (hintBox != null) {
					hintBox.release();
				}
				hintBox = null;
				dirty = false;
				setSelectedId(-1);
				break;
		}
	}

	/**
	 * 构建界面
	 */
	private void buildLayout() {
		// Builds the full tree once and returns nothing; createView hands rootPanel to the base
		// class.
		rootPanel = new ContainerLayout(0, 0, GameActivity.getDesignWidth(), GameActivity.getDesignHeight());
		rootPanel.setBitmaps(new Bitmap[] {
				GameResourceCache.loadUiBitmap(47), GameResourceCache.loadUiBitmap(48),
				GameResourceCache.loadUiBitmap(60), GameResourceCache.loadUiBitmap(50),
				GameResourceCache.loadUiBitmap(426), GameResourceCache.loadUiBitmap(62),
				GameResourceCache.loadUiBitmap(63), GameResourceCache.loadUiBitmap(64)
		});
		rootPanel.setStateFlag((byte) 14);
		rootPanel.setLabel(GuideColors.getLabel((byte) 6));
		rootPanel.setVisible(false);
		// 添加一个右上角的关闭按钮
		closeButton = new Button2(rootPanel.getWidth() - ((GameResourceCache.loadUiBitmap(60).getWidth() - 3) >> 1),
				(GameResourceCache.loadUiBitmap(60).getHeight()) >> 1);
		closeButton.setImages(GameResourceCache.loadUiBitmap(77), GameResourceCache.loadUiBitmap(78));
		closeButton.setZAnchor(3);
		rootPanel.addComponent(closeButton);
		// 球场及替补面板
		pitchPanel = new ContainerLayout(20, 10, rootPanel.getWidth() - 40, rootPanel.getHeight() - 25);
		pitchPanel.setVisible(false);
		pitchPanel.setZAnchor(20);
		rootPanel.addSubLayout(pitchPanel);
		// If field-view setup throws, it is only logged; lineupPanel is later placed from
		// fieldView.getBottom().
		try {
			fieldView = new BallTeamCourtAdapter();
			fieldView.setPosition(5, 10);
			fieldView.setZAnchor(20);
			fieldView.setTactic(PlayerData.getInstance().getTeam().getStats());
			fieldView.setListener(this);
			fieldView.setVisible(false);
			pitchPanel.addSubLayout((ContainerLayout) fieldView);
		} catch (Exception e) {
			Logger.log("异常。球场设置异常....");
		}
		Bitmap benchBg = GameResourceCache.loadUiBitmap(634);
		Bitmap benchStrip = GameResourceCache.loadUiBitmap(635);
		benchPanel = new ContainerLayout(pitchPanel.getWidth() >> 1, pitchPanel.getHeight() - 5,
				pitchPanel.getWidth() - 10,
				benchBg.getHeight());
		benchPanel.setVisible(false);
		benchPanel.setStateFlag((byte) 54);
		benchPanel.setBitmaps(new Bitmap[] {
				benchBg, benchStrip
		});
		benchPanel.setZAnchor(33);
		pitchPanel.addSubLayout(benchPanel);

		Bitmap tacticsStrip = GameResourceCache.loadUiBitmap(650);
		// The tab and substitute strips line up with the bench strip: bench height minus strip
		// height plus 5.
		int stripY = benchBg.getHeight() - benchStrip.getHeight() + 5;
		int stripWidth = tacticsStrip.getWidth();
		int stripHeight = tacticsStrip.getHeight();
		// The tab panel is twice the width of its strip bitmap.
		ContainerLayout tabPanel = new ContainerLayout(8, stripY, stripWidth << 1, stripHeight);
		tabPanel.setVisible(false);
		tabPanel.setStateFlag((byte) 3);
		tabPanel.setImage0(GameResourceCache.loadUiBitmap(650));
		benchPanel.addSubLayout(tabPanel);
		int halfWidth = (tabPanel.getWidth() >> 1);
		formationLabel = new TextLabel(halfWidth, (tabPanel.getHeight() >> 1), tabPanel.getWidth() - 10, 30);
		formationLabel.setVisible(false);
		formationLabel.setText(LanguageStrings.getString((short) 531));
		formationLabel.setZAnchor(3);
		formationLabel.setAlignFlags(3);
		tabPanel.addComponent(formationLabel);
		// 向上按钮
		prevTabButton = new Button2(halfWidth, 10);
		prevTabButton.setImages(GameResourceCache.loadUiBitmap(651), GameResourceCache.loadUiBitmap(652));
		prevTabButton.setZAnchor(17);
		tabPanel.addComponent(prevTabButton);
		// 向下按钮
		nextTabButton = new Button2(halfWidth, tabPanel.getHeight() - 10);
		nextTabButton.setImages(GameResourceCache.loadUiBitmap(651), GameResourceCache.loadUiBitmap(652));
		nextTabButton.setScaleMode(1);
		nextTabButton.setZAnchor(33);
		tabPanel.addComponent(nextTabButton);
		// The caption sits just above the tab panel, in bench-panel coordinates.
		messageLabel = new TextLabel(tabPanel.getLocalX(), tabPanel.getLocalY() - 2, 135);
		messageLabel.setZAnchor(36);
		messageLabel.setAlignFlags(6);
		messageLabel.setVisible(false);
		messageLabel.setFont(GuideColors.font20);
		benchPanel.addComponent(messageLabel);
		int panelX = tabPanel.getRight() + 5;
		Bitmap pickHeroStrip = GameResourceCache.loadUiBitmap(649);
		substitutePanel = new ContainerLayout(panelX, stripY, 660, pickHeroStrip.getHeight());
		substitutePanel.setVisible(false);
		substitutePanel.setStateFlag((byte) 6);
		substitutePanel.setImage0(pickHeroStrip);
		benchPanel.addSubLayout(substitutePanel);
		Bitmap emptySlot = GameResourceCache.loadUiBitmap(637);
		// Six empty-slot bitmaps plus five 15 px gaps (5 × 15 = 75) give the slot row's width.
		int swapPanelWidth = ((emptySlot.getWidth() * 6) + 75);
		slotPanel = new ContainerLayout(substitutePanel.getWidth() >> 1, 5,
				swapPanelWidth, emptySlot.getHeight() + 2);
		slotPanel.setZAnchor(17);
		slotPanel.setVisible(false);
		substitutePanel.addSubLayout(slotPanel);
		playerSlots = new Button2[6];
		playerInfoLabels = new TextLabel[6];
		int offsetX = 0;
		for (int i = 0; i < playerSlots.length; i++) {
			playerSlots[i] = new Button2(offsetX, 0);
			playerSlots[i].setImage(emptySlot);
			playerSlots[i].setZAnchor(20);
			slotPanel.addComponent(playerSlots[i]);
			// The next slot starts 15 px past this slot's right edge.
			offsetX = playerSlots[i].getRight() + 15;
			// Labels live in substitutePanel, so the slot's x inside slotPanel is offset by
			// slotPanel's own x to centre the label under the slot.
			int labelX = slotPanel.getLocalX() + playerSlots[i].getLocalX() + (playerSlots[i].getWidth() >> 1);
			int labelY = slotPanel.getBottom() + 2;
			playerInfoLabels[i] = new TextLabel(labelX, labelY);
			playerInfoLabels[i].setZAnchor(17);
			playerInfoLabels[i].setAlignFlags(3);
			playerInfoLabels[i].setVisible(false);
			substitutePanel.addComponent(playerInfoLabels[i]);
		}
		// 首发阵容面板
		lineupPanel = new ContainerLayout(pitchPanel.getWidth(),
				fieldView.getBottom(), 230, 265);
		lineupPanel.setVisible(false);
		lineupPanel.setZAnchor(40);
		pitchPanel.addSubLayout(lineupPanel);
		Bitmap switchBg = GameResourceCache.loadUiBitmap(645);
		switchView = new ContainerLayout(0, benchPanel.getLocalY(), switchBg.getWidth(), switchBg.getHeight());
		switchView.setImage(switchBg);
		switchView.setZAnchor(36);
		pitchPanel.addSubLayout(switchView);
		// 添加一组翻页按钮
		int buttonX = slotPanel.getLocalX() - 5;
		int yy = (slotPanel.getHeight() >> 1) + 15;
		prevPageButton = new Button2(buttonX, yy);
		prevPageButton.setImages(GameResourceCache.loadUiBitmap(618), GameResourceCache.loadUiBitmap(619));
		prevPageButton.setZAnchor(10);
		substitutePanel.addComponent(prevPageButton);
		buttonX = slotPanel.getRight() + 5;
		nextPageButton = new Button2(buttonX, yy);
		nextPageButton.setImages(GameResourceCache.loadUiBitmap(618), GameResourceCache.loadUiBitmap(619));
		nextPageButton.setScaleMode(2);
		nextPageButton.setZAnchor(6);
		substitutePanel.addComponent(nextPageButton);
		homeButton = new Button2(lineupPanel.getLocalX(), 0);
		homeButton.setImage(GameResourceCache.loadUiBitmap(997));
		homeButton.setZAnchor(24);
		homeButton.setAlignFlags(3);
		homeButton.setTextColor(-1);
		pitchPanel.addComponent(homeButton);
		tab = (byte) 0;
		// Must come last: switchMode calls setTab, which uses formationLabel, the slot arrays and
		// both page buttons created above.
		switchMode((byte) 0);
	}

	/**
	 * Sends both panel heroes, either of which may be null, to the pitch for highlighting;
	 * firstSlot and secondSlot must already exist once a field view does.
	 */
	private void refreshSlots() {
		if (fieldView != null) {
			fieldView.highlightSelected(firstSlot.getCar(), secondSlot.getCar());
		}
	}

	/**
	 * 点击交互处理
	 */
	private void handleClick() {
		// Only the first pressed control in this order is handled on each call.
		if (rootPanel != null) {
			if (closeButton.isPressed()) {
				// Layers 0, 3 and 4 leave through scene 30: in scout mode all scenes are destroyed
				// and resumed before switching to scene 2, otherwise the last scene returns.
				// Layers 1 and 2 do nothing, and any other layer goes straight to scene 2.
				switch (layer) {
					case 0:
					case 3:
					case 4:
						ConfirmScene chooseScene = (ConfirmScene) SceneManager.getInstance().getScene((byte) 30);
						if (chooseScene.isScoutMode()) {
							chooseScene.setLayer((byte) -1);
							SceneManager touch = SceneManager.getInstance();
							touch.destroyAllScenes();
							touch.resumeAllScenes();
							touch.switchScene((byte) 2, (byte) 1);
						} else {
							SceneManager.getInstance().returnToLastScene();
						}
						break;
					case 1:
					case 2:
						break;
					default:
						SceneManager.getInstance().switchScene((byte) 2, (byte) 1);
						break;
				}
			} else if (prevTabButton != null && prevTabButton.isPressed()) {
				tab--;
				// Wraps around five tabs: 0 becomes -1, and (-1 + 5) % 5 = 4; the next button
				// takes 4 through 5 to 0.
				tab = (byte) ((tab + 5) % 5);
				this.setTab(tab);
			} else if (nextTabButton != null && nextTabButton.isPressed()) {
				tab++;
				tab = (byte) ((tab + 5) % 5);
				this.setTab(tab);
			} else if (prevPageButton != null && prevPageButton.isPressed()) {
				// e.g. pageCount 3 on page 2: prev moves to page 1, prev stays on because 1 > 0,
				// and next turns on because 2 < 3.
				if (currentPage > 0) {
					currentPage--;
					setPage(currentPage);
					if (currentPage <= 0) {
						prevPageButton.setActive(false);
					}
					if (currentPage + 1 < pageCount) {
						nextPageButton.setActive(true);
					} else {
						nextPageButton.setActive(false);
					}
				}
			} else if (nextPageButton != null && nextPageButton.isPressed()) {
				if (currentPage < pageCount - 1) {
					currentPage++;
					setPage(currentPage);
					if (currentPage > 0) {
						prevPageButton.setActive(true);
					}
					if (currentPage + 1 < pageCount) {
						nextPageButton.setActive(true);
					} else {
						nextPageButton.setActive(false);
					}
				}
			} else if (switchView.isPressed()) {
				// Toggles between modes 0 and 1; switchMode also clears the selection.
				switchMode(this.mode == 1 ? (byte) 0 : 1);
				if (NoviceGuide.getInstance().isActive()) {
					NoviceGuide.onGuideEvent();
				}
			} else if (homeButton != null && homeButton.isPressed()) {
				GameSocket.getInstance().sendCommand((byte) 9, (byte) 54);
			} else if (tacticsButton != null && tacticsButton.isPressed()) {
				((BossScene) SceneManager.getInstance().getScene((byte) 34)).sendSimpleRequest((byte) 61);
			} else if (teamSpiritButton != null && teamSpiritButton.isPressed()) {
				GameSocket.getInstance().sendCommandWithParam((byte) 9, (byte) 7, (byte) 67);
			} else if (resetButton != null && resetButton.isPressed()) {
				resetSelection();
			} else if (swapButton != null && swapButton.isPressed()) {
				// A swap is sent only for two different heroes. The codec gets the formation, the
				// first panel's hero as current and the second's as replacement before command (9,
				// 10). The guide event fires either way.
				BallHero slot1 = firstSlot.getCar();
				BallHero slot2 = secondSlot.getCar();
				if (isDifferentTeam(slot1, slot2)) {
					// 点击条件可以进行交换
					PlayerData2 team = PlayerData.getInstance().getTeam();
					BallHeroPacketCodec msg = BallHeroPacketCodec.getInstance();
					msg.setFormation(team.getStats());
					msg.setCurrentHero(slot1);
					msg.setReplacementHero(slot2);
					GameSocket.getInstance().sendCommand((byte) 9, (byte) 10);
				}
				if (NoviceGuide.getInstance().isActive()) {
					NoviceGuide.onGuideEvent();
				}
			} else {
				// 替补球员交互.
				if (playerSlots != null) {
					for (int i = 0; i < playerSlots.length; i++) {
						Button2 btn = playerSlots[i];
						if (btn != null && btn.isPressed()) {
							// Maps the slot to the filtered list, e.g. page 1 slot 2 gives index
							// 8.
							int index = i + (currentPage * 6);
							BallHero player = (BallHero) filteredPlayers.get(index);
							selectedPlayer = player;
							switch (this.mode) {
								// Same request as requestPlayerDetail.
								case 0: // 查看详情
									// 获取球员详情，打开球员详情
									BallHeroPacketCodec msg = BallHeroPacketCodec.getInstance();
									msg.setCurrentHero(selectedPlayer);
									msg.setModeId((byte) 8);
									GameSocket.getInstance().sendCommandWithParam((byte) 9, (byte) 6, (byte) -1);
									break;
								case 1: // 布阵
									BallHero car1 = secondSlot.getCar();
									// Clicking the bench player already held in secondSlot
									// deselects it; any other bench player replaces it, enters
									// state 1 and records its id.
									if (car1 != null) {
										if (selectedId == player.getId()) {
											Logger.log("当前点击球员是否在替换席:" + (selectedId == player.getId()) + "_name:" + player.getName());
											secondSlot.setCar(null);
											setState3((byte) 0);
										} else {
											secondSlot.setCar(player);
											setState3((byte) 1);
											setSelectedId(player.getId());
										}
									} else {
										secondSlot.setCar(player);
										setState3((byte) 1);
										setSelectedId(player.getId());
									}
									refreshSlots();
									if (NoviceGuide.getInstance().isActive()) {
										NoviceGuide.onGuideEvent();
									}
									break;
								default:
									break;
							}
							// Stops at the first pressed slot.
							break;
						}
					}
				}
			}
		}
	}

	/**
	 * 重置逻辑
	 */
	private void resetSelection() {
		// Empties both panels, drops the selection state and refreshes the pitch highlight; both
		// panels must already exist.
		firstSlot.setCar(null);
		secondSlot.setCar(null);
		setState3((byte) 0);
		refreshSlots();
	}

	/**
	 * 当前是否有选中
	 */
	private boolean hasSelection() {
		// True only in state 1, where the animation exists, with a recorded id.
		return hintBox != null && selectedId >= 0;
	}

	/**
	 * 释放各种节点
	 */
	private void releaseViews() {
		// Recycles the root and drops every view reference, releases each roster player and the
		// filtered list, then frees cached avatar and fashion bitmaps and animation set "78" used
		// by hintBox.
		if (rootPanel != null) {
			rootPanel.recycle();
		}
		rootPanel = null;
		pitchPanel = null;
		closeButton = null;
		benchPanel = null;
		substitutePanel = null;
		slotPanel = null;
		lineupPanel = null;
		firstSlot = null;
		secondSlot = null;
		tacticsButton = null;
		formationLabel = null;
		prevPageButton = null;
		nextPageButton = null;
		prevTabButton = null;
		nextTabButton = null;
		homeButton = null;
		resetButton = null;
		swapButton = null;
		teamSpiritButton = null;
		switchView = null;
		fieldView = null;
		listener = null;
		host2 = null;
		if (playerSlots != null) {
			for (int i = 0; i < playerSlots.length; i++) {
				playerSlots[i] = null;
			}
		}
		playerSlots = null;
		if (playerInfoLabels != null) {
			for (int i = 0; i < playerInfoLabels.length; i++) {
				playerInfoLabels[i] = null;
			}
		}
		playerInfoLabels = null;
		if (players != null) {
			for (int i = 0; i < players.size(); i++) {
				BallHero player = (BallHero) players.get(i);
				player.release();
			}
			players.clear();
		}
		players = null;
		if (filteredPlayers != null) {
			filteredPlayers.clear();
		}
		filteredPlayers = null;
		if (hintBox != null) {
			hintBox.release();
		}
		hintBox = null;
		detail = null;
		GameResourceCache.releaseAvatarBitmaps("");
		GameResourceCache.releaseFashionAnimations("");
		GameResourceCache.releaseAnAnimations("78");
	}

	@Override
	protected ContainerLayout createView(byte stateId) {
		// Only state 0 has a view; other states return null.
		switch (stateId) {
			case 0:
				buildLayout();
				if (NoviceGuide.getInstance().isActive()) {
					NoviceGuide.onGuideEvent();
				}
				return rootPanel;
		}
		return null;
	}

	@Override
	protected void refresh() {
		// Resets per-open state before createView; setTab needs a non-null filtered list, and -1
		// means no bench selection.
		filteredPlayers = new ArrayList();
		tab = 0;
		hintBox = null;
		dirty = true; // 脏标志
		selectedId = -1;
	}

	/**
	 * 设置数量
	 */
	public void setCounts(int target, int limit) {
		// The maximum is stored as given; the current value goes through setCurrentCount, which
		// clamps negatives to 0.
		maxCount = limit;
		setCurrentCount(target);
	}

	@Override
	public void onResult(ListenableWidget src, UiElement result, int flag) {
		if (src instanceof CarInfoPanel) {
			CarInfoPanel slot = (CarInfoPanel) src;
			// Flag 100 removes the panel's hero; for panel id 1, which holds the bench pick, the
			// selection state is dropped as well.
			switch (flag) {
				case 100:// 移除
					int type = src.getId();
					switch (type) {
						case 1:
							setState3((byte) 0);
							break;
					}
					slot.setCar(null);
					refreshSlots();
					break;
			}
		} else if (src instanceof BallTeamCourtAdapter && result instanceof HeroCard2) {
			// 球场替换.
			HeroCard2 hp = (HeroCard2) result;
			BallHero player = hp.getHero();
			if (player == null) {
				// A card without a hero is treated as an error and thrown at once.
				throw new NullPointerException("异常。点击球场上球员对象为null...");
			}
			selectedPlayer = player;
			switch (this.mode) {
				case 0: // 查看选择的上阵球员
					requestPlayerDetail(player);
					break;
				case 1: // 布阵.
					BallHero slot1 = firstSlot.getCar();
					BallHero slot2 = secondSlot.getCar();
					// Clicking a selected card removes it from whichever panel holds it. If it
					// leaves the first panel and the second holds a starter, state becomes 2; if
					// the second holds a bench player, state 1 returns with that player's id.
					if (hp.isSelected()) {
						if (slot1 != null && player.getId() == slot1.getId()) {
							firstSlot.setCar(null);
							if (slot2 != null) {
								if (slot2.isStarter()) {
									setState3((byte) 2);
								} else {
									setState3((byte) 1);
									setSelectedId(slot2.getId());
								}
							}
						}
						if (slot2 != null && player.getId() == slot2.getId()) {
							secondSlot.setCar(null);
							setState3((byte) 0);
						}
					} else {
						// For an unselected card: an empty first panel takes it, a bench pick in
						// the second panel lets it replace the first, and a second starter goes
						// into the second panel with state 2.
						if (slot2 != null) {
							if (slot1 == null) {
								hp.setSelected(true);
								firstSlot.setCar(player);
							} else if (!slot2.isStarter()) {
								firstSlot.setCar(player);
							} else {
								secondSlot.setCar(player);
								setState3((byte) 2);
							}
						} else {
							if (slot1 == null) {
								firstSlot.setCar(player);
							} else {
								secondSlot.setCar(player);
								setState3((byte) 2);
							}
						}
					}
					refreshSlots();
					if (NoviceGuide.getInstance().isActive()) {
						NoviceGuide.onGuideEvent();
					}
					break;
			}
		}
	}

	@Override
	protected void draw(Canvas canvas, Paint paint) {
		// Draws only in state 0: background, tree, the "label:current/max" count at the side
		// panel's corner, formation icons, then bench slot contents.
		switch (state) {
			case 0:
				drawBackground(canvas, paint);
				rootPanel.drawWithPaint(canvas, paint);
				if (lineupPanel != null) {
					int j = lineupPanel.getScreenX(), k = lineupPanel.getScreenY();
					GameUtils.drawText(canvas, GuideColors.font20, LanguageStrings.getString((short) 1187)
							+ ":" + currentCount + "/" + maxCount, -16711936, j, k, 36);
				}
				drawFormationIcons(canvas, paint);
				if (filteredPlayers != null && filteredPlayers.size() > 0) {
					Rect clipRegion = canvas.getClipBounds();
					int count = filteredPlayers.size();
					for (int i = 0; i < visibleSlots; i++) {
						Button2 slot = playerSlots[i];
						if (!slot.isVisible()) {
							continue;
						}
						int index = i + (currentPage * 6);
						// Slots past the end of the filtered list are skipped, as on a last page
						// with fewer than six players.
						if (index >= count) {
							continue;
						}
						BallHero player = (BallHero) filteredPlayers.get(index);
						Rect clipRegion2 = canvas.getClipBounds();
						int x = slot.getScreenX(), y = slot.getScreenY(), w = slot.getWidth(), h = slot.getHeight();
						// The hint is centred on the selected slot, 4 px up, once per dirty
						// period; clearing dirty lets it be drawn after the loop.
						if (selectedId == player.getId() && dirty && hasSelection()) {
							hintBox.setPosition((w >> 1) + x, (h >> 1) + y - 4);
							hintBox.setVisible(true);
							dirty = false;
						}
						Bitmap avatar = player.getKickBitmap();
						if (avatar != null) {
							// The avatar is clipped to its own bounds, centred in the slot.
							GameUtils.clipCanvas(canvas, (w >> 1) + x - (avatar.getWidth() >> 1), (h >> 1) + y
									- (avatar.getHeight() >> 1), avatar.getWidth(), avatar.getHeight());
							GameUtils.drawBitmapAnchored(canvas, paint, avatar, x + (w >> 1), y + (h >> 1), 3);
						}
						// The player figure and level text are clipped to the slot minus its
						// bottom 4 px, then the clip is widened to the full design area for the
						// stars.
						GameUtils.clipCanvas(canvas, x, y, w, h - 4);
						player.drawAt(canvas, paint, x + (w >> 1) + 3, y + 5);
						GameUtils.drawOutlinedText(canvas, GuideColors.font16, "Lv" + player.getLevel(), x
								+ w - 2, y + 3, -14154751, -4824, 24);
						GameUtils.clipCanvas(canvas, 0, 0, GameActivity.getDesignWidth(), GameActivity.getDesignHeight());

						byte diff = player.getStarCount();
						Bitmap damageTime = GameResourceCache.loadUiBitmap(742);
						// Stars are centred along the bottom edge, e.g. width 100 and three 20 px
						// stars start at x + 20.
						int startX2 = x + (((w - diff * damageTime.getWidth()) >> 1));
						int by = y + h - 2;
						for (int j = 0; j < diff; j++) {
							GameUtils.drawBitmapAnchored(canvas, paint, damageTime, startX2, by, 36);
							startX2 += damageTime.getWidth();
						}
						// Players in state 13 get an extra badge at the slot's top-left.
						if (player.getState() == 13) {
							GameUtils.drawBitmapAnchored(canvas, paint, GameResourceCache.loadUiBitmap(906), x,
									y, 20);
						}
						GameUtils.clipCanvas(canvas, x, y, w, h);
						player.drawEnergyEffect(canvas, paint, (w >> 1) + x, y + h - 2);
						// Each slot restores its own saved clip, and the outer clip is restored
						// after the loop.
						canvas.clipRect(clipRegion2, Region.Op.REPLACE);
					}
					canvas.clipRect(clipRegion, Region.Op.REPLACE);
					// The animation is drawn and advanced only once positioned and while a bench
					// selection exists.
					if (!dirty && hasSelection()) {
						hintBox.draw(canvas, paint);
						hintBox.update();
					}
				}
				break;
		}
	}

	/**
	 * 设置回调
	 */
	public void setCallback(HeroPickPanel host) {
		this.host2 = host;
	}

	/**
	 * 设置玩家
	 */
	public void setPlayers(ArrayList players) {
		// Only stores the list; nothing is filtered until setTab runs.
		this.players = players;
	}

	/**
	 * 展示对话框
	 */
	public void showSelectDialog(CardData2 equip, BallHero player) {
		// The SelectHandler listener gets this panel plus the item and player, so a choice can act
		// on them.
		ItemInfoWindow dialog = new ItemInfoWindow(equip);
		dialog.setMessage(LanguageStrings.getString((short) 272));
		dialog.setListener(new SelectHandler(this, equip, player));
		dialog.show();
	}

	/**
	 * 监听器
	 */
	public void setListener(ClickHandler2 listener) {
		this.listener = listener;
	}

	/**
	 * 显示信息对话框.
	 */
	public void showInfoDialog(StageData3 equip) {
		// A null item does nothing; otherwise confirm is enabled only when the selected player
		// meets the item's level.
		if (equip != null) {
			ShopPanel dialog2 = new ShopPanel();
			dialog2.setTarget(equip);
			dialog2.setConfirmLabel(LanguageStrings.getString((short) 521));
			dialog2.setSideLabel(LanguageStrings.getString((short) 264));
			boolean flag = meetsRequirement(equip, getSelectedPlayer());
			dialog2.getConfirmButton().setEnabled(flag);
			dialog2.setListener(new EquipItemListener(this, dialog2));
			dialog2.show();
		}
	}

	public void showSwapDialog(StageData3 impendingEquip, StageData3 curEquip) {
		// 当前装备信息
		DualButtonDialog impendingDialog = new DualButtonDialog(); // 带有两个按钮
		// setup takes the current item first and the incoming one second; confirm is enabled only
		// when the selected player meets the incoming item's level.
		impendingDialog.setup(curEquip, impendingEquip);
		ShopPanel dialog2 = impendingDialog.getOkButton();
		dialog2.setConfirmLabel(LanguageStrings.getString((short) 521));
		dialog2.setSideLabel(LanguageStrings.getString((short) 264));
		boolean flag = meetsRequirement(impendingEquip, getSelectedPlayer());
		dialog2.getConfirmButton().setEnabled(flag);
		impendingDialog.setListener(new ItemOptionListener(this, impendingDialog, impendingEquip));
		impendingDialog.show();
	}

	/**
	 * 请求球员详情.
	 */
	public void requestPlayerDetail(BallHero player) {
		// Puts the hero and mode id 8 on the shared codec, then sends command (9, 6) with -1.
		BallHeroPacketCodec msg = BallHeroPacketCodec.getInstance();
		msg.setCurrentHero(player);
		msg.setModeId((byte) 8);
		GameSocket.getInstance().sendCommandWithParam((byte) 9, (byte) 6, (byte) -1);
	}

	public void refreshMode() {
		// Rebuilds the current mode, once the layout exists.
		if (rootPanel != null) {
			switchMode(mode);
		}
	}

	@Override
	protected void releaseView(byte stateId) {
		switch (stateId) {
			case 0:

				releaseViews();

				break;
		}
	}

	/**
	 * Removes the first entry with a matching id from the roster only; the filtered list and slots
	 * keep it until the next setTab.
	 */
	public void removePlayer(int playerId) {
		if (players != null && players.size() > 0) {
			for (int i = 0; i < players.size(); i++) {
				BallHero player = (BallHero) players.get(i);
				if (player.getId() == playerId) {
					players.remove(player);
					return;
				}
			}
		}
	}

	/**
	 * Refreshes the pitch tactic, swaps in the new roster, reapplies the current tab (refilter,
	 * back to page 0) and clears any selection.
	 */
	public void setupWithPlayers(ArrayList players) {
		PlayerData2 team = PlayerData.getInstance().getTeam();
		BuildGroupPanel teamWith = team.getStats();
		fieldView.setTactic(teamWith);
		setPlayers(players);
		setTab(getTab());
		resetSelection();
	}

	public void showDetail(BallHero player) {
		detail = BallHeroInfoDialog.openByType(player, (byte) 0);
	}

	public byte getTab() {
		return tab;
	}

	/**
	 * 设置页码
	 */
	public void setPage(byte page) {
		// An over-large page is first cut to pageCount - 1, then a negative page is raised to 0.
		if (page > (pageCount - 1)) {
			page = (byte) (pageCount - 1);
		} else if (page < 0) {
			page = 0;
		}
		currentPage = page;
		dirty = true;
		int count = filteredPlayers.size();
		// e.g. 8 players on page 1: slots 0 and 1 show indices 6 and 7, and slots 2 to 5 are
		// cleared and made inactive.
		for (int i = 0; i < visibleSlots; i++) {
			int index = i + (currentPage * 6);
			if (index < count) {
				BallHero player = (BallHero) filteredPlayers.get(index);
				int quality = player.getQuality();
				Bitmap typeRes = loadIcon(quality);
				playerSlots[i].setImage(typeRes);
				// The slot id is the player's index in filteredPlayers, not its slot number.
				playerSlots[i].setId(index);
				playerSlots[i].setActive(true);
				playerInfoLabels[i].setText(player.getName() + "\n" + player.getDescription());
				playerInfoLabels[i].setActive(true);
			} else {
				playerSlots[i].setImage(null);
				playerSlots[i].setActive(false);
				playerInfoLabels[i].setActive(false);
			}
		}
	}

	public void setCurrentCount(int num) {
		currentCount = (num <= 0 ? 0 : num);
	}

	public ContainerLayout getSlotView(int slotIndex) {
		return fieldView.getHeroSprite(slotIndex);
	}

	@Override
	protected void detach() {
		// In state 0 the tree is updated before handleClick reads pressed states.
		switch (state) {
			case 0:
				rootPanel.update();
				handleClick();
				break;
		}
	}

	/**
	 * Needs buildLayout and refresh to have run, since it uses formationLabel, both slot arrays,
	 * the page buttons and filteredPlayers.
	 */
	public void setTab(byte tab) {
		this.tab = tab;
		this.formationLabel.setText(this.getTabName());
		filterPlayers(this.tab);
		Logger.log("需要显示的球员长度:_" + filteredPlayers.size());
		for (int i = 0; i < playerSlots.length; i++) {
			playerSlots[i].setImage(null);
			playerSlots[i].setActive(false);
			playerInfoLabels[i].setActive(false);
		}
		currentPage = 0;
		visibleSlots = 0;
		nextPageButton.setActive(false);
		prevPageButton.setActive(false);
		int count = filteredPlayers.size();
		// pageCount is the ceiling of count / 6, e.g. 13 players give 2 + 1 = 3 pages, and an
		// empty list gives 0.
		pageCount = (byte) (count / 6);
		if (count % 6 != 0) {
			pageCount++;
		}
		// More than six players cap the visible slots at six and turn on the next-page button.
		if (hasItems(filteredPlayers)) {
			visibleSlots = count;
			if (visibleSlots > playerSlots.length) {
				visibleSlots = playerSlots.length;
				nextPageButton.setActive(true);
			}
		}
		updateMessage(count);
		setPage(currentPage);
	}

	@Override
	protected void reset() {
		super.reset();
		// The base reset runs first, then all views and players are released.
		releaseViews();
	}

	/**
	 * Tabs 0 to 4 each have their own string; any other value falls back to a shared default.
	 */
	public String getTabName() {
		String str = "";
		switch (tab) {
			case 0:
				str = LanguageStrings.getString((short) 531);
				break;
			case 1:
				str = LanguageStrings.getString((short) 1176);
				break;
			case 2:
				str = LanguageStrings.getString((short) 1177);
				break;
			case 3:
				str = LanguageStrings.getString((short) 1178);
				break;
			case 4:
				str = LanguageStrings.getString((short) 1179);
				break;
			default:
				str = LanguageStrings.getString((short) 632);
				break;
		}
		return str;
	}

	public BallHero getSelectedPlayer() {
		return selectedPlayer;
	}

	public void clearDetail() {
		detail = null;
	}

	public BallHeroInfoDialog getDetail() {
		return detail;
	}

	public int getCurrentCount() {
		return currentCount;
	}

	public byte getCurrentPage() {
		return currentPage;
	}

	public ContainerLayout getRootPanel() {
		return rootPanel;
	}

	public ContainerLayout getSwitchView() {
		return switchView;
	}

	/**
	 * Returns bench slot 0's button, not the firstSlot info panel, or null after release.
	 */
	public Button2 getFirstSlot() {
		return playerSlots != null ? playerSlots[0] : null;
	}

	public Button2 getSwapButton() {
		return swapButton;
	}

	public Button2 getCloseButton() {
		return closeButton;
	}
}
