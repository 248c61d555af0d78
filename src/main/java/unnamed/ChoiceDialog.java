/*
 * Builds a hidden dialog placed at half the design width and height that offers a row of choices
 * and reacts to presses each frame. The constructor sets up the frame, a title, a close button and
 * an inner choice panel. setChoices must run before any choice can be pressed, because update only
 * scans choiceButtons once that array exists. A press stores the choice's value in selectedValue.
 * It then either sends a socket command at once, for a cost of zero or less, or opens a
 * MessageDialog quoting the cost, whose left button gets a ShowSoundListener bound to this dialog.
 */
package unnamed;

import android.graphics.Bitmap;

import com.zalrovik.game.main.GameActivity;

public class ChoiceDialog extends ToastPanel {
    //关闭按钮
    private Button2 closeButton;
    private TextLabel titleLabel;
    //底部内容面板
    private ContainerLayout choicePanel;
    //选择按钮
    private byte[] choiceValues;
    private Button2[] choiceButtons;
    private int[] costs;
    /**
     * Stays 0 until a choice button is pressed, so getSelectedValue returns 0 before any press.
     */
    private byte selectedValue;
    private Bitmap iconBitmap;
    private Bitmap selectedIconBitmap;

    public ChoiceDialog() {
        // The first two arguments are half the design width and height, for example 480 and 320
        // for a 960 by 640 design. They are followed by 350 and 250.
        super(GameActivity.getDesignWidth() >> 1, GameActivity.getDesignHeight() >> 1,
                350, 250);
        Bitmap chatBar = GameResourceCache.loadUiBitmap(59);
        this.setZAnchor(3);
        this.setStateFlag((byte) 41);
        this.setBitmaps(new Bitmap[]{chatBar, null,
                GameResourceCache.loadUiBitmap(95), null, null});
        this.setColors(new int[]{0x70000000, 0xFF000000});
        setVisible(false);

        // The title is centred horizontally and sits 3 px below the vertical middle of the chat
        // bar bitmap, so a 40 px tall bar puts it at y = 23.
        TextLabel titleText = new TextLabel(getWidth() >> 1, (chatBar.getHeight() >> 1) + 3);
        titleText.setZAnchor(3);
        titleText.setVisible(false);
        titleText.setColors(0xFF000000, 0xFFFFFFFF);
        titleText.setTextAndFont(LanguageStrings.getString((short) 659), GuideColors.font25);
        addComponent(titleText);
        // The close button sits 2 px in from the right edge, level with the middle of the chat
        // bar.
        this.closeButton = new Button2(getWidth() - 2, chatBar.getHeight() >> 1);
        this.closeButton.setImages(GameResourceCache.loadUiBitmap(57),
                GameResourceCache.loadUiBitmap(58));
        this.closeButton.setZAnchor(10);
        this.addComponent(this.closeButton);

        iconBitmap = GameResourceCache.loadIconBitmap("89");
        selectedIconBitmap = GameResourceCache.loadUiBitmap(352);

        // The inner panel is 30 px narrower and 50 px shorter than the dialog, with its y set 7 px
        // above the dialog's bottom.
        this.choicePanel = new ContainerLayout(
                this.getWidth() >> 1, this.getHeight() - 7,
                this.getWidth() - 30, this.getHeight() - 50);
        this.choicePanel.setVisible(false);
        this.choicePanel.setZAnchor(33);
        this.choicePanel.setStateFlag((byte) 41);
        this.choicePanel.setBitmaps(new Bitmap[]{
                null, null,
                GameResourceCache.loadUiBitmap(95), GameResourceCache.loadUiBitmap(157), null
        });
        this.addSubLayout(choicePanel);
        this.titleLabel = new TextLabel(this.choicePanel.getWidth() >> 1, 15);
        titleLabel.setTextAndFont(LanguageStrings.getString((short) 660), GuideColors.font20);
        titleLabel.setVisible(false);
        titleLabel.setZAnchor(17);
        this.choicePanel.addComponent(titleLabel);
    }

    public byte getSelectedValue() {
        return selectedValue;
    }

    public void setChoices(String[] labels, String[] contentText, int[] costs, byte[] choiceValues) {
        if (labels == null || contentText == null) {
            return;
        }
        this.choiceValues = choiceValues;
        this.costs = costs;
        // choiceValues sets the count, so labels, contentText and costs must each hold at least
        // choiceValues.length entries. Otherwise the loop throws ArrayIndexOutOfBoundsException,
        // and a null choiceValues throws NullPointerException.
        TextLabel[] choiceTexts = new TextLabel[choiceValues.length];
        this.choiceButtons = new Button2[choiceValues.length];
        // Columns are a third of the panel width apart and start 27 px in. With a 320 px panel the
        // buttons go at x = 27, 133 and 239, and a fourth choice would land past that.
        int space = choicePanel.getWidth() / 3;
        for (int i = 0; i < choiceValues.length; i++) {
            this.choiceButtons[i] = new Button2(space * i + 27, this.titleLabel.getBottom() + 5);
            this.choiceButtons[i].setImage(selectedIconBitmap);
            this.choiceButtons[i].setIcon(iconBitmap);
            choicePanel.addComponent(this.choiceButtons[i]);

            // The label is centred under the icon button, 10 px below its bottom.
            choiceTexts[i] = new TextLabel(
                    this.choiceButtons[i].getLocalX() + (this.choiceButtons[i].getWidth() >> 1),
                    this.choiceButtons[i].getBottom() + 10);
            choiceTexts[i].setZAnchor(17);
            choiceTexts[i].setText(labels[i]);
            choicePanel.addComponent(choiceTexts[i]);
            // The array slot is reassigned to a second button carrying contentText, 10 px below
            // the label. The icon button stays on the panel, but update only watches this second
            // button.
            this.choiceButtons[i] = new Button2(
                    choiceTexts[i].getLocalX() + (choiceTexts[i].getWidth() >> 1),
                    choiceTexts[i].getBottom() + 10);
            this.choiceButtons[i].setZAnchor(17);
            this.choiceButtons[i].setImages(GameResourceCache.loadUiBitmap(301),
                    GameResourceCache.loadUiBitmap(302));
            this.choiceButtons[i].setLabel(contentText[i]);
            choicePanel.addComponent(this.choiceButtons[i]);
        }
    }

    //----------------------------update----------------------------
    @Override
    public void update() {
        super.update();
        if (this.closeButton != null) {
            if (this.closeButton.isPressed()) {
                // Returning right after hide means no choice press is handled in the frame the
                // dialog closes.
                this.hide();
                return;
            }
        }
        if (choiceButtons != null) {
            for (int i = 0; i < this.choiceButtons.length; i++) {
                if (this.choiceButtons[i] != null) {
                    if (this.choiceButtons[i].isPressed()) {
                        // Stored before anything is sent so getSelectedValue reports the pressed
                        // choice.
                        this.selectedValue = this.choiceValues[i];
                        // A cost of zero or less skips confirmation. A positive cost, such as 50,
                        // builds the message from string 661, then 50, then string 78.
                        if (costs[i] <= 0) {
                            GameSocket.getInstance().sendCommand((byte) 23, (byte) 5);
                        } else {
                            MessageDialog tips = new MessageDialog();
                            tips.setMessage(
                                    LanguageStrings.getString((short) 661)
                                            + costs[i]
                                            + LanguageStrings.getString((short) 78)
                            );
                            tips.setLeftButton(LanguageStrings.getString((short) 63), new ShowSoundListener(this));
                            tips.setRightButton(LanguageStrings.getString((short) 66), null);
                            tips.show();
                        }
                    }
                }
            }
        }
    }

    @Override
    public void destroy() {
        // Clears references after the base class has torn itself down. choiceValues and costs are
        // kept.
        super.destroy();
        this.closeButton = null;
        this.choicePanel = null;
        this.titleLabel = null;
        if (choiceButtons != null) {
            for (int i = 0; i < choiceButtons.length; i++) {
                choiceButtons[i] = null;
            }
            choiceButtons = null;
        }
        iconBitmap = null;
        selectedIconBitmap = null;
    }
}
