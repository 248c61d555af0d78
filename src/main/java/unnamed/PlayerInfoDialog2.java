/*
 * Shows a two-part info dialog built from a MailMessage. The constructor lays out a close button,
 * a stats panel with an upgrade button, a skill panel with a skill button, and an action button,
 * all positioned from the header bitmap's height. drawWithPaint paints text and digit badges over
 * those panels according to mode and the message flags. update polls the buttons once per frame
 * and acts on the first one pressed. destroy drops every reference and clears the message.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.zalrovik.game.main.GameActivity;

/**
 * Reads all of its content from info on every frame. No MailMessage values are copied at
 * construction apart from the icons and the touchable flag.
 */
public class PlayerInfoDialog2 extends ToastPanel {
    private MailMessage info;
    private byte mode;
    private Bitmap headerIcon;
    private Button2 closeButton;
    private ContainerLayout statsPanel;
    private Button2 upgradeButton;
    private ContainerLayout skillPanel;
    private Button2 skillButton;
    private Button2 actionButton;
    private Bitmap iconA;
    private Bitmap iconB;
    private Bitmap extraIcon;

    public PlayerInfoDialog2(MailMessage info) {
        // The 465×350 dialog is centred on the design screen, since its position is half the
        // design width and half the design height.
        super(GameActivity.getDesignWidth() >> 1, GameActivity.getDesignHeight() >> 1, 465, 350);
        this.info = info;
        this.mode = (byte) 0;
        setZAnchor(3);
        setVisible(false);
        // Loaded first because the close button position, the panel offsets and getHeaderHeight
        // all depend on this bitmap's height.
        this.headerIcon = GameResourceCache.loadUiBitmap(59);
        setStateFlag((byte) 41);
        setBitmaps(new Bitmap[]{
                this.headerIcon,
                null,
                GameResourceCache.loadUiBitmap(95),
                GameResourceCache.loadUiBitmap(157),
                GameResourceCache.loadUiBitmap(171)
        });
        setPadding(4, 4);
        setLayerA(2);

        // Sits 2 pixels inside the right edge (x 463) and halfway down the header.
        this.closeButton = new Button2(getWidth() - 2, this.headerIcon.getHeight() >> 1);
        this.closeButton.setImages(
                GameResourceCache.loadUiBitmap(57),
                GameResourceCache.loadUiBitmap(58)
        );
        this.closeButton.setZAnchor(10);
        addComponent(this.closeButton);

        Bitmap leftBitmap = GameResourceCache.loadUiBitmap(32);
        Bitmap rightBitmap = GameResourceCache.loadUiBitmap(31);

        // Centred horizontally, 460 wide and 110 high, starting 15 pixels below the header.
        this.statsPanel = new ContainerLayout(
                getWidth() >> 1,
                this.headerIcon.getHeight() + 15,
                getWidth() - 5,
                110
        );
        this.statsPanel.setZAnchor(17);
        this.statsPanel.setStateFlag((byte) 26);
        this.statsPanel.setImage0(GameResourceCache.loadUiBitmap(95));
        this.statsPanel.setColors(new int[]{-16709311, -16756321});
        this.statsPanel.setVisible(false);
        addSubLayout(this.statsPanel);

        // Placed 15 from the panel's left edge at half the panel height (55), with the message
        // icon scaled 5 pixels smaller than the button image on each axis.
        this.upgradeButton = new Button2(15, this.statsPanel.getHeight() >> 1);
        this.upgradeButton.setZAnchor(6);
        this.upgradeButton.setImages(leftBitmap, rightBitmap);
        this.upgradeButton.setIcon(GameUtils.scaleBitmapTo(
                info.getIcon(),
                leftBitmap.getWidth() - 5,
                leftBitmap.getHeight() - 5
        ));
        this.statsPanel.addComponent(this.upgradeButton);

        // Stacked 15 pixels below the stats panel's bottom, with the same size and styling as the
        // stats panel.
        this.skillPanel = new ContainerLayout(
                getWidth() >> 1,
                this.statsPanel.getBottom() + 15,
                getWidth() - 5,
                110
        );
        this.skillPanel.setZAnchor(17);
        this.skillPanel.setStateFlag((byte) 26);
        this.skillPanel.setImage0(GameResourceCache.loadUiBitmap(95));
        this.skillPanel.setColors(new int[]{-16709311, -16756321});
        this.skillPanel.setVisible(false);
        addSubLayout(this.skillPanel);

        // Placed 15 from the panel's right edge. Its y reuses the stats panel's half height, which
        // matches this panel because both are 110 high.
        this.skillButton = new Button2(
                this.skillPanel.getWidth() - 15,
                this.statsPanel.getHeight() >> 1
        );
        this.skillButton.setZAnchor(10);
        this.skillButton.setImages(leftBitmap, rightBitmap);
        // Non-VIP messages leave the skill button without an icon, although the button is still
        // added and can be pressed.
        if (info.isVip()) {
            this.skillButton.setIcon(GameUtils.scaleBitmapTo(
                    info.getAvatar(),
                    leftBitmap.getWidth() - 5,
                    leftBitmap.getHeight() - 5
            ));
        }
        this.skillPanel.addComponent(this.skillButton);

        this.actionButton = new Button2(getWidth() >> 1, getHeight() - 10);
        this.actionButton.setZAnchor(33);
        this.actionButton.setLabel(LanguageStrings.getString((short) 366));
        this.actionButton.setImages(
                GameResourceCache.loadUiBitmap(110),
                GameResourceCache.loadUiBitmap(111)
        );
        // The button accepts touches only when the avatar source reports disabled. drawWithPaint
        // uses the same check to decide whether to show the badges.
        this.actionButton.setTouchable(info.getAvatarSource().isDisabled());
        addComponent(this.actionButton);

        this.iconA = GameResourceCache.loadUiBitmap(232);
        this.iconB = GameResourceCache.loadUiBitmap(231);

        // The extra bitmap is loaded only for selected messages, and drawWithPaint checks both the
        // flag and the bitmap before drawing it.
        if (info.isSelected()) {
            this.extraIcon = GameResourceCache.loadUiBitmap(772);
        }
    }

    /**
     * Builds the dialog in mode 1, sets its text from language string 626 and shows it at once,
     * then returns it so the caller can attach a listener.
     */
    public static PlayerInfoDialog2 create(MailMessage info) {
        PlayerInfoDialog2 dialog2 = new PlayerInfoDialog2(info);
        dialog2.setMode((byte) 1);
        dialog2.setText(LanguageStrings.getString((short) 626));
        dialog2.show();
        return dialog2;
    }

    /**
     * The header height is needed wherever the layout is measured, so the header bitmap must not
     * be released while the dialog is live.
     */
    public int getHeaderHeight() {
        return this.headerIcon.getHeight();
    }

    public void setMode(byte mode) {
        this.mode = mode;
    }

    @Override
    public void drawWithPaint(Canvas canvas, Paint paint) {
        super.drawWithPaint(canvas, paint);
        int screenX = getScreenX();
        int screenY = getScreenY();
        int width = getWidth();
        int height = getHeight();
        // Read again on every frame, so the badges follow the current state of the avatar source
        // instead of the value seen at construction.
        boolean hasBadge = this.info.getAvatarSource().isDisabled();
        int statsX = this.statsPanel.getScreenX();
        int statsY = this.statsPanel.getScreenY();

        if (hasBadge) {
            // y is the vertical centre of the stats panel on screen.
            GameUtils.drawBitmapAnchored(
                    canvas,
                    paint,
                    this.iconA,
                    (width + screenX) - 100,
                    this.statsPanel.getLocalY() + screenY + (this.statsPanel.getHeight() >> 1),
                    10
            );
            GameUtils.drawDigits(
                    canvas,
                    paint,
                    this.iconB,
                    this.info.getLevel(),
                    (width + screenX) - 50,
                    this.statsPanel.getLocalY() + screenY + (this.statsPanel.getHeight() >> 1),
                    10
            );
        }

        // Text starts 110 pixels right of the stats panel's left edge and 10 below its top,
        // leaving room for the upgrade button at the left.
        int textX = statsX + 110;
        int textY = statsY + 10;
        TextFont font = GuideColors.font19;

        // Mode 0 shows title, status code and manager id. Mode 1 shows title, manager id and
        // message count. Any other mode draws no stats text.
        if (this.mode == 0) {
            GameUtils.drawText(canvas, GuideColors.font22, this.info.getTitle(), -1, textX, textY, 20);
            int secondY = textY + font.getLineHeight();
            GameUtils.drawText(canvas, font, LanguageStrings.getString((short) 104) + (int) this.info.getStatusCode(), -1, textX, secondY, 20);
            int thirdY = secondY + font.getLineHeight();
            GameUtils.drawText(canvas, font, LanguageStrings.getString((short) 109) + this.info.getManagerId(), -1, textX, thirdY, 20);
        } else if (this.mode == 1) {
            GameUtils.drawText(canvas, GuideColors.font22, this.info.getTitle(), -1, textX, textY, 20);
            int secondY = textY + font.getLineHeight();
            GameUtils.drawText(canvas, font, LanguageStrings.getString((short) 109) + this.info.getManagerId(), -1, textX, secondY, 20);
            int thirdY = secondY + font.getLineHeight();
            GameUtils.drawText(canvas, font, LanguageStrings.getString((short) 625) + this.info.getMessageCount(), -1, textX, thirdY, 20);
        }

        // The second block appears only for VIP messages and uses nickname, priority, score and
        // icon index instead of the first block's fields.
        if (this.info.isVip()) {
            int skillX = this.skillPanel.getScreenX();
            int skillY = this.skillPanel.getScreenY();
            int opponentX = skillX + (this.skillPanel.getWidth() >> 1);
            int opponentY = skillY + 10;
            if (hasBadge) {
                GameUtils.drawBitmapAnchored(
                        canvas,
                        paint,
                        this.iconA,
                        screenX + 50,
                        this.skillPanel.getLocalY() + screenY + (this.skillPanel.getHeight() >> 1),
                        6
                );
                GameUtils.drawDigits(
                        canvas,
                        paint,
                        this.iconB,
                        this.info.getCategory(),
                        screenX + 100,
                        this.skillPanel.getLocalY() + screenY + (this.skillPanel.getHeight() >> 1),
                        6
                );
            }
            if (this.mode == 0) {
                GameUtils.drawText(canvas, GuideColors.font22, this.info.getNickname(), -1, opponentX, opponentY, 20);
                int secondY = opponentY + font.getLineHeight();
                GameUtils.drawText(canvas, font, LanguageStrings.getString((short) 104) + (int) this.info.getPriority(), -1, opponentX, secondY, 20);
                int thirdY = secondY + font.getLineHeight();
                GameUtils.drawText(canvas, font, LanguageStrings.getString((short) 109) + this.info.getScore(), -1, opponentX, thirdY, 20);
            } else if (this.mode == 1) {
                // In mode 1 the second block's text moves 50 pixels left of the panel centre.
                int shiftedX = opponentX - 50;
                GameUtils.drawText(canvas, GuideColors.font22, this.info.getNickname(), -1, shiftedX, opponentY, 20);
                int secondY = opponentY + font.getLineHeight();
                GameUtils.drawText(canvas, font, LanguageStrings.getString((short) 109) + this.info.getScore(), -1, shiftedX, secondY, 20);
                int thirdY = secondY + font.getLineHeight();
                GameUtils.drawText(canvas, font, LanguageStrings.getString((short) 625) + this.info.getIconIndex(), -1, shiftedX, thirdY, 20);
            }
        }

        // The vertical position subtracts the header height before halving, because the shift
        // binds more loosely than the subtraction. With a 40-pixel header this gives (350 − 40) /
        // 2 + 10 = 165 below the dialog top.
        if (this.info.isSelected() && this.extraIcon != null) {
            GameUtils.drawBitmapAnchored(
                    canvas,
                    paint,
                    this.extraIcon,
                    screenX + (width >> 1),
                    (height - getHeaderHeight() >> 1) + screenY + 10,
                    3
            );
        }
    }

    /**
     * The else-if chain acts on at most one button per frame, in the order close, action, upgrade,
     * skill.
     */
    @Override
    public void update() {
        super.update();

        if (this.closeButton.isPressed()) {
            // The listener hears index 1 before the dialog hides, while its state is still intact.
            if (this.listener4 != null) {
                this.listener4.onClick(this, 1);
            }
            hide();
        } else if (this.actionButton.isPressed()) {
            GameBallMapScene.startBallMap(this.info.getTimestamp(), false, (byte) -1);
            hide();
        } else if (this.upgradeButton != null && this.upgradeButton.isPressed()) {
            // Requests the player by manager id only while the message is not yet marked read.
            // Later presses send nothing once it is.
            if (!this.info.isRead()) {
                MenuEntry.requestPlayerInfo(this.info.getManagerId(), (byte) 1);
            }
        } else if (this.skillButton != null && this.skillButton.isPressed() && !this.info.isLoaded()) {
            MenuEntry.requestPlayerInfo(this.info.getScore(), (byte) 1);
        }
    }

    @Override
    public void destroy() {
        super.destroy();

        this.headerIcon = null;
        this.closeButton = null;
        this.statsPanel = null;
        this.upgradeButton = null;
        this.skillPanel = null;
        this.skillButton = null;
        this.iconA = null;
        this.iconB = null;
        this.actionButton = null;

        // Clears the message before dropping it, so info must not be used elsewhere after destroy.
        if (this.info != null) {
            this.info.clear();
            this.info = null;
        }

        this.extraIcon = null;
    }
}
