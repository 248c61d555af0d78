/*
 * Shows a modal panel for one ItemGridModel: its icon and name, up to three item slots with
 * pressable labels, five selectable rows of reward labels, three bottom buttons and a close
 * button. The constructor caches the model's items, builds the widgets and calls refreshItemSlots
 * and buildHeaderText. setEntries later fills the rows and calls selectRow, which copies the
 * chosen row's RewardEntry values into quality-1 items. update polls presses each frame and does
 * one of three things: reports a button code to listener4, opens a TradeDialog or MessageDialog,
 * or fills GemCodec and sends a command through GameSocket. drawWithPaint overlays PlayerData
 * currency amounts and model counts beside the buttons. destroy drops the references, after which
 * getGem returns null.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.zalrovik.game.main.GameActivity;

import java.util.ArrayList;

// 装备条目选择对话框
public class BattleResultDialog extends ToastPanel {
    /**
     * Only chooses the header layout in buildHeaderText.
     */
    private boolean scoreMode; // 是否为计分模式
    private Button2 closeButton; // 关闭按钮
    private Button2 leftButton; // 左侧按钮
    private Button2 rightButton; // 右侧按钮
    private Button2 middleButton; // 中间按钮
    /**
     * One view per shown item. refreshItemSlots sets view i to item i, and update reads it back
     * with getTroop to choose between a trade dialog and a send.
     */
    private TroopRowView[] itemSlots; // 物品槽位视图
    /**
     * Index i pairs with itemSlots[i] and item i of the model; update passes a pressed label's
     * index on as the slot, attr or lock id.
     */
    private Button2[] itemLabels; // 物品标签按钮
    private TextLabel[] itemIcons; // 物品图标文字标签
    /**
     * Holds ListHolder rows, each with RewardEntry objects. null disables leftButton and builds no
     * rows; setEntries reads rows 0 to 4 only when the list has at least five.
     */
    private ArrayList entries; // 条目列表
    ItemGridModel player; // 装备玩家
    private ContainerLayout listPanel; // 列表面板
    /**
     * Five row buttons, or null before the first non-null setEntries; selectRow indexes it
     * directly, so it must not run while this is null.
     */
    private Button2[] dayButtons; // 条目行按钮数组
    private String headText; // 头部文字
    private String subText;   // 子文字
    private String closeText; // 关闭文字
    private int textWidth; // 子文字宽度
    private int subTextWidth; // 头部文字宽度
    private int closeTextWidth; // 关闭文字宽度
    /**
     * Sum of the three measured parts, recomputed only in buildHeaderText.
     */
    private int totalTextWidth; // 总文字宽度
    private TextFont textFont; // 文字字体
    /**
     * Row index into entries and dayButtons. selectRow needs it between 0 and 4 once rows
     * exist.
     */
    private int selectedIndex; // 选中索引
    /**
     * Read once in the constructor and cleared in destroy; the other methods fetch
     * player.getItems() again each time.
     */
    private ArrayList cachedSlots; // 缓存槽位数据
    /**
     * Row whose highlight selectRow clears before it highlights the new one.
     */
    private int lastIndex; // 上一次选中的索引
    /**
     * Within this class it is only ever set to -1, in the constructor and in setEntries.
     */
    private int pendingIndex; // 等待索引

    /**
     * Centred on the design screen at 676 by 445. The three item slots must exist before
     * refreshItemSlots runs, and player and textFont must be set before buildHeaderText measures the
     * header.
     */
    public BattleResultDialog(ItemGridModel player, boolean scoreMode) {
        // 调用父类构造函数，创建对话框，位置在屏幕中央
        super(GameActivity.getDesignWidth() >> 1, GameActivity.getDesignHeight() >> 1, 676, 445);
        this.textFont = GuideColors.font14; // 设置默认字体

        // Also places the close button: its y is half this bitmap's height, and its x is 2 in from
        // the panel's width.
        Bitmap bitmap = GameResourceCache.loadUiBitmap(59); // 加载背景图

        setZAnchor(3); // 设置Z轴锚点
        setStateFlag((byte) 41); // 设置状态标志

        setBitmaps(new Bitmap[] { // 设置背景位图
            bitmap, null, GameResourceCache.loadUiBitmap(95),
            GameResourceCache.loadUiBitmap(157), GameResourceCache.loadUiBitmap(171)
        });

        setVisible(false);
        setText(LanguageStrings.getString((short) 72)); // 设置标题文字

        this.scoreMode = scoreMode; // 保存计分模式标志

        // 创建关闭按钮
        closeButton = new Button2(getWidth() - 2, bitmap.getHeight() >> 1);
        closeButton.setImages(GameResourceCache.loadUiBitmap(57), GameResourceCache.loadUiBitmap(58));
        closeButton.setZAnchor(10);
        addComponent(closeButton); // 添加到对话框

        this.player = player; // 保存玩家引用
        cachedSlots = this.player.getItems(); // 获取并缓存物品数据

        // 创建左侧按钮
        leftButton = new Button2(getWidth() / 2 - 150, getHeight() - 8);
        // The middle and right buttons take this button's bottom as their y and sit at the centre
        // and 150 right of it, so the three line up 150 apart.
        leftButton.setImages(GameResourceCache.loadUiBitmap(750), GameResourceCache.loadUiBitmap(751));
        leftButton.setZAnchor(40);
        leftButton.setLabel(LanguageStrings.getString((short) 73));
        leftButton.setTextColor(-1);
        leftButton.setFont(GuideColors.font20);
        // setEntries turns touch on for a non-null list and back off for null.
        leftButton.setTouchable(false);
        addComponent(leftButton);

        // 创建中间按钮
        middleButton = new Button2(getWidth() >> 1, leftButton.getBottom());
        middleButton.setImages(GameResourceCache.loadUiBitmap(750), GameResourceCache.loadUiBitmap(751));
        middleButton.setZAnchor(33);
        addComponent(middleButton);

        // 创建右侧按钮
        rightButton = new Button2(150 + getWidth() / 2, leftButton.getBottom());
        rightButton.setImages(GameResourceCache.loadUiBitmap(750), GameResourceCache.loadUiBitmap(751));
        rightButton.setZAnchor(36);
        addComponent(rightButton);

        // 创建列表面板
        listPanel = new ContainerLayout(getWidth() >> 1, leftButton.getLocalY() - 5, 639, 210);
        // Its y is 5 above leftButton's local y, so the rows that setEntries builds sit just over
        // the bottom buttons.
        listPanel.setZAnchor(33);
        listPanel.setStateFlag((byte) 26);
        listPanel.setBitmaps(new Bitmap[] { null, GameResourceCache.loadUiBitmap(254) });
        listPanel.setVisible(false);
        addSubLayout(listPanel);

        // 创建信息面板
        ContainerLayout infoPanel = new ContainerLayout(getWidth() >> 1, 50, 610, 95);
        // Kept only as a local; after the constructor returns, the icon, name and slots are
        // reached through this sub-layout.
        infoPanel.setVisible(false);
        infoPanel.setZAnchor(17);
        infoPanel.setStateFlag((byte) 20);
        infoPanel.setColors(new int[] { 67319400, -8816263 });
        addSubLayout(infoPanel);

        // 创建玩家图标按钮
        Button2 playerIcon = new Button2(20, 8);
        playerIcon.setVisible(false);
        playerIcon.setImage(GameResourceCache.loadUiBitmap(34));
        playerIcon.setIcon(player.getIcon());
        infoPanel.addComponent(playerIcon);

        // 创建玩家名称标签
        TextLabel playerName = new TextLabel(playerIcon.getLocalX() + (playerIcon.getWidth() >> 1),
                playerIcon.getBottom());
        // x is the icon's left plus half its width and y is its bottom, so the name sits centred
        // under the icon.
        playerName.setTextAndFont(player.getItemName(), GuideColors.font20);
        playerName.setColor(player.getRarityColor());
        playerName.setZAnchor(17);
        infoPanel.addComponent(playerName);

        int x = 105; // 初始X坐标
        // Fixed at three, so refreshItemSlots shows only the first three items.
        itemSlots = new TroopRowView[3]; // 创建物品槽位数组
        itemLabels = new Button2[3];     // 创建物品标签按钮数组
        itemIcons = new TextLabel[3];    // 创建物品图标标签数组

        // 初始化3个物品槽位
        for (int index = 0; index < 3; index++) {
            // 创建物品槽位视图
            itemSlots[index] = new TroopRowView((byte) 1, 140, 35);
            itemSlots[index].setVisible(false);
            itemSlots[index].setPosition(x, playerName.getBottom());
            itemSlots[index].setZAnchor(36);
            infoPanel.addSubLayout((ContainerLayout) itemSlots[index]);

            // The next slot starts 35 past this one's right edge, so the stride follows the width
            // TroopRowView reports.
            x = itemSlots[index].getRight() + 35; // 更新X坐标

            // 创建物品标签按钮
            itemLabels[index] = new Button2(itemSlots[index].getLocalX(), itemSlots[index].getLocalY() - 2);
            // Same 76 by 36 image that refreshItemSlots uses for quality 0 and 1.
            itemLabels[index].setImage(GameUtils.scaleBitmapTo(GameResourceCache.loadUiBitmap(103), 76, 36));
            itemLabels[index].setZAnchor(36);
            itemLabels[index].setLabel(LanguageStrings.getString((short) 75));
            // Made touchable later by updateLabelTouchable, which refreshItemSlots calls.
            itemLabels[index].setTouchable(false);
            infoPanel.addComponent(itemLabels[index]);

            // 创建物品图标标签
            itemIcons[index] = new TextLabel(itemLabels[index].getRight() + 2,
                    itemLabels[index].getLocalY() + (itemLabels[index].getHeight() >> 1));
            // Sits 2 right of its label at the label's vertical middle; refreshItemSlots makes it
            // active only for slots that have an item.
            itemIcons[index].setVisible(false);
            itemIcons[index].setTextAndFont(LanguageStrings.getString((short) 76), GuideColors.font14);
            itemIcons[index].setColor(-16208960);
            itemIcons[index].setZAnchor(6);
            infoPanel.addComponent(itemIcons[index]);
        }

        // Needs the three slot arrays filled above; it reads neither selectedIndex nor lastIndex,
        // which are set after it.
        refreshItemSlots(); // 刷新物品槽位显示
        selectedIndex = 0;   // 设置默认选中索引为0
        // Equal to selectedIndex so the first selectRow clears row 0's highlight before setting
        // the new one.
        lastIndex = selectedIndex;     // 初始化上一次选中的索引
        pendingIndex = -1;        // 初始化等待索引
        buildHeaderText();          // 生成标题文字
    }

    // 返回玩家数据
    public ItemGridModel getGem() {
        // Only returns the player. After destroy it returns null, which
        // confirmUse checks.
        return this.player;
    }

    // 销毁对话框，释放所有资源
    @Override
    public void destroy() {
        // Base cleanup runs first. Nulling listPanel, middleButton and rightButton makes
        // drawWithPaint skip all three overlay blocks, and nulling player makes getGem return
        // null.
        super.destroy();

        closeButton = null;
        player = null;
        leftButton = null;
        middleButton = null;
        rightButton = null;
        if (itemLabels != null) {
            for (int i = 0; i < itemLabels.length; i++) {
                itemLabels[i] = null;
            }
            itemLabels = null;
        }

        if (itemIcons != null) {
            for (int i = 0; i < itemIcons.length; i++) {
                itemIcons[i] = null;
            }
            itemIcons = null;
        }

        if (itemSlots != null) {
            for (int i = 0; i < itemSlots.length; i++) {
                itemSlots[i] = null;
            }
            itemSlots = null;
        }

        if (dayButtons != null) {
            for (int i = 0; i < dayButtons.length; i++) {
                dayButtons[i] = null;
            }
            dayButtons = null;
        }

        cachedSlots = null;
        listPanel = null;
    }

    // 根据货币数量生成标题文字并计算宽度
    public void buildHeaderText() {
        PlayerData pm = PlayerData.getInstance(); // 获取玩家管理器
        pm.getGold();
        // The same four values are read as CoinRecastPanel.getGem reads them; the column
        // count (its scroll count) is not shown in this header.
        int coinCount = player.getRowCount();
        // Score mode shows this value and normal mode shows the row count; drawWithPaint prints
        // the same two values as the middle and right buttons' amounts.
        int gemCount = player.getCellWidth();

        player.getColumnCount();

        // Both modes end with ')' and sum three widths. subTextWidth holds headText's width and
        // textWidth holds subText's. Example in score mode: headText 60, subText 40 and ')' 4 give
        // totalTextWidth 104.
        if (scoreMode) {
            // 计分模式下的文字布局
            headText = "(" + LanguageStrings.getString((short) 77) + gemCount;
            subText = LanguageStrings.getString((short) 78);
            closeText = ")";                                  // 右括号

            // 计算各部分文字宽度
            subTextWidth = textFont.stringWidth(headText);
            textWidth = textFont.stringWidth(subText);
            closeTextWidth = textFont.stringWidth(closeText);
            totalTextWidth = subTextWidth + textWidth + closeTextWidth;
        } else {
            // 普通模式下的文字布局
            headText = "(" + LanguageStrings.getString((short) 77) + coinCount + LanguageStrings.getString((short) 79);
            // Normal mode puts the count and string 79 inside headText, which leaves the middle
            // part empty.
            subText = ""; // 空字符串
            closeText = ")"; // 右括号

            // 计算各部分文字宽度
            subTextWidth = textFont.stringWidth(headText);
            textWidth = textFont.stringWidth(subText);
            closeTextWidth = textFont.stringWidth(closeText);
            totalTextWidth = subTextWidth + textWidth + closeTextWidth;
        }
    }

    // 显示交易对话框
    public void showTradeDialog(byte slotIndex) {
        // Called from update when a pressed label's slot holds no item. The costs come from the
        // model's scroll x and y. The listener receives this dialog, the trade dialog and the slot
        // index.
        TradeDialog tradeDialog = new TradeDialog(); // 创建交易对话框

        // 设置交易对话框标题
        tradeDialog.setTitle(LanguageStrings.getString((short) 87));
        // 设置交易所需货币
        tradeDialog.setCosts(player.getScrollX(), player.getScrollY());
        // 设置确认结果监听器
        tradeDialog.setListener(new ConfirmResultListener(this, tradeDialog, slotIndex));

        tradeDialog.show(); // 显示交易对话框
    }

    // 设置物品选中状态
    public void setItemChecked(byte slotIndex, boolean checked) {
        // Reads the live item list, so slotIndex must lie inside it. Quality 2 versus 1 decides
        // three things: the label image in refreshItemSlots, the disabling in
        // updateLabelTouchable, and whether selectRow updates the item.
        ItemSlot2 item = (ItemSlot2) this.player.getItems().get(slotIndex);

        // 选中则设置为品质2，否则为品质1
        item.setQuality(checked ? (byte) 2 : (byte) 1);
    }

    // 确认使用物品
    public void confirmUse(int selectedIndex, byte typeName, byte gemLevel) {
        // 检查参数有效性
        if (typeName == -1 || selectedIndex == -1 || gemLevel == -1) {
            // Any argument equal to -1 ends the call before selectedIndex changes.
            return;
        }

        ItemGridModel gem = getGem(); // 获取玩家数据
        if (gem == null) {
            return;
        }

        // Stored before either dialog opens, so getSelectedRow reports it. selectRow is not
        // called, so the row highlight and lastIndex stay on the previous row.
        this.selectedIndex = selectedIndex; // 设置选中索引

        // hasUnfinished picks between two confirmations. They differ in the second message line
        // (string 81 or 82) and in the left listener: SendItemListener2 gets the model and
        // SendActionListener gets gemLevel. The right button has no listener in either case.
        if (!gem.hasUnfinished()) {
            MessageDialog messageBox = new MessageDialog();
            messageBox.setMessage(StageData3.getTypeName(typeName) + LanguageStrings.getString((short) 80) +
                    "\n" + LanguageStrings.getString((short) 81));
            messageBox.setLeftButton(LanguageStrings.getString((short) 63), new SendItemListener2(this, gem));
            messageBox.setRightButton(LanguageStrings.getString((short) 66), null);
            messageBox.show();
        } else {
            MessageDialog messageBox = new MessageDialog();
            messageBox.setMessage(StageData3.getTypeName(typeName) + LanguageStrings.getString((short) 80) +
                    "\n" + LanguageStrings.getString((short) 82));
            messageBox.setLeftButton(LanguageStrings.getString((short) 63), new SendActionListener(this, gemLevel));
            messageBox.setRightButton(LanguageStrings.getString((short) 66), null);
            messageBox.show();
        }
    }

    // 使用画笔绘制方法 - 绘制对话框和图标
    @Override
    public void drawWithPaint(Canvas canvas, Paint paint) {
        // The currency and count texts below are drawn after the parent pass and draw(canvas), so
        // they land on top of the panel.
        super.drawWithPaint(canvas, paint); // 调用父类绘制

        draw(canvas);

        // 绘制列表面板中的货币信息
        if (listPanel != null) {
            // Items run left to right from 90 past listPanel's centre, 10 above its screen y. Each
            // x adds the previous icon's width plus 5, with 80 more before the second icon.
            // Example with 30-wide icons and centre c: bonus at c+125, second icon at c+205, gold
            // at c+240.
            int x = listPanel.getScreenX();
            int y = listPanel.getScreenY() - 10;
            int centerX = x + (listPanel.getWidth() >> 1);
            TextFont font = GuideColors.font16;

            // 绘制"现有"文字
            GameUtils.drawText(canvas, font, "现有", -1, centerX + 90, y, 10);

            // 绘制第一个货币图标
            Bitmap goldIcon = GameResourceCache.loadUiBitmap(749);
            GameUtils.drawBitmapAnchored(canvas, paint, goldIcon, centerX + 90, y, 6);

            // 绘制第一个货币数量
            GameUtils.drawText(canvas, font, "" + PlayerData.getInstance().getBonus(), -1,
                    centerX + 90 + goldIcon.getWidth() + 5, y, 6);

            // 绘制第二个货币图标
            Bitmap gemIcon = GameResourceCache.loadUiBitmap(748);
            GameUtils.drawBitmapAnchored(canvas, paint, gemIcon, centerX + 90 + goldIcon.getWidth() + 5 + 80, y, 6);

            // 绘制第二个货币数量
            GameUtils.drawText(canvas, font, "" + PlayerData.getInstance().getGold(), -1,
                    centerX + 90 + goldIcon.getWidth() + 5 + 80 + gemIcon.getWidth() + 5, y, 6);
        }

        // 绘制中间按钮区域
        if (middleButton != null) {
            // String 484 goes at the button's centre. The icon and 'x' plus the cell-width count
            // share a point a quarter of the height above the bottom; for example, height 60 gives
            // y+45.
            int x = middleButton.getScreenX();
            int y = middleButton.getScreenY();
            int width = middleButton.getWidth();
            int height = middleButton.getHeight();
            // Overwrites the field set in the constructor, so any later buildHeaderText measures with
            // style16 instead of style14.
            this.textFont = GuideColors.font16;

            // 绘制按钮描述文字
            GameUtils.drawText(canvas, this.textFont, LanguageStrings.getString((short) 484), -1,
                    x + (width >> 1), y + (height >> 1), 33);

            // 绘制货币图标
            Bitmap currencyIcon = GameResourceCache.loadUiBitmap(749);
            GameUtils.drawBitmapAnchored(canvas, paint, currencyIcon, x + (width >> 1),
                    (y + height) - (height >> 2), 10);

            // 绘制货币数量
            GameUtils.drawText(canvas, this.textFont, "x" + player.getCellWidth(), -1,
                    x + (width >> 1), (y + height) - (height >> 2), 6);
        }

        // 绘制右侧按钮区域
        if (rightButton != null) {
            // Same layout as the middle block, with icon 748, string 488 and the model's row
            // count.
            int x = rightButton.getScreenX();
            int y = rightButton.getScreenY();
            int width = rightButton.getWidth();
            int height = rightButton.getHeight();
            this.textFont = GuideColors.font16;

            // 绘制按钮描述文字
            GameUtils.drawText(canvas, this.textFont, LanguageStrings.getString((short) 488), -1,
                    x + (width >> 1), y + (height >> 1), 33);

            // 绘制货币图标
            Bitmap gemIcon = GameResourceCache.loadUiBitmap(748);
            GameUtils.drawBitmapAnchored(canvas, paint, gemIcon, x + (width >> 1), (y + height) - (height >> 2), 10);

            // 绘制货币数量
            GameUtils.drawText(canvas, this.textFont, "x" + player.getRowCount(), -1,
                    x + (width >> 1), (y + height) - (height >> 2), 6);
        }
    }

    // 设置条目列表并重建列表面板
    public void setEntries(ArrayList entries) {
        // pendingIndex resets on every call. Old row panels are released before either branch, so
        // rows never pile up across calls.
        this.entries = entries;
        pendingIndex = -1;
        if (listPanel != null) {
            listPanel.releaseChildren();
            if (entries == null) {
                if (dayButtons != null) {
                    for (int i = 0; i < dayButtons.length; i++) {
                        dayButtons[i] = null;
                    }
                    dayButtons = null;
                }
                leftButton.setTouchable(false);
            } else {
                leftButton.setTouchable(true);
                Bitmap rowBitmap = GameResourceCache.loadUiBitmap(53);
                // 5行在面板内垂直居中的起始位置
                int top = listPanel.getHeight() - ((rowBitmap.getHeight() + 10) * 5 - 10) >> 1;
                // Five buttons whatever the list size, so selectRow can index 0 to 4.
                dayButtons = new Button2[5];
                for (int row = 0; row < 5; row++) {
                    ContainerLayout rowPanel = new ContainerLayout(listPanel.getWidth() >> 1, (rowBitmap.getHeight() + 10) * row + top,
                            listPanel.getWidth() - 50, rowBitmap.getHeight());
                    rowPanel.setZAnchor(17);
                    listPanel.addSubLayout(rowPanel);
                    dayButtons[row] = new Button2(10, rowPanel.getHeight() >> 1);
                    dayButtons[row].setImage(GameResourceCache.loadUiBitmap(160));
                    dayButtons[row].setZAnchor(6);
                    rowPanel.addComponent(dayButtons[row]);
                    int textX = dayButtons[row].getRight() + 60;
                    // With fewer than five entries, each row stays empty and message 83 appears
                    // once, on row 0. Entries are read only when there are at least five, so
                    // entries.get(row) stays in range.
                    if (entries.size() < 5) {
                        if (row == 0) {
                            MessageDialog.showMessage(LanguageStrings.getString((short) 83));
                        }
                    } else {
                        // 显示品质为2的物品
                        ArrayList items = player.getItems();
                        if (items != null) {
                            int itemCount = items.size();
                            for (int column = 0; column < itemCount; column++) {
                                ItemSlot2 item = (ItemSlot2) items.get(column);
                                if (item != null && item.getQuality() == 2) {
                                    TextLabel label = new TextLabel(column * 175 + textX, rowPanel.getHeight() >> 1);
                                    label.setText(item.getTypeLabel() + "+" + item.getLevel());
                                    label.setColor(item.getColorOfQuality());
                                    label.setZAnchor(6);
                                    label.setVisible(false);
                                    rowPanel.addComponent(label);
                                }
                            }
                        }
                        // 显示该行条目中的奖励
                        ListHolder listHolder = (ListHolder) entries.get(row);
                        if (listHolder != null) {
                            ArrayList rewards = listHolder.getList();
                            if (rewards != null) {
                                int rewardCount = rewards.size();
                                if (rewardCount > 0) {
                                    for (int j = 0; j < rewardCount; j++) {
                                        RewardEntry reward = (RewardEntry) rewards.get(j);
                                        if (reward != null) {
                                            byte column = reward.getColumn();
                                            String name = reward.getName();
                                            int color = reward.getColor();
                                            int count = reward.getLevel();
                                            TextLabel label = new TextLabel(column * 175 + textX, rowPanel.getHeight() >> 1);
                                            label.setText(name + "+" + count);
                                            label.setColor(color);
                                            label.setZAnchor(6);
                                            label.setVisible(false);
                                            rowPanel.addComponent(label);
                                            // Marked rewards get an image 5 left of the label, at
                                            // its vertical middle.
                                            if (reward.isMarked()) {
                                                Button2 mark = new Button2(label.getLocalX() - 5,
                                                        label.getLocalY() + (label.getHeight() >> 1));
                                                mark.setVisible(false);
                                                mark.setImage(GameResourceCache.loadUiBitmap(162));
                                                mark.setZAnchor(10);
                                                rowPanel.addComponent(mark);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // Only the row panel is made untouchable; the row's button is what update
                    // polls.
                    rowPanel.setTouchable(false);
                    dayButtons[row].setVisible(true);
                }
                // Keeps the previous selection across rebuilds. selectedIndex must be 0 to 4 here.
                // lastIndex was taken from the old array but also indexes the new five.
                selectRow(selectedIndex);
            }
        }
    }

    // 更新对话框状态
    @Override
    public void update() {
        // The branches are exclusive, so each frame handles at most one of close, left, middle or
        // right, in that order. Label and row presses are checked only when none of those fired.
        super.update(); // 调用父类更新

        // 检查关闭按钮点击
        if (closeButton.isPressed()) {
            // With entries present, closing needs confirmation through CloseDialogListener3.
            // Without them, scene 9 is cast to EquipForgePage and its CoinRecastPanel is refreshed
            // before hiding.
            if (entries != null && entries.size() > 0) {
                // 如果有条目，显示确认对话框
                MessageDialog messageBox = new MessageDialog();
                messageBox.setMessage(LanguageStrings.getString((short) 85));
                messageBox.setLeftButton(LanguageStrings.getString((short) 63), new CloseDialogListener3(this));
                messageBox.setRightButton(LanguageStrings.getString((short) 66), null);
                messageBox.show();
            } else {
                // 否则直接关闭
                EquipForgePage forgePage = (EquipForgePage) SceneManager.getInstance().getScene((byte) 9);
                CoinRecastPanel recastPanel = forgePage.getConfirmDialog();
                recastPanel.updateCaptions();
                recastPanel.refreshSlots();
                hide(); // 隐藏对话框
            }
        } else if (leftButton != null && leftButton.isPressed()) {
            // 左侧按钮点击
            if (this.listener4 != null) {
                // listener4 comes from the parent class; codes 2, 3 and 4 identify the left,
                // middle and right buttons.
                this.listener4.onClick(this, 2);
            }
        } else if (middleButton != null && middleButton.isPressed()) {
            // 中间按钮点击
            if (this.listener4 != null) {
                this.listener4.onClick(this, 3);
            }
        } else if (rightButton != null && rightButton.isPressed()) {
            // 右侧按钮点击
            if (this.listener4 != null) {
                this.listener4.onClick(this, 4);
            }
        } else {
            // 检查物品标签按钮点击
            if (itemLabels != null) {
                // A byte counter, so it can go straight to showTradeDialog, setAttrId and
                // setLockId; three labels keep it far from overflow.
                for (byte i = 0; i < itemLabels.length; i = (byte) (i + 1)) {
                    if (itemLabels[i].isPressed() && itemSlots != null) {
                        // 获取当前槽位的物品
                        ItemSlot2 item = itemSlots[i].getTroop();
                        // An empty slot opens the trade dialog, and the return ends update for
                        // this frame, skipping the remaining labels and the row check.
                        if (item == null) {
                            // 如果没有物品，显示交易对话框
                            showTradeDialog(i);
                            return;
                        }

                        // 品质为1时为true
                        boolean isGem = item.getQuality() == 1;

                        // Quality 1 with rows present sends command 13/11, with the selected row
                        // as attr id and the label as lock id. Anything else sends 13/6 with
                        // parameter 102, the label as attr id and enabled set to isGem. Example: a
                        // quality-2 item at label 1 takes the second path with attr id 1 and
                        // enabled false.
                        if (isGem && entries != null) {
                            // 按当前选中的条目发送
                            GemCodec codec = GemCodec.obtain();
                            codec.setGem(this.getGem());
                            codec.setAttrId((byte) selectedIndex);
                            codec.setLockId(i);

                            GameSocket.getInstance().sendCommand((byte) 13, (byte) 11);
                        } else {
                            // 按启用标志发送
                            GemCodec codec = GemCodec.obtain();
                            codec.setGem(player);
                            codec.setAttrId(i);
                            codec.setEnabled(isGem);

                            GameSocket.getInstance().sendCommandWithParam((byte) 13, (byte) 6, (byte) 102);
                        }
                    }
                }
            }

            // 检查条目行按钮点击
            if (dayButtons != null) {
                for (int i = 0; i < dayButtons.length; i++) {
                    if (dayButtons[i] != null && dayButtons[i].isPressed()) {
                        // 如果不是当前选中的条目，切换条目
                        if (i != selectedIndex) {
                            selectRow(i);
                        }
                        return;
                    }
                }
            }
        }
    }

    // 获取当前选中的条目
    private ListHolder getSelectedEntry() {
        // Returns null when there are no rows or the index is outside the list; in that case
        // selectRow only moves the highlight.
        if (entries == null || selectedIndex < 0 ||
                selectedIndex >= entries.size()) {
            return null;
        }
        return (ListHolder) entries.get(selectedIndex);
    }

    // 切换选中的条目
    private void selectRow(int dayIndex) {
        // 更新条目行按钮状态
        dayButtons[lastIndex].setImage0((Bitmap) null);
        selectedIndex = dayIndex;
        dayButtons[selectedIndex].setImage0(GameResourceCache.loadUiBitmap(161));
        lastIndex = selectedIndex;

        // 更新条目数据
        ListHolder listHolder = getSelectedEntry();
        if (listHolder != null) {
            ArrayList list = listHolder.getList();
            if (list != null) {
                // For each quality-1 item, the first RewardEntry whose column equals the item's
                // index supplies the max value, level and colour index.
                ArrayList items = this.player.getItems();
                if (items != null) {
                    int itemCount = items.size();

                    // 为每个物品槽位设置数据
                    for (int i = 0; i < itemCount; i++) {
                        ItemSlot2 item = (ItemSlot2) items.get(i);

                        if (item.getQuality() != 1) {
                            continue; // 只处理品质为1的物品
                        }

                        // 查找对应列的条目
                        RewardEntry matchedEntry = null;
                        for (int j = 0; j < list.size(); j++) {
                            if (((RewardEntry) list.get(j)).getColumn() == i) {
                                matchedEntry = (RewardEntry) list.get(j);
                                break;
                            }
                        }

                        // return, not continue: the first quality-1 item without a matching entry
                        // stops updates for all later items. Example: with quality-1 items at 0
                        // and 2 and only column 2 listed, item 0 finds nothing and item 2 stays
                        // untouched.
                        if (matchedEntry == null) {
                            return; // 没有匹配的条目
                        }

                        // 设置物品数据
                        item.setMaxValue(matchedEntry.getValue());
                        item.setLevel(matchedEntry.getLevel());
                        item.setColorIndex(matchedEntry.getColorIndex());
                    }
                }
            }
        }
    }

    // 根据物品品质设置标签的可触摸状态
    private void updateLabelTouchable() {
        if (itemLabels == null || itemSlots == null) {
            return;
        }

        // 获取物品列表
        ArrayList items = this.player.getItems();
        int itemCount = 0;

        if (items != null) {
            itemCount = items.size();
        }

        // 初始化所有标签为可触摸状态
        for (int i = 0; i < itemLabels.length; i++) {
            if (itemLabels[i] != null) {
                itemLabels[i].setTouchable(true);
            }
        }

        // 根据物品数量设置触摸状态
        if (itemCount == 1) {
            // 如果只有一个物品，禁用第一和第三个标签
            itemLabels[0].setTouchable(false);
            // With one item, label 1 is the only label left touchable.
            itemLabels[2].setTouchable(false);
        } else if (itemCount > 1) {
            ArrayList gemIndices = new ArrayList(); // 品质为2的索引列表
            ArrayList allIndices = new ArrayList(); // 所有索引列表

            // 收集所有索引和品质为2的索引
            for (byte i = 0; i < itemCount; i++) {
                if (((ItemSlot2) items.get(i)).getQuality() == 2) {
                    gemIndices.add(Byte.valueOf(i));
                }
                allIndices.add(Byte.valueOf(i)); // 所有
            }

            // 如果只剩一个品质不为2的物品，禁用它的标签
            int gemCount = gemIndices.size();
            // When exactly one item is not quality 2, its label is disabled. Example: qualities 2,
            // 1, 2 give gemIndices {0, 2} and allIndices {0, 1, 2}; removing 0 and 2 leaves 1, so
            // label 1 is disabled.
            if (Math.abs(allIndices.size() - gemCount) == 1) {
                for (int i = 0; i < gemCount; i++) {
                    // remove gets a Byte object, so List.remove(Object) drops by value, not by
                    // position.
                    allIndices.remove(gemIndices.get(i));
                }
                itemLabels[((Byte) allIndices.get(0)).byteValue()].setTouchable(false);
            }

            gemIndices.clear();  // 清空列表
            allIndices.clear(); // 清空列表
        }
    }

    // 返回当前选中的条目索引
    public byte getSelectedRow() {
        // Narrows to byte. selectRow keeps the index between 0 and 4, but confirmUse may store any
        // int.
        return (byte) this.selectedIndex;
    }

    // 刷新物品槽位的显示
    public void refreshItemSlots() {
        // Only the first three items are shown. Slots past the item count only deactivate their
        // icon and get no new troop or label.
        if (itemLabels != null && itemSlots != null) {
            // 获取物品列表
            ArrayList itemSlotsData = this.player.getItems();
            int itemCountData = 0;
            if (itemSlotsData != null) {
                itemCountData = itemSlotsData.size(); // 物品数量
            }

            // 更新每个槽位的显示
            for (byte i = 0; i < 3; i = (byte) (i + 1)) {
                if (i < itemCountData) {
                    // 如果有物品，显示对应信息
                    itemIcons[i].setActive(true);
                    ItemSlot2 memberItem = (ItemSlot2) itemSlotsData.get(i);
                    itemSlots[i].setTroop(memberItem); // 设置物品

                    // 根据物品品质设置标签和标签图片
                    if (memberItem != null) {
                        // Quality 0 shows string 75, and qualities 1 and 2 show string 86; only
                        // quality 2 uses image 242 instead of 103. Any other value leaves the
                        // label as it was.
                        switch (memberItem.getQuality()) {
                            case 0:
                                itemLabels[i].setLabel(LanguageStrings.getString((short) 75));
                                itemLabels[i].setImage(GameUtils.scaleBitmapTo(GameResourceCache.loadUiBitmap(103), 76, 36));
                                break;
                            case 1:
                                itemLabels[i].setLabel(LanguageStrings.getString((short) 86));
                                itemLabels[i].setImage(GameUtils.scaleBitmapTo(GameResourceCache.loadUiBitmap(103), 76, 36));
                                break;
                            case 2:
                                itemLabels[i].setLabel(LanguageStrings.getString((short) 86));
                                itemLabels[i].setImage(GameUtils.scaleBitmapTo(GameResourceCache.loadUiBitmap(242), 76, 36));
                                break;
                        }
                    }
                } else {
                    // 如果没有物品，隐藏图标
                    itemIcons[i].setActive(false);
                }
            }
            // Runs last, so its touch rules override whatever state the labels had.
            updateLabelTouchable(); // 更新标签的可触摸状态
        }
    }
}
