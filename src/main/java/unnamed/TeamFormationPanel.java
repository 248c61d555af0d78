/*
 * Dialog for arranging team "will" gear. On the left, a slot grid sits inside lineupInner, which
 * sits inside lineupPanel. On the right, a list of MeltingPanel entries is built from the players
 * list. Clicks from both areas arrive in onResult, and what they do depends on pageState. In state
 * 0 they open info or action dialogs. State 1 begins when an empty slot is picked; there, a second
 * click sends an equip or swap command through BallWillController and the page returns to state 0.
 * While in state 1, drawing covers the grid except for circles around equipped slots and the
 * selected slot.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.Region;

import com.zalrovik.game.main.GameActivity;

import java.util.ArrayList;

public class TeamFormationPanel extends ToastPanel implements ResultCallback {
    /**
     * ItemInfo6 entries the will list is built from. The panel owns the list: setPlayers and
     * destroy clear each entry's icons and empty it.
     */
    private ArrayList players;
    /**
     * One MeltingPanel per player, in player order; rebuilt by refreshWill.
     */
    private MeltingPanel[] playerSlots;
    /**
     * Picks the parameter that requestWillFusion sends: 60 sends 53, 61 sends 54.
     */
    private byte entryType;
    private ContainerLayout lineupInner;
    /**
     * Set once lineupInner is dragged in state 1, so the press that ends a drag does not count as
     * a tap that cancels the selection. Only reset when state 0 is entered.
     */
    private boolean transitionPending;
    private ContainerLayout lineupPanel;
    private EquipMapAdapter slotGrid;
    private ContainerLayout willPanel;
    private ContainerLayout willListContainer;
    private Path highlightPath;
    private Path outlinePath;

    /**
     * Slot picked when entering state 1; null whenever pageState is 0.
     */
    HeroWillSlot selectedSlot;
    /**
     * 0 means browsing; 1 means an empty slot is picked and the panel waits for a will entry or a
     * second slot.
     */
    private byte pageState;
    private Button2 closeButton;

    /**
     * Players must be set before refreshWillList, because that call builds the will list from
     * them. The panel registers with the controller here, and destroy clears that registration.
     */
    public static TeamFormationPanel open(byte entryType, ArrayList players, ArrayList slots) {
        // The grid gets its slot data before the will list is built, and the panel is shown before
        // it is registered with the controller.
        TeamFormationPanel panel = new TeamFormationPanel(entryType);
        panel.setPlayers(players);
        panel.setSlotData(slots);
        panel.refreshWillList();
        panel.setBlurred(true);
        panel.show();
        BallWillController.getInstance().setWillDialog(panel);
        return panel;
    }

    public ArrayList getPlayers() {
        return players;
    }

    /**
     * Setting the current state again does nothing. Entering state 0 clears the drag latch, the
     * selection and the grid's highlighted index.
     */
    public void setPageState(byte state) {
        if (pageState != state) {
            pageState = state;
            if (state == 0) {
                transitionPending = false;
                selectedSlot = null;
                slotGrid.setSelectedIndex(-1);
            }
            Logger.log("****选择页面状态【" + state + "】*****");
        }
    }

    /**
     * The position is stored in the controller before any request is sent. Entry types other than
     * 60 and 61 only store it and send nothing.
     */
    public void requestWillFusion(int position) {
        BallWillController controller = BallWillController.getInstance();
        controller.setWillId(position);
        switch (entryType) {
            case 60:
                GameSocket.getInstance().sendCommandWithParam((byte) 85, (byte) 1, (byte) 53);
                break;
            case 61:
                GameSocket.getInstance().sendCommandWithParam((byte) 85, (byte) 1, (byte) 54);
                break;
        }
    }


    @Override
    public void onResult(ListenableWidget layout, UiElement widget, int result) {
        BallWillController controller;
        if (layout instanceof MeltingPanel) {
            switch (result) {
                // Only result code 100 from a will entry is handled; other codes are ignored.
                case 100:
                    ItemInfo6 gear = ((MeltingPanel) layout).getMelting();
                    switch (pageState) {
                        case 0:
                            // In state 0, gear in its default state only gets an info dialog; any
                            // other gear also gets a "融合" action through OnChooseListener.
                            if (gear.isDefaultState()) {
                                MessageDialog3.create(gear);
                            } else {
                                MessageDialog3.createWithListener(gear, "融合", new OnChooseListener(this));
                            }
                            break;
                        // In state 1, the clicked will goes to the selected slot: the controller
                        // receives the gear and the slot position, then 85/7 is sent. selectedSlot
                        // is non-null here because it is set whenever state 1 is entered from the
                        // grid.
                        case 1:
                            controller = BallWillController.getInstance();
                            controller.setWillData(gear);
                            controller.setTargetPos(selectedSlot.getPosition());
                            GameSocket.getInstance().sendCommand((byte) 85, (byte) 7);
                            setPageState((byte) 0);
                            break;
                    }
                    break;
            }
        } else if (layout instanceof EquipMapAdapter) {
            // For the grid, result is the index of the clicked slot.
            EquipMapAdapter grid = (EquipMapAdapter) layout;
            HeroWillSlot slot = grid.getEquipAt(result);
            // active holds isEquipped; isActive is only logged.
            boolean active = slot.isEquipped();
            Logger.log("**点击位置id:" + result + "_激活状态：" + slot.isActive() + "_是否装备:" + active);
            switch (pageState) {
                case 0:
                    // An equipped slot in state 0 opens a three-button dialog. Its last button
                    // reads "确定" for gear in default state and "融合" otherwise. The listener gets
                    // the grid, index, that flag and the item id.
                    if (active) {
                        int itemId = slot.getGear().getItemId();
                        boolean unequipped = slot.getGear().isDefaultState();
                        String label = unequipped ? "确定" : "融合";
                        MessageDialog3.createWithButtons(slot.getGear(), "替换", "卸下", label, new OnSelectListener(this, grid, result, unequipped, itemId));
                    } else {
                        // An empty slot in state 0 starts a selection: state 1, the grid
                        // highlights the index, and the slot is remembered.
                        setPageState((byte) 1);
                        grid.setSelectedIndex(result);
                        selectedSlot = grid.getEquipAt(result);
                    }
                    break;
                case 1:
                    // Clicking the selected slot again cancels the selection without sending
                    // anything.
                    if (slot.getPosition() == selectedSlot.getPosition()) {
                        Logger.log("点击了自己，无法替换");
                        setPageState((byte) 0);
                    } else if (selectedSlot.isEquipped() || slot.isEquipped()) {
                        controller = BallWillController.getInstance();
                        controller.setTargetPos(selectedSlot.getPosition());
                        controller.setReplacePos(result);
                        GameSocket.getInstance().sendCommand((byte) 85, (byte) 16);
                        setPageState((byte) 0);
                    } else {
                        Logger.log("&&替换和被替换的2个位置都无装备&&");
                        setPageState((byte) 0);
                    }
                    break;
            }
        }
    }

    public TeamFormationPanel(byte entryType) {
        // A 780x430 panel centered on the design-size screen.
        super(GameActivity.getDesignWidth() >> 1, GameActivity.getDesignHeight() >> 1, 780, 430);
        this.setZAnchor(3);
        Bitmap bitmap = GameResourceCache.loadUiBitmap(59);
        this.setStateFlag((byte) 41);
        this.setBitmaps(new Bitmap[]{bitmap, null, GameResourceCache.loadUiBitmap(95), GameResourceCache.loadUiBitmap(157), GameResourceCache.loadUiBitmap(171)});
        this.setVisible(false);
        // The close button sits 2 px inside the right edge, at half the title bitmap's height.
        this.closeButton = new Button2(this.getWidth() - 2, bitmap.getHeight() >> 1);
        this.closeButton.setImages(GameResourceCache.loadUiBitmap(57), GameResourceCache.loadUiBitmap(58));
        this.closeButton.setZAnchor(10);
        this.addComponent(this.closeButton);
        this.slotGrid = new EquipMapAdapter();
        this.slotGrid.setZAnchor(20);
        this.slotGrid.setVisible(false);
        this.slotGrid.setListener((ResultCallback) this);
        this.slotGrid.hideScrollBar();
        Bitmap bitmap2 = GameResourceCache.loadBallHeroMeltingBitmap("24");
        // lineupPanel is 10 px wider than the grid and 4 px taller than the strip bitmap.
        // lineupInner is centered in it with 5 px less width and 20 px less height, and holds the
        // grid.
        this.lineupPanel = new ContainerLayout(10, 45, this.slotGrid.getWidth() + 10, bitmap2.getHeight() + 4);
        this.lineupPanel.setStateFlag((byte) 20);
        this.lineupPanel.setColors(new int[]{-16508831, -14314771});
        this.lineupPanel.setZAnchor(20);
        this.lineupPanel.setVisible(false);
        this.addSubLayout(this.lineupPanel);
        this.lineupInner = new ContainerLayout(this.lineupPanel.getWidth() >> 1, this.lineupPanel.getHeight() >> 1, this.lineupPanel.getWidth() - 5, this.lineupPanel.getHeight() - 20);
        this.lineupInner.setZAnchor(3);
        this.lineupInner.hideScrollBar();
        this.lineupPanel.addSubLayout(this.lineupInner);
        this.lineupInner.addSubLayout((ContainerLayout) slotGrid);
        // The will panel sits 10 px right of lineupPanel and 20 px lower, at a fixed 230x350. Its
        // list container is inset by 10 px in width and 12 px in height.
        this.willPanel = new ContainerLayout(this.lineupPanel.getRight() + 10, this.lineupPanel.getLocalY() + 20, 230, 350);
        this.willPanel.setVisible(false);
        this.willPanel.setStateFlag((byte) 20);
        this.willPanel.setColors(new int[]{-16508831, -14314771});
        this.willPanel.setZAnchor(20);
        this.addSubLayout(this.willPanel);
        this.willListContainer = new ContainerLayout(this.willPanel.getWidth() >> 1, this.willPanel.getHeight() >> 1, this.willPanel.getWidth() - 10, this.willPanel.getHeight() - 12);
        this.willListContainer.setZAnchor(3);
        this.willPanel.addSubLayout(this.willListContainer);
        this.setText("球队意志");
        this.outlinePath = new Path();
        this.highlightPath = new Path();
        this.entryType = entryType;
    }

    @Override
    public void drawWithPaint(Canvas canvas, Paint paint) {
        super.drawWithPaint(canvas, paint);
        if (this.inView && this.active) {
            this.draw(canvas);
            if (this.willPanel != null) {
                // Stretches the strip bitmap across lineupPanel's width, vertically centered in
                // it.
                int localX = this.lineupPanel.getScreenX();
                int localY = this.lineupPanel.getScreenY();
                int width = this.lineupPanel.getWidth();
                int height = this.lineupPanel.getHeight();
                Bitmap bitmap = GameResourceCache.loadBallHeroMeltingBitmap("24");
                GameUtils.drawHorizontalStretch(canvas, paint, bitmap, localX, localY + (height >> 1) - (bitmap.getHeight() >> 1), width);
                localX = this.willPanel.getScreenX();
                localY = this.willPanel.getScreenY();
                width = this.willPanel.getWidth();
                // The header bitmap is centered on the will panel's top edge, and its title is
                // drawn half the bitmap's height above that edge.
                Bitmap bitmap2 = GameResourceCache.loadAllianceBitmap("21");
                GameUtils.drawBitmapAnchored(canvas, paint, bitmap2, localX + (width >> 1), localY, 33);
                GameUtils.drawText(canvas, GuideColors.font14, "意志列表", -256, localX + (width >> 1), localY - (bitmap2.getHeight() >> 1), 3);
                switch (this.pageState) {
                    case 0:
                        break;
                    case 1:
                        paint.setAntiAlias(true);
                        // The current clip is saved so it can be put back after the overlay.
                        Rect rect = canvas.getClipBounds();
                        canvas.save();
                        localX = this.lineupInner.getScreenX();
                        localY = this.lineupInner.getScreenY();
                        width = this.lineupInner.getWidth();
                        height = this.lineupInner.getHeight();
                        GameUtils.clipCanvas(canvas, localX, localY, width, height);
                        this.highlightPath.reset();
                        ArrayList data = this.slotGrid.getEquips();
                        int radius;
                        int[] coords;
                        if (data != null) {
                            for (int i = 0; i < data.size(); ++i) {
                                HeroWillSlot slot = (HeroWillSlot) data.get(i);
                                // Equipped slots and the selected slot each add a circle to the
                                // path. Slots whose center lookup returns null are skipped.
                                if (slot.isEquipped()) {
                                    coords = this.slotGrid.getSlotCenter(slot.getPosition());
                                    radius = this.slotGrid.getSlotRadius();
                                    if (coords != null) {
                                        this.highlightPath.addCircle((float) coords[0], (float) coords[1], (float) radius, Path.Direction.CCW);
                                    }
                                } else if (this.selectedSlot != null && slot.getPosition() == this.selectedSlot.getPosition()) {
                                    coords = this.slotGrid.getSlotCenter(slot.getPosition());
                                    radius = this.slotGrid.getSlotRadius();
                                    if (coords != null) {
                                        this.highlightPath.addCircle((float) coords[0], (float) coords[1], (float) radius, Path.Direction.CCW);
                                    }
                                }
                            }
                        }

                        // REPLACE resets the clip to the inner rectangle, then XOR with the
                        // circles cuts their interiors out. The fill therefore paints only the
                        // area outside the circles.
                        canvas.clipRect(new Rect(localX, localY, localX + width, localY + height), Region.Op.REPLACE);
                        canvas.clipPath(this.highlightPath, Region.Op.XOR);
                        GameUtils.fillRect(canvas, paint, 1879048192, localX, localY, width, height);
                        // The saved clip is applied first, then restore pops the save made before
                        // clipping.
                        GameUtils.clipCanvas(canvas, rect);
                        canvas.restore();
                }
            }

        }
    }

    public void setSlotData(ArrayList locations) {
        this.slotGrid.setEquips(locations);
    }

    @Override
    public void update() {
        super.update();
        // Closing refreshes scene 34, cast to BossScene, before hiding the panel.
        if (this.closeButton != null && this.closeButton.isPressed()) {
            ((BossScene) SceneManager.getInstance().getScene((byte) 34)).refreshData();
            this.hide();
        } else if (this.pageState == 1 && this.lineupInner != null) {
            if (!this.transitionPending) {
                this.transitionPending = this.lineupInner.isDragging();
            }
            if (this.lineupInner != null && this.lineupInner.isPressed() && !this.transitionPending) {
                this.setPageState((byte) 0);
            }
        }
    }

    public void setPlayers(ArrayList players) {
        // Callers must pass a different list object, because the current list's icons are cleared
        // and the list is emptied before the new one is assigned.
        if (this.players != null) {
            for (int i = 0; i < this.players.size(); ++i) {
                ((ItemInfo6) this.players.get(i)).clearIcons();
            }
            this.players.clear();
            this.players = null;
        }
        this.players = players;
    }

    public void refreshWill(ArrayList players) {
        if (this.willListContainer != null) {
            // Old entries are released before rebuilding, so repeated calls do not stack entries.
            this.willListContainer.releaseChildren();
            if (players != null) {
                int num = players.size();
                if (num > 0) {
                    int halfWidth = this.willListContainer.getWidth() >> 1;
                    this.playerSlots = new MeltingPanel[num];
                    int currentY = 0;

                    // Entries fill two columns. Even indices go at halfWidth-5 with anchor 24, and
                    // odd indices at halfWidth+5 with anchor 20. The row y moves to the odd
                    // entry's bottom plus 6. For example, with a width of 220, entries 0 and 1 sit
                    // at x 105 and 115 on y 0, and entry 2 starts the next row.
                    for (int i = 0; i < num; ++i) {
                        int flag = i % 2;
                        int slotX;
                        int anchor;
                        if (flag == 0) {
                            slotX = halfWidth - 5;
                            anchor = 24;
                        } else {
                            slotX = halfWidth + 5;
                            anchor = 20;
                        }

                        this.playerSlots[i] = new MeltingPanel((ItemInfo6) players.get(i));
                        this.playerSlots[i].setPosition(slotX, currentY);
                        this.playerSlots[i].setZAnchor(anchor);
                        this.playerSlots[i].setListener((ResultCallback) this);
                        this.willListContainer.addSubLayout((ContainerLayout) this.playerSlots[i]);
                        if (flag == 1) {
                            currentY = this.playerSlots[i].getBottom() + 6;
                        }
                    }

                    // Returning here skips the placeholder, which is only for a null or empty
                    // list.
                    return;
                }
            }

            // A null or empty list drops the old entry array and shows the centered "暂无球员意志" text
            // instead.
            if (this.playerSlots != null) {
                for (int i = 0; i < this.playerSlots.length; ++i) {
                    this.playerSlots[i] = null;
                }

                this.playerSlots = null;
            }

            TextLabel textWidget = new TextLabel(this.willListContainer.getWidth() >> 1, this.willListContainer.getHeight() >> 1, this.willListContainer.getWidth() - 20);
            textWidget.setVisible(false);
            textWidget.setTextAndFont("暂无球员意志", GuideColors.style1Font22);
            textWidget.setZAnchor(3);
            textWidget.setAlignFlags(3);
            this.willListContainer.addComponent(textWidget);
        }
    }

    public void refreshWillList() {
        this.refreshWill(this.players);
    }

    @Override
    public void destroy() {
        super.destroy();
        this.outlinePath = null;
        this.highlightPath = null;
        this.closeButton = null;
        this.willPanel = null;
        this.willListContainer = null;
        this.lineupInner = null;
        this.slotGrid = null;
        // Player icons are cleared the same way setPlayers clears a replaced list.
        if (this.players != null) {
            for (int i = 0; i < this.players.size(); ++i) {
                ((ItemInfo6) this.players.get(i)).clearIcons();
            }

            this.players.clear();
            this.players = null;
        }

        if (this.playerSlots != null) {
            for (int i = 0; i < this.playerSlots.length; ++i) {
                this.playerSlots[i] = null;
            }

            this.playerSlots = null;
        }

        // Unregisters the panel that open registered with the controller.
        BallWillController.getInstance().setWillDialog((TeamFormationPanel) null);
        GameResourceCache.releaseBallHeroMeltingBitmaps("24");
        GameResourceCache.releaseBallHeroMeltingBitmaps("23");
    }

    public EquipMapAdapter getSlotGrid() {
        return this.slotGrid;
    }

}
