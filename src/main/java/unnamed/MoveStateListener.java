package unnamed;

/**
 * Button 0 starts a move animation chosen by the entry's rank value, and button 1 marks panels
 * dirty. guideView is refreshed after both, except when mode 0 returns early.
 */
class MoveStateListener implements ClickListener2 {
    final MainScene game;

    MoveStateListener(MainScene mainScene) {
        this.game = mainScene;
    }

    @Override
    public void onClick(ToastPanel dialog, int button) {
        if (button == 0) {
            ConfirmPanel confirm = (ConfirmPanel) dialog;
            PlayerInfo info = confirm.pauseScrollables();
            int rankValue = info.getRankValue();
            // moveMode holds one value, so at most one of the mode branches below runs.
            this.game.moveMode = rankValue;
            if (this.game.moveMode == 0) {
                // Mode 0 only animates in ui state 3. The early return also skips the guideView
                // refresh.
                if (this.game.uiState != 3) {
                    return;
                }
                if (this.game.mover == null) {
                    this.game.mover = new Mover();
                }
                this.game.lineType = info.getPower();
                int startY = 0;
                int startX = 0;
                // At or beyond the threshold level, the target lies one row width left of the last
                // row. For example, screen x 200 and width 80 give 200 + 40 - 80 = 160.
                if (this.game.lineType == 3) {
                    if (info.getLevel() >= game.getLevelThreshold(game.rowsPrimary)) {
                        ItemRowView row = this.game.rowsPrimary.get(this.game.rowsPrimary.size() - 1);
                        this.game.targetCenterX = row.getScreenX()
                                + (row.getWidth2() >> 1) - row.getWidth2();
                        this.game.targetCenterY = row.getScreenY()
                                + (row.getHeight2() >> 1);
                        startX = row.getLocalX() - row.getWidth2();
                        startY = row.getLocalY();
                    } else {
                        int benefitLevelIndex = game.findRowIndex(game.rowsPrimary,
                                info.getLevel());
                        ItemRowView row = this.game.rowsPrimary.get(benefitLevelIndex);
                        this.game.targetCenterX = row.getScreenX()
                                + (row.getWidth2() >> 1);
                        this.game.targetCenterY = row.getScreenY()
                                + (row.getHeight2() >> 1);
                        startX = row.getLocalX();
                        startY = row.getLocalY();
                    }
                } else if (this.game.lineType == 2) {
                    // Here the offset is one row height upward instead of sideways.
                    if (info.getLevel() >= game.getLevelThreshold(game.rowsSecondary)) {
                        ItemRowView row = this.game.rowsSecondary
                                .get(this.game.rowsSecondary.size() - 1);
                        this.game.targetCenterX = row.getScreenX()
                                + (row.getWidth2() >> 1);
                        this.game.targetCenterY = row.getScreenY()
                                + (row.getHeight2() >> 1) - row.getHeight2();
                        startX = row.getLocalX();
                        startY = row.getLocalY() - row.getHeight2();
                    } else {
                        int iconType = game.findRowIndex(game.rowsSecondary,
                                info.getLevel());
                        ItemRowView row = this.game.rowsSecondary.get(iconType);
                        this.game.targetCenterX = row.getScreenX()
                                + (row.getWidth2() >> 1);
                        this.game.targetCenterY = row.getScreenY()
                                + (row.getHeight2() >> 1);
                        startX = row.getLocalX();
                        startY = row.getLocalY();
                    }
                }
                // Any other lineType leaves start at 0,0 and keeps the previous target centre. All
                // moves take 800.
                this.game.mover
                        .startTimed(confirm.notifyParent(), confirm.releaseResources(),
                                this.game.targetCenterX,
                                this.game.targetCenterY, 800);
                int kindIndex = MainScene.getKindIndex(this.game,
                        confirm.pauseScrollables().getKindCode());
                this.game.selectedRow = new ItemRowView(confirm.pauseScrollables(), kindIndex);
                this.game.selectedRow.setPosition(startX, startY);
                this.game.selectedRow.setScene(this.game);
                this.game.iconValue = confirm.pauseScrollables().getIcon();
                this.game.stepCount = 5;
                this.game.phase = 1;
                this.game.levelValue = confirm.pauseScrollables().getLevel();
            }
            if (this.game.moveMode == 1) {
                if (this.game.mover == null) {
                    this.game.mover = new Mover();
                }

                // Modes 1 and 2 fly to the centre of the building matching the kind code, which
                // must exist.
                Building sp = this.game.getBuildingByType((byte) info.getKindCode());
                Mover mover = this.game.mover;
                float fromX = confirm.notifyParent();
                float fromY = confirm.releaseResources();
                float toX = sp.getLeft()
                        + (sp.getSpriteWidth() >> 1);
                int top = sp.getTop();
                mover.startTimed(fromX, fromY, toX, (sp.getSpriteHeight() >> 1) + top, 800);
                this.game.iconValue = confirm.pauseScrollables().getIcon();
                this.game.phase = 1;
                this.game.slideFlag = 0;
                this.game.scaleFactor = 1.0F;
            }
            if (this.game.moveMode == 2) {
                if (this.game.mover == null) {
                    this.game.mover = new Mover();
                }
                Building sp = game.getBuildingByType((byte) info.getKindCode());
                Mover mover = this.game.mover;
                float fromX = confirm.notifyParent();
                float fromY = confirm.releaseResources();
                float toX = sp.getLeft()
                        + (sp.getSpriteWidth() >> 1);
                float toY = sp.getTop()
                        + (sp.getSpriteHeight() >> 1);
                mover.startTimed(fromX, fromY, toX, toY, 800);
                this.game.timestampValue = info.getTimestamp();
                this.game.iconValue = confirm.pauseScrollables().getIcon();
                this.game.phase = 1;
                this.game.slideFlag = 0;
                this.game.scaleFactor = 1.0F;
            }
            if (this.game.moveMode == 3) {
                // Mode 3 starts no animation and only hands the timestamp to the task guide.
                WaitTaskGuide.handleTaskGuide(info.getTimestamp());
            }
        } else if (button == 1) {
           this.game.setPanelsDirty(true);
        }
        this.game.guideView.refresh();
    }
}
