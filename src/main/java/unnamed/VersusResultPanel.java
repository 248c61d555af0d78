/*
 * Shows a battle result. setData takes the log lines, stat table, scores and scaled icons from a
 * BattleReport and picks a result banner. drawWithPaint then lays out the banner, score bar, stat
 * table, both avatars with their names, and each side's log lines facing each other across the
 * panel. setData must run before the first draw, because drawing reads data, labels, values and
 * both entry lists without null checks. onAttach forwards attached children to listener3, and
 * destroy drops every reference.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.ArrayList;

/**
 * 对战结果面板 — 显示结果横幅、比分、双方头像、双方条目与统计表。
 */
public class VersusResultPanel extends ListenableWidget {

    /** 结果横幅图 */
    private Bitmap resultBanner;
    /** 比分条图 */
    private Bitmap scoreBar;
    /** 头像框 */
    private Bitmap avatarFrame;
    /** 底部按钮 */
    private Button2 button;
    /** 左侧条目数据 */
    private ArrayList leftEntries;
    /** 右侧条目数据 */
    private ArrayList rightEntries;
    /** 对战结果数据 */
    private BattleReport data;
    /** 统计条目标签列表 */
    private String[] labels;
    /** 统计条目数值表 */
    private String[][] values;
    /** 左侧图标 */
    private Bitmap leftIcon;
    /** 右侧图标 */
    private Bitmap rightIcon;
    /** 统计表交替行背景图 */
    private Bitmap[] badgeImages;
    /** 左侧条目中的图 */
    private Bitmap leftArrow;
    /** 右侧条目中的图 */
    private Bitmap rightArrow;
    /** 底部装饰图 */
    private Bitmap footer;

    public VersusResultPanel() {
        // Fixed 765x450. Set before the button so that getWidth and getHeight give the right
        // position.
        setSize(765, 450);
        setStateFlag((byte) 35);

        // The background comes from the superclass image and is drawn by super.drawWithPaint.
        setImage0(GameResourceCache.loadUiBitmap(899));

        // These are the two alternating row backgrounds. Even rows use index 0 and odd rows use
        // index 1, and only index 0's size sets the row layout.
        badgeImages = new Bitmap[]{
            GameResourceCache.loadUiBitmap(898),
            GameResourceCache.loadUiBitmap(897)
        };
        scoreBar = GameResourceCache.loadUiBitmap(896);
        avatarFrame = GameResourceCache.loadUiBitmap(812);
        leftArrow = GameResourceCache.loadUiBitmap(264);
        rightArrow = GameResourceCache.loadUiBitmap(260);

        // The single button is centred horizontally, 10px above the panel bottom.
        button = new Button2(getWidth() >> 1, getHeight() - 10);
        button.setZAnchor(33);
        button.setImage(GameResourceCache.loadUiBitmap(813));
        button.setText(LanguageStrings.getString((short) 63));
        addComponent(button);
        button.setListener((ActorListener) this);

        footer = GameResourceCache.loadUiBitmap(900);
    }

    /**
     * 绘制一个条目。type=0 从左向右排列，type=1 从右向左排列。
     */
    private void drawEntry(Canvas canvas, Paint paint, int x, int y, String label, String tag, byte type) {
        // Type 0 runs rightward from x: tag, 5px gap, arrow, 5px gap, label. Type 1 starts at the
        // right edge x and moves leftward by the same widths, so the tag ends up nearest the edge.
        // Any other type draws nothing.
        if (type == 0) {
            GameUtils.drawText(canvas, GuideColors.font18, tag, -1, x, y, 0x14);
            x += 5 + GuideColors.font18.stringWidth(tag);
            GameUtils.drawBitmapAnchored(canvas, paint, leftArrow, x, y, 0x14);
            x = x + (leftArrow.getWidth() + 5);
            GameUtils.drawText(canvas, GuideColors.font18, label, -1, x, y, 0x14);
        } else if (type == 1) {
            GameUtils.drawText(canvas, GuideColors.font18, tag, -1, x, y, 0x18);
            x -= 5 + GuideColors.font18.stringWidth(tag);
            GameUtils.drawBitmapAnchored(canvas, paint, rightArrow, x, y, 0x18);
            x = x - (rightArrow.getWidth() + 5);
            GameUtils.drawText(canvas, GuideColors.font18, label, -1, x, y, 0x18);
        }
    }

    /**
     * 绘制统计表的一行，背景交替。
     */
    private void drawRankRow(Canvas canvas, Paint paint, int x, int y, String label, String attackerValue, String defenderValue, int rowIndex) {
        // Both backgrounds are assumed to be the size of image 0, since only its width and height
        // place the text.
        int barWidth = badgeImages[0].getWidth();
        int barHeight = badgeImages[0].getHeight();

        if (rowIndex % 2 == 0) {
            GameUtils.drawBitmapAnchored(canvas, paint, badgeImages[0], x + (barWidth >> 1), y, 0x11);
        } else {
            GameUtils.drawBitmapAnchored(canvas, paint, badgeImages[1], x + (barWidth >> 1), y, 0x11);
        }

        GameUtils.drawText(canvas, GuideColors.font18, label, -1, x + (barWidth >> 1), y + (barHeight >> 1), 3);
        // The label is centred on the bar. The attacker value sits 65px left of centre and the
        // defender value 65px right, and their colours match the left and right player names.
        GameUtils.drawText(canvas, GuideColors.font18, attackerValue, -0x10000, x + (barWidth >> 1) - 65, y + (barHeight >> 1), 10);
        GameUtils.drawText(canvas, GuideColors.font18, defenderValue, -0xf93801, x + (barWidth >> 1) + 65, y + (barHeight >> 1), 6);
    }

    /** 底部按钮引用 */
    public Button2 getBottomButton() {
        return button;
    }

    @Override
    public void onAttach(UiElement child) {
        super.onAttach(child);
        if (listener3 != null) {
            listener3.onResult(this, child, child.getId());
        }
    }

    /**
     * 设置对战结果数据，用于渲染面板
     */
    public void setData(BattleReport data) {
        this.data = data;
        // Type 1 logs fill the left column and type 2 logs the right. Each entry is a "tag|label"
        // string that is split at draw time.
        this.leftEntries = this.data.buildLogsByType((byte) 1);
        this.rightEntries = this.data.buildLogsByType((byte) 2);
        this.labels = this.data.getStatLabels();
        this.values = this.data.buildStatTable();
        // Both icons are scaled to 80% so they fit inside the avatar frame.
        this.leftIcon = GameUtils.scaleBitmap(this.data.getIconA(), 0.8F);
        this.rightIcon = GameUtils.scaleBitmap(this.data.getIconB(), 0.8F);

        // 本玩家不在双方之中时使用中立横幅，否则按比分选择
        if (data.getTurnCount() == PlayerData.getInstance().getOwnerId() || data.getStageCount() == PlayerData.getInstance().getOwnerId()) {
            // Example: scores 3 to 1 pick image 804, 1 to 3 pick 802, and 2 to 2 pick 805. When
            // the owner id matches neither getTurnCount nor getStageCount, image 803 is used
            // whatever the score.
            if (this.data.getScoreA() > this.data.getScoreB()) {
                resultBanner = GameResourceCache.loadUiBitmap(804);
            } else if (this.data.getScoreA() < this.data.getScoreB()) {
                resultBanner = GameResourceCache.loadUiBitmap(802);
            } else {
                resultBanner = GameResourceCache.loadUiBitmap(805);
            }
        } else {
            resultBanner = GameResourceCache.loadUiBitmap(803);
        }
    }

    @Override
    public void drawWithPaint(Canvas canvas, Paint paint) {
        // Positions are read once and reused, so every element in this frame shares the same
        // origin.
        int ox = getScreenX();
        int oy = getScreenY();
        int panelWidth = getWidth();
        int panelHeight = getHeight();

        super.drawWithPaint(canvas, paint);

        // 绘制结果横幅
        if (resultBanner != null) {
            GameUtils.drawBitmapAnchored(canvas, paint, resultBanner, ox + (panelWidth >> 1), oy + 25, 0x11);
        }

        // 绘制比分条
        GameUtils.drawFractionBitmaps(canvas, paint, scoreBar, ox + (panelWidth >> 1), oy + 80, 0x11, data.getScoreA(), data.getScoreB());

        // 绘制统计表
        for (int row = 0; row < labels.length; row++) {
            // Rows start 170px below the top and are spaced by image 0's height plus 1px. values
            // must have at least labels.length rows of two entries each.
            int rowY = 170 + row * (badgeImages[0].getHeight() + 1);
            drawRankRow(canvas, paint, ox + 290, oy + rowY, labels[row], values[row][0], values[row][1], row);
        }

        // 绘制左侧头像
        GameUtils.drawBitmapAnchored(canvas, paint, avatarFrame, ox + 40, oy + 40, 0x14);
        GameUtils.drawBitmapAnchored(canvas, paint, leftIcon, ox + 40, oy + 35, 0x14);
        GameUtils.drawText(canvas, GuideColors.font20, data.getNameA(), -0x10000, ox + 50 + avatarFrame.getWidth(), oy + 30 + (avatarFrame.getHeight() >> 1), 0x14);
        GameUtils.drawText(canvas, GuideColors.font20, LanguageStrings.getString((short) 894) + data.getColorA(), -1, ox + 50 + avatarFrame.getWidth(), oy + 55 + (avatarFrame.getHeight() >> 1), 0x14);

        // 绘制左侧底部装饰
        GameUtils.drawBitmapAnchored(canvas, paint, footer, ox + 20, oy + panelHeight - 20, 0x24);

        // 绘制左侧条目
        for (int i = 0; i < leftEntries.size(); i++) {
            // Each entry must contain a "|", since parts[1] is read. The text before it is the tag
            // and the text after it is the label. Rows are 25px apart, starting 150px down.
            String[] parts = ((String) leftEntries.get(i)).split("\\|");
            drawEntry(canvas, paint, ox + 40, oy + 150 + i * 25, parts[1], parts[0], (byte) 0);
        }

        // 绘制右侧头像
        GameUtils.drawBitmapAnchored(canvas, paint, avatarFrame, ox + panelWidth - 40, oy + 40, 0x18);
        // The right side mirrors the left, measuring from panelWidth - 40 and using the right-side
        // colour for the name.
        GameUtils.drawBitmapAnchored(canvas, paint, rightIcon, ox + panelWidth - 40, oy + 35, 0x18);
        GameUtils.drawText(canvas, GuideColors.font20, data.getNameB(), -0xf93801, ox + panelWidth - 50 - avatarFrame.getWidth(), oy + 30 + (avatarFrame.getHeight() >> 1), 0x18);
        GameUtils.drawText(canvas, GuideColors.font20, LanguageStrings.getString((short) 894) + data.getColorB(), -1, ox + panelWidth - 50 - avatarFrame.getWidth(), oy + 55 + (avatarFrame.getHeight() >> 1), 0x18);

        // 绘制右侧底部装饰
        GameUtils.drawBitmapAnchored(canvas, paint, footer, ox + panelWidth - 20, oy + panelHeight - 20, 0x28);

        // 绘制右侧条目
        for (int i = 0; i < rightEntries.size(); i++) {
            String[] parts = ((String) rightEntries.get(i)).split("\\|");
            // Type 1 lays the entry out leftward from the right edge, mirroring the left column.
            drawEntry(canvas, paint, ox + panelWidth - 40, oy + 150 + i * 25, parts[1], parts[0], (byte) 1);
        }
    }

    @Override
    public void destroy() {
        // The null checks cover a panel destroyed before setData, where the lists and arrays were
        // never filled. Clearing the slots before dropping each reference empties the arrays as
        // well.
        super.destroy();
        // 释放所有位图和引用
        if (badgeImages != null) {
            for (int i = 0; i < badgeImages.length; i++) {
                badgeImages[i] = null;
            }
            badgeImages = null;
        }

        resultBanner = null;
        scoreBar = null;
        avatarFrame = null;
        leftArrow = null;
        rightArrow = null;
        button = null;
        data = null;

        if (leftEntries != null) {
            leftEntries.clear();
            leftEntries = null;
        }

        if (rightEntries != null) {
            rightEntries.clear();
            rightEntries = null;
        }

        if (labels != null) {
            for (int i = 0; i < labels.length; i++) {
                labels[i] = null;
            }
            labels = null;
        }

        if (values != null) {
            for (int i = 0; i < values.length; i++) {
                for (int j = 0; j < values[i].length; j++) {
                    values[i][j] = null;
                }
            }
            values = null;
        }

        leftIcon = null;
        rightIcon = null;
        footer = null;
    }
}
