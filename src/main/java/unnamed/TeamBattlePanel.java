/*
 * Result panel that reveals its rows one phase at a time. setStats loads the numbers and works out
 * the per-frame steps, and startAnimation moves phase from -1 to 0. Each refreshChildren call then
 * advances the counters until a phase finishes. drawWithPaint reads the same fields each frame,
 * draws a row's content only once phase has reached it, and scrolls the item list. At phase 3 the
 * four buttons are enabled together, phase becomes 4 and the novice guide is notified. setStats
 * must run before startAnimation, because every phase reads stats and the step fields.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * 分阶段播放动画的面板：依次显示两行进度条、加成和物品列表，结束后激活按钮。
 */
public class TeamBattlePanel extends ListenableWidget {

    /** 阶段：-1=未开始, 0=第一行进度, 1=第二行进度, 2=加成, 3=物品列表, 4=完成 */
    private byte phase;
    /** 第一行进度方式：0=增长到目标, 1=先填满再从溢出部分继续 */
    private byte phaseSide;
    /** 第二行当前进度 */
    private int rightProgress;
    /** 第二行进度上限 */
    private int rightMax;
    /** 第二行增量 */
    private int rightBonus;
    /** 第二行目标进度 */
    private int rightCap;
    /** 第二行当前显示的增量 */
    private int rightShown;
    /** 第二行进度每帧步长 */
    private int rightStep;
    /** 第二行增量每帧步长 */
    private int rightBonusStep;
    /** 第一行当前进度 */
    private int leftProgress;
    /** 第一行进度上限 */
    private int leftMax;
    /** 填满后使用的新上限 */
    private int nextLeftMax;
    /** 第一行增量 */
    private int leftTotal;
    /** 第一行目标进度 */
    private int leftCap;
    /** 超过上限的溢出部分 */
    private int overflow;
    /** 第一行当前显示的增量 */
    private int leftShown;
    /** 第一行进度每帧步长 */
    private int leftStep;
    /** 第一行增量每帧步长 */
    private int leftShownStep;
    /** 上下装饰条 */
    private Bitmap stripe;
    /** 顶部中央图 */
    private Bitmap emblem;
    /** 顶部两角的图 */
    private Bitmap cornerBadge;
    /** 各行背景 */
    private Bitmap barTile;
    /**
     * All four buttons start inactive and are enabled together at phase 3. Their ids come from the
     * TAB_ constants declared at the end of the class.
     */
    private Button2 tabTop;
    private Button2 tabMiddle;
    private Button2 tabNarrow;
    private Button2 tabRight;
    /** 当前统计数据 */
    private SummaryPage stats;
    /** 物品列表的滚动偏移 */
    private int scrollOffset;

    public TeamBattlePanel() {
        Bitmap bg = GameResourceCache.loadUiBitmap(820);
        // The width is fixed at 550 and the height comes from the background bitmap. The size is
        // set before the buttons, because the two bottom buttons take their y from getHeight() -
        // 10.
        setSize(550, bg.getHeight());
        setStateFlag((byte) 22);
        setImage0(bg);

        stripe = GameResourceCache.loadUiBitmap(821);
        emblem = GameResourceCache.loadUiBitmap(806);
        cornerBadge = GameResourceCache.loadUiBitmap(810);
        barTile = GameResourceCache.loadUiBitmap(822);

        tabTop = new Button2(300, 185);
        tabTop.setZAnchor(20);
        tabTop.setImage(GameResourceCache.loadUiBitmap(813));
        tabTop.setText(LanguageStrings.getString((short) 897));
        tabTop.setActive(false);
        tabTop.setId(TAB_FIRST);
        addComponent(tabTop);
        tabTop.setListener((ActorListener) this);

        tabMiddle = new Button2(300, 307);
        tabMiddle.setZAnchor(20);
        tabMiddle.setImage(GameResourceCache.loadUiBitmap(813));
        tabMiddle.setText(LanguageStrings.getString((short) 898));
        tabMiddle.setActive(false);
        tabMiddle.setId(TAB_SECOND);
        addComponent(tabMiddle);
        tabMiddle.setListener((ActorListener) this);

        // tabNarrow gets TAB_FOURTH and tabRight gets TAB_THIRD, so the ids do not follow the
        // order in which the buttons are built.
        tabNarrow = new Button2(60, getHeight() - 10);
        tabNarrow.setZAnchor(36);
        tabNarrow.setImage(GameResourceCache.loadUiBitmap(813));
        tabNarrow.setText(LanguageStrings.getString((short) 33));
        tabNarrow.setActive(false);
        tabNarrow.setId(TAB_FOURTH);
        addComponent(tabNarrow);
        tabNarrow.setListener((ActorListener) this);

        tabRight = new Button2(getWidth() - 60, getHeight() - 10);
        tabRight.setZAnchor(40);
        tabRight.setImage(GameResourceCache.loadUiBitmap(814));
        tabRight.setText(LanguageStrings.getString((short) 899));
        tabRight.setActive(false);
        tabRight.setId(TAB_THIRD);
        addComponent(tabRight);
        tabRight.setListener((ActorListener) this);

        // At -1 no row content is drawn and refreshChildren does nothing until startAnimation sets
        // phase 0.
        phase = -1;
    }

    /** 计算每帧步长：十分之一，至少为5 */
    private int getAnimationStep(int maxValue) {
        // Example: a max of 120 gives 12 per frame, and a max of 30 gives 3, which is raised to 5.
        // A max of 0 still steps by 5, so a zero-length bar reaches its cap in one frame.
        int step = maxValue / 10;
        return step >= 5 ? step : 5;
    }

    /**
     * 绘制一行：标签与增量、进度条，第一行另外显示等级。
     * @param barX   X位置
     * @param barY   Y位置
     * @param progress 当前进度
     * @param max     最大进度
     * @param bonus   显示的增量
     * @param side    0=第一行, 1=第二行
     */
    private void drawSideRow(Canvas canvas, Paint paint, int barX, int barY, int progress, int max, int bonus, int side) {
        // The same method draws both bars, with side choosing the label string and whether the
        // level text is added.
        String label = side == 0 ? LanguageStrings.getString((short) 382) : LanguageStrings.getString((short) 901);
        drawStat(canvas, paint, barX, barY, label, "+" + bonus);

        barY += 25;
        int barWidth = 165;
        ProgressDrawer.drawStretchX(canvas, paint, GameResourceCache.loadUiBitmap(27), barWidth, barX, barY);
        // The fill is scaled to the 165px bar with integer division: progress 30 of max 120 gives
        // 30*165/120 = 41. At or above max, the width is pinned to 165, because the second row's
        // cap can go past rightMax.
        int filledWidth = progress * barWidth / max;
        if (progress >= max) {
            filledWidth = barWidth;
        }
        ProgressDrawer.drawStretchX(canvas, paint, GameResourceCache.loadUiBitmap(28), filledWidth, barX, barY);

        // Only the first row shows the level. When the next level is above the current one, it
        // shows "LvA-->LvB" in the stat value colour; otherwise it shows only the current level.
        if (side == 0) {
            if (stats.getNextLevel() > stats.getLevel()) {
                GameUtils.drawText(canvas, GuideColors.font18, "Lv" + stats.getLevel() + "-->Lv" + stats.getNextLevel(), -0xff0100, barX + barWidth + 5, barY, 0x14);
            } else {
                GameUtils.drawText(canvas, GuideColors.font18, "Lv" + stats.getLevel(), -1, barX + barWidth + 5, barY, 0x14);
            }
        }
    }

    /** 第一个有图标的物品的图标高度，没有则为0 */
    private int firstIconHeight(ItemData4[] items) {
        // Items without icons are skipped. For [no icon, 40px icon] the result is 40, and an empty
        // array gives 0.
        for (int i = 0; i < items.length; i++) {
            if (items[i].getIcon() != null) {
                return items[i].getIcon().getHeight();
            }
        }
        return 0;
    }

    /** 绘制一行统计标签：标签 + 绿色数值 */
    private void drawStat(Canvas canvas, Paint paint, int barX, int barY, String label, String value) {
        GameUtils.drawText(canvas, GuideColors.font18, label, -1, barX, barY, 0x14);
        // The value starts right after the label, offset by the label's font18 width, so the two
        // read as one string.
        GameUtils.drawText(canvas, GuideColors.font18, value, -0xff0100, barX + GuideColors.font18.stringWidth(label), barY, 0x14);
    }

    /** 开始播放动画 */
    public void startAnimation() {
        // Only phase is reset. The progress and shown counters keep their values, so calling this
        // again does not rewind the bars.
        phase = 0;
    }

    @Override
    public void onAttach(UiElement child) {
        super.onAttach(child);
        // Each attached child is forwarded with its own id when listener3 is set. With no
        // listener, only the superclass handling runs.
        if (listener3 != null) {
            listener3.onResult(this, child, child.getId());
        }
    }

    @Override
    public void drawWithPaint(Canvas canvas, Paint paint) {
        // The superclass draws the background image first, so everything below is painted over it.
        super.drawWithPaint(canvas, paint);
        int ox = getScreenX();
        int oy = getScreenY();
        int panelWidth = getWidth();
        int panelHeight = getHeight();

        // The top stripe is drawn twice. The second copy goes through drawTransformedAt with mode
        // 2 and is placed one stripe width to the right.
        GameUtils.drawBitmapAnchored(canvas, paint, stripe, ox, oy + 65, 0x14);
        GameUtils.drawTransformedAt(canvas, paint, stripe, 0, 0, stripe.getWidth(), stripe.getHeight(), 2,
                ox + stripe.getWidth(), oy + 65, 0x14);

        // Corner badges sit 80px in from each side, and the right one is drawn through the same
        // transformed call.
        GameUtils.drawBitmapAnchored(canvas, paint, cornerBadge, ox + 80, oy + 40, 6);
        GameUtils.drawTransformedAt(canvas, paint, cornerBadge, 0, 0, cornerBadge.getWidth(), cornerBadge.getHeight(), 2,
                ox + panelWidth - 80, oy + 40, 10);

        GameUtils.drawBitmapAnchored(canvas, paint, emblem, ox + (panelWidth >> 1), oy + 40, 3);

        // 依次绘制各行
        int rowY = oy + 80;
        // Row backgrounds are always drawn. A row's content appears only once phase reaches that
        // row, so the rows fill in one after another.
        ProgressDrawer.drawStretchX(canvas, paint, barTile, 85, ox, rowY);
        if (phase >= 0) {
            drawSideRow(canvas, paint, ox + 100, rowY + 22, leftProgress, leftMax, leftShown, 0);
        }

        // The first two rows are 75px apart, the bonus row is 40px tall, and the list row comes
        // last.
        rowY += 75;
        ProgressDrawer.drawStretchX(canvas, paint, barTile, 85, ox, rowY);
        if (phase >= 1) {
            drawSideRow(canvas, paint, ox + 100, rowY + 22, rightProgress, rightMax, rightShown, 1);
        }

        rowY += 75;
        ProgressDrawer.drawStretchX(canvas, paint, barTile, 50, ox, rowY);
        if (phase >= 2) {
            // The bonus row appears from phase 2 and stays for every later phase, because the
            // check is >=.
            drawStat(canvas, paint, ox + 100, rowY + 15, LanguageStrings.getString((short) 900), "+" + stats.getExtraBonus());

            if (stats.getStatNames() != null) {
                int statX = ox + 300;
                for (int i = 0; i < stats.getStatNames().length; i++) {
                    if (i > 0) {
                        // Each pair starts where the previous one ended. With pair widths 60 and
                        // 70, the pairs start at ox+300, ox+360 and ox+430. getStatValues must
                        // have at least as many entries as getStatNames.
                        statX += GuideColors.font18.stringWidth(stats.getStatNames()[i - 1] + "+" + stats.getStatValues()[i - 1]);
                    }
                    drawStat(canvas, paint, statX, rowY + 15, stats.getStatNames()[i], "+" + stats.getStatValues()[i]);
                }
            }
        }

        rowY += 40;
        ProgressDrawer.drawStretchX(canvas, paint, barTile, 90, ox, rowY);

        // 物品列表区域（裁剪并滚动）
        GameUtils.clipCanvas(canvas, ox, rowY + 10, 300, 70);
        // The list is clipped to a 300x70 box below the row top, so rows that scroll outside it
        // are hidden.
        if (phase >= 3) {
            ItemData4[] equipments = stats.getItems();
            if (equipments != null) {
                for (int i = 0; i < equipments.length; i++) {
                    if (equipments[i].getIcon() != null) {
                        int iconX = ox + 100;
                        // Row i sits at rowY+45, plus i times that item's icon height plus 2, plus
                        // scrollOffset. An item without an icon leaves an empty slot but still
                        // counts in i.
                        int iconY = rowY + 45 + (equipments[i].getIcon().getHeight() + 2) * i + scrollOffset;
                        GameUtils.drawBitmapAnchored(canvas, paint, equipments[i].getIcon(), iconX, iconY, 6);
                        GameUtils.drawText(canvas, GuideColors.font18, equipments[i].getItemName(),
                                equipments[i].getRarityColor(), iconX + 5 + equipments[i].getIcon().getWidth(), iconY, 6);
                    }
                }

                // 多于一项时循环向上滚动
                if (equipments.length > 1) {
                    // The offset moves one pixel per draw call, not per refresh, and it keeps
                    // scrolling after phase 4.
                    scrollOffset--;
                    // Wraps after scrolling past all rows plus 10. Three 40px icons wrap at -130
                    // and restart at 40 + 15 = 55. The height of the first item with an icon is used.
                    int rowHeight = firstIconHeight(equipments);
                    if (scrollOffset <= -(rowHeight * equipments.length + 10)) {
                        scrollOffset = rowHeight + 15;
                    }
                }
            }
        }

        // 恢复裁剪并绘制底部装饰条
        GameUtils.clipCanvas(canvas, ox, oy, panelWidth, panelHeight);
        // The clip is reset to the whole panel just before this. Without that, the bottom stripe
        // would fall outside the 70px list clip and not be drawn.
        GameUtils.drawBitmapAnchored(canvas, paint, stripe, ox, oy + panelHeight - 60, 0x14);
        GameUtils.drawTransformedAt(canvas, paint, stripe, 0, 0, stripe.getWidth(), stripe.getHeight(), 2,
                ox + stripe.getWidth(), oy + panelHeight - 60, 0x14);
    }

    /**
     * 设置统计数据，初始化进度条动画参数
     */
    public void setStats(SummaryPage stats) {
        this.stats = stats;

        // 第一行：加上增量后达到上限时，先填满再从溢出部分继续
        leftProgress = stats.getLeftProgress();
        // The level data is read from stats as well, in drawSideRow.
        leftMax = stats.getLeftMax();
        leftTotal = stats.getLeftTotal();
        nextLeftMax = stats.getNextLeftMax();

        // Mode 0 is used when start plus gain stays under max. For example, 30 + 50 on a max of
        // 100 gives a cap of 80, step 8 and a shown step of 5. A sum equal to or above max goes to
        // mode 1: 80 + 50 on a max of 100 gives a cap of 100 and an overflow of 30.
        if (leftProgress + leftTotal < leftMax) {
            phaseSide = 0;
            leftCap = leftProgress + leftTotal;
            leftStep = getAnimationStep(leftCap);
            leftShownStep = getAnimationStep(leftTotal);
            // Progress restarts at 0 in both modes, so the bar animates up from empty to the cap
            // rather than starting at the stored value.
            leftProgress = 0;
        } else {
            phaseSide = 1;
            leftCap = leftMax;
            overflow = leftProgress + leftTotal - leftMax; // 超过上限的部分
            leftStep = getAnimationStep(leftCap);
            leftShownStep = getAnimationStep(leftTotal);
            leftProgress = 0;
        }

        // 第二行
        rightProgress = stats.getRightProgress();
        rightMax = stats.getRightMax();
        rightBonus = stats.getRightBonus();
        // The second row has no overflow mode. The cap is the start plus the bonus even when that
        // is above rightMax, and drawSideRow then shows the bar as full.
        rightCap = rightProgress + rightBonus;
        rightStep = getAnimationStep(rightCap);
        rightBonusStep = getAnimationStep(rightBonus);
        rightProgress = 0;
    }

    /** 返回右下角按钮引用 */
    public Button2 getRightButton() {
        // This is the same button that got id TAB_THIRD in the constructor.
        return tabRight;
    }

    @Override
    public void destroy() {
        // The panel must not be drawn or refreshed after this, because drawing reads the bitmaps
        // and stats, and phase 3 reads the buttons.
        super.destroy();
        // 释放位图和按钮资源
        stripe = null;
        emblem = null;
        cornerBadge = null;
        barTile = null;
        tabNarrow = null;
        tabRight = null;
        tabTop = null;
        tabMiddle = null;
        stats = null;
    }

    /**
     * 动画更新 — 推进阶段状态机
     */
    @Override
    public void refreshChildren() {
        // Phases -1 and 4 match no branch below, so before startAnimation and after completion
        // only the superclass refresh runs.
        super.refreshChildren();

        if (phase == 0) {
            if (phaseSide == 0) {
                // 第一行进度增长
                leftShown += leftShownStep;
                // The gain text and the bar advance on their own and are clamped at their targets.
                // The phase ends only when both have arrived: a cap of 80 with step 8 and a gain
                // of 50 with step 5 both take 10 frames.
                if (leftShown >= leftTotal) {
                    leftShown = leftTotal;
                }
                leftProgress += leftStep;
                if (leftProgress >= leftCap) {
                    leftProgress = leftCap;
                }
                if (leftProgress >= leftCap && leftShown >= leftTotal) {
                    phase = 1;
                }
            } else if (phaseSide == 1) {
                // 填满后以新上限从溢出部分重新开始
                leftShown += leftShownStep;
                // leftShown is not reset when the mode switches, so the gain counter keeps rising
                // through the refill.
                if (leftShown >= leftTotal) {
                    leftShown = leftTotal;
                }
                leftProgress += leftStep;
                // When full, the bar empties and refills toward overflow against the new max
                // nextLeftMax. It then finishes in mode 0.
                if (leftProgress >= leftCap) {
                    // Example: 80 + 50 on a max of 100 with a next max of 200. The bar climbs to
                    // 100 in 10 frames, then resets to 0 and, in mode 0, fills to 30 of 200 at
                    // step 5. An overflow of 0 gives a cap of 0, which finishes as soon as the
                    // gain text has arrived.
                    leftProgress = 0;
                    leftCap = overflow;
                    leftStep = getAnimationStep(overflow);
                    leftMax = nextLeftMax;
                    phaseSide = 0;
                }
            }
        } else if (phase == 1) {
            // 第二行进度增长
            rightShown += rightBonusStep;
            // This is the same clamp-and-finish pattern as the first row, with rightCap and
            // rightBonus as the targets.
            if (rightShown >= rightBonus) {
                rightShown = rightBonus;
            }
            rightProgress += rightStep;
            if (rightProgress >= rightCap) {
                rightProgress = rightCap;
            }
            if (rightProgress >= rightCap && rightShown >= rightBonus) {
                // Phase 2 moves on to 3 at the next refresh, and phase 3 enables the buttons at
                // the one after that. The bonus row and the item list therefore appear on
                // consecutive refreshes.
                phase = 2;
            }
        } else if (phase == 2) {
            // 显示加成
            phase = 3;
        } else if (phase == 3) {
            // 显示物品列表后激活按钮
            tabTop.setActive(true);
            // All four buttons become clickable together, and only after every row has finished.
            tabMiddle.setActive(true);
            tabNarrow.setActive(true);
            tabRight.setActive(true);
            // Phase 4 is final. No branch handles it, so the state machine stops here.
            phase = 4;

            // 如果新手引导已启用，启动引导流程
            if (NoviceGuide.getInstance().isActive()) {
                // The guide is notified once, on the same refresh that enables the buttons.
                NoviceGuide.onGuideEvent();
            }
        }
    }

    // 按钮 ID 常量
    public static byte TAB_FIRST = 1;
    /**
     * The constructor assigns these ids: tabTop 1, tabMiddle 2, tabRight 3, tabNarrow 4.
     */
    public static byte TAB_SECOND = 2;
    public static byte TAB_THIRD = 3;
    public static byte TAB_FOURTH = 4;
}
