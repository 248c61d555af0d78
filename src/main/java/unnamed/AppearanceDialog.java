/*
 * Builds a centred dialog that shows three labelled values (the hero name passed in, the player's
 * name and the passed level), an icon made from the chosen appearance parts and a character
 * picture, and lets the user pick one of two payment options before confirming. The caller
 * supplies the parts through setAppearance and the costs through setCosts, and update then reacts
 * to input. When an option button reports isEntered, the shared state flag changes, and
 * getCurrentType turns that flag into type 13 or 12. On confirm the costs are checked against
 * PlayerData. The parts are sent as JSON and the dialog hidden only when no prompt or shortage
 * message was shown.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.zalrovik.game.main.GameActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class AppearanceDialog extends ToastPanel {
    /**
     * Threshold compared with PlayerData.getScore2, used only for type 13; it stays 0 until
     * setCosts runs.
     */
    private int requiredLevel;
    private TextLabel levelLabel;
    private Button2 levelOptionButton;
    private Button2 goldOptionButton;
    /**
     * True while the level option is selected, which gives type 13, and false gives 12. It starts
     * false, and the constructor's setLevelOptionSelected(true) makes it true.
     */
    private boolean state;
    private TextLabel goldLabel;
    /**
     * Set by setAppearance; sendAppearance reads indexes 0 to 3, so the array needs at least four
     * entries before confirm is pressed.
     */
    private String[] appearanceParts;
    private Button2 confirmButton;
    private Button2 summaryIcon;
    private Button2 closeButton;
    /**
     * Threshold compared with PlayerData.getBonus for both types; it stays 0 until setCosts runs.
     */
    private int requiredGold;
    private Bitmap characterImage;

    public AppearanceDialog(String heroName, int currentLevel) {
        // Centred on the design screen at half its width and height, with a fixed size of 385 by
        // 285. The title bar bitmap loaded below also sets the close button's vertical position.
        super(GameActivity.getDesignWidth() >> 1, GameActivity.getDesignHeight() >> 1, 385, 285);
        Bitmap titleBar = GameResourceCache.loadUiBitmap(59);
        setZAnchor(3);
        setStateFlag((byte) 55);
        setBitmaps(new Bitmap[]{titleBar, null, GameResourceCache.loadUiBitmap(95), GameResourceCache.loadUiBitmap(157), GameResourceCache.loadUiBitmap(171), GameResourceCache.loadAllianceBitmap("1"), null});
        setVisible(false);
        setText(LanguageStrings.getString((short) 115));
        TextLabel titleLabel = getTitleLabel();
        if (titleLabel != null) {
            titleLabel.setAlignFlags(17);
            titleLabel.setFont(GuideColors.font25);
        }

        // Sits on the dialog's right edge, vertically centred on the title bar's height.
        closeButton = new Button2(getWidth() - 2, titleBar.getHeight() >> 1);
        closeButton.setImages(GameResourceCache.loadUiBitmap(57), GameResourceCache.loadUiBitmap(58));
        closeButton.setZAnchor(10);
        addComponent(closeButton);
        ContainerLayout appPanel = new ContainerLayout(getWidth() >> 1, 45, getWidth() - 30, 225);
        appPanel.setZAnchor(17);
        appPanel.setStateFlag((byte) 20);
        appPanel.setColors(new int[]{-16508831, -14532984});
        addSubLayout(appPanel);
        summaryIcon = new Button2(20, 20);
        summaryIcon.setImage(GameResourceCache.loadAllianceBitmap("11"));
        summaryIcon.setVisible(false);
        appPanel.addComponent(summaryIcon);
        // descArray and valueArray are parallel: row i pairs a description string with the hero
        // name, the player name or the level given to the constructor.
        String[] descArray = new String[]{LanguageStrings.getString((short) 116), LanguageStrings.getString((short) 117), LanguageStrings.getString((short) 118)};
        String[] valueArray = new String[]{heroName, PlayerData.getInstance().getPlayerName(), "" + currentLevel};
        Bitmap nameBar = GameResourceCache.loadAllianceBitmap("8");

        for (int i = 0; i < 3; ++i) {
            // Rows are 30 apart, with the label at y = i*30+25 and the value at i*30+21, so row 2
            // lands at 85 and 81.
            TextLabel descLabel = new TextLabel(115, i * 30 + 25);
            descLabel.setText(descArray[i]);
            descLabel.setColor(-16528401);
            appPanel.addComponent(descLabel);
            // The value field starts at 115 plus the label's width plus 5, so it follows the
            // measured width of the label text.
            Button2 nameButton = new Button2(descLabel.getWidth() + 115 + 5, i * 30 + 21, 160, nameBar.getHeight());
            nameButton.setLabel(valueArray[i]);
            nameButton.setTextColor(-256);
            nameButton.setStateFlag((byte) 6);
            nameButton.setImage0(nameBar);
            nameButton.setVisible(false);
            appPanel.addComponent(nameButton);
        }

        characterImage = GameResourceCache.loadAllianceBitmap("26");
        // Created with zero size and sized to its content only after the button and cost panel are
        // added; the vertical centring below depends on that size.
        ContainerLayout levelOptionContainer = new ContainerLayout(35, 200, 0, 0);
        levelOptionContainer.setZAnchor(20);
        levelOptionContainer.setVisible(false);
        levelOptionButton = new Button2();
        levelOptionButton.setImage(GameResourceCache.loadUiBitmap(160));
        ContainerLayout levelCostContainer = new ContainerLayout(levelOptionButton.getRight() + 8, 0, 105, 35);
        levelCostContainer.setVisible(false);
        levelCostContainer.setStateFlag((byte) 20);
        levelCostContainer.setOffset(0, 0);
        levelCostContainer.setLayerA(1);
        levelCostContainer.setColors(new int[]{-16776950, -12039081});
        Button2 levelCostIcon = new Button2(5, levelCostContainer.getHeight() >> 1);
        levelCostIcon.setZAnchor(6);
        levelCostIcon.setImage(GameResourceCache.loadUiBitmap(183));
        levelCostIcon.setVisible(false);
        levelCostContainer.addComponent(levelCostIcon);
        // Placed 2 to the right of the cost icon; its placeholder text (string 119) is replaced by
        // the number in setCosts.
        levelLabel = new TextLabel(levelCostIcon.getRight() + 2, levelCostContainer.getHeight() >> 1);
        levelLabel.setTextAndFont(LanguageStrings.getString((short) 119), GuideColors.font16);
        levelLabel.setZAnchor(6);
        levelLabel.setColor(-4096);
        levelLabel.setVisible(false);
        levelCostContainer.addComponent(levelLabel);
        levelOptionContainer.addComponent(levelOptionButton);
        levelOptionContainer.addSubLayout(levelCostContainer);
        // setSize must come before the setBaseY calls, because each of them centres an item on
        // half of this final height.
        levelOptionContainer.setSize(levelOptionContainer.getContentWidth(), levelOptionContainer.getContentHeight());
        levelOptionButton.setBaseY(levelOptionContainer.getHeight() >> 1);
        levelCostIcon.setBaseY(levelOptionContainer.getHeight() >> 1);
        levelLabel.setBaseY(levelOptionContainer.getHeight() >> 1);
        levelOptionButton.setZAnchor(6);
        levelCostIcon.setZAnchor(6);
        levelLabel.setZAnchor(6);
        // Mirrors the level option but sits 35 from the right edge instead of 35 from the left,
        // with icon 182 and a different text colour.
        ContainerLayout goldOptionContainer = new ContainerLayout(getWidth() - 35, 200, 0, 0);
        goldOptionContainer.setZAnchor(24);
        goldOptionContainer.setVisible(false);
        goldOptionButton = new Button2();
        goldOptionButton.setImage(GameResourceCache.loadUiBitmap(160));
        ContainerLayout goldCostContainer = new ContainerLayout(goldOptionButton.getRight() + 8, 0, 105, 35);
        goldCostContainer.setVisible(false);
        goldCostContainer.setStateFlag((byte) 20);
        goldCostContainer.setOffset(0, 0);
        goldCostContainer.setLayerA(1);
        goldCostContainer.setColors(new int[]{-16776950, -12039081});
        Button2 goldCostIcon = new Button2(5, goldCostContainer.getHeight() >> 1);
        goldCostIcon.setZAnchor(6);
        goldCostIcon.setImage(GameResourceCache.loadUiBitmap(182));
        goldCostIcon.setVisible(false);
        goldCostContainer.addComponent(goldCostIcon);
        // Starts at y 0 and is centred later with setBaseY, once the container height is known.
        goldLabel = new TextLabel(2 + goldCostIcon.getRight(), 0);
        goldLabel.setTextAndFont(LanguageStrings.getString((short) 119), GuideColors.font16);
        goldLabel.setZAnchor(6);
        goldLabel.setColor(-10830358);
        goldLabel.setVisible(false);
        goldCostContainer.addComponent(goldLabel);
        goldOptionContainer.addComponent(goldOptionButton);
        goldOptionContainer.addSubLayout(goldCostContainer);
        goldOptionContainer.setSize(goldOptionContainer.getContentWidth(), goldOptionContainer.getContentHeight());
        goldOptionButton.setBaseY(goldOptionContainer.getHeight() >> 1);
        goldCostIcon.setBaseY(goldOptionContainer.getHeight() >> 1);
        goldLabel.setBaseY(goldOptionContainer.getHeight() >> 1);
        goldOptionButton.setZAnchor(6);
        goldCostIcon.setZAnchor(6);
        goldLabel.setZAnchor(6);
        addSubLayout(levelOptionContainer);
        addSubLayout(goldOptionContainer);
        Bitmap confirmBitmap = GameResourceCache.loadAllianceBitmap("19");
        // Centred horizontally, 5 above the dialog bottom, and sized to the confirm bitmap.
        ContainerLayout confirmContainer = new ContainerLayout(getWidth() >> 1, getHeight() - 5, confirmBitmap.getWidth(), confirmBitmap.getHeight());
        confirmContainer.setZAnchor(33);
        addSubLayout(confirmContainer);
        confirmButton = new Button2(0, 0);
        confirmButton.setImages(confirmBitmap, GameResourceCache.loadAllianceBitmap("20"));
        confirmButton.setLabel(LanguageStrings.getString((short) 120));
        confirmButton.setFont(GuideColors.font20);
        confirmContainer.addComponent(confirmButton);
        // Because state starts false, this call does change it, so the dialog opens with the level
        // option (type 13) selected and both option images set.
        setLevelOptionSelected(true);
    }

    /**
     * Builds a JSON object from the four appearance parts and the payment type, stores the string
     * in the module-63 handler and only then sends command 63/1. If building the JSON throws, an
     * empty string is stored and the command is still sent.
     */
    void sendAppearance(byte currentType) {
        String json;
        try {
            JSONObject object = new JSONObject();
            object.put("shading", appearanceParts[0]);
            object.put("pattern", appearanceParts[1]);
            object.put("adorn", appearanceParts[2]);
            object.put("name", appearanceParts[3]);
            object.put("currType", currentType);
            json = object.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            json = "";
        }
        ((AllianceNetHandler) PacketDispatcher.getInstance().getModule((byte) 63)).setSentJson(json);
        GameSocket.getInstance().sendCommand((byte) 63, (byte) 1);
    }

    /**
     * Does nothing unless the selection changes. true selects type 13 and gives levelOptionButton image
     * 161 and goldOptionButton 160; false swaps them.
     */
    private void setLevelOptionSelected(boolean selected) {
        if (state != selected) {
            state = selected;
            if (state) {
                levelOptionButton.setImage(GameResourceCache.loadUiBitmap(161));
                goldOptionButton.setImage(GameResourceCache.loadUiBitmap(160));
            } else {
                levelOptionButton.setImage(GameResourceCache.loadUiBitmap(160));
                goldOptionButton.setImage(GameResourceCache.loadUiBitmap(161));
            }
        }

    }


    /**
     * The costs are stored for the checks in canPayWithGoldInstead and checkCostShortage. Labels are updated
     * only while they exist.
     */
    public void setCosts(int gold, int level) {
        requiredLevel = level;
        requiredGold = gold;
        // destroy nulls both labels, so setCosts after destroy only stores the numbers.
        if (levelLabel != null) {
            levelLabel.setText("" + level);
        }

        if (goldLabel != null) {
            goldLabel.setText("" + gold);
        }

    }

    @Override
    public void drawWithPaint(Canvas canvas, Paint paint) {
        // The panel and its children are drawn first, so the picture and its caption appear on top
        // of them.
        super.drawWithPaint(canvas, paint);
        int screenX = getScreenX();
        int screenY = getScreenY();
        int width = getWidth();

        // The character picture is drawn at the dialog's horizontal centre, 170 below its top,
        // with anchor 17.
        GameUtils.drawBitmapAnchored(canvas, paint, characterImage, screenX + (width >> 1), screenY + 170, 17);
        // The caption (string 121) uses the same centre x and sits half the picture's height below
        // screenY + 170; a picture 100 high puts it at screenY + 220.
        GameUtils.drawText(canvas, GuideColors.font20, LanguageStrings.getString((short) 121), -16528401, screenX + (width >> 1), (characterImage.getHeight() >> 1) + (screenY + 170), 3);
    }

    /**
     * Only parts 0 to 2 build the icon, while sendAppearance also reads part 3.
     */
    public void setAppearance(String[] parts) {
        appearanceParts = parts;
        summaryIcon.setIcon(CityInfo.createBadgeBitmap(parts[0], parts[1], parts[2]));
    }

    // True when type 13 is chosen, the level value is below the cost but the gold value covers it.
    public boolean canPayWithGoldInstead() {
        if (this.getCurrentType() == 13) {
            PlayerData playerData = PlayerData.getInstance();
            int level = playerData.getScore2();
            int gold = playerData.getBonus();
            int minLevel = this.requiredLevel;
            // Example: with requiredLevel 30, requiredGold 200, getScore2 25 and getBonus 500 this
            // returns true; with getScore2 30 it returns false, because the level value already
            // meets the cost.
            if (minLevel > level && gold >= this.requiredGold) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only one action runs per update, in this order: close, hover selection, confirm. If
     * checkCostShortage reports a shortage, its message is shown and the dialog stays open.
     */
    @Override
    public void update() {
        super.update();
        if (closeButton != null && closeButton.isPressed()) {
            hide();
        } else if (levelOptionButton != null && levelOptionButton.isEntered()) {
            setLevelOptionSelected(true);
        } else if (goldOptionButton != null && goldOptionButton.isEntered()) {
            setLevelOptionSelected(false);
        } else if (confirmButton != null && confirmButton.isPressed()) {
            // Type 13 with the level value short but enough gold: a confirmation dialog (strings
            // 88 and 89) is shown instead of sending. Its left button carries a CloseListener2 on
            // this dialog and its right button none, and this dialog stays open.
            if (this.canPayWithGoldInstead()) {
                MessageDialog confirmDialog = new MessageDialog();
                confirmDialog.setText(LanguageStrings.getString((short) 88));
                confirmDialog.setMessage(LanguageStrings.getString((short) 89));
                confirmDialog.setLeftButton(LanguageStrings.getString((short) 63), new CloseListener2(this));
                confirmDialog.setRightButton(LanguageStrings.getString((short) 66), null);
                confirmDialog.show();
            } else if (!this.checkCostShortage()) {
                sendAppearance(this.getCurrentType());
                hide();
            }
        }
    }

    /**
     * Returns true and shows a message when the selected type cannot be paid, and false otherwise.
     * getCurrentType only yields 12 or 13, so the default branch never reports a shortage.
     */
    public boolean checkCostShortage() {
        boolean lacking = false;
        byte currentType = getCurrentType();
        PlayerData playerData = PlayerData.getInstance();
        int level = playerData.getScore2();
        int gold = playerData.getBonus();
        MessageDialog messageDialog;
        switch (currentType) {
            case 12:
                // Type 12 checks only the gold value: getBonus 150 against requiredGold 200 is a
                // shortage.
                if (gold < requiredGold) {
                    lacking = true;
                }
                if (lacking) {
                    messageDialog = new MessageDialog();
                    messageDialog.setMessage(LanguageStrings.getString((short) 68) + "\n" + LanguageStrings.getString((short) 123));
                    messageDialog.setLeftButton(LanguageStrings.getString((short) 70), new OpenMenuListener(this));
                    messageDialog.setRightButton(LanguageStrings.getString((short) 71), null);
                    messageDialog.show();
                }
                break;
            case 13:
                // Type 13 is short only when both checks fail, for example getScore2 25 < 30 and
                // getBonus 100 < 200; if either one is met, it passes.
                if (level < requiredLevel && gold < requiredGold) {
                    lacking = true;
                }
                if (lacking) {
                    messageDialog = new MessageDialog();
                    messageDialog.setMessage(LanguageStrings.getString((short) 122) + "\n" + LanguageStrings.getString((short) 123));
                    // Same layout as type 12, but with message string 122 and a
                    // ShopPurchaseListener on the left button instead of an OpenMenuListener.
                    messageDialog.setLeftButton(LanguageStrings.getString((short) 70), new ShopPurchaseListener(this));
                    messageDialog.setRightButton(LanguageStrings.getString((short) 71), null);
                    messageDialog.show();
                }
                break;
            default:
                break;
        }

        return lacking;
    }

    @Override
    public void destroy() {
        // Base teardown runs first, then references are dropped; setCosts and update check these
        // fields for null before use.
        super.destroy();
        closeButton = null;
        characterImage = null;
        confirmButton = null;
        levelOptionButton = null;
        goldOptionButton = null;
        goldLabel = null;
        levelLabel = null;
        summaryIcon = null;
        // The entries are cleared in place before the reference is dropped. setAppearance keeps
        // the caller's array rather than a copy, so the caller sees the cleared entries.
        if (appearanceParts != null) {
            for (int i = 0; i < appearanceParts.length; ++i) {
                appearanceParts[i] = null;
            }

            appearanceParts = null;
        }

    }

    public byte getCurrentType() {
        return state ? (byte) 13 : (byte) 12;
    }
}
