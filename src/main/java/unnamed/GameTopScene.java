/*
 * Drives a tabbed screen of paged tables backed by server requests on command 17. createView
 * builds the tab bar, onSelect builds either tab 0's columns or a paged table with its control
 * row, and detach runs handleButtons on each pass through state 0. handleButtons and selectIndex
 * send page requests, and the server replies through setTableData, setTableDataForPage,
 * addTableData or insertTableData. Those replies update the table, the page selector and
 * selectedIndexes, which records the page numbers currently loaded in the table.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.zalrovik.game.main.GameActivity;

import java.util.ArrayList;

/**
 * Ranking screen. The tab bar is a ChoiceTableDialog over tabTitles, and bar.getSelectedTab() gives
 * the current tab. Tab 0 builds side-by-side columns from tableData. Tabs 1 to 5 build one paged
 * table with name and page-jump controls underneath.
 */
public class GameTopScene extends BarWidget implements ItemListListener, SelectionCallback {
    /**
     * Tab titles in tab order, so index 0 is the column view and indexes 1 to 5 are the paged
     * tables.
     */
    public static final String[] tabTitles = new String[]{
            LanguageStrings.getString((short)531),
            LanguageStrings.getString((short)206),
            LanguageStrings.getString((short)1594),
            LanguageStrings.getString((short)1595),
            LanguageStrings.getString((short)35),
            LanguageStrings.getString((short)1279)
    };

    /**
     * One row per tab, like tabTitles: tab 0 has an empty row and tabs 1 to 5 hold the single
     * value 1.
     */
    public static final int[][] levelLimits = new int[][]{
            new int[0],
            new int[]{1},
            new int[]{1},
            new int[]{1},
            new int[]{1},
            new int[]{1}};

    /**
     * Parallel to levelLimits: tab 0 has no name and tabs 1 to 5 each have string 34.
     */
    public static final String[][] levelNames = new String[][]{
            new String[0],
            new String[]{LanguageStrings.getString((short)34)},
            new String[]{LanguageStrings.getString((short)34)},
            new String[]{LanguageStrings.getString((short)34)},
            new String[]{LanguageStrings.getString((short)34)},
            new String[]{LanguageStrings.getString((short)34)}
    };
    /**
     * Page number of the latest request. The data setters record this number as a loaded page and
     * pass it to the page selector, so it must be set before the request goes out.
     */
    private int currentPage = 1;
    /**
     * Highest page number the page-jump box accepts, set from outside through setMaxCount.
     */
    private short maxCount;
    private ContainerLayout rootPanel;
    PageSelector pageBar;
    private ItemListPanel table;
    private EditTextWidget inputField;
    private Button2 selectButton;
    private Button2 confirmButton;
    private EditTextWidget countInput;
    private Button2 submitButton;
    /**
     * Page numbers held by the table, stored as Integer. The scroll and page-sync steps read
     * element 0, so they expect at least one recorded page.
     */
    private ArrayList selectedIndexes;
    /**
     * Rows of entries for tab 0. initRows finds a row by the type of its first entry, not by its
     * position.
     */
    private ItemEntry2[][] tableData;
    /**
     * One column panel per tableData row, built by initRows.
     */
    private ItemListPanel[] tableRows;

    public GameTopScene(SceneManager sceneManager, byte sceneId) {
        super(sceneManager, sceneId);
    }

    /**
     * Builds the six-column table for tabs 1 to 5, centred horizontally 15 units from the top, 30
     * units narrower than the content panel and 5 rows high. It also clears the record of loaded
     * pages.
     */
    private void buildTable(int index) {
        rootPanel = bar.getContentPanel();
        if (selectedIndexes == null) {
            selectedIndexes = new ArrayList();
        } else {
            selectedIndexes.clear();
        }
        // Tabs 1 to 4 share the 78/141/217 leading widths and differ mainly in their header
        // strings. Tab 5 uses its own widths and headers.
        if (index == 1) {
            table = new ItemListPanel(rootPanel.getWidth() >> 1, 15, rootPanel.getWidth() - 30, 5, -1,
                    new int[]{78, 141, 217, 84, 140, 80}, new String[]{LanguageStrings.getString((short)492),
                    LanguageStrings.getString((short)493), LanguageStrings.getString((short)1279), LanguageStrings.getString
                    ((short)181), LanguageStrings.getString((short)206), LanguageStrings.getString((short)1597)});
            table.setZAnchor(17);
            table.setListener(this);
            rootPanel.addSubLayout(table);
        } else if (index == 2) {
            table = new ItemListPanel(rootPanel.getWidth() >> 1, 15, rootPanel.getWidth() - 30, 5, -1,
                    new int[]{78, 141, 217, 67, 157, 80}, new String[]{LanguageStrings.getString((short)492),
                    LanguageStrings.getString((short)493), LanguageStrings.getString((short)1279), LanguageStrings.getString
                    ((short)1813), LanguageStrings.getString((short)370), LanguageStrings.getString((short)207)});
            table.setZAnchor(17);
            table.setListener(this);
            rootPanel.addSubLayout(table);
        } else if (index != 5) {
            switch (index) {
                case 3:
                    table = new ItemListPanel(rootPanel.getWidth() >> 1, 15, rootPanel.getWidth() - 30, 5, -1,
                            new int[]{78, 141, 217, 84, 140, 80}, new String[]{LanguageStrings.getString((short)492),
                            LanguageStrings.getString((short)493), LanguageStrings.getString((short)1279),
                            LanguageStrings.getString((short)181), LanguageStrings.getString((short)1595),
                            LanguageStrings.getString((short)207)});
                    table.setZAnchor(17);
                    table.setListener(this);
                    rootPanel.addSubLayout(table);
                    break;
                case 4:
                    table = new ItemListPanel(rootPanel.getWidth() >> 1, 15, rootPanel.getWidth() - 30, 5, -1,
                            new int[]{78, 141, 217, 84, 140, 80}, new String[]{LanguageStrings.getString((short)492),
                            LanguageStrings.getString((short)493), LanguageStrings.getString((short)1279),
                            LanguageStrings.getString((short)181), LanguageStrings.getString((short)35),
                            LanguageStrings.getString((short)207)});
                    table.setZAnchor(17);
                    table.setListener(this);
                    rootPanel.addSubLayout(table);
                    break;
                // Other indexes return here without a new table or controls, so table keeps its
                // previous value.
                default:
                    return;
            }
        } else {
            table = new ItemListPanel(rootPanel.getWidth() >> 1, 15, rootPanel.getWidth() - 30, 5, -1,
                    new int[]{78, 141, 142, 115, 115, 150}, new String[]{LanguageStrings.getString((short)492),
                    LanguageStrings.getString((short)116), LanguageStrings.getString((short)117),
                    LanguageStrings.getString((short)740), LanguageStrings.getString((short)1598),
                    LanguageStrings.getString((short)207)});
            table.setZAnchor(17);
            table.setListener(this);
            rootPanel.addSubLayout(table);
        }
        ContainerLayout view = table.getContentView();
        view.setHeight(view.getHeight() - 1);
        // Must follow table creation, because initControls positions the control row from
        // table.getBottom().
        initControls();
    }

    /**
     * @see BarWidget#draw(Canvas, Paint)
     */
    @Override
    protected void draw(Canvas canvas, Paint paint) {
        // Only state 0 draws anything.
        switch (state) {
            case 0:
                bar.drawWithPaint(canvas, paint);
                // On tab 5, when the table's resetScroll() returns 0, string 1851 is drawn centred
                // at half the design width and height.
                if (bar.getCurrentTab() == 5) {
                    if (table != null) {
                        if (table.resetScroll() == 0) {
                            GameUtils.drawText(canvas, GuideColors.font22,
                                    LanguageStrings.getString((short)1851), -1, GameActivity
                                            .getDesignWidth() >> 1, GameActivity.getDesignHeight() >> 1,
                                    3);
                        }
                    }
                }
                break;
        }
    }

    private void handleButtons() {
        if (bar != null) {
            // Each tab-switch action sends its own opening request. Actions 1 to 5 also reset
            // currentPage to 1, so the reply is recorded as page 1. Action 0 leaves currentPage
            // unchanged.
            switch (bar.getPendingAction()) {
                case 0:
                    GameSocket.getInstance().sendCommandWithParam((byte)17, (byte)0, (byte)2);
                    break;
                case 1:
                    currentPage = 1;
                    GameSocket.getInstance().sendCommandWithParams((byte)17, (byte)1, (byte)3, (byte)1);
                    break;
                case 2:
                    currentPage = 1;
                    GameSocket.getInstance().sendCommandWithParams((byte)17, (byte)1, (byte)4, (byte)2);
                    break;
                case 3:
                    currentPage = 1;
                    GameSocket.getInstance().sendCommandWithParams((byte)17, (byte)1, (byte)5, (byte)3);
                    break;
                case 4:
                    currentPage = 1;
                    GameSocket.getInstance().sendCommandWithParams((byte)17, (byte)1, (byte)6, (byte)4);
                    break;
                case 5:
                    currentPage = 1;
                    // The last argument, 6 for tab 5, matches the one selectIndex sends for the
                    // same tab.
                    GameSocket.getInstance().sendCommandWithParams((byte)17, (byte)1, (byte)8, (byte)6);
                    break;
            }
            // Everything below needs the paged table and its controls, which only tabs 1 to 5
            // have.
            if (bar.getCurrentTab() != 0) {
                if (table != null) {
                    // The page shown equals the table's value plus the lowest loaded page minus 1,
                    // never below 1. Example: loaded pages [3, 4] and getCurrentPage() = 2 give
                    // page 4.
                    if (table.isContentMoved()) {
                        int lastPage = table.getCurrentPage();
                        int min = ((Integer)selectedIndexes.get(0));
                        for (int i = 0; i < selectedIndexes.size(); i++) {
                            int a = ((Integer)selectedIndexes.get(i));
                            if (min > a) {
                                min = a;
                            }
                        }
                        int pageIndex = lastPage + min - 1;
                        if (pageIndex <= 0) {
                            pageIndex = 1;
                        }
                        pageBar.setPage(pageIndex);
                    }
                }
                // The else-if chain handles at most one button per call, with confirm checked
                // first.
                if (confirmButton.isPressed()) {
                    String name = inputField.getText();
                    if (name == null || name.equals("")) {
                        // This early return also skips the scroll-paging step below for this pass.
                        return;
                    }
                    // The typed name is not part of this send; getInputText() exposes it.
                    GameSocket.getInstance().sendCommand((byte)17, (byte)2);
                } else if (selectButton.isPressed()) {
                    GameSocket.getInstance().sendCommand((byte)17, (byte)3);
                } else if (submitButton.isPressed()) {
                    // Page-jump checks run in order: empty text, then above maxCount, then zero or
                    // negative, and non-numeric text falls to the catch. Example: with maxCount
                    // 20, "25" shows message 1602 and "7" calls selectIndex(7, 11).
                    String pageIndex = countInput.getText();
                    if (pageIndex == null || pageIndex.equals("")) {
                        GameUtils.showToast(LanguageStrings.getString((short)1601));
                        return;
                    }
                    try {
                        int index = Integer.parseInt(pageIndex);
                        if (index > maxCount) {
                            MessageDialog.createMessage(LanguageStrings.getString((short)1602));
                        } else {
                            if (index <= 0) {
                                GameUtils.showToast(LanguageStrings.getString((short)1603));
                            } else {
                                selectIndex(Integer.parseInt(pageIndex), (byte)11);
                            }
                        }
                    } catch (Exception e) {
                        GameUtils.showToast(LanguageStrings.getString((short)1604));
                    }
                }
                if (table != null) {
                    ContainerLayout extraView = table.getContentView();
                    // A last direction of 4 asks for the page after the highest loaded one, and 3
                    // asks for the page before the lowest. Example: with pages [3, 4] loaded, 4
                    // requests page 5 if the page count allows it, and 3 requests page 2.
                    byte anchor = extraView.getLastDirection();
                    if (anchor == 4) {
                        int i = ((Integer)selectedIndexes.get(0)).intValue();
                        for (int j = 0; j < selectedIndexes.size(); j++) {
                            int a = ((Integer)selectedIndexes.get(j)).intValue();
                            if (i < a) {
                                i = a;
                            }
                        }
                        int index = i + 1;
                        // The next page is requested only while it does not exceed the selector's
                        // page count.
                        if ((byte)index > pageBar.getPageCount()) {
                        } else {
                            selectIndex((byte)index, (byte)9);
                        }
                    } else {
                        if (anchor == 3) {
                            int i = ((Integer)selectedIndexes.get(0)).intValue();
                            for (int j = 0; j < selectedIndexes.size(); j++) {
                                int a = ((Integer)selectedIndexes.get(j)).intValue();
                                if (i > a) {
                                    i = a;
                                }
                            }
                            int index = i - 1;
                            // Page 0 or below is never requested.
                            if ((byte)index <= 0) {
                            } else {
                                selectIndex((byte)index, (byte)10);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * A page that is already loaded is only scrolled to. Any other page is stored in currentPage
     * and requested with the given command code (9 next, 10 previous, 11 jump) and a tab-specific
     * last byte.
     */
    private void selectIndex(int selectIndex2, byte index) {
        // The int argument is autoboxed, so it matches the Integer values stored in
        // selectedIndexes.
        if (selectedIndexes.contains(selectIndex2)) {
            int min = ((Integer)selectedIndexes.get(0));
            for (int i = 0; i < selectedIndexes.size(); i++) {
                int a = ((Integer)selectedIndexes.get(i));
                if (min > a) {
                    min = a;
                }
            }
            // Position of the page within the loaded block, counted from 1. Example: with pages
            // [4, 5] loaded, page 5 gives 5 - 4 + 1 = 2.
            int index2 = selectIndex2 - min + 1;
            table.scrollToPageOrTop(index2);
            pageBar.setPage(selectIndex2);
        } else {
            currentPage = selectIndex2;
            // Tab 5 maps to 6, and tab 0 sends nothing.
            byte value = bar.getCurrentTab();
            if (value == 1) {
                GameSocket.getInstance().sendCommandWithParams((byte)17, (byte)1, index, (byte)1);
            } else if (value == 2) {
                GameSocket.getInstance().sendCommandWithParams((byte)17, (byte)1, index, (byte)2);
            } else if (value == 3) {
                GameSocket.getInstance().sendCommandWithParams((byte)17, (byte)1, index, (byte)3);
            } else if (value == 4) {
                GameSocket.getInstance().sendCommandWithParams((byte)17, (byte)1, index, (byte)4);
            } else if (value == 5) {
                GameSocket.getInstance().sendCommandWithParams((byte)17, (byte)1, index, (byte)6);
            }
        }
    }

    // Static entry point for page requests from other classes in this package.
    static void selectPage(GameTopScene scene, int page, byte command) {
        scene.selectIndex(page, command);
    }

    /**
     * @see BarWidget#createView(byte)
     */
    @Override
    protected ContainerLayout createView(byte value) {
        // Only view id 0 is built: a tab dialog over tabTitles with this scene as its listener and
        // tab 0 selected at start. Any other id returns null.
        switch (value) {
            case 0:
                bar = new ChoiceTableDialog(LanguageStrings.getString((short)1596), 116, tabTitles);
                bar.setAutoMode(false);
                bar.setListener(this);
                bar.selectInitialTab((byte)0);
                return bar;
        }
        return null;
    }

    /**
     * @see BarWidget#detach()
     */
    @Override
    protected void detach() {
        // In state 0, bar.update() runs before handleButtons(), so the pending action and button
        // states are read after the bar has updated.
        switch (state) {
            case 0:
                bar.update();
                handleButtons();
                break;
        }
    }

    private void initControls() {
        rootPanel = bar.getContentPanel();
        // All controls share one row 35 units below the table. Each control's x comes from the
        // previous control's right edge: confirm at -5, select at +20, page selector at +75, page
        // box at +57, submit at -5.
        int offsetY = table.getBottom() + 35;
        Bitmap background = GameResourceCache.loadUiBitmap(114);
        // Field heights come from bitmap 114, button heights from bitmap 103.
        inputField = new EditTextWidget(18, offsetY, 130, background.getHeight());
        inputField.setStateFlag((byte)6);
        inputField.setImage0(GameResourceCache.loadUiBitmap(56));
        inputField.setColor(-1);
        inputField.setZAnchor(6);
        inputField.setFont(GuideColors.font16);
        rootPanel.addComponent(inputField);
        Bitmap button0 = GameResourceCache.loadUiBitmap(103);
        Bitmap button1 = GameResourceCache.loadUiBitmap(104);
        confirmButton = new Button2(inputField.getRight() - 5, offsetY, 77, button0.getHeight());
        confirmButton.setZAnchor(6);
        confirmButton.setStateFlag((byte)22);
        confirmButton.setImagePair(button0, button1);
        confirmButton.setText(LanguageStrings.getString((short)1359));
        confirmButton.setTextColor(-1);
        confirmButton.setFont(GuideColors.font20);
        rootPanel.addComponent(confirmButton);
        selectButton = new Button2(confirmButton.getRight() + 20, offsetY, 90, button0.getHeight());
        selectButton.setZAnchor(6);
        selectButton.setStateFlag((byte)22);
        selectButton.setImagePair(button0, button1);
        selectButton.setText(LanguageStrings.getString((short)1600));
        selectButton.setTextColor(-1);
        selectButton.setFont(GuideColors.font20);
        rootPanel.addComponent(selectButton);
        pageBar = new PageSelector();
        pageBar.setPosition(selectButton.getRight() + 75, offsetY);
        pageBar.setZAnchor(6);
        // The page count comes from whatever table.markParentDirty() returns.
        pageBar.setPageAndCount(table.getCurrentPage(), table.markParentDirty());
        pageBar.setListener(new DirectionListener(this));
        rootPanel.addSubLayout(pageBar);
        countInput = new EditTextWidget(pageBar.getRight() + 57, offsetY, 65, background.getHeight());
        countInput.setStateFlag((byte)6);
        countInput.setNumericInput();
        countInput.setLineSpacing(4);
        countInput.setImage0(GameResourceCache.loadUiBitmap(56));
        countInput.setColor(-1);
        countInput.setFont(GuideColors.font16);
        countInput.setZAnchor(6);
        rootPanel.addComponent(countInput);
        submitButton = new Button2(countInput.getRight() - 5, offsetY, 77, button0.getHeight());
        submitButton.setZAnchor(6);
        submitButton.setStateFlag((byte)22);
        submitButton.setImagePair(button0, button1);
        submitButton.setText(LanguageStrings.getString((short)1599));
        submitButton.setTextColor(-1);
        submitButton.setFont(GuideColors.font20);
        rootPanel.addComponent(submitButton);
    }

    /**
     * @see ItemListListener#onItemClick(ItemListPanel, ListenableWidget, UiElement, int)
     */
    @Override
    public void onItemClick(ItemListPanel menu, ListenableWidget item, UiElement cell, int cellIndex) {
        // item must be a CardHandPanel whose hand matches the tab: ScoreRowView on tab 1,
        // ExperienceRowView on tab 2, RankRowView on tabs 3 to 5. Any other combination throws
        // ClassCastException.
        if (cell instanceof CardHandPanel) {
        } else {
            // A click on a CardHandPanel cell does nothing. Other cells use the row's value as an
            // id: cell 1 requests player info, and cell 2 opens the options dialog.
            byte mode = bar.getCurrentTab();
            int rank;
            String name;
            if (mode == 1) {
                ScoreRowView card = (ScoreRowView)((CardHandPanel)item).getHand();
                rank = card.getPoints();
                name = card.getName();
            } else if (mode == 2) {
                ExperienceRowView card = (ExperienceRowView)((CardHandPanel)item).getHand();
                rank = card.getPoints();
                name = card.getName();
            } else if (mode == 3) {
                RankRowView card = (RankRowView)((CardHandPanel)item).getHand();
                rank = card.getPower();
                name = card.getTitle();
            } else if (mode == 4) {
                RankRowView card = (RankRowView)((CardHandPanel)item).getHand();
                rank = card.getPower();
                name = card.getTitle();
            } else if (mode == 5) {
                RankRowView card = (RankRowView)((CardHandPanel)item).getHand();
                rank = 0;
                name = "";
                AllianceNetHandler.getInstance().setQueriedUnionId(card.getExtra());
                GameSocket.getInstance().sendCommand((byte)63, (byte)56);
            } else {
                rank = 0;
                name = "";
            }
            if (cellIndex == 1) {
                if (mode != 5) {
                    MenuEntry.requestPlayerInfo(rank, (byte)1);
                }
            } else if (cellIndex == 2) {
                ListEntry entry = new ListEntry();
                entry.setOwnerId(rank);
                entry.setName(name);
                OptionsDialog.openDialog(entry);
            }
        }
    }

    /**
     * @see SelectionCallback#onSelect(ListenerPanel, int)
     */
    @Override
    public void onSelect(ListenerPanel menu, int selection) {
        // Selection 0 builds the tab-0 columns, 1 to 5 build the paged table, and 100 switches to
        // scene 2.
        switch (selection) {
            case 0:
                initRows();
                break;
            case 1:
            case 2:
            case 3:
            case 4:
                buildTable(selection);
                break;
            case 5:
                buildTable(selection);
                break;
            case 100:
                SceneManager.getInstance().switchScene((byte)2, (byte)1);
                break;
        }
    }

    /**
     * @see BarWidget#refresh()
     */
    @Override
    protected void refresh() {
    }

    /**
     * @see BarWidget#releaseView(byte)
     */
    @Override
    protected void releaseView(byte value) {
        // Recycles and drops the tab bar for view id 0 only.
        switch (value) {
            case 0:
                bar.recycle();
                bar = null;
                break;
        }
    }

    /**
     * Returns the index of the first row whose first entry has the target type, or -1 if none
     * does. Rows with a null first entry are skipped. Example: first-entry types [3, 1, 2] with
     * target 1 give 1.
     */
    private static int indexOfType(ItemEntry2[][] entries, byte target) {
        int result = -1;
        for (int i = 0; i < entries.length; i++) {
            if (entries[i][0] != null && entries[i][0].getType() == target) {
                result = i;
                break;
            }
        }
        return result;
    }

    /**
     * Lays out one 175-wide column per tableData row with 5 units between them (x = 0, 180, 360,
     * ...), inside a centred 740-wide container. GameDataCodec.TITLES and MODE_CODES must have at
     * least tableData.length entries.
     */
    private void initRows() {
        rootPanel = bar.getContentPanel();
        ContainerLayout parent = new ContainerLayout(rootPanel.getWidth() >> 1, (rootPanel.getHeight() >> 1), 740,
                rootPanel.getHeight());
        parent.setZAnchor(3);
        rootPanel.addSubLayout(parent);
        int offsetX = 0;
        tableRows = new ItemListPanel[tableData.length];
        for (byte i = 0; i < tableRows.length; i++) {
            tableRows[i] = new ItemListPanel(offsetX, 12, 175, 6, -1, new int[]{175},
                    new String[]{GameDataCodec.TITLES[i]});
            // A column gets the row whose type matches MODE_CODES[i], not row i. A column with no
            // matching row stays empty.
            int tableIndex = indexOfType(tableData, GameDataCodec.MODE_CODES[i]);
            if (tableIndex != -1) {
                tableRows[i].setItems(tableData[tableIndex]);
            }
            parent.addSubLayout(tableRows[i]);
            offsetX = tableRows[i].getRight() + 5;
        }
        // Hides every entry view, turns off highlighting and flags the last entry of each row.
        for (int i = 0; i < tableData.length; i++) {
            for (int i2 = 0; i2 < tableData[i].length; i2++) {
                tableData[i][i2].getView().setVisible(false);
                if (i2 == tableData[i].length - 1) {
                    tableData[i][i2].getView().setFlagged(true);
                }
                tableData[i][i2].getView().setHighlightEnabled(false);
            }
        }
    }

    public String getInputText() {
        return inputField.getText();
    }

    /**
     * Replaces the table with one page. The loaded-page record becomes just currentPage, and the
     * selector gets currentPage with totalPage as the count. With null data, only the selector
     * update still runs.
     */
    public void setTableDataForPage(ArrayList pkData, int totalPage) {
        if (table != null && pkData != null) {
            selectedIndexes.clear();
            table.setItems(pkData);
            for (int i = 0; i < pkData.size(); i++) {
                ((Widget)pkData.get(i)).getView().setHighlightEnabled(false);
            }
            selectedIndexes.add(currentPage);
        } else {
            Logger.log("GameTopScene..setCurrentTableDataList---table:" + table + "pkData:" + pkData);
        }
        if (pageBar != null) {
            pageBar.setPageAndCount(currentPage, totalPage);
        }
    }

    /**
     * Replaces the table. Here totalPage is stored as the only loaded page and is also passed to
     * setPage.
     */
    public void setTableData(ArrayList pkData, int totalPage) {
        if (table != null && pkData != null) {
            selectedIndexes.clear();
            selectedIndexes.add(Integer.valueOf(totalPage));
            table.setItems(pkData);
            for (int i = 0; i < pkData.size(); i++) {
                ((Widget)pkData.get(i)).getView().setHighlightEnabled(false);
            }
        } else {
            Logger.log("GameTopScene..setCurrentTableDataList---table:" + table + "pkData:" + pkData);
        }
        if (pageBar != null) {
            // Only the page changes here; the selector's count is left as it was.
            pageBar.setPage(totalPage);
        }
    }

    /**
     * Appends rows and adds currentPage to the loaded pages without a duplicate check.
     */
    public void addTableData(ArrayList pkData, int totalPage) {
        if (table != null && pkData != null) {
            selectedIndexes.add(currentPage);
            table.addItems(pkData);
            for (int i = 0; i < pkData.size(); i++) {
                ((Widget)pkData.get(i)).getView().setHighlightEnabled(false);
            }
        } else {
            Logger.log("GameTopScene..setCurrentTableDataList---table:" + table + "pkData:" + pkData);
        }
        if (pageBar != null) {
            pageBar.setPageAndCount(currentPage, totalPage);
        }
    }

    /**
     * Unlike setTableDataForPage, the loaded-page record is not cleared before currentPage is
     * added, even though the items are replaced.
     */
    public void insertTableData(ArrayList pkData, int totalPage) {
        if (table != null && pkData != null) {
            selectedIndexes.add(currentPage);
            table.replaceItems(pkData);
            for (int i = 0; i < pkData.size(); i++) {
                ((Widget)pkData.get(i)).getView().setHighlightEnabled(false);
            }
        } else {
            Logger.log("GameTopScene..setCurrentTableDataList---table:" + table + "pkData:" + pkData);
        }
        if (pageBar != null) {
            pageBar.setPageAndCount(currentPage, totalPage);
        }
    }

    public byte getMode() {
        return bar.getCurrentTab();
    }

    public void setMaxCount(short max) {
        this.maxCount = max;
    }

    /**
     * Stores the caller's array itself, which reset later empties in place.
     */
    public void setTableDataSource(ItemEntry2[][] data) {
        this.tableData = data;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    /**
     * @see BarWidget#reset()
     */
    @Override
    protected void reset() {
        // After the base reset, recycles the bar and drops every control reference. It sets every
        // tableData row and entry slot to null, which also affects any other holder of that array.
        super.reset();
        if (bar != null) {
            bar.recycle();
            bar = null;
        }
        rootPanel = null;
        inputField = null;
        confirmButton = null;
        selectButton = null;
        pageBar = null;
        countInput = null;
        submitButton = null;
        table = null;
        if (tableRows != null) {
            for (int i = 0; i < tableRows.length; i++) {
                tableRows[i] = null;
            }
            tableRows = null;
        }
        if (tableData != null) {
            for (int i = 0; i < tableData.length; i++) {
                for (int i2 = 0; i2 < tableData[i].length; i2++) {
                    tableData[i][i2] = null;
                }
                tableData[i] = null;
            }
            tableData = null;
        }
        if (selectedIndexes != null) {
            selectedIndexes.clear();
            selectedIndexes = null;
        }
    }
}
