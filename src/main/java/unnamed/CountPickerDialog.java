/*
 * Shows a centred popup, hidden at first, where the player picks a count in a numeric text field,
 * stepped up and down by plus and minus buttons within min and max. The constructor builds the
 * shared widgets, then adds a confirm button in mode 1 or three preset buttons in mode 2; any
 * other mode only sets a title. Each update() polls the buttons: confirm or a preset calls
 * listener4 with index 0, close hides the panel, and plus or minus rewrite the field's hint.
 * Callers can use refreshOptions to enable the presets a given total allows, and read
 * getSelectedValue or getCountText from the listener.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.zalrovik.game.main.GameActivity;

public class CountPickerDialog extends ToastPanel {
    private Button2 closeButton;
    private Button2 confirmButton;
    private byte mode;
    private SlotInfo2 target;
    /**
     * Labels for the preset buttons in mode 2; index i pairs with optionValues[i], so both arrays
     * must keep the same length.
     */
    private String[] optionLabels = {LanguageStrings.getString((short) 627), LanguageStrings.getString((short) 628), LanguageStrings.getString((short) 629)};
    /**
     * Preset counts. refreshOptions enables option i only when its count argument is at least this
     * value, e.g. 50 enables the 1 and 30 presets but not 80.
     */
    private short[] optionValues = {1, 30, 80};
    private Button2 plusButton;
    private Button2 minusButton;
    private EditTextWidget countLabel;
    private int min;
    private int max;
    private Button2[] optionButtons;
    /**
     * Preset of the last accepted option button; it stays 0 until one is pressed.
     */
    private short selectedValue;

    /**
     * Every mode stores min and max, the limits plus and minus clamp the count to.
     */
    public CountPickerDialog(byte mode, int min, int max) {
        // Passes half the design width and height as the position, with a 380 by 260 size.
        super(GameActivity.getDesignWidth() >> 1, GameActivity.getDesignHeight() >> 1, 380, 260);
        Bitmap closeBitmap = GameResourceCache.loadUiBitmap(59);
        setZAnchor(3);
        setStateFlag((byte) 41);
        setBitmaps(new Bitmap[]{closeBitmap, null, GameResourceCache.loadUiBitmap(95), GameResourceCache.loadUiBitmap(157), GameResourceCache.loadUiBitmap(171)});
        setOffset(4, 4);
        setLayerA(2);
        setVisible(false);
        // The close button sits 2 units inside the panel's right edge, at half the close bitmap's
        // height.
        closeButton = new Button2(getWidth() - 2, closeBitmap.getHeight() >> 1);
        closeButton.setImages(GameResourceCache.loadUiBitmap(57), GameResourceCache.loadUiBitmap(58));
        closeButton.setZAnchor(10);
        addComponent(closeButton);
        Bitmap frameBg = GameResourceCache.loadUiBitmap(56);
        // The count field is centred in the panel, and its hint starts as max.
        countLabel = new EditTextWidget(getWidth() >> 1, getHeight() >> 1, 156, frameBg.getHeight());
        countLabel.setStateFlag((byte) 6);
        countLabel.setImage(frameBg);
        countLabel.setNumericInput();
        countLabel.setLineSpacing(4);
        countLabel.setZAnchor(17);
        countLabel.setFont(GuideColors.font20);
        countLabel.setColor(-1);
        countLabel.setHint("" + max);
        countLabel.setAlign(3);
        addComponent(countLabel);
        // Plus and minus sit 7 units outside the field's right and left edges, vertically centred
        // on it.
        plusButton = new Button2(countLabel.getRight() + 7, countLabel.getLocalY() + (countLabel.getHeight() >> 1));
        plusButton.setImages(GameResourceCache.loadUiBitmap(155), GameResourceCache.loadUiBitmap(148));
        plusButton.setZAnchor(6);
        addComponent(plusButton);
        minusButton = new Button2(countLabel.getLocalX() - 7, countLabel.getLocalY() + (countLabel.getHeight() >> 1));
        minusButton.setImages(GameResourceCache.loadUiBitmap(149), GameResourceCache.loadUiBitmap(154));
        minusButton.setZAnchor(10);
        addComponent(minusButton);
        this.mode = mode;
        this.max = max;
        this.min = min;
        // Mode 1 adds a single confirm button, 15 units above the bottom centre.
        if (mode == 1) {
            setText(LanguageStrings.getString((short) 630));
            confirmButton = new Button2(getWidth() >> 1, getHeight() - 15);
            confirmButton.setImages(GameResourceCache.loadUiBitmap(110), GameResourceCache.loadUiBitmap(111));
            confirmButton.setLabel(LanguageStrings.getString((short) 63));
            confirmButton.setZAnchor(33);
            confirmButton.setTextColor(-1);
            addComponent(confirmButton);
        } else if (mode == 2) {
            setText(LanguageStrings.getString((short) 631));
            countLabel.setHint("" + max);
            // Mode 2 moves the field to y 90, so plus and minus are centred on it again because
            // they were placed from its earlier position.
            countLabel.setBaseY(90);
            plusButton.setBaseY(countLabel.getLocalY() + (countLabel.getHeight() >> 1));
            minusButton.setBaseY(countLabel.getLocalY() + (countLabel.getHeight() >> 1));
            Bitmap optionBg = GameResourceCache.loadUiBitmap(103);
            Bitmap optionSelectedBg = GameResourceCache.loadUiBitmap(104);
            optionButtons = new Button2[optionLabels.length];
            for (int i = 0; i < optionButtons.length; i++) {
                // Preset buttons are 110 wide on a 120 step from x 15, so buttons 0, 1 and 2 start
                // at 15, 135 and 255, each 50 units above the panel bottom.
                optionButtons[i] = new Button2((i * 120) + 15, getHeight() - 50, 110, optionBg.getHeight());
                optionButtons[i].setZAnchor(36);
                optionButtons[i].setStateFlag((byte) 22);
                optionButtons[i].setLabel(optionLabels[i]);
                optionButtons[i].setImagePair(optionBg, optionSelectedBg);
            }
            addComponents(optionButtons);
        } else {
            // Any other mode only gets a title, and drawWithPaint adds no captions for it.
            setText(LanguageStrings.getString((short) 632));
        }
    }

    /**
     * Returns the field's typed text, which update() checks with GameUtils.isNumeric before
     * parsing.
     */
    public String getCountText() {
        return countLabel.getText();
    }

    @Override
    public void drawWithPaint(Canvas canvas, Paint paint) {
        String str1;
        String str2;
        // Base drawing runs first, so the captions below are painted over it.
        super.drawWithPaint(canvas, paint);
        draw(canvas);
        int screenX = getScreenX();
        int screenY = getScreenY();
        int width = getWidth();
        int height = getHeight();
        if (mode == 1) {
            // Mode 1 draws no captions until a target slot is set; the slot's name appears 60
            // units below the panel top.
            if (target == null) {
                return;
            }
            String name = target.getName();
            str1 = LanguageStrings.getString((short) 634);
            str2 = LanguageStrings.getString((short) 635);
            GameUtils.drawText(canvas, GuideColors.font20, name, -1, screenX + (width >> 1), screenY + 60, 17);
        } else if (mode != 2) {
            return;
        } else {
            str1 = LanguageStrings.getString((short) 636);
            str2 = LanguageStrings.getString((short) 637);
            // Mode 2 adds a footer note near the panel bottom, in the same colour as the note
            // under the field.
            GameUtils.drawText(canvas, GuideColors.font14, LanguageStrings.getString((short) 638), -24064, screenX + (width >> 1), (screenY + height) - 10, 33);
        }
        // The caption above the field and the note below it are placed from the field's screen Y,
        // so they follow it when mode 2 moves it.
        GameUtils.drawText(canvas, GuideColors.font18, str1, -1, screenX + (width >> 1), countLabel.getScreenY() - 5, 33);
        GameUtils.drawText(canvas, GuideColors.font14, str2, -24064, screenX + (width >> 1), countLabel.getScreenY() + countLabel.getHeight() + 2, 17);
    }

    /**
     * Enables each preset whose value is at most count and disables the rest; e.g. count 30
     * enables the 1 and 30 presets. Outside mode 2, optionButtons is null and nothing happens.
     */
    public void refreshOptions(short count) {
        if (optionButtons != null) {
            for (int i = 0; i < optionButtons.length; i++) {
                if (count >= optionValues[i]) {
                    optionButtons[i].setTouchable(true);
                } else {
                    optionButtons[i].setTouchable(false);
                }
            }
        }
    }

    @Override
    public void update() {
        super.update();
        // Only one of confirm, close, plus and minus is handled per update, checked in that order.
        if (confirmButton != null && confirmButton.isPressed()) {
            if (listener4 != null) {
                listener4.onClick(this, 0);
            }
            // After notifying the listener, confirm hides the panel; unlike close, it then goes on
            // to the preset check.
            hide();
        } else if (closeButton != null && closeButton.isPressed()) {
            hide();
            return;
        } else if (plusButton != null && plusButton.isPressed()) {
            String input = getCountText();
            // Non-numeric text shows a toast and ends this update, so the preset check is skipped
            // too.
            if (!GameUtils.isNumeric(input)) {
                GameUtils.showToast(LanguageStrings.getString((short) 633));
                return;
            }
            // Adds one and clamps to max, e.g. text 99 with max 99 stays 99; the result becomes
            // the field's hint.
            int num = Integer.parseInt(input) + 1;
            if (num > max) {
                num = max;
            }
            countLabel.setHint("" + num);
        } else {
            if (minusButton != null && minusButton.isPressed()) {
                String input2 = getCountText();
                if (!GameUtils.isNumeric(input2)) {
                    GameUtils.showToast(LanguageStrings.getString((short) 633));
                    return;
                }
                // Subtracts one and clamps to min, e.g. text 0 with min 0 stays 0.
                int num2 = Integer.parseInt(input2) - 1;
                if (num2 < min) {
                    num2 = min;
                }
                countLabel.setHint("" + num2);
            }
        }
        if (optionButtons != null) {
            for (int i = 0; i < optionButtons.length; i++) {
                // The first pressed option wins. Its preset is stored before the listener runs, so
                // the listener can read it through getSelectedValue().
                if (optionButtons[i].isPressed()) {
                    // A preset is accepted only while the field holds numeric text.
                    if (!GameUtils.isNumeric(getCountText())) {
                        GameUtils.showToast(LanguageStrings.getString((short) 633));
                        return;
                    }
                    selectedValue = optionValues[i];
                    if (listener4 != null) {
                        listener4.onClick(this, 0);
                    }
                    // Unlike confirm, a preset press leaves the panel visible.
                    return;
                }
            }
        }
    }

    public short getSelectedValue() {
        return selectedValue;
    }

    @Override
    public void destroy() {
        // After the base teardown, drops the widgets and label array; drawWithPaint reads
        // countLabel without a null check, so it must not run afterwards.
        super.destroy();
        closeButton = null;
        confirmButton = null;
        target = null;
        minusButton = null;
        plusButton = null;
        countLabel = null;
        if (optionButtons != null) {
            for (int i = 0; i < optionButtons.length; i++) {
                optionButtons[i] = null;
            }
            optionButtons = null;
        }
        if (optionLabels != null) {
            for (int i2 = 0; i2 < optionLabels.length; i2++) {
                optionLabels[i2] = null;
            }
            optionLabels = null;
        }
    }
}
