/*
 * Shows a training requirement dialog. A 285×290 panel holds an info label, a title label, a cost
 * icon with a value label, and an action button below. setStage picks the icon and value colour
 * from the stage code and stores the required level. tryUpgrade later compares that level with the
 * player's bonus for stage 12. update hides the dialog on the inherited close button and passes
 * action presses to listener4 with index 0.
 */
package unnamed;

import com.zalrovik.game.main.GameActivity;

/**
 * Every child component starts hidden and is shown through the panel machinery, so the constructor
 * only fixes layout and styling.
 */
public class TrainDialog extends SettingsPanel {
    private byte stage;
    private int requiredLevel;
    private ContainerLayout panel;
    private TextLabel infoLabel;
    private Button2 icon;
    private TextLabel valueLabel;
    private Button2 closeButton2;

    public TrainDialog() {
        super(GameActivity.getDesignWidth() >> 1, GameActivity.getDesignHeight() >> 1, 285, 290);
        setZAnchor(3);
        setVisible(false);
        int panelX = getWidth() >> 1;
        int panelWidth = getWidth() - 10;

        // With the 285-wide dialog this centres a 275-wide, 155-high panel at x 142, starting 55
        // pixels down.
        this.panel = new ContainerLayout(panelX, 55, panelWidth, 155);
        this.panel.setVisible(false);
        this.panel.setZAnchor(17);
        this.panel.setStateFlag((byte) 20);
        this.panel.setColors(new int[]{-16375752, -16756321});
        this.panel.setPadding(3, 3);
        this.panel.setLayerA(1);
        addSubLayout(this.panel);

        int infoX = this.panel.getWidth() >> 1;
        // Sits 15 above the panel's vertical centre, so with a 155-high panel it lands at 62.
        int infoY = (this.panel.getHeight() >> 1) - 15;

        this.infoLabel = new TextLabel(infoX, infoY);
        this.infoLabel.setVisible(false);
        this.infoLabel.setTextAndFont(LanguageStrings.getString((short) 394), GuideColors.font22);
        this.infoLabel.setColor(-2630953);
        this.infoLabel.setAlignFlags(33);
        this.infoLabel.setZAnchor(33);
        this.panel.addComponent(this.infoLabel);

        int titleX = this.panel.getWidth() >> 1;
        // Sits 10 below the panel centre, at 87 for a 155-high panel, just under the info label.
        int titleY = (this.panel.getHeight() >> 1) + 10;

        TextLabel titleLabel = new TextLabel(titleX, titleY);
        titleLabel.setVisible(false);
        titleLabel.setTextAndFont(LanguageStrings.getString((short) 395), GuideColors.font18);
        titleLabel.setColor(-4868683);
        titleLabel.setAlignFlags(3);
        titleLabel.setZAnchor(24);
        this.panel.addComponent(titleLabel);

        int iconX = this.panel.getWidth() >> 1;
        int localY = titleLabel.getLocalY();
        // Centres the icon vertically on the title label's own centre.
        int iconY = (titleLabel.getHeight() >> 1) + localY;

        this.icon = new Button2(iconX, iconY);
        this.icon.setVisible(false);
        this.icon.setImage(GameResourceCache.loadUiBitmap(182));
        this.icon.setZAnchor(6);
        this.panel.addComponent(this.icon);

        // The value text sits 5 pixels right of the icon and is vertically centred on it.
        int valueX = this.icon.getRight() + 5;
        int valueY = this.icon.getLocalY() + (this.icon.getHeight() >> 1);

        this.valueLabel = new TextLabel(valueX, valueY);
        this.valueLabel.setVisible(false);
        this.valueLabel.setZAnchor(6);
        this.panel.addComponent(this.valueLabel);

        int closeX = getWidth() >> 1;
        // Placed 12 pixels above the bottom edge, at y 278, and centred at x 142.
        int closeY = getHeight() - 12;

        this.closeButton2 = new Button2(closeX, closeY);
        this.closeButton2.setImages(GameResourceCache.loadUiBitmap(110), GameResourceCache.loadUiBitmap(111));
        this.closeButton2.setLabel(LanguageStrings.getString((short) 63));
        this.closeButton2.setFont(GuideColors.font20);
        this.closeButton2.setZAnchor(33);
        this.closeButton2.setTextColor(-1);
        addComponent(this.closeButton2);
    }

    /**
     * The text is set before the switch, so an unknown stage still updates the number but keeps
     * the previous icon and colour. Stage 11, 12 and 13 each pick their own icon bitmap and text
     * colour.
     */
    public void setStage(byte stage, int requiredLevel) {
        this.valueLabel.setText("" + requiredLevel);
        this.stage = stage;
        this.requiredLevel = requiredLevel;

        switch (stage) {
            case (byte) 11:
                this.icon.setImage(GameResourceCache.loadUiBitmap(184));
                this.valueLabel.setColor(-1);
                break;
            case 12:
                this.icon.setImage(GameResourceCache.loadUiBitmap(182));
                this.valueLabel.setColor(-152819);
                break;
            case 13:
                this.icon.setImage(GameResourceCache.loadUiBitmap(183));
                this.valueLabel.setColor(-16266705);
                break;
        }
    }

    public void setInfo(String text) {
        TextLabel label = this.infoLabel;
        if (label != null) {
            label.setText(text);
        }
    }

    /**
     * Acts only when dialog is non-null and the stage is 12. It shows the warning only when the
     * player's bonus is below requiredLevel, and it returns true just in that case. For example,
     * with a bonus of 3 and a required level of 5 the message is shown and true is returned.
     */
    public boolean tryUpgrade(TrainDialog dialog) {
        boolean shown = false;
        if (dialog != null && this.stage == 12) {
            if (PlayerData.getInstance().getBonus() < this.requiredLevel) {
                MessageDialog message = new MessageDialog();
                message.setMessage(LanguageStrings.getString((short) 68) + '\n' + LanguageStrings.getString((short) 69));
                message.setLeftButton(LanguageStrings.getString((short) 70), new CloseAction());
                message.setRightButton(LanguageStrings.getString((short) 71), null);
                message.show();
                shown = true;
            }
        }
        return shown;
    }

    /**
     * The inherited close button hides the dialog. The action button does not hide it but notifies
     * listener4 with index 0, and nothing happens without a listener.
     */
    @Override
    public void update() {
        super.update();
        if (this.closeButton.isPressed()) {
            hide();
        } else if (this.closeButton2.isPressed() && this.listener4 != null) {
            this.listener4.onClick(this, 0);
        }
    }

    /**
     * Runs finishInit in place of the inherited show.
     */
    @Override
    public void show() {
        finishInit();
    }

    /**
     * After super.destroy, the local references are dropped, so no method should run on the dialog
     * afterwards.
     */
    @Override
    public void destroy() {
        super.destroy();
        this.closeButton2 = null;
        this.panel = null;
        this.infoLabel = null;
        this.icon = null;
        this.valueLabel = null;
    }
}
