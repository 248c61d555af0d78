/*
 * Builds a 345x160 dialog centred on the design screen, with an optional title, a message body and
 * one or two buttons. The static factories create, fill and show a new dialog on each call, except
 * openShared and showMessage, which reuse one static instance. Each button setter lays out both
 * buttons again: a lone button spans almost the full width, and two sit side by side. Each
 * update() polls the buttons and fires the pressed button's listener, then listener4, passing 0
 * for left or 1 for right, and then hides the dialog.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.zalrovik.game.main.GameActivity;

public class MessageDialog extends ToastPanel {
    /**
     * Shared dialog behind openShared and showMessage. destroy() resets it only when the destroyed
     * dialog is this one.
     */
    private static MessageDialog instance;
    private Button2 header;
    private TextLabel titleText;
    private TextLabel messageText;
    private Button2 leftButton;
    private Button2 rightButton;
    private ClickListener2 leftListener;
    private ClickListener2 rightListener;

    public MessageDialog() {
        super(GameActivity.getDesignWidth() >> 1,
                GameActivity.getDesignHeight() >> 1, 345, 160);
        setZAnchor(3);
        setStateFlag((byte) 17);
        // Bitmap 101's height also sets the title band in setText and the text area bounds in
        // setMessage.
        setBitmaps(new Bitmap[] { GameResourceCache.loadUiBitmap(50),
                GameResourceCache.loadUiBitmap(101) });
    }

    /**
     * show() runs only when the instance is created. Later calls return it as it is, whether shown
     * or not.
     */
    public static MessageDialog openShared() {
        if (instance == null) {
            instance = new MessageDialog();
            instance.show();
        }
        return instance;
    }

    public static final MessageDialog create(String message, byte buttonMode,
            ClickListener2 listener) {
        MessageDialog dialog = new MessageDialog();
        dialog.setMessage(message);
        // Only the left button gets the caller's listener. Mode 1 and any unknown value label it
        // with string 63, and mode 2 with string 66. Mode 3 also adds a right button labelled 66
        // with no listener of its own.
        switch (buttonMode) {
        case (byte) 1:
            dialog.setLeftButton(LanguageStrings.getString((short) 63),
                    listener);
            break;
        case (byte) 2:
            dialog.setLeftButton(LanguageStrings.getString((short) 66),
                    listener);
            break;
        case (byte) 3:
            dialog.setLeftButton(LanguageStrings.getString((short) 63),
                    listener);
            dialog.setRightButton(LanguageStrings.getString((short) 66), null);
            break;
        default:
            dialog.setLeftButton(LanguageStrings.getString((short) 63),
                    listener);
            break;
        }
        dialog.show();
        return dialog;
    }

    public static final MessageDialog createWithTitle(String title,
            String message) {
        MessageDialog dialog = new MessageDialog();
        dialog.setText(title);
        dialog.setMessage(message);
        dialog.setLeftButton(LanguageStrings.getString((short) 63),
                (ClickListener2) null);
        dialog.show();
        return dialog;
    }

    /**
     * Returns whether the player's bonus is at least cost. For example, bonus 40 and cost 50 gives
     * false and also shows a two-button dialog whose left button runs a CloseAction. Equal values
     * pass with no dialog.
     */
    public static boolean hasEnoughBonus(int cost) {
        boolean hasEnough = PlayerData.getInstance().getBonus() >= cost;
        if (!hasEnough) {
            MessageDialog dialog = new MessageDialog();
            dialog.setMessage(LanguageStrings.getString((short) 68) + "\n"
                    + LanguageStrings.getString((short) 69));
            dialog.setLeftButton(LanguageStrings.getString((short) 70),
                    new CloseAction());
            dialog.setRightButton(LanguageStrings.getString((short) 71), null);
            dialog.show();
        }
        return hasEnough;
    }

    public static final MessageDialog createMessage(String message) {
        MessageDialog dialog = new MessageDialog();
        dialog.setMessage(message);
        dialog.setLeftButton(LanguageStrings.getString((short) 63),
                (ClickListener2) null);
        dialog.show();
        return dialog;
    }

    public static final void showMessage(String message) {
        // Each call replaces the shared dialog's message and its left-button label and listener,
        // so only the latest message shows.
        MessageDialog dialog = openShared();
        dialog.setMessage(message);
        dialog.setLeftButton(LanguageStrings.getString((short) 63),
                (ClickListener2) null);
    }

    @Override
    public void drawWithPaint(Canvas canvas, Paint paint) {
        super.drawWithPaint(canvas, paint);
    }

    public void setLeftButton(String label, ClickListener2 listener) {
        // Width of each button when there are two. With width 345 this is (343 / 2) - 8 = 163.
        int buttonWidth = ((getWidth() - 2) / 2) - 8;
        if (leftButton == null) {
            Bitmap selectedBitmap = GameResourceCache.loadUiBitmap(110);
            leftButton = new Button2((getWidth() - 2) >> 1, getHeight() - 4,
                    buttonWidth, selectedBitmap.getHeight());
            // Placeholder label; the caller's label below always replaces it.
            leftButton.setLabel(LanguageStrings.getString((short) 63));
            leftButton.setZAnchor(40);
            leftButton.setFont(GuideColors.font22);
            leftButton.setTextColor(-1);
            leftButton.setStateFlag((byte) 22);
            leftButton.setImagePair(selectedBitmap,
                    GameResourceCache.loadUiBitmap(111));
        }
        leftButton.setLabel(label);
        leftListener = listener;
        // Guard so that repeated calls on one dialog add the button only once.
        if (leftButton.getParent() == null) {
            addComponent(leftButton);
        }
        // With no right button, the left one is centred at x 172 and spans 337. Otherwise the pair
        // layout puts the buttons at x 171 and 173, each 163 wide, with different anchors.
        // setRightButton repeats this pair layout, so whichever setter runs second resizes both
        // buttons.
        if (rightButton == null) {
            leftButton.setBaseX(getWidth() >> 1);
            leftButton.setWidth(getWidth() - 8);
            leftButton.setZAnchor(33);
            return;
        }
        leftButton.setBaseX((getWidth() - 2) >> 1);
        leftButton.setWidth(buttonWidth);
        leftButton.setZAnchor(40);
        rightButton.setBaseX((getWidth() + 2) >> 1);
        rightButton.setWidth(buttonWidth);
        rightButton.setZAnchor(36);
    }

    @Override
    public void setText(String text) {
        // The title label is created once, centred horizontally within a top band as tall as
        // bitmap 101. After that only its text changes.
        if (titleText == null) {
            titleText = new TextLabel(getWidth() >> 1,
                    GameResourceCache.loadUiBitmap(101).getHeight() >> 1);
            titleText.setZAnchor(3);
            titleText.setColors(-1, -16777216);
            titleText.setScrollEnabled(false);
        }
        titleText.setTextAndFont(text, GuideColors.font22);
        if (titleText.getParent() == null) {
            addComponent(titleText);
        }
    }

    @Override
    public void update() {
        super.update();
        // Left is checked first, so if both buttons report pressed in the same frame, only the
        // left callbacks run.
        if (leftButton != null && leftButton.isPressed()) {
            if (leftListener != null) {
                leftListener.onClick(this, 0);
            }
            if (listener4 != null) {
                listener4.onClick(this, 0);
            }
            hide();
        } else if (rightButton != null && rightButton.isPressed()) {
            if (rightListener != null) {
                rightListener.onClick(this, 1);
            }
            if (listener4 != null) {
                listener4.onClick(this, 1);
            }
            hide();
        }
    }

    public void setMessage(String text) {
        if (messageText == null) {
            // The text area starts below the title band and leaves another band of that height
            // plus 4 pixels at the bottom. If bitmap 101 is h tall, the area is 160 - 2h - 4 high.
            int titleHeight = GameResourceCache.loadUiBitmap(101).getHeight();
            messageText = new TextLabel(getWidth() >> 1, titleHeight, getWidth() - 14,
                    getHeight() - (titleHeight + GameResourceCache
                            .loadUiBitmap(101).getHeight()) - 4);
            messageText.setZAnchor(17);
            messageText.setAlignFlags(3);
            messageText.setColor(-1);
            messageText.setScrollEnabled(false);
        }
        messageText.setTextAndFont(text, GuideColors.font22);
        if (messageText.getParent() == null) {
            addComponent(messageText);
        }
    }

    public void setRightButton(String label, ClickListener2 listener) {
        int buttonWidth = ((getWidth() - 2) / 2) - 8;
        // Mirror of setLeftButton: a lone right button is centred at full width, and otherwise
        // both buttons are reset to the pair layout.
        if (rightButton == null) {
            Bitmap selectedBitmap = GameResourceCache.loadUiBitmap(110);
            rightButton = new Button2((getWidth() + 2) >> 1, getHeight() - 4,
                    buttonWidth, selectedBitmap.getHeight());
            rightButton.setLabel(LanguageStrings.getString((short) 66));
            rightButton.setZAnchor(36);
            rightButton.setFont(GuideColors.font22);
            rightButton.setTextColor(-1);
            rightButton.setStateFlag((byte) 22);
            rightButton.setImagePair(selectedBitmap,
                    GameResourceCache.loadUiBitmap(111));
        }
        rightButton.setLabel(label);
        rightListener = listener;
        if (rightButton.getParent() == null) {
            addComponent(rightButton);
        }
        if (leftButton == null) {
            rightButton.setBaseX(getWidth() >> 1);
            rightButton.setWidth(getWidth() - 8);
            rightButton.setZAnchor(33);
            return;
        }
        leftButton.setBaseX((getWidth() - 2) >> 1);
        leftButton.setWidth(buttonWidth);
        leftButton.setZAnchor(40);
        rightButton.setBaseX((getWidth() + 2) >> 1);
        rightButton.setWidth(buttonWidth);
        rightButton.setZAnchor(36);
    }

    /**
     * Destroying the shared dialog clears the static reference, so the next openShared() builds a
     * fresh dialog.
     */
    @Override
    public void destroy() {
        super.destroy();
        header = null;
        titleText = null;
        messageText = null;
        leftButton = null;
        rightButton = null;
        leftListener = null;
        rightListener = null;
        // Dialogs from the other factories are never the shared one, so destroying them leaves the
        // shared one in place.
        if (instance == this) {
            instance = null;
        }
    }
}
