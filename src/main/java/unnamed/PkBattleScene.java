/*
 * A scene whose single view, id 0, is a ChoiceTableDialog with three tabs. Choosing tab 0, 1 or 2
 * through onSelect builds a table with that tab's columns. Then buildControls adds either an OK
 * button, name field and second button (when the bar's current tab is 0) or a page selector
 * (otherwise). Each frame, detach updates the bar, and handleAction turns the bar's pending action
 * and button presses into socket commands. Server data arrives through setTableData and
 * appendTableData. A click on a button cell in a row is handled by onItemClick, which stores the
 * row data and button for getPkData and getLastButton.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.zalrovik.game.main.GameActivity;

import java.util.ArrayList;
import java.util.HashMap;

public class PkBattleScene
extends BarWidget
implements ItemListListener, SelectionCallback {
    private ContainerLayout rootView;
    private EditTextWidget nameInput;
    private Button2 cancelButton;
    private Button2 okButton;
    /**
     * Present only when the bar's current tab is not 0 at the time buildControls runs; otherwise
     * null.
     */
    PageSelector progressBar;
    ItemListPanel pkTable;
    private int curScore;
    private int maxScore;
    /**
     * Page numbers recorded by appendTableData, one per append, as boxed integers; cleared
     * whenever a table is rebuilt.
     */
    ArrayList selectedTables;
    /**
     * Static, so the three labels are fetched from LanguageStrings when the class is initialised.
     */
    public static final String[] tabLabels = new String[]{LanguageStrings.getString((short)1431), LanguageStrings.getString((short)1432), LanguageStrings.getString((short)1433)};
    Widget pkData;
    private Button2 lastButton;
    /**
     * Page passed to the selector by appendTableData. It is reset to 1 by buildTable, by pending
     * actions 1 and 2, and by reset.
     */
    int currentTable;

    /**
     * index 0 is the direction later passed to selectInitialTab in createView. Table paging always
     * starts at page 1.
     */
    public PkBattleScene(SceneManager sceneManager, byte b) {
        super(sceneManager, b);
        this.index = 0;
        this.currentTable = 1;
    }

    /**
     * Resets the page list and page number before building. An unknown tab only logs and returns,
     * leaving pkTable and the controls untouched.
     */
    private void buildTable(int tab) {
        if (this.selectedTables == null) {
            this.selectedTables = new ArrayList();
        } else {
            this.selectedTables.clear();
        }
        this.currentTable = 1;
        Logger.log("^^^^^^^^^^^^^^^^^^^^^\u65b0\u7684\u6570\u636e\u5217\u8868\u3002\u3002\u3002\u3002");
        // Tabs 0 and 1 share six columns, 743 px wide in total. Tab 2 has five columns, 733 px in
        // total.
        if (tab == 0) {
            this.pkTable = new ItemListPanel(13, 13, this.rootView.getWidth() - 26, 5, -1, new int[]{158, 70, 128, 77, 160, 150}, new String[]{LanguageStrings.getString((short)493), LanguageStrings.getString((short)181), LanguageStrings.getString((short)35), LanguageStrings.getString((short)747), LanguageStrings.getString((short)241), LanguageStrings.getString((short)207)});
        } else if (tab == 1) {
            this.pkTable = new ItemListPanel(13, 13, this.rootView.getWidth() - 26, 5, -1, new int[]{158, 70, 128, 77, 160, 150}, new String[]{LanguageStrings.getString((short)493), LanguageStrings.getString((short)181), LanguageStrings.getString((short)35), LanguageStrings.getString((short)747), LanguageStrings.getString((short)241), LanguageStrings.getString((short)207)});
        } else if (tab == 2) {
            this.pkTable = new ItemListPanel(13, 13, this.rootView.getWidth() - 26, 5, -1, new int[]{145, 80, 200, 230, 78}, new String[]{LanguageStrings.getString((short)493), LanguageStrings.getString((short)35), LanguageStrings.getString((short)1440), LanguageStrings.getString((short)1433), LanguageStrings.getString((short)207)});
            this.pkTable.setListener(this);
        } else {
            Logger.log("\u4ec0\u4e48\u60c5\u51b5 \u3002\u3002event\u662f\u975e\u6cd5\u7684\u3002\u3002");
            return;
        }
        // buildControls must come after pkTable is set, because its non-zero-tab branch reads the
        // table's page data.
        this.pkTable.setListener(this);
        this.rootView.addSubLayout(this.pkTable);
        this.buildControls();
    }

    /**
     * Pending action 0 sends sub-command 0, action 1 sends 2 and action 2 sends 3, all with
     * parameter 2. Actions 1 and 2 also reset the page to 1. Then, on tab 0, button presses are
     * checked; on the other tabs, scrolling is synced to the selector.
     */
    private void handleAction() {
        if (this.bar != null) {
            int action = this.bar.getPendingAction();
            switch (action) {
                case 0: {
                    GameSocket.getInstance().sendCommandWithParam((byte)19, (byte)0, (byte)2);
                    break;
                }
                case 1: {
                    this.currentTable = 1;
                    GameSocket.getInstance().sendCommandWithParam((byte)19, (byte)2, (byte)2);
                    break;
                }
                case 2: {
                    this.currentTable = 1;
                    GameSocket.getInstance().sendCommandWithParam((byte)19, (byte)3, (byte)2);
                    break;
                }
            }
            if (this.bar.getCurrentTab() == 0) {
                if (this.okButton.isPressed()) {
                    GameSocket.getInstance().sendCommandWithParam((byte)19, (byte)0, (byte)3);
                } else if (this.cancelButton.isPressed()) {
                    String name = this.nameInput.getText();
                    // The second button needs a non-empty name; the command itself carries no
                    // name, and getNameText exposes it.
                    if (name == null || name.equals("")) {
                        GameUtils.showToast(LanguageStrings.getString((short)1435));
                    } else {
                        GameSocket.getInstance().sendCommand((byte)19, (byte)1);
                    }
                }
            } else if (this.pkTable != null && this.pkTable.isContentMoved()) {
                // Keeps the selector's page in step with the table after the content has been
                // scrolled.
                this.progressBar.setPage(this.pkTable.getCurrentPage());
            }
        }
    }

    /**
     * Loads the description table and opens a menu panel 20 px smaller than the design size. Its
     * content area is 370 tall, starting 22 px below the header image. The detail text of entry 17
     * is shown in font25, and then the table is released. Entry 17 must exist, or the cast call on
     * the null result fails.
     */
    private void showRules() {
        HashMap descriptions = DataTableLoader.loadMatchDescriptions("data/pkdes.rui");
        MenuPanel menuPanel = new MenuPanel(GameActivity.getDesignWidth() - 20, GameActivity.getDesignHeight() - 20);
        menuPanel.setText(LanguageStrings.getString((short)1437));
        menuPanel.show();
        int headerHeight = menuPanel.getImageHeight();
        ContainerLayout contentLayout = menuPanel.getListPanel();
        contentLayout.setSize(menuPanel.getWidth() - 20, 370);
        contentLayout.setBaseY(headerHeight + 22);
        ContainerLayout innerLayout = new ContainerLayout();
        // The inner layout takes half the content size as its position and is 10 px smaller in
        // each dimension.
        innerLayout.setPosition(contentLayout.getWidth() >> 1, contentLayout.getHeight() >> 1);
        innerLayout.setSize(contentLayout.getWidth() - 10, contentLayout.getHeight() - 10);
        innerLayout.setZAnchor(3);
        TextLabel textLabel = new TextLabel(innerLayout.getWidth() >> 1, innerLayout.getHeight() >> 1, innerLayout.getWidth());
        textLabel.setTextAndFont(((CompetitionInfo)descriptions.get(Byte.valueOf((byte)17))).getDetail(), GuideColors.font25);
        textLabel.setZAnchor(3);
        innerLayout.addComponent(textLabel);
        contentLayout.addSubLayout(innerLayout);
        DataTableLoader.releaseMatchDescriptions(descriptions);
    }

    @Override
    protected void draw(Canvas c, Paint pt) {
        switch (this.state) {
            case 0: {
                this.bar.drawWithPaint(c, pt);
                // Shows the label followed by current/max, for example 3 and 10 as "3/10". Both
                // values are snapshots taken in createView.
                GameUtils.drawText(c, GuideColors.font22, LanguageStrings.getString((short)1436) + this.curScore + "/" + this.maxScore, -12719616, 640, 90, 36);
            }
        }
    }

    /**
     * Per-frame logic runs only in state 0. The bar is updated before handleAction, so its pending
     * action and current tab are from this frame.
     */
    @Override
    protected void detach() {
        switch (this.state) {
            case 0: {
                this.bar.update();
                this.handleAction();
            }
        }
    }

    /**
     * Replaces the rows and resets the selector to page 1. If the table or items are null, it only
     * logs, but the page count is still applied.
     */
    public void setTableData(Widget[] items, int pageCount) {
        if (this.pkTable != null && items != null) {
            this.pkTable.setItems(items);
        } else {
            Logger.log("GamePK1V1Scene..setCurrentTableDataList---table:" + this.pkTable + "pkData:" + items);
        }
        if (this.progressBar != null) {
            this.progressBar.setPageAndCount(1, pageCount);
        }
    }

    /**
     * Adds rows instead of replacing them and records currentTable as loaded. The selector shows
     * currentTable out of pageCount.
     */
    public void appendTableData(Widget[] items, int pageCount) {
        if (this.pkTable != null && items != null) {
            this.pkTable.addItems(items);
            this.selectedTables.add(this.currentTable);
        } else {
            Logger.log("GamePK1V1Scene..setCurrentTableDataList---table:" + this.pkTable + "pkData:" + items);
        }
        if (this.progressBar != null) {
            this.progressBar.setPageAndCount(this.currentTable, pageCount);
        }
    }

    /**
     * Re-reads rootView from the bar, then places the controls row 35 px above the content bottom.
     */
    private void buildControls() {
        this.rootView = this.bar.getContentPanel();
        int rowY = this.rootView.getHeight() - 35;
        if (this.bar.getCurrentTab() == 0) {
            this.progressBar = null;
            Bitmap bitmap = GameResourceCache.loadUiBitmap(103);
            Bitmap pressedBitmap = GameResourceCache.loadUiBitmap(104);
            // On tab 0, both buttons share images 103 and 104 and the same colours. The OK button
            // is 90 wide at x 20.
            this.okButton = new Button2(20, rowY, 90, bitmap.getHeight());
            this.okButton.setZAnchor(6);
            this.okButton.setStateFlag((byte)22);
            this.okButton.setImagePair(bitmap, pressedBitmap);
            this.okButton.setLabel(LanguageStrings.getString((short)302));
            this.okButton.setPressedColors(-12529409, -14786155);
            this.okButton.setColors(-1, -8727311);
            this.okButton.setFont(GuideColors.font20);
            this.rootView.addComponent(this.okButton);
            Bitmap inputBitmap = GameResourceCache.loadUiBitmap(114);
            this.nameInput = new EditTextWidget(540, rowY, 130, inputBitmap.getHeight());
            this.nameInput.setStateFlag((byte)6);
            this.nameInput.setImage0(GameResourceCache.loadUiBitmap(56));
            this.nameInput.setColor(-1);
            this.nameInput.setZAnchor(6);
            this.nameInput.setFont(GuideColors.font16);
            this.rootView.addComponent(this.nameInput);
            // Starts 5 px left of the name field's right edge, which is 540 plus its width of 130
            // under the field's positioning, and is 77 wide.
            this.cancelButton = new Button2(this.nameInput.getRight() - 5, rowY, 77, bitmap.getHeight());
            this.cancelButton.setZAnchor(6);
            this.cancelButton.setStateFlag((byte)22);
            this.cancelButton.setImagePair(bitmap, pressedBitmap);
            this.cancelButton.setLabel(LanguageStrings.getString((short)1359));
            this.cancelButton.setPressedColors(-12529409, -14786155);
            this.cancelButton.setColors(-1, -8727311);
            this.cancelButton.setFont(GuideColors.font20);
            this.rootView.addComponent(this.cancelButton);
        } else {
            // Centred horizontally. Its page count is the value returned by
            // pkTable.markParentDirty().
            this.progressBar = new PageSelector();
            this.progressBar.setPosition(this.rootView.getWidth() >> 1, rowY);
            this.progressBar.setZAnchor(3);
            this.progressBar.setPageAndCount(this.pkTable.getCurrentPage(), this.pkTable.markParentDirty());
            this.progressBar.setListener(new TableSelectListener(this));
            this.rootView.addSubLayout(this.progressBar);
            // These are nulled so getNameText returns null off tab 0.
            this.okButton = null;
            this.nameInput = null;
            this.cancelButton = null;
        }
    }

    /**
     * One-button dialog; the press is passed with type to TipConfirmListener.
     */
    public void showTipDialog(byte type) {
        ConfirmDialog dialogBuilder = new ConfirmDialog();
        dialogBuilder.setText(LanguageStrings.getString((short)1438));
        TextLabel textLabel = dialogBuilder.getTitleLabel();
        textLabel.setElementPosition(0, -1);
        textLabel.setElementPosition(1, -65536);
        textLabel.setElementPosition(2, -1);
        dialogBuilder.setLeftText(LanguageStrings.getString((short)63));
        dialogBuilder.setListener(new TipConfirmListener(this, type));
        dialogBuilder.show();
    }

    /**
     * One-button dialog whose press goes to ConfirmClickListener6.
     */
    public void showConfirmDialog(String message) {
        ConfirmDialog dialogBuilder = new ConfirmDialog();
        dialogBuilder.setText(message);
        dialogBuilder.setLeftText(LanguageStrings.getString((short)1439));
        dialogBuilder.setListener(new ConfirmClickListener6(this));
        dialogBuilder.show();
    }

    /**
     * One-button dialog with no listener set here, so its press only hides it.
     */
    public void showInputDialog(String message) {
        ConfirmDialog dialogBuilder = new ConfirmDialog();
        dialogBuilder.setText(message);
        dialogBuilder.setLeftText(LanguageStrings.getString((short)63));
        dialogBuilder.show();
    }

    public String getNameText() {
        return this.nameInput == null ? null : this.nameInput.getText();
    }

    public Widget getPkData() {
        return this.pkData;
    }

    public Button2 getLastButton() {
        return this.lastButton;
    }

    /**
     * Only view 0 exists: it snapshots the score and map level, builds the tab dialog, opens the
     * tab in index (0 from the constructor) and removes its cancel button. Other ids give null.
     */
    @Override
    protected ContainerLayout createView(byte viewId) {
        switch (viewId) {
            case 0: {
                PlayerData playerData = PlayerData.getInstance();
                this.curScore = playerData.getScore();
                this.maxScore = playerData.getMapLevel();
                this.bar = new ChoiceTableDialog(LanguageStrings.getString((short)1434), 237, tabLabels);
                this.bar.setAutoMode(false);
                this.rootView = this.bar.getContentPanel();
                this.bar.setListener(this);
                this.bar.selectInitialTab(this.index);
                this.bar.removeCancelButton(true);
                return (ContainerLayout)this.bar;
            }
        }
        return null;
    }

    @Override
    protected void refresh() {
    }

    /**
     * Frees the view-0 widgets: the bar is recycled and every reference that depends on it is
     * dropped.
     */
    @Override
    protected void releaseView(byte viewId) {
        switch (viewId) {
            case 0: {
                this.bar.recycle();
                this.bar = null;
                this.rootView = null;
                this.nameInput = null;
                this.cancelButton = null;
                this.okButton = null;
                this.progressBar = null;
                this.pkTable = null;
                if (this.selectedTables != null) {
                    this.selectedTables.clear();
                    this.selectedTables = null;
                }
            }
        }
    }

    /**
     * Only button cells act. row must be a CardHandPanel. Its hand must be a CountdownPanel on
     * tabs 0 and 1 (column 1) or a StatRowView on tab 2, or the casts fail.
     */
    @Override
    public void onItemClick(ItemListPanel table, ListenableWidget row, UiElement cell, int column) {
        byte tab;
        if (cell instanceof Button2) {
            this.pkData = ((CardHandPanel)row).getHand();
            this.lastButton = (Button2)cell;
            tab = this.bar.getCurrentTab();
            if (tab == 0 || tab == 1) {
                // Column 1 stores the row's score in module 19 before sending sub-command 16 with
                // parameter 4. Column 2 sends sub-command 5.
                if (column == 1) {
                    int score = ((CountdownPanel)this.pkData).getScore();
                    MemberRequest module = (MemberRequest)PacketDispatcher.getInstance().getModule((byte)19);
                    module.setValue(score);
                    GameSocket.getInstance().sendCommandWithParam((byte)19, (byte)16, (byte)4);
                } else if (column == 2) {
                    GameSocket.getInstance().sendCommand((byte)19, (byte)5);
                }
            } else if (tab == 2) {
                // On tab 2, only column 3 acts, starting the ball map with the row's time.
                if (column == 3) {
                    GameBallMapScene.startBallMap(((StatRowView)this.pkData).getTime(), false, (byte)-1);
                }
            }
            if (row instanceof CardHandPanel) {
            }
        }
    }

    /**
     * Options 0 to 2 rebuild the table for that tab. Option 100 sends one of two requests
     * depending on layer. Option 101 shows the rules.
     */
    @Override
    public void onSelect(ListenerPanel tabWidget, int option) {
        switch (option) {
            case 0: 
            case 1: 
            case 2: {
                this.buildTable(option);
                break;
            }
            case 100: {
                // When layer is 100, the friend list packet is set to waiting, type 2 and page 1
                // before the request is sent.
                if (this.layer == 100) {
                    FriendListPacket friendListPacket = FriendListPacket.getInstance();
                    friendListPacket.setWaiting(true);
                    friendListPacket.setFriendListType((byte)2);
                    friendListPacket.setPageIndex((byte)1);
                    GameSocket.getInstance().sendCommandWithParam((byte)4, (byte)0, (byte)104);
                    break;
                }
                GameSocket.getInstance().sendCommand((byte)52, (byte)1);
                break;
            }
            case 101: {
                this.showRules();
            }
        }
    }

    /**
     * Same teardown as releaseView, plus resetting the page to 1; the bar is recycled only if it
     * exists.
     */
    @Override
    protected void reset() {
        super.reset();
        if (this.bar != null) {
            this.bar.recycle();
            this.bar = null;
        }
        this.rootView = null;
        this.nameInput = null;
        this.cancelButton = null;
        this.okButton = null;
        this.progressBar = null;
        this.pkTable = null;
        this.currentTable = 1;
        if (this.selectedTables != null) {
            this.selectedTables.clear();
            this.selectedTables = null;
        }
    }

    public int getCurrentTable() {
        return this.currentTable;
    }
}
