package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.zalrovik.game.main.GameActivity;

import java.util.HashMap;

/**
 * Player avatar switching page. Shows six avatars of one of two groups
 * (low ids or high ids) and lets the player pick one to switch to.
 *
 * Layout:
 *   - rootPanel: full-screen container
 *   - titlePanel: preview frame holding the selected avatar's image
 *   - listPanel: avatar grid with 6 slots (3 columns, 2 rows)
 *   - lowTabButton / highTabButton: tab switchers for the two avatar groups
 *   - selectButton: confirm avatar selection
 *   - backButton: return to previous menu
 */
public class PlayerAvatarPage extends BaseWidget {

    // Avatar ids of the first group
    private static final int[] lowIds = {1,2,3,4,5,6};
    // Avatar ids of the second group
    private static final int[] highIds = {200,201,202,203,204,205};

    // UI panel hierarchy
    private ContainerLayout rootPanel;
    private ContainerLayout listPanel;

    // Buttons
    private Button2 backButton;
    private ContainerLayout titlePanel;
    private Button2 descriptionLabel;
    private Button2 selectButton;
    private Button2 lowTabButton;
    private Button2 highTabButton;

    // The 6 avatar display slots arranged in a 3x2 grid
    private ItemInfoView[] avatarSlots;

    // Avatar definitions keyed by avatar id
    private HashMap avatarData;

    // Current group: 0=low, 1=high
    private byte mode;
    private byte lastMode;
    // Currently selected slot index (0-5), -1 = none
    private byte selectedSlot;
    private byte lastSelectedSlot;

    public PlayerAvatarPage(SceneManager scene, byte module) {
        super(scene, module);
    }

    /**
     * Constructs the full avatar selection UI layout.
     *
     * Layout hierarchy:
     *   rootPanel (full-screen, container)
     *     +-- backButton
     *     +-- MoneyAdapter (currency display)
     *     +-- bodyPanel (left column)
     *     |   +-- titlePanel (avatar preview frame)
     *     |   |   +-- descriptionLabel (selected avatar image)
     *     |   +-- lowTabButton / highTabButton (tab switchers)
     *     |   +-- selectButton (confirm selection)
     *     |   +-- tip label
     *     +-- listPanel (right column)
     *         +-- optionPanel containing 6 ItemInfoViews (3x2 grid)
     *
     * Afterwards shows the group that contains the player's current avatar id.
     */
    private void buildLayout() {
        // Root container fills the entire screen
        rootPanel = new ContainerLayout(0, 0, GameActivity.getDesignWidth(), GameActivity.getDesignHeight());
        rootPanel.setBitmaps(new Bitmap[] {});
        rootPanel.setStateFlag((byte) 14);
        rootPanel.setLabel(LanguageStrings.getString((short) 1301));
        rootPanel.setVisible(false);

        // === Back button at top-right ===
        backButton = new Button2(rootPanel.getWidth() - (GameResourceCache.loadUiBitmap(60).getWidth() - 3 >> 1), GameResourceCache.loadUiBitmap(60).getHeight() >> 1);
        backButton.setImages(GameResourceCache.loadUiBitmap(77), GameResourceCache.loadUiBitmap(78));
        backButton.setZAnchor(3);
        rootPanel.addComponent(backButton);

        // === Money adapter (top-right currency widget) ===
        MoneyAdapter moneyAdapter = new MoneyAdapter(rootPanel.getWidth() - 50, 15);
        moneyAdapter.setVisible(false);
        moneyAdapter.setZAnchor(24);
        rootPanel.addSubLayout(moneyAdapter);

        // === Left column container holding preview image and buttons ===
        ContainerLayout bodyPanel = new ContainerLayout(10, rootPanel.getHeight() - 22, 200, 400);
        bodyPanel.setZAnchor(36);
        bodyPanel.setStateFlag((byte) 37);
        bodyPanel.setBitmaps(new Bitmap[] { GameResourceCache.loadUiBitmap(95), GameResourceCache.loadUiBitmap(157) });
        bodyPanel.setOffset(4, 4);
        bodyPanel.setLayerA(2);
        bodyPanel.setVisible(false);
        rootPanel.addSubLayout(bodyPanel);

        // === Title panel: avatar preview frame ===
        this.titlePanel = new ContainerLayout(bodyPanel.getWidth() >> 1, 20, 0, 0);
        this.titlePanel.setImage(GameResourceCache.loadUiBitmap(72));
        this.titlePanel.setZAnchor(17);
        this.titlePanel.setVisible(false);
        bodyPanel.addSubLayout(this.titlePanel);

        // Preview image positioned at the bottom of the title panel
        descriptionLabel = new Button2(this.titlePanel.getWidth() >> 1, this.titlePanel.getHeight() - 2);
        descriptionLabel.setVisible(false);
        descriptionLabel.setZAnchor(33);
        descriptionLabel.setScale(1.5f);
        this.titlePanel.addComponent(descriptionLabel);

        // === Tab buttons to switch between the two avatar groups ===
        int cursorY = this.titlePanel.getBottom() + 10;
        Bitmap lowBtnImg = GameResourceCache.loadUiBitmap(287);
        this.lowTabButton = new Button2(10, cursorY);
        this.lowTabButton.setImage(lowBtnImg);
        bodyPanel.addComponent(this.lowTabButton);

        this.highTabButton = new Button2(bodyPanel.getWidth() - 10, cursorY);
        this.highTabButton.setImage(GameResourceCache.loadUiBitmap(288));
        this.highTabButton.setZAnchor(24);
        bodyPanel.addComponent(this.highTabButton);

        // === Select button below the tab buttons ===
        this.selectButton = new Button2(bodyPanel.getWidth() >> 1, this.highTabButton.getBottom() + 20);
        this.selectButton.setImages(GameResourceCache.loadUiBitmap(110), GameResourceCache.loadUiBitmap(111));
        this.selectButton.setText(LanguageStrings.getString((short) 1302));
        this.selectButton.setFont(GuideColors.font22);
        this.selectButton.setZAnchor(17);
        this.selectButton.setColors(GuideColors.colorSchemes[3][0], GuideColors.colorSchemes[3][1]);
        this.selectButton.setPressedColors(GuideColors.colorSchemes[3][2], GuideColors.colorSchemes[3][3]);
        bodyPanel.addComponent(this.selectButton);

        // === Tip label below select button ===
        TextLabel tipLabel = new TextLabel(bodyPanel.getWidth() >> 1, this.selectButton.getBottom() + 10, bodyPanel.getWidth() - 20, 100);
        tipLabel.setVisible(false);
        tipLabel.setStateFlag((byte) 20);
        tipLabel.setColors(new int[] { -16644827, -14670518 });
        tipLabel.setOffset(3, 3);
        tipLabel.setLayerA(2);
        tipLabel.setZAnchor(17);
        tipLabel.setAlignFlags(3);
        tipLabel.setText(LanguageStrings.getString((short) 1303));
        tipLabel.setColor(-14564875);
        bodyPanel.addComponent(tipLabel);

        // === Right slot panel (avatar grid container) ===
        int buttonPanelWidth = 575;
        listPanel = new ContainerLayout(bodyPanel.getRight() + 2, bodyPanel.getLocalY(), buttonPanelWidth, bodyPanel.getHeight());
        listPanel.setZAnchor(20);
        listPanel.setStateFlag((byte) 41);
        listPanel.setBitmaps(new Bitmap[] { null, null, GameResourceCache.loadUiBitmap(95), GameResourceCache.loadUiBitmap(157), GameResourceCache.loadUiBitmap(171) });
        listPanel.setVisible(false);
        rootPanel.addSubLayout(listPanel);

        // === Inner option area, inset from listPanel borders ===
        ContainerLayout optionPanel = new ContainerLayout(listPanel.getWidth() >> 1, 15, listPanel.getWidth() - 20, listPanel.getHeight() - 70);
        optionPanel.setVisible(false);
        optionPanel.setStateFlag((byte) 20);
        optionPanel.setColors(new int[] { 1879048192, -14670518 });
        optionPanel.setOffset(3, 3);
        optionPanel.setLayerA(3);
        optionPanel.setZAnchor(17);
        listPanel.addSubLayout(optionPanel);

        // === Create 6 avatar slots in a 2-row x 3-column grid ===
        int slotColumns = 3;
        int slotRows = 2;
        int cellW = optionPanel.getWidth() / slotColumns;
        int cellH = (optionPanel.getHeight()) / slotRows;
        this.avatarSlots = new ItemInfoView[6];
        for (int i = 0; i < this.avatarSlots.length; i++) {
            int rowIndex = i / slotColumns;
            int colIndex = i % slotColumns;
            int cx = colIndex * cellW + (cellW / 2);
            // First row hangs above the middle line, second row starts below it
            int cy = cellH - 5;
            int anchor = 32;
            if (rowIndex > 0) {
                cy = cellH + 5;
                anchor = 16;
            }
            this.avatarSlots[i] = new ItemInfoView();
            this.avatarSlots[i].setPosition(cx, cy);
            this.avatarSlots[i].setImage(GameResourceCache.loadUiBitmap(434));
            this.avatarSlots[i].setZAnchor(anchor | 1);
        }
        optionPanel.addSubLayouts(this.avatarSlots);

        // Start without a group so that switchMode always fills the slots
        this.mode = -1;
        this.lastMode = 0;
        int avatarId = PlayerData.getInstance().getServerId();
        if (avatarId < highIds[0]) {
            this.switchMode((byte)0);
        } else {
            this.switchMode((byte)1);
        }
    }

    /**
     * Switches the shown avatar group.
     *
     * When switching:
     *   - Changes tab button images to show selected/unselected states
     *   - Populates all avatar slots with the group's avatars
     *   - Selects the slot matching the player's current avatar id, else the first slot
     *
     * @param newMode 0 = first group, 1 = second group
     * @return true if the mode was actually changed
     */
    private boolean switchMode(byte newMode) {
        boolean changed = false;
        if (mode != newMode) {
            selectedSlot = -1;
            lastSelectedSlot = 0;
            int playerAvatarId = PlayerData.getInstance().getServerId();
            byte autoIndex = -1;
            int[] ids;
            if (newMode == 0) {
                lowTabButton.setImage(GameResourceCache.loadUiBitmap(289)); // selected state
                highTabButton.setImage(GameResourceCache.loadUiBitmap(288)); // unselected
                ids = lowIds;
                for (int i = 0; i < ids.length; i++) {
                    if (avatarSlots[i] != null) {
                        int id = ids[i];
                        avatarSlots[i].setItem((SpriteInfo)avatarData.get(Integer.valueOf(id)));
                        avatarSlots[i].setImage(GameResourceCache.loadUiBitmap(434));
                        if (id == playerAvatarId) {
                            autoIndex = (byte)i;
                        }
                    }
                }
            } else {
                lowTabButton.setImage(GameResourceCache.loadUiBitmap(287)); // unselected
                highTabButton.setImage(GameResourceCache.loadUiBitmap(290)); // selected state
                ids = highIds;
                for (int i = 0; i < ids.length; i++) {
                    if (avatarSlots[i] != null) {
                        int id = ids[i];
                        avatarSlots[i].setItem((SpriteInfo)avatarData.get(Integer.valueOf(id)));
                        avatarSlots[i].setImage(GameResourceCache.loadUiBitmap(434));
                        if (id == playerAvatarId) {
                            autoIndex = (byte)i;
                        }
                    }
                }
            }
            mode = newMode;
            lastMode = mode;
            selectSlot(autoIndex >= 0 ? autoIndex : 0);
            changed = true;
        }
        return changed;
    }

    private boolean selectSlot(byte slot) {
        boolean changed = false;
        if (this.selectedSlot != slot && slot >= 0 && slot <= avatarSlots.length - 1) {
            avatarSlots[lastSelectedSlot].setImage(GameResourceCache.loadUiBitmap(434)); // unselected highlight
            this.selectedSlot = slot;
            avatarSlots[this.selectedSlot].setImage(GameResourceCache.loadUiBitmap(435)); // selected highlight
            lastSelectedSlot = this.selectedSlot;
            refreshPreview();
            changed = true;
        }
        return changed;
    }

    final SpriteInfo getSelectedAvatar() {
        return (avatarSlots != null && selectedSlot >= 0 && selectedSlot <= avatarSlots.length - 1) ? avatarSlots[selectedSlot].getItem() : null;
    }

    /**
     * Handles touch input for the avatar selection UI.
     *
     * Checks touch events in this priority order:
     *   1. Back button -> sends command (41, 0)
     *   2. Select button -> if the selected avatar differs from the current one,
     *      shows a confirmation dialog with its price; otherwise shows a notice
     *   3. Low tab button -> switches to the first group
     *   4. High tab button -> switches to the second group
     *   5. Avatar slot items -> selects the touched avatar
     */
    private void handleTouch() {
        if (rootPanel != null) {
            if (backButton != null && backButton.isPressed()) {
                GameSocket.getInstance().sendCommand((byte) 41, (byte) 0);
            } else if (selectButton != null && selectButton.isPressed()) {
                if (getSelectedAvatar().getCode() == PlayerData.getInstance().getServerId()) {
                    GameUtils.showToast(LanguageStrings.getString((short) 1304));
                } else {
                    int price = getSelectedAvatar().getSecondValue();
                    // Confirmation dialog showing the avatar's price
                    ConfirmDialog confirm = new ConfirmDialog();
                    ContainerLayout panel = confirm.getListArea();
                    TextLabel text1 = new TextLabel(panel.getWidth() >> 1, panel.getHeight() >> 1);
                    text1.setVisible(false);
                    text1.setTextAndFont(LanguageStrings.getString((short) 1305) + price + LanguageStrings.getString((short) 78), GuideColors.font20);
                    text1.setColor(-1);
                    text1.setZAnchor(3);
                    panel.addComponent(text1);
                    // Sub-text hint in red
                    TextLabel text2 = new TextLabel(panel.getWidth() >> 1, panel.getHeight() - 10);
                    text2.setVisible(false);
                    text2.setTextAndFont(LanguageStrings.getString((short) 1306), GuideColors.font14);
                    text2.setColor(-65536);
                    text2.setZAnchor(33);
                    panel.addComponent(text2);
                    confirm.setLeftText(LanguageStrings.getString((short) 63));
                    confirm.setRightText(LanguageStrings.getString((short) 66));
                    confirm.setListener(new BattleActionListener(this, price));
                    confirm.show();
                }
            } else if (lowTabButton.isPressed()) {
                this.switchMode((byte)0);
            } else if (highTabButton.isPressed()) {
                this.switchMode((byte)1);
            } else if (avatarSlots != null) {
                // Check each avatar slot for touch
                for (byte i = 0; i < avatarSlots.length; i++) {
                    if (avatarSlots[i] != null && avatarSlots[i].isPressed()) {
                        selectSlot(i);
                    }
                }
            }
        }
    }

    /**
     * Creates the view panel for the avatar selection page.
     * Only view type 0 (main view) is supported.
     *
     * @param viewType 0 = main avatar selection view
     * @return the root panel, or null if the view type is unsupported
     */
    @Override
    protected ContainerLayout createView(byte viewType) {
        switch (viewType) {
            case 0:
                buildLayout();
                return this.rootPanel;
        }
        return null;
    }

    /**
     * Loads the avatar definitions from "data/playeravatar.rui",
     * keyed by avatar id.
     */
    @Override
    protected void refresh() {
        avatarData = DataTableLoader.loadPlayerAvatars("data/playeravatar.rui");
    }

    /**
     * Draws the root panel when view 0 is active.
     */
    @Override
    protected void draw(Canvas canvas, Paint paint) {
        switch (state) {
            case 0:
                this.rootPanel.drawWithPaint(canvas, paint);
                break;
            default:
                break;
        }
    }

    /**
     * Shows the selected avatar's image in the preview.
     */
    public void refreshPreview() {
        if (getSelectedAvatar() != null) {
            if (descriptionLabel != null) {
                descriptionLabel.setImage(getSelectedAvatar().loadImage());
            }
        }
    }

    /**
     * Releases the view and all child views, and frees the avatar data.
     *
     * @param viewType 0 = main avatar selection view
     */
    @Override
    protected void releaseView(byte viewType) {
        switch (viewType) {
            case 0:
                this.rootPanel.destroy();
                this.rootPanel = null;
                this.backButton = null;
                this.titlePanel = null;
                this.descriptionLabel = null;
                this.selectButton = null;
                this.lowTabButton = null;
                this.highTabButton = null;
                if (this.avatarSlots != null) {
                    for (int i = 0; i < avatarSlots.length; i++) {
                        if (avatarSlots[i] != null) {
                            avatarSlots[i].destroy();
                            avatarSlots[i] = null;
                        }
                    }
                    avatarSlots = null;
                }
                if (this.avatarData != null) {
                    DataTableLoader.releasePlayerAvatars(this.avatarData);
                    this.avatarData = null;
                }
                break;
            default:
                break;
        }
    }

    /**
     * Per-frame update and input handling for view 0.
     */
    @Override
    protected void detach() {
        switch (state) {
            case 0:
                this.rootPanel.update();
                handleTouch();
                break;
            default:
                break;
        }
    }

    /**
     * Destroys all UI components and frees the avatar data.
     */
    @Override
    protected void reset() {
        super.reset();
        if (this.rootPanel != null) {
            this.rootPanel.destroy();
            this.rootPanel = null;
        }
        if (this.avatarSlots != null) {
            for (int i = 0; i < avatarSlots.length; i++) {
                if (avatarSlots[i] != null) {
                    avatarSlots[i].destroy();
                    avatarSlots[i] = null;
                }
            }
            avatarSlots = null;
        }
        if (this.avatarData != null) {
            DataTableLoader.releasePlayerAvatars(this.avatarData);
            this.avatarData = null;
        }
        this.backButton = null;
        this.titlePanel = null;
        this.descriptionLabel = null;
        this.selectButton = null;
        this.lowTabButton = null;
        this.highTabButton = null;
    }
}
