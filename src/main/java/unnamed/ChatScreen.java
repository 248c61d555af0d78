/*
 * Runs the in-game chat screen: six message lists (one with every message, five keyed by channel 1
 * to 5, each capped at 50) feed a tab dialog whose tab number picks the list shown. onSelect
 * rebuilds the chat area, the input row and its overlays for the chosen tab, and switchMessageList
 * or onMessageReceived turns the chosen list into text views through rebuildMessageList. Each
 * frame, detach updates the tab bar and overlays and then runs handleUpdate, which handles
 * sending, the channel picker, the emoji grid, the tab-5 friend panel and message highlighting.
 * Link taps in messages reach onClick, which sends network commands built from the tapped block's
 * params. The channel id, pending request and pending action are stored here just before a command
 * is sent, and the getters return them afterwards.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.zalrovik.game.main.GameActivity;

import java.util.ArrayList;

/**
 * The tab dialog reports tab changes to onSelect through setListener in createView. Each message
 * text view reports taps to onClick through the setListener call in rebuildMessageList.
 */
public class ChatScreen
  extends BarWidget
  implements SelectionCallback, ClickListener
{
  /**
   * Six labels, one per tab 0 to 5, passed to the ChoiceTableDialog in createView. Their order
   * fixes which tab number shows which message list.
   */
  private static final String[] tabLabels = { LanguageStrings.getString((short)1276), LanguageStrings.getString((short)1277), LanguageStrings.getString((short)1278), LanguageStrings.getString((short)1279), LanguageStrings.getString((short)854), LanguageStrings.getString((short)561) };
  /**
   * Picker entries, indexed by selectChannel and buildChannelButtons. Index 3 is the fallback
   * entry that selectChannel(-1) and channelIndexFor's default pick.
   */
  private static final String[] channelLabels = { LanguageStrings.getString((short)502), LanguageStrings.getString((short)1278), LanguageStrings.getString((short)1279), LanguageStrings.getString((short)1277) };
  /**
   * Parallel to channelLabels. The value is stored as a button id and read back by
   * currentChannelIndex as the send channel, so picking entry 0 sends with channel 6.
   */
  private static final byte[] channelStyles = { 6, 2, 3, 1 };
  /**
   * True only when the last recorded message trimmed a list that the current tab shows while the
   * scroll button was up. rebuildMessageList then restores scrollOffset instead of jumping to the
   * bottom.
   */
  private boolean autoScrolling = false;
  /**
   * Scroll position saved in onMessageReceived, already reduced by firstMessageTop and clamped at
   * 0.
   */
  private int scrollOffset = 0;
  /**
   * Content height plus the 10 px gap after the first message view. It approximates how far
   * everything moves up when the oldest message is dropped.
   */
  private int firstMessageTop = 0;
  /**
   * Cleared by detach after an emoji tap or a touch release on the open emoji grid. onClick then
   * ignores one click and sets it back to true.
   */
  private boolean listenEnabled = true;
  /**
   * Input text saved across a tab rebuild and captured on send. getChatText returns it.
   */
  private String chatText;
  /**
   * Set from the tab in onSelect (tabs 0 and 1 both give 1). On send, the channel-picker value
   * overwrites it.
   */
  private byte chatMode;
  /**
   * Refers to one of the six lists rather than a copy, so additions to that list show up on the
   * next rebuild.
   */
  private ArrayList visibleMessages;
  private Button2[] channelButtons;
  private byte selectedChannel;
  private ContainerLayout emojiPanel;
  /**
   * One SeatView per friendMessages entry, rebuilt by layoutFriends. Null when there are no
   * entries.
   */
  private SeatView[] friendItems;
  /**
   * -1 right after layoutFriends until selectFriend succeeds. getSelectedFriend returns null while
   * it is -1.
   */
  private int selectedFriendIndex;
  /**
   * The item whose highlight selectFriend removes first. layoutFriends resets it to 0.
   */
  private int previousFriendIndex;
  private ContainerLayout dialogPanel;
  private ContainerLayout contentPanel;
  private ContainerLayout scrollButton;
  private ContainerLayout listPanel;
  private Button2 headerLabel;
  private Button2 titleLabel;
  /**
   * 3 means the friend panel is open and 4 means only its header shows. 1 and 2 are open and close
   * requests set by a header press and applied on the next frame by refreshTabState.
   */
  private byte tabState;
  /**
   * Holds at most 4 entries; addFriendMessage drops the oldest to make room.
   */
  ArrayList friendMessages;
  private final int emojiCount = 16;
  private UiSprite[] emojiButtons;
  /**
   * Scene 2, fetched in refresh. Its stat number is the unread count drawn as a badge, and it is
   * cleared when tab 5 opens.
   */
  private MainScene chatService;
  /**
   * Chooses where tab action 100 leaves to: 2 sends a command, and any other value switches to
   * scene 2.
   */
  private byte sourceType;
  /**
   * Time of the last accepted send on channel 1, used for the 5 s limit in handleUpdate.
   */
  private long lastSendTime;
  /**
   * Target owner id for private chat or for a request. -1 means none, which blocks sending on
   * channel 5.
   */
  private int channelId;
  /**
   * Request built by onClick for item types without their own branch. It is stored before command
   * 2/4 goes out and released in reset.
   */
  private ItemData4 pendingRequest;
  /**
   * Action built by sendGift, stored before command 2/5 goes out and released in reset.
   */
  private BallHero pendingAction;
  private ContainerLayout rootPanel;
  private ContainerLayout chatPanel;
  private ContainerLayout messagePanel;
  private Button2 channelSwitchLabel;
  private Button2 sendButton;
  private Button2 emojiButton;
  private EditTextWidget chatInput;
  private TextLabel chatView;
  private ContainerLayout channelPanel;
  /**
   * One text view per message that has blocks, in list order. Cleared at the start of every
   * rebuild.
   */
  private ArrayList messageViews;
  private int currentMessageIndex;
  /**
   * Index into messageViews of the highlighted view. Set to -1 by each rebuild so no stale view is
   * unhighlighted.
   */
  private int lastMessageIndex;
  /**
   * Receives every message. The five lists below receive only messages of channel 1 to 5, so one
   * message usually sits in two lists.
   */
  private ArrayList messagesAll = new ArrayList();
  private ArrayList messagesType1 = new ArrayList();
  private ArrayList messagesType2 = new ArrayList();
  private ArrayList messagesType3 = new ArrayList();
  private ArrayList messagesType4 = new ArrayList();
  private ArrayList messagesType5 = new ArrayList();
  
  public ChatScreen(SceneManager screenManager, byte sceneId)
  {
    super(screenManager, sceneId);
  }
  
  /**
   * Appends the message to messagesAll and to its channel list, dropping the oldest entry of any
   * list that goes past 50. autoScrolling becomes true only when such a drop hits a list the
   * current tab shows (tab 0 shows all lists) while the scroll button is up. For example, on tab 2
   * with the button up, the 51st channel-2 message sets it true. Channels outside 1 to 5 are
   * stored only in messagesAll.
   */
  private void recordMessage(byte channel, ChatMessage message)
  {
    // With no bar the tab stays -1, which matches no tab test, so autoScrolling stays false.
    byte currentTab = -1;
    if (this.bar != null) {
      currentTab = this.bar.getCurrentTab();
    }
    this.messagesAll.add(message);
    // Cleared first, so the flag describes only this message's trims.
    this.autoScrolling = false;
    if (this.messagesAll.size() > 50)
    {
      this.messagesAll.remove(0);
      this.autoScrolling = ((currentTab == 0) && (isScrollButtonVisible()));
    }
    switch (channel)
    {
    case 1: 
      this.messagesType1.add(message);
      if (this.messagesType1.size() > 50)
      {
        this.messagesType1.remove(0);
        this.autoScrolling = (((currentTab == 1) || (currentTab == 0)) && (isScrollButtonVisible()));
      }
      break;
    case 2: 
      this.messagesType2.add(message);
      if (this.messagesType2.size() > 50)
      {
        this.messagesType2.remove(0);
        this.autoScrolling = (((currentTab == 2) || (currentTab == 0)) && (isScrollButtonVisible()));
      }
      break;
    case 3: 
      this.messagesType3.add(message);
      if (this.messagesType3.size() > 50)
      {
        this.messagesType3.remove(0);
        this.autoScrolling = (((currentTab == 3) || (currentTab == 0)) && (isScrollButtonVisible()));
      }
      break;
    case 4: 
      this.messagesType4.add(message);
      if (this.messagesType4.size() > 50)
      {
        this.messagesType4.remove(0);
        this.autoScrolling = (((currentTab == 4) || (currentTab == 0)) && (isScrollButtonVisible()));
      }
      break;
    case 5: 
      this.messagesType5.add(message);
      if (this.messagesType5.size() > 50)
      {
        this.messagesType5.remove(0);
        this.autoScrolling = (((currentTab == 5) || (currentTab == 0)) && (isScrollButtonVisible()));
      }
      break;
    }
  }
  
  /**
   * The setters run before sendCommand, so getChannelId and getPendingRequest return this owner
   * and request from the moment command 2/4 is sent.
   */
  private void sendRequest(int targetChannelId, ItemData4 request)
  {
    setChannelId(targetChannelId);
    setPendingRequest(request);
    GameSocket.getInstance().sendCommand((byte)2, (byte)4);
  }
  
  /**
   * Swaps the highlight from the previous item (bitmap 191) to the chosen one (bitmap 192). It
   * returns false and changes nothing when there are no items or the index is outside 0..length-1.
   */
  private boolean selectFriend(int index)
  {
    boolean selected = false;
    if (this.friendItems == null)
    {
      Logger.log("<<-------------layoutListFriends  ==  null ------------------->>");
    }
    else if ((index < 0) || (index > this.friendItems.length - 1))
    {
      Logger.log("<<--ERROR::----数组越界---clickItemsID：" + index + "，总长度:" + this.friendItems.length);
    }
    else
    {
      this.friendItems[this.previousFriendIndex].setImage0(GameResourceCache.loadUiBitmap(191));
      this.friendItems[this.previousFriendIndex].setSelected(false);
      this.selectedFriendIndex = index;
      this.friendItems[this.selectedFriendIndex].setImage0(GameResourceCache.loadUiBitmap(192));
      this.friendItems[this.selectedFriendIndex].setSelected(true);
      this.previousFriendIndex = this.selectedFriendIndex;
      selected = true;
    }
    return selected;
  }
  
  /**
   * Maps a tab to a channelLabels index: tab 2 gives 1, tab 3 gives 2, and every other tab gives
   * 3. For example, tab 1 shows entry 3 with style id 1.
   */
  private byte channelIndexFor(int tab)
  {
    int i = 3;
    switch (tab)
    {
    case 2: 
      i = 1;
      break;
    case 3: 
      i = 2;
    }
    return (byte)i;
  }
  
  /**
   * Wraps the id in a new action, stores it with the target channel, then sends command 2/5, in
   * the same order as sendRequest.
   */
  private void sendGift(int targetChannelId, int actionId)
  {
    setChannelId(targetChannelId);
    BallHero action = new BallHero();
    action.setId(actionId);
    setPendingAction(action);
    GameSocket.getInstance().sendCommand((byte)2, (byte)5);
  }
  
  private void setEmojiPanelVisible(boolean visible)
  {
    if (this.emojiPanel != null) {
      this.emojiPanel.setActive(visible);
    }
  }
  
  /**
   * Text colour for the input row: tabs 2 to 5 each get their own value, and the rest get -1.
   */
  private int colorForTab(int tab)
  {
    int i = -1;
    switch (tab)
    {
    case 2: 
      i = -65536;
      break;
    case 3: 
      i = -16711936;
      break;
    case 4: 
      i = -256;
      break;
    case 5: 
      i = -65281;
    }
    return i;
  }
  
  /**
   * Tabs 2 to 5 map to themselves; tabs 0, 1 and any other value map to 1.
   */
  private byte tabIndexFor(int tab)
  {
    int i = 1;
    switch (tab)
    {
    case 2: 
      i = 2;
      break;
    case 3: 
      i = 3;
      break;
    case 4: 
      i = 4;
      break;
    case 5: 
      i = 5;
    }
    return (byte)i;
  }
  
  /**
   * Positions the friend panel against the chat panel's right edge i. State 3 pulls the whole
   * panel in so it ends 5 px inside that edge, shows the content and stops message touches. State
   * 4 leaves only the header 2 px inside and restores touches. With i = 600 and a panel width of
   * 190, state 3 gives x = 405. States 1 and 2 are only stored. headerLabel and contentPanel must
   * exist, which buildInputPanel ensures whenever dialogPanel is set.
   */
  private void showTabContent(byte state)
  {
    if (this.dialogPanel != null)
    {
      int i = 0;
      if (this.chatPanel != null) {
        i = this.chatPanel.getLocalX() + this.chatPanel.getWidth();
      }
      this.tabState = state;
      switch (this.tabState)
      {
      case 3: 
        this.dialogPanel.setBaseX(i - this.dialogPanel.getWidth() - 5);
        this.headerLabel.setImages(GameResourceCache.loadUiBitmap(87), GameResourceCache.loadUiBitmap(88));
        this.contentPanel.setVisible(true);
        if (this.messagePanel != null) {
          this.messagePanel.setTouchable(false);
        }
        break;
      case 4: 
        this.dialogPanel.setBaseX(i - this.headerLabel.getWidth() - 2);
        this.headerLabel.setImages(GameResourceCache.loadUiBitmap(85), GameResourceCache.loadUiBitmap(86));
        this.contentPanel.setVisible(false);
        if (this.messagePanel != null) {
          this.messagePanel.setTouchable(true);
        }
        break;
      }
    }
  }
  
  /**
   * True on tab 0, where every channel shows, or when the tab number equals the channel. False
   * when there is no bar or the tab is outside 0..5.
   */
  private boolean isChannelSelected(int channel)
  {
    boolean selected = true;
    if (this.bar == null) {
      selected = false;
    } else {
      int tabChannel = -1;
      switch (this.bar.getCurrentTab())
      {
      case 0: 
        return selected;
      case 1: 
        tabChannel = 1;
        break;
      case 2: 
        tabChannel = 2;
        break;
      case 3: 
        tabChannel = 3;
        break;
      case 4: 
        tabChannel = 4;
        break;
      case 5: 
        tabChannel = 5;
        break;
      }
      if (tabChannel != channel) {
        selected = false;
      }
    }
    return selected;
  }
  
  /**
   * -1 resets the label to entry 3 and leaves the picker as it is, because the label press that
   * passes -1 then toggles the picker itself. A picked entry sets the label's text and id, closes
   * the picker and is remembered for tab 4. The channel must be -1 or 0..3 to index the arrays.
   */
  private void selectChannel(byte channel)
  {
    if (this.channelSwitchLabel != null) {
      if (channel == -1)
      {
        this.channelSwitchLabel.setText(channelLabels[3]);
        this.channelSwitchLabel.setId(channelStyles[3]);
        this.selectedChannel = 3;
      }
      else
      {
        this.channelSwitchLabel.setText(channelLabels[channel]);
        this.channelSwitchLabel.setId(channelStyles[channel]);
        this.channelPanel.setActive(false);
        this.selectedChannel = channel;
      }
    }
  }
  
  /**
   * Builds the tab-5 friend panel at the chat panel's right edge, clipped to the chat panel's
   * rectangle. The panel holds a header button, then a 160x270 content panel with a title button
   * and a 210 px friend list below it. chatPanel must already exist, so onSelect calls this only
   * after building it. The panel ends collapsed with the list filled.
   */
  private void buildInputPanel()
  {
    this.dialogPanel = new ContainerLayout(this.chatPanel.getLocalX() + this.chatPanel.getWidth(), this.chatPanel.getLocalY() + (this.chatPanel.getHeight() >> 1), 190, 270);
    Rect touchArea = new Rect();
    touchArea.left = this.chatPanel.getLocalX();
    touchArea.top = this.chatPanel.getLocalY();
    touchArea.right = (this.chatPanel.getLocalX() + this.chatPanel.getWidth());
    touchArea.bottom = (this.chatPanel.getLocalY() + this.chatPanel.getHeight());
    this.dialogPanel.setClipArea(touchArea);
    this.dialogPanel.setBackgroundVisible(false);
    this.dialogPanel.setZAnchor(6);
    this.headerLabel = new Button2(0, this.dialogPanel.getHeight() >> 1);
    this.headerLabel.setImages(GameResourceCache.loadUiBitmap(85), GameResourceCache.loadUiBitmap(86));
    this.headerLabel.setScrollEnabled(false);
    this.headerLabel.setZAnchor(6);
    this.dialogPanel.addComponent(this.headerLabel);
    this.contentPanel = new ContainerLayout(this.headerLabel.getWidth(), 0, 160, 270);
    this.contentPanel.setBackgroundVisible(false);
    this.contentPanel.setVisible(false);
    this.contentPanel.setZAnchor(20);
    this.contentPanel.setStateFlag((byte)39);
    int[] frameColors = { -16512172, -16512172 };
    this.contentPanel.setColors(frameColors);
    this.contentPanel.setImage0(GameResourceCache.loadUiBitmap(95));
    this.dialogPanel.addSubLayout(this.contentPanel);
    // Resized to the children just added so getWidth reflects the header and content, which
    // showTabContent uses for its offsets.
    this.dialogPanel.setWidth(this.dialogPanel.getContentWidth());
    this.dialogPanel.setHeight(this.dialogPanel.getContentHeight());
    this.titleLabel = new Button2(this.contentPanel.getWidth() >> 1, 5, this.contentPanel.getWidth() - 10, GameResourceCache.loadUiBitmap(110).getHeight());
    this.titleLabel.setText(LanguageStrings.getString((short)525));
    this.titleLabel.setTextColor(-1);
    this.titleLabel.setFont(GuideColors.font20);
    this.titleLabel.setStateFlag((byte)22);
    this.titleLabel.setImagePair(GameResourceCache.loadUiBitmap(110), GameResourceCache.loadUiBitmap(111));
    this.titleLabel.setZAnchor(17);
    this.contentPanel.addComponent(this.titleLabel);
    this.listPanel = new ContainerLayout(this.titleLabel.getLocalX(), this.titleLabel.getBottom() + 5, this.titleLabel.getWidth(), 210);
    this.listPanel.setBackgroundVisible(false);
    this.contentPanel.addSubLayout(this.listPanel);
    showTabContent((byte)4);
    layoutFriends();
  }
  
  /**
   * Applies a request left by a header press one frame later: 1 opens (state 3) and 2 collapses
   * (state 4). States 3 and 4 are left alone.
   */
  private void refreshTabState()
  {
    if (this.dialogPanel != null) {
      switch (this.tabState)
      {
      case 1: 
        showTabContent((byte)3);
        break;
      case 2: 
        showTabContent((byte)4);
      }
    }
  }
  
  /**
   * Returns true and drops the item views when friendMessages is null or empty. It returns false
   * without touching the items otherwise.
   */
  private boolean clearFriendsIfEmpty()
  {
    boolean empty = false;
    if ((this.friendMessages == null) || (this.friendMessages.size() <= 0))
    {
      if (this.friendItems != null)
      {
        for (int i = 0; i < this.friendItems.length; i++) {
          this.friendItems[i] = null;
        }
        this.friendItems = null;
      }
      empty = true;
    }
    return empty;
  }
  
  /**
   * Rebuilds one list item per friend entry, each a quarter of the list height (210 >> 2 = 52 px)
   * and stacked by the previous item's bottom. Four entries use 208 px. listPanel must be
   * non-null; addFriendMessage checks this before calling.
   */
  private void layoutFriends()
  {
    this.listPanel.removeAllChildren();
    this.selectedFriendIndex = -1;
    // With previousFriendIndex at 0, selectFriend(0) unhighlights and rehighlights item 0 of the
    // new array.
    this.previousFriendIndex = 0;
    if (!clearFriendsIfEmpty())
    {
      int count = this.friendMessages.size();
      this.friendItems = new SeatView[count];
      int top = 0;
      for (int i = 0; i < count; i++)
      {
        this.friendItems[i] = new SeatView((byte)3, this.listPanel.getWidth() - 2, this.listPanel.getHeight() >> 2);
        this.friendItems[i].setPlayer((ListEntry)this.friendMessages.get(i));
        this.friendItems[i].setPosition(1, top);
        this.friendItems[i].setZAnchor(20);
        this.listPanel.addSubLayout((ContainerLayout)this.friendItems[i]);
        top = this.friendItems[i].getBottom();
      }
      selectFriend(0);
    }
  }
  
  /**
   * Built last in onSelect because it is placed relative to the current tab's emoji button.
   */
  private void buildEmojiPanel()
  {
    int x = this.emojiButton.getLocalX();
    int y = this.emojiButton.getLocalY() - 15;
    // 256 x 256 fits the 4 x 4 grid of 64 px cells below.
    this.emojiPanel = new ContainerLayout(x, y, 256, 256);
    this.emojiPanel.setBackgroundVisible(false);
    this.emojiPanel.setActive(false);
    this.emojiPanel.setZAnchor(36);
    this.emojiPanel.setStateFlag((byte)23);
    SpriteSheet spriteSheet = GameResourceCache.loadPhizAnimation("0");
    this.emojiButtons = new UiSprite[16];
    // 4 x 4 grid of 64 px cells
    for (int i = 0; i < this.emojiButtons.length; i++)
    {
      // Cell centres: i = 5 lands in column 1, row 1, at (96, 96). The action index i is the same
      // i that detach writes into the input as "#i$".
      this.emojiButtons[i] = new UiSprite(spriteSheet, i % 4 * 64 + 32, i / 4 * 64 + 32);
      this.emojiButtons[i].getSprite().setRepeats(-1);
      this.emojiButtons[i].getSprite().setActionIndex(i);
      this.emojiButtons[i].getSprite().restart();
    }
    this.emojiPanel.addComponents(this.emojiButtons);
  }
  
  /**
   * Built once and kept across tab switches, since onSelect does not destroy it. Buttons
   * stack with a 10 px gap at y = (h + 10) * i, so with 30 px images the fourth is at 120.
   */
  private void buildChannelButtons()
  {
    if (this.channelPanel == null)
    {
      // Opens 10 px above the switch label. It stays inactive until the label is pressed.
      this.channelPanel = new ContainerLayout(this.channelSwitchLabel.getLocalX(), this.channelSwitchLabel.getLocalY() - 10, 100, 300);
      this.channelPanel.setBackgroundVisible(false);
      this.channelPanel.setActive(false);
      this.channelPanel.setZAnchor(36);
      this.channelButtons = new Button2[channelLabels.length];
      Bitmap buttonBitmap = GameResourceCache.loadUiBitmap(110);
      for (int i = 0; i < this.channelButtons.length; i++)
      {
        this.channelButtons[i] = new Button2(0, (buttonBitmap.getHeight() + 10) * i + 0, 100, buttonBitmap.getHeight());
        this.channelButtons[i].setImages(GameResourceCache.loadUiBitmap(110), GameResourceCache.loadUiBitmap(111));
        this.channelButtons[i].setText(channelLabels[i]);
        // The style value rides on the button id. selectChannel copies it to the switch label,
        // where currentChannelIndex reads it.
        this.channelButtons[i].setId(channelStyles[i]);
        this.channelButtons[i].setZAnchor(20);
        this.channelButtons[i].setFont(GuideColors.font22);
        this.channelButtons[i].setColors(GuideColors.colorSchemes[1][0], GuideColors.colorSchemes[1][1]);
        this.channelButtons[i].setPressedColors(GuideColors.colorSchemes[1][2], GuideColors.colorSchemes[1][3]);
        this.channelPanel.addComponent(this.channelButtons[i]);
      }
      // Shrinks the panel to the stacked buttons so its size matches what is drawn.
      this.channelPanel.setWidth(this.channelPanel.getContentWidth());
      this.channelPanel.setHeight(this.channelPanel.getContentHeight());
    }
  }
  
  /**
   * Returns the switch label's id: a channelStyles value after a pick, -1 as set in onSelect, or
   * -1 when the label does not exist (tab 5).
   */
  private byte currentChannelIndex()
  {
    return this.channelSwitchLabel != null ? (byte)this.channelSwitchLabel.getId() : (byte)-1;
  }
  
  /**
   * Shows the scroll button when a scroll leaves the view above the bottom and hides it once the
   * view reaches the bottom. With an overflow of 400, scrolling to 250 shows it, and reaching 400
   * hides it.
   */
  private void updateScrollButton()
  {
    if ((this.scrollButton != null) && (this.messagePanel != null) && (this.chatPanel != null))
    {
      if ((!this.scrollButton.isActive()) && (this.messagePanel.isScrolling())) {
        if (this.messagePanel.getScrollY() < this.messagePanel.getVerticalOverflow()) {
          this.scrollButton.setActive(true);
        } else {
          this.scrollButton.setActive(false);
        }
      }
      if ((this.scrollButton.isActive()) && (this.messagePanel.getScrollY() >= this.messagePanel.getVerticalOverflow())) {
        this.scrollButton.setActive(false);
      }
    }
  }
  
  private boolean isScrollButtonVisible()
  {
    return this.scrollButton == null ? false : this.scrollButton.isActive();
  }
  
  /**
   * Per-frame input handling, called last from detach. It runs only with a bar and while the
   * inherited selected flag is false. Each early return ends the frame's handling, so at most one
   * of the later actions fires.
   */
  private void handleUpdate()
  {
    if ((this.bar != null) && (!this.selected))
    {
      // Only pending tabs 0 to 5 trigger a switch; other values fall through.
      byte pendingTab = this.bar.getPendingAction();
      switch (pendingTab)
      {
      case 0: 
      case 1: 
      case 2: 
      case 3: 
      case 4: 
      case 5: 
        // Saves the typed text so onSelect can put it into the rebuilt input.
        this.chatText = null;
        if (this.chatInput != null) {
          this.chatText = this.chatInput.getText();
        }
        setProgress(pendingTab);
      }
      if ((this.sendButton != null) && (this.sendButton.isPressed()))
      {
        // When a channel was picked, the style id becomes both the send channel and the chat mode;
        // for example, entry 0 sends as 6. If the label is -1 or absent, the current tab number is
        // used instead.
        byte channel = currentChannelIndex();
        if (this.channelSwitchLabel != null)
        {
          if (channel == -1) {
            channel = this.bar.getCurrentTab();
          } else {
            setChatMode(channel);
          }
        }
        else {
          channel = this.bar.getCurrentTab();
        }
        // Captured into chatText so getChatText returns exactly what was in the box at send time.
        this.chatText = this.chatInput.getText();
        if ((this.chatText == null) || (this.chatText.equals("")))
        {
          GameUtils.showToast(LanguageStrings.getString((short)1435));
          return;
        }
        // Channel 5 needs a target: channelId must be set and the name label must not be empty.
        if ((channel == 5) && ((this.channelId == -1) || ("".equals(this.chatView.getText()))))
        {
          MessageDialog.showMessage(LanguageStrings.getString((short)1284));
          return;
        }
        // The limit applies only when the player's chat limit is not -1. lastSendTime moves only
        // on an accepted send, so a send at 0 ms blocks a retry at 3000 ms and allows one at 5000
        // ms.
        if ((channel == 1) && (PlayerData.getInstance().getChatLimit() != -1))
        {
          // at most one message every 5 seconds on this channel
          if (System.currentTimeMillis() - this.lastSendTime < 5000L)
          {
            MessageDialog.showMessage(LanguageStrings.getString((short)1285));
            return;
          }
          this.lastSendTime = System.currentTimeMillis();
        }
        // Reached only after the empty-text, target and rate checks have all passed.
        GameSocket.getInstance().sendCommandWithParam((byte)2, (byte)9, (byte)1);
      }
      // Tab 5 only: friend panel update, a friend-list request from the title button, panel
      // toggling and friend picking.
      if (this.bar.getCurrentTab() == 5)
      {
        if (this.dialogPanel != null)
        {
          this.dialogPanel.update();
          refreshTabState();
          if ((this.titleLabel != null) && (this.titleLabel.isPressed()))
          {
            // Requests friend list page 0 of type 1 and marks the packet as waiting before sending
            // command 4/0.
            FriendListPacket friendListPacket = FriendListPacket.getInstance();
            friendListPacket.setPageIndex((byte)0);
            friendListPacket.setFriendListType((byte)1);
            friendListPacket.setWaiting(true);
            GameSocket.getInstance().sendCommandWithParams((byte)4, (byte)0, (byte)105, (byte)0);
            return;
          }
        }
        if ((this.headerLabel != null) && (this.headerLabel.isPressed()))
        {
          // Toggling only records a request (open gives 2, collapsed gives 1); refreshTabState
          // turns it into the real state on the next frame.
          switch (this.tabState)
          {
          case 3: 
            showTabContent((byte)2);
            break;
          case 4: 
            showTabContent((byte)1);
          }
          return;
        }
        // Picking a friend makes that friend the private chat target and shows the name. After
        // selectFriend succeeds, getSelectedFriend is non-null.
        if (this.friendItems != null) {
          for (int i = 0; i < this.friendItems.length; i++) {
            if ((this.friendItems[i] != null) && (this.friendItems[i].isPressed()))
            {
              if (this.selectedFriendIndex != i) {
                selectFriend(i);
              }
              setChannelId(getSelectedFriend().getOwnerId());
              if (this.chatView != null) {
                this.chatView.setText(getSelectedFriend().getName());
              }
              return;
            }
          }
        }
      }
      updateScrollButton();
      // While the grid is open, any touch release closes it. While it is closed, the emoji button
      // opens it and ends the frame.
      if (this.emojiPanel != null) {
        if (!this.emojiPanel.isActive())
        {
          if ((this.emojiButton != null) && (this.emojiButton.isPressed()))
          {
            setEmojiPanelVisible(true);
            return;
          }
        }
        else if (TouchInput.isReleased()) {
          setEmojiPanelVisible(false);
        }
      }
      // The label press resets the label to entry 3 and toggles the picker. Otherwise a picker
      // button sets the channel and closes the picker.
      if ((this.channelSwitchLabel != null) && (this.channelSwitchLabel.isPressed()))
      {
        selectChannel((byte)-1);
        this.channelPanel.setActive(!this.channelPanel.isActive());
      }
      else
      {
        if (this.channelButtons != null)
        {
          for (int j = 0; j < this.channelButtons.length; j++) {
            if ((this.channelButtons[j] != null) && (this.channelButtons[j].isPressed()))
            {
              selectChannel((byte)j);
              return;
            }
          }
        }
        // Message highlighting runs only while no picker or emoji grid covers the list. The
        // highlight moves from lastMessageIndex to the pressed view.
        if (isListVisible()) {
          for (int k = 0; k < this.messageViews.size(); k++) {
            if (((FillBackgroundScreen)this.messageViews.get(k)).isPressed())
            {
              if (this.lastMessageIndex != -1) {
                ((FillBackgroundScreen)this.messageViews.get(this.lastMessageIndex)).setHighlighted(false);
              }
              this.currentMessageIndex = k;
              ((FillBackgroundScreen)this.messageViews.get(this.currentMessageIndex)).setHighlighted(true);
              this.lastMessageIndex = this.currentMessageIndex;
              break;
            }
          }
        }
      }
    }
  }
  
  private boolean isAutoScrolling()
  {
    return this.autoScrolling;
  }
  
  /**
   * Points visibleMessages at the list for the current tab (tab 0 or an unknown tab gives
   * messagesAll) and rebuilds. It needs a non-null bar.
   */
  private void switchMessageList()
  {
    switch (this.bar.getCurrentTab())
    {
    case 0: 
      this.visibleMessages = this.messagesAll;
      break;
    case 1: 
      this.visibleMessages = this.messagesType1;
      break;
    case 2: 
      this.visibleMessages = this.messagesType2;
      break;
    case 3: 
      this.visibleMessages = this.messagesType3;
      break;
    case 4: 
      this.visibleMessages = this.messagesType4;
      break;
    case 5: 
      this.visibleMessages = this.messagesType5;
      break;
    default: 
      this.visibleMessages = this.messagesAll;
    }
    rebuildMessageList();
  }
  
  /**
   * Recreates the message views for visibleMessages and skips messages without blocks. A leading
   * channel tag becomes its own label, and the remaining blocks are joined, each followed by "\r",
   * into one wrapping text view. Views are stacked 10 px apart. Blocks [tag, A, B] give a tag
   * label and the text "A\rB\r", where segments 0 and 1 map to blocks 1 and 2. An empty list
   * leaves the panel empty and the scroll position unchanged.
   */
  private void rebuildMessageList()
  {
    this.messagePanel.removeAllChildren();
    this.messageViews.clear();
    this.lastMessageIndex = -1;
    if ((this.visibleMessages != null) && (this.visibleMessages.size() > 0))
    {
      TextFont font = GuideColors.font22;
      long startTime = System.currentTimeMillis();
      int top = 0;
      for (int messageIndex = 0; messageIndex < this.visibleMessages.size(); messageIndex++)
      {
        FriendEntry[] blocks = ((ChatMessage)this.visibleMessages.get(messageIndex)).getBlocks();
        if (blocks != null)
        {
          int left = 0;
          boolean hasChannelTag = false;
          StringBuilder builder = new StringBuilder();
          for (int blockIndex = 0; blockIndex < blocks.length; blockIndex++) {
            // Only block 0 can be a tag; a tag block elsewhere is added to the text like any other
            // block.
            if ((blockIndex == 0) && (blocks[blockIndex].isChannelTag()))
            {
              TextLabel tagView = new TextLabel(left, top);
              tagView.setTextAndFont(blocks[blockIndex].getText(), font);
              if (blocks[blockIndex].isLink()) {
                if (blocks[blockIndex].getType() == 2)
                {
                  // A player link pointing at the local player is left unstyled, since clicking it
                  // only logs in onClick.
                  if (Integer.parseInt(blocks[blockIndex].getParams()[0]) != PlayerData.getInstance().getOwnerId()) {
                    tagView.setFont(GuideColors.underlinedFont(font));
                  }
                }
                else {
                  tagView.setFont(GuideColors.underlinedFont(font));
                }
              }
              tagView.setColor(blocks[blockIndex].getColor());
              this.messagePanel.addComponent(tagView);
              hasChannelTag = true;
              // The text view starts where the tag ends and is narrowed by the same amount.
              left += tagView.getRight();
            }
            else
            {
              builder.append(blocks[blockIndex].getText() + "\r");
            }
          }
          String text = builder.toString();
          TextLabel textView = new TextLabel(left, top, this.messagePanel.getWidth() - 20 - left);
          // onClick uses the listener index to index visibleMessages, so views and
          // visibleMessages must keep the same order. The tag is messageIndex + 10000, e.g. 10003
          // for the fourth message.
          textView.setId(messageIndex + 10000);
          textView.setListener(messageIndex, this);
          textView.setTextAndFont(text, font);
          for (int blockIndex = hasChannelTag ? 1 : 0; blockIndex < blocks.length; blockIndex++)
          {
            // the channel tag is not part of the text view's segments
            int segmentIndex = hasChannelTag ? blockIndex - 1 : blockIndex;
            // Link segments get refreshFont, except type-2 links whose first param equals the
            // local owner id, matching the tag rule. That first param must parse as an integer.
            if (blocks[blockIndex].isLink()) {
              if (blocks[blockIndex].getType() == 2)
              {
                if (Integer.parseInt(blocks[blockIndex].getParams()[0]) != PlayerData.getInstance().getOwnerId()) {
                  textView.getElements()[segmentIndex].refreshFont();
                }
              }
              else {
                textView.getElements()[segmentIndex].refreshFont();
              }
            }
            // The block colour is applied per segment, including on non-link segments.
            textView.setElementFlag(segmentIndex, blocks[blockIndex].getColor());
          }
          this.messagePanel.addComponent(textView);
          this.messageViews.add(textView);
          // The next message starts 10 px below everything added so far.
          top = this.messagePanel.getContentHeight() + 10;
          if (messageIndex == 0) {
            // Measured after the first message only; onMessageReceived subtracts it to keep the
            // view steady when the oldest message is dropped.
            this.firstMessageTop = top;
          }
        }
      }
      Logger.log("解析聊天内容耗时：" + (System.currentTimeMillis() - startTime) + "MS");
      // Keeps the saved position when a trim happened under a raised scroll button. Otherwise it
      // hides the button and jumps to the bottom to show the newest message.
      if (isAutoScrolling())
      {
        this.messagePanel.setScrollY(this.scrollOffset);
      }
      else
      {
        this.scrollButton.setActive(false);
        this.messagePanel.setScrollY(this.messagePanel.getVerticalOverflow());
      }
    }
  }
  
  /**
   * On tabs with a channel picker, only the picker's state counts. Otherwise the list is visible
   * when there is no emoji grid or it is closed.
   */
  private boolean isListVisible()
  {
    boolean visible = true;
    if (this.channelPanel != null) {
      visible = !this.channelPanel.isActive();
    } else {
      visible = (this.emojiPanel == null) || (!this.emojiPanel.isActive());
    }
    return visible;
  }
  
  /**
   * Only view 0 exists. It builds the tab dialog, uses its content panel as the root for
   * everything onSelect adds, and opens the tab held in index. Other ids return null.
   */
  @Override
  protected ContainerLayout createView(byte viewId)
  {
    ChoiceTableDialog dialog = null;
    switch (viewId)
    {
    case 0: 
      this.bar = new ChoiceTableDialog(LanguageStrings.getString((short)1280), 196, tabLabels);
      this.rootPanel = this.bar.getContentPanel();
      this.rootPanel.setBackgroundVisible(false);
      this.bar.setListener(this);
      this.bar.setAutoMode(false);
      this.bar.selectInitialTab(this.index);
      dialog = this.bar;
    }
    return dialog;
  }
  
  /**
   * Resets per-visit state before views are created: tab 0, empty friend and view lists, no
   * target, no picked channel.
   */
  @Override
  protected void refresh()
  {
    this.index = 0;
    this.friendMessages = new ArrayList();
    this.messageViews = new ArrayList();
    this.channelId = -1;
    this.selectedChannel = -1;
    this.chatService = ((MainScene)SceneManager.getInstance().getScene((byte)2));
  }
  
  public void setChannelId(int channelId)
  {
    this.channelId = channelId;
  }
  
  /**
   * textIndex is the message index passed to setListener, and blockIndex is the tapped segment of
   * that message's text view. Clicks are ignored for one call after an emoji action, while a
   * picker or grid is open, or when the index is outside visibleMessages. The block type then
   * picks the network command, built from the block's string params.
   */
  @Override
  public void onClick(int textIndex, int blockIndex)
  {
    if (!this.listenEnabled)
    {
      Logger.log("不监听文本事件...");
      this.listenEnabled = true;
      return;
    }
    if (!isListVisible())
    {
      Logger.log("选择频道布局显示则不进行相应的监听");
      return;
    }
    if ((textIndex >= 0) && (textIndex < this.visibleMessages.size()))
    {
      FriendEntry[] blocks = ((ChatMessage)this.visibleMessages.get(textIndex)).getBlocks();
      if ((blocks != null) && (blocks.length > 0))
      {
        if (blocks[0].isChannelTag()) {
          // The text view has no segment for the tag, so segment n is block n + 1: segment 1 maps
          // to block 2.
          blockIndex++;
        }
        if (blockIndex >= blocks.length)
        {
          Logger.logWhen(" return ：blockInfor.length = " + blocks.length + ",modeId = " + blockIndex + ",tvIndex = " + textIndex, true);
          return;
        }
        Logger.logWhen(" click ：blockInfor.length = " + blocks.length + ",modeId = " + blockIndex + ",tvIndex = " + textIndex, true);
        String[] params = blocks[blockIndex].getParams();
        switch (blocks[blockIndex].getType())
        {
        // Params are owner id, item type and item id, all parsed as integers. Types 0, 3 and 4
        // each fill their own message object; any other type becomes a pending request sent
        // through sendRequest with the type as slot.
        case 1: 
          int ownerId = Integer.parseInt(params[0]);
          int itemType = Integer.parseInt(params[1]);
          int itemId = Integer.parseInt(params[2]);
          Logger.log("点击了查看徽记:玩家id：" + ownerId + "_物品类型：" + itemType + "_物品id:" + itemId);
          byte selfFlag = ownerId == PlayerData.getInstance().getOwnerId() ? (byte)1 : (byte)0;
          switch (itemType)
          {
          case 0: 
            StageData3 stageItem = new StageData3();
            stageItem.setItemId(itemId);
            EquipFashionMessage stageMessage = EquipFashionMessage.getInstance();
            // Both branches give type 0 for the local player's own item and 1 for another
            // player's.
            stageMessage.setType(selfFlag != 0 ? (byte)0 : (byte)1);
            stageMessage.setPlayerId(ownerId);
            stageMessage.setEquipment(stageItem);
            GameSocket.getInstance().sendCommandWithParam((byte)88, (byte)0, (byte)17);
            break;
          case 3: 
            ItemInfo12 itemInfo = new ItemInfo12();
            itemInfo.setItemId(itemId);
            EquipFashionMessage itemMessage = EquipFashionMessage.getInstance();
            itemMessage.setType(selfFlag == 0 ? (byte)1 : (byte)0);
            itemMessage.setPlayerId(ownerId);
            itemMessage.setFashion(itemInfo);
            GameSocket.getInstance().sendCommandWithParam((byte)88, (byte)1, (byte)17);
            break;
          case 4: 
            SignetPacket.getInstance().setPlayerInstance(ownerId, itemId);
            GameSocket.getInstance().sendCommand((byte)89, (byte)9);
            break;
          default: 
            ItemData4 request = new ItemData4();
            request.setItemId(itemId);
            request.setSlot((byte)itemType);
            sendRequest(ownerId, request);
          }
          break;
        case 2: 
          // Requests player info only for another player; tapping one's own name just logs.
          int playerId = Integer.parseInt(params[0]);
          if (playerId != PlayerData.getInstance().getOwnerId()) {
            MenuEntry.requestPlayerInfo(playerId, (byte)1);
          } else {
            Logger.log("点击玩家自己,id = " + playerId);
          }
          break;
        case 3: 
          sendGift(Integer.parseInt(params[0]), Integer.parseInt(params[1]));
          break;
        // Opens the private tab if needed, then makes params[0] the target id and shows params[1]
        // as the target name.
        case 4: 
          if (this.bar.getCurrentTab() != 5) {
            setProgress((byte)5);
          }
          int targetId = Integer.parseInt(params[0]);
          String targetName = params[1];
          setChannelId(targetId);
          if (this.chatView != null) {
            this.chatView.setText(targetName);
          }
          break;
        case 5: 
          GameSocket.getInstance().sendCommandWithParam((byte)10, (byte)8, (byte)98);
          break;
        case 6: 
          // Passes the id to the scene-18 page before command 21/6/2 is sent.
          int legionTargetId = Integer.parseInt(params[0]);
          ((LegionPkPage)SceneManager.getInstance().getScene((byte)18)).setCapacity(legionTargetId);
          GameSocket.getInstance().sendCommandWithParam((byte)21, (byte)6, (byte)2);
          break;
        case 7: 
          // Turns on the loading state before sending command 24/1/100.
          GameActivity.getInstance().getGameView().setLoading(true);
          GameSocket.getInstance().sendCommandWithParam((byte)24, (byte)1, (byte)100);
        }
      }
      else
      {
        Logger.log("blockInfor = " + blocks);
      }
    }
    else
    {
      Logger.log("异常。数据越界...tvIndex = " + textIndex);
    }
  }
  
  /**
   * Tabs 0 to 5 rebuild the chat area and input row for that tab. Action 100 leaves the screen
   * according to sourceType.
   */
  @Override
  public void onSelect(ListenerPanel panel, int tab)
  {
    switch (tab)
    {
    case 0: 
    case 1: 
    case 2: 
    case 3: 
    case 4: 
    case 5: 
      // The friend panel, scroll button and emoji grid are per-tab and recreated below. The
      // channel picker survives and is only closed.
      if (this.dialogPanel != null)
      {
        this.dialogPanel.destroy();
        this.dialogPanel = null;
      }
      if (this.scrollButton != null)
      {
        this.scrollButton.destroy();
        this.scrollButton = null;
      }
      if (this.emojiPanel != null)
      {
        this.emojiPanel.destroy();
        this.emojiPanel = null;
      }
      this.autoScrolling = false;
      this.listenEnabled = true;
      // Chat area 295 px high, with the message panel inset inside it and the scroll button near
      // its bottom-right corner.
      this.chatPanel = new ContainerLayout(this.rootPanel.getWidth() >> 1, 15, this.rootPanel.getWidth() - 30, 295);
      this.chatPanel.setBackgroundVisible(false);
      this.chatPanel.setStateFlag((byte)20);
      this.chatPanel.setZAnchor(17);
      this.chatPanel.setPadding(4, 4);
      this.chatPanel.setLayerA(1);
      int[] panelColors = { -16644324, -10724260 };
      this.chatPanel.setColors(panelColors);
      this.rootPanel.addSubLayout(this.chatPanel);
      this.messagePanel = new ContainerLayout(this.chatPanel.getWidth() >> 1, this.chatPanel.getHeight() >> 1, this.chatPanel.getWidth() - 8, this.chatPanel.getHeight() - 10);
      this.messagePanel.setScrollEnabled(false);
      this.messagePanel.setZAnchor(3);
      this.messagePanel.setBackgroundVisible(false);
      this.chatPanel.addSubLayout(this.messagePanel);
      Bitmap scrollImage = GameResourceCache.loadUiBitmap(600);
      int panelRight = this.chatPanel.getLocalX() + this.chatPanel.getWidth();
      int panelBottom = this.chatPanel.getLocalY() + this.chatPanel.getHeight();
      this.scrollButton = new ContainerLayout(panelRight - 10, panelBottom - 10, scrollImage.getWidth(), scrollImage.getHeight());
      this.scrollButton.setImage(scrollImage);
      this.scrollButton.setZAnchor(40);
      this.scrollButton.setActive(false);
      // Stays null on tab 5, so sends there use the tab number and currentChannelIndex returns -1.
      this.channelSwitchLabel = null;
      int barTop = this.chatPanel.getBottom();
      // The input row sits at the vertical middle of the space below the chat area. With a root
      // height of 400 and a chat bottom of 310, the row is at y = 355.
      int barHeight = this.rootPanel.getHeight() - barTop;
      // The private tab has no channel picker: an emoji button, a target-name label and a cleared
      // unread count instead.
      if (tab == 5)
      {
        this.emojiButton = new Button2(this.chatPanel.getLocalX() + 15, (barHeight >> 1) + barTop);
        this.emojiButton.setImages(GameResourceCache.loadUiBitmap(82), GameResourceCache.loadUiBitmap(83));
        this.emojiButton.setTintFlag(true);
        this.emojiButton.setScrollEnabled(false);
        this.emojiButton.setZAnchor(6);
        this.rootPanel.addComponent(this.emojiButton);
        this.chatView = new TextLabel(this.emojiButton.getLocalX() + this.emojiButton.getWidth() + 10, this.emojiButton.getLocalY() + (this.emojiButton.getHeight() >> 1), 140, this.emojiButton.getHeight());
        this.chatView.setBackgroundVisible(false);
        this.chatView.setTextAndFont("", GuideColors.font18);
        this.chatView.setColors(-1, -16777216);
        this.chatView.setAlignFlags(3);
        this.chatView.setZAnchor(6);
        this.rootPanel.addComponent(this.chatView);
        if (this.channelPanel != null) {
          this.channelPanel.setActive(false);
        }
        // Opening the private tab clears the unread count that draw shows as a badge.
        this.chatService.clearStatNumber();
      }
      else
      {
        // The switch label starts with id -1, so a send before any pick uses the tab number.
        this.channelSwitchLabel = new Button2(this.chatPanel.getLocalX(), (barHeight >> 1) + barTop);
        this.channelSwitchLabel.setImages(GameResourceCache.loadUiBitmap(110), GameResourceCache.loadUiBitmap(111));
        this.channelSwitchLabel.setText(LanguageStrings.getString((short)665));
        this.channelSwitchLabel.setId(-1);
        this.channelSwitchLabel.setFont(GuideColors.font18);
        this.channelSwitchLabel.setZAnchor(6);
        this.channelSwitchLabel.setTextColor(-1);
        this.rootPanel.addComponent(this.channelSwitchLabel);
        this.emojiButton = new Button2(this.channelSwitchLabel.getRight() + 35, (barHeight >> 1) + barTop);
        this.emojiButton.setImages(GameResourceCache.loadUiBitmap(82), GameResourceCache.loadUiBitmap(83));
        this.emojiButton.setTintFlag(true);
        this.emojiButton.setScrollEnabled(false);
        this.emojiButton.setZAnchor(6);
        this.rootPanel.addComponent(this.emojiButton);
        buildChannelButtons();
        // Tab 4 restores the last picked channel; -1 before any pick gives entry 3. Other tabs
        // take their mapped entry.
        if (tab != 5) {
          if (tab == 4) {
            selectChannel(this.selectedChannel);
          } else {
            selectChannel(channelIndexFor(tab));
          }
        }
      }
      this.sendButton = new Button2(this.chatPanel.getRight(), (barHeight >> 1) + barTop, 82, GameResourceCache.loadUiBitmap(42).getHeight());
      this.sendButton.setText(LanguageStrings.getString((short)377));
      this.sendButton.setTextColor(-1);
      this.sendButton.setFont(GuideColors.font20);
      this.sendButton.setStateFlag((byte)22);
      this.sendButton.setScrollEnabled(false);
      this.sendButton.setImagePair(GameResourceCache.loadUiBitmap(42), GameResourceCache.loadUiBitmap(41));
      this.sendButton.setZAnchor(10);
      this.rootPanel.addComponent(this.sendButton);
      // Sending is turned off on tab 4.
      if (tab == 4) {
        this.sendButton.setEnabled(false);
      }
      // The input fills the gap between the emoji button, or the name label on tab 5, and the send
      // button, with 12 px on each side. With a left edge of 120 and the send button at 600, that
      // gives x = 132 and width = 456.
      int inputLeft = this.emojiButton.getRight() + 12;
      int inputWidth = this.sendButton.getLocalX() - inputLeft - 12;
      if (tab == 5)
      {
        inputLeft = this.chatView.getRight() + 12;
        inputWidth = this.sendButton.getLocalX() - inputLeft - 12;
      }
      this.chatInput = new EditTextWidget(inputLeft, barTop + (barHeight >> 1), inputWidth, this.emojiButton.getHeight());
      this.chatInput.setZAnchor(6);
      this.chatInput.setStateFlag((byte)20);
      this.chatInput.setPadding(1, 1);
      this.chatInput.setLayerA(1);
      int[] inputColors = { -16644324, -10724260 };
      this.chatInput.setColors(inputColors);
      // setHint is the call this class uses to put text into the input. It restores the text saved
      // by handleUpdate.
      this.chatInput.setHint(this.chatText);
      this.chatInput.setLineSpacing(50);
      this.chatInput.setEnabledFlag(true);
      this.rootPanel.addComponent(this.chatInput);
      this.chatMode = tabIndexFor(tab);
      this.chatInput.setColor(colorForTab(tab));
      this.chatInput.refresh();
      // Called after the message panel exists, because the rebuild fills it.
      switchMessageList();
      if (tab == 5) {
        buildInputPanel();
      }
      // Built last, because it is placed from the emoji button created above.
      buildEmojiPanel();
      break;
    case 100: 
      // Source 2 sends a command; source 1 and any other value switch to scene 2.
      if (this.sourceType == 1) {
        SceneManager.getInstance().switchScene((byte)2, (byte)1);
      } else if (this.sourceType == 2) {
        GameSocket.getInstance().sendCommandWithParams((byte)21, (byte)1, (byte)5, (byte)0);
      } else {
        SceneManager.getInstance().switchScene((byte)2, (byte)1);
      }
      break;
    }
  }
  
  @Override
  protected void draw(Canvas canvas, Paint paint)
  {
    // Draws the tab dialog, then the picker, emoji grid and scroll button in that order, so each
    // later one is painted over the earlier ones.
    switch (this.state)
    {
    case 0: 
      this.bar.drawWithPaint(canvas, paint);
      if (this.channelPanel != null) {
        this.channelPanel.drawWithPaint(canvas, paint);
      }
      if (this.emojiPanel != null) {
        this.emojiPanel.drawWithPaint(canvas, paint);
      }
      if (this.scrollButton != null) {
        this.scrollButton.drawWithPaint(canvas, paint);
      }
      byte tab = this.bar.getCurrentTab();
      if (tab == 5)
      {
        if (this.dialogPanel != null) {
          this.dialogPanel.drawWithPaint(canvas, paint);
        }
        int x = this.emojiButton.getLocalX();
        int y = this.emojiButton.getLocalY();
        int width = this.emojiButton.getWidth();
        int height = this.emojiButton.getHeight();
        // On tab 5, one label is drawn right of the emoji button and another, followed by ":", at
        // the input's left edge.
        GameUtils.drawText(canvas, GuideColors.font22, LanguageStrings.getString((short)1281), -1, x + width + 5, y + (height >> 1), 6);
        int inputX = this.chatInput.getLocalX();
        GameUtils.drawText(canvas, GuideColors.font22, LanguageStrings.getString((short)1282) + ":", -1, inputX, y + (height >> 1), 10);
      }
      int unreadCount = 0;
      MainScene scene = this.chatService;
      if (scene != null) {
        unreadCount = scene.getStatNumber();
      }
      // The unread badge is drawn only when the count is non-zero and the private tab is not
      // showing.
      if ((unreadCount != 0) && (tab != 5))
      {
        Button2[] tabButtons = this.bar.getButtons();
        if ((tabButtons != null) && (tabButtons.length > 0)) {
          for (int i = 0; i < tabButtons.length; i++) {
            // Only tab button 5 gets the badge, 10 px in from its right edge and 5 px down. A
            // button at x 500 with width 80 gets it at x 570.
            if (i == 5)
            {
              int buttonX = tabButtons[i].getLocalX();
              int buttonY = tabButtons[i].getLocalY();
              int badgeX = buttonX + tabButtons[i].getWidth() - 10;
              int badgeY = buttonY + 5;
              GameUtils.drawBitmapAnchored(canvas, paint, GameResourceCache.loadUiBitmap(408), badgeX, badgeY, 3);
              GameUtils.drawDigits(canvas, paint, GameResourceCache.loadUiBitmap(577), unreadCount, badgeX, badgeY, 3);
            }
          }
        }
      }
    }
  }
  
  /**
   * Stores the message and, when this screen is showing, decides whether to keep the scroll
   * position, then rebuilds if the current tab shows that channel. When the scene-18 page is up in
   * state 2, it receives the channel's list instead. A null message is ignored.
   */
  public void onMessageReceived(ChatMessage message)
  {
    if (message != null)
    {
      byte channel = message.getChannel();
      recordMessage(channel, message);
      // Showing means the current scene is this screen's type and this screen is in state 0.
      boolean showing = (SceneManager.getInstance().getCurrentScene().getType() == this.type) && (this.state == 0);
      // Reached when the channel is off-tab or the user has scrolled up. Without a trim
      // (autoScrolling false), it returns with no rebuild. After a trim, scrollY 300 with
      // firstMessageTop 60 gives a saved offset of 240, and a scrollY past the overflow turns auto
      // scrolling off instead.
      if ((showing) && ((!isChannelSelected(channel)) || (isScrollButtonVisible())))
      {
        if (!isAutoScrolling()) {
          return;
        }
        this.scrollOffset = this.messagePanel.getScrollY();
        if (this.scrollOffset > this.messagePanel.getVerticalOverflow())
        {
          this.autoScrolling = false;
        }
        else
        {
          this.scrollOffset -= this.firstMessageTop;
          if (this.scrollOffset < 0) {
            this.scrollOffset = 0;
          }
        }
      }
      // Channels outside 1 to 5 leave visibleMessages as it was.
      switch (channel)
      {
      case 1: 
        this.visibleMessages = this.messagesType1;
        break;
      case 2: 
        this.visibleMessages = this.messagesType2;
        break;
      case 3: 
        this.visibleMessages = this.messagesType3;
        break;
      case 4: 
        this.visibleMessages = this.messagesType4;
        break;
      case 5: 
        this.visibleMessages = this.messagesType5;
      }
      if (showing)
      {
        // Tab 0 shows the combined list whatever the channel.
        if (this.bar.getCurrentTab() == 0) {
          this.visibleMessages = this.messagesAll;
        }
        if (isChannelSelected(channel)) {
          rebuildMessageList();
        }
      }
      else if ((SceneManager.getInstance().getCurrentScene().getType() == 18) && 
        (SceneManager.getInstance().getCurrentScene().getState() == 2))
      {
        ((LegionPkPage)SceneManager.getInstance().getScene((byte)18)).showChatMessages(this.visibleMessages, channel);
      }
    }
  }
  
  public void setPendingRequest(ItemData4 request)
  {
    this.pendingRequest = request;
  }
  
  public void addFriendMessage(ListEntry entry)
  {
    // At most 4 entries: the fifth one evicts the first. friendMessages must be non-null, as
    // refresh sets it and reset clears it.
    if (this.friendMessages.size() >= 4) {
      this.friendMessages.remove(0);
    }
    this.friendMessages.add(entry);
    // The list is laid out again only if the tab-5 panel has been built.
    if (this.listPanel != null) {
      layoutFriends();
    }
  }
  
  public void setChatText(String text)
  {
    this.chatText = text;
  }
  
  public void setPendingAction(BallHero action)
  {
    this.pendingAction = action;
  }
  
  public int getChannelId()
  {
    return this.channelId;
  }
  
  @Override
  protected void releaseView(byte viewId)
  {
    switch (viewId)
    {
    case 0: 
      this.bar.destroy();
      this.bar = null;
    }
  }
  
  @Override
  public void onPress(int textIndex, int blockIndex) {}
  
  /**
   * Returns the highlighted friend's entry. It returns null when there are no items or the index
   * is outside range, such as -1 right after an empty layout.
   */
  public ListEntry getSelectedFriend()
  {
    ListEntry entry = null;
    if (this.friendItems == null) {
      Logger.log("<<-------------layoutListFriends  ==  null ------------------->>");
    } else if ((this.selectedFriendIndex < 0) || (this.selectedFriendIndex > this.friendItems.length - 1)) {
      Logger.log("<<--ERROR::----数组越界---chooseFriendsIndex：" + this.selectedFriendIndex + "，总长度:" + this.friendItems.length);
    } else {
      entry = this.friendItems[this.selectedFriendIndex].getPlayer();
    }
    return entry;
  }
  
  public void setSourceType(byte sourceType)
  {
    this.sourceType = sourceType;
  }
  
  /**
   * Per-frame update in state 0. First the emoji grid, then the tab bar, the scroll button and the
   * picker, then handleUpdate.
   */
  @Override
  protected void detach()
  {
    switch (this.state)
    {
    case 0: 
      this.emojiPanel.update();
      if ((this.emojiPanel != null) && (this.emojiPanel.isActive()))
      {
        for (int i = 0; i < this.emojiButtons.length; i = (byte)(i + 1)) {
          if (this.emojiButtons[i].isPressed())
          {
            // emoji code inserted into the text: #index$
            this.chatInput.setHint(this.chatInput.getText() + "#" + i + "$");
            setEmojiPanelVisible(false);
            // Blocks onClick for one call so the same touch does not also act on a message link.
            this.listenEnabled = false;
            break;
          }
        }
        if (TouchInput.isReleased()) {
          this.listenEnabled = false;
        }
      }
      this.bar.update();
      // Set back right after bar.update, so the flag is false only during that update.
      this.listenEnabled = true;
      if (this.scrollButton != null)
      {
        this.scrollButton.update();
        // The scroll button press hides itself and turns auto scrolling off, so switchMessageList
        // rebuilds and jumps to the newest message; it also closes the emoji grid.
        if (this.scrollButton.isPressed())
        {
          this.scrollButton.setActive(false);
          this.autoScrolling = false;
          switchMessageList();
          setEmojiPanelVisible(false);
          return;
        }
      }
      if (this.channelPanel != null) {
        this.channelPanel.update();
      }
      handleUpdate();
    }
  }
  
  public void setChatMode(byte chatMode)
  {
    this.chatMode = chatMode;
  }
  
  /**
   * Returns the live list for a channel; 0 or an unknown channel gives messagesAll. Changes made
   * by the caller show up here.
   */
  public ArrayList getMessages(byte channel)
  {
    ArrayList list = new ArrayList();
    switch (channel)
    {
    case 0: 
      list = this.messagesAll;
      break;
    case 1: 
      list = this.messagesType1;
      break;
    case 2: 
      list = this.messagesType2;
      break;
    case 3: 
      list = this.messagesType3;
      break;
    case 4: 
      list = this.messagesType4;
      break;
    case 5: 
      list = this.messagesType5;
      break;
    default: 
      list = this.messagesAll;
    }
    return list;
  }
  
  /**
   * Destroys every view and overlay, releases the pending request and action and the friend
   * entries, and drops all view references. The six message lists are kept; clearMessages empties
   * them.
   */
  @Override
  protected void reset()
  {
    super.reset();
    if (this.bar != null)
    {
      this.bar.destroy();
      this.bar = null;
    }
    if (this.emojiPanel != null)
    {
      this.emojiPanel.destroy();
      this.emojiPanel = null;
    }
    if (this.dialogPanel != null)
    {
      this.dialogPanel.destroy();
      this.dialogPanel = null;
    }
    if (this.channelPanel != null)
    {
      this.channelPanel.destroy();
      this.channelPanel = null;
    }
    if (this.scrollButton != null) {
      this.scrollButton.destroy();
    }
    if (this.friendMessages != null)
    {
      for (int i = 0; i < this.friendMessages.size(); i++) {
        ((ListEntry)this.friendMessages.get(i)).reset();
      }
      this.friendMessages.clear();
      this.friendMessages = null;
    }
    if (this.emojiButtons != null)
    {
      for (int i = 0; i < this.emojiButtons.length; i++) {
        this.emojiButtons[i] = null;
      }
      this.emojiButtons = null;
    }
    if (this.channelButtons != null)
    {
      for (int i = 0; i < this.channelButtons.length; i++) {
        this.channelButtons[i] = null;
      }
      this.channelButtons = null;
    }
    if (this.friendItems != null)
    {
      for (int i = 0; i < this.friendItems.length; i++) {
        this.friendItems[i] = null;
      }
      this.friendItems = null;
    }
    if (this.pendingRequest != null)
    {
      this.pendingRequest.reset();
      this.pendingRequest = null;
    }
    if (this.pendingAction != null)
    {
      this.pendingAction.release();
      this.pendingAction = null;
    }
    this.rootPanel = null;
    this.chatPanel = null;
    this.messagePanel = null;
    this.scrollButton = null;
    this.channelSwitchLabel = null;
    this.headerLabel = null;
    this.titleLabel = null;
    this.emojiButton = null;
    this.sendButton = null;
    this.chatInput = null;
    this.chatText = null;
    this.chatView = null;
    this.contentPanel = null;
    this.listPanel = null;
    if (this.messageViews != null)
    {
      this.messageViews.clear();
      this.messageViews = null;
    }
    this.chatService = null;
    // Hands the icon, emoji, fashion and avatar groups back to GameResourceCache after the views
    // that used them are gone.
    GameResourceCache.releaseIconBitmaps("");
    GameResourceCache.releasePhizAnimations("");
    GameResourceCache.releaseFashionAnimations("");
    GameResourceCache.releaseAvatarBitmaps("");
  }
  
  public ArrayList getFriendMessages()
  {
    return this.friendMessages;
  }
  
  public byte getChatMode()
  {
    return this.chatMode;
  }
  
  public ItemData4 getPendingRequest()
  {
    return this.pendingRequest;
  }
  
  public BallHero getPendingAction()
  {
    return this.pendingAction;
  }
  
  public String getChatText()
  {
    Logger.log("聊天内容：" + this.chatText);
    return this.chatText;
  }
  
  /**
   * Empties the input through setHint, the same call used to fill it.
   */
  public void clearInput()
  {
    if (this.chatInput != null) {
      this.chatInput.setHint("");
    }
  }
  
  /**
   * Releases every stored message and empties all lists.
   */
  void clearMessages()
  {
    if (this.messagesAll != null)
    {
      for (int i = 0; i < this.messagesAll.size(); i++) {
        ((ChatMessage)this.messagesAll.get(i)).release();
      }
      this.messagesAll.clear();
    }
    if (this.messagesType1 != null)
    {
      for (int i = 0; i < this.messagesType1.size(); i++) {
        ((ChatMessage)this.messagesType1.get(i)).release();
      }
      this.messagesType1.clear();
    }
    if (this.messagesType2 != null)
    {
      for (int i = 0; i < this.messagesType2.size(); i++) {
        ((ChatMessage)this.messagesType2.get(i)).release();
      }
      this.messagesType2.clear();
    }
    if (this.messagesType3 != null)
    {
      for (int i = 0; i < this.messagesType3.size(); i++) {
        ((ChatMessage)this.messagesType3.get(i)).release();
      }
      this.messagesType3.clear();
    }
    if (this.messagesType4 != null)
    {
      for (int i = 0; i < this.messagesType4.size(); i++) {
        ((ChatMessage)this.messagesType4.get(i)).release();
      }
      this.messagesType4.clear();
    }
    if (this.messagesType5 != null)
    {
      for (int i = 0; i < this.messagesType5.size(); i++) {
        ((ChatMessage)this.messagesType5.get(i)).release();
      }
      this.messagesType5.clear();
    }
    // visibleMessages is only ever assigned one of the six lists above.
    if (this.visibleMessages != null)
    {
      for (int i = 0; i < this.visibleMessages.size(); i++)
      {
        ChatMessage message = (ChatMessage)this.visibleMessages.get(i);
        if (message != null) {
          message.release();
        }
      }
      this.visibleMessages.clear();
    }
  }
}
