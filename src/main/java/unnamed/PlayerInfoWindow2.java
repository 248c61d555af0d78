/*
 * Shows one hero in a window with six item slots around a hero backdrop, a paged strip of up to
 * three skill buttons, and, in the own-manager view, mode, item and action buttons. The two
 * constructors pick between that full view, built for the player's own manager from PlayerData,
 * and a smaller view of another manager. Both build the layout through isOutOfBounds. setBallHero
 * must be called next to fill the window: computeBounceState rebuilds the skill pages, then
 * setMode fills the slots with member icons or category icons. Clicks arrive in onAttach, which
 * either reports a code to listener4 or fills a singleton message and sends a GameSocket command.
 * drawWithPaint paints the hero name, slot overlays and animations each frame, and destroy
 * releases sprites and item entries.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.zalrovik.game.main.GameActivity;

import java.util.ArrayList;

/**
 * Receives callbacks from its own child buttons; only onAttach does any work, and the other four
 * callbacks are empty.
 */
public class PlayerInfoWindow2 extends ToastPanel implements ActorListener {
	
	/**
	 * Mode 0 fills the slots with the hero's members and team item; mode 1 shows fixed category
	 * icons and per-slot effect animations. isTransferMode tests for 0.
	 */
	private static final byte	MODE_SHOW_TRANSFER							= 0;
	private static final byte	MODE_SHOW_TEAM								= 1;

	/**
	 * Codes 100 to 106 go to listener4: slot clicks in MODE_SHOW_TEAM map slots 0 to 5 onto 100,
	 * 101, 102, 103, 104 and 106, and extraButton reports 105.
	 */
	private static final int	BUTTON_INFO_PERSON							= 100;
	private static final int	BUTTON_INFO_STAR							= 101;
	private static final int	BUTTON_INFO_POSITION						= 102;
	private static final int	BUTTON_INFO_NATURETALENT					= 103;
	private static final int	BUTTON_INFO_SCORES							= 104;
	private static final int	BUTTON_INFO_NAVE							= 105;
	private static final int	BUTTON_INFO_FASHION							= 106;
	/**
	 * Reported by leftModeButton (10) and rightModeButton (11); 12 and 13 come from the item
	 * buttons.
	 */
	private static final int	BUTTON_TRANSFER								= 10;
	private static final int	BUTTON_ONMATCH								= 11;
	/** 左点击移除按钮索引。 */
	private static final int	BUTTON_REMOVE_LEFT_ID						= 12;
	/** 右点击移除按钮索引。 */
	private static final int	BUTTON_REMOVE_RIGHT_ID						= 13;
	/**
	 * Reported for slot clicks in MODE_SHOW_TRANSFER: 200 for empty slot 5, 201 for an empty slot
	 * 0 to 4, 202 for a filled slot 5. 204 reports a click on a skill position with no skill
	 * object, in full view only.
	 */
	private static final int	BUTTON_EMPTY_TEAM_ITEM						= 200;
	private static final int	BUTTON_EMPTY_MEMBER							= 201;
	private static final int	BUTTON_SHOW_TEAM_ITEM						= 202;
	private static final int	BUTTON_EMPTY_SKILL							= 204;
	/**
	 * Skill buttons get ids 2000 plus their position 0 to 2 on the page, while slot buttons use
	 * 1000 to 1005, so onAttach tests the skill range first.
	 */
	private static final int	BUTTON_SHOW_SKILL_ID						= 2000;
	/**
	 * Serves both as the close button's id and as the code handed to listener4 when it is clicked.
	 */
	private static final int	BUTTON_TEAM_PRIZE							= 999;

	/**
	 * Set by setBallHero; most click, paging and draw paths expect it to be non-null.
	 */
	BallHero			ballHero;
	/**
	 * The slot columns, mode buttons and action button are all placed relative to this backdrop.
	 */
	private BackdropView		heroPanel;

	private PlayerAvatar manager;
	/**
	 * True only from the mode constructor; it gates the extra, mode, item and action buttons and
	 * the owner-only skill and slot reports.
	 */
	private boolean				fullView;
	private byte mode;

	/**
	 * skillCount comes from the hero and may exceed the number of skill objects held.
	 */
	private byte skillCount;
	/**
	 * pageCount is skillCount divided by 3 rounded up, skillPage is the zero-based page shown, and
	 * skillSlotCount is the button count, at most 3.
	 */
	private int pageCount, skillPage, skillSlotCount;

	/**
	 * Created in isOutOfBounds; the extra, mode, left/right mode, item and action buttons stay
	 * null outside full view.
	 */
	private Button2 closeButton, extraButton, leftItemButton, rightItemButton, modeButton, actionButton, leftModeButton, rightModeButton, nextButton, prevButton;

	private ContainerLayout skillPanel;

	/**
	 * Six slot buttons: 0 to 4 show members by type, 5 shows the team item.
	 */
	private Button2[] slotButtons;
	private Button2[] skillButtons;
	/**
	 * Slot 0 to 5 last clicked in MODE_SHOW_TRANSFER; clicks in the other mode leave it unchanged.
	 */
	private int	selectedSlot;

	/**
	 * Rebuilt from the hero's slot list in refreshMembers and dropped on switching to
	 * MODE_SHOW_TEAM; each entry's type picks its slot through toSlotIndex.
	 */
	private StageData3[] members;

	/**
	 * Refreshed from ballHero.getSpriteParts(); showSkillPage reads it at index skillPage * 3 plus
	 * the button position.
	 */
	private CardData2[] skills;

	/**
	 * Drawn centred on the action button while the hero is in state 13 and active.
	 */
	private AnimatedSprite badgeIcon;

	/**
	 * Follows rightItemButton's screen position and draws in MODE_SHOW_TEAM while the right entry
	 * is available and the hero's menu effect 6 is set.
	 */
	private AnimatedSprite	lockIcon;
	
	/** 各槽位下方的动画图标 */
	private AnimatedSprite[] slotIcons;

	/**
	 * Entries behind leftItemButton and rightItemButton; the setters release a previous entry
	 * before storing a new one, and destroy releases both.
	 */
	private ItemEntry leftItem, rightItem;

	/**
	 * Loaded once per class; onAttach compares the action button's label with it to choose between
	 * the detail scene and the info dialog.
	 */
	private static final String labelText = LanguageStrings.getString((short) 264);
	
	/**
	 * Builds the full view for the player's own manager, centred on the design screen at 310 by
	 * 435. isOutOfBounds runs before the animations below exist; that works because no item entry
	 * is set yet, so refreshRightItemButton never reaches lockIcon.
	 */
	public PlayerInfoWindow2(final byte mode) {
		super(GameActivity.getDesignWidth() >> 1, GameActivity.getDesignHeight() >> 1, 310, 435);
		this.mode = mode;
		manager = PlayerData.getInstance();
		fullView = true;
		isOutOfBounds();
		
		// One looping animation per slot, disabled until drawWithPaint enables it in
		// MODE_SHOW_TEAM; setMode places each one under its slot.
		slotIcons = new AnimatedSprite[6];
		for (int i = 0; i < slotIcons.length; i++) {
			slotIcons[i] = new AnimatedSprite(GameResourceCache
					.loadAnAnimation("57"));
			slotIcons[i].setPosition(0, 0);
			slotIcons[i].setActionIndex(0);
			slotIcons[i].setRepeats(-1);
			slotIcons[i].setEnabled(false);
			slotIcons[i].restart();
		}
		
		badgeIcon = new AnimatedSprite(GameResourceCache.loadAnAnimation("143"));
		badgeIcon.setActionIndex(0);
		badgeIcon.setRepeats(-1);
		badgeIcon.setEnabled(false);
		badgeIcon.restart();

		lockIcon = new AnimatedSprite(GameResourceCache.loadAnAnimation("42"));
		lockIcon.setActionIndex(3);
		lockIcon.setRepeats(-1);
		lockIcon.setEnabled(false);
		lockIcon.restart();
	}
	
	/**
	 * Builds the smaller 310 by 390 view of another manager's hero, starting in MODE_SHOW_TRANSFER
	 * with fullView false. The slot, badge and lock animations are not created here, so those
	 * fields stay null and the draw code skips them.
	 */
	public PlayerInfoWindow2(final PlayerAvatar player) {
		super(GameActivity.getDesignWidth() >> 1, (GameActivity.getDesignHeight()) >> 1, 310, 390);
		mode = MODE_SHOW_TRANSFER;
		manager = player;
		fullView = false;
		// A null player throws before any layout is built; viewing one's own manager this way is
		// only logged and still allowed.
		if (manager == null) {
			throw new NullPointerException("查看经理的球员信息，当前经理不存在！");
		}
		if (player.getOwnerId() == PlayerData.getInstance().getOwnerId()) {
			Logger.log("已查看其他球员信息的方式查看自己经理球员。");
		}
		isOutOfBounds();
	}

	/**
	 * Makes leftItemButton active only when resetMoveFlags holds, and only then copies the entry's
	 * label and colour, highlighting an unlocked entry. Does nothing while the button is null, as
	 * in the other-manager view.
	 */
	private void refreshLeftItemButton() {
		if (leftItemButton != null) {
			leftItemButton.setActive(resetMoveFlags());
			if (resetMoveFlags()) {
				leftItemButton.setLabel(leftItem.getLabel());
				leftItemButton.setHighlighted(!leftItem.isLocked());
				leftItemButton.setTextColor(leftItem.getTextColor());
			}
		}
	}
	
	/**
	 * Loads the shared EquipPacket with the current hero and the given item, then sends command
	 * 20/3; both setters run before the send.
	 */
	void openHeroEquip(final ItemInfo12 hero) {
		final EquipPacket pkg = EquipPacket.getInstance();
		pkg.setEquipHolder(ballHero);
		pkg.setHeroA(hero);
		GameSocket.getInstance().sendCommand((byte) 20, (byte) 3);
	}

	/**
	 * Same rule as refreshLeftItemButton for the right button, and also moves lockIcon to the
	 * button's screen position so the lock animation draws over it.
	 */
	private void refreshRightItemButton() {
		if (rightItemButton != null) {
			rightItemButton.setActive(updateTouchState());
			if (updateTouchState()) {
				rightItemButton.setLabel(rightItem.getLabel());
				rightItemButton.setHighlighted(!rightItem.isLocked());
				rightItemButton.setTextColor(rightItem.getTextColor());

				lockIcon.setPosition(rightItemButton.getScreenX(), rightItemButton.getScreenY());
			}
		}
	}

	/**
	 * True only outside MODE_SHOW_TRANSFER with a left entry present and available; leftModeButton
	 * is active in the opposite mode, so the two buttons sharing one spot take turns.
	 */
	private boolean resetMoveFlags() {
		return !isTransferMode() && leftItem != null && leftItem.isAvailable();
	}

	/**
	 * Same test for the right entry; drawWithPaint also uses it to gate lockIcon.
	 */
	private boolean updateTouchState() {
		return !isTransferMode() && rightItem != null && rightItem.isAvailable();
	}

	/**
	 * Maps a member type 1 to 5 onto slot 0 to 4, and anything else onto -1; for example type 3
	 * gives slot 2. Slot 5 is never produced, leaving it for the team item.
	 */
	public static byte toSlotIndex(final byte value) {
		return (byte) (value == 1 ? 0 : (value == 2 ? 1 : (value == 3 ? 2
				: (value == 4 ? 3 : (value == 5 ? 4 : (-1))))));
	}

	/**
	 * Builds every child of the window; both constructors call it after setting fullView, which
	 * decides whether the extra, mode, item and action buttons are made. The window starts hidden.
	 */
	private void isOutOfBounds() {
		actionButton = null;
		this.setZAnchor(3);
		this.setStateFlag((byte) (1 | 8 | 32));
		Bitmap btmWnd = GameResourceCache.loadUiBitmap(59);
		setBitmaps(new Bitmap[] {btmWnd, null,
				GameResourceCache.loadUiBitmap(95), GameResourceCache.loadUiBitmap(157), GameResourceCache.loadUiBitmap(171)});
		this.setVisible(false);

		// The close button sits on the window's right edge, vertically centred on the background
		// bitmap's height.
		closeButton = new Button2(getWidth() - 2, btmWnd.getHeight() >> 1);
		closeButton.setImages(GameResourceCache.loadUiBitmap(57), GameResourceCache.loadUiBitmap(58));
		closeButton.setZAnchor(10);
		closeButton.setId(BUTTON_TEAM_PRIZE);
		closeButton.setListener(this);
		addComponent(closeButton);

		if (fullView) {
			extraButton = new Button2(0, 1);
			extraButton.setImages(GameResourceCache.loadUiBitmap(908), GameResourceCache.loadUiBitmap(909));
			extraButton.setZAnchor(20);
			extraButton.setListener(this);
			addComponent(extraButton);
		}

		Bitmap btmTab = GameResourceCache.loadUiBitmap(491);
		ContainerLayout pWnd1 = new ContainerLayout(4, btmWnd.getHeight(), btmTab.getWidth(), btmTab.getHeight());
		pWnd1.setImage(btmTab);
		pWnd1.setVisible(false);
		pWnd1.setZAnchor(20);
		addSubLayout(pWnd1);

		heroPanel = new BackdropView();
		heroPanel.setPosition(getWidth() >> 1, 70);
		heroPanel.setZAnchor(17);
		heroPanel.setVisible(false);
		addSubLayout(heroPanel);

		// space splits the hero panel's leftover height into four equal gaps around three slot
		// rows, all sized by bitmap 603. For example a 240 high panel with 60 high slots gives
		// space 15, so rows start at top+15, top+90 and top+165.
		final Bitmap slotImage = GameResourceCache.loadUiBitmap(603);
		final int space = (heroPanel.getHeight() - (slotImage.getHeight() * 3)) / 4;
		int x = heroPanel.getLocalX() - 10;
		int y = heroPanel.getLocalY() + space;
		slotButtons = new Button2[6];
		// 前三个槽位在左列，后三个在右列
		for (int i = 0, anchor, xSave = y; i < slotButtons.length; i++) {
			// xSave holds the first row's y, not an x: when i reaches 3, x moves to 10 px right of
			// the panel and y returns to that first row. Left-column slots use anchor 8 and
			// right-column slots anchor 4, each combined with 0x10.
			anchor = 8;
			if ((i / 3) != 0) {
				anchor = 4;
				x = heroPanel.getLocalX() + heroPanel.getWidth() + 10;
				if (((i % 3) == 0)) {
					y = xSave;
				}
			}

			slotButtons[i] = new Button2(x, y);
			slotButtons[i].setImage(GameResourceCache.loadUiBitmap(603 + i));
			slotButtons[i].setAlignFlags(3);
			slotButtons[i].setZAnchor(anchor | 0x10);
			slotButtons[i].setIcon(null);
			// Slot ids 1000 to 1005 are decoded back to indices in onAttach and drawContents.
			slotButtons[i].setId(1000 + i);
			slotButtons[i].setListener(this);
			addComponent(slotButtons[i]);
			y += slotImage.getHeight() + space;
		}

		final Bitmap skillBg = GameResourceCache.loadUiBitmap(755);
		// The skill strip is centred horizontally at the bottom of the window and is 14 px
		// narrower than it; skillPanel inside it holds the skill buttons.
		final ContainerLayout skillConSubPanel = new ContainerLayout(getWidth() >> 1, getHeight() - 4, getWidth() - 14, skillBg.getHeight());
		skillConSubPanel.setVisible(false);
		skillConSubPanel.setStateFlag((byte) (2 | 4));
		skillConSubPanel.setImage0(skillBg);
		skillConSubPanel.setZAnchor(33);
		addSubLayout(skillConSubPanel);

		final Button2 titleImage = new Button2(skillConSubPanel.getWidth() >> 1, 5);
		titleImage.setVisible(false);
		titleImage.setImage(GameResourceCache.loadUiBitmap(760));
		titleImage.setZAnchor(17);
		skillConSubPanel.addComponent(titleImage);

		skillPanel = new ContainerLayout(skillConSubPanel.getWidth() >> 1, skillConSubPanel.getHeight() - 5, 192, 62 - 5);
		skillPanel.setVisible(false);
		skillPanel.setZAnchor(33);
		skillConSubPanel.addSubLayout(skillPanel);

		x = skillPanel.getLocalX();
		y = skillPanel.getLocalY() + (skillPanel.getHeight() >> 1);
		final int sw = skillPanel.getWidth();

		// The paging buttons sit 10 px outside each side of skillPanel at its vertical middle and
		// stay inactive until computeBounceState finds more than one page.
		prevButton = new Button2(x - 10, y);
		prevButton.setImages(GameResourceCache.loadUiBitmap(618), GameResourceCache.loadUiBitmap(619));
		prevButton.setZAnchor(10);
		prevButton.setListener(this);
		prevButton.setActive(false); // 可操作状态。
		skillConSubPanel.addComponent(prevButton);

		nextButton = new Button2(x + 10 + sw, y);
		nextButton.setImages(GameResourceCache.loadUiBitmap(618), GameResourceCache.loadUiBitmap(619));
		nextButton.setScaleMode(2);
		nextButton.setZAnchor(6);
		nextButton.setListener(this);
		nextButton.setActive(false); // 可操作状态。
		skillConSubPanel.addComponent(nextButton);
		
		
		// The mode, item and action buttons exist only in full view, so they stay null in the view
		// opened for another manager. setMode guards on the same check before touching
		// them.
		if (isFullView()) {
			// modeButton sits just below the hero panel and its label names the current mode; the
			// left and right buttons flank it at its vertical middle.
			y = heroPanel.getLocalY() + heroPanel.getHeight();
			modeButton = new Button2(getWidth() >> 1, y + 2);
			modeButton.setImages(GameResourceCache.loadUiBitmap(758), GameResourceCache.loadUiBitmap(759));
			modeButton.setZAnchor(17);
			modeButton.setLabel(getModeButtonLabel());
			modeButton.setListener(this);
			modeButton.setTextColor(-1);
			addComponent(modeButton);

			y = modeButton.getLocalY() + (modeButton.getHeight() >> 1);
			leftModeButton = new Button2(modeButton.getLocalX() - 2, y);
			leftModeButton.setImages(GameResourceCache.loadUiBitmap(103), GameResourceCache.loadUiBitmap(104));
			leftModeButton.setZAnchor(10);
			leftModeButton.setLabel(LanguageStrings.getString((short) 267));
			leftModeButton.setListener(this);
			leftModeButton.setActive(isTransferMode());
			leftModeButton.setTextColor(-1);
			addComponent(leftModeButton);

			// The item button sits exactly where leftModeButton sits. refreshLeftItemButton decides which
			// of the two is active.
			leftItemButton = new Button2(modeButton.getLocalX() - 2, y);
			leftItemButton.setImages(GameResourceCache.loadUiBitmap(103), GameResourceCache.loadUiBitmap(104));
			leftItemButton.setZAnchor(10);
			leftItemButton.setListener(this);
			addComponent(leftItemButton);

			refreshLeftItemButton();

			rightModeButton = new Button2(modeButton.getLocalX() + modeButton.getWidth() + 2, y);
			rightModeButton.setImages(GameResourceCache.loadUiBitmap(103), GameResourceCache.loadUiBitmap(104));
			rightModeButton.setZAnchor(6);
			rightModeButton.setLabel(LanguageStrings.getString((short) 268));
			rightModeButton.setListener(this);
			rightModeButton.setActive(isTransferMode());
			rightModeButton.setTextColor(-1);
			this.addComponent(rightModeButton);

			rightItemButton = new Button2(modeButton.getLocalX() + modeButton.getWidth() + 2, y);
			rightItemButton.setImages(GameResourceCache.loadUiBitmap(103), GameResourceCache.loadUiBitmap(104));
			rightItemButton.setZAnchor(6);
			rightItemButton.setListener(this);
			this.addComponent(rightItemButton);

			refreshRightItemButton();

			x = heroPanel.getRight() - 1;
			y = heroPanel.getBottom() - 1;
			// The action button hangs from the hero panel's bottom-right corner; setBallHero may
			// replace its initial labelText label, which changes what a click does.
			actionButton = new Button2(x, y);
			actionButton.setImages(GameResourceCache.loadUiBitmap(609), GameResourceCache.loadUiBitmap(610));
			actionButton.setFont(GuideColors.font16);
			actionButton.setListener(this);
			actionButton.setLabel(labelText);
			actionButton.setZAnchor(40);
			this.addComponent(actionButton);
		}
		// Start on the first skill page; setBallHero resets this again.
		skillPage = 0;
	}

	/**
	 * Rebuilds the skill buttons for ballHero after releasing the old ones from skillPanel. For
	 * example 7 skills give pageCount 3 and skillSlotCount 3, with only nextButton active. With no
	 * skills no buttons are made and no page is shown.
	 */
	private void computeBounceState() {
		if (ballHero != null) {
			skillPanel.releaseChildren();
			skills = ballHero.getSpriteParts();
			skillCount = ballHero.getSkillCount();

			pageCount = skillCount / 3;
			if (skillCount % 3 != 0) {
				pageCount++;
			}

			skillSlotCount = skillCount < 3 ? skillCount : 3;

			prevButton.setActive(false);
			nextButton.setActive(false);

			if (pageCount > 1) {
				nextButton.setActive(true);
			}

			if (skillSlotCount > 0) {
				skillButtons = new Button2[skillSlotCount];
				int nextX = 0;
				int space = 12;
				int anchor = 20;
				final Bitmap skillBg = GameResourceCache.loadUiBitmap(34);
				// One skill is centred with anchor 17. With two, space is the panel width minus
				// both bitmaps, so the second button ends at the panel's right edge: a 192 wide
				// panel and 50 wide bitmaps put the buttons at x 0 and 142. Three buttons use a 12
				// px gap.
				if (skillCount == 1) {
					// 一个技能位居中
					nextX = skillPanel.getWidth() >> 1;
					anchor = 17;
				} else if (skillCount == 2) {
					// 两个技能，有间隔
					space = skillPanel.getWidth() - skillSlotCount * skillBg.getWidth();
				}

				for (int i = 0; i < skillSlotCount; i++) {
					skillButtons[i] = new Button2(nextX, 0);
					skillButtons[i].setImage(skillBg);
					skillButtons[i].setZAnchor(anchor);
					skillButtons[i].setId(BUTTON_SHOW_SKILL_ID + i);
					skillButtons[i].setListener(this);
					skillPanel.addComponent(skillButtons[i]);
					nextX = skillButtons[i].getRight() + space;
				}
				// Shows the current page, which setBallHero has already reset to 0.
				showSkillPage(skillPage);
			}
		}
	}

	/**
	 * Clamps the page into 0 to pageCount - 1, then fills button k from skills[page * 3 + k]. A
	 * position past the skill objects but under skillCount gets the empty image 757 with no icon,
	 * and a position past skillCount is made inactive. For example skillCount 5 with 4 objects on
	 * page 1 gives j = 3, 4, 5: an icon, the empty image, then an inactive button.
	 */
	private void showSkillPage(int i) {
		if (ballHero != null) {
			if (i > pageCount - 1) {
				i = pageCount - 1;
			} else if (i < 0) {
				i = 0;
			}

			skillPage = i;
			skills = ballHero.getSpriteParts();
			int num = skills != null ? skills.length : 0;
			for (int k = 0, v, j; k < skillSlotCount; k++) {
				j = (skillPage * 3) + k;
				// Each button is reset to active with the normal background first, because another
				// page may have turned it off or given it image 757.
				skillButtons[k].setActive(true);
				skillButtons[k].setImage(GameResourceCache.loadUiBitmap(34));
				if (j < num) {
					skillButtons[k].setIcon(skills[j].getIcon());
				} else {
					v = j < skillCount ? (byte) 1 : 2;
					switch (v) {
					case 1:
						skillButtons[k].setIcon(null);
						skillButtons[k].setImage(GameResourceCache.loadUiBitmap(757));
						break;
					case 2:
						skillButtons[k].setActive(false);
						break;
					}
				}
			}
		}
	}

	/**
	 * Returns the first member whose type maps to slot i, or null when none matches or no members
	 * are loaded; slot 5 never matches because toSlotIndex never returns 5.
	 */
	public StageData3 getMemberForSlot(final int i) {
		if (members != null && members.length > 0) {
			for (int k = 0; k < members.length; k++) {
				if (i == toSlotIndex(members[k].getType())) {
					return members[k];
				}
			}
			return null;
		}
		return null;
	}

	/**
	 * Inverse of toSlotIndex: slot 0 to 4 gives type 1 to 5, anything else -1.
	 */
	public byte toSlotNumber(final byte index) {
		return (byte) (index == 0 ? 1 : (index == 1 ? 2 : (index == 2 ? 3 : (index == 3 ? 4 : (index == 4 ? 5 : (-1))))));
	}

	/**
	 * Loads the EquipPacketHandler singleton with the hero and the given member, then sends
	 * command 12/7.
	 */
	void openMemberMenu(final StageData3 hint) {
		final EquipPacketHandler pp = EquipPacketHandler.getInstance();
		pp.setHero(ballHero);
		pp.setEquip(hint);
		GameSocket.getInstance().sendCommand((byte) 12, (byte) 7);
	}

	/**
	 * 清空槽位按钮的覆盖图片，按球员的成员列表和道具重新填充。
	 */
	private void refreshMembers(final BallHero bv) {
		// All six icons are cleared first, so a slot with no matching member stays empty. Two
		// members with the same type set the same slot, and the later one's icon wins.
		if (slotButtons != null) {
			int i = 0;
			for (i = 0; i < slotButtons.length; i++) {
				slotButtons[i].setIcon(null);
			}
			if (members != null) {
				for (i = 0; i < members.length; i++) {
					members[i] = null;
				}
				members = null;
			}

			final ArrayList list = bv.getSlotList();
			if (list != null) {
				members = (StageData3[]) list.toArray(new StageData3[0]);
			}
			if (members != null && members.length > 0) {
				for (i = 0; i < members.length; i++) {
					final byte n = toSlotIndex(members[i].getType());
					slotButtons[n].setIcon(members[i].getIcon());
				}
			}

			// Slot 5 shows the hero's fashion item, and teamItem keeps it for the slot-5 request
			// in onAttach.
			teamItem = bv.getFashionItem();
			if (teamItem != null) {
				slotButtons[5].setIcon(teamItem.getIcon());
			}
		}
	}

	private ItemInfo12 teamItem;

	/**
	 * Opens a confirm dialog for the hero with strings 270 and 271 as its notices;
	 * ConfirmSendListener is given the window, dialog, item and hero to act on the choice.
	 */
	public void openTeamTrade(final ItemInfo12 obj, final BallHero hero) {

		final BuildDetailDialog d = new BuildDetailDialog((byte) 0);
		d.setInfo(hero);
		final ExchangeDialog bd = d.getListView();
		bd.showNotice(LanguageStrings.getString((short) 270));
		bd.showRightNotice(LanguageStrings.getString((short) 271));

		d.setListener(new ConfirmSendListener(this, d, obj, hero));

		d.show();
	}

	/**
	 * Opens a ShopPanel for a member, casting it to ItemData4; a null member opens nothing.
	 */
	public void openMemberDetail(final StageData3 pt) {
		if (pt != null) {
			final ShopPanel sp = new ShopPanel();
			sp.setTarget((ItemData4)pt);
			sp.setConfirmLabel(LanguageStrings.getString((short) 270));
			sp.setCancelLabel(LanguageStrings.getString((short) 271));
			sp.setSideLabel(LanguageStrings.getString((short) 264));
			sp.setListener(new PageActionListener(this));
			sp.show();
		}
	}

	/**
	 * Builds an info dialog with the hero's age and the manager's limit. ok is whether the limit
	 * is at least the age; it colours the limit text and is handed to ConfirmClickListener5. For
	 * example limit 20 and age 22 give ok false and red text.
	 */
	private void showHeroInfo(final BallHero hero) {
		final boolean ok;
		final TextFont fnt = GuideColors.font20;
		int x, y;
		final PlayerDialog ie = new PlayerDialog();
		ie.setText(hero.getName() + LanguageStrings.getString((short) 269));
		final ContainerLayout c = ie.clearList();
		final int cw = c.getWidth();
		x = cw >> 1;
		y = 35;
		TextLabel tb = new TextLabel(x, y, cw - 10);
		tb.setTextAndFont(LanguageStrings.getString((short) 274), fnt);
		tb.setAlignFlags(17);
		tb.setAlignFlags(20);
		tb.setColor(-1);
		c.addComponent(tb);

		y = tb.getBottom() + 20;
		tb = new TextLabel(x, y, cw - 10);
		tb.setTextAndFont(LanguageStrings.getString((short) 275) + hero.getAge(), fnt);
		tb.setColor(-1);
		tb.setAlignFlags(17);
		tb.setAlignFlags(17);
		
		c.addComponent(tb);

		y = tb.getBottom() + 20;
		ok = PlayerData.getInstance().getLimit() >= hero.getAge();

		tb = new TextLabel(x, y, cw - 10);
		tb.setTextAndFont(LanguageStrings.getString((short) 276) + PlayerData.getInstance().getLimit() + "\r", fnt);
		tb.setAlignFlags(17);
		tb.setAlignFlags(17);

		// 等级不足时第二段显示为红色
		tb.setElementPosition(0, -1);
		// -1 is opaque white and -65536 opaque red as ARGB ints.
		tb.setElementPosition(1, ok ? -1 : -65536);

		c.addComponent(tb);
		c.setEnabledAll(false);
		ie.setTitle(LanguageStrings.getString((short) 277));

		ie.setListener(new ConfirmClickListener5(this, ok));
		ie.show();
	}

	private boolean isFullView() {
		return fullView;
	}

	private String getModeButtonLabel() {
		return isTransferMode() ? LanguageStrings.getString((short) 265) : LanguageStrings.getString((short) 266);
	}

	private boolean isTransferMode() {
		return mode == MODE_SHOW_TRANSFER;
	}

	/**
	 * Narrowed to byte; it holds 0 before any slot click and 0 to 5 after one.
	 */
	public byte getSelectedSlot() {
		return (byte) selectedSlot;
	}

	/**
	 * Switches the slot display. In MODE_SHOW_TRANSFER the slots are refilled from ballHero, so a
	 * hero must be set first; in MODE_SHOW_TEAM each slot gets category icon 660 plus its index
	 * and the member list is dropped. Slot animations are disabled either way, and only
	 * drawWithPaint turns them back on.
	 */
	public void setMode(final byte type) {
		this.mode = type;
		
		if (isFullView()) {
			leftModeButton.setActive(isTransferMode());
			rightModeButton.setActive(isTransferMode());
			modeButton.setLabel(getModeButtonLabel());
			refreshLeftItemButton();
			refreshRightItemButton();
		}
		
		if (slotIcons != null) {
			for (int i = 0; i < slotIcons.length; i++) {
				if (slotIcons[i] != null)
					slotIcons[i].setEnabled(false);
			}
		}

		if (isTransferMode()) {
			refreshMembers(ballHero);
			if (isFullView()) {
				boolean sk = ballHero.getSlotList() != null && ballHero.getSlotList().size() > 0;
				
				// The match button is touchable only when the hero has at least one slot entry.
				rightModeButton.setTouchable(sk);
			}
		} else {
			for (int i = 0; i < slotButtons.length; i++) {
				slotButtons[i].setIcon(null);
				slotButtons[i].setIcon(GameResourceCache.loadUiBitmap(660 + i));

				// Each animation is placed centred 2 px below its slot's bottom edge, in screen
				// coordinates.
				int x = slotButtons[i].getScreenX() + (slotButtons[i].getWidth() >> 1);
				int y = slotButtons[i].getScreenY() + slotButtons[i].getHeight() + 2;
				slotIcons[i].setPosition(x, y);
			}
			
			if (members != null) {
				for (int i = 0; i < members.length; i++) {
					members[i] = null;
				}
				members = null;
			}
		}
	}

	/**
	 * Dispatches clicks by button identity first, then by id for skill and slot buttons. Most
	 * branches either report a code to listener4, skipped when it is null, or fill a singleton
	 * message and send a socket command.
	 */
	@Override
	public void onAttach(final UiElement s) {
		if (s != null) {
			if (s == closeButton) {
				if (listener4 != null) {
					listener4.onClick(this, BUTTON_TEAM_PRIZE);
				}
			} else if (s == actionButton) {
				// setBallHero sets the label to string 269 when the hero is in state 13 or has
				// that nickname, and that label sends the click to showHeroInfo instead of the
				// detail scene.
				if (labelText.equals(actionButton.getLabel())) {
					HeroDetailScene.createFromXp(ballHero);
					Logger.log("球员展示" + ballHero.getName());
				} else {
					showHeroInfo(ballHero);
				}
			} else if (s == prevButton) {
				// prevButton acts only above page 0; afterwards nextButton is active whenever
				// another page follows. For example with pageCount 3, going from page 2 to 1
				// enables next again.
				if (skillPage > 0) {
					skillPage--;
					showSkillPage(skillPage);
					if (skillPage <= 0) {
						prevButton.setActive(false);
					}
					if ((skillPage + 1) < pageCount) {
						nextButton.setActive(true);
					} else {
						nextButton.setActive(false);
					}
				}
			} else if (s == nextButton) {
				// Moving forward always enables prevButton, and nextButton turns off on the last
				// page.
				if (skillPage < pageCount - 1) {
					skillPage++;
					showSkillPage(skillPage);
					if (skillPage > 0) {
						prevButton.setActive(true);
					}
					if ((skillPage + 1) < pageCount) {
						nextButton.setActive(true);
					} else {
						nextButton.setActive(false);
					}
				}
			} else if (s == modeButton) {
				// Toggles between the two modes; entering MODE_SHOW_TEAM also hands the hero to
				// ModuleHandler79 and sends command 79/6.
				setMode(isTransferMode() ? MODE_SHOW_TEAM : MODE_SHOW_TRANSFER);
				if (this.mode == MODE_SHOW_TEAM) {
					ModuleHandler79.getInstance().setHeroInfo(ballHero);
					GameSocket.getInstance().sendCommand((byte) 79, (byte) 6);
				}
			} else if (s == leftModeButton) {
				if (listener4 != null) {
					listener4.onClick(this, BUTTON_TRANSFER);
				}
			} else if (s == extraButton) {
				if (listener4 != null) {
					listener4.onClick(this, BUTTON_INFO_NAVE);
				}
			} else if (s == rightModeButton) {
				if (listener4 != null) {
					listener4.onClick(this, BUTTON_ONMATCH);
				}
			} else if (s == leftItemButton) {
				// A missing or locked entry asks the listener to remove it; an unlocked one only
				// shows its click message as a toast.
				if (leftItem == null || leftItem.isLocked()) {
					if (listener4 != null) {
						listener4.onClick(this, BUTTON_REMOVE_LEFT_ID);
					}
				} else GameUtils.showToast(leftItem.getClickMessage());
			} else if (s == rightItemButton) {
				if (rightItem == null || rightItem.isLocked()) {
					if (listener4 != null) {
						listener4.onClick(this, BUTTON_REMOVE_RIGHT_ID);
					}
				} else GameUtils.showToast(rightItem.getClickMessage());
			} else {
				int id = s.getId();
				// Ids 2000 and up are skill buttons and are checked before slot ids, which are
				// 1000 to 1005.
				if (id >= BUTTON_SHOW_SKILL_ID) {
					Logger.log("---eventId--- :" + id);
					int i = id - BUTTON_SHOW_SKILL_ID;
					// This matches the skills[] index used by showSkillPage only because
					// skillSlotCount is 3 whenever there is more than one page; with a single page
					// skillPage is 0 and the product is 0 either way.
					int k = (skillPage * skillSlotCount) + i;
					if (skills != null && skills.length > 0) {
						if (k <= (skills.length - 1)) {
							if (k >= 0) {
								// The handler singleton gets the manager, the skill and the hero
								// before the send. Parameter 101 marks the own view and 108 the
								// other-manager view.
								final SkillPacketHandler pkg = SkillPacketHandler.getInstance();
								pkg.setPlayerInfo(manager);
								pkg.setSkill(skills[k]);
								pkg.setMember(ballHero);
								
								Logger.log("查看_玩家:"+manager.getPlayerName()+"_球员："+ballHero.getName()+"_技能："+skills[k].getName());
								
								if (isFullView()) {
									GameSocket.getInstance().sendCommandWithParam((byte) 11, (byte) 7, (byte) 101); 
								} else {
									GameSocket.getInstance().sendCommandWithParam((byte) 11, (byte) 7, (byte) 108); 
								}
							}
						} else {
							// A k past the last skill object is an empty skill position, reported
							// only in the own view.
							if (isFullView()) {
								if (listener4 != null) {
									listener4.onClick(this, BUTTON_EMPTY_SKILL);
								}
							}
						}
					} else {
						Logger.log("无技能_点击按钮索引："+i+"_skillIndex:"+k);
						if (isFullView()) {
							if (listener4 != null) {
								listener4.onClick(this, BUTTON_EMPTY_SKILL);
							}
						} else {
							Logger.log("空技能。点击查看的不是玩家的技能。");
						}
					}
				} else {
					// Any other id is decoded as a slot index; ids outside 1000 to 1005 are only
					// logged.
					id -= 1000;
					if (id >= 0 && id <= 5) {
						if (isTransferMode()) {
							// selectedSlot is recorded before the listener runs, so the listener
							// can read getSelectedSlot.
							selectedSlot = id;
							
							// A slot counts as empty when it shows no icon. Slot 5 is the
							// team item, and the others are members.
							if (slotButtons[id].getIcon() == null) {
								if (id == 5) {
									if (listener4 != null) {
										listener4.onClick(this, BUTTON_EMPTY_TEAM_ITEM);
									}
								} else {
									if (listener4 != null) {
										listener4.onClick(this, BUTTON_EMPTY_MEMBER);
									}
								}
							} else {
								if(id == 5){
									if (listener4 != null) {
										listener4.onClick(this, BUTTON_SHOW_TEAM_ITEM);
									}
									// Type 0 with parameter 10 marks the own view, type 1 with 11
									// the other manager's; the window registers itself on the
									// message, and destroy clears that registration.
									boolean mIsMy = isFullView();
									final EquipFashionMessage fashionMessage = EquipFashionMessage.getInstance();
									fashionMessage.setType(mIsMy ? (byte) 0 : (byte) 1);
									fashionMessage.setPlayerId(manager.getOwnerId());
									fashionMessage.setFashion(teamItem);
									fashionMessage.setHeroInfor(ballHero);
									fashionMessage.setDialogBallHero(this);
									
									GameSocket.getInstance().sendCommandWithParam((byte) 88, (byte) 3, mIsMy ? (byte) 10 : (byte) 11);  
								}else{
									// Sends the member found for this slot with command 88/2,
									// marked own or other the same way as slot 5.
									StageData3 member = getMemberForSlot(id);
									boolean mIsMy = isFullView();
									final EquipFashionMessage fashionMessage = EquipFashionMessage.getInstance();
									fashionMessage.setType(mIsMy ? (byte) 0 : (byte) 1);
									fashionMessage.setPlayerId(manager.getOwnerId());
									fashionMessage.setEquipment(member);
									fashionMessage.setDialogBallHero(this);
		   							GameSocket.getInstance().sendCommandWithParam((byte) 88, (byte) 2, mIsMy ? (byte) 10 : (byte) 11);  
								}
							}
						} else {
							if (listener4 != null) {
								// Slots 0 to 5 map to BUTTON_INFO_PERSON, BUTTON_INFO_STAR,
								// BUTTON_INFO_POSITION, BUTTON_INFO_NATURETALENT,
								// BUTTON_INFO_SCORES and BUTTON_INFO_FASHION; BUTTON_INFO_NAVE is
								// skipped because extraButton reports it.
								int backKey = BUTTON_INFO_PERSON;
								switch (id) {
								case 0: {
									backKey = BUTTON_INFO_PERSON;
									break;
								}
								case 1: {
									backKey = BUTTON_INFO_STAR;
									break;
								}
								case 2: {
									backKey = BUTTON_INFO_POSITION;
									break;
								}
								case 3: {
									backKey = BUTTON_INFO_NATURETALENT;
									break;
								}
								case 4: {
									backKey = BUTTON_INFO_SCORES;
									break;
								}
								case 5: {
									backKey = BUTTON_INFO_FASHION;
									break;
								}
								}
								listener4.onClick(this, backKey);
							}
						}
					} else {
						Logger.log("异常。请检查点击功能按钮索引："+id);
					}
				}
			}
		}
	}

	@Override
	public void onUpdate(final UiElement e) {}
	@Override
	public void onShow(final UiElement e) {}
	@Override
	public void onHide(final UiElement element) {}
	@Override
	public void onDetach(final UiElement element) {}

	/**
	 * Draws per-slot overlays; j equals i because slot ids are 1000 plus index. An empty slot gets
	 * marker 625 at its inner bottom-right corner in full view only; a filled slot 0 to 4 gets its
	 * member's info at its bottom-right corner, and slot 5 gets nothing extra.
	 */
	private void drawContents(final Canvas canvas, final Paint paint) {
		if (slotButtons != null && slotButtons.length > 0) {
			for (int i = 0; i < slotButtons.length; i++) {
				int j = slotButtons[i].getId() - 1000;
				if (j >= 0 && j <= 5) {
					final Bitmap icon = slotButtons[j].getIcon();
					final int x = slotButtons[i].getScreenX();
					final int y = slotButtons[i].getScreenY();
					final int wd = slotButtons[i].getWidth();
					final int hd = slotButtons[i].getHeight();
					if (icon == null) {
						if (isFullView()) {
							GameUtils.drawBitmapAnchored(canvas, paint, GameResourceCache.loadUiBitmap(625), (x + wd - 2), (y + hd - 2), 40);
						}
					} else {
						if (j != 5)
							ItemSlot.drawItemInfo(getMemberForSlot(j), canvas, paint, x + wd, y + hd);
					}
				}
			}
		}
	}

	@Override
	public void drawWithPaint(final Canvas canvas, final Paint paint) {
		// The window and its children draw first, so every hero overlay below paints over the
		// buttons.
		super.drawWithPaint(canvas, paint);
		
		if (ballHero != null && heroPanel != null) {
			final int heroX = heroPanel.getScreenX();
			final int heroY = heroPanel.getScreenY();
			final int heroW = heroPanel.getWidth();
			Bitmap heroBg = ballHero.getPassBitmap();
			if (heroBg != null) {
				GameUtils.drawBitmapAnchored(canvas, paint, heroBg, heroX+(heroW>>1), heroY-34, 17);
			}
			final TextFont fnt = GuideColors.font20;
			// The name and bracketed nickname are centred as one string: sw is their joint width
			// and the nickname starts dist pixels after the name. For example widths 80 and 40 on
			// a panel centred at 150 put the name at x 90 and the nickname at 170.
			String name = ballHero.getName();
			String nn = "("+ballHero.getNickname()+")";
			int sw = fnt.stringWidth(name + nn);
			int dist = fnt.stringWidth(name);
			GameUtils.drawText(canvas, fnt, name, ballHero.getQualityColor(), heroX + (heroW >> 1) - (sw >> 1), heroY - 2, 36);
			GameUtils.drawText(canvas, fnt, nn, -1, heroX + (heroW >> 1) - (sw >> 1) + dist, heroY - 2, 36);
			drawContents(canvas, paint);

			if (!isTransferMode()) {

				if (slotIcons != null) {
					// Each slot's animation follows one hero menu-effect flag, in slot order 9, 5,
					// 8, 4, 7, 3; enabled ones are drawn and advanced one step per draw.
					final boolean[] b = new boolean[] {ballHero.isMenuEffect(9), ballHero.isMenuEffect(5), ballHero.isMenuEffect(8),
							ballHero.isMenuEffect(4), ballHero.isMenuEffect(7), ballHero.isMenuEffect(3)};
					for (int i = 0; i < slotIcons.length; i++) {
						slotIcons[i].setEnabled(b[i]);
						if (b[i]) {
							slotIcons[i].draw(canvas, paint);
							slotIcons[i].update();
						}
					}
				}

				if (lockIcon != null) {
					// Enabled only while the right entry is available and menu effect 6 is set;
					// draw and update are called every frame either way.
					lockIcon.setEnabled(updateTouchState() && ballHero.isMenuEffect(6));
					lockIcon.draw(canvas, paint);
					lockIcon.update();
				}
			}

			// Both fields are null in the other-manager view, so only the own view shows the
			// badge, centred on the action button while the hero is in state 13 and active.
			if (badgeIcon != null && actionButton != null) {
				boolean action = ballHero.getState() == 13 && ballHero.isActive();
				if (action) {
					badgeIcon.setPosition(actionButton.getScreenX() + (actionButton.getWidth() >> 1), actionButton.getScreenY() + (actionButton.getHeight() >> 1));
					badgeIcon.setEnabled(action);
					badgeIcon.draw(canvas, paint);
					badgeIcon.update();
				} else {
					badgeIcon.setEnabled(action);
				}
			}
		}
	}

	/**
	 * Releases the previous left entry before storing e, then refreshes the button; a null e just
	 * clears the entry and turns the button inactive.
	 */
	public void setLeftItem(final ItemEntry e) {
		if (leftItem != null) {
			leftItem.release();
			leftItem = null;
		}
		leftItem = e;
		refreshLeftItemButton();
	}

	/**
	 * Same as setLeftItem for the right entry; when the entry is available the refresh also moves
	 * lockIcon onto the button.
	 */
	public void setRightItem(final ItemEntry e) {
		if (rightItem != null) {
			rightItem.release();
			rightItem = null;
		}
		rightItem = e;
		refreshRightItemButton();
	}
	
	/**
	 * Throws after assignment when hero is null. skillPage must be reset before computeBounceState
	 * so the first page is shown, and setMode needs ballHero to rebuild members.
	 */
	public void setBallHero(BallHero hero) {
		this.ballHero = hero;
		if (ballHero == null) {
			throw new NullPointerException("异常。ballHero为null.setBallHero(null).");
		}
		skillPage = 0;
		skillCount = ballHero.getSkillCount();
		if (heroPanel != null)
			heroPanel.setActor(ballHero);
		computeBounceState();
		// Reapplies the current mode so the slots are filled or replaced for this hero.
		setMode(mode);
		if (isFullView()) {
			Logger.log("_name = " + hero.getName() + "_state = " + hero.getState() + "_stateDes = " + hero.getNickname());
			if (actionButton != null) {
				// State 13 or a nickname equal to string 269 switches the label to string 269,
				// which makes a click open showHeroInfo; otherwise the label returns to labelText
				// and the badge is hidden.
				if (!(hero.getState() == 13 || LanguageStrings.getString((short) 269).equals(hero.getNickname()))) {
					actionButton.setLabel(labelText);
					if (badgeIcon != null)
						badgeIcon.setEnabled(false);
				} else {
					actionButton.setLabel(LanguageStrings.getString((short) 269));
				}
			}
		}
	}

	@Override
	public void destroy () {
		// The parent is torn down first, then every reference is dropped and the animations and
		// item entries are released.
		super.destroy();
		ballHero = null;
		closeButton = null;
		extraButton = null;
		heroPanel = null;
		skillPage = 0;
		teamItem = null;
		manager = null;

		actionButton = null;
		modeButton = null;
		leftModeButton = null;
		rightModeButton = null;

		nextButton = null;
		prevButton = null;
		skillPanel = null;
		leftItemButton = null;
		rightItemButton = null;

		if (leftItem != null) {
			leftItem.release();
			leftItem = null;
		}
		if (rightItem != null) {
			rightItem.release();
			rightItem = null;
		}

		if (skills != null) {
			for (int i = 0; i < skills.length; i++) {
				skills[i] = null;
			}
			skills = null;
		}
		if (members != null) {
			for (int i = 0; i < members.length; i++) {
				members[i] = null;
			}
			members = null;
		}

		if (slotButtons != null) {
			for (int i = 0; i < slotButtons.length; i++) {
				slotButtons[i] = null;
			}
			slotButtons = null;
		}

		if (skillButtons != null) {
			for (int i = 0; i < skillButtons.length; i++) {
				skillButtons[i] = null;
			}
			skillButtons = null;
		}

		if (slotIcons != null) {
			for (int i = 0; i < slotIcons.length; i++) {
				if (slotIcons[i] != null)
					slotIcons[i].release();
				slotIcons[i] = null;
			}
			slotIcons = null;
		}

		if (lockIcon != null) {
			lockIcon.release();
			lockIcon = null;
		}
		if (badgeIcon != null) {
			badgeIcon.release();
			badgeIcon = null;
		}

		// Frees the cached animation under key 143, the one loaded for badgeIcon.
		GameResourceCache.releaseAnAnimations("143");

		// Clears the window from the shared message so the singleton no longer refers to it after
		// destroy.
		EquipFashionMessage.getInstance().setDialogBallHero(null);
	}
}
