/*
 * Shows one StageData3 in a popup as stacked rows: the portrait and name, an item grid, an emblem
 * pane, stats, palette lines and a two-column name grid, with an optional header action button and
 * confirm, cancel and side buttons below. The static factories create the panel, call setTarget,
 * which rebuilds every row, and then show it. Each button setter creates its button once, adds it
 * to the content panel and calls layoutCloseButton, which moves the close button under the content
 * and refits the panel's height. onAttach forwards button clicks to listener4 as codes 0 to 3.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.zalrovik.game.main.GameActivity;

import java.util.ArrayList;

public class ShopPanel extends ToastPanel implements ActorListener {
	/**
	 * Set only by setTarget when the item's slot is 0; buildContent and drawWithPaint read
	 * everything they show from it.
	 */
	private StageData3 hero;
	private ItemData4 target;
	private Button2 actionButton;
	private Button2 confirmButton;
	private Button2 cancelButton;
	private Button2 sideButton;
	private Button2 portrait;
	/**
	 * Holds every row and the confirm, cancel and side buttons; its height is refitted after each
	 * change so the close button can sit beneath it.
	 */
	private ContainerLayout contentPanel;
	/**
	 * Last row built by buildContent; the confirm, cancel and side button setters take their Y
	 * from its bottom, so they need setTarget to have built content first.
	 */
	private ContainerLayout bottomPanel;
	private Button2 closeButton;
	private ContainerLayout headerPanel;
	Bitmap headerImage;

	private boolean hideStats;

	/**
	 * Passes half the design width and height as the position, 350 as the width and the full
	 * design height, then builds the hidden header with the action button 5 units from its right
	 * edge.
	 */
	public ShopPanel() {
		super(GameActivity.getDesignWidth() >> 1,
				GameActivity.getDesignHeight() >> 1, 350,
				GameActivity.getDesignHeight());
		setZAnchor(3);
		setVisible(false);
		setOutline(-16375752);
		headerImage = GameResourceCache.loadUiBitmap(59);
		headerPanel = new ContainerLayout(0, 0, getWidth(),
				headerImage.getHeight());
		headerPanel.setStateFlag((byte) 6);
		headerPanel.setImage0(headerImage);
		headerPanel.setVisible(false);
		actionButton = new Button2(headerPanel.getWidth() - 5,
				headerPanel.getHeight() >> 1);
		actionButton.setImages(GameResourceCache.loadUiBitmap(57),
				GameResourceCache.loadUiBitmap(58));
		actionButton.setListener(this);
		actionButton.setZAnchor(10);
		headerPanel.addComponent(actionButton);
		addSubLayout(headerPanel);
		// Starts directly under the header and takes the remaining height minus 25; buildContent
		// later shrinks it to its content.
		contentPanel = new ContainerLayout(0, headerPanel.getHeight(),
				getWidth(), (getHeight() - headerPanel.getHeight()) - 25);
		contentPanel.setZAnchor(20);
		contentPanel.setVisible(false);
		addSubLayout(contentPanel);
		hideStats = false;
	}

	/**
	 * Side modes 0 to 5 each map to their own string; any other value, including a negative one,
	 * gets the default string.
	 */
	private String getPaletteSideLabel(int sideMode) {
		switch (sideMode) {
		case 0:
			return LanguageStrings.getString((short) 4);
		case 1:
			return LanguageStrings.getString((short) 5);
		case 2:
			return LanguageStrings.getString((short) 408);
		case 3:
			return LanguageStrings.getString((short) 7);
		case 4:
			return LanguageStrings.getString((short) 8);
		case 5:
			return LanguageStrings.getString((short) 9);
		default:
			return LanguageStrings.getString((short) 409);
		}
	}

	/**
	 * Unlike the other two factories, this sets no listener and adds no side button.
	 */
	public static final ShopPanel openFor(StageData3 hero) {
		ShopPanel popup = new ShopPanel();
		popup.setTarget(hero);
		popup.show();
		return popup;
	}

	public static final ShopPanel openWithTitle(StageData3 hero, String title,
			String sideLabel) {
		ShopPanel popup = new ShopPanel();
		popup.setText(title);
		popup.setTarget(hero);
		// A null or empty side label leaves the side button uncreated.
		if (sideLabel != null && !"".equals(sideLabel)) {
			popup.setSideLabel(sideLabel);
		}
		popup.setListener(new DismissListener3());
		popup.show();
		return popup;
	}

	public static final ShopPanel openWithInfo(StageData3 hero) {
		ShopPanel popup = new ShopPanel();
		popup.setTarget(hero);
		popup.setSideLabel(LanguageStrings.getString((short) 264));
		popup.setListener(new ExitListener(hero));
		popup.show();
		return popup;
	}

	/**
	 * Requires a non-null hero. releaseChildren drops the previous rows, so a second setTarget
	 * replaces the rows rather than adding to them. Each row starts at the bottom of the row above
	 * it, so the rows must be built in this order.
	 */
	private void buildContent() {
		contentPanel.releaseChildren();
		Bitmap rowBg = GameResourceCache.loadUiBitmap(195);
		Bitmap portraitBmp = GameResourceCache.loadUiBitmap(34);

		// Row 1: portrait and header texts
		ContainerLayout rowPortrait = new ContainerLayout(0, 0,
				contentPanel.getWidth(), portraitBmp.getHeight() + 20);
		rowPortrait.setZAnchor(20);
		rowPortrait.setVisible(false);
		rowPortrait.setStateFlag((byte) 36);
		rowPortrait.setImage0(rowBg);
		portrait = new Button2(30, 10, portraitBmp.getWidth(),
				portraitBmp.getHeight());
		portrait.setImage(portraitBmp);
		portrait.setVisible(false);
		portrait.setZAnchor(20);
		portrait.setIcon(hero.getIcon());
		portrait.setAlignFlags(3);
		rowPortrait.addComponent(portrait);

		TextLabel rankText = new TextLabel(portrait.getRight() + 5,
				portrait.getLocalY() + (portrait.getHeight() >> 1));
		rankText.setText(LanguageStrings.getString((short) 104)
				+ (int) hero.getWidth());
		rankText.setColors(-5590086, -16777216);
		rankText.setVisible(false);
		rankText.setZAnchor(6);
		rowPortrait.addComponent(rankText);

		// hideStats is read only here, so setStatsHidden must be called before setTarget to
		// take effect. Passing true hides this text.
		if (!hideStats) {
			TextLabel statText = new TextLabel(
					rowPortrait.getWidth() - 15, portrait.getLocalY()
							+ (portrait.getHeight() >> 1));
			statText.setText(LanguageStrings.getString((short) 403)
					+ hero.getSellPrice()
					+ LanguageStrings.getString((short) 558));
			statText.setColors(-1447094, -16777216);
			statText.setZAnchor(10);
			statText.setVisible(false);
			rowPortrait.addComponent(statText);
		}

		TextLabel titleText = new TextLabel(portrait.getRight() + 5,
				rankText.getLocalY() - 5);
		titleText.setVisible(false);
		titleText.setZAnchor(36);
		// A positive value appends a plus and the whole number to the name, so a value of 3 shows
		// the name followed by +3; zero or a negative value shows the bare name.
		if (hero.getValue() > 0) {
			titleText.setText(hero.getItemName() + "+" + (int) hero.getValue());
		} else {
			titleText.setText(hero.getItemName());
		}
		titleText.setColors(hero.getRarityColor(), -16777216);
		rowPortrait.addComponent(titleText);

		TextLabel attackText = new TextLabel(portrait.getRight() + 5,
				rankText.getBottom() + 5);
		// A value at or below 0 shows a fixed string; otherwise the value is shown after a prefix
		// as a whole percentage.
		if (hero.getLeft() <= 0) {
			attackText.setText(LanguageStrings.getString((short) 404));
		} else {
			attackText.setText(LanguageStrings.getString((short) 405)
					+ (int) hero.getLeft() + "%\r");
		}
		attackText.setElementBounds(0, -5590086, -16777216);
		attackText.setElementBounds(1, -2900954, -16777216);
		attackText.setVisible(false);
		attackText.setZAnchor(20);
		rowPortrait.addComponent(attackText);

		contentPanel.addSubLayout(rowPortrait);

		// Row 2: item grid
		ContainerLayout rowGrid = new ContainerLayout(0,
				rowPortrait.getBottom(), contentPanel.getWidth(), 50);
		rowGrid.setZAnchor(20);
		rowGrid.setVisible(false);
		rowGrid.setStateFlag((byte) 36);
		rowGrid.setImage0(rowBg);
		ItemGridModel resource = hero.getResource();

		// Without a grid resource, one centered placeholder text replaces the icon and the slot
		// labels.
		if (resource != null) {
			Button2 gridBlot = new Button2(30, rowGrid.getHeight() >> 1);
			gridBlot.setZAnchor(6);
			gridBlot.setImage(GameResourceCache.loadUiBitmap(36));
			gridBlot.setIcon(GameUtils.scaleBitmapTo(hero.getResource()
					.loadBitmap(), 38, 38));
			gridBlot.setAlignFlags(3);
			rowGrid.addComponent(gridBlot);
			ArrayList<ItemSlot2> slots = resource.getItems();

			if (slots != null) {
				int slotCount = slots.size();
				if (slotCount > 0) {
					int slotX = gridBlot.getRight() + 2;
					for (int i = 0; i < slotCount; i++) {
						ItemSlot2 slot = slots.get(i);
						TextLabel slotLabel = new TextLabel(slotX,
								rowGrid.getHeight() >> 1);
						slotLabel.setVisible(false);
						slotLabel.setText(slot.getTypeLabel() + "+"
								+ slot.getLevel());
						slotLabel.setColor(slot.getColorOfQuality());
						slotLabel.setZAnchor(6);
						rowGrid.addComponent(slotLabel);
						// Slots run left to right, each starting 2 units after the right edge of
						// the one before, so their positions depend on the rendered text widths.
						slotX = slotLabel.getRight() + 2;
					}
				}
			}
		} else {
			TextLabel emptyGridText = new TextLabel(rowGrid.getWidth() >> 1,
					rowGrid.getHeight() >> 1);
			emptyGridText.setTextAndFont(
					LanguageStrings.getString((short) 406),
					GuideColors.font22);
			emptyGridText.setVisible(false);
			emptyGridText.setColor(-10961944);
			emptyGridText.setAlignFlags(3);
			emptyGridText.setZAnchor(3);
			rowGrid.addComponent(emptyGridText);
		}

		contentPanel.addSubLayout(rowGrid);

		// Row 3: emblem pane
		ContainerLayout rowPane = new ContainerLayout(0,
				rowGrid.getBottom(), contentPanel.getWidth(), 50);
		rowPane.setZAnchor(20);
		rowPane.setVisible(false);
		rowPane.setStateFlag((byte) 36);
		rowPane.setImage0(rowBg);
		boolean hasPane = hero.isEnabled();
		ItemList xpPane = hero.getPane();

		// Icons need both the enabled flag and a non-null pane; otherwise one placeholder is
		// shown, and hasPane picks which text, so an enabled hero without a pane reads differently
		// from a disabled one.
		if (hasPane && xpPane != null) {
			Button2 paneBlot = new Button2(30, rowPane.getHeight() >> 1);
			paneBlot.setZAnchor(6);
			paneBlot.setImage(GameResourceCache.loadUiBitmap(36));
			paneBlot.setIcon(GameUtils.scaleBitmapTo(hero.getPane()
					.getIcon(), 38, 38));
			paneBlot.setAlignFlags(3);
			rowPane.addComponent(paneBlot);
			// getItemCount must not exceed the size of getItems, since entries are fetched by
			// index up to that count.
			int paneItemCount = xpPane.getItemCount();

			if (paneItemCount > 0) {
				ArrayList<EightProperty> paneItems = xpPane
						.getItems();
				int itemX = paneBlot.getRight() + 2;
				for (int i = 0; i < paneItemCount; i++) {
					EightProperty paneItem = paneItems.get(i);
					TextLabel itemLabel = new TextLabel(itemX,
							rowPane.getHeight() >> 1);
					itemLabel.setVisible(false);
					itemLabel.setText(paneItem.getName() + "+"
							+ paneItem.getValue());
					itemLabel.setColor(xpPane.getRarityColor());
					itemLabel.setZAnchor(6);
					rowPane.addComponent(itemLabel);
					itemX = itemLabel.getRight() + 2;
				}
			}
		} else {
			TextLabel disabledText = new TextLabel(
					rowPane.getWidth() >> 1, rowPane.getHeight() >> 1);
			disabledText.setTextAndFont(hasPane ? "无徽记" : "未激活",
					GuideColors.font22);
			disabledText.setVisible(false);
			disabledText.setColor(-10961944);
			disabledText.setAlignFlags(3);
			disabledText.setZAnchor(3);
			rowPane.addComponent(disabledText);
		}

		contentPanel.addSubLayout(rowPane);

		// Row 4: stats grid (two columns when more than 4 entries)
		ContainerLayout rowStats = new ContainerLayout(0,
				rowPane.getBottom(), contentPanel.getWidth(), 50);
		rowStats.setZAnchor(20);
		rowStats.setVisible(false);
		rowStats.setStateFlag((byte) 36);
		rowStats.setImage0(rowBg);
		int statIndex = 0;
		// More than four positive entries switch to two columns: the first four sit at x 28 in
		// rows 0 to 3, and the rest sit at half the width plus 20 with the row restarting at 0.
		// For example, the fifth shown stat (statIndex 4) lands in the right column at y 8.
		boolean useTwoColumns = hero.countPositive() > 4;
		byte[] statTypes = hero.getMask();
		if (statTypes != null && statTypes.length > 0) {
			for (byte i = 0; i < statTypes.length; i = (byte) (i + 1)) {
				// Only entries with a positive scale get a label, and statIndex counts the labels
				// shown, not array positions; getScales must be at least as long as getMask.
				if ((int) hero.getScales()[i] > 0) {
					int colX = 60;
					int rowIdx = statIndex;
					if (useTwoColumns) {
						if (statIndex < 4) {
							colX = 28;
							rowIdx = statIndex;
						} else {
							colX = (rowStats.getWidth() >> 1) + 20;
							rowIdx = statIndex - 4;
						}
					}
					TextLabel statTextPart = new TextLabel(colX,
							8 + (rowIdx * 20));
					statTextPart.setText(StageData3.getTypeName(statTypes[i])
							+ "：\r"
							+ (int) hero.getScales()[i]
							+ "\r");
					statTextPart.setVisible(false);
					statTextPart.setAlignFlags(6);
					statTextPart.setElementBounds(0, -10830358, -16777216);
					statTextPart
							.setElementBounds(1, -4868683, -16777216);
					statTextPart.setZAnchor(20);
					rowStats.addComponent(statTextPart);
					statIndex++;
				}
			}
		}
		// The height is refitted to the labels plus 8 so the next row begins right under the last
		// label.
		rowStats.setHeight(rowStats.getContentHeight() + 8);
		contentPanel.addSubLayout(rowStats);

		// Row 5: palette data
		ContainerLayout rowPalette = new ContainerLayout(0,
				rowStats.getBottom(), contentPanel.getWidth(), 50);
		rowPalette.setZAnchor(20);
		rowPalette.setVisible(false);
		rowPalette.setStateFlag((byte) 36);
		rowPalette.setImage0(rowBg);
		byte[] paletteSide = hero.getPalette();
		if (paletteSide != null && paletteSide.length > 0) {
			TextLabel[] paletteLabels = new TextLabel[paletteSide.length];
			// The palette, tiles, widths, heights and flags arrays are read in parallel by index,
			// so each must be at least as long as getPalette; each line is 20 units below the one
			// before, starting at 8.
			for (byte i = 0; i < paletteLabels.length; i = (byte) (i + 1)) {
				paletteLabels[i] = new TextLabel(0, 8 + (i * 20),
						rowPalette.getWidth());
				paletteLabels[i].setText(getPaletteSideLabel(paletteSide[i])
						+ LanguageStrings.getString((short) 407)
						+ StageData3.getTypeName(hero.getTiles()[i])
						+ "：\r"
						+ (int) hero.getWidths()[i]
						+ "\r+"
						+ GameUtils.roundTo(hero.getHeights()[i], 0)
						+ "\r");
				paletteLabels[i].setVisible(false);
				paletteLabels[i].setAlignFlags(3);
				// A flag of 0 gives each text segment its own color; any other flag paints every
				// segment in one color.
				if (hero.getFlags()[i] == 0) {
					paletteLabels[i].setElementBounds(0, -65536,
							-16777216);
					paletteLabels[i].setElementBounds(1, -10830358,
							-16777216);
					paletteLabels[i]
							.setElementBounds(2, -1, -16777216);
					paletteLabels[i].setElementFlag(3, -256);
				} else {
					paletteLabels[i].setElementBounds(0,
							-11381932, -16777216);
					paletteLabels[i].setElementBounds(1,
							-11381932, -16777216);
					paletteLabels[i].setElementBounds(2,
							-11381932, -16777216);
					paletteLabels[i]
							.setElementFlag(3, -11381932);
				}
				paletteLabels[i].setZAnchor(20);
			}
			rowPalette.addComponents(paletteLabels);
		}
		rowPalette.setHeight(rowPalette.getContentHeight() + 8);
		contentPanel.addSubLayout(rowPalette);

		// Row 6: name grid (2-column)
		bottomPanel = new ContainerLayout(0, rowPalette.getBottom(),
				contentPanel.getWidth(), 50);
		bottomPanel.setZAnchor(20);
		bottomPanel.setVisible(false);
		bottomPanel.setStateFlag((byte) 36);
		bottomPanel.setImage0(rowBg);
		int nameBlot = 0;
		String[] nameSide = hero.getNames();
		byte[] nameTypeIds = hero.getCodes();
		if (nameSide != null && nameSide.length > 0) {
			TextLabel[] nameLabels = new TextLabel[nameSide.length];
			for (byte i = 0; i < nameLabels.length; i = (byte) (i + 1)) {
				// Labels pair up around the center: even indexes sit 8 units left of center, odd
				// ones 8 units right, and each pair shares a row. For example, index 3 is in row
				// 1, right column.
				int nameRow = i / 2;
				int nameCol = i % 2;
				int nOffsetX = nameCol == 0 ? -1 : 1;
				int nAlign = nameCol == 0 ? 8 : 4;
				nameLabels[i] = new TextLabel(
						(bottomPanel.getWidth() / 2)
								+ (nOffsetX * 8),
						(((nameBlot + 2) * nameRow) + 2));
				Logger.log("tzTypeId[" + i + "] = " + (int) nameTypeIds[i]);
				try {
					// Codes are 1-based indexes into the names array; a code of 0 or one past the
					// array end is caught, and the label shows an error text with that code
					// instead.
					nameLabels[i]
							.setText(nameSide[nameTypeIds[i] - 1]);
					nameLabels[i].setColor(-11381932);
				} catch (Exception e) {
					nameLabels[i].setText("索引错误:"
							+ (int) nameTypeIds[i]);
					nameLabels[i].setColor(-65536);
				}
				nameLabels[i].setVisible(false);
				nameLabels[i].setAlignFlags(6);
				nameLabels[i].setZAnchor(nAlign | 16);
				nameBlot = nameLabels[i].getHeight();
			}
			// Extra codes, also 1-based, give several labels a marking color; without them only
			// the label at getType minus 1 is marked. These lookups run outside the try, so an
			// index outside 1 to the label count throws out of buildContent.
			if (hero.getExtra() != null) {
				for (int fixIdx = 0; fixIdx < hero.getExtra().length; fixIdx++) {
					nameLabels[hero.getExtra()[fixIdx] - 1]
							.setColor(-65536);
				}
			} else {
				nameLabels[hero.getType() - 1].setColor(-65536);
			}
			bottomPanel.addComponents(nameLabels);
		}
		bottomPanel.setHeight(bottomPanel.getContentHeight() + 2);
		contentPanel.addSubLayout(bottomPanel);
		// Content height must be final before layoutCloseButton places the close button below it.
		contentPanel.setHeight(contentPanel.getContentHeight());
		layoutCloseButton();
	}

	/**
	 * Creates the close button once, then on every call moves it 5 units below the content panel,
	 * attaches it if it has no parent, and refits the panel height. Call it after any change to
	 * the content height.
	 */
	private void layoutCloseButton() {
		if (closeButton == null) {
			Bitmap closeButtonBg = GameResourceCache.loadUiBitmap(218);
			closeButton = new Button2(0, contentPanel.getBottom() + 5,
					getWidth(), closeButtonBg.getHeight());
			closeButton.setZAnchor(20);
			closeButton.setStateFlag((byte) 6);
			closeButton.setImage0(closeButtonBg);
			closeButton.setVisible(false);
		}
		closeButton.setBaseY(contentPanel.getBottom() + 5);
		if (closeButton.getParent() == null) {
			addComponent(closeButton);
		}
		setHeight(getContentHeight());
	}

	public StageData3 getEquipment() {
		return hero;
	}

	/**
	 * The action button sends code 3 and then hides the panel even with no listener; confirm sends
	 * 0, cancel sends 1 and side sends 2, and these three leave dismissal to the listener.
	 */
	@Override
	public void onAttach(UiElement element) {
		if (element == actionButton) {
			if (listener4 != null) {
				listener4.onClick(this, 3);
			}
			hide();
		} else if (element == confirmButton) {
			if (listener4 != null) {
				listener4.onClick(this, 0);
			}
		} else if (element == cancelButton) {
			if (listener4 != null) {
				listener4.onClick(this, 1);
			}
		} else if (element == sideButton && listener4 != null) {
			listener4.onClick(this, 2);
		}
	}

	@Override
	public void drawWithPaint(Canvas canvas, Paint paint) {
		super.drawWithPaint(canvas, paint);
		// Nothing extra is drawn until setTarget has built the portrait; the item info is anchored
		// at the portrait's bottom-right corner in screen coordinates.
		if (hero != null && portrait != null) {
			draw(canvas);
			int infoX = portrait.getScreenX() + portrait.getWidth();
			int infoY = portrait.getScreenY() + portrait.getHeight();
			ItemSlot.drawItemInfo(hero, canvas, paint, infoX, infoY);
		}
	}

	/**
	 * Only slot 0 casts the item to StageData3; for any other slot, hero keeps its earlier value,
	 * which is null on a new panel, so no content is built.
	 */
	public void setTarget(ItemData4 item) {
		target = item;
		switch (item.getSlot()) {
		case 0:
			hero = (StageData3) item;
			break;
		}
		if (hero != null) {
			buildContent();
		}
	}

	public void setActionButtonActive(boolean visible) {
		if (actionButton != null) {
			actionButton.setActive(visible);
		}
	}

	@Override
	public void onDetach(UiElement element) {
	}

	/**
	 * Reusing the button only changes its label. The content height is refitted before
	 * layoutCloseButton so the close button lands below the new button.
	 */
	public void setConfirmLabel(String text) {
		if (confirmButton == null) {
			int posY = bottomPanel.getBottom() + 5;
			Bitmap bg = GameResourceCache.loadUiBitmap(103);
			Bitmap fg = GameResourceCache.loadUiBitmap(104);
			confirmButton = new Button2(20, posY, bg.getWidth(), bg.getHeight());
			confirmButton.setImages(bg, fg);
			confirmButton.setListener(this);
			confirmButton.setTextColor(-1);
			confirmButton.setFont(GuideColors.font20);
			confirmButton.setZAnchor(20);
		}
		confirmButton.setLabel(text);
		if (confirmButton.getParent() == null) {
			contentPanel.addComponent(confirmButton);
		}
		contentPanel.setHeight(contentPanel.getContentHeight());
		layoutCloseButton();
	}

	public void setStatsHidden(boolean visible) {
		hideStats = visible;
	}

	@Override
	public void onUpdate(UiElement element) {
	}

	/**
	 * Follows the same pattern as setConfirmLabel, placed 20 units in from the content panel's
	 * right edge.
	 */
	public void setCancelLabel(String text) {
		if (cancelButton == null) {
			int posX = contentPanel.getWidth() - 20;
			int posY = bottomPanel.getBottom() + 5;
			Bitmap bg = GameResourceCache.loadUiBitmap(103);
			Bitmap fg = GameResourceCache.loadUiBitmap(104);
			cancelButton = new Button2(posX, posY, bg.getWidth(), bg
					.getHeight());
			cancelButton.setImages(bg, fg);
			cancelButton.setListener(this);
			cancelButton.setScaleMode(2);
			cancelButton.setTextColor(-1);
			cancelButton.setFont(GuideColors.font20);
			cancelButton.setZAnchor(24);
		}
		cancelButton.setLabel(text);
		if (cancelButton.getParent() == null) {
			contentPanel.addComponent(cancelButton);
		}
		contentPanel.setHeight(contentPanel.getContentHeight());
		layoutCloseButton();
	}

	public Button2 getConfirmButton() {
		return confirmButton;
	}

	@Override
	public void onShow(UiElement element) {
	}

	/**
	 * Follows the same pattern as setConfirmLabel, centered horizontally in the content panel.
	 */
	public void setSideLabel(String text) {
		if (sideButton == null) {
			int posX = contentPanel.getWidth() >> 1;
			int posY = bottomPanel.getBottom() + 5;
			Bitmap bg = GameResourceCache.loadUiBitmap(103);
			Bitmap fg = GameResourceCache.loadUiBitmap(104);
			sideButton = new Button2(posX, posY, bg.getWidth(), bg.getHeight());
			sideButton.setImages(bg, fg);
			sideButton.setListener(this);
			sideButton.setScaleMode(2);
			sideButton.setTextColor(-1);
			sideButton.setFont(GuideColors.font20);
			sideButton.setZAnchor(17);
		}
		sideButton.setLabel(text);
		if (sideButton.getParent() == null) {
			contentPanel.addComponent(sideButton);
		}
		contentPanel.setHeight(contentPanel.getContentHeight());
		layoutCloseButton();
	}

	/**
	 * After this, the setters would dereference the cleared panels; drawWithPaint skips its extra
	 * drawing because hero and portrait are null.
	 */
	@Override
	public void destroy() {
		super.destroy();
		hero = null;
		target = null;
		headerImage = null;
		headerPanel = null;
		actionButton = null;
		confirmButton = null;
		cancelButton = null;
		sideButton = null;
		portrait = null;
		contentPanel = null;
		bottomPanel = null;
		closeButton = null;
	}

	@Override
	public void onHide(UiElement element) {
	}
}
