/*
 * Builds a popup that shows two opposing ItemInfo12 entries stacked in a left panel, further
 * entries as icon buttons in a right panel, and a reward line. create fills both panels through
 * setVersus and setPlayers, stores the reward, attaches a RefreshListener and shows the dialog.
 * Each update polls the buttons in a fixed order and acts on the first one pressed: it hides the
 * dialog, opens BuildDetailDialog for the matching entry, or notifies listener4 with id 100 and
 * then hides. drawWithPaint paints headers, name bars, arrows and the reward text over the panels'
 * screen positions, and destroy resets every entry of the stored player list.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.zalrovik.game.main.GameActivity;

import java.util.ArrayList;

public class DuelInviteDialog extends ToastPanel
{
    private Button2 confirmButton;
    private Button2 closeButton;
    private ContainerLayout vsPanel;
    private ContainerLayout infoPanel;
    private Button2 leftButton;
    private Button2 rightButton;
    /**
     * Parallel to playerList: button i opens and labels entry i.
     */
    private Button2[] playerButtons;
    /**
     * Held by reference, not copied; destroy resets its entries and clears it.
     */
    private ArrayList playerList;
    /**
     * A negative value shows a fixed string instead of a formatted duration.
     */
    private long reward;
    private ItemInfo12 leftPlayer;
    private ItemInfo12 rightPlayer;
    
    public DuelInviteDialog() {
        // Anchored at half the screen width and half the screen height.
        super(GameActivity.getScreenWidth() >> 1, GameActivity.getScreenHeight() >> 1, 335, 330);
        this.setZAnchor(3);
        this.setVisible(false);
        // The height of this header bitmap positions the confirm button and both panels below it.
        final Bitmap bmpDa = GameResourceCache.loadUiBitmap(59);
        this.setStateFlag((byte)41);
        this.setBitmaps(new Bitmap[] { bmpDa, null, GameResourceCache.loadUiBitmap(95), GameResourceCache.loadUiBitmap(157), GameResourceCache.loadUiBitmap(171) });
        this.setText(LanguageStrings.getString((short)454));
        // The confirm button sits at x width - 2, at half the header bitmap's height.
        int offset = this.getWidth() - 2;
        final int halfHeight = bmpDa.getHeight() >> 1;
        this.confirmButton = new Button2(offset, halfHeight);
        this.confirmButton.setImages(GameResourceCache.loadUiBitmap(57), GameResourceCache.loadUiBitmap(58));
        this.confirmButton.setZAnchor(10);
        this.confirmButton.setId(1);
        this.addComponent(this.confirmButton);
        // The close button sits at the horizontal middle, 10 px above the bottom edge.
        offset = this.getWidth() >> 1;
        int height = this.getHeight() - 10;
        this.closeButton = new Button2(offset, height);
        this.closeButton.setImages(GameResourceCache.loadUiBitmap(110), GameResourceCache.loadUiBitmap(111));
        this.closeButton.setText(LanguageStrings.getString((short)455));
        this.closeButton.setFont(GuideColors.font20);
        this.closeButton.setZAnchor(33);
        this.closeButton.setTextColor(-1);
        this.addComponent(this.closeButton);
        // vsPanel sits at x 10, 12 px below the header bitmap's height; infoPanel sits at x width
        // - 10, 10 px below it.
        offset = 10;
        height = bmpDa.getHeight() + 12;
        (this.vsPanel = new ContainerLayout(offset, height, 95, 215)).setVisible(false);
        this.vsPanel.setZAnchor(20);
        this.vsPanel.setStateFlag((byte)20);
        this.vsPanel.setColors(new int[] { 1879048192, -16377498 });
        this.vsPanel.setOffset(3, 1);
        this.vsPanel.setLayerA(1);
        this.addSubLayout(this.vsPanel);
        offset = this.getWidth() - 10;
        height = bmpDa.getHeight() + 10;
        (this.infoPanel = new ContainerLayout(offset, height, 188, 220)).setVisible(false);
        this.infoPanel.setZAnchor(24);
        this.infoPanel.setStateFlag((byte)20);
        this.infoPanel.setColors(new int[] { 1879048192, -16377498 });
        this.infoPanel.setOffset(3, 3);
        this.infoPanel.setLayerA(1);
        this.addSubLayout(this.infoPanel);
    }
    
    /**
     * Order matters: setVersus and setPlayers need the panels built by the constructor. setVersus
     * also reads icons from left and right, so both must be non-null.
     */
    public static DuelInviteDialog create(final ItemInfo12 left, final ItemInfo12 right, final ArrayList players, final long reward) {
        final DuelInviteDialog dialog = new DuelInviteDialog();
        dialog.setVersus(left, right);
        dialog.setPlayers(players);
        dialog.setReward(reward);
        dialog.setListener(new RefreshListener());
        dialog.show();
        return dialog;
    }
    
    /**
     * Draws the bitmap twice at the same anchor point, first with transform 0 and anchor 24, then
     * with transform 2 and anchor 20.
     */
    private void drawBorder(final Canvas canvas, final Paint paint, final int anchorX, final int anchorY, final Bitmap bmp) {
        final int width = bmp.getWidth();
        final int height = bmp.getHeight();
        GameUtils.drawTransformedAt(canvas, paint, bmp, 0, 0, width, height, 0, anchorX, anchorY, 24);
        GameUtils.drawTransformedAt(canvas, paint, bmp, 0, 0, width, height, 2, anchorX, anchorY, 20);
    }
    
    public void setReward(final long reward) {
        this.reward = reward;
    }
    
    @Override
    public void drawWithPaint(final Canvas canvas, final Paint paint) {
        super.drawWithPaint(canvas, paint);
        // infoPanel is null after destroy, so drawing stops after the base panel.
        if (this.infoPanel == null) {
            return;
        }
        final int x = this.infoPanel.getScreenX();
        final int y = this.infoPanel.getScreenY();
        final int w = this.infoPanel.getWidth();
        final int h = this.infoPanel.getHeight();
        final Bitmap border = GameResourceCache.loadUiBitmap(683);
        // The header bitmap goes at infoPanel's horizontal middle, 5 px below its top, and its
        // title text sits at the bitmap's vertical middle.
        this.drawBorder(canvas, paint, x + (w >> 1), y + 5, border);
        GameUtils.drawText(canvas, GuideColors.font14, LanguageStrings.getString((short)456), -1, x + (w >> 1), y + 5 + (border.getHeight() >> 1), 3);
        if (this.playerButtons != null) {
            final TextFont font = GuideColors.font14;
            final Bitmap bmp = GameResourceCache.loadUiBitmap(684);
            for (int i = 0; i < this.playerButtons.length; ++i) {
                if (this.playerButtons[i] != null) {
                    final int btnX = this.playerButtons[i].getScreenX();
                    final int btnY = this.playerButtons[i].getScreenY();
                    final int btnW = this.playerButtons[i].getWidth();
                    final int btnH = this.playerButtons[i].getHeight();
                    // The 74 px bar starts 37 px left of the button's middle, 4 px below its
                    // bottom. Example: btnX 50 and btnW 60 give a start of 50 + 30 - 37 = 43, so
                    // the bar spans 43 to 117 around the middle at 80.
                    ProgressDrawer.drawStretchX(canvas, paint, bmp, 74, btnX + ((btnW >> 1) - 37), btnY + 4 + btnH);
                    // Index i in playerList matches button i, because setPlayers builds one button
                    // per entry in order.
                    final ItemInfo12 player = (ItemInfo12) this.playerList.get(i);
                    if (player != null) {
                        GameUtils.drawText(canvas, font, player.getItemName(), player.getRarityColor(), btnX + (btnW >> 1), btnY + 4 + btnH + (bmp.getHeight() >> 1), 3);
                    }
                }
            }
        }
        if (this.rightButton != null) {
            final int btnX = this.rightButton.getScreenX();
            final int btnY = this.rightButton.getScreenY();
            final int btnW = this.rightButton.getWidth();
            final Bitmap vsCenter = GameResourceCache.loadUiBitmap(647);
            // The vs image goes at the right button's horizontal middle, 5 px above its screen y.
            GameUtils.drawBitmapAnchored(canvas, paint, vsCenter, (btnW >> 1) + btnX, btnY - 5, 33);
        }
        if (this.vsPanel != null) {
            final int btnX = this.vsPanel.getScreenX();
            final int btnY = this.vsPanel.getScreenY();
            final int btnW = this.vsPanel.getWidth();
            final int btnH = this.vsPanel.getHeight();
            final Bitmap arrowBmp = GameResourceCache.loadUiBitmap(648);
            // Three arrows 45 px apart, at middle - 45, middle and middle + 45 of the panel's
            // height, each 20 px right of the panel's right edge.
            int arrowY = btnY + (btnH >> 1) - 45;
            for (int i = 0; i < 3; ++i) {
                GameUtils.drawBitmapAnchored(canvas, paint, arrowBmp, btnX + btnW + 20, arrowY, 3);
                arrowY += 45;
            }
        }
        // The reward line sits at infoPanel's horizontal middle, 2 px above its bottom. A reward
        // below 0 uses string 861 instead of formatDuration.
        GameUtils.drawText(canvas, GuideColors.font14, new StringBuilder().append(LanguageStrings.getString((short)457)).append((this.reward < 0L) ? LanguageStrings.getString((short)861) : GameUtils.formatDuration(this.reward)).toString(), -2367992, x + (w >> 1), y + h - 2, 33);
    }
    
    public void setPlayers(final ArrayList arrayList) {
        // Old buttons are released and playerButtons cleared first, so a null or empty list leaves
        // no player buttons.
        this.infoPanel.releaseChildren();
        this.playerButtons = null;
        this.playerList = arrayList;
        if (this.playerList != null) {
            final int count = this.playerList.size();
            if (count > 0) {
                this.playerButtons = new Button2[count];
                int rowY = 28;
                final int centerX = this.infoPanel.getWidth() >> 1;
                // Up to two entries stack in the centre column: the first at y 28, the second at y
                // 115.
                if (count <= 2) {
                    this.playerButtons = new Button2[count];
                    Button2 button2 = null;
                    for (int j = 0; j < count; ++j) {
                        this.playerButtons[j] = new Button2(centerX, rowY);
                        this.playerButtons[j].setImage(GameResourceCache.loadUiBitmap(34));
                        this.playerButtons[j].setIcon(((ItemInfo12) this.playerList.get(j)).getIcon());
                        this.playerButtons[j].setZAnchor(17);
                        button2 = this.playerButtons[j];
                        this.infoPanel.addComponent(button2);
                        if (j == 0) {
                            rowY = 115;
                        }
                    }
                }
                else {
                    int halfWidth = this.infoPanel.getWidth() >> 1;
                    this.playerButtons = new Button2[count];
                    // two columns: even entries to the left of the centre, odd ones to the right
                    for (int j = 0; j < count; ++j) {
                        int anchorX;
                        int anchorY;
                        // anchorY holds the value passed to setZAnchor, 24 for even and 20 for odd
                        // indexes, not a y position.
                        if (j % 2 == 0) {
                            anchorX = (this.infoPanel.getWidth() >> 1) - 16;
                            anchorY = 24;
                        }
                        else {
                            anchorX = (this.infoPanel.getWidth() >> 1) + 16;
                            anchorY = 20;
                        }
                        this.playerButtons[j] = new Button2(anchorX, rowY);
                        this.playerButtons[j].setImage(GameResourceCache.loadUiBitmap(34));
                        this.playerButtons[j].setIcon(((ItemInfo12) this.playerList.get(j)).getIcon());
                        this.playerButtons[j].setZAnchor(anchorY);
                        final Button2 button2 = this.playerButtons[j];
                        this.infoPanel.addComponent(button2);
                        // rowY switches to 115 after index 1. So indexes 0 and 1 share y 28 and
                        // every later index uses 115: index 2 at (centre - 16, 115), index 3 at
                        // (centre + 16, 115), and index 4 again at (centre - 16, 115).
                        if (j >= 1) {
                            rowY = 115;
                        }
                    }
                }
            }
        }
    }
    
    /**
     * Lays out left top-down and right bottom-up. The left button goes at y 8 with its name bar 2
     * px under it. The right name bar goes at panel height - 8, and the right button 2 px above
     * that bar's local y.
     */
    public void setVersus(final ItemInfo12 left, final ItemInfo12 right) {
        this.vsPanel.releaseChildren();
        this.leftPlayer = left;
        this.rightPlayer = right;
        int rowY = 8;
        final int centerX = this.vsPanel.getWidth() >> 1;
        this.leftButton = new Button2(centerX, rowY);
        this.leftButton.setImage(GameResourceCache.loadUiBitmap(34));
        this.leftButton.setIcon(left.getIcon());
        this.leftButton.setZAnchor(17);
        this.vsPanel.addComponent(this.leftButton);
        final Button2 button2 = this.leftButton;
        rowY = button2.getBottom() + 2;
        final int leftX = centerX;
        final int leftY = rowY;
        final int barWidth = 94;
        final Bitmap bmpBar = GameResourceCache.loadUiBitmap(684);
        final int barHeight = bmpBar.getHeight();
        final TextLabel nameBar = new TextLabel(leftX, leftY, barWidth, barHeight);
        nameBar.setVisible(false);
        nameBar.setStateFlag((byte)6);
        nameBar.setImage0(bmpBar);
        nameBar.setFont(GuideColors.font14);
        nameBar.setText(left.getItemName());
        nameBar.setColor(left.getRarityColor());
        nameBar.setAlignFlags(3);
        nameBar.setZAnchor(17);
        this.vsPanel.addComponent(nameBar);
        rowY = this.vsPanel.getHeight() - 8;
        final int rightX = centerX;
        final int rightY = rowY;
        final int rightBarWidth = 94;
        final Bitmap bmpRight = bmpBar;
        final int rightBarHeight = bmpRight.getHeight();
        final TextLabel nameRight = new TextLabel(rightX, rightY, rightBarWidth, rightBarHeight);
        nameRight.setVisible(false);
        nameRight.setStateFlag((byte)6);
        nameRight.setImage0(bmpRight);
        nameRight.setFont(GuideColors.font14);
        nameRight.setText(right.getItemName());
        nameRight.setColor(right.getRarityColor());
        nameRight.setAlignFlags(3);
        nameRight.setZAnchor(33);
        this.vsPanel.addComponent(nameRight);
        // The right button's y comes from the name bar's local y, so the bar must be created and
        // added first.
        rowY = nameRight.getLocalY() - 2;
        this.rightButton = new Button2(centerX, rowY);
        this.rightButton.setImage(GameResourceCache.loadUiBitmap(34));
        this.rightButton.setIcon(right.getIcon());
        this.rightButton.setZAnchor(33);
        this.vsPanel.addComponent(this.rightButton);
    }
    
    @Override
    public void update() {
        // Only one button is handled per update. The else-if chain gives confirm priority, then
        // left, right, close and finally the player buttons.
        super.update();
        if (this.confirmButton != null && this.confirmButton.isPressed()) {
            this.hide();
        }
        else if (this.leftButton != null && this.leftButton.isPressed()) {
            if (this.leftPlayer != null) {
                BuildDetailDialog.openSimplePanel(this.leftPlayer);
            }
            else {
                // With no entry stored, a toast with string 1914 is shown instead of the detail
                // panel.
                GameUtils.showToast(LanguageStrings.getString((short)1914));
            }
        }
        else if (this.rightButton != null && this.rightButton.isPressed()) {
            if (this.rightPlayer != null) {
                BuildDetailDialog.openSimplePanel(this.rightPlayer);
            }
            else {
                GameUtils.showToast(LanguageStrings.getString((short)1914));
            }
        }
        else if (this.closeButton != null && this.closeButton.isPressed()) {
            // listener4 hears id 100 before the dialog hides; with no listener, the dialog just
            // hides.
            if (this.listener4 != null) {
                this.listener4.onClick(this, 100);
            }
            this.hide();
        }
        else if (this.playerButtons != null) {
            for (int i = 0; i < this.playerButtons.length; ++i) {
                if (this.playerButtons[i] != null && this.playerButtons[i].isPressed()) {
                    BuildDetailDialog.openSimplePanel((ItemInfo12) this.playerList.get(i));
                    // Stops at the first pressed player button.
                    break;
                }
            }
        }
    }
    
    @Override
    public void destroy() {
        super.destroy();
        this.confirmButton = null;
        this.closeButton = null;
        this.vsPanel = null;
        this.infoPanel = null;
        this.leftButton = null;
        this.rightButton = null;
        this.leftPlayer = null;
        this.rightPlayer = null;
        if (this.playerButtons != null) {
            for (int i = 0; i < this.playerButtons.length; ++i) {
                this.playerButtons[i] = null;
            }
            this.playerButtons = null;
        }
        // Each entry is reset and the list is cleared in place, which also empties the list the
        // caller passed in.
        if (this.playerList != null) {
            for (int i = 0; i < this.playerList.size(); ++i) {
                final ItemInfo12 player = (ItemInfo12) this.playerList.get(i);
                player.reset();
            }
            this.playerList.clear();
            this.playerList = null;
        }
    }
}
