/*
 * A hidden widget with a background image and message text that animates a mascot for a PageState
 * result and draws the result's cost beneath it. setResult must run before drawWithPaint or
 * setScrollBarVisible, since both read result.getState(). State 0 uses action 0, state 1 plays
 * action 1 with one repeat, and state 2 uses action 2. Once the state-1 animation finishes while
 * the popup is made visible, it sends a command with the result's player index and moves the
 * result to state 2.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;

public class ResultPopup extends ListenableWidget {
    private PageState result;
    private AnimatedSprite mascot;
    private boolean pendingIntro;

    public ResultPopup(int width, int height, String message, int prizeCount) {
        this.setWidth(width);
        this.setHeight(height);
        this.setVisible(false);

        // The background is centred horizontally at y = 85, and the message below is placed
        // relative to it.
        Button2 background = new Button2(this.getWidth() >> 1, 85);
        background.setVisible(false);
        background.setImage(GameResourceCache.loadUiBitmap(421));
        background.setZAnchor(17);
        this.addComponent(background);

        // The message sits 15 px below the background's y and is 20 px narrower than it.
        TextLabel messageLabel = new TextLabel(
                this.getWidth() >> 1, background.getLocalY() + 15,
                background.getWidth() - 20);

        messageLabel.setTextAndFont(message, GuideColors.font18);
        messageLabel.setColor(0xFF000000);
        messageLabel.setZAnchor(17);
        messageLabel.setVisible(false);
        this.addComponent(messageLabel);
        this.mascot = new AnimatedSprite(
                GameResourceCache.loadAnAnimation("74"));
        // Makes the first visible call to setScrollBarVisible restart the animation.
        pendingIntro = true;
    }

    @Override
    public void drawWithPaint(Canvas canvas, Paint world) {
        super.drawWithPaint(canvas, world);
        this.draw(canvas);

        int canvasX = this.getScreenX();
        int canvasY = this.getScreenY();

        // States 0 and 1 draw the mascot at the widget centre and the cost label in yellow at four
        // fifths of the height, 240 px down for a 300 px widget. State 2 draws only the base
        // content.
        switch (result.getState()) {
            case 0:
            case 1: {
                this.mascot.setPosition((this.getWidth() >> 1) + canvasX, (this.getHeight() >> 1) + canvasY);
                this.mascot.update();
                this.mascot.draw(canvas, world);

                // getCost is cast to int, so any fraction is dropped before string 823 is
                // appended.
                String winLabel = (int) result.getCost() + LanguageStrings.getString((short) 823);

                GameUtils.drawText(canvas, GuideColors.font18, winLabel,
                        0xFFFFFF00,
                        (this.getWidth() >> 1) + canvasX,
                        canvasY + this.getHeight() * 4 / 5,
                        33);
                break;
            }
            case 2: {
                break;
            }

        }
    }

    public void setResult(PageState message) {
        this.result = message;
        if (this.result != null) {
            // Each call stops the mascot and sets scale 1.5 before choosing the action, so a new
            // result starts from a stopped animation.
            this.mascot.setScale(1.5f);
            this.mascot.stop();
            switch (message.getState()) {
                case 0: {
                    this.mascot.setActionIndex(0);
                    this.mascot.setRepeats(-1);
                    break;
                }
                case 1: {
                    this.mascot.setActionIndex(1);
                    this.mascot.setRepeats(1);
                    break;
                }

                case 2: {
                    this.mascot.setActionIndex(2);
                    this.mascot.setRepeats(-1);
                    break;
                }
            }
        }

    }

    public void setScrollBarVisible(boolean visible) {
        if (visible) {
            if (this.pendingIntro) {
                this.mascot.restart();
                this.pendingIntro = false;
            }
            // Moving the result to state 2 and re-running setResult means this block runs once per
            // result, since it requires state 1.
            if (this.result.getState() == 1 &&
                    this.mascot.isFinished()) {
                SlotStateCodec codec =
                        (SlotStateCodec) PacketDispatcher.getInstance().getModule((byte) 52);

                codec.setPlayerIndex(this.result.getPlayerIndex());

                GameSocket.getInstance().sendCommand((byte) 52, (byte) 2);
                this.result.setState((byte) 2);
                setResult(this.result);
            }
        }
    }

    @Override
    public void destroy() {
        // The popup releases the PageState it was given, so callers must not reuse it after
        // destroy.
        super.destroy();

        if (this.result != null) {
            this.result.release();
            this.result = null;
        }

        if (mascot != null) {
            this.mascot.release();
            this.mascot = null;
        }

    }

    @Override
    protected void refreshChildren() {
        super.refreshChildren();

        if (this.result == null) {
            return;
        }

    }
}
