/*
 * Shows whether the player's stamina meets a required value, as a 170×100 widget that ignores
 * touches. The constructor preloads fail, pass and arrow bitmaps and adds a status icon, a status
 * text and two image buttons. setRequirement compares PlayerData stamina with the requirement,
 * sets state 0 or 1, and swaps icon, text color and action image to match. drawWithPaint draws the
 * arrow at the left edge only in state 1.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

public class LevelRequirementWidget extends ListenableWidget {
    /**
     * 0 means stamina is enough and 1 means it is short; the value stays 0 until setRequirement
     * runs.
     */
    private byte state;
    private Bitmap failIcon;
    private Bitmap passIcon;
    private Button2 statusIcon;
    private TextLabel statusText;
    private Button2 actionLabel;

    private Bitmap arrowIcon;

    public LevelRequirementWidget() {
        this.setWidth(170);
        this.setHeight(100);
        this.setVisible(false);
        this.failIcon = GameResourceCache.loadUiBitmap(386);
        this.passIcon = GameResourceCache.loadUiBitmap(387);
        this.statusIcon = new Button2(0, this.getHeight() >> 1);
        this.statusIcon.setZAnchor(6);
        this.addComponent(this.statusIcon);
        this.statusText = new TextLabel(3, 0);
        this.statusText.setFont(GuideColors.font14);

        this.statusText.setZAnchor(3);

        this.statusText.setVisible(false);

        this.addComponent(this.statusText);
        // This button is kept only in the component list, so nothing later changes it.
        Button2 req = new Button2(this.getWidth() - 8, this.getHeight() >> 1);

        req.setZAnchor(6);

        req.setImage(GameResourceCache.loadUiBitmap(710));
        req.setVisible(false);
        this.addComponent(req);
        this.actionLabel = new Button2(this.getWidth(), this.getHeight() >> 1);

        this.actionLabel.setZAnchor(10);

        this.actionLabel.setImage(GameResourceCache.loadUiBitmap(389));
        this.actionLabel.setVisible(false);
        this.addComponent(this.actionLabel);
        this.setTouchable(false);
        this.arrowIcon = GameResourceCache.loadUiBitmap(538);
    }

    public void setRequirement(int requirement) {
        PlayerData data = PlayerData.getInstance();
        // Equality counts as met: stamina 50 against a requirement of 50 gives state 0, while 49
        // gives state 1.
        if (data.getStamina() >= requirement) {
            this.state = 0;
        } else {
            this.state = 1;
        }
        // The text, string 835 followed by the number and then string 135, is the same in both
        // states; only its color changes.
        this.statusText.setText(LanguageStrings.getString((short) 835) + requirement + LanguageStrings.getString(
                (short) 135));
        if (this.state == 0) {
            this.statusIcon.setImage(passIcon);
            this.statusText.setColor(0xFF00FF00);
            this.actionLabel.setImage(GameResourceCache.loadUiBitmap(389));
        } else {
            this.statusIcon.setImage(failIcon);
            this.statusText.setColor(0xFFFF0000);
            this.actionLabel.setImage(GameResourceCache.loadUiBitmap(388));
        }
        this.statusText.setPosition(this.statusIcon.getWidth() >> 1, this.getHeight() >> 1);
    }

    @Override
    public void drawWithPaint(Canvas c, Paint p) {
        // The arrow is drawn after the base drawing and draw(c), 3 px in and centred vertically,
        // so it is painted over them.
        int x = this.getScreenX();
        int y = this.getScreenY();
        super.drawWithPaint(c, p);
        this.draw(c);
        if (this.state == 1 && this.arrowIcon != null) {
            GameUtils.drawBitmapAnchored(c, p, this.arrowIcon, x + 3, y + (this.getHeight() >> 1), 6);
        }

    }

    @Override
    public void destroy() {
        super.destroy();
        this.statusText = null;
        this.actionLabel = null;
        this.failIcon = null;
        this.passIcon = null;
        this.statusIcon = null;
        this.arrowIcon = null;
    }

}
