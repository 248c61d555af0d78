/*
 * Runs a two-tab dialog built on a ChoiceTableDialog. Tab 0 is a form where the user picks one of
 * five type buttons and types text, with a length counter out of 250, to submit through
 * submitGmQuestion. Tab 1 lists records fetched by requestGmQuestionList, with a page selector; in
 * detail mode it shows the selected record's parts and a reply box. The dialog's listener drives
 * the layout: action 0 builds the form, action 1 builds the list through setMode, and 100 returns
 * to the previous scene. detach() updates the dialog and polls presses in handleInput, and
 * setMailList rebuilds the rows when list data arrives.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.ArrayList;

public class MailPanel extends BarWidget implements SelectionCallback {
    private static final byte MODE_LIST = 0;
    private static final byte MODE_DETAIL = 1;

    /**
     * Drawn beside the type buttons in button order, and kept parallel to TAB_INDEXES.
     */
    private static final String[] TAB_LABELS = {
            LanguageStrings.getString((short) 1076),
            LanguageStrings.getString((short) 1075),
            LanguageStrings.getString((short) 1077),
            LanguageStrings.getString((short) 70),
            LanguageStrings.getString((short) 1078)
    };

    /**
     * Ids given to the type buttons in order; the selected button's id is sent as the type on a
     * tab 0 submit, so the first button sends 3.
     */
    private static final byte[] TAB_INDEXES = {
            3,
            2,
            4,
            1,
            5
    };

    /**
     * The two tab titles passed to the dialog, for tab 0 and tab 1.
     */
    private static final String[] CHOICE_LABELS = {
            LanguageStrings.getString((short) 1364),
            LanguageStrings.getString((short) 163)
    };

    /**
     * Records shown in tab 1, index-aligned with itemViews and selectedIndex; created by refresh
     * and refilled by setMailList.
     */
    private ArrayList managerInfos;
    /**
     * Gets currentType appended after each setMailList refill.
     */
    private ArrayList typeHistory;
    /**
     * Size of managerInfos as of the last clearItemsIfEmpty, shown in the list header.
     */
    private int itemCount;
    /**
     * Set to 1 by refresh; passed as the page to the selector and used to pick the initial row in
     * populateList.
     */
    private byte currentType;
    private byte mode = MODE_LIST;
    private ContainerLayout rootPanel;
    private ContainerLayout typePanel;
    ContainerLayout listPanel;
    private ContainerLayout headerImage;
    private Button2[] typeButtons;
    private Button2 sendButton;
    private Button2 closeButton;
    PageSelector pagePlug;
    private EditTextWidget inputBox;
    private BallStatsView[] itemViews;
    /**
     * Index into typeButtons, -1 until buildLayout selects button 0. lastSelectedType names the
     * button that must lose its highlight on the next change.
     */
    private byte selectedType;
    private byte lastSelectedType;
    /**
     * Row index into itemViews and managerInfos, -1 after a rebuild until a row is selected.
     * lastSelectedIndex names the row to un-highlight.
     */
    private int selectedIndex;
    private int lastSelectedIndex;

    public MailPanel(SceneManager sceneManager, byte viewId) {
        super(sceneManager, viewId);
    }

    /**
     * Builds two stacked labels, the subject with its display tag and then the sender, and returns
     * null when the mail or the list panel is missing.
     */
    private ContainerLayout createMailItemView(MailInfo mail) {
        ContainerLayout item = null;
        TextLabel summaryText;
        if (mail != null && this.listPanel != null) {
            boolean unread = mail.isUnread();
            item = new ContainerLayout(this.listPanel.getWidth() - 10, 0);
            TextLabel subjectText = new TextLabel(2, 0, item.getWidth() - 4);
            subjectText.setVisible(false);
            subjectText.setTextAndFont(mail.getSubject() + "   " + mail.getDisplayTag(), GuideColors.font20);
            // Unread mail draws both lines white (-1), and read mail gives each line its own
            // colour.
            subjectText.setColor(unread ? -1 : -3267585);
            subjectText.setAlignFlags(20);
            subjectText.setZAnchor(20);
            item.addComponent(subjectText);
            summaryText = new TextLabel(2, subjectText.getBottom() + 5, item.getWidth() - 4);
            summaryText.setVisible(false);
            summaryText.setTextAndFont(mail.getSender(), GuideColors.font18);
            summaryText.setAlignFlags(20);
            summaryText.setColor(unread ? -1 : -65536);
            summaryText.setZAnchor(20);
            item.addComponent(summaryText);
            // The item starts with height 0 and is sized to its labels here, so rows may differ in
            // height.
            item.setHeight(item.getContentHeight());
        }
        return item;
    }

    /**
     * Swaps the plain and highlighted row bitmaps between the previous and the new row.
     * Re-selecting the current row does nothing, and an index outside itemViews only logs.
     */
    private void selectItem(int newIndex) {
        if (newIndex != this.selectedIndex) {
            if (newIndex >= 0 && newIndex <= this.itemViews.length - 1) {
                this.itemViews[this.lastSelectedIndex].setImage0(GameResourceCache.loadUiBitmap(191));
                this.itemViews[this.lastSelectedIndex].setSelected(false);
                this.selectedIndex = newIndex;
                this.itemViews[this.selectedIndex].setImage0(GameResourceCache.loadUiBitmap(192));
                this.itemViews[this.selectedIndex].setSelected(true);
                this.lastSelectedIndex = this.selectedIndex;
            } else {
                Logger.log("<< -------setChooseEmail 索引越界---- >>");
            }

        }
    }

    /**
     * Rebuilds one fixed-height row per record, stacked downward from y=1 and centred
     * horizontally, then selects an initial row. The row count comes from managerInfos through
     * clearItemsIfEmpty, so the list passed in must be that same list, as setMailList does.
     */
    private void populateList(ArrayList list, boolean scrollToEnd) {
        this.listPanel.releaseChildren();
        // Resetting to -1 keeps the following selectItem call from being skipped as a repeat.
        // lastSelectedIndex 0 makes row 0 the one that loses its highlight.
        this.selectedIndex = -1;
        this.lastSelectedIndex = 0;
        if (!this.clearItemsIfEmpty()) {
            int size = list.size();
            int width = this.listPanel.getWidth();
            this.itemViews = new BallStatsView[size];

            int nextY = 1;
            for (int i = 0; i < size; ++i) {
                this.itemViews[i] = new BallStatsView((byte) 0, width - 2, 48);
                this.itemViews[i].setItemData((ItemInfo9) list.get(i));
                this.itemViews[i].setPosition(width >> 1, nextY);
                this.itemViews[i].setZAnchor(17);
                this.listPanel.addSubLayout(this.itemViews[i]);
                // Each row starts at the previous row's bottom, so rows sit edge to edge with no
                // gap.
                nextY = this.itemViews[i].getBottom() + 0;
            }
            if (scrollToEnd) {
                // Scrolling by the full vertical overflow brings the last rows into view.
                this.listPanel.setScrollY(this.listPanel.getVerticalOverflow());
            }
            // With currentType 1 this selects row 0; with currentType 2 it selects row 5, and with
            // fewer than six rows that only logs.
            this.selectItem((this.currentType - 1) * 5);
        }
    }

    /**
     * Labels each type button 2 pixels to its right, centred on the button's height. It also puts
     * a caption above the input box and a length counter 10 pixels below it.
     */
    private void drawPanels(Canvas canvas, Paint paint) {
        TextFont font = GuideColors.font20;
        if (this.typeButtons != null) {
            for (int i = 0; i < this.typeButtons.length; ++i) {
                if (this.typeButtons[i] != null) {
                    int x = this.typeButtons[i].getScreenX() + this.typeButtons[i].getWidth() + 2;
                    int screenY = this.typeButtons[i].getScreenY();
                    int height = this.typeButtons[i].getHeight();
                    GameUtils.drawText(canvas, font, TAB_LABELS[i], -1, x, (height >> 1) + screenY, 6);
                }
            }
        }
        if (this.inputBox != null) {
            TextFont valueFont = GuideColors.font16;
            GameUtils.drawText(canvas, valueFont, LanguageStrings.getString((short) 1373) + ":", -1, this.inputBox.getScreenX(), this.inputBox.getScreenY(), 24);
            int x = this.inputBox.getScreenX();
            int y = this.inputBox.getScreenY() + this.inputBox.getHeight() + 10;
            // For example, 12 typed characters draw as "12/250" followed by the suffix string.
            GameUtils.drawText(canvas, valueFont, this.inputBox.getTextLength() + "/250" + LanguageStrings.getString((short) 397), -12794895, x, y, 20);
        }
    }

    /**
     * Lays out tab 0. Buttons start at (width / 4) >> 1 and step 135 pixels, so a width of 800
     * puts them at 100, 235, 370, 505 and 640.
     */
    private void buildLayout() {
        this.selectedType = -1;
        this.lastSelectedType = 0;
        this.typeButtons = new Button2[TAB_LABELS.length];
        int buttonX = this.rootPanel.getWidth() / (this.typeButtons.length - 1) >> 1;
        int lastBottom = 0;

        int idx;
        for (idx = 0; idx < this.typeButtons.length; ++idx) {
            this.typeButtons[idx] = new Button2(buttonX, 50);
            this.typeButtons[idx].setImage(GameResourceCache.loadUiBitmap(160));
            this.typeButtons[idx].setId(TAB_INDEXES[idx]);
            buttonX += 135;
            this.rootPanel.addComponent(this.typeButtons[idx]);
            lastBottom = this.typeButtons[idx].getBottom();
        }

        Bitmap icon = GameResourceCache.loadUiBitmap(53);
        Button2 titleButton = new Button2(this.rootPanel.getWidth() >> 1, 45, icon.getWidth() << 1, icon.getHeight());
        titleButton.setVisible(false);
        titleButton.setStateFlag((byte) 3);
        titleButton.setImage0(icon);
        titleButton.setLabel(LanguageStrings.getString((short) 1367));
        titleButton.setColors(new int[] {-1, -16777216});
        titleButton.setAlignFlags(3);
        titleButton.setZAnchor(33);
        this.rootPanel.addComponent(titleButton);
        // The second header button sits 15 pixels below the last type button's bottom.
        lastBottom += 15;
        Button2 subButton = new Button2(this.rootPanel.getWidth() >> 1, lastBottom, icon.getWidth() << 1, icon.getHeight());
        subButton.setVisible(false);
        subButton.setStateFlag((byte) 3);
        subButton.setImage0(icon);
        subButton.setLabel(LanguageStrings.getString((short) 1368));
        subButton.setColors(new int[] {-1, -16777216});
        subButton.setAlignFlags(3);
        subButton.setZAnchor(17);
        this.rootPanel.addComponent(subButton);
        int inputY = subButton.getBottom() + 20;
        // The input box leaves a 60-pixel margin on each side, so its width is the root width
        // minus 120, and it is 165 pixels tall.
        int inputWidth = this.rootPanel.getWidth() - 120;
        this.inputBox = new EditTextWidget(60, inputY, inputWidth, 165);
        this.inputBox.setStateFlag((byte) 20);
        this.inputBox.setOffset(3, 3);
        this.inputBox.setLayerA(2);
        this.inputBox.setLineSpacing(250);
        this.inputBox.setFont(GuideColors.font14);
        this.inputBox.setColors(new int[]{-16709311, -15906687});
        this.inputBox.setColor(-1);
        this.inputBox.setAlign(20);
        this.rootPanel.addComponent(this.inputBox);
        // The send button is placed at the input box's right edge, 10 pixels above the root
        // panel's bottom.
        this.sendButton = new Button2(this.inputBox.getRight(), this.rootPanel.getHeight() - 10);
        this.sendButton.setImages(GameResourceCache.loadUiBitmap(110), GameResourceCache.loadUiBitmap(111));
        this.sendButton.setLabel(LanguageStrings.getString((short) 1365));
        this.sendButton.setZAnchor(40);
        this.rootPanel.addComponent(this.sendButton);
        // The hint is as wide as the input box minus twice the send button's width.
        int buttonWidth = this.inputBox.getWidth() - (this.sendButton.getWidth() << 1);
        TextLabel hint = new TextLabel(this.rootPanel.getWidth() >> 1, this.sendButton.getLocalY() + (this.sendButton.getHeight() >> 1), buttonWidth);
        hint.setTextAndFont(LanguageStrings.getString((short) 1369), GuideColors.font14);
        hint.setVisible(false);
        hint.setColor(-12794895);
        hint.setAlignFlags(3);
        hint.setZAnchor(3);
        this.rootPanel.addComponent(hint);
        // selectedType is -1 here, so button 0 is always accepted. It is first un-highlighted as
        // lastSelectedType 0 and then highlighted.
        this.selectType((byte) 0);
    }

    /**
     * Moves the highlight from the last selected type button to the given one and returns true, or
     * returns false when the type is already selected.
     */
    private boolean selectType(byte type) {
        boolean changed;
        if (type == this.selectedType) {
            changed = false;
        } else {
            this.typeButtons[this.lastSelectedType].setImage(GameResourceCache.loadUiBitmap(160));
            this.selectedType = type;
            this.typeButtons[this.selectedType].setImage(GameResourceCache.loadUiBitmap(161));
            this.lastSelectedType = this.selectedType;
            changed = true;
        }

        return changed;
    }

    /**
     * Centres the page selector under typePanel, 5 pixels above the root bottom, starting as page
     * 1 of 1. It is added to the root only when it has no parent yet.
     */
    private void initPagePlug() {
        int x = this.typePanel.getLocalX() + (this.typePanel.getWidth() >> 1);
        this.pagePlug = new PageSelector();
        this.pagePlug.setZAnchor(33);
        this.pagePlug.setPosition(x, this.rootPanel.getHeight() - 5);
        this.pagePlug.setPageAndCount(1, 1);
        this.pagePlug.setListener(new ScrollBarListener(this));
        if (this.pagePlug.getParent() == null) {
            this.rootPanel.addSubLayout((ContainerLayout) this.pagePlug);
        }

    }

    /**
     * Derives the page at the top of the view from the scroll offset, at five records per page.
     */
    private void updatePageCount() {
        if (this.pagePlug == null) {
            Logger.log("pagePlug == null");
        } else {
            // For example, height 200 and scrollY 300 give (300 + 200) / 200 = 2.
            int pageCount = (this.listPanel.getScrollY() + this.listPanel.getHeight()) / this.listPanel.getHeight();
            // Continuing the example, 300 % 200 is not 0, so page 3 is shown when more than 10
            // records exist.
            if (this.listPanel.getScrollY() % this.listPanel.getHeight() != 0 && this.managerInfos != null && this.managerInfos.size() > pageCount * 5) {
                ++pageCount;
            }

            // A count of 0 only arises from a negative scroll offset, and it is shown as page 1.
            int page = pageCount == 0 ? 1 : pageCount;
            this.pagePlug.setPage(page);
        }
    }

    // Returns true and drops the item views when there is nothing to list.
    private boolean clearItemsIfEmpty() {
        // i is both the loop counter and the result flag. It is set to 1 only in the empty branch,
        // so a non-empty list returns false.
        int i = 0;
        // The assignment inside the test refreshes itemCount whenever managerInfos is non-null.
        if (this.managerInfos == null || (this.itemCount = this.managerInfos.size()) <= 0) {
            this.itemCount = 0;
            if (this.itemViews != null) {
                for (; i < this.itemViews.length; ++i) {
                    this.itemViews[i] = null;
                }

                this.itemViews = null;
            }

            i = 1;
        }

        return i != 0;
    }

    /**
     * Handles the dialog's pending action first, then the presses for the current tab. Within a
     * tab only the first matching press is handled in a call.
     */
    private void handleInput() {
        int i = 0;
        if (this.bar != null) {
            byte action = this.bar.getPendingAction();
            switch (action) {
                case 0:
                    // action is 0 in this case, so setProgress receives 0.
                    this.setProgress(action);
                    break;
                case 1:
                    LoginRequestManager.getInstance().requestGmQuestionList();
            }

            byte kind = this.bar.getCurrentTab();
            if (kind == 0) {
                if (this.typeButtons != null) {
                    for (; i < this.typeButtons.length; ++i) {
                        if (this.typeButtons[i].isPressed()) {
                            if (i != this.selectedType) {
                                this.selectType((byte) i);
                            }

                            // Returning here means a type-button press and a send press in the
                            // same call handle only the type button.
                            return;
                        }
                    }
                }

                if (this.sendButton != null && this.sendButton.isPressed()) {
                    if (this.inputBox == null) {
                        GameUtils.showToast("edInputContent == null");
                    } else {
                        String content = this.inputBox.getText();
                        if (content != null && !"".equals(content)) {
                            // The id comes from TAB_INDEXES through the button, not from the
                            // button's position, so button 0 submits type 3.
                            int id = this.typeButtons[this.selectedType].getId();
                            LoginRequestManager.getInstance().submitGmQuestion("", id, content);
                            this.inputBox.setHint("");
                        } else {
                            GameUtils.showToast(LanguageStrings.getString((short) 1370));
                        }
                    }
                }
            } else if (kind == 1) {
                // While the list is being dragged in list mode, only the page number updates for
                // that call, so a scroll does not also press a row.
                if (this.mode == MODE_LIST && this.listPanel != null && this.listPanel.isMovedY() && this.pagePlug != null) {
                    this.updatePageCount();
                } else {
                    if (this.itemViews != null) {
                        for (; i < this.itemViews.length; ++i) {
                            if (this.itemViews[i].isPressed()) {
                                // The first press on a row selects it, and a second press on the
                                // selected row requests that question's messages and answers.
                                if (i != this.selectedIndex) {
                                    this.selectItem(i);
                                    return;
                                }

                                ItemInfo9 manager = this.getCurrentManager();
                                if (manager != null) {
                                    LoginRequestManager.getInstance().requestGmContents(manager.getLevel());
                                }

                                return;
                            }
                        }
                    }

                    // Close is checked before send, so close wins when both are pressed.
                    if (this.closeButton != null && this.closeButton.isPressed()) {
                        LoginRequestManager.getInstance().requestGmQuestionList();
                    } else if (this.sendButton != null && this.sendButton.isPressed()) {
                        if (this.inputBox == null) {
                            GameUtils.showToast("edInputContent == null");
                        } else {
                            String content = this.inputBox.getText();
                            if (content != null && !"".equals(content)) {
                                ItemInfo9 manager = this.getCurrentManager();
                                if (manager == null) {
                                    Logger.log("回复内容对象 gmManagerInfor  == null");
                                } else {
                                    byte kind2 = manager.getType();
                                    int level = manager.getLevel();
                                    // A reply sends the selected record's level as text and its
                                    // own type, where a tab 0 submit sends an empty string and a
                                    // button id.
                                    LoginRequestManager.getInstance().submitGmQuestion("" + level, kind2, content);
                                    this.inputBox.setHint("");
                                }
                            } else {
                                GameUtils.showToast(LanguageStrings.getString((short) 1370));
                            }
                        }
                    }
                }
            }

        }
    }

    /**
     * Only view type 0 builds anything, namely the dialog. Its content panel becomes rootPanel,
     * and this panel listens for its tab actions. The initial tab comes from index, which refresh
     * sets to 0.
     */
    @Override
    protected ContainerLayout createView(byte type) {
        ChoiceTableDialog created;
        switch (type) {
            case 0:
                this.bar = new ChoiceTableDialog(LanguageStrings.getString((short) 1366), CHOICE_LABELS);
                this.rootPanel = this.bar.getContentPanel();
                this.bar.setListener(this);
                this.bar.setAutoMode(false);
                this.bar.selectInitialTab(this.index);
                created = this.bar;
                break;
            case 1:
            default:
                created = null;
        }

        return created;
    }

    /**
     * Creates the lists and resets currentType and index. It must run before setMailList, which
     * uses both lists, and again after reset(), which nulls them.
     */
    @Override
    protected void refresh() {
        this.managerInfos = new ArrayList();
        this.typeHistory = new ArrayList();
        this.currentType = 1;
        this.index = 0;
    }

    /**
     * Reacts only to actions from the dialog. Action 0 builds the form, action 1 rebuilds tab 1 in
     * list mode, and 100 returns to the previous scene.
     */
    @Override
    public void onSelect(ListenerPanel source, int action) {
        if (source instanceof ChoiceTableDialog) {
            switch (action) {
                case 0:
                    this.buildLayout();
                    break;
                case 1:
                    this.setMode(MODE_LIST);
                    break;
                case 100:
                    SceneManager.getInstance().returnToLastScene();
            }
        }

    }

    /**
     * Appends one item 2 pixels below the list's current content, centred, and optionally scrolls
     * to the end. Detail mode calls it once per part of the selected record.
     */
    public void addMailItem(MailInfo mail, boolean scrollToEnd) {
        if (mail != null) {
            int centerX = this.listPanel.getWidth() >> 1;
            int top = this.listPanel.getContentHeight() + 2;
            ContainerLayout item = this.createMailItemView(mail);
            item.setPosition(centerX, top);
            item.setZAnchor(17);
            item.setVisible(true);
            this.listPanel.addSubLayout(item);
            if (scrollToEnd) {
                this.listPanel.setScrollY(this.listPanel.getVerticalOverflow());
            }

        }
    }

    /**
     * In state 0 the dialog draws first, and the tab overlays then draw on top of it.
     */
    @Override
    protected void draw(Canvas canvas, Paint paint) {
        switch (this.state) {
            case 0:
                this.bar.drawWithPaint(canvas, paint);
                if (this.bar != null) {
                    byte kind = this.bar.getCurrentTab();
                    if (kind == 0) {
                        this.drawPanels(canvas, paint);
                    } else if (kind == 1 && this.headerImage != null) {
                        int screenX = this.headerImage.getScreenX();
                        int screenY = this.headerImage.getScreenY();
                        int width = this.headerImage.getWidth();
                        int centerY = screenY + (this.headerImage.getHeight() >> 1);
                        TextFont font = GuideColors.font18;
                        ItemInfo9 manager;
                        switch (this.mode) {
                            case MODE_LIST:
                                // List mode shows the record count between two strings,
                                // right-aligned 25 pixels in from the header's right edge.
                                GameUtils.drawText(canvas, font, LanguageStrings.getString((short) 1371) + this.itemCount + LanguageStrings.getString((short) 1372), -1, screenX + width - 25, centerY, 10);
                                break;
                            case MODE_DETAIL:
                                manager = this.getCurrentManager();
                                if (manager != null) {
                                    // Detail mode draws four fields of the selected record at x
                                    // offsets 100, 250, 350 and 620 along the header.
                                    GameUtils.drawText(canvas, font, manager.getQualityName(), -1, screenX + 100, centerY, 3);
                                    GameUtils.drawText(canvas, font, manager.getTypeName(), -1, screenX + 250, centerY, 3);
                                    GameUtils.drawText(canvas, font, manager.getDescription(), -1, screenX + 350, centerY, 6);
                                    GameUtils.drawText(canvas, font, manager.getName(), -1, screenX + 620, centerY, 3);
                                }
                                break;
                            default:
                                break;
                        }
                    }
                }
            default:
        }
    }

    /**
     * Replaces managerInfos with the given records; a null or empty list leaves it empty. It then
     * rebuilds the rows without scrolling and records currentType. listPanel must exist, meaning
     * setMode has run, because populateList first releases its children.
     */
    public void setMailList(ArrayList list, int count) {
        this.managerInfos.clear();
        this.typeHistory.clear();
        if (list != null && list.size() > 0) {
            this.managerInfos.addAll(list);
        }

        if (this.pagePlug != null) {
            this.pagePlug.setPageAndCount(this.currentType, count);
        }

        this.populateList(this.managerInfos, false);
        this.typeHistory.add(Byte.valueOf(this.currentType));
    }

    /**
     * Returns the record under selectedIndex, or null with a log when the list is empty or the
     * index is out of range, as it is at -1 before any selection.
     */
    public ItemInfo9 getCurrentManager() {
        ItemInfo9 manager = null;
        if (this.managerInfos != null && this.managerInfos.size() > 0) {
            if (this.selectedIndex >= 0 && this.selectedIndex < this.managerInfos.size()) {
                manager = (ItemInfo9) this.managerInfos.get(this.selectedIndex);
            } else {
                Logger.log("<<--异常。getCurrentSelectGMManagerInfor(),索引越界。selectInforIndex-->>" + this.selectedIndex);
            }
        } else {
            Logger.log("<<--异常。getCurrentSelectGMManagerInfor(),listGMManager = null-->>");
        }

        return manager;
    }

    /**
     * Recycles and drops the dialog for view type 0; type 1 owns nothing to release.
     */
    @Override
    protected void releaseView(byte type) {
        switch (type) {
            case 0:
                this.bar.recycle();
                this.bar = null;
            case 1:
        }

    }

    /**
     * Rebuilds tab 1 from scratch. It clears the root, adds a framed panel with a header strip and
     * a scrolling list, then either the page selector (list mode) or the reply controls and the
     * selected record's parts (detail mode).
     */
    public void setMode(byte newMode) {
        this.mode = newMode;
        if (this.rootPanel != null) {
            this.rootPanel.releaseChildren();
        }

        // The list panel is 292 pixels tall in list mode, 270 in detail mode, and 0 for any other
        // mode.
        int typeHeight = this.mode == MODE_LIST ? 292 : (this.mode == MODE_DETAIL ? 270 : 0);
        this.typePanel = new ContainerLayout(this.rootPanel.getWidth() >> 1, 10, this.rootPanel.getWidth() - 60, typeHeight);
        this.typePanel.setVisible(false);
        this.typePanel.setZAnchor(17);
        this.typePanel.setStateFlag((byte) 26);
        this.typePanel.setColors(new int[]{GuideColors.textColorPair[0], GuideColors.textColorPair[1]});
        this.typePanel.setImage0(GameResourceCache.loadUiBitmap(95));
        this.rootPanel.addSubLayout(this.typePanel);
        Bitmap tabBitmap = GameResourceCache.loadUiBitmap(120);
        this.headerImage = new ContainerLayout(this.typePanel.getWidth() >> 1, 1, this.typePanel.getWidth() - 4, tabBitmap.getHeight());
        this.headerImage.setVisible(false);
        this.headerImage.setStateFlag((byte) 22);
        this.headerImage.setImage0(tabBitmap);
        this.headerImage.setZAnchor(17);
        this.typePanel.addSubLayout(this.headerImage);
        int listTop = this.headerImage.getBottom() + 1;
        // The list fills the panel below the header minus 6 pixels; for example, a height of 292
        // with listTop 40 gives 246.
        int listHeight = this.typePanel.getHeight() - listTop - 6;
        this.listPanel = new ContainerLayout(this.typePanel.getWidth() >> 1, listTop, this.typePanel.getWidth() - 10, listHeight);
        this.listPanel.setZAnchor(17);
        this.typePanel.addSubLayout(this.listPanel);
        if (newMode == MODE_LIST) {
            this.initPagePlug();
        } else if (newMode == MODE_DETAIL) {
            Logger.log("list底部 = " + this.typePanel.getBottom());
            Logger.log("空闲高度 = " + (this.rootPanel.getHeight() - this.typePanel.getBottom() >> 1));
            // This row sits midway in the free space: a root height of 480 and a panel bottom of
            // 300 give 300 + ((480 - 300) >> 1) = 390.
            int sendY = this.typePanel.getBottom() + (this.rootPanel.getHeight() - this.typePanel.getBottom() >> 1);
            this.closeButton = new Button2(this.typePanel.getRight(), sendY);
            this.closeButton.setImages(GameResourceCache.loadUiBitmap(52), GameResourceCache.loadUiBitmap(51));
            this.closeButton.setLabel(LanguageStrings.getString((short) 425));
            this.closeButton.setFont(GuideColors.font22);
            this.closeButton.setTextColor(-1);
            this.closeButton.setZAnchor(10);
            this.rootPanel.addComponent(this.closeButton);
            this.sendButton = new Button2(this.closeButton.getLocalX() - 25, this.closeButton.getLocalY());
            this.sendButton.setImages(GameResourceCache.loadUiBitmap(52), GameResourceCache.loadUiBitmap(51));
            this.sendButton.setLabel(LanguageStrings.getString((short) 1365));
            this.sendButton.setFont(GuideColors.font22);
            this.sendButton.setTextColor(-1);
            this.sendButton.setZAnchor(24);
            this.rootPanel.addComponent(this.sendButton);
            int inputX = this.typePanel.getLocalX();
            // The input box runs from the panel's left edge to 50 pixels short of the send button.
            int inputWidth2 = this.sendButton.getLocalX() - this.typePanel.getLocalX() - 50;
            this.inputBox = new EditTextWidget(inputX, sendY, inputWidth2, 45);
            this.inputBox.setStateFlag((byte) 20);
            this.inputBox.setOffset(3, 3);
            this.inputBox.setLayerA(2);
            this.inputBox.setFont(GuideColors.font16);
            this.inputBox.setColors(new int[]{-16709311, -12631208});
            this.inputBox.setColor(-1);
            this.inputBox.setAlign(20);
            this.inputBox.setZAnchor(6);
            this.rootPanel.addComponent(this.inputBox);
            // Detail mode expects a row to be selected, since the selected record's parts fill the
            // list.
            ItemInfo9 manager = this.getCurrentManager();
            if (!manager.isEmpty()) {
                ArrayList list = manager.getParts();

                for (int i = 0; i < list.size(); ++i) {
                    this.addMailItem((MailInfo) list.get(i), false);
                }

                // After all parts are added, scrolling to the full overflow shows the last part.
                this.listPanel.setScrollY(this.listPanel.getVerticalOverflow());
            }
        }

    }

    /**
     * In state 0 the dialog is updated before input is read, so handleInput sees this call's
     * pending action and button states.
     */
    @Override
    protected void detach() {
        switch (this.state) {
            case 0:
                this.bar.update();
                this.handleInput();
            default:
        }
    }

    /**
     * Clears each record, then drops the lists, views and buttons. refresh must run again before
     * setMailList is called after this.
     */
    @Override
    protected void reset() {
        int i = 0;
        super.reset();
        if (this.bar != null) {
            this.bar.recycle();
            this.bar = null;
        }

        if (this.managerInfos != null) {
            for (int j = 0; j < this.managerInfos.size(); ++j) {
                ((ItemInfo9) this.managerInfos.get(j)).clear();
            }

            this.managerInfos.clear();
            this.managerInfos = null;
        }

        if (this.typeHistory != null) {
            this.typeHistory.clear();
            this.typeHistory = null;
        }

        int k;
        if (this.typeButtons != null) {
            for (k = 0; k < this.typeButtons.length; ++k) {
                this.typeButtons[k] = null;
            }

            this.typeButtons = null;
        }

        if (this.itemViews != null) {
            for (; i < this.itemViews.length; ++i) {
                this.itemViews[i] = null;
            }

            this.itemViews = null;
        }

        this.pagePlug = null;
        this.rootPanel = null;
        this.typePanel = null;
        this.listPanel = null;
        this.headerImage = null;
        this.inputBox = null;
        this.sendButton = null;
        this.closeButton = null;
    }
}
