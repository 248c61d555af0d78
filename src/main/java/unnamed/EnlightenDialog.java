/*
 * Shows a hero's candidate properties as stacked slots and binds the selected one to a
 * LevelUpPanel, which reports back through onResult. setItems takes the list, releases the
 * previous list's entries, and rebuilds the slots with the first one bound. update polls each
 * frame: the close button asks scene 14 for the hero's details and hides the dialog, otherwise the
 * first pressed slot that changes the selection rebinds the panel. Result codes 50 and 51 send the
 * enlighten command with the property's first or second item.
 */
package unnamed;

import android.graphics.Bitmap;

import com.zalrovik.game.main.GameActivity;

import java.util.ArrayList;

/**
 * Dialog of 580x465, centred on the design screen, with a candidate list on the left and a
 * LevelUpPanel for the selection on the right. show registers it in ModuleHandler79 and destroy
 * unregisters it.
 */
public class EnlightenDialog extends ToastPanel implements ResultCallback
{
    /**
     * selectedIndex is the bound slot (-1 before any), lastSelected the slot that selectSlot
     * deselects next; both index itemSlots.
     */
    private int lastSelected;
    private int selectedIndex;
    private BallHero hero;
    private Button2 closeButton;
    /**
     * Scrolling child of panel that holds the slots; its height, panel height minus 20 (315), is
     * the page size for the indicator.
     */
    ContainerLayout listArea;
    PageSelector pageIndicator;
    /**
     * Candidate list held by the dialog; setItems and destroy release each entry and clear it.
     */
    private ArrayList items;
    private CandidateItemView[] itemSlots;
    private LevelUpPanel itemList;
    private ContainerLayout panel;

    /**
     * Without a hero no LevelUpPanel, title text or page indicator is made, so selections bind
     * nothing and no results arrive.
     */
    public EnlightenDialog(final BallHero hero) {
        super(GameActivity.getDesignWidth() >> 1, GameActivity.getDesignHeight() >> 1, 580, 465);
        final Bitmap loadUiBitmap = GameResourceCache.loadUiBitmap(59);
        this.setStateFlag((byte)41);
        this.setZAnchor(3);
        this.setBitmaps(new Bitmap[] { loadUiBitmap, null, GameResourceCache.loadUiBitmap(95), GameResourceCache.loadUiBitmap(157), GameResourceCache.loadUiBitmap(171) });
        this.setVisible(false);
        (this.closeButton = new Button2(this.getWidth() - 2, loadUiBitmap.getHeight() >> 1)).setImages(GameResourceCache.loadUiBitmap(57), GameResourceCache.loadUiBitmap(58));
        this.closeButton.setZAnchor(10);
        this.addComponent(this.closeButton);
        (this.panel = new ContainerLayout(15, 50, 235, 335)).setVisible(false);
        this.panel.setZAnchor(20);
        this.panel.setStateFlag((byte)26);
        this.panel.setImage0(GameResourceCache.loadUiBitmap(96));
        this.panel.setColors(new int[] { GuideColors.textColorPair[0], GuideColors.textColorPair[1] });
        this.addSubLayout(this.panel);
        (this.listArea = new ContainerLayout(this.panel.getWidth() >> 1, this.panel.getHeight() >> 1, this.panel.getWidth() - 8, this.panel.getHeight() - 20)).setZAnchor(3);
        // listArea is centred in panel, 8 pixels narrower and 20 shorter, giving 227x315.
        this.listArea.setVisible(false);
        this.panel.addSubLayout(this.listArea);
        if ((this.hero = hero) != null) {
            this.itemList = new LevelUpPanel(hero);
            this.itemList.setPosition(this.panel.getRight() + 10, this.panel.getLocalY());
            this.itemList.setZAnchor(20);
            this.itemList.setListener((ResultCallback) this);
            this.addSubLayout((ContainerLayout) this.itemList);
            this.setText(LanguageStrings.getString((short)1905));
            this.createPageIndicator();
        }
    }

    /**
     * setItems runs before show, so the first slot is already bound when the dialog appears.
     */
    public static EnlightenDialog show(final BallHero hero, final ArrayList items) {
        final EnlightenDialog enlightenDialog = new EnlightenDialog(hero);
        enlightenDialog.setItems(items);
        enlightenDialog.show();
        ModuleHandler79.getInstance().setShiLiPanel(enlightenDialog);
        return enlightenDialog;
    }

    /**
     * The hero, property and item are stored in ModuleHandler79 before the command is sent.
     */
    private void sendEnlighten(final ItemData4 itemData4, final SlotData2 slotData2) {
        final ModuleHandler79 dataCenter = ModuleHandler79.getInstance();
        dataCenter.setHeroInfo(this.hero);
        dataCenter.setSavvyProperty(slotData2);
        dataCenter.setNeedItem(itemData4);
        GameSocket.getInstance().sendCommand((byte)79, (byte)1);
        Logger.log("__发送领悟命令成功。领悟球员：【" + this.hero.getName() + "】领悟对象：【" + slotData2.getTitle() + "】消耗道具：" + itemData4.getItemName() + " x <" + itemData4.getSellPrice() + ">个");
    }

    /**
     * Moves the highlight from lastSelected to the new index and returns true only when the index
     * is in range and differs from the bound one; pressing the bound slot again returns false.
     */
    private boolean selectSlot(final int selectedIndex) {
        boolean changed = false;
        if (this.selectedIndex != selectedIndex && this.itemSlots != null && selectedIndex >= 0 && selectedIndex <= this.itemSlots.length - 1) {
            this.itemSlots[this.lastSelected].setSelected(false);
            this.selectedIndex = selectedIndex;
            this.itemSlots[this.selectedIndex].setSelected(true);
            this.lastSelected = this.selectedIndex;
            changed = true;
        }
        return changed;
    }

    /**
     * Builds one CandidateItemView per entry, stacked from y 0 with 4 pixels between and centred
     * across listArea. A null or empty list leaves no slots, and then nothing is bound.
     */
    private void refreshSlots(final ArrayList list) {
        this.listArea.releaseChildren();
        // Resetting to -1 makes the selectSlot(0) below count as a change, so the first slot is
        // always bound.
        this.selectedIndex = -1;
        this.lastSelected = 0;
        int size = 2;
        if (list == null || (size = list.size()) <= 0) {
            if (this.itemSlots != null) {
                for (int i = 0; i < this.itemSlots.length; ++i) {
                    this.itemSlots[i] = null;
                }
                this.itemSlots = null;
            }
            return;
        }
        int slotY = 0;
        final int slotX = this.listArea.getWidth() >> 1;
        this.itemSlots = new CandidateItemView[size];
        for (int j = 0; j < size; ++j) {
            (this.itemSlots[j] = new CandidateItemView()).setCandidate((SlotData2) list.get(j));
            this.itemSlots[j].setPosition(slotX, slotY);
            this.itemSlots[j].setZAnchor(17);
            this.listArea.addSubLayout((ContainerLayout) this.itemSlots[j]);
            slotY = this.itemSlots[j].getBottom() + 4;
        }
        if (this.selectSlot(0) && this.itemList != null) {
            this.itemList.bindProperty(this.getSelectedSlotData());
        }
    }

    /**
     * Returns the bound slot's property, or null when there are no slots or no selection.
     */
    private SlotData2 getSelectedSlotData() {
        if (this.itemSlots != null && this.itemSlots.length > 0 && this.selectedIndex >= 0 && this.selectedIndex <= this.itemSlots.length - 1) {
            return this.itemSlots[this.selectedIndex].getCandidate();
        }
        return null;
    }

    /**
     * Creates the indicator once and sets its page and count from listArea. The count is content
     * height over 315 rounded up: 700 gives 2 remainder 70, so 3. The page is (scrollY + 315) /
     * 315, plus one for a partial page: scrollY 0 gives 1, 100 gives 2; a result of 0 shows page
     * 1.
     */
    private void createPageIndicator() {
        if (this.pageIndicator == null) {
            this.pageIndicator = new PageSelector();
            this.pageIndicator.setPosition(this.panel.getLocalX() + (this.panel.getWidth() >> 1), this.getHeight() - 25);
            this.pageIndicator.setZAnchor(33);
            this.pageIndicator.setListener(new SlideHandler(this));
        }
        int pageCount = this.listArea.getContentHeight() / this.listArea.getHeight();
        if (this.listArea.getContentHeight() % this.listArea.getHeight() != 0) {
            ++pageCount;
        }
        int currentPage = (this.listArea.getScrollY() + this.listArea.getHeight()) / this.listArea.getHeight();
        if (this.listArea.getScrollY() % this.listArea.getHeight() != 0) {
            ++currentPage;
        }
        int page;
        if (currentPage == 0) {
            page = 1;
        }
        else {
            page = currentPage;
        }
        this.pageIndicator.setPageAndCount(page, pageCount);
        // Added only on the first call, so later calls just update the numbers.
        if (this.pageIndicator.getParent() == null) {
            this.addSubLayout((ContainerLayout) this.pageIndicator);
        }
    }

    /**
     * Runs every update and repeats the page formula of createPageIndicator, changing only the
     * page, never the count.
     */
    private void updatePageIndicator() {
        if (this.listArea != null && this.pageIndicator != null) {
            int currentPage = (this.listArea.getScrollY() + this.listArea.getHeight()) / this.listArea.getHeight();
            if (this.listArea.getScrollY() % this.listArea.getHeight() != 0) {
                ++currentPage;
            }
            int page;
            if (currentPage == 0) {
                page = 1;
            }
            else {
                page = currentPage;
            }
            this.pageIndicator.setPage(page);
        }
    }

    /**
     * Rebinds the panel to its current property so it rebuilds from that property's present
     * values.
     */
    public void refreshLevelUpPanel() {
        if (this.itemList != null) {
            this.itemList.bindProperty(this.itemList.getProperty());
        }
    }

    /**
     * Passes a crit rate and an experience gain to the panel; does nothing when the dialog has no
     * hero.
     */
    public void setItemListScale(final float rate, final int value) {
        if (this.itemList != null) {
            this.itemList.setCritRate(rate);
            this.itemList.setExpGain(value);
        }
    }

    /**
     * Only LevelUpPanel results count: code 50 spends the property's getBitmapA item, 51 its
     * getBitmapB item, and other codes are ignored.
     */
    @Override
    public void onResult(final ListenableWidget baseComponent, final UiElement uiElement, final int code) {
        if (baseComponent instanceof LevelUpPanel) {
            final SlotData2 slotData2 = ((LevelUpPanel)baseComponent).getProperty();
            switch (code) {
                case 50: {
                    this.sendEnlighten(slotData2.getBitmapA(), slotData2);
                    break;
                }
                case 51: {
                    this.sendEnlighten(slotData2.getBitmapB(), slotData2);
                    break;
                }
                default: {
                    break;
                }
            }
        }
    }

    /**
     * Releases each entry of the previous list and clears it before taking the new one, so a list
     * passed earlier must not be reused. The indicator count is item count over 4 rounded up, at
     * least 1: 9 items give 3 pages, 0 give 1.
     */
    public void setItems(final ArrayList items) {
        if (this.items != null) {
            for (int i = 0; i < this.items.size(); ++i) {
                final SlotData2 slotData2 = (SlotData2) this.items.get(i);
                if (slotData2 != null) {
                    slotData2.release();
                }
            }
            this.items.clear();
            this.items = null;
        }
        this.items = items;
        if (this.pageIndicator != null) {
            int pageCount = this.items.size() / 4;
            if (this.items.size() % 4 != 0) {
                ++pageCount;
            }
            int count;
            if (pageCount == 0) {
                count = 1;
            }
            else {
                count = pageCount;
            }
            this.pageIndicator.setPageAndCount(1, count);
        }
        this.refreshSlots(this.items);
    }

    /**
     * Enables or disables the LevelUpPanel; does nothing without a hero.
     */
    public void setScrollBarVisible(final boolean enabled) {
        if (this.itemList != null) {
            this.itemList.setEnabled(enabled);
        }
    }

    /**
     * Close takes priority: when it is pressed, slots are not checked in that frame.
     */
    @Override
    public void update() {
        super.update();
        this.updatePageIndicator();
        if (this.closeButton != null && this.closeButton.isPressed()) {
        	((LineupPanel)SceneManager.getInstance().getScene((byte)14)).requestPlayerDetail(this.hero);
            this.hide();
        }
        else {
            // Stops at the first pressed slot that changes the selection, so one press rebinds the
            // panel once.
            if (this.itemSlots != null) {
                for (int i = 0; i < this.itemSlots.length; ++i) {
                    if (this.itemSlots[i] != null && this.itemSlots[i].isPressed() && this.selectSlot(i)) {
                        if (this.itemList != null) {
                            this.itemList.bindProperty(this.getSelectedSlotData());
                        }
                        return;
                    }
                }
                return;
            }
        }
    }

    @Override
    public void destroy() {
        // Clears references after the base destroy and releases the held items the same way
        // setItems does.
        super.destroy();
        this.closeButton = null;
        this.panel = null;
        this.listArea = null;
        this.pageIndicator = null;
        this.itemList = null;
        this.hero = null;
        if (this.itemSlots != null) {
            for (int i = 0; i < this.itemSlots.length; ++i) {
                this.itemSlots[i] = null;
            }
            this.itemSlots = null;
        }
        if (this.items != null) {
            for (int j = 0; j < this.items.size(); ++j) {
                final SlotData2 slotData2 = (SlotData2) this.items.get(j);
                if (slotData2 != null) {
                    slotData2.release();
                }
            }
            this.items.clear();
            this.items = null;
        }
        // Unregisters from ModuleHandler79 and frees the icon bitmaps and animation loaded for this
        // dialog.
        ModuleHandler79.getInstance().setShiLiPanel(null);
        GameResourceCache.releaseUiBitmaps(917);
        GameResourceCache.releaseUiBitmaps(918);
        GameResourceCache.releaseUiBitmaps(919);
        GameResourceCache.releaseUiBitmaps(930);
        GameResourceCache.releaseAnAnimations("101");
    }
}
