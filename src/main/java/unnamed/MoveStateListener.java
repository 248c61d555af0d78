/*
 * Reacts to a ConfirmPanel choice by writing drag and fly state into the shared MainScene. The
 * entry's rankValue picks one of four modes: modes 0 to 2 start the scene's single Mover from the
 * panel centre toward a target, and mode 3 passes the entry's timestamp to TaskGuideManager
 * instead. The Mover is created lazily on first use and reused by every later click.
 */
package unnamed;

/**
 * Button 0 starts a move animation chosen by the entry's rank value, and button 1 marks panels
 * dirty. guideView is hidden after both (the panel leaves hiding on button 0 to its listener),\n * except when mode 0 returns early.
 */
class MoveStateListener implements ClickListener2 {
    final MainScene game;

    MoveStateListener(MainScene mainScene) {
        this.game = mainScene;
    }

    @Override
    public void onClick(ToastPanel dialog, int button) {
        if (button == 0) {
            // Button 0 assumes the dialog is a ConfirmPanel; any other ToastPanel type throws
            // ClassCastException here.
            ConfirmPanel confirm = (ConfirmPanel) dialog;
            PlayerInfo info = confirm.getDataSource();
            int rankValue = info.getRankValue();
            // dragMode is set once and no branch below changes it, so at most one of the mode
            // blocks runs. Values outside 0 to 3 run none and only reach the final hide.
            this.game.dragMode = rankValue;
            if (this.game.dragMode == 0) {
                // Mode 0 animates only while uiState is 3.
                if (this.game.uiState != 3) {
                    return;
                }
                if (this.game.dragMover == null) {
                    this.game.dragMover = new Mover();
                }
                // The power value chooses the target list: 3 uses topItemViews and 2 uses
                // bottomItemViews. Any other value leaves dropX and dropY at whatever they held
                // before, and the dragged row starts at local 0,0.
                this.game.dragTargetType = info.getPower();
                int startY = 0;
                int startX = 0;
                if (this.game.dragTargetType == 3) {
                    // An entry at or above the highest level already shown targets a slot just
                    // past the last row. Both branches read size() - 1, so the list must not be
                    // empty.
                    if (info.getLevel() >= game.maxLevelOf(game.topItemViews)) {
                        ItemRowView row = (ItemRowView) this.game.topItemViews.get(this.game.topItemViews.size() - 1);
                        // This is the centre of the last row shifted left by one row width: screen
                        // x 200 with width 60 gives 200 + 30 - 60 = 170.
                        this.game.dropX = row.getScreenX()
                                + (row.getWidth() >> 1) - row.getWidth();
                        this.game.dropY = row.getScreenY()
                                + (row.getHeight() >> 1);
                        startX = row.getLocalX() - row.getWidth();
                        startY = row.getLocalY();
                    } else {
                        // Lower levels target the centre of the row whose index findFirstAbove
                        // returns for this level.
                        int benefitLevelIndex = game.findFirstAbove(game.topItemViews,
                                info.getLevel());
                        ItemRowView row = (ItemRowView) this.game.topItemViews.get(benefitLevelIndex);
                        this.game.dropX = row.getScreenX()
                                + (row.getWidth() >> 1);
                        this.game.dropY = row.getScreenY()
                                + (row.getHeight() >> 1);
                        startX = row.getLocalX();
                        startY = row.getLocalY();
                    }
                } else if (this.game.dragTargetType == 2) {
                    if (info.getLevel() >= game.maxLevelOf(game.bottomItemViews)) {
                        ItemRowView row = (ItemRowView) this.game.bottomItemViews
                                .get(this.game.bottomItemViews.size() - 1);
                        this.game.dropX = row.getScreenX()
                                + (row.getWidth() >> 1);
                        // Bottom rows shift up instead of left: screen y 400 with height 50 gives
                        // 400 + 25 - 50 = 375.
                        this.game.dropY = row.getScreenY()
                                + (row.getHeight() >> 1) - row.getHeight();
                        startX = row.getLocalX();
                        startY = row.getLocalY() - row.getHeight();
                    } else {
                        int iconType = game.findFirstAbove(game.bottomItemViews,
                                info.getLevel());
                        ItemRowView row = (ItemRowView) this.game.bottomItemViews.get(iconType);
                        this.game.dropX = row.getScreenX()
                                + (row.getWidth() >> 1);
                        this.game.dropY = row.getScreenY()
                                + (row.getHeight() >> 1);
                        startX = row.getLocalX();
                        startY = row.getLocalY();
                    }
                }
                // The flight runs from the confirm panel's centre to the drop point, with 800 as
                // the time argument that every mode uses.
                this.game.dragMover
                        .startTimed(confirm.getCenterX(), confirm.getCenterY(),
                                this.game.dropX,
                                this.game.dropY, 800);
                int kindIndex = this.game.alertActionFor(
                        confirm.getDataSource().getKindCode());
                this.game.draggedItem = new ItemRowView(confirm.getDataSource(), kindIndex);
                this.game.draggedItem.setPosition(startX, startY);
                this.game.draggedItem.setListener(this.game);
                this.game.dragBitmap = confirm.getDataSource().getIcon();
                this.game.shakeStep = 5;
                this.game.dragState = 1;
                this.game.dragThreshold = confirm.getDataSource().getLevel();
            }
            if (this.game.dragMode == 1) {
                if (this.game.dragMover == null) {
                    this.game.dragMover = new Mover();
                }

                // Modes 1 and 2 fly to the sprite centre of the building whose type equals the
                // kind code narrowed to a byte. For example, left 100 with width 64 gives x 132.
                Building sp = this.game.getBuildingByType((byte) info.getKindCode());
                Mover mover = this.game.dragMover;
                float fromX = confirm.getCenterX();
                float fromY = confirm.getCenterY();
                float toX = sp.getLeft()
                        + (sp.getSpriteWidth() >> 1);
                int top = sp.getTop();
                mover.startTimed(fromX, fromY, toX, (sp.getSpriteHeight() >> 1) + top, 800);
                this.game.dragBitmap = confirm.getDataSource().getIcon();
                this.game.dragState = 1;
                // Resetting dragFrame to 0 and dragScale to 1 makes each new flight start from the
                // same frame and scale, whatever the previous one ended at.
                this.game.dragFrame = 0;
                this.game.dragScale = 1.0F;
            }
            if (this.game.dragMode == 2) {
                if (this.game.dragMover == null) {
                    this.game.dragMover = new Mover();
                }
                Building sp = game.getBuildingByType((byte) info.getKindCode());
                Mover mover = this.game.dragMover;
                float fromX = confirm.getCenterX();
                float fromY = confirm.getCenterY();
                float toX = sp.getLeft()
                        + (sp.getSpriteWidth() >> 1);
                float toY = sp.getTop()
                        + (sp.getSpriteHeight() >> 1);
                mover.startTimed(fromX, fromY, toX, toY, 800);
                // Mode 2 differs from mode 1 only by storing the entry's timestamp in
                // taskGuideTime.
                this.game.taskGuideTime = info.getTimestamp();
                this.game.dragBitmap = confirm.getDataSource().getIcon();
                this.game.dragState = 1;
                this.game.dragFrame = 0;
                this.game.dragScale = 1.0F;
            }
            if (this.game.dragMode == 3) {
                // Mode 3 starts no animation and leaves every drag field untouched.
                TaskGuideManager.handleTaskGuide(info.getTimestamp());
            }
        } else if (button == 1) {
           this.game.setPanelVisible(true);
        }
        this.game.guideView.hide();
    }
}
