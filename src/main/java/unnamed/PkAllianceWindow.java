/*
 * Shows a fixed-size window about a contest between two alliances: a badge, name, count and stage
 * marker for each team, a status text under an animated title, and a paged list of up to five
 * fight entries held in AlliancePkPanel rows. create builds the window, stores the view type and
 * the battle, shows it and registers it with the BuildFightHandler singleton; destroy clears that
 * registration. Outgoing requests first load the handler with page, alliance, view type and build,
 * then send a GameSocket command. Replies come back through setPkList, appendFightList or
 * replaceFightList, which store the page in pages under pageIndex and fill the rows through
 * fillListItems. update polls the buttons once per frame, and drawWithPaint draws the text and
 * markers over the panels.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.zalrovik.game.main.GameActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class PkAllianceWindow extends FixedSizeItem implements ResultCallback
{
    /**
     * Selects which list is requested: 0 sends 16 as the second command parameter and 1 sends 17.
     * The constructor sets it to -1 so that setTabIndex(0) sees a change and sets the tab button
     * images.
     */
    byte tabIndex;
    private Button2 closeButton;
    private Button2 leftButton;
    private Button2 rightButton;
    private Button2 tabButton;
    private ContainerLayout leftPanel;
    private ContainerLayout rightPanel;
    private ContainerLayout listPanel;
    private ContainerLayout innerPanel;
    private UiSprite titleLabel;
    private AlliancePkPanel[] listItems;
    GuildBuildInfo playerInfo;
    byte videoType;
    CityInfo player;
    /**
     * Page indexes stored as Byte. setPkList resets it to the current page and appendFightList
     * adds to it.
     */
    ArrayList pageHistory;
    PageSelector fightButton;
    /**
     * Maps a page index, autoboxed from the byte pageIndex, to the ArrayList of StateHolder
     * entries for that page. Its lists are cleared through clearAll when pages are replaced or the
     * window is destroyed.
     */
    HashMap pages;
    /**
     * Page number starting at 1. It is sent to the handler together with a page size of 5, which
     * matches the five list rows.
     */
    byte pageIndex;
    /**
     * The battle whose teams are shown. This window releases it when another battle replaces it
     * and in destroy.
     */
    private AllianceBattle pkAlliance;
    
    /**
     * Parameters are used in this order: the alliance, the build, the battle shown, and the view
     * type. Registering the window with BuildFightHandler lets the handler reach it later; destroy
     * sets that reference back to null.
     */
    public static PkAllianceWindow create(final CityInfo isPkingAlliance, final GuildBuildInfo buildFightHandler, final AllianceBattle setPkAllianceVideo, final byte lastDirection) {
        final PkAllianceWindow pkAllianceWindow = new PkAllianceWindow(buildFightHandler, isPkingAlliance);
        pkAllianceWindow.setVideoType(lastDirection);
        pkAllianceWindow.setPkAllianceVideo(setPkAllianceVideo);
        pkAllianceWindow.show();
        BuildFightHandler.getInstance().setFightVideoDialog(pkAllianceWindow);
        return pkAllianceWindow;
    }
    
    public PkAllianceWindow(final GuildBuildInfo playerInfo, final CityInfo player) {
        // Centred on the screen with a fixed size of 778 by 430.
        super(GameActivity.getScreenWidth() >> 1, GameActivity.getScreenHeight() >> 1, 778, 430);
        final Bitmap c = GameResourceCache.loadUiBitmap(59);
        this.setZAnchor(3);
        this.setStateFlag((byte)57);
        this.setBitmaps(new Bitmap[] { c, null, GameResourceCache.loadUiBitmap(95), GameResourceCache.loadUiBitmap(157), GameResourceCache.loadUiBitmap(171), GameResourceCache.loadAllianceBitmap("1"), GameResourceCache.loadAllianceBitmap("6"), GameResourceCache.loadAllianceBitmap("73") });
        this.setVisible(false);
        this.playerInfo = playerInfo;
        this.player = player;
        (this.closeButton = new Button2(this.getWidth() - 2, c.getHeight() >> 1)).setImages(GameResourceCache.loadUiBitmap(57), GameResourceCache.loadUiBitmap(58));
        this.closeButton.setZAnchor(10);
        this.addComponent(this.closeButton);
        this.setLabel(LanguageStrings.getString((short)236));
        final TextLabel titleLabel = this.getTitleLabel();
        if (titleLabel != null) {
            titleLabel.setAlignFlags(17);
            titleLabel.setFont(GuideColors.headerFont);
        }
        this.tabIndex = -1;
        // n is half of getWidth(). If the width is 778, n is 389, the panels sit at 319 and 459,
        // and the badge buttons at 284 and 494.
        final int n = this.getWidth() >> 1;
        final Bitmap s = GameResourceCache.loadAllianceBitmap("74");
        (this.leftPanel = new ContainerLayout(n - 70, 70, s.getWidth(), s.getHeight())).setVisible(false);
        this.leftPanel.setImage(s);
        this.leftPanel.setZAnchor(24);
        this.addSubLayout(this.leftPanel);
        final Bitmap s2 = GameResourceCache.loadAllianceBitmap("75");
        (this.rightPanel = new ContainerLayout(n + 70, 70, s2.getWidth(), s2.getHeight())).setVisible(false);
        this.rightPanel.setImage(s2);
        this.rightPanel.setZAnchor(20);
        this.addSubLayout(this.rightPanel);
        (this.leftButton = new Button2(n - 35 - 70, 45)).setImage(GameResourceCache.loadAllianceBitmap("5"));
        this.leftButton.setZAnchor(24);
        this.addComponent(this.leftButton);
        (this.rightButton = new Button2(n + 35 + 70, 45)).setImage(GameResourceCache.loadAllianceBitmap("5"));
        this.rightButton.setZAnchor(20);
        this.addComponent(this.rightButton);
        final int n2 = this.getWidth() >> 1;
        // The list panel starts 5 pixels below the bottom of the left team panel.
        final int n3 = this.leftPanel.getBottom() + 5;
        (this.listPanel = new ContainerLayout(n2, n3, 760, 225)).setZAnchor(17);
        this.listPanel.setStateFlag((byte)26);
        this.listPanel.setImage0(GameResourceCache.loadUiBitmap(96));
        this.listPanel.setColors(new int[] { GuideColors.textColorPair[0], GuideColors.textColorPair[1] });
        this.listPanel.setVisible(false);
        this.addSubLayout(this.listPanel);
        (this.innerPanel = new ContainerLayout(this.listPanel.getWidth() >> 1, this.listPanel.getHeight() >> 1, this.listPanel.getWidth() - 8, this.listPanel.getHeight() - 8)).setZAnchor(3);
        this.innerPanel.setVisible(false);
        this.listPanel.addSubLayout(this.innerPanel);
        final int right = this.listPanel.getRight();
        final int n4 = this.getHeight() - 5;
        (this.tabButton = new Button2(right, n4)).setImages(GameResourceCache.loadAllianceBitmap("181"), GameResourceCache.loadAllianceBitmap("182"));
        this.tabButton.setZAnchor(40);
        this.addComponent(this.tabButton);
        (this.titleLabel = new UiSprite(GameResourceCache.loadAnAnimation("92"), this.getWidth() >> 1, this.rightButton.getBottom() + 10)).setActionIndex(0);
        this.titleLabel.getSprite().setRepeats(-1);
        this.titleLabel.getSprite().restart();
        this.addComponent(this.titleLabel);
        final int n5 = this.innerPanel.getWidth() >> 1;
        this.listItems = new AlliancePkPanel[5];
        // Stacks the five rows downward, starting at y 7. Each later row begins 6 pixels below the
        // bottom of the row before it, so row spacing follows each row's own height.
        int n6 = 7;
        for (int i = 0; i < 5; ++i) {
            (this.listItems[i] = new AlliancePkPanel()).setPosition(n5, n6);
            this.listItems[i].setZAnchor(17);
            this.listItems[i].setActive(false);
            this.innerPanel.addSubLayout((ContainerLayout) this.listItems[i]);
            n6 = this.listItems[i].getBottom() + 6;
        }
        this.pages = new HashMap();
        this.pageHistory = new ArrayList();
        // The list starts on page 1. createPageSelector must run after listPanel exists, because
        // it reads the panel's position and width.
        this.pageIndex = 1;
        this.createPageSelector();
        this.setTabIndex((byte)0);
    }
    
    private void createPageSelector() {
        // n is the horizontal centre of listPanel in window coordinates, so the page selector
        // lines up with the list.
        final int n = this.listPanel.getLocalX() + (this.listPanel.getWidth() >> 1);
        (this.fightButton = new PageSelector()).setZAnchor(33);
        this.fightButton.setPosition(n, this.getHeight() - 5);
        // Shows page 1 of 1 until a reply supplies the real count through setPageAndCount.
        this.fightButton.setPageAndCount(1, 1);
        this.fightButton.setListener(new TabSelectListener(this));
        // Adds the selector only when it has no parent yet, so the same layout is not attached
        // twice.
        if (this.fightButton.getParent() == null) {
            this.addSubLayout((ContainerLayout) this.fightButton);
        }
    }
    
    /**
     * Fills row i from entry i and sets this window as the row's listener, so onResult receives
     * the row's result codes. Rows past the list size are emptied. Only the first five entries of
     * a longer list are shown. A null or empty list empties every row through hasListData.
     */
    void fillListItems(final ArrayList list) {
        if (this.hasListData(list)) {
            final int size = list.size();
            for (int i = 0; i < 5; ++i) {
                if (i < size) {
                    this.listItems[i].setActive(true);
                    this.listItems[i].setPkVideo((StateHolder) list.get(i));
                    this.listItems[i].setListener(this);
                }
                else {
                    this.listItems[i].setActive(false);
                    this.listItems[i].setPkVideo(null);
                    this.listItems[i].setListener((ResultCallback) null);
                }
            }
        }
    }
    
    /**
     * Calls clearAll on each StateHolder, empties each list and nulls each entry value before
     * clearing the map, so no StateHolder of an old page stays reachable from pages.
     */
    private void clearPages(final HashMap hashMap) {
        if (hashMap != null) {
            for (final Map.Entry entry : (Set<Map.Entry>) hashMap.entrySet()) {
                final ArrayList value = (ArrayList) entry.getValue();
                if (value != null) {
                    for (int i = 0; i < value.size(); ++i) {
                        final StateHolder stateHolder = (StateHolder)value.get(i);
                        if (stateHolder != null) {
                            stateHolder.clearAll();
                        }
                    }
                    value.clear();
                }
                entry.setValue(null);
            }
            hashMap.clear();
        }
    }
    
    private void sendPkCommand(final AllianceBattle allianceFight) {
        // Sends the fight command only when the battle and both its teams exist. Before sending,
        // the battle and the build are stored on the handler; otherwise the call only logs.
        if (allianceFight != null && allianceFight.getTeamA() != null && allianceFight.getTeamB() != null) {
            final BuildFightHandler handler = BuildFightHandler.getInstance();
            handler.setAllianceFight(allianceFight);
            handler.setFightBuild(this.playerInfo);
            GameSocket.getInstance().sendCommandWithParam((byte)76, (byte)18, (byte)90);
        }
        else {
            Logger.log("\u5f02\u5e38\u3002\u3002sendAllianceBuildFightPlayerPkPlayerCmd()...pkAlliance == null");
        }
    }
    
    /**
     * Besides returning whether the list has entries, a null or empty list deactivates all five
     * rows and removes their data and listeners.
     */
    private boolean hasListData(final ArrayList list) {
        boolean b = false;
        if (list != null && list.size() > 0) {
            b = true;
        }
        else {
            for (int i = 0; i < 5; ++i) {
                this.listItems[i].setActive(false);
                this.listItems[i].setPkVideo(null);
                this.listItems[i].setListener((ResultCallback) null);
            }
        }
        return b;
    }
    
    // Requests the data of the current page from the server.
    private void requestCurrentPage() {
        Logger.log("\u53d1\u9001\u66f4\u65b0\u5f53\u524d\u9875\u9762\u6570\u636e\u5230\u670d\u52a1\u5668 requestPageIndex = " + this.pageIndex);
        final BuildFightHandler handler = BuildFightHandler.getInstance();
        // Page size 5 matches the five list rows. A tabIndex other than 0 or 1 loads the handler
        // but sends nothing.
        handler.setPageInfo(this.pageIndex, 5);
        handler.setAlliance(this.player);
        handler.setLookBuildFightType(this.videoType);
        handler.setFightBuild(this.playerInfo);
        switch (this.tabIndex) {
            case 0: {
                GameSocket.getInstance().sendCommandWithParam((byte)76, (byte)16, (byte)82);
                break;
            }
            case 1: {
                GameSocket.getInstance().sendCommandWithParam((byte)76, (byte)17, (byte)82);
                break;
            }
        }
    }
    
    public void setVideoType(final byte videoType) {
        // The view type is also passed to the handler as the look type on every list request.
        this.videoType = videoType;
        Logger.log(new StringBuilder().append("****&&& \u67e5\u770b\u5f55\u50cf\u7c7b\u578b:\u3010").append((this.videoType == 1) ? "\u5b9e\u529b\u6218\u51b5" : "\u8fdb\u5165\u6218\u573a").append("\u3011").toString());
    }
    
    public void setPkAllianceVideo(final AllianceBattle pkAlliance) {
        // The previous battle is released before the new one is stored, and both badge icons are
        // cleared first. A null battle, or a missing team, therefore leaves that badge blank.
        if (this.pkAlliance != null) {
            this.pkAlliance.release();
            this.pkAlliance = null;
        }
        this.pkAlliance = pkAlliance;
        this.leftButton.setIcon((Bitmap)null);
        this.rightButton.setIcon((Bitmap)null);
        if (pkAlliance == null) {
            Logger.log("\u5f02\u5e38\u3002setPkAllianceVideo() pkAlliance == null ...\u8bf7\u68c0\u67e5..\u81f4\u547d\u9519\u8bef~");
        }
        else {
            final CityInfo teamA = this.pkAlliance.getTeamA();
            final CityInfo teamB = this.pkAlliance.getTeamB();
            if (teamA != null) {
                this.leftButton.setIcon(teamA.getBadgeBitmap());
            }
            if (teamB != null) {
                this.rightButton.setIcon(teamB.getBadgeBitmap());
            }
        }
    }
    
    @Override
    public void onResult(final ListenableWidget listenableWidget, final UiElement uiElement, final int n) {
        if (listenableWidget instanceof AlliancePkPanel) {
            switch (n) {
                case 100: {
                    this.sendPkCommand(((AlliancePkPanel)listenableWidget).getPkVideo().getTarget());
                    break;
                }
                case 101: {
                    this.requestCurrentPage();
                    break;
                }
            }
        }
    }
    
    @Override
    public void drawWithPaint(final Canvas canvas, final Paint paint) {
        super.drawWithPaint(canvas, paint);
        // The overlays are drawn only while the window is in view and active and both playerInfo
        // and pkAlliance are set. super.drawWithPaint runs first so the text lands on top of the
        // panels.
        if (this.inView && this.active && this.playerInfo != null && this.pkAlliance != null) {
            this.draw(canvas);
            final TextFont textFont = GuideColors.font16;
            if (this.pkAlliance != null) {
                final boolean ended = this.pkAlliance.isEnded();
                final CityInfo teamA = this.pkAlliance.getTeamA();
                final CityInfo teamB = this.pkAlliance.getTeamB();
                if (teamA != null) {
                    final int screenX = this.leftPanel.getScreenX();
                    final int screenY = this.leftPanel.getScreenY();
                    final int height2 = this.leftPanel.getHeight();
                    // Team A text is placed from the left edge of leftPanel: the name 125 pixels
                    // in, and the count 30 pixels in at half the panel height.
                    GameUtils.drawText(canvas, GuideColors.font16, teamA.getOwnerName(), -1, 125 + screenX, screenY + 30, 33);
                    GameUtils.drawText(canvas, GuideColors.font14, new StringBuilder().append(teamA.getItemCount3()).toString(), -1, screenX + 30, screenY + (height2 >> 1), 3);
                    final int x = 130 + screenX;
                    final int y = 50 + screenY;
                    // The winner check compares object identity, so the marker appears only when
                    // getWinner returns this same team object. If not, stage 1 or 2 chooses a
                    // marker and any other stage draws none.
                    if (ended && this.pkAlliance.getWinner() == teamA) {
                        GameUtils.drawBitmapAnchored(canvas, paint, GameResourceCache.loadAllianceBitmap("194"), x, y, 3);
                        GameUtils.drawBitmapAnchored(canvas, paint, GameResourceCache.loadAllianceBitmap("195"), screenX + 30, screenY + (height2 >> 1), 3);
                    }
                    else {
                        switch (teamA.getStage()) {
                            case 1: {
                                GameUtils.drawBitmapAnchored(canvas, paint, GameResourceCache.loadAllianceBitmap("193"), x, y, 3);
                                break;
                            }
                            case 2: {
                                GameUtils.drawBitmapAnchored(canvas, paint, GameResourceCache.loadAllianceBitmap("192"), x, y, 3);
                                break;
                            }
                        }
                    }
                }
                if (teamB != null) {
                    final int screenX2 = this.rightPanel.getScreenX();
                    final int screenY2 = this.rightPanel.getScreenY();
                    final int width2 = this.rightPanel.getWidth();
                    final int height3 = this.rightPanel.getHeight();
                    // Team B mirrors team A from the right edge of rightPanel: name at width minus
                    // 130, count at width minus 35, marker at width minus 140.
                    GameUtils.drawText(canvas, GuideColors.font16, teamB.getOwnerName(), -1, screenX2 + width2 - 130, screenY2 + 30, 33);
                    GameUtils.drawText(canvas, GuideColors.font14, new StringBuilder().append(teamB.getItemCount3()).toString(), -1, screenX2 + width2 - 35, screenY2 + (height3 >> 1), 3);
                    final int x2 = screenX2 + width2 - 140;
                    final int y2 = 50 + screenY2;
                    if (ended && this.pkAlliance.getWinner() == teamB) {
                        GameUtils.drawBitmapAnchored(canvas, paint, GameResourceCache.loadAllianceBitmap("194"), x2, y2, 3);
                        GameUtils.drawBitmapAnchored(canvas, paint, GameResourceCache.loadAllianceBitmap("195"), screenX2 + width2 - 35, screenY2 + (height3 >> 1), 3);
                    }
                    else {
                        switch (teamB.getStage()) {
                            case 1: {
                                GameUtils.drawBitmapAnchored(canvas, paint, GameResourceCache.loadAllianceBitmap("193"), x2, y2, 3);
                                break;
                            }
                            case 2: {
                                GameUtils.drawBitmapAnchored(canvas, paint, GameResourceCache.loadAllianceBitmap("192"), x2, y2, 3);
                                break;
                            }
                        }
                    }
                }
                final TextFont font = GuideColors.font16;
                final int screenX3 = this.titleLabel.getScreenX();
                final int screenY3 = this.titleLabel.getScreenY();
                final int width3 = this.titleLabel.getWidth();
                // The first status line is drawn at titleLabel height minus 15, and the second one
                // line height less one pixel lower. With a height of 60 and a line height of 20,
                // the lines sit 45 and 64 pixels below the label's top.
                final int n = this.titleLabel.getHeight() - 15;
                final int lineHeight = font.getLineHeight();
                // Battle state 3 shows string 1839 and the time until the battle starts. Any other
                // state shows string 1840 once the battle has ended; otherwise it shows the power
                // line and the remaining time only while the battle's own state is 3.
                switch (this.player.getBattleState()) {
                    default: {
                        if (ended) {
                            GameUtils.drawText(canvas, font, LanguageStrings.getString((short)1840), -1, screenX3 + (width3 >> 1), screenY3 + (n + lineHeight - 1), 17);
                            break;
                        }
                        switch (this.pkAlliance.getState()) {
                            case 3: {
                                GameUtils.drawText(canvas, font, new StringBuilder().append(LanguageStrings.getString((short)36)).append(this.pkAlliance.getPower()).append(LanguageStrings.getString((short)240)).toString(), -1, screenX3 + (width3 >> 1), screenY3 + n, 17);
                                GameUtils.drawText(canvas, font, this.pkAlliance.getRemainingTimeText(), -1, screenX3 + (width3 >> 1), screenY3 + (n + lineHeight - 1), 17);
                                break;
                            }
                        }
                        break;
                    }
                    case 3: {
                        GameUtils.drawText(canvas, font, LanguageStrings.getString((short)1839), -1, screenX3 + (width3 >> 1), screenY3 + n, 17);
                        GameUtils.drawText(canvas, font, this.player.getBattleStartRemainingText(), -1, screenX3 + (width3 >> 1), screenY3 + (n + lineHeight - 1), 17);
                        break;
                    }
                }
            }
        }
    }
    
    public void setPkList(final ArrayList data, final int n) {
        // Replaces every stored page: old pages are cleared even when data is null. Only non-empty
        // data is stored, but an empty list still empties the rows. n is passed as the selector's
        // count and the history is reset to the current page.
        this.clearPages(this.pages);
        if (data == null) {
            Logger.log("\u5f02\u5e38\u3002setListPKAlliance\u6570\u636e\u957f\u5ea6\u4e3a0.");
        }
        else {
            Logger.log("\u5f53\u524d\u9875_requestPageIndex = " + this.pageIndex + "_listSize = " + data.size());
            if (data != null && data.size() > 0) {
                this.pages.put(this.pageIndex, data);
            }
            this.fillListItems(data);
            if (this.fightButton != null) {
                this.fightButton.setPageAndCount(this.pageIndex, n);
            }
            this.pageHistory.clear();
            this.pageHistory.add(Byte.valueOf(this.pageIndex));
        }
    }
    
    /**
     * Only one action runs per update, in this priority order. While isBattleStartOver() holds, the
     * current page is requested on every update and no button press is handled.
     */
    @Override
    public void update() {
        super.update();
        // The battle countdown advances every update, before any button check, so the remaining
        // time text keeps moving.
        if (this.pkAlliance != null) {
            this.pkAlliance.updateCountdown();
        }
        if (this.player != null && this.player.isBattleStartOver()) {
            this.requestCurrentPage();
        }
        else if (this.closeButton != null && this.closeButton.isPressed()) {
            this.hide();
        }
        else if (this.titleLabel != null && this.titleLabel.isPressed()) {
            // Pressing the title animation sends the fight command for this window's own battle.
            this.sendPkCommand(this.pkAlliance);
        }
        else if (this.leftButton != null && this.leftButton.isPressed()) {
            if (this.pkAlliance == null) {
                Logger.log("\u5f53\u524d\u6311\u6218\u8054\u76df\u5bf9\u8c61\u4e0d\u5b58\u5728 curPkAlliance == null");
            }
            else {
                // The left badge plays team A through the static AlliancePkPanel.playVideo, and
                // the right badge plays team B.
                AlliancePkPanel.playVideo(this.pkAlliance.getTeamA());
            }
        }
        else if (this.rightButton != null && this.rightButton.isPressed()) {
            if (this.pkAlliance == null) {
                Logger.log("\u5f53\u524d\u6311\u6218\u8054\u76df\u5bf9\u8c61\u4e0d\u5b58\u5728 curPkAlliance == null");
            }
            else {
                AlliancePkPanel.playVideo(this.pkAlliance.getTeamB());
            }
        }
        else if (this.tabButton != null && this.tabButton.isPressed()) {
            // Resets to page 1 and loads the handler with the same values as requestCurrentPage.
            // The two differ in the last command parameter and in which list is asked for.
            this.pageIndex = 1;
            final BuildFightHandler handler = BuildFightHandler.getInstance();
            handler.setPageInfo(this.pageIndex, 5);
            handler.setFightBuild(this.playerInfo);
            handler.setAlliance(this.player);
            handler.setLookBuildFightType(this.videoType);
            // The tab button requests the list of the other tab.
            switch (this.tabIndex) {
                case 0: {
                    GameSocket.getInstance().sendCommandWithParam((byte)76, (byte)17, (byte)83);
                    break;
                }
                case 1: {
                    GameSocket.getInstance().sendCommandWithParam((byte)76, (byte)16, (byte)83);
                    break;
                }
            }
        }
    }
    
    public void setTabIndex(final byte b) {
        // Changes the button images only when the value actually changes. A value other than 0 or
        // 1 is stored but keeps the current images.
        if (this.tabIndex != b) {
            this.tabIndex = b;
            switch (this.tabIndex) {
                case 0: {
                    this.tabButton.setImages(GameResourceCache.loadAllianceBitmap("181"), GameResourceCache.loadAllianceBitmap("182"));
                    break;
                }
                case 1: {
                    this.tabButton.setImages(GameResourceCache.loadAllianceBitmap("179"), GameResourceCache.loadAllianceBitmap("180"));
                    break;
                }
            }
        }
    }
    
    /**
     * Unlike setPkList, existing pages are kept and the current index is appended to pageHistory
     * without a check, so the same index can appear more than once.
     */
    public void appendFightList(final ArrayList data, final int n) {
        if (data == null) {
            Logger.log("\u5f02\u5e38\u3002setListFightAlliance\u6570\u636e\u957f\u5ea6\u4e3a0.");
        }
        else {
            if (data != null && data.size() > 0) {
                this.pages.put(this.pageIndex, data);
            }
            this.fillListItems(data);
            if (this.fightButton != null) {
                this.fightButton.setPageAndCount(this.pageIndex, n);
            }
            this.pageHistory.add(Byte.valueOf(this.pageIndex));
        }
    }
    
    /**
     * Clears the StateHolders of the page stored under pageIndex, then stores data even when it is
     * empty. The page selector and pageHistory are left unchanged.
     */
    public void replaceFightList(final ArrayList data, final int n) {
        if (data == null) {
            Logger.log("\u5f02\u5e38\u3002setListFightAlliance\u6570\u636e\u957f\u5ea6\u4e3a0.");
        }
        else {
            final ArrayList list = (ArrayList) this.pages.get(this.pageIndex);
            if (list != null) {
                for (int i = 0; i < list.size(); ++i) {
                    final StateHolder stateHolder = (StateHolder)list.get(i);
                    if (stateHolder != null) {
                        stateHolder.clearAll();
                    }
                }
            }
            this.pages.put(this.pageIndex, data);
            this.fillListItems(data);
        }
    }
    
    @Override
    public void destroy() {
        super.destroy();
        // Pages are cleared before the map reference is dropped. After that, the battle is
        // released and the handler's reference to this window is set to null.
        this.clearPages(this.pages);
        this.pages = null;
        this.closeButton = null;
        this.leftPanel = null;
        this.rightPanel = null;
        this.leftButton = null;
        this.rightButton = null;
        this.listPanel = null;
        this.innerPanel = null;
        this.tabButton = null;
        this.fightButton = null;
        if (this.listItems != null) {
            for (int i = 0; i < this.listItems.length; ++i) {
                this.listItems[i] = null;
            }
            this.listItems = null;
        }
        if (this.pageHistory != null) {
            this.pageHistory.clear();
            this.pageHistory = null;
        }
        this.playerInfo = null;
        this.player = null;
        if (this.pkAlliance != null) {
            this.pkAlliance.release();
            this.pkAlliance = null;
        }
        BuildFightHandler.getInstance().setFightVideoDialog(null);
    }
}
