/*
 * Shows a training dialog for BallHero entries in two tabs: tab 0 lists heroes whose status is 0,
 * and tab 1 lists heroes in training. create builds the page, loads the heroes and shows it.
 * setHeroes rebuilds the rows through filterHeroes whenever the heroes or the tab change, and also
 * refreshes the ready and idle counts and the training list that drawWithPaint and summaryView
 * show. update polls the buttons once per frame, and row callbacks arrive through onResult.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.zalrovik.game.main.GameActivity;

import java.util.ArrayList;

public class TrainingPage extends ToastPanel implements ResultCallback {
	PageSelector scrollBar2;
	/**
	 * maxLevel caps which heroes may be checked in tab 0. readyCount and idleCount count training
	 * heroes whose fashion type is 1 or 0 respectively.
	 */
	private int maxLevel;
	private int readyCount;
	private int idleCount;
	private ArrayList heroes;
	/**
	 * Built once when the class loads; its length fixes the number of tab buttons.
	 */
	private final static String[] tabLabels = { LanguageStrings.getString((short) 314),
			LanguageStrings.getString((short) 315) };
	private Button2 confirmButton;
	private Button2 trainButton;
	private Button2 actionButton;
	private Button2[] tabButtons;
	private byte tabIndex;
	ContainerLayout listPanel;
	private ContainerLayout mainPanel;
	private ContainerLayout statsPanel;
	private ContainerLayout bottomPanel;
	/**
	 * filteredHeroes holds the rows of the current tab, with heroSlots as its parallel array;
	 * selectedHeroes holds every training hero, whatever the tab.
	 */
	private ArrayList filteredHeroes;
	private HeroInfoPanel[] heroSlots;
	private int lastSlot;
	private int selectedSlot;
	private ArrayList selectedHeroes;
	private ItemGrid summaryView;

	public TrainingPage() {
		// The dialog is 775 × 460, positioned at half the design width and height; every child
		// below is placed relative to it or to mainPanel.
		super(GameActivity.getDesignWidth() >> 1, GameActivity.getDesignHeight() >> 1, 775, 460);
		setZAnchor(3);

		Bitmap closeNor = GameResourceCache.loadUiBitmap(59);
		Bitmap[] corners = new Bitmap[5];

		int index = 0;
		corners[index++] = closeNor;
		corners[index++] = null;
		corners[index++] = GameResourceCache.loadUiBitmap('_');
		corners[index++] = GameResourceCache.loadUiBitmap(157);
		corners[index++] = GameResourceCache.loadUiBitmap('\253');
		setStateFlag((byte) 41);
		setBitmaps(corners);
		setVisible(false);

		this.confirmButton = new Button2(getWidth() - 2, (closeNor.getHeight() >> 1));
		this.confirmButton.setImages(GameResourceCache.loadUiBitmap('9'), GameResourceCache.loadUiBitmap(':'));
		this.confirmButton.setZAnchor(10);
		addComponent(this.confirmButton);

		setText(LanguageStrings.getString((short) 316));

		this.mainPanel = new ContainerLayout(20, 80, 350, 320);
		this.mainPanel.setVisible(false);
		this.mainPanel.setZAnchor(20);
		this.mainPanel.setStateFlag((byte) 26);
		this.mainPanel.setImage0(GameResourceCache.loadUiBitmap('`'));
		int[] colors = { GuideColors.textColorPair[0], GuideColors.textColorPair[1] };

		this.mainPanel.setColors(colors);
		addSubLayout(this.mainPanel);

		this.listPanel = new ContainerLayout(this.mainPanel.getWidth() >> 1, this.mainPanel.getHeight() >> 1,
				this.mainPanel.getWidth() - 8, this.mainPanel.getHeight() - 8);

		this.listPanel.setZAnchor(3);
		this.listPanel.setVisible(false);
		this.mainPanel.addSubLayout(this.listPanel);

		// Tabs are laid out left to right from mainPanel's local origin, each starting at the
		// previous tab's right edge.
		int x = this.mainPanel.getLocalX();
		int y = this.mainPanel.getLocalY();
		this.tabButtons = new Button2[tabLabels.length];
		for (int i = 0; i < this.tabButtons.length; i++) {
			this.tabButtons[i] = new Button2(x, y);
			this.tabButtons[i].setImage(GameResourceCache.loadUiBitmap(678));
			this.tabButtons[i].setText(tabLabels[i]);
			this.tabButtons[i].setZAnchor(36);
			addComponent(this.tabButtons[i]);
			x = this.tabButtons[i].getRight();
		}

		x = this.mainPanel.getLocalX();
		// The train and action buttons sit 10 px below mainPanel, at its left and right edges.
		y = this.mainPanel.getBottom();
		this.trainButton = new Button2(x, y + 10);
		this.trainButton.setImages(GameResourceCache.loadUiBitmap('g'), GameResourceCache.loadUiBitmap('h'));
		this.trainButton.setText(LanguageStrings.getString((short) 317));
		this.trainButton.setTextColor(-1);
		this.trainButton.setZAnchor(20);
		addComponent(this.trainButton);

		x = this.mainPanel.getRight();
		this.actionButton = new Button2(x, y + 10);
		this.actionButton.setImages(GameResourceCache.loadUiBitmap('g'), GameResourceCache.loadUiBitmap('h'));
		this.actionButton.setText(LanguageStrings.getString((short) 318));
		this.actionButton.setTextColor(-1);
		this.actionButton.setZAnchor(24);
		addComponent(this.actionButton);

		// The right column is everything past mainPanel's right edge, and its panels use the
		// column's midpoint, x + width / 2, as their x.
		int dialogW = this.mainPanel.getRight();
		int width = getWidth() - dialogW;
		x = dialogW;

		ContainerLayout tablePanel = new ContainerLayout(x + (width >> 1), 55, 310, 94);
		tablePanel.setVisible(false);
		tablePanel.setZAnchor(17);
		tablePanel.setStateFlag((byte) 35);
		tablePanel.setImage0(GameResourceCache.loadUiBitmap('\277'));
		addSubLayout(tablePanel);

		Bitmap bg = GameResourceCache.loadUiBitmap(444);
		ContainerLayout backP = new ContainerLayout(bg.getWidth(), 94);
		backP.setImage(bg);
		backP.setPosition(0, tablePanel.getHeight() >> 1);
		backP.setVisible(false);
		backP.setZAnchor(6);
		tablePanel.addSubLayout(backP);

		this.statsPanel = new ContainerLayout(80, tablePanel.getHeight() >> 1, 225, 84);
		this.statsPanel.setVisible(false);
		this.statsPanel.setZAnchor(6);
		this.statsPanel.setStateFlag((byte) 6);
		this.statsPanel.setImage0(GameResourceCache.loadUiBitmap('\254'));
		tablePanel.addSubLayout(statsPanel);

		y = tablePanel.getBottom() + 5;
		this.summaryView = new ItemGrid();

		this.summaryView.setPosition(x + (width >> 1), y);
		this.summaryView.setZAnchor(17);
		addSubLayout(this.summaryView);

		this.bottomPanel = new ContainerLayout(x + (width >> 1), getHeight() - 14, 364, 100);
		this.bottomPanel.setVisible(false);
		this.bottomPanel.setZAnchor(33);
		this.bottomPanel.setStateFlag((byte) 26);
		this.bottomPanel.setImage0(GameResourceCache.loadUiBitmap('`'));
		int[] colors2 = { GuideColors.textColorPair[0], GuideColors.textColorPair[1] };

		this.bottomPanel.setColors(colors2);
		addSubLayout(this.bottomPanel);

		TextLabel label1 = new TextLabel(10, 10, this.bottomPanel.getWidth() - 20);
		label1.setVisible(false);
		label1.setText(LanguageStrings.getString((short) 319));
		label1.setElementPosition(0, -1);
		label1.setElementPosition(1, -16711936);
		label1.setElementPosition(2, -1);
		this.bottomPanel.addComponent(label1);

		int bottom = label1.getBottom() + 2;
		TextLabel label2 = new TextLabel(10, bottom, this.bottomPanel.getWidth() - 20);
		label2.setVisible(false);
		label2.setText(LanguageStrings.getString((short) 320));
		label2.setElementPosition(0, -1);
		label2.setElementPosition(1, -16711936);
		label2.setElementPosition(2, -1);
		label2.setElementPosition(3, -16711936);
		label2.setElementPosition(4, -1);
		label2.setElementPosition(5, -16711936);
		label2.setElementPosition(6, -1);
		this.bottomPanel.addComponent(label2);
		// These lists are created once; filterHeroes clears them rather than replacing them.
		this.filteredHeroes = new ArrayList();
		this.selectedHeroes = new ArrayList();

		initPageSelector();
		// Starts on tab 0 with no rows; create then calls setHeroes to fill them.
		selectTab((byte) 0);
	}

	public static TrainingPage create(ArrayList heroes) {
		TrainingPage page = new TrainingPage();
		page.setHeroes(heroes);
		page.show();
		return page;
	}

	// Only heroes whose level does not exceed the maximum level get the requested visibility
	private void setSlotChecksVisible(boolean visible) {
		// Null rows are skipped. The train button calls this with true.
		if ((this.heroSlots != null) && (this.heroSlots.length > 0)) {
			for (int i = 0; i < this.heroSlots.length; i++) {
				if (this.heroSlots[i] != null) {
					if (this.heroSlots[i].getUnit().getLevel() <= this.maxLevel) {
						this.heroSlots[i].setChecked(visible);
					} else {
						this.heroSlots[i].setChecked(false);
					}
				}
			}
		}
	}

	private void filterHeroes(byte filterMode) {
		// A null or empty hero list leaves the old counts and lists untouched. Every training hero
		// goes into selectedHeroes; one with a fashion type other than 0 or 1 is counted in
		// neither total. For example, A (status 0, not training), B (training, type 1) and C
		// (training, type 0) give tab 0 = [A], tab 1 = [B, C], readyCount 1, idleCount 1.
		if ((this.heroes != null) && (this.heroes.size() > 0)) {
			this.readyCount = 0;
			this.idleCount = 0;
			this.filteredHeroes.clear();
			this.selectedHeroes.clear();

			Logger.log("_listBallHeroSize = " + this.heroes.size());
			for (int i = 0; i < this.heroes.size(); i++) {
				BallHero hero = (BallHero) this.heroes.get(i);
				Logger.log("_name:" + hero.getName() + "_状态：" + hero.getNickname());
				if (hero.isTraining()) {
					byte trainState = hero.getFashionType();
					if (trainState == 1) {
						this.readyCount += 1;
					} else if (trainState == 0) {
						this.idleCount += 1;
					}
					this.selectedHeroes.add(hero);
				}
				// Any filter mode other than 0 or 1 lists no heroes.
				switch (filterMode) {
					case 0:
						if (hero.getStatus() == 0) {
							this.filteredHeroes.add(hero);
						}
						break;
					case 1:
						if (hero.isTraining()) {
							this.filteredHeroes.add(hero);
						}
						break;
					default:
						break;
				}
			}
			this.summaryView.setItems(this.selectedHeroes);
		}
	}

	private void setHeroes(ArrayList heroes) {
		this.heroes = heroes;

		// Old rows are removed first. If the hero list is empty, the slots are dropped and the
		// train button is left as it was; if the tab filter leaves no heroes, it is disabled.
		this.listPanel.releaseChildren();
		if (validateSlots(this.heroes)) {
			filterHeroes(this.tabIndex);
			if (!validateSlots(this.filteredHeroes)) {
				Logger.log("_tableAction = " + this.tabIndex + "_球员个数  = " + this.filteredHeroes.size());
				this.trainButton.setEnabled(false);
			} else {
				this.trainButton.setEnabled(true);

				int count = this.filteredHeroes.size();
				int y = 0;
				int width = this.listPanel.getWidth() - 2;
				this.heroSlots = new HeroInfoPanel[count];
				for (int i = 0; i < count; i++) {
					BallHero hero = (BallHero) this.filteredHeroes.get(i);
					// Rows are 63 tall and 1 px apart. Each row's id is its index, so onResult can
					// map a callback back to heroSlots and filteredHeroes.
					this.heroSlots[i] = new HeroInfoPanel((byte) 9, width, 63);
					this.heroSlots[i].setPosition(1, y);

					this.heroSlots[i].setUnit(hero);
					this.heroSlots[i].setId(i);
					this.heroSlots[i].setListener(this);
					this.heroSlots[i].setZAnchor(20);
					this.listPanel.addSubLayout(this.heroSlots[i]);

					y = this.heroSlots[i].getBottom() + 1;
				}
				// lastSlot is reset to 0 so that selectSlot un-highlights an index inside the
				// new array; the first row then becomes highlighted.
				this.selectedSlot = -1;
				this.lastSlot = 0;
				selectSlot(this.lastSlot);
			}
		}
	}

	/**
	 * Returns false for a null or empty list and, as a side effect, drops heroSlots; otherwise it
	 * returns true and changes nothing.
	 */
	private boolean validateSlots(ArrayList list) {
		boolean result = true;
		if ((list == null) || (list.size() <= 0)) {
			if (this.heroSlots != null) {
				for (int i = 0; i < this.heroSlots.length; i++) {
					this.heroSlots[i] = null;
				}
				this.heroSlots = null;
			}
			result = false;
		}
		return result;
	}

	private void initPageSelector() {
		this.scrollBar2 = new PageSelector();
		this.scrollBar2.setZAnchor(33);
		this.scrollBar2.setPosition(this.mainPanel.getLocalX() + (this.mainPanel.getWidth() >> 1), getHeight() - 5);
		// The selector starts at page 1 of 1.
		this.scrollBar2.setPageAndCount(1, 1);
		this.scrollBar2.setListener(new SeekBarListener(this));
		addSubLayout(this.scrollBar2);
	}

	public void refreshHeroes() {
		setHeroes(this.heroes);
	}

	public void setMaxLevel(int value) {
		this.maxLevel = value;
	}

	@Override
	public void onResult(ListenableWidget widget, UiElement view, int action) {
		// Any row callback first selects that row by its id. Action 100 toggles the check, except
		// in tab 0 for heroes above maxLevel, which get a toast instead. Action 101 stores the
		// hero in the codec singleton before sending, so the send must come second.
		if ((widget instanceof HeroInfoPanel)) {
			selectSlot(widget.getId());

			HeroInfoPanel infoPanel = (HeroInfoPanel) widget;
			BallHero hero = infoPanel.getUnit();
			switch (action) {
				case 100:
					if ((hero.getLevel() <= this.maxLevel) || (this.tabIndex != 0)) {
						infoPanel.setChecked(!infoPanel.isChecked());
					} else {
						GameUtils.showToast(hero.getName() + LanguageStrings.getString((short) 323));
					}
					break;
				case 101:
					BallHeroPacketCodec.getInstance().setCurrentHero(hero);
					GameSocket.getInstance().sendCommand((byte) 9, (byte) 62);
					break;
			}
		}
	}

	@Override
	public void drawWithPaint(Canvas canvas, Paint paint) {
		super.drawWithPaint(canvas, paint);

		int screenX = this.statsPanel.getScreenX();
		int screenY = this.statsPanel.getScreenY();
		int h = this.statsPanel.getHeight();
		TextFont style = GuideColors.font16;
		int color = -1;
		// The three lines straddle the middle of statsPanel: the first half a line above it, the
		// second at it, the third half a line below. For example, a height of 84 and a line height
		// of 20 put them at screenY + 32, + 42 and + 52.
		int extra = style.getLineHeight();

		String key1 = LanguageStrings.getString((short) 1808);
		String level = LanguageStrings.getString((short) 135);
		String text = key1 + this.maxLevel + level;
		GameUtils.drawText(canvas, style, text, color, screenX + 15, (h >> 1) + screenY - (extra >> 1), 36);

		String key2 = LanguageStrings.getString((short) 1804);
		String level2 = LanguageStrings.getString((short) 1806);
		String text2 = key2 + this.readyCount + level2;
		GameUtils.drawText(canvas, style, text2, color, screenX + 15, screenY + (h >> 1), 6);

		String key3 = LanguageStrings.getString((short) 1805);
		String level3 = LanguageStrings.getString((short) 1806);
		String text3 = key3 + this.idleCount + level3;
		GameUtils.drawText(canvas, style, text3, color, screenX + 15, (extra >> 1) + ((h >> 1) + screenY), 20);
	}

	public void showHeroDetail(BallHero hero, int grade, String pos, String quality, String movement) {
		TextFont style = GuideColors.font20;
		// The four labels are stacked 5 px apart, and the panel is then disabled so they only
		// display. Confirming goes to InviteConfirmListener with this hero.
		String title = hero.getName() + LanguageStrings.getString((short) 324);

		PlayerDialog dialog = new PlayerDialog();
		dialog.setText(title);

		ContainerLayout panel = dialog.clearList();
		int panelWidth = panel.getWidth();
		int x = 5;
		int y = 20;
		int width = panelWidth - 10;

		TextLabel label1 = new TextLabel(x, y, width);
		label1.setTextAndFont(LanguageStrings.getString((short) 325) + grade, style);
		label1.setZAnchor(20);
		label1.setColor(-1);
		panel.addComponent(label1);

		y = label1.getBottom() + 5;
		TextLabel label2 = new TextLabel(x, y, width);
		label2.setTextAndFont(LanguageStrings.getString((short) 326) + pos, style);
		label2.setColor(-1);
		label2.setZAnchor(20);
		panel.addComponent(label2);

		y = label2.getBottom() + 5;
		TextLabel label3 = new TextLabel(x, y, width);
		label3.setTextAndFont(quality, style);
		label3.setColor(-1);
		label3.setZAnchor(20);
		panel.addComponent(label3);

		y = label3.getBottom() + 5;
		TextLabel label4 = new TextLabel(x, y, width);
		label4.setTextAndFont(movement, style);
		label4.setZAnchor(20);
		label4.setColor(-1);
		panel.addComponent(label4);
		panel.setEnabledAll(false);

		dialog.setTitle(LanguageStrings.getString((short) 322));
		dialog.setListener(new InviteConfirmListener(this, hero));
		dialog.show();
	}

	public boolean selectTab(byte tab) {
		boolean result = false;
		// Only the chosen tab gets bitmap 679, and the action button is relabelled for that tab.
		// Rows are not rebuilt here; update calls setHeroes after a tab switch.
		if ((tab >= 0) && (tab <= this.tabButtons.length - 1)) {
			for (int i = 0; i < this.tabButtons.length; i++) {
				if (i == tab) {
					this.tabButtons[tab].setImage(GameResourceCache.loadUiBitmap(679));
				} else {
					this.tabButtons[i].setImage(GameResourceCache.loadUiBitmap(678));
				}
			}
			this.tabIndex = tab;
			switch (this.tabIndex) {
				case 0:
					this.actionButton.setText(LanguageStrings.getString((short) 321));
					break;
				case 1:
					this.actionButton.setText(LanguageStrings.getString((short) 322));
					break;
			}
			result = true;
		}
		return result;
	}

	@Override
	public void update() {
		super.update();

		// At most one branch runs per frame, in this priority order. Confirm sends its command
		// before hiding the dialog.
		if (this.confirmButton.isPressed()) {
			GameSocket.getInstance().sendCommandWithParams((byte) 9, (byte) 48,
					(byte) 82, (byte) 255);
			hide();
		} else if (this.trainButton.isPressed()) {
			setSlotChecksVisible(true);
		} else if (this.actionButton.isPressed()) {
			// Tab 0 sends the checked heroes through the codec; tab 1 first asks for confirmation
			// through ActionConfirmListener. When nothing is checked, both show message 331.
			BallHero[] heroes = getSelectedHeroes();
			switch (this.tabIndex) {
				case 0:
					if ((heroes != null) && (heroes.length > 0)) {
						BallHeroPacketCodec.getInstance().setTrainingHeroes(heroes);
						GameSocket.getInstance().sendCommand((byte) 9, (byte) 59);
					} else {
						MessageDialog.createMessage(LanguageStrings.getString((short) 331));
					}
					break;
				case 1:
					if ((heroes != null) && (heroes.length > 0)) {
						MessageDialog dialog = new MessageDialog();
						dialog.setMessage(LanguageStrings.getString((short) 1913));
						dialog.setLeftButton(LanguageStrings.getString((short) 63),
								new ActionConfirmListener(this));
						dialog.setRightButton(LanguageStrings.getString((short) 66),
								null);
						dialog.show();
					} else {
						MessageDialog.createMessage(LanguageStrings.getString((short) 331));
					}
					break;
			}
		} else {
			// Pressing a row other than the selected one selects it.
			if (this.heroSlots != null) {
				for (int i = 0; i < this.heroSlots.length; i++) {
					if ((this.heroSlots[i] != null) && (this.heroSlots[i].isPressed())
							&& (i != this.selectedSlot)) {
						selectSlot(i);
						return;
					}
				}
			}

			if (this.tabButtons != null) {
				for (byte i = 0; i < this.tabButtons.length; i = (byte) (i + 1)) {
					if ((this.tabButtons[i] != null) && (this.tabButtons[i].isPressed())
							&& (this.tabIndex != i) && selectTab(i)) {
						setHeroes(this.heroes);
						return;
					}
				}
			}
			// In tab 1, once any listed hero has stopped training, the rows are rebuilt.
			// filteredHeroes has the same length as heroSlots because both are built together.
			if ((this.tabIndex == 1) && (this.heroSlots != null))
				for (int i = 0; i < this.heroSlots.length; i++) {
					BallHero hero = (BallHero) this.filteredHeroes.get(i);
					if ((hero != null) && (!hero.isTraining())) {
						Logger.log("客户端默认训练完毕 = _name = " + hero.getName());
						refreshHeroes();
						return;
					}
				}
		}
	}

	/**
	 * Returns false when there are no rows or the index is out of range. The previous row gets
	 * bitmap 191 and the new one 192, and refreshCheckButton runs on each so their checks redraw.
	 * lastSlot must index the current array.
	 */
	public boolean selectSlot(int action) {
		boolean result = true;
		if ((this.heroSlots != null) && (this.heroSlots.length > 0)) {
			if ((action >= 0) && (action <= this.heroSlots.length - 1)) {
				this.heroSlots[this.lastSlot]
						.setImage0(GameResourceCache.loadUiBitmap(191));
				this.heroSlots[this.lastSlot].setHighlighted(false);
				this.heroSlots[this.lastSlot].refreshCheckButton();

				this.selectedSlot = action;
				this.heroSlots[this.selectedSlot].setImage0(GameResourceCache
						.loadUiBitmap(192));
				this.heroSlots[this.selectedSlot].setHighlighted(true);
				this.heroSlots[this.selectedSlot].refreshCheckButton();

				this.lastSlot = this.selectedSlot;
			} else {
				result = false;
			}
		} else {
			result = false;
		}
		return result;
	}

	/**
	 * Searches the full hero list, not the filtered rows, and returns null when nothing matches.
	 */
	public BallHero findHeroById(int id) {
		if ((this.heroes == null) || (this.heroes.size() <= 0)) {
			return null;
		}
		for (int i = 0; i < this.heroes.size(); i++) {
			BallHero hero = (BallHero) this.heroes.get(i);
			if (hero.getId() == id) {
				return hero;
			}
		}
		return null;
	}

	/**
	 * Returns null when there are no rows and an empty array when none is checked, so callers test
	 * both; heroes come back in row order.
	 */
	public BallHero[] getSelectedHeroes() {
		BallHero[] heroes = null;
		if ((this.heroSlots != null) && (this.heroSlots.length > 0)) {
			ArrayList selected = new ArrayList();
			for (int i = 0; i < this.heroSlots.length; i++) {
				if (this.heroSlots[i].isChecked()) {
					BallHero hero = this.heroSlots[i].getUnit();
					if (hero != null) {
						selected.add(hero);
					}
				}
			}
			heroes = (BallHero[]) selected.toArray(new BallHero[0]);
		}
		return heroes;
	}

	@Override
	public void destroy() {
		// Only the main hero list releases its heroes; the two derived lists share those objects,
		// so they are just cleared.
		super.destroy();
		this.confirmButton = null;
		this.trainButton = null;
		this.actionButton = null;
		this.mainPanel = null;
		this.listPanel = null;
		this.scrollBar2 = null;
		if (this.tabButtons != null) {
			for (int i = 0; i < this.tabButtons.length; i++) {
				this.tabButtons[i] = null;
			}
			this.tabButtons = null;
		}

		if (this.heroSlots != null) {
			for (int i = 0; i < this.heroSlots.length; i++) {
				this.heroSlots[i] = null;
			}
			this.heroSlots = null;
		}

		if (this.heroes != null) {
			for (int i = 0; i < this.heroes.size(); i++) {
				((BallHero) this.heroes.get(i)).release();
			}
			this.heroes.clear();
			this.heroes = null;
		}
		if (this.filteredHeroes != null) {
			this.filteredHeroes.clear();
			this.filteredHeroes = null;
		}
		if (this.selectedHeroes != null) {
			this.selectedHeroes.clear();
			this.selectedHeroes = null;
		}
		this.summaryView = null;
	}
}
