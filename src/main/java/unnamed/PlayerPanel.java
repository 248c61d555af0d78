/*
 * Draws one guild building seat: a frame with the seat's name and an action button, the building
 * sprite, an occupancy icon or a locked notice, a status label and a looping hint animation. The
 * constructor builds the children and calls refresh(), which sets the label and hint from the
 * seat's state; refreshStatusLabel() repeats this after the state changes. Button taps arrive
 * through onAttach, while taps on the building are tracked by hand in refreshChildren against
 * rectangles from getMemberRects. destroy() clears seat, which stops this panel's own drawing and
 * touch tracking.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * ContainerLayout for one GuildBuildInfo seat. It reports to listener3 with result codes: 100 for the action
 * button, the status label's command (1 or 2) for the label, and 101 for a tap on the building.
 */
public class PlayerPanel extends ListenableWidget {

    private GuildBuildInfo seat;
    private ContainerLayout bitmapView;
    private Button2 actionButton;

    private AnimatedSprite indicator;

    private Button2 statusLabel;

    public PlayerPanel(GuildBuildInfo info) {
        super();
        seat = info;

        // 初始化背景框面板
        Bitmap frame = GameResourceCache.loadAllianceBitmap("139");
        // Width follows frame bitmap 139; height is fixed at 240.
        setSize(frame.getWidth(), 240);

        // 初始化位图视图
        bitmapView = new ContainerLayout(frame.getWidth() >> 1, getHeight(), frame.getWidth(), frame.getHeight());
        bitmapView.setTouchable(false);
        bitmapView.setImage(frame);
        bitmapView.setZAnchor(33);
        addSubLayout(bitmapView);

        // 初始化操作按钮
        actionButton = new Button2(bitmapView.getWidth() - 2, bitmapView.getHeight() >> 1);
        actionButton.setImages(GameResourceCache.loadAllianceBitmap("146"), GameResourceCache.loadAllianceBitmap("147"));
        // Enabled only when the seat can be opened; presses come back through onAttach as code
        // 100.
        actionButton.setEnabled(info.isOpenable());
        actionButton.setListener((ActorListener) this);
        actionButton.setText(LanguageStrings.getString((short) 34));
        actionButton.setZAnchor(10);
        bitmapView.addComponent(actionButton);

        // 初始化提示动画
        indicator = new AnimatedSprite(GameResourceCache.loadAnAnimation("94"));
        indicator.setActionIndex(0);
        indicator.setRepeats(-1);
        indicator.setEnabled(false);
        indicator.restart();

        // 初始化状态标签
        statusLabel = new Button2(getWidth() >> 1, 1);
        statusLabel.setImages(GameResourceCache.loadAllianceBitmap("186"), GameResourceCache.loadAllianceBitmap("187"));
        // Id 0 means the label reports nothing; refresh() replaces it with 1 or 2 when the state
        // calls for it.
        statusLabel.setId(0);
        statusLabel.setZAnchor(17);
        addComponent(statusLabel);

        refresh(info);
    }

    /**
     * Resets the label to visible, touchable and without a listener, with the hint off, then
     * applies the state. State 1 gives images 141/140 and id 2; state 3 gives images 186/187, id 1
     * and the hint; any other state hides the label with id 0. Returns early after destroy(), when
     * statusLabel is null.
     */
    private void refresh(GuildBuildInfo info) {
        if (statusLabel == null || info == null) {
            return;
        }

        statusLabel.setVisible(true);
        statusLabel.setTouchable(true);
        statusLabel.setListener((ActorListener) null);
        indicator.setEnabled(false);

        switch (info.getState()) {
            case 1:
                statusLabel.setListener((ActorListener) this);
                statusLabel.setImages(GameResourceCache.loadAllianceBitmap("141"), GameResourceCache.loadAllianceBitmap("140"));
                statusLabel.setId(2);
                break;

            case 3:
                statusLabel.setImages(GameResourceCache.loadAllianceBitmap("186"), GameResourceCache.loadAllianceBitmap("187"));
                statusLabel.setId(1);
                statusLabel.setListener((ActorListener) this);
                indicator.setEnabled(true);
                break;

            default:
                statusLabel.setVisible(false);
                statusLabel.setTouchable(false);
                statusLabel.setId(0);
                break;
        }
    }

    /**
     * Returns true at the first row whose area contains the current touch; an empty array gives
     * false.
     */
    private static boolean anyHit(int[][] layout) {
        boolean found = false;

        for (int i = 0; i < layout.length; i++) {
            if (TouchInput.isTouchingIn(layout[i][0], layout[i][1], layout[i][2], layout[i][3])) {
                found = true;
                break;
            }
        }

        return found;
    }

    /**
     * Only null-checks info. The icon comes from seat's occupancy state: 0, 1 and 2 map to bitmaps
     * 170, 169 and 168, and anything else gives null.
     */
    private Bitmap pickIcon(GuildBuildInfo info) {
        Bitmap b = null;

        if (info != null) {
            switch (seat.getOccupyState()) {
                case 0:
                    b = GameResourceCache.loadAllianceBitmap("170");
                    break;

                case 1:
                    b = GameResourceCache.loadAllianceBitmap("169");
                    break;

                case 2:
                    b = GameResourceCache.loadAllianceBitmap("168");
                    break;
            }
        }

        return b;
    }

    /**
     * Same search as anyHit, but for a touch released inside a row's area.
     */
    private static boolean anyReleasedIn(int[][] layout) {
        boolean found = false;

        for (int i = 0; i < layout.length; i++) {
            if (TouchInput.isReleasedIn(layout[i][0], layout[i][1], layout[i][2], layout[i][3])) {
                found = true;
                break;
            }
        }

        return found;
    }

    /**
     * Each member row is shifted by the panel's screen position plus (8, 22), the offset used to
     * draw the building sprite, so the hit areas line up with it. The last two values are copied
     * unchanged. Returns null when seat or its members array is null.
     */
    private int[][] getMemberRects() {
        int[][] layout = null;

        if (seat == null) {
            layout = null;
        } else {
            int[][] source = seat.getMembersArray();

            if (source == null) {
                layout = null;
            } else {
                layout = new int[source.length][4];
                for (int i = 0; i < source.length; i++) {
                    layout[i][0] = getScreenX() + source[i][0] + 8;
                    layout[i][1] = getScreenY() + source[i][1] + 22;
                    layout[i][2] = source[i][2];
                    layout[i][3] = source[i][3];
                }
            }
        }

        return layout;
    }

    public GuildBuildInfo getSeat() {
        return seat;
    }

    @Override
    public void onAttach(UiElement actor) {
        super.onAttach(actor);

        if (actor == actionButton) {
            if (listener3 != null) {
                listener3.onResult(this, actor, 100);
            }
        } else if (actor == statusLabel) {
            // The label's id carries the command; id 0, used while the label is hidden, reports
            // nothing.
            int reason = statusLabel.getId();

            if (reason != 0) {
                if (listener3 != null) {
                    listener3.onResult(this, actor, reason);
                }
            }
        }
    }

    @Override
    public void drawWithPaint(Canvas canvas, Paint paint) {
        super.drawWithPaint(canvas, paint);

        if (!active || !visible) {
            return;
        }

        if (seat == null) {
            return;
        }

        draw(canvas);

        int x1 = getScreenX();
        int y1 = getScreenY();
        int w1 = getWidth();
        int h1 = getHeight();
        TextFont font = GuideColors.font16;
        boolean status = seat.isOpenable();

        // 绘制开启状态背景框
        GameUtils.drawBitmapAnchored(canvas, paint, status ? GameResourceCache.loadAllianceBitmap("150") : GameResourceCache.loadAllianceBitmap("151"), x1 + (w1 >> 1), y1 - 4 + h1, 33);

        // Grayscale is on only while the building of an unopenable seat is drawn. It is switched
        // off afterwards so later drawing with the same paint is in colour.
        if (!status) {
            GameUtils.setGrayscale(paint, true);
        }

        // 绘制建筑图标
        int x2 = x1 + 8, y2 = y1 + 22;
        AnimatedSprite building = seat.getBuilding();

        if (building != null) {
            building.setPosition(x2, y2);
            building.draw(canvas, paint);
            building.update();
        }

        if (!status) {
            GameUtils.setGrayscale(paint, false);
        }

        int x3 = bitmapView.getScreenX(), y3 = bitmapView.getScreenY(), h2 = bitmapView.getHeight();

        // 绘制名称
        GameUtils.drawText(canvas, font, seat.getName(), 0xFF06C7FF, x3 + 62, y3 + (h2 >> 1), 3);

        // Open seats show the occupancy icon; closed seats show frame 152 with strings 748 and 749
        // around the seat's open level.
        if (seat.isOpenable()) {
            if (pickIcon(seat) != null) {
                // 绘制占据状态图标
                GameUtils.drawBitmapAnchored(canvas, paint, pickIcon(seat), x1 + 10, y1 + 148, 20);
            }
        } else {
            TextFont smallFont = GuideColors.font14;
            int y4 = y1 + 155;

            // 绘制未开启背景框
            GameUtils.drawBitmapAnchored(canvas, paint, GameResourceCache.loadAllianceBitmap("152"), x1 + (w1 >> 1), y4, 17);

            // 绘制未开启文本
            GameUtils.drawText(canvas, smallFont, LanguageStrings.getString((short) 748) + seat.getOpenLevel() + LanguageStrings.getString((short) 749), 0xFFFFFFFF, x1 + 48, y4 + 25, 6);
        }

        // The hint animation is drawn and advanced only while the seat is in state 3, matching
        // refresh().
        switch (seat.getState()) {
            case 3:
                if (indicator != null) {
                    // 绘制提示动画
                    indicator.setPosition(x1 + (w1 >> 1), y1 + (h1 >> 1) + 25);
                    indicator.draw(canvas, paint);
                    indicator.update();
                }
                break;

            default:
                break;
        }
    }

    /**
     * Call after the seat's state changes so the label, its id and the hint match it.
     */
    public void refreshStatusLabel() {
        refresh(seat);
    }

    @Override
    public void destroy() {
        super.destroy();

        seat = null;
        actionButton = null;
        statusLabel = null;
        bitmapView = null;
    }

    // 处理建筑区域的触摸判定
    @Override
    protected void refreshChildren() {
        super.refreshChildren();

        if (seat == null) {
            return;
        }

        // Building taps are tracked only for visible, active, enabled panels whose seat is
        // openable.
        if (!visible || !active || isDisabled()) {
            return;
        }

        if (seat.isOpenable()) {
            int[][] rects = getMemberRects();

            if (rects == null) {
                return;
            }

            // A touch that begins inside any member area arms the panel. A release inside any area
            // reports 101; any release or a drag disarms the panel, so dragging cancels the tap.
            if (armed == false) {
                // 还没有开始响应动作
                if (anyHit(rects)) {
                    armed = true;
                }
            } else {
                // 已经开始响应了动作
                if (TouchInput.isReleased()) {
                    if (anyReleasedIn(rects)) {
                        // 通知界面此建筑已经发生了动作响应
                        if (listener3 != null) {
                            listener3.onResult(this, null, 101);
                        }
                    }

                    armed = false;
                } else if (TouchInput.isDragMoved()) {
                    armed = false;
                }
            }
        }
    }

    /**
     * True from a touch that started inside a member area until that touch is released or dragged.
     */
    private boolean armed;
}
