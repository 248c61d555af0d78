/*
 * Shows a dialog of checkbox rows with confirm and close buttons, working in one of two modes. In
 * mode 1 the constructor fills the static items list with two entries taken from SettingsHolder,
 * update toggles local flags, and confirm writes them to SoundManager, LivePlayback and
 * SettingsHolder. In mode 2 the caller passes a list through createWithItems, a copy of its
 * checked states goes to previousItems, confirm sends the list through the PushInfoPacket module,
 * and closing with unsaved changes asks for confirmation. Both lists are static and shared by
 * every instance, and destroy releases and clears them.
 */
package unnamed;

import android.graphics.Bitmap;

import com.zalrovik.game.main.GameActivity;

import java.util.ArrayList;
import java.util.List;

public class OptionDialog extends ToastPanel {
	private byte mode;
	private SettingsHolder settings;
	/**
	 * Shared by every instance: the mode 1 constructor and buildLayout both replace it, so the
	 * latest dialog's list wins.
	 */
	static List items;
	private Button2[] itemToggles;
	private boolean soundEnabled, musicEnabled, vibrateEnabled, autoEnabled;
	private Button2 closeButton;
	private Button2 confirmButton;
	
	/**
	 * Snapshot of the checked flags for mode 2 change detection; only createWithItems sets it.
	 */
	private static List previousItems; 
	
	/**
	 * Lays out the static list as it stands, which in mode 1 is the list the constructor has just
	 * built.
	 */
	public static OptionDialog open(byte mode) {
		OptionDialog optionDialog = new OptionDialog(mode);
		optionDialog.buildLayout(items);
		optionDialog.show();
		return optionDialog;
	}
	
	public static OptionDialog createWithItems(byte mode, List newItems) {
		// The snapshot is taken before the dialog exists, so toggling entries in items later
		// leaves it unchanged.
		previousItems = copyItems(newItems);
		OptionDialog optionDialog = new OptionDialog(mode);
		optionDialog.buildLayout(newItems);
		optionDialog.show();
		return optionDialog;
	}
	
	private void buildLayout(List newItems) {
		this.setZAnchor(3);
		Bitmap[] imgs1 = new Bitmap[]{
				GameResourceCache.loadUiBitmap(47),
				GameResourceCache.loadUiBitmap(48),
				GameResourceCache.loadUiBitmap(60),
				GameResourceCache.loadUiBitmap(50),
				null,
				GameResourceCache.loadUiBitmap(62),
				GameResourceCache.loadUiBitmap(63),
				GameResourceCache.loadUiBitmap(64)};
		this.setBitmaps(imgs1);
		this.setStateFlag((byte)43);
		if (this.mode == 1) {
			this.setLabel(LanguageStrings.getString((short)478));
		} else if (this.mode == 2) {
			this.setLabel(LanguageStrings.getString((short)479));
		}
		this.setVisible(false);
		// Confirm sits 15 px in from the bottom-left corner, and close is mirrored at the
		// bottom-right.
		this.confirmButton = new Button2(15, this.getHeight() - 15);
		this.confirmButton.setImages(GameResourceCache.loadUiBitmap(103),
				GameResourceCache.loadUiBitmap(104));
		this.confirmButton.setText(LanguageStrings.getString((short)63));
		this.confirmButton.setZAnchor(36);
		this.confirmButton.setTextColor(0xFFFFFFFF);
		this.confirmButton.setFont(GuideColors.font20);
		addComponent(this.confirmButton);
		this.closeButton = new Button2(this.getWidth() - 15, this.getHeight() - 15);
		this.closeButton.setImages(GameResourceCache.loadUiBitmap(103),
				GameResourceCache.loadUiBitmap(104));
		this.closeButton.setText(LanguageStrings.getString((short)425));
		this.closeButton.setZAnchor(40);
		this.closeButton.setTextColor(0xFFFFFFFF);
		this.closeButton.setFont(GuideColors.font20);
		addComponent(this.closeButton);
		// The list area is centred and is 80 px narrower and 120 px shorter than the dialog.
		ContainerLayout listPanel = new ContainerLayout(this.getWidth() >> 1, this.getHeight() >> 1,
				this.getWidth() - 80, this.getHeight() - 120);
		listPanel.setZAnchor(3);
		listPanel.setStateFlag((byte)41);
		listPanel.setBitmaps(new Bitmap[]{null, null,
				GameResourceCache.loadUiBitmap(95),
				GameResourceCache.loadUiBitmap(157), null});
		listPanel.setVisible(false);
		addSubLayout(listPanel);
		items = newItems;
		// A null or empty list builds no rows and leaves itemToggles null.
		if (items != null && items.size() != 0) {
			this.itemToggles = new Button2[items.size()];
			
			int spacing = 0;
			int panelHeight = 0;
			int itemCount = 0;
			
			// Rows are 26 px high. Mode 1 uses 35 px gaps, so 2 items give 2*61 - 35 = 87. Mode 2
			// uses 16 px gaps and counts at most 6 rows, adding 29 px when there are more, so 8
			// items give 6*42 - 16 + 29 = 265. Any other mode leaves the height 0.
			if (this.mode == 1) {
				spacing = 35;
				panelHeight = items.size() * 61 - 35;
			} else if (this.mode == 2) {
				spacing = 16;
				
				itemCount = items.size();
				if (itemCount > 6) {
					itemCount = 6;
				}
				if (items.size() > 6) {
					panelHeight = itemCount * 42 - spacing + 16 + 13;
				} else {
					panelHeight = itemCount * 42 - spacing;
				}
			}
			
			// Centres the content vertically (the subtraction binds before the shift): a 300 px
			// list area with a height of 87 gives (300 - 87) >> 1 = 106.
			int startY = listPanel.getHeight() - panelHeight >> 1;

			Bitmap imgUnchecked = GameResourceCache.loadUiBitmap(160);
			Bitmap imgChecked = GameResourceCache.loadUiBitmap(161);

			ContainerLayout contentPanel = new ContainerLayout(listPanel.getWidth() >> 1, startY,
					listPanel.getWidth(), panelHeight);
			contentPanel.setZAnchor(17);
			listPanel.addSubLayout(contentPanel);

			int y = 0;
			for (int i = 0; i < this.itemToggles.length; i++) {
				
				ContainerLayout itemRow = new ContainerLayout(contentPanel.getWidth() >> 1, y,
						contentPanel.getWidth(), 26);
				itemRow.setVisible(false);
				itemRow.setZAnchor(17);
				contentPanel.addSubLayout(itemRow);
				itemRow.hideScrollBar();
				
				TextLabel itemLabel = new TextLabel(60, itemRow.getHeight() >> 1);
				itemLabel.setZAnchor(6);
				itemLabel.setTextAndFont(((PushInfo)items.get(i)).getText(), GuideColors.font22);
				itemLabel.setColor(0xFFFFFFFF);
				itemLabel.setVisible(false);
				itemRow.addComponent(itemLabel);
				
				this.itemToggles[i] = new Button2(itemRow.getWidth() - 60, itemRow.getHeight() >> 1);
				this.itemToggles[i].setZAnchor(10);
				// Each toggle starts with the checked or unchecked image taken from its item's
				// flag.
				this.itemToggles[i].setImage(((PushInfo)items.get(i)).isChecked() ? imgChecked : imgUnchecked);
				itemRow.addComponent(this.itemToggles[i]);
				
				itemLabel.setBaseY(itemRow.getHeight() >> 1);
				this.itemToggles[i].setBaseY(itemRow.getHeight() >> 1);
				
				// Advances by one row height plus the mode's gap, e.g. 26 + 35 = 61 in mode 1.
				y += itemRow.getHeight() + spacing;
			}
		}
	}
	
	/**
	 * Each copy carries only the checked flag; the text is not copied, because only the flags are
	 * compared later.
	 */
	private static List copyItems(List source) {
		List tempPotionList = new ArrayList();
		for (int i = 0; i < source.size(); i++) {
			PushInfo copy = new PushInfo();
			copy.setChecked(((PushInfo)source.get(i)).isChecked());
			tempPotionList.add(copy);
		}
		
		return tempPotionList;
	}
	
	/**
	 * The dialog is centred on the design screen at 390x420, and the four flags are read from
	 * SettingsHolder. In mode 1 the items list gets two entries: index 0 for soundEnabled and
	 * index 1 for musicEnabled.
	 */
	public OptionDialog(byte mode) {
		super(GameActivity.getDesignWidth() >> 1, GameActivity.getDesignHeight() >> 1, 390, 420);
		this.mode = mode;
		this.settings = SettingsHolder.getInstance();
		this.soundEnabled = this.settings.isVisible();
		this.musicEnabled = this.settings.isShown();
		this.vibrateEnabled = this.settings.isActive();
		this.autoEnabled = this.settings.isLocked();
		if (mode == 1) {
			items = new ArrayList();
			
			PushInfo item = new PushInfo();
			item.setText(LanguageStrings.getString((short)476));
			item.setChecked(this.soundEnabled);
			items.add(item);
			
			item = new PushInfo();
			item.setText(LanguageStrings.getString((short)477));
			item.setChecked(this.musicEnabled);
			items.add(item);
		}
		
	}
	
	@Override
	public void update() {
		super.update();
		if (this.mode == 1) {
			if (this.closeButton.isPressed()) {
				this.hide();
			} else if (this.confirmButton.isPressed()) {
				SoundManager sound = SoundManager.getInstance();
				sound.setSoundEnabled(this.musicEnabled);
				sound.setMusicEnabled(this.soundEnabled);
				if (this.soundEnabled) {
					sound.play(0, -1);
				} else {
					sound.stopMusic();
				}
				// LivePlayback.enabled is set to the inverse of vibrateEnabled.
				LivePlayback.enabled = !this.vibrateEnabled;
				
				this.settings.setVisible(this.soundEnabled);
				this.settings.setShown(this.musicEnabled);
				this.settings.setActive(this.vibrateEnabled);
				this.settings.setLocked(this.autoEnabled);
				
				this.hide();
			} else {
				// The toggle index maps to a flag: 0 soundEnabled, 1 musicEnabled, 2 autoEnabled.
				// The break handles at most one toggle per update.
				for (int i = 0; i < this.itemToggles.length; i++) {
					if (this.itemToggles[i].isEntered()) {
						if (i == 0) {
							this.soundEnabled = !this.soundEnabled;
							this.itemToggles[i].setImage(this.soundEnabled ? GameResourceCache.loadUiBitmap(161) : GameResourceCache.loadUiBitmap(160));
						} else if (i == 1) {
							this.musicEnabled = !this.musicEnabled;
							this.itemToggles[i].setImage(this.musicEnabled ? GameResourceCache.loadUiBitmap(161) : GameResourceCache.loadUiBitmap(160));
						} else if (i == 2) {
							this.autoEnabled = !this.autoEnabled;
							this.itemToggles[i].setImage(this.autoEnabled ? GameResourceCache.loadUiBitmap(161) : GameResourceCache.loadUiBitmap(160));
						}
						break;
					}
				}
			}
		} else if (mode == 2) {
			if (this.closeButton.isPressed()) {
				boolean same = true;
				// Each snapshot entry is compared with the items entry at the same index. If
				// either list is null, nothing is compared and the dialog hides at once.
				if (previousItems != null && items != null) {
					for (int i = 0; i < previousItems.size(); i++) {
						if (((PushInfo)previousItems.get(i)).isChecked() != ((PushInfo)items.get(i)).isChecked()) {
							same = false;
						}
					}
				}
				
				if (same) {
					this.hide();
				} else {
					// When states differ, a MessageDialog asks before closing, and its two buttons
					// are wired to OpenPanelListener and ClosePanelListener.
					MessageDialog closeConfirmationPanel = new MessageDialog();
					closeConfirmationPanel.setMessage(LanguageStrings.getString((short)480));
					closeConfirmationPanel.setLeftButton(LanguageStrings.getString((short)63), new OpenPanelListener(this, closeConfirmationPanel));
					closeConfirmationPanel.setRightButton(LanguageStrings.getString((short)66), new ClosePanelListener(this, closeConfirmationPanel));
					closeConfirmationPanel.show();
				}
			} else {
				if (this.confirmButton.isPressed()) {
					// The current list is handed to the packet module before the command goes out,
					// so the send carries the toggled states.
					PushInfoPacket module = (PushInfoPacket)PacketDispatcher.getInstance().getModule((byte)54);
					module.setItems(items);
					GameSocket.getInstance().sendCommand((byte)54, (byte)3);
					
					this.hide();
				}
				
				if (items != null) {
					// Mode 2 toggles flip the item's own checked flag, which the close check
					// compares with previousItems. Several toggles can flip in one update.
					for (int i = 0; i < items.size(); i++) {
						if (this.itemToggles[i].isPressed()) {
							((PushInfo)items.get(i)).setChecked(!((PushInfo)items.get(i)).isChecked());
							this.itemToggles[i].setImage(((PushInfo)items.get(i)).isChecked() ? GameResourceCache.loadUiBitmap(161) : GameResourceCache.loadUiBitmap(160));
						}
					}
				}
			}
		}
	}
	
	@Override
	public void destroy() {
		// Both static lists are released and nulled here, which also affects any other instance
		// still holding a reference to them.
		super.destroy();
		
		this.settings = null;
		if (this.itemToggles != null) {
			for (int i = 0; i < this.itemToggles.length; i++) {
				this.itemToggles[i] = null;
			}
			this.itemToggles = null;
		}
		this.closeButton = null;
		this.confirmButton = null;
		if (items != null) {
			for (int i = 0; i < items.size(); i++) {
				((PushInfo)items.get(i)).release();
			}
			items.clear();
			items = null;
		}
		
		if (previousItems != null) {
			for (int i = 0; i < previousItems.size(); i++) {
				((PushInfo)previousItems.get(i)).release();
			}
			previousItems.clear();
			previousItems = null;
		}
	}
}
