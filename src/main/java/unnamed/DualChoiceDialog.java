/*
 * Shows a centred 345×160 message dialog with one or two buttons, each optionally tied to a
 * ButtonOption that names a server command. show sets the message and builds the buttons from the
 * option list. update polls the buttons each frame and, on a press, sends the matching option's
 * command and hides the dialog. Both button helpers create their button lazily and then lay out
 * again: a lone button spans nearly the whole width at the centre, and two buttons split the width
 * around the centre.
 */
package unnamed;

import android.graphics.Bitmap;

import com.zalrovik.game.main.GameActivity;

import java.util.List;

public class DualChoiceDialog extends ToastPanel {
    private List options;
    private Button2 firstButton;
    private Button2 secondButton;
    private TextLabel messageText;

    public DualChoiceDialog() {
        // The dialog sits at the centre of the design screen, with a size of 345×160.
        super(GameActivity.getDesignWidth() >> 1, GameActivity.getDesignHeight() >> 1, 345, 160);
        this.setZAnchor(3);
        this.setStateFlag((byte) 17);
        Bitmap bg = GameResourceCache.loadUiBitmap(50);
        Bitmap title = GameResourceCache.loadUiBitmap(101);
        this.setBitmaps(new Bitmap[]{bg, title});
        // The message label is centred in the dialog, spans its full width, and starts hidden.
        this.messageText = new TextLabel(this.getWidth() >> 1, this.getHeight() >> 1, this.getWidth());
        this.messageText.setVisible(false);
        this.messageText.setZAnchor(3);
        this.messageText.setAlignFlags(3);
        this.messageText.setColor(-1);
        this.addComponent(this.messageText);
    }

    private void showFirstButton(String label) {
        // Half the width minus a 2 px gap, less 8; for a width of 345 this is 343 / 2 - 8 = 163.
        int buttonWidth = (this.getWidth() - 2) / 2 - 8;
        if (this.firstButton == null) {
            Bitmap normalImg = GameResourceCache.loadUiBitmap(110);
            // Subtraction binds tighter than the shift, so the x is (345 - 2) >> 1 = 171, against
            // 173 for the second button; this leaves a gap around the centre at 172.
            this.firstButton = new Button2(this.getWidth() - 2 >> 1, this.getHeight() - 4, buttonWidth, normalImg.getHeight());
            this.firstButton.setLabel(LanguageStrings.getString((short) 63));
            this.firstButton.setZAnchor(40);
            this.firstButton.setFont(GuideColors.font22);
            this.firstButton.setTextColor(-1);
            this.firstButton.setStateFlag((byte) 22);
            Bitmap pressImg = GameResourceCache.loadUiBitmap(111);
            this.firstButton.setImagePair(normalImg, pressImg);
        }

        this.firstButton.setLabel(label);
        // Adds the button only once, so later calls reuse the same attached button.
        if (this.firstButton.getParent() == null) {
            this.addComponent(this.firstButton);
        }

        // A lone first button is centred (x 172) with width 337 and anchor 33. When the second
        // exists, both are moved to the split layout with anchors 40 and 36.
        if (this.secondButton == null) {
            this.firstButton.setBaseX(this.getWidth() >> 1);
            this.firstButton.setWidth(this.getWidth() - 8);
            this.firstButton.setZAnchor(33);
        } else {
            this.firstButton.setBaseX(this.getWidth() - 2 >> 1);
            this.firstButton.setWidth(buttonWidth);
            this.firstButton.setZAnchor(40);
            this.secondButton.setBaseX(this.getWidth() + 2 >> 1);
            this.secondButton.setWidth(buttonWidth);
            this.secondButton.setZAnchor(36);
        }

    }

    /**
     * Mirrors showFirstButton for the right-hand button, with string 66 as its default label.
     */
    private void showSecondButton(String label) {
        int width = (this.getWidth() - 2) / 2 - 8;
        if (this.secondButton == null) {
            Bitmap normalImg = GameResourceCache.loadUiBitmap(110);
            this.secondButton = new Button2(this.getWidth() + 2 >> 1, this.getHeight() - 4, width, normalImg.getHeight());
            this.secondButton.setLabel(LanguageStrings.getString((short) 66));
            this.secondButton.setZAnchor(36);
            this.secondButton.setFont(GuideColors.font22);
            this.secondButton.setTextColor(-1);
            this.secondButton.setStateFlag((byte) 22);
            Bitmap pressImg = GameResourceCache.loadUiBitmap(111);
            this.secondButton.setImagePair(normalImg, pressImg);
        }

        this.secondButton.setLabel(label);
        if (this.secondButton.getParent() == null) {
            this.addComponent(this.secondButton);
        }

        // Because each helper lays out both buttons when both exist, the order in which the two
        // are shown does not change the final layout.
        if (this.firstButton == null) {
            this.secondButton.setBaseX(this.getWidth() >> 1);
            this.secondButton.setWidth(this.getWidth() - 8);
            this.secondButton.setZAnchor(33);
        } else {
            this.firstButton.setBaseX(this.getWidth() - 2 >> 1);
            this.firstButton.setWidth(width);
            this.firstButton.setZAnchor(40);
            this.secondButton.setBaseX(this.getWidth() + 2 >> 1);
            this.secondButton.setWidth(width);
            this.secondButton.setZAnchor(36);
        }

    }

    public void show(String message, List btnList) {
        this.messageText.setTextAndFont(message, GuideColors.font22);
        // The first button is always shown with string 63, so every dialog has at least that
        // button; with one or two options it is relabelled below.
        this.showFirstButton(LanguageStrings.getString((short) 63));
        // Options from an earlier show are dropped. A list of three or more is stored but adds no
        // buttons, and update then treats it like no options.
        this.options = null;
        if (btnList != null && btnList.size() != 0) {
            this.options = btnList;
            if (btnList.size() == 1) {
                ButtonOption onlyOption = (ButtonOption) btnList.get(0);
                this.showFirstButton(onlyOption.getLabel());
            } else if (btnList.size() == 2) {
                ButtonOption firstOption = (ButtonOption) btnList.get(0);
                String text1 = firstOption.getLabel();
                this.showFirstButton(text1);
                ButtonOption secondOption = (ButtonOption) btnList.get(1);
                text1 = secondOption.getLabel();
                this.showSecondButton(text1);
            }

        }
    }

    public void update() {
        super.update();
        // With exactly one option, a press on the first button sends option 0's command and
        // sub-command.
        if (this.options != null && this.options.size() == 1 && this.firstButton != null && this.firstButton.isPressed()) {
            ButtonOption option = (ButtonOption) this.options.get(0);
            GameSocket.getInstance().sendCommand(option.getCommand(), option.getSubCommand());
            this.hide();
        }

        if (this.options != null && this.options.size() == 2) {
            if (this.firstButton != null && this.firstButton.isPressed()) {
                ButtonOption btn = (ButtonOption) this.options.get(0);
                GameSocket.getInstance().sendCommand(btn.getCommand(), btn.getSubCommand());
                this.hide();
            }

            if (this.secondButton != null && this.secondButton.isPressed()) {
                ButtonOption option = (ButtonOption) this.options.get(1);
                GameSocket.getInstance().sendCommand(option.getCommand(), option.getSubCommand());
                this.hide();
            }
        } else if (this.firstButton != null && this.firstButton.isPressed()) {
            this.hide();
        }
    }

    public void destroy() {
        super.destroy();
        this.messageText = null;
        if (this.options != null) {
            // options is the same list object the caller passed to show, so clearing it empties
            // the caller's list too.
            this.options.clear();
            this.options = null;
        }

        this.firstButton = null;
        this.secondButton = null;
    }
}
