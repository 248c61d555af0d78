/*
 * Runs an alliance screen with three views, chosen by view type: 0 is a six-tab panel hosted in a
 * ChoiceTableDialog, 1 is the building-fight screen and 2 is the alliance dungeon screen. Each
 * view is built in createView and taken apart in releaseView, and the content of each tab is built
 * in onSelect when that tab opens. On each detach call the alliance countdowns advance, the active
 * view is updated and its pressed buttons are polled. Most presses stage request parameters on a
 * protocol or handler singleton and then send a command through GameSocket. The public setters
 * replace held data such as tasks, buildings, dungeon stages and battle records, releasing what
 * they held before, while draw adds overlays for the inherited state. refresh must run before the
 * main tab is built because it creates upgradeSprite and the task lists, and reset releases every
 * view, all held data and the cached images.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Region;

import com.zalrovik.game.main.GameActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Passes itself as listener to the tab bar, the two ItemListPanel tables, the info and timeline
 * headers and the building, dungeon and member cards, so their events arrive in onItemClick,
 * onSelect and onResult.
 */
public class AllianceMainPage
        extends BarWidget
        implements ItemListListener, SelectionCallback, ResultCallback {
    /**
     * 联盟主页各页签标题
     */
    private static final String[] TASK_TEXTS = {LanguageStrings.getString((short) 1127),
            LanguageStrings.getString((short) 1128), LanguageStrings.getString((short) 1129),
            LanguageStrings.getString((short) 1130), LanguageStrings.getString((short) 1131),
            LanguageStrings.getString((short) 211)};
    /**
     * 各视图类型下底部按钮的功能码
     */
    private static final int[][] BUTTON_CODES = {{1005}, {1000, 1001, 1005}, {1000, 1001, 1002, 1003},
            {1000, 1001, 1002, 1004}};
    /**
     * 各视图类型下底部按钮的文字
     */
    private static final String[][] TASK_BUTTON_TEXTS = {{LanguageStrings.getString((short) 1132)},
            {LanguageStrings.getString((short) 1133), LanguageStrings.getString((short) 196), LanguageStrings.getString((short) 1132)},
            {LanguageStrings.getString((short) 1133), LanguageStrings.getString((short) 196), LanguageStrings.getString((short) 1134),
                    LanguageStrings.getString((short) 1135)},
            {LanguageStrings.getString((short) 1133), LanguageStrings.getString((short) 196), LanguageStrings.getString((short) 1134),
                    LanguageStrings.getString((short) 1136)}};

    /**
     * 联盟是否可以升级
     */
    private boolean canUpgrade;

    /**
     * 联盟任务面板组合对象
     */
    private ContainerLayout buildingPanel;
    /**
     * Scrolling list inside buildingPanel with one ToggleBadgeButton per loaded task. setTaskItems
     * empties and refills it, and updatePagePlug derives the page count from its scroll offset and
     * height, which is 287 (295 - 8) as built.
     */
    ContainerLayout buildingList;
    /**
     * The three detail panels on the task tab are rebuilt by updateTaskContent, which returns
     * early while any of them is still null, that is, before buildTaskPanel has run.
     */
    private ContainerLayout taskInfoPanelName;
    private ContainerLayout taskInfoPanelDesc;
    private ContainerLayout taskInfoPanelReward;
    /**
     * Claim button on the task tab. It starts disabled and is enabled only when updateTaskContent
     * finds the shown task claimable; a press sends the selected task.
     */
    private Button2 taskActionButton;
    /**
     * Looping animation placed over the claim button. updateTaskContent keeps its visibility equal
     * to the button's enabled flag, and draw plays it only while tab 3 is current.
     */
    private AnimatedSprite taskProgressBar;
    /**
     * 页数 插件
     */
    PageSelector pagePlug;
    /**
     * 按页请求后 储存
     */
    ArrayList taskPageHistory;
    /**
     * One button per entry of allianceTaskList, including pages kept by appendTasks, so an index
     * into this array is also an index into the task list; getTask reads tasks back from these
     * buttons.
     */
    private ToggleBadgeButton[] taskItems;
    /**
     * 内存储存以个页面数据的集合
     */
    ArrayList allianceTaskList;
    /**
     * One-based page of tasks being shown. Page n starts at list index (n - 1) * 6, so page 3
     * starts at index 12. buildTaskPanel and opening the task tab both reset it to 1.
     */
    byte taskPageIndex;

    /**
     * Panels for the first three records of fightRecordList at most, built on tab 4 by
     * buildFightItemPanels.
     */
    private StatusPanel[] fightItems;
    /**
     * Records adopted by setFightRecords without copying; the old list's entries are cleared
     * through clearRange when it is replaced or on reset.
     */
    private ArrayList fightRecordList;

    /**
     * Label on tab 2 whose text is replaced through setBulletinText, so that tab must be built
     * before the setter is called.
     */
    private TextLabel bulletinText;
    /**
     * The two DonateDialog panels of tab 2, given donate types 1 and 2 from their index;
     * setSecondBulletin writes into the one at index 1.
     */
    private DonateDialog[] bulletinTexts;
    /**
     * Five-column list on tab 2 that setRankRows fills; refreshTabs swaps its header labels when
     * the sort type changes.
     */
    private ItemListPanel rankTable;
    /**
     * Page selector under rankTable; setRankRows sets its page and count, and getPageTotal reads
     * its current page.
     */
    PageSelector tabPlug;
    /**
     * Button that flips tabIndex between 1 and 2 in refreshTabs and shows the label of the other
     * sort type.
     */
    private Button2 tabHint;
    /**
     * 联盟成员排序类型
     */
    int tabIndex;
    /**
     * Tab 1 container that setMemberItems fills with CountdownItemView cards and whose height sets
     * their vertical position.
     */
    private ContainerLayout emptyPanel;
    /**
     * Cards built by setMemberItems, one per BuildingInfo; setBuilding finds a card by building id
     * and replaces its data.
     */
    private CountdownItemView[] memberItems;
    /**
     * Card last clicked in onResult; setBuildingStatus and getSelectedBuilding both work through
     * it, so a card must have been clicked before either is called.
     */
    private CountdownItemView selectedMember;
    /**
     * Six-column list on tab 5 that setRankColumns fills, with rankPlug as its page selector.
     */
    private ItemListPanel rankTabBar;
    PageSelector rankPlug;
    /**
     * Item shown on the dungeon screen. setCurrentTask resets the previous object before adopting
     * a new one, and the dungeon confirmation texts name its item and bonus when it is set.
     */
    private ItemData4 currentTask;
    /**
     * Dungeon notice, held as null when the server sends nothing or the text null. draw shows it
     * above the info panel, and the stage-open dialog appends it on a new line.
     */
    private String allianceNotice;
    /**
     * Page number that requestAllianceMain sends; buildRankPanel sets it back to 1.
     */
    int tabOrder;

    /**
     * 联盟建筑战斗页面
     */
    private ContainerLayout buildFightPanel;
    /**
     * Shared by both full-screen views: createView assigns it on the building-fight screen and
     * again on the dungeon screen, so it holds the back button of whichever was built last. Both
     * touch handlers read it.
     */
    private Button2 buildFightBackButton;
    /**
     * Four header buttons whose ids 100 to 103 are switched on in handleBuildFightTouch.
     */
    private Button2[] buildFightFunctionButtons;
    /**
     * Full-width strip at y 120 sized from bitmap "149"; it holds buildFightListPanel, which is 60
     * pixels narrower and holds the building panels.
     */
    private ContainerLayout buildFightInfoPanel;
    private ContainerLayout buildFightListPanel;
    /**
     * One PlayerPanel per entry of buildings, in the same order; refreshBuildFight pairs them by
     * index.
     */
    private PlayerPanel[] buildFightItems;
    /**
     * Building panel last clicked in onResult; its seat is staged on BuildFightHandler before each
     * of that panel's commands.
     */
    private PlayerPanel buildFightSelected;
    /**
     * Bottom header of the building-fight screen; its commands arrive in onResult as a
     * TimelinePanel, and refreshHeader updates it.
     */
    private TimelinePanel buildFightHeader;
    /**
     * GuildBuildInfo list adopted by setBuildings. It must be set before view type 1 is created,
     * since createView builds the panels from it; releaseBuildFightPage releases and drops it.
     */
    private ArrayList buildings;

    /**
     * 面板 联盟副本
     */
    private ContainerLayout subBattlePanel;
    /**
     * Full-width strip at y 60 on the dungeon screen, 290 high, holding subBattleListRoot, which
     * is 40 pixels narrower and holds the stage cards.
     */
    private ContainerLayout allianceTaskRoot;
    private ContainerLayout subBattleListRoot;
    /**
     * Scrollable log inside the report panel; updateSubBattleRecords refills it from
     * battleRecords.
     */
    private ContainerLayout subBattleLog;
    /**
     * Panel under button C, twice the width of bitmap "36". It holds button A, and draw writes the
     * notice and the attack and defense counts over it.
     */
    private ContainerLayout subBattleInfoPanel;
    /**
     * One card per stage in allianceSubBattles order; getNpcCardById and getNpcCardFor search it
     * by stage index.
     */
    private NpcCardView[] subBattleItems;
    /**
     * Button on the dungeon screen that turns on the loading view and then sends a request.
     */
    private Button2 subBattleRewardPanel;
    /**
     * Button B opens AllianceRulePanel, C sends a request, and A asks for the info of
     * currentTask's item; handleSubBattleTouch checks them in the order C, B, A.
     */
    private Button2 subBattleButtonB;
    private Button2 subBattleButtonC;
    private Button2 subBattleButtonA;
    /**
     * DungeonCopy stages adopted by setSubBattles. They must be set before view type 2 is created,
     * since createView builds the stage cards from them.
     */
    private ArrayList allianceSubBattles;
    /**
     * 联盟副本战况
     */
    private ArrayList battleRecords;
    /**
     * Attack and defense counts and limits set from outside. onResult compares them to decide
     * whether a state-2 stage is attacked at once or after a confirmation, and draw colours each
     * pair by the same comparison.
     */
    private int attackCount;
    private int attackLimit;
    private int defenseCount;
    private int defenseLimit;

    /**
     * 主页视图类型
     */
    private byte pageType;

    /**
     * 该联盟主页数据对象
     */
    CityInfo alliance;

    /**
     * 联盟主页根面板
     */
    private ContainerLayout rootPanel;
    /**
     * Index of the checked task button, set to -1 whenever setTaskItems rebuilds the list;
     * getSelectedTask then yields null until a task is selected again.
     */
    private int selectedTaskIndex;
    /**
     * Button that setSelectedTaskIndex unchecks before checking the new one; it is reset to 0 on
     * each rebuild.
     */
    private int lastTaskIndex;
    /**
     * Header panel on tab 0. Its claim button positions upgradeSprite, and its commands 10 and 11
     * arrive in onResult.
     */
    private PlayerInfoPanel upgradePanel;
    private ContainerLayout bulletinPanel;
    /**
     * Panel showing the first three activity entries, filled by updateBulletinHistory.
     */
    private ContainerLayout bulletinHistoryPanel;
    /**
     * Bottom bar of tab 0 that holds sideButtons; draw also uses its screen position and width to
     * lay out the upgrade header and progress bar.
     */
    private ContainerLayout donatePanel;
    /**
     * Button beside the first title strip; handleTabTouch lets only page types 2 and 3 act on it.
     */
    private Button2 leftButton;
    private Button2 rightButton;
    /**
     * Bottom buttons of tab 0, whose count, labels and ids come from the rows of TASK_BUTTON_TEXTS
     * and BUTTON_CODES chosen by pageType.
     */
    private Button2[] sideButtons;
    /**
     * 联盟升级提示动画
     */
    private AnimatedSprite upgradeSprite;
    /**
     * Badge number drawn over button 1000 while it is above zero; draw passes any value above 9 to
     * drawDigits as -1.
     */
    private int tipCount;

    /**
     * pageType starts at 0 and keeps that value until buildMainLayout derives it from the player's
     * role.
     */
    public AllianceMainPage(SceneManager sceneManager, byte viewType) {
        super(sceneManager, viewType);
        setPageType((byte) 0);
    }

    /**
     * 联盟成员 头部tab选项 切换处理
     */
    private void refreshTabs() {
        // Acts only on the frame tabHint reports pressed. Sort type 1 becomes 2 and shows column
        // label 1160; 2 becomes 1 and shows 1150; the button text always names the other type.
        if (null != tabHint && tabHint.isPressed()) {
            if (1 == tabIndex) {
                tabIndex = 2;
                tabHint.setLabel(LanguageStrings.getString((short) 1159));
                rankTable.setLabels(new String[]{
                        LanguageStrings.getString((short) 492), LanguageStrings.getString((short) 1149),
                        LanguageStrings.getString((short) 1160), LanguageStrings.getString((short) 1151),
                        LanguageStrings.getString((short) 1152)});
            } else if (2 == tabIndex) {
                tabIndex = 1;
                tabHint.setLabel(LanguageStrings.getString((short) 1153));
                rankTable.setLabels(new String[]{
                        LanguageStrings.getString((short) 492), LanguageStrings.getString((short) 1149),
                        LanguageStrings.getString((short) 1150), LanguageStrings.getString((short) 1151),
                        LanguageStrings.getString((short) 1152)});
            }
            // Page 1 of the new sort type is requested; any other tabIndex leaves labels unchanged
            // but still sends this request.
            requestPageData(tabIndex, 1);
        }

    }

    /**
     * Tab 5 has no per-frame touch handling; its rows report clicks through onItemClick.
     */
    private void onTabIdle() {
    }

    /**
     * 联盟副本页面按钮区域功能处理
     */
    private void handleSubBattleTouch() {
        // Nothing happens until the dungeon screen exists. One press is handled per call, checked
        // in the order back, C, B, A, reward.
        if (null == subBattlePanel) {
            return;
        }
        if (buildFightBackButton != null && buildFightBackButton.isPressed()) {
            // layer is inherited; 102 sends a request, and 103 or any other value returns to state
            // 0 with progress 4, as the building-fight back button does for its own values.
            switch (layer) {
                case 102:
                    GameSocket.getInstance().sendCommandWithParam((byte) 75, (byte) 0, (byte) 51);
                    break;
                case 103:
                    setState((byte) 0);
                    setProgress((byte) 4);
                    break;
                default:
                    setState((byte) 0);
                    setProgress((byte) 4);
                    break;
            }
        } else if (null != subBattleButtonC && subBattleButtonC.isPressed()) {
            GameSocket.getInstance().sendCommandWithParams((byte) 9, (byte) 48, (byte) 40, (byte) -1);
        } else if (null != subBattleButtonB && subBattleButtonB.isPressed()) {
            AllianceRulePanel.open();
        } else if (null != subBattleButtonA && subBattleButtonA.isPressed()) {
            // Without a current task only a message is shown; otherwise the item's info is
            // requested by id.
            if (null == currentTask) {
                MessageDialog.showMessage(LanguageStrings.getString((short) 1884));
            } else {
                requestTaskInfo(currentTask.getItemId());
            }
        } else if (null != subBattleRewardPanel && subBattleRewardPanel.isPressed()) {
            // The loading view is turned on before the request goes out.
            GameActivity.getInstance().getGameView().setLoading(true);
            GameSocket.getInstance().sendCommandWithParam((byte) 78, (byte) 0, (byte) 50);
        }
    }

    /**
     * 数据销毁，联盟主页全部控件释放
     */
    private void releaseMainPage() {
        // rootPanel is the bar's content panel (see createView), so only the bar is recycled; the
        // rest of the fields are only dropped.
        if (bar != null) {
            bar.recycle();
            bar = null;
        }
        rootPanel = null;
        upgradePanel = null;
        bulletinPanel = null;
        bulletinHistoryPanel = null;

        donatePanel = null;
        leftButton = null;
        rightButton = null;
        if (sideButtons != null) {
            for (int i = 0; i < sideButtons.length; i++) {
                sideButtons[i] = null;
            }
            sideButtons = null;
        }
        buildingPanel = null;
        buildingList = null;
        taskInfoPanelName = null;
        taskInfoPanelDesc = null;
        taskInfoPanelReward = null;
        taskActionButton = null;
        if (taskProgressBar != null) {
            taskProgressBar.release();
            taskProgressBar = null;
        }
        pagePlug = null;
        if (taskItems != null) {
            for (int i = 0; i < taskItems.length; i++) {
                taskItems[i] = null;
            }
            taskItems = null;
        }
        bulletinText = null;
        if (bulletinTexts != null) {
            for (int i = 0; i < bulletinTexts.length; i++) {
                bulletinTexts[i] = null;
            }
            bulletinTexts = null;
        }
        rankTable = null;
        tabPlug = null;
        tabHint = null;
        emptyPanel = null;
        if (memberItems != null) {
            for (int i = 0; i < memberItems.length; i++) {
                memberItems[i] = null;
            }
            memberItems = null;
        }
        selectedMember = null;
        rankTabBar = null;
        rankPlug = null;

    }

    /**
     * Recycles the building-fight panel and its children, then releases the building data and the
     * images "171" and "148" that draw loads in state 1.
     */
    private void releaseBuildFightPage() {
        if (null != buildFightPanel) {
            buildFightPanel.recycle();//释放子集对象
            buildFightPanel = null;
        }
        if (null != buildFightFunctionButtons) {
            for (int i = 0; i < buildFightFunctionButtons.length; i++) {
                buildFightFunctionButtons[i] = null;
            }
            buildFightFunctionButtons = null;
        }

        if (null != buildFightItems) {
            for (int i = 0; i < buildFightItems.length; i++) {
                buildFightItems[i] = null;
            }
            buildFightItems = null;
        }
        buildFightBackButton = null;
        buildFightInfoPanel = null;
        buildFightListPanel = null;
        buildFightHeader = null;
        buildFightSelected = null;

        // Each building is released and the list dropped, so after this screen closes setBuildings
        // must supply a new list before view type 1 can show buildings again; without one
        // createView shows an error message.
        if (null != buildings) {
            for (int i = 0; i < buildings.size(); i++) {
                GuildBuildInfo building = (GuildBuildInfo) buildings.get(i);
                if (null != building) {
                    building.release();
                }
            }
            buildings.clear();
            buildings = null;
        }
        //释放该页面使用的图片资源
        GameResourceCache.releaseAllianceBitmaps("171");
        GameResourceCache.releaseAllianceBitmaps("148");
        GameResourceCache.releaseAllianceBuildAnimations("");
    }

    /**
     * Releases the stage data, clears the battle records, resets currentTask, and frees UI bitmap
     * 219, which draw loads for the dungeon background.
     */
    private void releaseSubBattlePage() {
        if (null != subBattlePanel) {
            subBattlePanel.recycle();//释放子集对象
            subBattlePanel = null;
        }
        if (null != allianceSubBattles) {
            for (int i = 0; i < allianceSubBattles.size(); i++) {
                DungeonCopy dungeonCopy = (DungeonCopy) allianceSubBattles.get(i);
                if (null != dungeonCopy) {
                    dungeonCopy.release();//释放内部数据
                }
            }
            allianceSubBattles.clear();
            allianceSubBattles = null;
        }
        if (null != battleRecords) {
            for (int i = 0; i < battleRecords.size(); i++) {
                ColoredText record = (ColoredText) battleRecords.get(i);
                if (null != record) {
                    record.clear();
                }
            }
            battleRecords.clear();
            battleRecords = null;
        }
        if (null != subBattleItems) {
            for (int i = 0; i < subBattleItems.length; i++) {
                subBattleItems[i] = null;
            }
            subBattleItems = null;
        }
        if (null != currentTask) {
            currentTask.reset();
            currentTask = null;
        }
        allianceTaskRoot = null;
        subBattleListRoot = null;
        subBattleLog = null;
        subBattleInfoPanel = null;
        subBattleRewardPanel = null;
        subBattleButtonB = null;
        subBattleButtonC = null;
        subBattleButtonA = null;
        allianceNotice = null;
        GameResourceCache.releaseUiBitmaps(219);
        GameResourceCache.releaseAllianceFubenBitmaps("");
        Logger.log("&&&&&&&&&&&&【联盟副本页面对象+数据全部销毁】完毕&&&&&&&&&&&&&");
    }

    /**
     * 请求联盟各页面数据资源
     *
     * @param type
     * @param page
     */
    private void requestPageData(int type, int page) {
        // The JSON carries type, page and pageCounts, with pageCounts as the string "8";
        // requestPageData(2, 1) sends type 2, page 1. It is set on the module-63 handler before
        // the command is sent.
        String str = "";
        try {
            JSONObject o = new JSONObject();
            o.put("type", type);
            o.put("page", page);
            o.put("pageCounts", "8");
            str = o.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ((AllianceNetHandler) PacketDispatcher.getInstance().getModule((byte) 63)).setSentJson(str);
        GameSocket.getInstance().sendCommand((byte) 63, (byte) 33);
    }

    /**
     * Rebuilds the task list from itemDetails, which every caller passes as allianceTaskList, and
     * clears the selection first. On an empty list only the button array is dropped, so the detail
     * panels keep their last content.
     */
    private void setTaskItems(ArrayList itemDetails, boolean selected) {
        buildingList.removeAllChildren();
        selectedTaskIndex = -1;//任务缓存选择位置
        lastTaskIndex = 0;
        if (!clearTaskItemsIfEmpty(itemDetails)) {
            int len = allianceTaskList.size();
            taskItems = new ToggleBadgeButton[len];
            int y = 0;
            for (int i = 0; i < taskItems.length; i++) {
                // Each button is 46 high and placed 2 pixels under the previous one's bottom,
                // centred on the list's width.
                taskItems[i] = new ToggleBadgeButton(
                        buildingList.getWidth(), 46);
                taskItems[i].setZAnchor(17);
                taskItems[i].setPosition(
                        buildingList.getWidth() >> 1, y);
                taskItems[i].setItem((ItemDetail) itemDetails.get(i));
                buildingList.addSubLayout(taskItems[i]);
                y = taskItems[i].getBottom() + 2;
            }
            if (pagePlug != null) {
                // With more than one page and page 1 shown, the content height shrinks by 1;
                // otherwise it is set to the outer panel height minus 8.
                if (pagePlug.getPageCount() > 1 && taskPageIndex == 1) {
                    buildingList.setContentHeight(buildingList.getContentHeight() - 1);
                } else {
                    buildingList.setContentHeight(buildingPanel.getHeight() - 8);
                }
            }
            if (selected) {
                // appendTasks and pageTasks pass true, which scrolls to the bottom so the newly
                // loaded entries are in view.
                buildingList.setScrollY(buildingList.getVerticalOverflow());
            }
            // Selects the first task of the current page, for example index 6 on page 2;
            // setSelectedTaskIndex rejects an index past the end and only logs.
            setSelectedTaskIndex((taskPageIndex - 1) * 6);
        }
    }

    /**
     * Static bridge to the private request, so code holding a page reference can trigger it.
     */
    static void requestPageDataFor(AllianceMainPage page, int type, int pageIndex) {
        page.requestPageData(type, pageIndex);
    }

    static void requestAllianceInfoFor(AllianceMainPage page, byte type) {
        page.requestAllianceInfo(type);
    }

    /**
     * Values 0 to 3 select a row of BUTTON_CODES and TASK_BUTTON_TEXTS; buildMainLayout shows a
     * toast for any other value.
     */
    void setPageType(byte type) {
        this.pageType = type;
    }

    /**
     * 联盟升级/取消升级请求
     *
     * @param type
     */
    private void requestAllianceInfo(byte type) {
        // Stages the alliance and a JSON holding only type, turns on loading, then sends; an
        // exception raised before the send stops the request and is only logged. The 1004 side
        // button calls it with type 2.
        try {
            AllianceNetHandler anmm = AllianceNetHandler.getInstance();
            JSONObject obj = new JSONObject();
            obj.put("type", type);
            String str = obj.toString();
            anmm.setAlliance(alliance);
            anmm.setSentJson(str);
            anmm.setLoading(true);
            GameSocket.getInstance().sendCommand((byte) 63, (byte) 19);
        } catch (Exception e) {
            Logger.log("异常。编辑 联盟解散 or 取消解散 数据异常...");
        }
    }

    /**
     * 任务集合为空时清空任务控件
     *
     * @param itemDetails
     * @return 集合是否为空
     */
    private boolean clearTaskItemsIfEmpty(ArrayList itemDetails) {
        // A null list and an empty list both count as empty and drop the button array.
        if (itemDetails != null) {
            if (itemDetails.size() > 0) {
                return false;
            }
        }

        if (taskItems != null) {
            for (int i = 0; i < taskItems.length; i++) {
                taskItems[i] = null;
            }
            taskItems = null;
        }
        return true;
    }

    /**
     * 主页控件创建
     */
    private void buildMainLayout() {
        // Runs only once view type 0 exists. Role 1 gets page type 3 when the alliance state is 2
        // and page type 2 otherwise; role 2 gets 1 and role 3 gets 0; any other role keeps the
        // previous type. Role 2, for example, gets buttons 1000, 1001 and 1005.
        if (rootPanel != null) {
            byte role = PlayerData.getInstance().getRole();
            switch (role) {
                case 1:
                    if (alliance.getAllianceState() == 2) {
                        setPageType((byte) 3);
                    } else {
                        setPageType((byte) 2);
                    }
                    break;
                case 2:
                    setPageType((byte) 1);
                    break;
                case 3:
                    setPageType((byte) 0);
                    break;
                default:
                    break;
            }
            Logger.log(" 切换到GameAllianceScene场景.初始化主页数据.alliance.Name = " + alliance.getName());
            //顶部控制按钮面板
            upgradePanel = new PlayerInfoPanel(alliance);
            upgradePanel.setPosition(10, 10);
            upgradePanel.setZAnchor(20);
            upgradePanel.setListener(this);
            rootPanel.addSubLayout(upgradePanel);

            //联盟升级按钮处理：定位升级提示动画
            Button2 button = upgradePanel.getClaimButton();
            if (button != null) {
                // The sprite is centred on the claim button: its screen x plus half its width, and
                // its screen y plus half its height.
                int x = button.getScreenX() + (button.getWidth() >> 1);
                int y = (button.getHeight() >> 1) + button.getScreenY();
                // upgradeSprite must already exist here; refresh creates it before any tab is
                // built.
                upgradeSprite.setPosition(x, y);
                upgradeSprite.setVisible(canUpgrade);
            } else {
                Logger.log("获得联盟升级按钮对象异常...请检查。。。这是一个不合法的异常..不能忽略");
            }
            Logger.log(" 切换到GameAllianceScene场景.初始化联盟布局属性完毕.... ");


            // Bitmap "13" sizes both title strips, this one and mainPanel further down.
            Bitmap bitmap = GameResourceCache.loadAllianceBitmap("13");

            ContainerLayout view1 = new ContainerLayout(upgradePanel.getRight() + 5,
                    upgradePanel.getLocalY(),
                    bitmap.getWidth(),
                    bitmap.getHeight());
            view1.setTouchable(false);
            view1.setImage(bitmap);
            view1.setZAnchor(20);
            rootPanel.addSubLayout(view1);

            // Strip titles sit at x 137, centred vertically on the strip; the second strip's title
            // uses the same values.
            TextLabel title = new TextLabel(137, view1.getHeight() >> 1);
            title.setTouchable(false);
            title.setTextAndFont(LanguageStrings.getString((short) 1140), GuideColors.headerFont);
            title.setColors(-16777216, -5329491);
            title.setAlignFlags(3);
            title.setZAnchor(3);
            view1.addComponent(title);

            // Placed at the strip's right edge, centred on its height.
            leftButton = new Button2(
                    view1.getRight(),
                    view1.getLocalY() + (view1.getHeight() >> 1));
            leftButton.setImages(GameResourceCache.loadAllianceBitmap("14"), GameResourceCache.loadAllianceBitmap("174"));
            leftButton.setZAnchor(10);
            rootPanel.addComponent(leftButton);

            // The notice panel sits 2 pixels below the strip, inset 2 pixels on each side, 100
            // high.
            int x = view1.getLocalX() + 2;
            int y = view1.getBottom() + 2;
            int w = view1.getWidth() - 4;
            bulletinPanel = new ContainerLayout(x, y, w, 100);
            bulletinPanel.setTouchable(false);
            bulletinPanel.setStateFlag((byte) 56);
            bulletinPanel.setImage0(GameResourceCache.loadAllianceBitmap("15"));
            bulletinPanel.setZAnchor(20);
            rootPanel.addSubLayout(bulletinPanel);
            // Must follow the field assignment, because updateBulletin returns early while
            // bulletinPanel is null.
            updateBulletin(alliance);


            // Second strip, 5 pixels under the notice panel and sized like the first.
            int x1 = view1.getLocalX();
            int y1 = bulletinPanel.getBottom() + 5;
            int w1 = bitmap.getWidth();
            int h1 = bitmap.getHeight();
            ContainerLayout mainPanel = new ContainerLayout(x1, y1, w1, h1);
            mainPanel.setTouchable(false);
            mainPanel.setImage(bitmap);
            mainPanel.setZAnchor(20);
            rootPanel.addSubLayout(mainPanel);
            TextLabel textBlock = new TextLabel(137, mainPanel.getHeight() >> 1);
            textBlock.setTouchable(false);
            textBlock.setTextAndFont(LanguageStrings.getString((short) 217), GuideColors.headerFont);
            textBlock.setColors(-16777216, -5329491);
            textBlock.setAlignFlags(3);
            textBlock.setZAnchor(3);
            mainPanel.addComponent(textBlock);
            //联盟动态查看按钮
            rightButton = new Button2(mainPanel.getRight(), mainPanel.getLocalY() + (mainPanel.getHeight() >> 1));
            rightButton.setImages(GameResourceCache.loadAllianceBitmap("7"), GameResourceCache.loadAllianceBitmap("175"));
            rightButton.setZAnchor(10);
            rootPanel.addComponent(rightButton);

            x1 = mainPanel.getLocalX() + 2;
            y1 = mainPanel.getBottom() + 2;
            w1 = mainPanel.getWidth() - 4;
            // 74-pixel activity panel, filled right away by updateBulletinHistory, which also
            // needs the field set first.
            bulletinHistoryPanel = new ContainerLayout(x1, y1, w1, 74);
            bulletinHistoryPanel.setTouchable(false);
            bulletinHistoryPanel.setStateFlag((byte) 56);
            bulletinHistoryPanel.setImage0(GameResourceCache.loadAllianceBitmap("15"));
            bulletinHistoryPanel.setZAnchor(20);
            rootPanel.addSubLayout(bulletinHistoryPanel);
            updateBulletinHistory(alliance);

            //底部按钮面板
            Bitmap bottomBitmap = GameResourceCache.loadAllianceBitmap("27");
            // Bottom bar centred horizontally, 10 pixels above the root's bottom, and 30 pixels
            // narrower than the root.
            x1 = rootPanel.getWidth() >> 1;
            y1 = rootPanel.getHeight() - 10;
            w1 = rootPanel.getWidth() - 30;
            h1 = bottomBitmap.getHeight();
            donatePanel = new ContainerLayout(x1, y1, w1, h1);
            donatePanel.setTouchable(false);
            donatePanel.setStateFlag((byte) 22);
            donatePanel.setImage0(bottomBitmap);
            donatePanel.setZAnchor(33);
            rootPanel.addSubLayout(donatePanel);
            if (pageType >= 0 && pageType <= 3) {
                Bitmap normal = GameResourceCache.loadUiBitmap(103);
                Bitmap pressed = GameResourceCache.loadUiBitmap(104);
                String[] strings = TASK_BUTTON_TEXTS[pageType];
                int[] indexes = BUTTON_CODES[pageType];
                int count = strings.length;
                int buttonX = 30;
                int buttonY = donatePanel.getHeight() - 10;
                int sidewidth = donatePanel.getWidth() - 60;

                //每项间以适合值来分布
                int space = count > 1 ? (sidewidth - pressed.getWidth() * count) / (count - 1) : 0;
                sideButtons = new Button2[count];
                int anchor = 36;
                for (int i = 0; i < sideButtons.length; i++) {
                    // A single button switches to anchor 40 and moves x from 30 to the bar width
                    // minus 30.
                    if (count <= 1) {
                        anchor = 40;
                        buttonX = donatePanel.getWidth() - buttonX;
                    }
                    sideButtons[i] = new Button2(buttonX, buttonY);
                    // Codes 1005, 1003 and 1004 use the single image 242; all other codes use the
                    // 103/104 pair.
                    if (indexes[i] != 1005 && indexes[i] != 1003 && indexes[i] != 1004) {
                        sideButtons[i].setImages(normal, pressed);
                    } else {
                        sideButtons[i].setImage(GameResourceCache.loadUiBitmap(242));
                    }
                    sideButtons[i].setLabel(strings[i]);
                    sideButtons[i].setId(indexes[i]);
                    sideButtons[i].setFont(GuideColors.font20);
                    sideButtons[i].setZAnchor(anchor);
                    donatePanel.addComponent(sideButtons[i]);
                    // The next button starts at this one's right edge plus the gap.
                    buttonX = sideButtons[i].getRight() + space;
                }
            } else {
                GameUtils.showToast("异常。视觉类型错误。_sightType:" + (int) pageType);
            }
        }
    }

    /**
     * 切换任务页请求
     *
     * @param page
     */
    final void requestTaskPage(int page) {
        // Same request as opening the task tab, 6 tasks per page, but sent with last parameter 52
        // instead of 50.
        AllianceTaskProtocol.getInstance().setPageInfo(page, 6);
        GameSocket.getInstance().sendCommandWithParam((byte) 74, (byte) 1, (byte) 52);
    }

    /**
     * 创建联盟任务面板
     */
    private void buildTaskPanel() {

        if (rootPanel != null) {
            // Task list frame of 180 by 295 at the left; the three detail panels start 8 pixels to
            // its right, each 550 wide and 6 pixels below the previous one.
            buildingPanel = new ContainerLayout(20, 15, 180, 295);
            buildingPanel.setTouchable(false);
            buildingPanel.setZAnchor(20);
            buildingPanel.setStateFlag((byte) 26);
            buildingPanel.setImage0(GameResourceCache.loadUiBitmap(96));

            rootPanel.addSubLayout(buildingPanel);

            buildingList = new ContainerLayout(
                    (buildingPanel.getWidth() >> 1),
                    (buildingPanel.getHeight() >> 1),
                    buildingPanel.getWidth() - 8, buildingPanel.getHeight() - 8);
            buildingList.setZAnchor(3);
            buildingList.setStateFlag((byte) 20);
            buildingList.setPadding(1, 1);
            buildingList.setLayerA(1);
            buildingList.setEventListener(new TaskListAdapter(this));
            buildingList.setColors(new int[]{GuideColors.textColorPair[0], GuideColors.textColorPair[1]});
            buildingPanel.addSubLayout(buildingList);

            //右侧 1，2，3 面板 集合
            int x = buildingPanel.getRight() + 8;
            int[] others = new int[]{1610612736, 1618573689};
            taskInfoPanelName = new ContainerLayout(x, 12, 550, 115);
            taskInfoPanelName.setTouchable(false);
            taskInfoPanelName.setStateFlag((byte) 20);
            taskInfoPanelName.setPadding(4, 4);
            taskInfoPanelName.setLayerA(1);
            taskInfoPanelName.setColors(others);

            rootPanel.addSubLayout(taskInfoPanelName);

            int y = taskInfoPanelName.getBottom() + 6;
            taskInfoPanelDesc = new ContainerLayout(x, y, 550, 60);
            taskInfoPanelDesc.setTouchable(false);
            taskInfoPanelDesc.setStateFlag((byte) 20);
            taskInfoPanelDesc.setPadding(4, 4);
            taskInfoPanelDesc.setLayerA(1);
            taskInfoPanelDesc.setColors(others);

            rootPanel.addSubLayout(taskInfoPanelDesc);

            y = taskInfoPanelDesc.getBottom() + 6;
            taskInfoPanelReward = new ContainerLayout(x, y, 550, 98);
            taskInfoPanelReward.setTouchable(false);
            taskInfoPanelReward.setStateFlag((byte) 20);
            taskInfoPanelReward.setPadding(4, 4);
            taskInfoPanelReward.setLayerA(1);
            taskInfoPanelReward.setColors(others);

            rootPanel.addSubLayout(taskInfoPanelReward);

            taskActionButton = new Button2(rootPanel.getWidth() - 10, rootPanel.getHeight() - 10);
            taskActionButton.setImages(GameResourceCache.loadUiBitmap(110),
                    GameResourceCache.loadUiBitmap(111));
            taskActionButton.setZAnchor(40);
            taskActionButton.setLabel(LanguageStrings.getString((short) 1144));
            taskActionButton.setFont(GuideColors.font20);
            taskActionButton.setAlignFlags(3);
            taskActionButton.setColors(-1, -7895161);
            taskActionButton.setEnabled(false);

            rootPanel.addComponent(taskActionButton);

            //可领取奖励提示动画
            taskProgressBar = new AnimatedSprite(GameResourceCache.loadAnAnimation("42"));
            taskProgressBar.setActionIndex(0);
            taskProgressBar.setPosition(
                    taskActionButton.getScreenX(),
                    taskActionButton.getScreenY());
            taskProgressBar.setRepeats(-1);
            taskProgressBar.setVisible(false);
            taskProgressBar.restart();
            // Starts on page 1; buildPagePlug reads buildingPanel and rootPanel, so it has to come
            // after both exist.
            taskPageIndex = 1;

            //添加分页按钮
            buildPagePlug();

        }
    }

    private void buildPagePlug() {

        // The selector is centred under the task list, 5 pixels above the root's bottom, and
        // starts at page 1 of 1.
        int x = buildingPanel.getLocalX() + (buildingPanel.getWidth() >> 1);
        pagePlug = new PageSelector();
        pagePlug.setZAnchor(33);
        pagePlug.setPosition(x, rootPanel.getHeight() - 5);
        pagePlug.setPageAndCount(1, 1);
        pagePlug.setListener(new ValueChangeListener(this));
        if (pagePlug.getParent() == null) {
            rootPanel.addSubLayout(pagePlug);
        }

    }

    /**
     * 更新分页插件的总页数
     */
    private void updatePagePlug() {
        if (pagePlug == null) {
            Logger.log("pagePlug == null");
        } else {
            // total counts the pages scrolled through plus one, adding one more when the offset is
            // not a whole page and more than total * 6 tasks are held. With height 287, scrollY
            // 300 and 13 tasks: 587 / 287 = 2, 300 % 287 is not 0 and 13 > 12, so 3.
            int total = (buildingList.getScrollY()
                    + buildingList.getHeight())
                    / buildingList.getHeight();
            if (buildingList.getScrollY() % buildingList.getHeight() != 0
                    && allianceTaskList != null
                    && allianceTaskList.size() > total * 6) {
                total++;
            }
            // Never reports fewer than one page.
            total = (total == 0) ? 1 : total;

            pagePlug.setPageCount(total);
        }
    }

    /**
     * Returns null while selectedTaskIndex is -1, because getTask rejects negative indexes.
     */
    private ItemDetail getSelectedTask() {
        return getTask(selectedTaskIndex);
    }

    /**
     * 联盟盟战页面构建
     */
    private void buildFightItemPanels() {
        if (rootPanel != null) {
            if (fightRecordList != null && fightRecordList.size() > 0) {
                // Builds at most three panels, one for each of the first three records.
                int x = 15;
                // Panels run left to right from x 15, 20 pixels apart; setFightRecords must have
                // supplied records before tab 4 opens.
                fightItems = new StatusPanel[Math.min(3, fightRecordList.size())];
                for (int i = 0; i < fightItems.length; i++) {
                    TimeWindow record = (TimeWindow) fightRecordList.get(i);
                    fightItems[i] = new StatusPanel(record);
                    fightItems[i].setPosition(x, 15);
                    fightItems[i].setZAnchor(20);
                    fightItems[i].setListener(new ActionCommandListener(this));
                    rootPanel.addSubLayout(fightItems[i]);
                    x = fightItems[i].getRight() + 20;
                }
            } else {
                // With no records the panels are dropped and only a log line records it.
                if (fightItems != null) {
                    for (int i = 0; i < fightItems.length; i++) {
                        fightItems[i] = null;
                    }
                    fightItems = null;
                }
                Logger.log("异常。请事先设定好listAllianceBaseFight中数据...在切换到联盟盟战table下");
            }
        }

    }

    private void buildEmptyPanel() {
        if (rootPanel != null) {
            // Tab 1 container centred on the root, 10 pixels narrower than it and as tall as
            // bitmap "72"; setMemberItems adds the cards later.
            Bitmap bitmap = GameResourceCache.loadAllianceBitmap("72");
            int x = rootPanel.getWidth() >> 1;
            int y = rootPanel.getHeight() >> 1;
            int w = rootPanel.getWidth() - 10;
            int h = bitmap.getHeight();
            emptyPanel = new ContainerLayout(x, y, w, h);
            emptyPanel.setZAnchor(3);
            emptyPanel.setStateFlag((byte) 6);
            emptyPanel.setImage0(bitmap);
            rootPanel.addSubLayout(emptyPanel);
        }
    }

    private void buildBulletinPanels() {
        if (rootPanel != null) {
            // Left half of tab 2: a 305 by 350 frame with title, notice label, a caption and two
            // donate panels; the right half is the member table.
            ContainerLayout background =
                    new ContainerLayout(5, 5, 305, 350);
            background.setStateFlag((byte) 55);
            Bitmap bg = GameResourceCache.loadUiBitmap(59);
            Bitmap[] res = new Bitmap[]{bg, null,
                    GameResourceCache.loadUiBitmap(96),
                    GameResourceCache.loadUiBitmap(157), null, null,
                    GameResourceCache.loadAllianceBitmap("6")};
            background.setBitmaps(res);
            background.setTouchable(false);
            rootPanel.addSubLayout(background);

            TextLabel title = new TextLabel(
                    (background.getWidth() >> 1),
                    (bg.getHeight() >> 1));
            title.setZAnchor(3);
            title.setTextAndFont(LanguageStrings.getString((short) 1129), GuideColors.headerFont);
            title.setColor(-16777216);
            background.addComponent(title);

            Bitmap bt = GameResourceCache.loadAllianceBitmap("10");
            bulletinText = new TextLabel(
                    3,
                    title.getBottom() + 7,
                    bt.getWidth(),
                    bt.getHeight());
            bulletinText.setZAnchor(20);
            bulletinText.setImage(bt);
            bulletinText.setColor(-256);
            bulletinText.setAlignFlags(6);
            background.addComponent(bulletinText);

            TextLabel related = new TextLabel(
                    5,
                    bulletinText.getBottom() + 10,
                    background.getWidth() - 15);
            related.setZAnchor(20);
            related.setColor(-16528401);
            related.setText(LanguageStrings.getString((short) 1148));
            background.addComponent(related);

            bulletinTexts = new DonateDialog[2];
            for (int i = 0; i < bulletinTexts.length; i++) {
                bulletinTexts[i] = new DonateDialog();
                // Donate panels stack under the caption, each 10 pixels below the previous: y is
                // the caption's bottom + 5 + (height + 10) * i.
                bulletinTexts[i].setPosition(0, related.getBottom() + 5 +
                        ((bulletinTexts[i].getHeight() + 10) * i));
                bulletinTexts[i].setDonateType((byte) (i + 1));
                background.addSubLayout(bulletinTexts[i]);
            }

            // Member table at the root's right edge, 455 wide, with column widths summing to 445.
            rankTable = new ItemListPanel(
                    rootPanel.getWidth() - 5,
                    5,
                    455,
                    8,
                    33,
                    new int[]{45, 125, 85, 90, 100},
                    new String[]{
                            LanguageStrings.getString((short) 492),
                            LanguageStrings.getString((short) 1149),
                            LanguageStrings.getString((short) 1150),
                            LanguageStrings.getString((short) 1151),
                            LanguageStrings.getString((short) 1152)},
                    (byte) 3);
            rankTable.setZAnchor(24);
            rankTable.setStyle(GuideColors.headerFont);
            rootPanel.addSubLayout(rankTable);
            rankTable.setListener(this);
            // Sort type 1 matches the 1150 column label and the 1153 hint set here, so the first
            // toggle in refreshTabs moves to type 2.
            tabIndex = 1;
            tabPlug = new PageSelector();
            // The selector starts with page 1 and count 5 until setRankRows replaces both.
            tabPlug.setPageAndCount(1, 5);
            tabPlug.setPosition(rankTable.getLocalX() +
                    (rankTable.getWidth() >> 1), rootPanel.getHeight() - 7);
            tabPlug.setZAnchor(33);
            tabPlug.setListener(new SeekPositionListener(this));
            rootPanel.addSubLayout(tabPlug);
            tabHint = new Button2(rootPanel.getWidth() - 5,
                    rootPanel.getHeight() - 7);
            tabHint.setZAnchor(40);
            tabHint.setImages(GameResourceCache.loadUiBitmap(110),
                    GameResourceCache.loadUiBitmap(111));
            tabHint.setLabel(LanguageStrings.getString((short) 1153));
            rootPanel.addComponent(tabHint);

        }

    }

    /**
     * 创建联盟排行面板
     */
    private void buildRankPanel() {
        if (rootPanel != null) {
            // Six-column table of 760 width centred on the root, with columns summing to 750;
            // tabOrder restarts at 1 for requestAllianceMain.
            rankTabBar = new ItemListPanel(
                    (rootPanel.getWidth() >> 1),
                    5,
                    760,
                    6,
                    41,
                    new int[]{160, 70, 80, 120, 130, 190},
                    new String[]{LanguageStrings.getString((short) 180),
                            LanguageStrings.getString((short) 181),
                            LanguageStrings.getString((short) 209),
                            LanguageStrings.getString((short) 35),
                            LanguageStrings.getString((short) 208),
                            LanguageStrings.getString((short) 207)},
                    (byte) 2);
            rankTabBar.setZAnchor(17);
            rootPanel.addSubLayout(rankTabBar);
            rankTabBar.setListener(this);
            tabOrder = 1;
            rankPlug = new PageSelector();
            rankPlug.setPosition((rootPanel.getWidth() >> 1),
                    rootPanel.getHeight() - 5);
            rankPlug.setZAnchor(33);
            rankPlug.setListener(new SyncValueListener(this));
            rootPanel.addSubLayout(rankPlug);
        }

    }

    /**
     * 联盟主页 控制面板按钮 与 各页签内容 的点击处理
     */
    private void handleMainTouch() {
        // First the bar's pending action picks a request to send, then the current tab's own touch
        // handler runs.
        if (bar != null) {
            switch (bar.getPendingAction()) {

                case 0:
                    AllianceNetHandler.getInstance()
                            .setLoading(true);
                    GameSocket.getInstance().sendCommandWithParam((byte) 63, (byte) 5, (byte) 52);
                    break;
                case 1:
                    GameSocket.getInstance().sendCommandWithParam((byte) 63, (byte) 48, (byte) 80);
                    break;
                case 2: {
                    // Stages type 1, page 1 and 8 rows on the module-63 handler, the same values
                    // as the initial sort type and requestPageData's page size.
                    AllianceNetHandler anmm =
                            (AllianceNetHandler) PacketDispatcher.getInstance().getModule((byte) 63);
                    anmm.setType(1);
                    anmm.setPageNo(1);
                    anmm.setPageSize(8);
                    GameSocket.getInstance().sendCommandWithParam((byte) 63, (byte) 34, (byte) 82);
                    break;
                }
                case 3:
                    //联盟任务
                    taskPageIndex = 1;
                    AllianceTaskProtocol.getInstance().setPageInfo(taskPageIndex, 6);
                    GameSocket.getInstance().sendCommandWithParam((byte) 74, (byte) 1, (byte) 50);
                    break;
                case 4:
                    GameSocket.getInstance().sendCommandWithParam((byte) 75, (byte) 0, (byte) 50);
                    break;
                case 5:
                    // Requests page tabOrder with 6 rows and the loading view on.
                    requestAllianceMain(true);
                    break;
                default:
                    break;
            }

            //内容点击事件处理
            switch (bar.getCurrentTab()) {
                case 0:
                    handleTabTouch();
                    break;
                case 1:
                    onSwitchHistory();
                    break;
                case 2:
                    refreshTabs();
                    break;
                case 3:
                    handleTaskPageTouch();
                    break;
                case 4:
                    onSwitchBulletin();
                    break;
                case 5:
                    onTabIdle();
                    break;
                default:
                    break;
            }
        }

    }

    /**
     * 联盟建筑战斗页面事件处理
     */
    private void handleBuildFightTouch() {
        // Nothing happens until the building-fight screen exists. The back button wins over the
        // header buttons, and layer 100 sends a request while 101 or any other value returns to
        // state 0 with progress 4.
        if (null == buildFightPanel) {
            return;
        }
        if (null != buildFightBackButton && buildFightBackButton.isPressed()) {
            switch (layer) {
                case 100:
                    GameSocket.getInstance().sendCommandWithParam((byte) 75, (byte) 0, (byte) 51);
                    break;
                case 101:
                    setState((byte) 0);
                    setProgress((byte) 4);
                    break;
                default:
                    setState((byte) 0);
                    setProgress((byte) 4);
                    break;
            }
            return;
        }
        //头部功能按钮处理
        if (null != buildFightFunctionButtons) {
            for (int i = 0; i < buildFightFunctionButtons.length; i++) {
                if (null == buildFightFunctionButtons[i]) {
                    continue;
                }
                if (buildFightFunctionButtons[i].isPressed()) {
                    int functionId = buildFightFunctionButtons[i].getId();
                    Logger.log("functionId = " + functionId);
                    // The alliance is staged on BuildFightHandler before any function runs. 100
                    // sends at once, 101 asks for page 1 with 5 rows, 102 sets type 1 and loading
                    // first, and 103 only opens the rule dialog. Each returns, so one press is
                    // handled per call.
                    BuildFightHandler buildFightHandler = BuildFightHandler.getInstance();
                    buildFightHandler.setAlliance(alliance);

                    switch (functionId) {
                        case 100: {
                            GameSocket.getInstance().sendCommand((byte) 76, (byte) 14);
                            return;
                        }
                        case 101: {
                            buildFightHandler.setPageInfo(1, 5);
                            GameSocket.getInstance().sendCommandWithParam((byte) 76, (byte) 15, (byte) 70);
                            return;
                        }
                        case 102: {
                            buildFightHandler.setType((byte) 1);
                            buildFightHandler.setBuildFightLoading(true);
                            GameSocket.getInstance().sendCommandWithParam((byte) 76, (byte) 6, (byte) 63);
                            return;
                        }
                        case 103: {
                            AllianceRuleDialog.open();
                            return;
                        }
                        default:
                            break;
                    }
                }
            }
        }

    }

    /**
     * 联盟主页页签点击事件处理
     */
    private void handleTabTouch() {
        // Only the first matching branch acts per call: left button, then right button, then side
        // buttons.
        if (null != leftButton && leftButton.isPressed()) {
            switch (pageType) {
                case 2:
                case 3: {
                    // Only page types 2 and 3, which buildMainLayout gives to role 1, may open the
                    // dialog; the others get a toast.
                    AccountInputDialog.open(alliance);
                    break;
                }
                default: {
                    GameUtils.showToast(LanguageStrings.getString((short) 1763));
                    break;
                }
            }
        } else if (null != rightButton && rightButton.isPressed()) {//联盟动态查看
            try {
                // The activity request uses the alliance name as unionId and sends pageCounts as
                // the number 10, not as a string as requestPageData does.
                JSONObject obj = new JSONObject();
                obj.put("unionId", alliance.getName());
                obj.put("pageCounts", 10);
                String json = obj.toString();
                AllianceNetHandler anmm = AllianceNetHandler.getInstance();
                anmm.setAlliance(alliance);
                anmm.setSentJson(json);
                GameSocket.getInstance().sendCommand((byte) 63, (byte) 26);
            } catch (Exception e) {
                Logger.log("异常。..编辑联盟动态查看json数据格式异常.");
            }
        } else if (null != sideButtons && sideButtons.length > 0) {
            for (int i = 0; i < sideButtons.length; i++) {
                if (null == sideButtons[i]) {
                    continue;
                }
                if (sideButtons[i].isPressed()) {
                    int sidebutTag = sideButtons[i].getId();
                    // Ids come from BUTTON_CODES. 1000 and 1002 open the member dialog in modes 0
                    // and 1, 1001 sends a request, 1003 asks for confirmation before
                    // ReturnCityListener acts, 1004 calls requestAllianceInfo with 2, and 1005
                    // shows a type-3 confirmation with ShowDialogListener.
                    switch (sidebutTag) {
                        case 1000: {
                            AllianceMemberDialog.showMembers(alliance, (byte) 0);
                            return;
                        }
                        case 1001: {
                            GameSocket.getInstance().sendCommand((byte) 63, (byte) 24);
                            return;
                        }
                        case 1002: {
                            AllianceMemberDialog.showMembers(alliance, (byte) 1);
                            return;
                        }
                        case 1003: {
                            MessageDialog dialog = new MessageDialog();
                            dialog.setMessage(LanguageStrings.getString((short) 1155) + "！");
                            dialog.setLeftButton(LanguageStrings.getString((short) 1156), new ReturnCityListener(this));
                            dialog.setRightButton(LanguageStrings.getString((short) 66), null);
                            dialog.show();
                            return;
                        }
                        case 1004: {
                            requestAllianceInfo((byte) 2);
                            return;
                        }
                        case 1005: {
                            MessageDialog.create(LanguageStrings.getString((short) 1158) + "?",
                                    (byte) 3, new ShowDialogListener(this));
                            return;
                        }
                        default:
                            break;
                    }
                }
            }
        }
    }

    /**
     * 联盟任务页面点击处理
     */
    private void handleTaskPageTouch() {
        // The page count is recomputed on every call, since scrolling changes it without any other
        // event.
        updatePagePlug();
        if (taskItems != null) {
            for (int i = 0; i < taskItems.length; i++) {
                // Pressing the already checked task does nothing, which keeps updateTaskContent
                // from rebuilding the same panels every frame.
                if (taskItems[i] != null && taskItems[i].isPressed() && i != selectedTaskIndex) {
                    setSelectedTaskIndex(i);
                }
            }
        }
        if (taskActionButton != null && taskActionButton.isPressed()) {
            // The selected task is staged on AllianceTaskProtocol before the claim command is
            // sent.
            AllianceTaskProtocol.getInstance().setTask(getSelectedTask());
            GameSocket.getInstance().sendCommand((byte) 74, (byte) 2);
        }
    }

    private void onSwitchBulletin() {
    }

    private void onSwitchHistory() {
    }

    /**
     * 根据建筑信息主键 找对应数据对象
     *
     * @param id
     * @return
     */
    public GuildBuildInfo findBuildingById(int id) {
        // Linear search returning the first building with the id; null when the list is absent,
        // empty or has no match.
        if (null == buildings || buildings.size() <= 0) {
            return null;
        }
        for (int i = 0; i < buildings.size(); i++) {
            GuildBuildInfo building = (GuildBuildInfo) buildings.get(i);
            if (null != building) {
                if (building.getId() == id) {
                    return building;
                }
            }
        }
        return null;
    }

    /**
     * 依据副本数据对象，得到对应 npc 显示对象
     *
     * @param task
     * @return
     */
    public NpcCardView getNpcCardFor(DungeonCopy task) {
        // Looks the card up by the stage's index; a null stage gives null.
        return (task == null) ? null : getNpcCardById(task.getIndex());
    }

    /**
     * 创建各页面根视图
     *
     * @param viewType
     * @return
     */
    @Override
    protected ContainerLayout createView(byte viewType) {
        ContainerLayout view;
        switch (viewType) {
            case 0:
                // The tab bar takes the six titles of TASK_TEXTS; its content panel becomes
                // rootPanel, which every tab builder adds to.
                this.bar = new ChoiceTableDialog(
                        LanguageStrings.getString((short) 1279),
                        20, TASK_TEXTS);
                rootPanel = this.bar.getContentPanel();
                this.bar.setListener(this);
                this.bar.setAutoMode(false);
                // index is set to 0 in refresh, so the main view opens on the first tab.
                this.bar.selectInitialTab(index);
                view = this.bar;
                break;
            case 1: {
                Logger.log("onStart PAGE_GAME_ALLIANCE_BUILD_FIGHT");
                buildFightPanel = new ContainerLayout(0, 0,
                        GameActivity.getScreenWidth(), GameActivity.getScreenHeight());

                // The eight images form the frame of the full-screen panel; the dungeon view uses
                // the same set with its own image in fifth place.
                Bitmap[] res = new Bitmap[]{
                        GameResourceCache.loadUiBitmap(47),
                        GameResourceCache.loadUiBitmap(48),
                        GameResourceCache.loadUiBitmap(60),
                        GameResourceCache.loadUiBitmap(50),
                        GameResourceCache.loadUiBitmap(185),
                        GameResourceCache.loadUiBitmap(62),
                        GameResourceCache.loadUiBitmap(63),
                        GameResourceCache.loadUiBitmap(64)
                };
                buildFightPanel.setBitmaps(res);
                buildFightPanel.setStateFlag((byte) 60);
                buildFightPanel.setLabel(
                        LanguageStrings.getString((short) 1137));
                buildFightPanel.setTouchable(false);
                buildFightPanel.setBackgroundVisible(false);

                //添加返回按钮
                buildFightBackButton = new Button2(
                        buildFightPanel.getWidth() - (GameResourceCache.loadUiBitmap(60).getWidth() - 3 >> 1),
                        GameResourceCache.loadUiBitmap(60).getHeight() >> 1);
                buildFightBackButton.setImages(GameResourceCache.loadUiBitmap(77), GameResourceCache.loadUiBitmap(78));
                buildFightBackButton.setZAnchor(3);
                buildFightPanel.addComponent(buildFightBackButton);

                //四个功能按键
                int[] codes = new int[]{100, 101, 102, 103};
                //按照codes相同顺序排列titles
                int[] titles = new int[]{159, 165, 161, 163};

                int length = codes.length;
                buildFightFunctionButtons = new Button2[length];
                // The four buttons are right-aligned as a block: for a screen x of 0, an 800-wide
                // panel and 80-wide images, x starts at 800 - 40 - 320 - 100 = 340, and each next
                // button sits 10 pixels further right.
                int x = buildFightPanel.getScreenX() + buildFightPanel.getWidth() - length * 10
                        - length * GameResourceCache.loadAllianceBitmap("159").getWidth() - 100;

                for (int i = 0; i < buildFightFunctionButtons.length; i++) {
                    buildFightFunctionButtons[i] = new Button2(x,
                            buildFightPanel.getScreenY() + 105);
                    // Button images come in pairs whose keys are the title number and that number
                    // plus 1, such as "159" and "160".
                    buildFightFunctionButtons[i].setImages(
                            GameResourceCache.loadAllianceBitmap("" + titles[i]),
                            GameResourceCache.loadAllianceBitmap("" + (titles[i] + 1)));
                    buildFightFunctionButtons[i].setZAnchor(36);
                    buildFightFunctionButtons[i].setId(codes[i]);
                    buildFightPanel.addComponent(buildFightFunctionButtons[i]);
                    x = buildFightFunctionButtons[i].getRight() + 10;
                }

                Bitmap infoPanelBitmap = GameResourceCache.loadAllianceBitmap("149");
                buildFightInfoPanel = new ContainerLayout((buildFightPanel.getWidth() >> 1), 120,
                        buildFightPanel.getWidth(),
                        infoPanelBitmap.getHeight());
                buildFightInfoPanel.setTouchable(false);
                buildFightInfoPanel.setStateFlag((byte) 3);
                buildFightInfoPanel.setImage0(infoPanelBitmap);
                buildFightInfoPanel.setZAnchor(17);
                buildFightPanel.addSubLayout(buildFightInfoPanel);

                buildFightListPanel = new ContainerLayout(
                        (buildFightInfoPanel.getWidth() >> 1), 0,
                        buildFightInfoPanel.getWidth() - 60,
                        buildFightInfoPanel.getHeight());
                buildFightListPanel.setTouchable(false);
                buildFightListPanel.setZAnchor(17);
                buildFightInfoPanel.addSubLayout(buildFightListPanel);
                //添加建筑信息
                if (buildings != null && buildings.size() > 0) {
                    int buildCount = buildings.size();
                    buildFightItems = new PlayerPanel[buildCount];
                    int itemX = 0;
                    for (int i = 0; i < buildCount; i++) {
                        buildFightItems[i] = new PlayerPanel(
                                (GuildBuildInfo) buildings.get(i));
                        buildFightItems[i].setListener(this);
                        buildFightItems[i].setPosition(itemX, buildFightListPanel.getHeight() - 20);
                        buildFightItems[i].setZAnchor(36);
                        buildFightListPanel.addSubLayout(buildFightItems[i]);
                        itemX = buildFightItems[i].getRight() + 30;
                    }
                } else {
                    MessageDialog.createMessage("error:Please set setListBuildFightBuild() data.");
                }
                // A new screen starts with no building selected, so refreshBuildFight skips the
                // label refresh until one is clicked.
                buildFightSelected = null;
                buildFightHeader = new TimelinePanel(alliance);
                buildFightHeader.setTouchable(false);
                buildFightHeader.setListener(this);
                buildFightHeader.setPosition(buildFightPanel.getWidth() >> 1,
                        buildFightPanel.getHeight() - 12);
                buildFightHeader.setZAnchor(33);
                buildFightPanel.addSubLayout(buildFightHeader);


                Logger.log(".....联盟建筑战斗页面布局初始化完毕....");
                view = buildFightPanel;
                break;
            }
            case 2: {
                Logger.log("onStart .....联盟副本...");
                subBattlePanel = new ContainerLayout(0, 0,
                        GameActivity.getScreenWidth(), GameActivity.getScreenHeight());
                Bitmap[] res = new Bitmap[]{
                        GameResourceCache.loadUiBitmap(47),
                        GameResourceCache.loadUiBitmap(48),
                        GameResourceCache.loadUiBitmap(60),
                        GameResourceCache.loadUiBitmap(50),
                        GameResourceCache.loadAllianceFubenBitmap("13"),
                        GameResourceCache.loadUiBitmap(62),
                        GameResourceCache.loadUiBitmap(63),
                        GameResourceCache.loadUiBitmap(64)
                };
                subBattlePanel.setBitmaps(res);
                subBattlePanel.setStateFlag((byte) 60);
                subBattlePanel.setLabel(
                        LanguageStrings.getString((short) 1873));
                subBattlePanel.setTouchable(false);
                subBattlePanel.setBackgroundVisible(false);

                //添加返回按钮
                buildFightBackButton = new Button2(
                        subBattlePanel.getWidth() - (GameResourceCache.loadUiBitmap(60).getWidth() - 3 >> 1),
                        GameResourceCache.loadUiBitmap(60).getHeight() >> 1);
                buildFightBackButton.setImages(GameResourceCache.loadUiBitmap(77), GameResourceCache.loadUiBitmap(78));
                buildFightBackButton.setZAnchor(3);
                subBattlePanel.addComponent(buildFightBackButton);

                allianceTaskRoot = new ContainerLayout((subBattlePanel.getWidth() >> 1),
                        60, subBattlePanel.getWidth(), 290);
                allianceTaskRoot.setTouchable(false);
                allianceTaskRoot.setZAnchor(17);
                subBattlePanel.addSubLayout(allianceTaskRoot);

                subBattleListRoot = new ContainerLayout(
                        (allianceTaskRoot.getWidth() >> 1), 0,
                        allianceTaskRoot.getWidth() - 40,
                        allianceTaskRoot.getHeight());
                subBattleListRoot.setTouchable(false);
                subBattleListRoot.setZAnchor(17);
                allianceTaskRoot.addSubLayout(subBattleListRoot);
                Logger.log("-----切换到副本中初始化布局------");
                //填充副本npc
                if (allianceSubBattles != null && allianceSubBattles.size() > 0) {
                    int fuCount = allianceSubBattles.size();
                    subBattleItems = new NpcCardView[fuCount];
                    int x = 0;
                    for (int i = 0; i < fuCount; i++) {
                        subBattleItems[i] = new NpcCardView(
                                (DungeonCopy) allianceSubBattles.get(i));
                        subBattleItems[i].setListener(this);
                        subBattleItems[i].setPosition(x, 2);
                        subBattleItems[i].setZAnchor(20);
                        subBattleListRoot.addSubLayout(subBattleItems[i]);
                        x = subBattleItems[i].getRight() + 2;
                    }
                } else {
                    MessageDialog.createMessage("error:Please set setlistAllianceFuBen() data.");
                }

                subBattleRewardPanel
                        = new Button2(allianceTaskRoot.getWidth() - 160, 15);
                subBattleRewardPanel.setImage(GameResourceCache.loadAllianceFubenBitmap("5"));
                subBattleRewardPanel.setZAnchor(24);
                subBattlePanel.addComponent(subBattleRewardPanel);

                //战报面板
                Bitmap shutdownPanel = GameResourceCache.loadAllianceFubenBitmap("4");
                // Report panel at the bottom left; its two image buttons are not touchable and
                // only decorate it.
                ContainerLayout page = new ContainerLayout(
                        subBattlePanel.getLocalX() + 10,
                        subBattlePanel.getHeight() - 12,
                        shutdownPanel.getWidth(),
                        shutdownPanel.getHeight());

                page.setImage(shutdownPanel);
                page.setZAnchor(36);
                page.setTouchable(false);
                page.setBackgroundVisible(false);
                subBattlePanel.addSubLayout(page);
                Button2 logCloseButon = new Button2(2, 1);
                logCloseButon.setImage(GameResourceCache.loadAllianceFubenBitmap("2"));
                logCloseButon.setTouchable(false);
                logCloseButon.setZAnchor(20);
                page.addComponent(logCloseButon);

                Button2 battleLogButon = new Button2(
                        logCloseButon.getLocalX() + 10, logCloseButon.getLocalY()
                        + (logCloseButon.getHeight() >> 1));
                battleLogButon.setImage(GameResourceCache.loadAllianceFubenBitmap("3"));
                battleLogButon.setTouchable(false);
                battleLogButon.setZAnchor(6);
                page.addComponent(battleLogButon);
                int y = logCloseButon.getBottom() + 5;
                // The log fills the rest of the report panel: from 5 pixels under the close image
                // down to 5 pixels above the bottom, 355 wide.
                int height = page.getHeight() - y - 5;
                subBattleLog = new ContainerLayout(2, y, 355, height);
                subBattleLog.setZAnchor(20);
                subBattleLog.setScrollEnabled(true);

                page.addSubLayout(subBattleLog);
                subBattleButtonC = new Button2(subBattlePanel.getWidth() - 20,
                        subBattlePanel.getHeight() - 15);
                subBattleButtonC.setImages(GameResourceCache.loadUiBitmap(110),
                        GameResourceCache.loadUiBitmap(111));
                subBattleButtonC.setLabel(LanguageStrings.getString((short) 1545));
                subBattleButtonC.setZAnchor(40);
                subBattlePanel.addComponent(subBattleButtonC);
                // B sits 10 pixels above C's y, and the info panel is anchored 10 pixels left of B
                // at C's bottom, with A inside it near its lower right corner.
                subBattleButtonB = new Button2(
                        subBattleButtonC.getLocalX(),
                        subBattleButtonC.getLocalY() - 10);
                subBattleButtonB.setImages(GameResourceCache.loadUiBitmap(110),
                        GameResourceCache.loadUiBitmap(111));
                subBattleButtonB.setLabel(LanguageStrings.getString((short) 1874));
                subBattleButtonB.setZAnchor(36);
                subBattlePanel.addComponent(subBattleButtonB);
                Bitmap bbb = GameResourceCache.loadAllianceFubenBitmap("36");
                subBattleInfoPanel = new ContainerLayout(subBattleButtonB.getLocalX() - 10,
                        subBattleButtonC.getBottom(),
                        (bbb.getWidth() << 1),
                        bbb.getHeight());
                subBattleInfoPanel.setStateFlag((byte) 3);
                subBattleInfoPanel.setImage0(bbb);
                subBattleInfoPanel.setTouchable(false);
                subBattleInfoPanel.setZAnchor(40);
                subBattlePanel.addSubLayout(subBattleInfoPanel);
                subBattleButtonA = new Button2(subBattleInfoPanel.getWidth() - 12,
                        subBattleInfoPanel.getHeight() - 10);
                subBattleButtonA.setImages(GameResourceCache.loadUiBitmap(301),
                        GameResourceCache.loadUiBitmap(302));
                subBattleButtonA.setLabel(LanguageStrings.getString((short) 251));
                subBattleButtonA.setZAnchor(40);
                subBattleInfoPanel.addComponent(subBattleButtonA);
                // Run after subBattleLog exists, so records set before the view opened show at
                // once.
                updateSubBattleRecords();
                view = subBattlePanel;
                break;
            }
            default:
                view = null;
                break;
        }
        return view;
    }

    @Override
    protected void refresh() {
        // index 0 makes the main view open on its first tab. The sprite is created hidden and
        // looping, and buildMainLayout and setCanUpgrade decide its visibility later.
        index = 0;
        upgradeSprite = new AnimatedSprite(GameResourceCache.loadAnAnimation("131"));
        upgradeSprite.setActionIndex(0);
        upgradeSprite.setRepeats(-1);
        upgradeSprite.setVisible(false);
        upgradeSprite.restart();

        taskPageHistory = new ArrayList();
        // Fresh, empty task lists; setAllianceTasks and pageTasks throw if allianceTaskList is
        // missing.
        allianceTaskList = new ArrayList();
    }

    public void setBuilding(BuildingInfo building) {
        // Replaces the data of the first card with the same building id; cards must exist through
        // setMemberItems first.
        for (int j = 0; j < memberItems.length; j++) {
            if (memberItems[j].getBuildingId() == building.getBuildingId()) {
                memberItems[j].setBuilding(building);
                break;
            }
        }
    }


    /**
     * 联盟成员列表中点击成员后 弹窗
     */
    @Override
    public void onItemClick(ItemListPanel list, ListenableWidget view, UiElement tview, int command) {
        // Only CardHandPanel rows are handled, and the hand widget's type picks the branch. For
        // command 102, role 1 uses mode 7 for kind 2 and 4 otherwise; role 2 uses mode 6 for kinds
        // 1 and 2 and 5 otherwise; any other role uses 6. Role 2 with kind 0 asks with mode 5.
        if (view instanceof CardHandPanel) {

            CardHandPanel cardHandPanel = (CardHandPanel) view;
            Widget widget = cardHandPanel.getHand();
            if (widget instanceof StatusPanel2) {
                StatusPanel2 member = (StatusPanel2) cardHandPanel.getHand();
                switch (command) {
                    case 102: {
                        byte role = PlayerData.getInstance().getRole();
                        if (role == 1) {
                            if (member.getKind() == 2) {
                                MenuEntry.requestPlayerInfo(member.getIndex(), (byte) 7);
                                break;
                            }
                            MenuEntry.requestPlayerInfo(member.getIndex(), (byte) 4);
                            break;
                        }
                        if (role == 2) {
                            if (member.getKind() != 2 && member.getKind() != 1) {
                                MenuEntry.requestPlayerInfo(member.getIndex(), (byte) 5);
                                break;
                            }
                            MenuEntry.requestPlayerInfo(member.getIndex(), (byte) 6);
                            break;
                        }
                        MenuEntry.requestPlayerInfo(member.getIndex(), (byte) 6);
                        break;
                    }
                    default:
                        break;
                }
            } else if (widget instanceof ColumnInfoView) {
                ColumnInfoView rankRow = (ColumnInfoView) widget;
                switch (command) {
                    case 2:
                        // A ColumnInfoView row reacts only to command 2 and asks for that row's
                        // value with mode 6.
                        MenuEntry.requestPlayerInfo(rankRow.getValue(), (byte) 6);
                        break;
                    default:
                        break;
                }
            }
        }
    }

    @Override
    public void onSelect(ListenerPanel list, int itemIndex) {
        // Tab indexes 0 to 5 run that tab's builder; index 100 leaves through a scene switch with
        // arguments 2 and 1.
        switch (itemIndex) {
            case 0:
                buildMainLayout();
                break;
            case 1:
                buildEmptyPanel();
                break;
            case 2:
                buildBulletinPanels();
                break;
            case 3:
                buildTaskPanel();
                break;
            case 4:
                buildFightItemPanels();
                break;
            case 5:
                buildRankPanel();
                break;
            case 100:
                //返回
                SceneManager.getInstance().switchScene((byte) 2, (byte) 1);
                break;
            default:
                break;
        }
    }

    /**
     * 更新联盟任务面板的详情内容
     *
     * @param task 联盟任务数据对象
     */
    public void updateTaskContent(ItemDetail task) {
        // Rebuilds all three detail panels from one task; does nothing before the task tab exists
        // or when the task is null.
        if ((null == taskInfoPanelName)
                || (null == taskInfoPanelDesc)
                || (null == taskInfoPanelReward)) {
            Logger.log("异常。updateAllianceTaskInforContent()...请检查代码..");
            return;
        }
        if (task == null) {
            Logger.log("异常。..updateAllianceTaskInforContent()."
                    + "联盟任务 对象数据 = null");

            return;
        }
        //名字的更新
        taskInfoPanelName.removeAllChildren();
        taskInfoPanelName.getWidth();
        taskInfoPanelName.getHeight();
        TextLabel textBlock = new TextLabel(12, 45);
        textBlock.setTouchable(false);
        textBlock.setText(LanguageStrings.getString((short) 1145));
        textBlock.setColor(-12529409);
        taskInfoPanelName.addComponent(textBlock);
        // The name value fills the space right of the caption, from y 45 to 10 pixels above the
        // bottom: 115 - 45 - 10 = 60 pixels high.
        int x = textBlock.getRight();
        int w = taskInfoPanelName.getWidth() - x - 2;
        int h = taskInfoPanelName.getHeight() - 45 - 10;
        textBlock = new TextLabel(x, 45, w, h);
        textBlock.setTouchable(false);
        textBlock.setColor(-1);
        textBlock.setText(task.getName());
        textBlock.setZAnchor(20);
        textBlock.setAlignFlags(20);
        taskInfoPanelName.addComponent(textBlock);

        //任务描述的更新
        taskInfoPanelDesc.removeAllChildren();
        int y = taskInfoPanelDesc.getHeight() >> 1;
        w = taskInfoPanelDesc.getWidth();
        h = taskInfoPanelDesc.getHeight();
        TextLabel descTitle = new TextLabel(12, h >> 1);
        descTitle.setTouchable(false);
        descTitle.setText(LanguageStrings.getString((short) 1146));
        descTitle.setColor(-12529409);
        taskInfoPanelDesc.addComponent(descTitle);

        x = descTitle.getRight();
        // The description label starts right of its caption and stops 5 pixels before the panel's
        // right edge.
        textBlock = new TextLabel(x, y, w - (x + 5));
        textBlock.setTouchable(false);
        textBlock.setZAnchor(6);
        textBlock.setAlignFlags(20);

        switch (task.getKind()) {
            //建设任务
            case 0:
                // Kind 0 shows detail, getWidth/getHeight and range text as separate segments,
                // each coloured through setElementFlag. For getWidth 3 and getHeight 5, segment 2
                // takes the -16711936 branch; at 5 and 5 it takes -65536.
                textBlock.setText(task.getDetail() + "\r" + task.getWidth() + "/" + task.getHeight()
                        + "\r" + task.getRangeText() + "\r");
                textBlock.setElementFlag(0, task.getColor());
                textBlock.setElementFlag(1, -1);
                //判断能否领取奖励，改变描述字符的颜色
                if (task.getWidth() >= task.getHeight()) {
                    textBlock.setElementFlag(2, -65536);
                } else {
                    textBlock.setElementFlag(2, -16711936);
                }
                break;
            //攻击任务
            case 1:
                // Kind 1 has two segments, and the second one's colour depends on whether the
                // state is 2.
                textBlock.setText(task.getDetail() + "\r" + task.getRangeText() + "\r");
                textBlock.setElementFlag(0, -1);
                //任务状态描述颜色
                if (task.getState() == 2) {
                    textBlock.setElementFlag(1, -65536);
                } else {
                    textBlock.setElementFlag(1, -16711936);
                }
                break;
            default:
                break;
        }

        taskInfoPanelDesc.addComponent(textBlock);

        // The caption is moved to the description label's y so both lines start level.
        descTitle.setBaseY(textBlock.getLocalY());

        //奖励的更新
        taskInfoPanelReward.removeAllChildren();
        w = taskInfoPanelReward.getWidth() - 12 - 2;
        // Reward caption and extra text are two segments of one label, 14 pixels narrower than the
        // panel.
        textBlock = new TextLabel(12, 8, w);
        textBlock.setTouchable(false);
        textBlock.setText(LanguageStrings.getString((short) 1147) + "\r" + task.getExtra() + "\r");
        textBlock.setElementFlag(0, -18112);
        textBlock.setElementFlag(1, -1);


        taskInfoPanelReward.addComponent(textBlock);

        if (taskActionButton != null) {
            // Only kinds 0 and 1 can be claimed, and only when isActive is true; the hint
            // animation and the button always share the flag.
            boolean flag = true;
            switch (task.getKind()) {
                case 0:
                    if (!task.isActive()) {
                        flag = false;
                    }
                    break;
                case 1:
                    if (!task.isActive()) {
                        flag = false;
                    }
                    break;
                default:
                    flag = false;
                    break;
            }
            taskProgressBar.setVisible(flag);
            taskActionButton.setEnabled(flag);
            Logger.log("_当前任务【" + task.getTitle()
                    + "】_是否可领取:" + flag + "_类型："
                    + (int) task.getKind());
        }


    }


    /**
     * 联盟副本战报插入到第1位置
     */
    public void addBattleRecord(ColoredText record) {
        // Records are inserted at index 0, so the newest shows first; a null record is ignored.
        // The log view is rebuilt by updateSubBattleRecords, not here.
        if (null == battleRecords) {
            battleRecords = new ArrayList();
        }
        //添加战况
        if (null != battleRecords && null != record) {
            battleRecords.add(0, record);
        }
    }

    @Override
    public void onResult(ListenableWidget view, UiElement tview, int command) {
        // Dispatch depends on the view's class. The info header's command 10 sends a request, and
        // 11 asks for the player whose id the touched element carries, with mode 1.
        if (view instanceof PlayerInfoPanel) {
            switch (command) {
                case 10: {
                    GameSocket.getInstance().sendCommand((byte) 63, (byte) 13);
                    break;
                }
                case 11: {
                    MenuEntry.requestPlayerInfo(tview.getId(), (byte) 1);
                    Logger.log("点击 会长 ：_id" + tview.getId());
                    break;
                }
                default: {
                    break;
                }
            }
        } else if (view instanceof PlayerPanel) {

            // Each building command first remembers the panel and stages the alliance and its
            // seat. 1 asks for page 1 with 5 rows and look type 2, 2 sends its own request, and
            // 100 and 101 share one.
            buildFightSelected = (PlayerPanel) view;
            BuildFightHandler buildFightHandler = BuildFightHandler.getInstance();
            buildFightHandler.setAlliance(alliance);
            buildFightHandler.setFightBuild(buildFightSelected.getSeat());
            switch (command) {
                case 1: {
                    buildFightHandler.setPageInfo(1, 5);
                    buildFightHandler.setLookBuildFightType((byte) 2);
                    GameSocket.getInstance().sendCommandWithParam((byte) 76, (byte) 16, (byte) 80);
                    break;
                }
                case 2: {
                    GameSocket.getInstance().sendCommand((byte) 76, (byte) 21);
                    break;
                }
                case 100:
                case 101: {
                    GameSocket.getInstance().sendCommand((byte) 76, (byte) 19);
                    break;
                }
                default:
                    break;
            }
        } else if (view instanceof NpcCardView) {
            // Only command 100 is handled, and the stage's state picks the action.
            switch (command) {
                case 100: {
                    DungeonCopy npc = ((NpcCardView) view).getNpc();
                    if (npc == null) {
                        Logger.log("异常。。。请查看...点击了联盟副本中的npc..此时npc == null");
                        break;
                    }
                    Logger.log("" + npc);
                    String msg = null;
                    byte npcStatus = npc.getState();
                    switch (npcStatus) {

                        case 1: {
                            // Role 3 may not open a stage (state 1); only a toast is shown.
                            if (PlayerData.getInstance().getRole() == 3) {
                                GameUtils.showToast(LanguageStrings.getString((short) 1875) + "!");
                                break;
                            }
                            // Unlock type 0 names the stage only; type 1 names the cost item and
                            // bonus when the stage has one. A confirmation with SendItemListener
                            // then does the opening.
                            switch (npc.getUnlockType()) {
                                case 0: {//未激活
                                    msg = LanguageStrings.getString((short) 1876) + npc.getName()
                                            + LanguageStrings.getString((short) 1877);
                                    break;
                                }
                                case 1: {//已经激活
                                    ItemData4 quest = npc.getDetail();
                                    msg = quest == null ? LanguageStrings.getString((short) 1878)
                                            : LanguageStrings.getString((short) 1879) + quest.getItemName()
                                            + LanguageStrings.getString((short) 1880) + quest.getBonus()
                                            + LanguageStrings.getString((short) 1881) + npc.getName()
                                            + LanguageStrings.getString((short) 1877);
                                    break;
                                }
                                default:
                                    break;
                            }
                            MessageDialog dialog = new MessageDialog();
                            dialog.setMessage(msg + "?" + (allianceNotice == null ? "" : "\n" + allianceNotice));
                            dialog.setLeftButton(LanguageStrings.getString((short) 63), new SendItemListener(this, npc));
                            dialog.setRightButton(LanguageStrings.getString((short) 66), null);
                            dialog.show();
                            break;
                        }

                        // A stage in challenge (state 2) sends the attack directly while attackCount is below attackLimit.
                        // Once the attack limit is reached it still sends directly if defenseCount
                        // has reached defenseLimit too. Only when attacks are used up but defenses
                        // are not is a confirmation shown, naming currentTask's cost when it is
                        // set.
                        case 2:
                            if (attackCount >= attackLimit) {
                                if (defenseCount >= defenseLimit) {
                                    AllianceFuBenProtocol.getInstance().setCurrentNpc(npc);
                                    GameSocket.getInstance().sendCommand((byte) 77, (byte) 2);
                                    break;
                                }
                                String confirmMsg = (currentTask == null)
                                        ? LanguageStrings.getString((short) 1882) :
                                        LanguageStrings.getString((short) 1879)
                                                + currentTask.getItemName()
                                                + LanguageStrings.getString((short) 1880)
                                                + currentTask.getBonus()
                                                + LanguageStrings.getString((short) 1883)
                                                + "?";
                                MessageDialog dialog = new MessageDialog();
                                dialog.setMessage(confirmMsg);
                                dialog.setLeftButton(LanguageStrings.getString((short) 63),
                                        new ItemUseListener7(this, npc));
                                dialog.setRightButton(LanguageStrings.getString((short) 66), null);
                                dialog.show();
                                break;
                            }
                            AllianceFuBenProtocol.getInstance().setCurrentNpc(npc);
                            GameSocket.getInstance().sendCommand((byte) 77, (byte) 2);
                            break;

                        case 3:
                        // A stage beaten (3, 4 its reward claimed) opens its list starting at page 1, 5 per page.
                        case 4: {
                            AllianceFuBenProtocol protocol = AllianceFuBenProtocol.getInstance();
                            protocol.setCurrentNpc(npc);
                            protocol.setPage(1);
                            protocol.setPageMaxCount(5);
                            GameSocket.getInstance().sendCommandWithParam((byte) 77, (byte) 3, (byte) 50);
                            break;
                        }
                        default:
                            break;
                    }
                    break;
                }
                default:
                    break;
            }
        } else if (view instanceof TimelinePanel) {
            // Every header command stages the alliance first; 101 also turns on loading, and 103
            // sets look entrance 1 before sending the same request as header button 100.
            TimelinePanel header = (TimelinePanel) view;
            BuildFightHandler buildFightHandler = BuildFightHandler.getInstance();
            buildFightHandler.setAlliance(alliance);
            switch (command) {

                case 100: {
                    GameSocket.getInstance().sendCommand((byte) 76, (byte) 3);
                    break;
                }
                case 101: {
                    buildFightHandler.setBuildFightLoading(true);
                    GameSocket.getInstance().sendCommand((byte) 76, (byte) 5);
                    break;
                }
                case 102: {
                    GameSocket.getInstance().sendCommand((byte) 76, (byte) 2);
                    break;
                }
                case 103: {
                    buildFightHandler.setLookEntrance((byte) 1);
                    GameSocket.getInstance().sendCommand((byte) 76, (byte) 14);
                    break;
                }
                default:
                    break;
            }
        } else if (view instanceof CountdownItemView) {
            // Sends a JSON holding the building id. Ids 1, 2 and 9 select their own commands, with
            // 9 also staging the building object, and every other id uses 53; id 4, for example,
            // sends command 53.
            selectedMember = (CountdownItemView) view;

            int buildingId = selectedMember.getBuildingId();
            String url = "";
            try {
                JSONObject obj = new JSONObject();
                obj.put("buildingId", buildingId);
                url = obj.toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            AllianceNetHandler anmm = AllianceNetHandler.getInstance();
            anmm.setSentJson(url);
            switch (buildingId) {
                case 1:
                    GameSocket.getInstance().sendCommand((byte) 63, (byte) 51);
                    break;
                case 2:
                    GameSocket.getInstance().sendCommand((byte) 63, (byte) 52);
                    break;
                case 9:
                    anmm.setBuilding(selectedMember.getBuilding());
                    GameSocket.getInstance().sendCommand((byte) 63, (byte) 57);
                    break;
                default:
                    GameSocket.getInstance().sendCommand((byte) 63, (byte) 53);
                    break;
            }
        }
    }

    @Override
    protected void draw(Canvas canvas, Paint paint) {
        // Each state draws its own view and overlays; tab 0 gets the upgrade header, progress bar
        // and badge, and tab 3 the claim hint.
        switch (state) {
            case 0:
                bar.drawWithPaint(canvas, paint);
                if (bar != null) {
                    switch (bar.getCurrentTab()) {
                        case 0: {//联盟主页特效
                            int anchorX = donatePanel.getScreenX();
                            int anchorY = donatePanel.getScreenY();
                            int panelWidth = donatePanel.getWidth();
                            Bitmap normalUpgradeButtonBackImage =
                                    GameResourceCache.loadAllianceBitmap("12");
                            // Header image anchored at the bottom bar's right end; its title sits
                            // 137 pixels into the image, and a state line is added while the
                            // alliance is not idle.
                            GameUtils.drawBitmapAnchored(canvas, paint,
                                    normalUpgradeButtonBackImage,
                                    anchorX + panelWidth,
                                    anchorY + 1,
                                    40);

                            GameUtils.drawOutlinedText(
                                    canvas,
                                    GuideColors.headerFont,
                                    LanguageStrings.getString((short) 1161),
                                    anchorX
                                            + panelWidth
                                            - normalUpgradeButtonBackImage.getWidth()
                                            + 137,
                                    anchorY
                                            -
                                            (normalUpgradeButtonBackImage.getHeight() >> 1),
                                    -16777216, -5329491, 3);
                            if (!alliance.isAllianceIdle()) {
                                String msg = "(" + alliance.getAllianceStateText()
                                        + " " + alliance.getAllianceRemainingText() + ")";
                                GameUtils.drawText(
                                        canvas,
                                        GuideColors.font16,
                                        msg,
                                        -65536,
                                        anchorX + panelWidth - 5,
                                        anchorY,
                                        40);
                            }
                            //联盟升级进度条
                            Bitmap normalUpgradeButtonImage =
                                    GameResourceCache.loadAllianceBitmap("16");
                            Bitmap upgradeProgressbarBackImage =
                                    GameResourceCache.loadAllianceBitmap("17");
                            Bitmap upgradeProgressbarImage =
                                    GameResourceCache.loadAllianceBitmap("30");
                            // The bar starts 10 pixels inside the bottom bar; panelWidth subtracts
                            // twice that x from the bottom bar's width, and the bar's length is
                            // panelWidth minus the start button's width plus 15, plus 50.
                            anchorX = donatePanel.getScreenX() + 10;
                            anchorY = donatePanel.getScreenY() + 10;
                            panelWidth = donatePanel.getWidth() - (anchorX << 1);

                            int leftWidth
                                    = normalUpgradeButtonImage.getWidth();
                            leftWidth -= 15;
                            int progressbarWidth
                                    = (panelWidth - leftWidth) + 50;
                            //绘制 联盟升级 进度条背景
                            GameUtils.drawHorizontalStretch(canvas, paint
                                    , upgradeProgressbarBackImage
                                    , anchorX + leftWidth,
                                    anchorY,
                                    progressbarWidth
                            );
                            if (alliance.isTimerActive()) {
                                //绘制联盟升级进度条
                                GameUtils.drawHorizontalStretch(canvas, paint
                                        , upgradeProgressbarImage
                                        , anchorX + leftWidth,
                                        anchorY,
                                        (int) ((alliance.getTotalSeconds() - alliance.getTimerRemainingSeconds())
                                                * progressbarWidth / alliance.getTotalSeconds())
                                );
                                GameUtils.drawText(canvas,
                                        GuideColors.font14, LanguageStrings.getString((short) 1162)
                                                + "(" + alliance.getTimerText()
                                                + ")", -1,
                                        anchorX
                                                + leftWidth
                                                + (progressbarWidth >> 1),
                                        anchorY + (normalUpgradeButtonImage.getHeight() >> 1),
                                        3);


                            }
                            GameUtils.drawBitmapAnchored(canvas, paint,
                                    normalUpgradeButtonImage, anchorX, anchorY,
                                    20);


                            GameUtils.drawText(
                                    canvas,
                                    GuideColors.font16,
                                    LanguageStrings.getString((short) 218),
                                    -16777216, anchorX + 5, anchorY
                                            + (normalUpgradeButtonImage.getHeight() >> 1),
                                    6);


                            //按钮上的数字角标提醒
                            if (null != sideButtons && pageType != 0) {
                                for (int i = 0; i < sideButtons.length; i++) {
                                    if (sideButtons[i].getId() == 1000) {
                                        int x = sideButtons[i].getScreenX();
                                        int y = sideButtons[i].getScreenY();
                                        int width = sideButtons[i].getWidth();
                                        if (tipCount > 0) {
                                            int tipX = x + width - 10;
                                            int tipY = y + 5;
                                            GameUtils.drawBitmapAnchored(canvas, paint, GameResourceCache.loadUiBitmap(408),
                                                    tipX, tipY, 3);
                                            int count = tipCount;
                                            if (count > 9) {
                                                count = -1;
                                            }
                                            GameUtils.drawDigits(canvas, paint, GameResourceCache.loadUiBitmap(577),
                                                    count, tipX, tipY, 3);
                                        }
                                    }
                                }
                            }
                            // The upgrade hint is drawn and advanced only while canUpgrade is
                            // true, so its frames stop while it is hidden.
                            if (canUpgrade) {
                                upgradeSprite.draw(canvas, paint);
                                upgradeSprite.nextFrame();
                            }
                            break;
                        }
                        case 3: {
                            // Drawn every frame on tab 3; updateTaskContent sets the visibility.
                            if (null != taskProgressBar) {
                                taskProgressBar.draw(canvas, paint);
                                taskProgressBar.nextFrame();
                            }
                            break;
                        }
                        default:
                            break;

                    }
                }
                break;
            case 1: {

                // The current clip is saved, widened to the full screen for the background "171"
                // and title image "148", then restored with REPLACE before the panel draws.
                Rect rect = canvas.getClipBounds();
                GameUtils.clipCanvas(canvas, 0, 0, GameActivity.getScreenWidth(),
                        GameActivity.getScreenHeight());

                //联盟建筑底图
                GameUtils.drawBitmapAnchored(canvas, paint,
                        GameResourceCache.loadAllianceBitmap("171"),
                        GameActivity.getScreenWidth() >> 1, GameActivity.getScreenHeight() >> 1, 3);
                //联盟建筑标题文字面板
                GameUtils.drawBitmapAnchored(canvas, paint,
                        GameResourceCache.loadAllianceBitmap("148"),
                        GameActivity.getScreenWidth(), 105, 40);

                canvas.clipRect(rect, Region.Op.REPLACE);
                buildFightPanel.drawWithPaint(canvas, paint);
                break;
            }
            case 2: {

                Rect rect = canvas.getClipBounds();
                GameUtils.clipCanvas(canvas, 0, 0, GameActivity.getScreenWidth(),
                        GameActivity.getScreenHeight());

                // Bitmap 219 is drawn at the top left, then again at the screen's right edge with
                // transform 2, and the whole screen is filled with one fixed colour before the
                // panel draws over it.
                Bitmap image = GameResourceCache.loadUiBitmap(219);
                GameUtils.drawBitmapAnchored(canvas, paint,
                        image, 0, 0, 20);


                GameUtils.drawTransformedAt(
                        canvas,
                        paint,
                        image,
                        0, 0, image.getWidth(),
                        image.getHeight(),
                        2,
                        GameActivity.getScreenWidth(),
                        0,
                        24);


                //遮罩背景
                GameUtils.fillRect(canvas, paint, -1728053248, 0, 0,
                        GameActivity.getScreenWidth(), GameActivity.getScreenHeight());

                canvas.clipRect(rect, Region.Op.REPLACE);
                subBattlePanel.drawWithPaint(canvas, paint);

                if (null != subBattlePanel) {
                    int x = subBattlePanel.getScreenX();
                    int y = subBattlePanel.getScreenY();
                    subBattlePanel.getWidth();

                    // The icon and the value from getSpeed2 sit at a fixed offset of (650, 38)
                    // from the panel's top left.
                    int gX = x + 650;
                    int gY = y + 38;
                    TextFont countFont = GuideColors.font20;
                    Bitmap icon = PlayerData.iconOf(29);
                    GameUtils.drawBitmapAnchored(canvas, paint,
                            icon, gX, gY,
                            6);
                    GameUtils.drawText(canvas, countFont, "" + PlayerData
                                    .getInstance().getSpeed2(),
                            -256, icon.getWidth() + gX + 5, gY,
                            6);
                    if (null != subBattleInfoPanel) {
                        x = subBattleInfoPanel.getScreenX();
                        y = subBattleInfoPanel.getScreenY();
                        int cx = subBattleInfoPanel.getWidth();
                        int cy = subBattleInfoPanel.getHeight();
                        GameUtils.drawText(canvas, GuideColors.headerFont,
                                allianceNotice,
                                -256, x + (cx >> 1), y - 10,
                                33);
                        //联盟攻关 守关 显示
                        TextFont font = GuideColors.headerFont;
                        String msg = LanguageStrings.getString((short) 1885) + "：";
                        int msgWidth = font.stringWidth(msg);
                        GameUtils.drawText(canvas, font, msg
                                , -1, x + 8, (cy >> 1) + y - 12,
                                6);

                        // Each count is drawn in -1 while below its limit and -65536 once it
                        // reaches it, so 3/3 uses -65536.
                        boolean attacked = attackCount < attackLimit;
                        GameUtils.drawText(canvas, font, attackCount + "/" + attackLimit
                                , attacked ? -1 : -65536, x + 8 + msgWidth, (cy >> 1) + y - 12,
                                6);


                        msg = LanguageStrings.getString((short) 1886) + "：";
                        msgWidth = font.stringWidth(msg);

                        GameUtils.drawText(canvas, font, msg
                                , -1, x + 8, (subBattleButtonA.getHeight() >> 1)
                                        + subBattleButtonA.getScreenY(),
                                6);
                        attacked = defenseCount < defenseLimit;
                        GameUtils.drawText(canvas, font, defenseCount + "/" + defenseLimit
                                , attacked ? -1 : -65536, x + 8 + msgWidth, (subBattleButtonA.getHeight() >> 1)
                                        + subBattleButtonA.getScreenY(),
                                6);
                    }
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * 更新 建筑 信息
     *
     * @param building
     */
    public void refreshBuildFight(GuildBuildInfo building) {
        // The selected panel's label is refreshed even when no building is given. The matching
        // panel is found through the index pairing with buildings, and it takes the new prestige.
        if (buildFightSelected != null) {
            buildFightSelected.refreshStatusLabel();
        }
        if (null == building) {
            return;
        }
        int id = building.getId();
        if (null != buildFightItems) {
            for (int i = 0; i < buildFightItems.length; i++) {
                if (null == buildFightItems[i]) {
                    continue;
                }
                GuildBuildInfo item = (GuildBuildInfo) buildings.get(i);
                if (null == item) {
                    continue;
                }
                if (id == item.getId()) {
                    item.setPrestige(building.getPrestige());
                    buildFightItems[i].refreshStatusLabel();
                    return;
                }
            }
        }
    }


    /**
     * 设置联盟第二条公告文本
     *
     * @param title
     */
    public void setSecondBulletin(String title) {
        // Needs tab 2 built, since it writes into the second donate panel.
        bulletinTexts[1].setDonateText(title);
    }

    /**
     * 设置当前联盟任务，并释放原有对象
     *
     * @param task
     */
    public void setCurrentTask(ItemData4 task) {
        // The old task is reset before the new one is adopted; the dungeon texts read the new one
        // from then on.
        if (currentTask != null) {
            currentTask.reset();
            currentTask = null;
        }

        currentTask = task;
    }

    /**
     * 设置联盟盟战数据
     *
     * @param fightRecords
     */
    public void setFightRecords(ArrayList fightRecords) {

        // Old records are cleared and the list is adopted as given; the panels are rebuilt from it
        // only when buildFightItemPanels runs on tab 4.
        if (fightRecordList != null) {
            for (int i = 0; i < fightRecordList.size(); i++) {
                TimeWindow item = (TimeWindow) fightRecordList.get(i);
                if (item != null) {
                    item.clearRange();
                }
            }
            fightRecordList.clear();
            fightRecordList = null;
        }
        fightRecordList = fightRecords;
    }

    /**
     * 联盟任务集合设置
     *
     * @param toAddProxys : 联盟任务 数据项
     * @param itemCount   : 联盟任务 数据项 个数
     */
    public void setAllianceTasks(ArrayList toAddProxys, int itemCount) {
        // Full replace: old tasks are cleared and the new ones added, a count of 1 or less puts
        // the page back to 1, the list is rebuilt without scrolling, and the history holds only
        // the current page.
        if (allianceTaskList == null) {
            throw new NullPointerException("异常..setAllianceTaskList()异常..."
                    + "请检查listAllianceTask对象是否初始化.");
        }
        for (int i = 0; i < allianceTaskList.size(); i++) {
            ItemDetail allianceTaskItemProxy
                    = (ItemDetail) allianceTaskList.get(i);
            if (allianceTaskItemProxy != null) {
                allianceTaskItemProxy.clear();
            }
        }
        allianceTaskList.clear();
        if (null != toAddProxys && toAddProxys.size() > 0) {
            allianceTaskList.addAll(toAddProxys);
        }
        if (null != pagePlug) {
            if (itemCount <= 1) {
                taskPageIndex = 1;
            }
            pagePlug.setPageAndCount(taskPageIndex, itemCount);
        }
        setTaskItems(allianceTaskList, false);
        //添加当前的页数到 页面数据历史容器
        taskPageHistory.clear();
        taskPageHistory.add(Byte.valueOf(taskPageIndex));


    }

    /**
     * 联盟建筑列表 数据填充
     *
     * @param list
     */
    public void setMemberItems(List list) {
        // One card per building, placed at (cardWidth + 15) * i + 20; 100-wide cards land at 20,
        // 135 and 250. Needs emptyPanel from tab 1, whose height centres them.
        if (emptyPanel != null) {
            emptyPanel.removeAllChildren();
        }
        memberItems = new CountdownItemView[list.size()];


        for (int i = 0; i < list.size(); i++) {
            memberItems[i] = new CountdownItemView();
            memberItems[i].setZAnchor(6);
            memberItems[i].setPosition((memberItems[i].getWidth() + 15) * i + 20,
                    emptyPanel.getHeight() >> 1);
            memberItems[i]
                    .setBuilding((BuildingInfo) list.get(i));
            memberItems[i].setListener(this);
            emptyPanel.addSubLayout(memberItems[i]);
        }
    }

    /**
     * 更新联盟宣言与公告
     *
     * @param alliance
     */
    public void updateBulletin(CityInfo alliance) {
        if (null == bulletinPanel || alliance == null) {
            return;
        }
        bulletinPanel.removeAllChildren();
        Logger.log("=====updateBulletinContent"
                + "=联盟名字：" + alliance.getName()
                + " \n公告:" + alliance.getAllianceName() + "\n宣言："
                + alliance.getCommanderName() + " =======");
        int w = bulletinPanel.getWidth() - 10;
        // First line shows text 1142 with the commander name; the second fills the remaining
        // height with text 1141 and the alliance name.
        TextLabel textBlock = new TextLabel(5, 5, w);
        textBlock.setTouchable(false);
        textBlock.setTextAndFont(LanguageStrings.getString((short) 1142) + alliance.getCommanderName(),
                GuideColors.font14);
        textBlock.setAlignFlags(20);
        textBlock.setZAnchor(20);
        textBlock.setColor(-16332801);
        bulletinPanel.addComponent(textBlock);

        int y = textBlock.getBottom() + 7;
        int h = bulletinPanel.getHeight() - y - 2;
        textBlock = new TextLabel(5, y, w, h);
        textBlock.setTouchable(false);
        textBlock.setTextAndFont(
                LanguageStrings.getString((short) 1141) + alliance.getAllianceName(),
                GuideColors.font14);
        textBlock.setAlignFlags(20);
        textBlock.setZAnchor(20);
        textBlock.setColor(-20992);
        bulletinPanel.addComponent(textBlock);

    }

    /**
     * orderSum becomes the selector's page and itemCount its count; setRankRows does the same for
     * the member table.
     */
    public void setRankColumns(StatusPanel2[] tviews, int orderSum, int itemCount) {
        rankTabBar.setItems(tviews);
        rankPlug.setPageAndCount(orderSum, itemCount);
    }

    public void setRankRows(ColumnInfoView[] tviews, int orderSum, int itemCount) {
        rankTable.setItems(tviews);
        tabPlug.setPageAndCount(orderSum, itemCount);
    }

    /**
     * Does nothing until the building-fight header exists.
     */
    public void refreshHeader() {
        if (buildFightHeader != null) {
            buildFightHeader.refreshButtons();
            buildFightHeader.updateSliderActions();
        }
    }


    @Override
    protected void releaseView(byte viewType) {
        // Each view type frees its own widgets; held lists such as tasks and fight records survive
        // until reset.
        switch (viewType) {
            case 0:
                releaseMainPage();
                Logger.log("This is destroy  page_game_alliance_main res.");
                break;
            case 1:
                releaseBuildFightPage();
                Logger.log("This is destroy  page_game_alliance_build_fight res.");
                break;
            case 2:
                //联盟副本解构
                releaseSubBattlePage();
                Logger.log("onStop  联盟副本...数据");
                break;
            default:
                break;
        }
    }

    public void setBulletinText(String text) {
        bulletinText.setTextAndFont(
                LanguageStrings.getString((short) 1154) + "：" + text, GuideColors.headerFont);
    }

    /**
     * 联盟建筑对象集合
     *
     * @param buildings
     */
    public void setBuildings(ArrayList buildings) {
        // Old buildings are released before the new list is adopted as given; panels read it the
        // next time view type 1 is created.
        if (this.buildings != null) {
            for (int i = 0; i < this.buildings.size(); i++) {
                GuildBuildInfo item = (GuildBuildInfo) this.buildings.get(i);
                if (item != null) {
                    item.release();
                }
            }
            this.buildings.clear();
            this.buildings = null;
        }
        this.buildings = buildings;
    }

    /**
     * 联盟任务加载新数据
     *
     * @param toAddProxys
     * @param itemCount
     */
    public void appendTasks(ArrayList toAddProxys, int itemCount) {

        // Unlike setAllianceTasks, earlier entries stay: the new page is appended, the list
        // scrolls to the bottom, and the page is added to the history.
        if (null != toAddProxys && toAddProxys.size() > 0) {
            allianceTaskList.addAll(toAddProxys);
        }
        if (null != pagePlug) {
            if (itemCount <= 1) {
                taskPageIndex = 1;
            }
            pagePlug.setPageAndCount(taskPageIndex, itemCount);
        }
        setTaskItems(allianceTaskList, true);
        taskPageHistory.add(Byte.valueOf(taskPageIndex));


    }

    /**
     * 显示 联盟动态列表 前3条
     *
     * @param alliance
     */
    public void updateBulletinHistory(final CityInfo alliance) {
        if (null == bulletinHistoryPanel || alliance == null) {
            return;
        }

        bulletinHistoryPanel.removeAllChildren();

        // At most three entries are shown; a null entry is skipped but still uses one of the three
        // positions, so [null, a, b, c] shows only a and b.
        ArrayList list = alliance.getSlotItems();

        if (null == list) {
            return;
        }
        int x = 5;
        int y = 2;
        int w = bulletinHistoryPanel.getWidth() - 10;
        int count = list.size();
        for (int i = 0; i < count; i++) {
            if (i >= 3) {
                break;
            }
            final ColoredText2 alliances2
                    = (ColoredText2) list.get(i);
            if (alliances2 == null) {
                continue;
            }
            TextLabel textBlock = new TextLabel(x, y, w);
            textBlock.setTouchable(false);
            textBlock.setTextAndFont(alliances2.getText(),
                    GuideColors.font14);
            textBlock.setAlignFlags(20);
            textBlock.setZAnchor(20);
            textBlock.setColor(alliances2.getColor());
            bulletinHistoryPanel.addComponent(textBlock);
            y = textBlock.getBottom() + 2;
        }

    }

    /**
     * 选择，切换联盟任务显示
     */
    public boolean setSelectedTaskIndex(int selectIndex) {
        // Unchecks the previous button, checks the new one and refreshes the detail panels; true
        // only when the index was in range.
        if (null == taskItems || taskItems.length <= 0) {
            Logger.log("异常。..setSelectAllianceTaskIndex()中.."
                    + "联盟任务布局适配器数组 == null.请检查");
            return false;
        }
        if (selectIndex >= 0
                && selectIndex <= taskItems.length - 1) {
            taskItems[lastTaskIndex].setChecked(false);
            selectedTaskIndex = selectIndex;
            taskItems[selectedTaskIndex].setChecked(true);
            lastTaskIndex = selectedTaskIndex;
            updateTaskContent(getTask(selectIndex));
            return true;
        } else {
            Logger.log("异常。..setSelectAllianceTaskIndex()..数组越界.. selectIndex = " + selectIndex);
            return false;
        }

    }

    /**
     * @return -1：无控制面板，否则为当前选中的页签
     */
    public byte getCurrentTabType() {
        // -1 means the tab bar does not exist, as after releaseMainPage.
        if (bar == null) {
            return -1;
        }
        return bar.getCurrentTab();
    }

    /**
     * 从当前任务控件中获得联盟任务数据对象
     */
    public ItemDetail getTask(int index) {
        // Reads the task back from its button, so it only sees tasks that setTaskItems turned into
        // buttons.
        if (null == taskItems || taskItems.length <= 0) {
            Logger.log("异常。..getSelectAllianceTask()中.."
                    + "联盟任务布局适配器数组 == null.请检查");
            return null;
        }
        if (index >= 0
                && index <= taskItems.length - 1) {
            return taskItems[index].getItem();
        } else {
            Logger.log("异常。..setSelectAllianceTaskIndex()..数组越界.. selectIndex = " + index);
            return null;
        }
    }

    public void setAllianceNotice(String msg) {
        // The text null in either case is treated like a missing value.
        if (msg == null || "null".equals(msg) || "NULL".equals(msg)) {
            allianceNotice = null;
        } else {
            allianceNotice = msg;
        }
    }

    /**
     * 填充 联盟副本信息
     *
     * @param alianceFuBenProxys
     */
    public void setSubBattles(ArrayList alianceFuBenProxys) {

        // Old stages are released before the new list is adopted as given; the cards are rebuilt
        // only when view type 2 is created.
        if (this.allianceSubBattles != null) {
            for (int i = 0; i < this.allianceSubBattles.size(); i++) {
                DungeonCopy item = (DungeonCopy) this.allianceSubBattles.get(i);
                if (item != null) {
                    item.release();
                }
            }
            this.allianceSubBattles.clear();
            this.allianceSubBattles = null;
        }
        this.allianceSubBattles = alianceFuBenProxys;
    }

    /**
     * 按当前页替换联盟任务数据
     *
     * @param toAddProxys
     * @param itemCount
     */
    public void pageTasks(ArrayList toAddProxys, int itemCount) {

        if (allianceTaskList == null) {
            throw new NullPointerException("异常..setAllianceTaskList()异常..."
                    + "请检查listAllianceTask对象是否初始化.");
        }

        // Replaces the current page and every later one. On page 3, entries from index 12 on are
        // cleared and removed, and the history is cut back to 3 entries by removing position 2.
        // Page 1 clears everything instead.
        int index = taskPageIndex - 1;
        index = (index) * 6;
        if (index > 0) {
            //移除当前页及其之后的条目
            while (allianceTaskList.size() > index) {
                ItemDetail ee = (ItemDetail) allianceTaskList.get(index);
                ee.clear();
                allianceTaskList.remove(index);
            }

            while (taskPageHistory.size() > taskPageIndex) {
                taskPageHistory.remove(taskPageIndex - 1);
            }
        } else {
            allianceTaskList.clear();

            taskPageHistory.clear();
            taskPageHistory.add(Byte.valueOf(taskPageIndex));

        }

        if (null != toAddProxys && toAddProxys.size() > 0) {
            allianceTaskList.addAll(toAddProxys);
        } else {
            // An empty reply steps back a page when the count is above 1, so page 3 with count 5
            // becomes page 2; otherwise it goes to page 1.
            if (itemCount > 1) {
                taskPageIndex--;
            } else {
                taskPageIndex = 1;
            }
        }
        if (null != pagePlug) {
            pagePlug.setPageAndCount(taskPageIndex, itemCount);
        }
        setTaskItems(allianceTaskList, true);

    }

    /**
     * 联盟主页：注入数据对象
     *
     * @param alliance
     */
    public void setAlliance(CityInfo alliance) {
        // Must be set before tab 0 is built, since buildMainLayout and updateBulletin read it.
        this.alliance = alliance;
    }

    //联盟成员请求
    public void requestAllianceMain(boolean needRest) {
        // Sends page tabOrder with 6 rows; the loading view is turned on only when needRest is
        // true.
        AllianceNetHandler anmm = AllianceNetHandler.getInstance();
        anmm.setPageNo(tabOrder);
        anmm.setPageSize(6);
        if (needRest) {
            AllianceNetHandler.getInstance()
                    .setLoading(true);
        }

        GameSocket.getInstance().sendCommandWithParam((byte) 63, (byte) 8, (byte) 84);
    }

    /**
     * 当前场景是否为联盟场景且显示了指定页签（小于0时不限页签）
     */
    public boolean isShowingTab(byte tabType) {
        // False outside scene type 31 or without a tab bar; a negative tabType matches any tab.
        if (SceneManager.getInstance().getCurrentScene().getType() != 31 || bar == null) {
            return false;
        }
        return tabType < 0 || bar.getCurrentTab() == tabType;
    }

    @Override
    protected void detach() {

        // Countdowns advance before the active view updates and handles touches, so both see the
        // current remaining time.
        if (null != alliance) {
            alliance.updateCountdowns();
        }
        switch (state) {
            case 0:
                bar.update();
                handleMainTouch();
                break;
            case 1: {
                buildFightPanel.update();
                handleBuildFightTouch();
                break;
            }
            case 2: {
                subBattlePanel.update();
                handleSubBattleTouch();
                break;
            }
            default: {
                break;
            }
        }
    }

    /**
     * Sets the count on the clicked card's building and passes it back so the card shows the
     * change.
     */
    public void setBuildingStatus(int count) {
        if (selectedMember != null) {
            BuildingInfo building = selectedMember.getBuilding();
            building.setCount(count);
            selectedMember.setBuilding(building);
        }
    }

    /**
     * 重置联盟副本战况
     *
     * @param data
     */
    public void setAllianceBulletins(ArrayList data) {
        // Old records are cleared and the new entries copied into the kept list; the log is
        // rebuilt by updateSubBattleRecords, not here.
        if (battleRecords != null) {
            for (int i = 0; i < battleRecords.size(); i++) {
                ColoredText item = (ColoredText) battleRecords.get(i);
                if (item != null) {
                    item.clear();
                }
            }
            battleRecords.clear();
        } else {
            battleRecords = new ArrayList();
        }
        if (data != null && data.size() > 0) {
            battleRecords.addAll(data);
        }


    }

    /**
     * Works in either order with buildMainLayout, which also sets the sprite's visibility from
     * canUpgrade when it runs.
     */
    public void setCanUpgrade(boolean canUpgrade) {
        this.canUpgrade = canUpgrade;
        Logger.log("联盟是否能升级：" + (canUpgrade ? "能升级" : "不能升级"));
        if (upgradeSprite != null) {
            upgradeSprite.setVisible(canUpgrade);
        }
    }

    @Override
    protected void reset() {
        // Frees all three views, the alliance object, the upgrade sprite, both task lists and the
        // fight data, then the cached animations "134" and "131" and the alliance bitmap cache.
        super.reset();
        releaseMainPage();
        releaseBuildFightPage();
        releaseSubBattlePage();
        if (null != alliance) {
            alliance.reset();
            alliance = null;
        }
        if (upgradeSprite != null) {
            upgradeSprite.release();
            upgradeSprite = null;
        }
        if (taskPageHistory != null) {
            taskPageHistory.clear();
            taskPageHistory = null;
        }
        if (allianceTaskList != null) {
            for (int i = 0; i < allianceTaskList.size(); i++) {
                ItemDetail allianceTaskItemProxy
                        = (ItemDetail) allianceTaskList.get(i);
                if (allianceTaskItemProxy != null) {
                    allianceTaskItemProxy.clear();
                }
            }
            allianceTaskList.clear();
            allianceTaskList = null;
        }
        if (fightItems != null) {
            for (int i = 0; i < fightItems.length; i++) {
                fightItems[i] = null;
            }
            fightItems = null;
        }
        if (null != fightRecordList) {
            for (int i = 0; i < fightRecordList.size(); i++) {
                TimeWindow item = (TimeWindow) fightRecordList.get(i);
                if (null != item) {
                    item.clearRange();
                }
            }
            fightRecordList.clear();
            fightRecordList = null;
        }
        GameResourceCache.releaseAnAnimations("134");
        GameResourceCache.releaseAnAnimations("131");
        GameResourceCache.releaseAllianceBitmaps("");
    }

    /**
     * Read by draw to badge button 1000 on tab 0.
     */
    public void setTipCount(int tipCount) {
        this.tipCount = tipCount;
    }

    /**
     * Needs a card to have been clicked, since it reads selectedMember.
     */
    public BuildingInfo getSelectedBuilding() {
        return selectedMember.getBuilding();
    }

    /**
     * The attack and defense setters only store values; onResult and draw read them the next time
     * they run.
     */
    public void setAttackCount(int attackCount) {
        this.attackCount = attackCount;
    }

    /**
     * Returns the member table selector's current page, never less than 1.
     */
    public int getPageTotal() {
        int pageCount = tabPlug.getPage();
        return pageCount >= 1 ? pageCount : 1;
    }

    public void setAttackLimit(int attackLimit) {
        this.attackLimit = attackLimit;
    }

    public int getTabIndex() {
        return tabIndex;
    }

    public void setDefenseCount(int defenseCount) {
        this.defenseCount = defenseCount;
    }

    public ItemData4 getCurrentTask() {
        return this.currentTask;
    }

    public void setDefenseLimit(int defenseLimit) {
        this.defenseLimit = defenseLimit;
    }

    public CityInfo getAlliance() {
        return alliance;
    }

    /**
     * 向服务器发送物品信息获取请求
     *
     * @param itemId
     */
    public void requestTaskInfo(int itemId) {
        // The item id is staged on ShopProtocol before the request goes out.
        ShopProtocol.getInstance()
                .setItemId(itemId);
        GameSocket.getInstance().sendCommand((byte) 5, (byte) 3);
    }

    /**
     * 通过npc id 在npc 组中查找
     *
     * @param id
     * @return 对应的 npc 显示对象
     */
    public NpcCardView getNpcCardById(int id) {

        // Linear search over the stage cards; null when none are built or no card's stage has the
        // index.
        if (null == subBattleItems || subBattleItems.length <= 0) {
            return null;
        }
        for (int i = 0; i < subBattleItems.length; i++) {
            if (subBattleItems[i] == null) {
                continue;
            } else {
                DungeonCopy npc = subBattleItems[i].getNpc();
                if (npc != null) {
                    if (npc.getIndex() == id) {
                        return subBattleItems[i];
                    }
                }
            }
        }
        return null;
    }

    public void updateSubBattleRecords() {
        // Returns without change when the log is missing or there are no records, so old lines
        // stay. Null records and records with empty text are skipped, and the rest are stacked
        // full width with 2-pixel gaps, newest first.
        if (subBattleLog == null
                || battleRecords == null
                || battleRecords.size() <= 0) {
            return;
        }
        subBattleLog.removeAllChildren();
        int w = subBattleLog.getWidth();
        int count = battleRecords.size();

        TextLabel textBlock = null;
        int gX = 0;
        int gY = 0;
        Logger.log("@@@@@@@@@@更新副本战况信息---总："
                + "《" + count
                + "》条。");
        for (int i = 0; i < count; i++) {
            ColoredText record = (ColoredText) battleRecords.get(i);
            if (record == null) {
                continue;
            }
            String msg = record.getText();
            int color = record.getColor();

            if (msg == null || "".equals(msg)) {
                continue;
            }
            textBlock = new TextLabel(gX, gY, w);
            textBlock.setZAnchor(20);
            textBlock.setTextAndFont(msg, GuideColors.font14);
            textBlock.setColor(color);
            textBlock.setTouchable(false);
            subBattleLog.addComponent(textBlock);

            //间隔2
            gY = textBlock.getBottom() + 2;

        }
    }

}
