/*
 * Full-screen selection page with four figures on an ellipse around a center sprite. A swipe in
 * the upper area turns the ring 90 degrees over ten frames and moves the selected index within 0
 * to 3. For the selected PrizeEntry from teamList, the page fills a title, two side buttons and a
 * scrolling strip of item bubbles built from the matching HashMap in teamGroups. detach is the
 * per-frame update: it handles close, swipes, side buttons that send a socket command, scrolling,
 * item taps and the startBattle sequence. setTeamList and setTeamGroups must come before
 * createView(0), because initViews reads them.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.zalrovik.game.main.GameActivity;

import java.util.HashMap;
import java.util.List;

public class TeamSelectPage extends BaseWidget {

    /**
     * 相框位图对象
     */
    private Bitmap frameBitmap;
    /**
     * 左右按钮的位图对象
     */
    private Bitmap arrowBitmap;
    /**
     * 小宠站位的角度
     */
    private int[] angles;
    /**
     * 动画的步骤
     */
    private int animStep;
    /**
     * 是否在播动画
     */
    private boolean animating;
    /**
     * 动画播放方向：0角度递增，1角度递减
     */
    private byte animDirection;
    /**
     * 英雄动画动画资源
     */
    private SpriteSheet spriteRes;
    /**
     * 英雄精灵层显示对象
     */
    private UiSprite[] sprites;
    /**
     * 是否有效的输入事件
     */
    private boolean inputEnabled;
    /**
     * 待显示的物品列表
     */
    private List pendingTeams;
    /**
     * 物品列表对话框的模式
     */
    private byte pendingMode;
    /**
     * 左按钮旁显示的文字内容
     */
    private String currentTitle;
    /**
     * 物品列表是否自动滚动
     */
    public boolean ready;
    /**
     * 跟布局：全屏布局
     */
    private ContainerLayout rootView;
    /**
     * 关闭按钮控件
     */
    private Button2 closeButton;
    /**
     * 背景位图对象
     */
    private Bitmap backgroundBitmap;
    /**
     * 头部位图对象
     */
    private Bitmap headerBitmap;
    /**
     * 设置标题的文字控件
     */
    private TextLabel titleLabel;
    /**
     * 设置左边标题文字的按钮控件
     */
    private Button2 leftLabel;
    /**
     * 设置右边标题文字的按钮控件
     */
    private Button2 rightLabel;
    /**
     * 滑动区域
     */
    private ContainerLayout swipeArea;
    /**
     * 物品按钮列表
     */
    private MessageBubble[] itemButtons;
    /**
     * 当前显示的物品数据
     */
    private HashMap itemMap;
    /**
     * 当前选中小宠的索引
     */
    private byte selectedIndex;
    /**
     * 容器控件：布置水平滑动区域
     */
    private ContainerLayout listPanel;
    /**
     * 水平滑动的偏移位置
     */
    private int scrollOffset;
    /**
     * 出战的队员列表数据封装
     */
    private List teamList;
    /**
     * 所有的出战的数据封装列表
     */
    private List teamGroups;
    /**
     * 选择阵容的id
     */
    private byte selectedTeamId;
    /**
     * 选择阵容的槽id
     */
    private byte selectedSlot;
    /**
     * 槽的数量
     */
    private final int slotCount = 5;
    /**
     * 默认状态
     */
    private final byte defaultState = 0;
    /**
     * 第一状态
     */
    private final int firstState = 1;
    private final int animStartA = 9;
    private final int animStartB = 10;
    /**
     * 英雄站位的半径
     */
    private final int orbitRadius = 230;
    /**
     * 英雄站位的高度
     */
    private final int orbitHeight = 45;
    /**
     * 模式：无效
     */
    private final byte modeNone = 0;
    /**
     * 模式：开始
     */
    private final byte modeStart = 1;
    /**
     * 模式：运行中
     */
    private final byte modeRunning = 2;
    /**
     * 阶段
     */
    private byte phase = modeNone;

    /**
     * 场景创建对象构造方法
     * @param manager 场景管理对象
     * @param code 界面编号
     */
    public TeamSelectPage(SceneManager manager, byte code) {
        super(manager, code);
    }

    /**
     * 根据状态设置英雄头顶上的动画
     * @param newState 中心位置小宠状态
     */
    private void applyStateAnims(int newState) {
        // In case n, the ring sprite that the turn brings to the lowest point (angle 270) gets the
        // second id of its pair: 2 not 1, 6 not 5, 10 not 9, 14 not 13. The sprite moving to angle
        // 90, the top of the ellipse, is drawn faded. Example: case 0 gives sprite 3 id 2 and
        // fades sprite 1.
        switch (newState) {
            case 0:
                setSpriteAnim(3, 2, -1, false);
                setSpriteAnim(0, 5, -1, false);
                setSpriteAnim(1, 9, -1, true);
                setSpriteAnim(2, 13, -1, false);
                break;
            case 1:
                setSpriteAnim(3, 1, -1, false);
                setSpriteAnim(0, 6, -1, false);
                setSpriteAnim(1, 9, -1, false);
                setSpriteAnim(2, 13, -1, true);
                break;
            case 2:
                setSpriteAnim(3, 1, -1,true);
                setSpriteAnim(0, 5, -1, false);
                setSpriteAnim(1, 10, -1, false);
                setSpriteAnim(2, 13, -1, false);
                break;
            case 3:
                setSpriteAnim(3, 1, -1, false);
                setSpriteAnim(0, 5, -1, true);
                setSpriteAnim(1, 9, -1, false);
                setSpriteAnim(2, 14, -1, false);
                break;
        }
    }

    /**
     * 设置精灵动画
     * @param index 精灵索引
     * @param animId 动画ID
     * @param layer 播放次数，-1为循环
     * @param fade 是否半透明
     */
    private void setSpriteAnim(int index, int animId, int layer, boolean fade) {
        // Ring index i is sprites[i + 1], because sprites[0] is the center figure set up in
        // createView. restart is called after the action and repeats are set, so the change starts
        // at once.
        sprites[index+1].getSprite().setActionIndex(animId);
        sprites[index+1].getSprite().setRepeats(layer);
        sprites[index+1].getSprite().restart();
        if(fade) {
            sprites[index+1].getSprite().setAlpha(0.5F);
        }
        else {
            sprites[index+1].getSprite().setAlpha(1.0F);
        }
    }

    /**
     * 绘制图标和数值
     * @param canvas 画布对象
     * @param paint 画笔对象
     */
    private void drawRankItem(Canvas canvas, Paint paint, int x, int y, Bitmap bitmap, int value, int color) {
        // Both icon and value are centered vertically on half the header bitmap's height. The
        // value is drawn at x plus that bitmap's width, so headerBitmap must be loaded by
        // initViews before any draw.
        if(bitmap != null) {
            GameUtils.drawBitmapAnchored(canvas, paint, bitmap, x + 5, y + (headerBitmap.getHeight() >> 1), 6);
        }
        GameUtils.drawOutlinedText(canvas, GuideColors.font16, value + "", x + headerBitmap.getWidth(), y + (headerBitmap.getHeight() >> 1), color, -16777216, 3);
        return;
    }

    /**
     * 更新所有小宠的位置
     */
    private void positionAllSprites(int focus) {
        // Called every frame from detach, so the angle steps made by updateSpin show up on screen.
        positionSprite(3);
        positionSprite(0);
        positionSprite(1);
        positionSprite(2);
        return;
    }

    /**
     * 根据角度设置小宠的位置
     */
    private void positionSprite(int index) {
        // Returns quietly before createView has built the sprites or after reset has cleared them.
        if(sprites == null || sprites[index + 1] == null) {
            return;
        }
        // Places the sprite on an ellipse centered on the screen: x = half width + 230·cos(angle),
        // y = 110 − 45·sin(angle). Example: angle 270 gives x at the center and y = 110 + 45 =
        // 155, the lowest point. Angle 0 gives center + 230 at y = 110.
        sprites[index + 1].setBaseX(GameActivity.getDesignWidth() / 2 + (int)(230D * Math.cos(Math.toRadians(angles[index]))));
        sprites[index + 1].setBaseY(110 - (int)(45D * Math.sin(Math.toRadians(angles[index]))));
    }

    /**
     * 设置显示英雄队伍和安排到窗口大小中
     * @param newIndex 所再中的小宠索引
     */
    private void showTeam(int newIndex) {
        // Nothing is rebuilt, not even the texts, until teamGroups holds at least one map.
        if(teamGroups == null || teamGroups.size() == 0) {
            return;
        }

        // Old bubbles leave the strip before new ones are made, so switching entries does not
        // stack them.
        if(itemButtons != null && itemButtons.length != 0 && listPanel != null) {
            listPanel.removeComponents(itemButtons);
        }

        // With fewer than four entries, index 3 has no PrizeEntry. Both side buttons stop
        // responding, the title shows one fixed string, and the strip stays empty.
        if(teamList.size() < 4 && selectedIndex == 3) {
            rightLabel.setTouchable(false);
            leftLabel.setTouchable(false);
            titleLabel.setTextAndFont((new StringBuilder()).append(LanguageStrings.getString((short) 1374)).append("\r").toString(), GuideColors.font22);
        }
        else {
            // A kind-2 entry gets a right button twice the arrow's width, with an extra string
            // appended to its label; other kinds use the arrow's width.
            if(((PrizeEntry)teamList.get(selectedIndex)).getKind() == 2) {
                rightLabel.setWidth(arrowBitmap.getWidth() << 1);
                rightLabel.setLabel((new StringBuilder()).append(((PrizeEntry)teamList.get(selectedIndex)).getRightLabel()).append(LanguageStrings.getString((short) 1375)).toString());
            }
            else {
                rightLabel.setWidth(arrowBitmap.getWidth());
                rightLabel.setLabel(((PrizeEntry)teamList.get(selectedIndex)).getRightLabel());
            }
            rightLabel.setTouchable(true);
            leftLabel.setTouchable(true);
            itemMap = (HashMap)teamGroups.get(newIndex);
            // The text alternates fixed strings and entry fields, each part ending in \r: fixed,
            // title, fixed, body, fixed. The five setElementStyle calls for elements 0 to 4
            // alternate between two first values with the same second value.
            titleLabel.setTextAndFont((new StringBuilder()).append(LanguageStrings.getString((short) 1376)).append(" \r").append(((PrizeEntry)teamList.get(selectedIndex)).getTitle()).append("\r").append(LanguageStrings.getString((short) 1377)).append("：\r").append(((PrizeEntry)teamList.get(selectedIndex)).getBody()).append(" \r").append(LanguageStrings.getString((short) 1378)).append("：\r").toString(), GuideColors.font22);
            titleLabel.setElementStyle(0, -1, -8378616);
            titleLabel.setElementStyle(1, -256, -8378616);
            titleLabel.setElementStyle(2, -1, -8378616);
            titleLabel.setElementStyle(3, -256, -8378616);
            titleLabel.setElementStyle(4, -1, -8378616);
            leftLabel.setLabel(((PrizeEntry)teamList.get(selectedIndex)).getLabel());
            rightLabel.setLabel(((PrizeEntry)teamList.get(selectedIndex)).getRightLabel());
            if(((PrizeEntry)teamList.get(selectedIndex)).getKind() == 2) {
                rightLabel.setWidth(arrowBitmap.getWidth() << 1);
                rightLabel.setLabel((new StringBuilder()).append(((PrizeEntry)teamList.get(selectedIndex)).getRightLabel()).append(LanguageStrings.getString((short) 1375)).toString());
            }
            else {
                rightLabel.setWidth(arrowBitmap.getWidth());
                rightLabel.setLabel(((PrizeEntry)teamList.get(selectedIndex)).getRightLabel());
            }

            // draw prints currentTitle left of the left button every frame.
            currentTitle = ((PrizeEntry)teamList.get(selectedIndex)).getFooter();
            if(itemMap != null && itemMap.size() != 0) {
                // One 160x80 bubble is made per map entry, looked up by the string keys "0" to
                // size-1. The map must therefore be keyed densely from "0", or a lookup returns
                // null and the cast call fails.
                itemButtons = new MessageBubble[itemMap.size()];
                for(int i = 0; i < itemButtons.length; i++) {
                    itemButtons[i] = new MessageBubble(160, 80, ((ItemData4)itemMap.get(String.valueOf(i))).getIcon(), ((ItemData4)itemMap.get(String.valueOf(i))).getItemName(), ((ItemData4)itemMap.get(String.valueOf(i))).getRarityColor());
                    // Bubble i sits at x = i times the bubble width, vertically at half the
                    // strip's height.
                    itemButtons[i].setPosition(itemButtons[i].getWidth() * i, listPanel.getHeight() >> 1);
                    itemButtons[i].setZAnchor(6);
                }

                listPanel.addSubLayouts(itemButtons);
                // A strip wider than the screen starts 20 px in, and detach scrolls it; a narrower
                // one is centered. Example: screen 800 and content 480 gives (800 - 480) >> 1 =
                // 160.
                if(listPanel.getContentWidth() > rootView.getWidth()) {
                    scrollOffset = 20;
                }
                else {
                    scrollOffset = rootView.getWidth() - listPanel.getContentWidth() >> 1;
                }
                listPanel.setPosition(scrollOffset, 0);
                listPanel.setWidth(itemButtons.length * itemButtons[0].getWidth());
            }
        }
    }

    /**
     * 创建角色界面UI的初始化
     */
    private void initViews() {
        rootView = new ContainerLayout(0, 0, GameActivity.getDesignWidth(), GameActivity.getDesignHeight());
        rootView.setVisible(false);
        // The close button's position is derived from the size of UI bitmap 60, while it shows
        // bitmaps 77 and 78.
        closeButton = new Button2(rootView.getWidth() - (GameResourceCache.loadUiBitmap(60).getWidth() - 3 >> 1), GameResourceCache.loadUiBitmap(60).getHeight() >> 1);
        closeButton.setImages(GameResourceCache.loadUiBitmap(77), GameResourceCache.loadUiBitmap(78));
        closeButton.setZAnchor(3);
        rootView.addComponent(closeButton);
        headerBitmap = GameResourceCache.loadUiBitmap(266);
        ContainerLayout containerlayout = new ContainerLayout(rootView.getWidth() - 50, 15, 350, headerBitmap.getHeight());
        containerlayout.setZAnchor(24);
        containerlayout.setStateFlag((byte) 6);
        containerlayout.setImage0(headerBitmap);
        rootView.addSubLayout(containerlayout);
        arrowBitmap = GameResourceCache.loadUiBitmap(317);
        // Reads teamList at selectedIndex, so setTeamList must already hold an entry there or this
        // throws.
        leftLabel = new Button2((rootView.getWidth() >> 1) - 150, rootView.getHeight() - 10);
        leftLabel.setZAnchor(36);
        leftLabel.setLabel(((PrizeEntry)teamList.get(selectedIndex)).getLabel());
        leftLabel.setFont(GuideColors.font18);
        leftLabel.setImage(arrowBitmap);
        rootView.addComponent(leftLabel);
        // The right button is sized to the arrow bitmap; showTeam may later double its width for
        // kind-2 entries.
        rightLabel = new Button2((rootView.getWidth() >> 1) + 55, rootView.getHeight() - 10, arrowBitmap.getWidth(), arrowBitmap.getHeight());
        rightLabel.setZAnchor(36);
        rightLabel.setStateFlag((byte) 22);
        rightLabel.setImage0(arrowBitmap);
        rightLabel.setLabel(((PrizeEntry)teamList.get(selectedIndex)).getRightLabel());
        rightLabel.setFont(GuideColors.font18);
        rootView.addComponent(rightLabel);
        // Bottom panel, 150 high, placed above the side buttons. It nests a framed panel, an inner
        // area inset 8 px from the sides and 40 from the top, and in that area the item strip
        // listPanel.
        ContainerLayout containerlayout1 = new ContainerLayout(15, (rootView.getHeight() - leftLabel.getHeight()) - 20, rootView.getWidth() - 30, 150);
        containerlayout1.setZAnchor(36);
        containerlayout1.setStateFlag((byte) 1);
        containerlayout1.setColors(new int[] {
            0x70000000
        });
        rootView.addSubLayout(containerlayout1);
        ContainerLayout containerlayout2 = new ContainerLayout(0, 0, containerlayout1.getWidth(), containerlayout1.getHeight());
        containerlayout2.setZAnchor(20);
        containerlayout2.setTouchable(false);
        containerlayout2.setStateFlag((byte) 26);
        containerlayout2.setImage0(GameResourceCache.loadUiBitmap(400));
        containerlayout1.addSubLayout(containerlayout2);
        ContainerLayout containerlayout3 = new ContainerLayout(8, 40, containerlayout2.getWidth() - 16, containerlayout2.getHeight() - 48);
        containerlayout3.setTouchable(false);
        containerlayout3.setStateFlag((byte) 1);
        containerlayout3.setColors(new int[] {
            0x70000000
        });
        containerlayout2.addSubLayout(containerlayout3);
        UiSprite uisprite = new UiSprite(GameResourceCache.loadAnAnimation("43"), containerlayout1.getLocalX(), containerlayout1.getLocalY());
        uisprite.getSprite().setActionIndex(0);
        uisprite.getSprite().setRepeats(-1);
        uisprite.getSprite().restart();
        uisprite.setVisible(false);
        rootView.addComponent(uisprite);
        // listPanel starts as wide as the screen; showTeam later resets its width to the bubbles'
        // total.
        listPanel = new ContainerLayout(0, 0, rootView.getWidth(), containerlayout3.getHeight());
        listPanel.setZAnchor(20);
        listPanel.setTouchable(false);
        containerlayout3.addSubLayout(listPanel);
        titleLabel = new TextLabel(rootView.getWidth() >> 1, containerlayout2.getScreenY() + 15);
        titleLabel.setZAnchor(17);
        rootView.addComponent(titleLabel);
        // swipeArea is invisible and only supplies the rectangle, 220 high and starting 45 down,
        // in which detach checks swipes.
        swipeArea = new ContainerLayout(0, 45, rootView.getWidth(), 220);
        swipeArea.setVisible(false);
        rootView.addSubLayout(swipeArea);
        backgroundBitmap = GameResourceCache.loadUiBitmap(367);
        // Fills the texts and strip for entry 0 if teamGroups is set. ready then lets detach
        // auto-scroll a strip wider than the screen.
        showTeam(0);
        ready = true;
        frameBitmap = GameResourceCache.loadUiBitmap(514);
    }

    /**
     * 根据选中，更新小宠的方向动画
     */
    private void updateSpin() {
        // Each call moves every angle 9 degrees, down for direction 1 and up for direction 0, and
        // ten calls finish one 90-degree turn. Example: 0, 90, 180, 270 with direction 1 end at
        // -90, 0, 90, 180. Angles are never wrapped, and cos and sin in positionSprite accept any
        // value.
        if(animating) {
            if(animDirection == 1) {
                for(int i = 0; i < angles.length; i++) {
                    angles[i] -= 9;
                }

                animStep++;
                if(animStep >= 10) {
                    animating = false;
                    animStep = 0;
                }
            }
            if(animDirection == 0) {
                for(int j = 0; j < angles.length; j++) {
                    angles[j] += 9;
                }

                animStep++;
                if(animStep >= 10) {
                    animating = false;
                    animStep = 0;
                }
            }
        }
    }

    /**
     * 创建视图
     */
    @Override
    protected ContainerLayout createView(byte newState) {
        // Only state 0 builds anything; any other state just returns the current rootView.
        switch (newState) {
            case 0:
                initViews();
                animStep = 0;
                animating = false;
                inputEnabled = true;
                selectedIndex = 0;
                phase = defaultState;
                // These start angles put ring sprite 3 at 270 degrees, the lowest point, which is
                // the sprite applyStateAnims(0) below gives its second id.
                angles = (new int[] {
                    0, 90, 180, 270
                });
                spriteRes = GameResourceCache.loadAnAnimation("12");
                // Five sprites share one animation resource: index 0 is the center figure and 1 to
                // 4 are the ring, which matches the +1 offset in setSpriteAnim and positionSprite.
                sprites = new UiSprite[slotCount];
                for(int i = 0; i < sprites.length; i++) {
                    sprites[i] = new UiSprite(spriteRes, 0, 0);
                }

                rootView.addComponents(sprites);
                // The center figure is fixed at half width and y 135 and loops action 0; only the
                // ring sprites move.
                sprites[0].setBaseX(GameActivity.getDesignWidth() / 2);
                sprites[0].setBaseY(135);
                sprites[0].getSprite().setActionIndex(0);
                sprites[0].getSprite().setRepeats(-1);
                sprites[0].getSprite().restart();
                applyStateAnims(0);
                break;
        }
        return rootView;
    }

    @Override
    protected void refresh() {

    }

    /**
     * 界面绘制
     */
    @Override
    protected void draw(Canvas canvas, Paint paint) {
        // Draws only in state 0. The background is drawn once plainly and once through
        // drawTransformedAt with mode 2 from half the width. Then come the layout, three counters
        // from PlayerData at x 400, 510 and 620, the frame image at both edges, and currentTitle.
        switch (state) {
            case 0:
                GameUtils.drawBitmapAnchored(canvas, paint, backgroundBitmap, 0, 0, 20);
                GameUtils.drawTransformedAt(canvas, paint, backgroundBitmap, 0, 0, backgroundBitmap.getWidth(), backgroundBitmap.getHeight(), 2, rootView.getWidth() >> 1, 0, 20);
                rootView.drawWithPaint(canvas, paint);
                drawRankItem(canvas, paint, 400, 15, GameResourceCache.loadUiBitmap(182), PlayerData.getInstance().getBonus(), GuideColors.nextColor((byte) 2));
                drawRankItem(canvas, paint, 510, 15, GameResourceCache.loadUiBitmap(183), PlayerData.getInstance().getScore2(), GuideColors.nextColor((byte) 1));
                drawRankItem(canvas, paint, 620, 15, GameResourceCache.loadUiBitmap(184), PlayerData.getInstance().getLimit(), GuideColors.nextColor((byte) 0));
                GameUtils.drawBitmapAnchored(canvas, paint, frameBitmap, 25, 110, 20);
                GameUtils.drawTransformedAt(canvas, paint, frameBitmap, 0, 0, frameBitmap.getWidth(), frameBitmap.getHeight(), 2, GameActivity.getDesignWidth() - 25, 110, 24);
                GameUtils.drawText(canvas, GuideColors.font18, currentTitle, -65536, leftLabel.getScreenX() - 5, leftLabel.getScreenY() + (leftLabel.getHeight() >> 1), 10);
                break;
        }
    }

    /**
     * 显示提示信息
     */
    public void showMessage(String text) {
        // The dialog's single button gets a listener built with this page.
        MessageDialog messageDialog = new MessageDialog();
        messageDialog.setMessage(text);
        messageDialog.setLeftButton(LanguageStrings.getString((short) 63), new ConfirmListener3(this));
        messageDialog.show();
    }

    /**
     * 设置队员列表
     */
    public void setTeamList(List newList) {
        teamList = newList;
    }

    /**
     * 播放当前小宠的动作，结束后显示物品列表对话框
     */
    public void startBattle(List newTeams, byte mode) {
        // Only records the list, mode and phase. The one-shot action and the dialog follow in
        // detach, which moves phase from start to running to none.
        pendingTeams = newTeams;
        pendingMode = mode;
        phase = modeStart;
        SoundManager.getInstance().play(2, 1);
    }

    /**
     * 设置选中状态
     */
    @Override
    public void setSelected(boolean newSelected) {
        // While the page is selected, swipes, the ring spin and the strip's auto-scroll all stop;
        // clearing the selection enables them again.
        super.setSelected(newSelected);
        inputEnabled = !newSelected;
        ready = !newSelected;
    }

    /**
     * 获取选中的队伍id
     */
    public byte getSelectedTeamId() {
        return selectedTeamId;
    }

    @Override
    protected void releaseView(byte byte0) {

    }

    /**
     * 设置左边文字
     */
    public void setLeftText(String label) {
        // Empty or null text is ignored, and nothing happens before initViews has created the
        // button.
        if(label == null || label.equals("")) {
            return;
        }
        if(leftLabel != null) {
            leftLabel.setLabel(label);
        }
    }

    /**
     * 设置队伍的组别
     */
    public void setTeamGroups(List newList) {
        teamGroups = newList;
    }

    /**
     * 获取选中的槽索引
     */
    public byte getSelectedSlot() {
        return selectedSlot;
    }

    /**
     * 设置右边文字
     */
    public void setRightText(String label) {
        // Same rules as setLeftText, for the right button.
        if(label == null || label.equals("")) {
            return;
        }
        if(rightLabel != null) {
            rightLabel.setLabel(label);
        }
    }

    /**
     * 主线程内容更新加载
     */
    @Override
    protected void detach() {
        // Runs once per frame, in state 0 only. The steps go in this order: layout update, close
        // check, swipes, side buttons, strip scroll, item taps, spin, then placing the ring and
        // driving the startBattle sequence.
        switch (state) {
            case 0:
                int i;
                rootView.update();
                // Close switches scene and returns before any other input is read in this frame.
                if(closeButton != null && closeButton.isPressed()){
                    SceneManager.getInstance().switchScene((byte)2, (byte)1);
                    return;
                }
                if(inputEnabled && swipeArea != null) {
                    // A right swipe selects the previous entry, with 0 wrapping to 3, and raises
                    // the angles. A left swipe selects the next entry, with 3 wrapping to 0, and
                    // lowers them.
                    if(TouchInput.isSwipedRightIn(swipeArea.getScreenX(), swipeArea.getScreenY(), swipeArea.getWidth(), swipeArea.getHeight())) {
                        // A swipe during a turn does not move the index, but the texts, strip and
                        // animations are still rebuilt for the current index.
                        if(!animating) {
                            animDirection = 0;
                            animating = true;
                            selectedIndex--;
                            if(selectedIndex < 0) {
                                selectedIndex = (byte)(angles.length - 1);
                            }
                        }
                        showTeam(selectedIndex);
                        ready = true;
                        applyStateAnims(selectedIndex);
                        // Setting phase to none abandons any startBattle sequence in progress, so
                        // its dialog never opens.
                        phase = modeNone;
                    }
                    else
                    if(TouchInput.isSwipedLeftIn(swipeArea.getScreenX(), swipeArea.getScreenY(), swipeArea.getWidth(), swipeArea.getHeight())) {
                        if(!animating) {
                            animDirection = 1;
                            animating = true;
                            selectedIndex++;
                            if(selectedIndex > angles.length - 1) {
                                selectedIndex = 0;
                            }
                        }
                        showTeam(selectedIndex);
                        ready = true;
                        applyStateAnims(selectedIndex);
                        phase = modeNone;
                    }
                }

                // Side buttons are ignored while a startBattle sequence plays. Both send the same
                // command and differ only in the slot kept: getLeftOption for the left, getRightOption for
                // the right.
                if(phase==modeNone) {
                    if(leftLabel != null && leftLabel.isPressed()) {
                        selectedTeamId = ((PrizeEntry)teamList.get(selectedIndex)).getKind();
                        selectedSlot = ((PrizeEntry)teamList.get(selectedIndex)).getLeftOption();
                        // Clearing ready stops the strip's auto-scroll until a swipe or
                        // setSelected(false) sets it again.
                        ready = false;
                        GameSocket.getInstance().sendCommandWithParam((byte)23, (byte)9, (byte)0);
                    }
                    // If both buttons report a press in one frame, the command is sent twice and
                    // the right option is the slot kept.
                    if(rightLabel != null && rightLabel.isPressed()) {
                        selectedTeamId = ((PrizeEntry)teamList.get(selectedIndex)).getKind();
                        selectedSlot = ((PrizeEntry)teamList.get(selectedIndex)).getRightOption();
                        ready = false;
                        GameSocket.getInstance().sendCommandWithParam((byte)23, (byte)9, (byte)0);
                    }
                }
                // A wide strip moves 5 px left per frame and jumps back to 20 once its right end
                // would pass the screen edge. Example: content 1000 on an 800 screen restarts once
                // scrollOffset drops below -200.
                if(listPanel != null && rootView != null && ready && listPanel.getContentWidth() > rootView.getWidth()) {
                    scrollOffset -= 5;
                    if(scrollOffset < -(listPanel.getContentWidth() - rootView.getWidth())) {
                        scrollOffset = 20;
                    }
                    listPanel.setBaseX(scrollOffset);
                }
                // A pressed bubble finds its item by the same string key used to build it and
                // hands the item's slot and id to ViewMessage.
                if(itemButtons != null) {
                    for(i = 0; i < itemButtons.length; i++) {
                        if(itemButtons[i] != null && itemButtons[i].isPressed()) {
                            ItemData4 item = (ItemData4)itemMap.get(String.valueOf(i));
                            if(item != null) {
                                ViewMessage.obtain().update(item.getSlot(), item.getItemId());
                            }
                        }
                    }
                }
                // The turn advances only while input is enabled, so selecting the page freezes it,
                // mid-turn if need be.
                if(inputEnabled) {
                    updateSpin();
                }

                // Each branch drives the startBattle sequence for that index's lowest ring sprite.
                // Start plays its one-shot action (3, 7, 11 or 15) once. Running waits for that
                // sprite to finish, then restores its looping id and opens the ItemListDialog.
                // Here sprites[4] is ring sprite 3 through the +1 offset.
                if(selectedIndex == 0) {
                    positionAllSprites(0);
                    if(phase == modeStart) {
                        setSpriteAnim(3, 3, 1, false);
                        phase = modeRunning;
                    }
                    else if(phase == modeRunning && sprites[4].getSprite().isFinished()) {
                        setSpriteAnim(3, 2, -1, false);
                        phase = modeNone;
                        (new ItemListDialog(pendingTeams, pendingMode)).show();
                    }
                    break;
                }
                // Index 1 drives ring sprite 0, which is sprites[1].
                if(selectedIndex == 1) {
                    positionAllSprites(1);
                    if(phase == modeStart) {
                        setSpriteAnim(0, 7, 1, false);
                        phase = modeRunning;
                        break;
                    }
                    if(phase == modeRunning && sprites[1].getSprite().isFinished()) {
                        setSpriteAnim(0, 6, -1, false);
                        phase = modeNone;
                        (new ItemListDialog(pendingTeams, pendingMode)).show();
                    }
                    break;
                }
                // Index 2 drives ring sprite 1, which is sprites[2].
                if(selectedIndex == 2) {
                    positionAllSprites(2);
                    if(phase == modeStart) {
                        setSpriteAnim(1, 11, 1, false);
                        phase = modeRunning;
                        break;
                    }
                    if(phase == modeRunning && sprites[2].getSprite().isFinished()) {
                        setSpriteAnim(1, 10, -1, false);
                        phase = modeNone;
                        (new ItemListDialog(pendingTeams, pendingMode)).show();
                    }
                    break;
                }
                // Index 3 drives ring sprite 2, which is sprites[3].
                if(selectedIndex == 3) {
                    positionAllSprites(3);
                    if(phase == modeStart) {
                        setSpriteAnim(2, 15, 1, false);
                        phase = modeRunning;
                    }
                    else if(phase == modeRunning && sprites[3].getSprite().isFinished()) {
                        setSpriteAnim(2, 14, -1, false);
                        phase = modeNone;
                        (new ItemListDialog(pendingTeams, pendingMode)).show();
                    }
                }
                break;
        }
    }

    /**
     * 镜界面切换中移除时调用
     */
    @Override
    protected void reset() {
        // Runs when the page is removed. It recycles the layout trees, releases or resets every
        // entry and item it was given, and returns selection and phase to their start. The lists
        // passed to setTeamList, setTeamGroups and startBattle end up emptied and should not be
        // reused.
        int i;
        super.reset();
        if(rootView != null) {
            rootView.recycle();
            rootView = null;
        }
        closeButton = null;
        backgroundBitmap = null;
        headerBitmap = null;
        titleLabel = null;
        rightLabel = null;
        leftLabel = null;

        if(listPanel != null) {
            listPanel.recycle();
            listPanel = null;
        }

        if(swipeArea != null) {
            swipeArea.recycle();
            swipeArea = null;
        }

        // Every slot is recycled without a null check; showTeam always fills the whole array.
        if(itemButtons != null) {
            for(i = 0; i < itemButtons.length; i++) {
                itemButtons[i].recycle();
                itemButtons[i] = null;
            }

            itemButtons = null;
        }

        selectedIndex = 0;

        if(teamList != null) {
            for(i = 0; i < teamList.size(); i++) {
                ((PrizeEntry)teamList.get(i)).release();
            }

            teamList.clear();
            teamList = null;
        }
        if(teamGroups != null) {
            for(i = 0; i < teamGroups.size(); i++) {
                // Group maps are walked by the keys "0" to size-1, the same dense keying showTeam
                // relies on.
                for(int j = 0; j < ((HashMap)teamGroups.get(i)).size(); j++) {
                    ((ItemData4)((HashMap)teamGroups.get(i)).get(String.valueOf(j))).reset();
                }
                ((HashMap)teamGroups.get(i)).clear();
            }

            teamGroups.clear();
            teamGroups = null;
        }
        ready = false;

        if(itemMap != null) {
            itemMap.clear();
            itemMap = null;
        }

        // Only the animation resource "12" is released through the cache; the sprites themselves
        // are just dropped.
        if(spriteRes != null) {
            GameResourceCache.releaseAnAnimations("12");
            spriteRes = null;
        }

        if(sprites != null) {
            for(i = 0; i < sprites.length; i++) {
                sprites[i] = null;
            }

            sprites = null;
        }

        phase = modeNone;
        frameBitmap = null;
        // Releases animation "43" and UI bitmap 367 taken in initViews; the other bitmaps are only
        // dereferenced here.
        GameResourceCache.releaseAnAnimations("43");
        GameResourceCache.releaseUiBitmaps(367);

        // pendingTeams is walked as a list of ItemData4, and each item is reset before the list is
        // cleared.
        if(pendingTeams != null) {
            for(i = 0; i < pendingTeams.size(); i++) {
                ((ItemData4)pendingTeams.get(i)).reset();
            }

            pendingTeams.clear();
            pendingTeams = null;
        }

        arrowBitmap = null;
    }

    /**
     * 获取选中的队伍
     */
    public PrizeEntry getSelectedTeam() {
        // Must only be called while teamList is set and holds an entry at the current index.
        return (PrizeEntry)teamList.get(selectedIndex);
    }
}
