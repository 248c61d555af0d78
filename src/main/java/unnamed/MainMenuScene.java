/*
 * Runs the menu flow before the game as a state machine on a byte state. createView builds the
 * panel for a state, detach runs each update to refresh that panel and act on presses, draw paints
 * the background animation and the current panel, and releaseView frees the panel when the state
 * is left. States 100 to 104 cover the opening animation, the tap prompt with version lines, and
 * the resource loading bar. States 0 to 15 are the login bar, account history, registration,
 * server list and the forms and menus, with 15 an animated avatar ring. Setters feed in account,
 * server and tip data that builders, dialogs and getters read later, and reset frees everything.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.zalrovik.game.main.GameActivity;

import java.util.ArrayList;
import java.util.HashMap;

public class MainMenuScene extends BaseWidget{

    /* 注册弹框显示的标签*/
    private static final String[] registerFieldLabels = {LanguageStrings.getString((short) 1379), LanguageStrings.getString((short) 1380), LanguageStrings.getString((short) 1381)};
    /* 注册弹框显示的提示语句*/
    private static final String[] registerFieldHints = {
            LanguageStrings.getString((short) 1382),
            LanguageStrings.getString((short) 842),
            LanguageStrings.getString((short) 1383)
    };

    /* 四项输入框的标签*/
    private static final String[] loginFieldLabels = {
            LanguageStrings.getString((short) 1384),
            LanguageStrings.getString((short) 1385),
            LanguageStrings.getString((short) 1386),
            LanguageStrings.getString((short) 1387)
    };
    /* 四项输入框的提示语句*/
    private static final String[] loginFieldHints = {
            LanguageStrings.getString((short) 1382),
            LanguageStrings.getString((short) 1388),
            LanguageStrings.getString((short) 1389),
            LanguageStrings.getString((short) 1390)
    };

    /**
     * Row captions for the state 10 form. Entries 0 and 1 get a full-width colon appended and
     * entry 2 is used as it is. buildBindPanel makes one input per entry, so the form's length
     * follows this array. When a field is empty, detach prefixes its toast with the caption at the
     * same index, so captions and inputs must stay in the same order.
     */
    private static final String[] bindFieldLabels = {LanguageStrings.getString((short) 839) + "：", LanguageStrings.getString((short) 840) + "：", LanguageStrings.getString((short) 1391)};
    /**
     * Two-row caption set for the state 11 form, sharing its first caption with bindFieldLabels.
     * Index 1 here is the field that detach checks with isValidEmail, and index 0 is the other
     * value passed to requestCallPassword.
     */
    private static final String[] bindPhoneFieldLabels = {LanguageStrings.getString((short) 839) + "：", LanguageStrings.getString((short) 1391)};

    /**
     * Captions of the five main menu buttons of state 13, in the order of button ids 0 to 4.
     * buildMainMenuPanel gives each button the id at the same position, and detach switches on
     * that id, not on the caption.
     */
    private static final String menuTextOne = LanguageStrings.getString((short) 609);
    private static final String menuTextTwo = LanguageStrings.getString((short) 478);
    private static final String menuTextThree = LanguageStrings.getString((short) 1392);
    private static final String menuTextFour = LanguageStrings.getString((short) 613);
    private static final String menuTextFive = LanguageStrings.getString((short) 425);
    /**
     * Avatar ids for the six ring slots, indexed by selectedAvatar. getAvatarId returns the entry
     * for the current slot. The first three ids are below 100, so buildAvatarSelect draws those
     * slot icons at 0.9 scale.
     */
    private static final short[] avatarIds = {1, 4, 5, 201, 203, 204};

    /**
     * One row per ring slot, in the same order as avatarIds. selectAvatar puts the preview at
     * columns 0 and 1 and the name field at that point plus columns 4 and 5. For example, slot 0
     * puts the field at (570 + 77, 152 - 21) = (647, 131). Slots 2 to 4 use actions 2 and 3 and a
     * negative x offset, so their field sits left of the preview.
     */
    private static final int[][] avatarLayout = {
            /* 0:x, 1:y, 2:选中时的动作index, 3:之后的动作index, 4:输入框x偏移, 5:输入框y偏移 */
            {570, 152, 0, 1, 77, -21},
            {453, 83, 0, 1, 77, -21},
            {234, 207, 2, 3, -199, -20},
            {234, 333, 2, 3, -199, -20},
            {342, 394, 2, 3, -199, -20},
            {570, 273, 0, 1, 77, -21}
    };

    private ContainerLayout loadingBarPanel;
    private ContainerLayout loadingHeadPanel;
    private Button2 loadingBarSprite;
    /**
     * Two bar bitmaps that detach swaps into loadingBarSprite on alternate updates of state 102,
     * chosen by the parity of frameCounter.
     */
    private Bitmap loadingFrameA;
    private Bitmap loadingFrameB;
    private int frameCounter;
    /**
     * Percentage shown on the state 102 bar and printed to two decimals by draw. detach turns it
     * into a pixel width as PANEL_WIDTH * loadProgress / 100.
     */
    private float loadProgress;
    /**
     * Ramp counter for state 102. Steps 0 to 49 raise the shown percentage by 1 per update, and
     * step 50 creates the download task. From 51 the value follows the task, and once the step is
     * set to 90 no branch changes loadProgress again.
     */
    private int loadProgressStep;
    /**
     * Login bar panel of state 0. State 4 draws it under the account dialog and turns its edit
     * texts off and on again. buildLoginPanel only builds it while this is null, so a kept panel
     * is reused rather than rebuilt.
     */
    private ContainerLayout loadingPanel;
    /**
     * The four buttons along the bottom of the login bar. handleMenuButtons maps each index to an
     * action, and refreshNameLabel rewrites the caption of index 0.
     */
    private Button2[] menuButtons;
    /**
     * Each panel builder overwrites okButton and cancelButton, so they always belong to the panel
     * built last. detach reads them for the current state. Which of the two confirms and which one
     * backs out differs from state to state, as the detach cases show.
     */
    private Button2 okButton;
    private Button2 cancelButton;
    private ContainerLayout rankPanel;
    private TextLabel pageLabel;
    private Button2 prevPageButton;
    private Button2 nextPageButton;
    /**
     * Up to five account history rows on the current page. Each row's label has id 100 plus the
     * row index, which the paging and selection code in detach looks up with findById.
     */
    private ContainerLayout[] rankEntries;
    /**
     * Current page of the history list, counted from 1. With an empty history it is clamped to 0,
     * matching a pageCount of 0, and the label then reads 0/0.
     */
    private int currentPage;
    private int pageCount;
    /**
     * Row index (0 to 4) of the highlighted history entry on the current page.
     * previousSelectedIndex mirrors it, so the old row can be unhighlighted before the new one is
     * marked.
     */
    private int selectedIndex;
    private int previousSelectedIndex;
    private ContainerLayout registerPanel;
    private EditTextWidget[] registerInputs;
    private Button2 registerOkButton;
    private Button2 registerSubmitButton;
    private TextLabel[] registerHintLabels;
    private AnimatedSprite background;
    private ContainerLayout avatarSelectPanel;
    private EditTextWidget[] passwordInputs;
    private ContainerLayout settingsPanel;
    /**
     * Set in refresh: true unless SettingsHolder reports complete data. It chooses the dialog
     * title and captions, and it decides whether the account dialog's cancelButton closes or logs
     * in.
     */
    private boolean isGuest;
    private ContainerLayout playerMenuPanel;
    private EditTextWidget[] playerMenuInputs;
    private ContainerLayout modePanel;
    private Button2[] modeButtons;
    private ContainerLayout mainMenuPanel;
    private Button2[] mainMenuButtons;
    private ContainerLayout infoPanel;
    private ContainerLayout avatarPanel;
    private Button2[] avatarSprites;
    /**
     * Ring slot chosen in state 15, or -1 until the first selection. previousAvatar holds the slot
     * whose highlight must be cleared on the next change. It starts at the byte default of 0.
     */
    private byte selectedAvatar;
    private byte previousAvatar;
    /**
     * Phase of state 15 used by updateAvatarAnim: 1 grows the ring, 2 runs the spin-in effect, and
     * 3 accepts slot presses and the start button.
     */
    private byte avatarStage;
    /**
     * Angle in degrees of slot 0 and the ring radius in pixels. buildAvatarSelect sets them to 30
     * and 0, and expandRing advances them each update until the radius reaches 135.
     */
    private int ringAngle;
    private int ringRadius;
    private UiSprite[] avatarAnimSprites;
    private ContainerLayout noticePanel;
    private ContainerLayout updatePanel;
    private ContainerLayout settingsCheckPanel;
    private Button2[] settingsCheckButtons;
    private boolean visibleSetting;
    private boolean shownSetting;
    private boolean activeSetting;
    private boolean lockedSetting;
    private ContainerLayout nameCheckPanel;
    private EditTextWidget[] nameInputs;
    private ContainerLayout serverPanel;
    /**
     * Row built from defaultServerItem above the server list. It is selected while
     * selectedIndexAvatar is -1, and it stays null when there is no default item.
     */
    private ContainerLayout randomButton;
    /**
     * Server rows of the list, at most eight and only built for the first page. The page buttons
     * refill the same row objects through the child ids 2, 3 and 4 instead of rebuilding them.
     */
    private ContainerLayout[] avatarButtons;
    /**
     * Selected server slot on the current page, or -1 for the default row. lastSelectedAvatar
     * tracks the slot whose highlight is on. selectedAvatarSprite and the cancel path in detach
     * read lastSelectedAvatar when they index serverItems.
     */
    private int selectedIndexAvatar;
    private int lastSelectedAvatar;
    private ResourceFileInfo defaultServerItem;
    private ResourceFileInfo[] serverItems;
    private TextLabel pageIndicator;
    private Button2 prevItemsButton;
    private Button2 nextItemsButton;
    /**
     * Current page of serverItems, counted from 1, with eight items per page. itemPageCount is the
     * length divided by 8, rounded up, so 13 items give 2 pages.
     */
    private int itemPage;
    private int itemPageCount;
    String account;
    /**
     * Spin-in counter for state 15. It starts at minus the frame count of the first effect sprite
     * and grows by ringSpeed each update, while ringSpeed grows by 2. The phase ends once the
     * counter reaches 10.
     */
    private int ringOffset;
    private int ringSpeed;
    private UiSprite startButton;
    private UiSprite avatarPreview;
    private EditTextWidget nameField;
    /**
     * Name read from nameField when the start button is pressed; getPendingName returns it.
     * pendingNameCopy keeps the last non-empty text across slot changes, so the new slot's field
     * can show it again once its preview finishes.
     */
    private String pendingName;
    private String pendingNameCopy;
    /**
     * Preview phase of the chosen slot: 1 while its selection action plays, 2 once the follow-up
     * action has started and the name field is shown.
     */
    private byte avatarState;
    private String qq;
    private String versionText;
    String password;
    /**
     * Account settings fetched in refresh. getKeyword and getTitle are used as the stored account
     * and password for login requests. getHistory lists earlier accounts for state 1, and four
     * flags feed the state 6 page.
     */
    private SettingsHolder userInfo;
    /**
     * Only gate for showLogoutDialog: that method shows nothing while this is false.
     */
    private boolean needRecovery;
    /**
     * Time of the last blink toggle in state 101, read together with blinkVisible to switch the
     * prompt on and off.
     */
    private long startTime;
    private boolean blinkVisible;
    /**
     * Three lines drawn at the bottom left in states 101 and 104. releaseView drops them when 101,
     * 103 or 104 is left.
     */
    private String[] tipLines;
    /**
     * Resource version sent with the session login from state 101. That path never stores a value
     * below 3316.
     */
    private long serverTime;
    /**
     * Value that finishLogin saves as the resource version.
     */
    private long timestamp;
    private String titleText;
    private String infoText;
    private String[] serverNames;
    private String[] serverIds;
    private ArrayList serverList;
    /**
     * Download task created at step 50 of state 102. Its progress feeds loadProgress, and its
     * completion moves the scene to state 101. releaseView(102) clears it.
     */
    private ResourceDownloader loadingTask;
    private ContainerLayout loadingPanelBg;
    /**
     * Message body used by showRegisterDialog and by showLogoutDialog.
     */
    private String tip;
    String note;
    /**
     * Sprite table for the ring icons. buildAvatarSelect loads it, and releaseView(15) or reset
     * hands it back to DataTableLoader.
     */
    private HashMap avatarResources;

    /**
     * Only the text fields and the avatar table are initialised here. Panels are built per state
     * in createView, and the background animation is created in refresh.
     */
    public MainMenuScene(SceneManager sceneManager, byte b) {
        super(sceneManager, b);
        note = "";
        tip = "";
        avatarResources = null;
    }
    
    private void buildPlayerMenu() {
        // Builds the state 11 form. A full-screen host holds a centred 535x420 framed dialog, with
        // cancelButton at the bottom left and okButton at the bottom right. Inside is one caption
        // and input per bindPhoneFieldLabels entry, with a note box at the inner bottom. detach
        // uses okButton to go back to state 12 and cancelButton to submit.
        this.playerMenuPanel = new ContainerLayout(0, 0, GameActivity.getScreenWidth(), GameActivity.getScreenHeight());
        this.playerMenuPanel.setTouchable(false);
        ContainerLayout panel = new ContainerLayout(this.playerMenuPanel.getWidth() >> 1, this.playerMenuPanel.getHeight() >> 1, 535, 420);
        panel.setZAnchor(3);
        panel.setBitmaps(new Bitmap[]{GameResourceCache.loadUiBitmap(47),GameResourceCache.loadUiBitmap(48),GameResourceCache.loadUiBitmap(60),GameResourceCache.loadUiBitmap(50),
                null,GameResourceCache.loadUiBitmap(62),GameResourceCache.loadUiBitmap(63), GameResourceCache.loadUiBitmap(64)});
        panel.setStateFlag((byte)43);
        panel.setLabel(LanguageStrings.getString((short) 1407));
        panel.setTouchable(false);
        this.cancelButton = new Button2(20, panel.getHeight() - 20);
        this.cancelButton.setImages(GameResourceCache.loadUiBitmap(103), GameResourceCache.loadUiBitmap(104));
        this.cancelButton.setText(LanguageStrings.getString((short) 63));
        this.cancelButton.setZAnchor(36);
        this.cancelButton.setTextColor(-1);
        this.cancelButton.setFont(GuideColors.font20);
        this.okButton = new Button2(panel.getWidth() - 20, panel.getHeight() - 20);
        this.okButton.setImages(GameResourceCache.loadUiBitmap(103), GameResourceCache.loadUiBitmap(104));
        this.okButton.setText(LanguageStrings.getString((short) 425));
        this.okButton.setZAnchor(40);
        this.okButton.setTextColor(-1);
        this.okButton.setFont(GuideColors.font20);
        ContainerLayout subPanel = new ContainerLayout(panel.getWidth() >> 1, panel.getHeight() >> 1, panel.getWidth() - 50, panel.getHeight() - 140);
        subPanel.setZAnchor(3);
        subPanel.setStateFlag((byte)41);
        subPanel.setBitmaps(new Bitmap[]{null, null, GameResourceCache.loadUiBitmap(95), GameResourceCache.loadUiBitmap(157) ,null});
        panel.addSubLayout(subPanel);
        // Rows start at y 20 and step 63 pixels. Each row container is sized to its caption plus
        // input. The caption is then centred by setting its base y to half the row height, which
        // only works after the container has been sized.
        this.playerMenuInputs = new EditTextWidget[bindPhoneFieldLabels.length];
        int y = 20;
        int _id = 0;
        // Each pass adds one row. Once every input exists, the else branch adds the footer and
        // buttons and returns, so the loop acts as a counted loop followed by the footer code.
        while (true) {
            if (_id < this.playerMenuInputs.length) {
                ContainerLayout _container = new ContainerLayout(subPanel.getWidth() >> 1, y, 0, 0);
                TextLabel _label = new TextLabel(0, 0);
                _label.setTextAndFont(bindPhoneFieldLabels[_id], GuideColors.labelFont);
                _label.setColor(-1);
                _label.setTouchable(false);
                // The input starts 15 pixels right of the caption, and it is 290x42. A longer
                // caption therefore widens the whole row.
                this.playerMenuInputs[_id] = new EditTextWidget(_label.getRight() + 15, 0, 290, 42);
                if (_id == 0) {
                    this.playerMenuInputs[_id].setLineSpacing(20);
                }
                this.playerMenuInputs[_id].setStateFlag((byte)10);
                this.playerMenuInputs[_id].setColor(-1);
                _container.addComponent(_label);
                _container.addComponent(this.playerMenuInputs[_id]);
                _container.setSize(_container.getContentWidth(), _container.getContentHeight());
                _container.setZAnchor(17);
                _label.setBaseY(_container.getHeight() >> 1);
                _label.setZAnchor(6);
                subPanel.addSubLayout(_container);
                y += 63;
                _id++;
            } else {
                // Footer note box hanging from the inner area's bottom, 10 pixels up, 20 narrower
                // than that area and 80 tall. Its text wraps at 50 pixels less than the box width.
                ContainerLayout _container = new ContainerLayout(subPanel.getWidth() >> 1, subPanel.getHeight() - 10, subPanel.getWidth() - 20, 80);
                _container.setZAnchor(33);
                _container.setStateFlag((byte)20);
                _container.setOffset(3, 3);
                _container.setLayerA(3);
                _container.setColors(new int[]{-16644565, -12428406});
                subPanel.addSubLayout(_container);
                TextLabel _label = new TextLabel(_container.getWidth() >> 1, _container.getHeight() >> 1, _container.getWidth() - 50);
                _label.setTextAndFont(LanguageStrings.getString((short) 1408), GuideColors.font14);
                _label.setColor(-16665615);
                _label.setZAnchor(3);
                _container.addComponent(_label);
                panel.addComponent(this.okButton);
                panel.addComponent(this.cancelButton);
                this.playerMenuPanel.addSubLayout(panel);
                return;
            }
        }
    }

    /* 服务器选择界面*/
    private void buildAvatarPanel() {
        // Builds the state 3 server list. With defaultServerItem set, a titled block holding one
        // row for it comes first and starts selected as slot -1; otherwise slot 0 starts selected.
        // The list shows at most eight serverItems in two columns, followed by a pager and two
        // buttons. Finally selectedAvatarSprite sets cancelButton's touchability from the chosen
        // server.
        this.serverPanel = new ContainerLayout(0, 0, GameActivity.getScreenWidth(), GameActivity.getScreenHeight());
        this.serverPanel.setBitmaps(new Bitmap[]{GameResourceCache.loadUiBitmap(47), GameResourceCache.loadUiBitmap(48), GameResourceCache.loadUiBitmap(60), GameResourceCache.loadUiBitmap(50), null, GameResourceCache.loadUiBitmap(62), GameResourceCache.loadUiBitmap(63), GameResourceCache.loadUiBitmap(64)});
        this.serverPanel.setStateFlag((byte)43);
        this.serverPanel.setLabel(LanguageStrings.getString((short) 1770));
        this.serverPanel.setTouchable(false);
        // The two buttons sit a fifth of the panel width either side of centre. On an 800-pixel
        // screen that is 160, so they land at x 240 and 560.
        int half = this.serverPanel.getWidth() / 5;
        this.cancelButton = new Button2((this.serverPanel.getWidth() / 2) - half, this.serverPanel.getHeight() - 20);
        this.cancelButton.setImages(GameResourceCache.loadUiBitmap(110), GameResourceCache.loadUiBitmap(111));
        this.cancelButton.setText(LanguageStrings.getString((short) 863));
        this.cancelButton.setZAnchor(40);
        this.cancelButton.setFont(GuideColors.font20);
        this.okButton = new Button2(half + (this.serverPanel.getWidth() / 2), this.serverPanel.getHeight() - 20);
        this.okButton.setImages(GameResourceCache.loadUiBitmap(110), GameResourceCache.loadUiBitmap(111));
        this.okButton.setText(LanguageStrings.getString((short) 425));
        this.okButton.setZAnchor(36);
        this.okButton.setFont(GuideColors.font20);
        this.serverPanel.addComponent(this.okButton);
        this.serverPanel.addComponent(this.cancelButton);
        Bitmap listBg = GameResourceCache.loadUiBitmap(157);
        ContainerLayout panel2 = new ContainerLayout(this.serverPanel.getWidth() >> 1, this.serverPanel.getHeight() >> 1, this.serverPanel.getWidth() - 60, listBg.getHeight());
        panel2.setZAnchor(3);
        panel2.setStateFlag((byte)41);
        panel2.setBitmaps(new Bitmap[]{null, null, GameResourceCache.loadUiBitmap(95), listBg, null});
        panel2.setTouchable(false);
        this.serverPanel.addSubLayout(panel2);
        Bitmap frameBitmap = GameResourceCache.loadUiBitmap(53);
        ContainerLayout panel4 = null;
        // The default block is a 80-tall area at y 5 holding a non-touchable title button and a
        // strip with the default row. Its bottom is where the list title goes.
        if (this.defaultServerItem != null) {
            this.selectedIndexAvatar = -1;
            panel4 = new ContainerLayout(panel2.getWidth() >> 1, 5, panel2.getWidth() - 20, 80);
            panel4.setZAnchor(17);
            panel4.setTouchable(false);
            panel2.addSubLayout(panel4);
            Button2 titleBtn = new Button2(panel4.getWidth() >> 1, 0, frameBitmap.getWidth() << 1, frameBitmap.getHeight());
            titleBtn.setZAnchor(17);
            titleBtn.setStateFlag((byte)3);
            titleBtn.setImage0(frameBitmap);
            titleBtn.setText(LanguageStrings.getString((short) 1409));
            titleBtn.setTouchable(false);
            panel4.addComponent(titleBtn);
            ContainerLayout panel5 = new ContainerLayout(panel4.getWidth() >> 1, titleBtn.getBottom() + 5, panel4.getWidth(), 40);
            panel5.setZAnchor(17);
            panel5.setStateFlag((byte)20);
            panel5.setOffset(3, 3);
            panel5.setLayerA(3);
            panel5.setBackgroundVisible(false);
            panel5.setColors(new int[]{-16644565, -12428406});
            panel4.addSubLayout(panel5);
            int height2 = panel5.getHeight();
            this.randomButton = createServerEntry(this.defaultServerItem);
            this.randomButton.setScrollEnabled(false);
            this.randomButton.setTouchable(true);
            this.randomButton.setBackgroundVisible(false);
            this.randomButton.setPosition(panel4.getWidth() >> 1, height2 >> 1);
            this.randomButton.setZAnchor(3);
            // selectedIndexAvatar was just set to -1, so this always takes the highlighted image
            // 777. Image 776 is the unselected look that detach applies when another row is
            // chosen.
            if (this.selectedIndexAvatar == -1) {
                this.randomButton.setImage(GameResourceCache.loadUiBitmap(777));
            } else {
                this.randomButton.setImage(GameResourceCache.loadUiBitmap(776));
            }
            panel5.addSubLayout(this.randomButton);
        }else{
            this.selectedIndexAvatar = 0;
        }

        if(this.serverItems != null){
            Button2 listTitle;
            int btnStep;
            int listHeight;
            // With a default block, the list title follows that block's bottom, rows are 5 pixels
            // apart and the list box is 215 tall. Without one, the title is at y 20, the gap is 15
            // and the box is 260 tall, so the list gets the space the block would use.
            if (this.defaultServerItem != null && panel4 != null) {
                listTitle = new Button2(panel2.getWidth() >> 1, panel4.getBottom(), frameBitmap.getWidth() << 1, frameBitmap.getHeight());
                btnStep = 5;
                listHeight = 215;
            } else {
                listHeight = 260;
                btnStep = 15;
                listTitle = new Button2(panel2.getWidth() >> 1, 20, frameBitmap.getWidth() << 1, frameBitmap.getHeight());
            }

            listTitle.setTouchable(false);
            listTitle.setStateFlag((byte)3);
            listTitle.setImage0(frameBitmap);
            listTitle.setText(LanguageStrings.getString((short) 1410));
            listTitle.setTouchable(false);
            listTitle.setZAnchor(17);
            panel2.addComponent(listTitle);

            // Only the first page is built, and btnCount is min(8, length). The page count rounds
            // up: 17 items give 17 / 8 = 2, plus 1 for the remainder, so 3. An empty array gives 0
            // pages, and the clamp lowers itemPage to 0.
            int btnCount = 8 < this.serverItems.length ? 8 : this.serverItems.length;
            this.itemPage = 1;
            this.itemPageCount = this.serverItems.length / 8;
            if (this.serverItems.length % 8 != 0) {
                ++this.itemPageCount;
            }
            if (this.itemPage > this.itemPageCount) {
                this.itemPage = this.itemPageCount;
            }

            ContainerLayout panel6 = new ContainerLayout(panel2.getWidth() >> 1, listTitle.getBottom() + 5, panel2.getWidth() - 20, listHeight);
            panel6.setZAnchor(17);
            panel6.setStateFlag((byte)20);
            panel6.setOffset(3, 3);
            panel6.setLayerA(3);
            panel6.setColors(new int[]{-16644565, -12428406});
            panel6.setTouchable(false);
            panel2.addSubLayout(panel6);

            int j = 0;
            this.avatarButtons = new ContainerLayout[btnCount];
            // Slot j goes to row j / 2. Even slots sit 20 pixels from the left with flag 4, and
            // odd slots 20 pixels from the right with flag 8, both ORed with 16. For example, slot
            // 5 is in row 2 on the right, at y = 2 * (row height + btnStep) + 10.
            while (j < this.avatarButtons.length) {
                int _y = j / 2;
                int _align = j % 2;
                int offY = _align == 1 ? 8 : 4;
                int _x = _align == 1 ? panel6.getWidth() - 20 : 20;
                this.avatarButtons[j] = createServerEntry(this.serverItems[j]);
                this.avatarButtons[j].setPosition(_x, _y * (avatarButtons[j].getHeight() + btnStep) + 10);
                this.avatarButtons[j].setZAnchor(offY | 16);
                this.avatarButtons[j].setScrollEnabled(false);
                this.avatarButtons[j].setTouchable(true);
                this.avatarButtons[j].setBackgroundVisible(false);
                // Only the slot equal to selectedIndexAvatar gets image 775, and the rest get 774.
                // With a default item present the index is -1, so no list row starts highlighted.
                if (j == this.selectedIndexAvatar) {
                    this.avatarButtons[j].setImage(GameResourceCache.loadUiBitmap(775));
                } else {
                    this.avatarButtons[j].setImage(GameResourceCache.loadUiBitmap(774));
                }
                panel6.addSubLayout(this.avatarButtons[j]);
                ++j;
            }
        }

        Bitmap pageBg = GameResourceCache.loadUiBitmap(56);
        Bitmap arrowPic = GameResourceCache.loadUiBitmap(54);
        // Pager strip centred under okButton's middle. Its width is twice bitmap 56 minus 35, and
        // its height is that of arrow bitmap 54. The arrows sit half an arrow width outside each
        // end, the right one with setScaleMode(1). The label shows itemPage/itemPageCount as they
        // stand after the count above.
        ContainerLayout panel7 = new ContainerLayout(this.serverPanel.getWidth() >> 1, this.okButton.getLocalY() + this.okButton.getHeight() / 2, (pageBg.getWidth() << 1) - 35, arrowPic.getHeight());
        panel7.setZAnchor(3);
        panel7.setStateFlag((byte)33);
        panel7.setImage0(GameResourceCache.loadUiBitmap(114));
        panel7.setColors(new int[]{-16776164});
        panel7.setLayerA(3);
        panel7.setOffset(2, 2);
        panel7.setTouchable(false);
        this.pageIndicator = new TextLabel(panel7.getLocalX() + (panel7.getWidth() >> 1), panel7.getLocalY() + (panel7.getHeight() >> 1));
        this.pageIndicator.setText(this.itemPage + "/" + this.itemPageCount);
        this.pageIndicator.setFont(GuideColors.pairedFonts[0]);
        this.pageIndicator.setZAnchor(3);
        this.pageIndicator.setTouchable(false);
        this.prevItemsButton = new Button2(panel7.getLocalX() - (arrowPic.getWidth() >> 1), panel7.getLocalY() + (panel7.getHeight() >> 1));
        this.prevItemsButton.setImages(arrowPic, GameResourceCache.loadUiBitmap(55));
        this.prevItemsButton.setZAnchor(6);
        this.nextItemsButton = new Button2(panel7.getLocalX() + panel7.getWidth() + (arrowPic.getWidth() >> 1), panel7.getLocalY() + (panel7.getHeight() >> 1));
        this.nextItemsButton.setImages(arrowPic, GameResourceCache.loadUiBitmap(55));
        this.nextItemsButton.setZAnchor(10);
        this.nextItemsButton.setScaleMode(1);
        this.serverPanel.addComponent(this.pageIndicator);
        this.serverPanel.addComponent(this.prevItemsButton);
        this.serverPanel.addComponent(this.nextItemsButton);
        this.serverPanel.addSubLayout(panel7);
        // lastSelectedAvatar must equal selectedIndexAvatar before selectedAvatarSprite runs,
        // because that method indexes serverItems with lastSelectedAvatar.
        this.lastSelectedAvatar = this.selectedIndexAvatar;
        this.selectedAvatarSprite();
    }

    /* 根据所选服务器的状态设置按钮并显示其提示*/
    private void selectedAvatarSprite() {
        // Resolves the chosen server. Slot -1 means defaultServerItem; any other slot is offset by
        // the page, so page 2, slot 3 is index 11. States 1 to 4 make cancelButton touchable,
        // which detach uses to connect or to toast; any other state makes it untouchable. A
        // non-empty notice is toasted on every call, including after page changes.
        ResourceFileInfo info;
        if (this.selectedIndexAvatar == -1) {
            info = this.defaultServerItem;
        } else {
            info = this.serverItems[(this.itemPage - 1) * 8 + this.lastSelectedAvatar];
        }
        byte serverState = info.getState();
        if (serverState == 1 || serverState == 2 || serverState == 3) {
            this.cancelButton.setTouchable(true);
        } else if (serverState == 4) {
            this.cancelButton.setTouchable(true);
        } else {
            this.cancelButton.setTouchable(false);
        }
        String notice = info.getNotice();
        if (notice != null && !notice.equals("")) {
            GameUtils.showToast(notice);
        }
    }

    private void onServerPanelCreated() {
    }

    /* 账号信息弹框*/
    private void buildSettingsPanel() {
        // Builds the state 4 account dialog, twice as wide as bitmap 59, 325 tall and centred on
        // screen. It shows the keyword and title from userInfo on two lines, and guests get one
        // extra line above and one below. okButton sits at the top-right corner and cancelButton
        // at the bottom centre. detach closes the dialog with okButton, and with cancelButton it
        // closes or logs in depending on isGuest.
        Bitmap panelBg = GameResourceCache.loadUiBitmap(59);
        this.settingsPanel = new ContainerLayout(GameActivity.getScreenWidth() >> 1, GameActivity.getScreenHeight() >> 1, panelBg.getWidth() << 1, 325);
        this.settingsPanel.setZAnchor(3);
        this.settingsPanel.setLabel(!this.isGuest ? LanguageStrings.getString((short) 1412) : LanguageStrings.getString((short) 1393));
        this.settingsPanel.setStateFlag((byte)12);
        this.settingsPanel.setImage0(panelBg);
        this.settingsPanel.setTouchable(false);
        ContainerLayout panel = new ContainerLayout(this.settingsPanel.getWidth() >> 1, this.settingsPanel.getHeight() >> 1, this.settingsPanel.getWidth() - 10, 80);
        panel.setZAnchor(3);
        this.settingsPanel.addSubLayout(panel);
        TextLabel textLabel = new TextLabel(panel.getWidth() >> 1, panel.getHeight() >> 1, panel.getWidth());
        textLabel.setTextFontSpacing(LanguageStrings.getString((short) 839) + ":" + this.userInfo.getKeyword() + "\n" + LanguageStrings.getString((short) 840) + ":" + this.userInfo.getTitle(), GuideColors.font20, 18);
        textLabel.setZAnchor(3);
        textLabel.setAlignFlags(3);
        panel.addComponent(textLabel);
        if (this.isGuest) {
            TextLabel label3 = new TextLabel(this.settingsPanel.getWidth() >> 1, panel.getBottom() + 20);
            label3.setTextAndFont(LanguageStrings.getString((short) 1413), GuideColors.font20);
            label3.setZAnchor(17);
            label3.setColor(-11427388);
            this.settingsPanel.addComponent(label3);
            TextLabel label4 = new TextLabel(this.settingsPanel.getWidth() >> 1, panel.getLocalY() - 20);
            label4.setTextAndFont(LanguageStrings.getString((short) 1414), GuideColors.font20);
            label4.setZAnchor(33);
            label4.setColor(-11427388);
            this.settingsPanel.addComponent(label4);
        }
        this.okButton = new Button2(this.settingsPanel.getWidth() - 2, 2);
        this.okButton.setImages(GameResourceCache.loadUiBitmap(57), GameResourceCache.loadUiBitmap(58));
        this.okButton.setZAnchor(24);
        this.settingsPanel.addComponent(this.okButton);
        this.cancelButton = new Button2(this.settingsPanel.getWidth() >> 1, this.settingsPanel.getHeight() - 15);
        this.cancelButton.setImages(GameResourceCache.loadUiBitmap(110), GameResourceCache.loadUiBitmap(111));
        this.cancelButton.setText(LanguageStrings.getString((short) 63));
        this.cancelButton.setZAnchor(33);
        this.cancelButton.setTextColor(-1);
        this.cancelButton.setFont(GuideColors.font20);
        this.settingsPanel.addComponent(this.cancelButton);
        // Resets the caption of the login bar's first button, which stays drawn under this dialog
        // in state 4.
        this.refreshNameLabel();
    }

    /**
     * Builds the state 12 menu of four stacked buttons in a 535x420 dialog. Their order matches
     * the table {5, 10, 11, 0} in detach. Each of the first three uses the same string id as the
     * title of the form it opens (1404, 1405 and 1407). Buttons 1 and 2 are created disabled.
     */
    private void buildModePanel() {
        this.modePanel = new ContainerLayout(0, 0, GameActivity.getScreenWidth(), GameActivity.getScreenHeight());
        ContainerLayout panel = new ContainerLayout(this.modePanel.getWidth() >> 1, this.modePanel.getHeight() >> 1, 535, 420);
        panel.setZAnchor(3);
        panel.setBitmaps(new Bitmap[]{GameResourceCache.loadUiBitmap(47),GameResourceCache.loadUiBitmap(48),GameResourceCache.loadUiBitmap(60),GameResourceCache.loadUiBitmap(50),
                null,GameResourceCache.loadUiBitmap(62),GameResourceCache.loadUiBitmap(63), GameResourceCache.loadUiBitmap(64)});
        panel.setStateFlag((byte)43);
        panel.setLabel(LanguageStrings.getString((short) 1771));
        panel.setTouchable(false);
        Bitmap btnBg = GameResourceCache.loadUiBitmap(38);
        Bitmap txtPic = GameResourceCache.loadUiBitmap(37);
        final String[] modes = {LanguageStrings.getString((short) 1404),LanguageStrings.getString((short) 1405),LanguageStrings.getString((short) 1407),LanguageStrings.getString((short) 425)};
        this.modeButtons = new Button2[modes.length];
        // Centres four buttons with 25-pixel gaps: total height is four bitmap heights plus three
        // gaps. A 60-pixel bitmap gives (420 - (85 * 4 - 25)) >> 1 = (420 - 315) >> 1 = 52 for the
        // first y. Each next y is the previous button's bottom plus 25.
        int y = (panel.getHeight() - ((btnBg.getHeight() + 25) * 4 - 25)) >> 1;
        for (int i = 0; i < modes.length; i++) {
            this.modeButtons[i] = new Button2(panel.getWidth() >> 1, y);
            this.modeButtons[i].setImages(btnBg, txtPic);
            this.modeButtons[i].setZAnchor(17);
            this.modeButtons[i].setText(modes[i]);
            this.modeButtons[i].setTextColor(-1);
            this.modeButtons[i].setFont(GuideColors.labelFont);
            if (i == 2) {
                this.modeButtons[i].setEnabled(false);
            }else if(i == 1){
                this.modeButtons[i].setEnabled(false);
            }
            y = this.modeButtons[i].getBottom() + 25;
            panel.addComponent(this.modeButtons[i]);
        }
        this.modePanel.addSubLayout(panel);
    }

    /**
     * Builds the state 13 menu of five buttons whose ids 0 to 4 select the action in detach. The
     * button with id 0 is disabled. Spacing is 17 pixels, centred as in the mode menu with (420 -
     * ((h + 17) * 5 - 17)) >> 1 as the first y.
     */
    private void buildMainMenuPanel() {
        this.mainMenuPanel = new ContainerLayout(0, 0, GameActivity.getScreenWidth(), GameActivity.getScreenHeight());
        ContainerLayout panel = new ContainerLayout(this.mainMenuPanel.getWidth() >> 1, this.mainMenuPanel.getHeight() >> 1, 535, 420);
        panel.setZAnchor(3);
        panel.setBitmaps(new Bitmap[]{GameResourceCache.loadUiBitmap(47),GameResourceCache.loadUiBitmap(48),GameResourceCache.loadUiBitmap(60),GameResourceCache.loadUiBitmap(50),
                null,GameResourceCache.loadUiBitmap(62),GameResourceCache.loadUiBitmap(63), GameResourceCache.loadUiBitmap(64)});
        panel.setStateFlag((byte)43);
        panel.setLabel(LanguageStrings.getString((short) 614));
        panel.setTouchable(false);
        Bitmap btnBg = GameResourceCache.loadUiBitmap(38);
        Bitmap txtPic = GameResourceCache.loadUiBitmap(37);
        final String[] modes = {menuTextOne,menuTextTwo,menuTextThree, menuTextFour, menuTextFive};
        final int[] ids = {0, 1, 2, 3, 4};
        this.mainMenuButtons = new Button2[modes.length];
        int y = (panel.getHeight() - ((btnBg.getHeight() + 17) * 5 - 17)) >> 1;
        for (int i = 0; i < modes.length; i++) {
            this.mainMenuButtons[i] = new Button2(panel.getWidth() >> 1, y);
            this.mainMenuButtons[i].setImages(btnBg, txtPic);
            this.mainMenuButtons[i].setZAnchor(17);
            this.mainMenuButtons[i].setText(modes[i]);
            this.mainMenuButtons[i].setId(ids[i]);
            this.mainMenuButtons[i].setTextColor(-1);
            this.mainMenuButtons[i].setFont(GuideColors.labelFont);
            y = this.mainMenuButtons[i].getBottom() + 17;
            panel.addComponent(this.mainMenuButtons[i]);
            if (ids[i] == 0) {
                this.mainMenuButtons[i].setEnabled(false);
            }
        }
        this.mainMenuPanel.addSubLayout(panel);
    }

    private void buildInfoPanel() {
        // Builds the state 14 message box. createView disables the register panel's edit texts
        // while it is shown. Both buttons lead back to state 2, and the text wraps at three fifths
        // of the dialog width.
        this.infoPanel = new ContainerLayout(0, 0, GameActivity.getScreenWidth(), GameActivity.getScreenHeight());
        ContainerLayout panel = new ContainerLayout(this.infoPanel.getWidth() >> 1, this.infoPanel.getHeight() >> 1, 535, 420);
        panel.setZAnchor(3);
        panel.setBitmaps(new Bitmap[]{GameResourceCache.loadUiBitmap(47),GameResourceCache.loadUiBitmap(48),GameResourceCache.loadUiBitmap(60),GameResourceCache.loadUiBitmap(50),
                null,GameResourceCache.loadUiBitmap(62),GameResourceCache.loadUiBitmap(63), GameResourceCache.loadUiBitmap(64)});
        panel.setStateFlag((byte)43);
        panel.setLabel(LanguageStrings.getString((short) 1415));
        panel.setTouchable(false);

        this.cancelButton = new Button2(20, panel.getHeight() - 20);
        this.cancelButton.setImages(GameResourceCache.loadUiBitmap(103), GameResourceCache.loadUiBitmap(104));
        this.cancelButton.setText(LanguageStrings.getString((short) 63));
        this.cancelButton.setZAnchor(36);
        this.cancelButton.setTextColor(-1);
        this.cancelButton.setFont(GuideColors.font20);
        this.okButton = new Button2(panel.getWidth() - 20, panel.getHeight() - 20);
        this.okButton.setImages(GameResourceCache.loadUiBitmap(103), GameResourceCache.loadUiBitmap(104));
        this.okButton.setText(LanguageStrings.getString((short) 425));
        this.okButton.setZAnchor(40);
        this.okButton.setTextColor(-1);
        this.okButton.setFont(GuideColors.font20);
        TextLabel label = new TextLabel(panel.getWidth() >> 1, panel.getHeight() >> 1, (panel.getWidth() * 3) / 5);
        label.setTextAndFont(LanguageStrings.getString((short) 1772), GuideColors.font22);
        label.setZAnchor(3);
        label.setColor(-10830358);
        label.setTouchable(false);
        panel.addComponent(label);
        panel.addComponent(this.okButton);
        panel.addComponent(this.cancelButton);

        this.infoPanel.addSubLayout(panel);
    }

    private void buildAvatarSelect() {
        // Builds state 15 after loading the avatar sprite table. The six slot buttons all start at
        // the screen centre with radius 0, so expandRing can grow them outward. Two hidden effect
        // sprites sit 165 pixels left-up and right-down of centre. A looping start animation goes
        // just below centre, with a hidden preview sprite and a hidden name field. The method sets
        // avatarStage to 1 and selectedAvatar to -1.
        this.avatarResources = DataTableLoader.loadPlayerAvatars("data/playeravatar.rui");
        this.avatarPanel = new ContainerLayout(GameActivity.getScreenWidth() >> 1, GameActivity.getScreenHeight() >> 1, GameActivity.getScreenWidth(), GameActivity.getScreenHeight());
        this.avatarPanel.setZAnchor(3);
        this.avatarPanel.setBitmaps(new Bitmap[]{GameResourceCache.loadUiBitmap(47),GameResourceCache.loadUiBitmap(48),GameResourceCache.loadUiBitmap(60),GameResourceCache.loadUiBitmap(50),
                null,GameResourceCache.loadUiBitmap(62),GameResourceCache.loadUiBitmap(63), GameResourceCache.loadUiBitmap(64)});
        this.avatarPanel.setStateFlag((byte)43);
        this.avatarPanel.setLabel(LanguageStrings.getString((short) 1416));
        this.avatarPanel.setTouchable(false);
        this.avatarPanel.setBackgroundVisible(false);
        this.avatarSprites = new Button2[6];
        int _cx = this.avatarPanel.getWidth() >> 1;
        int _cy = this.avatarPanel.getHeight() >> 1;
        // Six slots give 60 degrees between neighbours, starting at 30 degrees. With radius 0,
        // every slot still lands exactly on the centre.
        int ang30 = 360 / this.avatarSprites.length;
        this.ringAngle = 30;
        this.ringRadius = 0;
        this.avatarStage = 1;
        for (int i = 0; i < this.avatarSprites.length; i++) {
            double _cosAng = (this.ringAngle + ang30 * i) * 3.141592653589793 / 180.0;
            int _x = (int) (Math.cos(_cosAng) * this.ringRadius) + _cx;
            int _y = _cy - (int) (Math.sin(_cosAng) * this.ringRadius);
            this.avatarSprites[i] = new Button2(_x, _y);
            this.avatarSprites[i].setImage(GameResourceCache.loadUiBitmap(92));
            this.avatarSprites[i].setAlignFlags(3);
            // 编号小于 100 的头像缩小显示
            short aId = avatarIds[i];
            // The icon is looked up by the boxed id, so the table must hold every id in avatarIds;
            // a missing key would give null here.
            this.avatarSprites[i].setIcon(((SpriteInfo) this.avatarResources.get(Integer.valueOf(aId))).loadImage());
            if (aId < 100) {
                this.avatarSprites[i].setScale(0.9f);
            }
            this.avatarSprites[i].setZAnchor(3);
        }
        this.avatarPanel.addComponents(this.avatarSprites);
        SpriteSheet spriteSheet = GameResourceCache.loadAnAnimation("7");
        this.avatarAnimSprites = new UiSprite[2];
        for (int i = 0; i < this.avatarAnimSprites.length; i++) {
            if (i == 0) {
                // The first effect sprite uses action 1 from frame 3, and the second uses action
                // 0. Both play once and stay hidden until spinRing shows and restarts them.
                this.avatarAnimSprites[i] = new UiSprite(spriteSheet, (this.avatarPanel.getWidth() >> 1) - 165, (this.avatarPanel.getHeight() >> 1) - 60);
                this.avatarAnimSprites[i].getSprite().setActionIndex(1);
                this.avatarAnimSprites[i].getSprite().setRepeats(1);
                this.avatarAnimSprites[i].getSprite().setFrameIndex(3);
                this.avatarAnimSprites[i].setVisible(false);
            } else if (i == 1) {
                this.avatarAnimSprites[i] = new UiSprite(spriteSheet, (this.avatarPanel.getWidth() >> 1) + 165, (this.avatarPanel.getHeight() >> 1) + 60);
                this.avatarAnimSprites[i].getSprite().setActionIndex(0);
                this.avatarAnimSprites[i].getSprite().setRepeats(1);
                this.avatarAnimSprites[i].setVisible(false);
            }
        }
        this.avatarPanel.addComponents(this.avatarAnimSprites);
        // The spin-in starts below zero by the first effect's frame count. A longer effect
        // therefore needs more spinRing updates before stage 3.
        this.ringOffset = -this.avatarAnimSprites[0].getSprite().getFrameCount();
        this.ringSpeed = 2;

        this.startButton = new UiSprite(GameResourceCache.loadAnAnimation("0"), this.avatarPanel.getWidth() >> 1, (this.avatarPanel.getHeight() >> 1) + 24);
        this.startButton.getSprite().setActionIndex(0);
        this.startButton.getSprite().setRepeats(-1);
        this.startButton.getSprite().restart();
        this.startButton.setVisible(false);
        this.avatarPanel.addComponent(this.startButton);

        this.avatarPreview = new UiSprite(GameResourceCache.loadAnAnimation("1"), 0, 0);
        this.avatarPreview.setVisible(false);
        this.avatarPreview.setTouchable(false);
        this.avatarPanel.addComponent(this.avatarPreview);

        // Single name input, 125x37. selectAvatar moves it beside the chosen slot and keeps it
        // hidden until updateAvatarAnim shows it in preview phase 2.
        this.nameField = new EditTextWidget(0, 0, 125, 37);
        this.nameField.setFont(GuideColors.font20);
        this.nameField.setLineSpacing(10);
        this.nameField.setColor(-1);
        this.nameField.setAlign(3);
        this.nameField.setVisible(false);
        this.avatarPanel.addComponent(this.nameField);
        this.selectedAvatar = -1;
    }

    private void updateAvatarAnim(){
        // Update logic of state 15, chosen by avatarStage. In stage 3, once the preview's
        // selection action finishes, the preview switches to the slot's follow-up action and the
        // name field appears with the saved text. A start press sends command (0, 2) only with a
        // non-empty name. When no start press is handled, every pressed slot is passed to
        // selectAvatar.
        this.avatarPanel.update();
        if (this.avatarPanel != null) {
            switch (this.avatarStage) {
                case (byte)1:
                    this.expandRing();
                    break;
                case (byte)2:
                    this.spinRing();
                    break;
                case (byte)3:
                    if (this.avatarPreview.isVisible()) {
                        if (this.avatarState == 1) {
                            if (this.avatarPreview.getSprite().isFinished()) {
                                // Column 3 of avatarLayout gives the follow-up action. The
                                // position is set again so the preview stays on the chosen slot.
                                byte aId = this.selectedAvatar;
                                this.avatarPreview.setVisible(true);
                                this.avatarPreview.getSprite().setRepeats(1);
                                this.avatarPreview.getSprite().setActionIndex(avatarLayout[aId][3]);
                                this.avatarPreview.getSprite().restart();
                                this.avatarPreview.setPosition(avatarLayout[aId][0], avatarLayout[aId][1]);
                                this.nameField.setVisible(true);
                                this.nameField.setText("");
                                this.nameField.setText(this.pendingNameCopy);
                                this.avatarState = 2;
                            }
                        } else if (this.avatarState == 2) {
                        }
                    }
                    if (this.startButton != null && this.startButton.isPressed()) {
                        this.pendingName = this.nameField.getText();
                        if (this.pendingName == null || this.pendingName.equals("")) {
                            GameUtils.showToast(LanguageStrings.getString((short) 1417));
                            break;
                        }
                        // The name is already stored in pendingName, where code handling the reply
                        // can read it through getPendingName.
                        GameSocket.getInstance().sendCommand((byte) 0, (byte) 2);
                        break;
                    }
                    // Pressed slots are handled in index order. A press on the current slot
                    // changes nothing, because selectAvatar returns early for it.
                    for (byte i = 0; i < this.avatarSprites.length; ++i) {
                        if (this.avatarSprites[i].isPressed()) {
                            this.selectAvatar(i);
                        }
                    }
                    break;
            }
        }
    }

    private void expandRing() {
        // Grows the ring by 5 pixels and turns it 20 degrees per update. After 27 updates the
        // radius reaches 135, the angle is reset to 30 and stage 2 begins. y is centre minus sine
        // times radius because screen y grows downward, so slot 0 at 30 degrees and radius 135
        // lands at (cx + 116, cy - 67).
        this.ringAngle += 20;
        this.ringRadius += 5;
        if (this.ringRadius >= 135) {
            this.ringRadius = 135;
            this.ringAngle = 30;
            this.avatarStage = 2;
        }
        int _cx = this.avatarPanel.getWidth() >> 1;
        int _cy = this.avatarPanel.getHeight() >> 1;
        int _stepAng = 360 / this.avatarSprites.length;
        for (int i = 0; i < this.avatarSprites.length; i++) {
            double _cosAng = (this.ringAngle + _stepAng * i) * 3.141592653589793 / 180.0;
            this.avatarSprites[i].setPosition((int) (Math.cos(_cosAng) * this.ringRadius) + _cx,
                    _cy - (int) (Math.sin(_cosAng) * this.ringRadius));
        }
    }

    private void spinRing() {
        // Each update adds ringSpeed to ringOffset, raises ringSpeed by 2, and shows and restarts
        // both effect sprites. With an 8-frame effect the counter runs -8, -6, -2, 4, 12. At 12 it
        // is clamped to 10, stage 3 begins, the start button appears and slot 1 becomes selected.
        this.ringOffset += this.ringSpeed;
        this.ringSpeed += 2;
        for (int i = 0; i < this.avatarAnimSprites.length; i++) {
            this.avatarAnimSprites[i].setVisible(true);
            this.avatarAnimSprites[i].getSprite().restart();
        }
        if (this.ringOffset >= 10) {
            this.ringOffset = 10;
            this.avatarStage = 3;
            this.startButton.setVisible(true);
            this.selectAvatar((byte) 1);
        }
    }

    private void checkResourceVersion() {
        // Reads the saved resource version and clears the stored resource directory only when that
        // version is non-zero, at most 3316, and the directory exists. A tip is shown during the
        // clear and removed after it. The elapsed time is printed, and the reason is written to
        // the log file.
        long cur = GameUtils.readSavedVersionNum();
        String msg = "@@@@@@@@@@@@@--<播放完开场动画后>-客户端获取更新文件列表-存储卡中的资源版本号:"+cur + "--客户端的资源版本号为:" + "3316";
        Logger.log(msg);
        LogWriter.getInstance().write(msg);
        if (cur != 0 && cur <= 3316 && GameUtils.assDirExists()) {
            System.out.println("开始删除存储卡资源数据。。。。。。。");
            long start = System.currentTimeMillis();
            GameActivity.getInstance().getGameView().showTipAsync(LanguageStrings.getString((short) 1426));
            GameUtils.clearAssDir();
            GameActivity.getInstance().getGameView().showTipAsync(null);
            int costTime = (int) (System.currentTimeMillis() - start);
            System.out.println("删除存储卡资源数据完毕。。。。。。。Time:" + costTime);
            LogWriter.getInstance().write("存储卡中的资源版本号:" + cur + "<___客户端的资源版本:" + "3316" + "___所以删除存储卡的老资源。。以客户端的ass的资源为标准.");
        }
    }

    private void handleMenuButtons() {
        // Acts on the first pressed login bar button and returns right after it. Button 0 requests
        // login status when the stored account or title is null or empty, and otherwise opens the
        // state 4 dialog. Button 1 opens registration (state 2), button 2 the mode menu (12) and
        // button 3 the main menu (13). Nothing happens while the bar is not built.
        if (this.loadingPanel != null && this.menuButtons != null) {
            for (int i = 0; i < this.menuButtons.length; i++) {
                if (this.menuButtons[i].isPressed()) {
                    if (i == 0) {
                        String _accName = this.userInfo.getKeyword();
                        String _accPass = this.userInfo.getTitle();
                        if (_accName == null || _accName.equals("") || _accPass == null || _accPass.equals("")) {
                            LoginRequestManager.getInstance().requestLoginStatus();
                            return;
                        }
                        // The change to state 4 is wrapped in setCacheEnabled(false) and (true).
                        // State 4 still draws loadingPanel and disables its edit texts, so that
                        // panel must exist across the switch.
                        setCacheEnabled(false);
                        setState((byte) 4);
                        setCacheEnabled(true);
                        return;
                    } else if (i == 1) {
                        setState((byte) 2);
                        return;
                    } else if (i == 2) {
                        setState((byte) 12);
                        return;
                    } else if (i == 3) {
                        setState((byte) 13);
                    }
                    return;
                }
            }
            return;
        }
    }

    /**
     * Builds one server row: a name label with id 2 at x 40 and a status label with id 3 at x 208
     * (40 + 65 + 103). A badge with id 4 sits at x 288 and is visible only when the recommend flag
     * is positive. The row is sized to its content plus 10 wide and 20 tall, and each child is
     * then centred on half that height. The page buttons find the three children by these ids.
     */
    private ContainerLayout createServerEntry(final ResourceFileInfo item) {
        ContainerLayout panel;
        TextFont font;
        TextLabel nameLabel;
        TextLabel countLabel;
        Button2 button;
        font = GuideColors.labelFont;
        panel = new ContainerLayout();
        nameLabel = new TextLabel(40, 0);
        nameLabel.setTextAndFont(item.getName(), font);
        nameLabel.setId(2);
        font = GuideColors.font14;
        countLabel = new TextLabel(nameLabel.getLocalX() + 65 + 103, 0);
        countLabel.setTextAndFont("(" + item.getStatusText() + ")", font);
        countLabel.setId(3);
        button = new Button2(countLabel.getLocalX() + 80, 0);
        button.setImage(GameResourceCache.loadUiBitmap(778));
        button.setFont(font);
        button.setId(4);
        button.setVisible(item.getRecommendFlag() > 0);
        panel.addComponent(nameLabel);
        panel.addComponent(countLabel);
        panel.addComponent(button);
        panel.setSize(panel.getContentWidth() + 10, panel.getContentHeight() + 20);
        nameLabel.setBaseY(panel.getHeight() >> 1);
        nameLabel.setZAnchor(6);
        nameLabel.setColor(-1);
        countLabel.setBaseY(panel.getHeight() >> 1);
        countLabel.setZAnchor(6);
        countLabel.setColor(item.getStatusColor());
        button.setBaseY(panel.getHeight() >> 1);
        button.setZAnchor(6);
        return panel;
    }

    private void drawAvatarScene(Canvas canvas, Paint paint) {
        // Draws the ring panel with canvas smoothing on, then turns smoothing off again so the
        // other states draw without it.
        GameUtils.setCanvasSmoothing(canvas, true);
        this.avatarPanel.drawWithPaint(canvas,paint);
        GameUtils.setCanvasSmoothing(canvas, false);
        if (this.avatarStage >= 2) {
        }
    }

    private boolean selectAvatar(byte avatarIndex) {
        // Switches the ring selection and returns true, or returns false when the slot is already
        // selected. Non-empty field text is saved to pendingNameCopy, and the field is hidden,
        // cleared and moved by the slot's offsets. The old slot goes back to image 92 and the new
        // one gets 93. The preview plays the slot's selection action once at the slot position,
        // and avatarState 1 makes updateAvatarAnim wait for it to finish.
        boolean changed = false;
        if (avatarIndex != this.selectedAvatar) {
            String name = this.nameField.getText();
            if (name != null) {
                if (!"".equals(name)) {
                    this.pendingNameCopy = this.nameField.getText();
                }
            }
            this.nameField.setVisible(false);
            this.nameField.setText("");
            this.nameField.setPosition(avatarLayout[avatarIndex][0] + avatarLayout[avatarIndex][4], avatarLayout[avatarIndex][1] + avatarLayout[avatarIndex][5]);
            this.avatarSprites[this.previousAvatar].setImage(GameResourceCache.loadUiBitmap(92));
            // selectedAvatar is assigned inside the index expression, and previousAvatar then
            // follows it so the next call knows which image to reset. On the first call
            // previousAvatar is still 0, so slot 0 is set to image 92 whether or not it was
            // highlighted.
            this.avatarSprites[this.selectedAvatar = avatarIndex].setImage(GameResourceCache.loadUiBitmap(93));
            this.previousAvatar = this.selectedAvatar;
            this.avatarPreview.setVisible(true);
            this.avatarPreview.getSprite().setRepeats(1);
            this.avatarPreview.getSprite().setActionIndex(avatarLayout[avatarIndex][2]);
            this.avatarPreview.getSprite().restart();
            this.avatarPreview.setPosition(avatarLayout[avatarIndex][0], avatarLayout[avatarIndex][1]);
            this.avatarState = 1;
            changed = true;
        }
        return changed;
    }

    private void buildLoginPanel() {
        // Refreshes the version text and the background action on every call, but builds the login
        // bar only once. The bar holds the account/password view near the top with
        // ZoneEventListener, and four buttons along the bottom edge. The account and password
        // fields must be set before the first build, since the view receives them here.
        int y = 0;
        this.versionText = "" + GameUtils.getVersionName(GameActivity.getInstance());
        this.background.setActionIndex(1);
        if (this.loadingPanel == null) {
            this.loadingPanel = new ContainerLayout(0, 0, GameActivity.getScreenWidth(), GameActivity.getScreenHeight());
            this.loadingPanel.setTouchable(false);
            int cx = GameActivity.getScreenWidth() >> 1;
            AllianceNameDialog view = new AllianceNameDialog(this.account, this.password);
            view.setPosition(cx, 70);
            view.setZAnchor(17);
            view.setListener(new ZoneEventListener(this));
            this.loadingPanel.addSubLayout((ContainerLayout) view);
            String[] names = {
                    LanguageStrings.getString((short) 1393),
                    LanguageStrings.getString((short) 1394),
                    LanguageStrings.getString((short) 1395),
                    LanguageStrings.getString((short) 614)
            };
            Bitmap btnBg = GameResourceCache.loadUiBitmap(38);
            Bitmap btnPressed = GameResourceCache.loadUiBitmap(37);
            // Centres the four buttons with 40-pixel gaps, using the first bitmap's width for the
            // total and the second's for the step. With both 150 wide on an 800-pixel screen: (800
            // - (190 * 4 - 40)) >> 1 = 40, then 230, 420 and 610.
            int x = (this.loadingPanel.getWidth() - (((btnBg.getWidth() + 40) * names.length) - 40)) >> 1;
            this.menuButtons = new Button2[names.length];
            while (y < names.length) {
                this.menuButtons[y] = new Button2(x + ((btnPressed.getWidth() + 40) * y), loadingPanel.getHeight() - 8);
                this.menuButtons[y].setImages(btnBg, btnPressed);
                this.menuButtons[y].setText(names[y]);
                this.menuButtons[y].setFont(GuideColors.font22);
                this.menuButtons[y].setZAnchor(36);
                this.menuButtons[y].setTextColor(-1);
                this.loadingPanel.addComponent(this.menuButtons[y]);
                y++;
            }
            refreshNameLabel();
        }
    }

    /* 账号列表界面*/
    private void buildAccountListPanel() {
        // Builds the state 1 history list from userInfo.getHistory(), five rows per page, showing
        // only the first page with row 0 highlighted. detach uses okButton to go back to state 0
        // unchanged and cancelButton to adopt the highlighted entry as the account.
        this.rankPanel = new ContainerLayout(0, 0, GameActivity.getScreenWidth(), GameActivity.getScreenHeight());
        this.rankPanel.setTouchable(false);
        ContainerLayout panel = new ContainerLayout(GameActivity.getScreenWidth() >> 1, GameActivity.getScreenHeight() >> 1, 445, 425);
        panel.setZAnchor(3);
        panel.setBitmaps(new Bitmap[]{GameResourceCache.loadUiBitmap(47),GameResourceCache.loadUiBitmap(48),GameResourceCache.loadUiBitmap(60),GameResourceCache.loadUiBitmap(50),
                null,GameResourceCache.loadUiBitmap(62),GameResourceCache.loadUiBitmap(63), GameResourceCache.loadUiBitmap(64)});
        panel.setStateFlag((byte)43);
        panel.setLabel(LanguageStrings.getString((short) 843));
        panel.setTouchable(false);
        this.rankPanel.addSubLayout(panel);
        ContainerLayout panel2 = new ContainerLayout(panel.getWidth() >> 1, 58, (panel.getWidth() * 94) / 100, (panel.getHeight() * 7) / 10);
        panel2.setTouchable(false);
        panel2.setZAnchor(20);
        panel2.setZAnchor(17);
        panel2.setTouchable(false);
        ArrayList serverlist = this.userInfo.getHistory();
        Bitmap itemBg = GameResourceCache.loadUiBitmap(53);
        // Start y that centres five row slots with 15-pixel gaps inside the list area, even when
        // fewer rows exist. Each next row goes at the previous bottom plus 15.
        int itemY = (panel2.getHeight() - ((itemBg.getHeight() + 15) * 5 - 15)) >> 1;
        // count is min(5, size). Seven entries give 5 rows and a pageCount of 7 / 5 = 1, plus 1
        // for the remainder, so 2. An empty history builds no rows, gives 0 pages, and clamps
        // currentPage to 0.
        int count = 5 < serverlist.size() ? 5 : serverlist.size();
        this.currentPage = 1;
        this.pageCount = serverlist.size() / 5;
        if (serverlist.size() % 5 != 0) {
            ++this.pageCount;
        }
        if (this.currentPage > this.pageCount) {
            this.currentPage = this.pageCount;
        }
        this.selectedIndex = 0;
        this.previousSelectedIndex = this.selectedIndex;
        this.rankEntries = new ContainerLayout[count];
        for (int item = 0; item < count; item++) {
            this.rankEntries[item] = new ContainerLayout(panel2.getWidth() >> 1, itemY, itemBg.getWidth() << 1, itemBg.getHeight());
            this.rankEntries[item].setImage0(itemBg);
            this.rankEntries[item].setZAnchor(17);
            TextLabel nameLabel = new TextLabel(this.rankEntries[item].getWidth() >> 1, this.rankEntries[item].getHeight() >> 1);
            // The index reduces to item here, because rows are only built when currentPage is 1.
            nameLabel.setText((String) serverlist.get((this.currentPage - 1) * count + item));
            nameLabel.setZAnchor(3);
            nameLabel.setColor(-12928543);
            nameLabel.setTouchable(false);
            // Id 100 plus the row index lets detach find this label in each row when paging or
            // moving the highlight.
            nameLabel.setId(item + 100);
            this.rankEntries[item].addComponent(nameLabel);
            // selectedIndex was just set to 0, so row 0 starts highlighted with state flag 3 and
            // colour -1.
            if (this.selectedIndex == item) {
                this.rankEntries[item].setStateFlag((byte)3);
                nameLabel.setColor(-1);
            }
            panel2.addSubLayout(this.rankEntries[item]);
            itemY = this.rankEntries[item].getBottom() + 15;
        }
        this.cancelButton = new Button2(15, panel.getHeight() - 20);
        this.cancelButton.setImages(GameResourceCache.loadUiBitmap(103), GameResourceCache.loadUiBitmap(104));
        this.cancelButton.setText(LanguageStrings.getString((short) 63));
        this.cancelButton.setZAnchor(36);
        this.cancelButton.setTextColor(-1);
        this.cancelButton.setFont(GuideColors.font20);
        this.okButton = new Button2(panel.getWidth() - 15, panel.getHeight() - 20);
        this.okButton.setImages(GameResourceCache.loadUiBitmap(103), GameResourceCache.loadUiBitmap(104));
        this.okButton.setText(LanguageStrings.getString((short) 425));
        this.okButton.setZAnchor(40);
        this.okButton.setTextColor(-1);
        this.okButton.setFont(GuideColors.font20);
        Bitmap prevPic = GameResourceCache.loadUiBitmap(56);
        Bitmap nextPic = GameResourceCache.loadUiBitmap(54);
        // Pager strip built as in the server list: centred under okButton's middle, with arrows
        // half an arrow width outside each end. The label shows currentPage/pageCount.
        ContainerLayout pageLayout = new ContainerLayout(panel.getWidth() >> 1, this.okButton.getLocalY() + this.okButton.getHeight() / 2, (prevPic.getWidth() << 1) - 35, nextPic.getHeight());
        pageLayout.setZAnchor(3);
        pageLayout.setStateFlag((byte)33);
        pageLayout.setImage0(GameResourceCache.loadUiBitmap(114));
        pageLayout.setColors(new int[]{-16776164});
        pageLayout.setLayerA(3);
        pageLayout.setOffset(2, 2);
        pageLayout.setTouchable(false);
        this.pageLabel = new TextLabel(pageLayout.getLocalX() + (pageLayout.getWidth() >> 1), pageLayout.getLocalY() + (pageLayout.getHeight() >> 1));
        this.pageLabel.setText(this.currentPage + "/" + this.pageCount);
        this.pageLabel.setFont(GuideColors.pairedFonts[0]);
        this.pageLabel.setZAnchor(3);
        this.pageLabel.setTouchable(false);
        this.prevPageButton = new Button2(pageLayout.getLocalX() - (nextPic.getWidth() >> 1), pageLayout.getLocalY() + (pageLayout.getHeight() >> 1));
        this.prevPageButton.setImages(nextPic, GameResourceCache.loadUiBitmap(55));
        this.prevPageButton.setZAnchor(6);
        this.nextPageButton = new Button2((pageLayout.getLocalX() + pageLayout.getWidth()) + (nextPic.getWidth() >> 1), pageLayout.getLocalY() + (pageLayout.getHeight() >> 1));
        this.nextPageButton.setImages(nextPic, GameResourceCache.loadUiBitmap(55));
        this.nextPageButton.setZAnchor(10);
        this.nextPageButton.setScaleMode(1);
        panel.addComponent(this.pageLabel);
        panel.addComponent(this.prevPageButton);
        panel.addComponent(this.nextPageButton);
        panel.addSubLayout(panel2);
        panel.addSubLayout(pageLayout);
        panel.addComponent(this.cancelButton);
        panel.addComponent(this.okButton);
    }

    // 注册
    private void buildRegisterPanel() {
        // Builds the state 2 registration form in a dialog as tall as the screen. Each row has an
        // asterisk hint at the right, the input 12 pixels left of it, and the caption 20 pixels
        // left of the input. detach shows or hides each asterisk by whether its field is empty.
        // registerOkButton leads back to state 0, and registerSubmitButton validates and
        // registers.
        this.registerPanel = new ContainerLayout(0, 0, GameActivity.getScreenWidth(), GameActivity.getScreenHeight());
        this.registerPanel.setTouchable(false);
        ContainerLayout panel = new ContainerLayout(this.registerPanel.getWidth() >> 1, this.registerPanel.getHeight() >> 1, 535, this.registerPanel.getHeight());
        panel.setZAnchor(3);
        panel.setBitmaps(new Bitmap[]{GameResourceCache.loadUiBitmap(47),GameResourceCache.loadUiBitmap(48),GameResourceCache.loadUiBitmap(60),GameResourceCache.loadUiBitmap(50),
                null,GameResourceCache.loadUiBitmap(62),GameResourceCache.loadUiBitmap(63),GameResourceCache.loadUiBitmap(64)});
        panel.setStateFlag((byte)43);
        panel.setLabel(LanguageStrings.getString((short) 1397));
        panel.setTouchable(false);
        this.registerSubmitButton = new Button2(15, panel.getHeight() - 15);
        this.registerSubmitButton.setImages(GameResourceCache.loadUiBitmap(103), GameResourceCache.loadUiBitmap(104));
        this.registerSubmitButton.setText(LanguageStrings.getString((short) 63));
        this.registerSubmitButton.setZAnchor(36);
        this.registerSubmitButton.setTextColor(-1);
        this.registerSubmitButton.setFont(GuideColors.font20);
        this.registerOkButton = new Button2(panel.getWidth() - 15, panel.getHeight() - 15);
        this.registerOkButton.setImages(GameResourceCache.loadUiBitmap(103), GameResourceCache.loadUiBitmap(104));
        this.registerOkButton.setText(LanguageStrings.getString((short) 425));
        this.registerOkButton.setZAnchor(40);
        this.registerOkButton.setTextColor(-1);
        this.registerOkButton.setFont(GuideColors.font20);

        ContainerLayout panel2 = new ContainerLayout(panel.getWidth() >> 1, panel.getHeight() >> 1, panel.getWidth() - 50, panel.getHeight() - 210);
        panel2.setZAnchor(3);
        panel2.setStateFlag((byte)41);
        panel2.setBitmaps(new Bitmap[]{null, null, GameResourceCache.loadUiBitmap(95), GameResourceCache.loadUiBitmap(157) ,null});
        panel.addSubLayout(panel2);
        this.registerInputs = new EditTextWidget[registerFieldLabels.length];
        this.registerHintLabels = new TextLabel[registerFieldLabels.length];
        int _y = 20;
        int _inputIndex = 0;
        while (true) {
            if (_inputIndex < this.registerInputs.length) {
                ContainerLayout tPanel = new ContainerLayout(panel2.getWidth() >> 1, _y, panel2.getWidth() - 20, 0);
                tPanel.setZAnchor(17);
                tPanel.setTouchable(false);
                panel2.addSubLayout(tPanel);
                this.registerHintLabels[_inputIndex] = new TextLabel(tPanel.getWidth() - 10, 0);
                this.registerHintLabels[_inputIndex].setZAnchor(24);
                this.registerHintLabels[_inputIndex].setText("*");
                this.registerHintLabels[_inputIndex].setColor(-5632);
                tPanel.addComponent(this.registerHintLabels[_inputIndex]);
                // Inputs 1 and 2 are masked. detach compares those two for equality before sending
                // the request.
                this.registerInputs[_inputIndex] = new EditTextWidget(this.registerHintLabels[_inputIndex].getLocalX() - 12, 0, 290, 42);
                this.registerInputs[_inputIndex].setZAnchor(24);
                this.registerInputs[_inputIndex].setHint(registerFieldHints[_inputIndex]);
                if (_inputIndex != 3) {
                    this.registerInputs[_inputIndex].setLineSpacing(20);
                    if (_inputIndex == 1 || _inputIndex == 2) {
                        this.registerInputs[_inputIndex].setPassword(true);
                    }
                }
                this.registerInputs[_inputIndex].setStateFlag((byte)10);
                this.registerInputs[_inputIndex].setColor(-1);
                tPanel.addComponent(this.registerInputs[_inputIndex]);
                TextLabel textLabel = new TextLabel(this.registerInputs[_inputIndex].getLocalX() - 20, 0);
                textLabel.setTextAndFont(registerFieldLabels[_inputIndex], GuideColors.labelFont);
                textLabel.setColor(-1);
                textLabel.setTouchable(false);
                tPanel.addComponent(textLabel);
                // Row height comes from the content once all three children are added. Captions
                // and asterisks are then centred on half of it, and the next row starts 57 pixels
                // lower.
                tPanel.setHeight(tPanel.getContentHeight());
                textLabel.setBaseY(tPanel.getHeight() >> 1);
                textLabel.setZAnchor(10);
                this.registerHintLabels[_inputIndex].setBaseY(tPanel.getHeight() >> 1);
                this.registerHintLabels[_inputIndex].setZAnchor(10);
                _y += 57;
                _inputIndex++;
            } else {
                // Footer note box hanging 10 pixels above the inner area's bottom, 60 tall. Its
                // text wraps at 50 less than the box width.
                ContainerLayout infoPanel = new ContainerLayout(panel2.getWidth() >> 1, panel2.getHeight() - 10, panel2.getWidth() - 20, 60);
                infoPanel.setZAnchor(33);
                infoPanel.setStateFlag((byte)20);
                infoPanel.setOffset(3, 3);
                infoPanel.setLayerA(3);
                infoPanel.setColors(new int[]{-16644565, -12428406});
                panel2.addSubLayout(infoPanel);
                TextLabel infoText = new TextLabel(infoPanel.getWidth() >> 1, infoPanel.getHeight() >> 1, infoPanel.getWidth() - 50);
                infoText.setTextAndFont(LanguageStrings.getString((short) 1398), GuideColors.font20);
                // The footer text is set first, so its elements exist when elements 0 to 3 get
                // their colours, alternating between two values.
                infoText.setElementFlag(0, -5632);
                infoText.setElementFlag(1, -16665615);
                infoText.setElementFlag(2, -5632);
                infoText.setElementFlag(3, -16665615);
                infoText.setZAnchor(3);
                infoText.setTouchable(false);
                infoPanel.addComponent(infoText);
                panel.addComponent(this.registerOkButton);
                panel.addComponent(this.registerSubmitButton);
                this.registerPanel.addSubLayout(panel);
                return;
            }
        }
    }

    private void buildNoticePanel() {
        // Builds the state 7 notice: a 535x420 dialog with one okButton and a text area starting
        // at y 55. The area is 40 narrower and 120 shorter than the dialog, and the text is set in
        // font14 with align flags 20. detach sends okButton to state 13, or shuts the scenes down
        // when on layer 100.
        this.background.setActionIndex(1);
        this.noticePanel = new ContainerLayout(0, 0, GameActivity.getScreenWidth(), GameActivity.getScreenHeight());
        ContainerLayout panel = new ContainerLayout(this.noticePanel.getWidth() >> 1, this.noticePanel.getHeight() >> 1, 535, 420);
        panel.setZAnchor(3);
        panel.setBitmaps(new Bitmap[]{GameResourceCache.loadUiBitmap(47),GameResourceCache.loadUiBitmap(48),GameResourceCache.loadUiBitmap(60),GameResourceCache.loadUiBitmap(50),
                null,GameResourceCache.loadUiBitmap(62),GameResourceCache.loadUiBitmap(63), GameResourceCache.loadUiBitmap(64)});
        panel.setStateFlag((byte)43);
        panel.setLabel(LanguageStrings.getString((short) 609));
        panel.setTouchable(false);
        this.noticePanel.addSubLayout(panel);
        this.okButton = new Button2(panel.getWidth() - 20, panel.getHeight() - 20);
        this.okButton.setImages(GameResourceCache.loadUiBitmap(103), GameResourceCache.loadUiBitmap(104));
        this.okButton.setText(LanguageStrings.getString((short) 425));
        this.okButton.setZAnchor(40);
        this.okButton.setTextColor(-1);
        this.okButton.setFont(GuideColors.font20);
        panel.addComponent(this.okButton);
        ContainerLayout panel2 = new ContainerLayout(panel.getWidth() >> 1, 55, panel.getWidth() - 40, panel.getHeight() - 120);
        panel2.setTouchable(false);
        panel2.setBackgroundVisible(false);
        panel2.setZAnchor(17);
        panel.addSubLayout(panel2);
        final String noteText = LanguageStrings.getString((short) 1399);
        TextLabel noteLabel = new TextLabel(panel2.getWidth() >> 1, panel2.getHeight() >> 1, panel2.getWidth(), panel2.getHeight());
        noteLabel.setTextAndFont(noteText, GuideColors.font14);
        noteLabel.setZAnchor(3);
        noteLabel.setAlignFlags(20);
        noteLabel.setTouchable(false);
        noteLabel.setColor(-1);
        panel2.addComponent(noteLabel);
    }

    // 显示QQ号的界面
    private void buildQqPanel() {
        // Builds the state 8 box. It shows the qq value between two strings, joined with \r
        // separators, in font22 with spacing 30, wrapped at three fifths of the dialog width.
        // okButton follows the same exit rule as the notice box.
        this.background.setActionIndex(1);
        this.updatePanel = new ContainerLayout(0, 0, GameActivity.getScreenWidth(), GameActivity.getScreenHeight());
        ContainerLayout panel = new ContainerLayout(this.updatePanel.getWidth() >> 1, this.updatePanel.getHeight() >> 1, 535, 420);
        panel.setZAnchor(3);
        panel.setBitmaps(new Bitmap[]{GameResourceCache.loadUiBitmap(47),GameResourceCache.loadUiBitmap(48),GameResourceCache.loadUiBitmap(60),GameResourceCache.loadUiBitmap(50),
                null,GameResourceCache.loadUiBitmap(62),GameResourceCache.loadUiBitmap(63), GameResourceCache.loadUiBitmap(64)});
        panel.setStateFlag((byte)43);
        panel.setLabel(LanguageStrings.getString((short) 473));
        panel.setTouchable(false);
        this.okButton = new Button2(panel.getWidth() - 20, panel.getHeight() - 20);
        this.okButton.setImages(GameResourceCache.loadUiBitmap(103), GameResourceCache.loadUiBitmap(104));
        this.okButton.setText(LanguageStrings.getString((short) 425));
        this.okButton.setZAnchor(40);
        this.okButton.setTextColor(-1);
        this.okButton.setFont(GuideColors.font20);
        TextLabel noteLabel = new TextLabel(panel.getWidth() >> 1, panel.getHeight() >> 1, (panel.getWidth() * 3) / 5);
        noteLabel.setTextFontSpacing(LanguageStrings.getString((short) 1400) + "\r" + this.qq + "\r\n" + LanguageStrings.getString((short) 1401) + "\r", GuideColors.font22, 30);
        noteLabel.setZAnchor(3);
        noteLabel.setTouchable(false);
        // When the text splits into several elements, even elements get one colour and odd ones
        // -1, which is opaque white as an ARGB int. A single-element text keeps the label's
        // default colour.
        if (noteLabel.isMultiline()) {
            RichTextLine[] spans = noteLabel.getElements();
            for (int i = 0; i < spans.length; ++i) {
                if (i % 2 == 0) {
                    noteLabel.setElementFlag(i, -16665615);
                } else {
                    noteLabel.setElementFlag(i, -1);
                }
            }
        }
        panel.addComponent(noteLabel);
        panel.addComponent(this.okButton);
        this.updatePanel.addSubLayout(panel);
    }

    private void buildSettingsCheckPanel() {
        // Builds the state 6 options page. The four flags are copied from userInfo first, so
        // toggles in detach change only these copies until the applying button is pressed. Each
        // row shows a caption and a checkbox image: 161 when on, 160 when off. Rows start at y 40
        // and step by their own height plus 35.
        this.visibleSetting = this.userInfo.isVisible();
        this.shownSetting = this.userInfo.isShown();
        this.activeSetting = this.userInfo.isActive();
        this.lockedSetting = this.userInfo.isLocked();
        this.settingsCheckPanel = new ContainerLayout(0, 0, GameActivity.getScreenWidth(), GameActivity.getScreenHeight());
        this.settingsCheckPanel.setTouchable(false);
        ContainerLayout panel = new ContainerLayout(this.settingsCheckPanel.getWidth() >> 1, this.settingsCheckPanel.getHeight() >> 1, 390, 420);
        panel.setZAnchor(3);
        panel.setBitmaps(new Bitmap[]{GameResourceCache.loadUiBitmap(47),GameResourceCache.loadUiBitmap(48),GameResourceCache.loadUiBitmap(60),GameResourceCache.loadUiBitmap(50),
                null,GameResourceCache.loadUiBitmap(62),GameResourceCache.loadUiBitmap(63), GameResourceCache.loadUiBitmap(64)});
        panel.setStateFlag((byte)43);
        panel.setLabel(LanguageStrings.getString((short) 478));
        panel.setTouchable(false);
        this.cancelButton = new Button2(15, panel.getHeight() - 15);
        this.cancelButton.setImages(GameResourceCache.loadUiBitmap(103), GameResourceCache.loadUiBitmap(104));
        this.cancelButton.setText(LanguageStrings.getString((short) 63));
        this.cancelButton.setZAnchor(36);
        this.cancelButton.setTextColor(-1);
        this.cancelButton.setFont(GuideColors.font20);
        this.okButton = new Button2(panel.getWidth() - 15, panel.getHeight() - 15);
        this.okButton.setImages(GameResourceCache.loadUiBitmap(103), GameResourceCache.loadUiBitmap(104));
        this.okButton.setText(LanguageStrings.getString((short) 425));
        this.okButton.setZAnchor(40);
        this.okButton.setTextColor(-1);
        this.okButton.setFont(GuideColors.font20);
        String[] settingsNames = {LanguageStrings.getString((short) 476), LanguageStrings.getString((short) 477), LanguageStrings.getString((short) 1402), LanguageStrings.getString((short) 1403)};
        // The flags are in the same order as settingsNames and as the pos branches in detach:
        // visible, shown, active, locked.
        boolean[] settingsValues = {this.visibleSetting, this.shownSetting, this.activeSetting, this.lockedSetting};
        this.settingsCheckButtons = new Button2[settingsNames.length];
        int itemY = 40;
        Bitmap uncheckedPic = GameResourceCache.loadUiBitmap(160);
        Bitmap checkedPic = GameResourceCache.loadUiBitmap(161);
        ContainerLayout listContainer = new ContainerLayout(panel.getWidth() >> 1, panel.getHeight() >> 1, panel.getWidth() - 80, panel.getHeight() - 120);
        listContainer.setZAnchor(3);
        listContainer.setStateFlag((byte)41);
        listContainer.setBitmaps(new Bitmap[]{null, null, GameResourceCache.loadUiBitmap(95), GameResourceCache.loadUiBitmap(157),null});
        for (int j = 0; j < this.settingsCheckButtons.length; j++) {
            ContainerLayout item = new ContainerLayout(listContainer.getWidth() >> 1, itemY, listContainer.getWidth(), 0);
            item.setZAnchor(17);
            TextLabel settingsLabel = new TextLabel(60, 0);
            settingsLabel.setZAnchor(20);
            settingsLabel.setTextAndFont(settingsNames[j], GuideColors.labelFont);
            settingsLabel.setColor(-1);
            settingsLabel.setTouchable(false);
            this.settingsCheckButtons[j] = new Button2(item.getWidth() - 60, 0);
            this.settingsCheckButtons[j].setZAnchor(24);
            this.settingsCheckButtons[j].setImage(settingsValues[j] ? checkedPic : uncheckedPic);
            item.addComponent(settingsLabel);
            item.addComponent(this.settingsCheckButtons[j]);
            item.setHeight(item.getContentHeight());
            settingsLabel.setBaseY(item.getHeight() >> 1);
            settingsLabel.setZAnchor(6);
            listContainer.addSubLayout(item);
            itemY += item.getHeight() + 35;
        }
        panel.addSubLayout(listContainer);
        panel.addComponent(this.okButton);
        panel.addComponent(this.cancelButton);
        this.settingsCheckPanel.addSubLayout(panel);
    }

    private void buildChangePasswordPanel() {
        // Builds the state 5 form with four inputs taken from loginFieldLabels and
        // loginFieldHints. Input 0 is plain text, and inputs 1 to 3 are masked. Each row puts the
        // caption at (120, 21) and the input 15 pixels right of it, sizes the row to its content,
        // and steps rows by 59 pixels.
        this.nameCheckPanel = new ContainerLayout(0, 0, GameActivity.getScreenWidth(), GameActivity.getScreenHeight());
        ContainerLayout panel = new ContainerLayout(this.nameCheckPanel.getWidth() >> 1, this.nameCheckPanel.getHeight() >> 1, 535, 420);
        panel.setZAnchor(3);
        panel.setBitmaps(new Bitmap[]{GameResourceCache.loadUiBitmap(47),GameResourceCache.loadUiBitmap(48),GameResourceCache.loadUiBitmap(60),GameResourceCache.loadUiBitmap(50),
                null,GameResourceCache.loadUiBitmap(62),GameResourceCache.loadUiBitmap(63), GameResourceCache.loadUiBitmap(64)});
        panel.setStateFlag((byte)43);
        panel.setLabel(LanguageStrings.getString((short) 1404));
        panel.setTouchable(false);
        this.cancelButton = new Button2(20, panel.getHeight() - 20);
        this.cancelButton.setImages(GameResourceCache.loadUiBitmap(103), GameResourceCache.loadUiBitmap(104));
        this.cancelButton.setText(LanguageStrings.getString((short) 63));
        this.cancelButton.setZAnchor(36);
        this.cancelButton.setTextColor(-1);
        this.cancelButton.setFont(GuideColors.font20);
        this.okButton = new Button2(panel.getWidth() - 20, panel.getHeight() - 20);
        this.okButton.setImages(GameResourceCache.loadUiBitmap(103), GameResourceCache.loadUiBitmap(104));
        this.okButton.setText(LanguageStrings.getString((short) 425));
        this.okButton.setZAnchor(40);
        this.okButton.setTextColor(-1);
        this.okButton.setFont(GuideColors.font20);
        ContainerLayout formPanel = new ContainerLayout(panel.getWidth() >> 1, panel.getHeight() >> 1, panel.getWidth() - 40, 290);
        formPanel.setZAnchor(3);
        formPanel.setStateFlag((byte)41);
        formPanel.setBitmaps(new Bitmap[]{null, null, GameResourceCache.loadUiBitmap(95), GameResourceCache.loadUiBitmap(157) ,null});
        formPanel.setTouchable(false);
        panel.addSubLayout(formPanel);
        this.nameInputs = new EditTextWidget[loginFieldLabels.length];
        int y = 20;
        int _inputIndex = 0;
        while (true) {
            if (_inputIndex < this.nameInputs.length) {
                ContainerLayout rowContainer = new ContainerLayout(formPanel.getWidth() >> 1, y, 0, 0);
                rowContainer.setZAnchor(17);
                TextLabel _label = new TextLabel(120, 21);
                _label.setZAnchor(10);
                _label.setTextAndFont(loginFieldLabels[_inputIndex], GuideColors.labelFont);
                _label.setColor(-1);
                _label.setTouchable(false);
                this.nameInputs[_inputIndex] = new EditTextWidget(_label.getRight() + 15, 0, 290, 42);
                this.nameInputs[_inputIndex].setLineSpacing(20);
                this.nameInputs[_inputIndex].setStateFlag((byte)10);
                this.nameInputs[_inputIndex].setColor(-1);
                this.nameInputs[_inputIndex].setHint(loginFieldHints[_inputIndex]);
                if (_inputIndex != 0) {
                    this.nameInputs[_inputIndex].setPassword(true);
                }
                rowContainer.addComponent(_label);
                rowContainer.addComponent(this.nameInputs[_inputIndex]);
                rowContainer.setWidth(rowContainer.getContentWidth());
                rowContainer.setHeight(rowContainer.getContentHeight());
                formPanel.addSubLayout(rowContainer);
                y += 59;
                _inputIndex++;
            } else {
                panel.addComponent(this.okButton);
                panel.addComponent(this.cancelButton);
                this.nameCheckPanel.addSubLayout(panel);
                return;
            }
        }
    }

    private void buildBindPanel() {
        // Builds the state 10 form with three inputs. Input 1 is masked and input 2 skips the
        // 20-pixel line spacing. Rows step by 59 pixels, and a note box sits 10 pixels above the
        // inner bottom. detach sends okButton back to state 12 and uses cancelButton to submit.
        this.avatarSelectPanel = new ContainerLayout(0, 0, GameActivity.getScreenWidth(), GameActivity.getScreenHeight());
        this.avatarSelectPanel.setTouchable(false);
        ContainerLayout panel = new ContainerLayout(this.avatarSelectPanel.getWidth() >> 1, this.avatarSelectPanel.getHeight() >> 1, 535, 420);
        panel.setZAnchor(3);
        panel.setBitmaps(new Bitmap[]{GameResourceCache.loadUiBitmap(47),GameResourceCache.loadUiBitmap(48),GameResourceCache.loadUiBitmap(60),GameResourceCache.loadUiBitmap(50),
                null,GameResourceCache.loadUiBitmap(62),GameResourceCache.loadUiBitmap(63), GameResourceCache.loadUiBitmap(64)});
        panel.setStateFlag((byte)43);
        panel.setLabel(LanguageStrings.getString((short) 1405));
        panel.setTouchable(false);
        this.cancelButton = new Button2(20, panel.getHeight() - 20);
        this.cancelButton.setImages(GameResourceCache.loadUiBitmap(103), GameResourceCache.loadUiBitmap(104));
        this.cancelButton.setText(LanguageStrings.getString((short) 1769));
        this.cancelButton.setZAnchor(36);
        this.cancelButton.setFont(GuideColors.font20);
        this.cancelButton.setTextColor(-1);
        this.okButton = new Button2(panel.getWidth() - 20, panel.getHeight() - 20);
        this.okButton.setImages(GameResourceCache.loadUiBitmap(103), GameResourceCache.loadUiBitmap(104));
        this.okButton.setText(LanguageStrings.getString((short) 425));
        this.okButton.setZAnchor(40);
        this.okButton.setTextColor(-1);
        this.okButton.setFont(GuideColors.font20);
        ContainerLayout formPanel = new ContainerLayout(panel.getWidth() >> 1, panel.getHeight() >> 1, panel.getWidth() - 50, panel.getHeight() - 140);
        formPanel.setZAnchor(3);
        formPanel.setStateFlag((byte)41);
        formPanel.setBitmaps(new Bitmap[]{null, null, GameResourceCache.loadUiBitmap(95), GameResourceCache.loadUiBitmap(157),null});
        panel.addSubLayout(formPanel);
        this.passwordInputs = new EditTextWidget[bindFieldLabels.length];
        int y = 20;
        for (int i = 0; i < this.passwordInputs.length; i++) {
            ContainerLayout rowContainer = new ContainerLayout(formPanel.getWidth() >> 1, y, 0, 0);
            TextLabel _label = new TextLabel(0, 0);
            _label.setTextAndFont(bindFieldLabels[i], GuideColors.labelFont);
            _label.setColor(-1);
            _label.setTouchable(false);
            this.passwordInputs[i] = new EditTextWidget(_label.getRight() + 15, 0, 290, 42);
            if (i != 2) {
                this.passwordInputs[i].setLineSpacing(20);
            }
            this.passwordInputs[i].setStateFlag((byte) 10);
            this.passwordInputs[i].setColor(-1);
            if (i == 1) {
                this.passwordInputs[i].setPassword(true);
            }
            rowContainer.addComponent(_label);
            rowContainer.addComponent(this.passwordInputs[i]);
            rowContainer.setSize(rowContainer.getContentWidth(), rowContainer.getContentHeight());
            rowContainer.setZAnchor(17);
            _label.setBaseY(rowContainer.getHeight() >> 1);
            _label.setZAnchor(6);
            formPanel.addSubLayout(rowContainer);
            y += 59;
        }
        ContainerLayout formFooter = new ContainerLayout(formPanel.getWidth() >> 1, formPanel.getHeight() - 10, formPanel.getWidth() - 20, 80);
        formFooter.setZAnchor(33);
        formFooter.setStateFlag((byte) 20);
        formFooter.setOffset(3, 3);
        formFooter.setLayerA(3);
        formFooter.setColors(new int[]{-16644565, -12428406});
        formPanel.addSubLayout(formFooter);
        TextLabel formNote = new TextLabel(formFooter.getWidth() >> 1, formFooter.getHeight() >> 1, formFooter.getWidth() - 50);
        formNote.setTextAndFont(LanguageStrings.getString((short) 1406), GuideColors.font14);
        formNote.setColor(-16665615);
        formNote.setZAnchor(3);
        formFooter.addComponent(formNote);
        panel.addComponent(this.okButton);
        panel.addComponent(this.cancelButton);
        this.avatarSelectPanel.addSubLayout(panel);
    }

    /**
     * Returns the view for a state, or null for states that draw straight from fields (9 and 100
     * to 104). State 3 sets layer 101, which reset checks to keep the server items. States 4 and
     * 14 disable the edit texts of the panel they overlay, and releaseView turns them back on.
     * States 101, 103 and 104 prepare the blink timer and tip lines, and 102 builds the loading
     * overlay and bar.
     */
    @Override
    protected ContainerLayout createView(byte state) {
        ContainerLayout layout = null;
        switch (state) {
            case 0:
                this.buildLoginPanel();
                SoundManager.getInstance().play(5, -1);
                layout = this.loadingPanel;
                break;
            case 1:
                this.buildAccountListPanel();
                layout = this.rankPanel;
                break;
            case 2:
                this.buildRegisterPanel();
                layout = this.registerPanel;
                break;
            case 3:
                background.setActionIndex(1);
                this.setLayer((byte) 101);
                this.buildAvatarPanel();
                this.onServerPanelCreated();
                this.versionText = "V" + GameUtils.getVersionName(GameActivity.getInstance());
                SoundManager.getInstance().play(5, -1);
                layout = serverPanel;
                break;
            case 4:
                // State 4 reuses the login bar from state 0, so loadingPanel must already exist
                // when this runs.
                this.loadingPanel.setEditTextsEnabled(false);
                this.buildSettingsPanel();
                layout = this.settingsPanel;
                break;
            case 5:
                this.buildChangePasswordPanel();
                layout = nameCheckPanel;
                break;
            case 6:
                this.buildSettingsCheckPanel();
                layout = this.settingsCheckPanel;
                break;
            case 7:
                this.buildNoticePanel();
                layout = noticePanel;
                break;
            case 8:
                this.buildQqPanel();
                layout = updatePanel;
                break;
            case 9:
                break;
            case 10:
                this.buildBindPanel();
                layout = this.avatarSelectPanel;
                break;
            case 11:
                this.buildPlayerMenu();
                layout = this.playerMenuPanel;
                break;
            case 12:
                this.buildModePanel();
                layout = this.modePanel;
                break;
            case 13:
                this.buildMainMenuPanel();
                layout = this.mainMenuPanel;
                break;
            case 14:
                // State 14 disables the register panel's inputs, so it can only open over a built
                // register panel; releaseView(14) turns them back on.
                this.registerPanel.setEditTextsEnabled(false);
                this.buildInfoPanel();
                layout = this.infoPanel;
                break;
            case 15:
                this.buildAvatarSelect();
                layout = this.avatarPanel;
                break;
            case 100:
                this.background.setActionIndex(0);
                break;
            case 101:
            case 103:
            case 104:
                this.background.setActionIndex(2);
                this.startTime = System.currentTimeMillis();
                this.blinkVisible = true;
                long serverTime = GameUtils.readSavedVersionNum();
                // The shown version is never below 3316: a saved 0 or 3000 shows 3316, and a saved
                // 3400 shows 3400.
                long thisTime = serverTime < 3316L ? 3316L : serverTime;
                this.tipLines = new String[3];
                this.tipLines[0] = LanguageStrings.getString((short)1866) + thisTime;
                this.tipLines[1] = LanguageStrings.getString((short)1867) + GameUtils.getVersionName(GameActivity.getInstance());
                this.tipLines[2] = LanguageStrings.getString((short)1868);
                break;
            case 102:
                this.loadProgress = 0.0f;
                this.loadProgressStep = 0;
                this.background.setActionIndex(2);
                // Centred box three fifths of the screen wide and half as tall, filled with
                // setFillColor, holding the title text given through setTitleText.
                this.loadingPanelBg = new ContainerLayout(GameActivity.getScreenWidth() >> 1, GameActivity.getScreenHeight() >> 1, (GameActivity.getScreenWidth() * 3) / 5, GameActivity.getScreenHeight() >> 1);
                this.loadingPanelBg.setZAnchor(3);
                this.loadingPanelBg.setFillColor(1879048192);
                TextLabel titleLabel = new TextLabel(0, 0, this.loadingPanelBg.getWidth(), this.loadingPanelBg.getHeight());
                titleLabel.setText(this.titleText);
                titleLabel.setColors(-1, -16777216);
                titleLabel.setFont(GuideColors.labelFont);
                titleLabel.setAlignFlags(3);
                titleLabel.setZAnchor(-1);
                this.loadingPanelBg.addComponent(titleLabel);
                // Bar panel MainScene.PANEL_WIDTH wide, 100 tall, sitting 50 pixels above the
                // screen bottom. The head panel inside it starts at x 20, and detach moves it
                // along x to follow the progress.
                this.loadingBarPanel = new ContainerLayout(GameActivity.getScreenWidth() >> 1, GameActivity.getScreenHeight() - 50, MainScene.PANEL_WIDTH, 100);
                this.loadingBarPanel.setZAnchor(33);
                this.loadingBarPanel.setTouchable(false);
                this.loadingBarPanel.setBackgroundVisible(false);
                this.loadingHeadPanel = new ContainerLayout(20, 35, 0, 0);
                this.loadingHeadPanel.setZAnchor(3);
                this.loadingBarPanel.addSubLayout(this.loadingHeadPanel);
                UiSprite left = new UiSprite(GameResourceCache.loadAnAnimation("32"), 0, 0);
                left.getSprite().setActionIndex(0);
                left.getSprite().setRepeats(-1);
                left.getSprite().restart();
                left.setPosition(left.getWidth() >> 1, left.getHeight() >> 1);
                this.loadingHeadPanel.addComponent(left);
                // The second sprite is placed at the first sprite's current value and bottom. The
                // head panel then takes its width from both sprites' current values and its height
                // from the first sprite's metric.
                UiSprite right = new UiSprite(GameResourceCache.loadAnAnimation("33"), left.getSprite().getCurrentValue(), left.getBottom());
                right.getSprite().setActionIndex(0);
                right.getSprite().setRepeats(-1);
                right.getSprite().restart();
                this.loadingHeadPanel.addComponent(right);
                this.loadingHeadPanel.setWidth(right.getSprite().getCurrentValue() + left.getSprite().getCurrentValue());
                this.loadingHeadPanel.setHeight(left.getSprite().getCurrentMetric());
                Bitmap barload = GameResourceCache.loadUiBitmap(1);
                Button2 progressbar = new Button2(this.loadingBarPanel.getWidth() >> 1, this.loadingHeadPanel.getBottom(), this.loadingBarPanel.getWidth(), barload.getHeight());
                progressbar.setZAnchor(17);
                progressbar.setStateFlag((byte)22);
                progressbar.setImage0(barload);
                this.loadingBarPanel.addComponent(progressbar);
                this.loadingFrameA = GameResourceCache.loadUiBitmap(2);
                this.loadingFrameB = GameResourceCache.loadUiBitmap(3);
                // The moving bar starts at width 0 over the static bar. detach widens it to the
                // progress width and alternates its bitmap.
                this.loadingBarSprite = new Button2(progressbar.getLocalX(), progressbar.getLocalY(), 0, progressbar.getHeight());
                this.loadingBarSprite.setStateFlag((byte)22);
                this.loadingBarPanel.addComponent(this.loadingBarSprite);
                break;

        }
        return layout;
    }

    @Override
    protected void refresh() {
        // Re-reads the settings singleton and derives isGuest from isComplete. It creates the
        // background animation centred on screen, playing action 0 once, and state 100 waits for
        // that run to finish.
        this.userInfo = SettingsHolder.getInstance();
        this.isGuest = true;
        if (this.userInfo.isComplete()) {
            this.isGuest = false;
        }
        this.background = new AnimatedSprite(GameResourceCache.loadAnAnimation("63"));
        this.background.setRepeats(1);
        this.background.setPosition(GameActivity.getScreenWidth() >> 1, GameActivity.getScreenHeight() >> 1);
        this.background.setActionIndex(0);
        this.background.restart();
    }

    /**
     * Stored here and saved as the resource version by finishLogin.
     */
    public void setTimestamp(long time) {
        this.timestamp = time;
    }

    @Override
    protected void draw(Canvas canvas, Paint paint) {
        // Draws the background, then the panel of the current state on top. State 4 draws
        // loadingPanel under the dialog. States 101 and 104 share the tip list at the bottom left,
        // and only 101 adds the blinking prompt. State 103 has no case and shows only the
        // background.
        paint.setAntiAlias(false);
        if (this.background != null) {
            this.background.draw(canvas, paint);
        }
        switch (this.state) {
            case 0:
                this.loadingPanel.drawWithPaint(canvas,paint);
                // Version text drawn at x equal to the screen width and y 0 with anchor 24.
                GameUtils.drawText(canvas, GuideColors.labelFont, this.versionText, -16774604, GameActivity.getScreenWidth(), 0, 24);
                break;
            case 1:
                this.rankPanel.drawWithPaint(canvas,paint);
                break;
            case 2:
                this.registerPanel.drawWithPaint(canvas,paint);
                break;
            case 3:
                this.serverPanel.drawWithPaint(canvas,paint);
                if (this.versionText != null) {
                    GameUtils.drawText(canvas, GuideColors.font14, this.versionText, -1, 15, GameActivity.getScreenHeight() - 12, 36);
                    break;
                }
                break;
            case 4:
                this.loadingPanel.drawWithPaint(canvas,paint);
                this.settingsPanel.drawWithPaint(canvas,paint);
                break;
            case 5:
                this.nameCheckPanel.drawWithPaint(canvas,paint);
                break;
            case 6:
                this.settingsCheckPanel.drawWithPaint(canvas,paint);
                break;
            case 7:
                this.noticePanel.drawWithPaint(canvas,paint);
                break;
            case 8:
                this.updatePanel.drawWithPaint(canvas,paint);
                break;
            case 10:
                this.avatarSelectPanel.drawWithPaint(canvas,paint);
                break;
            case 11:
                this.playerMenuPanel.drawWithPaint(canvas,paint);
                break;
            case 12:
                this.modePanel.drawWithPaint(canvas,paint);
                break;
            case 13:
                this.mainMenuPanel.drawWithPaint(canvas,paint);
                break;
            case 14:
                this.infoPanel.drawWithPaint(canvas,paint);
                break;
            case 15:
                this.drawAvatarScene(canvas,paint);
                break;
            case 101:
                if (this.blinkVisible) {
                    TextFont prompt = GuideColors.labelFont;
                    GameUtils.drawOutlinedText(canvas, prompt, LanguageStrings.getString((short) 0), GameActivity.getScreenWidth() >> 1, GameActivity.getScreenHeight() - (prompt.getLineHeight() * 2), -1, -16777216, 33);
                }
                if (this.tipLines != null) {
                    TextFont f = GuideColors.font14;
                    int th = f.getLineHeight();
                    // Stacks the lines up from 5 pixels above the bottom. A 16-pixel line height
                    // gives a block of 3 * 21 - 5 = 58, so the lines start at height - 63 and step
                    // by 21. A null line still takes its space.
                    int y = (GameActivity.getScreenHeight() - 5) - ((this.tipLines.length * (th + 5)) - 5);
                    for (int i = 0; i < this.tipLines.length; i++) {
                        if (this.tipLines[i] != null) {
                            GameUtils.drawText(canvas, f, this.tipLines[i], -65536, 10, y, 20);
                        }
                        y += th + 5;
                    }
                    break;
                }
                break;
            case 102:
                this.loadingPanelBg.drawWithPaint(canvas,paint);
                this.loadingBarPanel.drawWithPaint(canvas,paint);
                int _x = this.loadingBarPanel.getScreenX();
                int _w = this.loadingBarPanel.getWidth();
                int _y = this.loadingBarPanel.getScreenY();
                int _h = this.loadingBarPanel.getHeight();
                // Percentage with two decimals, drawn at the bar panel's right end and centred on
                // its height.
                GameUtils.drawText(canvas, GuideColors.font16, GameUtils.roundTo(this.loadProgress, 2) + "%", -16711936, _x + _w, _y + (_h >> 1), 6);
                break;
            case 104:
                if (this.tipLines != null) {
                    TextFont f = GuideColors.font14;
                    int th = f.getLineHeight();
                    int y = (GameActivity.getScreenHeight() - 5) - ((this.tipLines.length * (th + 5)) - 5);
                    for (int i = 0; i < this.tipLines.length; i++) {
                        if (this.tipLines[i] != null) {
                            GameUtils.drawText(canvas, f, this.tipLines[i], -65536, 10, y, 20);
                        }
                        y += th + 5;
                    }
                    break;
                }
                break;
        }
    }

    public void setQq(String qq) {
        this.qq = qq;
        Logger.log("QQ:" + qq);
    }
    public void setServerList(ArrayList serverList) {
        this.serverList = serverList;
    }

    /**
     * When this is set, state 3 shows a separate default row and starts with it selected; reset
     * releases it unless the layer is 101.
     */
    public void setDefaultServerItem(ResourceFileInfo item) {
        this.defaultServerItem = item;
    }

    public void setServerNames(String[] serverNames) {
        this.serverNames = serverNames;
    }

    /**
     * Read by buildAvatarPanel, selectedAvatarSprite and the paging code. It must be set before
     * state 3 builds, and reset releases each item unless the layer is 101.
     */
    public void setServerItems(ResourceFileInfo[] items) {
        this.serverItems = items;
    }

    public String getQq() {
        return this.qq;
    }

    /**
     * Destroys the panel of the state being left and clears the fields that pointed into it, so
     * the next build starts fresh. States 4 and 14 drop only their dialog and turn the edit texts
     * back on for the panel under it. State 102 also clears the download task and the server data
     * handed in by setters.
     */
    @Override
    protected void releaseView(byte state) {
        int i = 0;
        switch (state) {
            case 0:
                // This destroys loadingPanel, which state 4 still draws. The moves between states
                // 0 and 4 in handleMenuButtons and detach are wrapped in setCacheEnabled or
                // setSticky calls.
                this.loadingPanel.destroy();
                this.loadingPanel = null;
                this.versionText = null;
                while (i < this.menuButtons.length) {
                    this.menuButtons[i] = null;
                    ++i;
                }
                this.menuButtons = null;
                this.okButton = null;
                this.cancelButton = null;
                break;
            case 1:
                this.rankPanel.destroy();
                this.rankPanel = null;
                this.pageLabel = null;
                this.prevPageButton = null;
                this.nextPageButton = null;
                while (i < this.rankEntries.length) {
                    this.rankEntries[i] = null;
                    ++i;
                }
                this.rankEntries = null;
                this.okButton = null;
                this.cancelButton = null;
                break;
            case 2:
                this.registerPanel.destroy();
                this.registerPanel = null;
                for (i = 0; i < this.registerInputs.length; ++i) {
                    this.registerInputs[i] = null;
                }
                this.registerInputs = null;
                this.registerOkButton = null;
                this.registerSubmitButton = null;
                for (i = 0; i < this.registerHintLabels.length; ++i) {
                    this.registerHintLabels[i] = null;
                }
                this.registerHintLabels = null;
                break;
            case 3:
                this.serverPanel.destroy();
                this.serverPanel = null;
                this.randomButton = null;
                // The server rows exist only when serverItems was set, so this is null-checked,
                // unlike most other cases here.
                if (this.avatarButtons != null) {
                    i = 0;
                    while (i < this.avatarButtons.length) {
                        this.avatarButtons[i] = null;
                        ++i;
                    }
                    this.avatarButtons = null;
                }
                this.pageIndicator = null;
                this.prevItemsButton = null;
                this.nextItemsButton = null;
                this.okButton = null;
                this.cancelButton = null;
                this.versionText = null;
                break;
            case 4:
                this.loadingPanel.setEditTextsEnabled(true);
                this.settingsPanel.destroy();
                this.settingsPanel = null;
                this.okButton = null;
                this.cancelButton = null;
                break;
            case 5:
                this.nameCheckPanel.destroy();
                this.nameCheckPanel = null;
                this.okButton = null;
                this.cancelButton = null;
                break;
            case 6:
                this.settingsCheckPanel.destroy();
                this.settingsCheckPanel = null;
                this.okButton = null;
                this.cancelButton = null;
                break;
            case 7:
                this.noticePanel.destroy();
                this.noticePanel = null;
                this.okButton = null;
                this.cancelButton = null;
                break;
            case 8:
                this.updatePanel.destroy();
                this.updatePanel = null;
                this.okButton = null;
                this.cancelButton = null;
                break;
            case 10:
                this.avatarSelectPanel.destroy();
                this.avatarSelectPanel = null;
                for (i = 0; i < this.passwordInputs.length; ++i) {
                    this.passwordInputs[i] = null;
                }
                this.passwordInputs = null;
                this.okButton = null;
                this.cancelButton = null;
                break;
            case 11:
                this.playerMenuPanel.destroy();
                this.playerMenuPanel = null;
                for (i = 0; i < this.playerMenuInputs.length; ++i) {
                    this.playerMenuInputs[i] = null;
                }
                this.playerMenuInputs = null;
                this.okButton = null;
                this.cancelButton = null;
                break;
            case 12:
                this.modePanel.destroy();
                this.modePanel = null;
                for (i = 0; i < this.modeButtons.length; ++i) {
                    this.modeButtons[i] = null;
                }
                this.modeButtons = null;
                break;
            case 13:
                this.mainMenuPanel.destroy();
                this.mainMenuPanel = null;
                for (i = 0; i < this.mainMenuButtons.length; ++i) {
                    this.mainMenuButtons[i] = null;
                }
                this.mainMenuButtons = null;
                break;
            case 14:
                this.registerPanel.setEditTextsEnabled(true);
                this.infoPanel.destroy();
                this.infoPanel = null;
                this.okButton = null;
                this.cancelButton = null;
                break;
            case 15:
                this.avatarPanel.destroy();
                this.avatarPanel = null;
                for (i = 0; i < this.avatarSprites.length; ++i) {
                    this.avatarSprites[i] = null;
                }
                this.avatarSprites = null;
                if (this.avatarAnimSprites != null) {
                    for (i = 0; i < this.avatarAnimSprites.length; ++i) {
                        this.avatarAnimSprites[i] = null;
                    }
                    this.avatarAnimSprites = null;
                }
                this.startButton = null;
                this.avatarPreview = null;
                this.nameField = null;
                this.pendingName = null;
                this.pendingNameCopy = null;
                if (this.avatarResources != null) {
                    DataTableLoader.releasePlayerAvatars(this.avatarResources);
                    this.avatarResources = null;
                }
                break;
            case 101:
            case 103:
            case 104:
                if (this.tipLines != null) {
                    i = 0;
                    while (i < this.tipLines.length) {
                        this.tipLines[i] = null;
                        ++i;
                    }
                    this.tipLines = null;
                    break;
                }
                break;
            case 102:
                if (this.loadingTask != null) {
                    this.loadingTask.clear();
                    this.loadingTask = null;
                }
                this.titleText = null;
                this.infoText = null;
                if (this.serverNames != null) {
                    for (i = 0; i < this.serverNames.length; ++i) {
                        this.serverNames[i] = null;
                    }
                    this.serverNames = null;
                }
                if (this.serverIds != null) {
                    i = 0;
                    while (i < this.serverIds.length) {
                        this.serverIds[i] = null;
                        ++i;
                    }
                    this.serverIds = null;
                }
                if (this.serverList != null) {
                    this.serverList.clear();
                    this.serverList = null;
                }
                if (this.loadingPanelBg != null) {
                    this.loadingPanelBg.destroy();
                    this.loadingPanelBg = null;
                }
                if (this.loadingBarPanel != null) {
                    this.loadingBarPanel.destroy();
                    this.loadingBarPanel = null;
                }
                this.loadingHeadPanel = null;
                this.loadingBarSprite = null;
                this.loadingFrameA = null;
                this.loadingFrameB = null;
                break;
        }
    }

    public void setServerTime(long time) {
        this.serverTime = time;
    }

    /**
     * Also given to the login view when buildLoginPanel first runs, so it must be set before state
     * 0 builds to show up there.
     */
    public void setAccount(String acc) {
        this.account = acc;
    }

    public void setServerIds(String[] ids) {
        this.serverIds = ids;
    }

    public void setNeedRecovery(boolean need) {
        this.needRecovery = need;
    }

    /**
     * Sets the first login bar button's caption to string 1396 for a full account or 1393 for a
     * guest. It does nothing while the bar is not built.
     */
    public void refreshNameLabel() {
        if (this.menuButtons != null && this.menuButtons[0] != null) {
            if (!this.isGuest) {
                this.menuButtons[0].setText(LanguageStrings.getString((short) 1396));
            } else {
                this.menuButtons[0].setText(LanguageStrings.getString((short) 1393));
            }
        }
    }

    public void setPassword(String pass) {
        this.password = pass;
    }

    /**
     * Update handler run each frame. It advances the background, then the input logic of the
     * current state. Most states update their panel before reading isPressed and stop with break
     * or return after the first press they handle, so one action runs per update.
     */
    @Override
    protected void detach() {
        int j = 0;
        if (this.background != null) {
            this.background.update();
        }
        switch (this.state) {
            case 0:
                this.loadingPanel.update();
                this.handleMenuButtons();
                break;
            case 1:
                if (this.rankPanel != null) {
                    this.rankPanel.update();
                }
                // okButton here returns to the login bar without changing the account.
                if (this.okButton.isPressed()) {
                    this.setState((byte) 0);
                    break;
                }
                // cancelButton adopts the highlighted history entry. A different name replaces
                // account and empties password, while the same name leaves both as they are. With
                // an empty history it only returns to state 0.
                if (this.cancelButton.isPressed()) {
                    if (this.userInfo.getHistory().size() != 0) {
                        String _accName = (String) this.userInfo.getHistory().get((this.currentPage - 1) * 5 + this.selectedIndex);
                        if (!_accName.equals(this.account)) {
                            this.account = _accName;
                            this.password = "";
                        } else {
                            Logger.log("当前选择就是默认的账号");
                        }
                    }
                    this.setState((byte) 0);
                    break;
                }
                // Refills all five row labels from the earlier page. Only the last page can be
                // partly empty, so moving back needs no clamp of the highlighted row.
                if (this.prevPageButton.isPressed()) {
                    if (this.currentPage > 1) {
                        --this.currentPage;
                        this.pageLabel.setText(this.currentPage + "/" + this.pageCount);
                        ArrayList serverlist = this.userInfo.getHistory();
                        for (int rank = 0; rank < 5; ++rank) {
                            TextLabel entryLabel = (TextLabel)this.rankEntries[rank].findById(100 + rank);
                            int pos = (this.currentPage - 1) * 5 + rank;
                            if(pos < serverlist.size()){
                                entryLabel.setText((String)serverlist.get(pos));
                            } else {
                                entryLabel.setText("");
                            }
                        }
                    }
                    break;
                }
                // After refilling, maxTxt is the last row that got an entry, and a highlight past
                // it moves to that row. With 7 entries, page 2 fills rows 0 and 1, so a highlight
                // on row 3 moves to row 1.
                if (this.nextPageButton.isPressed()) {
                    if (this.currentPage < this.pageCount) {
                        ++this.currentPage;
                        this.pageLabel.setText(this.currentPage + "/" + this.pageCount);
                        ArrayList serverlist = this.userInfo.getHistory();
                        int maxTxt = 0;
                        for (int rank = 0; rank < 5; rank++) {
                            TextLabel entryLabel = (TextLabel)this.rankEntries[rank].findById(100 + rank);
                            int pos = (this.currentPage - 1) * 5 + rank;
                            if(pos < serverlist.size()){
                                entryLabel.setText((String)serverlist.get(pos));
                                maxTxt = rank;
                            } else {
                                entryLabel.setText("");
                            }
                        }
                        if(this.selectedIndex > maxTxt){
                            ((TextLabel)this.rankEntries[previousSelectedIndex].findById(100+previousSelectedIndex)).setColor(-1);
                            this.rankEntries[previousSelectedIndex].setStateFlag((byte) -1);
                            this.selectedIndex = maxTxt;
                            this.rankEntries[this.selectedIndex].setStateFlag((byte) 3);
                            ((TextLabel)this.rankEntries[this.selectedIndex].findById(100+this.selectedIndex)).setColor(-256);
                            previousSelectedIndex = this.selectedIndex;
                        }
                    }
                    break;
                }
                // A press on a row beyond the history on this page is ignored. Otherwise the old
                // row gets flag -1 and colour -1, and the new row gets flag 3 and colour -256.
                for (int rank = 0; rank < this.rankEntries.length; rank++) {
                    if (this.rankEntries[rank].isPressed()) {
                        if (rank != this.selectedIndex) {
                            int pos = (this.currentPage - 1) * 5 + rank;
                            if (pos < this.userInfo.getHistory().size()) {
                                ((TextLabel)this.rankEntries[previousSelectedIndex].findById(100+previousSelectedIndex)).setColor(-1);
                                this.rankEntries[previousSelectedIndex].setStateFlag((byte) -1);
                                this.selectedIndex = rank;
                                this.rankEntries[this.selectedIndex].setStateFlag((byte) 3);
                                ((TextLabel)this.rankEntries[this.selectedIndex].findById(100+this.selectedIndex)).setColor(-256);
                                previousSelectedIndex = this.selectedIndex;
                            }
                        }
                        break;
                    }
                }
                break;
            case 2:
                if (this.registerPanel != null) {
                    this.registerPanel.update();
                }
                // registerOkButton leads straight back to state 0 without any checks.
                if (this.registerOkButton.isPressed()) {
                    this.setState((byte) 0);
                } else {
                    if (this.registerSubmitButton.isPressed()) {
                        // Fields are checked in order, and the first failure stops with one
                        // message. The checks are: any empty field, then an account that fails
                        // isAlphanumeric or is not 6 to 12 characters long. Only after all pass
                        // are the two password fields compared.
                        for (int i = 0; i < this.registerInputs.length; i++) {
                            if (this.registerInputs[i].getText() == null || this.registerInputs[i].getText().equals("")) {
                                GameUtils.showToast(registerFieldLabels[i] + LanguageStrings.getString((short) 845));
                                return;
                            }
                            if (i == 0) {
                                if (!GameUtils.isAlphanumeric(this.registerInputs[0].getText())) {
                                    GameUtils.showToast(LanguageStrings.getString((short) 1418));
                                    return;
                                } else {
                                    int len = this.registerInputs[0].getText().length();
                                    if (len < 6 || len > 12) {
                                        GameUtils.showToast(LanguageStrings.getString((short) 1418));
                                        return;
                                    }
                                }
                            }
                        }
                        // Reached only after every field passed. A mismatch of the two masked
                        // fields shows toast 1419. Otherwise account and password are stored on
                        // the scene before requestRegister, so later steps can read them through
                        // the getters.
                        if (!this.registerInputs[1].getText().equals(this.registerInputs[2].getText())) {
                            GameUtils.showToast(LanguageStrings.getString((short) 1419));
                        } else {
                            this.account = this.registerInputs[0].getText();
                            this.password = this.registerInputs[1].getText();
                            LoginRequestManager.getInstance().requestRegister(this.account, this.password);
                        }
                    } else {
                        //  输入框如果没有内容，显示警示
                        for (j = 0; j < this.registerInputs.length; ++j) {
                            String txt = this.registerInputs[j].getText();
                            if (txt == null || txt.equals("")) {
                                this.registerHintLabels[j].setVisible(true);
                            } else {
                                this.registerHintLabels[j].setVisible(false);
                            }
                        }
                    }
                }
                break;
            case 3:
                this.serverPanel.update();
                // okButton leaves for state 101 through the same two calls as goToNextScene.
                if (this.okButton.isPressed()) {
                    setState((byte)101);
                    GameActivity.getInstance().refreshUserAccount();
                    break;
                }
                // cancelButton acts on the resolved server. States 1 to 3 reconnect and send
                // request (0, 14), state 4 toasts string 1423, and any other state toasts 1424.
                if (this.cancelButton.isPressed()) {
                    ResourceFileInfo info;
                    if (this.selectedIndexAvatar == -1) {
                        this.selectedIndexAvatar = -1;
                        info = this.defaultServerItem;
                    } else {
                        info = this.serverItems[(this.itemPage - 1) * 8 + this.lastSelectedAvatar];
                    }
                    byte serverState = info.getState();
                    if (serverState == 1 || serverState == 2 || serverState == 3) {
                        // The connection is reset before host, port and the server id are written.
                        // Request (0, 14) is sent only after all three are set.
                        GameSocket.getInstance().destroy();
                        GameSocket joinSocket = GameSocket.getInstance();
                        joinSocket.setHost(info.getHost());
                        joinSocket.setPort(info.getPort());
                        GameSocket.sequence = info.getId();
                        joinSocket.sendCommand((byte) 0, (byte) 14);
                    } else if (serverState == 4) {
                        GameUtils.showToast(LanguageStrings.getString((short) 1423));
                    } else {
                        GameUtils.showToast(LanguageStrings.getString((short) 1424));
                    }
                    break;
                }
                // Refills all eight rows for the previous page. Each row is made visible, then
                // hidden again if its index is past the array. The slot keeps its highlight, and
                // selectedAvatarSprite works out which server that slot means on the new page.
                if (this.prevItemsButton.isPressed()) {
                    if (this.itemPage > 1) {
                        --this.itemPage;
                        this.pageIndicator.setText(this.itemPage + "/" + this.itemPageCount);
                        for (int pos = 0; pos < 8; pos++) {
                            ContainerLayout panel = this.avatarButtons[pos];
                            TextLabel nameLabel = (TextLabel)panel.findById(2);
                            TextLabel countLabel = (TextLabel)panel.findById(3);
                            Button2 arrowBtn = (Button2)panel.findById(4);
                            panel.setVisible(true);
                            int idx = (this.itemPage - 1) * 8 + pos;
                            if (idx < this.serverItems.length) {
                                nameLabel.setText(this.serverItems[idx].getName());
                                countLabel.setText("(" + this.serverItems[idx].getStatusText() + ")");
                                arrowBtn.setVisible(this.serverItems[idx].getRecommendFlag() > 0);
                                int statusCol = this.serverItems[idx].getStatusColor();
                                nameLabel.setColor(-1);
                                countLabel.setColor(statusCol);
                                continue;
                            }
                            nameLabel.setText("");
                            countLabel.setText("");
                            arrowBtn.setVisible(false);
                            panel.setVisible(false);
                        }
                        this.selectedAvatarSprite();
                    }
                    break;
                }
                // Same refill as going back, while maxIdx tracks the last filled slot. A highlight
                // past it moves there: 13 servers put items 8 to 12 in slots 0 to 4 on page 2, so
                // slot 6 moves to 4. The default row, at -1, is never past it.
                if (this.nextItemsButton.isPressed()) {
                    if (this.itemPage < this.itemPageCount) {
                        ++this.itemPage;
                        this.pageIndicator.setText(this.itemPage + "/" + this.itemPageCount);
                        int maxIdx = 0;
                        for (int pos = 0; pos < 8; pos++) {
                            ContainerLayout panel = this.avatarButtons[pos];
                            TextLabel nameLabel = (TextLabel)panel.findById(2);
                            TextLabel countLabel = (TextLabel)panel.findById(3);
                            Button2 arrowBtn = (Button2)panel.findById(4);
                            panel.setVisible(true);
                            int idx = (this.itemPage - 1) * 8 + pos;
                            if (idx < this.serverItems.length) {
                                nameLabel.setText(this.serverItems[idx].getName());
                                countLabel.setText("(" + this.serverItems[idx].getStatusText() + ")");
                                arrowBtn.setVisible(this.serverItems[idx].getRecommendFlag() > 0);
                                int statusCol = this.serverItems[idx].getStatusColor();
                                nameLabel.setColor(-1);
                                countLabel.setColor(statusCol);
                                maxIdx = pos;
                                continue;
                            }
                            nameLabel.setText("");
                            countLabel.setText("");
                            arrowBtn.setVisible(false);
                            panel.setVisible(false);
                        }
                        if(this.selectedIndexAvatar > maxIdx){
                            if(this.lastSelectedAvatar == -1){
                                if(this.randomButton != null){
                                    this.randomButton.setImage(GameResourceCache.loadUiBitmap(776));
                                }
                            }else{
                                this.avatarButtons[lastSelectedAvatar].setImage(GameResourceCache.loadUiBitmap(774));
                            }
                            this.selectedIndexAvatar = maxIdx;
                            this.lastSelectedAvatar = this.selectedIndexAvatar;
                            this.avatarButtons[this.selectedIndexAvatar].setImage(GameResourceCache.loadUiBitmap(775));
                        }
                        this.selectedAvatarSprite();
                    }
                    break;
                }
                // Picking the default row removes the old highlight, then gives the default row
                // image 777 and sets both slot fields to -1.
                if(this.randomButton != null && this.randomButton.isPressed()){
                    if(this.lastSelectedAvatar  == -1){
                        this.randomButton.resetState();
                        this.randomButton.setImage(GameResourceCache.loadUiBitmap(776));
                    }else{
                        this.avatarButtons[lastSelectedAvatar].setImage(GameResourceCache.loadUiBitmap(774));
                    }
                    this.selectedIndexAvatar = -1;
                    this.lastSelectedAvatar = this.selectedIndexAvatar;
                    this.randomButton.setImage(GameResourceCache.loadUiBitmap(777));
                    this.selectedAvatarSprite();
                    break;
                }
                if (this.avatarButtons != null) {
                    // A press on the slot already highlighted is ignored. A slot with no server on
                    // this page keeps the old highlight, but selectedAvatarSprite still runs for
                    // the old one.
                    for (int pos = 0; pos < this.avatarButtons.length; pos++) {
                        if (this.avatarButtons[pos].isPressed()) {
                            if (pos != this.lastSelectedAvatar) {
                                int idx = (this.itemPage - 1) * 8 + pos;
                                if (idx < this.serverItems.length) {
                                    if(this.lastSelectedAvatar == -1){
                                        if(this.randomButton != null){
                                            this.randomButton.setImage(GameResourceCache.loadUiBitmap(776));
                                        }
                                    }else{
                                        this.avatarButtons[this.lastSelectedAvatar].setImage(GameResourceCache.loadUiBitmap(774));
                                    }
                                    this.selectedIndexAvatar = pos;
                                    this.lastSelectedAvatar = this.selectedIndexAvatar;
                                    this.avatarButtons[this.selectedIndexAvatar].setImage(GameResourceCache.loadUiBitmap(775));
                                }
                                this.selectedAvatarSprite();
                            }
                            break;
                        }
                    }
                }
                break;
            case 4:
                this.settingsPanel.update();
                // For a full account, cancelButton just closes the dialog. For a guest, it logs in
                // with the stored keyword and title. The move back to state 0 is wrapped in
                // setSticky(false) and (true), as in state 14.
                if (this.cancelButton.isPressed()) {
                    if (!this.isGuest) {
                        this.setSticky(false);
                        this.setState((byte) 0);
                        this.setSticky(true);
                    } else {
                        this.account = this.userInfo.getKeyword();
                        this.password = this.userInfo.getTitle();
                        LoginRequestManager.getInstance().requestLogin(this.account, this.password);
                    }
                    break;
                }
                if (this.okButton.isPressed()) {
                    this.setSticky(false);
                    this.setState((byte) 0);
                    this.setSticky(true);
                    break;
                }
                break;
            case 5:
                this.nameCheckPanel.update();
                // okButton returns to the mode menu without sending anything.
                if (this.okButton.isPressed()) {
                    this.setState((byte) 12);
                    break;
                }
                // cancelButton submits. Every field must be non-empty, input 2 must match input 3,
                // and input 1 must differ from input 2. Only then does requestChangePassword get
                // inputs 0, 1 and 2; each failure shows one toast and sends nothing.
                if (this.cancelButton.isPressed()) {
                    for (int i = 0; i < this.nameInputs.length; ++i) {
                        String s = this.nameInputs[i].getText();
                        if (s == null || "".equals(s)) {
                            GameUtils.showToast(loginFieldLabels[i] + LanguageStrings.getString((short) 845));
                            return;
                        }
                    }
                    String acc1 = this.nameInputs[1].getText();
                    String pass1 = this.nameInputs[2].getText();
                    if (!pass1.equals(this.nameInputs[3].getText())) {
                        GameUtils.showToast(LanguageStrings.getString((short) 1420));
                    } else if (acc1.equals(pass1)) {
                        GameUtils.showToast(LanguageStrings.getString((short) 1421));
                    } else {
                        LoginRequestManager.getInstance().requestChangePassword(this.nameInputs[0].getText(), this.nameInputs[1].getText(), this.nameInputs[2].getText());
                    }
                    break;
                }
                break;
            case 6:
                if (this.settingsCheckPanel != null) {
                    this.settingsCheckPanel.update();
                }
                // okButton returns to state 13 and discards the toggles, because they only changed
                // the copied flags.
                if (this.okButton.isPressed()) {
                    this.setState((byte) 13);
                    break;
                }
                // cancelButton applies the copies. shownSetting drives sound, and visibleSetting
                // drives music, either calling play(5, -1) or stopping it. LivePlayback.enabled
                // takes the inverse of activeSetting. All four flags are written back to userInfo
                // before returning to state 13.
                if (this.cancelButton.isPressed()) {
                    final SoundManager engine = SoundManager.getInstance();
                    engine.setSoundEnabled(this.shownSetting);
                    engine.setMusicEnabled(this.visibleSetting);
                    if (this.visibleSetting) {
                        engine.play(5, -1);
                    } else {
                        engine.stopMusic();
                    }
                    LivePlayback.enabled = !this.activeSetting;
                    this.userInfo.setVisible(this.visibleSetting);
                    this.userInfo.setShown(this.shownSetting);
                    this.userInfo.setActive(this.activeSetting);
                    this.userInfo.setLocked(this.lockedSetting);
                    this.setState((byte) 13);
                    break;
                }
                // Each checkbox press flips its copy and swaps the image between 161 (on) and 160
                // (off). Only the first pressed box is handled in an update.
                for (int pos = 0; pos < this.settingsCheckButtons.length; ++pos) {
                    if (this.settingsCheckButtons[pos].isPressed()) {
                        if (pos == 0) {
                            this.visibleSetting = (!this.visibleSetting);
                            this.settingsCheckButtons[pos].setImage(this.visibleSetting ? GameResourceCache.loadUiBitmap(161) : GameResourceCache.loadUiBitmap(160));
                            break;
                        }
                        if (pos == 1) {
                            this.shownSetting = (!this.shownSetting);
                            this.settingsCheckButtons[pos].setImage(this.shownSetting ? GameResourceCache.loadUiBitmap(161) : GameResourceCache.loadUiBitmap(160));
                            break;
                        }
                        if (pos == 2) {
                            this.activeSetting = (!this.activeSetting);
                            this.settingsCheckButtons[pos].setImage(this.activeSetting ? GameResourceCache.loadUiBitmap(161) : GameResourceCache.loadUiBitmap(160));
                            break;
                        }
                        if (pos == 3) {
                            this.lockedSetting = (!this.lockedSetting);
                            this.settingsCheckButtons[pos].setImage(this.lockedSetting ? GameResourceCache.loadUiBitmap(161) : GameResourceCache.loadUiBitmap(160));
                            break;
                        }
                        break;
                    }
                }
                break;
            case 7:
                // On layer 100 this ends everything: all scenes are destroyed and the game loop
                // stops. Otherwise the scene returns to state 13. The null check below skips the
                // update once the notice panel is gone.
                if (this.okButton.isPressed()) {
                    if (this.layer == 100) {
                        SceneManager.getInstance().destroyAllScenes();
                        GameActivity.getInstance().getGameView().stopGameLoop();
                        break;
                    }
                    this.setState((byte) 13);
                }
                if (this.noticePanel == null) {
                    break;
                }
                this.noticePanel.update();
                break;
            case 8:
                // Same exit rule as the notice box, applied to the qq box.
                if (this.okButton.isPressed()) {
                    if (this.layer == 100) {
                        SceneManager.getInstance().destroyAllScenes();
                        GameActivity.getInstance().getGameView().stopGameLoop();
                        break;
                    }
                    this.setState((byte) 13);
                }
                if (this.updatePanel == null) {
                    break;
                }
                this.updatePanel.update();
                break;
            case 10:
                this.avatarSelectPanel.update();
                if (this.okButton.isPressed()) {
                    this.setState((byte) 12);
                    break;
                }
                // All three fields must be filled, and field 2 must pass isValidEmail, before
                // bindAccount is sent.
                if (this.cancelButton.isPressed()) {
                    for (int i = 0; i < this.passwordInputs.length; ++i) {
                        if (this.passwordInputs[i].getText() == null || this.passwordInputs[i].getText().equals("")) {
                            GameUtils.showToast(bindFieldLabels[i] + LanguageStrings.getString((short) 845));
                            return;
                        }
                    }
                    if (!GameUtils.isValidEmail(this.passwordInputs[2].getText())) {
                        GameUtils.showToast(LanguageStrings.getString((short) 1422));
                    } else {
                        LoginRequestManager.getInstance().requestBindEmail(this.passwordInputs[0].getText(), this.passwordInputs[1].getText(), this.passwordInputs[2].getText());
                    }
                    break;
                }
                break;
            case 11:
                this.playerMenuPanel.update();
                if (this.okButton.isPressed()) {
                    this.setState((byte) 12);
                    break;
                }
                // Both fields must be filled, and field 1 must pass isValidEmail, before
                // retrievePassword is sent.
                if (this.cancelButton.isPressed()) {
                    for (int i = 0; i < this.playerMenuInputs.length; ++i) {
                        if (this.playerMenuInputs[i].getText() == null || this.playerMenuInputs[i].getText().equals("")) {
                            GameUtils.showToast(bindPhoneFieldLabels[i] + LanguageStrings.getString((short) 845));
                            return;
                        }
                    }
                    if (!GameUtils.isValidEmail(this.playerMenuInputs[1].getText())) {
                        GameUtils.showToast(LanguageStrings.getString((short) 1422));
                    } else {
                        LoginRequestManager.getInstance().requestCallPassword(this.playerMenuInputs[0].getText(), this.playerMenuInputs[1].getText());
                    }
                    break;
                }
                break;
            case 12:
                this.modePanel.update();
                // Index into the table gives the target state: 0 to 5, 1 to 10, 2 to 11 and 3 to
                // 0.
                while (j < this.modeButtons.length) {
                    if (this.modeButtons[j].isPressed()) {
                        this.setState(new byte[]{5,10,11,0}[j]);
                        break;
                    }
                    ++j;
                }
                break;
            case 13:
                this.mainMenuPanel.update();
                for (int i = 0; i < this.mainMenuButtons.length; ++i) {
                    if (this.mainMenuButtons[i].isPressed()) {
                        // Id 0 opens the notice (state 7), 1 the settings (state 6), and 2 the URL
                        // from the brasaRia_url string resource. Id 3 asks first in a dialog, and 4
                        // returns to login. Each case returns at once, so only one click is
                        // handled per call.
                        switch (this.mainMenuButtons[i].getId()) {
                            case 0:
                                this.setState((byte) 7);
                                return;
                            case 1:
                                this.setState((byte)6);
                                return;
                            case 2:
                                GameUtils.openUrl(GameUtils.getResourceString(GameUtils.getResourceId(GameActivity.getInstance(), "brasaRia_url", "string")));
                                return;
                            case 3:
                                MessageDialog def = new MessageDialog();
                                def.setMessage(LanguageStrings.getString((short) 1425));
                                def.setLeftButton(LanguageStrings.getString((short) 63), new OpenSiteUrlListener(this));
                                def.setRightButton(LanguageStrings.getString((short) 66), new CloseClickListener(this));
                                def.show();
                                return;
                            case 4:
                                this.setState((byte) 0);
                                return;
                        }
                    }
                }
                break;
            case 14:
                this.infoPanel.update();
                // Either button returns to registration. The switch is wrapped in setSticky(false)
                // and (true), so the register panel under this box is meant to be kept, with its
                // inputs turned back on by releaseView(14).
                if (this.okButton.isPressed() || this.cancelButton.isPressed()) {
                    this.setSticky(false);
                    this.setState((byte) 2);
                    this.setSticky(true);
                    break;
                }
                break;
            case 15:
                this.updateAvatarAnim();
                break;
            case 100:
                // Waits for the single background run started in refresh, then checks stored
                // resources before the tap prompt.
                if (this.background.isFinished()) {
                    this.checkResourceVersion();
                    this.setState((byte) 101);
                    break;
                }
                break;
            case 101:
                // The prompt stays visible for 500 ms and hidden for 300 ms, with startTime reset
                // at each flip.
                if (this.blinkVisible) {
                    if (System.currentTimeMillis() - this.startTime >= 500L) {
                        this.blinkVisible = !this.blinkVisible;
                        this.startTime = System.currentTimeMillis();
                    }
                } else if (System.currentTimeMillis() - this.startTime >= 300L) {
                    this.blinkVisible = (!this.blinkVisible);
                    this.startTime = System.currentTimeMillis();
                }
                // The session login goes out only when the scene is not selected and a touch has
                // been released. The saved version is raised to 3316 if lower, so 0 becomes 3316,
                // and it is stored with setServerTime before the request.
                if ((this.selected ||  !TouchInput.isReleased())){
                    break;
                }
                long serverTime = GameUtils.readSavedVersionNum();
                String msg = "@@@@@@@@@@@@@-AnyKey====客户端获取更新文件列表-存储卡中的资源版本号:" + serverTime + "--客户端的资源版本号为:" + "3316";
                Logger.log(msg);
                LogWriter.getInstance().write(msg);
                if (serverTime < 3316L) {
                    serverTime = 3316L;
                }
                this.setServerTime(serverTime);
                msg = "@@@@@@@@@@@@@-AnyKey====客户端获取更新文件列表-各种判断后。客户端发送给服务器的资源版本号:" + serverTime;
                Logger.log(msg);
                LogWriter.getInstance().write(msg);
                LoginRequestManager.getInstance().requestSessionLogin(serverTime);
                break;
            case 102:
                this.loadingBarPanel.update();
                this.loadingPanelBg.update();
                // Updates 0 to 49 set the percentage to the step, so the bar climbs 1 per update.
                // Step 50 creates the download task at 50. After that the value is 50 plus the
                // task's progress until it reaches 90, when the step is set to 90 and the value
                // stops changing.
                if (this.loadProgressStep < 50) {
                    this.loadProgress = this.loadProgressStep;
                    ++this.loadProgressStep;
                } else if (this.loadProgressStep == 50) {
                    this.loadingTask = new ResourceDownloader(this);
                    this.loadProgress = this.loadProgressStep;
                    ++this.loadProgressStep;
                }
                else if (this.loadProgressStep < 90) {
                    this.loadProgress = 50.0f + this.loadingTask.getProgress();
                    if (this.loadProgress >= 90.0f) {
                        this.loadProgressStep = 90;
                    }
                }
                // Progress in pixels: if PANEL_WIDTH were 600, 25 would give 150. When the head
                // panel exists, the value is kept between 20 and PANEL_WIDTH - 45, and that
                // clamped value also sets the bar width.
                int prog =  (int) (((float) MainScene.PANEL_WIDTH * this.loadProgress) / 100.0f);
                if(this.loadingHeadPanel != null){
                    final int deductVal = 35 + 10;
                    if (prog < MainScene.PANEL_WIDTH - deductVal) {
                        if (prog < 20) {
                            prog = 20;
                        }
                    } else {
                        prog = MainScene.PANEL_WIDTH - deductVal;
                    }
                    this.loadingHeadPanel.setBaseX(prog);
                }
                if(this.loadingBarSprite != null){
                    // The parity of frameCounter swaps the two bar bitmaps on every update.
                    ++this.frameCounter;
                    this.loadingBarSprite.setWidth(prog);
                    if(this.frameCounter % 2 == 0){
                        this.loadingBarSprite.setImage0(this.loadingFrameA);
                    }else{
                        this.loadingBarSprite.setImage0(this.loadingFrameB);
                    }
                }
                // The task's completion, not the percentage, moves the scene on to state 101.
                if (this.loadingTask != null && this.loadingTask.isFinished()) {
                    this.goToNextScene();
                    break;
                }
                break;
        }
    }

    public void setTip(String _tip) {
        this.tip = _tip;
    }

    @Override
    protected void reset() {
        // Tears down every panel and field that any state may have built, null-checking each one
        // since only some states ran. Server items are released only when the layer is not 101, so
        // the list for layer 101 survives. Player bitmaps and the named animation sets are always
        // released, and all UI bitmaps go too unless the layer is 100.
        boolean all = false;
        super.reset();
        if (this.loadingPanel != null) {
            this.loadingPanel.destroy();
            this.loadingPanel = null;
        }
        if (this.menuButtons != null) {
            for (int i = 0; i < this.menuButtons.length; ++i) {
                this.menuButtons[i] = null;
            }
            this.menuButtons = null;
        }
        this.okButton = null;
        this.cancelButton = null;
        if (this.rankPanel != null) {
            this.rankPanel.destroy();
            this.rankPanel = null;
        }
        this.pageLabel = null;
        this.prevPageButton = null;
        this.nextPageButton = null;
        if (this.rankEntries != null) {
            for (int i = 0; i < this.rankEntries.length; ++i) {
                this.rankEntries[i] = null;
            }
            this.rankEntries = null;
        }
        if (this.registerPanel != null) {
            this.registerPanel.destroy();
            this.registerPanel = null;
        }
        if (this.registerInputs != null) {
            for (int i = 0; i < this.registerInputs.length; ++i) {
                this.registerInputs[i] = null;
            }
            this.registerInputs = null;
        }
        this.registerOkButton = null;
        this.registerSubmitButton = null;
        if (this.registerHintLabels != null) {
            for (int j = 0; j < this.registerHintLabels.length; ++j) {
                this.registerHintLabels[j] = null;
            }
            this.registerHintLabels = null;
        }
        if (this.serverPanel != null) {
            this.serverPanel.destroy();
            this.serverPanel = null;
        }
        this.randomButton = null;
        if (this.avatarButtons != null) {
            for (int j = 0; j < this.avatarButtons.length; ++j) {
                this.avatarButtons[j] = null;
            }
            this.avatarButtons = null;
        }
        // Layer 101 is the one set by createView(3), so the server data fed in by the setters is
        // kept while the scene is on it.
        if(this.layer != 101){
            if (this.defaultServerItem != null) {
                this.defaultServerItem.release();
                this.defaultServerItem = null;
            }
            if (this.serverItems != null) {
                for (int n = 0; n < this.serverItems.length; ++n) {
                    this.serverItems[n].release();
                    this.serverItems[n] = null;
                }
                this.serverItems = null;
            }
        }
        this.pageIndicator = null;
        this.prevItemsButton = null;
        this.nextItemsButton = null;
        if (this.settingsPanel != null) {
            this.settingsPanel.destroy();
            this.settingsPanel = null;
        }
        if (this.nameCheckPanel != null) {
            this.nameCheckPanel.destroy();
            this.nameCheckPanel = null;
        }
        if (this.settingsCheckPanel != null) {
            this.settingsCheckPanel.destroy();
            this.settingsCheckPanel = null;
        }
        if (this.noticePanel != null) {
            this.noticePanel.destroy();
            this.noticePanel = null;
        }
        if (this.updatePanel != null) {
            this.updatePanel.destroy();
            this.updatePanel = null;
        }
        if (this.avatarSelectPanel != null) {
            this.avatarSelectPanel.destroy();
            this.avatarSelectPanel = null;
        }
        if (this.passwordInputs != null) {
            for (int j = 0; j < this.passwordInputs.length; ++j) {
                this.passwordInputs[j] = null;
            }
            this.passwordInputs = null;
        }
        if (this.playerMenuPanel != null) {
            this.playerMenuPanel.destroy();
            this.playerMenuPanel = null;
        }
        if (this.playerMenuInputs != null) {
            for (int j = 0; j < this.playerMenuInputs.length; ++j) {
                this.playerMenuInputs[j] = null;
            }
            this.playerMenuInputs = null;
        }
        if (this.modePanel != null) {
            this.modePanel.destroy();
            this.modePanel = null;
        }
        if (this.modeButtons != null) {
            for (int j = 0; j < this.modeButtons.length; ++j) {
                this.modeButtons[j] = null;
            }
            this.modeButtons = null;
        }
        if (this.mainMenuPanel != null) {
            this.mainMenuPanel.destroy();
            this.mainMenuPanel = null;
        }
        if (this.mainMenuButtons != null) {
            for (int j = 0; j < this.mainMenuButtons.length; ++j) {
                this.mainMenuButtons[j] = null;
            }
            this.mainMenuButtons = null;
        }
        if (this.infoPanel != null) {
            this.infoPanel.destroy();
            this.infoPanel = null;
        }
        if (this.avatarPanel != null) {
            this.avatarPanel.destroy();
            this.avatarPanel = null;
        }
        if (this.avatarSprites != null) {
            for (int j = 0; j < this.avatarSprites.length; ++j) {
                this.avatarSprites[j] = null;
            }
            this.avatarSprites = null;
        }
        if (this.avatarAnimSprites != null) {
            for (int j = 0; j < this.avatarAnimSprites.length; ++j) {
                this.avatarAnimSprites[j] = null;
            }
            this.avatarAnimSprites = null;
        }
        this.startButton = null;
        this.avatarPreview = null;
        this.nameField = null;
        this.pendingName = null;
        this.pendingNameCopy = null;
        if (this.avatarResources != null) {
            DataTableLoader.releasePlayerAvatars(this.avatarResources);
            this.avatarResources = null;
        }
        this.okButton = null;
        this.cancelButton = null;
        this.userInfo = null;
        this.versionText = null;
        if (this.background != null) {
            this.background.release();
            this.background = null;
        }
        GameResourceCache.releasePlayerBitmaps("");
        GameResourceCache.releaseAnAnimations("");
        GameResourceCache.releaseAnAnimations("63");
        // Only layer 100 keeps the UI bitmap cache; any other layer triggers the full release
        // below.
        if (this.layer != 100) {
            all = true;
        }
        if(all){
            GameResourceCache.releaseUiBitmaps(-1);
            GameResourceCache.releaseAnAnimations("");
        }
        Logger.log(" <<  GameMainMenuScene  onDestroy  over  >> allDestroy = " + all);
    }

    public void setNote(String _note) {
        this.note = _note;
    }

    public short getAvatarId() {
        // Maps the ring slot to its id: slot 3 gives 201, while -1 or any slot beyond the six
        // gives -1.
        return (this.selectedAvatar < 0 || this.selectedAvatar >= avatarIds.length) ? -1 : avatarIds[this.selectedAvatar];
    }

    public void setTitleText(String text) {
        this.titleText = text;
    }

    public String getPendingName() {
        return this.pendingName;
    }

    public void setInfoText(String info) {
        this.infoText = info;
    }

    /**
     * Shared by the finished download in state 102. It changes to state 101 first and then
     * refreshes the account.
     */
    public void goToNextScene() {
        this.setState((byte) 101);
        GameActivity.getInstance().refreshUserAccount();
    }

    public String getAccount() {
        return this.account;
    }

    public String getPassword() {
        return this.password;
    }

    public String getInfoText() {
        return this.infoText;
    }

    public String[] getServerNames() {
        return this.serverNames;
    }

    public String[] getServerIds() {
        return this.serverIds;
    }

    public long getServerTime() {
        return this.serverTime;
    }

    public ArrayList getServerList() {
        return this.serverList;
    }

    /**
     * Saves timestamp as the resource version, saves user info, then clears and drops the server
     * list held since setServerList.
     */
    public void finishLogin() {
        GameUtils.saveAssVersion(this.timestamp);
        UserInfoStore.saveUserInfo();
        if (this.serverList != null) {
            this.serverList.clear();
            this.serverList = null;
        }
    }

    /**
     * Shows tip as the message, with a title from string 1427 and one left button handled by
     * CopyTextListener for this scene.
     */
    public void showRegisterDialog() {
        final MessageDialog def = new MessageDialog();
        def.setText(LanguageStrings.getString((short) 1427));
        def.setMessage(this.tip);
        def.setLeftButton(LanguageStrings.getString((short) 63), new CopyTextListener(this));
        def.show();
    }

    /**
     * Only with needRecovery set, it shows tip with a left button handled by CopyNoticeListener
     * and a right button that has no listener.
     */
    public void showLogoutDialog() {
        if (this.needRecovery) {
            final MessageDialog warning = new MessageDialog();
            warning.setText(LanguageStrings.getString((short) 1428));
            warning.setMessage(this.tip);
            warning.setLeftButton(LanguageStrings.getString((short) 1429), new CopyNoticeListener(this));
            warning.setRightButton(LanguageStrings.getString((short) 1430), null);
            warning.show();
        }
    }

}
