/*
 * Builds a centered popup with a player's profile. It holds a row of option buttons picked by a
 * row index, a stats panel and an attribute panel, all created in the constructor. Each frame,
 * update() checks the close, OK and option buttons. It forwards a press to the panel listener as
 * id 100 for OK, or as the pressed button's id. show() builds one with a MemberMenuListener.
 * requestPlayerInfo() instead stores an entry holding only the player id and sends a socket
 * command.
 */
package unnamed;

import android.graphics.Bitmap;

import com.zalrovik.game.main.GameActivity;

public class MenuEntry extends ToastPanel {
    /**
     * Option ids for each menu row, parallel to optionLabels. Row n of both tables must have the
     * same length, because the constructor indexes both by button position.
     */
    private static final byte[][] optionIndexes = {
            {4, 1, 2, 6, 7},
            {0, 1, 2, 3, 5},
            {0, 8, 5},
            {10, 11},
            {0, 1, 2, 12, 14},
            {0, 1, 2, 14},
            {0, 1, 2},
            {0, 1, 2, 13, 14}
    };
    /**
     * Button labels for each row. The first label of row 0 also decides, by string equality, which
     * buttons start highlighted.
     */
    private static final String[][] optionLabels = {
    	{LanguageStrings.getString((short)560), LanguageStrings.getString((short)561), LanguageStrings.getString((short)562), LanguageStrings.getString((short)563), LanguageStrings.getString((short)564)},
    	{LanguageStrings.getString((short)565), LanguageStrings.getString((short)561), LanguageStrings.getString((short)562), LanguageStrings.getString((short)566), LanguageStrings.getString((short)567)}, {LanguageStrings.getString((short)565), LanguageStrings.getString((short)568), LanguageStrings.getString((short)567)}, {LanguageStrings.getString((short)569), LanguageStrings.getString((short)570)},
    	{LanguageStrings.getString((short)565), LanguageStrings.getString((short)561), LanguageStrings.getString((short)562), LanguageStrings.getString((short)571), LanguageStrings.getString((short)572)},
    	{LanguageStrings.getString((short)565), LanguageStrings.getString((short)561), LanguageStrings.getString((short)562), LanguageStrings.getString((short)572)},
        {LanguageStrings.getString((short)565), LanguageStrings.getString((short)561), LanguageStrings.getString((short)562)},
        {LanguageStrings.getString((short)565), LanguageStrings.getString((short)561), LanguageStrings.getString((short)562), LanguageStrings.getString((short)573), LanguageStrings.getString((short)572)}
    };
    /**
     * The profile being shown. buildContent() reads its name, stats and attributes.
     */
    private ListEntry player;
    private Button2 closeButton;
    private Button2 okButton;
    /**
     * One button per entry of the chosen row, each carrying its id from optionIndexes.
     */
    private Button2[] itemButtons;

    /**
     * index picks the option row and must be 0 to 7, or the table lookups throw. The popup is
     * centered on the design size at 675 by 365. Buttons run left to right from x 20, in a row 30
     * above the bottom.
     */
    public MenuEntry(byte index, ListEntry player) {
        super(GameActivity.getDesignWidth() >> 1, GameActivity.getDesignHeight() >> 1, 675, 365);
        Bitmap[] pixels = new Bitmap[5];
        pixels[0] = GameResourceCache.loadUiBitmap(59);
        pixels[1] = null;
        pixels[2] = GameResourceCache.loadUiBitmap(95);
        pixels[3] = GameResourceCache.loadUiBitmap(157);
        pixels[4] = GameResourceCache.loadUiBitmap(171);
        setZAnchor(3);
        setStateFlag((byte) 41);
        setBitmaps(pixels);
        setVisible(false);
        // The close button sits at the right edge, vertically centered on the header bitmap.
        closeButton = new Button2((getWidth() - 2), pixels[0].getHeight() >> 1);
        closeButton.setImages(GameResourceCache.loadUiBitmap(57), GameResourceCache.loadUiBitmap(58));
        closeButton.setZAnchor(10);
        addComponent(closeButton);
        setText(LanguageStrings.getString((short)574));
        String[] paths = optionLabels[index];
        byte[] optionIds = optionIndexes[index];
        Bitmap iconA = GameResourceCache.loadUiBitmap(110);
        int td = paths.length;
        int hd = 20;
        int heightDiff = getWidth() - 40;
        int hd2 = iconA.getWidth();
        int xOffset = getHeight() - 30;
        // Gap between buttons is the space left after the icons, spread over td - 1 gaps. For
        // example, if getWidth() is 675 and the icon is 100 wide with 5 buttons, (635 - 500) / 4
        // = 33. Every row has at least 2 entries, so the divisor is never zero.
        int padding = (heightDiff - hd2 * td) / (td - 1);
        // Option buttons only react when the shown player is someone else
        boolean isSelf = player.getOwnerId() == PlayerData.getInstance().getOwnerId();
        itemButtons = new Button2[td];
        byte b = 0;
        while (b < td) {
            itemButtons[b] = new Button2(hd, xOffset);
            itemButtons[b].setImages(iconA, GameResourceCache.loadUiBitmap(111));
            itemButtons[b].setLabel(paths[b]);
            // Matching is by label text, so any row whose label equals row 0's first label
            // highlights that button.
            if (paths[b].equals(optionLabels[0][0])) {
                itemButtons[b].setHighlighted(true);
            }
            Button2 btn = itemButtons[b];
            boolean touchable = !isSelf;
            btn.setTouchable(touchable);
            itemButtons[b].setId(optionIds[b]);
            itemButtons[b].setTextColor(-1);
            itemButtons[b].setFont(GuideColors.font20);
            itemButtons[b].setZAnchor(36);
            // An option with id 1 is also highlighted when the shown player is someone else and is
            // offline.
            if ((!isSelf && optionIds[b] == 1) && !player.isOnline()) {
                itemButtons[b].setHighlighted(true);
            }
            addComponent(itemButtons[b]);
            int current = b;
            ++b;
            // The next button starts at this one's right edge plus the computed gap. current is
            // used because b has already moved on.
            hd = itemButtons[current].getRight() + padding;
        }
        // Must be set before buildContent(), which reads every displayed value from the player.
        this.player = player;
        buildContent();
    }

    /**
     * Wraps the id in a fresh ListEntry, makes it the current friend, then sends command 4 / 8
     * with b as the parameter.
     */
    public static void requestPlayerInfo(int pid, byte b) {
        Logger.log("<<----------请求联网查看玩家信息---------->>");
        ListEntry lef = new ListEntry();
        lef.setOwnerId(pid);
        FriendListPacket.getInstance().setCurrentFriend(lef);
        GameSocket.getInstance().sendCommandWithParam((byte) 4, (byte) 8, b);
    }

    /**
     * b selects the option row, as index does in the constructor.
     */
    public static void show(ListEntry listEntry, byte b) {
        MenuEntry memb = new MenuEntry(b, listEntry);
        memb.setListener(new MemberMenuListener());
        memb.show();
    }

    /**
     * The left panel holds a name-and-level header, a title badge with an OK button under it, and
     * five labeled stat rows. A second panel, 3 to the right with the same height and top, lists
     * six attribute rows. Every child is added with setVisible(false).
     */
    private void buildContent() {
        Bitmap bitmap = GameResourceCache.loadUiBitmap(59);
        ContainerLayout panel = new ContainerLayout(6, 55, 410, 210);
        panel.setStateFlag((byte) 30);
        panel.setBitmaps(new Bitmap[]{bitmap, null, GameResourceCache.loadUiBitmap(96)});
        panel.setColors(new int[]{-16112256, -16109684});
        panel.setOffset(4, 4);
        panel.setLayerA(2);
        panel.setVisible(false);
        addSubLayout(panel);
        String string = player.getPlayerName() + "    Lv " + player.getLevel();
        TextFont font = GuideColors.font22;
        // The header is centered across the panel and is 8 wider than its text, e.g. 200-pixel
        // text gives a 208-wide label.
        TextLabel textBlock = new TextLabel(panel.getWidth() >> 1, bitmap.getHeight() >> 1, font.stringWidth(string) + 8);
        textBlock.setText(string);
        textBlock.setFont(font);
        textBlock.setZAnchor(3);
        textBlock.setColors(GuideColors.colorSchemes[1][2], GuideColors.colorSchemes[1][3]);
        textBlock.setVisible(false);
        panel.addComponent(textBlock);
        ContainerLayout panel2 = new ContainerLayout();
        panel2.setPosition(10, panel.getHeight() >> 1);
        panel2.setVisible(false);
        panel2.setImage(GameResourceCache.loadUiBitmap(39));
        panel2.setZAnchor(6);
        panel.addSubLayout(panel2);
        Button2 button2 = new Button2(panel2.getWidth() >> 1, panel2.getHeight() - 5);
        button2.setVisible(false);
        button2.setText(player.getTitle());
        button2.setZAnchor(33);
        panel2.addComponent(button2);
        // Horizontally centered under the title badge, 20 below its bottom.
        okButton = new Button2(panel2.getLocalX() + (panel2.getWidth() >> 1), panel2.getBottom() + 20);
        okButton.setImages(GameResourceCache.loadUiBitmap(315), GameResourceCache.loadUiBitmap(316));
        okButton.setLabel(LanguageStrings.getString((short)575));
        okButton.setTextColor(-1);
        okButton.setZAnchor(3);
        panel.addComponent(okButton);
        String[] labels = {LanguageStrings.getString((short)576), LanguageStrings.getString((short)577), LanguageStrings.getString((short)578), LanguageStrings.getString((short)579), LanguageStrings.getString((short)580)};
        // Rows start 10 below the header bitmap. Each row moves down by its value widget's height
        // plus 5, so a 24-high label puts the next row 29 lower.
        int y = bitmap.getHeight() + 10;
        byte b = 0;
        while (b < labels.length) {
            int nextY;
            TextLabel textBlock2 = new TextLabel(panel2.getRight() + 45, y + 12);
            textBlock2.setText(labels[b]);
            textBlock2.setZAnchor(3);
            textBlock2.setColor(-12529409);
            textBlock2.setVisible(false);
            panel.addComponent(textBlock2);
            // Row 0 shows coins, row 3 the name string and row 4 the map line. Rows 1 and 2 fall
            // to the NumberField branch with an icon and two numbers.
            if (b == 0) {
                TextLabel textBlock3 = new TextLabel(panel.getWidth() - 10, y, 216, 24);
                textBlock3.setZAnchor(24);
                textBlock3.setAlignFlags(3);
                textBlock3.setStateFlag((byte) 10);
                textBlock3.setText(player.getCoin() + "");
                textBlock3.setColor(-4605511);
                textBlock3.setVisible(false);
                textBlock3.setZAnchor(24);
                nextY = y + textBlock3.getHeight();
                panel.addComponent(textBlock3);
            } else if (3 == b) {
                TextLabel textBlock4 = new TextLabel(panel.getWidth() - 10, y, 216, 24);
                textBlock4.setZAnchor(24);
                textBlock4.setAlignFlags(3);
                textBlock4.setStateFlag((byte) 10);
                textBlock4.setText(player.getName());
                textBlock4.setColor(-4605511);
                textBlock4.setVisible(false);
                textBlock4.setZAnchor(24);
                nextY = y + textBlock4.getHeight();
                panel.addComponent(textBlock4);
            } else if (4 == b) {
                TextLabel textBlock5 = new TextLabel(panel.getWidth() - 10, y, 216, 24);
                textBlock5.setZAnchor(24);
                textBlock5.setAlignFlags(3);
                textBlock5.setStateFlag((byte) 10);
                // overLimit is 1 when the map id is 10000 or more. In that case an extra string
                // follows the value from formatCeilDivision(mapId, 10000).
                byte overLimit = (byte) (player.getMapId() >= 10000 ? 1 : 0);
                textBlock5.setText(LanguageStrings.getString((short)581) + GameUtils.formatCeilDivision(player.getMapId(), 10000) + (overLimit != 0 ? LanguageStrings.getString((short)16) : "") + '\r');
                // elements[1] is read, so a multiline label here must split into at least two
                // lines. The second line takes the player's text color.
                if (textBlock5.isMultiline()) {
                    RichTextLine[] elements = textBlock5.getElements();
                    elements[0].setColor(-4605511);
                    elements[1].setColor(player.getTextColor());
                } else {
                    textBlock5.setColor(-4605511);
                }
                textBlock5.setVisible(false);
                textBlock5.setZAnchor(24);
                nextY = y + textBlock5.getHeight();
                panel.addComponent(textBlock5);
            } else {
                NumberField iconRow = new NumberField(panel.getWidth() - 10, y, 216);
                iconRow.setZAnchor(24);
                iconRow.setColors(-65536, -256);
                if (b == 1) {
                    iconRow.setIcon(GameResourceCache.loadUiBitmap(30));
                    iconRow.setAmount(player.getKills());
                    iconRow.setBalance(player.getPoints());
                } else {
                    iconRow.setIcon(GameResourceCache.loadUiBitmap(29));
                    iconRow.setAmount(player.getScore());
                    iconRow.setBalance(player.getMapLevel());
                }
                iconRow.setEnabledFlag(true);
                iconRow.setVisible(false);
                panel.addComponent(iconRow);
                nextY = y + iconRow.getHeight();
            }
            y = nextY + 5;
            ++b;
        }

        int panelHeight = panel.getHeight();
        ContainerLayout panel3 = new ContainerLayout(panel.getRight() + 3, panel.getLocalY(), 245, panelHeight);
        panel3.setStateFlag((byte) 35);
        panel3.setImage0(GameResourceCache.loadUiBitmap(192));
        panel3.setVisible(false);
        addSubLayout(panel3);
        String[] attrLabels = {LanguageStrings.getString((short)582), LanguageStrings.getString((short)583), LanguageStrings.getString((short)584), LanguageStrings.getString((short)585), LanguageStrings.getString((short)586), LanguageStrings.getString((short)587)};
        // Paired with attrLabels by position. Each value is a prefix string, a player number and
        // '%', ending in '\r'.
        String[] attrValues = {LanguageStrings.getString((short)588) + player.getPosY() + "%\r", LanguageStrings.getString((short)588) + player.getPosX() + "%\r", LanguageStrings.getString((short)588) + player.getSpeedX() + "%\r", LanguageStrings.getString((short)588) + player.getSpeedY() + "%\r", LanguageStrings.getString((short)589) + player.getScale() + "%\r", LanguageStrings.getString((short)590) + player.getAlpha() + "%\r"};
        int valueWidth = 150;
        int rowY = 10;
        byte row = 0;
        while (row < attrLabels.length) {
            TextLabel textBlock6 = new TextLabel(10, rowY + 14);
            textBlock6.setText(attrLabels[row]);
            textBlock6.setZAnchor(6);
            textBlock6.setColor(-16777216);
            textBlock6.setVisible(false);
            panel3.addComponent(textBlock6);
            // Rows 4 and 5 get wider value boxes, 175 instead of 150. valueWidth is never reset,
            // which is fine because row only increases.
            if (row > 3) {
                valueWidth = 175;
            }
            TextLabel textBlock7 = new TextLabel(panel3.getWidth() - 10, rowY, valueWidth, 28);
            textBlock7.setZAnchor(24);
            textBlock7.setAlignFlags(3);
            textBlock7.setStateFlag((byte) 20);
            textBlock7.setColors(new int[]{-15917530, -15906687});
            textBlock7.setOffset(2, 3);
            textBlock7.setLayerA(1);
            textBlock7.setText(attrValues[row]);
            if (textBlock7.isMultiline()) {
                textBlock7.setElementFlag(0, -1);
                textBlock7.setElementFlag(1, -1059064);
            } else {
                textBlock7.setColors(-1, -4604482);
            }
            textBlock7.setVisible(false);
            textBlock7.setZAnchor(24);
            // The next row starts 5 below this value box.
            rowY += textBlock7.getHeight() + 5;
            panel3.addComponent(textBlock7);
            ++row;
        }
    }

    public ListEntry getPlayer() {
        return player;
    }

    @Override
    public void update() {
        // Presses are polled only while the popup is active and in view. At most one action runs
        // per frame, checked in the order close, OK, options, and the first pressed option wins.
        // Without a listener, OK and option presses are dropped.
        super.update();
        if (!active || !inView) {
            return;
        }
        if (closeButton != null && closeButton.isPressed()) {
            hide();
        } else if (okButton != null && okButton.isPressed()) {
            if (listener4 != null) {
                listener4.onClick(this, 100);
            }
        } else if (itemButtons != null) {
            for (int i = 0; i < itemButtons.length; ++i) {
                if (itemButtons[i] == null || !itemButtons[i].isPressed()) continue;
                if (listener4 == null) break;
                listener4.onClick(this, itemButtons[i].getId());
                break;
            }
        }
    }

    @Override
    public void destroy() {
        // Loops over itemButtons without a null check, relying on the array the constructor always
        // creates.
        super.destroy();
        closeButton = null;
        okButton = null;
        player = null;
        for (int i = 0; i < itemButtons.length; ++i) {
            itemButtons[i] = null;
        }
        itemButtons = null;
    }
}
