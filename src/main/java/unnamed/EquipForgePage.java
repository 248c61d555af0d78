/*
 * Runs a five-tab equipment workshop screen. A ChoiceTableDialog tab bar hosts a root panel, and
 * buildTab rebuilds that panel for each tab and sub-mode: a left hero list or a paged two-column
 * item grid, plus one side panel for the tab. Each frame, detach calls bar.update and then
 * processState, which sends a socket request when the bar reports a pending tab and then polls
 * buttons and slots for presses. List data enters through setEquipList, setItems, setAllItems and
 * addSlotsInPage, each of which rebuilds the grid. Side panels and slots report actions through
 * onResult, which puts the chosen data on shared singletons such as EquipFactoryListener,
 * GemCodec, EquipPacket and FashionEnhanceRequest before sending a command. Paging uses mode as
 * the 1-based current page, with eight items per page.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class EquipForgePage extends BarWidget implements SelectionCallback, ActionListener2, ResultCallback {

    /**
     * Five labels handed to the tab bar in createView; the switches on getCurrentTab below handle
     * tab indexes 0 to 4.
     */
    private static final String[] TAB_NAMES = {LanguageStrings.getString((short) 1327), LanguageStrings.getString((short) 1328),
            LanguageStrings.getString((short) 530), LanguageStrings.getString((short) 1329), LanguageStrings.getString((short) 1330)};
    private static final String ALT_STATE_TEXT = LanguageStrings.getString((short) 1331);
    private static final String DETAIL_STATE_TEXT = LanguageStrings.getString((short) 1332);
    /**
     * On tabs 0 and 2, getStateText labels the status button with DEFAULT_STATE_TEXT when tabType
     * is 0 and with DETAIL_STATE_TEXT when tabType is 1.
     */
    private static final String DEFAULT_STATE_TEXT = LanguageStrings.getString((short) 1333);
    /**
     * 点击锻造等操作时弹出的面板
     */
    private CoinRecastPanel confirmDialog;
    /**
     * Created by showOptionDialog for the currently selected equip, handed out by getOptionDialog,
     * and dropped in releaseResources.
     */
    private BattleResultDialog optionDialog;
    /**
     * 列表外框
     */
    private ContainerLayout container;
    /**
     * 列表内容区
     */
    ContainerLayout gridView;
    /**
     * 左侧英雄列表
     */
    private HeroInfoPanel[] leftSlots;
    /**
     * 右侧物品列表
     */
    private ItemSlot[] slotItems;
    /**
     * 全选按钮
     */
    private Button2 actionButton;
    /**
     * buildTab creates the side panels by tab: equipPanel for tab 0, cachePanel for tab 2,
     * reformPanel for tab 1, stonePanel for tab 3. On tab 4 it nulls pairSlots, upgradePanel and
     * promotePanel, then creates one of them for sub-mode 0, 1 or 2.
     */
    private EquipmentPanel equipPanel;
    private CardSlotPanel cachePanel;
    private EnhancePanel upgradePanel;
    /**
     * Exists only on tab 4 sub-modes 1 and 2, where buildTab places it at the container's right
     * edge; sub-mode 0 sets it to null, so every press check first tests it for null.
     */
    private Button2 secondaryButton;
    /**
     * Equipment of the selected hero, rebuilt by bindDetail from the hero's slot list;
     * findEquipByType maps a bag-button slot back to an entry here.
     */
    private StageData3[] equips;
    private ContainerLayout titleBar;
    /**
     * Animation "57" set to repeat with -1. handleEquipClicks moves it under a pressed equipment
     * button and shows it; selectLeftSlot and buildTab hide it again.
     */
    private AnimatedSprite effectAnim;
    private InventoryListPanel reformPanel;
    private SynthesisPanel pairSlots;
    /**
     * 英雄列表
     */
    private ArrayList equipList;
    /**
     * 物品列表
     */
    private ArrayList itemList;
    /**
     * 当前页
     */
    byte mode;
    /**
     * Paging state: mode is the 1-based page being shown or requested, and this list records the
     * pages already loaded, as Byte values. setItems keeps only the current page, addSlotsInPage
     * appends one, and setAllItems fills 1 to pageCount.
     */
    ArrayList pageIndexList;
    private ContainerLayout root;
    private EquipDetailPanel stonePanel;
    /**
     * Scrolling title text that shows the tab's description inside titleBar; processState updates
     * it and draw paints it each frame.
     */
    private FadingTextPopup shineEffect;
    /**
     * Holds buildTab's type argument. On tabs 0 and 2, a value of 1 means the hero-list layout
     * with equipment buttons and 0 means the item grid with a page selector. On tab 4 the same
     * value also becomes subMode.
     */
    private byte tabType;
    /**
     * 全能强化 子模式类型
     */
    byte subMode;
    /**
     * Set through setSelectedItem and pushed to stonePanel whenever tab 3 selects a slot;
     * releaseResources resets it.
     */
    private ItemData4 selectedItem;
    /**
     * Set by setSelectedEquipValue from tab 3 slot selection and from CardSlotPanel event 101;
     * showOptionDialog builds its dialog from it.
     */
    private ItemGridModel selectedEquip;
    /**
     * 右方选中槽位
     */
    private int selectedSlot;
    /**
     * 上一次选中的右方槽位
     */
    private int prevSlot;
    /**
     * 左方选中槽位
     */
    private int selectedEquipIndex;
    /**
     * 上一次选中的左方槽位
     */
    private int prevSelectedIndex;
    AttributeUpgradePanel promotePanel;
    /**
     * Created only when isCraftMode is true (tabs 0, 2 and 4), at the container's left edge near
     * the top; processState reads its presses per tab and sub-mode.
     */
    private Button2 statusButton;
    /**
     * Six equipment buttons of the hero layout with ids 1000 to 1005, so id minus 1000 equals the
     * array index. Indexes 0 to 2 form the left column and 3 to 5 the right, and index 5 carries
     * the hero's fashion icon.
     */
    private Button2[] bagButtons;
    PageSelector pagePlug;
    /**
     * Backdrop centred between the list and the side panel in the hero layout; selectLeftSlot
     * passes it the chosen hero, and the six bag buttons are laid out around its edges.
     */
    private BackdropView progressBar;
    private TextLabel nameLabel;
    private TextLabel descLabel;
    /**
     * Shown when shouldShowHelpButton allows; a press opens a FilterSelector whose filter types
     * and request id depend on the tab.
     */
    private Button2 helpButton;
    /**
     * Description table loaded in refresh and looked up by getSubModeDesc with the tab number as a
     * boxed Byte key; releaseResources returns it to DataTableLoader.
     */
    private HashMap descriptions;
    /**
     * 已选中的材料id
     */
    int[] filterIds;
    /**
     * Animation "147", or null when loading it throws in refresh. refreshEffect plays it once, and
     * drawEffect hides it after it finishes.
     */
    private AnimatedSprite secondaryEffect;
    /**
     * 为真时销毁界面不清理时装数据
     */
    private boolean keepEquipOnDestroy = false;

    public EquipForgePage(SceneManager manager, byte type) {
        super(manager, type);
    }

    /**
     * Returns the hero at selectedEquipIndex, or null when equipList is null or empty or the index
     * is out of range; the pre-decrement turns size into the last valid index, so size 3 accepts 0
     * to 2.
     */
    private BallHero getSelectedHero() {
        BallHero hero = null;
        if (equipList != null) {
            int size = equipList.size();
            if (size > 0 && selectedEquipIndex >= 0 && selectedEquipIndex <= --size) {
                hero = (BallHero) equipList.get(selectedEquipIndex);
            }
        }
        return hero;
    }

    /**
     * 处理标签切换和按钮点击
     */
    private void processState() {
        // The first half acts on the tab the bar has just chosen: each of tabs 0 to 4 clears the
        // cached filter selections and starts loading that tab's data. The second half handles
        // presses for the tab currently shown.
        if (bar != null) {
            byte pendingTab = bar.getPendingAction();
            switch (pendingTab) {
                case 0:
                case 2:
                    FilterSelector.clearCachedSelections();
                    // Tabs 0 and 2 fetch heroes only when no hero list is cached, passing the tab
                    // number as the last parameter; otherwise they rebuild the hero rows from the
                    // cached equipList.
                    if (clearLeftSlotsIfEmpty(this.equipList)) {
                        GameSocket.getInstance().sendCommandWithParams((byte) 28, (byte) 0, (byte) 51, pendingTab);
                        break;
                    }
                    setProgress(pendingTab);
                    setEquipList(this.equipList);
                    break;
                case 1: {
                    FilterSelector.clearCachedSelections();
                    // Paging restarts at page 1, and the listener's cached raw data is cleared
                    // before the new bag request.
                    mode = 1;
                    EquipFactoryListener listener = EquipFactoryListener.getInstance();
                    listener.setHasRawData(false);
                    listener.setRawData((byte[]) null);
                    // A displayCount of -1 is logged by sendBagRequest as a request for the whole
                    // list, because that log tests displayCount <= 0.
                    sendBagRequest(mode, (byte) -1, (byte) 58);
                    break;
                }
                case 3: {
                    FilterSelector.clearCachedSelections();
                    mode = 1;
                    GemCodec codec = GemCodec.obtain();
                    codec.setHasData(false);
                    codec.setData((byte[]) null);
                    GameSocket.getInstance().sendCommandWithParam((byte) 13, (byte) 12, (byte) 58);
                    break;
                }
                case 4: {
                    FilterSelector.clearCachedSelections();
                    // Same packet reset as sendStrengthRequest, but this path sends 51 as the last
                    // parameter where sendStrengthRequest sends 52.
                    EquipPacket packet = EquipPacket.getInstance();
                    packet.setHasPreviewData(false);
                    packet.setPreviewData((byte[]) null);
                    packet.setMode((byte) 8);
                    GameSocket.getInstance().sendCommandWithParam((byte) 20, (byte) 0, (byte) 51);
                    break;
                }
                default:
                    break;
            }
            if (shineEffect != null) {
                shineEffect.update();
            }
            // Equipment-button presses are handled on every frame, before the per-tab switch.
            handleEquipClicks();
            if (effectAnim != null) {
                effectAnim.update();
            }
            byte tab = this.bar.getCurrentTab();
            switch (tab) {
                case 0:
                case 2:
                    // Tabs 0 to 3 reset keepEquipOnDestroy on every frame; tab 4 does not touch
                    // it.
                    this.keepEquipOnDestroy = false;
                    if (this.statusButton.isPressed()) {
                        // From the grid layout (tabType 0), the status button moves to the hero
                        // layout, first requesting heroes if none are cached. From the hero layout
                        // it asks for page 1 of the bag, eight items per page.
                        if (tabType == 0) {
                            if (clearLeftSlotsIfEmpty(this.equipList)) {
                                GameSocket.getInstance().sendCommandWithParams((byte) 28, (byte) 0, (byte) 52, (byte) -1);
                            } else {
                                buildTab(tabType == 0 ? (byte) 1 : (byte) 0);
                                setEquipList(this.equipList);
                            }
                        } else {
                            mode = 1;
                            FilterSelector.clearCachedSelections();
                            EquipFactoryListener listener = EquipFactoryListener.getInstance();
                            listener.setHasRawData(false);
                            listener.setRawData((byte[]) null);
                            sendBagRequest(mode, (byte) 8, (byte) 52);
                        }
                    }
                    // In the hero layout, a press on a hero row other than the selected one
                    // selects it and returns at once, which skips the help-button check for this
                    // frame. The right-slot handling is not reached in this layout.
                    if (this.tabType == 1) {
                        if (this.leftSlots != null) {
                            for (int i = 0; i < this.leftSlots.length; i++) {
                                if (this.leftSlots[i] != null
                                        && this.leftSlots[i].isPressed()
                                        && selectedEquipIndex != i) {
                                    selectLeftSlot(i);
                                    return;
                                }
                            }
                        }
                        break;
                    }
                    // Grid layout of tabs 0 and 2: pressed item slots are routed through
                    // selectFirstAvailable.
                    selectFirstAvailable();
                    break;
                case 1:
                case 3:
                    this.keepEquipOnDestroy = false;
                    selectFirstAvailable();
                    // The action button checks every non-null slot on the current page. The toast
                    // reports the count, for example 5 slots gives a count of 5, worded for
                    // equipment on tab 1 and for gems on tab 3.
                    if (this.actionButton != null
                            && this.actionButton.isPressed()
                            && this.slotItems != null) {
                        int count = 0;
                        for (int i = 0; i < this.slotItems.length; i++) {
                            if (this.slotItems[i] != null) {
                                this.slotItems[i].setChecked(true);
                                count++;
                            }
                        }
                        if (count > 0) {
                            GameUtils.showToast(tab == 1 ? ("共选中" + count + "件装备") : ("共选中" + count + "个宝石"));
                        }
                    }
                    break;
                case 4:
                    selectFirstAvailable();
                    // Tab 4 sub-modes: in 0 the status button reloads page 1; in 1 the secondary
                    // button requests the detail list for the selected fashion and the status
                    // button sends the strength request; in 2 the secondary button reloads page 1
                    // and the status button sends the strength request.
                    switch (subMode) {
                        case 0:
                            if (statusButton != null && statusButton.isPressed()) {
                                FilterSelector.clearCachedSelections();
                                requestPage(1, 8, (byte) 60);
                            }
                            break;
                        case 1:
                            if (secondaryButton != null && secondaryButton.isPressed()) {
                                FashionEnhanceRequest.getInstance().setShowTip(true);
                                // getSelectedMaterial can return null when nothing is selected;
                                // the cast then passes null through to sendDetailRequest.
                                sendDetailRequest(null, 1, 8, (ItemInfo12) getSelectedMaterial(), (byte) 60, true);
                            } else if (statusButton != null && statusButton.isPressed()) {
                                FilterSelector.clearCachedSelections();
                                sendStrengthRequest();
                            }
                            break;
                        case 2:
                            if (secondaryButton != null && secondaryButton.isPressed()) {
                                FilterSelector.clearCachedSelections();
                                requestPage(1, 8, (byte) 60);
                            } else if (statusButton != null && statusButton.isPressed()) {
                                FilterSelector.clearCachedSelections();
                                sendStrengthRequest();
                            }
                            break;
                        default:
                            break;
                    }
                    break;
                default:
                    break;
            }
            if (helpButton != null && helpButton.isPressed()) {
                // The help filter gets its type bytes and request id from the tab; tabs 0 to 2
                // share one set.
                switch (tab) {
                    case 0:
                    case 1:
                    case 2:
                        createRequest(new byte[]{0, 1, 8}, (byte) 0);
                        break;
                    case 3:
                        createRequest(new byte[]{5, 6}, (byte) 3);
                        break;
                    case 4:
                        createRequest(new byte[]{4, 10}, (byte) 2);
                        break;
                    default:
                        break;
                }
            }
        }
    }

    private void sendStrengthRequest() {
        // Clears cached filters and the EquipPacket preview, sets packet mode 8, and sends command
        // 20/0 with parameter 52.
        FilterSelector.clearCachedSelections();
        EquipPacket packet = EquipPacket.getInstance();
        packet.setHasPreviewData(false);
        packet.setPreviewData((byte[]) null);
        packet.setMode((byte) 8);
        GameSocket.getInstance().sendCommandWithParam((byte) 20, (byte) 0, (byte) 52);
    }

    private void releaseSecondaryEffect() {
        // The null check makes a second call do nothing; the cached animation "147" is released
        // together with the sprite.
        if (secondaryEffect != null) {
            secondaryEffect.release();
            secondaryEffect = null;
            GameResourceCache.releaseAnAnimations("147");
        }
    }

    /**
     * 选中第一个被点击且未选中的物品，并刷新页码
     */
    private void selectFirstAvailable() {
        // Selects the first pressed slot that is not already selected and stops there. When no
        // slot qualifies and the grid has scrolled vertically, the page indicator is recomputed
        // from the scroll offset; gridView is expected to exist whenever slotItems does.
        if (slotItems != null) {
            for (int i = 0; i < slotItems.length; i++) {
                if (slotItems[i] != null && slotItems[i].isPressed() && selectedSlot != i) {
                    selectRightSlot(i);
                    return;
                }
            }
            if (gridView.isMovedY() && pagePlug != null) {
                updatePageCount();
            }
        }
    }

    /**
     * 释放资源
     */
    private void releaseResources() {
        // Tears down the page: it destroys the bar, drops the view references, resets the held
        // selection models, releases every hero and resets every item in the lists, then frees the
        // shared caches.
        if (this.bar != null) {
            this.bar.destroy();
            this.bar = null;
        }
        GameResourceCache.releaseAnAnimations("57");
        if (effectAnim != null) {
            effectAnim.release();
            effectAnim = null;
        }
        this.confirmDialog = null;
        this.optionDialog = null;
        this.root = null;
        this.equipPanel = null;
        this.stonePanel = null;
        this.cachePanel = null;
        this.reformPanel = null;
        this.pairSlots = null;
        this.progressBar = null;
        this.statusButton = null;
        this.helpButton = null;
        this.actionButton = null;
        releaseSecondaryEffect();
        this.container = null;
        this.gridView = null;
        this.titleBar = null;
        this.nameLabel = null;
        this.descLabel = null;
        this.nameLabel = null;
        this.descLabel = null;
        this.pagePlug = null;
        // selectedItem and selectedEquip are reset before their references are dropped, so any
        // panel still holding the same objects sees them reset.
        if (this.selectedItem != null) {
            this.selectedItem.reset();
            this.selectedItem = null;
            Logger.log("销毁了宝石加工界面 宝石碎片对象");
        }
        if (selectedEquip != null) {
            selectedEquip.reset();
            this.selectedEquip = null;
        }
        if (bagButtons != null) {
            for (int i = 0; i < bagButtons.length; i++) {
                bagButtons[i] = null;
            }
            bagButtons = null;
        }
        if (this.leftSlots != null) {
            for (int i = 0; i < this.leftSlots.length; i++) {
                this.leftSlots[i] = null;
            }
            this.leftSlots = null;
        }
        if (this.slotItems != null) {
            for (int i = 0; i < this.slotItems.length; i++) {
                this.slotItems[i] = null;
            }
            this.slotItems = null;
        }
        if (this.equips != null) {
            for (int i = 0; i < this.equips.length; i++) {
                this.equips[i] = null;
            }
            this.equips = null;
        }
        if (this.pageIndexList != null) {
            this.pageIndexList.clear();
            this.pageIndexList = null;
        }
        // Each hero is released before the list is cleared, since clearing alone would only drop
        // the references.
        if (this.equipList != null) {
            for (int i = 0; i < equipList.size(); i++) {
                ((BallHero) equipList.get(i)).release();
            }
            this.equipList.clear();
            this.equipList = null;
        }
        if (this.itemList != null) {
            for (int i = 0; i < itemList.size(); i++) {
                ItemData4 item = (ItemData4) itemList.get(i);
                if (item != null) {
                    item.reset();
                }
            }
            this.itemList.clear();
            this.itemList = null;
        }
        DataTableLoader.releaseEquipFactoryDescs(this.descriptions);
        this.descriptions = null;
        if (this.shineEffect != null) {
            this.shineEffect.clear();
            this.shineEffect = null;
        }
        this.filterIds = null;
        // Shared caches are emptied on teardown; -1 releases every UI bitmap.
        GameResourceCache.releaseIconBitmaps("");
        GameResourceCache.releaseIconBitmaps("");
        GameResourceCache.releaseAvatarBitmaps("");
        GameResourceCache.releaseUiBitmaps(-1);
        Logger.log("是否销毁时装数据：" + keepEquipOnDestroy);
        // Fashion animations survive this teardown only when keepEquipOnDestroy is true; the flag
        // is then set back to false, so the next teardown releases them unless it is set again.
        if (!this.keepEquipOnDestroy) {
            GameResourceCache.releaseFashionAnimations("");
        }
        keepEquipOnDestroy = false;
    }

    /**
     * Static entry point that lets code outside this class, in the same package, trigger the
     * private gem request for a page.
     */
    static void access$200(EquipForgePage page, ItemGridModel equip, byte option, byte action) {
        page.sendGemRequest(equip, option, action);
    }

    /**
     * 为右侧列表创建物品槽
     */
    private void buildSlots(ArrayList list, boolean scrollToEnd) {
        // Clearing the children drops the old slots. selectedSlot -1 ensures the later
        // selectRightSlot call is not skipped as a repeat, and prevSlot 0 makes it un-highlight
        // slot 0 first.
        this.gridView.removeAllChildren();
        this.selectedSlot = -1;
        this.prevSlot = 0;
        byte tab = this.bar.getCurrentTab();
        if (clearRightSlotsIfEmpty(list)) {
            int width = this.gridView.getWidth();
            int height = this.gridView.getHeight();
            // Empty list: a hidden label centred in the grid carries the per-tab empty text from
            // getEmptyText.
            TextLabel emptyLabel = new TextLabel((width >> 1), (height >> 1), width - 10);
            emptyLabel.setVisible(false);
            emptyLabel.setZAnchor(3);
            emptyLabel.setAlignFlags(3);
            emptyLabel.setColor(-855638017);
            emptyLabel.setTextAndFont(getEmptyText((int) tab), GuideColors.font14);
            gridView.addComponent(emptyLabel);
        } else {
            int slotImageType = 1;
            // Slot style by tab: tabs 1 and 3 use 4, tab 4 uses 5, 11 or 12 for sub-modes 0, 1 and
            // 2, and any other case uses 1.
            if (tab == 1) {
                slotImageType = 4;
            } else if (tab == 4) {
                switch (subMode) {
                    case 0:
                        slotImageType = 5;
                        break;
                    case 1:
                        slotImageType = 11;
                        break;
                    case 2:
                        slotImageType = 12;
                        break;
                    default:
                        break;
                }
            } else if (tab == 3) {
                slotImageType = 4;
            } else {
                slotImageType = 1;
            }
            int size = list.size();
            int y = 0;
            int horCenterX = (this.gridView.getWidth() >> 1);//父布局，水平中心线
            slotItems = new ItemSlot[size];
            for (int j = 0; j < size; j++) {
                int align = j % 2;
                ItemData4 item = (ItemData4) list.get(j);
                slotItems[j] = new ItemSlot((byte) slotImageType, horCenterX - 4, 61);
                slotItems[j].setItem(item);
                slotItems[j].setId(j);
                // Check marks are restored from filterIds, which onAction fills before it loads
                // the next page. Without this, earlier selections would vanish when the grid is
                // rebuilt.
                switch (tab) {
                    case 1:
                        slotItems[j].setChecked(containsId(item.getItemId()));
                        break;
                    case 4:
                        switch (subMode) {
                            case 1://属性强化子模式
                                if (containsId(item.getItemId())) {
                                    slotItems[j].setVariant((byte) 1);
                                    // Sub-mode 1 re-registers each cached fashion with
                                    // upgradePanel: the one matching EnhancePanel.getSelectedId
                                    // becomes the result item, and the rest become material slots.
                                    if (EnhancePanel.getSelectedId() == item.getItemId()) {
                                        upgradePanel.setResultItem((ItemInfo12) item);
                                        Logger.log("重新设置缓存主材料:" + item.getItemId() + "_时装：" + item.getItemName());
                                        break;
                                    }
                                    upgradePanel.addSlotItem((ItemInfo12) item);
                                    Logger.log("重新设置缓存强化材料:" + item.getItemId() + "_时装：" + item.getItemName());
                                    break;
                                }
                                slotItems[j].setVariant((byte) 0);
                                break;
                            case 2://属性提升子模式
                                slotItems[j].setChecked(containsId(item.getItemId()));
                                break;
                            default:
                                break;
                        }
                        break;
                    default:
                        break;
                }
                // Two columns: even indexes sit left of the centre line with anchor 24, odd ones
                // right of it with anchor 20. The row y grows only after an odd index, so j=0 and
                // j=1 share y=0 and j=2 starts at the bottom of slot 1 plus 2.
                if (align == 0) {/*坐标定位，左*/
                    slotItems[j].setPosition(horCenterX - 1, y);
                    slotItems[j].setZAnchor(24);
                } else {/*右*/
                    slotItems[j].setPosition(horCenterX + 1, y);
                    slotItems[j].setZAnchor(20);
                }
                /*点击事件触发*/
                switch (slotImageType) {
                    case 4:
                    case 5:
                    case 11:
                    case 12:
                        // Only styles 4, 5, 11 and 12 report clicks to onResult; style-1 slots are
                        // handled by the press polling in selectFirstAvailable.
                        slotItems[j].setListener((ResultCallback) this);
                        break;
                    default:
                        break;
                }
                this.gridView.addSubLayout((ContainerLayout) slotItems[j]);
                y = align == 1 ? slotItems[j].getBottom() + 2 : y;
            }
            if (pagePlug != null) {
                // When there is more than one page and page 1 is showing, the grid height becomes
                // its content height minus 1; otherwise it is the container height minus 8.
                if (pagePlug.getPageCount() > 1 && mode == 1) {
                    this.gridView.setHeight(this.gridView.getContentHeight() - 1);
                } else {
                    this.gridView.setHeight(this.container.getHeight() - 8);
                }
            }
            // addSlotsInPage passes true so the view scrolls to the bottom, where the newly
            // appended page sits.
            if (scrollToEnd) {
                this.gridView.setScrollY(this.gridView.getVerticalOverflow());
            }
            // Selects the first item of the current page: with mode 3 the index is (3-1)*8 = 16.
            // An index past the end selects nothing.
            selectRightSlot((mode - 1) * 8);
        }
    }

    private void sendGemRequest(ItemGridModel equip, byte option, byte action) {
        // Stores the gem and the two option bytes on the shared GemCodec before sending command
        // 13/9; the codec must be filled before the send.
        GemCodec codec = GemCodec.obtain();
        codec.setGem(equip);
        codec.setCategory(option);
        codec.setMoneyType(action);
        GameSocket.getInstance().sendCommand((byte) 13, (byte) 9);
    }

    private void drawEffect(Canvas canvas, Paint paint) {
        // Advances and paints the sprite only while it is visible, then hides it once its run
        // ends; refreshEffect sets repeats to 1, so it plays a single pass.
        if (secondaryEffect != null && secondaryEffect.isVisible()) {
            secondaryEffect.update();
            secondaryEffect.draw(canvas, paint);
            if (secondaryEffect.isFinished()) {
                secondaryEffect.setVisible(false);
            }
        }
    }

    /**
     * 为左侧列表创建英雄槽
     */
    private void setItemList(ArrayList value) {
        // Rebuilds the hero rows. selectedEquipIndex -1 and prevSelectedIndex 0 let the final
        // selectLeftSlot(0) un-highlight row 0 and then highlight it.
        this.gridView.removeAllChildren();
        this.selectedEquipIndex = -1;
        this.prevSelectedIndex = 0;
        if (clearLeftSlotsIfEmpty(value)) {
            int width = this.gridView.getWidth();
            int height = this.gridView.getHeight();
            TextLabel emptyLabel = new TextLabel((width >> 1), (height >> 1), width - 10);
            emptyLabel.setVisible(false);
            emptyLabel.setZAnchor(3);
            emptyLabel.setAlignFlags(3);
            emptyLabel.setTextAndFont(LanguageStrings.getString((short) 1351), GuideColors.font14);
            emptyLabel.setColor(-855638017);
            gridView.addComponent(emptyLabel);
        } else {
            // Rows are 65 high, two narrower than the grid, and stacked with no gap, each starting
            // at the previous row's bottom.
            int size = value.size();
            int itemWidth = gridView.getWidth();
            leftSlots = new HeroInfoPanel[size];
            int y = 0;
            for (int j = 0; j < size; j++) {
                leftSlots[j] = new HeroInfoPanel((byte) 0, itemWidth - 2, 65);
                leftSlots[j].setUnit((BallHero) value.get(j));
                leftSlots[j].setSelected(false);
                leftSlots[j].setZAnchor(20);
                leftSlots[j].setPosition(1, y);
                gridView.addSubLayout((ContainerLayout) leftSlots[j]);
                y = leftSlots[j].getBottom();
            }
            selectLeftSlot(0);
        }
    }

    private void sendEquipUpgrade(StageData3 equip) {
        // Fills the shared EquipFashionMessage with type 0, the owner id and the equipment, then
        // sends command 88/2 with parameter 14. Tab 0 uses it for both grid slot selection and
        // equipment-button presses.
        EquipFashionMessage message = EquipFashionMessage.getInstance();
        message.setType((byte) 0);
        message.setPlayerId(PlayerData.getInstance().getOwnerId());
        message.setEquipment(equip);
        GameSocket.getInstance().sendCommandWithParam((byte) 88, (byte) 2, (byte) 14);
    }

    /**
     * 绘制装备槽的信息角标
     */
    private void drawEquipSlots(Canvas canvas, Paint paint) {
        // Badges are drawn only in the hero layout of tabs 0 and 2. Each sits at its button's
        // bottom-right corner, that is x plus width and y plus height, using the equipment found
        // for that slot.
        switch (bar.getCurrentTab()) {
            case 0:
            case 2:
                if (tabType != 0 && bagButtons != null && bagButtons.length > 0) {
                    for (int i = 0; i < bagButtons.length; i++) {
                        int slot = bagButtons[i].getId() - 1000;
                        // Slot 5, the fashion slot, gets no info badge. The other slots get one
                        // only when their button shows an equipment icon.
                        if (slot >= 0 && slot <= 5 && bagButtons[slot].getIcon() != null && slot != 5) {
                            int x = bagButtons[i].getScreenX();
                            int y = bagButtons[i].getScreenY();
                            int width = bagButtons[i].getWidth();
                            int height = bagButtons[i].getHeight();
                            ItemSlot.drawItemInfo(findEquipByType(slot), canvas, paint, x + width, y + height);
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * 为右侧列表创建物品槽（全部数据）
     */
    private void buildItemSlots(ArrayList list) {
        // Variant of buildSlots for a list that holds every page. It does not restore check marks,
        // resize the grid or scroll, and an unknown tab 4 sub-mode falls back to style 1.
        int y = 0;
        this.gridView.removeAllChildren();
        this.selectedSlot = -1;
        this.prevSlot = 0;
        byte tab = bar.getCurrentTab();
        if (clearRightSlotsIfEmpty(list)) {
            int width = this.gridView.getWidth();
            int height = this.gridView.getHeight();
            TextLabel emptyLabel = new TextLabel((width >> 1), (height >> 1), width - 10);
            emptyLabel.setVisible(false);
            emptyLabel.setZAnchor(3);
            emptyLabel.setAlignFlags(3);
            emptyLabel.setColor(-855638017);
            emptyLabel.setTextAndFont(getEmptyText((int) tab), GuideColors.font14);
            // With an empty list in sub-mode 1, the secondary button is disabled.
            if (tab == 4) {
                switch (subMode) {
                    case 1://属性强化子模式
                        if (secondaryButton != null) {
                            secondaryButton.setEnabled(false);
                        }
                        break;
                    default:
                        break;
                }
            }
            gridView.addComponent(emptyLabel);
        } else {
            int slotImageType;
            if (tab == 1) {
                slotImageType = 4;
            } else if (tab == 4) {
                switch (subMode) {
                    case 0:
                        slotImageType = 5;
                        break;
                    case 1:
                        slotImageType = 11;
                        break;
                    case 2:
                        slotImageType = 12;
                        break;
                    default:
                        slotImageType = 1;
                        break;
                }
            } else if (tab == 3) {
                slotImageType = 4;
            } else {
                slotImageType = 1;
            }
            int size = list.size();
            int horCenterX = (this.gridView.getWidth() >> 1);//父布局，水平中心线
            slotItems = new ItemSlot[size];
            for (int j = 0; j < size; j++) {
                int align = j % 2;
                slotItems[j] = new ItemSlot((byte) slotImageType, horCenterX - 4, 61);
                slotItems[j].setItem((ItemData4) list.get(j));
                slotItems[j].setId(j);
                if (align == 0) {/*坐标定位，左*/
                    slotItems[j].setPosition(horCenterX - 1, y);
                    slotItems[j].setZAnchor(24);
                } else {/*右*/
                    slotItems[j].setPosition(horCenterX + 1, y);
                    slotItems[j].setZAnchor(20);
                }
                /*点击事件触发*/
                switch (slotImageType) {
                    case 4:
                    case 5:
                    case 11:
                    case 12:
                        slotItems[j].setListener((ResultCallback) this);
                        break;
                    default:
                        break;
                }
                this.gridView.addSubLayout((ContainerLayout) slotItems[j]);
                y = align == 1 ? slotItems[j].getBottom() + 2 : y;
            }
            // Selects the first item of the current page, as buildSlots does; setAllItems leaves
            // mode unchanged, so this is index 0 only when mode is 1.
            selectRightSlot((mode - 1) * 8);
        }
    }

    /**
     * Linear search of the remembered selection ids; it returns false when filterIds is null or
     * empty.
     */
    private boolean containsId(int id) {
        boolean found = false;
        if (filterIds != null && filterIds.length > 0) {
            for (int i = 0; i < filterIds.length; i++) {
                if (filterIds[i] == id) {
                    return true;
                }
            }
            return found;
        }
        return found;
    }

    /**
     * 根据槽位查找装备
     */
    private StageData3 findEquipByType(int slot) {
        // Returns the first equipment whose type maps to the given slot through
        // PlayerInfoWindow2.toSlotIndex, or null when no entry matches or the array is null or
        // empty.
        if (this.equips != null && this.equips.length > 0) {
            for (int i = 0; i < this.equips.length; i++) {
                if (slot == PlayerInfoWindow2.toSlotIndex(this.equips[i].getType())) {
                    return this.equips[i];
                }
            }
            return null;
        }
        return null;
    }

    /**
     * 列表为空时清理左侧槽位
     * @return 列表是否为空
     */
    private boolean clearLeftSlotsIfEmpty(ArrayList value) {
        // Clears the hero slots only when the list is null or empty and reports that case; a
        // non-empty list leaves leftSlots untouched.
        boolean empty = false;
        if (value == null || value.size() <= 0) {
            if (this.leftSlots != null) {
                for (int i = 0; i < this.leftSlots.length; i++) {
                    this.leftSlots[i] = null;
                }
            }
            this.leftSlots = null;
            empty = true;
        }
        return empty;
    }

    /**
     * Returns null when the description table or its entry for this tab is missing; buildTab
     * passes the result to GameUtils.wrapText.
     */
    private String getSubModeDesc(byte tab) {
        String desc;
        if (this.descriptions == null) {
            desc = null;
        } else {
            TableInfo info = (TableInfo) this.descriptions.get(tab);
            desc = info == null ? null : info.getInfoText();
        }
        return desc;
    }

    /**
     * 列表为空时的提示文字
     */
    private String getEmptyText(int tab) {
        // Tab 4 picks its text by sub-mode, and an unknown sub-mode gets the sub-mode 0 text; any
        // tab outside 0 to 4 gets an empty string.
        String text;
        switch (tab) {
            case 0:
                text = LanguageStrings.getString((short) 1352);
                break;
            case 1:
                text = LanguageStrings.getString((short) 1353);
                break;
            case 2:
                text = LanguageStrings.getString((short) 1354);
                break;
            case 3:
                text = LanguageStrings.getString((short) 1355);
                break;
            case 4:
                switch (subMode) {
                    case 0:
                        text = LanguageStrings.getString((short) 1356);
                        return text;
                    case 1:
                        text = "无可强化时装";
                        return text;
                    case 2:
                        text = "无材料时装可选择";
                        return text;
                    default:
                        text = LanguageStrings.getString((short) 1356);
                        return text;
                }
            default:
                text = "";
                break;
        }
        return text;
    }

    /**
     * 列表为空时清理右侧槽位
     * @return 列表是否为空
     */
    private boolean clearRightSlotsIfEmpty(ArrayList value) {
        // Mirror of clearLeftSlotsIfEmpty for the item slots: only an empty or null list drops
        // them.
        boolean empty = false;
        if (value == null || value.size() <= 0) {
            if (this.slotItems != null) {
                for (int i = 0; i < this.slotItems.length; i++) {
                    this.slotItems[i] = null;
                }
            }
            this.slotItems = null;
            empty = true;
        }
        return empty;
    }

    /**
     * 选中右侧物品槽并刷新对应面板
     */
    private boolean selectRightSlot(int index) {
        // On tab 3, stonePanel receives selectedItem before any bounds check, so it is refreshed
        // even when the index is rejected.
        byte tab = bar.getCurrentTab();
        switch (tab) {
            case 3:
                stonePanel.setItem(selectedItem);
                break;
            default:
                break;
        }
        boolean selected;
        // Selecting the slot that is already selected returns false with no side effects, so a
        // second press does not resend a request.
        if (index == selectedSlot) {
            selected = false;
        } else if (slotItems == null) {
            selected = false;
        } else if (index >= 0 && index <= slotItems.length - 1) {
            // The old highlight goes first, image 191, then the new slot gets image 192; prevSlot
            // then tracks the new slot for the next call.
            slotItems[prevSlot].setImage0(GameResourceCache.loadUiBitmap(191));
            slotItems[prevSlot].setSelected(false);
            selectedSlot = index;
            slotItems[selectedSlot].setImage0(GameResourceCache.loadUiBitmap(192));
            slotItems[selectedSlot].setSelected(true);
            prevSlot = selectedSlot;
            // Slot indexes equal itemList positions because both grid builders create one slot per
            // itemList entry, so the material is read from itemList.
            ItemData4 item = getSelectedMaterial();
            if (item == null) {
                if (equipPanel != null) {
                    equipPanel.setItem((StageData3) null);
                }
                if (cachePanel != null) {
                    cachePanel.updateSelected((StageData3) null);
                }
                if (stonePanel != null) {
                    stonePanel.setCharacter((ItemGridModel) null);
                }
                selected = false;
            } else {
                // Per-tab reaction: tab 0 sends the upgrade message, tab 2 shows the equipment on
                // cachePanel, and tab 3 makes the item both the panel's character and
                // selectedEquip. These casts assume the tab's list holds the matching item types.
                switch (tab) {
                    case 0:
                        sendEquipUpgrade((StageData3) item);
                        Logger.log("..装备强化《仓库装备》更新装备徽记信息..");
                        break;
                    case 2:
                        cachePanel.updateSelected((StageData3) item);
                        break;
                    case 3:
                        setSelectedEquipValue((ItemGridModel) null);
                        stonePanel.setCharacter((ItemGridModel) item);
                        setSelectedEquipValue((ItemGridModel) item);
                        stonePanel.setItem(selectedItem);
                        break;
                    default:
                        break;
                }
                selected = true;
            }
        } else {
            selected = false;
        }
        return selected;
    }

    /**
     * True when any checked slot holds an item of quality 4 or more; InventoryListPanel event 100
     * uses it to ask for confirmation first.
     */
    private boolean hasHighQualityItem() {
        boolean found = false;
        if (slotItems != null && slotItems.length > 0) {
            for (int i = 0; i < slotItems.length; i++) {
                if (slotItems[i] != null && slotItems[i].isChecked()
                        && slotItems[i].getItem().getQuality() >= 4) {
                    return true;
                }
            }
            return found;
        }
        return found;
    }

    /**
     * Collects the ids of checked slots as Integer, in slot order. It returns null when there are
     * no slots, and an empty list when slots exist but none is checked.
     */
    private ArrayList collectSelectedIds() {
        ArrayList list;
        if (slotItems != null && slotItems.length > 0) {
            Logger.log("选择消耗道具材料:\n============\n");
            list = new ArrayList<>();
            for (int i = 0; i < slotItems.length; i++) {
                if (slotItems[i] != null && slotItems[i].isChecked()) {
                    list.add(Integer.valueOf(slotItems[i].getItem().getItemId()));
                }
            }
            Logger.log("\n============\n材料id获取结束，总材料长度：< " + list.size() + " >");
        } else {
            list = null;
        }
        return list;
    }

    /**
     * True when any checked slot's ItemInfo12 type is 34 or higher; AttributeUpgradePanel event 9
     * uses it to show a warning dialog first.
     */
    private boolean hasRareMaterial() {
        boolean found = false;
        if (slotItems != null && slotItems.length > 0) {
            for (int i = 0; i < slotItems.length; i++) {
                if (slotItems[i] != null && slotItems[i].isChecked()
                        && ((ItemInfo12) slotItems[i].getItem()).getType() >= 34) {
                    return true;
                }
            }
            return found;
        }
        return found;
    }

    /**
     * 列表外框的范围
     */
    private Rect computeBounds() {
        // Container size by layout: the hero layout of tabs 0 and 2 is 228x310 at (15,50), giving
        // Rect(15,50,243,360); grid layouts are 508x260, giving Rect(15,50,523,310). Any other tab
        // gives an empty rect.
        int height = 260;
        int width = 0;
        int top;
        int left;
        switch (bar.getCurrentTab()) {
            case 0:
            case 2:
                if (tabType == 1) {
                    width = 228;
                    height = 310;
                    top = 50;
                    left = 15;
                    break;
                }
                width = 508;
                top = 50;
                left = 15;
                break;
            case 1:
            case 3:
            case 4:
                width = 508;
                top = 50;
                left = 15;
                break;
            default:
                height = 0;
                top = 0;
                left = 0;
                break;
        }
        return new Rect(left, top, width + left, height + top);
    }

    /**
     * 设置切页组件
     */
    private void createPagePlug() {
        // Centres the selector under the container, 5 pixels above the root's bottom, starting at
        // page 1 of 1. Page changes go to a PageSwitchListener bound to this page.
        int x = container.getLocalX() + (container.getWidth() >> 1);
        this.pagePlug = new PageSelector();
        this.pagePlug.setPosition(x, this.root.getHeight() - 5);
        this.pagePlug.setZAnchor(33);
        this.pagePlug.setPageAndCount(1, 1);
        this.pagePlug.setListener(new PageSwitchListener(this));
        if (pagePlug.getParent() == null) {
            this.root.addSubLayout((ContainerLayout) this.pagePlug);
        }
    }

    private void updatePageCount() {
        if (this.pagePlug == null) {
            Logger.log("pagePlug == null");
        } else {
            // Estimates the page from the scroll offset. With a height of 200 and scrollY 300,
            // page = 500/200 = 2; the scroll is partial (remainder 100), so if more than 16 items
            // exist the page becomes 3.
            int page = (this.gridView.getScrollY() + this.gridView.getHeight()) / this.gridView.getHeight();
            if (this.gridView.getScrollY() % this.gridView.getHeight() != 0
                    && this.itemList != null && this.itemList.size() > page * 8) {
                page++;
            }
            // A computed page of 0 is shown as page 1.
            int current = page == 0 ? 1 : page;
            pagePlug.setPage(current);
        }
    }

    /**
     * 处理装备槽点击事件
     */
    private void handleEquipClicks() {
        // Scans every pressed equipment button and maps its id back to a slot with id minus 1000.
        if (this.bagButtons != null && this.bagButtons.length > 0) {
            for (int i = 0; i < this.bagButtons.length; i++) {
                if (this.bagButtons[i] != null && this.bagButtons[i].isPressed()) {
                    int slot = this.bagButtons[i].getId() - 1000;
                    // An id outside 1000 to 1005 is logged and ends the whole scan, so later
                    // buttons are not checked this frame.
                    if (slot < 0 || slot > 5) {
                        Logger.log("异常。请检查点击功能按钮索引：" + slot);
                        return;
                    }
                    if (this.bagButtons[slot].getIcon() == null) {
                        Logger.log("点击功能按钮索引：" + slot + "_无装备。");
                    } else {
                        byte tab = bar.getCurrentTab();
                        // The fashion slot only shows a tab-specific message on tabs 0 and 2. The
                        // other slots place effectAnim centred 2 pixels below the button and act
                        // on that slot's equipment, which can be null when no entry matches.
                        if (slot == 5) {
                            switch (tab) {
                                case 0:
                                    MessageDialog.createMessage(LanguageStrings.getString((short) 1349));
                                    break;
                                case 2:
                                    MessageDialog.createMessage(LanguageStrings.getString((short) 1350));
                                    break;
                                default:
                                    break;
                            }
                        } else {
                            int x = this.bagButtons[i].getScreenX() + (this.bagButtons[i].getWidth() >> 1);
                            int y = this.bagButtons[i].getScreenY() + this.bagButtons[i].getHeight() + 2;
                            this.effectAnim.setPosition(x, y);
                            this.effectAnim.setVisible(true);
                            StageData3 equip = findEquipByType(slot);
                            switch (tab) {
                                case 0:
                                    sendEquipUpgrade(equip);
                                    break;
                                case 2:
                                    cachePanel.updateSelected(equip);
                                    break;
                                default:
                                    break;
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * 创建列表外框和内容区
     */
    private void createContainer() {
        // Builds the list frame from computeBounds and adds it to root, then puts gridView inside
        // it, centred and 8 pixels smaller on each axis.
        Rect bounds = this.computeBounds();
        if (bounds == null) {
            throw new NullPointerException("异常。装备工厂中-->onClick() -->setFunctionState(),rect == null异常。");
        }
        this.container = new ContainerLayout(bounds.left, bounds.top, bounds.width(), bounds.height());
        this.container.setZAnchor(20);
        this.container.setStateFlag((byte) 26);
        this.container.setImage0(GameResourceCache.loadUiBitmap(96));
        this.container.setColors(new int[]{GuideColors.textColorPair[0], GuideColors.textColorPair[1]});
        this.container.setVisible(false);
        this.root.addSubLayout(this.container);
        this.gridView = new ContainerLayout(this.container.getWidth() >> 1, this.container.getHeight() >> 1,
                this.container.getWidth() - 8, this.container.getHeight() - 8);
        this.gridView.setZAnchor(3);
        this.gridView.setVisible(false);
        // Registering this page as the grid's event listener routes its scroll actions to
        // onAction, which loads the next page.
        this.gridView.setEventListener(this);
        this.container.addSubLayout(this.gridView);
    }

    /**
     * 是否显示状态按钮
     */
    private boolean isCraftMode() {
        // The status button exists on tabs 0, 2 and 4; on the others, buildTab centres the title
        // bar instead.
        boolean show;
        switch (bar.getCurrentTab()) {
            case 0:
            case 2:
            case 4:
                show = true;
                break;
            default:
                show = false;
                break;
        }
        return show;
    }

    /**
     * The help button is hidden in the hero layout of tabs 0 and 2 and in tab 4 sub-mode 1, and
     * shown everywhere else.
     */
    private boolean shouldShowHelpButton() {
        boolean show = true;
        switch (bar.getCurrentTab()) {
            case 0:
            case 2:
                if (tabType != 0) {
                    show = false;
                }
                break;
            case 4:
                if (subMode == 1) {
                    show = false;
                }
                break;
            default:
                break;
        }
        return show;
    }

    /**
     * 状态按钮的文字
     */
    private String getStateText() {
        // Falls back to the text "tab/tabType" for combinations without a label, for example
        // "4/3".
        byte tab = this.bar.getCurrentTab();
        switch (tab) {
            case 0:
            case 2:
                return tabType == 0 ? DEFAULT_STATE_TEXT : tabType == 1 ? DETAIL_STATE_TEXT : (int) tab + "/" + (int) tabType;
            case 4:
                switch (subMode) {
                    case 0:
                        return "至尊强化";
                    case 1:
                    case 2:
                        return "时装合成";
                    default:
                        break;
                }
                break;
            default:
                break;
        }
        return (int) tab + "/" + (int) tabType;
    }

    /**
     * Same bounds rule as getSelectedHero, applied to itemList and selectedSlot; it returns null
     * when nothing valid is selected.
     */
    private ItemData4 getSelectedMaterial() {
        ItemData4 item = null;
        if (itemList != null) {
            int size = itemList.size();
            if (size > 0 && selectedSlot >= 0 && selectedSlot <= --size) {
                item = (ItemData4) itemList.get(selectedSlot);
            }
        }
        return item;
    }

    /**
     * The listener carries the request id, so one FilterSelector class can serve tabs 0 to 2, 3
     * and 4 with different ids; the selector is shown before it is returned.
     */
    public FilterSelector createRequest(byte[] types, byte requestId) {
        FilterSelector selector = new FilterSelector();
        selector.setFilterTypes(types);
        selector.setListener(new FilterClickListener(this, requestId));
        selector.show();
        return selector;
    }

    /**
     * 初始化所切换的窗口控件树
     */
    @Override
    protected ContainerLayout createView(byte type) {
        // Only view type 0 is built. The bar's content panel becomes root, which buildTab clears
        // and refills; the bar opens on the tab in index.
        ChoiceTableDialog view;
        switch (type) {
            case 0:
                this.bar = new ChoiceTableDialog(GuideColors.getLabel((byte) 5), 19, TAB_NAMES);
                this.root = this.bar.getContentPanel();
                this.bar.setListener((SelectionCallback) this);
                this.bar.setAutoMode(false);
                this.bar.selectInitialTab(this.index);
                view = this.bar;
                break;
            default:
                view = null;
                break;
        }
        return view;
    }

    /**
     * Prepares per-session state: empty lists, page 1, a looping effectAnim kept hidden, the
     * optional secondaryEffect, the description table and the title text effect.
     */
    @Override
    protected void refresh() {
        index = 0;
        this.itemList = new ArrayList<>();
        this.pageIndexList = new ArrayList<>();
        this.mode = 1;
        effectAnim = new AnimatedSprite(GameResourceCache.loadAnAnimation("57"));
        effectAnim.setPosition(0, 0);
        effectAnim.setActionIndex(0);
        effectAnim.setRepeats(-1);
        effectAnim.setVisible(false);
        effectAnim.restart();
        // A failure while loading animation "147" leaves secondaryEffect null, and every later use
        // checks for null first.
        try {
            this.secondaryEffect = new AnimatedSprite(GameResourceCache.loadAnAnimation("147"));
            this.secondaryEffect.setPosition(0, 0);
            this.secondaryEffect.setActionIndex(0);
            this.secondaryEffect.setVisible(false);
        } catch (Exception e) {
            this.secondaryEffect = null;
        }
        keepEquipOnDestroy = false;
        this.descriptions = DataTableLoader.loadEquipFactoryDescs("data/equfactorydes.rui");
        this.shineEffect = new FadingTextPopup(GuideColors.headerFont);
        this.shineEffect.reset();
    }

    /**
     * 请求装备工厂的装备列表
     */
    public void sendBagRequest(byte requestPageIndex, byte displayCount, byte callType) {
        // The listener singleton must hold the page index and display count before command 28/8 is
        // sent; the log reports a full-list request when displayCount is 0 or less.
        EquipFactoryListener listener = EquipFactoryListener.getInstance();
        listener.setRequestPageIndex(requestPageIndex);
        listener.setDisplayCount(displayCount);
        GameSocket.getInstance().sendCommandWithParam((byte) 28, (byte) 8, callType);
        Logger.log(new StringBuilder()
                .append("***请求装备工厂装备列表数据__是否全部请求：< ")
                .append(displayCount <= 0).append(" >***").toString());
    }

    public void requestPage(int page, int pageSize, byte type) {
        // mode is updated to the requested page before the request goes out, so pagePlug and
        // buildSlots use the new page when the data arrives.
        if (this.mode != page) {
            this.mode = (byte) page;
            Logger.log("强化列表_原本页面：" + (int) this.mode + "_请求页：" + page + "_");
        }
        FashionEnhanceRequest request = FashionEnhanceRequest.getInstance();
        // FashionEnhanceRequest is marked waiting and given the page and page size before command
        // 96/0 with the caller's type.
        request.setWaiting(true);
        request.setPageInfo(page, pageSize);
        GameSocket.getInstance().sendCommandWithParam((byte) 96, (byte) 0, type);
    }

    /**
     * 标签切换
     */
    @Override
    public void onSelect(ListenerPanel panel, int position) {
        // Tabs 0 and 2 open in the hero layout (type 1); tabs 1, 3 and 4 open with type 0, which
        // on tab 4 means sub-mode 0. Position 100 switches to another scene.
        if (panel instanceof ChoiceTableDialog) {
            switch (position) {
                case 0:
                case 2:
                    buildTab((byte) 1);
                    break;
                case 1:
                case 3:
                    buildTab((byte) 0);
                    break;
                case 4:
                    buildTab((byte) 0);
                    break;
                case 100:
                    SceneManager.getInstance().switchScene((byte) 2, (byte) 1);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onResult(ListenableWidget source, UiElement element, int event) {
        if (source instanceof EquipmentPanel) {
            StageData3 equip = ((EquipmentPanel) source).getItem();
            switch (event) {
                // Events 99 and 100 need selected equipment that is still below its maximum. They
                // store it on EquipFactoryListener and send 28/2 or 28/3; otherwise the
                // equipment's own label is shown as a message.
                case 99:
                    if (equip == null) {
                        MessageDialog.createMessage(LanguageStrings.getString((short) 1334));
                        break;
                    }
                    if (equip.isBelowMax()) {
                        EquipFactoryListener.getInstance().setEquipment(equip);
                        GameSocket.getInstance().sendCommand((byte) 28, (byte) 2);
                        break;
                    }
                    MessageDialog.createMessage(equip.getLabel());
                    break;
                case 100:
                    if (equip == null) {
                        MessageDialog.createMessage(LanguageStrings.getString((short) 1334));
                        break;
                    }
                    Logger.log("current = " + (int) equip.getValue() + "_MAX = " + (int) equip.getMax());
                    if (equip.isBelowMax()) {
                        EquipFactoryListener.getInstance().setEquipment(equip);
                        GameSocket.getInstance().sendCommand((byte) 28, (byte) 3);
                        break;
                    }
                    MessageDialog.createMessage(equip.getLabel());
                    break;
                case 101:
                    if (equip == null) {
                        MessageDialog.createMessage("请先选中要进阶的装备！");
                        break;
                    }
                    // Events 101 to 103 store the equipment on SignetPacket first, since the
                    // command sent or the dialog opened reads it from there.
                    SignetPacket.getInstance().setEquipment(equip);
                    GameSocket.getInstance().sendCommand((byte) 89, (byte) 0);
                    break;
                case 102:
                    SignetPacket.getInstance().setEquipment(equip);
                    ItemPageDialog2.openDefault();
                    break;
                case 103:
                    SignetPacket.getInstance().setEquipment(equip);
                    GameSocket.getInstance().sendCommand((byte) 89, (byte) 3);
                    break;
                default:
                    break;
            }
        } else if (source instanceof InventoryListPanel) {
            switch (event) {
                case 100: {
                    // Needs at least one checked item. filterIds is cleared either way; with a
                    // quality-4 or higher item a confirm dialog decides, otherwise paging resets
                    // to page 1 and command 28/5 is sent.
                    int[] ids = getSelectedIds();
                    if (ids != null && ids.length > 0) {
                        if (hasHighQualityItem()) {
                            this.filterIds = null;
                            MessageDialog dialog = new MessageDialog();
                            dialog.setMessage(LanguageStrings.getString((short) 1336));
                            dialog.setLeftButton(LanguageStrings.getString((short) 63), new ShopCancelListener(this));
                            dialog.setRightButton(LanguageStrings.getString((short) 66), null);
                            dialog.show();
                            break;
                        }
                        this.filterIds = null;
                        this.mode = 1;
                        EquipFactoryListener.getInstance().setRequestPageIndex(this.mode);
                        GameSocket.getInstance().sendCommand((byte) 28, (byte) 5);
                        break;
                    }
                    MessageDialog.createMessage(LanguageStrings.getString((short) 1335));
                    break;
                }
                default:
                    break;
            }
        } else if (source instanceof EquipDetailPanel) {
            ItemGridModel equip = ((EquipDetailPanel) source).getItem();
            switch (event) {
                case 99: {
                    // Event 99 asks for confirmation only when items are checked, and passes the
                    // panel's item to ConfirmHandler; event 100 opens a CoinRecastPanel kept in
                    // confirmDialog.
                    int[] ids = getSelectedIds();
                    if (ids != null && ids.length > 0) {
                        MessageDialog dialog = new MessageDialog();
                        dialog.setMessage(LanguageStrings.getString((short) 1339));
                        dialog.setLeftButton(LanguageStrings.getString((short) 63), new ConfirmHandler(this, equip));
                        dialog.setRightButton(LanguageStrings.getString((short) 66), null);
                        dialog.show();
                        break;
                    }
                    MessageDialog.createMessage(LanguageStrings.getString((short) 1768));
                    break;
                }
                case 100:
                    if (equip == null) {
                        MessageDialog.createMessage(LanguageStrings.getString((short) 1340));
                        break;
                    }
                    this.confirmDialog = CoinRecastPanel.create(equip, false);
                    break;
                default:
                    break;
            }
        } else if (source instanceof CardSlotPanel) {
            StageData3 equip = ((CardSlotPanel) source).getSelected();
            switch (event) {
                case 99:
                case 102:
                    if (equip == null) {
                        MessageDialog.createMessage(LanguageStrings.getString((short) 1343));
                        break;
                    }
                    // Gem data for the equipment is requested only when it has no resource yet;
                    // GemCodec's cached data is cleared and the device set before the send.
                    if (equip.getResource() == null) {
                        GemCodec codec = GemCodec.obtain();
                        codec.setHasData(false);
                        codec.setData((byte[]) null);
                        codec.setDevice(equip);
                        GameSocket.getInstance().sendCommandWithParam((byte) 13, (byte) 12, (byte) 60);
                    }
                    break;
                case 100:
                    if (equip == null) {
                        MessageDialog.createMessage(LanguageStrings.getString((short) 1341));
                        break;
                    }
                    GemCodec.obtain().setDevice(equip);
                    GameSocket.getInstance().sendCommandWithParam((byte) 13, (byte) 2, (byte) -1);
                    break;
                case 101: {
                    if (equip == null) {
                        MessageDialog.createMessage(LanguageStrings.getString((short) 1342));
                        break;
                    }
                    // The gem is stored as selectedEquip even when it is null, which clears any
                    // earlier selection before the message is shown.
                    ItemGridModel gem = equip.getResource();
                    setSelectedEquipValue(gem);
                    if (gem == null) {
                        MessageDialog.createMessage(LanguageStrings.getString((short) 1344));
                        break;
                    }
                    this.confirmDialog = CoinRecastPanel.create(gem, false);
                    break;
                }
                default:
                    break;
            }
        } else if (source instanceof SynthesisPanel) {
            SynthesisPanel panel = (SynthesisPanel) source;
            switch (event) {
                case 97:
                case 98: {
                    ItemInfo12 fashion;
                    // Events 97 and 98 remove the first or second fashion from the pair. If that
                    // fashion is in the current list, its slot's state goes back to 0 so it can be
                    // chosen again.
                    if (event == 98) {
                        fashion = panel.getSecondItem();
                    } else if (event == 97) {
                        fashion = panel.getFirstItem();
                    } else {
                        fashion = null;
                    }
                    if (fashion != null) {
                        int position = indexOfItem(fashion.getItemId());
                        if (position != -1) {
                            slotItems[position].setState((byte) 0);
                            if (event == 98) {
                                pairSlots.setSecondItem((ItemInfo12) null);
                                break;
                            }
                            if (event == 97) {
                                pairSlots.setFirstItem((ItemInfo12) null);
                            }
                        }
                    }
                    break;
                }
                case 99:
                    // Both actions put the pair on EquipPacket before sending, and differ only in
                    // command 20/6 versus 20/1.
                    EquipPacket.getInstance().setHeroPair(panel.getFirstItem(), panel.getSecondItem());
                    GameSocket.getInstance().sendCommand((byte) 20, (byte) 6);
                    break;
                case 100:
                    EquipPacket.getInstance().setHeroPair(panel.getFirstItem(), panel.getSecondItem());
                    GameSocket.getInstance().sendCommand((byte) 20, (byte) 1);
                    break;
                default:
                    break;
            }
        } else if (source instanceof ItemSlot) {
            ItemSlot slot = (ItemSlot) source;
            if (element instanceof Button2) {
                switch (event) {
                    // Each case first selects the clicked slot, so getSelectedMaterial afterwards
                    // returns this slot's item.
                    case 3: {
                        ItemData4 item = slot.getItem();
                        switch (item.getCategory()) {
                            case 3: {
                                selectRightSlot(source.getId());
                                // Tab 4 sub-mode 0 asks the server about the fashion with command
                                // 88/3 and parameter 13; other tabs open a detail panel for it.
                                // Only category 3 items react.
                                if (bar != null && bar.getCurrentTab() == 4 && subMode == 0) {
                                    EquipFashionMessage message = EquipFashionMessage.getInstance();
                                    message.setType((byte) 0);
                                    message.setPlayerId(PlayerData.getInstance().getOwnerId());
                                    message.setFashion((ItemInfo12) item);
                                    GameSocket.getInstance().sendCommandWithParam((byte) 88, (byte) 3, (byte) 13);
                                    break;
                                }
                                BuildDetailDialog.openSimplePanel((ItemInfo12) item);
                                break;
                            }
                            default:
                                break;
                        }
                        break;
                    }
                    case 10: {
                        selectRightSlot(source.getId());
                        slot.setChecked(!slot.isChecked());
                        switch (bar.getCurrentTab()) {
                            case 4:
                                if (this.subMode == 2 && promotePanel != null) {
                                    boolean checked = slot.isChecked();
                                    ItemInfo12 fashion = (ItemInfo12) getSelectedMaterial();
                                    // The preview counts the ranks of all checked fashions:
                                    // checking a rank-5 fashion adds 5, and unchecking it
                                    // subtracts the same 5.
                                    int rank = checked ? fashion.getRank() : -fashion.getRank();
                                    promotePanel.addPreviewExp(rank);
                                }
                                break;
                            default:
                                break;
                        }
                        break;
                    }
                    case 11: {
                        selectRightSlot(source.getId());
                        // Adding to a pair is refused when both sides are full or the fashion's
                        // type is 35. Otherwise it fills the first empty side and marks the slot
                        // with state 1, which getIdsForMode reads.
                        if (this.pairSlots.isFull()) {
                            MessageDialog.createMessage(LanguageStrings.getString((short) 1345));
                            break;
                        }
                        ItemInfo12 fashion = (ItemInfo12) getSelectedMaterial();
                        if (fashion.getType() == 35) {
                            MessageDialog.createMessage(LanguageStrings.getString((short) 1346));
                            break;
                        }
                        ItemInfo12 first = this.pairSlots.getFirstItem();
                        ItemInfo12 second = this.pairSlots.getSecondItem();
                        if (first == null) {
                            this.pairSlots.setFirstItem(fashion);
                            slot.setState((byte) 1);
                            break;
                        }
                        if (second == null) {
                            this.pairSlots.setSecondItem(fashion);
                            slot.setState((byte) 1);
                        }
                        break;
                    }
                    case 12: {
                        selectRightSlot(source.getId());
                        ItemInfo12 first = this.pairSlots.getFirstItem();
                        ItemInfo12 second = this.pairSlots.getSecondItem();
                        // Removal finds which side holds this item id, clears that side and resets
                        // the slot's state to 0.
                        int itemId = getSelectedMaterial().getItemId();
                        if (first != null && itemId == first.getItemId()) {
                            this.pairSlots.setFirstItem((ItemInfo12) null);
                            slot.setState((byte) 0);
                            break;
                        }
                        if (second != null && itemId == second.getItemId()) {
                            this.pairSlots.setSecondItem((ItemInfo12) null);
                            slot.setState((byte) 0);
                        }
                        break;
                    }
                    case 20: {
                        selectRightSlot(source.getId());
                        ItemInfo12 fashion = (ItemInfo12) getSelectedMaterial();
                        // If a main fashion is already set, the selected one goes in as material
                        // (96/3); otherwise it becomes the main one (96/2).
                        ItemInfo12 main = this.upgradePanel.getResultItem();
                        FashionEnhanceRequest.getInstance().setFashion(fashion);
                        if (main != null) {
                            Logger.log("**" + "加入强化材料时装" + "**");
                            GameSocket.getInstance().sendCommand((byte) 96, (byte) 3);
                            break;
                        }
                        Logger.log("**" + "加入主强化时装" + "**");
                        GameSocket.getInstance().sendCommand((byte) 96, (byte) 2);
                        break;
                    }
                    case 21: {
                        selectRightSlot(source.getId());
                        ItemInfo12 fashion = (ItemInfo12) getSelectedMaterial();
                        // upgradePanel.hasItem decides whether the removal targets a material
                        // (96/5) or the main fashion (96/4).
                        boolean isMaterial = this.upgradePanel.hasItem(fashion);
                        Logger.log("**点击了卸下功能，时装**" + fashion.getItemName() + "_id:" + fashion.getItemId() + "_是否是材料：" + isMaterial);
                        FashionEnhanceRequest.getInstance().setFashion(fashion);
                        if (isMaterial) {
                            GameSocket.getInstance().sendCommand((byte) 96, (byte) 5);
                            break;
                        }
                        GameSocket.getInstance().sendCommand((byte) 96, (byte) 4);
                        break;
                    }
                    default:
                        break;
                }
            }
        } else if (source instanceof EnhancePanel) {
            EnhancePanel panel = (EnhancePanel) source;
            // The panel's result fashion is put on the shared request before any event, so each
            // command below reads it there.
            ItemInfo12 fashion = panel.getResultItem();
            FashionEnhanceRequest request = FashionEnhanceRequest.getInstance();
            request.setFashion(fashion);
            switch (event) {
                case 10:
                    Logger.log("**请求服务器：触发时装预览 功能***");
                    GameSocket.getInstance().sendCommand((byte) 96, (byte) 7);
                    break;
                case 11:
                    Logger.log("**请求服务器：触发时装强化 功能***");
                    request.setSubList(panel.getItemIds());
                    // A high-tier material defers the send to the dialog's SettingToggleListener;
                    // without one, the request is marked waiting and 96/6 goes out at once.
                    if (panel.hasHighTierItem()) {
                        MessageDialog dialog = new MessageDialog();
                        dialog.setMessage("材料中含高品质时装\n继续将失去这些时装");
                        dialog.setLeftButton(LanguageStrings.getString((short) 1459), new SettingToggleListener(this));
                        dialog.setRightButton(LanguageStrings.getString((short) 66), null);
                        dialog.show();
                        break;
                    }
                    request.setWaiting(true);
                    GameSocket.getInstance().sendCommand((byte) 96, (byte) 6);
                    break;
                case 12: {
                    ItemData4 item = panel.getTarget();
                    if (item == null) {
                        GameUtils.showToast("查看道具不存在");
                    } else {
                        MessageDialog2.createForItem(item).setText(LanguageStrings.getString((short) 1010));
                    }
                    break;
                }
                default:
                    break;
            }
        } else if (source instanceof AttributeUpgradePanel) {
            AttributeUpgradePanel panel = (AttributeUpgradePanel) source;
            switch (event) {
                case 9: {
                    FashionEnhanceRequest request = FashionEnhanceRequest.getInstance();
                    int propertyId = panel.getSelectedPropertyId();
                    ItemInfo12 fashion = panel.getTarget();
                    request.setFashion(fashion);
                    request.setPropertyId(propertyId);
                    // Property id, target fashion and checked material ids are stored before the
                    // decision, so whichever path sends the request reads the same data.
                    request.setSubList(collectSelectedIds());
                    if (hasRareMaterial()) {
                        MessageDialog dialog = new MessageDialog();
                        dialog.setMessage("选择含高品质时装\n继续将失去这些时装");
                        dialog.setLeftButton(LanguageStrings.getString((short) 1459), new ToggleAutoListener(this));
                        dialog.setRightButton(LanguageStrings.getString((short) 66), null);
                        dialog.show();
                    } else {
                        request.setWaiting(true);
                        GameSocket.getInstance().sendCommand((byte) 96, (byte) 9);
                    }
                    Logger.log("（提升时装属性_时装：" + fashion.getItemName() + "_属性id:" + propertyId + "_）");
                    break;
                }
                default:
                    break;
            }
        }
    }

    @Override
    protected void draw(Canvas canvas, Paint paint) {
        // Paints only in state 0, in this order: bar, equipment badges, title text, slot effect,
        // then the upgrade effect on top.
        switch (state) {
            case 0:
                bar.drawWithPaint(canvas, paint);
                if (bar != null) {
                    drawEquipSlots(canvas, paint);
                    if (shineEffect != null) {
                        shineEffect.draw(canvas);
                    }
                    if (effectAnim != null) {
                        effectAnim.draw(canvas, paint);
                    }
                    drawEffect(canvas, paint);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Also updates stonePanel at once when it exists, so tab 3 shows the new item without waiting
     * for a slot selection.
     */
    public void setSelectedItem(ItemData4 item) {
        this.selectedItem = item;
        if (this.stonePanel != null) {
            this.stonePanel.setItem(this.selectedItem);
        }
    }

    /**
     * Keeps the list as the cached hero list that processState reuses, then rebuilds the left rows
     * from it.
     */
    public void setEquipList(ArrayList value) {
        this.equipList = value;
        setItemList(this.equipList);
    }

    /**
     * 显示右边列表的一页
     */
    public void setItems(ArrayList value, int pageCount) {
        // Replaces the list with a single page; pagePlug shows page mode of pageCount, and
        // pageIndexList records only that page.
        itemList.clear();
        if (value != null && value.size() > 0) {
            itemList.addAll(value);
        }
        if (pagePlug != null) {
            pagePlug.setPageAndCount(mode, pageCount);
        }
        buildSlots(itemList, false);
        pageIndexList.clear();
        pageIndexList.add(Byte.valueOf(mode));
    }

    /**
     * Plain setter; showOptionDialog and releaseResources read the stored value.
     */
    public void setSelectedEquipValue(ItemGridModel equip) {
        this.selectedEquip = equip;
    }

    /**
     * 请求时装列表
     */
    public void sendDetailRequest(JSONObject filter, final int requestPage,
                                  final int pageSize,
                                  ItemInfo12 itemInfo, byte requestType,
                                  boolean autoReturn) {
        // mode follows the requested page. The filter, fashion, wait flag and page info are stored
        // on FashionEnhanceRequest before command 96/1, and onAction later reuses the stored
        // filter when it loads the next page.
        if (this.mode != requestPage) {
            this.mode = (byte) requestPage;
        }
        FashionEnhanceRequest request = FashionEnhanceRequest.getInstance();
        request.setFashion(itemInfo);
        request.setFilter(filter);
        request.setWaiting(autoReturn);
        request.setPageInfo(requestPage, pageSize);
        GameSocket.getInstance().sendCommandWithParam((byte) 96, (byte) 1, requestType);
    }

    public void showConfirmDialog(ItemInfo12 data) {
        // A null item shows nothing. Otherwise one item goes into a FlashEffectView whose
        // ItemConfirmListener keeps this page and the item.
        if (data != null) {
            ArrayList list = new ArrayList<>();
            list.add(data);
            FlashEffectView view = new FlashEffectView(list);
            view.setText(LanguageStrings.getString((short) 1347));
            view.setListener(new ItemConfirmListener(this, data));
            view.show();
        }
    }

    /**
     * 列表拉到底时请求下一页
     */
    @Override
    public void onAction(ContainerLayout layout) {
        // Loads the next page once the grid has scrolled (scrollY > 0) and pagePlug reports more
        // pages; on page 2 of 3, mode becomes 3 before the request.
        if (pagePlug != null && this.gridView != null && this.itemList != null && this.gridView.getScrollY() > 0) {
            int page = pagePlug.getPage();
            if (page < pagePlug.getPageCount()) {
                byte tab = bar.getCurrentTab();
                page++;
                this.mode = (byte) page;
                switch (tab) {
                    case 0:
                    case 1:
                    case 2:
                        // Tabs 0 to 2 request only in the grid layout. Tab 1 first saves the
                        // checked ids so buildSlots can tick them again after the grid is rebuilt.
                        if (this.tabType != 1) {
                            if (tab == 1) {
                                filterIds = getSelectedIds();
                            }
                            sendBagRequest(this.mode, (byte) 8, (byte) 61);
                        }
                        break;
                    case 4:
                        switch (subMode) {
                            case 1:
                                // Tab 4 saves the current selection in filterIds before
                                // requesting: sub-mode 1 uses slots in state 1, and sub-mode 2
                                // uses checked slots.
                                filterIds = getIdsForMode();
                                requestPage(this.mode, 8, (byte) 62);
                                break;
                            case 2: {
                                filterIds = getIdsForMode();
                                ItemInfo12 fashion = promotePanel == null ? null : promotePanel.getTarget();
                                sendDetailRequest(FashionEnhanceRequest.getInstance().getFilter(),
                                        this.mode, 8, fashion, (byte) 62, true);
                                break;
                            }
                            default:
                                break;
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    }

    public void setUpgradeTarget(StageData3 obj) {
        // Without an equipPanel the new target is only logged.
        if (equipPanel != null) {
            equipPanel.setItem(obj);
        } else {
            Logger.log("*异常。点击装备，更新装备强化布局页面信息时，" + "layoutEquQiangHua = null******");
        }
    }

    /**
     * 显示英雄的装备和信息
     */
    public void bindDetail(BallHero hero) {
        // In the grid layout (no bag buttons) only the name text is cleared. Otherwise the icons
        // are cleared, equips is rebuilt from the hero's slot list, and each icon goes to the
        // button chosen by toSlotIndex, which must fall within 0 to 5.
        if (bagButtons == null) {
            nameLabel.setText((String) null);
        } else {
            for (int i = 0; i < bagButtons.length; i++) {
                bagButtons[i].setIcon((Bitmap) null);
            }
            if (this.equips != null) {
                for (int i = 0; i < this.equips.length; i++) {
                    this.equips[i] = null;
                }
                this.equips = null;
            }
            ArrayList list = hero.getSlotList();
            if (list != null) {
                this.equips = (StageData3[]) list.toArray(new StageData3[0]);
            }
            if (this.equips != null && this.equips.length > 0) {
                for (int i = 0; i < this.equips.length; i++) {
                    byte slot = PlayerInfoWindow2.toSlotIndex(this.equips[i].getType());
                    bagButtons[slot].setIcon(this.equips[i].getIcon());
                }
            }
            ItemInfo12 fashion = hero.getFashionItem();
            // The fashion icon goes to button 5, which handleEquipClicks and drawEquipSlots treat
            // apart from the other buttons.
            if (fashion != null) {
                bagButtons[5].setIcon(fashion.getIcon());
            }
            // The name uses the hero's quality colour; the second label shows a localised prefix
            // followed by the hero's level.
            nameLabel.setTextAndFont(hero.getName(), GuideColors.font20);
            nameLabel.setColor(hero.getQualityColor());
            descLabel.setTextAndFont(LanguageStrings.getString((short) 1348) + "：" + hero.getLevel(), GuideColors.font16);
        }
    }

    /**
     * 选中左侧英雄槽
     */
    public boolean selectLeftSlot(int index) {
        // Unlike selectRightSlot, re-selecting the current index is not skipped here, so
        // processState checks that itself. The previous row is un-highlighted before the new one,
        // as in selectRightSlot.
        boolean selected = false;
        if (this.leftSlots != null && index >= 0 && index <= this.leftSlots.length - 1) {
            leftSlots[prevSelectedIndex].setImage0(GameResourceCache.loadUiBitmap(191));
            leftSlots[prevSelectedIndex].setSelected(false);
            selectedEquipIndex = index;
            leftSlots[selectedEquipIndex].setImage0(GameResourceCache.loadUiBitmap(192));
            leftSlots[selectedEquipIndex].setSelected(true);
            prevSelectedIndex = selectedEquipIndex;
            BallHero hero = getSelectedHero();
            progressBar.setActor(hero);
            bindDetail(hero);
            // On tabs 0 and 2, changing heroes clears the side panel's equipment and hides the
            // effect under the old button.
            switch (this.bar.getCurrentTab()) {
                case 0:
                    this.equipPanel.setItem((StageData3) null);
                    break;
                case 2:
                    this.cachePanel.updateSelected((StageData3) null);
                    break;
                default:
                    break;
            }
            effectAnim.setVisible(false);
            selected = true;
        }
        return selected;
    }

    /**
     * 找出物品在当前列表中的索引
     */
    public int indexOfItem(int itemId) {
        // Returns the first position in itemList with this item id, or -1 when the item is absent
        // or the list is null or empty.
        if (itemList != null) {
            int size = itemList.size();
            if (size > 0) {
                for (int i = 0; i < size; i++) {
                    if (((ItemData4) itemList.get(i)).getItemId() == itemId) {
                        return i;
                    }
                }
                return -1;
            }
        }
        return -1;
    }

    public BattleResultDialog getOptionDialog() {
        return this.optionDialog;
    }

    @Override
    protected void releaseView(byte type) {
        switch (type) {
            case 0:
                releaseResources();
                break;
            default:
                break;
        }
    }

    /**
     * 设置全部列表数据，页数以客户端计算为准
     */
    public void setAllItems(ArrayList value, int pageCount) {
        // Takes the whole list at once and recomputes the page count: 17 items gives 17/8 = 2 plus
        // 1 for the remainder, so 3 pages. When the server's count differs, the computed one is
        // used.
        itemList.clear();
        if (value != null && value.size() > 0) {
            itemList.addAll(value);
        }
        int size = itemList.size();
        int pages = size / 8;
        if (size % 8 != 0) {
            pages++;
        }
        if (pages != pageCount) {
            Logger.log("***\u8bbe\u7f6e\u5168\u90e8\u5217\u8868\u6570\u636e\u8fdb\u6765\u65f6\uff0c\u603b\u9875\u9762\u4e0e\u5ba2\u6237\u7aef\u8ba1\u7b97\u6240\u7684\u9875\u9762\u4e0d\u4e00\u81f4\uff0c\u8bf7\u6309\u5ba2\u6237\u7aef\u8ba1\u7b97\u7684\u4e3a\u51c6***");
            Logger.log("***\u5ba2\u6237\u7aef\u8ba1\u7b97\u603b\u9875\u6570\uff1a\u3010" + pages
                    + "\u3011,\u670d\u52a1\u5668\u53d1\u9001\u603b\u9875\u6570\uff1a\u3010" + pageCount
                    + "\u3011_\u5217\u8868\u603b\u957f\u5ea6\uff1a" + size
                    + "_\u6bcf\u9875\u663e\u793a\u6700\u5927\u4e2a\u6570:8***");
            pageCount = pages;
        }
        // pagePlug restarts at page 1, and pageIndexList lists every page from 1 to pageCount,
        // since the whole list is already loaded.
        if (pagePlug != null) {
            pagePlug.setPageAndCount(1, pageCount);
        }
        buildItemSlots(itemList);
        pageIndexList.clear();
        for (int page = 1; page <= pageCount; page++, page = (byte) page) {
            pageIndexList.add(Byte.valueOf((byte) page));
        }
    }

    public CoinRecastPanel getConfirmDialog() {
        return this.confirmDialog;
    }

    /**
     * 按当前标签和子模式重建界面
     */
    public void buildTab(byte type) {
        // filterIds is cleared and root emptied so no selection or panel carries over from the
        // previous tab; effectAnim is hidden for the same reason.
        this.filterIds = null;
        this.tabType = type;
        this.root.removeAllChildren();
        this.effectAnim.setVisible(false);
        byte tab = bar.getCurrentTab();
        // Side panels are placed with their position at 20 pixels inside root's right edge and y
        // 50.
        int panelX = root.getWidth() - 20;
        switch (tab) {
            case 0://装备强化
            case 2://装备回退
            {
                createContainer();
                int panelLeft;
                if (tab == 0) {
                    this.equipPanel = new EquipmentPanel();
                    this.equipPanel.setListener((ResultCallback) this);
                    this.equipPanel.setPosition(panelX, 50);
                    this.equipPanel.setZAnchor(24);
                    this.root.addSubLayout((ContainerLayout) this.equipPanel);
                    panelLeft = this.equipPanel.getLocalX();
                } else {
                    this.cachePanel = new CardSlotPanel();
                    this.cachePanel.setListener((ResultCallback) this);
                    this.cachePanel.setPosition(panelX, 50);
                    this.cachePanel.setZAnchor(24);
                    this.root.addSubLayout((ContainerLayout) this.cachePanel);
                    panelLeft = this.cachePanel.getLocalX();
                }
                if (this.tabType == 1) {
                    int containerRight = this.container.getRight();
                    // Shift binds weaker than minus, so this is the midpoint between the
                    // container's right edge and the panel's left edge: right 243 and left 600
                    // give 243 + 178 = 421.
                    int centerX = containerRight + (panelLeft - containerRight >> 1);
                    int top = this.container.getLocalY() + 20;
                    this.progressBar = new BackdropView();
                    this.progressBar.setPosition(centerX, top);
                    this.progressBar.setZAnchor(17);
                    this.progressBar.setVisible(false);
                    this.root.addSubLayout((ContainerLayout) this.progressBar);
                    int labelY = this.progressBar.getBottom() + 10;
                    Bitmap labelImage = GameResourceCache.loadUiBitmap(659);
                    this.nameLabel = new TextLabel(centerX, labelY, 140, labelImage.getHeight());
                    this.nameLabel.setVisible(false);
                    this.nameLabel.setStateFlag((byte) 6);
                    this.nameLabel.setImage0(labelImage);
                    this.nameLabel.setAlignFlags(3);
                    this.nameLabel.setZAnchor(17);
                    this.root.addComponent(this.nameLabel);
                    this.descLabel = new TextLabel(centerX, this.root.getHeight() - 10, panelLeft);
                    this.descLabel.setVisible(false);
                    this.descLabel.setColor(-1);
                    this.descLabel.setAlignFlags(3);
                    this.descLabel.setZAnchor(33);
                    this.root.addComponent(this.descLabel);
                    Bitmap slotImage = GameResourceCache.loadUiBitmap(603);
                    // Spreads three slot images evenly down the backdrop's height: height 300 and
                    // image height 80 give (300-240)/2 = 30.
                    int gap = (progressBar.getHeight() - slotImage.getHeight() * 3) / 2;
                    int x = this.progressBar.getLocalX() - 10;
                    int firstSlotY = this.progressBar.getLocalY() + gap;
                    int y = this.progressBar.getLocalY();
                    this.bagButtons = new Button2[6];
                    // Buttons 0 to 2 stack down the left of the backdrop with anchor 8, and
                    // buttons 3 to 5 down the right with anchor 4, y restarting at the backdrop
                    // top for button 3. Button i uses image 603+i and id 1000+i.
                    for (int i = 0; i < 6; i++) {
                        int column = i / 3;
                        int row = i % 3;
                        int anchor = 8;
                        if (column != 0) {
                            x = this.progressBar.getLocalX() + this.progressBar.getWidth() + 10;
                            anchor = 4;
                            if (row == 0) {
                                y = this.progressBar.getLocalY();
                            }
                        }
                        this.bagButtons[i] = new Button2(x, y);
                        this.bagButtons[i].setImage(GameResourceCache.loadUiBitmap(i + 603));
                        this.bagButtons[i].setAlignFlags(3);
                        // Setting bit 0x10 gives anchors 24 and 20, the same values used for the
                        // left and right grid slots.
                        this.bagButtons[i].setZAnchor(anchor | 0x10);
                        this.bagButtons[i].setIcon((Bitmap) null);
                        this.bagButtons[i].setId(i + 1000);
                        this.root.addComponent(this.bagButtons[i]);
                        y += slotImage.getHeight() + gap;
                    }
                    break;
                }
                createPagePlug();
                break;
            }
            case 1:
            case 3:
            case 4: {
                createContainer();
                createPagePlug();
                if (tab == 3) {
                    this.stonePanel = new EquipDetailPanel();
                    this.stonePanel.setListener((ResultCallback) this);
                    this.stonePanel.setPosition(panelX, 50);
                    this.stonePanel.setZAnchor(24);
                    this.root.addSubLayout((ContainerLayout) this.stonePanel);
                } else if (tab == 4) {
                    // On tab 4, buildTab's argument becomes the sub-mode, so onSelect's
                    // buildTab(0) always opens sub-mode 0.
                    subMode = type;
                    this.promotePanel = null;
                    this.pairSlots = null;
                    this.upgradePanel = null;
                    switch (subMode) {
                        case 0:
                            this.pairSlots = new SynthesisPanel();
                            this.pairSlots.setListener((ResultCallback) this);
                            this.pairSlots.setPosition(panelX, 50);
                            this.pairSlots.setZAnchor(24);
                            this.root.addSubLayout((ContainerLayout) this.pairSlots);
                            break;
                        case 1:
                            this.upgradePanel = new EnhancePanel();
                            this.upgradePanel.setListener((ResultCallback) this);
                            this.upgradePanel.setPosition(panelX, 50);
                            this.upgradePanel.setZAnchor(24);
                            this.root.addSubLayout((ContainerLayout) this.upgradePanel);
                            break;
                        case 2:
                            this.promotePanel = new AttributeUpgradePanel();
                            this.promotePanel.setListener((ResultCallback) this);
                            this.promotePanel.setPosition(panelX, 50);
                            this.promotePanel.setZAnchor(24);
                            this.root.addSubLayout((ContainerLayout) this.promotePanel);
                            break;
                        default:
                            break;
                    }
                } else if (tab == 1) {
                    this.reformPanel = new InventoryListPanel();
                    this.reformPanel.setListener((ResultCallback) this);
                    this.reformPanel.setPosition(panelX, 50);
                    this.reformPanel.setZAnchor(24);
                    this.root.addSubLayout((ContainerLayout) this.reformPanel);
                } else {
                    this.equipPanel = new EquipmentPanel();
                    this.equipPanel.setItem(new StageData3());
                    this.equipPanel.setListener((ResultCallback) this);
                    this.equipPanel.setPosition(panelX, 50);
                    this.equipPanel.setZAnchor(24);
                    this.root.addSubLayout((ContainerLayout) this.equipPanel);
                }
                // Tab buttons sit at the container's right edge, 10 pixels above root's bottom;
                // tabs 1 and 3 share the select-all button.
                int buttonX = container.getLocalX() + container.getWidth();
                int buttonY = root.getHeight() - 10;
                switch (tab) {
                    case 1://宝石回收
                    case 3:
                        this.actionButton = new Button2(buttonX, buttonY);
                        this.actionButton.setImages(GameResourceCache.loadUiBitmap(103), GameResourceCache.loadUiBitmap(104));
                        this.actionButton.setZAnchor(40);
                        this.actionButton.setLabel(LanguageStrings.getString((short) 317));
                        this.root.addComponent(this.actionButton);
                        break;
                    case 4:
                        switch (subMode) {
                            case 0:
                                secondaryButton = null;
                                break;
                            case 1:
                                this.secondaryButton = new Button2(buttonX, buttonY);
                                secondaryButton.setImages(GameResourceCache.loadUiBitmap(103), GameResourceCache.loadUiBitmap(104));
                                secondaryButton.setZAnchor(40);
                                secondaryButton.setLabel("属性提升");
                                this.root.addComponent(this.secondaryButton);
                                break;
                            case 2:
                                this.secondaryButton = new Button2(buttonX, buttonY);
                                secondaryButton.setImages(GameResourceCache.loadUiBitmap(103), GameResourceCache.loadUiBitmap(104));
                                secondaryButton.setZAnchor(40);
                                secondaryButton.setLabel("返 回");
                                this.root.addComponent(this.secondaryButton);
                                break;
                            default:
                                break;
                        }
                        break;
                    default:
                        break;
                }
                break;
            }
            default:
                break;
        }
        int barX = this.container.getLocalX();
        int titleX;
        int titleY;
        int titleAnchor;
        // With a status button the title bar starts 10 pixels to its right, vertically centred on
        // it; without one it is centred at the top of root.
        if (isCraftMode()) {
            this.statusButton = new Button2(barX, 10);
            this.statusButton.setImages(GameResourceCache.loadUiBitmap(103), GameResourceCache.loadUiBitmap(104));
            this.statusButton.setLabel(getStateText());
            this.root.addComponent(this.statusButton);
            titleX = this.statusButton.getRight() + 10;
            titleY = (this.statusButton.getHeight() >> 1) + 10;
            titleAnchor = 6;
        } else {
            titleX = this.root.getWidth() >> 1;
            titleY = 8;
            titleAnchor = 17;
        }
        /* 状态栏 */
        this.titleBar = new ContainerLayout(titleX, titleY, 644, 38);
        this.titleBar.setVisible(false);
        this.titleBar.setStateFlag((byte) 6);
        this.titleBar.setImage0(GameResourceCache.loadUiBitmap(656));
        this.titleBar.setZAnchor(titleAnchor);
        this.root.addSubLayout(this.titleBar);
        int textX = titleBar.getScreenX();
        int textY = titleBar.getScreenY() + 2;
        int textWidth = titleBar.getWidth();
        int textHeight = titleBar.getHeight() - 4;
        // The text effect takes titleBar's screen bounds, inset 2 pixels at top and bottom, and
        // centres its text there.
        shineEffect.setBounds(textX, textY, textWidth, textHeight);
        shineEffect.setTextSize(3);
        shineEffect.setPosition(textX + (textWidth >> 1), textY + (textHeight >> 1));
        shineEffect.setBaseColor(-1);
        // The tab's description is wrapped to the title width with the effect's own font before
        // reset restarts the effect.
        shineEffect.setTexts(GameUtils.wrapText(getSubModeDesc(tab), shineEffect.getOwner(), textWidth));
        shineEffect.reset();
        if (shouldShowHelpButton()) {
            int helpX = root.getLocalX();
            int helpY = root.getHeight() - 10;
            this.helpButton = new Button2(helpX, helpY);
            this.helpButton.setImages(GameResourceCache.loadUiBitmap(103), GameResourceCache.loadUiBitmap(104));
            this.helpButton.setZAnchor(36);
            this.helpButton.setLabel(LanguageStrings.getString((short) 515));
            this.root.addComponent(this.helpButton);
        }
    }

    /**
     * 追加一页数据
     */
    public void addSlotsInPage(ArrayList list, int pageCount) {
        // Appends the page that onAction requested; mode must already be that page so pagePlug and
        // pageIndexList record it. buildSlots then scrolls to the end.
        this.itemList.addAll(list);
        if (pagePlug != null) {
            this.pagePlug.setPageAndCount(this.mode, pageCount);
        }
        this.buildSlots(this.itemList, true);
        this.pageIndexList.add(Byte.valueOf(this.mode));
    }

    public void showOptionDialog(boolean flag) {
        // The dialog and its ItemActionListener get the same selectedEquip and flag, so both act
        // on one item.
        ItemGridModel equip = getSelectedEquip();
        optionDialog = new BattleResultDialog(equip, flag);
        optionDialog.setListener(new ItemActionListener(this, equip, flag));
        optionDialog.show();
    }

    @Override
    protected void detach() {
        switch (state) {
            case 0:
                bar.update();
                processState();
                break;
            default:
                break;
        }
    }

    public void setMode(byte mode) {
        this.mode = mode;
    }

    /**
     * The effect is centred on upgradePanel's result slot. When no panel exists or the centre is
     * not positive, the bar's centre is used. z chooses action 0 if true, 1 otherwise, and repeats
     * 1 plays it once.
     */
    public void refreshEffect(boolean z) {
        if (secondaryEffect != null && bar != null) {
            int x;
            int y;
            if (upgradePanel != null) {
                x = upgradePanel.getResultSlotCenterX();
                y = upgradePanel.getResultSlotCenterY();
            } else {
                y = 0;
                x = 0;
            }
            if (x <= 0 || y <= 0) {
                int left = bar.getScreenX();
                x = (bar.getWidth() >> 1) + left;
                y = bar.getScreenY() + (bar.getHeight() >> 1);
            }
            secondaryEffect.setPosition(x, y);
            secondaryEffect.setActionIndex(z ? 0 : 1);
            secondaryEffect.setRepeats(1);
            secondaryEffect.setVisible(true);
            secondaryEffect.restart();
        }
    }

    @Override
    protected void reset() {
        super.reset();
        releaseResources();
    }

    public SynthesisPanel getPairSlots() {
        return pairSlots;
    }

    public EnhancePanel getUpgradePanel() {
        return upgradePanel;
    }

    public AttributeUpgradePanel getPromotePanel() {
        return promotePanel;
    }

    public CardSlotPanel getCachePanel() {
        return cachePanel;
    }

    /**
     * 全能强化下按子模式获取已选时装id
     */
    public int[] getIdsForMode() {
        // Tab 4 only: sub-mode 1 collects ids of slots in state 1 (paired), sub-mode 2 collects
        // checked ids, and any other case returns null. An empty result is also returned as null.
        int[] ids;
        if (bar == null) {
            ids = null;
        } else if (bar.getCurrentTab() != 4) {
            ids = null;
        } else {
            switch (subMode) {
                case 1:
                    if (slotItems != null) {
                        int length = slotItems.length;
                        if (length > 0) {
                            ArrayList list = new ArrayList<>();
                            for (int i = 0; i < length; i++) {
                                if (slotItems[i] != null && slotItems[i].getState() == 1) {
                                    list.add(Integer.valueOf(slotItems[i].getItem().getItemId()));
                                }
                            }
                            if (list.size() <= 0) {
                                ids = null;
                                break;
                            }
                            ids = new int[list.size()];
                            for (int i = 0; i < ids.length; i++) {
                                ids[i] = (Integer) list.get(i);
                            }
                            list.clear();
                            break;
                        }
                    }
                    ids = null;
                    break;
                case 2:
                    ids = getSelectedIds();
                    break;
                default:
                    ids = null;
                    break;
            }
        }
        return ids;
    }

    /**
     * Converts collectSelectedIds into an int array; it returns null when there are no slots or
     * none is checked.
     */
    public int[] getSelectedIds() {
        int[] ids = null;
        ArrayList list = collectSelectedIds();
        if (list != null && list.size() > 0) {
            int size = list.size();
            if (size <= 0) {
                list.clear();
            } else {
                ids = new int[size];
                for (int i = 0; i < size; i++) {
                    ids[i] = (Integer) list.get(i);
                }
                list.clear();
            }
        }
        return ids;
    }

    public ItemGridModel getSelectedEquip() {
        return selectedEquip;
    }

    /**
     * Same bounds rule as getSelectedMaterial: it returns the selected slot, or null when no valid
     * slot is selected.
     */
    public ItemSlot getSelectedSlot() {
        ItemSlot slot = null;
        if (slotItems != null) {
            int length = slotItems.length;
            if (length > 0 && selectedSlot >= 0 && selectedSlot <= --length) {
                slot = slotItems[selectedSlot];
            }
        }
        return slot;
    }

    /**
     * True only while the bar exists and shows tab 1.
     */
    public boolean isMode1() {
        return bar != null ? bar.getCurrentTab() == 1 : false;
    }
}
