/*
 * A centred 350 by 160 dialog with a hidden list area and up to two buttons, each created lazily
 * by setLeftText or setRightText. update reports a left press to listener4 as option 0 and a right
 * press as option 1, then hides the dialog. The button whose setter runs second triggers a layout
 * that puts both buttons side by side; a lone button is centred.
 */
package unnamed;

import android.graphics.Bitmap;

import com.zalrovik.game.main.GameActivity;

public class ConfirmDialog
extends ToastPanel {
    private ContainerLayout listArea;
    private Button2 leftButton;
    private Button2 rightButton;
    private String leftText;
    private String rightText;

    public ConfirmDialog() {
        super(GameActivity.getDesignWidth() >> 1, GameActivity.getDesignHeight() >> 1, 350, 160);
        this.setZAnchor(3);
        this.setStateFlag((byte)17);
        this.setBitmaps(new Bitmap[]{GameResourceCache.loadUiBitmap(50), GameResourceCache.loadUiBitmap(101)});
        // The list area leaves room at the bottom for one button-bitmap height plus 6 px.
        this.listArea = new ContainerLayout(0, 0, this.getWidth(), this.getHeight() - GameResourceCache.loadUiBitmap(110).getHeight() - 6);
        this.listArea.setVisible(false);
        this.addSubLayout(this.listArea);
    }

    @Override
    public void update() {
        super.update();
        // Left is checked first, so if both buttons report a press in one frame, only option 0 is
        // sent.
        if (this.leftButton != null && this.leftButton.isPressed()) {
            if (this.listener4 != null) {
                this.listener4.onClick(this, 0);
            }
            this.hide();
        } else if (this.rightButton != null && this.rightButton.isPressed()) {
            if (this.listener4 != null) {
                this.listener4.onClick(this, 1);
            }
            this.hide();
        }
    }

    public ContainerLayout getListArea() {
        return this.listArea;
    }

    /**
     * Inverse of the constructor's sizing. With a 40 px button bitmap and height 200, the dialog
     * becomes 246 tall. Buttons take their y from getHeight() - 3 when first created, so calling
     * this before setLeftText or setRightText places them at the new bottom.
     */
    public void setListHeight(int height) {
        if (this.listArea != null) {
            this.listArea.setHeight(height);
        }
        this.setHeight(GameResourceCache.loadUiBitmap(110).getHeight() + 6 + height);
    }

    public void setLeftText(String text) {
        this.leftText = text;
        if (this.leftButton == null) {
            Bitmap bitmap = GameResourceCache.loadUiBitmap(110);
            // x is half of width - 2, y is 3 px above the bottom, and the width is the dialog
            // width minus 6. The default label set here is replaced by text below.
            this.leftButton = new Button2(this.getWidth() - 2 >> 1, this.getHeight() - 3, this.getWidth() - 6, bitmap.getHeight());
            this.leftButton.setLabel(LanguageStrings.getString((short)63));
            this.leftButton.setZAnchor(40);
            this.leftButton.setFont(GuideColors.font22);
            this.leftButton.setTextColor(-1);
            this.leftButton.setStateFlag((byte)22);
            this.leftButton.setImagePair(bitmap, GameResourceCache.loadUiBitmap(111));
        }
        this.leftButton.setLabel(text);
        // Repeated calls update the label without adding the button a second time.
        if (this.leftButton.getParent() == null) {
            this.addComponent(this.leftButton);
        }
        // With no right button, the left one is centred with z anchor 33. With both, each width is
        // (w - 2) / 2 - 8. For w = 350 that gives 166 each, with the left based at x 174 and the
        // right at 176.
        if (this.rightButton == null) {
            this.leftButton.setBaseX(this.getWidth() >> 1);
            this.leftButton.setZAnchor(33);
        } else {
            this.leftButton.setWidth((this.getWidth() - 2) / 2 - 8);
            this.leftButton.setBaseX(this.getWidth() - 2 >> 1);
            this.leftButton.setZAnchor(40);
            this.rightButton.setWidth((this.getWidth() - 2) / 2 - 8);
            this.rightButton.setBaseX(this.getWidth() + 2 >> 1);
            this.rightButton.setZAnchor(36);
        }
    }

    /**
     * Mirrors setLeftText for the right button; its label defaults to string 66 and its z anchor
     * is 36.
     */
    public void setRightText(String text) {
        this.rightText = text;
        if (this.rightButton == null) {
            Bitmap bitmap = GameResourceCache.loadUiBitmap(110);
            this.rightButton = new Button2(this.getWidth() + 2 >> 1, this.getHeight() - 3, this.getWidth() - 6, bitmap.getHeight());
            this.rightButton.setLabel(LanguageStrings.getString((short)66));
            this.rightButton.setZAnchor(36);
            this.rightButton.setFont(GuideColors.font22);
            this.rightButton.setTextColor(-1);
            this.rightButton.setStateFlag((byte)22);
            this.rightButton.setImagePair(bitmap, GameResourceCache.loadUiBitmap(111));
        }
        this.rightButton.setLabel(text);
        if (this.rightButton.getParent() == null) {
            this.addComponent(this.rightButton);
        }
        // A lone right button is centred; otherwise both buttons get the same side-by-side layout
        // as in setLeftText.
        if (this.leftButton == null) {
            this.rightButton.setBaseX(this.getWidth() >> 1);
            this.rightButton.setZAnchor(33);
        } else {
            this.leftButton.setWidth((this.getWidth() - 2) / 2 - 8);
            this.leftButton.setBaseX(this.getWidth() - 2 >> 1);
            this.leftButton.setZAnchor(40);
            this.rightButton.setWidth((this.getWidth() - 2) / 2 - 8);
            this.rightButton.setBaseX(this.getWidth() + 2 >> 1);
            this.rightButton.setZAnchor(36);
        }
    }

    public Button2 getLeftButton() {
        return this.leftButton;
    }

    /**
     * update checks both buttons for null, so a press can no longer be reported once these
     * references are cleared.
     */
    @Override
    public void destroy() {
        super.destroy();
        this.listArea = null;
        this.leftButton = null;
        this.rightButton = null;
    }
}
