/*
 * Modal panel showing a three-column grid of item slots, with a coin count, a power range and a
 * level drawn above it. setDataList builds one button per ItemData4. placeItem starts a per-slot
 * animation, which updateItemAnimations turns into the item's name rising over the slot; when an
 * animation finishes, the pending list replaces the grid. update handles close, presses on empty
 * slot-1 cells (command 23/1) and confirm (command 48/2), then advances the animations, while
 * drawWithPaint draws the text, the dimming and each slot's animation state. destroy releases the
 * buttons, lists and sprites, as well as the cached animations and the style bitmap.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.zalrovik.game.main.GameActivity;

import java.util.List;

/**
 * <p>
 * 装备和卡牌的详细信息对话框.
 */
public class ItemSelectDialog4 extends ToastPanel {
	/** 退出按钮. */
	private Button2 closeButton;
	/** 左上角贴图. */
	private Bitmap frameImage;
	/** 数字贴图. */
	private Bitmap titleImage;
	/**
	 * Background used for slots that hold an item, both in setDataList and in placeItem.
	 */
	private Bitmap slotImage;
	/** 物品动画. */
	private AnimatedSprite previewCell;
	/** 单元格贴图. */
	private Bitmap cellImage;
	/** 包裹对象. */
	private ContainerLayout gridPanel;
	/** 物品对象. */
	private Button2[] slotButtons;
	/** 数据列表. */
	private List dataList;
	/** 确定按钮. */
	private Button2 confirmButton;
	/** 数量. */
	private int coinCount;
	/** 等级. */
	private byte level;
	private byte quality;
	/**
	 * minPower and maxPower are drawn as a range in drawWithPaint.
	 */
	private byte minPower;
	private byte maxPower;
	private byte rank;
	/**
	 * Index of the last pressed empty slot-1 cell; it starts at 0, is set only in update and is
	 * read through getSelectedIndex.
	 */
	private byte selectedIndex;
	private final byte noSelection;

	/**
	 * Per-slot state for the nine grid positions: 0 idle, 1 animation playing, 2 item name rising.
	 */
	private byte[] itemStates;
	/**
	 * Text offset used in state 2, which grows from half to the full height of the slot button.
	 */
	private int[] itemOffsets;
	/**
	 * Nine sprites, one for each grid position, created in initItemCells.
	 */
	private AnimatedSprite[] itemCells;
	private ItemData4[] itemData;
	/**
	 * List that becomes dataList as soon as a slot animation finishes.
	 */
	private List pendingList;
	private String subtitle;

	/**
	 * 构造方法.
	 * 
	 */
	public ItemSelectDialog4() {
		// Centered on the design screen, 20 below the middle, 570 by 390.
		super(GameActivity.getDesignWidth() >> 1, (GameActivity.getDesignHeight() >> 1) + 20, 570, 390);
		this.noSelection = -1;
		
		this.setZAnchor(3);
		this.setStateFlag((byte) 61);
		this.setImage0(GameResourceCache.loadStyleBitmap(0));
		this.setVisible(false);

		ContainerLayout mainPanel = new ContainerLayout(this.getWidth() >> 1, this.getHeight() >> 1, this.getWidth() - 10, this.getHeight() - 10);
		mainPanel.setZAnchor(3);
		mainPanel.setVisible(false);
		this.addSubLayout(mainPanel);

		closeButton = new Button2(this.getWidth() - 16, 2);
		closeButton.setImages(GameResourceCache.loadUiBitmap(57), GameResourceCache.loadUiBitmap(58));
		closeButton.setZAnchor(24);
		mainPanel.addComponent(closeButton);

		ContainerLayout contentPanel = new ContainerLayout(mainPanel.getWidth() >> 1, (mainPanel.getHeight() >> 1) + 10,
				mainPanel.getWidth() - 20, mainPanel.getHeight() - 100);
		contentPanel.setZAnchor(3);
		contentPanel.setVisible(false);
		mainPanel.addSubLayout(contentPanel);

		this.gridPanel = new ContainerLayout(10, contentPanel.getHeight() - 10, (contentPanel.getWidth() >> 1) - 25,
				contentPanel.getHeight() - 55);
		this.gridPanel.setZAnchor(36);
		this.gridPanel.setVisible(false);
		contentPanel.addSubLayout(gridPanel);

		ContainerLayout sidePanel = new ContainerLayout(contentPanel.getWidth() - 20, contentPanel.getHeight() >> 1,
				(contentPanel.getWidth() >> 1) - 40, contentPanel.getHeight() - 20);
		sidePanel.setZAnchor(10);
		sidePanel.setVisible(false);
		contentPanel.addSubLayout(sidePanel);

		TextLabel titleText = new TextLabel(sidePanel.getWidth() >> 1, 10);
		titleText.setTextAndFont(LanguageStrings.getString((short) 536), GuideColors.font20);
		titleText.setColor(0xffffffff);
		titleText.setZAnchor(17);
		titleText.setVisible(false);
		sidePanel.addComponent(titleText);

		TextLabel subtitleText = new TextLabel(sidePanel.getWidth() >> 1, 65, sidePanel.getWidth() - 20);
		subtitleText.setTextAndFont(LanguageStrings.getString((short) 537), GuideColors.font20);
		subtitleText.setColor(0xffffffff);
		subtitleText.setZAnchor(17);
		subtitleText.setVisible(false);
		sidePanel.addComponent(subtitleText);
		// confirmButton
		confirmButton = new Button2(mainPanel.getWidth() - 10, mainPanel.getHeight() - 20);
		confirmButton.setZAnchor(10);
		confirmButton.setLabel(LanguageStrings.getString((short) 70));
		confirmButton.setFont(GuideColors.font23);
		confirmButton.setImage(GameResourceCache.loadUiBitmap(317));
		mainPanel.addComponent(confirmButton);
		// 初始化
		frameImage = GameResourceCache.loadUiBitmap(376);
		titleImage = GameResourceCache.loadUiBitmap(229);
		slotImage = GameResourceCache.loadUiBitmap(378);
		// Looping preview sprite (repeats -1), drawn near the panel's top-left corner in every
		// draw.
		previewCell = new AnimatedSprite(GameResourceCache.loadAnAnimation("61"));
		previewCell.setRepeats(-1);
		previewCell.setActionIndex(0);
		previewCell.restart();
		cellImage = GameResourceCache.loadUiBitmap(377);

		maxCount = 2;
		// Runs last because it reads cellImage, slotImage and gridPanel, which the steps above set
		// up.
		initItemCells();
	}

	/**
	 * 设置显示的等级.
	 * 
	 */
	public void setLevel(byte level) {
		this.level = level;
	}

	/**
	 * 设置装备的属性.
	 * 
	 * @param rank
	 * 
	 * @param quality
	 * 
	 * @param minPower
	 * 
	 * @param maxPower
	 */
	public void setStats(byte rank, byte quality, byte minPower, byte maxPower) {
		this.rank = rank;
		this.quality = quality;
		this.minPower = minPower;
		this.maxPower = maxPower;
	}

	/**
	 * 设置显示的数量.
	 * 
	 * @param coinCount
	 */
	public void setCoinCount(int coinCount) {
		this.coinCount = coinCount;
	}

	public byte getSelectedIndex() {
		return this.selectedIndex;
	}

	/**
	 * 按照地址设置数据.
	 * 
	 * @param index
	 * 
	 * @param item
	 */
	public void placeItem(int index, ItemData4 item, List pending) {
		// index must be valid for the nine-entry arrays and for the current slotButtons. The slot
		// shows the filled background without an icon, enters state 1 and restarts its sprite;
		// pending is kept for updateItemAnimations.
		this.pendingList = pending;
		slotButtons[index].setImage(slotImage);
		slotButtons[index].setIcon((Bitmap) null);
		itemStates[index] = 1;
		itemData[index] = item;
		itemCells[index].restart();
	}

	@Override
	public void drawWithPaint(Canvas canvas, Paint p) {
		super.drawWithPaint(canvas, p);
		int startX = this.getScreenX();
		int startY = this.getScreenY();
		if (previewCell != null) {
			previewCell.setPosition(startX - 20, startY - 18);
			previewCell.draw(canvas, p);
		}
		GameUtils.drawBitmapAnchored(canvas, p, frameImage, startX - 30, startY - 30, 20);
		GameUtils.drawOutlinedText(canvas, GuideColors.font22, LanguageStrings.getString((short) 538), startX + this.getWidth() - 95, startY + 10, 0xffffffff, 0xffb96800,
				24);
		// The coin count is drawn as digit images between strings 538 and 1, all anchored with 24.
		GameUtils.drawDigits(canvas, p, titleImage, this.coinCount, startX + this.getWidth() - 75, startY + 10, 24);
		GameUtils.drawOutlinedText(canvas, GuideColors.font22, LanguageStrings.getString((short) 1), startX + this.getWidth() - 45, startY + 10, 0xffffffff, 0xffb96800,
				24);
		
		// Draws the range as string 539, minPower, string 540, maxPower, string 483.
		GameUtils.drawOutlinedText(canvas, GuideColors.font20, LanguageStrings.getString((short) 539) + minPower + LanguageStrings.getString((short) 540) + maxPower
				+ LanguageStrings.getString((short) 483), startX + this.getWidth() - 60, startY + 35, 0xffffffff, 0xffb96800, 24);
		GameUtils.drawOutlinedText(canvas, GuideColors.font18, LanguageStrings.getString((short) 541) + this.level + LanguageStrings.getString((short) 542), startX
				+ 30 + 120, startY + 65, 0xffffffff, 0xFF3D6600, 17);
		// 副标题
		GameUtils.drawOutlinedText(canvas, GuideColors.font18, "(" + subtitle + ")", startX + 34 + 120, startY + 85, 0xffffffff, 0xFF3D6600, 17);
		// Fills slot-1 cells that hold an item (count not -1) with translucent black; i indexes
		// slotButtons, which setDataList builds to the length of dataList.
		if (dataList != null && slotButtons != null) {
			for (int i = 0; i < dataList.size(); i++) {
				if (((ItemData4) dataList.get(i)).getSlot() == 1 && ((ItemData4) dataList.get(i)).getCount() != -1) {
					GameUtils.fillRect(canvas, p, 0x70000000, slotButtons[i].getScreenX(), slotButtons[i].getScreenY(), slotButtons[i].getWidth(),
							slotButtons[i].getHeight());
				}
			}
		}
		// Drawn last, so the sprites and rising names appear above the slots and the dimming.
		drawContents(canvas, p);
	}

	private void drawContents(Canvas canvas, Paint p) {
		int i;
		// State 1 draws the slot's sprite; state 2 draws the item name in its rarity color,
		// itemOffsets[i] pixels above the sprite position.
		if (itemStates == null) {
			return;
		}
		for (i = 0; i < itemStates.length; i++) {
			switch (itemStates[i]) {
				case 0: {
					// 默认
					break;
				}
				case 1: {
					// 动画
					this.itemCells[i].draw(canvas, p);
					break;
				}
				case 2: {
					// 文字
					GameUtils.drawText(canvas, GuideColors.font16, "" + itemData[i].getItemName(),
							itemData[i].getRarityColor(), itemCells[i].getX(),
							itemCells[i].getY() - itemOffsets[i], 17);
					break;
				}
			}
		}
	}

	private void updateItemAnimations() {
		if (itemStates == null) {
			return;
		}
		// A slot moves from 1 to 2 when its sprite finishes, with the offset starting at half the
		// button height; in state 2 it rises 2 per update until full height, then goes back to 0.
		// For a button 60 high, the offset starts at 30 and reaches 60 after 15 updates.
		boolean over = false;
		for (int i = 0; i < itemStates.length; i++) {
			switch (itemStates[i]) {
				case 0: {
					// 默认
					break;
				}
				case 1: {
					// 动画
					itemCells[i].update();
					if (itemCells[i].isFinished()) {
						itemStates[i] = 2;
						itemOffsets[i] = slotButtons[i].getHeight() / 2;
						over = true;
					}
					break;
				}
				case 2: {
					// 文字
					itemOffsets[i] += 2;
					if (itemOffsets[i] >= slotButtons[i].getHeight()) {
						itemOffsets[i] = slotButtons[i].getHeight();
						itemStates[i] = 0;
					}
					break;
				}
			}
		}
		// Any finish in this pass rebuilds the grid from pendingList, while the other slots keep
		// their states.
		if (over) {
			this.setDataList(pendingList);
		}
	}

	private void initItemCells() {
		// Sprites use animation 133 and play once. They sit on the same three-column grid as the
		// slot buttons, but in screen coordinates taken when this runs, shifted half a slot image
		// to the right and one slot image height down.
		SpriteSheet cellSheet = GameResourceCache.loadAnAnimation("133");
		itemCells = new AnimatedSprite[9];
		for (int i = 0; i < itemCells.length; i++) {
			itemCells[i] = new AnimatedSprite(cellSheet);
			itemCells[i].setActionIndex(0);
			itemCells[i].setRepeats(1);
			int offsetX = (cellImage.getWidth() + 18) * (i % 3) + 15;
			int offsetY = (cellImage.getHeight() + 15) * (i / 3) + 10;
			int posX = offsetX + gridPanel.getScreenX() + slotImage.getWidth() / 2;
			int posY = offsetY + gridPanel.getScreenY() + slotImage.getHeight();
			this.itemCells[i].setPosition(posX, posY);
		}
		// The data, state and offset arrays are all sized to the nine sprites, so any slot index
		// is valid in each of them.
		itemData = new ItemData4[itemCells.length];
		itemStates = new byte[itemCells.length];
		for (int i = 0; i < itemStates.length; i++) {
			itemStates[i] = 0;
		}
		itemOffsets = new int[itemCells.length];
		for (int i = 0; i < itemOffsets.length; i++) {
			itemOffsets[i] = 0;
		}
	}

	private void releaseItemCells() {
		// Releases each sprite and resets each stored ItemData4, then drops the pending list and
		// the cached animation 133.
		if (itemCells != null) {
			for (int i = 0; i < itemCells.length; i++) {
				if (itemCells[i] != null) {
					itemCells[i].release();
					itemCells[i] = null;
				}
			}
			itemCells = null;
		}
		if (itemData != null) {
			for (int i = 0; i < itemData.length; i++) {
				if (itemData[i] != null) {
					itemData[i].reset();
					itemData[i] = null;
				}
			}
			itemData = null;
		}
		itemStates = null;
		itemOffsets = null;
		if (pendingList != null) {
			pendingList.clear();
			pendingList = null;
		}
		// Releases the animation loaded in initItemCells.
		GameResourceCache.releaseAnAnimations("133");
	}

	/**
	 * 设置道具数据.
	 * 
	 * @param dataList
	 */
	public void setDataList(List dataList) {
		// A null list only clears the reference and keeps the old buttons. Otherwise the old
		// children are released and one button is built per entry: slot 1 with count not -1 shows
		// slotImage and its icon, slot 1 with count -1 is an empty cell with pressed bitmap 379,
		// slot 2 shows slotImage and its icon, and any other slot value gets a plain button.
		this.dataList = dataList;
		if (dataList == null) {
			return;
		}
		if (gridPanel != null) {
			gridPanel.releaseChildren();
		}
		this.slotButtons = new Button2[dataList.size()];
		for (int i = 0; i < slotButtons.length; i++) {
			// Grid position: column i % 3, row i / 3; for example, i = 4 lands at (cellImage width
			// + 33, cellImage height + 25).
			int offsetX = (cellImage.getWidth() + 18) * (i % 3) + 15;
			int offsetY = (cellImage.getHeight() + 15) * (i / 3) + 10;
			this.slotButtons[i] = new Button2(offsetX, offsetY);
			if (((ItemData4) dataList.get(i)).getSlot() == 1) {
				if (((ItemData4) this.dataList.get(i)).getCount() != -1) {
					this.slotButtons[i].setImage(slotImage);
					this.slotButtons[i].setIcon(((ItemData4) dataList.get(i)).getIcon());
				} else {
					this.slotButtons[i].setImages(cellImage, GameResourceCache.loadUiBitmap(379));
				}
			} else if (((ItemData4) dataList.get(i)).getSlot() == 2) {
				this.slotButtons[i].setImage(slotImage);
				this.slotButtons[i].setIcon(((ItemData4) dataList.get(i)).getIcon());
			}
		}
		this.gridPanel.addComponents(this.slotButtons);
	}

	@Override
	public void update() {
		super.update();
		// Closing hides the dialog and skips everything else this frame.
		if (closeButton != null && closeButton.isPressed()) {
			hide();
			return;
		}
		if (slotButtons != null) {
			// 道具按钮
			for (int i = 0; i < slotButtons.length; i++) {
				// Only empty slot-1 cells (count -1) react. The index is kept as a byte for
				// getSelectedIndex().
				if (this.slotButtons[i].isPressed()) {
					if (((ItemData4) dataList.get(i)).getSlot() == 1 && ((ItemData4) dataList.get(i)).getCount() == -1) {
						this.selectedIndex = (byte) i;
						GameSocket.getInstance().sendCommand((byte) 23, (byte) 1);
					}
				}
			}
		}
		// Confirm sends 48/2 and returns, so the preview and slot animations do not advance on
		// that frame.
		if (confirmButton != null && confirmButton.isPressed()) {
			// 确定按钮
			GameSocket.getInstance().sendCommand((byte) 48, (byte) 2);
			return;
		}
		// 更新动画
		if (previewCell != null) {
			this.previewCell.update();
		}
		// 物品动画
		updateItemAnimations();
	}

	/**
	 * @param subtitle
	 */
	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}

	@Override
	public void destroy() {
		// Frees the views and lists, then the preview sprite with animation 61 and style bitmap 0
		// loaded in the constructor, with the slot sprites released in between.
		super.destroy();
		closeButton = null;
		frameImage = null;
		if (slotButtons != null) {
			for (int i = 0; i < slotButtons.length; i++) {
				slotButtons[i] = null;
			}
			slotButtons = null;
		}
		titleImage = null;
		gridPanel = null;
		if (dataList != null) {
			for (int i = 0; i < dataList.size(); i++) {
				dataList.clear();
			}
			dataList = null;
		}
		confirmButton = null;
		if (previewCell != null) {
			previewCell.release();
			previewCell = null;
		}
		cellImage = null;
		subtitle = null;
		GameResourceCache.releaseAnAnimations("61");
		releaseItemCells();
		GameResourceCache.releaseStyleBitmaps(0);
	}
}
