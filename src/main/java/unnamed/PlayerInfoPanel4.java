/*
 * Shows one team member in a 130x204 panel whose behaviour depends on the mode given at
 * construction. In mode 1 the panel belongs to the scene-18 LegionPkPage. setTeam builds a
 * portrait and, outside challenge mode, either an invite button or an accept button, and
 * drawOverlay draws the name box, a coin line and status icons. In mode 2, setSelectedCard shows a
 * BallHero card clipped to the panel's top, with its name, endurance and status. Clicks arrive in
 * onAttach. Invite opens a confirm dialog, and accept records this cell in the page and sends
 * command 21/8. handleAcceptSuccess then removes the accept button and updates the player and
 * page.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Region;

public class PlayerInfoPanel4 extends ListenableWidget {

    private static final String[] labels = {LanguageStrings.getString((short) 911), LanguageStrings.getString((short) 912), LanguageStrings.getString((short) 873)};
    PlayerAvatar player;
    LegionPkPage teamManager;
    /**
     * These values are compared with player.getVip() and also used as statusIcons indexes. In
     * challenge mode the none status is drawn with icon 2 and the pending status with icon 3.
     */
    private final byte statusNone = 0;
    private final byte statusPending = 1;
    private final byte statusAccepted = 2;
    private final byte statusRefused = 3;
    private Button2 portrait;
    private Button2 acceptButton;
    private Button2 inviteButton;
    private Bitmap placeholderBitmap;
    private boolean acceptEnabled;
    private Bitmap[] statusIcons;
    private Bitmap separatorIcon;
    private Bitmap acceptedIcon;
    private TeamMatchInfo team;
    private byte mode;
    private BallHero selectedCard;
    private Bitmap readyIcon;
    private Bitmap busyIcon;
    private TextLabel nameLabel;

    /**
     * Mode 1 loads the background, the accepted icon, the placeholder and teamManager. Mode 2
     * loads the ready and busy icons. Any other mode loads only the status icons and the
     * separator.
     */
    public PlayerInfoPanel4(byte mode) {
        setWidth(130);
        setHeight(204);
        this.mode = mode;
        if (this.mode == 1) {
            setStateFlag((byte) 35);
            setImage0(GameResourceCache.loadUiBitmap(191));
            acceptedIcon = GameResourceCache.loadUiBitmap(231);
            // teamManager is set only in mode 1. setTeam with a player, handleAcceptSuccess and the
            // accept click all dereference it.
            teamManager = (LegionPkPage) SceneManager.getInstance()
                    .getScene((byte) 18);
            placeholderBitmap = GameResourceCache.loadUiBitmap(201);
        } else if (this.mode == 2) {
            setImage(GameResourceCache.loadUiBitmap(535));
            readyIcon = GameResourceCache.loadUiBitmap(244);
            busyIcon = GameResourceCache.loadUiBitmap(245);
        }
        // Entry i is UI bitmap 445 + i. Outside challenge mode drawOverlay indexes this array with
        // getVip(), so that value must be in 0..3.
        statusIcons = new Bitmap[4];
        for (int index = 0; index < statusIcons.length; index++) {
            statusIcons[index] = GameResourceCache.loadUiBitmap(index + 445);
        }
        separatorIcon = GameResourceCache.loadUiBitmap(246);
    }

    /**
     * Builds the message from strings 915 and 916 around the player's name. Only the left button
     * has a listener, a DialogListener bound to this panel. It needs a non-null player, which
     * holds because the invite button exists only once setTeam has set one.
     */
    private void showInviteDialog() {
        MessageDialog dialog = new MessageDialog();
        dialog.setMessage(LanguageStrings.getString((short) 915) + this.player.getPlayerName()
                + LanguageStrings.getString((short) 916));
        dialog.setLeftButton(LanguageStrings.getString((short) 63), new DialogListener(this));
        dialog.setRightButton(LanguageStrings.getString((short) 66), null);
        dialog.show();
    }

    /**
     * Reverses the accept state built in setTeam and sets the player's vip value to 1. Outside
     * challenge mode that value also indexes statusIcons in drawOverlay. It then marks the rival
     * as won in the page. It relies on mode 1, where teamManager is set, and on a non-null player.
     */
    public void handleAcceptSuccess() {
        removeComponent(acceptButton);
        acceptButton = null;
        acceptEnabled = false;
        this.player.setVip((byte) 1);
        teamManager.setRivalWon(true);
    }

    @Override
    public void onAttach(UiElement component) {
        super.onAttach(component);
        // Clicks are matched by identity against the panel's own buttons. Other elements only get
        // the superclass handling.
        if (component == this.inviteButton) {
            showInviteDialog();
        } else if (component == acceptButton) {
            // The page learns which cell made the request before command 21/8 goes out.
            this.teamManager.setSelectedCell(this);
            GameSocket.getInstance().sendCommand((byte) 21,
                    (byte) 8);
        }
    }

    /**
     * 未设置队员时绘制占位图
     *
     * @param g2    画布
     * @param paint 画笔
     */
    @Override
    public void drawWithPaint(Canvas g2, Paint paint) {
        super.drawWithPaint(g2, paint);
        // The placeholder appears only in mode 1, while no member is set.
        if (inView && active && mode == 1) {
            if (this.player == null && this.placeholderBitmap != null) {
                GameUtils.drawBitmapAnchored(g2, paint, this.placeholderBitmap,
                        getScreenX() + (getWidth() >> 1), getScreenY()
                                + (getHeight() >> 1), 3);
            }
        }
    }

    /**
     * 设置选择队员
     *
     * @param team 队员
     */
    public void setTeam(TeamMatchInfo team) {
        // A null team only stores null and leaves the previous player and buttons in place. A team
        // with no player sets player to null but keeps the old components. Only a real player
        // rebuilds everything.
        this.team = team;
        if (team != null) {
            this.player = team.getPlayer();
            if (player != null) {
                removeComponent(portrait);
                removeComponent(inviteButton);
                removeComponent(acceptButton);
                portrait = null;
                inviteButton = null;
                acceptButton = null;
                acceptEnabled = false;
                Bitmap portraitImage = player.getAvatarBitmap();
                // Falls back to UI bitmap 380 when the player has no avatar, and the portrait
                // takes the size of whichever bitmap is used.
                if (portraitImage == null) {
                    portraitImage = GameResourceCache.loadUiBitmap(380);
                }
                portrait = new Button2(getWidth() >> 1, 40,
                        portraitImage.getWidth(), portraitImage.getHeight());
                // The portrait is added hidden, but drawOverlay still uses its screen position and
                // height to place the coin line.
                portrait.setVisible(false);
                if (portraitImage != null) {
                    portrait.setImage(portraitImage);
                }
                portrait.setZAnchor(17);
                addComponent(portrait);
                final PlayerData playerData = PlayerData.getInstance();
                // No buttons appear in challenge mode. If the local player has a team, an invite
                // button appears for members whose owner id differs from PlayerData.getOwnerId().
                // Without a team, an accept button appears only for the local player's own member
                // with status 2.
                if (!this.teamManager.isChallengeMode()) {
                    if (playerData.isLegionLeader()) {
                        if (player.getOwnerId() != playerData.getOwnerId()) {
                            // The invite button sits 6 px in from the right edge at y 20.
                            // drawOverlay narrows the name box while it exists.
                            inviteButton = new Button2(getWidth() - 6, 20);
                            inviteButton.setImages(GameResourceCache
                                    .loadUiBitmap(297), GameResourceCache
                                    .loadUiBitmap(298));
                            inviteButton.setListener(this);
                            inviteButton.setZAnchor(10);
                            addComponent(inviteButton);
                        }
                    } else if (player.getOwnerId() == playerData.getOwnerId()) {
                        // acceptEnabled also decides whether drawOverlay skips the separator and
                        // status row. With the accept button shown, that row is left out.
                        if (player.getVip() == 2) {
                            acceptButton = new Button2(getWidth() >> 1,
                                    getHeight() - 2);
                            acceptButton.setImages(GameResourceCache
                                    .loadUiBitmap(103), GameResourceCache
                                    .loadUiBitmap(104));
                            acceptButton.setLabel(LanguageStrings.getString((short) 912));
                            acceptButton.setListener(this);
                            acceptButton.setFont(GuideColors.font22);
                            acceptButton.setZAnchor(33);
                            addComponent(acceptButton);
                            acceptEnabled = true;
                        } else {
                            acceptEnabled = false;
                        }
                    }
                }
            }
        }
    }

    /**
     * 设置选中的卡牌
     *
     * @param card 卡牌
     */
    public void setSelectedCard(BallHero card) {
        // Drops the portrait, the buttons and the old name label whether or not the new card is
        // null. A label is added near the bottom only when the card has a nickname. The label gets
        // three colour values: green at index 0, white at 1 and red at 2.
        this.selectedCard = card;
        removeComponent(portrait);
        removeComponent(inviteButton);
        removeComponent(acceptButton);
        portrait = null;
        inviteButton = null;
        acceptButton = null;
        removeComponent(nameLabel);
        nameLabel = null;
        if (this.selectedCard != null) {
            final String name = card.getNickname();
            if (name != null) {
                TextLabel label = new TextLabel(getWidth() >> 1, getHeight() - 12);
                label.setZAnchor(33);
                label.setTextAndFont(name, GuideColors.font18);
                label.setElementPosition(0, -16711936);
                label.setElementPosition(1, -1);
                label.setElementPosition(2, -65536);
                addComponent(label);
                nameLabel = label;
            }
        }
    }

    @Override
    protected void drawOverlay(Canvas g2, Paint paint) {
        super.drawOverlay(g2, paint);
        // The name box runs from startX + 15 and is width - 30 wide. When an invite button exists,
        // it runs from startX + 5 and is width - 40 wide. Example: width 130 gives a box spanning
        // 15..115, or 5..95 with the invite button present.
        int startX = getScreenX();
        int startY = getScreenY();
        int width = getWidth();
        int height = getHeight();
        final TextFont font = GuideColors.font18;
        int x1 = startX + 15;
        int y1 = startY + 5;
        int x2 = width - 30;
        if (this.inviteButton != null) {
            x2 = width - 40;
            x1 = startX + 5;
        }
        if (mode == 1) {
            if (player != null) {
                final Bitmap background = GameResourceCache.loadUiBitmap(296);
                GameUtils.drawBitmapAnchored(g2, paint, background, startX
                                + (width >> 1), startY + 40,
                        17);
                // Relies on setTeam having built the portrait together with the player. The coin
                // line goes 4 px below the portrait.
                int y = portrait.getScreenY() + portrait.getHeight() + 4;
                GameUtils.fillRoundRectStroked(g2, paint, -15451802, x1, y1, x2,
                        28, 3, 3, 1);
                // The name is centred in the 28 px box at y1 + 14. It is white when the player is
                // online and uses colour -10364673 when offline.
                GameUtils.drawText(g2, font, player.getPlayerName(), player
                                .isOnline() ? -1 : -10364673, x1 + (x2 >> 1),
                        y1 + 14, 3);
                String levelString = LanguageStrings.getString((short) 109)
                        + player.getCoin();
                if (player.isOnline()) {
                }
                GameUtils.drawText(g2, font, levelString, -16777216, startX
                        + (width >> 1), y, 17);
                // Moves down one line height plus 15 px to the separator and status row.
                y += font.getLineHeight() + 15;
                // The separator is drawn twice: once as is, and once with transform 2 directly to
                // its right.
                if (!acceptEnabled) {
                    GameUtils.drawBitmapAnchored(g2, paint, this.separatorIcon,
                            x1 + 5, y, 3);
                    GameUtils.drawTransformedAt(g2, paint, this.separatorIcon, 0, 0,
                            this.separatorIcon.getWidth(), this.separatorIcon
                                    .getHeight(), 2,
                            x1 + 5 + this.separatorIcon.getWidth(), y,
                            3);
                    // In challenge mode, statuses 0 and 1 use fixed icons and status 2 draws the
                    // accepted icon using the team's status and camp. Any other value draws
                    // nothing.
                    if (this.teamManager.isChallengeMode()) {
                        final byte status = this.player.getVip();
                        if (status == statusNone) {
                            GameUtils.drawBitmapAnchored(g2, paint, this.statusIcons[statusAccepted],
                                    startX + (width >> 1), y, 3);
                        } else if (status == statusPending) {
                            GameUtils.drawBitmapAnchored(g2, paint, this.statusIcons[statusRefused],
                                    startX + (width >> 1), y, 3);
                        } else if (status == statusAccepted) {
                            GameUtils.drawFractionBitmaps(g2, paint, this.acceptedIcon,
                                    startX + (width >> 1), y, 3, this.team.getStatus(), team.getCamp());
                        }
                    } else {
                        // Outside challenge mode the vip value indexes the icon array directly.
                        GameUtils.drawBitmapAnchored(g2, paint, this.statusIcons[this.player.getVip()], startX + (width >> 1), y,
                                3);
                    }
                }
            }
        } else if (mode == 2 && selectedCard != null) {
            // Card drawing is clipped to the top 147 px of the panel. The saved canvas state is
            // then restored so later drawing is not cut off.
            final Rect clip = g2.getClipBounds();
            Rect r = new Rect(clip);
            r.intersect(startX, startY, startX + width, startY + 147);
            g2.save();
            GameUtils.clipCanvas(g2, r);
            selectedCard.drawAt(g2, paint, startX + (width >> 1), startY + 50);
            g2.restore();
            // The text row starts at y 150, just below the 147 px clipped card area.
            int y = startY + 150;
            // The card name uses the same centre as the mode-1 name box, 15 px lower at y1 + 29.
            GameUtils.drawText(g2, font, selectedCard.getName(), -10364673, x1
                            + (x2 >> 1), y1 + 14 + 15,
                    3);
            GameUtils.drawText(g2, font, LanguageStrings.getString((short) 109) + selectedCard.getEndurance(),
                    -1, startX + (width >> 1), y, 17);
            y += font.getLineHeight() + 10;

            // Status 0 shows the ready icon and 1 the busy icon. Statuses 2 and 3 show strings 913
            // and 914, and any other value shows nothing.
            final byte status = selectedCard.getStatus();
            if (status == 2) {
                GameUtils.drawText(g2, GuideColors.style1Font20, LanguageStrings
                        .getString((short) 913), -16777216, startX + (width >> 1), y, 3);
            } else if (status == 0) {
                GameUtils.drawBitmapAnchored(g2, paint, this.readyIcon, startX
                                + (width >> 1), y, 3);
            } else if (status == 1) {
                GameUtils.drawBitmapAnchored(g2, paint, this.busyIcon, startX
                                + (width >> 1), y, 3);
            } else if (status == 3) {
                GameUtils.drawText(g2, GuideColors.style1Font20, LanguageStrings
                        .getString((short) 914), -16777216, startX + (width >> 1), y, 3);
            }
        }

    }

    @Override
    public void destroy() {
        // The superclass is torn down first, then the panel's own references are set to null.
        super.destroy();
        this.player = null;
        this.selectedCard = null;
        this.portrait = null;
        this.inviteButton = null;
        this.acceptButton = null;
        this.teamManager = null;
        this.acceptedIcon = null;
        if (this.statusIcons != null) {
            for (int index = 0; index < this.statusIcons.length; index++) {
                this.statusIcons[index] = null;
            }
            this.statusIcons = null;
        }
        this.separatorIcon = null;
        this.placeholderBitmap = null;
        this.readyIcon = null;
        this.busyIcon = null;
    }

}
