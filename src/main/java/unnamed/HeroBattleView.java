/*
 * Builds a 785 by 455 panel showing one hero's details on the left (text rows, portrait, stat
 * table, skill buttons and six equipment slots in topPanel) and a paged list of the team's friend
 * heroes on the right. The constructor builds the fixed widgets and the list, and create then
 * calls setHero, which rebuilds the skill and item buttons, before show. Each update polls presses
 * in a fixed priority order (close, map, detail, end, then skill, item and list slots) and stops
 * at the first press it handles; map, detail and end go to listener4 as ids 10, 11 and 12.
 * drawWithPaint reads hero's getters on every frame, so hero must be set before the first draw.
 * destroy drops the widget references and releases every hero in the list.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Region;

import com.zalrovik.game.main.GameActivity;

import java.util.ArrayList;

public class HeroBattleView extends ToastPanel implements UiConstants {
	/**
	 * One panel per heroList entry, in the same order, so slot i shows heroList index i; null
	 * while the list is empty.
	 */
	private HeroInfoPanel[] heroSlots;
	/**
	 * The hero whose details are drawn and whose skills and cards fill the buttons; it can differ
	 * from the hero selected in the list.
	 */
	private BallHero hero;
	/**
	 * Index into hero.getSpriteParts() of the last pressed skill button; -1 means none, which
	 * makes isOutOfBounds return null.
	 */
	private byte selectedSkill = -1;
	private CardData2[] skills;// 技能
	private StageData3[] skillCards;// 圣装
	private Button2[] itemButtons;// 技能按钮组
	private Button2 closeButton;
	private Button2 mapButton;
	private Button2 detailButton;
	private Button2 endButton;
	private ArrayList heroList;
	ContainerLayout gridPanel;
	private ContainerLayout mainPanel;
	private ContainerLayout topPanel;
	private BuildGroupPanel battle;
	/**
	 * Index in both heroSlots and heroList of the highlighted entry; getSelectedHero reads it.
	 */
	private int selectedIndex;
	/**
	 * The slot that selectSlot un-highlights before it highlights the new one.
	 */
	private int lastSelected;
	byte mode;
	/**
	 * Ids are 100 plus the index. When the hero has no skills these are hidden, untouchable
	 * placeholders, one per hero.getSkillCount().
	 */
	private Button2[] skillButtons;
	private TextLabel[] skillLabels;
	private PlayerInfoDialog4 skillPanel;
	/**
	 * 翻页插件
	 */
	PageSelector pagePlug;
	/**
	 * Looping animation drawn beside the energy value while hero.isWeaker() is false; drawContents
	 * sets its position and visibility.
	 */
	private AnimatedSprite tipView;

	public HeroBattleView(byte mode) {

		super(GameActivity.getDesignWidth() >> 1,
				GameActivity.getDesignHeight() >> 1, 785, 455);

		setZAnchor(3);
		setStateFlag((byte) 30);

		// The title bar's height also sets the close button's y, at the bar's vertical middle.
		Bitmap titleBar = GameResourceCache.loadUiBitmap(59);

		setBitmaps(new Bitmap[] { titleBar, null,
				GameResourceCache.loadUiBitmap(95) });
		setColors(new int[] { -16109684, -16109684 });
		// Starts hidden; create calls show only after the hero and battle are set.
		setVisible(false);

		this.mode = mode;

		// 关闭按钮
		closeButton = new Button2(getWidth() - 2, titleBar.getHeight() >> 1);
		closeButton.setImages(GameResourceCache.loadUiBitmap(57),
				GameResourceCache.loadUiBitmap(58));
		closeButton.setZAnchor(10);
		addComponent(closeButton);

		Bitmap bmpSkillPanel = GameResourceCache.loadUiBitmap(200);
		// topPanel holds the item buttons, and its bottom edge is the reference y for the skill
		// buttons and the stat table.
		topPanel = new ContainerLayout(3,
				IMAGE_59_HEIGHT + 40, 524, bmpSkillPanel.getHeight());
		topPanel.setVisible(false);
		topPanel.setStateFlag((byte) 40);
		topPanel.setImage0(bmpSkillPanel);
		topPanel.setZAnchor(20);
		addSubLayout(topPanel);

		mapButton = new Button2(520, getHeight() - 10);
		mapButton.setImages(GameResourceCache.loadUiBitmap(110),
				GameResourceCache.loadUiBitmap(111));
		mapButton.setLabel(LanguageStrings.getString((short) 293));
		mapButton.setFont(GuideColors.font20);
		mapButton.setZAnchor(40);
		mapButton.setTextColor(-1);
		addComponent(mapButton);

		// detailButton is placed from mapButton's right edge and y, so mapButton must be
		// positioned first.
		detailButton = new Button2(mapButton.getRight(),
				mapButton.getLocalY() - 5);
		detailButton.setImages(GameResourceCache.loadUiBitmap(110),
				GameResourceCache.loadUiBitmap(111));
		detailButton.setLabel(LanguageStrings.getString((short) 294));
		detailButton.setFont(GuideColors.font20);
		detailButton.setZAnchor(40);
		detailButton.setTextColor(-1);
		addComponent(detailButton);

		int dvd = IMAGE_59_HEIGHT + 3;
		// The divider runs from 3 px below the title image to 5 px above the bottom; with height
		// 455 and title height H, dvdH = 455 - (H + 3) - 5 = 447 - H.
		int dvdH = getHeight() - dvd - 5;

		Button2 vDividerA = new Button2(525, dvd, 3, dvdH);
		vDividerA.setStateFlag((byte) 38);
		vDividerA.setImage0(GameResourceCache.loadUiBitmap(95));
		vDividerA.setVisible(false);
		addComponent(vDividerA);

		// Width is getWidth() - 538; for the 785 passed to super that is 247.
		mainPanel = new ContainerLayout(534, 55, getWidth() - 530 - 8, 340);
		mainPanel.setVisible(false);
		mainPanel.setZAnchor(20);
		mainPanel.setStateFlag((byte) 26);
		mainPanel.setImage0(GameResourceCache.loadUiBitmap(95));
		mainPanel.setLayerA(3);
		mainPanel.setOffset(2, 2);
		addSubLayout(mainPanel);

		// gridPanel is 10 px narrower and 8 px shorter than mainPanel, and its height is the page
		// height that updateTouchState divides by.
		gridPanel = new ContainerLayout(mainPanel.getWidth() >> 1,
				mainPanel.getHeight() >> 1, mainPanel.getWidth() - 10,
				mainPanel.getHeight() - 8);
		gridPanel.setZAnchor(3);
		gridPanel.setStateFlag((byte) 20);
		gridPanel.setOffset(1, 1);
		gridPanel.setLayerA(1);
		gridPanel.setColors(new int[] { GuideColors.textColorPair[0],
				GuideColors.textColorPair[1] });
		mainPanel.addSubLayout(gridPanel);

		endButton = new Button2(90, 210);
		endButton.setImages(GameResourceCache.loadUiBitmap(301),
				GameResourceCache.loadUiBitmap(302));
		endButton.setLabel(LanguageStrings.getString((short) 295));
		endButton.setZAnchor(17);
		endButton.setFont(GuideColors.font14);
		addComponent(endButton);

		// The title reuses detailButton's label string.
		setText(LanguageStrings.getString((short) 294));

		// heroList must be set before rebuildHeroSlots, because handleEmptyList reads it to decide
		// between the hero slots and the empty-list label.
		heroList = PlayerData.getInstance().getTeam().getFriends();
		// pagePlug is created here, after gridPanel exists (it is positioned from gridPanel) and
		// before rebuildHeroSlots, whose updateTouchState only logs when pagePlug is null.
		resetMoveFlags();
		rebuildHeroSlots();

		// Created after the list is built and kept hidden; only drawContents makes it visible.
		tipView = new AnimatedSprite(
				GameResourceCache.loadAnAnimation("73"));
		tipView.setActionIndex(1);
		tipView.setRepeats(-1);
		tipView.setVisible(false);
		tipView.restart();
	}

	/**
	 * Clears gridPanel, then either shows the empty-list label or stacks one 65 px HeroInfoPanel
	 * per friend, selects slot 0 and recomputes the page count.
	 */
	private void rebuildHeroSlots() {
		gridPanel.releaseChildren();
		// selectedIndex -1 lets the selectSlot(0) call below pass its "index changed" test.
		// lastSelected 0 makes that call reset slot 0 before it marks slot 0 as selected.
		selectedIndex = -1;
		lastSelected = 0;

		if (!handleEmptyList()) {
			int count = heroList.size();

			heroSlots = new HeroInfoPanel[count];

			// subY carries each slot's bottom to the next, so slots stack with no gap: if the
			// first slot's getBottom() is 65, the second starts at y 65.
			int subY = 0;
			for (int i = 0; i < count; i++) {
				heroSlots[i] = new HeroInfoPanel((byte) 1,
						gridPanel.getWidth() - 2, 65);
				heroSlots[i].setUnit((BallHero) heroList.get(i));
				heroSlots[i].setActive(false);
				heroSlots[i].setZAnchor(20);
				heroSlots[i].setPosition(1, subY);
				gridPanel.addSubLayout(heroSlots[i]);

				subY = heroSlots[i].getBottom();

				// Each slot gets an inactive image 99 near its right edge, at half the slot's
				// height, tagged with id 10.
				Button2 divider = new Button2(heroSlots[i].getWidth() - 5,
						heroSlots[i].getHeight() >> 1);
				divider.setImage(GameResourceCache.loadUiBitmap(99));
				divider.setZAnchor(10);
				divider.setActive(false);
				divider.setId(10);
				heroSlots[i].addComponent(divider);
			}

			// Runs after the loop because it indexes heroSlots[lastSelected] and heroSlots[0],
			// which must already exist.
			selectSlot(0);

			// Runs last so gridPanel already holds every slot when the page count is computed.
			updateTouchState();
		}
	}

	/**
	 * Uses the team's getStats() as the battle panel.
	 */
	public static final HeroBattleView create(BallHero hero, byte modes) {
		return create(hero, PlayerData.getInstance().getTeam()
				.getStats(), modes);
	}

	/**
	 * hero is set before show because drawContents dereferences it with no null check on the first
	 * frame.
	 */
	public static final HeroBattleView create(BallHero hero,
			BuildGroupPanel build, byte modes) {
		HeroBattleView view = new HeroBattleView(modes);
		view.setHero(hero);
		view.setBattle(build);
		view.setListener(new CommandHandler());
		view.show();
		return view;
	}

	/**
	 * Ignores the current index and any index outside heroSlots. Example: selectSlot(2) after slot
	 * 0 gives slot 0 image 191 and inactive, slot 2 image 192 and active, and sets both
	 * selectedIndex and lastSelected to 2.
	 */
	private void selectSlot(int squad) {
		if (squad != selectedIndex && heroSlots != null && squad >= 0
				&& squad <= heroSlots.length - 1) {
			heroSlots[lastSelected].setImage0(GameResourceCache
					.loadUiBitmap(191));
			heroSlots[lastSelected].setActive(false);

			selectedIndex = squad;

			heroSlots[selectedIndex]
					.setImage0(GameResourceCache.loadUiBitmap(192));
			heroSlots[selectedIndex].setActive(true);

			lastSelected = selectedIndex;
		}
	}

	/**
	 * Loads the skill, player data and hero into the SkillPacketHandler singleton before sending
	 * command (11, 7), so all three are set when the send happens; skill is null when
	 * isOutOfBounds finds no valid index.
	 */
	private void showSkill(CardData2 skill) {
		SkillPacketHandler sender = SkillPacketHandler.getInstance();
		sender.setSkill(skill);
		sender.setPlayerInfo(PlayerData.getInstance());
		sender.setMember(hero);
		GameSocket.getInstance().sendCommand((byte) 11, (byte) 7);
	}

	/**
	 * Same pattern as showSkill: the EquipPacketHandler singleton gets the player and card before
	 * command (12, 8, -1) is sent.
	 */
	private void showCard(StageData3 card) {
		EquipPacketHandler sender = EquipPacketHandler.getInstance();
		sender.setPanel(PlayerData.getInstance());
		sender.setEquip(card);
		GameSocket.getInstance().sendCommandWithParam((byte) 12, (byte) 8,
				(byte) -1);
	}

	/**
	 * Returns true when heroList is null or empty. detailButton is made touchable first, so a
	 * non-empty list always leaves it enabled, while an empty one disables it and adds the string
	 * 296 label to gridPanel.
	 */
	private boolean handleEmptyList() {
		boolean flag = false;
		detailButton.setTouchable(true);
		if (heroList == null || heroList.size() <= 0) {
			if (heroSlots != null) {
				for (int i = 0; i < heroSlots.length; i++) {
					heroSlots[i] = null;
				}
				heroSlots = null;
			}

			detailButton.setTouchable(false);

			TextLabel label = new TextLabel(gridPanel
					.getWidth() >> 1, gridPanel.getHeight() >> 1,
					gridPanel.getWidth() - 10);
			label.setVisible(false);
			label.setTextAndFont(
					LanguageStrings.getString((short) 296),
					GuideColors.font18);
			label.setZAnchor(3);
			label.setAlignFlags(3);
			label.setColor(-1);
			gridPanel.addComponent(label);
			flag = true;
		}

		return flag;
	}

	/**
	 * Creates a fresh page selector at gridPanel's horizontal middle, 5 px above the panel's
	 * bottom, at page 1 of 1; it is added only when it has no parent yet.
	 */
	private void resetMoveFlags() {
		pagePlug = new PageSelector();
		pagePlug.setZAnchor(33);
		pagePlug.setPosition(
				gridPanel
						.getScreenX()
						+ (gridPanel.getWidth() >> 1),
				getHeight() - 5);
		pagePlug.setPageAndCount(1, 1);
		pagePlug.setListener(new ScrollAdjuster(this));
		if (pagePlug.getParent() == null) {
			addSubLayout(pagePlug);
		}
	}

	/**
	 * Total pages are content height over page height, rounded up: content 700 with height 332
	 * gives 700 / 332 = 2, remainder 36, so 3. The current page is (scrollY + height) / height
	 * plus one on a partial scroll: scrollY 100 gives 432 / 332 = 1, plus 1, so 2. A result of 0
	 * is raised to 1. gridPanel's height must not be 0.
	 */
	private void updateTouchState() {
		if (pagePlug == null) {
			Logger.log("pagePlug == null");
		} else {
			int allPageSize = gridPanel.getContentHeight()
					/ gridPanel.getHeight();
			if (gridPanel.getContentHeight() % gridPanel.getHeight() != 0) {
				allPageSize++;
			}
			int currentPageIndex = (gridPanel
					.getScrollY() + gridPanel
					.getHeight())
					/ gridPanel.getHeight();

			if (gridPanel
					.getScrollY() % gridPanel.getHeight() != 0) {
				currentPageIndex++;
			}
			if (currentPageIndex == 0) {
				currentPageIndex = 1;
			}
			pagePlug.setPageAndCount(currentPageIndex, allPageSize);
		}
	}

	/**
	 * Returns hero's skill at selectedSkill, or null when hero is null, has no skills, or
	 * selectedSkill is outside 0 to length - 1.
	 */
	private CardData2 isOutOfBounds() {
		CardData2 result = null;
		if (hero != null) {
			CardData2[] skillList = hero.getSpriteParts();
			if (skillList != null && skillList.length > 0) {
				if (selectedSkill >= 0 && selectedSkill <= skillList.length - 1) {
					result = skillList[selectedSkill];
				}
			}
		}
		return result;
	}

	/**
	 * The dialog is kept in skillPanel until destroy, and FormationDialogListener gets both this
	 * view and parent.
	 */
	void openFormation(HeroBattleView parent) {
		skillPanel = new PlayerInfoDialog4((byte) 7, hero);
		skillPanel.showMessage(LanguageStrings
				.getString((short) 63));
		skillPanel.setText(LanguageStrings.getString((short) 299));
		skillPanel.setListener(new FormationDialogListener(this,
				parent));
		skillPanel.show();
	}

	/**
	 * Lays out text from the screen position each frame: the name starts 30 px (180 - 150) right
	 * of sx, and the quality name follows it at the measured name width.
	 */
	private void drawContents(Canvas canvas, Paint paint) {
		int sx = getScreenX() + 170;
		int sy = getScreenY() + IMAGE_59_HEIGHT;
		TextFont nameFont = GuideColors.font20;
		GameUtils.drawText(canvas, nameFont, hero.getName(),
				hero.getQualityColor(), sx + 180 - 150, sy + 20, 6);
		int nameW = nameFont.stringWidth(hero.getName());
		GameUtils.drawText(canvas, nameFont, "   (" + hero.getQualityNameText() + ")",
				-1, sx + 180 - 150 + nameW, sy + 20, 6);

		TextFont infoFont = GuideColors.font16;
		String categoryLabel = LanguageStrings.getString((short) 102);
		// labelW is measured from string 102, yet it also offsets the values beside strings 104
		// and 103.
		int labelW = infoFont.stringWidth(categoryLabel);
		int rowY = sy + 40;
		GameUtils.drawText(canvas, infoFont, categoryLabel, -16109684,
				sx - 10, rowY + 12, 6);
		GameUtils.drawText(canvas, infoFont, hero.getQualityNameText(), -16777216,
				sx + labelW - 10, rowY + 12, 6);
		int gradeX = sx + 70;
		GameUtils.drawText(canvas, infoFont,
				LanguageStrings.getString((short) 104), -16109684, gradeX,
				rowY + 12, 6);
		// The first value casts getRating() to int, dropping any fraction, while the one after
		// string 103 prints getRating() as is.
		GameUtils.drawText(canvas, infoFont, "" + (int) hero.getRating(),
				-16777216, gradeX + labelW, rowY + 12, 6);
		int ratingX = gradeX + 75;
		GameUtils.drawText(canvas, infoFont,
				LanguageStrings.getString((short) 103), -16109684, ratingX,
				rowY + 12, 6);
		GameUtils.drawText(canvas, infoFont, "" + hero.getRating(),
				-16777216, ratingX + labelW, rowY + 12, 6);
		GameUtils.drawText(canvas, infoFont, hero.getNickname(), -16777216,
				ratingX + 75, rowY + 12, 6);

		int statX = getScreenX() + 170;
		int statY = rowY + 28;
		String abilityLabel = LanguageStrings.getString((short) 105);
		int abilityW = infoFont.stringWidth(abilityLabel);
		int lineH = infoFont.getLineHeight();
		GameUtils.drawText(canvas, infoFont, abilityLabel, -12016167, statX,
				statY, 20);
		GameUtils.drawText(canvas, infoFont, "" + hero.getAttackCount(), -1,
				statX + abilityW, statY, 20);
		GameUtils.drawText(canvas, infoFont,
				LanguageStrings.getString((short) 107), -12016167, statX + 90,
				statY, 20);
		GameUtils.drawText(canvas, infoFont, "" + hero.getDefenseCount(), -1,
				statX + abilityW + 90, statY, 20);

		// Each stat row moves down by the font's line height plus 3.
		statY += lineH + 3;
		GameUtils.drawText(canvas, infoFont,
				LanguageStrings.getString((short) 106), -12016167, statX,
				statY, 20);
		GameUtils.drawText(canvas, infoFont, "" + hero.getStatPercent(), -1,
				statX + abilityW, statY, 20);

		statY += lineH + 3;
		String conditionLabel = LanguageStrings.getString((short) 256);
		int conditionW = infoFont.stringWidth(conditionLabel);
		lineH = infoFont.getLineHeight();
		GameUtils.drawText(canvas, infoFont, conditionLabel, -12016167, statX,
				statY, 20);
		String conditionText = (int) hero.getEnergy() + "%";
		// 低于 100% 时用红色显示
		GameUtils.drawText(canvas, infoFont, conditionText,
				hero.getEnergy() < 100 ? -65536 : -1, statX + conditionW,
				statY, 20);
		// Remaining time, when present, goes in brackets 5 px right of the percentage text.
		if (hero.getRemainingTime() != null) {
			GameUtils.drawText(canvas, infoFont,
					"[" + hero.getRemainingTime() + "]", -1, statX
							+ conditionW + infoFont.stringWidth(conditionText)
							+ 5, statY, 20);
		}

		statY += lineH + 3;
		String energyLabel = LanguageStrings.getString((short) 257);
		int energyW = infoFont.stringWidth(energyLabel);
		lineH = infoFont.getLineHeight();
		GameUtils.drawText(canvas, infoFont, energyLabel, -12016167, statX,
				statY, 20);
		// White when isWeaker() is true and red (-65536) otherwise; the tip animation below uses
		// the same test.
		GameUtils.drawText(canvas, infoFont, "" + hero.getEnergy(),
				hero.isWeaker() ? -1 : -65536, statX + energyW, statY,
				20);
		// 数值不足时在其右侧显示提示动画
		if (tipView != null) {
			if (!hero.isWeaker()) {
				// Position is set only when the animation becomes visible, so it stays where it is
				// while already showing.
				if (!tipView.isVisible()) {
					tipView.setPosition(statX + energyW
							+ infoFont.stringWidth("" + hero.getEnergy()),
							statY);
					tipView.setVisible(true);
				}
			} else {
				tipView.setVisible(false);
			}
		}

		statY += lineH + 3;
		int expW = infoFont.stringWidth("EXP：");
		lineH = infoFont.getLineHeight();
		GameUtils.drawText(canvas, infoFont, "EXP：", -12016167, statX, statY,
				20);
		GameUtils.drawText(canvas, infoFont,
				hero.getExp() + "/" + hero.getMaxExp(), -1, statX + expW,
				statY, 20);
		int bottomY = lineH + 3 + statY;
	}

	/**
	 * Paint order sets the layering: base panel, then draw(canvas), text rows, stat table and
	 * portrait, with the tip animation last so it sits on top.
	 */
	@Override
	public void drawWithPaint(Canvas canvas, Paint paint) {
		super.drawWithPaint(canvas, paint);

		draw(canvas);

		drawContents(canvas, paint);

		drawStatRows(canvas, paint);

		drawHeroPortrait(canvas, paint);

		if (tipView != null) {
			tipView.draw(canvas, paint);
		}
	}

	/**
	 * Clips to the full design width and down to 210 px below the panel's top, so the avatar is
	 * cut off below that line; the saved clip is restored with REPLACE afterwards.
	 */
	private void drawHeroPortrait(Canvas canvas, Paint paint) {
		if (hero != null) {
			int screenX = getScreenX();
			int screenY = getScreenY();

			Rect clip = canvas.getClipBounds();
			GameUtils.clipCanvas(canvas, 0, 0, GameActivity
					.getDesignWidth(), getScreenY() + 210);

			hero.drawAvatar(canvas, paint, screenX + 80, screenY + 90);

			canvas.clipRect(clip, Region.Op.REPLACE);
		}
	}

	/**
	 * Draws the two-column attribute table, one row per STRINGS_94_TO_97 entry, rows spaced by line
	 * height + 10. Each base value follows its label, and the "+" bonus follows the base value.
	 * Values are filled for rows 0 to 3 only.
	 */
	private void drawStatRows(Canvas canvas, Paint paint) {
		int screenX = getScreenX();
		// The table starts 95 px below topPanel's bottom edge.
		int screenY = getScreenY() + (topPanel.getBottom() + 95);
		int dataX = screenX + 55;
		TextFont font = GuideColors.font18;
		// STRINGS_98_TO_101 is indexed by the same row, so it must be at least as long as
		// STRINGS_94_TO_97.
		for (int row = 0; row < STRINGS_94_TO_97.length; row++) {
			GameUtils.drawText(canvas, font, STRINGS_94_TO_97[row],
					COLORS[0], dataX,
					screenY + (font.getLineHeight() + 10) * row,
					20);
			GameUtils.drawText(canvas, font, STRINGS_98_TO_101[row],
					COLORS[0], dataX + 180,
					screenY + (font.getLineHeight() + 10) * row,
					20);

			String strMat = null;
			String strTeam = null;
			String strMatExtra = null;
			String strTeamExtra = null;

			switch (row) {
				case 0:
					strMat = "" + hero.getPowerInt();
					strTeam = "" + hero.getSprintInt();
					strMatExtra = "+" + hero.getDribbleStat();
					strTeamExtra = "+" + hero.getSaveStat();
					break;
				case 1:
					strMat = "" + hero.getSpeedInt();
					strTeam = "" + hero.getKeepInt();
					strMatExtra = "+" + hero.getPassStat();
					strTeamExtra = "+" + hero.getCrossStat();
					break;
				case 2:
					strMat = "" + hero.getTechInt();
					strTeam = "" + hero.getCatchInt();
					strMatExtra = "+" + hero.getCutStat();
					strTeamExtra = "+" + hero.getBlockStat();
					break;
				case 3:
					strMat = "" + hero.getHeadInt();
					strTeam = "" + hero.getBallInt();
					strMatExtra = "+" + hero.getDefendStat();
					strTeamExtra = "+" + hero.getKickStat();
					break;
			}
			int w1 = font.stringWidth(STRINGS_94_TO_97[row]);
			int w11 = font.stringWidth(strMat);
			// The first bonus starts after the label and base value: a 40 px label and a 20 px
			// value give dataX + 60.
			int baseW1 = dataX + w1 + w11;
			int w2 = font.stringWidth(STRINGS_98_TO_101[row]);
			// Same sum for the second column, shifted right by 180.
			int baseW2 = dataX + w2 + 180 + font.stringWidth(strTeam);
			int hOff = screenY + (font.getLineHeight() + 10) * row;
			GameUtils.drawText(canvas, font, strMat,
					COLORS[1], dataX + w1, hOff, 20);// 属性1的值
			GameUtils.drawText(canvas, font, strTeam,
					COLORS[1], dataX + w2 + 180, hOff, 20);
			GameUtils.drawText(canvas, font, strMatExtra,
					COLORS[2], baseW1, hOff, 20);// 属性增加值
			GameUtils.drawText(canvas, font, strTeamExtra,
					COLORS[2], baseW2, hOff, 20);
		}
	}

	/**
	 * Spaces buttons as if seven fill 530 px with eight equal gaps, slotX = (530 - 7w) / 8: w = 60
	 * gives 110 / 8 = 13, so button i sits at x 60i + 13(i + 1).
	 */
	private void buildSkillButtons() {
		removeComponents(skillButtons);
		removeComponents(skillLabels);
		Bitmap srcButton = GameResourceCache
				.loadUiBitmap(36);
		int buttonWidth = srcButton.getWidth();
		int buttonHeight = srcButton.getHeight();

		int slotTightness = 530 - 7 * buttonWidth;
		int slotX = slotTightness / 8;

		skills = hero.getSpriteParts();

		// With no skills, placeholders are built and skillLabels is not rebuilt, so the labels
		// removed above are not replaced.
		if (skills == null || skills.length <= 0) {
			if (skillButtons != null) {
				for (int j = 0; j < skillButtons.length; j++) {
					skillButtons[j] = null;
				}

				skillButtons = null;
			}

			byte slotCount = hero.getSkillCount();
			skillButtons = new Button2[slotCount];
			for (int i1 = 0; i1 < slotCount; i1++) {
				int slotY = topPanel.getBottom() + 25;
				skillButtons[i1] = new Button2(buttonWidth
						* i1 + slotX * (i1 + 1), slotY, buttonWidth,
						buttonHeight);
				skillButtons[i1]
						.setImage(GameResourceCache
								.loadUiBitmap(100));
				skillButtons[i1].setAlignFlags(3);
				skillButtons[i1].setId(i1 + 100);
				skillButtons[i1].setVisible(false);
				skillButtons[i1].setTouchable(false);
				skillButtons[i1].setZAnchor(20);
				addComponent(skillButtons[i1]);
			}
		} else {
			// Each real skill gets its icon scaled to 40x40, and a hidden label centred under its
			// button.
			int slotCount = skills.length;

			skillButtons = new Button2[slotCount];
			skillLabels = new TextLabel[slotCount];
			for (int i = 0; i < slotCount; i++) {
				int slotY = topPanel.getBottom() + 25;
				skillButtons[i] = new Button2(buttonWidth * i
						+ slotX * (i + 1), slotY, buttonWidth,
						buttonHeight);
				skillButtons[i].setImage(srcButton);
				skillButtons[i].setIcon(GameUtils.scaleBitmapTo(
						skills[i].getIcon(), 40, 40));
				skillButtons[i].setAlignFlags(3);
				skillButtons[i].setId(i + 100);
				skillButtons[i].setZAnchor(20);
				addComponent(skillButtons[i]);
				skillLabels[i] = new TextLabel(skillButtons[i]
						.getLocalX()
						+ (skillButtons[i].getWidth() >> 1),
						skillButtons[i].getBottom());
				skillLabels[i].setZAnchor(17);
				skillLabels[i].setVisible(false);
				skillLabels[i].setAlignFlags(3);
				skillLabels[i].setTextAndFont(skills[i].getName(),
						GuideColors.font12);
				skillLabels[i].setColor(-12529409);
				addComponent(skillLabels[i]);
			}
		}

	}

	/**
	 * Six 38x38 buttons in two rows of three, 48 px apart, start at x 520 - 3 * 48 = 376 inside
	 * topPanel; each begins with image 202 + i and stays hidden until a card maps to it.
	 */
	private void buildItemButtons() {
		itemButtons = new Button2[6];
		Bitmap origBtnBmp = GameResourceCache
				.loadUiBitmap(202);
		int leftXOffset = 520 - (itemButtons.length >> 1) * 48;
		int leftYOffset = topPanel.getHeight() >> 1;
		int units;
		int modes;
		for (int i = 0; i < itemButtons.length; i++) {
			units = i % 3;
			modes = i / 3;
			// The first row uses 32 and the second 16, combined with 4 into the z anchor: 32 | 4 =
			// 36 and 16 | 4 = 20.
			int stateFlag = 32;
			if (modes == 1) {
				// Once i reaches 3 the second-row y is kept for the rest of the loop.
				leftYOffset = (topPanel.getHeight() >> 1) + 18;
				stateFlag = 16;
			}

			itemButtons[i] = new Button2(
					units * 48 + leftXOffset, leftYOffset, 38, 38);
			itemButtons[i].setImage(GameUtils.scaleBitmapTo(GameResourceCache
					.loadUiBitmap(i + 202), 38, 38));
			// The scale is 34 over the unscaled width of image 202.
			itemButtons[i].setScale((float) (34) / origBtnBmp.getWidth());
			itemButtons[i].setIcon(GameResourceCache
					.loadUiBitmap(i + 202));
			itemButtons[i].setVisible(false);
			itemButtons[i].setAlignFlags(3);
			itemButtons[i].setZAnchor(stateFlag | 4);
			topPanel.addComponent(itemButtons[i]);
		}

		// Cards from the previous hero are reset and dropped before the new list is read.
		if (skillCards != null) {
			for (int i = 0; i < skillCards.length; i++) {
				if (skillCards[i] != null) {
					skillCards[i].reset();
					skillCards[i] = null;
				}
			}

			skillCards = null;
		}

		// Every element of getSlotList() must be a StageData3, or toArray throws
		// ArrayStoreException.
		ArrayList avatarList = hero.getSlotList();
		if (avatarList != null) {
			skillCards = (StageData3[]) avatarList
					.toArray(new StageData3[0]);
		}

		if (skillCards != null && skillCards.length > 0) {
			for (int i = 0; i < skillCards.length; i++) {
				// The card type maps to a slot through HeroDetailView.slotIndexOfType. The result
				// must be 0 to 5, or itemButtons throws. Only slots that hold a card are made
				// visible.
				byte slotIndex = HeroDetailView
						.slotIndexOfType(skillCards[i].getType());
				itemButtons[slotIndex].setIcon(GameUtils.scaleBitmapTo(
						skillCards[i].getIcon(), 40, 40));
				itemButtons[slotIndex].setVisible(true);
			}
		}
	}

	public BuildGroupPanel getBattle() {
		return battle;
	}

	public void setBattle(BuildGroupPanel battle) {
		this.battle = battle;
	}

	/**
	 * Replaces the old buttons with ones built for the new hero. buildSkillButtons also removes the
	 * old skill labels.
	 */
	public void setHero(BallHero hero) {
		this.hero = hero;
		// The old buttons are removed before the build methods replace the arrays, because once
		// replaced the old references are gone. topPanel must still exist, so this cannot follow
		// destroy.
		removeComponents(skillButtons);
		topPanel.removeComponents(itemButtons);

		buildItemButtons();
		buildSkillButtons();
	}

	/**
	 * One action per frame: the close button wins over all others, and each later check runs only
	 * when the earlier buttons are not pressed.
	 */
	@Override
	public void update() {
		super.update();
		if (tipView != null) {
			tipView.update();
		}
		if (closeButton != null && closeButton.isPressed()) {
			hide();
		} else if (mapButton != null && mapButton.isPressed()) {
			if (listener4 != null) {
				listener4.onClick(this, 10);
			}
		} else if (detailButton != null && detailButton.isPressed()) {
			// Detail needs both the shown hero and a selected list hero. Differing ids open a
			// confirm dialog wired to FormationConfirmListener, while matching ids send 11 to
			// listener4.
			if (hero == null || getSelectedHero() == null) {
				GameUtils.showToast(LanguageStrings
						.getString((short) 297));
			} else if (hero.getId() != getSelectedHero()
					.getId()) {
				MessageDialog mg = new MessageDialog();
				mg.setMessage(LanguageStrings
						.getString((short) 298));
				mg.setLeftButton(LanguageStrings.getString((short) 63),new FormationConfirmListener(this));
				mg
						.setRightButton(LanguageStrings.getString((short) 66), null);
				mg.show();
			} else {
				if (listener4 != null) {
					listener4.onClick(this, 11);
				}
			}
		} else if (endButton != null && endButton.isPressed()) {
			if (listener4 != null) {
				listener4.onClick(this, 12);
			}
		} else {
			if (skillButtons != null) {
				for (int i = 0; i < skillButtons.length; i++) {
					if (skillButtons[i] != null && skillButtons[i].isPressed()) {
						// selectedSkill is set before showSkill so that isOutOfBounds reads the
						// pressed index.
						selectedSkill = (byte) i;
						showSkill(isOutOfBounds());
						return;
					}
				}
			}
			if (itemButtons != null) {
				for (int i = 0; i < itemButtons.length; i++) {
					if (itemButtons[i] != null && itemButtons[i].isPressed()) {
						// A pressed item button is skipped when there are no cards; otherwise the
						// first card whose type maps to this slot is sent.
						if (skillCards == null) {
							continue;
						}
						for (int k = 0; k < skillCards.length; k++) {
							if (i == HeroDetailView
									.slotIndexOfType(skillCards[k].getType())) {
								showCard(skillCards[k]);
								return;
							}
						}
					}
				}
			}
			if (heroSlots != null) {
				for (int i = 0; i < heroSlots.length; i++) {
					if (heroSlots[i] != null && heroSlots[i].isPressed()) {
						selectSlot(i);
						return;
					}
				}
			}

			// Page numbers are refreshed only while gridPanel reports vertical movement.
			if (gridPanel != null && gridPanel.isMovedY() && pagePlug != null) {
				// 换页
				updateTouchState();
			}
		}
	}

	public BallHero getHero() {
		return hero;
	}

	@Override
	public void destroy() {
		super.destroy();
		skillPanel = null;
		closeButton = null;
		topPanel = null;
		mapButton = null;
		detailButton = null;
		endButton = null;
		hero = null;
		battle = null;
		mainPanel = null;
		gridPanel = null;
		pagePlug = null;
		if (skillButtons != null) {
			for (int i = 0; i < skillButtons.length; i++) {
				skillButtons[i] = null;
			}
			skillButtons = null;
		}
		if (skillLabels != null) {
			for (int i = 0; i < skillLabels.length; i++) {
				skillLabels[i] = null;
			}
			skillLabels = null;
		}
		if (itemButtons != null) {
			for (int i = 0; i < itemButtons.length; i++) {
				itemButtons[i] = null;
			}
			itemButtons = null;
		}
		if (skills != null) {
			for (int i = 0; i < skills.length; i++) {
				skills[i] = null;
			}
			skills = null;
		}
		if (skillCards != null) {
			for (int i = 0; i < skillCards.length; i++) {
				skillCards[i] = null;
			}
			skillCards = null;
		}
		if (heroSlots != null) {
			for (int i = 0; i < heroSlots.length; i++) {
				heroSlots[i] = null;
			}
			heroSlots = null;
		}
		if (heroList != null) {
			for (int i = 0; i < heroList.size(); i++) {
				((BallHero) heroList.get(i)).release();
			}
			heroList.clear();
			heroList = null;
		}
		if (tipView != null) {
			tipView.release();
			tipView = null;
		}
	}

	/**
	 * --size turns the size into the last valid index, so 3 entries allow selectedIndex 0 to 2;
	 * otherwise the result is null.
	 */
	public BallHero getSelectedHero() {
		BallHero result = null;
		if (heroList != null) {
			int size = heroList.size();
			if (size > 0 && selectedIndex >= 0 && selectedIndex <= --size) {
				result = (BallHero) heroList.get(selectedIndex);
			}
		}
		return result;
	}
}
