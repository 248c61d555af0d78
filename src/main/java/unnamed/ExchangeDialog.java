/*
 * Builds a tall panel that describes an ItemInfo12: its icon, level, name in its rarity colour,
 * quality, each positive stat in up to two columns, optional attribute rows, and share and
 * description texts. setPlayer triggers buildContent, which stacks each panel under the previous
 * one and then resizes the content panel and the dialog. In mode 1 it also adds a coupon panel,
 * which needs setCoupon to have been called first. Notice buttons and the use button are created
 * on demand and placed below the content again on each call. Clicks reach onAttach and are
 * forwarded to listener4 as result codes, and a loading spinner follows the coupon panel.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.zalrovik.game.main.GameActivity;

import java.util.ArrayList;

public class ExchangeDialog extends ToastPanel implements ActorListener {
    private Button2 closeButton;
    /**
     * Set from the constructor argument; only 1 enables the coupon panel, the owner rank text and
     * the centre notice from buildContent.
     */
    private byte mode = -1;
    private Button2 centerNoticeButton;
    private ContainerLayout headerPanel;
    private ContainerLayout countPanel;
    private Button2 rightNoticeButton;
    private Button2 useButton;
    private Button2 noticeButton;
    /**
     * Source for buildContent; assigned by setPlayer, and destroy detaches its owner.
     */
    ItemInfo12 playerInfo;
    private ItemSlot4 coupon;
    private AnimatedSprite loadingSpinner;
    /**
     * Replaced on each openItemMenu call, so it holds only the latest menu.
     */
    private ChoiceDialog4 itemMenu;
    private ContainerLayout contentPanel;
    private TextLabel statusLabel;
    private ContainerLayout exchangePanel;

    /**
     * The dialog starts at the full design height; buildContent and placeUseButton later shrink it
     * to the content height.
     */
    public ExchangeDialog(byte kind) {
        super(GameActivity.getDesignWidth() >> 1,
                GameActivity.getDesignHeight() >> 1, 275,
                GameActivity.getDesignHeight());
        setVisible(false);
        setOutline(0xff062038);
        setZAnchor(3);
        mode = kind;
        Bitmap headerBitmap = GameResourceCache.loadUiBitmap(59);
        headerPanel = new ContainerLayout(0, 0, 275, headerBitmap.getHeight());
        headerPanel.setStateFlag((byte) 6);
        headerPanel.setImage0(headerBitmap);
        headerPanel.setVisible(false);
        closeButton = new Button2(270, headerPanel.getHeight() >> 1);
        closeButton.setImages(GameResourceCache.loadUiBitmap(57),
                GameResourceCache.loadUiBitmap(58));
        closeButton.setListener(this);
        closeButton.setZAnchor(10);
        headerPanel.addComponent(closeButton);
        addSubLayout(headerPanel);

        // Fills the space under the header and leaves 25 at the bottom until buildContent refits
        // it.
        contentPanel = new ContainerLayout(0, headerPanel.getHeight(),
                getWidth(), getHeight() - headerPanel.getHeight() - 25);
        contentPanel.setZAnchor(20);
        contentPanel.setVisible(false);
        addSubLayout(contentPanel);
        createLoadingSpinner();
    }

    /**
     * Creates the use button once, then on every call moves it 10 below the content panel. It is
     * added only when it has no parent, so repeated calls neither duplicate it nor leave it above
     * newly added content. The dialog height is refitted last so that it includes the button.
     */
    private void placeUseButton() {
        if (useButton == null) {
            Bitmap bitmap = GameResourceCache.loadUiBitmap(218);
            useButton = new Button2(0, contentPanel.getBottom() + 5,
                    getWidth(), bitmap.getHeight());
            useButton.setZAnchor(20);
            useButton.setStateFlag((byte) 6);
            useButton.setImage0(bitmap);
            useButton.setVisible(false);
        }

        useButton.setBaseY(contentPanel.getBottom() + 10);
        if (useButton.getParent() == null) {
            addComponent(useButton);
        }

        setHeight(getContentHeight());
    }

    private void openItemMenu(Equipment[] options) {
        itemMenu = new ChoiceDialog4((byte) 1, 320, 250);
        itemMenu.setOptions(options);
        itemMenu.setListener(new ItemUseListener8(this));
        itemMenu.show();
    }

    /**
     * Created disabled with action 6 and repeats set to -1; refreshChildren keeps it on the count
     * panel, and drawWithPaint draws it.
     */
    private void createLoadingSpinner() {
        loadingSpinner = new AnimatedSprite(GameResourceCache.loadAnAnimation("42"));
        loadingSpinner.setActionIndex(6);
        loadingSpinner.setRepeats(-1);
        loadingSpinner.setEnabled(false);
        loadingSpinner.restart();
    }

    /**
     * Each panel is placed at the bottom of the one before it (attributes, stats, optional
     * attribute list, texts, exchange), so every height must be final before the next panel is
     * created.
     */
    private void buildContent() {
        contentPanel.releaseChildren();
        Bitmap background = GameResourceCache.loadUiBitmap(195);
        Bitmap avatarBitmap = GameResourceCache.loadUiBitmap(34);
        ContainerLayout attrPanel = new ContainerLayout(0, 0,
                contentPanel.getWidth(), avatarBitmap.getHeight() + 20);
        attrPanel.setZAnchor(20);
        attrPanel.setVisible(false);
        attrPanel.setStateFlag((byte) 36);
        attrPanel.setImage0(background);
        Button2 avatarButton = new Button2(30, 10, avatarBitmap.getWidth(), avatarBitmap.getHeight());
        avatarButton.setImage(avatarBitmap);
        avatarButton.setVisible(false);
        avatarButton.setZAnchor(20);
        avatarButton.setIcon(playerInfo.getIcon());
        avatarButton.setAlignFlags(3);
        attrPanel.addComponent(avatarButton);
        // The level text sits 5 right of the avatar at its vertical centre; the name goes 5 above
        // that line and the quality 5 below the level label.
        TextLabel levelLabel = new TextLabel(avatarButton.getRight() + 5, avatarButton.getLocalY() + (avatarButton.getHeight() >> 1));
        levelLabel.setText(LanguageStrings.getString((short) 104) + playerInfo.getLevel());
        levelLabel.setColors(-5590086,-16777216);
        levelLabel.setVisible(false);
        levelLabel.setZAnchor(6);
        attrPanel.addComponent(levelLabel);
        TextLabel nameLabel = new TextLabel(avatarButton.getRight() + 5, levelLabel.getLocalY() - 5);
        nameLabel.setVisible(false);
        nameLabel.setZAnchor(36);
        nameLabel.setText(playerInfo.getItemName());
        nameLabel.setColors(playerInfo.getRarityColor(), -16777216);
        attrPanel.addComponent(nameLabel);
        TextLabel qualityLabel = new TextLabel(avatarButton.getRight() + 5, levelLabel.getBottom() + 5);
        qualityLabel.setText(LanguageStrings.getString((short) 1585) + "\r" + playerInfo.getQualityName() + "\r");
        qualityLabel.setElementFlag(0, -10830358);
        qualityLabel.setElementFlag(1, -1);
        qualityLabel.setVisible(false);
        qualityLabel.setZAnchor(20);
        attrPanel.addComponent(qualityLabel);
        contentPanel.addSubLayout(attrPanel);
        ContainerLayout detailPanel = new ContainerLayout(0, attrPanel.getBottom(), contentPanel.getWidth(), 95);
        detailPanel.setZAnchor(20);
        detailPanel.setVisible(false);
        detailPanel.setStateFlag((byte) 36);
        detailPanel.setImage0(background);
        // statCount counts only the stats that are shown, so values of zero or below leave no gap
        // in the grid.
        int statCount = 0;
        byte[] keys = playerInfo.getKeys();
        if (keys.length > 0) {
            for (byte i = 0; i < keys.length; i++) {
                // getValues is indexed with the key index, so it must have at least as many
                // entries as getKeys.
                if (playerInfo.getValues()[i] > 0) {
                    int rowX = 28;
                    int rowY;
                    // The first four shown stats fill a left column at x 28 and the rest a right
                    // column from half width + 20; rows are 20 apart starting at y 8. The sixth
                    // shown stat (statCount 5) lands in the right column at y 28.
                    if (statCount < 4) {
                        rowY = statCount;
                    } else {
                        rowX = (detailPanel.getWidth() >> 1) + 20;
                        rowY = statCount - 4;
                    }
                    TextLabel statLabel = new TextLabel(rowX, rowY * 20 + 8);
                    statLabel.setText(StageData3.getTypeName(keys[i]) + "：\r" + playerInfo.getValues()[i] + "\r");
                    statLabel.setVisible(false);
                    statLabel.setAlignFlags(6);
                    statLabel.setElementBounds(0, -10830358, -16777216);
                    statLabel.setElementBounds(1, -4868683, -16777216);
                    statLabel.setZAnchor(20);
                    detailPanel.addComponent(statLabel);
                    statCount++;
                }
            }
        }

        contentPanel.addSubLayout(detailPanel);
        int panelBottom = detailPanel.getBottom();
        ArrayList attrs = playerInfo.getAttrs();
        boolean hasAttrs = false;
        if (attrs != null && attrs.size() > 0) {
            hasAttrs = true;
        }

        // The attribute panel is added only for a non-empty list; otherwise the description panel
        // goes straight under the stats.
        if (hasAttrs) {
            ContainerLayout skillPanel = new ContainerLayout(0, panelBottom, contentPanel.getWidth(), 60);
            skillPanel.setZAnchor(20);
            skillPanel.setVisible(false);
            skillPanel.setStateFlag((byte) 36);
            skillPanel.setImage0(background);
            int y = 10;
            // Each entry is cast to TextItem, and its isVisible result picks bright or grey
            // colours for both labels.
            for (int i = 0; i < attrs.size(); ++i) {
                TextItem ti = (TextItem) attrs.get(i);
                boolean active = ti.isVisible();
                TextLabel nameLabel1 = new TextLabel(10, y, 145, 15);
                nameLabel1.setVisible(false);
                nameLabel1.setTextAndFont(ti.getText() + "(Lv" + ti.getStartX() + ")", GuideColors.font18);
                nameLabel1.setZAnchor(20);
                nameLabel1.setAlignFlags(6);
                nameLabel1.setColor(active ? -65536 : -7828849);
                skillPanel.addComponent(nameLabel1);
                TextLabel valueLabel = new TextLabel(nameLabel1.getRight() + 10, y, 90, 15);
                valueLabel.setVisible(false);
                valueLabel.setTextAndFont(ti.getTypeName() + ":\r" + ti.getFrame() + "\r", GuideColors.font20);
                valueLabel.setZAnchor(20);
                valueLabel.setAlignFlags(6);
                valueLabel.setElementPosition(0, active ? -10830358 : -4868683);
                valueLabel.setElementPosition(1, active ? -1 : -4868683);
                skillPanel.addComponent(valueLabel);
                // The next row starts 10 below this row's name label, so rows stack by the labels'
                // actual height.
                y = nameLabel1.getBottom() + 10;
            }

            // The height is refitted to the content plus 10 of padding, replacing the initial 60.
            skillPanel.setHeight(skillPanel.getContentHeight() + 10);
            contentPanel.addSubLayout(skillPanel);
            panelBottom = skillPanel.getBottom();
        }

        ContainerLayout descPanel = new ContainerLayout(0, panelBottom, contentPanel.getWidth(), 60);
        descPanel.setZAnchor(20);
        descPanel.setVisible(false);
        descPanel.setStateFlag((byte) 36);
        descPanel.setImage0(background);
        // Centred horizontally and given the panel width minus 20.
        TextLabel shareLabel = new TextLabel(descPanel.getWidth() >> 1, 10, descPanel.getWidth() - 20);
        shareLabel.setZAnchor(17);
        shareLabel.setVisible(false);
        // With share text five element colours are set; without it, only two.
        if (playerInfo.getShareText() != null) {
            shareLabel.setText(LanguageStrings.getString((short) 436) + playerInfo.getShareText());
            shareLabel.setAlignFlags(20);
            shareLabel.setElementPosition(0, -13207140);
            shareLabel.setElementPosition(1, -1);
            shareLabel.setElementPosition(2, -10830358);
            shareLabel.setElementPosition(3, -1);
            shareLabel.setElementPosition(4, -12458496);
        } else {
            shareLabel.setText(LanguageStrings.getString((short) 437));
            shareLabel.setAlignFlags(20);
            shareLabel.setElementPosition(0, -13207140);
            shareLabel.setElementPosition(1, -1);
        }

        descPanel.addComponent(shareLabel);
        // Placed 10 below the share label, whose text has already been set so that its bottom is
        // known.
        TextLabel npcLabel = new TextLabel(descPanel.getWidth() >> 1, shareLabel.getBottom() + 10, descPanel.getWidth() - 20);
        npcLabel.setZAnchor(17);
        npcLabel.setVisible(false);
        if (playerInfo.getDescText() != null) {
            npcLabel.setText(LanguageStrings.getString((short) 438) + playerInfo.getDescText());
            npcLabel.setAlignFlags(20);
        } else {
            npcLabel.setText(LanguageStrings.getString((short) 439));
            npcLabel.setAlignFlags(20);
        }

        npcLabel.setElementPosition(0, -13207140);
        npcLabel.setElementPosition(1, -1);
        descPanel.addComponent(npcLabel);
        // The height is taken from the content after both labels exist, plus 10 of padding.
        descPanel.setHeight(10 + descPanel.getContentHeight());
        contentPanel.addSubLayout(descPanel);
        // Mode 1 reads coupon directly, so it must be set. Its first entry is shown after string
        // 440 as name + "x" + count in brackets, for example [Ax3].
        if (mode == 1) {
            Bitmap exchangeBitmap = GameResourceCache.loadUiBitmap(127);
            exchangePanel = new ContainerLayout(0, descPanel.getBottom(), contentPanel.getWidth(),
                    exchangeBitmap.getHeight());
            exchangePanel.setZAnchor(20);
            exchangePanel.setVisible(false);
            // Centred horizontally on the exchange panel and twice as wide as the exchange bitmap.
            countPanel = new ContainerLayout(exchangePanel.getWidth() >> 1, 0,
                    exchangeBitmap.getWidth() << 1, exchangeBitmap.getHeight());
            countPanel.setVisible(false);
            countPanel.setZAnchor(17);
            exchangePanel.addSubLayout(countPanel);
            statusLabel = new TextLabel(countPanel.getWidth() >> 1, countPanel.getHeight() >> 1);
            statusLabel.setVisible(false);
            String couponText = coupon.getFirstEntryName() + "x" + coupon.getFirstEntryCount();
            String couponLabelText = LanguageStrings.getString((short) 440) + "[" + couponText + "]\r";
            statusLabel.setTextAndFont(couponLabelText, GuideColors.font20);
            statusLabel.setElementPosition(0, -14763791);
            statusLabel.setElementPosition(1, -1057789);
            statusLabel.setAlignFlags(3);
            statusLabel.setZAnchor(3);
            countPanel.addComponent(statusLabel);
            exchangePanel.setHeight(0 + exchangePanel.getContentHeight());
        } else {
            // Other modes still get a placeholder 1 high, so the notice methods can read
            // exchangePanel.getBottom().
            exchangePanel = new ContainerLayout(0, descPanel.getBottom(), contentPanel.getWidth(), 1);
            exchangePanel.setZAnchor(20);
            exchangePanel.setVisible(false);
        }

        contentPanel.addSubLayout(exchangePanel);
        // Content height, then dialog height, then placeUseButton, so the use button sits below the
        // final content.
        contentPanel.setHeight(contentPanel.getContentHeight() + 5);
        setHeight(getContentHeight());
        placeUseButton();
        // A first entry that is neither active nor locked selects notice 251 and title 445;
        // otherwise notice 428 and title 444 are used.
        if (mode == 1) {
            if (!coupon.isFirstEntryActive() && !coupon.isFirstEntryLocked()) {
                showCenterNotice(LanguageStrings.getString((short) 251));
                setText(LanguageStrings.getString((short) 445));
            } else {
                showCenterNotice(LanguageStrings.getString((short) 428));
                setText(LanguageStrings.getString((short) 444));
            }
        }

    }

    /**
     * Works only in mode 1 and after buildContent has created statusLabel. Text 430 is set first
     * and replaced when an owner exists: rank 3 with level 40 gives string 431, 3, string 1, then
     * \r( 40 and string 433. A rank of 0 or below drops the rank part and uses string 434.
     */
    public void showOwnerRank() {
        if (mode == 1) {
            if (statusLabel != null) {
                statusLabel.setText(LanguageStrings.getString((short) 430));
                if (playerInfo != null && playerInfo.getOwner() != null) {
                    byte arenaReward = playerInfo.getOwner().getRank();
                    playerLevel = playerInfo.getOwner().getLevel();
                    String rewardRank;
                    if (arenaReward > 0) {
                        rewardRank = LanguageStrings.getString((short) 431) + arenaReward + LanguageStrings.getString((short) 1) + "\r(" + playerLevel + LanguageStrings.getString((short) 433);
                    } else {
                        rewardRank = LanguageStrings.getString((short) 434) + playerLevel + LanguageStrings.getString((short) 433);
                    }

                    statusLabel.setText(rewardRank);
                    statusLabel.setElementPosition(0, -16777216);
                    statusLabel.setElementPosition(1, -16765244);
                    statusLabel.setElementPosition(2, -65536);
                }
            }

        }
    }

    private int playerLevel;

    /**
     * The listener is told about the click before the dialog reacts. The close button is left to
     * the listener (its owners release the panel on 97, which hides it); without one the panel
     * hides itself.
     */
    @Override
    public void onAttach(UiElement element) {
        if (element == closeButton) {
            if (listener4 != null) {
                listener4.onClick(this, 97);
            } else {
                this.hide();
            }
        } else {
            // The listener receives 99 before the coupon is examined.
            if (element == countPanel) {
                if (listener4 != null) {
                    listener4.onClick(this, 99);
                }

                if (coupon == null) {
                    Logger.log("购买商品为null");
                } else {
                    // The item menu opens only when the coupon's first entry is neither active nor
                    // locked; otherwise only a log line is written.
                    if (!coupon.isFirstEntryActive() && !coupon.isFirstEntryLocked()) {
                        ArrayList entries = coupon.getEntries();
                        if (entries != null && entries.size() > 0) {
                            int count = entries.size();
                            Equipment[] options = new Equipment[count];

                            // One Equipment per entry, with its level from getKind and its sell
                            // price from the count paired with value type 12. Values [3, 12] with
                            // counts [5, 200] give a sell price of 200. If type 12 appears twice
                            // the later count wins, and without it the price is not set.
                            for (int i = 0; i < count; ++i) {
                                ProductInfo ai = (ProductInfo) entries.get(i);
                                options[i] = new Equipment();
                                options[i].setLevel(ai.getKind());
                                ArrayList values = ai.getValues();
                                ArrayList counts = ai.getCounts();

                                // values and counts are read at the same index, so counts needs at
                                // least as many items as values; values hold Byte objects and
                                // counts hold Integer objects.
                                for(int j = 0; j < values.size(); ++j) {
                                    byte type = (Byte)values.get(j);
                                    int amount = (Integer)counts.get(j);
                                    if (type == 12) {
                                        options[i].setSellPrice(amount);
                                    }
                                }
                            }

                            this.openItemMenu(options);
                        }
                    } else {
                        Logger.log("是使用的兑换券：" + coupon.getFirstEntryName() + ",数量 = " + coupon.getFirstEntryCount());
                    }

                }
            } else if (element == noticeButton) {
                if (listener4 != null) {
                    listener4.onClick(this, 0);
                }
            } else if (element == rightNoticeButton) {
                if (listener4 != null) {
                    listener4.onClick(this, 1);
                }
            } else if (element == centerNoticeButton && listener4 != null) {
                listener4.onClick(this, 98);
            }

        }
    }

    @Override
    public void drawWithPaint(Canvas canvas, Paint paint) {
        // The spinner is drawn after the panel, so it stays on top.
        super.drawWithPaint(canvas, paint);
        if (loadingSpinner != null) {
            loadingSpinner.draw(canvas, paint);
        }
    }

    /**
     * Creates the left notice once at x 20, 10 below exchangePanel; later calls change only its
     * label, so its position is fixed at creation. buildContent must have run first, because
     * exchangePanel and contentPanel are needed.
     */
    public void showNotice(String text) {
        if (noticeButton == null) {
            int y = exchangePanel.getBottom() + 10;
            Bitmap normalBitmap = GameResourceCache.loadUiBitmap(103);
            Bitmap pressedBitmap = GameResourceCache.loadUiBitmap(104);
            noticeButton = new Button2(20, y, normalBitmap.getWidth(), normalBitmap.getHeight());
            noticeButton.setImages(normalBitmap, pressedBitmap);
            noticeButton.setListener(this);
            noticeButton.setTextColor(-1);
            noticeButton.setFont(GuideColors.font20);
            noticeButton.setZAnchor(20);
        }

        noticeButton.setLabel(text);
        if (noticeButton.getParent() == null) {
            contentPanel.addComponent(noticeButton);
        }

        // The content panel is refitted so that placeUseButton moves the use button below the
        // notice.
        contentPanel.setHeight(contentPanel.getContentHeight());
        placeUseButton();
    }

    @Override
    public void onHide(UiElement componet) {
    }

    public Button2 getNoticeButton() {
        return noticeButton;
    }

    /**
     * Must be called before setPlayer in mode 1, because buildContent reads the coupon's first
     * entry directly.
     */
    public void setCoupon(ItemSlot4 coupon) {
        this.coupon = coupon;
    }

    /**
     * A null player leaves the existing content as it is; a non-null one rebuilds the content at
     * once.
     */
    public void setPlayer(ItemInfo12 player) {
        playerInfo = player;
        if (playerInfo != null) {
            buildContent();
        }

    }

    @Override
    public void onShow(UiElement componet) {
    }


    @Override
    public void onDetach(UiElement componet) {
    }

    /**
     * Has no effect after destroy, when closeButton is null.
     */
    public void setCloseButtonActive(boolean active) {
        if (closeButton != null) {
            closeButton.setActive(active);
        }

    }

    /**
     * Works like showNotice but sits 20 from the content's right edge with scale mode 2; it uses
     * the same y, so both buttons share one row.
     */
    public void showRightNotice(String text) {
        if (rightNoticeButton == null) {
            int x = contentPanel.getWidth() - 20;
            int y = exchangePanel.getBottom() + 10;
            Bitmap normalBitmap = GameResourceCache.loadUiBitmap(103);
            Bitmap pressedBitmap = GameResourceCache.loadUiBitmap(104);
            rightNoticeButton = new Button2(x, y, normalBitmap.getWidth(), normalBitmap.getHeight());
            rightNoticeButton.setImages(normalBitmap, pressedBitmap);
            rightNoticeButton.setListener(this);
            rightNoticeButton.setScaleMode(2);
            rightNoticeButton.setTextColor(-1);
            rightNoticeButton.setFont(GuideColors.font20);
            rightNoticeButton.setZAnchor(24);
        }

        rightNoticeButton.setLabel(text);
        if (rightNoticeButton.getParent() == null) {
            contentPanel.addComponent(rightNoticeButton);
        }

        contentPanel.setHeight(contentPanel.getContentHeight());
        placeUseButton();
    }

    @Override
    public void onUpdate(UiElement componet) {
    }

    /**
     * Also called from buildContent in mode 1. Its position is taken from the panels at that
     * time and is not updated afterwards.
     */
    public void showCenterNotice(String centerNoticeText) {
        int centerNoticeX;
        int centerNoticeY;
        if (centerNoticeButton == null) {
            centerNoticeX = contentPanel.getWidth() >> 1;
            centerNoticeY = exchangePanel.getBottom() + 10;
            Bitmap normalBitmap = GameResourceCache.loadUiBitmap(103);
            Bitmap pressedBitmap = GameResourceCache.loadUiBitmap(104);
            centerNoticeButton = new Button2(centerNoticeX, centerNoticeY, normalBitmap.getWidth(), normalBitmap.getHeight());
            centerNoticeButton.setImages(normalBitmap, pressedBitmap);
            centerNoticeButton.setListener(this);
            centerNoticeButton.setScaleMode(2);
            centerNoticeButton.setTextColor(-1);
            centerNoticeButton.setFont(GuideColors.font20);
            centerNoticeButton.setZAnchor(17);
        }

        centerNoticeButton.setLabel(centerNoticeText);
        if (centerNoticeButton.getParent() == null) {
            contentPanel.addComponent(centerNoticeButton);
        }

        contentPanel.setHeight(contentPanel.getContentHeight());
        placeUseButton();
    }



    @Override
    public void destroy() {
        // The owner link on playerInfo is cleared before the reference is dropped.
        super.destroy();
        if (playerInfo != null) {
            playerInfo.setOwner(null);
            playerInfo = null;
        }

        countPanel = null;
        statusLabel = null;
        headerPanel = null;
        closeButton = null;
        noticeButton = null;
        rightNoticeButton = null;
        centerNoticeButton = null;
        contentPanel = null;
        exchangePanel = null;
        useButton = null;
        coupon = null;
        // The spinner is released before it is dropped, unlike the UI fields, which are only
        // nulled.
        if (loadingSpinner != null) {
            loadingSpinner.release();
            loadingSpinner = null;
        }

    }

    @Override
    protected void refreshChildren() {
        // After the base refresh, the spinner moves to the count panel's screen position and
        // advances. Without a count panel, as in modes other than 1, it still advances at its last
        // position.
        super.refreshChildren();
        if (loadingSpinner != null) {
            if (countPanel != null) {
                loadingSpinner.setPosition(countPanel.getScreenX(), countPanel.getScreenY());
            }

            loadingSpinner.update();
        }

    }
}
