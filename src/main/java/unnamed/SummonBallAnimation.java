/*
 * Plays a summon sequence as a state machine driven by calling update() and draw() each frame.
 * init loads two sprites from animation "86", using action 0 and action 1, plus the summoned
 * player's quality background, then enters FLASH. update moves FLASH to SHADOW to PUSH to
 * FADE_START when sprite 0 reaches frames 3, 4 and 5. It then counts alpha down into LIGHTEN, and
 * finally reaches DISMISS once sprite 1 finishes. DISMISS releases everything and notifies
 * NoviceGuide.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.zalrovik.game.main.GameActivity;

/**
 * 播放召唤球员的动画效果。
 */
public class SummonBallAnimation {

    /**
     * Index 0 is the flash sprite with action 0. Index 1 is the overlay with action 1, kept hidden
     * until LIGHTEN.
     */
    private AnimatedSprite[] balls;

    private int baseX;

    private int baseY;

    /**
     * moveX and moveY hold the card's top-left position. The card slides 250, then 125, then 0
     * pixels left of baseX as the states advance.
     */
    private int moveX;

    private int moveY;

    private Bitmap background;

    private int waitTicks = 0;

    /**
     * Despite its name, this is used as a horizontal offset: the 52-pixel shadow strip is drawn at
     * x - alpha. FADE_START also uses it as a countdown.
     */
    private int alpha = 40;

    private int ballState;

    private BallHero summoner;

    private static final byte STATE_FLASH = 0;

    private static final byte STATE_SHADOW = 1;

    /**
     * 显示球员残影。
     */
    private static final byte STATE_PUSH = 2;

    /**
     * 球员停止。
     */
    private static final byte STATE_FADE_START = 3;

    /**
     * 播放半透明光效。
     */
    private static final byte STATE_LIGHTEN = 4;

    private static final byte STATE_DISMISS = 5;

    private boolean showShadow = false;

    /**
     * Starting in DISMISS makes isFinished true, so update and draw do nothing until init runs.
     */
    private byte state = STATE_DISMISS;

    /**
     * 设置当前动画的显示状态。
     *
     * @param newState 状态值。
     */
    private void setState(byte newState) {
        // The log below prints moveX and moveY before update() assigns the new positions, because
        // update sets them after calling this.
        state = newState;
        switch (state) {
            case STATE_FLASH:
                // With design width 800, baseX is 400 - 170 = 230. baseY centres sprite 0
                // vertically using its largest metric.
                baseX = (GameActivity.getDesignWidth() >> 1) - 170;
                baseY = (GameActivity.getDesignHeight() >> 1) - (balls[0].getMaxMetric() >> 1);
                // Sprite 0 plays once, so it finishes and draw() then holds its last frame.
                balls[0].setRepeats(1);
                balls[0].setPosition(baseX, baseY);
                balls[0].restart();
                balls[1].setPosition(baseX, baseY);
                balls[1].setVisible(false);
                break;
            case STATE_LIGHTEN:
                balls[1].setRepeats(2);
                balls[1].setPosition(baseX, baseY);
                balls[1].setVisible(true);
                balls[1].restart();
                break;
            case STATE_DISMISS:
                // release() also nulls balls, so this must be the last transition.
                release();
                NoviceGuide.onGuideEvent();
                break;
            default:
                break;
        }
        Logger.log("hdx = " + moveX + "_hdy = " + moveY);
    }

    /**
     * 绘制球员卡片及残影。
     *
     * @param canvas 画布。
     * @param paint 画笔。
     * @param x x坐标。
     * @param y y坐标。
     */
    private void drawShadow(Canvas canvas, Paint paint, int x, int y) {
        if (summoner != null) {
            // The background's first 52 columns form the shadow strip, and the remaining columns
            // are the card body.
            int width = background.getWidth() - 52;
            int height = background.getHeight();
            if (showShadow) {
                GameUtils.drawRegion(canvas, paint, background, 0, 0, 52, height, x - alpha, y, 20);
            }

            GameUtils.drawRegion(canvas, paint, background, 52, 0, width, height, x, y, 20);
            // Only the player figure is clipped to the card's top 105 pixels. The clip is then
            // reset to the full design area so that the name and stars are not cut off.
            GameUtils.clipCanvas(canvas, x, y, width, 105);
            summoner.drawAt(canvas, paint, (width >> 1) + x, y + 15);
            GameUtils.clipCanvas(canvas, 0, 0, GameActivity.getDesignWidth(), GameActivity.getDesignHeight());
            GameUtils.drawText(canvas, GuideColors.font18, summoner.getName(), -1, x + (width >> 1), y + 105 + 5, 1);
            Bitmap ballBitmap = GameResourceCache.loadUiBitmap(674);
            byte ballCount = summoner.getStarCount();
            // The stars are centred under the card. With card width 200, x 0, a 20-pixel star and
            // 3 stars, ballX is 100 - 30 = 70, so the stars sit at 70, 90 and 110.
            int ballX = (width >> 1) + x - (ballBitmap.getWidth() * ballCount >> 1);

            for (int i = 0; i < ballCount; ++i) {
                GameUtils.drawBitmapAnchored(canvas, paint, ballBitmap, ballX, y + 130, 20);
                ballX += ballBitmap.getWidth();
            }

        }
    }

    /**
     * 更新动画的状态。
     */
    public void update() {
        if (!isFinished()) {
            if (balls == null) {
                // Without sprites the state is forced to DISMISS directly, so neither release nor
                // NoviceGuide runs in this case.
                state = STATE_DISMISS;
            } else {
                for (int i = 0; i < balls.length; ++i) {
                    if (balls[i] != null) {
                        balls[i].update();
                    }
                }

                // The frame is read after the sprites advance, so transitions react to this tick's
                // frame.
                ballState = balls[0].getCurrentFrame();
                switch (state) {
                    case STATE_FLASH:
                        if (ballState == 3) {
                            setState(STATE_SHADOW);
                            moveX = baseX - 250;
                            moveY = baseY;
                            waitTicks = 0;
                            alpha = 40;
                            showShadow = false;
                        }
                        break;
                    case STATE_SHADOW:
                        if (ballState == 4) {
                            setState(STATE_PUSH);
                            showShadow = true;
                            moveX = baseX - 125;
                            moveY = baseY;
                            Logger.log("change  -- > AN_STATE_显示球员残影");
                        }
                        break;
                    case STATE_PUSH:
                        if (ballState == 5) {
                            setState(STATE_FADE_START);
                            moveX = baseX;
                            moveY = baseY;
                            Logger.log("change  -- > AN_STATE_球员停止");
                        }
                        break;
                    case STATE_FADE_START:
                        // With alpha starting at 40, it drops to 39, 37, 34, 30, 25, 19, 12, 4,
                        // -5, then -15. The test passes on the 10th tick, when the shadow strip
                        // has shifted from x-40 to x+15.
                        waitTicks++;
                        alpha -= waitTicks;
                        if (alpha < -5) {
                            setState(STATE_LIGHTEN);
                            Logger.log("change  -- > AN_STATE_显示半透明光效");
                        }
                        break;
                    case STATE_LIGHTEN:
                        // Sprite 1 was set to 2 repeats when LIGHTEN began, so the sequence ends
                        // after those repeats play.
                        if (balls[1].isFinished()) {
                            setState(STATE_DISMISS);
                            Logger.log("change  -- > AN_STATE_END");
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * 绘制召唤动画。
     *
     * @param canvas 画布。
     * @param paint 画笔。
     */
    public void draw(Canvas canvas, Paint paint) {
        if (!isFinished() && balls != null && summoner != null) {
            GameUtils.clipCanvas(canvas, 0, 0, GameActivity.getDesignWidth(), GameActivity.getDesignHeight());
            if (balls[0] != null) {
                if (!balls[0].isFinished()) {
                    balls[0].draw(canvas, paint);
                } else {
                    // Once sprite 0 has played its single repeat, its last frame is redrawn at the
                    // base point so the flash stays visible.
                    int lastFrame = balls[0].getFrameCount() - 1;
                    balls[0].drawAt(canvas, paint, baseX, baseY, 0, lastFrame);
                }
            }

            switch (state) {
                case STATE_SHADOW:
                case STATE_PUSH:
                case STATE_FADE_START:
                case STATE_LIGHTEN:
                    // There is no break here, so control falls into default. Sprite 1 is therefore
                    // drawn after the card and ends up on top of it.
                    drawShadow(canvas, paint, moveX, moveY);
                default:
                    if (balls[1] != null && !balls[1].isFinished()) {
                        balls[1].draw(canvas, paint);
                    }

            }
        }
    }

    /**
     * 启动召唤动画。
     *
     * @param ball 被召唤的球员。
     */
    public void init(BallHero ball) {
        if (ball == null) {
            throw new NullPointerException("异常。播放召唤球员对象为null.");
        } else {
            summoner = ball;
            balls = new AnimatedSprite[2];
            for (int i = 0; i < balls.length; ++i) {
                balls[i] = new AnimatedSprite(GameResourceCache.loadAnAnimation("86"));
                balls[i].setActionIndex(i);
                balls[i].setRepeatCount(86);
            }

            // If this throws, the sprites have already been created but the state is left
            // unchanged, so a new instance still reports itself finished.
            background = BallHero.getQualityRes((byte) ball.getIndexForQuality()).getBodyBitmap();
            if (background == null) {
                throw new NullPointerException("异常。获取球员品质地板颜色图片为null.");
            } else {
                setState(STATE_FLASH);
                Logger.log("召唤球星_name = " + ball.getName());
            }
        }
    }

    /**
     * 判断动画是否已经播放完成。
     *
     * @return 如果动画已播放完则为true:反之为false。
     */
    public boolean isFinished() {
        return state == STATE_DISMISS;
    }

    /**
     * 释放动画资源。
     */
    public void release() {
        // A second call finds balls null and only resets the remaining fields.
        if (balls != null) {
            for (int i = 0; i < balls.length; ++i) {
                if (balls[i] != null) {
                    balls[i].release();
                    balls[i] = null;
                }
            }

            balls = null;
        }

        summoner = null;
        background = null;
        state = STATE_DISMISS;
    }
}
