/*
 * Lays out and draws a dialog row showing a rank badge or title and one icon button per item in a
 * FightReward. The constructor sizes the widget from a UI bitmap, starts it hidden and places the
 * buttons left to right, tagging each with id 10000 plus its item index. onAttach turns that id
 * back into an item index and opens the item view. drawWithPaint uses the same index to draw each
 * item's bonus, plus its name when the count is small.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.ArrayList;

/**
 * 跨服奖励对话框
 */
public class RewardDialogWidget extends ListenableWidget {
    /**
     * Picks the badge set in getRankBadge and, when equal to 1, a narrower start offset and
     * listener registration.
     */
    private byte rewardType;
    private FightReward rewards;

    /**
     * Counts every list entry, nulls included. It sets the button spacing and decides whether item
     * names are drawn.
     */
    private int rewardCount;
    /**
     * Parallel to rewards.getItems(), so index i in both refers to the same item. A slot stays
     * null where its item is null.
     */
    private Button2[] rewardButtons;

    public RewardDialogWidget(byte rewardType, int dialogWidth, FightReward rewards) {
        Bitmap dibanBitmap = GameResourceCache.loadUiBitmap(191);
        setSize(dialogWidth, dibanBitmap.getHeight());
        setStateFlag((byte) 35);
        setImage0(dibanBitmap);
        setVisible(false);
        this.rewards = rewards;
        this.rewardType = rewardType;

        rewardCount = 0;

        if (this.rewards != null) {
            ArrayList itemList = rewards.getItems();
            rewardCount = itemList == null ? 0 : itemList.size();
            if (rewardCount > 0) {
                int balance = 140;
                boolean isPoints = (rewardType == 1);
                // Buttons start at x 105 when rewardType is 1, otherwise at 140.
                int offset = isPoints ? 105 : balance;

                rewardButtons = new Button2[rewardCount];
                Bitmap daojuBitmap = GameResourceCache.loadUiBitmap(34);
                // Spacing is a fixed 24 for three or more items. Otherwise a 150 or 160 slot is
                // made up, so with an icon 60 wide and rewardType 1 the gap is 100.
                int separate = (rewardCount > 2) ? 24 : ((isPoints ? 160 : 150) - daojuBitmap.getWidth());

                for (int i = 0; i < rewardCount; i++) {
                    ItemData4 data = (ItemData4) itemList.get(i);

                    if (data != null) {
                        // Each button sits at the vertical middle of the dialog.
                        rewardButtons[i] = new Button2(offset, getHeight() >> 1, daojuBitmap.getWidth(), daojuBitmap.getHeight());

                        rewardButtons[i].setImage(daojuBitmap);
                        rewardButtons[i].setIcon(data.getIcon());
                        rewardButtons[i].setZAnchor(6);
                        // Only buttons built with rewardType 1 are registered with this widget as
                        // listener, so the item view in onAttach is only wired for that type.
                        if (isPoints) rewardButtons[i].setListener(this);
                        else Logger.log("**积分赛中类型，不进行道具事件监听**");

                        // The offset keeps item ids clear of other components' ids and lets
                        // onAttach recover the list index.
                        rewardButtons[i].setId(10000 + i);
                        addComponent(rewardButtons[i]);
                        // A null item skips this step, so the next button takes the place the null
                        // one would have used.
                        offset = rewardButtons[i].getRight() + separate;
                    } else {
                        Logger.log("*异常。跨服奖励对话框适配器中存在奖励列表中的道具对象为null的情况**");
                    }
                }
            } else {
                rewardButtons = null;
            }
            Logger.log("**道具奖励个数：" + rewardCount + "**");
        }
    }

    /**
     * Ranks 1 to 3 map to fixed bitmap names for types 0 and 1. Any other rank or type returns
     * null, and the title text is drawn instead.
     */
    private Bitmap getRankBadge() {
        Bitmap rt = null;
        switch (rewardType) {
            case 0://积分赛
                switch (getRank()) {
                    case 1:
                        rt = GameResourceCache.loadAcrossServerFightBitmap("8");
                        break;
                    case 2:
                        rt = GameResourceCache.loadAcrossServerFightBitmap("9");
                        break;
                    case 3:
                        rt = GameResourceCache.loadAcrossServerFightBitmap("10");
                        break;
                }
                break;
            case 1:
                switch (getRank()) {
                    case 1:
                        rt = GameResourceCache.loadAcrossServerFightBitmap("30");
                        break;
                    case 2:
                        rt = GameResourceCache.loadAcrossServerFightBitmap("29");
                        break;
                    case 3:
                        rt = GameResourceCache.loadAcrossServerFightBitmap("28");
                        break;
                }
                break;
            default:
                break;
        }
        return rt;
    }

    private int getRank() {
        return rewards.getRank();
    }

    @Override
    public void onAttach(UiElement widget) {
        super.onAttach(widget);
        if (widget instanceof Button2) {
            int index = widget.getId();
            // reward item buttons carry ids from 10000 upwards
            if (index >= 10000) {
                // For example, id 10002 becomes index 2 in the item list.
                index -= 10000;
                Logger.log("**查看奖励道具列表，第" + index + "个,的道具**");
                ItemData4 itemData = (ItemData4) rewards.getItems().get(index);
                if (itemData != null) {
                    ViewMessage.obtain().update(itemData.getSlot(), itemData.getItemId());
                }
            }
        }
    }

    @Override
    public void drawWithPaint(Canvas canvas, Paint p) {
        super.drawWithPaint(canvas, p);
        if (inView && active && rewards != null) {
            draw(canvas);
            TextFont font = GuideColors.font18;
            int offsetX = getScreenX(), offsetY = getScreenY(), width = getWidth(), height = getHeight();
            int anchor = 6;
            // With this shift, the badge lands at screen x plus 2 and the title at screen x plus
            // 5.
            offsetX += 100;

            Bitmap notify = getRankBadge();
            if (notify != null) {
                GameUtils.drawBitmapAnchored(canvas, p, notify, offsetX - 98, offsetY + (height >> 1), anchor);
            } else {
                GameUtils.drawText(canvas, GuideColors.font16, rewards.getTitle(), -1, offsetX - 95, offsetY + (height >> 1), anchor);
            }

            if (rewardButtons != null && rewardButtons.length > 0) {
                ArrayList itemList = rewards.getItems();
                for (int i = 0; i < rewardButtons.length; i++) {
                    if (rewardButtons[i] != null) {
                        ItemData4 data = (ItemData4) itemList.get(i);
                        if (data != null) {
                            int bx = rewardButtons[i].getScreenX(), by = rewardButtons[i].getScreenY(),
                                    bw = rewardButtons[i].getWidth(), bh = rewardButtons[i].getHeight();
                            GameUtils.drawOutlinedText(canvas, GuideColors.font14, data.getBonus() + "", bx + bw - 2, by + bh, -1, 0xff000000, 40);
                            // Names appear only in the two-or-fewer layout, where the gap is the
                            // wider slot-based one rather than 24.
                            if (rewardCount <= 2) {
                                GameUtils.drawText(canvas, GuideColors.font16, data.getItemName(), -1, bx + bw + 5, by + (bh >> 1), 6);
                            }
                        }
                    }
                }
            }
        }
    }


    @Override
    public void destroy() {
        super.destroy();
        rewards = null;
        // Releases the reward data and button references after the parent teardown.
        if (rewardButtons != null) {
            for (int i = 0; i < rewardButtons.length; i++) {
                rewardButtons[i] = null;
            }
            rewardButtons = null;
        }
    }
}
