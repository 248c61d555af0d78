/*
 * Runs a two-view hundred-stage challenge screen. View 0 builds a stage-selection panel with tabs,
 * mission text, counters and an attack button; view 1 builds the main challenge screen with a
 * stage progress bar, reward boxes, two portraits and action buttons. Other code pushes stage
 * numbers, counts, time limits and reward lists in through the public setters. detach handles
 * per-frame input and state for the active view, and draw renders it. state2 drives the progress
 * bar: 0 shows stages 1–100, 1 shrinks it, 2 regrows it with a new bitmap, and 3 shows stages
 * 101–200 offset by 100.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.zalrovik.game.main.GameActivity;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Overrides the BaseWidget hooks createView, refresh, draw, detach, releaseView and reset; the
 * state field read by draw and detach is inherited, not declared here.
 */
public class Top100ChallengeScene extends BaseWidget {
	/** 信息标题*/
	private String[] infoTitles = new String[] { LanguageStrings.getString((short) 1530),
			LanguageStrings.getString((short) 1471), LanguageStrings.getString((short) 1531) };
	/** 标签页标题*/
	private String[] tabTitles = new String[] { 
			LanguageStrings.getString((short) 1180),
			LanguageStrings.getString((short) 914),
			LanguageStrings.getString((short) 1532),
			LanguageStrings.getString((short) 1533),
			LanguageStrings.getString((short) 1534),
			LanguageStrings.getString((short) 1535)   };
	/** 标签按钮文字*/
	private static final String[] buttonLabels = { 
			LanguageStrings.getString((short) 32),
			LanguageStrings.getString((short) 1529) };
	/** 难度标签*/
	private String[] difficultyNames = new String[] { 
			LanguageStrings.getString((short) 1536),
			LanguageStrings.getString((short) 1537), 
			LanguageStrings.getString((short) 1538),
			LanguageStrings.getString((short) 1539),
			LanguageStrings.getString((short) 1540), "" };
	/** 当前关卡状态*/
	private byte stageType;
	/** 进度条状态*/
	private byte state2;
	/** 当前排名*/
	private int rank;
	/**
	 * Passed to GameBallMapScene.startBallMap when the leave button is pressed.
	 */
	private long stageId;
	/** 关卡选择框*/
	private CountPickerDialog battle;
	/**
	 * Returned by getWidgets; reset calls clear on each element as SkinData before dropping the
	 * list.
	 */
	private ArrayList widgets;
	/** 桃心数量*/
	private byte peachCount;
	/**
	 * Text under the right-hand portrait; setSubtitle stores it and also updates subtitleLabel
	 * once that label exists.
	 */
	private String subtitle;
	/**
	 * handleStageClick sets currentStage to 1 before requesting the attack; a selectedSlot of 0 is
	 * turned into -1 just before the challenge command is sent.
	 */
	short currentStage, selectedSlot;
	/**
	 * Marked on the bar by the heart bitmap; setCurrentStage raises it when the current stage
	 * jumps more than one past it.
	 */
	private short maxStage;
	/**
	 * Of these pairs, the info labels show only countA and countC; the max values are stored but
	 * not displayed. A countA of zero or less blocks the attack in view 0.
	 */
	private byte countA, maxCountA;
	private byte countB, maxCountB;
	private byte countC, maxCountC;
	/**
	 * Drawn as digits on either side of the centre under the header; in stage type 3 the leave
	 * button is touchable only when choiceA is at most choiceB.
	 */
	private byte choiceA, choiceB;
	/**
	 * Set to 1 for stage type 3 and to 0 for stage type 0 when the challenge button is pressed;
	 * read back through getModeFlag.
	 */
	private byte modeFlag;
	boolean autoBattle;
	/**
	 * timeLimit is in seconds and drives the countdown; extraValue is the number appended by
	 * setExtraText.
	 */
	private int timeLimit, extraValue;
	/**
	 * refresh resets these to 1 and 200; they are passed to the CountPickerDialog.
	 */
	private int touchX, touchY;
	/** 剩余时间*/
	private long remainingTime;
	/** 开始时间*/
	private long startTime;
	/** 当前时间状态*/
	private byte timerState;
	/** 区域缩放比率*/
	private float animProgress;
	/**
	 * Set to 30 in createMainLayout; each stage badge is a square of this size.
	 */
	private int cellSize; // 单元格长宽
	/**
	 * Computed once in createMainLayout: the 762-wide background is centred on screen, and
	 * fillX/fillY centre progressBitmap inside it.
	 */
	private int barX, barY, fillX, fillY, barWidth;
	/**
	 * Box whose contents drawRewardPanel shows; it stays selected until another box button or the
	 * overlay itself is pressed.
	 */
	private CardSlot currentBox;
	/**
	 * startDrop creates or clears these; addDrops appends selectedIndex to dropResults for each
	 * round passed to dropper.
	 */
	ArrayList dropResults;
	PkRankPanel dropper;
	int selectedIndex;
	private int times;
	/**
	 * selectTab restyles previousTab back to the plain look before styling the new tab, so
	 * previousTab must hold a valid index.
	 */
	private byte previousTab, selectedTab;
	private TextLabel timesLabel, subtitleLabel, extraLabel, rankLabel;
	private Button2 itemButton, challengeButton, infoButton, leaveButton,sortButton;
	private Button2 helpButton, detailButton, backButton, confirmButton, attackButton,portrait;
	private Button2[] tabButtons;
	private Button2 selectedBoxButton;
	/**
	 * One button per reward box in the half of the bar being shown; each button id is that box's
	 * index in rewardBoxes.
	 */
	private Button2[] rewardBoxButtons;
	private Bitmap heartBitmap, backgroundBitmap, progressBackground, progressBitmap, bannerBitmap, frameBitmap,
			indicatorBitmap, avatarFrameBitmap;
	/**
	 * mainPanel is the root returned by createView; overlayPanel holds the reward-box buttons and
	 * is updated and drawn separately in view 1; detailPanel holds the mission text for the
	 * selected tab.
	 */
	private ContainerLayout mainPanel, overlayPanel, listPanel, detailPanel;
	/**
	 * Three slots are allocated but createStagePanel fills only the first two: slot 0 shows countA
	 * and slot 1 shows countC.
	 */
	private TextLabel[] infoLabels;
	private AnimatedSprite leftAnimation, rightAnimation;
	/**
	 * Loaded in refresh and keyed by the tab index as a Byte; showMissionInfo reads it, so refresh
	 * must run before createStagePanel.
	 */
	private HashMap missionDescs;
	/**
	 * Sorted in place by ascending kind in setRewardBoxes; a kind of 100 or less belongs on the
	 * 1–100 bar, and a larger kind belongs on the 101–200 bar.
	 */
	private ArrayList rewardBoxes;
	private ArrayList effects;
	boolean flag = false;

	public Top100ChallengeScene(SceneManager sceneManager, byte i) {
		super(sceneManager, i);
	}

	/** 选择宝箱*/
	private void updateSelectedBox() {
		// A press on the overlay panel hides the popup. Otherwise, the first box button that
		// reports a press selects its box.
		if (overlayPanel.isPressed()) {
			currentBox = null;
		} else {
			if (rewardBoxButtons != null) {
				for (int i = 0; i < rewardBoxButtons.length; i++) {
					if (rewardBoxButtons[i]!=null&&rewardBoxButtons[i].isPressed()) {
						selectedBoxButton = rewardBoxButtons[i];
						// The id is the index in rewardBoxes, not the position in
						// rewardBoxButtons, because each half skips the other half's boxes. For
						// example, with kinds sorted [50, 100, 120] in state 3, button 0 has id 2.
						int index = rewardBoxButtons[i].getId();
						Logger.log("index = "+index+"_列表长度 = "+rewardBoxes.size());
						currentBox = (CardSlot) rewardBoxes.get(index);
						break;
					}
				}
			}
		}
	}

	/** 显示描述*/
	private void showDescription() {
		// The description table is loaded on every call and released at the end of the method.
		HashMap table = DataTableLoader.loadMatchDescriptions("data/pkdes.rui");
		// The dialog is 20 px smaller than the design size in each direction; the list area below
		// its title image is fixed at 370 px high.
		MenuPanel menuPanel = new MenuPanel(GameActivity.getDesignWidth() - 20, GameActivity.getDesignHeight() - 20);
		menuPanel.setText(LanguageStrings.getString((short) 1437));
		menuPanel.show();
		int titleHeight = menuPanel.getImageHeight();
		ContainerLayout rootPanel = menuPanel.getListPanel();
		rootPanel.setVisible(false);
		rootPanel.setSize(menuPanel.getWidth() - 20, 370);
		rootPanel.setBaseY(titleHeight + 22);
		ContainerLayout subPanel = new ContainerLayout();
		// The sub-panel sits at rootPanel's centre point and is 10 px smaller on each axis.
		subPanel.setPosition(rootPanel.getWidth() >> 1, rootPanel.getHeight() >> 1);
		subPanel.setVisible(false);
		subPanel.setSize(rootPanel.getWidth() - 10, rootPanel.getHeight() - 10);
		subPanel.setZAnchor(3);
		TextLabel label = new TextLabel(subPanel.getWidth() >> 1, subPanel.getHeight() >> 1, subPanel.getWidth());
		// The key is boxed as a Byte because a HashMap lookup with an Integer 11 would not match a
		// Byte key.
		label.setTextAndFont(((CompetitionInfo) table.get(new Byte((byte) 11))).getDetail(), GuideColors.font25);
		label.setAlignFlags(3);
		subPanel.addComponent(label);
		rootPanel.addSubLayout(subPanel);
		DataTableLoader.releaseMatchDescriptions(table);
	}

	/** 绘制刻度数字*/
	private void drawNumberBadge(Canvas c, Paint p, int x, int y, int val) {
		// Draws a cellSize square with a translucent fill and a 3 px border, then centres the
		// number in it using half the cell size.
		int half = cellSize / 2;
		GameUtils.fillRect(c, p, 0x7f000000, x, y, cellSize, cellSize);
		GameUtils.strokeRect(c, p, 0xff4e4848, x, y, cellSize, cellSize, 3);
		GameUtils.drawText(c, GuideColors.font16, val + "", 0xffc4c4c4, x + half, y + half, 3);
	}
	
	/** 显示宝箱详情*/
	private void drawRewardPanel(Canvas c, Paint p) {
		if (currentBox != null) {
			ItemData4[] items = currentBox.getParts();
			// The popup is 155×170, placed 30 px right of and 75 px above the pressed box. It is
			// pushed left so it ends at the design width; for example, with width 800 and a box at
			// x 700, x goes from 730 to 645.
			int x = selectedBoxButton.getScreenX() + 30, y = selectedBoxButton.getScreenY() - 75;
			if (x + 155 > GameActivity.getDesignWidth()) {
				x = GameActivity.getDesignWidth() - 155;
			}
			GameUtils.fillRect(c, p, 0x7f000000, x, y, 155, 170);
			y += 20;
			// The title is the box kind, which is its stage number, followed by string 1550.
			String title = ((int) currentBox.getKind()) + LanguageStrings.getString((short) 1550);
			GameUtils.drawText(c, GuideColors.font18, title, 0xffd8d8d8, x + 77, y, 17);
			y += GuideColors.font18.getLineHeight() + 2;
			// Item names are drawn in font16 but spaced by the font20 line height plus 2, one row
			// per item.
			for (int i = 0; i < items.length; i++) {
				GameUtils.drawText(c, GuideColors.font16, items[i].getItemName(), items[i].getRarityColor(),
						x + 77, y + (GuideColors.font20.getLineHeight() + 2) * i, 17);
			}
		}
	}

	/** 绘制头部*/
	private void drawHeader(Canvas c, Paint p) {
		// Centres a 440-wide banner at y 57, then places four texts along it at offsets of 30, 95,
		// 118 and 95 px.
		int x = (GameActivity.getDesignWidth() - 440) >> 1;
		ProgressDrawer.drawStretchX(c, p, bannerBitmap, 440, x, 57);
		x += 30;
		GameUtils.drawText(c, GuideColors.font22, difficultyNames[stageType], 0xff0ec5ef, x, 74, 6);
		int w = 95;
		x += w;
		GameUtils.drawText(c, GuideColors.font22, LanguageStrings.getString((short) 36) + ((int) currentStage)
				+ LanguageStrings.getString((short) 1796), -1, x, 74, 6);
		x += 118;
		GameUtils.drawText(c, GuideColors.font22, LanguageStrings.getString((short) 1556), 0xff0ec5ef, x, 74,
				6);
		x += w;
		GameUtils.drawText(c, GuideColors.font22, LanguageStrings.getString((short) 36) + ((int) maxStage)
				+ LanguageStrings.getString((short) 1796), -1, x, 74, 6);
		// In states 1 and 2, only the bar is squashed vertically by animProgress around its own
		// middle; save and restore keep the scale from affecting later draws.
		if (isTransitioning()) {
			c.save();
			c.scale(1.0f, animProgress, fillX, fillY + (progressBitmap.getHeight() >> 1));
		}
		drawProgressBar(c, p);
		if (isTransitioning()) {
			c.restore();
		}
		// If timesLabel has not been built, this block starts at y 0.
		int y = 0;
		if (timesLabel != null) {
			y = timesLabel.getScreenY() + 40;
		}
		String s = currentStage == 1 ? LanguageStrings.getString((short) 1557) : LanguageStrings
				.getString((short) 1558);
		GameUtils.drawText(c, GuideColors.font16, s, 0xff3dcbff, GameActivity.getDesignWidth() / 2, y, 3);
		y += GuideColors.font16.getLineHeight() + 5;
		// choiceA is drawn 20 px left of centre, choiceB 20 px right, and the middle call passes
		// -1 between them.
		GameUtils.drawDigits(c, p, indicatorBitmap, choiceA, GameActivity.getDesignWidth() / 2 - 20, y, 10);
		GameUtils.drawDigits(c, p, indicatorBitmap, -1, GameActivity.getDesignWidth() / 2, y, 3);
		GameUtils.drawDigits(c, p, indicatorBitmap, choiceB, GameActivity.getDesignWidth() / 2 + 20, y, 6);
		y += indicatorBitmap.getHeight() - 5;
		String str1 = LanguageStrings.getString((short) 1472);
		int x1 = (GameActivity.getDesignWidth() >> 1) - (GuideColors.font16.stringWidth(str1) >> 1);
		GameUtils.drawText(c, GuideColors.font16, str1, 0xff3dcbff, x1, y, 20);
		// Shifts x1 from the start of str1 so that three half-width frames are centred on screen:
		// centre − strWidth/2 + strWidth/2 − 1.5·(frameWidth/2).
		x1 += GuideColors.font16.stringWidth(str1) / 2 - (frameBitmap.getWidth() * 3 / 2) / 2;
		y += GuideColors.font16.getLineHeight();
		// Always three slots: the first peachCount use the left half of frameBitmap and the rest
		// use the right half. With peachCount 2, two left halves and one right half are drawn.
		for (int i = 0; i < 3; i++) {
			if (i < peachCount) {
				GameUtils.drawRegion(c, p, frameBitmap, 0, 0, frameBitmap.getWidth() >> 1, frameBitmap.getHeight(),
						x1 + (frameBitmap.getWidth() / 2+2) * i, y, 20);
			} else {
				GameUtils.drawRegion(c, p, frameBitmap, frameBitmap.getWidth() >> 1, 0,
						frameBitmap.getWidth() >> 1, frameBitmap.getHeight(),
						x1 + (frameBitmap.getWidth() / 2+2) * i, y, 20);
			}
		}
	}

	/** 绘制进度条*/
	private void drawProgressBar(Canvas c, Paint p) {
		ProgressDrawer.drawStretchX(c, p, progressBackground, barWidth, barX, barY);
		GameUtils.drawBitmapAnchored(c, p, progressBitmap, fillX, fillY, 20);
		// The marker follows currentStage; in state 3 the stage is offset by 100, so stage 101
		// sits at position 1.
		int x = progressToX(currentStage);
		if (state2 == 3) {
			int iCurrentStage = currentStage - 100;
			x = progressToX(iCurrentStage);
		}
		// Each sprite is drawn before it is moved, so it shows at the position set on the previous
		// frame.
		if (leftAnimation != null && rightAnimation != null) {
			leftAnimation.draw(c, p);
			leftAnimation.setPosition(x + 0 - 15, barY - 25);
			rightAnimation.draw(c, p);
			rightAnimation.setPosition(x +0+ leftAnimation.getMaxValue() - 30, barY);
		}
		// The heart marks maxStage only when it lies on the half being shown: above 100 (shifted
		// by 100) in state 3, or 100 and below otherwise. The temporary swap of currentStage is
		// undone at once, so currentStage is unchanged.
		switch (state2) {
		case 0x03:
			if (maxStage > 100) {
				int origStage = currentStage;
				currentStage = (short) (maxStage - 100);
				x = progressToX(currentStage);
				currentStage = (short) origStage;
				GameUtils.drawBitmapAnchored(c, p, heartBitmap, x + 0 - 6, barY + 5, 36);
			}
			break;
		default:
			if (maxStage <= 100) {
				int origStage = currentStage;
				currentStage = maxStage;
				x = progressToX(currentStage);
				currentStage = (short) origStage;
				GameUtils.drawBitmapAnchored(c, p, heartBitmap, x + 0 - 6, barY + 5, 36);
			}

			break;
		}
		// Draws 21 badges at stages 0, 5, …, 100. The badge at 0 is labelled 1, so the labels read
		// 1, 5, 10, …, 100, or 101, 105, …, 200 in state 3.
		int i = 0;
		while (i < 105) {
			x = progressToX(i) - (cellSize / 2);
			int y = barY + progressBackground.getHeight();
			int n = i == 0 ? 1 : i;
			drawNumberBadge(c, p, x, y, state2 == 3 ? 100 + n : n);
			i += 5;
		}
	}

	/**
	 * Maps stage 0–100 linearly across the width of the current progressBitmap, starting at fillX.
	 * For a 700 px bitmap, stage 50 gives fillX + 350. The bitmap changes from 311 to 939 in
	 * states 2 and 3, and this mapping follows it.
	 */
	private int progressToX(int i) {
		return (int) (progressBitmap.getWidth() / 100f * i) + fillX;
	}

	private void selectTab(byte i) {
		// Re-adds every tab with the chosen one last, so it comes after the others in listPanel's
		// order.
		listPanel.removeComponents(tabButtons);
		for (int j = 0; j < tabButtons.length; j++) {
			if (j != i) {
				listPanel.addComponent(tabButtons[j]);
			}
		}
		listPanel.addComponent(tabButtons[i]);
		tabButtons[previousTab].setImage(GameResourceCache.loadUiBitmap(65));
		tabButtons[previousTab].setFont(GuideColors.font20);
		tabButtons[previousTab].setColors(GuideColors.colorSchemes[1][0], GuideColors.colorSchemes[1][1]);
		selectedTab = i;
		tabButtons[selectedTab].setImage(GameResourceCache.loadUiBitmap(0x42));
		tabButtons[selectedTab].setFont(GuideColors.font22);
		tabButtons[selectedTab].setColors(GuideColors.colorSchemes[1][0x02], GuideColors.colorSchemes[1][3]);
		previousTab = selectedTab;
		showMissionInfo(selectedTab);
	}

	/** 显示所选标签对应的说明文字*/
	private void showMissionInfo(byte b) {
		// Rebuilds the panel from scratch: a title label, then a sub-layout under it holding the
		// text for tab b.
		detailPanel.releaseChildren();
		TextLabel l1 = new TextLabel(detailPanel.getWidth() >> 1, 0x05);
		l1.setTextAndFont(LanguageStrings.getString((short) 1549), GuideColors.font20);
		l1.setVisible(false);
		l1.setAlignFlags(17);
		detailPanel.addComponent(l1);
		ContainerLayout dp = new ContainerLayout(detailPanel.getWidth() >> 1, l1.getHeight() + 4, detailPanel.getWidth(),
				detailPanel.getHeight() - l1.getHeight() - 6);
		dp.setZAnchor(17);
		detailPanel.addSubLayout(dp);
		String str = ((ActivityEntry) missionDescs.get(b)).getText();
		TextLabel label = new TextLabel(4, 5, dp.getWidth() - 8);
		label.setText(str);
		// For multiline text, every other element from index 1 up to length−2 is coloured green;
		// with 5 elements, indices 1 and 3 change.
		if (label.isMultiline()) {
			RichTextLine[] elements = label.getElements();
			for (int i = 1; i <= elements.length - 2; i += 2) {
				elements[i].setColor(0xff00ef43);
			}
		}
		dp.addComponent(label);
	}

	/** 创建背景*/
	private void createBackground() {
		// The root fills the design size. The back button sits at its top-right corner, offset by
		// half the size of bitmap 60.
		mainPanel = new ContainerLayout(0, 0, GameActivity.getDesignWidth(), GameActivity.getDesignHeight());
		mainPanel.setBitmaps(new Bitmap[] { GameResourceCache.loadUiBitmap(47), GameResourceCache.loadUiBitmap(48),
				GameResourceCache.loadUiBitmap(60), GameResourceCache.loadUiBitmap(50),
				GameResourceCache.loadUiBitmap(299),GameResourceCache.loadUiBitmap(0x3e),GameResourceCache.loadUiBitmap(0x3f),GameResourceCache.loadUiBitmap(0x40) });
		mainPanel.setStateFlag((byte) 14);
		mainPanel.setLabel(LanguageStrings.getString((short) 1541));
		mainPanel.setVisible(false);
		backButton = new Button2(mainPanel.getWidth()
				- ((GameResourceCache.loadUiBitmap(60).getWidth() - 3) >> 1), GameResourceCache.loadUiBitmap(60).getHeight() >> 1);
		backButton.setImages(GameResourceCache.loadUiBitmap(0x4d), GameResourceCache.loadUiBitmap(0x4e));
		backButton.setZAnchor(3);
		mainPanel.addComponent(backButton);
		// Drawn twice by draw, as a plain copy and a transformed copy, behind the panels of both
		// views.
		backgroundBitmap = GameResourceCache.loadUiBitmap(219);
	}

	private boolean isTransitioning() {
		return state2 == 1 || state2 == 2;
	}

	/** 创建界面页面*/
	private void createStagePanel() {
		// The rank list is placed at the bottom-left, and listPanel starts 5 px to its right at
		// the same height.
		RankListView2 wl1 = new RankListView2(this);
		wl1.setPosition(15, mainPanel.getHeight() - 25);
		wl1.setZAnchor(36);
		mainPanel.addSubLayout(wl1);

		listPanel = new ContainerLayout(wl1.getRight() + 5, wl1.getLocalY(), 427, wl1.getHeight());
		listPanel.setVisible(false);
		Bitmap tabBitmap = GameResourceCache.loadUiBitmap(65);
		// The number of tabs comes from buttonLabels, which has two entries. Each tab starts at
		// w/2 + 15 + (w − 15)·i, so neighbouring tabs overlap by 15 px.
		tabButtons = new Button2[buttonLabels.length];
		for (int i = 0; i < tabButtons.length; i++) {
			tabButtons[i] = new Button2((tabBitmap.getWidth() / 2) + 15 + (tabBitmap.getWidth() - 25 + 10) * i, 0);
			tabButtons[i].setImage(tabBitmap);
			tabButtons[i].setLabel(buttonLabels[i]);
			tabButtons[i].setFont(GuideColors.font20);
			tabButtons[i].setColors(GuideColors.colorSchemes[1][0], GuideColors.colorSchemes[1][1]);
			tabButtons[i].setZAnchor(17);
		}
		listPanel.addComponents(tabButtons);
		TextLabel label = new TextLabel(260, 20);
		label.setText(LanguageStrings.getString((short) 1544) + maxStage);
		label.setColor(0xff00ff0c);
		listPanel.addComponent(label);
		ContainerLayout bottomPanel = new ContainerLayout(0, tabButtons[0].getBottom(), listPanel.getWidth(),
				listPanel.getHeight() - tabButtons[0].getBottom());
		bottomPanel.setStateFlag((byte) 37);
		bottomPanel.setBitmaps(new Bitmap[] { GameResourceCache.loadUiBitmap(0x5f), GameResourceCache.loadUiBitmap(0x9d) });
		bottomPanel.setVisible(false);
		detailPanel = new ContainerLayout(7, 7, bottomPanel.getWidth() - 14, 0xb9);
		detailPanel.setStateFlag((byte) 26);
		detailPanel.setImage0(GameResourceCache.loadUiBitmap(0x5f));
		detailPanel.setColors(new int[] { 0xff010941, 0xff00519f });
		detailPanel.setVisible(false);
		bottomPanel.addSubLayout(detailPanel);
		// Must come after detailPanel is built and missionDescs is loaded, because selectTab fills
		// detailPanel from that table.
		selectTab((byte) 0);
		int y = detailPanel.getBottom() + 20;
		infoLabels = new TextLabel[3];
		// Row 0 shows countA and row 1 reads info[2][0], which is countC; countB and the max
		// values are not shown here.
		int[][] info = { { countA, maxCountA }, { countB, maxCountB }, { countC, maxCountC } };
		infoLabels[0] = new TextLabel(70, y);
		infoLabels[0].setText(infoTitles[0] + info[0][0] + LanguageStrings.getString((short) 1453));
		infoLabels[1] = new TextLabel(70, y + 45);
		infoLabels[1].setText(infoTitles[1] + info[2][0] + LanguageStrings.getString((short) 1453));
		bottomPanel.addComponents(infoLabels);
		// The confirm button sits 8 px right of the first info label, centred on its height.
		int x = infoLabels[0].getRight() + 8;
		int top = infoLabels[0].getLocalY();
		y = top + infoLabels[0].getHeight() / 2;
		confirmButton = new Button2(x, y);
		confirmButton.setImage(GameResourceCache.loadUiBitmap(0xeb));
		confirmButton.setZAnchor(6);
		bottomPanel.addComponent(confirmButton);
		Bitmap ba = GameResourceCache.loadUiBitmap(0x34), bb = GameResourceCache.loadUiBitmap(0x33);
		attackButton = new Button2(bottomPanel.getWidth() >> 1, bottomPanel.getHeight() - 15);
		attackButton.setZAnchor(33);
		attackButton.setImages(ba, bb);
		attackButton.setLabel(LanguageStrings.getString((short) 1458));
		attackButton.setColors(-1, -16777216);
		attackButton.setFont(GuideColors.font22);
		bottomPanel.addComponent(attackButton);
		listPanel.addSubLayout(bottomPanel);
		mainPanel.addSubLayout(listPanel);
	}

	/** 创建主要界面*/
	private void createMainLayout() {
		// Animation sheets "32" and "33" loaded here are released by name in both releaseView and
		// reset.
		indicatorBitmap = GameResourceCache.loadUiBitmap(231);
		avatarFrameBitmap = GameResourceCache.loadUiBitmap(39);
		frameBitmap = GameResourceCache.loadUiBitmap(243);
		progressBackground = GameResourceCache.loadUiBitmap(304);
		progressBitmap = GameResourceCache.loadUiBitmap(311);
		bannerBitmap = GameResourceCache.loadUiBitmap(53);
		SpriteSheet s2 = GameResourceCache.loadAnAnimation("32");
		
		leftAnimation = new AnimatedSprite(s2);
		leftAnimation.setRepeats(-1);
		leftAnimation.setActionIndex(0);
		leftAnimation.restart();
		
		SpriteSheet s1 = GameResourceCache.loadAnAnimation("33");
		rightAnimation = new AnimatedSprite(s1);
		rightAnimation.setRepeats(-1);
		rightAnimation.setActionIndex(0);
		rightAnimation.restart();
		heartBitmap = GameResourceCache.loadUiBitmap(279);
		// The main container is centred horizontally, 20 px above the bottom, 28 px narrower than
		// the panel and 265 px high.
		int x = mainPanel.getWidth() >> 1, y = mainPanel.getHeight() - 20, width = mainPanel.getWidth() - 28;
		int panelHeight = 265;
		ContainerLayout mainContainer = new ContainerLayout(x, y, width, panelHeight);
		mainContainer.setVisible(false);
		mainContainer.setStateFlag((byte) 41);
		mainContainer.setBitmaps(new Bitmap[] { null, null, GameResourceCache.loadUiBitmap(0x5f),
				GameResourceCache.loadUiBitmap(0x9d), null });
		mainContainer.setVisible(false);
		mainContainer.setZAnchor(33);
		x = mainContainer.getWidth() >> 1;
		width = mainContainer.getWidth() - 4;
		ContainerLayout l1 = new ContainerLayout(x, 10, width, 165);
		l1.setZAnchor(17);
		l1.setStateFlag((byte) 34);
		l1.setImage0(GameResourceCache.loadUiBitmap(0x9c));
		l1.setVisible(false);
		mainContainer.addSubLayout(l1);
		y = l1.getHeight() / 2;
		helpButton = new Button2(8, y);
		helpButton.setImages(GameResourceCache.loadUiBitmap(315), GameResourceCache.loadUiBitmap(316));
		helpButton.setLabel(LanguageStrings.getString((short) 1545));
		helpButton.setZAnchor(6);
		helpButton.setFont(GuideColors.font16);
		helpButton.setAlignFlags(3);
		helpButton.setColors(0xffffffff, 0xff878787);
		l1.addComponent(helpButton);
		x = l1.getWidth() >> 1;
		TextLabel label = new TextLabel(x, 0x5);
		label.setText(LanguageStrings.getString((short) 1546));
		label.setColor(0xff0ec5ef);
		label.setAlignFlags(17);
		label.setVisible(false);
		l1.addComponent(label);
		x = l1.getWidth() >> 1;
		y = label.getHeight() + 5;
		width = label.getWidth();
		timesLabel = new TextLabel(x, y, width, 25);
		timesLabel.setStateFlag((byte) 20);
		timesLabel.setColors(new int[]{0xff000008, 0xff4a4d52});
		timesLabel.setTextAndFont("" + times, GuideColors.font16);
		timesLabel.setColor(0xff00ff00);
		timesLabel.setAlignFlags(17);
		timesLabel.setAlignFlags(3);
		timesLabel.setVisible(false);
		l1.addComponent(timesLabel);
		x = (l1.getWidth() / 2) - 128;
		// The left portrait sits 128 px left of centre, with the frame shrunk by 10 px and the
		// player's avatar as its icon.
		Button2 l4 = new Button2(x, 10);
		Bitmap b1 = GameUtils.scaleBitmapTo(avatarFrameBitmap, avatarFrameBitmap.getWidth() - 10, avatarFrameBitmap.getHeight() - 10);
		l4.setImage(b1);
		l4.setIcon(PlayerData.getInstance().getAvatarBitmap());
		l4.setScale(0.8f);
		l4.setZAnchor(24);
		l1.addComponent(l4);
		x = l4.getLocalX() + (l4.getWidth() / 2);
		y = l4.getBottom() + 8;
		TextLabel nameLabel = new TextLabel(x, y);
		nameLabel.setText(PlayerData.getInstance().getPlayerName());
		nameLabel.setColor(0xff61d8ff);
		nameLabel.setAlignFlags(17);
		l1.addComponent(nameLabel);
		x = l4.getLocalX() + (l4.getWidth() / 2);
		y = nameLabel.getBottom() + 2;
		rankLabel = new TextLabel(x, y);
		// If the team has no stats, buildDescription stays null, and string concatenation then
		// prints the text "null".
		BuildGroupPanel build = PlayerData.getInstance().getTeam().getStats();
		String buildDescription = null;
		if(build!=null){
			buildDescription = build.getTitle();
		}
		rankLabel.setTextAndFont(LanguageStrings.getString((short) 625) + buildDescription + "\n"
				+ LanguageStrings.getString((short) 1542) + rank, GuideColors.font16);
		rankLabel.setColor(0xffffffff);
		rankLabel.setAlignFlags(17);
		l1.addComponent(rankLabel);
		// The right portrait sits 128 px right of centre; its icon arrives later through
		// setPortrait.
		x = (l1.getWidth() / 2) + 128;
		portrait = new Button2(x, 10);
		Bitmap b2 = GameUtils.scaleBitmapTo(avatarFrameBitmap, avatarFrameBitmap.getWidth() - 10, avatarFrameBitmap.getHeight() - 10);
		portrait.setImage(b2);
		portrait.setScale(0.8f);
		portrait.setZAnchor(20);
		l1.addComponent(portrait);
		x = portrait.getLocalX() + (portrait.getWidth() / 2);
		y = portrait.getBottom() + 8;
		subtitleLabel = new TextLabel(x, y);
		subtitleLabel.setText(subtitle);
		subtitleLabel.setColor(0xff61d8ff);
		subtitleLabel.setAlignFlags(17);
		l1.addComponent(subtitleLabel);
		x = portrait.getLocalX() + (portrait.getWidth() / 2);
		y = rankLabel.getBottom();
		// Filled only later, by setExtraText.
		extraLabel = new TextLabel(x, y);
		extraLabel.setColor(0xffffffff);
		extraLabel.setAlignFlags(33);
		l1.addComponent(extraLabel);
		x = l1.getWidth() - 8;
		int cy = l1.getHeight() / 2 - 8;
		// The leave and sort buttons are stacked at the right edge, 8 px above and 8 px below the
		// middle of l1.
		leaveButton = new Button2(x, cy);
		leaveButton.setImages(GameResourceCache.loadUiBitmap(0x13b), GameResourceCache.loadUiBitmap(316));
		leaveButton.setLabel(LanguageStrings.getString((short) 366));
		leaveButton.setZAnchor(40);
		leaveButton.setFont(GuideColors.font16);
		leaveButton.setAlignFlags(3);
		leaveButton.setTextColor(-1);
		l1.addComponent(leaveButton);
		x = l1.getWidth() - 8;
		y = l1.getHeight() / 2 + 8;
		sortButton = new Button2(x, y);
		sortButton.setImages(GameResourceCache.loadUiBitmap(315), GameResourceCache.loadUiBitmap(316));
		sortButton.setLabel(LanguageStrings.getString((short) 1547));
		sortButton.setZAnchor(24);
		sortButton.setFont(GuideColors.font16);
		sortButton.setAlignFlags(3);
		sortButton.setColors(-1, -7895161);
		l1.addComponent(sortButton);
		
		Bitmap ba = GameResourceCache.loadUiBitmap(0x67), bb = GameResourceCache.loadUiBitmap(0x68);
		y = mainContainer.getHeight() - 35;
		int height = ba.getHeight();
		// The item, challenge and info buttons run along the bottom of the container: left edge,
		// centre and right edge.
		itemButton = new Button2(10, y, 90, height);
		itemButton.setZAnchor(6);
		itemButton.setStateFlag((byte) 22);
		itemButton.setImagePair(ba, bb);
		itemButton.setLabel(LanguageStrings.getString((short) 651));
		itemButton.setTextColor(-1);
		itemButton.setFont(GuideColors.font16);
		mainContainer.addComponent(itemButton);
		x = mainContainer.getWidth() >> 1;
		y = mainContainer.getHeight() - 35 - 10;
		challengeButton = new Button2(x, y);
		challengeButton.setImage(GameResourceCache.loadUiBitmap(314));
		challengeButton.setZAnchor(3);
		challengeButton.setLabel(LanguageStrings.getString((short) 32));
		challengeButton.setColors(-1, -16777216);
		challengeButton.setFont(GuideColors.font26);
		mainContainer.addComponent(challengeButton);
		x = mainContainer.getWidth() - 10;
		y = mainContainer.getHeight() - 35;
		height = ba.getHeight();
		infoButton = new Button2(x, y, 90, height);
		infoButton.setZAnchor(10);
		infoButton.setStateFlag((byte) 22);
		Bitmap ba1 = GameResourceCache.loadUiBitmap(0xf2), bb1 = GameResourceCache.loadUiBitmap(0x13d);
		infoButton.setImagePair(ba1, bb1);
		infoButton.setLabel(LanguageStrings.getString((short) 1548));
		infoButton.setTextColor(-1);
		infoButton.setFont(GuideColors.font16);
		mainContainer.addComponent(infoButton);
		mainPanel.addSubLayout(mainContainer);
		width = GameActivity.getDesignWidth();
		int height1 = GameActivity.getDesignHeight();
		// A full-screen panel whose only children are the reward-box buttons placed by
		// populateRewardBoxes.
		overlayPanel = new ContainerLayout(0, 0, width, height1);
		overlayPanel.setScrollEnabled(false);
		cellSize = 30;
		barWidth = 762;
		// Subtraction binds tighter than the shift, so this centres the bar; with a design width
		// of 800, barX is 19.
		barX = GameActivity.getDesignWidth() - barWidth >> 1;
		barY = 107 + 15;
		fillX = barX + ((barWidth - progressBitmap.getWidth()) / 2);
		fillY = barY + ((progressBackground.getHeight() - progressBitmap.getHeight()) / 2);
		Logger.log("道具布局在setStateLevel()方法中实现");
		// Re-applies the stage type stored before the buttons existed, so the labels and touch
		// states now take effect.
		setStageType(stageType);
	}

	/** 填充奖励宝箱*/
	private void populateRewardBoxes() {
		if(overlayPanel == null){
			Logger.log("异常。。。存放百强对应关卡下的奖励道具布局 == null");
			return;
		}
		// Old box buttons are discarded before the current half is rebuilt.
		overlayPanel.releaseChildren();
		if (rewardBoxButtons != null) {
			for (int i = 0; i < rewardBoxButtons.length; i++) {
				rewardBoxButtons[i] = null;
			}
			rewardBoxButtons = null;
		}
		if (rewardBoxes != null) {
			int numRewards = rewardBoxes.size();
			if (numRewards > 0) {
				int index = 0;
				int height;
				CardSlot currentBox;
				// Counts matching boxes first to size the array, then fills it. In states 1 and 2
				// no case matches, so rewardBoxButtons stays null while the bar animates.
				switch (state2) {
				case 0x00:
					height = 0;
					for (int i = 0; i < numRewards; i++) {
						currentBox = (CardSlot) rewardBoxes.get(i);
						if (currentBox.getKind() <= 100) {
							height++;
						}
					}
					Logger.log("1~100关卡，奖励宝箱个数："+height);
					rewardBoxButtons = new Button2[height];
					for (int i = 0; i < numRewards; i++) {
						currentBox = (CardSlot) rewardBoxes.get(i);
						int kind = currentBox.getKind();
						if (kind <= 100) {
							int x = progressToX(kind);
							// Each box is centred half a cell below the bar, on the badge row, at
							// its stage's x.
							int y = barY + progressBackground.getHeight() + (cellSize / 2);
							rewardBoxButtons[index] = new Button2(x, y);
							rewardBoxButtons[index].setId(i);
							rewardBoxButtons[index].setImage(currentBox.createBitmap());
							rewardBoxButtons[index].setZAnchor(3);
							overlayPanel.addComponent(rewardBoxButtons[index]);
							index++;
						}
					}
					break;
				case 0x03:
					height = 0;
					for (int i = 0; i < numRewards; i++) {
						currentBox = (CardSlot) rewardBoxes.get(i);
						if (currentBox.getKind() > 100) {
							height++;
						}
					}
					Logger.log("101~200关卡，奖励宝箱个数："+height);
					rewardBoxButtons = new Button2[height];
					for (int i = 0; i < numRewards; i++) {
						currentBox = (CardSlot) rewardBoxes.get(i);
						int kind = currentBox.getKind();
						if (kind > 100) {
							kind=kind - 100;
							int x = progressToX(kind);
							int y = barY + progressBackground.getHeight() + (cellSize / 2);
							rewardBoxButtons[index] = new Button2(x, y);
							rewardBoxButtons[index].setId(i);
							rewardBoxButtons[index].setImage(currentBox.createBitmap());
							rewardBoxButtons[index].setZAnchor(3);
							overlayPanel.addComponent(rewardBoxButtons[index]);
							index++;
						}
					}
					break;
				}
				return;
			}
		}
		// A null or empty list leaves an empty array rather than null.
		rewardBoxButtons = new Button2[0];
	}

	/** 处理关卡按钮点击事件*/
	private void handleStageClick() {
		// View 0 input: only the first pressed control acts, checked in order back, detail,
		// confirm, tabs, attack.
		if (backButton != null && backButton.isPressed()) {
			GameSocket.getInstance().sendCommand((byte) 0x34, (byte) 0x01);
		} else if (detailButton != null && detailButton.isPressed()) {
			showDescription();
		} else if (confirmButton != null && confirmButton.isPressed()) {
			GameSocket.getInstance().sendCommand((byte) 0x12, (byte) 0x12);
		} else {
			for (byte i = 0; i < tabButtons.length; i++) {
				if (tabButtons[i].isPressed()) {
					// Pressing the tab already shown does nothing; tab 1 opens message 1551
					// instead of switching.
					if (i != previousTab) {
						switch (i) {
						case 0:
							selectTab(selectedTab);
							break;
						case 0x01:
							MessageDialog.createMessage(LanguageStrings.getString((short) 1551));
							break;
						default:
							break;
						}
					}
					return;
				}
			}
			if (attackButton != null && attackButton.isPressed()) {
				if (countA <= 0) {
					MessageDialog.showMessage(LanguageStrings.getString((short) 1552));
					return;
				}
				// Turns on the loading view, resets currentStage to 1 and sets the mode on packet
				// module 18 before sending the attack request.
				GameActivity.getInstance().getGameView().setLoading(true);
				currentStage = 0x01;
				PageProtocol util = (PageProtocol) PacketDispatcher.getInstance().getModule(
						((byte) 18));
				util.setMode((byte) 0x01);
				GameSocket.getInstance().sendCommand((byte) 0x12, (byte) 0x13);
			}
		}
	}

	/** 处理按钮点击*/
	private void handleButtonClicks() {
		int type;
		if (backButton.isPressed()) {
			// In stage type 0, back returns to view 0 locally; in any other type it sends command
			// 0x34/0x01.
			if (stageType == 0) {
				setState((byte) 0);
			} else {
				GameSocket.getInstance().sendCommand((byte) 0x34, (byte) 0x01);
			}
		} else if (detailButton != null && detailButton.isPressed()) {
			showDescription();
		} else if (itemButton.isPressed()) {
			// selectedIndex is set to 1 before the item request so later drop handling reads it.
			selectedIndex = 1;
			GameSocket.getInstance().sendCommandWithParam((byte) 0x12, (byte) 0x09, (byte) 1);
		} else if (helpButton.isPressed()) {
			GameSocket.getInstance().sendCommandWithParams((byte) 0x09, (byte) 0x30, (byte) 0x3a, (byte) -1);
		} else if (challengeButton.isPressed()) {
			switch (stageType) {
			case 0x00:
			case 0x03:
				type = peachCount;
				// With no hearts left, a toast is shown and nothing is sent.
				if (type <= 0) {
					GameUtils.showToast(LanguageStrings.getString((short) 1553));
					return;
				}
				if (stageType == 3) {
					modeFlag = 0x01;
				} else {
					modeFlag = 0;
				}
				// autoBattle is true only in stage type 0. It opens a count picker whose count runs
				// between the two limits 18/19 sent (touchX and touchY), its options enabled up to
				// maxStage, instead of sending the challenge directly.
				if (autoBattle) {
					battle = new CountPickerDialog((byte) 2, touchX, touchY);
					battle.refreshOptions(maxStage);
					battle.setListener(new ParseIdListener(this));
					battle.show();
				} else {
					if (selectedSlot == 0x00) {
						selectedSlot = -1;
					}
					GameSocket.getInstance().sendCommand((byte) 0x12, (byte) 0x04);
				}
				break;
			case 0x01:
				// Stage type 1 blocks further taps until a later setStageType makes the button
				// touchable again.
				challengeButton.setTouchable(false);
				GameSocket.getInstance().sendCommand((byte) 0x12, (byte) 0x05);
				break;
			case 0x02:
				GameSocket.getInstance().sendCommand((byte) 0x12, (byte) 0x06);
				break;
			}
		} else if (infoButton.isPressed()) {
			MessageDialog dialog = new MessageDialog();
			dialog.setMessage(LanguageStrings.getString((short) 1554));
			// The left button runs ReloadListener; the right button only closes the dialog.
			dialog.setLeftButton(LanguageStrings.getString((short) 63), new ReloadListener(this));
			dialog.setRightButton(LanguageStrings.getString((short) 66), null);
			dialog.show();
		} else if (leaveButton.isPressed()) {
			GameBallMapScene.startBallMap(stageId, false, (byte) 6);
		}else if(sortButton != null && sortButton.isPressed() && rewardBoxes != null){
			// Sorts a shallow copy by ascending kind, leaving rewardBoxes in its order. For
			// [3,1,2]: at i=1, 1 and 3 swap to give [1,3,2]; at i=2, 2 and 3 swap to give [1,2,3].
			ArrayList list = (ArrayList) rewardBoxes.clone();
			//排序>>>升序排列
			for (int i = 0; i < list.size(); i++) {
				for (int j = 0; j < i+1; j++) {
					if(((CardSlot)(list.get(i))).getKind()<((CardSlot)(list.get(j))).getKind()){
						CardSlot temp1 = (CardSlot) list.get(i);
						CardSlot temp2 = (CardSlot) list.get(j);
						list.set(j, temp1);
						list.set(i, temp2);
					}
				}
			}
			ItemListDialog3 dialog = new ItemListDialog3();
			dialog.setItems(list);
			dialog.show();
		}
	}

	/** 更新倒计时*/
	private void updateTimer() {
		// Counts down in whole seconds only while running and not mid-transition; with a 60 s
		// limit and 15.4 s elapsed, 45 remains.
		if (timerState == 0x02 && !isTransitioning()) {
			long elapsed = (System.currentTimeMillis() - startTime) / 1000;
			remainingTime = timeLimit - elapsed;
			if (remainingTime <= 0) {
				remainingTime = 0;
				timerState = 0x01;
				// Setting timerState to 1 stops this from repeating, so a stage type 1 timeout
				// switches to type 5 and asks the server to refresh once.
				if (stageType == 1) {
					setStageType((byte) 5);
					GameSocket.getInstance().sendCommand((byte) 0x12, (byte) 0x08);
					Logger.log("客户端模拟时间到了。。服务器发送本关需要时间:"+timeLimit+"请球刷新数据。");
				}
			}
		}
	}

	@Override
	protected ContainerLayout createView(byte i) {
		ContainerLayout l = null;
		// Both views rebuild the background and back button first; any other view id returns null.
		switch (i) {
		case 0x00:
		case 0x01:
			createBackground();
			if (i == 0) {
				createStagePanel();
				// Guide flag 0 starts the novice guide at step 300; view 1 advances it to step 302
				// only if the guide is already active.
				if (NoviceGuide.getInstance().isFlagSet((short) 0)) {
					NoviceGuide.getInstance().setActive(true);
					NoviceGuide.getInstance().showStep(300);
				}
			} else if (i == 1) {
				createMainLayout();
				if (NoviceGuide.getInstance().isActive()) {
					NoviceGuide.getInstance().showStep(302);
				}
			}
			l = mainPanel;
			break;
		}
		return l;
	}

	@Override
	protected void refresh() {
		// Runs before the views are built: it loads the mission table and resets the picker limits
		// to 1 and 200.
		missionDescs = DataTableLoader.loadHundredStageActivity("data/top100activtydes.rui");
		touchX = 0x01;
		touchY = 200;
	}

	public void setChoices(byte a, byte b) {
		choiceA = a;
		choiceB = b;
	}

	public void setTimeLimit(int time) {
		// Outside stage type 3, a limit of zero or less becomes 5 s. A positive limit restarts the
		// countdown from now; in type 3, a zero limit leaves the timer as it was.
		if (stageType != 3) {
			if (time <= 0) {
				time = 0x05;
			}
		}
		timeLimit = time;
		if (timeLimit > 0) {
			timerState = 0x02;
			remainingTime = timeLimit;
			startTime = System.currentTimeMillis();
		}
		Logger.log("设置当前关卡剩余时间 ："+timeLimit);
	}

	public void setTouchPosition(int x, int y) {
		touchX = x;
		touchY = y;
	}

	public void setStageId(long id) {
		stageId = id;
	}

	public void setPortrait(Bitmap b) {
		if (portrait != null && b != null) {
			portrait.setIcon(b);
		}
	}

	@Override
	protected void draw(Canvas c, Paint p) {
		// Both views draw the background twice: a plain copy at the origin, and a copy with
		// transform 2 anchored at x equal to the design width.
		switch (state) {
		case 0x00:
		case 0x01:
			GameUtils.drawBitmapAnchored(c, p, backgroundBitmap, 0, 0, 20);
			GameUtils.drawTransformedAt(c, p, backgroundBitmap, 0, 0, backgroundBitmap.getWidth(), backgroundBitmap
					.getHeight(), 2, GameActivity.getDesignWidth(), 0, 24);
			mainPanel.drawWithPaint(c, p);
			if (state == 1) {
				drawHeader(c, p);
				overlayPanel.drawWithPaint(c, p);
				drawRewardPanel(c, p);
				// tabTitles has six entries, one for each stage type from 0 to 5.
				String s = tabTitles[stageType];
				GameUtils.drawText(c, GuideColors.font18, s, -1, challengeButton.getRight() + 20, challengeButton.getScreenY()
						+ (challengeButton.getHeight() >> 1) - 15, 0x0006);
				String remainingInfo = "(" + LanguageStrings.getString((short) 1555) + "："
						+ (GameUtils.formatMinutesSeconds(Long.valueOf(remainingTime * 1000))) + ")";
				GameUtils.drawText(c, GuideColors.font18, remainingInfo, -1, challengeButton.getRight() + 20, challengeButton
						.getScreenY()
						+ (challengeButton.getHeight() >> 1)
						+ 15, 0x0006);
			}
			break;
		}
	}

	public void setSubtitle(String s) {
		subtitle = s;
		if (subtitleLabel != null) {
			subtitleLabel.setText(subtitle);
		}
	}

	public void setRewardBoxes(ArrayList cs) {
		// Keeps the caller's list and sorts it in place by ascending kind, so the caller sees the
		// new order. For [120,30,100]: at i=0, 120 and 30 swap; at i=1, 120 and 100 swap, giving
		// [30,100,120].
		rewardBoxes = cs;
		if (rewardBoxes != null) {
			int size = rewardBoxes.size();
			if (size > 0) {
				for (int i = 0; i < size; i++) {
					for (int j = i; j < size; j++) {
						CardSlot slot = (CardSlot) rewardBoxes.get(i);
						CardSlot slotb = (CardSlot) rewardBoxes.get(j);
						if (slot.getKind() > slotb.getKind()) {
							rewardBoxes.set(i, slotb);
							rewardBoxes.set(j, slot);
						}
					}
				}
			}
		}
	}

	public void setMaxStage(short s) {
		maxStage = s;
	}

	public void setCurrentStage(short ci, boolean b) {
		currentStage = ci;
		// When b is false, maxStage is raised to currentStage−1 if the current stage jumps past it
		// (max 10 and current 13 gives 12), and reaching 101 from state 0 starts the bar
		// transition. When b is true, a stage above 100 jumps straight to state 3.
		if (!b) {
			if (currentStage > (maxStage + 1)) {
				maxStage = (short) (currentStage - 1);
			}
			if (currentStage == 0x65) {
				if (state2 == 0) {
					setState2((byte) 1);
				}
			}
		} else {
			if (ci>100) {
				setState2((byte) 3);
			}
		}
		Logger.log("当前关卡卡:"+currentStage+"_ingIsHaveEvent:"+b+"_maxMission:"+maxStage);
	}

	public void addDrops(Widget[] results, int index) {
		// Does nothing until startDrop has created the dropper and the list.
		if (results != null && dropper != null) {
			dropper.setRoundData(results, selectedIndex, index);
			dropResults.add(Integer.valueOf(selectedIndex));
		}
	}

	public ArrayList getEffects() {
		return effects;
	}

	@Override
	protected void releaseView(byte i) {
		// Both views recycle mainPanel. View 1 also clears the counters, stops the timer and frees
		// the two sprites, while overlayPanel and most bitmaps stay until reset.
		switch (i) {
		case 0x00:
			mainPanel.recycle();
			mainPanel = null;
			break;
		case 0x01:
			mainPanel.recycle();
			mainPanel = null;
			times = 0;
			choiceA = choiceB = 0;
			peachCount = 0;
			timerState = 0x01;
			subtitleLabel = null;
			subtitle = null;
			extraValue = 0;

			autoBattle = false;
			heartBitmap = null;
			if (leftAnimation != null) {
				leftAnimation.release();
				leftAnimation = null;
			}
			battle = null;
			GameResourceCache.releaseAnAnimations("32");
			if (rightAnimation != null) {
				rightAnimation.release();
				rightAnimation = null;
			}
			GameResourceCache.releaseAnAnimations("33");
			break;
		}
	}

	public void setRank(int r) {
		rank = r;
	}

	public void setExtraText(String s) {
		if (extraLabel != null) {
			// Uses the current extraValue, so setExtraValue must be called first for the right
			// number to appear.
			extraLabel.setTextAndFont(LanguageStrings.getString((short) 625) + s + "\n"
					+ LanguageStrings.getString((short) 1542) + extraValue, GuideColors.font16);
		}
	}

	public void trimEffects(ArrayList es) {
		// Removes and clears the oldest entry once per call when there are more than five; a list
		// of 7 drops to 6.
		if (es.size() > 5) {
			SkinData slot = (SkinData) es.get(0);
			es.remove(slot);
			slot.clear();
		}
	}

	public void updateAnimation() {
		// Steps animProgress by 0.2 each frame: state 1 shrinks from 1 to about 0 in five or six
		// frames (float rounding decides) and then enters 2; state 2 grows back to 1 and then
		// enters 3.
		switch (state2) {
		case 0x01:
			animProgress -= 0.2f;
			if (animProgress <= 0) {
				setState2((byte) 2);
			}
			break;
		case 0x02:
			animProgress += 0.2f;
			if (animProgress >= 1) {
				setState2((byte) 3);
				Logger.log("---(1~100关卡百强挑战完毕)切换动画后展示(101~200的百强数据)---切换动画完毕---");
			}
			break;
		}
	}

	public void setEffects(ArrayList es) {
		effects = es;
	}

	public void setRankText(String s) {
		if (rankLabel != null) {
			// Uses the stored rank, so setRank should come first.
			rankLabel.setText(LanguageStrings.getString((short) 625) + s + "\n"
					+ LanguageStrings.getString((short) 1542) + rank);
		}
	}

	/** 设置状态*/
	public void setState2(byte b) {
		state2 = b;
		// State 0 places the boxes for stages 1–100 on bitmap 311. State 1 disables the box
		// buttons. State 2 switches to bitmap 939 at zero height so it grows in. State 3 places
		// the boxes for 101–200 and restarts startTime, which resets the countdown base.
		switch (state2) {
		case 0x00:
			animProgress = 1.0f;
			populateRewardBoxes();
			progressBitmap = GameResourceCache.loadUiBitmap(311);
			break;
		case 0x01:
			animProgress = 1.0f;
			if (rewardBoxButtons != null) {
				for (int i = 0; i < rewardBoxButtons.length; i++) {
					rewardBoxButtons[i].setActive(false);
				}
			}
			break;
		case 0x02:
			animProgress = 0.0f;
			progressBitmap = GameResourceCache.loadUiBitmap(939);
			break;
		case 0x03:
			animProgress = 1.0f;
			populateRewardBoxes();
			startTime = System.currentTimeMillis();
			progressBitmap = GameResourceCache.loadUiBitmap(939);
			break;
		}
	}

	public void setExtraValue(int v) {
		extraValue = v;
	}

	@Override
	protected void detach() {
		// Per-frame work. View 1 first updates the panels and the bar animation, then handles box
		// selection and clicks, then the timer, and finally the sprites.
		switch (state) {
		case 0x00:
			mainPanel.update();
			handleStageClick();
			break;
		case 0x01:
			mainPanel.update();
			overlayPanel.update();
			updateAnimation();
			updateSelectedBox();
			handleButtonClicks();
			updateTimer();
			if (leftAnimation != null && rightAnimation != null) {
				leftAnimation.update();
				rightAnimation.update();
			}
			break;
		}
	}

	/** 设置当前关卡状态*/
	public void setStageType(byte st) {
		stageType = st;
		if (stageType==0x01) {
			Logger.log("开始计时:"+startTime+"本关需要时间:"+timeLimit);
			if ( (timeLimit == 0)) {
			}
		}else{
			Logger.log("设置状态:" + stageType);
		}
		// Button states apply only once createMainLayout has built the buttons; before that, only
		// stageType is stored.
		if (challengeButton != null) {
			switch (stageType) {
			// Type 0 is the open challenge: the count picker is enabled, leave is off, info is
			// inactive and no time is shown.
			case 0x00:
				challengeButton.setLabel(LanguageStrings.getString((short) 606));
				challengeButton.setColors(-1, -16777216);
				challengeButton.setTouchable(true);
				leaveButton.setTouchable(false);
				infoButton.setActive(false);
				remainingTime = 0;
				autoBattle = true;
				break;
			case 0x01:
				challengeButton.setLabel(LanguageStrings.getString((short) 1543));
				challengeButton.setTextColor(0xffff0000);
				challengeButton.setTouchable(true);
				leaveButton.setTouchable(false);
				infoButton.setActive(true);
				autoBattle = false;
				break;
			case 0x02:
				challengeButton.setLabel(LanguageStrings.getString((short) 1459));
				challengeButton.setTextColor(0xff00ff00);
				challengeButton.setTouchable(true);
				leaveButton.setTouchable(false);
				infoButton.setActive(true);
				autoBattle = false;
				break;
			case 0x03:
				// With hearts, the label is 1459 and the picker is off; without hearts, the label
				// is 606 and autoBattle keeps its previous value.
				if (peachCount > 0) {
					challengeButton.setLabel(LanguageStrings.getString((short) 1459));
					challengeButton.setTextColor(0xff00ff00);
					challengeButton.setTouchable(true);
					autoBattle = false;
				} else {
					challengeButton.setLabel(LanguageStrings.getString((short) 606));
					challengeButton.setColors(-1, -16777216);
					challengeButton.setTouchable(true);
				}
				// Equivalent to choiceA ≤ choiceB: for example, 2 against 3 enables leave and 4
				// against 3 disables it.
				if ((choiceA < choiceB) || (choiceA == choiceB)) {
					leaveButton.setTouchable(true);
				} else {
					leaveButton.setTouchable(false);
				}
				infoButton.setActive(true);
				break;
			case 0x04:
				challengeButton.setLabel(LanguageStrings.getString((short) 606));
				challengeButton.setColors(-1, -16777216);
				challengeButton.setTouchable(false);
				leaveButton.setTouchable(false);
				infoButton.setActive(true);
				autoBattle = false;
				break;
			// Type 5 is set by updateTimer when stage type 1 runs out of time; it disables every
			// action button.
			case 0x05://时间结束
				challengeButton.setLabel(LanguageStrings.getString((short) 32));
				challengeButton.setColors(-1, -16777216);
				challengeButton.setTouchable(false);
				leaveButton.setTouchable(false);
				infoButton.setActive(false);
				autoBattle = false;
				break;
			default:
				break;
			}
		}
	}

	/** 显示消息*/
	public void showMessage(String message) {
		MessageDialog dialog = new MessageDialog();
		dialog.setMessage(message);
		// Single-button dialog; the button is wired to DismissListener2 with this scene and the
		// dialog.
		dialog.setLeftButton(LanguageStrings.getString((short) 63), new DismissListener2(this, dialog));
		dialog.show();
	}

	/** 设置次数*/
	public void setTimes(int t) {
		times = t;
		if (timesLabel != null) {
			timesLabel.setText(times + "");
		}
	}

	@Override
	protected void reset() {
		// Full teardown. It frees panels, lists and sprites, and releases cache entries 311, 939
		// and 219 and animations "32"/"33", even if releaseView already freed the sprites.
		super.reset();
		if (mainPanel != null) {
			mainPanel.recycle();
			mainPanel = null;
		}
		if (overlayPanel != null) {
			overlayPanel.recycle();
			overlayPanel = null;
		}
		backButton = null;
		detailButton = null;
		if (tabButtons != null) {
			for (int i = 0; i < tabButtons.length; i++) {
				tabButtons[i] = null;
			}
			tabButtons = null;
		}
		listPanel = null;
		detailPanel = null;
		confirmButton = null;
		if (infoLabels != null) {
			for (int i = 0; i < infoLabels.length; i++) {
				infoLabels[i] = null;
			}
			infoLabels = null;
		}
		attackButton = null;
		if (widgets != null) {
			for (int i = 0; i < widgets.size(); i++) {
				((SkinData) widgets.get(i)).clear();
			}
			widgets.clear();
			widgets = null;
		}
		if (effects != null) {
			for (int i = 0; i < effects.size(); i++) {
				((Effect) effects.get(i)).release();
			}
			effects.clear();
			effects = null;
		}
		GameResourceCache.releaseUiBitmaps(311);
		GameResourceCache.releaseUiBitmaps(939);
		itemButton = null;
		challengeButton = null;
		infoButton = null;
		leaveButton = null;
		sortButton = null;
		
		indicatorBitmap = null;
		avatarFrameBitmap = null;
		frameBitmap = null;
		progressBackground = null;
		progressBitmap = null;
		bannerBitmap = null;
		if (leftAnimation != null) {
			leftAnimation.release();
			leftAnimation = null;
		}
		GameResourceCache.releaseAnAnimations("32");
		if (rightAnimation != null) {
			rightAnimation.release();
			rightAnimation = null;
		}
		GameResourceCache.releaseAnAnimations("33");
		heartBitmap = null;
		if (rewardBoxes != null) {
			for (int i = 0; i < rewardBoxes.size(); i++) {
				((CardSlot) (rewardBoxes.get(i))).releaseParts();
			}
			rewardBoxes.clear();
			rewardBoxes = null;
		}
		subtitle = null;
		helpButton = null;
		timesLabel = null;
		subtitleLabel = null;
		extraLabel = rankLabel = null;
		portrait = null;
		if (rewardBoxButtons != null) {
			for (int i = 0; i < rewardBoxButtons.length; i++) {
				rewardBoxButtons[i] = null;
			}
			rewardBoxButtons = null;
		}
		currentBox = null;
		selectedBoxButton = null;
		battle = null;
		// After this, refresh must reload missionDescs before view 0 can be built again.
		DataTableLoader.releaseHundredStageActivity(missionDescs);
		missionDescs = null;
		GameResourceCache.releaseUiBitmaps(219);
		backgroundBitmap = null;
		Logger.log("活动数据。。销毁了。。");
	}

	public void setCountB(byte b) {
		countB = b;
	}

	public void setSelectedIndex(int v) {
		selectedIndex = v;
	}

	public ArrayList getWidgets() {
		return widgets;
	}

	public void setMaxCountB(byte b) {
		maxCountB = b;
	}

	public byte getCountA() {
		return countA;
	}

	public void setCountA(byte b) {
		countA = b;
		if (infoLabels != null && infoLabels[0] != null) {
			infoLabels[0].setText(infoTitles[0] + countA + LanguageStrings.getString((short) 1453));
		}
	}

	public byte getCountC() {
		return countC;
	}

	public void setMaxCountA(byte b) {
		maxCountA = b;
	}

	public CountPickerDialog getBattle() {
		return battle;
	}

	public void setCountC(byte b) {
		countC = b;
		// Stores the raw value but displays negatives as 0: −2 is stored and "0" is shown.
		if (b <= 0) {
			b = 0;
		}
		if (infoLabels != null && infoLabels[1] != null) {
			infoLabels[1].setText(infoTitles[1] + b + LanguageStrings.getString((short) 1453));
		}
	}

	public int getSelectedSlot() {
		// Both branches yield selectedSlot, so this returns it unchanged, widened to int.
		return selectedSlot != -1 ? selectedSlot : -1;
	}

	public void setMaxCountC(byte b) {
		maxCountC = b;
	}

	public int getCurrentStage() {
		return currentStage;
	}

	public void setPeachCount(byte b) {
		peachCount = b;
		Logger.log("桃心数量:"+peachCount);
	}

	public byte getModeFlag() {
		return modeFlag;
	}

	public int getSelectedIndex() {
		return selectedIndex;
	}

	public void startDrop() {
		// Reuses the result list across rounds but creates a new PkRankPanel on every call.
		if (dropResults == null) {
			dropResults = new ArrayList();
		} else {
			dropResults.clear();
		}
		dropper = new PkRankPanel();
		dropper.getPageSelector().setListener(new SelectListener(this));
		dropper.show();
	}

	public ArrayList getDropResults() {
		return dropResults;
	}
	/**获取主布局*/
	public ContainerLayout getMainPanel() {
		return mainPanel;
	}
	/**攻击按钮*/
	public Button2 getAttackButton() {
		return attackButton;
	}
	
	/**开始挑战**/
	public Button2 getChallengeButton(){
		return challengeButton;
	}
}
