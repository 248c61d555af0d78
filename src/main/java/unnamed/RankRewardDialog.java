/*
 * Shows the FightReward entries for one of two match types. create builds the dialog and passes
 * the entries to setEntries, then shows it. setEntries releases any earlier entries and has
 * buildRows stack one RewardDialogWidget per entry in listPanel. drawWithPaint adds a filled band
 * under the panel, with text chosen by rewardType. The close button hides the dialog, and destroy
 * releases the entries.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.zalrovik.game.main.GameActivity;

import java.util.ArrayList;

// 排名奖励对话框类
public class RankRewardDialog extends ToastPanel {
    private ContainerLayout panel;    // 面板组件
    private byte rewardType;    // 奖励类型
    private ArrayList entries;    // 奖励条目列表
    private Button2 closeButton;    // 关闭按钮
    private RewardDialogWidget[] rows;    // 奖励行组件数组
    private ContainerLayout listPanel;    // 列表面板

    // 构造函数
    public RankRewardDialog(byte rewardType) {
        super(GameActivity.getDesignWidth() >> 1, GameActivity.getDesignHeight() >> 1, 470, 440);
        // Used as the first background bitmap; half its height also gives the close button's y.
        Bitmap closeButtonBitmap = GameResourceCache.loadUiBitmap(59);

        setZAnchor(3);
        setStateFlag((byte) 41);

        setBitmaps(new Bitmap[] { closeButtonBitmap, null, GameResourceCache.loadUiBitmap(95), GameResourceCache.loadUiBitmap(157), GameResourceCache.loadUiBitmap(171) });

        setVisible(false);

        closeButton = new Button2(getWidth() - 2, closeButtonBitmap.getHeight() >> 1);
        closeButton.setImages(GameResourceCache.loadUiBitmap(57), GameResourceCache.loadUiBitmap(58));
        closeButton.setZAnchor(10);
        addComponent(closeButton);

        this.rewardType = rewardType;

        // 根据奖励类型设置文本
        switch (rewardType) {
        // Types other than 1 and 2 leave the title unset and draw no footer text.
        case 1: // 积分赛
            setText("积分赛奖励");
            break;

        case 2: // 淘汰赛
            setText("淘汰赛奖励");
            break;
        }

        panel = new ContainerLayout(getWidth() >> 1, 50, getWidth() - 28, 285);
        panel.setZAnchor(17);
        panel.setStateFlag((byte) 26);
        panel.setColors(new int[] { GuideColors.textColorPair[0], GuideColors.textColorPair[1] });
        panel.setImage(GameResourceCache.loadUiBitmap(96));
        panel.setVisible(false);
        addSubLayout(panel);

        // Centred in panel, 10 narrower and 12 shorter, which leaves a margin inside the frame.
        listPanel = new ContainerLayout(panel.getWidth() >> 1, panel.getHeight() >> 1, panel.getWidth() - 10, panel.getHeight() - 12);
        listPanel.setZAnchor(3);
        panel.addSubLayout(listPanel);
    }

    // 静态创建方法
    public static RankRewardDialog create(byte rewardType, ArrayList entries) {
        // The rows are built before show is called.
        RankRewardDialog dialog = new RankRewardDialog(rewardType);
        dialog.setEntries(entries);
        dialog.show();
        return dialog;
    }

    // 设置条目列表
    private void setEntries(ArrayList newEntries) {
        // Each old entry is cast to FightReward and released, so the list must hold only that
        // type. The new list is kept and later released by destroy or the next call.
        if (entries != null) {
            for (int i = 0; i < entries.size(); i++) {
                ((FightReward)entries.get(i)).release();
            }
            entries.clear();
            entries = null;
        }
        entries = newEntries;
        buildRows(entries);
    }

    // 构建行组件
    private void buildRows(ArrayList rewardEntries) {
        if (listPanel != null) {
            listPanel.releaseChildren();
            if (rows != null) {
                for (int i = 0; i < rows.length; i++) {
                    rows[i] = null;
                }
                rows = null;
            }

            if (rewardEntries != null) {
                int rowCount = rewardEntries.size();

                if (rowCount > 0) {
                    boolean isPointsMatch = rewardType == 1;
                    int width = listPanel.getWidth();
                    rows = new RewardDialogWidget[rowCount];
                    int currentY = 0;

                    // 创建奖励行
                    for (int i = 0; i < rowCount; i++) {
                        FightReward rewardSource = (FightReward)rewardEntries.get(i);
                        // Style 0 for type 1, and style 1 for any other type.
                        rows[i] = new RewardDialogWidget(isPointsMatch ? (byte) 0 : (byte) 1, width - 8, rewardSource);
                        rows[i].setZAnchor(17);
                        rows[i].setPosition(width >> 1, currentY);
                        listPanel.addSubLayout((ContainerLayout) rows[i]);
                        // Each row starts 2 below the previous row's bottom; for example, rows 60
                        // high with bottom at y plus height get y values 0, 62, 124.
                        currentY = rows[i].getBottom() + 2;
                    }
                }
            }
        }
    }

    // 绘制方法
    @Override
    public void drawWithPaint(Canvas canvas, Paint paint) {
        super.drawWithPaint(canvas, paint);
        // inView and active come from the parent class; unless both hold, only the parent's pass
        // runs.
        if (inView && active) {
            draw(canvas);

            TextFont font = GuideColors.font18;

            int screenX = getScreenX();
            int screenY = panel.getScreenY() + panel.getHeight();
            int width = getWidth();
            int x = screenX + 5;
            int y = screenY + 5;
            int w = width - 10;
            int h = 80;
            // The band starts 5 below the panel's bottom and 5 in from the dialog's left, spans
            // the width minus 10 and is 80 high.
            GameUtils.fillRect(canvas, paint, -1778384896, x, y, w, h);

            PlayerData playerManager;
            switch (rewardType) {
            case 1:
                // 绘制积分赛信息
                x += (w >> 1);
                y += 40;

                playerManager = PlayerData.getInstance();
                // The bonus is read from PlayerData on every frame.
                GameUtils.drawText(canvas, font, LanguageStrings.getString((short) 1452) + playerManager.getBonus(), -1, x, y - 2, 33);
                GameUtils.drawText(canvas, font, "周五晚24点将自动发送奖励,请注意查收", -1, x, y + 2, 17);
                break;

            case 2:
                GameUtils.drawText(canvas, font, "周日晚24点将自动发送奖励,请注意查收", -1, x + (w >> 1), y + 40, 3);
                break;
            }
        }
    }

    // 更新方法
    @Override
    public void update() {
        super.update();
        if (closeButton != null && closeButton.isPressed()) {
            hide();
        }
    }

    // 销毁方法
    @Override
    public void destroy() {
        super.destroy();

        closeButton = null;
        panel = null;
        listPanel = null;
        if (rows != null) {
            for (int i = 0; i < rows.length; i++) {
                rows[i] = null;
            }
            rows = null;
        }

        if (entries != null) {
            for (int i = 0; i < entries.size(); i++) {
                ((FightReward)entries.get(i)).release();
            }
            entries.clear();
            entries = null;
        }
    }
}
