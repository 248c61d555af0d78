/*
 * Formation view that turns on effects and animation when built and otherwise passes most calls
 * straight to BattleFormationView. It adds two behaviours. onAttach forwards HeroCard2 elements to
 * listener3. highlightSelected marks every hero sprite whose hero id matches either of two given
 * heroes.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * 阵型适配器
 */
public class BallTeamCourtAdapter extends BattleFormationView {

    /**
     * Both flags are set in the constructor, so they are on before the view is first drawn.
     */
    public BallTeamCourtAdapter() {
        setShowEffect(true);
        setShowAnim(true);

    }

    /**
     * @param size 滚动索引
     */
    @Override
    public void clampScrollX(int size) {
        super.clampScrollX(size);
    }

    @Override
    public void onAttach(UiElement title) {
        super.onAttach(title);
        // Only HeroCard2 clicks reach listener3, along with the element's id. Without a
        // callback they are ignored.
        if (title instanceof HeroCard2) {
            int id = title.getId();
            if (listener3 != null) {
                this.listener3.onResult(this, title, id);

            }
        }
    }


    /**
     * 绘制
     *
     * @param g2    画布
     * @param paint 画笔
     */
    @Override
    public void drawWithPaint(Canvas g2, Paint paint) {
        super.drawWithPaint(g2, paint);
    }

    /**
     * 高亮选中的卡
     *
     * @param selectedCard1 卡片
     * @param selectedCard2 卡片
     */
    public void highlightSelected(BallHero selectedCard1, BallHero selectedCard2) {
        // Each sprite that has a hero is first cleared and then selected if its hero id equals
        // either argument's id, so any earlier highlight is dropped. Example: arguments with ids 3
        // and 7 and sprites holding heroes 3, 5 and 7 give selected, unselected, selected. Sprites
        // with no hero keep their previous state, and a null array does nothing.
        if (heroSprites != null) {
            for (int index = 0; index < heroSprites.length; index++) {
                final BallHero card = heroSprites[index].getHero();
                if (card != null) {
                    heroSprites[index].setSelected(false);
                    int cardID = card.getId();
                    if (selectedCard1 != null
                            && cardID == selectedCard1.getId()) {
                        heroSprites[index].setSelected(true);
                    }
                    if (selectedCard2 != null
                            && cardID == selectedCard2.getId()) {
                        heroSprites[index].setSelected(true);
                    }
                }
            }
        }
    }

    /**
     * 设置滚动可见
     *
     * @param visible 是否可见
     */
    @Override
    public void setScrollBarVisible(boolean visible) {
        super.setScrollBarVisible(visible);
    }

    /**
     * 设置子容器可见性
     */
    @Override
    public void setChildrenVisible(boolean state) {
        super.setChildrenVisible(state);
    }

    /**
     * 设置动画
     *
     * @param visible 是否显示
     */
    @Override
    public void setShowAnim(boolean visible) {
        super.setShowAnim(visible);
    }

    /**
     * 设置特效
     *
     * @param showEffect1 是否显示
     */
    @Override
    public void setShowEffect(boolean showEffect1) {
        super.setShowEffect(showEffect1);
    }

    @Override
    public void destroy() {
        super.destroy();
        // The message is logged only after the superclass teardown has finished.
        Logger.log("Destroy ... BallTeamCourtAdapter..");
    }
}
