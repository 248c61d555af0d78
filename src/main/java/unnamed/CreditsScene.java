/*
 * A tabbed scene built on a ChoiceTableDialog, which createView builds for view id 0. Picking a
 * tab rebuilds the content: a frame holding a two-column card list, an info panel, two action
 * buttons and a page selector, plus a tactic view, progress bars or a skill-animation arrow
 * depending on the mode. In state 0, each detach updates the bar and then calls handleClick.
 * handleClick sends any pending bar action to the server and reacts to card, arrow and button
 * presses. Data arrives from outside through setItems, onListReply and refreshInfoText. reset
 * releases every view, data entry and cached resource.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Screen with four modes, read from bar.getCurrentTab(): 0 and 1 show item cards with a tactic
 * preview, 2 shows item cards with progress bars, and 3 shows skill cards with an animation arrow.
 * Tab ids 0-3 from the choice bar rebuild the whole layout.
 */
public class CreditsScene extends BarWidget implements SelectionCallback {

	byte pageMode;

	/**
	 * Set to -1 whenever a list is rebuilt, so that the first selectIndex(0) is not skipped by its
	 * equality check.
	 */
	private int selectedIndex;

	/**
	 * The card whose highlight selectIndex clears next. It is reset to 0 on rebuild, so the first
	 * clear hits card 0, which is the card about to be selected.
	 */
	private int previousIndex;

	/**
	 * The bar's content panel, into which every view of the layout is added.
	 */
	private ContainerLayout rootPanel;

	PageSelector pageSelector;

	private ContainerLayout infoPanel;

	private ContainerLayout framePanel;

	ContainerLayout listPanel;

	private Button2[] tabButtons;

	private ContainerLayout arrowPanel;

	private Button2 arrowButton;

	private AnimatedSprite skillAnim;

	private TacticView tacticView;

	private ProgressBarView[] progressBars;

	private HeroCard3[] heroCards;

	private PlayerCard[] playerCards;

	private ArrayList skillList;

	/**
	 * A map loaded on first use, keyed by a skill's count, holding SkillAnimData entries; reset
	 * frees it.
	 */
	private HashMap skillAnimData;

	private TimedItem2[] itemList;

	private TimedItem2 selectedItem;

	private static final String[] labelsMode0;

	private static final String[] labelsMode1;

	private static final String[] labelsMode2;

	private static final String[] labelsMode3;

	private static final String[] choiceLabels;

	static {
		labelsMode0 = new String[]{LanguageStrings.getString((short) 993), LanguageStrings.getString((short) 174)};
		labelsMode1 = new String[]{LanguageStrings.getString((short) 993), LanguageStrings.getString((short) 174)};
		labelsMode2 = new String[]{LanguageStrings.getString((short) 993), LanguageStrings.getString((short) 174)};
		labelsMode3 = new String[]{LanguageStrings.getString((short) 174), LanguageStrings.getString((short) 1575)};
		choiceLabels = new String[]{LanguageStrings.getString((short) 1576), LanguageStrings.getString((short) 1577),
				LanguageStrings.getString((short) 1578), LanguageStrings.getString((short) 1579)};
	}

	public CreditsScene(SceneManager manager, byte id) {
		super(manager, id);
		// createView passes index to selectInitialTab, so the scene opens on tab 0.
		index = 0;
	}


	/**
	 * Does nothing when the target is already selected. Otherwise it swaps the highlight bitmap
	 * from the previous card to the target card. In mode 3, a skill that already has text is shown
	 * at once; if it has none, the skill is stored in the handler before a request is sent. In the
	 * other modes, the selected item drives the info panel, the buttons and the tactic view.
	 */
	private void selectIndex(int target) {
		if (target != selectedIndex) {
			byte mode = this.bar.getCurrentTab();
			switch (mode) {
				case 3:
					this.playerCards[this.previousIndex].setImage0(GameResourceCache.loadUiBitmap(191));
					this.playerCards[this.previousIndex].setSelected(false);
					this.selectedIndex = target;
					this.playerCards[this.selectedIndex].setImage0(GameResourceCache.loadUiBitmap(192));
					this.playerCards[this.selectedIndex].setSelected(true);
					this.previousIndex = this.selectedIndex;
					String text = this.getSelectedSkill().getText();
					if (text != null && !text.equals("")) {
						this.updateInfoText();
					} else {
						SkillPacketHandler.getInstance().setSkill(this.getSelectedSkill());
						GameSocket.getInstance().sendCommandWithParam((byte) 11, (byte) 1, (byte) 100);
					}
					break;
				default:
					this.heroCards[this.previousIndex].setImage0(GameResourceCache.loadUiBitmap(191));
					this.heroCards[this.previousIndex].setSelected(false);
					this.selectedIndex = target;
					this.heroCards[this.selectedIndex].setImage0(GameResourceCache.loadUiBitmap(192));
					this.heroCards[this.selectedIndex].setSelected(true);
					this.previousIndex = this.selectedIndex;
					this.selectedItem = this.itemList[this.selectedIndex];
					updateInfoPanel();
					// An item in state 0 leaves only the right button usable; any other state
					// leaves only the left one usable. updateTabButtons applies the same rule.
					if (this.selectedItem.getState() == 0) {
						this.tabButtons[0].setTouchable(false);
						this.tabButtons[1].setTouchable(true);
					} else {
						this.tabButtons[0].setTouchable(true);
						this.tabButtons[1].setTouchable(false);
					}

					if (this.tacticView != null) {
						// Mode 0 shows the selected item as the team, with no slot marked. Mode 1
						// shows the player's own team with the selected index marked.
						switch (mode) {
							case 0:
								this.tacticView.setTeam((BuildGroupPanel) this.selectedItem);
								this.tacticView.setSelectedIndex(-1);
								break;
							case 1:
								this.tacticView.setTeam(PlayerData.getInstance().getTeam().getStats());
								this.tacticView.setSelectedIndex(this.selectedIndex);
								break;
						}
					}
			}
		}
	}

	/**
	 * Builds the mode-specific parts. It expects buildLayout to have created infoPanel, framePanel
	 * and rootPanel already, because it reads their positions.
	 */
	private void buildTabs() {
		byte mode = this.bar.getCurrentTab();
		String[] labels = null;
		this.arrowPanel = null;
		this.arrowButton = null;
		this.infoPanel.setBaseY(155);
		this.infoPanel.setHeight(140);
		switch (mode) {
			case 0:
				labels = labelsMode0;
				break;
			case 1:
				labels = labelsMode1;
				break;
			case 2:
				// In mode 2 the info panel sits lower and is shorter. The progress bars are
				// stacked down from the frame's top at the panel's x, so this leaves them room
				// above it.
				this.infoPanel.setBaseY(225);
				this.infoPanel.setHeight(75);
				labels = labelsMode2;
				break;
			case 3:
				labels = labelsMode3;
				Bitmap arrowBitmap = GameResourceCache.loadUiBitmap(382);
				// The arrow panel is centred on the info panel, just above its top edge, and is
				// twice as wide as the arrow bitmap.
				this.arrowPanel = new ContainerLayout(this.infoPanel.getLocalX() + (this.infoPanel.getWidth() >> 1),
						this.infoPanel.getLocalY() - 2, arrowBitmap.getWidth() << 1, arrowBitmap.getHeight());
				this.arrowPanel.setVisible(false);
				this.arrowPanel.setStateFlag((byte) 6);
				this.arrowPanel.setImage0(arrowBitmap);
				this.arrowPanel.setZAnchor(33);
				this.rootPanel.addSubLayout(this.arrowPanel);
				this.arrowButton = new Button2(this.arrowPanel.getWidth() >> 1, this.arrowPanel.getHeight() >> 1);
				this.arrowButton.setZAnchor(3);
				this.arrowButton.setImage(GameResourceCache.loadUiBitmap(383));
				this.arrowPanel.addComponent(this.arrowButton);
		}

		int leftX = this.infoPanel.getLocalX();
		int rightX = this.infoPanel.getRight();
		int buttonY = this.rootPanel.getHeight() - 10;
		this.tabButtons = new Button2[labels.length];
		Bitmap buttonBitmap = GameResourceCache.loadUiBitmap(110);
		Bitmap pressedBitmap = GameResourceCache.loadUiBitmap(111);

		for (byte i = 0; i < this.tabButtons.length; ++i) {
			// Even indices go to the info panel's left edge with align flag 4 and scale mode 0.
			// Odd indices go to its right edge with flag 8 and scale mode 2. With two labels this
			// gives one button on each side.
			int column = i % 2;
			int x = column == 0 ? leftX : rightX;
			int align = column == 0 ? 4 : 8;
			this.tabButtons[i] = new Button2(x, buttonY, buttonBitmap.getWidth(), buttonBitmap.getHeight());
			this.tabButtons[i].setImages(buttonBitmap, pressedBitmap);
			this.tabButtons[i].setScaleMode(column == 0 ? 0 : 2);
			this.tabButtons[i].setLabel(labels[i]);
			this.tabButtons[i].setTextColor(-1);
			this.tabButtons[i].setColors(-1, -8727311);
			this.tabButtons[i].setFont(GuideColors.font20);
			this.tabButtons[i].setZAnchor(32 | align);
			this.rootPanel.addComponent(this.tabButtons[i]);
		}

		switch (mode) {
			case 0:
			case 1:
				this.buildItemList();
				this.tacticView = new TacticView();
				// The pitch shows the player's formation until a card is picked (TacticView draws the
				// slots of its team's formation).
				this.tacticView.setTeam(PlayerData.getInstance().getTeam().getStats());
				this.tacticView.setPosition(this.infoPanel.getLocalX(), this.framePanel.getLocalY() - 15);
				this.tacticView.hideAndDisable(false);
				this.tacticView.setShowNames(false);
				// Scales the tactic view so that twice the width of bitmap 199 fills the info
				// panel. For a width of 260 and a 65-pixel bitmap, the scale is 260/130 = 2.0.
				float baseWidth = (float) (GameResourceCache.loadUiBitmap(199).getWidth() << 1);
				float scale = (float) this.infoPanel.getWidth() / baseWidth;
				this.tacticView.setScale(scale);
				this.tacticView.setZAnchor(20);
				this.rootPanel.addSubLayout(this.tacticView);
				break;
			case 2:
				this.buildItemList();
				// When there are no items the count is 0, so the array is empty and no bars are
				// added.
				int count = this.itemList != null ? this.itemList.length : 0;
				int x = this.infoPanel.getLocalX();
				int y = this.framePanel.getLocalY();
				this.progressBars = new ProgressBarView[count];

				for (int i = 0; i < count; ++i) {
					this.progressBars[i] = new ProgressBarView();
					this.progressBars[i].setProgress((RequirementTooltip) this.itemList[i]);
					this.progressBars[i].setPosition(x, y);
					this.rootPanel.addSubLayout(this.progressBars[i]);
					// Each bar is placed 4 pixels below the bottom of the previous one.
					y = this.progressBars[i].getBottom() + 4;
				}
				break;
			case 3:
				this.buildCardList();
		}

		// The page selector is created after the list is filled, because its page count comes from
		// the list's content height. A first card is selected only when the list has children.
		this.createPageSelector();
		if (this.listPanel.getSubLayouts().size() > 0) {
			this.selectIndex(0);
		}

	}

	/**
	 * Clears the root panel and recreates the frame, the list and the info panel before buildTabs
	 * runs, because buildTabs reads their positions.
	 */
	private void buildLayout() {
		this.rootPanel.releaseChildren();
		this.framePanel = new ContainerLayout(15, 25, 480, 275);
		this.framePanel.setZAnchor(20);
		this.framePanel.setStateFlag((byte) 26);
		this.framePanel.setImage0(GameResourceCache.loadUiBitmap(96));
		this.framePanel.setColors(new int[]{GuideColors.textColorPair[0], GuideColors.textColorPair[1]});
		this.framePanel.setOffset(1, 1);
		this.framePanel.setLayerA(1);
		this.framePanel.setVisible(false);
		this.rootPanel.addSubLayout(this.framePanel);
		// The list is centred in the frame, 10 pixels narrower and 8 pixels shorter than it.
		this.listPanel = new ContainerLayout(this.framePanel.getWidth() >> 1, this.framePanel.getHeight() >> 1,
				this.framePanel.getWidth() - 10, this.framePanel.getHeight() - 8);
		this.listPanel.setZAnchor(3);
		this.framePanel.addSubLayout(this.listPanel);
		this.infoPanel = new ContainerLayout(this.framePanel.getRight() + 8, 155, 260, 140);
		this.infoPanel.setStateFlag((byte) 20);
		this.infoPanel.setOffset(3, 3);
		this.infoPanel.setLayerA(1);
		this.infoPanel.setColors(new int[]{-16442551, -12429692});
		this.rootPanel.addSubLayout(this.infoPanel);
		this.buildTabs();
	}

	/**
	 * Lays the skill entries out two per row. An even index goes just left of centre with anchor
	 * 24, and an odd index just right with anchor 20. y advances to 2 pixels below the bottom of
	 * each odd card, so 5 entries fill 3 rows and the last row holds one card. A null or empty
	 * list only logs.
	 */
	private void buildCardList() {
		this.listPanel.releaseChildren();
		this.selectedIndex = -1;
		this.previousIndex = 0;
		this.skillList = PlayerData.getInstance().getEntries();
		if (this.skillList != null) {
			int count = this.skillList.size();
			if (count > 0) {
				int halfWidth = this.listPanel.getWidth() >> 1;
				this.playerCards = new PlayerCard[count];
				int y = 0;

				for (int i = 0; i < count; ++i) {
					this.playerCards[i] = new PlayerCard((byte) 0, halfWidth - 4, 65);
					this.playerCards[i].setPlayer((CardData2) this.skillList.get(i));
					int column = i % 2;
					if (column == 0) {
						this.playerCards[i].setPosition(halfWidth - 1, y);
						this.playerCards[i].setZAnchor(24);
					} else {
						this.playerCards[i].setPosition(halfWidth + 1, y);
						this.playerCards[i].setZAnchor(20);
					}

					this.listPanel.addSubLayout(this.playerCards[i]);
					if (column == 1) {
						y = this.playerCards[i].getBottom() + 2;
					}
				}

				return;
			}
		}

		Logger.log("技能列表为null");
	}

	/**
	 * Lays out itemList with the same two-column rule as buildCardList, using HeroCard3 cards. A
	 * null or empty list only logs.
	 */
	private void buildItemList() {
		this.listPanel.releaseChildren();
		this.selectedIndex = -1;
		this.previousIndex = 0;
		if (this.itemList != null) {
			int count = this.itemList.length;
			if (count > 0) {
				int halfWidth = this.listPanel.getWidth() >> 1;
				this.heroCards = new HeroCard3[count];
				int y = 0;

				for (int i = 0; i < count; ++i) {
					this.heroCards[i] = new HeroCard3((byte) 0, halfWidth - 4, 65);
					this.heroCards[i].setHero(this.itemList[i]);
					int column = i % 2;
					if (column == 0) {
						this.heroCards[i].setPosition(halfWidth - 1, y);
						this.heroCards[i].setZAnchor(24);
					} else {
						this.heroCards[i].setPosition(halfWidth + 1, y);
						this.heroCards[i].setZAnchor(20);
					}

					this.listPanel.addSubLayout(this.heroCards[i]);
					if (column == 1) {
						y = this.heroCards[i].getBottom() + 2;
					}
				}

				return;
			}
		}

		Logger.log("<<---------科技列表为null----------->>");
	}

	private void handleClick() {
		if (this.bar != null) {
			// Sends the bar's pending action as one of four server requests. Any other value sends
			// nothing.
			switch (this.bar.getPendingAction()) {
				case 0:
					GameSocket.getInstance().sendCommandWithParams((byte) 14, (byte) 4, (byte) 2, (byte) 3);
					break;
				case 1:
					GameSocket.getInstance().sendCommandWithParams((byte) 14, (byte) 4, (byte) -1, (byte) 1);
					break;
				case 2:
					GameSocket.getInstance().sendCommandWithParams((byte) 14, (byte) 4, (byte) -1, (byte) 2);
					break;
				case 3:
					GameSocket.getInstance().sendCommandWithParam((byte) 11, (byte) 0, (byte) 100);
			}

			// When the list scrolled vertically this frame, only the page indicator is updated and
			// no presses are handled.
			if (this.listPanel != null && this.listPanel.isMovedY()) {
				this.updatePageSelector();
			} else {
				switch (this.bar.getCurrentTab()) {
					case 3:
						if (this.playerCards != null) {
							for (int i = 0; i < this.playerCards.length; ++i) {
								// The first pressed card wins, and the method returns without
								// checking the action buttons.
								if (this.playerCards[i].isPressed()) {
									this.selectIndex(i);
									return;
								}
							}
						}

						if (this.arrowButton != null && this.arrowButton.isPressed()) {
							this.startSkillAnimation();
							return;
						}

						// Once a one-shot animation has finished, it is released and the arrow
						// button is enabled again.
						if (this.skillAnim != null && this.skillAnim.isFinished()) {
							this.stopSkillAnimation();
							return;
						}
						break;
					default:
						if (this.heroCards != null) {
							for (int i = 0; i < this.heroCards.length; ++i) {
								if (this.heroCards[i].isPressed()) {
									this.selectIndex(i);
									return;
								}
							}
						}
				}

				if (this.tabButtons != null) {
					switch (this.bar.getCurrentTab()) {
						case 0:
						case 1:
						case 2:
							if (this.tabButtons[0] != null && this.tabButtons[0].isPressed()) {
								// Opens a TradeDialog with the item's cost passed as both values;
								// ItemClickListener handles the dialog's result.
								int cost = this.selectedItem.getCost();
								TradeDialog dialog = new TradeDialog();
								dialog.setTitle(LanguageStrings.getString((short) 993));
								dialog.setCosts(cost, cost);
								dialog.setListener(new ItemClickListener(this));
								dialog.show();
							} else if (this.tabButtons[1] != null && this.tabButtons[1].isPressed()) {
								String imagePath = this.selectedItem.getImagePath();
								String title = this.selectedItem.getTitle();
								int reward = this.selectedItem.getReward();
								int duration = this.selectedItem.getDuration();
								RewardPanel panel3 = new RewardPanel((byte) 2);
								panel3.setReward(imagePath, title, -1);
								panel3.setTypeAndCount((byte) 11, reward);
								panel3.setText(LanguageStrings.getString((short) 174));
								// A duration over 60 is split with /60 and %60, so 135 gives 2 and
								// 15 placed between the unit strings. A duration of 60 or less is
								// printed whole.
								if (duration > 60) {
									panel3.setMessage(LanguageStrings.getString((short) 1583) + "" + (duration / 60)
											+ LanguageStrings.getString((short) 3) + (duration % 60) + LanguageStrings.getString(
											(short) 550), -3226099);
								} else {
									panel3.setMessage(LanguageStrings.getString((short) 1583) + "" + duration + LanguageStrings.getString((short) 550),
											-3226099);
								}

								panel3.setListener(new CloseDialogListener2(this));
								panel3.show();
							}
							break;
						case 3:
							if (this.tabButtons[0] != null && this.tabButtons[0].isPressed()) {
								if (this.getSelectedSkill() != null) {
									// A skill whose level is already reached gets a message
									// instead of a request.
									if (this.getSelectedSkill().isLevelReached()) {
										MessageDialog.createMessage(this.getSelectedSkill().getName() + LanguageStrings.getString((short) 1580));
										return;
									}

									SkillPacketHandler.getInstance().setSkill(this.getSelectedSkill());
									GameSocket.getInstance().sendCommand((byte) 11, (byte) 2);
								} else {
									MessageDialog.createMessage(LanguageStrings.getString((short) 1581));
								}
							} else if (this.tabButtons[1] != null && this.tabButtons[1].isPressed()) {
								if (this.getSelectedSkill() != null) {
									SkillPacketHandler handler = SkillPacketHandler.getInstance();
									// The slot and the skill are set on the handler before the
									// command is sent.
									handler.setSlot((byte) 0);
									handler.setSkill(this.getSelectedSkill());
									GameSocket.getInstance().sendCommandWithParams((byte) 11, (byte) 4, (byte) 104, (byte) 109);
								} else {
									MessageDialog.createMessage(LanguageStrings.getString((short) 1582));
								}
							}
					}
				}
			}
		}

	}

	/**
	 * The page count rounds up: a content height of 700 with a list height of 267 gives 2 with a
	 * remainder, so 3 pages. For the current page, a scrollY of 0 gives 1, a scrollY of 267 gives
	 * 2, and a scrollY of 100 gives 1 + 1 = 2. A result of 0, such as when scrollY equals minus
	 * the height, is raised to 1.
	 */
	private void createPageSelector() {
		this.pageSelector = new PageSelector();
		this.pageSelector.setZAnchor(33);
		this.pageSelector.setPosition(this.framePanel.getLocalX() + (this.framePanel.getWidth() >> 1), this.rootPanel.getHeight() - 15);
		// page count rounds up; the current page follows the scroll offset
		int pageCount = this.listPanel.getContentHeight() / this.listPanel.getHeight();
		if (this.listPanel.getContentHeight() % this.listPanel.getHeight() != 0) {
			++pageCount;
		}

		int page = (this.listPanel.getScrollY() + this.listPanel.getHeight()) / this.listPanel.getHeight();
		if (this.listPanel.getScrollY() % this.listPanel.getHeight() != 0) {
			++page;
		}

		if (page == 0) {
			page = 1;
		}

		this.pageSelector.setPageAndCount(page, pageCount);
		this.pageSelector.setListener(new ScrollListener4(this));
		this.rootPanel.addSubLayout(this.pageSelector);
	}

	/**
	 * Uses the same page formula as createPageSelector but changes only the current page, never
	 * the count.
	 */
	private void updatePageSelector() {
		int page = (this.listPanel.getScrollY() + this.listPanel.getHeight()) / this.listPanel.getHeight();
		if (this.listPanel.getScrollY() % this.listPanel.getHeight() != 0) {
			++page;
		}

		if (page == 0) {
			page = 1;
		}

		this.pageSelector.setPage(page);
	}

	/**
	 * Rebuilds the info panel as four labels for the selected skill, each 5 pixels below the
	 * previous one. Parts of a label separated by "\r" are coloured by index through
	 * setElementPosition, and the flag value takes one of two colours depending on isFlagSet. Both
	 * action buttons are touchable only when isFlagSet is true.
	 */
	private void updateInfoText() {
		if (this.infoPanel != null) {
			this.infoPanel.releaseChildren();
			TextLabel nameText = new TextLabel(10, 10, this.infoPanel.getWidth() - 20);
			nameText.setVisible(false);
			nameText.setZAnchor(20);
			nameText.setText(this.getSelectedSkill().getText());
			nameText.setColor(-1);
			this.infoPanel.addComponent(nameText);
			TextLabel tagsText = new TextLabel(10, nameText.getBottom() + 5, this.infoPanel.getWidth() - 20);
			tagsText.setVisible(false);
			tagsText.setZAnchor(20);
			tagsText.setText(LanguageStrings.getString((short) 1585) + "\r" + this.getSelectedSkill().describeTags() + "\r");
			tagsText.setElementPosition(0, -1);
			tagsText.setElementPosition(1, -14048029);
			this.infoPanel.addComponent(tagsText);
			TextLabel flagText = new TextLabel(10, tagsText.getBottom() + 5, this.infoPanel.getWidth() - 20);
			flagText.setVisible(false);
			flagText.setZAnchor(20);
			flagText.setText(LanguageStrings.getString((short) 1586) + "\r" + (int) this.getSelectedSkill().getFlag() + "\r");
			flagText.setElementPosition(0, -1);
			flagText.setElementPosition(1, this.getSelectedSkill().isFlagSet() ? -14048029 : -65536);
			this.infoPanel.addComponent(flagText);
			TextLabel scoresText = new TextLabel(10, flagText.getBottom() + 5, this.infoPanel.getWidth() - 20);
			scoresText.setVisible(false);
			scoresText.setZAnchor(20);
			scoresText.setText(this.getSelectedSkill().describeScores() + "");
			scoresText.setElementPosition(0, -1);
			scoresText.setElementPosition(1, -14048029);
			scoresText.setElementPosition(2, -1);
			scoresText.setElementPosition(3, -16716756);
			this.infoPanel.addComponent(scoresText);
			if (this.tabButtons != null) {
				for (int i = 0; i < this.tabButtons.length; ++i) {
					this.tabButtons[i].setTouchable(this.getSelectedSkill().isFlagSet());
				}
			}
		}

	}

	/**
	 * A linear search by type id that returns the first match, or null when there is none.
	 * itemList must be non-null.
	 */
	public TimedItem2 findItemById(int id) {
		for (int i = 0; i < this.itemList.length; ++i) {
			if (id == this.itemList[i].getTypeId()) {
				return this.itemList[i];
			}
		}

		return null;
	}

	@Override
	protected ContainerLayout createView(byte id) {
		ChoiceTableDialog bar;
		switch (id) {
			case 0:
				this.bar = new ChoiceTableDialog(GuideColors.getLabel((byte) 7), 109, choiceLabels);
				this.bar.setAutoMode(false);
				this.rootPanel = this.bar.getContentPanel();
				this.bar.setListener(this);
				this.bar.selectInitialTab(this.index);
				bar = this.bar;
				break;
			default:
				bar = null;
		}

		return bar;
	}

	@Override
	protected void refresh() {
	}

	@Override
	public void onSelect(ListenerPanel l, int id) {
		switch (id) {
			case 0:
			case 1:
			case 2:
			case 3:
				this.buildLayout();
				break;
			// Id 100 acts according to layer: layer 1 switches scene, layers 2 and 3 send
			// different commands, and any other layer does nothing.
			case 100:
				if (this.layer == 1) {
					SceneManager.getInstance().switchScene((byte) 2, (byte) 1);
				} else if (this.layer == 2) {
					GameSocket.getInstance().sendCommand((byte) 18, (byte) 3);
				} else if (this.layer == 3) {
					GameSocket.getInstance().sendCommandWithParam((byte) 9, (byte) 0, (byte) 50);
				}
				break;
			default:
				break;
		}
	}

	@Override
	protected void draw(Canvas canvas, Paint p) {
		switch (this.state) {
			case 0:
				this.bar.drawWithPaint(canvas, p);
				if (this.bar != null && this.bar.getCurrentTab() == 3 && this.skillAnim != null) {
					this.skillAnim.update();
					this.skillAnim.draw(canvas, p);
				}

				return;
			default:
		}
	}

	public void setItems(TimedItem2[] items) {
		this.itemList = items;
	}

	public TimedItem2 getSelectedItem() {
		return this.selectedItem;
	}

	@Override
	protected void releaseView(byte id) {
		switch (id) {
			case 0:
				this.bar.recycle();
				this.bar = null;
				return;
			default:
		}
	}

	public byte getPageMode() {
		return this.pageMode;
	}

	@Override
	protected void detach() {
		switch (this.state) {
			case 0:
				this.bar.update();
				this.handleClick();
				return;
			default:
		}
	}

	@Override
	protected void reset() {
		super.reset();
		if (this.bar != null) {
			this.bar.recycle();
			this.bar = null;
		}

		this.rootPanel = null;
		this.pageSelector = null;
		this.infoPanel = null;
		this.framePanel = null;
		this.selectedItem = null;
		this.listPanel = null;
		this.arrowPanel = null;
		this.arrowButton = null;
		if (this.skillAnim != null) {
			this.skillAnim.release();
			this.skillAnim = null;
		}

		int i;
		if (this.tabButtons != null) {
			for (i = 0; i < this.tabButtons.length; ++i) {
				this.tabButtons[i] = null;
			}

			this.tabButtons = null;
		}

		if (this.progressBars != null) {
			for (i = 0; i < this.progressBars.length; ++i) {
				this.progressBars[i] = null;
			}

			this.progressBars = null;
		}

		if (this.skillList != null) {
			for (i = 0; i < this.skillList.size(); ++i) {
				((CardData2) this.skillList.get(i)).clear();
			}

			this.skillList.clear();
			this.skillList = null;
		}

		if (this.itemList != null) {
			for (i = 0; i < this.itemList.length; ++i) {
				if (this.itemList[i] != null) {
					this.itemList[i].reset();
					this.itemList[i] = null;
				}
			}

			this.itemList = null;
		}

		if (this.heroCards != null) {
			for (i = 0; i < this.heroCards.length; ++i) {
				this.heroCards[i] = null;
			}

			this.heroCards = null;
		}

		if (this.playerCards != null) {
			for (i = 0; i < this.playerCards.length; ++i) {
				this.playerCards[i] = null;
			}

			this.playerCards = null;
		}

		GameResourceCache.releaseIconBitmaps("");
		GameResourceCache.releaseTacticsBitmaps("");
		GameResourceCache.releaseSkillAnimations("");
		if (this.skillAnimData != null) {
			DataTableLoader.releaseSkillAnims(this.skillAnimData);
			this.skillAnimData = null;
		}

		switch (this.layer) {
			case 1:
				GameResourceCache.releaseUiBitmaps(-1);
				Logger.log("OnDestroy GameStrategicCeneterScene ....释放了全部UI资源数据");
				break;
			default:
				Logger.log("OnDestroy GameStrategicCeneterScene ....释放了相应资源，UI资源数据暂时无释放");
		}

	}

	/**
	 * Needs a non-null selectedItem and at least two action buttons.
	 */
	public void updateTabButtons() {
		if (this.selectedItem.getState() == 0) {
			this.tabButtons[0].setTouchable(false);
			this.tabButtons[1].setTouchable(true);
		} else {
			this.tabButtons[0].setTouchable(true);
			this.tabButtons[1].setTouchable(false);
		}

	}

	/**
	 * Needs a selected skill. Any running animation is stopped first, and the arrow button stays
	 * inactive until stopSkillAnimation runs. The animation entry is looked up by the skill's
	 * count: its getFrameCount value names the animation resource and its getFrameDelay value is
	 * the action index. The sprite is centred on the arrow panel's screen position and plays once.
	 */
	public void startSkillAnimation() {
		CardData2 skill = this.getSelectedSkill();
		if (skill != null) {
			this.stopSkillAnimation();
			this.arrowButton.setActive(false);
			if (this.skillAnimData == null) {
				this.skillAnimData = DataTableLoader.loadSkillAnims("data/anskill.rui");
			}

			SkillAnimData animData = (SkillAnimData) this.skillAnimData.get(skill.getCount());
			int animId = animData.getFrameCount();
			int actionId = animData.getFrameDelay();
			Logger.log("播放技能动画ID：" + animId + ",动作ID：" + actionId);
			int x = this.arrowPanel.getScreenX() + (this.arrowPanel.getWidth() >> 1);
			int y = this.arrowPanel.getScreenY() + (this.arrowPanel.getHeight() >> 1);
			this.skillAnim = new AnimatedSprite(GameResourceCache.loadSkillAnimation(animId + ""));
			this.skillAnim.setPosition(x, y);
			this.skillAnim.setActionIndex(actionId);
			this.skillAnim.setRepeats(1);
			this.skillAnim.restart();
		}

	}

	/**
	 * arrowButton must exist, so this is only meaningful in tab 3, where buildTabs creates it.
	 */
	public void stopSkillAnimation() {
		this.arrowButton.setActive(true);
		if (this.skillAnim != null) {
			this.skillAnim.release();
			this.skillAnim = null;
		}

	}

	/**
	 * Shows the selected item's own label, then a percentage line only when its weight is above 0.
	 */
	public void updateInfoPanel() {
		if (this.infoPanel != null) {
			this.infoPanel.releaseChildren();
			TextLabel sprite = this.selectedItem.createSprite(10, 10, this.infoPanel.getWidth() - 20);
			this.infoPanel.addComponent(sprite);
			if (this.selectedItem.getWeight() > 0.0F) {
				TextLabel weightText = new TextLabel(10, sprite.getBottom() + 5, this.infoPanel.getWidth() - 20);
				weightText.setVisible(false);
				weightText.setZAnchor(20);
				weightText.setText(LanguageStrings.getString((short) 1584) + this.selectedItem.getWeight() + "%");
				weightText.setColor(-1);
				this.infoPanel.addComponent(weightText);
			}

		}
	}

	/**
	 * Returns null when the skill list is null or empty. A negative index, such as -1 right after
	 * a rebuild, is logged and gives null.
	 */
	public CardData2 getSelectedSkill() {
		CardData2 skill = null;
		if (this.skillList != null && this.skillList.size() > 0) {
			if (this.selectedIndex <= this.skillList.size() && this.selectedIndex >= 0) {
				skill = (CardData2) this.skillList.get(this.selectedIndex);
			} else {
				Logger.log("<<获得技能索引越界>>" + this.selectedIndex);
			}
		}

		return skill;
	}

	/**
	 * In tab 3 the cards are rebuilt from fresh entries first. Every tab then selects the first
	 * card, or disables the action buttons when the list is empty.
	 */
	public void onListReply() {
		Logger.log("<<服务器返回列表成功>>");
		switch (this.bar.getCurrentTab()) {
			case 3:
				this.buildCardList();
			default:
				if (this.listPanel.getSubLayouts().size() > 0) {
					this.selectIndex(0);
				} else if (this.tabButtons != null) {
					for (int i = 0; i < this.tabButtons.length; ++i) {
						this.tabButtons[i].setTouchable(false);
					}
				}

		}
	}

	public void refreshInfoText() {
		this.updateInfoText();
	}
}
