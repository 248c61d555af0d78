/*
 * Runs the game's main screen as a three-state scene. State 0 steps a loader whose counter doubles
 * as the on-screen percentage. State 1 updates and draws the map under the main layout, which
 * holds the sliding menu bars, chat and push widgets, message slots and drag animations. State 2
 * shows an overlay map under a back button. Each update enters through detach and each frame
 * through draw, both switching on state; createView builds and releaseView drops the widgets of
 * one state. Many public setters record data in fields and patch only widgets that already exist,
 * so initMainUi can rebuild the same look from those fields, while uiState (1 expanding, 2
 * collapsing, 3 open, 4 closed), chatPanelState and the drag, message and cutscene fields are
 * shared by the update and draw paths on the same frame.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.zalrovik.game.main.GameActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Main scene. state 0 runs the step-by-step loading, 1 the main map UI, 2 an overlay map with
 * a back button. createView and releaseView use the same three types.
 */
public class MainScene extends BaseWidget implements ResultCallback
{
	/**
	 * Computed once at class initialization from the screen width at that moment, so an 800 px
	 * wide screen gives 640.
	 */
	public static final int PANEL_WIDTH = GameActivity.getScreenWidth() * 4 / 5;
	/**
	 * Action index for the flight started by startFlyB toward the fame point; rippleOutType (1) is
	 * the action startFlyA uses.
	 */
	private static byte rippleInType = 0;
	private static byte rippleOutType = 1;
	private ContainerLayout rootPanel;
	private Button2 backButton;
	/**
	 * Building table loaded by refresh and released by reset; getBuildInfo returns null until
	 * refresh has run.
	 */
	private HashMap buildInfo;
	private Button2 hintButton;
	private Button2[] dotLabels;
	private ContainerLayout dotPanel;
	private Button2[] dotButtons;
	private TextLabel[] dotTexts;
	private Button2 menuButton;
	private Button2 announcementButton;
	private Button2 announcementCountLabel;
	private UiSprite pushIcon;
	private Bitmap pushIconBitmap;
	/**
	 * pushIconVisible, pushIconState, pushIconFlag and pushIconPhase keep the push icon's state
	 * across layout rebuilds; pushIconFlag makes the icon touchable and is required for its click,
	 * and phase 2 means a countdown is running.
	 */
	private boolean pushIconVisible;
	private int pushIconState;
	private boolean pushIconFlag;
	private byte pushIconPhase;
	/**
	 * Seconds left when the countdown started at pushIconStartTime; drawPushCountdown subtracts
	 * whole elapsed seconds from it.
	 */
	private int pushIconCountdown;
	private int pushIconStartTime;
	/**
	 * Kept so initMainUi can hand the same announcement back to setAnnouncement after the buttons
	 * are recreated.
	 */
	private boolean announcementVisible;
	private String[] announcementTexts;
	private byte announcementType;
	private String announcementTitle;
	private List announcementList;
	/**
	 * An active flag makes alertActionFor return the mapped alert animation for its menu code (6
	 * for friendIconActive, 8 for tasksIconActive, 416 for mailIconActive) instead of -1.
	 */
	private boolean friendIconActive;
	private boolean friendIconHidden;
	private boolean tasksIconActive;
	private boolean tasksIconHidden;
	private boolean mailIconActive;
	private boolean mailIconHidden;
	private ContainerLayout rewardPanel;
	/**
	 * Holds RewardIcon entries; resetLists creates it, and initMainUi and setRewardLevel iterate
	 * it without a null check, so that reset must have run first.
	 */
	private ArrayList rewardIdList;
	private ContainerLayout rewardArrowButton;
	private AnimatedSprite flyEffectA;
	private AnimatedSprite flyEffectB;
	private float fameX;
	private float fameY;
	private float expX;
	private float expY;
	private Mover flyMoverA;
	private Mover flyMoverB;
	private boolean flyEffectBActive;
	private ContainerLayout chatBubblePanel;
	private UiSprite chatIcon;
	private TextLabel chatText;
	private ContainerLayout chatTextPanel;
	private Bitmap rewardIconImage;
	/**
	 * Index of the dot button that carries the highlight image; lastRewardIndex remembers which
	 * button to clear on the next selection.
	 */
	private byte selectedRewardIndex;
	private int lastRewardIndex;
	private ContainerLayout chatListPanel;
	/**
	 * 0 hidden and parked at the bottom edge, 1 sliding up to panelMinY then 3, 2 sliding down to
	 * panelMaxY then 4, 5 sliding off to panelDownY then 7 and hidden, 6 sliding in to panelShownY
	 * then 8; animateUiState moves the panel 10 px per frame.
	 */
	private byte chatPanelState;
	/**
	 * Current Y of chatListPanel; the other four values are slide targets in animateUiState, with
	 * panelMinY 80 px above panelMaxY.
	 */
	private int panelY;
	private int panelMinY;
	private int panelMaxY;
	private int panelDownY;
	private int panelShownY;
	/**
	 * tipState 2 arms a ten-second timer from tipStartTime that sends the chat list to state 5; it
	 * then drops to 1 so the timer fires once per incoming chat.
	 */
	private int tipStartTime;
	private byte tipState;
	private UiSprite[] sideIcons;
	public TradeDialog menuManager;
	/**
	 * Four slots are built, but only the first min(queue size, 4) are drawn or clickable.
	 */
	private Button2[] messageSlots;
	private int messageSlotWidth;
	private int messageCount;
	private byte messageType;
	private boolean messageShowing;
	/**
	 * Animation stage for a tapped message: 0 lifts and fades the chosen icon, 1 slides the icons
	 * after it one slot left, 2 fades a fourth icon in from the right.
	 */
	private int messageStage;
	private int messageIndex;
	/**
	 * Per-slot draw offsets and the pixels each slot still has to travel; a timer restarts at
	 * messageSlotWidth.
	 */
	private int[] messageSlotX;
	private int[] messageSlotY;
	private int[] messageSlotTimer;
	private Paint alphaPaintA;
	private Paint alphaPaintB;
	private HashMap hashMap;
	/**
	 * cutsceneRequested makes the next menu press start the cutscene while the guide is active;
	 * while cutsceneRunning is set the menu button does not open the task panel.
	 */
	private boolean cutsceneRequested;
	private boolean cutsceneRunning;
	private Mover cutsceneEffect;
	private int cutsceneX;
	private int cutsceneY;
	/**
	 * One-shot reward animation; when it finishes, updateLoadingEffect turns loadingData into a
	 * RewardListDialog.
	 */
	private AnimatedSprite loadingEffect;
	private RewardEffect loadingData;
	private boolean loadingActive;
	private AnimatedSprite guideSprite;
	private boolean guideEnabled;
	/**
	 * Push bubble state: bubbleState 2 arms a ten-second timer from bubbleStartTime, and scrolling
	 * is on when the text is wider than its panel.
	 */
	private boolean pushBubbleVisible;
	private boolean bubbleScrolling;
	private int bubbleWidth;
	private int bubbleScrollX;
	private int bubbleStartTime;
	private byte bubbleState;
	private Button2 statLabelA;
	private String statTextA;
	private Button2 statLabelB;
	private String statTextB;
	private Button2 statLabelC;
	private String statTextC;
	private boolean statCFlag;
	private Bitmap statIconBitmap;
	private int statNumber;
	private UiSprite starButton;
	private List popupList;
	private LotteryDialog popupDialog;
	private short popupStyle;
	private boolean starHighlight;
	private ContainerLayout messageBoxPanel;
	private ContainerLayout rightPanel;
	private UiSprite starPushIcon;
	private boolean starPushVisible;
	private UiSprite firstChargeIcon;
	private boolean firstChargeVisible;
	private UiSprite returnIcon;
	private boolean returnVisible;
	private byte returnAnim;
	private long loadStartTime;
	private long loadTimeA;
	/**
	 * Gates the timing logs; updateFrame clears it on each update and animateUiState sets it when
	 * the bars finish expanding, so the rest of that update and the following draw log their
	 * times.
	 */
	private boolean frameLogEnabled;
	private long initEndTime;
	private ItemSelectDialog2 itemSelectDialog;
	private ItemPicker itemPicker;
	private CountdownDialog countdownDialog;
	private RewardListDialog rewardListDialog;
	private Button2 noticeButton;
	private List noticeList;
	private boolean noticeShown;
	private Button2 messageButton;
	private List topItems;
	List topItemViews;
	private List bottomItems;
	List bottomItemViews;
	/**
	 * dragState runs 1 fly, 2 shift neighbours, 3 insert, 4 restore panels, 5 done; dragMode 0
	 * inserts into a bar, 1 flies while shrinking and is not inserted, 2 flies and then hands
	 * taskGuideTime to TaskGuideManager.
	 */
	ItemRowView draggedItem;
	Mover dragMover;
	Bitmap dragBitmap;
	int dragFrame;
	float dragScale;
	private int dragX;
	private int dragY;
	int dropX;
	int dropY;
	int shakeStep;
	int dragState;
	int dragThreshold;
	/**
	 * 2 targets bottomBar and 3 targets rightBar; views whose level exceeds dragThreshold shift by
	 * shakeStep pixels per frame to make room.
	 */
	int dragTargetType;
	int dragMode;
	long taskGuideTime;
	private List guideItems;
	ConfirmPanel guideView;
	/**
	 * Byte counter shared by advanceStep, drawLoading and setLoadingStep.
	 */
	private byte stepIndex;
	private Bitmap backgroundBitmap;
	private AnimatedSprite loadingSpriteA;
	private AnimatedSprite loadingSpriteB;
	GameMap gameMap;
	private ContainerLayout mainLayout;
	private UiSprite mapIcon;
	private ContainerLayout rightBar;
	private ContainerLayout bottomBar;
	/**
	 * Open positions of the bars, read right after initMainUi places them; slideStepX and
	 * slideStepY are the growing per-frame steps of a slide.
	 */
	private int rightPanelHomeX;
	private int rightPanelHomeY;
	private int slideStepX;
	private int slideStepY;
	/**
	 * 1 expanding, 2 collapsing, 3 open, 4 closed; setUiState sets it and also resets the slide
	 * steps.
	 */
	byte uiState;
	private PlayerInfoPanel2 topRightPanel;
	private GameMap overlayMap;
	private final short stepLimit = 5;
	private final byte stateOff = 0;
	private final byte stateOn = 1;
	private final byte stateShowing = 2;
	private final byte stateHiding = 3;
	private final byte stateDone = 4;
	private final byte stateFinal = 5;
	private final byte stateNext = 6;
	private final byte stateExtra = 7;
	private final byte stateLast = 8;
	private final byte stateMax = 10;
	private final short timeoutSeconds = 10;
	private final byte modeA = 1;
	private final byte modeB = 2;
	private final byte flagDefault = 1;
	private final int maxVisibleBubbles = 5;
	private final short bubbleTimeout = 10;
	private final int visibleLimit = 5;
	/**
	 * Alpha of the tapped message icon and of the incoming fourth icon during drawMessageSlots.
	 */
	private int bubbleAlpha = 255;
	private int bubbleAlphaOffset = 0;
	/**
	 * chatMessages keeps the last five chats, pendingChats the last one, rewardIconTypes holds
	 * Byte types whose counts sit in rewardTexts under the same Byte key, and pushIconList holds
	 * the Byte codes 100, 101, 102 and 104 that order the icons on rightPanel.
	 */
	private ArrayList chatMessages;
	private List rewardIconTypes;
	private HashMap rewardTexts;
	private ArrayList pendingChats;
	private List messageQueue;
	private String footerText;
	private ArrayList pushIconList;
	private byte starPushAnim;

	/**
	 * Most lists are created here; rewardIdList, hashMap, noticeList and the item lists are
	 * created by resetLists or supplied by setters.
	 */
	public MainScene(SceneManager sceneManager, byte type)
	{
		super(sceneManager, type);
		chatMessages = new ArrayList();
		rewardIconTypes = new ArrayList();
		rewardTexts = new HashMap();
		pendingChats = new ArrayList();
		messageQueue = new ArrayList();
		footerText = null;
		pushIconList = new ArrayList();
		starPushAnim = 0;
	}

	/**
	 * Wipes session data before a new load: it empties the game view's sprites, destroys all
	 * scenes, then clears each list in place or creates it when null, so the code that follows can
	 * use these lists without null checks.
	 */
	private void resetLists()
	{
		GameActivity.getInstance().getGameView().getSprites().clear();
		SceneManager.getInstance().destroyAllScenes();
		if (rewardIdList == null)
		{
			rewardIdList = new ArrayList();
		}
		else
		{
			rewardIdList.clear();
		}
		if (chatMessages == null)
		{
			chatMessages = new ArrayList();
		}
		else
		{
			chatMessages.clear();
		}
		if (rewardIconTypes == null)
		{
			rewardIconTypes = new ArrayList();
		}
		else
		{
			rewardIconTypes.clear();
		}
		if (rewardTexts == null)
		{
			rewardTexts = new HashMap();
		}
		else
		{
			rewardTexts.clear();
		}
		if (pendingChats == null)
		{
			pendingChats = new ArrayList();
		}
		else
		{
			pendingChats.clear();
		}
		if (messageQueue == null)
		{
			messageQueue = new ArrayList();
		}
		else
		{
			messageQueue.clear();
		}
		if (pushIconList == null)
		{
			pushIconList = new ArrayList();
		}
		else
		{
			pushIconList.clear();
		}
		if (hashMap == null)
		{
			hashMap = new HashMap();
		}
		else
		{
			hashMap.clear();
		}
		// Turned off and reset here so advanceStep decides afresh at step 100 whether the guide
		// runs.
		NoviceGuide.getInstance().setActive(false);
		NoviceGuide.getInstance().reset();
		cutsceneRunning = false;
		// Each entry is cleared before the list is dropped; a null popupList keeps the star button
		// hidden until setPopupList supplies one.
		if (popupList != null)
		{
			for (int i = 0; i < popupList.size(); i++)
			{
				((TeamInfo2) popupList.get(i)).clear();
			}
			popupList.clear();
			popupList = null;
		}
		starHighlight = false;
		// Scene 25 must be a HonorWarPositionScreen. Its contest dialog is cleared so it no longer
		// points back into the old session.
		HonorWarPositionScreen photoScene = (HonorWarPositionScreen) SceneManager.getInstance().getScene((byte) 25);
		photoScene.reset();
		photoScene.setContestDialog((ContestDialog) null);
		guideEnabled = false;
		// Rows are released before clearing, and noticeShown goes back to false so the next
		// non-empty setNoticeList pops its dialog once again.
		if (noticeList == null)
		{
			noticeList = new ArrayList();
		}
		else
		{
			for (int i = 0; i < noticeList.size(); i++)
			{
				((RowTexts) noticeList.get(i)).release();
			}
			noticeList.clear();
		}
		noticeShown = false;
		starPushVisible = false;
		firstChargeVisible = false;
		if (topItems == null)
		{
			topItems = new ArrayList();
		}
		else
		{
			for (int i = 0; i < topItems.size(); i++)
			{
				((PlayerInfo) topItems.get(i)).clearText();
			}
			topItems.clear();
		}
		if (bottomItems == null)
		{
			bottomItems = new ArrayList();
		}
		else
		{
			for (int i = 0; i < bottomItems.size(); i++)
			{
				((PlayerInfo) bottomItems.get(i)).clearText();
			}
			bottomItems.clear();
		}
		// guideItems becomes null, so openGuide(0) shows nothing until setGuideItems supplies a
		// list.
		if (guideItems != null)
		{
			for (int i = 0; i < guideItems.size(); i++)
			{
				((PlayerInfo) guideItems.get(i)).clearText();
			}
			guideItems.clear();
			guideItems = null;
		}
		returnVisible = false;
		TablePacket.getInstance().setTableManager(null);
	}

	private void loadBitmaps()
	{
		// Restarting at 0 makes advanceStep begin by releasing any old map.
		stepIndex = 0;
		backgroundBitmap = GameResourceCache.loadUiBitmap(833);
		loadingSpriteB = new AnimatedSprite(GameResourceCache.loadAnAnimation("129"));
		loadingSpriteB.setActionIndex(0);
		// A repeat count of -1 is used for the sprites that stay on screen here, while setLoading
		// passes 1 for an effect that ends and reports isFinished.
		loadingSpriteB.setRepeats(-1);
		loadingSpriteB.restart();
		loadingSpriteA = new AnimatedSprite(GameResourceCache.loadAnAnimation("110"));
		loadingSpriteA.setActionIndex(0);
		loadingSpriteA.setRepeats(-1);
		loadingSpriteA.restart();
	}

	/**
	 * Runs once per update while state is 0. stepIndex is both the load step and the
	 * percentage drawn by drawLoading. Each frame moves it by one unless a case holds it. It is a
	 * byte, so every step value must stay at or below 127.
	 */
	private void advanceStep()
	{
		// Updating the sprites first keeps the spinners moving even on the steps that hold.
		loadingSpriteB.update();
		loadingSpriteA.update();
		// Unlisted steps fall to default and count up by one, so from 0 the counter reaches the
		// hold at 10 in ten updates, and once moved on it climbs one per update to the hold at 50
		// and then to 100.
		switch (stepIndex)
		{
		case 0:
			if (gameMap != null)
			{
				gameMap.release();
				gameMap = null;
			}
			stepIndex++;
			break;
		// MapLoadTask receives this scene; setLoadingStep is the public way to move stepIndex past
		// the holds at 10 and 50.
		case 5:
			new MapLoadTask(this);
			stepIndex++;
			break;
		case 10:
		case 50:
			// waits here until the step is advanced from outside
			break;
		case 15:
			stepIndex++;
			break;
		case 20:
			BallHero.loadQianLiData();
			BallHero.loadQualityRes();
			stepIndex++;
			break;
		case 30:
			TaskGuideManager.getInstance();
			stepIndex++;
			break;
		case 40:
			GameSocket.getInstance().sendCommand((byte) 0, (byte) 5);
			stepIndex++;
			break;
		case 60:
			stepIndex++;
			GameSocket.getInstance().sendCommand((byte) 0, (byte) 11);
			break;
		case 70:
			stepIndex++;
			break;
		// gameMap is used without a null check, so a map must be in place before the counter
		// reaches 100.
		case 100:
		{
			stepIndex = 0;
			gameMap.setActive(true);
			// initMainUi hands uiState to setUiState, so setting 4 before the state change builds
			// the bars closed.
			uiState = 4;
			setState((byte) 1);
			GameSocket.getInstance().sendCommand((byte) 0, (byte) 9);
			GameSocket.getInstance().sendCommand((byte) 0, (byte) 13);
			MainMenuScene mainMenuScene = (MainMenuScene) SceneManager.getInstance().getScene((byte) 1);
			SettingsHolder settings = SettingsHolder.getInstance();
			settings.setKeyword(mainMenuScene.getAccount());
			settings.setTitle(mainMenuScene.getPassword());
			UserInfoStore.saveUserInfo();
			GameSocket.getInstance().sendCommand((byte) 40, (byte) 3);
			GameSocket.getInstance().sendCommand((byte) 54, (byte) 0);
			// Ids below 1200 become -100, which means no guide: 1205 activates the guide and shows
			// getCodeFor(1205), while 500 leaves it off and calls finishLogin.
			int guideId = PlayerData.getInstance().getGuideId();
			if (guideId < 1200)
			{
				guideId = -100;
			}
			NoviceGuide guide = NoviceGuide.getInstance();
			guide.setActive(true);
			guide.setActive(guideId != -100);
			if (guide.isActive())
			{
				guide.showStep(guide.getCodeFor(guideId));
			}
			if (!guide.isActive())
			{
				mainMenuScene.finishLogin();
			}
			NoviceGuide currentGuide = NoviceGuide.getInstance();
			if (currentGuide.isActive())
			{
				if (menuButton != null)
				{
					menuButton.setVisible(false);
				}
			}
			else
			{
				AccumulativeLoginRewardDialog.showPreparedDialog();
			}
			LogWriter.getInstance().write("登陆游戏-->新手引导状态 = " + currentGuide.isActive()
					+ " 新手引导ID = " + guideId);
			Logger.log("新手引导开启状态：" + (guideId != -100));
			TablePacket.getInstance().resumeTable();
			PlayerData playerData = PlayerData.getInstance();
			// Flag 0 of GuideColors is set exactly when coin exceeds count, for example 120
			// against 100, and cleared otherwise.
			if (playerData.getCoin() > playerData.getCount())
			{
				GuideColors.setFlag((byte) 0, true);
			}
			else
			{
				GuideColors.setFlag((byte) 0, false);
			}
			Logger.log("loading....MAIN_UI_ALL_SHOW");
			break;
		}
		default:
			stepIndex++;
			break;
		}
	}

	/**
	 * Each sprite is null-checked, so reset can call this even when the loading view was never
	 * built.
	 */
	private void releaseBitmaps()
	{
		backgroundBitmap = null;
		GameResourceCache.releaseUiBitmaps(833);
		if (loadingSpriteA != null)
		{
			loadingSpriteA.release();
			loadingSpriteA = null;
		}
		GameResourceCache.releaseAnAnimations("110");
		if (loadingSpriteB != null)
		{
			loadingSpriteB.release();
			loadingSpriteB = null;
		}
		GameResourceCache.releaseAnAnimations("129");
	}

	/**
	 * Builds the whole main layout from fields kept across rebuilds. Order matters: mapIcon sizes
	 * the bars, the bars must exist before sortAndLayoutItems, topRightPanel before the chat
	 * bubble, hintButton before dotPanel, and each right-panel icon takes its x from the one
	 * before.
	 */
	private void initMainUi()
	{
		mainLayout = new ContainerLayout(GameActivity.getScreenWidth(), GameActivity.getScreenHeight());
		mainLayout.setId(200);
		mainLayout.setModal(true);
		mainLayout.setBackgroundVisible(false);
		mainLayout.setTouchable(false);
		mainLayout.updateLayout();
		// The chat list rests 120 px above the bottom and can rise 80 more: a 480 px layout gives
		// panelMaxY 360 and panelMinY 280.
		panelMaxY = panelY = mainLayout.getHeight() - 120;
		panelMinY = panelMaxY - 80;
		// Starts at the layout's bottom edge, out of sight, until chatPanelState slides it in.
		chatListPanel = new ContainerLayout(0, mainLayout.getHeight(), 350, 120);
		chatListPanel.setZAnchor(20);
		chatListPanel.setStateFlag((byte) 1);
		chatListPanel.setColors(new int[] {
				0x70000000
		});
		chatListPanel.setTouchable(false);
		mainLayout.addSubLayout(chatListPanel);
		chatListPanel.setVisible(false);
		mapIcon = new UiSprite(GameResourceCache.loadAnAnimation("65"), GameActivity.getScreenWidth(),
				GameActivity.getScreenHeight());
		mapIcon.setId(7);
		mapIcon.setActionIndex(1);
		mapIcon.getSprite().setRepeats(-1);
		mapIcon.getSprite().restart();
		mainLayout.addComponent(mapIcon);
		int iconWidth = mapIcon.getWidth();
		int iconHeight = mapIcon.getHeight();
		GameResourceCache.loadAnAnimation("31");
		int[] iconIds = GuideColors.typeIds;
		String[] titles = GuideColors.typeNames;
		if (NoviceGuide.getInstance().getPendingMode() == -1)
		{
			int[] guideIconIds = GuideColors.extendedTypeIds;
			String[] guideTitles = GuideColors.extendedTypeNames;
		}
		else
		{
			int[] normalIconIds = GuideColors.typeIds;
			String[] normalTitles = GuideColors.typeNames;
		}
		// Nine icons wide and placed ten icon widths left of the screen's right edge plus 10: on
		// an 800 px screen with 64 px icons the bar is 576 wide at x 170. It starts at the
		// screen's bottom edge until setUiState positions it.
		int rightBarWidth = (iconWidth + 0) * 9;
		int rightBarX = GameActivity.getScreenWidth() - (iconWidth + 0) * 9 - iconWidth + 10;
		rightBar = new ContainerLayout(rightBarWidth, 4 + iconHeight);
		rightBar.setPosition(rightBarX, GameActivity.getScreenHeight());
		rightBar.setZAnchor(36);
		rightBar.setTouchable(false);
		mainLayout.addSubLayout(rightBar);
		// Four icons tall and one wide, starting at the right edge: on a 480 px screen with 64 px
		// icons it is 256 tall at y 160.
		int bottomBarHeight = (iconHeight + 0) * 4 + 0;
		int bottomBarY = GameActivity.getScreenHeight() - iconHeight - bottomBarHeight;
		bottomBar = new ContainerLayout(iconWidth, bottomBarHeight);
		bottomBar.setPosition(GameActivity.getScreenWidth(), bottomBarY);
		bottomBar.setZAnchor(24);
		bottomBar.setTouchable(false);
		mainLayout.addSubLayout(bottomBar);
		// The default menu from buildMenuJson is parsed only when no list was supplied; entry 0 of
		// the result fills topItems and entry 1 fills bottomItems.
		if ((topItems == null) || (topItems.size() == 0))
		{
			topItems = (List) MenuCodec.parseMenus(buildMenuJson()).get(0);
		}
		if ((bottomItems == null) || (bottomItems.size() == 0))
		{
			bottomItems = (List) MenuCodec.parseMenus(buildMenuJson()).get(1);
		}
		sortAndLayoutItems();
		topRightPanel = new PlayerInfoPanel2();
		topRightPanel.setListener(new EventDispatchListener(this));
		mainLayout.addSubLayout((ContainerLayout) topRightPanel);
		// Read after setPosition but before setUiState moves the bars, so these are the open
		// positions, 170 and 160 in the examples above.
		rightPanelHomeX = rightBar.getLocalX();
		rightPanelHomeY = bottomBar.getLocalY();
		setUiState(uiState);
		// Badge sprites: index 1 sits under menuButton and index 2 under hintButton through
		// refreshSideIcons; index 0 stays hidden at 0,0.
		sideIcons = new UiSprite[3];
		SpriteSheet sideIconAnimation = GameResourceCache.loadAnAnimation("57");
		for (int i = 0; i < sideIcons.length; i++)
		{
			sideIcons[i] = new UiSprite(sideIconAnimation, 0, 0);
			sideIcons[i].getSprite().setRepeats(-1);
			sideIcons[i].getSprite().setActionIndex(0);
			sideIcons[i].getSprite().restart();
			sideIcons[i].setVisible(false);
			sideIcons[i].setTouchable(false);
		}
		// Notice, menu and hint buttons form a column at x 10 starting at y 105, each placed at
		// the bottom of the one above.
		noticeButton = new Button2(10, 105);
		noticeButton.setImage(GameResourceCache.loadUiBitmap(1000));
		noticeButton.setZAnchor(20);
		boolean hasNotice = (noticeList != null) && (noticeList.size() > 0);
		noticeButton.setVisible(hasNotice);
		mainLayout.addComponent(noticeButton);
		menuButton = new Button2(10, noticeButton.getBottom());
		menuButton.setIcon(GameResourceCache.loadUiBitmap(402));
		menuButton.setImages(GameResourceCache.loadUiBitmap(9), GameResourceCache.loadUiBitmap(10));
		menuButton.setZAnchor(20);
		mainLayout.addComponent(menuButton);
		sideIcons[1].setPosition(menuButton.getLocalX() + (menuButton.getWidth() >> 1),
				menuButton.getLocalY() + menuButton.getHeight());
		setSideIconVisible(PlayerData.getInstance().isReady2());
		announcementButton = new Button2(mainLayout.getWidth() >> 1,
				mainLayout.getHeight() - rightBar.getHeight() - 10);
		announcementButton.setImage(GameResourceCache.loadUiBitmap(281));
		announcementButton.setZAnchor(33);
		announcementButton.setVisible(false);
		mainLayout.addComponent(announcementButton);
		announcementCountLabel = new Button2(announcementButton.getLocalX() + announcementButton.getWidth(),
				announcementButton.getLocalY() + 2);
		announcementCountLabel.setImage(GameResourceCache.loadUiBitmap(408));
		announcementCountLabel.setText("0");
		announcementCountLabel.setVisible(false);
		announcementCountLabel.setTouchable(false);
		mainLayout.addComponent(announcementCountLabel);
		// The new buttons take the stored fields, so an announcement received while the layout was
		// gone still shows.
		setAnnouncement(announcementVisible, announcementTexts, announcementType, announcementTitle,
				announcementList);
		hintButton = new Button2(10, menuButton.getBottom(), 80, 80);
		hintButton.setZAnchor(20);
		hintButton.setImages(GameResourceCache.loadUiBitmap(9), GameResourceCache.loadUiBitmap(10));
		hintButton.setIcon(GameResourceCache.loadUiBitmap(22));
		hintButton.setVisible(false);
		mainLayout.addComponent(hintButton);
		if ((rewardIconTypes != null) && (rewardIconTypes.size() != 0))
		{
			hintButton.setVisible(true);
		}
		else
		{
			hintButton.setVisible(false);
		}
		// Anchored at the hint button's right edge and vertical middle with zero size;
		// refreshDotLabels sizes and fills it.
		dotPanel = new ContainerLayout(hintButton.getRight(), hintButton.getLocalY() + (hintButton.getHeight() >> 1), 0, 0);
		dotPanel.setZAnchor(6);
		dotPanel.setStateFlag((byte) 22);
		dotPanel.setImage0(GameResourceCache.loadUiBitmap(419));
		dotPanel.setVisible(false);
		mainLayout.addSubLayout(dotPanel);
		rewardIconImage = GameResourceCache.loadUiBitmap(418);
		lastRewardIndex = 0;
		mainLayout.addComponents(sideIcons);
		// Buttons run left to right, each 10 px after the content so far: three 40 px icons land
		// at 0, 50 and 100, and the panel is resized after each one.
		rewardPanel = new ContainerLayout(100, 110, 0, 0);
		for (int i = 0; i < rewardIdList.size(); i++)
		{
			Button2 rewardButton = new Button2((i == 0) ? 0 : rewardPanel.getContentWidth() + 10, 0);
			rewardButton.setImage(GameResourceCache.loadIconBitmap("" + ((RewardIcon) rewardIdList.get(i)).getId()));
			rewardButton.setTouchable(false);
			rewardPanel.addComponent(rewardButton);
			rewardPanel.setSize(rewardPanel.getContentWidth(), rewardPanel.getContentHeight());
		}
		mainLayout.addSubLayout(rewardPanel);
		if ((rewardIdList != null) && (rewardIdList.size() != 0))
		{
			rewardPanel.setVisible(true);
		}
		else
		{
			rewardPanel.setVisible(false);
		}
		// The arrow sits 10 px right of the reward panel; setRewardLevel and setRewardArrowVisible
		// move it when the panel changes width.
		rewardArrowButton = new ContainerLayout(rewardPanel.getRight() + 10, rewardPanel.getLocalY(), 32, 32);
		rewardArrowButton.setImage(GameResourceCache.loadIconBitmap("110"));
		mainLayout.addSubLayout(rewardArrowButton);
		rewardArrowButton.setVisible(GuideColors.isLooping());
		refreshChatList();
		chatIcon = new UiSprite(GameResourceCache.loadAnAnimation("70"), 0, 0);
		chatIcon.getSprite().setActionIndex(0);
		chatIcon.getSprite().setRepeats(-1);
		chatIcon.getSprite().restart();
		chatIcon.setTouchable(false);
		// Centred horizontally 50 px below the top-right panel and sized to the icon animation's
		// largest frame.
		chatBubblePanel = new ContainerLayout(mainLayout.getWidth() >> 1, topRightPanel.getBottom() + 50,
				chatIcon.getSprite().getMaxValue(), chatIcon.getSprite().getMaxMetric());
		chatBubblePanel.setZAnchor(3);
		chatBubblePanel.setVisible(false);
		chatBubblePanel.setTouchable(false);
		mainLayout.addSubLayout(chatBubblePanel);
		chatBubblePanel.addComponent(chatIcon);
		chatTextPanel = new ContainerLayout(chatBubblePanel.getWidth() >> 1, chatBubblePanel.getHeight() >> 1,
				chatBubblePanel.getWidth() - 30, chatBubblePanel.getHeight() - 30);
		chatTextPanel.setZAnchor(3);
		chatTextPanel.setStateFlag((byte) 1);
		chatTextPanel.setColors(new int[] {
				0x70000000
		});
		chatTextPanel.setTouchable(false);
		chatBubblePanel.addSubLayout(chatTextPanel);
		// The label width fits 45 glyphs as wide as one CJK character in font16.
		int chatTextWidth = GuideColors.font16.stringWidth("我") * 45;
		chatText = new TextLabel(5, (chatTextPanel.getHeight() >> 1) + 5, chatTextWidth);
		chatText.setZAnchor(6);
		chatText.setLineSpacing(6);
		chatText.setTouchable(false);
		chatTextPanel.addComponent(chatText);
		statIconBitmap = GameResourceCache.loadUiBitmap(577);
		refreshPushBubble();
		// Slots are 10 px wider than the message icon, and the box holds four of them.
		messageSlotWidth = messageIcon((byte) 0).getWidth() + 10;
		messageBoxPanel = new ContainerLayout(mainLayout.getWidth() >> 1, mainLayout.getHeight() - 100,
				messageSlotWidth * 4, messageSlotWidth);
		messageBoxPanel.setZAnchor(33);
		messageBoxPanel.setTouchable(false);
		mainLayout.addSubLayout(messageBoxPanel);
		alphaPaintA = new Paint();
		alphaPaintB = new Paint();
		refreshMessageBox();
		messageButton = new Button2(0, 0);
		messageButton.setImage(GameResourceCache.loadUiBitmap(999));
		messageButton.setZAnchor(20);
		ContainerLayout messageRow = new ContainerLayout(340, 50, messageButton.getWidth(), messageButton.getHeight());
		messageRow.setTouchable(false);
		messageRow.setBackgroundVisible(false);
		mainLayout.addSubLayout(messageRow);
		messageRow.addComponent(messageButton);
		starButton = new UiSprite(GameResourceCache.loadAnAnimation("80"), 0, 0);
		starButton.getSprite().setActionIndex(0);
		starButton.getSprite().setRepeats(-1);
		starButton.getSprite().restart();
		ContainerLayout starRow = new ContainerLayout(messageRow.getRight() + 10, messageRow.getLocalY(),
				starButton.getSprite().getMaxValue(), starButton.getSprite().getMaxMetric());
		starRow.setBackgroundVisible(false);
		mainLayout.addSubLayout(starRow);
		starButton.setPosition(starRow.getWidth() >> 1, starRow.getHeight());
		starRow.addComponent(starButton);
		if ((popupList != null) && (popupList.size() != 0))
		{
			starButton.setVisible(true);
		}
		else
		{
			starButton.setVisible(false);
		}
		setStarHighlight(starHighlight);
		rightPanel = new ContainerLayout(starRow.getRight(), 0, 100, 140);
		rightPanel.setTouchable(false);
		rightPanel.setBackgroundVisible(false);
		rightPanel.setZAnchor(20);
		mainLayout.addSubLayout(rightPanel);
		// Star and first-charge icons share one baseline 30 px above rightPanel's bottom;
		// starPushIcon starts at x 40 and each visible icon pushes the next one right.
		int iconY = rightPanel.getHeight() - 30;
		int iconX = 40;
		starPushIcon = new UiSprite(GameResourceCache.loadAnAnimation("128"), 40, iconY);
		starPushIcon.getSprite().setActionIndex(starPushAnim);
		starPushIcon.getSprite().setRepeats(-1);
		starPushIcon.getSprite().restart();
		starPushIcon.setVisible(starPushVisible);
		starPushIcon.setBackgroundVisible(false);
		rightPanel.addComponent(starPushIcon);
		if (starPushVisible)
		{
			iconX = starPushIcon.getRight() + 45;
		}
		firstChargeIcon = new UiSprite(GameResourceCache.loadAnAnimation("101"), iconX, iconY);
		firstChargeIcon.getSprite().setActionIndex(0);
		firstChargeIcon.getSprite().setRepeats(-1);
		firstChargeIcon.getSprite().restart();
		firstChargeIcon.setVisible(firstChargeVisible);
		firstChargeIcon.setBackgroundVisible(false);
		rightPanel.addComponent(firstChargeIcon);
		if (NoviceGuide.getInstance().isActive())
		{
			firstChargeIcon.setVisible(false);
		}
		if (firstChargeVisible)
		{
			iconX = firstChargeIcon.getRight();
		}
		// The push icon sits 30 px right of the chain and 26 px higher; returnIcon uses the same
		// height and, when the push icon is visible, starts at its x plus getCellValue(0, 0) plus
		// 45.
		pushIcon = new UiSprite(GameResourceCache.loadAnAnimation("67"), iconX + 30, iconY - 26);
		pushIcon.getSprite().setRepeats(-1);
		pushIcon.getSprite().restart();
		pushIcon.setVisible(pushIconVisible);
		pushIcon.setTouchable(pushIconFlag);
		pushIcon.getSprite().setActionIndex(pushIconState);
		pushIconBitmap = GameResourceCache.loadUiBitmap(414);
		rightPanel.addComponent(pushIcon);
		int returnIconX = pushIconVisible ? pushIcon.getLocalX() + pushIcon.getSprite().getCellValue(0, 0) + 45 : iconX;
		iconY -= 26;
		returnIcon = new UiSprite(GameResourceCache.loadAnAnimation("144"), returnIconX, iconY);
		returnIcon.getSprite().setRepeats(-1);
		returnIcon.getSprite().restart();
		returnIcon.setVisible(returnVisible);
		returnIcon.getSprite().setActionIndex(returnAnim);
		rightPanel.addComponent(returnIcon);
		// The panel width follows the icons placed, plus 15.
		rightPanel.setWidth(rightPanel.getContentWidth() + 15);
		// refreshPushIcons then lays the icons out in code order from pushIconList, replacing the
		// positions set above.
		refreshPushIcons();
		// Clears any disabled state left from a reward effect and unsuspends the map.
		setSelected(false);
		// At guide step 1243 the main layout stays disabled; at any other step the guide gets
		// onGuideEvent.
		if (NoviceGuide.getInstance().isActive())
		{
			if (NoviceGuide.getInstance().getCurrentStep() != 1243)
			{
				NoviceGuide.onGuideEvent();
			}
			else
			{
				setMapPanelVisible(false);
			}
		}
		setGuideEnabled(guideEnabled);
		// Type 0 builds no item itself, so this shows a guide panel only when setGuideItems stored
		// a list while the layout was gone.
		openGuide(0);
		initEndTime = System.currentTimeMillis();
	}

	/**
	 * Whenever the queue has entries, the four slots are recreated with fresh offsets and timers;
	 * an empty queue only hides the panel and leaves messageSlots as they were.
	 */
	private void refreshMessageBox()
	{
		if ((messageQueue != null) && (messageQueue.size() != 0))
		{
			if (messageBoxPanel != null)
			{
				messageBoxPanel.removeAllChildren();
				messageBoxPanel.setVisible(true);
				messageSlots = new Button2[4];
				messageSlotX = new int[4];
				messageSlotY = new int[4];
				messageSlotTimer = new int[4];
				for (int i = 0; i < messageSlots.length; i++)
				{
					messageSlots[i] = new Button2(messageSlotWidth * i, 0, 60, 60);
					messageSlotX[i] = messageSlots[i].getLocalX();
					messageSlotY[i] = 0;
					messageSlotTimer[i] = messageSlotWidth;
				}
				messageBoxPanel.addComponents(messageSlots);
			}
		}
		else
		{
			messageBoxPanel.setVisible(false);
		}
	}

	/**
	 * The three labels are used without null checks, so sortAndLayoutItems must already have
	 * created them.
	 */
	private void updateTipVisibility()
	{
		if (friendIconActive)
		{
			statLabelA.setVisible(true);
		}
		else
		{
			statLabelA.setVisible(false);
		}
		if (mailIconActive)
		{
			statLabelB.setVisible(true);
		}
		else
		{
			statLabelB.setVisible(false);
		}
		if (statCFlag)
		{
			statLabelC.setVisible(true);
		}
		else
		{
			statLabelC.setVisible(false);
		}
	}

	private void initLoadingUi()
	{
		// The overlay map comes from the player's frame; releaseView for type 2 releases that
		// texture again.
		overlayMap = PlayerData.getInstance().getFrame().getTexture();
		rootPanel = new ContainerLayout(0, 0, GameActivity.getScreenWidth(), GameActivity.getScreenHeight());
		rootPanel.setTouchable(false);
		// Placed at x equal to the panel width, its right edge; text color -1 is opaque white.
		backButton = new Button2(rootPanel.getWidth(), 0);
		backButton.setImage(GameResourceCache.loadUiBitmap(317));
		backButton.setText(LanguageStrings.getString((short) 1775));
		backButton.setZAnchor(24);
		backButton.setTextColor(-1);
		backButton.setFont(GuideColors.font16);
		backButton.setBold(true);
		rootPanel.addComponent(backButton);
	}

	/**
	 * The position is copied only while the mover runs; drawFlyEffectA stops drawing once the
	 * mover finishes, and startFlyA reuses the sprite and mover.
	 */
	private void updateFlyAnimA()
	{
		if (flyMoverA != null)
		{
			flyMoverA.step();
			if (flyEffectA != null && !flyMoverA.isFinished())
			{
				flyEffectA.setPosition((int) flyMoverA.getX(), (int) flyMoverA.getY());
			}
		}
	}

	private void updateFlyAnimB()
	{
		if (flyMoverB != null)
		{
			flyMoverB.step();
			if (flyEffectB != null && !flyMoverB.isFinished())
			{
				flyEffectB.setPosition((int) flyMoverB.getX(), (int) flyMoverB.getY());
			}
		}
	}

	/**
	 * Order per update: bar and chat slides, map, layout, clicks with drags, fly effects, bubble
	 * scroll, cutscene and reward effect; animateUiState runs first so the clicks see this frame's
	 * uiState.
	 */
	private void updateFrame()
	{
		frameLogEnabled = false;
		long start = System.currentTimeMillis();
		animateUiState();
		if (gameMap != null)
		{
			long mapStart = System.currentTimeMillis();
			gameMap.update();
			Logger.logWhen("地图更新时间：" + (System.currentTimeMillis() - mapStart) + "ms",
					frameLogEnabled);
		}
		long uiStart = System.currentTimeMillis();
		if (mainLayout != null)
		{
			mainLayout.update();
		}
		Logger.logWhen("layoutMainUi 更新时间：" + (System.currentTimeMillis() - uiStart) + "ms",
				frameLogEnabled);
		handleButtonClicks();
		updateFlyAnimA();
		updateFlyAnimB();
		scrollPushBubble();
		updateCutsceneMove();
		updateLoadingEffect();
		Logger.logWhen("\n单帧更新时间：" + (System.currentTimeMillis() - start) + "ms",
				frameLogEnabled);
	}

	/**
	 * Rebuilds one button, caption and count label per pending reward type. ContainerLayout width is count *
	 * (iconW + 35) and buttons are spaced iconW + 15 apart from x 25. With 40 px icons and 3
	 * types: width 225, buttons at 25, 80, 135.
	 */
	private void refreshDotLabels()
	{
		if ((rewardIconTypes != null) && (rewardIconTypes.size() != 0) && (dotPanel != null))
		{
			dotPanel.removeAllChildren();
			dotPanel.setVisible(true);
			dotPanel.setWidth(rewardIconTypes.size() * (rewardIconImage.getWidth() + 35));
			dotPanel.setHeight(rewardIconImage.getHeight() + 10);
			// Re-anchored on each rebuild because refreshSideIcons can move the hint button.
			dotPanel.setBaseY(hintButton.getLocalY() + (hintButton.getHeight() >> 1));
			dotButtons = new Button2[rewardIconTypes.size()];
			dotTexts = new TextLabel[dotButtons.length];
			dotLabels = new Button2[dotButtons.length];
			for (int i = 0; i < dotButtons.length; i++)
			{
				dotButtons[i] = new Button2((rewardIconImage.getWidth() + 15) * i + 25, dotPanel.getHeight() >> 1,
						rewardIconImage.getWidth(), rewardIconImage.getHeight());
				dotButtons[i].setZAnchor(6);
				// Type 3 gets bitmap 416 and any other type gets 417.
				Bitmap icon = iconForType(((Byte) rewardIconTypes.get(i)).byteValue());
				if (icon != null)
				{
					dotButtons[i].setIcon(icon);
				}
				dotPanel.addComponent(dotButtons[i]);
				dotTexts[i] = new TextLabel(dotButtons[i].getLocalX() + (dotButtons[i].getWidth() >> 1),
						dotButtons[i].getHeight());
				dotTexts[i].setText(textForType(((Byte) rewardIconTypes.get(i)).byteValue()));
				dotTexts[i].setColors(-1, -16777216);
				dotTexts[i].setZAnchor(33);
				dotTexts[i].setLineSpacing(3);
				dotTexts[i].setTouchable(false);
				dotPanel.addComponent(dotTexts[i]);
				// The count badge sits at the button's top-right corner.
				dotLabels[i] = new Button2(dotButtons[i].getLocalX() + dotButtons[i].getWidth(), dotButtons[i].getLocalY());
				dotLabels[i].setZAnchor(24);
				dotLabels[i].setImage(GameResourceCache.loadUiBitmap(408));
				dotLabels[i].setTouchable(false);
				dotPanel.addComponent(dotLabels[i]);
				// Reads the count stored by updateMessageInfo under the same Byte key; a count of
				// "0" hides the badge.
				String count = ((String) rewardTexts.get(rewardIconTypes.get(i))).toString();
				if (!count.equals("0"))
				{
					dotLabels[i].setVisible(true);
					dotLabels[i].setText(count);
				}
				else
				{
					dotLabels[i].setVisible(false);
				}
			}
		}
	}

	/**
	 * pendingChats holds at most one chat, so the loop leaves the text of the last entry; lines
	 * are joined with \r and each line index gets that line's color.
	 */
	private void refreshPushBubble()
	{
		if ((pendingChats != null) && (pendingChats.size() != 0) && (chatIcon != null) && (chatText != null))
		{
			if (chatBubblePanel != null)
			{
				chatBubblePanel.setVisible(pushBubbleVisible);
			}
			for (int i = 0; i < pendingChats.size(); i++)
			{
				FriendEntry[] lines = ((ChatMessage) pendingChats.get(i)).getBlocks();
				StringBuilder bubbleText = new StringBuilder();
				for (int j = 0; j < lines.length; j++)
				{
					bubbleText.append(lines[j].getText() + "\r");
				}
				chatText.setTextAndFont(bubbleText.toString(), GuideColors.font16);
				for (int j = 0; j < lines.length; j++)
				{
					chatText.setElementFlag(j, lines[j].getColor());
				}
			}
			chatText.setBaseX(5);
			// Text wider than its panel starts scrolling from x 0; shorter text stays fixed at x
			// 5.
			bubbleWidth = GuideColors.font16.stringWidth(chatText.getText());
			if (bubbleWidth > chatTextPanel.getWidth())
			{
				bubbleScrollX = 0;
				bubbleScrolling = true;
			}
			else
			{
				bubbleScrolling = false;
			}
		}
	}

	/**
	 * Moves 5 px left per frame and wraps to the label width once fully past the left edge: a 300
	 * px text wraps after 60 frames.
	 */
	private void scrollPushBubble()
	{
		if ((pushBubbleVisible) && (bubbleScrolling) && (chatText != null))
		{
			bubbleScrollX -= 5;
			if (bubbleScrollX <= -bubbleWidth)
			{
				bubbleScrollX = chatText.getWidth();
			}
			chatText.setBaseX(bubbleScrollX);
		}
	}

	/**
	 * Slides the bars for uiState 1 and 2 with steps that grow each frame, sets the chat panel
	 * targets for 3 and 4, then runs the chat panel state machine.
	 */
	private void animateUiState()
	{
		int barX = rightBar.getLocalX();
		int barY = bottomBar.getLocalY();
		switch (uiState)
		{
		case 1:
			if (rightBar.isVisible())
			{
				// Steps grow by 20 from 1, so the bar moves 1, 21, 41 px on successive frames
				// until clamped at its home x.
				barX -= slideStepX;
				slideStepX += 20;
				if (barX <= rightPanelHomeX)
				{
					barX = rightPanelHomeX;
				}
				rightBar.setBaseX(barX);
			}
			if (bottomBar.isVisible())
			{
				// Vertical steps grow by 8, giving moves of 1, 9, 17 px, clamped at the home y.
				barY -= slideStepY;
				slideStepY += 8;
				if (barY <= rightPanelHomeY)
				{
					barY = rightPanelHomeY;
				}
				bottomBar.setBaseY(barY);
			}
			// Expansion ends only when both bars sit at home; the clamps make the positions land
			// on home exactly.
			if (barX == rightPanelHomeX && barY == rightPanelHomeY)
			{
				frameLogEnabled = true;
				setUiState((byte) 3);
				Logger.log("\n\n\nloading....MAIN_UI_ALL_SHOW  00动画展开时间="
						+ (System.currentTimeMillis() - loadStartTime) + "ms");
			}
			break;
		case 2:
			if (rightBar.isVisible())
			{
				// Collapsing moves right until the bar reaches mapIcon's right edge, then hides
				// it.
				int nextX = barX + slideStepX;
				slideStepX += 20;
				if (nextX >= mapIcon.getRight())
				{
					nextX = mapIcon.getRight();
					rightBar.setVisible(false);
				}
				rightBar.setBaseX(nextX);
			}
			if (bottomBar.isVisible())
			{
				int nextY = slideStepY + barY;
				slideStepY += 8;
				if (nextY >= mapIcon.getBottom())
				{
					nextY = mapIcon.getBottom();
					bottomBar.setVisible(false);
				}
				bottomBar.setBaseY(nextY);
			}
			// Once both bars are hidden, state 4 takes over.
			if (!rightBar.isVisible() && !bottomBar.isVisible())
			{
				setUiState((byte) 4);
			}
			break;
		case 3:
			panelDownY = GameActivity.getScreenHeight();
			// With the bars open, the chat list rests 200 px above the bottom, 80 px higher than
			// the 120 px used when closed.
			panelShownY = GameActivity.getScreenHeight() - 80 - 120;
			break;
		case 4:
			panelDownY = GameActivity.getScreenHeight();
			panelShownY = GameActivity.getScreenHeight() - 120;
			break;
		default:
			break;
		}
		switch (chatPanelState)
		{
		// State 0 resets the targets and parks the panel at the bottom edge on every frame.
		case 0:
			chatListPanel.setVisible(false);
			panelDownY = GameActivity.getScreenHeight();
			panelShownY = GameActivity.getScreenHeight() - 120;
			panelY = panelDownY;
			break;
		case 1:
			panelY -= 10;
			if (panelY < panelMinY)
			{
				panelY = panelMinY;
				chatPanelState = 3;
			}
			chatListPanel.setBaseY(panelY);
			break;
		case 2:
			panelY += 10;
			if (panelY > panelMaxY)
			{
				panelY = panelMaxY;
				chatPanelState = 4;
			}
			chatListPanel.setBaseY(panelY);
			break;
		case 5:
			panelY += 10;
			if (panelY > panelDownY)
			{
				panelY = panelDownY;
				chatPanelState = 7;
				chatListPanel.setVisible(false);
			}
			chatListPanel.setBaseY(panelY);
			break;
		case 6:
			chatListPanel.setVisible(true);
			panelY -= 10;
			if (panelY < panelShownY)
			{
				panelY = panelShownY;
				chatPanelState = 8;
			}
			chatListPanel.setBaseY(panelY);
			break;
		default:
			break;
		}
		// the chat list slides away after ten seconds
		if (tipState == 2 && 10 - ((int) System.currentTimeMillis() - tipStartTime) / 1000 <= 0)
		{
			// Elapsed time is integer-divided into seconds, so after 9999 ms the result is still 1
			// and the panel leaves only once 10000 ms have passed.
			chatPanelState = 5;
			tipState = 1;
		}
	}

	/**
	 * Advances one drag per update according to dragMode; mode 0 walks dragState through flight,
	 * shift, insertion and cleanup, while modes 1 and 2 only fly and finish.
	 */
	private void updateDrag()
	{
		if (dragMode == 0)
		{
			if (dragState == 1)
			{
				if (dragMover != null)
				{
					dragMover.step();
					if (!dragMover.isFinished())
					{
						dragX = (int) dragMover.getX();
						dragY = (int) dragMover.getY();
					}
					else
					{
						dragX = dropX;
						dragY = dropY;
						// The item lands exactly on dropX, dropY before the shift starts.
						dragState = 2;
					}
				}
			}
			else if (dragState == 2)
			{
				// Each frame moves every view above dragThreshold by the current shakeStep;
				// counting 0 to 13, the views move 91 px in 14 frames.
				if (dragTargetType == 2)
				{
					for (int i = 0; i < bottomItemViews.size(); i++)
					{
						if (((ItemRowView) bottomItemViews.get(i)).getItem().getLevel() > dragThreshold)
						{
							((ItemRowView) bottomItemViews.get(i))
									.setBaseY(((ItemRowView) bottomItemViews.get(i)).getLocalY() - shakeStep);
						}
					}
				}
				else if (dragTargetType == 3)
				{
					for (int i = 0; i < topItemViews.size(); i++)
					{
						if (((ItemRowView) topItemViews.get(i)).getItem().getLevel() > dragThreshold)
						{
							((ItemRowView) topItemViews.get(i))
									.setBaseX(((ItemRowView) topItemViews.get(i)).getLocalX() - shakeStep);
						}
					}
				}
				shakeStep++;
				if (shakeStep > 13)
				{
					shakeStep = 0;
					dragState = 3;
				}
			}
			else if (dragState == 3)
			{
				// The dragged view joins the bar, its view list and the item list; no re-sort
				// happens here.
				if (dragTargetType == 2)
				{
					bottomBar.addSubLayout((ContainerLayout) draggedItem);
					bottomItemViews.add(draggedItem);
					bottomItems.add(draggedItem.getItem());
				}
				else if (dragTargetType == 3)
				{
					rightBar.addSubLayout((ContainerLayout) draggedItem);
					topItemViews.add(draggedItem);
					topItems.add(draggedItem.getItem());
				}
				dragState = 4;
				// Guide steps advance 1204 to 1205, 1219 to 1220, 1250 to 1251 and 1264 to 1259.
				if (NoviceGuide.getInstance().isActive())
				{
					if (NoviceGuide.getInstance().getCurrentStep() == 1204)
					{
						NoviceGuide.getInstance().showStep(1205);
					}
					else if (NoviceGuide.getInstance().getCurrentStep() == 1219)
					{
						NoviceGuide.getInstance().showStep(1220);
					}
					else if (NoviceGuide.getInstance().getCurrentStep() == 1250)
					{
						NoviceGuide.getInstance().showStep(1251);
					}
					else if (NoviceGuide.getInstance().getCurrentStep() == 1264)
					{
						NoviceGuide.getInstance().showStep(1259);
					}
				}
			}
		}
		if (dragMode == 1 && dragState == 1 && dragMover != null)
		{
			dragMover.step();
			if (!dragMover.isFinished())
			{
				dragX = (int) dragMover.getX();
				dragY = (int) dragMover.getY();
			}
			else
			{
				dragState = 4;
			}
		}
		// Mode 2 flies through any state below 4 and calls TaskGuideManager once the flight ends.
		if (dragMode == 2 && dragState < 4 && dragMover != null)
		{
			dragMover.step();
			if (!dragMover.isFinished())
			{
				dragX = (int) dragMover.getX();
				dragY = (int) dragMover.getY();
			}
			else
			{
				TaskGuideManager.handleTaskGuide(taskGuideTime);
				dragState = 4;
			}
		}
		// Runs once per drag: the panels come back except at guide step 1205, and state 5 stops
		// this block from repeating.
		if (dragState == 4)
		{
			if (NoviceGuide.getInstance().isActive() && NoviceGuide.getInstance().getCurrentStep() == 1205)
			{
				setPanelVisible(false);
			}
			else
			{
				setPanelVisible(true);
			}
			dragState = 5;
		}
	}

	/**
	 * Touching any control turns the map's touch off until the finger lifts, so the tap does not
	 * also act on the map or a building under it. A map-icon click is handled alone. Otherwise at most one
	 * button in the else-if chain acts per frame, and a dot-button click returns early.
	 */
	private void handleButtonClicks()
	{
		updateDrag();
		if ((mapIcon != null) && (mapIcon.isEntered()))
		{
			if (gameMap != null)
			{
				gameMap.setInputLocked(false);
			}
		}
		else
		{
			if (((menuButton != null) && (menuButton.isEntered())
					|| (announcementButton != null) && (announcementButton.isEntered())
					|| (dotPanel != null) && (dotPanel.isEntered())
					|| (hintButton != null) && (hintButton.isEntered())
					|| (rewardPanel != null) && (rewardPanel.isEntered())
					|| (rewardArrowButton != null) && (rewardArrowButton.isEntered())
					|| (chatListPanel != null) && (chatListPanel.isEntered())
					|| (pushIcon != null) && (pushIcon.isEntered())
					|| (noticeButton != null) && (noticeButton.isEntered())
					|| (starPushIcon != null) && (starPushIcon.isEntered())
					|| (firstChargeIcon != null) && (firstChargeIcon.isEntered())
					|| (returnIcon != null) && (returnIcon.isEntered())
					|| (messageButton != null) && (messageButton.isEntered()))
					&& (gameMap != null))
			{
				gameMap.setInputLocked(false);
			}
			if (dotButtons != null)
			{
				for (int i = 0; i < dotButtons.length; i++)
				{
					if ((dotButtons[i] != null) && (dotButtons[i].isEntered()) && (gameMap != null))
					{
						gameMap.setInputLocked(false);
					}
				}
			}
			if ((mapIcon != null) && (mapIcon.isPressed()))
			{
				handleMenuAction(mapIcon.getId());
			}
			else
			{
				// The hint button toggles the dot panel and rebuilds it on open; it is ignored
				// while the map reports busy.
				if ((hintButton != null) && (hintButton.isPressed()) && (!gameMap.isBusy()))
				{
					if (dotPanel.isVisible())
					{
						dotPanel.setVisible(false);
					}
					else
					{
						refreshDotLabels();
					}
				}
				if ((rewardIconTypes != null) && (rewardIconTypes.size() != 0) && (dotButtons != null)
						&& (dotPanel.isVisible()))
				{
					for (int i = 0; i < dotButtons.length; i++)
					{
						if ((dotButtons[i] != null) && (dotButtons[i].isPressed()) && (!gameMap.isBusy()))
						{
							// Moves the highlight image from the previous dot to this one before
							// acting.
							selectedRewardIndex = (byte) i;
							if (lastRewardIndex < dotButtons.length)
							{
								dotButtons[lastRewardIndex].setImage(null);
							}
							dotButtons[selectedRewardIndex].setImage(rewardIconImage);
							lastRewardIndex = selectedRewardIndex;
							// Types 1, 14, 15 and 27 set the type on module 40 and send (40, 4);
							// type 3 sends (23, 4). Each case returns, ending this frame's click
							// handling.
							switch ((Byte) rewardIconTypes.get(i))
							{
							case 1:
							case 14:
							case 15:
							case 27:
								((PushMessage) PacketDispatcher.getInstance().getModule((byte) 40))
										.setType(((Byte) rewardIconTypes.get(i)).byteValue());
								GameSocket.getInstance().sendCommand((byte) 40, (byte) 4);
								return;
							case 3:
								GameSocket.getInstance().sendCommand((byte) 23, (byte) 4);
								return;
							default:
								return;
							}
						}
					}
				}
				if ((menuButton != null) && (menuButton.isPressed()))
				{
					// While the guide waits for it, the first menu press plays the cutscene and
					// hides the guide highlight instead of opening the task panel.
					if ((NoviceGuide.getInstance().isActive()) && (cutsceneRequested))
					{
						startCutscene();
						NoviceGuide.getInstance().setHighlightVisible(false);
						cutsceneRequested = false;
						return;
					}
					if (!cutsceneRunning)
					{
						openTaskPanel();
						return;
					}
				}
				else if ((announcementButton != null) && (announcementButton.isPressed()))
				{
					// Type 0 lists the options in a dialog; any other type sends the first
					// option's command directly. Either way the flag is cleared so a rebuilt
					// layout does not bring the button back.
					if (announcementType == 0)
					{
						DualChoiceDialog jumpDialog = new DualChoiceDialog();
						jumpDialog.show(announcementTitle, announcementList);
						jumpDialog.show();
					}
					else if ((announcementList != null) && (announcementList.size() != 0))
					{
						GameSocket.getInstance().sendCommand(((ButtonOption) announcementList.get(0)).getCommand(),
								((ButtonOption) announcementList.get(0)).getSubCommand());
					}
					announcementButton.setVisible(false);
					announcementCountLabel.setVisible(false);
					announcementVisible = false;
				}
				else if ((rewardPanel != null) && (rewardPanel.isPressed()))
				{
					GameSocket.getInstance().sendCommand((byte) 49, (byte) 0);
				}
				else if ((rewardArrowButton != null) && (rewardArrowButton.isPressed()))
				{
					GameSocket.getInstance().sendCommand((byte) 41, (byte) 7);
				}
				else if ((!NoviceGuide.getInstance().isActive()) && (pushIconFlag) && (pushIcon != null)
						&& (pushIcon.isPressed()))
				{
					GameSocket.getInstance().sendCommand((byte) 51, (byte) 1);
				}
				else if ((starPushIcon != null) && (starPushIcon.isPressed()))
				{
					LoginRewardProtocol rewardMessage = LoginRewardProtocol.getInstance();
					rewardMessage.setDialogVisible(true);
					rewardMessage.setRequestType((byte) 1);
					GameSocket.getInstance().sendCommand((byte) 66, (byte) 1);
				}
				else if ((firstChargeIcon != null) && (firstChargeIcon.isPressed()))
				{
					new CardSelectPanel().show();
				}
				else if ((returnIcon != null) && (returnIcon.isPressed()))
				{
					// With table names known the table is entered directly; otherwise (86, 0) is
					// sent.
					if (TablePacket.getInstance().hasTableNames())
					{
						TablePacket.getInstance().enterTable();
					}
					else
					{
						GameSocket.getInstance().sendCommand((byte) 86, (byte) 0);
					}
				}
				else if ((messageButton != null) && (messageButton.isPressed()))
				{
					GameSocket.getInstance().sendCommand((byte) 23, (byte) 8);
				}
				else if ((noticeButton != null) && (noticeButton.isPressed()) && (noticeList != null)
						&& (noticeList.size() != 0))
				{
					new ItemListDialog2(noticeList).show();
				}
				// the push bubble hides itself after ten seconds
				if ((pushBubbleVisible) && (chatBubblePanel != null) && (bubbleState == 2)
						&& 10 - ((int) System.currentTimeMillis() - bubbleStartTime) / 1000 <= 0)
				{
					chatBubblePanel.setVisible(false);
					pushBubbleVisible = false;
					bubbleState = 1;
				}
				if (messageSlots != null)
				{
					// Only the first four queued messages have slots.
					int count = messageQueue.size() < 4 ? messageQueue.size() : 4;
					for (int i = 0; i < count; i++)
					{
						if ((messageSlots[i] != null) && (messageSlots[i].isEntered()))
						{
							gameMap.setInputLocked(false);
						}
						// A new dialog opens only when no message animation is running; the chosen
						// id and type are kept for getMessageCount and getMessageType, and setting
						// messageShowing starts the removal that drawMessageSlots plays.
						if ((!messageShowing) && (messageSlots[i] != null) && (messageSlots[i].isPressed()))
						{
							MessageDialog messageDialog = new MessageDialog();
							messageDialog.setText(((PushInfo) messageQueue.get(i)).getText());
							messageCount = ((PushInfo) messageQueue.get(i)).getId();
							messageType = ((PushInfo) messageQueue.get(i)).getType();
							messageIndex = i;
							messageShowing = true;
							bubbleAlpha = 255;
							for (int j = 0; j < messageSlots.length; j++)
							{
								messageSlotX[j] = messageSlots[j].getLocalX();
								messageSlotY[j] = 0;
								messageSlotTimer[j] = messageSlotWidth;
							}
							messageDialog.setLeftButton(LanguageStrings.getString((short) 936), new StatsCallback(this));
							messageDialog.show();
						}
					}
				}
				// The star button opens the popup dialog only while popupList has entries.
				if ((popupList != null) && (popupList.size() != 0))
				{
					if ((starButton != null) && (starButton.isEntered()))
					{
						gameMap.setInputLocked(false);
					}
					if ((starButton != null) && (starButton.isPressed()))
					{
						popupDialog = new LotteryDialog(this, popupList, popupStyle);
						popupDialog.setBlurred(true);
						popupDialog.show();
					}
				}
			}
		}
	}

	/**
	 * handleMenuAction and onResult ignore input while this is true.
	 */
	private boolean isMenuAnimating()
	{
		return (uiState == 1) || (uiState == 2);
	}

	/**
	 * Rebuilds one label per chat, each 5 px below the content so far, then scrolls to the bottom
	 * so the newest message shows; an empty list leaves the old labels.
	 */
	private void refreshChatList()
	{
		if ((chatListPanel != null) && (chatMessages != null) && (chatMessages.size() > 0))
		{
			chatListPanel.removeAllChildren();
			int textY = 10;
			for (int i = 0; i < chatMessages.size(); i++)
			{
				FriendEntry[] lines = ((ChatMessage) chatMessages.get(i)).getBlocks();
				StringBuilder bubbleText = new StringBuilder();
				for (int j = 0; j < lines.length; j++)
				{
					bubbleText.append(RichTextLine.replaceFaces(lines[j].getText()) + "\r");
				}
				String chatStr = bubbleText.toString();
				TextLabel chatLine = new TextLabel(10, textY, chatListPanel.getWidth() - 20);
				chatLine.setTextAndFont(chatStr, GuideColors.font14);
				for (int j = 0; j < lines.length; j++)
				{
					chatLine.setElementFlag(j, lines[j].getColor());
				}
				chatLine.setTouchable(false);
				chatListPanel.addComponent(chatLine);
				textY = chatListPanel.getContentHeight() + 5;
			}
			chatListPanel.setScrollY(chatListPanel.getVerticalOverflow());
		}
	}

	private void startCutscene()
	{
		if (cutsceneEffect == null)
		{
			cutsceneEffect = new Mover();
		}
		// Moves from screen centre to (10, 105) with duration 800, the same start point, end point
		// and duration order startFlyA passes to startTimed.
		cutsceneEffect.startTimed(GameActivity.getScreenWidth() >> 1, GameActivity.getScreenHeight() >> 1, 10.0F,
				105.0F, 800);
		cutsceneRunning = true;
	}

	/**
	 * When the mover finishes, the icon snaps to firstChargeIcon; at guide step 1267 the guide
	 * ends with -100, the card panel opens and the icons are laid out again. The running flag is
	 * cleared only while the guide is active.
	 */
	private void updateCutsceneMove()
	{
		if ((cutsceneEffect != null) && (cutsceneRunning))
		{
			cutsceneEffect.step();
			if (!cutsceneEffect.isFinished())
			{
				cutsceneX = (int) cutsceneEffect.getX();
				cutsceneY = (int) cutsceneEffect.getY();
			}
			else
			{
				cutsceneX = firstChargeIcon.getScreenX();
				cutsceneY = firstChargeIcon.getScreenY();
				NoviceGuide guide = NoviceGuide.getInstance();
				if (guide.isActive())
				{
					if (guide.getCurrentStep() == 1267)
					{
						guide.showStep(-100);
						new CardSelectPanel().show();
						Logger.log("*************新手引导正常结束....更新开启图标显示顺序....");
						refreshPushIcons();
					}
					cutsceneRunning = false;
					cutsceneEffect = null;
				}
			}
		}
	}

	private void updateLoadingEffect()
	{
		if (loadingActive)
		{
			loadingEffect.update();
			if (loadingEffect.isFinished())
			{
				// The values are copied first because setLoading(false) releases and clears
				// loadingData.
				String name = loadingData.getName();
				short itemId = loadingData.getItemId();
				int count = loadingData.getCount();
				byte quality = loadingData.getQuality();
				setLoading(false, (RewardEffect) null);
				ArrayList rewards = new ArrayList();
				ItemData4 item = new ItemData4();
				item.setItemName(name);
				item.setItemId(itemId);
				item.setCount((short) count);
				item.setQuality(quality);
				rewards.add(item);
				RewardListDialog dialog = new RewardListDialog(rewards);
				dialog.show();
				dialog.setListener(new BuyCallback(this));
			}
		}
	}

	/**
	 * Sorts each bar's items by ascending level with an exchange sort and rebuilds their views; it
	 * returns early until mapIcon exists because the icon size drives the layout.
	 */
	private void sortAndLayoutItems()
	{
		if (mapIcon == null)
		{
			return;
		}
		int iconWidth = mapIcon.getWidth();
		int iconHeight = mapIcon.getHeight();
		if ((rightBar != null) && (topItems != null))
		{
			for (int i = 0; i < topItems.size(); i++)
			{
				for (int j = i + 1; j <= topItems.size() - 1; j++)
				{
					if (((PlayerInfo) topItems.get(i)).getLevel() > ((PlayerInfo) topItems.get(j)).getLevel())
					{
						PlayerInfo storeInfo = (PlayerInfo) topItems.get(i);
						topItems.set(i, topItems.get(j));
						topItems.set(j, storeInfo);
					}
				}
			}
			// Top items fill from the bar's right edge leftward: with a 576 px bar and 64 px views
			// they land at 512, 448 and 384.
			int itemX = rightBar.getWidth() - iconWidth;
			topItemViews = new ArrayList();
			rightBar.removeAllChildren();
			for (int i = 0; i < topItems.size(); i++)
			{
				int action = alertActionFor(((PlayerInfo) topItems.get(i)).getKindCode());
				ItemRowView itemView = new ItemRowView((PlayerInfo) topItems.get(i), action);
				itemView.setPosition(itemX, 2);
				itemX -= itemView.getWidth();
				rightBar.addSubLayout((ContainerLayout) itemView);
				itemView.setListener(this);
				topItemViews.add(itemView);
			}
		}
		if ((bottomBar != null) && (bottomItems != null))
		{
			for (int i = 0; i < bottomItems.size(); i++)
			{
				for (int j = i + 1; j <= bottomItems.size() - 1; j++)
				{
					if (((PlayerInfo) bottomItems.get(i)).getLevel() > ((PlayerInfo) bottomItems.get(j)).getLevel())
					{
						PlayerInfo storeInfo = (PlayerInfo) bottomItems.get(i);
						bottomItems.set(i, bottomItems.get(j));
						bottomItems.set(j, storeInfo);
					}
				}
			}
			// Bottom items fill from the bar's bottom upward, stepping by each view's width.
			int itemY = bottomBar.getHeight() - iconHeight;
			bottomItemViews = new ArrayList();
			bottomBar.removeAllChildren();
			for (int i = 0; i < bottomItems.size(); i++)
			{
				int action = alertActionFor(((PlayerInfo) bottomItems.get(i)).getKindCode());
				ItemRowView itemView = new ItemRowView((PlayerInfo) bottomItems.get(i), action);
				itemView.setPosition(0, itemY);
				itemY -= itemView.getWidth();
				bottomBar.addSubLayout((ContainerLayout) itemView);
				itemView.setListener(this);
				bottomItemViews.add(itemView);
			}
		}
		// Badges are created only when both bars have views; indexOfCode returns 0 for a missing
		// code, so such a badge lands on the first item.
		if ((bottomItemViews != null) && (bottomItemViews.size() > 0)
				&& (topItemViews != null) && (topItemViews.size() > 0))
		{
			int friendIndex = indexOfCode(6);
			statLabelA = new Button2();
			statLabelA.setZAnchor(24);
			statLabelA.setImage(GameResourceCache.loadUiBitmap(408));
			statLabelA.setTouchable(false);
			bottomBar.addComponent(statLabelA);
			int mailIndex = indexOfCode(416);
			statLabelB = new Button2();
			statLabelB.setZAnchor(24);
			statLabelB.setImage(GameResourceCache.loadUiBitmap(408));
			statLabelB.setTouchable(false);
			bottomBar.addComponent(statLabelB);
			int taskIndex = indexOfCodeRight(1);
			statLabelC = new Button2();
			statLabelC.setZAnchor(24);
			statLabelC.setImage(GameResourceCache.loadUiBitmap(408));
			statLabelC.setTouchable(false);
			rightBar.addComponent(statLabelC);
			if (friendIndex < bottomItemViews.size())
			{
				statLabelA.setPosition(((ItemRowView) bottomItemViews.get(friendIndex)).getLocalX()
						+ ((ItemRowView) bottomItemViews.get(friendIndex)).getWidth(),
						((ItemRowView) bottomItemViews.get(friendIndex)).getLocalY());
			}
			if (mailIndex < bottomItemViews.size())
			{
				statLabelB.setPosition(((ItemRowView) bottomItemViews.get(mailIndex)).getLocalX()
						+ ((ItemRowView) bottomItemViews.get(mailIndex)).getWidth(),
						((ItemRowView) bottomItemViews.get(mailIndex)).getLocalY());
			}
			if (taskIndex < topItemViews.size())
			{
				statLabelC.setPosition(((ItemRowView) topItemViews.get(taskIndex)).getLocalX()
						+ ((ItemRowView) topItemViews.get(taskIndex)).getWidth(),
						((ItemRowView) topItemViews.get(taskIndex)).getLocalY());
			}
		}
		// Visibility follows the alert flags, and setUiState re-places the rebuilt bars for the
		// current state.
		updateTipVisibility();
		setUiState(uiState);
	}

	/**
	 * Static: treats scene 2 as a MainScene and scene 5 as a ChatScreen and resets both, then
	 * releases the resource cache, FilterSelector's table and cached selections, and BallHero's
	 * static resources.
	 */
	public static void clearSceneData()
	{
		((MainScene) SceneManager.getInstance().getScene((byte) 2)).resetLists();
		((ChatScreen) SceneManager.getInstance().getScene((byte) 5)).clearMessages();
		GameResourceCache.releaseAll();
		FilterSelector.releaseFilterTable();
		FilterSelector.clearCachedSelections();
		BallHero.unloadStaticRes();
	}

	private void drawLoading(Canvas canvas, Paint paint)
	{
		GameUtils.drawBitmapAnchored(canvas, paint, backgroundBitmap, 0, 0, 20);
		loadingSpriteB.setPosition(GameActivity.getScreenWidth() >> 1, GameActivity.getScreenHeight() >> 1);
		loadingSpriteB.draw(canvas, paint);
		loadingSpriteA.setPosition(GameActivity.getScreenWidth() - 40, GameActivity.getScreenHeight() - 5);
		loadingSpriteA.draw(canvas, paint);
		// The load counter is printed directly as the percentage, so step 50 shows 50%.
		GameUtils.drawText(canvas, GuideColors.font14, (int) stepIndex + "%", -1,
				loadingSpriteA.getX(), loadingSpriteA.getY() - 20, 3);
		GameUtils.drawText(canvas, GuideColors.font14, footerText, -1,
				GameActivity.getScreenWidth() >> 1, GameActivity.getScreenHeight() - 23, 3);
	}

	/**
	 * startFlyA creates flyMoverA together with flyEffectA, so a non-null effect comes with a
	 * mover.
	 */
	private void drawFlyEffectA(Canvas canvas, Paint paint)
	{
		if (flyEffectA != null && !flyMoverA.isFinished())
		{
			flyEffectA.draw(canvas, paint);
		}
	}

	private void drawFlyEffectB(Canvas canvas, Paint paint)
	{
		if (flyEffectB != null && !flyMoverB.isFinished())
		{
			flyEffectB.draw(canvas, paint);
		}
	}

	/**
	 * Remaining time is the countdown minus whole elapsed seconds: 90 s started 30.5 s ago shows
	 * 60. At zero the icon becomes clickable with action 1, and phase 1 stops this drawing from
	 * the next frame.
	 */
	private void drawPushCountdown(Canvas canvas, Paint paint)
	{
		if ((pushIconVisible) && (pushIconPhase == 2))
		{
			int now = (int) System.currentTimeMillis();
			int remaining = pushIconCountdown - (now - pushIconStartTime) / 1000;
			if (remaining <= 0)
			{
				remaining = 0;
				pushIconPhase = 1;
				pushIconFlag = true;
				pushIconState = 1;
				if (pushIcon != null)
				{
					pushIcon.setActionIndex(pushIconState);
					pushIcon.setTouchable(pushIconFlag);
				}
			}
			if (pushIcon != null)
			{
				int iconX = pushIcon.getScreenX();
				int iconY = pushIcon.getScreenY();
				int iconWidth = pushIcon.getWidth();
				int iconHeight = pushIcon.getHeight();
				// A 50 by 16 strip centred under the icon backs the time text.
				GameUtils.fillRect(canvas, paint, 0x70000000, (iconWidth >> 1) + iconX - 25,
						iconY + iconHeight, 50, 16);
				String timeText = GameUtils.formatHms(remaining);
				GameUtils.drawText(canvas, GuideColors.font14, timeText, -857521,
						iconX + (iconWidth >> 1), iconY + iconHeight + 8, 3);
			}
		}
	}

	/**
	 * Returns the mapped alert animation for codes 6, 8 and 416 when their flags are set,
	 * otherwise -1, which callers replace with the code's category.
	 */
	int alertActionFor(int code)
	{
		int action = -1;
		switch (code)
		{
		case 6:
			if (friendIconActive)
			{
				action = GuideColors.findMappedId(code);
			}
			break;
		case 8:
			if (tasksIconActive)
			{
				action = GuideColors.findMappedId(code);
			}
			break;
		case 416:
			if (mailIconActive)
			{
				action = GuideColors.findMappedId(code);
			}
			break;
		default:
			break;
		}
		return action;
	}

	private void drawGuideSprite(Canvas canvas, Paint paint)
	{
		int bubbleY = 0;
		// Drawn only with the bars open, no guide running and no building selected; it floats 10
		// px above the item with id 8, or at x 0 when that item is missing.
		if ((guideEnabled) && (uiState == 3) && (!NoviceGuide.getInstance().isActive()) && (guideSprite != null)
				&& (gameMap.getCurrentBuilding() == null))
		{
			ItemRowView taskView = findItemById(8);
			int bubbleX;
			if (taskView != null)
			{
				int screenX = taskView.getScreenX();
				bubbleX = (taskView.getWidth() >> 1) + screenX;
				bubbleY = taskView.getScreenY() - 10;
			}
			else
			{
				bubbleX = 0;
			}
			guideSprite.setPosition(bubbleX, bubbleY);
			guideSprite.draw(canvas, paint);
			guideSprite.update();
		}
	}

	/**
	 * Linear search by view id; returns null when nothing matches or no views exist.
	 */
	private ItemRowView findTopItemView(int targetId)
	{
		if (topItemViews != null)
		{
			for (int i = 0; i < topItemViews.size(); i++)
			{
				if (((ItemRowView) topItemViews.get(i)).getId() == targetId)
				{
					return (ItemRowView) topItemViews.get(i);
				}
			}
			return null;
		}
		return null;
	}

	/**
	 * Draws the queued message icons and runs the removal animation one step per draw.
	 */
	private void drawMessageSlots(Canvas canvas, Paint paint)
	{
		if ((messageQueue != null) && (messageQueue.size() != 0) && (messageSlots != null))
		{
			int count;
			if (messageQueue.size() < 4)
			{
				count = messageQueue.size();
			}
			else
			{
				count = 4;
			}
			for (int i = 0; i < count; i++)
			{
				Bitmap iconBitmap = messageIcon(((PushInfo) messageQueue.get(i)).getStyle());
				int iconX = messageSlotX[i] + messageBoxPanel.getScreenX() + 5;
				int iconY = messageSlotY[i] + messageSlots[i].getScreenY() + 5;
				// The tapped icon fades with alphaPaintA and the incoming fourth icon fades in
				// with alphaPaintB; the others use the shared paint.
				if (i == messageIndex)
				{
					alphaPaintA.setAlpha(bubbleAlpha);
					GameUtils.drawBitmapAnchored(canvas, alphaPaintA, iconBitmap, iconX, iconY, 20);
				}
				else if ((i == 3) && (messageStage == 2))
				{
					alphaPaintB.setAlpha(bubbleAlphaOffset);
					GameUtils.drawBitmapAnchored(canvas, alphaPaintB, iconBitmap, iconX, iconY, 20);
				}
				else
				{
					GameUtils.drawBitmapAnchored(canvas, paint, iconBitmap, iconX, iconY, 20);
				}
			}
			if (messageShowing)
			{
				if (messageStage == 0)
				{
					Logger.log("messageInfosIndex = " + messageIndex);
					// Stage 0 lifts the icon 5 px and drops alpha by 20 per frame; with a 70 px
					// slot width this takes 14 frames, after which the slot is parked off-screen
					// at (-800, -480).
					messageSlotTimer[messageIndex] -= 5;
					messageSlotY[messageIndex] -= 5;
					bubbleAlpha -= 20;
					if (messageSlotTimer[messageIndex] <= 0)
					{
						messageSlotX[messageIndex] = -800;
						messageSlotY[messageIndex] = -480;
						bubbleAlpha = 255;
						bubbleAlphaOffset = 0;
						messageSlotTimer[messageIndex] = messageSlotWidth;
						messageStage = 1;
					}
				}
				else if (messageStage == 1)
				{
					// Icons after the tapped one slide left 5 px per frame; after one slot width
					// their offsets shift down an index and the tapped message leaves the queue.
					for (int i = messageIndex + 1; i < count; i++)
					{
						messageSlotX[i] -= 5;
						messageSlotTimer[i] -= 5;
						if (messageSlotTimer[i] <= 0)
						{
							for (int j = i; j < count; j++)
							{
								messageSlotTimer[j] = messageSlotWidth;
								messageSlotX[j - 1] = messageSlotX[j];
								messageSlotY[j - 1] = messageSlotY[j];
							}
							messageQueue.remove(messageIndex);
							if (messageQueue.size() <= 0)
							{
								refreshMessageBox();
							}
							if (messageQueue.size() >= 4)
							{
								messageSlotX[3] = messageSlots[3].getLocalX() + messageSlotWidth;
								messageSlotY[3] = messageSlots[3].getLocalY();
								messageStage = 2;
							}
							else
							{
								messageShowing = false;
								messageStage = 0;
								for (int j = 0; j < messageSlots.length; j++)
								{
									messageSlotX[j] = messageSlots[j].getLocalX();
									messageSlotY[j] = 0;
									messageSlotTimer[j] = messageSlotWidth;
								}
							}
						}
					}
					// When the tapped icon was the last visible one nothing slides, and the
					// message is removed at once.
					if (messageIndex >= count - 1)
					{
						if (messageQueue.size() >= 4)
						{
							messageSlotX[3] = messageSlots[3].getLocalX() + messageSlotWidth;
							messageSlotY[3] = messageSlots[3].getLocalY();
							messageStage = 2;
						}
						else
						{
							messageShowing = false;
							messageStage = 0;
							for (int j = 0; j < messageSlots.length; j++)
							{
								messageSlotX[j] = messageSlots[j].getLocalX();
								messageSlotY[j] = 0;
								messageSlotTimer[j] = messageSlotWidth;
							}
						}
						messageQueue.remove(messageIndex);
						if (messageQueue.size() <= 0)
						{
							refreshMessageBox();
						}
					}
				}
				else if (messageStage == 2)
				{
					// With four or more messages left, the new fourth icon slides in from one slot
					// width to the right, gaining 20 alpha per frame; with fewer the animation
					// ends.
					if (messageQueue.size() >= 4)
					{
						messageSlotX[3] -= 5;
						messageSlotTimer[3] -= 5;
						bubbleAlphaOffset += 20;
						if (messageSlotTimer[3] <= 0)
						{
							bubbleAlphaOffset = 255;
							messageSlotTimer[3] = messageSlotWidth;
							messageShowing = false;
							messageStage = 0;
							for (int j = 0; j < messageSlots.length; j++)
							{
								messageSlotX[j] = messageSlots[j].getLocalX();
								messageSlotY[j] = 0;
								messageSlotTimer[j] = messageSlotWidth;
							}
						}
					}
					else
					{
						messageShowing = false;
						messageStage = 0;
					}
				}
			}
		}
	}

	/**
	 * Each type maps to bitmap 281.
	 */
	private Bitmap messageIcon(byte type)
	{
		Bitmap iconBitmap;
		switch (type)
		{
		case 0:
			iconBitmap = GameResourceCache.loadUiBitmap(281);
			break;
		default:
			iconBitmap = GameResourceCache.loadUiBitmap(281);
			break;
		}
		return iconBitmap;
	}

	/**
	 * Activates the map, then ignores the id while the bars slide; ids 1 to 12 and 414 to 416 each
	 * send a request or open a view.
	 */
	void handleMenuAction(int menuId)
	{
		if (gameMap != null)
		{
			gameMap.setActive(true);
		}
		if (!isMenuAnimating())
		{
			switch (menuId)
			{
			case 1:
				GameSocket.getInstance().sendCommandWithParam((byte) 2, (byte) 6, (byte) 1);
				break;
			case 2:
				GameSocket.getInstance().sendCommand((byte) 52, (byte) 1);
				break;
			case 3:
				ItemPacket.getInstance().setPage((byte) 1);
				GameSocket.getInstance().sendCommandWithParams((byte) 8, (byte) 0, (byte) 100, (byte) -1);
				break;
			case 4:
				GameSocket.getInstance().sendCommandWithParams((byte) 9, (byte) 48, (byte) -1, (byte) -1);
				break;
			case 5:
				AllianceNetHandler.getInstance().setLoading(true);
				GameSocket.getInstance().sendCommandWithParam((byte) 63, (byte) 5, (byte) 50);
				break;
			case 6:
			{
				FriendListPacket friendPacket = FriendListPacket.getInstance();
				friendPacket.setPageIndex((byte) 1);
				friendPacket.setWaiting(true);
				// With the friend alert on, list type 3 and parameter 107 are used; otherwise type
				// 0 and 99.
				if (friendIconActive)
				{
					friendPacket.setFriendListType((byte) 3);
					GameSocket.getInstance().sendCommandWithParam((byte) 4, (byte) 0, (byte) 107);
					break;
				}
				friendPacket.setFriendListType((byte) 0);
				GameSocket.getInstance().sendCommandWithParam((byte) 4, (byte) 0, (byte) 99);
				break;
			}
			case 7:
				// Id 7 is the map icon: it closes open bars and opens closed ones; during a slide
				// the check above has already skipped it.
				if (uiState == 3)
				{
					setUiState((byte) 2);
					break;
				}
				if (uiState == 4)
				{
					// These timestamps start the expansion timing that animateUiState logs when it
					// finishes.
					loadStartTime = System.currentTimeMillis();
					loadTimeA = System.currentTimeMillis();
					frameLogEnabled = false;
					setUiState((byte) 1);
				}
				break;
			case 8:
				// The task alert is cleared only when it was both active and hidden.
				if ((tasksIconActive) && (tasksIconHidden))
				{
					tasksIconActive = false;
				}
				GameMenu.getInstance().setCycle((byte) 1);
				GameSocket.getInstance().sendCommandWithParam((byte) 10, (byte) 36, (byte) 100);
				break;
			case 9:
				GameSocket.getInstance().sendCommandWithParam((byte) 17, (byte) 0, (byte) 1);
				break;
			case 10:
				ChoiceDialog2.open();
				break;
			case 11:
			{
				ShopProtocol shop = ShopProtocol.getInstance();
				shop.setPage((byte) 1);
				shop.setWaiting(true);
				GameSocket.getInstance().sendCommandWithParams((byte) 5, (byte) 0, (byte) 100, (byte) 0);
				break;
			}
			case 12:
				GameSocket.getInstance().sendCommandWithParam((byte) 85, (byte) 0, (byte) 51);
				break;
			case 414:
				GameSocket.getInstance().sendCommandWithParams((byte) 21, (byte) 1, (byte) 5, (byte) 0);
				break;
			case 415:
				GameSocket.getInstance().sendCommand((byte) 23, (byte) 8);
				break;
			case 416:
			{
				MailHandler mail = MailHandler.getInstance();
				mail.setPageId((byte) 1);
				mail.setRequestType((byte) 0);
				mail.showMailPanel(true);
				GameSocket.getInstance().sendCommandWithParam((byte) 3, (byte) 17, (byte) 100);
				break;
			}
			default:
				break;
			}
		}
	}

	/**
	 * Mode 0 draws the drag bitmap at full size; modes 1 and 2 shrink it by 0.1 every fifth frame
	 * down to 0.5, so starting from 1.0 with the frame count at 0 it reaches 0.5 after 25 frames.
	 */
	private void drawDragItem(Canvas canvas, Paint paint)
	{
		if ((dragState > 0) && (dragState < 4) && (dragBitmap != null))
		{
			if ((dragMode != 1) && (dragMode != 2))
			{
				GameUtils.drawBitmapAnchored(canvas, paint, dragBitmap, dragX, dragY, 3);
			}
			else
			{
				dragFrame++;
				if (dragFrame % 5 == 0)
				{
					dragScale -= 0.1F;
					if (dragScale < 0.5F)
					{
						dragScale = 0.5F;
					}
				}
				// save and restore limit the scale around the drag point to this bitmap.
				canvas.save();
				canvas.scale(dragScale, dragScale, dragX, dragY);
				GameUtils.drawBitmapAnchored(canvas, paint, dragBitmap, dragX, dragY, 3);
				canvas.restore();
			}
		}
	}

	/**
	 * Type 3 maps to bitmap 416; each other type, 1 included, maps to 417.
	 */
	private Bitmap iconForType(byte type)
	{
		Bitmap iconBitmap;
		switch (type)
		{
		case 1:
			iconBitmap = GameResourceCache.loadUiBitmap(417);
			break;
		case 3:
			iconBitmap = GameResourceCache.loadUiBitmap(416);
			break;
		default:
			iconBitmap = GameResourceCache.loadUiBitmap(417);
			break;
		}
		return iconBitmap;
	}

	/**
	 * Draws in layers, each over the one before: map, main layout with smoothing on, push
	 * countdown, map foreground, fly effects, badge numbers, message slots, reward overlay, guide
	 * sprite, drag item and cutscene icon.
	 */
	private void drawFrame(Canvas canvas, Paint paint)
	{
		long start = System.currentTimeMillis();
		if (gameMap != null)
		{
			gameMap.draw(canvas, paint);
		}
		Logger.logWhen("绘制地图时间：" + (System.currentTimeMillis() - start) + "ms",
				frameLogEnabled);
		long antiStart = System.currentTimeMillis();
		GameUtils.setCanvasSmoothing(canvas, true);
		Logger.logWhen("抗锯齿时间：" + (System.currentTimeMillis() - antiStart) + "ms",
				frameLogEnabled);
		long uiStart = System.currentTimeMillis();
		mainLayout.drawWithPaint(canvas, paint);
		Logger.logWhen("\n绘制LayoutMainUi时间：" + (System.currentTimeMillis() - uiStart) + "ms",
				frameLogEnabled);
		long restoreAntiAliasStart = System.currentTimeMillis();
		GameUtils.setCanvasSmoothing(canvas, false);
		Logger.logWhen("\n恢复抗锯齿时间：" + (System.currentTimeMillis() - restoreAntiAliasStart)
				+ "ms", frameLogEnabled);
		drawPushCountdown(canvas, paint);
		if (gameMap != null)
		{
			gameMap.drawForeground(canvas, paint);
		}
		drawFlyEffectA(canvas, paint);
		drawFlyEffectB(canvas, paint);
		drawBadgeNumbers(canvas, paint);
		drawMessageSlots(canvas, paint);
		drawRewardEffect(canvas, paint);
		drawGuideSprite(canvas, paint);
		drawDragItem(canvas, paint);
		drawCutsceneIcon(canvas, paint);
		Logger.logWhen("\n单帧绘制时间：" + (System.currentTimeMillis() - start) + "ms",
				frameLogEnabled);
	}

	/**
	 * Captions by reward type; type 3 has an empty caption and unlisted types share string 693.
	 */
	private String textForType(byte type)
	{
		String text;
		switch (type)
		{
		case 1:
			text = LanguageStrings.getString((short) 1614);
			break;
		case 3:
			text = "";
			break;
		case 14:
			text = LanguageStrings.getString((short) 1615);
			break;
		case 15:
			text = LanguageStrings.getString((short) 1616);
			break;
		case 27:
			text = LanguageStrings.getString((short) 1930);
			break;
		default:
			text = LanguageStrings.getString((short) 693);
			break;
		}
		return text;
	}

	/**
	 * Badge numbers draw only with the bars open; text "N" becomes -1 and other non-numeric text
	 * 0, while label C uses the number setStatC already parsed.
	 */
	private void drawBadgeNumbers(Canvas canvas, Paint paint)
	{
		int defaultNumber = 0;
		if ((statLabelA != null) && (statLabelA.isVisible()) && (uiState == 3))
		{
			int parsed = GameUtils.isNumeric(statTextA) ? Integer.parseInt(statTextA) : 0;
			int number = statTextA.equals("N") ? -1 : parsed;
			GameUtils.drawDigits(canvas, paint, statIconBitmap, number,
					statLabelA.getScreenX() + (statLabelA.getWidth() >> 1),
					statLabelA.getScreenY() + (statLabelA.getHeight() >> 1), 3);
		}
		if ((statLabelC != null) && (statLabelC.isVisible()) && (uiState == 3))
		{
			GameUtils.drawDigits(canvas, paint, statIconBitmap, statNumber,
					statLabelC.getScreenX() + (statLabelC.getWidth() >> 1),
					statLabelC.getScreenY() + (statLabelC.getHeight() >> 1), 3);
		}
		if ((statLabelB != null) && (statLabelB.isVisible()) && (uiState == 3))
		{
			int parsed = GameUtils.isNumeric(statTextB) ? Integer.parseInt(statTextB) : defaultNumber;
			int number = statTextB.equals("N") ? -1 : parsed;
			GameUtils.drawDigits(canvas, paint, statIconBitmap, number,
					statLabelB.getScreenX() + (statLabelB.getWidth() >> 1),
					statLabelB.getScreenY() + (statLabelB.getHeight() >> 1), 3);
		}
	}

	/**
	 * Applies the new state's starting layout: 1 places both bars at mapIcon to slide out, 2
	 * starts from home to slide in, 3 is home, 4 hides them; a visible chat list starts its own
	 * slide in 1 and 2.
	 */
	void setUiState(byte uiState)
	{
		this.uiState = uiState;
		switch (this.uiState)
		{
		case 1:
			setMenuButtonState((byte) 0);
			rightBar.setVisible(true);
			bottomBar.setVisible(true);
			rightBar.setBaseX(mapIcon.getLocalX());
			bottomBar.setBaseY(mapIcon.getLocalY());
			if (chatListPanel.isVisible())
			{
				chatPanelState = 1;
			}
			updateTipVisibility();
			break;
		case 2:
			setMenuButtonState((byte) 1);
			rightBar.setVisible(true);
			bottomBar.setVisible(true);
			rightBar.setBaseX(rightPanelHomeX);
			bottomBar.setBaseY(rightPanelHomeY);
			if (chatListPanel.isVisible())
			{
				chatPanelState = 2;
			}
			updateTipVisibility();
			break;
		case 3:
			rightBar.setVisible(true);
			bottomBar.setVisible(true);
			rightBar.setBaseX(rightPanelHomeX);
			bottomBar.setBaseY(rightPanelHomeY);
			setMenuButtonState((byte) 0);
			updateTipVisibility();
			break;
		case 4:
			rightBar.setVisible(false);
			bottomBar.setVisible(false);
			setMenuButtonState((byte) 1);
			updateTipVisibility();
			break;
		default:
			break;
		}
		// Each call restarts the slides with a 1 px step.
		slideStepX = 1;
		slideStepY = 1;
	}

	/**
	 * The cutscene icon shows only while both the guide and the cutscene run.
	 */
	private void drawCutsceneIcon(Canvas canvas, Paint paint)
	{
		if (NoviceGuide.getInstance().isActive() && cutsceneRunning)
		{
			GameUtils.drawBitmapAnchored(canvas, paint, GameResourceCache.loadUiBitmap(895), cutsceneX, cutsceneY, 20);
		}
	}

	/**
	 * In uiState 1 and 3 a request for action 2 shows action 0 instead; other requests set the
	 * action when it differs. For example setTasksIcon(true) leaves action 2 when the bars are
	 * closed but 0 when they are open.
	 */
	private void setMenuButtonState(byte newState)
	{
		if (mapIcon != null)
		{
			switch (uiState)
			{
			case 1:
			case 3:
				if (newState == 2)
				{
					mapIcon.setActionIndex(0);
					break;
				}
				if (mapIcon.getActionIndex() != newState)
				{
					mapIcon.setActionIndex(newState);
				}
				break;
			default:
				if (mapIcon.getActionIndex() != newState)
				{
					mapIcon.setActionIndex(newState);
				}
				break;
			}
		}
	}

	/**
	 * Dims the whole screen with translucent black before drawing the reward animation.
	 */
	private void drawRewardEffect(Canvas canvas, Paint paint)
	{
		if (loadingActive)
		{
			GameUtils.fillRect(canvas, paint, 0x70000000, 0, 0, GameActivity.getScreenWidth(),
					GameActivity.getScreenHeight());
			loadingEffect.draw(canvas, paint);
		}
	}

	/**
	 * Showing re-enables item touch through enableTouch; hiding only disables the layout, the
	 * buildings and the map.
	 */
	final void setPanelVisible(boolean isVisible)
	{
		if (mainLayout != null)
		{
			mainLayout.setEnabled(isVisible);
		}
		if (isVisible)
		{
			enableTouch();
		}
		if (gameMap != null)
		{
			gameMap.setAllBuildingsVisible(isVisible);
			gameMap.setActive(isVisible);
		}
	}

	/**
	 * Treats scene 2 as this class and expects its map to be present; resumeMap does the same.
	 */
	public static void pauseMap()
	{
		((MainScene) SceneManager.getInstance().getScene((byte) 2)).getGameMap().setSuspended(true);
	}

	public static void resumeMap()
	{
		((MainScene) SceneManager.getInstance().getScene((byte) 2)).getGameMap().setSuspended(false);
	}

	public int getMessageCount()
	{
		return messageCount;
	}

	public int getMessageType()
	{
		return messageType;
	}

	public List getPopupList()
	{
		return popupList;
	}

	public LotteryDialog getPopupDialog()
	{
		return popupDialog;
	}

	public void clearPopupDialog()
	{
		popupDialog = null;
	}

	public HashMap getHashMap()
	{
		return hashMap;
	}

	public RewardListDialog getRewardListDialog()
	{
		return rewardListDialog;
	}

	/**
	 * Unlike startCutscene, the path ends at firstChargeIcon's screen position, so that icon must
	 * exist.
	 */
	public void startCutsceneAt()
	{
		if (cutsceneEffect == null)
		{
			cutsceneEffect = new Mover();
		}
		cutsceneX = GameActivity.getScreenWidth() >> 1;
		cutsceneY = GameActivity.getScreenHeight() >> 1;
		cutsceneEffect.startTimed(GameActivity.getScreenWidth() >> 1, GameActivity.getScreenHeight() >> 1,
				firstChargeIcon.getScreenX(), firstChargeIcon.getScreenY(), 800);
		cutsceneRunning = true;
	}

	public Button2 getMenuButton()
	{
		return menuButton;
	}

	public int getCutsceneX()
	{
		return cutsceneX;
	}

	public int getCutsceneY()
	{
		return cutsceneY;
	}

	/**
	 * Builds the default menu as JSON: nine ids at position 3 and four at position 2, each ordered
	 * from 0, such as {"menuId":"31","order":"0","position":"3"}. On an exception it returns null.
	 */
	public String buildMenuJson()
	{
		String outString = null;
		try
		{
			int[] innerMenuIds = { 31, 32, 33, 34, 35, 36, 37, 38, 39 };
			int[] outerMenuIds = { 21, 22, 23, 24 };
			JSONObject rootObj = new JSONObject();
			JSONArray mapsArray = new JSONArray();
			for (int i = 0; i < innerMenuIds.length; i++)
			{
				JSONObject menuObj = new JSONObject();
				menuObj.put("menuId", "" + innerMenuIds[i]);
				menuObj.put("order", "" + i);
				menuObj.put("position", "3");
				mapsArray.put(menuObj);
			}
			for (int i = 0; i < outerMenuIds.length; i++)
			{
				JSONObject menuObj = new JSONObject();
				menuObj.put("menuId", "" + outerMenuIds[i]);
				menuObj.put("order", "" + i);
				menuObj.put("position", "2");
				mapsArray.put(menuObj);
			}
			rootObj.put("map", mapsArray);
			outString = rootObj.toString();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return outString;
	}

	/**
	 * Returns 0 when the code is absent or the list is null, the same result as a match at index
	 * 0.
	 */
	public int indexOfCode(int targetCode)
	{
		if (bottomItems != null)
		{
			for (int i = 0; i < bottomItems.size(); i++)
			{
				if (targetCode == ((PlayerInfo) bottomItems.get(i)).getKindCode())
				{
					return i;
				}
			}
			return 0;
		}
		return 0;
	}

	/**
	 * Returns the first index whose level exceeds the given one, or 0 when none does.
	 */
	public int findFirstAbove(List itemsList, int level)
	{
		int idx = 0;
		for (int i = 0; i < itemsList.size(); i++)
		{
			if (((ItemRowView) itemsList.get(i)).getItem().getLevel() > level)
			{
				idx = i;
				break;
			}
		}
		return idx;
	}

	/**
	 * Each type builds into fields and returns null; type 0 wipes session data before loading its
	 * bitmaps.
	 */
	@Override
	protected ContainerLayout createView(byte type)
	{
		switch (type)
		{
		case 0:
			clearSceneData();
			loadBitmaps();
			break;
		case 1:
			initMainUi();
			break;
		case 2:
			initLoadingUi();
			break;
		default:
			break;
		}
		return null;
	}

	@Override
	protected void refresh()
	{
		// Reloads the building table on each refresh and starts sound 0.
		buildInfo = DataTableLoader.loadBuildingInfo("data/buildinfo.rui");
		SoundManager.getInstance().play(0, -1);
	}

	/**
	 * The count text is stored first, keyed by the boxed id, so refreshDotLabels finds it; type 1
	 * removes the id and hides the hint widgets when none remain, while any other type adds it
	 * once and shows them.
	 */
	public void updateMessageInfo(byte messageType, byte messageId, String[] messageValues)
	{
		if ((messageValues != null) && (messageValues.length != 0))
		{
			rewardTexts.put(messageId, messageValues[0]);
		}
		else
		{
			rewardTexts.put(messageId, "0");
		}
		if (messageType == 1)
		{
			if ((rewardIconTypes != null) && (rewardIconTypes.size() != 0) && (rewardIconTypes.contains(messageId)))
			{
				// Passing a Byte object selects List.remove(Object), so the value is removed
				// rather than the element at that index.
				rewardIconTypes.remove(new Byte(messageId));
			}
			if ((rewardIconTypes == null) || (rewardIconTypes.size() == 0))
			{
				if ((sideIcons != null) && (sideIcons[2] != null))
				{
					sideIcons[2].setVisible(false);
					sideIcons[2].setTouchable(false);
				}
				if (hintButton != null)
				{
					hintButton.setVisible(false);
				}
				if (dotPanel != null)
				{
					dotPanel.setVisible(false);
				}
			}
		}
		else
		{
			if (!rewardIconTypes.contains(messageId))
			{
				rewardIconTypes.add(Byte.valueOf(messageId));
			}
			if ((sideIcons != null) && (sideIcons[2] != null))
			{
				sideIcons[2].setVisible(true);
				sideIcons[2].setTouchable(false);
			}
			if (hintButton != null)
			{
				hintButton.setVisible(true);
			}
		}
		if ((dotPanel != null) && (dotPanel.isVisible()))
		{
			refreshDotLabels();
		}
		refreshSideIcons();
	}

	/**
	 * Only notice type 0 sends (23, 0); params are not read.
	 */
	public void handleNotice(byte noticeType, String[] params)
	{
		if (noticeType == 0)
		{
			GameSocket.getInstance().sendCommand((byte) 23, (byte) 0);
		}
	}

	/**
	 * Target point of startFlyB's flight.
	 */
	public void setFameOrigin(float startX, float startY)
	{
		fameX = startX;
		fameY = startY;
		Logger.log("fame x = " + startX + ",y = " + startY);
	}

	public void setCountdownDialog(CountdownDialog countdownDialog)
	{
		this.countdownDialog = countdownDialog;
	}

	@Override
	public void onResult(ListenableWidget widget, UiElement element, int eventType)
	{
		// Events from item views: 0 unlocks map input unless the bars slide, 1 runs the menu
		// action for the element's id.
		if (widget instanceof ItemRowView)
		{
			if (eventType == 0)
			{
				if ((!isMenuAnimating()) && (gameMap != null))
				{
					gameMap.setInputLocked(false);
				}
			}
			else if (eventType == 1)
			{
				handleMenuAction(element.getId());
			}
		}
	}

	@Override
	protected void draw(Canvas canvas, Paint paint)
	{
		switch (state)
		{
		case 0:
			drawLoading(canvas, paint);
			break;
		case 1:
			drawFrame(canvas, paint);
			break;
		case 2:
			if (overlayMap != null)
			{
				overlayMap.draw(canvas, paint);
			}
			rootPanel.drawWithPaint(canvas, paint);
			break;
		default:
			break;
		}
	}

	public void setItemSelectDialog(ItemSelectDialog2 dialog)
	{
		itemSelectDialog = dialog;
	}

	public void setItemPicker(ItemPicker picker)
	{
		itemPicker = picker;
	}

	/**
	 * Appends and rebuilds the slots; with a null queue the message is dropped.
	 */
	public void addPushInfo(PushInfo pushInfo)
	{
		if (messageQueue != null)
		{
			messageQueue.add(pushInfo);
			refreshMessageBox();
		}
	}

	/**
	 * Ignored during the guide; only the newest chat is kept, and the bubble shows with a fresh
	 * ten-second timer.
	 */
	public void addPendingChat(ChatMessage chatMessage)
	{
		if ((chatMessage != null) && (!NoviceGuide.getInstance().isActive()))
		{
			pendingChats.add(chatMessage);
			if (pendingChats.size() > 1)
			{
				pendingChats.remove(0);
			}
			pushBubbleVisible = true;
			bubbleState = 2;
			bubbleStartTime = (int) System.currentTimeMillis();
			refreshPushBubble();
		}
	}

	/**
	 * Existing keys are set to false; unknown ids are not added.
	 */
	public void markRead(Short flagId)
	{
		if (hashMap != null && hashMap.containsKey(flagId))
		{
			hashMap.put(flagId, false);
		}
	}

	public void setFooterText(String text)
	{
		footerText = text;
	}

	public void setHashMap(HashMap targetMap)
	{
		hashMap = targetMap;
	}

	/**
	 * The first non-empty list of a session pops its dialog once, unless the guide runs; the
	 * button shows whenever the list has entries.
	 */
	public void setNoticeList(List newList)
	{
		noticeList = newList;
		if ((newList != null) && (newList.size() != 0))
		{
			if (noticeButton != null)
			{
				noticeButton.setVisible(true);
			}
			if ((!noticeShown) && (!NoviceGuide.getInstance().isActive()))
			{
				new ItemListDialog2(newList).show();
				noticeShown = true;
				Logger.log("\n");
				Logger.log("\n");
				Logger.log("\n");
				Logger.log("\n");
				Logger.log("收到公告内容。。。。");
				Logger.log("\n");
				Logger.log("\n");
				Logger.log("\n");
				Logger.log("\n");
				GameActivity.getInstance().getGameView().sortSprites();
			}
		}
		else if (noticeButton != null)
		{
			noticeButton.setVisible(false);
		}
	}

	/**
	 * During the guide, the guide's highlight items are appended to the list passed in, which this
	 * scene now holds as topItems.
	 */
	public void setItemLists(List topItems, List bottomItems)
	{
		this.topItems = topItems;
		this.bottomItems = bottomItems;
		if ((NoviceGuide.getInstance().isActive()) && (topItems != null))
		{
			List extraItems = NoviceGuide.getInstance().getHighlightRects();
			if (extraItems != null)
			{
				for (int i = 0; i < extraItems.size(); i++)
				{
					topItems.add(extraItems.get(i));
				}
			}
		}
		sortAndLayoutItems();
		// Guide step 1205 keeps the panels disabled after the rebuild.
		if ((NoviceGuide.getInstance().isActive()) && (NoviceGuide.getInstance().getCurrentStep() == 1205))
		{
			setPanelVisible(false);
		}
	}

	public void setRewardListDialog(RewardListDialog dialog)
	{
		rewardListDialog = dialog;
		if (NoviceGuide.getInstance().isActive())
		{
			NoviceGuide.onGuideEvent();
		}
	}

	public void setDialogBase(TradeDialog dialog)
	{
		menuManager = dialog;
		NoviceGuide.onGuideEvent();
	}

	public void setPopupStyle(short popupStyle)
	{
		this.popupStyle = popupStyle;
	}

	/**
	 * Finds the icon by id: hiding removes it, showing an existing one marks it active, and
	 * showing a missing one appends it. From ids [5, 7], hiding 5 gives [7] and then showing 9
	 * gives [7, 9]. The row of buttons is then rebuilt.
	 */
	public void setRewardLevel(boolean show, int levelId)
	{
		int index = 0;
		RewardIcon found;
		while (true)
		{
			if (index >= rewardIdList.size())
			{
				found = null;
				break;
			}
			if (((RewardIcon) rewardIdList.get(index)).getId() != levelId)
			{
				index++;
				continue;
			}
			found = (RewardIcon) rewardIdList.get(index);
			if (!show)
			{
				rewardIdList.remove(index);
			}
			break;
		}
		if (found != null)
		{
			found.setActive(show);
		}
		else if (show)
		{
			RewardIcon newIcon = new RewardIcon();
			newIcon.setId(levelId);
			newIcon.setActive(show);
			rewardIdList.add(newIcon);
		}
		if (rewardPanel != null)
		{
			rewardPanel.removeAllChildren();
			for (int i = 0; i < rewardIdList.size(); i++)
			{
				Button2 rewardButton = new Button2((i == 0) ? 0 : rewardPanel.getContentWidth() + 10, 0);
				rewardButton.setImage(GameResourceCache.loadIconBitmap("" + ((RewardIcon) rewardIdList.get(i)).getId()));
				rewardButton.setTouchable(false);
				rewardPanel.addComponent(rewardButton);
				rewardPanel.setSize(rewardPanel.getContentWidth(), rewardPanel.getContentHeight());
			}
			if ((rewardIdList != null) && (rewardIdList.size() != 0))
			{
				rewardPanel.setVisible(true);
			}
			else
			{
				rewardPanel.setVisible(false);
			}
			if (rewardArrowButton != null)
			{
				rewardArrowButton.setPosition(rewardPanel.getRight() + 10, rewardPanel.getLocalY());
			}
		}
	}

	/**
	 * Starting needs a non-null effect; it disables the layout, suspends the map and plays the
	 * effect once at screen centre. Stopping re-enables them only when the game view has no
	 * visible sprites, then releases the effect.
	 */
	public void setLoading(boolean isLoading, RewardEffect effect)
	{
		loadingActive = isLoading;
		if (isLoading)
		{
			setSelected(true);
			loadingData = effect;
			loadingEffect = new AnimatedSprite(GameResourceCache.loadAnAnimation("" + (int) effect.getAnimationId()));
			loadingEffect.setActionIndex(0);
			loadingEffect.setRepeats(1);
			loadingEffect.setPosition(GameActivity.getScreenWidth() >> 1, GameActivity.getScreenHeight() >> 1);
			loadingEffect.restart();
		}
		else
		{
			if (GameActivity.getInstance().getGameView().countVisibleSprites() == 0)
			{
				setSelected(false);
			}
			if (loadingData != null)
			{
				loadingData.release();
				loadingData = null;
			}
			if (loadingEffect != null)
			{
				loadingEffect.release();
				loadingEffect = null;
			}
		}
	}

	/**
	 * Activating requests action 2 on the map icon, then restyles the task item with the alert or
	 * category animation; exceptions there are only logged.
	 */
	public void setTasksIcon(boolean isActive, boolean isHiddenForGuide)
	{
		tasksIconActive = isActive;
		tasksIconHidden = isHiddenForGuide;
		if (isActive)
		{
			setMenuButtonState((byte) 2);
		}
		if (topItemViews != null)
		{
			try
			{
				ItemRowView taskView = findTopItemView(8);
				if (taskView != null)
				{
					int menuCode = taskView.getId();
					int action = alertActionFor(menuCode);
					taskView.setValue(action == -1 ? GuideColors.findCategory(menuCode) : action,
							GuideColors.findIconId(menuCode));
				}
			}
			catch (Exception e)
			{
				Logger.log("推送任务图标动画异常.");
			}
		}
		else
		{
			Logger.log("推送任务图标动画时.butMainColum为null,可能原因不在主界面。");
		}
	}

	/**
	 * A non-null count array shows badge A with its first entry; otherwise badge A is hidden. The
	 * item is found through indexOfCode(6), which falls back to index 0.
	 */
	public void setFriendIcon(boolean isActive, boolean isHiddenForGuide, String[] friendCount)
	{
		friendIconActive = isActive;
		friendIconHidden = isHiddenForGuide;
		if ((isActive) && (friendCount != null))
		{
			statTextA = friendCount[0];
			if (statLabelA != null)
			{
				statLabelA.setVisible(true);
			}
		}
		else if (statLabelA != null)
		{
			statLabelA.setVisible(false);
		}
		if (isActive)
		{
			setMenuButtonState((byte) 2);
		}
		if (bottomItemViews != null)
		{
			try
			{
				UiSprite icon = ((ItemRowView) bottomItemViews.get(indexOfCode(6))).getIconSprite();
				if (icon != null)
				{
					int menuCode = icon.getId();
					int action = alertActionFor(menuCode);
					icon.setActionIndexes(action == -1 ? GuideColors.findCategory(menuCode) : action,
							GuideColors.findIconId(menuCode));
				}
			}
			catch (Exception e)
			{
				Logger.log("推送图好友标动画异常.");
			}
		}
		else
		{
			Logger.log("推送图标动画时.butMainColum为null,可能原因不在主界面。");
		}
	}

	/**
	 * "N" sets -1 and numeric text is parsed; any other text keeps the previous number.
	 */
	public void setStatC(boolean isActive, String[] valuePack)
	{
		statCFlag = isActive;
		if ((isActive) && (valuePack != null))
		{
			statTextC = valuePack[0];
			if (GameUtils.isNumeric(statTextC))
			{
				statNumber = Integer.parseInt(statTextC);
			}
			if (statTextC.equals("N"))
			{
				statNumber = -1;
			}
			if (statLabelC != null)
			{
				statLabelC.setVisible(true);
			}
		}
		else if (statLabelC != null)
		{
			statLabelC.setVisible(false);
		}
	}

	/**
	 * Stores every value so initMainUi can reapply them, then updates the buttons if they exist;
	 * the count label shows the first label.
	 */
	public void setAnnouncement(boolean visible, String[] labels, byte selectionType, String titleText,
			List pendingSelectionList)
	{
		announcementVisible = visible;
		announcementTexts = labels;
		announcementType = selectionType;
		announcementTitle = titleText;
		announcementList = pendingSelectionList;
		if ((announcementButton != null) && (announcementCountLabel != null))
		{
			if ((labels != null) && (labels.length != 0))
			{
				announcementCountLabel.setVisible(visible);
				announcementCountLabel.setText(labels[0]);
			}
			else
			{
				announcementCountLabel.setVisible(false);
			}
			announcementButton.setVisible(visible);
		}
	}

	/**
	 * Selecting disables the whole layout and suspends the map; deselecting reverses both.
	 */
	@Override
	public void setSelected(boolean selected)
	{
		this.selected = selected;
		if (mainLayout != null)
		{
			mainLayout.setDisabledRecursive(selected);
		}
		if (gameMap != null)
		{
			gameMap.setSuspended(selected);
		}
	}

	/**
	 * Top-bar counterpart of indexOfCode with the same 0 fallback.
	 */
	public int indexOfCodeRight(int targetCode)
	{
		if (topItems != null)
		{
			for (int i = 0; i < topItems.size(); i++)
			{
				if (targetCode == ((PlayerInfo) topItems.get(i)).getKindCode())
				{
					return i;
				}
			}
			return 0;
		}
		return 0;
	}

	/**
	 * Drops the widgets of one state; type 1 also releases the animations it loaded and type 2 the
	 * frame texture.
	 */
	@Override
	protected void releaseView(byte type)
	{
		switch (type)
		{
		case 0:
			releaseBitmaps();
			break;
		case 1:
			if (mainLayout != null)
			{
				mainLayout.recycle();
				mainLayout = null;
			}
			chatListPanel = null;
			mapIcon = null;
			rightBar = null;
			bottomBar = null;
			rewardIconImage = null;
			rewardPanel = null;
			rewardArrowButton = null;
			hintButton = null;
			if (dotLabels != null)
			{
				for (int i = 0; i < dotLabels.length; i++)
				{
					dotLabels[i] = null;
				}
				dotLabels = null;
			}
			if (dotTexts != null)
			{
				for (int i = 0; i < dotTexts.length; i++)
				{
					dotTexts[i] = null;
				}
				dotTexts = null;
			}
			dotPanel = null;
			if (dotButtons != null)
			{
				for (int i = 0; i < dotButtons.length; i++)
				{
					dotButtons[i] = null;
				}
				dotButtons = null;
			}
			menuButton = null;
			announcementButton = null;
			announcementCountLabel = null;
			noticeButton = null;
			pushIcon = null;
			messageButton = null;
			GameResourceCache.releaseAnAnimations("67");
			pushIconBitmap = null;
			chatIcon = null;
			GameResourceCache.releaseAnAnimations("70");
			chatText = null;
			chatTextPanel = null;
			chatBubblePanel = null;
			statLabelA = null;
			statLabelB = null;
			statLabelC = null;
			statIconBitmap = null;
			topRightPanel = null;
			if (messageSlots != null)
			{
				for (int i = 0; i < messageSlots.length; i++)
				{
					messageSlots[i] = null;
				}
				messageSlots = null;
			}
			messageBoxPanel = null;
			starButton = null;
			alphaPaintB = null;
			alphaPaintA = null;
			GameResourceCache.releaseAnAnimations("80");
			if (guideSprite != null)
			{
				guideSprite.release();
				guideSprite = null;
			}
			starPushIcon = null;
			firstChargeIcon = null;
			GameResourceCache.releaseAnAnimations("128");
			GameResourceCache.releaseAnAnimations("101");
			topItemViews.clear();
			topItemViews = null;
			returnIcon = null;
			break;
		case 2:
			PlayerData.getInstance().getFrame().releaseTexture();
			overlayMap = null;
			rootPanel.recycle();
			rootPanel = null;
			backButton = null;
			break;
		default:
			break;
		}
	}

	public void setAnimValue(float x, float y)
	{
		expX = x;
		expY = y;
		Logger.log("exp x = " + x + ",y = " + y);
	}

	/**
	 * Keeps the last five chats and, when the current scene has type 2 and state 1, rebuilds the
	 * list and slides it in with a ten-second timer; otherwise the chat waits for the next
	 * rebuild.
	 */
	public void addChatMessage(ChatMessage chatMessage)
	{
		if ((chatMessage != null) && (!NoviceGuide.getInstance().isActive()))
		{
			chatMessages.add(chatMessage);
			if (chatMessages.size() > 5)
			{
				chatMessages.remove(0);
			}
			if ((SceneManager.getInstance().getCurrentScene().getType() == 2)
					&& (SceneManager.getInstance().getCurrentScene().getState() == 1))
			{
				tipState = 2;
				tipStartTime = (int) System.currentTimeMillis();
				refreshChatList();
				chatPanelState = 6;
				Logger.log("有聊天消息需要显示。。");
			}
		}
	}

	/**
	 * Replaces the queue by reference and rebuilds the slots.
	 */
	public void setMessageQueue(List pendingMessageList)
	{
		messageQueue = pendingMessageList;
		refreshMessageBox();
	}

	/**
	 * visible false hides the icon; with visible true, countdown -1 also hides it, -2 makes it
	 * ready and clickable at once, and any other value starts a countdown of that many seconds. In
	 * that branch code 102 in pushIconList follows the resulting visibility.
	 */
	public void setPushIcon(boolean visible, int countdown)
	{
		pushIconVisible = visible;
		if (!pushIconVisible)
		{
			pushIconPhase = 1;
			if (pushIcon != null)
			{
				pushIcon.setVisible(pushIconVisible);
			}
			pushIconFlag = false;
		}
		else
		{
			if (countdown == -1)
			{
				pushIconPhase = 1;
				pushIconVisible = false;
				pushIconFlag = false;
			}
			else if (countdown == -2)
			{
				pushIconPhase = 1;
				pushIconVisible = true;
				if (pushIcon != null)
				{
					pushIcon.setActionIndex(1);
				}
				pushIconState = 1;
				pushIconFlag = true;
			}
			else
			{
				pushIconStartTime = (int) System.currentTimeMillis();
				pushIconCountdown = countdown;
				pushIconPhase = 2;
				pushIconVisible = true;
				if (pushIcon != null)
				{
					pushIcon.setActionIndex(0);
				}
				pushIconState = 0;
				pushIconFlag = false;
			}
			if (pushIcon != null)
			{
				pushIcon.setVisible(pushIconVisible);
			}
			if (pushIconList == null)
			{
				Logger.log("异常..推送顶部Icon图标__在线奖励listManageShowPushIcon = null");
			}
			else
			{
				Logger.log("推送前 = 在线奖励listManageShowPushIcon.size = " + pushIconList.size());
				if (pushIconVisible)
				{
					if (!pushIconList.contains((byte) 102))
					{
						pushIconList.add(Byte.valueOf((byte) 102));
						Logger.log("推送顶部Icon图标__在线奖励，添加到list中成功");
					}
				}
				else if (pushIconList.contains((byte) 102))
				{
					pushIconList.remove(Byte.valueOf((byte) 102));
					Logger.log("推送顶部Icon图标__在线奖励|不显示——从list中移除掉.");
				}
				Logger.log("推送后 = 在线奖励listManageShowPushIcon.size = " + pushIconList.size());
				refreshPushIcons();
			}
		}
	}

	/**
	 * Same pattern as setFriendIcon with badge B and code 416.
	 */
	public void setMailIcon(boolean isActive, boolean isHiddenForGuide, String[] messageValues)
	{
		mailIconActive = isActive;
		mailIconHidden = isHiddenForGuide;
		if ((isActive) && (messageValues != null))
		{
			statTextB = messageValues[0];
			if (statLabelB != null)
			{
				statLabelB.setVisible(true);
			}
		}
		else if (statLabelB != null)
		{
			statLabelB.setVisible(false);
		}
		if (isActive)
		{
			setMenuButtonState((byte) 2);
		}
		if (bottomItemViews != null)
		{
			try
			{
				UiSprite icon = ((ItemRowView) bottomItemViews.get(indexOfCode(416))).getIconSprite();
				if (icon != null)
				{
					int menuCode = icon.getId();
					int action = alertActionFor(menuCode);
					icon.setActionIndexes(action == -1 ? GuideColors.findCategory(menuCode) : action,
							GuideColors.findIconId(menuCode));
				}
			}
			catch (Exception e)
			{
				Logger.log("推送邮件图标动画异常.");
			}
		}
		else
		{
			Logger.log("推送邮件图标动画时.butMainColum为null,可能原因不在主界面。");
		}
	}

	/**
	 * Same search as findTopItemView.
	 */
	public ItemRowView findItemById(int targetId)
	{
		if (topItemViews != null)
		{
			for (int i = 0; i < topItemViews.size(); i++)
			{
				if (((ItemRowView) topItemViews.get(i)).getId() == targetId)
				{
					return (ItemRowView) topItemViews.get(i);
				}
			}
			return null;
		}
		return null;
	}

	public void refreshMap()
	{
		if (gameMap != null)
		{
			gameMap.updateBuildingStates();
		}
	}

	/**
	 * Sets the counter directly, which is how the loader leaves its holds at 10 and 50.
	 */
	public void setLoadingStep(byte step)
	{
		stepIndex = step;
	}

	/**
	 * Reuses the sprite and mover between calls; the flight runs to the point set by setAnimValue
	 * with duration 800.
	 */
	public void startFlyA(float startX, float startY)
	{
		if (flyEffectA == null)
		{
			flyEffectA = new AnimatedSprite(GameResourceCache.loadAnAnimation("66"));
		}
		flyEffectA.setPosition((int) startX, (int) startY);
		flyEffectA.setActionIndex(rippleOutType);
		flyEffectA.setRepeats(-1);
		flyEffectA.restart();
		if (flyMoverA == null)
		{
			flyMoverA = new Mover();
		}
		flyMoverA.startTimed(startX, startY, expX, expY, 800);
	}

	/**
	 * size() is read when the star button exists, so the list passed must be non-null then.
	 */
	public void setPopupList(List activityEntries)
	{
		popupList = activityEntries;
		if (starButton != null)
		{
			if (popupList.size() <= 0)
			{
				starButton.setVisible(false);
			}
			else
			{
				starButton.setVisible(true);
			}
		}
	}

	/**
	 * Same pattern with code 100 for the star push icon.
	 */
	public void setStarPush(boolean visible)
	{
		starPushVisible = visible;
		if (starPushIcon != null)
		{
			starPushIcon.setVisible(visible);
			starPushIcon.setActionIndex(starPushAnim);
		}
		if (pushIconList == null)
		{
			Logger.log("异常..推送顶部Icon图标__送球星listManageShowPushIcon = null");
		}
		else
		{
			Logger.log("推送前 = 送球星listManageShowPushIcon.size = " + pushIconList.size());
			if (visible)
			{
				if (!pushIconList.contains((byte) 100))
				{
					pushIconList.add(Byte.valueOf((byte) 100));
					Logger.log("推送顶部Icon图标__送球星，添加到list中成功");
				}
			}
			else if (pushIconList.contains((byte) 100))
			{
				pushIconList.remove(Byte.valueOf((byte) 100));
				Logger.log("推送顶部Icon图标__送球星|不显示——从list中移除掉.");
			}
			Logger.log("推送后 = 送球星listManageShowPushIcon.size = " + pushIconList.size());
			refreshPushIcons();
			Logger.log("服务器推送了【累计登陆奖励对话框入口按钮图标】 是否显示："
					+ (visible ? "显示" : "隐藏"));
		}
	}

	/**
	 * Searches each entry's primary list, then its secondary list, returning the first item with
	 * the id, or null.
	 */
	public Object findRecordById(int targetId)
	{
		if (popupList == null)
		{
			return null;
		}
		for (int i = 0; i < popupList.size(); i++)
		{
			TeamInfo2 entry = (TeamInfo2) popupList.get(i);
			if (entry != null)
			{
				List rewards = entry.getPrimaryItems();
				if (rewards != null)
				{
					for (int j = 0; j < rewards.size(); j++)
					{
						ActivityInfo reward = (ActivityInfo) rewards.get(j);
						if (reward.getActivityId() == targetId)
						{
							return reward;
						}
					}
				}
				List tasks = entry.getSecondaryItems();
				if (tasks != null)
				{
					for (int j = 0; j < tasks.size(); j++)
					{
						ActivityEntry2 task = (ActivityEntry2) tasks.get(j);
						if (task.getActivityId() == targetId)
						{
							return task;
						}
					}
				}
			}
		}
		return null;
	}

	/**
	 * state picks loading steps, the main frame, or the overlay page with its back button.
	 */
	@Override
	protected void detach()
	{
		switch (state)
		{
		case 0:
			advanceStep();
			break;
		case 1:
			updateFrame();
			break;
		case 2:
			rootPanel.update();
			// While the back button is held the overlay map is inactive; a press reactivates it
			// and returns to the previous scene.
			if (backButton.isEntered() && !backButton.isPressed())
			{
				if (overlayMap != null)
				{
					overlayMap.setActive(false);
				}
			}
			else if (backButton.isPressed())
			{
				if (overlayMap != null)
				{
					overlayMap.setActive(true);
				}
				SceneManager.getInstance().returnToLastScene();
			}
			if (overlayMap != null)
			{
				overlayMap.update();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Stored even when out of range so initMainUi reuses it; only actions 0 and 1 are applied to
	 * the icon.
	 */
	public void setStarPushAnim(byte action)
	{
		starPushAnim = action;
		if (starPushIcon != null)
		{
			if (action >= 0 && action < 2)
			{
				starPushIcon.setActionIndex(action);
			}
			else
			{
				Logger.log("设置动画闪烁动作不存在  == acticon = " + (int) action);
			}
		}
	}

	/**
	 * Counterpart of startFlyA, heading to the fame point with rippleInType.
	 */
	public void startFlyB(float startX, float startY)
	{
		if (flyEffectB == null)
		{
			flyEffectB = new AnimatedSprite(GameResourceCache.loadAnAnimation("66"));
		}
		flyEffectB.setPosition((int) startX, (int) startY);
		flyEffectB.setActionIndex(rippleInType);
		flyEffectB.setRepeats(-1);
		flyEffectB.restart();
		if (flyMoverB == null)
		{
			flyMoverB = new Mover();
		}
		flyMoverB.startTimed(startX, startY, fameX, fameY, 800);
		flyEffectBActive = true;
	}

	/**
	 * Shown at once when the current scene has type 2; otherwise openGuide(0) in initMainUi shows
	 * it later.
	 */
	public void setGuideItems(List guideItemsList)
	{
		guideItems = guideItemsList;
		if (SceneManager.getInstance().getCurrentScene().getType() == 2)
		{
			openGuide(0);
		}
	}

	/**
	 * Same pattern with code 104 for the return icon.
	 */
	public void setReturnVisible(boolean visible)
	{
		returnVisible = visible;
		if (returnIcon != null)
		{
			returnIcon.setVisible(visible);
			returnIcon.setActionIndex(returnAnim);
		}
		if (pushIconList == null)
		{
			Logger.log("异常..推送顶部Icon图标__老玩家回归listManageShowPushIcon = null");
		}
		else
		{
			Logger.log("推送前 = 老玩家回归listManageShowPushIcon.size = " + pushIconList.size());
			if (visible)
			{
				if (!pushIconList.contains((byte) 104))
				{
					pushIconList.add(Byte.valueOf((byte) 104));
					Logger.log("推送顶部Icon图标__老玩家回归，添加到list中成功");
				}
			}
			else if (pushIconList.contains((byte) 104))
			{
				pushIconList.remove(Byte.valueOf((byte) 104));
				Logger.log("推送顶部Icon图标__老玩家回归|不显示——从list中移除掉.");
			}
			Logger.log("推送后 = 老玩家回归listManageShowPushIcon.size = " + pushIconList.size());
			refreshPushIcons();
		}
	}

	/**
	 * Highest level among the views, or 0 for an empty list or when no level is above 0.
	 */
	public int maxLevelOf(List itemViews)
	{
		int maxOrder = 0;
		for (int i = 0; i < itemViews.size(); i++)
		{
			PlayerInfo info = ((ItemRowView) itemViews.get(i)).getItem();
			if (info.getLevel() > maxOrder)
			{
				maxOrder = info.getLevel();
			}
		}
		return maxOrder;
	}

	/**
	 * Releases everything this scene holds, loading bitmaps and fly effects included, so the
	 * widgets are rebuilt from scratch next time.
	 */
	@Override
	protected void reset()
	{
		super.reset();
		if (mainLayout != null)
		{
			mainLayout.recycle();
			mainLayout = null;
		}
		mapIcon = null;
		rightBar = null;
		bottomBar = null;
		rootPanel = null;
		backButton = null;
		chatListPanel = null;
		mapIcon = null;
		rightBar = null;
		bottomBar = null;
		if (buildInfo != null)
		{
			DataTableLoader.releaseBuildingInfo(buildInfo);
			buildInfo = null;
		}
		flyMoverA = null;
		flyMoverB = null;
		if (flyEffectA != null)
		{
			flyEffectA.release();
			flyEffectA = null;
		}
		if (flyEffectB != null)
		{
			flyEffectB.release();
			flyEffectB = null;
		}
		rewardIconImage = null;
		rewardPanel = null;
		rewardArrowButton = null;
		hintButton = null;
		if (dotLabels != null)
		{
			for (int i = 0; i < dotLabels.length; i++)
			{
				dotLabels[i] = null;
			}
			dotLabels = null;
		}
		dotPanel = null;
		if (dotButtons != null)
		{
			for (int i = 0; i < dotButtons.length; i++)
			{
				dotButtons[i] = null;
			}
			dotButtons = null;
		}
		menuButton = null;
		announcementButton = null;
		announcementCountLabel = null;
		releaseBitmaps();
		pushIcon = null;
		noticeButton = null;
		messageButton = null;
		GameResourceCache.releaseAnAnimations("67");
		pushIconBitmap = null;
		chatIcon = null;
		GameResourceCache.releaseAnAnimations("70");
		chatText = null;
		chatTextPanel = null;
		chatBubblePanel = null;
		statLabelA = null;
		statLabelB = null;
		statLabelC = null;
		statIconBitmap = null;
		topRightPanel = null;
		countdownDialog = null;
		if (messageSlots != null)
		{
			for (int i = 0; i < messageSlots.length; i++)
			{
				messageSlots[i] = null;
			}
			messageSlots = null;
		}
		messageBoxPanel = null;
		cutsceneEffect = null;
		starButton = null;
		alphaPaintB = null;
		alphaPaintA = null;
		itemPicker = null;
		itemSelectDialog = null;
		GameResourceCache.releaseAnAnimations("80");
		if (guideSprite != null)
		{
			guideSprite.release();
			guideSprite = null;
		}
		rightPanel = null;
		starPushIcon = null;
		firstChargeIcon = null;
		GameResourceCache.releaseAnAnimations("128");
		GameResourceCache.releaseAnAnimations("101");
		draggedItem = null;
		dragMover = null;
		dragBitmap = null;
		if (guideItems != null)
		{
			for (int i = 0; i < guideItems.size(); i++)
			{
				((PlayerInfo) guideItems.get(i)).clearText();
			}
			guideItems.clear();
			guideItems = null;
		}
		guideView = null;
		if (topItemViews != null)
		{
			topItemViews.clear();
			topItemViews = null;
		}
		if (bottomItemViews != null)
		{
			bottomItemViews.clear();
			bottomItemViews = null;
		}
		returnIcon = null;
	}

	public void setReturnAnim(byte action)
	{
		returnAnim = action;
		if (returnIcon != null)
		{
			if (action >= 0 && action < 2)
			{
				returnIcon.setActionIndex(action);
			}
			else
			{
				Logger.log("设置动画闪烁动作不存在  == acticon = " + (int) action);
			}
		}
	}

	/**
	 * Types 1 to 3 build one item of kind 2, 8 or 4; type 0 uses the list from setGuideItems. The
	 * first item opens a ConfirmPanel with the map and panels disabled, and the list is dropped so
	 * it shows once.
	 */
	public void openGuide(int guideType)
	{
		switch (guideType)
		{
		case 1:
		{
			guideItems = new ArrayList();
			PlayerInfo info = new PlayerInfo();
			info.setKind(2);
			info.setIconId(info.getRankId());
			info.setLevel(info.getRank());
			info.setDescription(info.getLabel());
			info.setRank(0);
			info.setPower(3);
			info.setName(LanguageStrings.getString((short) 1859));
			guideItems.add(info);
			break;
		}
		case 2:
		{
			guideItems = new ArrayList();
			PlayerInfo info = new PlayerInfo();
			info.setKind(8);
			info.setIconId(info.getRankId());
			info.setLevel(info.getRank());
			info.setDescription(info.getLabel());
			info.setRank(0);
			info.setPower(3);
			info.setName(LanguageStrings.getString((short) 1860));
			guideItems.add(info);
			break;
		}
		case 3:
		{
			guideItems = new ArrayList();
			PlayerInfo info = new PlayerInfo();
			info.setKind(4);
			info.setIconId(info.getRankId());
			info.setLevel(info.getRank());
			info.setDescription(info.getLabel());
			info.setRank(0);
			info.setPower(3);
			info.setName(LanguageStrings.getString((short) 1861));
			guideItems.add(info);
			break;
		}
		default:
			break;
		}
		if ((guideItems != null) && (guideItems.size() > 0))
		{
			// gameMap is used without a check, so a guide item needs the map loaded.
			gameMap.setActive(false);
			setPanelVisible(false);
			guideView = new ConfirmPanel((PlayerInfo) guideItems.get(0));
			guideView.setListener(new MoveStateListener(this));
			guideView.show();
			if (guideItems != null)
			{
				guideItems.clear();
				guideItems = null;
			}
		}
	}

	/**
	 * Same pattern with code 101; during the guide the icon stays hidden.
	 */
	public void setFirstChargeVisible(boolean visible)
	{
		firstChargeVisible = visible;
		if (firstChargeIcon != null)
		{
			if (NoviceGuide.getInstance().isActive())
			{
				firstChargeIcon.setVisible(false);
			}
			else
			{
				firstChargeIcon.setVisible(visible);
			}
		}
		if (pushIconList == null)
		{
			Logger.log("异常..推送顶部Icon图标__首充listManageShowPushIcon = null");
		}
		else
		{
			Logger.log("推送前 = 首充listManageShowPushIcon.size = " + pushIconList.size());
			if (visible)
			{
				if (!pushIconList.contains((byte) 101))
				{
					pushIconList.add(Byte.valueOf((byte) 101));
					Logger.log("推送顶部Icon图标__首充，添加到list中成功");
				}
			}
			else if (pushIconList.contains((byte) 101))
			{
				pushIconList.remove(Byte.valueOf((byte) 101));
				Logger.log("推送顶部Icon图标__首充|不显示——从list中移除掉.");
			}
			Logger.log("推送后 = 首充listManageShowPushIcon.size = " + pushIconList.size());
			refreshPushIcons();
		}
	}

	public Building getBuildingByType(byte type)
	{
		return gameMap == null ? null : gameMap.findBuilding(type);
	}

	/**
	 * Sorts the codes ascending so icons lay out as 100, 101, 102, 104: a list [104, 100] becomes
	 * [100, 104], putting the star icon at x 40 and returnIcon 45 px past its right edge. The
	 * star, first-charge and return icons are hidden first and shown only when listed.
	 */
	public void refreshPushIcons()
	{
		if ((pushIconList != null) && (pushIconList.size() > 0))
		{
			for (int i = 0; i < pushIconList.size(); i++)
			{
				for (int j = i; j < pushIconList.size(); j++)
				{
					byte first = (Byte) pushIconList.get(i);
					byte second = (Byte) pushIconList.get(j);
					if (first > second)
					{
						pushIconList.set(i, second);
						pushIconList.set(j, first);
					}
				}
			}
			if (rightPanel != null)
			{
				starPushIcon.setVisible(false);
				firstChargeIcon.setVisible(false);
				returnIcon.setVisible(false);
				int nextX = 0;
				for (int i = 0; i < pushIconList.size(); i++)
				{
					switch ((Byte) pushIconList.get(i))
					{
					case 100:
						starPushIcon.setBaseX(40);
						starPushIcon.setVisible(true);
						nextX = starPushIcon.getRight();
						break;
					case 101:
						// During the guide the icon is placed but hidden and does not push later
						// icons.
						firstChargeIcon.setBaseX(nextX + 40);
						if (NoviceGuide.getInstance().isActive())
						{
							firstChargeIcon.setVisible(false);
							break;
						}
						firstChargeIcon.setVisible(true);
						nextX = firstChargeIcon.getRight();
						break;
					case 102:
					{
						// The push icon's visibility is left to setPushIcon; here it only moves 30
						// px past the chain.
						UiSprite icon = pushIcon;
						nextX += 30;
						icon.setBaseX(nextX);
						int iconX = pushIcon.getLocalX();
						nextX = pushIcon.getSprite().getCellValue(0, 0) + iconX;
						break;
					}
					case 104:
						returnIcon.setBaseX(nextX + 45);
						returnIcon.setVisible(true);
						break;
					default:
						break;
					}
				}
			}
		}
	}

	public void setSideIconVisible(boolean visible)
	{
		if ((sideIcons != null) && (sideIcons[1] != null))
		{
			sideIcons[1].setVisible(visible);
			sideIcons[1].setTouchable(false);
		}
	}

	public GameMap getGameMap()
	{
		return gameMap;
	}

	public void openPopupDialog(byte tab)
	{
		if ((popupList != null) && (popupList.size() != 0))
		{
			popupDialog = new LotteryDialog(this, popupList, popupStyle, tab);
			popupDialog.setBlurred(true);
			popupDialog.show();
		}
		else
		{
			MessageDialog.showMessage(LanguageStrings.getString((short) 1617));
		}
	}

	public HashMap getBuildInfo()
	{
		return buildInfo;
	}

	/**
	 * Re-anchors the hint button under the menu button and badge 2 under the hint button;
	 * initMainUi creates menuButton before hintButton.
	 */
	public void refreshSideIcons()
	{
		if (hintButton != null)
		{
			hintButton.setBaseY(menuButton.getBottom());
		}
		if ((hintButton != null) && (hintButton.isVisible()) && (sideIcons != null))
		{
			sideIcons[2].setPosition(hintButton.getLocalX() + (hintButton.getWidth() >> 1),
					hintButton.getLocalY() + hintButton.getHeight());
			sideIcons[2].setTouchable(false);
		}
	}

	public void setRewardArrowVisible(boolean visible)
	{
		if (rewardArrowButton != null)
		{
			rewardArrowButton.setVisible(visible);
			if (visible)
			{
				rewardArrowButton.setPosition(rewardPanel.getRight() + 10, rewardPanel.getLocalY());
			}
		}
	}

	public boolean isPushIconReady()
	{
		return pushIconFlag;
	}

	public int getStatNumber()
	{
		return statNumber;
	}

	/**
	 * The sprite is created on first enable and kept; disabling only stops drawGuideSprite from
	 * drawing it.
	 */
	public void setGuideEnabled(boolean isActive)
	{
		guideEnabled = isActive;
		if ((isActive) && (guideSprite == null))
		{
			guideSprite = new AnimatedSprite(GameResourceCache.loadAnAnimation("55"));
			guideSprite.setActionIndex(1);
			guideSprite.setRepeats(-1);
			guideSprite.restart();
		}
	}

	public void clearStatNumber()
	{
		statNumber = 0;
	}

	/**
	 * Unlike setPanelVisible it leaves map activity and item touch alone and only refreshes
	 * building states.
	 */
	public void setMapPanelVisible(boolean visible)
	{
		if (mainLayout != null)
		{
			mainLayout.setEnabled(visible);
		}
		if (gameMap != null)
		{
			gameMap.updateBuildingStates();
		}
	}

	/**
	 * Only a closed menu starts expanding.
	 */
	public void expandMenu()
	{
		if (uiState != 3 && uiState == 4)
		{
			setUiState((byte) 1);
		}
	}

	/**
	 * Highlighted shows action 0, otherwise 1; the flag survives rebuilds through initMainUi.
	 */
	public void setStarHighlight(boolean highlighted)
	{
		starHighlight = highlighted;
		if (starButton != null)
		{
			if (highlighted)
			{
				starButton.getSprite().setActionIndex(0);
			}
			else
			{
				starButton.getSprite().setActionIndex(1);
			}
		}
	}

	/**
	 * Items become touchable while badges, side sprites and the announcement count stay
	 * untouchable.
	 */
	public void enableTouch()
	{
		if (topItemViews != null)
		{
			for (int i = 0; i < topItemViews.size(); i++)
			{
				((ItemRowView) topItemViews.get(i)).setTouchable(true);
			}
		}
		if (bottomItemViews != null)
		{
			for (int i = 0; i < bottomItemViews.size(); i++)
			{
				((ItemRowView) bottomItemViews.get(i)).setTouchable(true);
			}
		}
		if (announcementCountLabel != null)
		{
			announcementCountLabel.setTouchable(false);
		}
		if (sideIcons != null)
		{
			for (int i = 0; i < sideIcons.length; i++)
			{
				sideIcons[i].setTouchable(false);
			}
		}
		if (statLabelA != null)
		{
			statLabelA.setTouchable(false);
		}
		if (statLabelB != null)
		{
			statLabelB.setTouchable(false);
		}
		if (statLabelC != null)
		{
			statLabelC.setTouchable(false);
		}
	}

	public void showPopupDialog()
	{
		if ((popupList != null) && (popupList.size() != 0))
		{
			popupDialog = new LotteryDialog(this, popupList, popupStyle);
			popupDialog.setBlurred(true);
			popupDialog.show();
		}
		else
		{
			MessageDialog.showMessage(LanguageStrings.getString((short) 1617));
		}
	}

	/**
	 * Sends (10, 37, 101, 0), unlike the (10, 36, 100) sent for menu id 8.
	 */
	public void openTaskPanel()
	{
		GameMenu.getInstance().setCycle((byte) 1);
		GameSocket.getInstance().sendCommandWithParams((byte) 10, (byte) 37, (byte) 101, (byte) 0);
	}

	public void refreshSideIconFlag()
	{
		if (sideIcons != null)
		{
			PlayerData playerData = PlayerData.getInstance();
			if (sideIcons[1] != null)
			{
				sideIcons[1].setVisible(playerData.isReady2());
				sideIcons[1].setTouchable(false);
			}
		}
	}

	public ItemSelectDialog2 getItemSelectDialog()
	{
		return itemSelectDialog;
	}

	public ItemPicker getItemPicker()
	{
		return itemPicker;
	}

	/**
	 * Returns mainLayout, not the overlay's rootPanel.
	 */
	public ContainerLayout getRootPanel()
	{
		return mainLayout;
	}

	public TradeDialog getMenuManager()
	{
		return menuManager;
	}

	public PlayerInfoPanel2 getTopRightPanel()
	{
		return topRightPanel;
	}

	/**
	 * Shows the player's changed status on the top-right panel.
	 */
	public void refreshStatus()
	{
		if (topRightPanel != null)
		{
			topRightPanel.refreshStatus();
		}
	}

	public CountdownDialog getCountdownDialog()
	{
		return countdownDialog;
	}

	public ConfirmPanel getGuideView()
	{
		return guideView;
	}
}
