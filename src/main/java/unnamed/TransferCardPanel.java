/*
 * A modal dialog that passes an impart card from a retired player (partner) to the player being
 * trained (basePlayer). It shows both players with their stats, a paged strip of candidate cards
 * three at a time, a return-card checkbox and a confirm button. create builds and shows the dialog
 * and registers it with the ImpartCardProtocol singleton, and destroy unregisters it. update polls
 * the buttons every frame and, for a press, sends socket commands, changes page, toggles the
 * checkbox or selects a card. The selected card feeds both the before-and-after values in
 * drawWithPaint and sendTransferRequest. While the animation started by playTransferAnimation
 * runs, input is ignored; when it ends, sendTransferRequest(false) is sent.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Region;

import com.zalrovik.game.main.GameActivity;

import java.util.ArrayList;

/**
 * 选择传承卡对话框
 *
 */
public class TransferCardPanel extends ToastPanel {
        private BallHero basePlayer;// 培养队员
        private BallHero partner;// 退休队员
        /**
         * The panel owns this list. setCardList and destroy call release on every entry before
         * dropping it. Entries are ItemInfo objects, cast on each read.
         */
        private ArrayList cardList;// 传承卡列表
        /**
         * Only selectCard sets this, from the current page. showPage clears it whenever a page is
         * rebuilt, so turning the page drops the selection.
         */
        private ItemInfo selectedItem;// 当前选中传承卡
        /**
         * A null value hides cardLabel and stops the checkbox from toggling. destroy resets this
         * card and then drops it.
         */
        private ItemData4 selectedCard;// 当前选中返聘符道具
        /**
         * showPage rebuilds this with one widget per card on the current page. Widget i matches
         * cardList entry (currentPage - 1) * 3 + i.
         */
        private ItemInfoView3[] cardWidgets;// 传承卡子视图数组
        private Button2 closeButton, confirmButton, useCheckBox, infoButton, nameLabel;
        private TextLabel cardLabel;
        private ContainerLayout cardListPanel;// 传承卡列表面板
        /**
         * showPage enables only the arrows that lead to an existing page. update clamps the page
         * for each press.
         */
        private Button2 prevPageButton, nextPageButton;// 分页控制按钮
        /**
         * Changed only through setUseReturnCard, which also swaps the checkbox image between
         * 632 and 633.
         */
        private boolean useReturnCard;// 是否使用返聘符
        /**
         * The page index is 1-based. update keeps it between 1 and pageCount.
         */
        private int currentPage;// 当前页索引
        /**
         * The page count is never below 1, even for an empty or null list. setCardList sets it to
         * size / 3, rounded up.
         */
        private int pageCount;// 总页数
        /**
         * The animation is built from resource "142" in the constructor, and destroy releases it
         * under that name.
         */
        private AnimatedSprite animation;
        /**
         * True from playTransferAnimation until the animation finishes. While it is true, update
         * reads no button.
         */
        private boolean animating;// 动画播放状态

        public TransferCardPanel(BallHero basePlayer) {
                // The dialog is centred at half the design size in a 670 x 420 box. The setZAnchor
                // call below makes that point its centre.
                super(GameActivity.getDesignWidth() >> 1, GameActivity.getDesignHeight() >> 1, 670, 420);
                Bitmap bmp = GameResourceCache.loadUiBitmap(59);
                setStateFlag((byte) 41);
                setZAnchor(Graphics.VCENTER | Graphics.HCENTER);
                // Slot 1 of the array is left null before being handed to setBitmaps.
                Bitmap[] bitmaps = new Bitmap[5];
                bitmaps[0] = bmp;
                bitmaps[2] = GameResourceCache.loadUiBitmap(95);
                bitmaps[3] = GameResourceCache.loadUiBitmap(157);
                bitmaps[4] = GameResourceCache.loadUiBitmap(171);
                setBitmaps(bitmaps);
                // The dialog starts hidden; create is what calls show.
                setVisible(false);
                setText(LanguageStrings.getString((short) 1945));// 传承
                useReturnCard = false;
                this.basePlayer = basePlayer;
                // The close button sits at the right edge, 2 pixels in, vertically centred on half
                // the height of the title bitmap.
                int buttonX = getWidth() - 2;
                int buttonY = bmp.getHeight() >> 1;
                closeButton = new Button2(buttonX, buttonY);
                closeButton.setImages(GameResourceCache.loadUiBitmap(57), GameResourceCache.loadUiBitmap(58));
                closeButton.setZAnchor(Graphics.RIGHT | Graphics.VCENTER);
                addComponent(closeButton);
                // 转移传承卡信息(退休者)
                int midX = getWidth() >> 1;
                int textY = 70;
                int txtWidth = 65;
                // The two player slots mirror each other around the centre. infoButton ends 65
                // left of it and nameLabel starts 65 right of it, so with a 670 width they meet x
                // 270 and x 400.
                buttonX = midX - txtWidth;
                buttonY = textY;
                infoButton = new Button2(buttonX, buttonY);
                infoButton.setImage(GameResourceCache.loadUiBitmap(960));
                infoButton.setZAnchor(Graphics.RIGHT | Graphics.TOP);
                addComponent(infoButton);
                // 基准培养队员信息
                buttonX = midX + txtWidth;
                buttonY = textY;
                nameLabel = new Button2(buttonX, buttonY);
                // The frame matches the trained player's quality. The avatar, stars and text for
                // both slots are painted later, in drawWithPaint.
                nameLabel.setImage(LineupPanel.loadIcon(basePlayer.getIndexForQuality()));
                nameLabel.setZAnchor(Graphics.LEFT | Graphics.TOP);
                addComponent(nameLabel);
                // 选项卡列表
                midX = getWidth() >> 1;
                // The card strip starts 30 below nameLabel, is 30 narrower than the dialog, and is
                // anchored top-centre on the dialog's middle.
                int cardY = nameLabel.getBottom() + 30;
                int cardWidth = getWidth() - 30;
                cardListPanel = new ContainerLayout(midX, cardY, cardWidth, 170);
                cardListPanel.setVisible(false);
                cardListPanel.setStateFlag((byte) 34);
                cardListPanel.setImage0(GameResourceCache.loadUiBitmap(156));
                cardListPanel.setZAnchor(Graphics.TOP | Graphics.HCENTER);
                addSubLayout(cardListPanel);
                // 转移按钮
                buttonX = getWidth() - 25;
                buttonY = getHeight() - 15;
                confirmButton = new Button2(buttonX, buttonY);
                confirmButton.setImages(GameResourceCache.loadUiBitmap(103), GameResourceCache.loadUiBitmap(104));
                confirmButton.setZAnchor(Graphics.BOTTOM | Graphics.RIGHT);
                confirmButton.setText(LanguageStrings.getString((short) 63));
                addComponent(confirmButton);
                // 使用返聘符文本按钮
                buttonX = cardListPanel.getLocalX() + 10;
                // The checkbox shares the bottom edge of confirmButton and starts 10 pixels in
                // from the left edge of the card strip.
                buttonY = confirmButton.getBottom();
                useCheckBox = new Button2(buttonX, buttonY);
                useCheckBox.setZAnchor(Graphics.BOTTOM | Graphics.LEFT);
                addComponent(useCheckBox);
                // Applies the unchecked image. This must run after useCheckBox exists, because
                // setUseReturnCard does nothing while it is null.
                setUseReturnCard(useReturnCard);
                // 使用返聘符
                int textX = useCheckBox.getRight() + 2;
                textY = useCheckBox.getLocalY() + (useCheckBox.getHeight() >> 1);
                TextLabel txt = new TextLabel(textX, textY);
                txt.setVisible(false);
                txt.setTextAndFont(LanguageStrings.getString((short) 51), GuideColors.font18);
                txt.setZAnchor(Graphics.VCENTER | Graphics.LEFT);
                txt.setAlignFlags(Graphics.VCENTER | Graphics.LEFT);
                addComponent(txt);
                // 返聘符使用数量
                textX = txt.getRight() + 2;
                textY = txt.getLocalY() + (txt.getHeight() >> 1);
                // cardLabel shows the return card's name. setSelectedCard fills it in, colours it
                // by rarity and makes it visible.
                cardLabel = new TextLabel(textX, textY);
                cardLabel.setVisible(false);
                cardLabel.setFont(GuideColors.style4Font18);
                cardLabel.setZAnchor(Graphics.VCENTER | Graphics.LEFT);
                cardLabel.setAlignFlags(Graphics.VCENTER | Graphics.LEFT);
                addComponent(cardLabel);
                // 分页箭头
                buttonX = 10;
                // Both arrows are centred on the strip's height, one 10 pixels from the dialog's
                // left edge and the other 10 pixels from its right edge.
                buttonY = cardListPanel.getLocalY() + (cardListPanel.getHeight() >> 1);
                prevPageButton = new Button2(buttonX, buttonY);
                prevPageButton.setImages(GameResourceCache.loadUiBitmap(54),
                                GameResourceCache.loadUiBitmap(55));
                prevPageButton.setScaleMode(Graphics.VCENTER | Graphics.LEFT);
                prevPageButton.setZAnchor(Graphics.VCENTER | Graphics.LEFT);
                addComponent(prevPageButton);
                buttonX = getWidth() - 10;
                buttonY = cardListPanel.getLocalY() + (cardListPanel.getHeight() >> 1);
                nextPageButton = new Button2(buttonX, buttonY);
                nextPageButton.setImages(GameResourceCache.loadUiBitmap(54),
                                GameResourceCache.loadUiBitmap(55));
                nextPageButton.setScaleMode(5);
                nextPageButton.setZAnchor(Graphics.VCENTER | Graphics.RIGHT);
                addComponent(nextPageButton);
                // These are placeholder values. create calls setCardList right away, which
                // recomputes them.
                currentPage = 1;
                pageCount = 1;
                // 文字之间
                animating = false;
                // The animation sits between the two slots: past infoButton's right edge by half
                // the gap to nameLabel, plus 15, and centred on infoButton's height. With slot
                // edges at 270 and 400, that is 65 + 15 = 80 pixels past the edge. Screen
                // coordinates are read here, at construction.
                int aniX = infoButton.getScreenX() + infoButton.getWidth()
                                + ((nameLabel.getLocalX() - infoButton.getRight()) >> 1) + 15;
                int aniY = infoButton.getScreenY() + (infoButton.getHeight() >> 1);
                SpriteSheet animationResource = GameResourceCache.loadAnAnimation("142");
                animation = new AnimatedSprite(animationResource);
                animation.setPosition(aniX, aniY);
                animation.setActionIndex(0);
                // Plays once. playTransferAnimation restarts it, and update watches for it to finish.
                animation.setRepeats(1);
                // Stays stopped until playTransferAnimation is called.
                animation.setEnabled(false);

        }

        /**
         * Create a transfer card panel.
         */
        public static TransferCardPanel create(BallHero descendant,
                        ArrayList impartCards, ItemData4 returnCard) {
                // The card list is set first, which computes pageCount and builds page 1. The
                // return card is set next, and only then is the dialog shown.
                TransferCardPanel dialog = new TransferCardPanel(descendant);
                dialog.setCardList(impartCards);
                dialog.setSelectedCard(returnCard);
                dialog.setBlurred(true);
                dialog.show();
                ImpartCardProtocol shop = ImpartCardProtocol
                                .getInstance();
                // Registers the dialog with the protocol singleton. destroy sets that reference
                // back to null.
                shop.setImpartDialog(dialog);
                return dialog;
        }

        /**
         * 显示传承卡列表
         */
        private void showPage(ArrayList cards, int page) {
                // Returns right away once destroy has nulled the strip.
                if (null == cardListPanel) {
                        return;
                }
                // The old selection is dropped because the widget indexes will no longer match the
                // list.
                selectedItem = null;
                cardListPanel.releaseChildren();
                if (null != cardWidgets) {
                        for (int i = 0; i < cardWidgets.length; i++) {
                                cardWidgets[i] = null;
                        }
                        cardWidgets = null;
                }
                // For a null or empty list the strip stays empty and both arrows keep whatever
                // active state they had before.
                if (null != cards) {
                        int size = cards.size();
                        if (size > 0) {
                                // A page past pageCount only logs, leaving the strip empty and the
                                // selection already cleared.
                                if (page > pageCount) {
                                        Logger.log("异常...当前需要显示的页面超过了最大页数...");
                                        return;
                                }
                                // Three cards fit on a page. For a 7-card list, page 2 starts at
                                // index 3 and shows 3 cards, and page 3 starts at 6 and shows 7 -
                                // 6 = 1.
                                int startIndex = (page - 1) * 3;// 每页显示3个
                                int per = startIndex + 3 > size ? (size - startIndex) : 3;
                                Logger.log("当前显示页:" + page + "_显示个数:" + per + "_总个数：" + size);
                                cardWidgets = new ItemInfoView3[per];
                                // Widgets run left to right from x 50, with 25 pixels between
                                // them, 12 below the strip's top.
                                int temp = 50;// 起始位置左间隙
                                for (int i = 0; i < per; i++) {
                                        ItemInfo card = (ItemInfo) cards
                                                        .get(startIndex + i);
                                        cardWidgets[i] = new ItemInfoView3(card);
                                        cardWidgets[i].setPosition(temp, 12);
                                        cardWidgets[i].setZAnchor(Graphics.LEFT | Graphics.TOP);
                                        cardListPanel.addSubLayout(cardWidgets[i]);
                                        temp = cardWidgets[i].getRight() + 25;// 间隔
                                }
                                // Both arrows are disabled first, then only those that lead
                                // somewhere are enabled: next on page 1, previous on the last
                                // page, and both in between. With a single page neither is
                                // enabled.
                                prevPageButton.setActive(false);
                                nextPageButton.setActive(false);
                                if (pageCount > 1) {
                                        if (page == 1) {
                                                nextPageButton.setActive(true);
                                        } else if (page >= pageCount) {
                                                prevPageButton.setActive(true);
                                        } else {
                                                prevPageButton.setActive(true);
                                                nextPageButton.setActive(true);
                                        }
                                }
                        }
                }
        }

        /**
         * Copies both players and the selected card, which may be null, into the protocol
         * singleton before sending, so the request carries the current choice. A value of true
         * comes from the confirm button and sends 82/5. A value of false comes from the end of the
         * animation; it marks the protocol dialog visible and then sends 82/2.
         */
        private void sendTransferRequest(boolean flag) {
                ImpartCardProtocol shop = ImpartCardProtocol.getInstance();
                shop.setApprenticeHero(basePlayer);// 培养队员
                shop.setRetiredHero(partner);// 退休队员
                shop.setImpartCard(selectedItem);// 选中传承卡
                if (flag) {// 转移
                        GameSocket.getInstance().sendCommand((byte) 82, (byte) 5);
                } else {// 转移记录
                        shop.setDialogVisible(true);
                        GameSocket.getInstance().sendCommand((byte) 82, (byte) 2);
                }
        }

        /**
         * Clears every widget's mark and selectedItem, then marks the widget at selectIndex and
         * takes list entry (currentPage - 1) * 3 + selectIndex; for example, page 2 with index 1
         * gives entry 4. Returns false, with nothing selected, when there are no widgets or the
         * index fails the range check. Otherwise it returns true, even if the list lookup left
         * selectedItem null.
         */
        private boolean selectCard(int selectIndex) {
                boolean result = false;
                selectedItem = null;
                if (null != cardWidgets) {
                        int length = cardWidgets.length;
                        if (length > 0) {
                                for (int i = 0; i < length; i++) {
                                        if (null != cardWidgets[i]) {
                                                cardWidgets[i].setSelected(false);
                                        }
                                }
                                if (selectIndex < 0 || selectIndex > length) {
                                        return result;
                                }
                                cardWidgets[selectIndex].setSelected(true);
                                int selectItemIndex = (currentPage - 1) * 3 + selectIndex;// 选择道具索引值
                                int size = cardList.size();
                                if (selectItemIndex > size) {
                                        selectedItem = null;
                                        Logger.log("异常。。请检查..设置选择球员退休卡时异常。选中道具索引:"
                                                        + selectItemIndex + "_道具列表总长度:" + size);
                                } else {
                                        selectedItem = (ItemInfo) cardList.get(selectItemIndex);
                                }
                                result = true;
                        }
                }
                return result;
        }

        public ItemData4 getSelectedCard() {
                return selectedCard;
        }

        /**
         * These locals are reused for each section in turn, so their values depend on the section
         * that ran before.
         */
        @Override
        public void drawWithPaint(Canvas g, Paint p) {
                int x = 0;
                int y = 0;
                int width = 0;
                int height = 0;
                int pivotX = 0;
                int pivotY = 0;
                int baseX = 0;
                // The superclass draws first. The custom content is skipped unless the dialog is
                // both in view and active.
                super.drawWithPaint(g, p);
                if (!inView || !active)
                        return;
                draw(g);
                x = getScreenX();
                y = getScreenY();
                width = getWidth();
                height = getHeight();
                // baseX keeps the dialog's horizontal centre, and the decoration between the slots
                // is drawn on it.
                pivotX = x + (width >> 1);
                pivotY = y + (height >> 1);
                baseX = pivotX;
                // 绘制信息
                TextFont font = GuideColors.font18;
                // 传承信息TEXT
                pivotX = infoButton.getScreenX();
                pivotY = infoButton.getScreenY();
                width = infoButton.getWidth();
                height = infoButton.getHeight();
                // Each slot's caption is centred 2 pixels above its button.
                GameUtils.drawText(
                                g,
                                font,
                                LanguageStrings.getString((short) 1949),
                                -1,
                                pivotX + (width >> 1), pivotY - 2, Graphics.HCENTER | Graphics.BOTTOM);
                // 传承信息LOGO
                if (null != partner) {
                        // The retired player's slot gets its quality frame, the avatar clipped to
                        // the slot (4 pixels short at the bottom), a row of stars, the level, the
                        // name below, and the exp it offers at the left.
                        GameUtils.drawBitmapAnchored(g, p, LineupPanel.loadIcon(partner
                                        .getIndexForQuality()), pivotX + (width >> 1), pivotY + (height >> 1),
                                        Graphics.HCENTER | Graphics.VCENTER);
                        // The current clip is saved and put back with REPLACE, so the avatar clip
                        // does not limit anything drawn afterwards.
                        Rect mClipRect = g.getClipBounds();
                        GameUtils.clipCanvas(g, pivotX, pivotY, width, height - 4);
                        partner.drawAvatar(g, p, pivotX + (width >> 1) + 3, pivotY + 5);
                        g.clipRect(mClipRect, Region.Op.REPLACE);
                        // 绘制队员星级与LEVEL
                        byte star = partner.getStarCount();
                        Bitmap starImage = GameResourceCache.loadUiBitmap(742);
                        int imageWidth = starImage.getWidth();
                        int imageTop = pivotY + height - 2;
                        // The stars are centred under the slot. For a slot 60 wide with 3 stars 12
                        // wide each, the row starts (60 - 36) / 2 = 12 pixels in.
                        int imageLeft = pivotX + ((width - (imageWidth * star)) >> 1);
                        for (int i = 0; i < star; i++) {
                                GameUtils.drawBitmapAnchored(g, p, starImage, imageLeft, imageTop,
                                                Graphics.LEFT | Graphics.BOTTOM);
                                imageLeft += starImage.getWidth();
                        }
                        // 绘制level
                        int level = partner.getLevel();
                        int levelX = pivotX + width - 2;
                        int levelY = pivotY + 3;
                        GameUtils.drawOutlinedText(g, GuideColors.font14, "Lv" + level, levelX,
                                        levelY, -14154751, -4824, Graphics.TOP | Graphics.RIGHT);
                        font = GuideColors.font18;
                        GameUtils.drawText(g, font, partner.getName(), partner.getQualityColor(),
                                        pivotX + (width >> 1), pivotY + height + 2, Graphics.HCENTER | Graphics.TOP);
                        GameUtils.drawText(g, font, LanguageStrings.getString((short) 1919), -1,
                                        pivotX - 25, pivotY + (height >> 1), Graphics.RIGHT | Graphics.VCENTER);
                        // The exp value is right-aligned one line below its label and 5 pixels
                        // further left.
                        GameUtils.drawText(g, font, partner.getProvideExp() + "", -1, pivotX - 30,
                                        font.getLineHeight() + ((height >> 1) + pivotY), Graphics.RIGHT | Graphics.VCENTER);
                } else {
                        // With no retired player chosen, the slot shows only a placeholder image
                        // at its top-right.
                        GameUtils.drawBitmapAnchored(g, p,
                                        GameResourceCache.loadUiBitmap(625), pivotX + width - 5, pivotY + 5,
                                        Graphics.RIGHT | Graphics.TOP);
                }
                // 花
                GameUtils.drawBitmapAnchored(g, p, GameResourceCache.loadUiBitmap(961), baseX,
                                pivotY + (height >> 1), Graphics.HCENTER | Graphics.VCENTER);
                // 基准TEXT
                pivotX = nameLabel.getScreenX();
                pivotY = nameLabel.getScreenY();
                width = nameLabel.getWidth();
                height = nameLabel.getHeight();
                GameUtils.drawText(
                                g,
                                font,
                                LanguageStrings.getString((short) 1951),
                                -1,
                                pivotX + (width >> 1), pivotY - 2, Graphics.HCENTER | Graphics.BOTTOM);
                // 传承信息LOGO
                if (null != basePlayer) {
                        // The slot uses the same layout as the retired player's, followed by a
                        // column of stats to the right of nameLabel.
                        GameUtils.drawBitmapAnchored(g, p, LineupPanel.loadIcon(basePlayer
                                        .getIndexForQuality()), pivotX + (width >> 1), pivotY + (height >> 1),
                                        Graphics.HCENTER | Graphics.VCENTER);
                        Rect mClipRect = g.getClipBounds();
                        GameUtils.clipCanvas(g, pivotX, pivotY, width, height - 4);
                        basePlayer.drawAvatar(g, p, pivotX + (width >> 1) + 3, pivotY + 5);
                        g.clipRect(mClipRect, Region.Op.REPLACE);
                        // 绘制队员星级与LEVEL
                        byte star = basePlayer.getStarCount();
                        Bitmap starImage = GameResourceCache.loadUiBitmap(742);
                        int imageWidth = starImage.getWidth();
                        int imageTop = pivotY + height - 2;
                        int imageLeft = pivotX + ((width - (imageWidth * star)) >> 1);
                        for (int i = 0; i < star; i++) {
                                GameUtils.drawBitmapAnchored(g, p, starImage, imageLeft, imageTop,
                                                Graphics.LEFT | Graphics.BOTTOM);
                                imageLeft += starImage.getWidth();
                        }
                        // 绘制level
                        int level = basePlayer.getLevel();
                        int levelX = pivotX + width - 2;
                        int levelY = pivotY + 3;
                        GameUtils.drawOutlinedText(g, GuideColors.font14, "Lv" + level, levelX,
                                        levelY, -14154751, -4824, Graphics.TOP | Graphics.RIGHT);
                        // 队长名字
                        GameUtils.drawText(g, GuideColors.font18, basePlayer.getName(),
                                        basePlayer.getQualityColor(), pivotX + (width >> 1), pivotY + height + 2,
                                        Graphics.HCENTER | Graphics.TOP);
                        // 绘制队员Value
                        pivotX += width;
                        // The stat column starts 10 pixels right of the slot and 10 below its top,
                        // moving down one line height per row.
                        pivotX += 10;
                        pivotY += 10;
                        font = GuideColors.font18;
                        int fontHeight = font.getLineHeight();
                        String text = LanguageStrings.getString((short) 105)
                                        + basePlayer.getAttackCount();
                        // With a card selected, a row shows the player's value, an arrow, and then
                        // the card's value. Without one, it shows only the player's value.
                        if (null != selectedItem) {
                                text += " \u2192 " + selectedItem.getRank();
                        }
                        GameUtils.drawText(g, font, text, -1, pivotX, pivotY, Graphics.LEFT
                                        | Graphics.VCENTER);
                        pivotY += fontHeight;
                        // 绘制品阶
                        text = LanguageStrings.getString((short) 104);
                        GameUtils.drawText(g, font, text, -1, pivotX, pivotY, Graphics.LEFT
                                        | Graphics.VCENTER);
                        // Each coloured piece is measured with stringWidth, so the next piece
                        // starts right where the previous one ended on the same line.
                        int textWidth = font.stringWidth(text);
                        int textX = pivotX + textWidth;
                        if (null != selectedItem) {
                                // 当前品阶
                                text = "" + basePlayer.getLevel();
                                GameUtils.drawText(g, font, text, -65536, textX, pivotY, Graphics.LEFT
                                                | Graphics.VCENTER);
                                int temp = font.stringWidth(text);
                                textX += temp;
                                text = " \u2192 ";
                                GameUtils.drawText(g, font, text, -1, textX, pivotY, Graphics.LEFT
                                                | Graphics.VCENTER);
                                textX += font.stringWidth(text);
                                // 传承品阶
                                text = "" + selectedItem.getQuality();
                                GameUtils.drawText(g, font, text, -16711936, textX, pivotY, Graphics.LEFT
                                                | Graphics.VCENTER);
                        } else {
                                text = "" + basePlayer.getLevel();
                                GameUtils.drawText(g, font, text, -1, textX, pivotY, Graphics.LEFT
                                                | Graphics.VCENTER);
                        }
                        pivotY += fontHeight;
                        // 绘制等级
                        text = LanguageStrings.getString((short) 1952); // 等级
                        text += ":";
                        if (null != selectedItem) {
                                // The level row shows only one value: the card's level when a card
                                // is selected, otherwise the player's getPowerLevelB.
                                text += selectedItem.getLevel();
                        } else {
                                text += basePlayer.getPowerLevelB();
                        }
                        GameUtils.drawText(g, font, text, -1, pivotX, pivotY, Graphics.LEFT
                                        | Graphics.VCENTER);
                        text = LanguageStrings.getString((short) 1953); // 转移数值
                        pivotY += fontHeight;
                        GameUtils.drawText(g, font, text, -1, pivotX + 20, pivotY, Graphics.LEFT
                                        | Graphics.VCENTER);
                        // The transfer value goes one line below its label, centred 70 pixels
                        // right of the column start.
                        pivotY += fontHeight;
                        if (null != selectedItem) {
                                text = selectedItem.getTimestamp() + "";
                                pivotX += 70;
                                GameUtils.drawText(g, font, text, -1, pivotX, pivotY, Graphics.HCENTER
                                                | Graphics.VCENTER);
                        } else {
                                text = basePlayer.getReceiveExp() + "";
                                pivotX += 70;
                                GameUtils.drawText(g, font, text, -1, pivotX, pivotY, Graphics.HCENTER
                                                | Graphics.VCENTER);
                        }
                }
                // 绘制使用返聘符
                if (null != cardLabel) {
                        // The bracketed note starts 2 pixels past cardLabel's right edge. It is
                        // drawn whenever cardLabel exists, even while the label is hidden.
                        int labelX = cardLabel.getScreenX() + cardLabel.getWidth() + 2;
                        pivotY = cardLabel.getScreenY() + (cardLabel.getHeight() >> 1);
                        String label = "(" + LanguageStrings.getString((short) 1954) + ")";
                        GameUtils.drawText(g, GuideColors.font18, label, -65536, labelX, pivotY,
                                        Graphics.LEFT | Graphics.VCENTER);
                }
                if (null != animation) {
                        // The animation is drawn last, on top of everything else in the dialog.
                        animation.draw(g, p);
                }
        }

        /**
         * Stores the return card and mirrors it in cardLabel: its name and rarity colour when
         * present, empty text and hidden when null. It needs cardLabel, so it must not be called
         * after destroy.
         */
        public void setSelectedCard(ItemData4 selectedCard) {
                this.selectedCard = selectedCard;
                if (null != selectedCard) {
                        cardLabel.setText(selectedCard.getItemName());
                        cardLabel.setColor(selectedCard.getRarityColor());
                        cardLabel.setVisible(true);
                } else {
                        cardLabel.setText("");
                        cardLabel.setVisible(false);
                }
        }

        /**
         * The panel takes ownership of the new list. The old list is released entry by entry and
         * cleared first, so passing the current list object back in would empty it before use.
         */
        public void setCardList(ArrayList cards) {
                int size = 0;
                int pageSize = 3;// 每页只显示3个球员卡
                if (null != cardList) {
                        for (int i = 0; i < cardList.size(); i++) {
                                ItemInfo card = (ItemInfo) cardList.get(i);
                                card.release();
                        }
                        cardList.clear();
                        cardList = null;
                }
                cardList = cards;
                currentPage = 1;
                if (null != cardList) {
                        size = cardList.size();
                        // pageCount is size / 3 rounded up, and at least 1: 7 cards give 2 + 1 = 3
                        // pages, 6 give 2, and 0 or a null list give 1.
                        if (size > pageSize) {
                                pageCount = size / pageSize;
                                // 余数
                                int odd = size % pageSize;
                                if (odd != 0) {
                                        pageCount += 1;
                                }
                        } else {
                                pageCount = 1;
                        }
                } else {
                        pageCount = 1;
                }
                Logger.log("&&&&&选项卡总个数:" + size + "_显示总页数:" + pageCount + "_当前页："
                                + currentPage + "_##############");
                // Always rebuilds page 1, which also clears any selection.
                showPage(cards, currentPage);
        }

        /**
         * The panel takes ownership, since destroy releases the partner. drawWithPaint uses it on
         * the next frame, and update only lets a card be selected while it is set.
         */
        public void setPartner(BallHero partner) {
                this.partner = partner;
        }

        /**
         * Before useCheckBox exists, and after destroy, the flag stays unchanged along with the
         * image.
         */
        public void setUseReturnCard(boolean visible) {
                if (null != useCheckBox) {
                        useReturnCard = visible;
                        if (useReturnCard) {
                                useCheckBox
                                                .setImage(GameResourceCache.loadUiBitmap(633));
                        } else {
                                useCheckBox
                                                .setImage(GameResourceCache.loadUiBitmap(632));
                        }
                }
        }

        /**
         * Used from outside the panel: picking a card this way always unchecks the return card
         * first. It returns selectCard's result.
         */
        public boolean selectCardAndUncheck(int selectIndex) {
                // 选择球员,向培养队员传承
                setUseReturnCard(false);
                return selectCard(selectIndex);
        }

        /**
         * A linear search that returns the first card whose type matches. Null entries are
         * skipped. It returns null for no match, an empty list or a null list.
         */
        public ItemInfo findCardByType(int type) {
                if (null != cardList && cardList.size() > 0) {
                        ItemInfo card = null;
                        int size = cardList.size();
                        for (int i = 0; i < size; i++) {
                                card = (ItemInfo) cardList.get(i);
                                // 道具类型
                                if (null != card && type == card.getType()) {
                                        return card;
                                }
                        }
                        card = null;
                        return card;
                }
                return null;
        }

        @Override
        public void update() {
                super.update();
                // The animation advances every frame. Its end triggers sendTransferRequest(false)
                // exactly once, because animating is cleared in the same step.
                if (null != animation) {
                        animation.update();
                        if (animating) {
                                if (animation.isFinished()) {
                                        // 动画播放完毕进入下一个界面
                                        sendTransferRequest(false);
                                        animating = false;
                                        animation.setEnabled(false);
                                        Logger.log("--动画播放完毕--");
                                }
                        }
                }
                if (animating) {
                        return;
                }
                // Buttons are checked in a fixed order, and at most one branch acts per frame:
                // close, the return-card label, the checkbox, info, then the arrows, confirm, and
                // finally the card widgets.
                if (null != closeButton && closeButton.isPressed()) {
                        // 关闭传承对话框
                        GameSocket.getInstance().sendCommandWithParams((byte) 9,
                                        (byte) 48, (byte) 82,
                                        (byte) -1);
                        // Close notifies the server before hiding the dialog.
                        hide();
                } else if (null != cardLabel && cardLabel.isPressed()) {
                        // 显示返聘符信息
                        ViewMessage.obtain().update(selectedCard.getSlot(),
                                        selectedCard.getItemId());
                } else if (null != useCheckBox && useCheckBox.isPressed()) {
                        // Without a return card, this return ends the frame and skips every later
                        // check.
                        if (null == selectedCard) {
                                Logger.log("*****勾选使用返聘符时,返聘符道具不存在******");
                                return;
                        }
                        // The box toggles only when getSellPrice is at least getPower. Otherwise
                        // command 82/7 is sent and the box stays as it is; for example, a price of
                        // 2 against a power of 3 sends the command.
                        if (selectedCard.getSellPrice() < selectedCard.getPower()) {
                                GameSocket.getInstance().sendCommand((byte) 82,
                                                (byte) 7);
                        } else {
                                setUseReturnCard(useReturnCard ? false : true);
                        }
                } else if (null != infoButton && infoButton.isPressed()) {
                        ImpartCardProtocol shop = ImpartCardProtocol
                                        .getInstance();
                        // The filter type is reset to 0 and the protocol dialog is opened before
                        // the request goes out.
                        shop.setFilterType((byte) 0);
                        shop.setDialogVisible(true);
                        GameSocket.getInstance().sendCommand((byte) 82,
                                        (byte) 3);
                } else {
                        if (null != prevPageButton && prevPageButton.isPressed()) {
                                // The arrows clamp the page to 1..pageCount. Pressing next on page
                                // 3 of 3 stays on 3 but still rebuilds it, which clears the
                                // selection.
                                currentPage -= 1;
                                if (currentPage <= 1) {
                                        currentPage = 1;
                                }
                                showPage(cardList, currentPage);
                        } else if (null != nextPageButton && nextPageButton.isPressed()) {
                                currentPage += 1;
                                if (currentPage >= pageCount) {
                                        currentPage = pageCount;
                                }
                                showPage(cardList, currentPage);
                        } else if (null != confirmButton && confirmButton.isPressed()) {
                                sendTransferRequest(true);
                        } else {
                                // The first pressed widget wins. Without a retired player a toast
                                // is shown and nothing is selected. Otherwise the card is selected
                                // and the checkbox is left alone, unlike selectCardAndUncheck.
                                if (null != cardWidgets) {
                                        for (int i = 0; i < cardWidgets.length; i++) {
                                                if (null != cardWidgets[i]
                                                                && cardWidgets[i].isPressed()) {
                                                        if (null == partner) {
                                                                GameUtils
                                                                                .showToast(LanguageStrings
                                                                                                .getString((short) 1946));
                                                                return;
                                                        } else {
                                                                selectCard(i);
                                                        }
                                                        break;
                                                }
                                        }
                                }
                        }
                }
        }

        /**
         * Starts the one-shot animation. update then blocks input until it finishes and moves on
         * with sendTransferRequest(false).
         */
        public void playTransferAnimation() {
                // The flag is set before the restart, so the very next update already ignores
                // buttons and waits for isFinished.
                animating = true;
                animation.setEnabled(true);
                if (null != animation) {
                        // Resetting the repeats and restarting makes the one-shot run again each
                        // time, even after an earlier run finished.
                        animation.setRepeats(1);
                        animation.restart();
                }
        }

        @Override
        public void destroy() {
                // Releases what the panel owns: the animation, every card in cardList, and the
                // partner. It also resets the return card, nulls every widget, and unregisters
                // from the protocol singleton. basePlayer is only dropped, not released.
                super.destroy();
                closeButton = null;
                confirmButton = null;
                useCheckBox = null;
                cardLabel = null;
                infoButton = null;
                nameLabel = null;
                cardListPanel = null;
                prevPageButton = null;
                nextPageButton = null;
                if (null != cardWidgets) {
                        for (int i = 0; i < cardWidgets.length; i++) {
                                cardWidgets[i] = null;
                        }
                        cardWidgets = null;
                }
                if (null != selectedCard) {
                        selectedCard.reset();
                        selectedCard = null;
                }
                if (null != partner) {
                        partner.release();
                        partner = null;
                }
                if (null != cardList) {
                        for (int i = 0; i < cardList.size(); i++) {
                                ItemInfo card = (ItemInfo) cardList.get(i);
                                card.release();
                        }
                        cardList.clear();
                        cardList = null;
                }
                basePlayer = null;
                selectedItem = null;
                if (null != animation) {
                        animation.release();
                        animation = null;
                }
                // The cached animation is released by name even if the animation field was already
                // null.
                GameResourceCache.releaseAnAnimations("142");
                ImpartCardProtocol shop = ImpartCardProtocol
                                .getInstance();
                shop.setImpartDialog((TransferCardPanel) null);
        }

        public boolean getUseReturnCard()
        {
                return useReturnCard;
        }

        /**
         * 购买传承卡
         */
        public void buyInheritCard() {
                // Does nothing but log when no card is selected. Otherwise it buys the item behind
                // the selected card's effect: it opens a confirm dialog whose text is that item's
                // name followed by string 310, and passes this panel and the item id to
                // SlotUseListener.
                if (null == selectedItem) {
                        Logger.log("***警告提示购买传承卡时，传承卡对象不存在*******");
                        return;
                }
                ItemData4 itemData = selectedItem.getEffect();// 购买传承卡道具
                int itemId = itemData.getItemId();
                String text = itemData.getItemName() + LanguageStrings.getString((short) 310);
                MessageDialog.create(text, (byte) 3, new SlotUseListener(
                                this, itemId));
        }

        /**
         * Builds a two-line confirm message: string 1947, the return card's name and string 1948
         * on the first line, and string 1448 on the next. DismissListener gets this panel.
         */
        public void confirmUseReturnCard() {
                if (null == selectedCard) {
                        Logger.log("***警告提示使用返聘符时，返聘符对象不存在*******");
                        return;
                }
                StringBuffer buf = new StringBuffer();
                buf.append(LanguageStrings.getString((short) 1947));
                buf.append(selectedCard.getItemName()).append(
                                LanguageStrings.getString((short) 1948)).append("\n")
                                .append(LanguageStrings.getString((short) 1448));
                MessageDialog.create(buf.toString(), (byte) 3, new DismissListener(
                                this));
        }

        /**
         * Works like buyInheritCard but for the return card itself. The dialog text is the card's
         * name followed by string 310, and SlotSelectListener gets this panel and the card's item
         * id.
         */
        public void buyReturnCard() {
                if (null == selectedCard) {
                        Logger.log("*****警告提示购买返聘符时，返聘符道具不存在*********************");
                        return;
                }
                int itemId = selectedCard.getItemId();
                MessageDialog.create(
                                selectedCard.getItemName() + LanguageStrings.getString((short) 310),
                                (byte) 3, new SlotSelectListener(this, itemId));
        }
}
