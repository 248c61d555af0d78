/*
 * Shows one hero's details next to a scrollable list of heroes, with skill slots, six item slots
 * and text stats drawn each frame. setHeroList builds one row per hero and calls setBallHero for
 * the first one; setBallHero moves the row highlight and rebuilds the skill and item slots from
 * that hero. update polls the buttons each frame and acts on the first press it finds. Pressing
 * another hero row only records its index, stores that hero on the packet codec and sends a socket
 * command; the shown hero changes when setBallHero is next called. destroy releases the list's
 * heroes, keeping the selected one when the next button was used.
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
 * 操作球员的面板
 */
public class HeroDetailScreen extends ToastPanel implements UiConstants {
	/**
	 * Index into heroList and heroSlots of the chosen row; update sets it on a row press, and
	 * setBallHero then highlights that row.
	 */
	int selectedHeroIndex;
	/**
	 * Row highlighted last; setBallHero clears its highlight, then copies selectedHeroIndex into
	 * it.
	 */
	int previousHeroIndex;

	/**
	 * -1 until a skill slot is pressed; getSelectedSkill returns null for any index outside the
	 * hero's skill array.
	 */
	private byte selectedSkillIndex = -1;
	private Button2 closeButton;
	private Button2 nextButton;
	private Button2[] skillSlots;
	private Button2[] itemSlots;
	private BallHero ballHero;
	private ContainerLayout infoPanel;
	private Button2 confirmButton;
	ContainerLayout heroPanel;
	private ContainerLayout listPanel;
	/**
	 * Kept so update can look up heroes by row index and destroy can release them.
	 */
	private ArrayList heroList;
	/**
	 * Set only by the next button; destroy uses it to decide whether the selected hero is released
	 * too.
	 */
	private boolean heroChanged;

	/**
	 * Skill array read from the hero at the last slot rebuild, one slot per entry.
	 */
	private CardData2 skills[];
	private StageData3 items[];
	/**
	 * One row per hero, in the same order as heroList.
	 */
	private HeroInfoPanel[] heroSlots;
	PageSelector pagePlug;
	/**
	 * Hint animation drawn after the endurance value; it stays hidden until drawContents finds
	 * isWeaker false.
	 */
	private AnimatedSprite tipBar;

	/**
	 * Builds the close, next and confirm buttons, the info panel, a hidden divider, and the list
	 * panel holding heroPanel. It then builds the page selector and the hint animation; the panel
	 * itself starts hidden.
	 */
	public HeroDetailScreen() {
		super(GameActivity.getDesignWidth() >> 1, GameActivity.getDesignHeight() >> 1, 785, 455);

		setZAnchor(3);
		setStateFlag((byte) 30);
		final Bitmap background = GameResourceCache.loadUiBitmap(59);
		setBitmaps(new Bitmap[]{background, null, GameResourceCache.loadUiBitmap(95)});
		setColors(new int[]{0xFF0A2F8C, 0xFF0A2F8C});
		setVisible(false);

		this.closeButton = new Button2(getWidth() - 2, background.getHeight() >> 1);
		closeButton.setImages(GameResourceCache.loadUiBitmap(57),
				GameResourceCache.loadUiBitmap(58));
		closeButton.setZAnchor(10);
		addComponent(closeButton);

		//基本资料界面
		final Bitmap blank = GameResourceCache.loadUiBitmap(200);
		this.infoPanel = new ContainerLayout(3, IMAGE_59_HEIGHT + 40, 524, blank.getHeight());
		infoPanel.setVisible(false);
		infoPanel.setStateFlag((byte) 40);
		infoPanel.setImage0(blank);
		infoPanel.setZAnchor(20);
		addSubLayout(infoPanel);

		nextButton = new Button2(520, getHeight() - 10);
		nextButton.setImages(GameResourceCache.loadUiBitmap(110),
				GameResourceCache.loadUiBitmap(111));
		nextButton.setLabel(LanguageStrings.getString((short) 63));
		nextButton.setFont(GuideColors.font20);
		nextButton.setZAnchor(40);
		nextButton.setTextColor(-1);
		addComponent(nextButton);

		//竖直分隔条
		int dividerY = IMAGE_59_HEIGHT + 3;
		int dividerHeight = getHeight() - dividerY - 5;
		Button2 divider = new Button2(525, dividerY, 3, dividerHeight);
		divider.setStateFlag((byte) 38);
		divider.setImage0(GameResourceCache.loadUiBitmap(95));
		divider.setVisible(false);
		addComponent(divider);

		listPanel = new ContainerLayout(534, 55, getWidth() - 530 - 8, 340);
		listPanel.setVisible(false);
		listPanel.setZAnchor(20);
		listPanel.setStateFlag((byte) 26);
		listPanel.setImage0(GameResourceCache.loadUiBitmap(95));
		listPanel.setLayerA(3);
		listPanel.setOffset(2, 2);
		addSubLayout(listPanel);

		// Placed at half the list panel's width and height, 10 and 8 pixels smaller than it.
		heroPanel = new ContainerLayout(listPanel.getWidth() >> 1, listPanel.getHeight() >> 1, listPanel.getWidth() - 10, listPanel.getHeight() - 8);
		heroPanel.setZAnchor(3);
		heroPanel.setStateFlag((byte) 20);
		heroPanel.setOffset(1, 1);
		heroPanel.setLayerA(1);
		heroPanel.setColors(new int[]{GuideColors.textColorPair[0], GuideColors.textColorPair[1]});
		listPanel.addSubLayout(heroPanel);

		confirmButton = new Button2(90, 210);
		confirmButton.setImages(GameResourceCache.loadUiBitmap(301),
				GameResourceCache.loadUiBitmap(302));
		confirmButton.setLabel(LanguageStrings.getString((short) 295));
		confirmButton.setZAnchor(17);
		confirmButton.setFont(GuideColors.font14);
		addComponent(confirmButton);

		setText(LanguageStrings.getString((short) 623));

		heroChanged = false;
		// Must follow heroPanel's creation, because the selector's position and page count are
		// read from heroPanel.
		buildPageSelector();

		tipBar = new AnimatedSprite(GameResourceCache.loadSkillAnimation("73"));
		tipBar.setRepeats(1);
		tipBar.setRepeats(-1);
		tipBar.setVisible(false);
		tipBar.restart();
	}


	/**
	 * Creates the selector, centres it under heroPanel near the bottom edge, adds it at most once,
	 * then sets its page numbers.
	 */
	private void buildPageSelector() {
		pagePlug = new PageSelector();
		pagePlug.setZAnchor(33);
		pagePlug.setListener(new ScrollListener2(this));
		pagePlug.setPosition(heroPanel.getScreenX() + (heroPanel.getWidth() >> 1), getHeight() - 5);
		if (pagePlug.getParent() == null) {
			addSubLayout(pagePlug);
		}
		updatePageSelector();
	}

	private void openSkillDialog(final CardData2 skill) {
		final SkillPacketHandler dialog = SkillPacketHandler.getInstance();
		dialog.setSkill(skill);
		dialog.setPlayerInfo(PlayerData.getInstance());
		dialog.setMember(ballHero);
		GameSocket.getInstance().sendCommand((byte) 11, (byte) 7);
	}

	private void openItemDialog(final StageData3 item) {
		final EquipPacketHandler dialog = EquipPacketHandler.getInstance();
		dialog.setPanel(PlayerData.getInstance());
		dialog.setEquip(item);
		GameSocket.getInstance().sendCommandWithParam((byte) 12, (byte) 8, (byte) -1);
	}

	/**
	 * Both values are rounded up. Example: content height 650 and view height 332 give 650 / 332 =
	 * 1 with remainder 318, so 2 pages; a scroll of 100 gives 0 with remainder, so page 1. A
	 * scroll of 0 also becomes page 1, and empty content gives 0 pages.
	 */
	private void updatePageSelector() {
		if (pagePlug == null) {
			Logger.log("pagePlug == null");
			return;
		}

		int pagecount = heroPanel.getContentHeight() / heroPanel.getHeight();
		if (heroPanel.getContentHeight() % heroPanel.getHeight() != 0) {
			pagecount++;
		}

		int dragdatay = heroPanel.getScrollY() / heroPanel.getHeight();
		if (heroPanel.getScrollY() % heroPanel.getHeight() != 0) {
			dragdatay++;
		}
		if (dragdatay == 0) {
			dragdatay = 1;
		}

		pagePlug.setPageAndCount(dragdatay, pagecount);
	}

	/**
	 * Reads ballHero with no null check, so a hero must be set before the panel draws. Each
	 * assignment to y inside a draw call moves the cursor down before that line is drawn.
	 */
	private void drawContents(final Canvas g, final Paint paint) {
		int x = getScreenX() + 170, y = getScreenY() + IMAGE_59_HEIGHT;
		TextFont sf = GuideColors.font20;
		GameUtils.drawText(g, sf, ballHero.getName(), ballHero.getQualityColor(), x + 180 - 150, y + 20, 6);
		// The name's pixel width offsets the bracketed quality text so it starts right after the
		// name.
		int lineHeight1 = sf.stringWidth(ballHero.getName());
		GameUtils.drawText(g, sf, "   (" + ballHero.getQualityNameText() + ")", -1, x + 180 - 150 + lineHeight1, y + 20, 6);

		sf = GuideColors.font16;
		final String l = LanguageStrings.getString((short) 102);
		// This single label width is also used as the value offset for the power and level labels.
		final int quality_w = sf.stringWidth(l);
		final int color = 0xFF0A2F8C;
		y += 40;
		GameUtils.drawText(g, sf, l, color, x - 10, y + 12, 6);
		GameUtils.drawText(g, sf, ballHero.getQualityNameText(), 0xFF000000, x - 10 + quality_w,
				y + 12, 6);
		final int power_x = x + 70;
		GameUtils.drawText(g, sf, LanguageStrings.getString((short) 104), color, power_x, y + 12, 6);
		GameUtils.drawText(g, sf, ballHero.getPower() + "", 0xFF000000, power_x + quality_w, y + 12, 6);

		int map_x = power_x + 75;
		GameUtils.drawText(g, sf, LanguageStrings.getString((short) 103), color, map_x, y + 12, 6);
		GameUtils.drawText(g, sf, ballHero.getLevel() + "", 0xFF000000, map_x + quality_w, y + 12, 6);
		GameUtils.drawText(g, sf, ballHero.getNickname(), 0xFF000000, map_x + 75, y + 12, 6);

		x = getScreenX() + 170;
		String str = LanguageStrings.getString((short) 105);
		// The width of this first stat label sets where every value in this block starts, except
		// the energy and endurance values.
		final int hair_w = sf.stringWidth(str);
		final int hair_h = sf.getLineHeight();
		GameUtils.drawText(g, sf, str, 0xFF48A5D9, x, y += 28, 20);
		GameUtils.drawText(g, sf, "" + ballHero.getAttackCount(), 0xFFFFFFFF, x + hair_w, y, 20);
		GameUtils.drawText(g, sf, LanguageStrings.getString((short) 107), 0xFF48A5D9, x + 90, y, 20);
		GameUtils.drawText(g, sf, ballHero.getDefenseCount() + "", 0xFFFFFFFF, x + hair_w + 90, y, 20);


		GameUtils.drawText(g, sf, LanguageStrings.getString((short) 106), 0xFF48A5D9, x, y += hair_h + 3, 20);
		GameUtils.drawText(g, sf, "" + ballHero.getStatPercent(), 0xFFFFFFFF, x + hair_w, y, 20);


		str = LanguageStrings.getString((short) 256);
		final int clever_w = sf.stringWidth(str);
		final int clever_h = sf.getLineHeight();
		GameUtils.drawText(g, sf, str, 0xFF48A5D9, x, y += hair_h + 3, 20);
		// Energy is truncated to an int before the percent sign; the type label below is placed 5
		// pixels past this text.
		final String win_percent = (int) ballHero.getEnergy() + "%";
		GameUtils.drawText(g, sf, win_percent, 0xFFFFFFFF, x + clever_w, y, 20);

		if (ballHero.getTypeLabel() != null) {
			final int typeLength = sf.stringWidth(win_percent);
			GameUtils.drawText(g, sf, "[" + ballHero.getTypeLabel() + "]", 0xFFFFFFFF, x + clever_w + typeLength + 5, y, 20);
		}

		str = LanguageStrings.getString((short) 257);
		final int humour_w = sf.stringWidth(str);
		final int humour_h = sf.getLineHeight();
		GameUtils.drawText(g, sf, str, 0xFF48A5D9, x, y += clever_h + 3, 20);
		// White when isWeaker is true, red otherwise; the hint animation below follows the same
		// flag.
		GameUtils.drawText(g, sf, ballHero.getEndurance() + "", ballHero.isWeaker() ? 0xFFFFFFFF : 0xFFFF0000,
				x + humour_w, y, 20);

		//数值不足时在数值后显示提示动画
		if (tipBar != null) {
			if (!ballHero.isWeaker()) {
				// The position is set only while the animation is not playing, so a running
				// animation keeps its earlier spot.
				if (!tipBar.isPlaying()) {
					tipBar.setPosition(x + humour_w
							+ sf.stringWidth(ballHero.getEndurance() + ""), y);
					tipBar.setVisible(true);
				}
			} else {
				tipBar.setVisible(false);
			}
		}

		final int exp_w = sf.stringWidth("EXP：");
		final int exp_h = sf.getLineHeight();
		GameUtils.drawText(g, sf, "EXP：", 0xFF48A5D9, x, y += humour_h + 3, 20);
		GameUtils.drawText(g, sf, ballHero.getExp() + "/" + ballHero.getMaxExp(), 0xFFFFFFFF, x + exp_w, y, 20);

		y += exp_h + 3;
	}

	/**
	 * Saves the clip, limits drawing to the area above 210 pixels below the panel top, draws the
	 * avatar at offset (80, 90), then restores the saved clip.
	 */
	private void drawBallHero(final Canvas g, final Paint paint) {
		if (ballHero != null) {
			final int x = getScreenX(), y = getScreenY();
			final Rect rect = g.getClipBounds();
			GameUtils.clipCanvas(g, 0, 0, GameActivity.getDesignWidth(), getScreenY() + 210);
			ballHero.drawAvatar(g, paint, x + 80, y + 90);
			g.clipRect(rect, Region.Op.REPLACE);
		}
	}

	/**
	 * Draws a row for each label in STRINGS_94_TO_97. The left value sits at the left label's
	 * width; the "+" bonus follows it. The right column is 180 pixels further right, and its value
	 * also uses the left label's width. Example: option_x 100 and label width 50 give the left
	 * value at 150 and the right value at 330.
	 */
	private void drawSkillRows(final Canvas g, final Paint p) {
		final int x = getScreenX(), y = getScreenY() + 95;
		int option_x = x + 55;
		int option_y = y + infoPanel.getLocalY();
		final TextFont sf = GuideColors.font18;

		for (int i = 0, len = STRINGS_94_TO_97.length; i < len; i++) {
			//左边列
			GameUtils.drawText(g, sf, STRINGS_94_TO_97[i], COLORS[0], option_x,
					option_y + i * (sf.getLineHeight() + 10), 20);
			//右边列
			GameUtils.drawText(g, sf, STRINGS_98_TO_101[i], COLORS[0], option_x + 180,
					option_y + i * ((sf.getLineHeight() + 10)), 20);

			String left = null, left2 = null, rgt = null, rgt2 = null;
			// Values exist only for rows 0 to 3; any other row leaves all four strings null.
			switch (i) {
				case 0:
					left = "" + ballHero.getPowerInt();
					left2 = "" + ballHero.getSprintInt();
					rgt = "+" + ballHero.getDribbleStat();
					rgt2 = "+" + ballHero.getSaveStat();
					break;
				case 1:
					left = "" + ballHero.getSpeedInt();
					left2 = "" + ballHero.getKeepInt();
					rgt = "+" + ballHero.getPassStat();
					rgt2 = "+" + ballHero.getCrossStat();
					break;
				case 2:
					left = "" + ballHero.getTechInt();
					left2 = "" + ballHero.getCatchInt();
					rgt = "+" + ballHero.getCutStat();
					rgt2 = "+" + ballHero.getBlockStat();
					break;
				case 3:
					left = "" + ballHero.getHeadInt();
					left2 = "" + ballHero.getBallInt();
					rgt = "+" + ballHero.getDefendStat();
					rgt2 = "+" + ballHero.getKickStat();
					break;
			}

			final int left_x = option_x + sf.stringWidth(STRINGS_94_TO_97[i]);
			final int fly_left = left_x + sf.stringWidth(left);

			final int fly_right = left_x + 180 + sf.stringWidth(left2);


			GameUtils.drawText(g, sf, left, COLORS[1], left_x,
					option_y + i * ((sf.getLineHeight() + 10)), 20);
			GameUtils.drawText(g, sf, left2, COLORS[1], left_x + 180,
					option_y + i * ((sf.getLineHeight() + 10)), 20);

			GameUtils.drawText(g, sf, rgt, COLORS[2],
					fly_left,
					option_y + i * ((sf.getLineHeight() + 10)), 20);
			GameUtils.drawText(g, sf, rgt2, COLORS[2],
					fly_right,
					option_y + i * ((sf.getLineHeight() + 10)), 20);
		}
	}

	/**
	 * Removes the current skill slots and name labels, then creates a new set for the current
	 * hero. beginX spreads seven slot widths over 530 pixels with equal gaps: width 60 gives (530
	 * - 420) / 8 = 13, so slot i is at 13 + i * 73.
	 */
	private void releaseSkillSlots() {
		removeComponents(skillSlots);
		removeComponents(skillIcons);

		final Bitmap blankBitmap = GameResourceCache.loadUiBitmap(36);
		final int blankWidth = blankBitmap.getWidth(),
				blankHeightHalf = blankBitmap.getHeight();
		final int beginX = (530 - 7 * blankWidth) / 8;

		skills = ballHero.getSpriteParts();
		// With no skills, getSkillCount hidden, untouchable placeholder slots are made and
		// skillIcons is not rebuilt.
		if (skills == null || skills.length <= 0) {
			if (skillSlots != null) {
				int i = 0;
				for (final int l = skillSlots.length; i < l; i++) {
					skillSlots[i] = null;
				}
				skillSlots = null;
			}
			byte qianLiKeys = ballHero.getSkillCount();
			skillSlots = new Button2[qianLiKeys];
			for (int i = 0; i < qianLiKeys; i++) {
				final int y = infoPanel.getLocalY() + 25;
				skillSlots[i] = new Button2(beginX + i * (blankWidth + beginX), y, blankWidth,
						blankHeightHalf);
				skillSlots[i].setImage(GameResourceCache.loadUiBitmap(100));
				skillSlots[i].setLayerB(3);
				// Ids 100 + i match the slot's position in skills.
				skillSlots[i].setId(100 + i);
				skillSlots[i].setVisible(false);
				skillSlots[i].setTouchable(false);
				skillSlots[i].setZAnchor(20);
				addComponent(skillSlots[i]);
			}
		} else {
			// One clickable slot with a 40x40 icon and one hidden name label per skill.
			skillSlots = new Button2[skills.length];
			skillIcons = new TextLabel[skills.length];

			for (int i = 0; i < skills.length; i++) {
				final int y = infoPanel.getLocalY() + 25;
				skillSlots[i] = new Button2(beginX + i * (blankWidth + beginX), y, blankWidth,
						blankHeightHalf);
				skillSlots[i].setImage(blankBitmap);
				skillSlots[i].setImage0(GameUtils.scaleBitmapTo(skills[i].getIcon(), 40, 40));
				skillSlots[i].setLayerB(3);
				skillSlots[i].setId(100 + i);
				skillSlots[i].setZAnchor(20);
				addComponent(skillSlots[i]);

				skillIcons[i] = new TextLabel(
						skillSlots[i].getLocalX() + (skillSlots[i].getWidth() >> 1),
						skillSlots[i].getLocalY());
				skillIcons[i].setZAnchor(17);
				skillIcons[i].setVisible(false);
				skillIcons[i].setLayerB(3);
				skillIcons[i].setTextAndFont(skills[i].getName(), GuideColors.font12);
				skillIcons[i].setColor(0xFF40D0FF);
				addComponent(skillIcons[i]);
			}
		}
	}

	private TextLabel[] skillIcons;

	/**
	 * Builds six placeholder item slots in two rows of three, 48 pixels apart. beginX = 520 - 3 *
	 * 48 = 376, so the columns are at 376, 424 and 472. Row 0 sits at half the info panel's height
	 * and row 1 sits 18 pixels lower. Their z anchors are 32 | 4 = 36 and 16 | 4 = 20.
	 */
	private void releaseItemSlots() {
		itemSlots = new Button2[6];
		final Bitmap bitmap = GameResourceCache.loadUiBitmap(202);
		int beginX, beginY,
				itemW = 38, itemH = 38;

		beginX = 520 - (itemSlots.length >> 1) * (itemW + 10);
		beginY = infoPanel.getHeight() >> 1;
		for (int i = 0; i < itemSlots.length; i++) {
			final int col = i % 3;
			final int row = i / 3;
			int zAnchor = 32;
			if (row == 1) {
				zAnchor = 16;
				beginY = (infoPanel.getHeight() >> 1) + 18;
			}
			itemSlots[i] = new Button2(beginX + col * (itemW + 10), beginY, itemW, itemH);
			itemSlots[i].setImage(GameUtils.scaleBitmapTo(GameResourceCache.loadUiBitmap(i + 202), 38, 38));
			itemSlots[i].setScale((itemW - 4) / (float) bitmap.getWidth());
			itemSlots[i].setImage0(GameResourceCache.loadUiBitmap(i + 202));
			itemSlots[i].setVisible(false);
			itemSlots[i].setLayerB(3);
			itemSlots[i].setZAnchor(zAnchor | 4);
			infoPanel.addComponent(itemSlots[i]);
		}

		// Resets and drops the previous hero's items before reading the new list.
		if (items != null) {
			for (int i = 0; i < items.length; i++) {
				if (items[i] != null) {
					items[i].reset();
					items[i] = null;
				}
			}
			items = null;
		}

		final ArrayList stagedList = ballHero.getSlotList();
		if (stagedList != null) {
			items = (StageData3[]) stagedList.toArray(new StageData3[0]);
		}

		if (items != null && items.length > 0) {
			for (int i = 0; i < items.length; i++) {
				// slotIndexOfType must return a value from 0 to 5 for each item type, since it
				// indexes the six-slot array.
				final byte index = HeroDetailView.slotIndexOfType(items[i].getType());
				itemSlots[index].setImage0(GameUtils.scaleBitmapTo(items[i].getIcon(), 40, 40));
				itemSlots[index].setVisible(true);
			}
		}
	}

	public BallHero getBallHero() {
		return ballHero;
	}

	/**
	 * Draw order sets the layering: base panel, then text stats, skill rows and avatar, with the
	 * hint animation on top.
	 */
	@Override
	public void drawWithPaint(final Canvas g, final Paint paint) {
		super.drawWithPaint(g, paint);
		draw(g);
		drawContents(g, paint);
		drawSkillRows(g, paint);
		drawBallHero(g, paint);

		if (tipBar != null) {
			tipBar.draw(g, paint);
		}
	}

	/**
	 * Clears heroPanel, then stacks one 65-pixel-high row per hero, each with a disabled button
	 * with id 10. The first hero is then selected and the pager updated. For a null or empty list,
	 * the pager is removed and the rows are dropped, but ballHero is left unchanged.
	 */
	public void setHeroList(final ArrayList list) {
		heroList = list;
		heroPanel.releaseChildren();
		if (list != null) {
			final int size = list.size();
			if (size > 0) {
				heroSlots = new HeroInfoPanel[size];
				int y = 0;
				for (int i = 0; i < size; i++) {
					heroSlots[i] = new HeroInfoPanel((byte) 1, heroPanel.getWidth() - 2, 65);
					heroSlots[i].setUnit((BallHero) list.get(i));
					heroSlots[i].setActive(false);
					heroSlots[i].setZAnchor(20);
					heroSlots[i].setPosition(1, y);
					heroPanel.addSubLayout(heroSlots[i]);
					y = heroSlots[i].getLocalY() + heroSlots[i].getHeight();
					Button2 deleteButton = new Button2(heroSlots[i].getWidth() - 5, heroSlots[i].getHeight() >> 1);
					deleteButton.setImage(GameResourceCache.loadUiBitmap(99));
					deleteButton.setZAnchor(10);
					deleteButton.setEnabled(false);
					deleteButton.setId(10);
					heroSlots[i].addComponent(deleteButton);
				}
				// Both indices are reset to 0 first, so setBallHero highlights row 0 rather than a
				// stale index from an earlier list.
				selectedHeroIndex = 0;
				previousHeroIndex = 0;
				setBallHero((BallHero) list.get(0));
				updatePageSelector();

				return;
			}
		}

		removeComponent(pagePlug);

		if (heroSlots != null) {
			for (int i = 0; i < heroSlots.length; i++) {
				heroSlots[i] = null;
			}
			heroSlots = null;
		}
	}

	/**
	 * Logs and does nothing when there are no rows or the hero is null. The old row's highlight is
	 * cleared before the new row is set, so when both indices are equal the row ends up active.
	 */
	public void setBallHero(final BallHero ballHero) {
		if(heroSlots == null)
			Logger.log("<<--------球员列表layoutListBallHero = null-------------->>");
		else if(ballHero == null)
			Logger.log("<<------ballHero = null---------->>");
		else {
			heroSlots[previousHeroIndex].setImage0(GameResourceCache.loadUiBitmap(191));
			heroSlots[previousHeroIndex].setActive(false);
			heroSlots[selectedHeroIndex].setImage0(GameResourceCache.loadUiBitmap(192));
			heroSlots[selectedHeroIndex].setActive(true);

			previousHeroIndex = selectedHeroIndex;
			this.ballHero = ballHero;

			//技能
			removeComponents(skillSlots);
			//装备
			infoPanel.removeComponents(itemSlots);
			// Slots are removed before being rebuilt, so the old hero's slots do not stay on
			// screen.
			releaseSkillSlots();
			releaseItemSlots();


		}
	}

	/**
	 * Only the first press found in this chain is handled in a frame: close, next, confirm,
	 * scroll, hero rows, skill slots, then item slots. Close reports state 1 and next reports
	 * state 0 to listener4, and both then hide the panel.
	 */
	@Override
	public void update() {
		super.update();
		if (tipBar != null) {
			tipBar.update();
		}


		if (closeButton != null && closeButton.isPressed()) {
			/** 关闭当前面板 */
			if (listener4 != null) {
				listener4.onClick(this, 1);
			}
			hide();
		} else if (nextButton != null && nextButton.isPressed()) {
			// Marks that the selected hero must survive destroy.
			heroChanged = true;
			if (listener4 != null) {
				listener4.onClick(this, 0);
			}
			hide();
		} else if (confirmButton != null && confirmButton.isPressed()) {
			// Shows message 289 when the hero has no fashion item; otherwise it opens that hero's
			// info panel.
			if(ballHero.getFashionItem() == null) {
				MessageDialog.createMessage(LanguageStrings.getString((short) 289));
			} else {
				BuildDetailDialog.openInfoPanel(ballHero);
			}
		} else if (heroPanel != null && heroPanel.isMovedY() && pagePlug != null) {
			updatePageSelector();
		} else {
			if (heroSlots != null) {
				for (int i = 0; i < heroSlots.length; i++) {
					if (heroSlots[i] != null && heroSlots[i].isPressed()) {
						// Pressing the already selected row does nothing, but it still returns, so
						// skill and item presses are skipped this frame.
						if (i != selectedHeroIndex) {
							selectedHeroIndex = i;
							BallHeroPacketCodec.getInstance().setCurrentHero((BallHero) heroList.get(selectedHeroIndex));
							BallHeroPacketCodec.getInstance().setModeId((byte) 9);
							GameSocket.getInstance().sendCommandWithParam((byte) 9, (byte) 6, (byte) 56);
						}
						return;
					}
				}
			}

			if (skillSlots != null) {
				byte i = 0;
				for (final int l = skillSlots.length; i < l; i = (byte) (i + 1)) {
					if (skillSlots[i] == null || !skillSlots[i].isPressed())
						continue;
					// Placeholder slots are untouchable, so a press normally means a real skill;
					// getSelectedSkill still returns null when the index is out of range.
					selectedSkillIndex = i;
					openSkillDialog(getSelectedSkill());
					return;
				}
			}

			if (itemSlots != null) {
				byte i = 0;
				for (final int l = itemSlots.length; i < l; i = (byte) (i + 1)) {
					if (itemSlots[i] == null || !itemSlots[i].isPressed()) {
						continue;
					}
					if (items == null) {
						continue;
					}

					// Finds the item whose type maps to the pressed slot; a slot with no matching
					// item opens nothing.
					for (int j = 0; j < items.length; j++) {
						if (i != HeroDetailView.slotIndexOfType(items[j].getType())) {
							continue;
						}
						openItemDialog(items[j]);
						return;
					}
				}
			}
		}
	}

	/**
	 * Reads the hero's current skill array again rather than the cached skills field.
	 */
	public CardData2 getSelectedSkill() {
		CardData2 skill = null;
		if (ballHero != null) {
			final CardData2[] skills = ballHero.getSpriteParts();
			if (skills != null && skills.length > 0) {
				if (selectedSkillIndex >= 0 && selectedSkillIndex <= skills.length - 1) {
					skill = skills[selectedSkillIndex];
				}
			}
		}
		return skill;
	}

	/**
	 * Drops references to all widgets and arrays. When next was pressed, it releases every hero
	 * except the one at selectedHeroIndex; otherwise it releases all of them. It then clears the
	 * list and stops the hint animation.
	 */
	@Override
	public void destroy() {
		super.destroy();
		closeButton = null;
		infoPanel = null;

		confirmButton = null;

		ballHero = null;

		listPanel = null;
		heroPanel = null;
		pagePlug = null;

		if (skillSlots != null) {
			byte i = 0;
			for (final int l = skillSlots.length; i < l; i = (byte) (i + 1)) {
				skillSlots[i] = null;
			}
			skillSlots = null;
		}
		if (skillIcons != null) {
			for (byte i = 0; i < skillIcons.length; i++) {
				skillIcons[i] = null;
			}
			skillIcons = null;
		}

		if (itemSlots != null) {
			byte i = 0;
			for (final int l = itemSlots.length; i < l; i = (byte) (i + 1)) {
				itemSlots[i] = null;
			}
			itemSlots = null;
		}
		if (skills != null) {
			int i = 0;
			for (final int l = skills.length; i < l; i++) {
				skills[i] = null;
			}
			skills = null;
		}
		if (items != null) {
			int i = 0;
			for (final int l = items.length; i < l; i++) {
				items[i] = null;
			}
			items = null;
		}
		if (heroSlots != null) {
			int i = 0;
			for (final int l = heroSlots.length; i < l; i++) {
				heroSlots[i] = null;
			}
			heroSlots = null;
		}
		if(heroChanged) {	//保留当前选定的球员
			if(heroList != null) {
				int i = 0;
				for(final int l = heroList.size(); i < l; i++) {
					if(i != selectedHeroIndex) {
						((BallHero) heroList.get(i)).release();
					}
				}
				heroList.clear();
				heroList = null;
			}
		} else {
			if(heroList != null) {
				int i = 0;
				for(final int l = heroList.size(); i < l; i++) {
					((BallHero) heroList.get(i)).release();
				}
				heroList.clear();
				heroList = null;
			}
		}


		if (tipBar != null) {
			tipBar.stop();
			tipBar = null;
		}
	}
}
