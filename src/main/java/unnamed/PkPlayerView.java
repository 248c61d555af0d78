/*
 * Banner widget for one PK match between two teams: setPlayer takes a BattleInfo, fills the two
 * avatar buttons and sets the battle button through updatePkState, and drawWithPaint paints names,
 * power, scores and a state icon on top. refreshChildren ticks the match countdown each refresh
 * and, once the static isUpdatePkData flag is set and time is up, reports result 101 to listener3;
 * a battle button press reports 100. The flag is static, so all instances share it: any
 * updatePkState sets it, and a firing instance or a new constructor clears it.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * PK玩家比赛信息--头像，名字，战斗力，比分，对战按钮的Widget
 */
public class PkPlayerView extends ListenableWidget {

    /**
     * Match data shown; null hides the battle button and stops the text layer from being drawn.
     */
    private BattleInfo player;                                        // PK Player

    private Button2 leftAvatar;                                       // 自己方头像

    private Button2 rightAvatar;                                      // 对方方头像

    private Bitmap background;                                        // 背景图

    private ContainerLayout leftPanel, rightPanel;                    // side容器,左右

    private Button2 pkButton;                                         // 对战按钮(可用和显示状态取决于state值)

    /**
     * Shared by all instances; set by updatePkState, cleared after result 101 is sent, and reset
     * by each new view's constructor.
     */
    private static boolean isUpdatePkData = false;                    // true:代表当前PK匹配比赛完毕,需要刷新,反之false则不需要

    public PkPlayerView(int width) {
        background = GameResourceCache.loadAllianceBitmap("88");
        // The widget's height comes from the background bitmap, so getHeight() used below for the
        // avatar and button positions is that bitmap's height.
        setSize(width, background.getHeight());
        setVisible(false);
        setTouchable(false);
        updateLayout();
        // 顶层横幅区域-- left container+avator+right container+avator+ button
        leftPanel = new ContainerLayout(0, 0, background.getWidth(), background.getHeight());
        leftPanel.setImage(background);
        leftPanel.setVisible(false);
        leftPanel.setTouchable(false);
        leftPanel.setZAnchor(9 << 1 | 2);
        addSubLayout(leftPanel);
        //--------------------------------------------
        // left side button control
        leftAvatar = new Button2(5, getHeight() >> 1);
        leftAvatar.setImage(GameResourceCache.loadAllianceBitmap("191"));
        leftAvatar.setVisible(false);
        leftAvatar.setAlpha(0.6f);
        leftAvatar.setZAnchor(3 << 1);
        leftPanel.addComponent(leftAvatar);
        //--------------------------------------------
        // right side button control
        rightPanel = new ContainerLayout(getWidth(), 0, background.getWidth(), background.getHeight());
        rightPanel.setImage(GameResourceCache.loadAllianceBitmap("190"));
        rightPanel.setVisible(false);
        rightPanel.setTouchable(false);
        rightPanel.setZAnchor(12 << 1);
        addSubLayout(rightPanel);
        //--------------------------------------------
        rightAvatar = new Button2(rightPanel.getWidth() - 5, getHeight() >> 1);
        rightAvatar.setImage(GameResourceCache.loadAllianceBitmap("191"));
        rightAvatar.setVisible(false);
        rightAvatar.setAlpha(0.6f);
        rightAvatar.setZAnchor(5 << 1);
        rightPanel.addComponent(rightAvatar);
        //--------------------------------------------
        pkButton = new Button2(getWidth() >> 1, getHeight() >> 1);
        pkButton.setImages(GameResourceCache.loadAllianceBitmap("81"), GameResourceCache.loadAllianceBitmap("83"));
        pkButton.setZAnchor(1 << 1 | 1);
        pkButton.setVisible(false);
        pkButton.setListener(this);
        pkButton.setActive(false);
        addComponent(pkButton);
        //--------------------------------------------
        isUpdatePkData = false;
    }

    //----------------------------------------------------------------------------------
    // get/set 系列

    public BattleInfo getPlayer() {
        return player;
    }

    /**
     * A null player only hides the battle button and returns early, so the avatars keep their
     * previous icons and listeners and updatePkState is not called.
     */
    public void setPlayer(BattleInfo pkPlayer) {
        this.player = pkPlayer;
        if (this.player == null) {
            pkButton.setVisible(false);
            return;
        }
        PlayerAvatar PkLeft, PkRight;
        PkLeft = player.getTeamA();
        PkRight = player.getTeamB();
        // 头像组件显示
        if (PkLeft != null) {
            leftAvatar.setIcon(PkLeft.getAvatarBitmap());
            leftAvatar.setVisible(true);
            leftAvatar.setListener(this);
        } else {
            leftAvatar.setIcon((Bitmap) null);
            leftAvatar.setVisible(false);
            leftAvatar.setListener(null);
        }
        if (PkRight != null) {
            rightAvatar.setIcon(PkRight.getAvatarBitmap());
            rightAvatar.setVisible(true);
            rightAvatar.setListener(this);
        } else {
            rightAvatar.setIcon((Bitmap) null);
            rightAvatar.setVisible(false);
            rightAvatar.setListener(null);
        }
        // 刷新对战玩家状态
        updatePkState();
    }

    //----------------------------------------------------------------------------------
    // 点击处理(对战按钮以及玩家信息界面)

    @Override
    public void onAttach(UiElement sender) {
        super.onAttach(sender);
        // 开始对战点击
        if (sender == pkButton) {
            // Result 100 means the battle button was pressed. 101 is sent from refreshChildren when
            // the match time is up.
            if (listener3 != null) {
                listener3.onResult(this, sender, 100);
            }
        }
        // 查看玩家A资料信息点击
        else if (sender == leftAvatar && player != null) {
            PlayerAvatar left = player.getTeamA();
            if (left != null) {
                MenuEntry.requestPlayerInfo(left.getOwnerId(), (byte) 1);
            }
        }
        // 查看玩家B资料信息点击
        else if (sender == rightAvatar && player != null) {
            PlayerAvatar right = player.getTeamB();
            if (right != null) {
                MenuEntry.requestPlayerInfo(right.getOwnerId(), (byte) 1);
            }
        }
    }

    //----------------------------------------------------------------------------------
    // onDraw()

    @Override
    public void drawWithPaint(Canvas canvas, Paint paint) {
        super.drawWithPaint(canvas, paint);
        // Beyond the base drawing, nothing is painted unless the view is in view, active and
        // holding a player.
        if (!inView || !active || player == null) {
            return;
        }
        draw(canvas);
        // 画中部文字信息(包括战斗力)
        TextFont fontStyle18, fontStyle20, fontStyle25;
        // 定义文字样式
        fontStyle18 = GuideColors.font18;
        fontStyle20 = GuideColors.font20;
        fontStyle25 = GuideColors.font25;
        int screenX = getScreenX(), screenY = getScreenY(), width = getWidth(), height = getHeight();
        // pkPlayer --TeamA
        PlayerAvatar left, right;
        left = player.getTeamA();
        // pkPlayer -- TeamB
        right = player.getTeamB();
        // Team A's name bar starts 10 px right of the left avatar at the avatar's screen y and is
        // stretched to 129 px; the name is centered 64 px in, about half the bar.
        int baseX = leftAvatar.getScreenX() + leftAvatar.getWidth() + 10, baseY = leftAvatar.getScreenY();
        Bitmap nameBar = GameResourceCache.loadAllianceBitmap("102");
        // TeamA抬头--名字背景图
        ProgressDrawer.drawStretchX(canvas, paint, nameBar, 129, baseX, baseY);
        // 左边头像旁边的名字
        if (left != null) {
            GameUtils.drawText(canvas, fontStyle18, left.getPlayerName(), -1, baseX + 64, baseY + (nameBar.getHeight() >> 1), 3);
        }
        // 左边 A 战斗力
        GameUtils.drawText(canvas, fontStyle20, LanguageStrings.getString((short) 35) + ":" + player.getTeamAPower(), -1, baseX + 10, screenY + height - 2, 36);
        // 左边 A 比分(文字)
        GameUtils.drawText(canvas, fontStyle20, LanguageStrings.getString((short) 1832), -1, baseX + 200, screenY + (height >> 2), 3);
        // 左边 A 比分 (具体数字)
        GameUtils.drawText(canvas, fontStyle25, "" + player.getTeamAScore(), -1, baseX + 200, screenY + height - 2, 33);
        // 画TeamB抬头--名字背景图
        baseX = rightAvatar.getScreenX() - 10 - 129;
        ProgressDrawer.drawStretchX(canvas, paint, nameBar, 129, baseX, baseY);
        // 右边头像旁边的名字
        if (right != null) {
            GameUtils.drawText(canvas, fontStyle18, right.getPlayerName(), -1, baseX + 64, baseY + (nameBar.getHeight() >> 1), 3);
        }
        // 右边 B 战斗力
        String value = LanguageStrings.getString((short) 35) + ":" + player.getTeamBPower();
        GameUtils.drawText(canvas, fontStyle20, value, -1, baseX + 20, screenY + height - 2, 36);
        // 右边 B 比分(文字)
        baseX = rightPanel.getScreenX() + 35;
        value = LanguageStrings.getString((short) 1832);
        GameUtils.drawText(canvas, fontStyle20, value, -1, baseX, screenY + (height >> 2), 3);
        // 右边 B 比分 (具体数字)
        GameUtils.drawText(canvas, fontStyle25, "" + player.getTeamBScore(), -1, baseX, screenY + height - 2, 33);
        // 对战状态图
        Bitmap stateIcon;
        // States 1 and 2 draw a centered state icon, and state 2 also prints the remaining time 20
        // px below the center; other states, including 3, draw no icon.
        switch (player.getState()) {
            case 1:
                stateIcon = GameResourceCache.loadAllianceBitmap("87");
                GameUtils.drawBitmapAnchored(canvas, paint, stateIcon, screenX + (width >> 1), screenY + (height >> 1), 3);
                break;
            case 2:
                stateIcon = GameResourceCache.loadAllianceBitmap("86");
                GameUtils.drawBitmapAnchored(canvas, paint, stateIcon, screenX + (width >> 1), screenY + (height >> 1), 3);
                // 剩余时间
                int centerY = screenY + (height >> 1), remainTimeY = centerY + 20;
                GameUtils.drawOutlinedText(canvas, fontStyle18, player.getRemainingTimeText(), screenX + (width >> 1), remainTimeY, -1, -16777216, 3);
                break;
            default:
                break;
        }
    }

    //----------------------------------------------------------------------------------
    // 界面动作处理部分

    /*更新当前PK选手对战状态,调整对战按钮的可用和显示状态*/
    public void updatePkState() {
        if (player == null) {
            Logger.log("异常..updatePkState()  pkPlayer == null..请检查..");
            return;
        }
        // Maps match state to the battle button: 1 hidden and inactive, 2 active but hidden, 3
        // active and shown; other values leave it as it was. The shared refresh flag is raised for
        // every non-null player, whatever the state.
        switch (player.getState()) {
            case 1:
                pkButton.setActive(false);
                pkButton.setVisible(false);
                break;
            case 2:
                pkButton.setActive(true);
                pkButton.setVisible(false);
                break;
            case 3:
                pkButton.setActive(true);
                pkButton.setVisible(true);
                break;
            default:
                break;
        }
        // 更新PK数据!
        isUpdatePkData = true;
        Logger.log("当前pk玩家比赛状态更新完毕 updatePkState()--isUpdatePkData = " + isUpdatePkData);
    }

    // --------------------------------------------------------------------------------
    // 资源处理以及线程更新部分

    @Override
    public void destroy() {
        super.destroy();
        // References are dropped after the base cleanup; setPlayer must not be called after
        // destroy, since it uses the nulled buttons.
        player = null;
        background = null;
        pkButton = null;
        leftPanel = rightPanel = null;
        leftAvatar = rightAvatar = null;
    }

    @Override
    protected void refreshChildren() {
        super.refreshChildren();
        if (player != null) {
            // The countdown advances on every refresh while a player is set, whether or not the
            // flag is raised.
            player.updateCountdown();
            // Result 101 fires at most once per raised flag: the flag is cleared only when
            // listener3 is present, so without a listener the time-up check repeats on each
            // refresh.
            if (isUpdatePkData) {
                if (player.isTimeUp()) {
                    if (listener3 != null) {
                        listener3.onResult(this, null, 101);
                        isUpdatePkData = false;
                        Logger.log("当前pk玩家比赛完毕-- 需要重新刷新数据--isUpdatePkData = " + isUpdatePkData);
                    }
                }
            }
        }
    }
}
