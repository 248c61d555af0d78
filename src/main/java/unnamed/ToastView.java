/*
 * Keeps one toast box and moves it through a state machine that update advances once per frame,
 * while draw paints the current frame. showText either replaces a single pending message or
 * appends to a queue, depending on queue mode. show starts or restarts the cycle, and layoutText
 * wraps each message and widens the box for long text. While the toast is shown, open ToastPanels
 * or the scene's edit texts are disabled; they are enabled again when the cycle returns to hidden.
 * The box is drawn as two halves growing up and down from the centre line, each clipped to its
 * animated height, with the text clipped to their combined area.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Region;

import com.zalrovik.game.main.GameActivity;

import java.util.ArrayList;
import java.util.Vector;

/**
 * Singleton toast text view that expands and collapses around its message.
 *
 * <p>States: HIDDEN -> INIT -> ANIM_IN (expanding) -> INTERVAL (display) -> ANIM_OUT (collapsing) -> FINISH -> HIDDEN.
 *
 * <p>Supports queue mode (sequential messages) and direct mode (single pending message).
 */
public class ToastView {
    /**
     * Created lazily by getInstance and cleared by release, so the next getInstance builds a fresh
     * view.
     */
    private static ToastView instance;

    private static final byte STATE_HIDDEN = 0;
    private static final byte STATE_INIT = 1;
    private static final byte STATE_ANIM_IN = 2;
    private static final byte STATE_INTERVAL = 3;
    private static final byte STATE_ANIM_OUT = 4;
    private static final byte STATE_FINISH = 5;

    /**
     * Base box width in pixels. layoutText may widen it to 480 or 600, or round it up by steps of
     * 12.
     */
    private static final int MAX_TEXT_WIDTH = 360;
    private static final int DEFAULT_HEIGHT = 96;
    private static final int VERTICAL_PADDING = 18;
    /**
     * Each half starts 18 high and grows by ANIM_SPEED per update: 18, 24, 30, 36, 42, 48 takes
     * five updates, and one more moves to the interval state. Collapsing reverses this.
     */
    private static final int COLLAPSED_HEIGHT = 18;
    private static final int MAX_EXPANDED_HEIGHT = 48;
    private static final int ASCENT_ADJUST = 12;
    private static final int ANIM_SPEED = 6;
    /**
     * Milliseconds a message stays up, counted from its layoutText call, before the next message
     * replaces it or the box collapses.
     */
    private static final long DISPLAY_DURATION = 1500L;

    private boolean showing = false;
    private byte state = STATE_HIDDEN;

    private String text;
    private String pendingText = null;
    private int textHeight;

    private ArrayList queue = new ArrayList();
    private Vector lines;
    private TextFont font = GuideColors.font22;
    private int textColor = -1;
    private long startTime;
    private boolean queueMode = false;

    /**
     * These flags decide both the x and y that computeX and computeY return and the anchor that
     * draw passes to drawText.
     */
    private int gravity = Graphics.VCENTER | Graphics.HCENTER;
    private int centerX = GameActivity.getDesignWidth() >> 1;
    private int centerY = GameActivity.getDesignHeight() >> 1;
    private int lineSpacing = 2;
    private int width = MAX_TEXT_WIDTH;
    private int height = DEFAULT_HEIGHT;

    /**
     * cur fields describe the upper half and target fields the lower half. draw recomputes the
     * positions each frame, and update changes both heights together, so they stay equal.
     */
    private int curX = centerX;
    private int curY = centerY;
    private int curWidth = width;
    private int curHeight = COLLAPSED_HEIGHT;
    private int targetX = centerX;
    private int targetY = centerY;
    private int targetWidth = width;
    private int targetHeight = COLLAPSED_HEIGHT;

    private ToastView() {
    }

    /**
     * HCENTER is tested first and gives the centre. LEFT gives the box's left edge, and RIGHT
     * gives left edge plus width minus line width. With none of these flags the result is 0.
     */
    private int computeX(int textWidth) {
        int localX = 0;
        if ((gravity & Graphics.HCENTER) > 0) {
            localX = centerX;
        } else if ((gravity & Graphics.LEFT) > 0) {
            localX = getLeft();
        } else if ((gravity & Graphics.RIGHT) > 0) {
            localX = getLeft() + width - textWidth;
        }
        return localX;
    }

    public static ToastView getInstance() {
        if (instance == null) {
            instance = new ToastView();
        }
        return instance;
    }

    private void setState(byte newState) {
        this.state = newState;
        byte state2 = this.state;
    }

    /**
     * Draws bmp as a 3×3 grid tiled to w by h: the four corners, then whole edge and middle cells,
     * then partial cells for leftover width or height. For a 30-wide bitmap (10-pixel cells) and w
     * 45, fillCountX is 2, filling x+10 and x+20, and the 5-pixel remainder is drawn at x+30.
     */
    private void drawNinePatch(Canvas g, Paint paint, Bitmap bmp, int x, int y, int w, int h) {
        if (bmp == null) {
            return;
        }
        int cornerW = bmp.getWidth() / 3;
        int cornerH = bmp.getHeight() / 3;

        GameUtils.drawTransformedAt(g, paint, bmp, 0, 0, cornerW, cornerH, 0, x, y, 20);
        GameUtils.drawTransformedAt(g, paint, bmp, cornerW << 1, 0, cornerW, cornerH, 0, x + w - cornerW, y, 20);
        GameUtils.drawTransformedAt(g, paint, bmp, 0, cornerH << 1, cornerW, cornerH, 0, x, y + h - cornerH, 20);
        GameUtils.drawTransformedAt(g, paint, bmp, cornerW << 1, cornerH << 1, cornerW, cornerH, 0, x + w - cornerW, y + h - cornerH, 20);

        int fillCountX = (w - (cornerW << 1)) / cornerW;
        int fillCountY = (h - (cornerH << 1)) / cornerH;

        for (int col = 0; col < fillCountX; col++) {
            GameUtils.drawTransformedAt(g, paint, bmp, cornerW, 0, cornerW, cornerH, 0, x + (col + 1) * cornerW, y, 20);
            GameUtils.drawTransformedAt(g, paint, bmp, cornerW, cornerH << 1, cornerW, cornerH, 0, x + (col + 1) * cornerW, y + h - cornerH, 20);
            for (int row = 0; row < fillCountY; row++) {
                GameUtils.drawTransformedAt(g, paint, bmp, cornerW, cornerH, cornerW, cornerH, 0, x + (col + 1) * cornerW, y + (row + 1) * cornerH, 20);
            }
        }

        for (int row = 0; row < fillCountY; row++) {
            GameUtils.drawTransformedAt(g, paint, bmp, 0, cornerH, cornerW, cornerH, 0, x, y + (row + 1) * cornerH, 20);
            GameUtils.drawTransformedAt(g, paint, bmp, cornerW << 1, cornerH, cornerW, cornerH, 0, x + w - cornerW, y + (row + 1) * cornerH, 20);
        }

        int extraW = (w - (cornerW << 1)) % cornerW;
        int extraH = (h - (cornerH << 1)) % cornerH;
        if (extraW != 0) {
            GameUtils.drawTransformedAt(g, paint, bmp, cornerW, 0, extraW, cornerH, 0, x + w - cornerW - extraW, y, 20);
            GameUtils.drawTransformedAt(g, paint, bmp, cornerW, cornerH << 1, extraW, cornerH, 0, x + w - cornerW - extraW, y + h - cornerH, 20);
            for (int row = 0; row < fillCountY; row++) {
                GameUtils.drawTransformedAt(g, paint, bmp, cornerW, cornerH, extraW, cornerH, 0, x + w - cornerW - extraW, y + (row + 1) * cornerH, 20);
            }
        }
        if (extraH != 0) {
            GameUtils.drawTransformedAt(g, paint, bmp, 0, cornerH, cornerW, extraH, 0, x, y + h - cornerH - extraH, 20);
            GameUtils.drawTransformedAt(g, paint, bmp, cornerW << 1, cornerH, cornerW, extraH, 0, x + w - cornerW, y + h - cornerH - extraH, 20);
            for (int col = 0; col < fillCountX; col++) {
                GameUtils.drawTransformedAt(g, paint, bmp, cornerW, cornerH, cornerW, extraH, 0, x + (col + 1) * cornerW, y + h - cornerH - extraH, 20);
            }
        }
        if (extraH != 0 && extraW != 0) {
            GameUtils.drawTransformedAt(g, paint, bmp, cornerW, cornerH, extraW, extraH, 0, x + w - cornerW - extraW, y + h - cornerH - extraH, 20);
        }
    }

    private int computeY(int blockHeight) {
        int localY = 0;
        if ((gravity & Graphics.VCENTER) > 0) {
            localY = getTop() + (((height - blockHeight + font.getLineHeight()) >> 1));
        } else if ((gravity & Graphics.TOP) > 0) {
            localY = getTop();
        } else if ((gravity & Graphics.BOTTOM) > 0) {
            localY = getTop() + height - blockHeight + font.getLineHeight();
        }
        return localY;
    }

    private void layoutText(String content) {
        if (lines != null) {
            lines.removeAllElements();
            lines = null;
        }

        text = content;
        width = MAX_TEXT_WIDTH;
        height = DEFAULT_HEIGHT;

        // The line count is estimated from the full unwrapped width against the wrap width, which
        // is width − 18.
        int totalWidth = measureText(text);
        int lineCount = totalWidth / (width - VERTICAL_PADDING);
        int remainder = totalWidth % (width - VERTICAL_PADDING);

        // For example, totalWidth 700 gives lineCount 2 and remainder 16, so width grows by (16/12
        // + 1) × 12 = 24 to 384. totalWidth 1100 gives lineCount 3 and width 480.
        if (lineCount > 3) {
            width = 600;
        } else if (lineCount > 2) {
            width = 480;
        } else if (lineCount > 1 && remainder != 0) {
            width += (remainder / 12 + 1) * 12;
        }

        // Wrapping uses the final width, so textHeight matches what draw paints: n lines take n
        // line heights plus n − 1 spacings.
        lines = GameUtils.wrapText(text, font, width - VERTICAL_PADDING);
        int lineTotal = lines.size();
        int contentHeight = lineTotal * font.getLineHeight();
        textHeight = contentHeight + (lineTotal - 1) * lineSpacing;
        // Resetting the timer gives each new message its full DISPLAY_DURATION.
        startTime = System.currentTimeMillis();
        curWidth = width;
        targetWidth = width;
    }

    /**
     * If the game view has a visible sprite, every sprite is cast to ToastPanel and each shown one
     * is enabled or disabled. Otherwise the edit texts of the current scene's view are toggled.
     */
    private void setPanelsVisible(boolean visible) {
        GameActivity activity = GameActivity.getInstance();
        GameView gameView = activity.getGameView();
        if (gameView.hasVisibleSprite()) {
            ArrayList panels = gameView.getSprites();
            for (int i = 0; i < panels.size(); i++) {
                ToastPanel panel = (ToastPanel) panels.get(i);
                if (panel != null && panel.isShown()) {
                    panel.setEnabled(visible);
                }
            }
        } else {
            BaseWidget scene = SceneManager.getInstance().getCurrentScene();
            if (scene != null) {
                ContainerLayout layout = scene.getView();
                if (layout != null) {
                    layout.setEditTextsEnabled(visible);
                }
            }
        }
    }

    private int measureText(String any) {
        // Null or empty text measures 0, so layoutText keeps the base width.
        if (any == null || "".equals(any)) {
            return 0;
        }
        return font.stringWidth(any);
    }

    private int getLeft() {
        return centerX - (width >> 1);
    }

    private int getTop() {
        return centerY - (height >> 1);
    }

    public void draw(Canvas g, Paint paint) {
        if (showing) {
            Rect previousClip = g.getClipBounds();
            curX = getLeft();
            // The upper half reaches from centerY − curHeight down to the centre line, and the
            // lower half from the centre line downwards. Each draws the full box bitmap and lets
            // its clip show only part of it.
            curY = centerY - curHeight;
            targetX = getLeft();
            targetY = centerY;

            GameUtils.clipCanvas(g, curX, curY, curWidth, curHeight);
            drawNinePatch(g, paint, GameResourceCache.loadUiBitmap(479), curX, curY, width, height);

            GameUtils.clipCanvas(g, targetX, targetY, targetWidth, targetHeight);
            drawNinePatch(g, paint, GameResourceCache.loadUiBitmap(479), targetX, targetY + targetHeight - GameResourceCache.loadUiBitmap(479).getHeight(), width, height);

            if (lines == null) {
                // Without wrapped lines only the box is drawn, and the caller's clip is restored.
                g.clipRect(previousClip, Region.Op.REPLACE);
            } else {
                // The text clip covers both halves minus ASCENT_ADJUST at the top and bottom, so
                // text appears only as the box opens.
                GameUtils.clipCanvas(g, curX, curY + ASCENT_ADJUST, curWidth, (curHeight << 1) - ASCENT_ADJUST - ASCENT_ADJUST);
                int lineTotal = lines.size();
                for (int i = 0; i < lineTotal; i++) {
                    String line = (String) lines.elementAt(i);
                    int x = computeX(font.stringWidth(line));
                    int y = computeY(textHeight) + (font.getLineHeight() + lineSpacing) * i;
                    GameUtils.drawText(g, font, line, textColor, x, y, gravity);
                }
                g.clipRect(previousClip, Region.Op.REPLACE);
            }
        }
    }

    /**
     * Direct mode keeps only the latest message and replaces any unshown one; queue mode appends
     * to the list. Neither starts the display on its own; show has to be called.
     */
    public void showText(String input) {
        if (!queueMode) {
            pendingText = input;
        } else if (queue != null) {
            queue.add(input);
        } else {
            throw new NullPointerException("\u5f02\u5e38\u3002Toast ->listStr\u7a7a\u6307\u9488");
        }
    }

    public void setQueueMode(boolean queueMode) {
        this.queueMode = queueMode;
    }

    /**
     * The cycle restarts from INIT only when hidden or collapsing. Calling show while expanding or
     * displaying keeps the current message running, but input underneath is disabled either way.
     */
    public void show() {
        showing = true;
        setPanelsVisible(false);
        switch (state) {
            case STATE_HIDDEN:
            case STATE_ANIM_OUT:
            case STATE_FINISH:
                setState(STATE_INIT);
                break;
            default:
                break;
        }
    }

    public void update() {
        if (showing) {
            switch (state) {
                case STATE_HIDDEN:
                    // Reaching HIDDEN while showing ends the cycle: input underneath is re-enabled
                    // and text, the pending message and the lines are cleared, but the queue is
                    // kept.
                    showing = false;
                    setPanelsVisible(true);
                    startTime = 0L;
                    text = null;
                    pendingText = null;
                    if (lines != null) {
                        lines.removeAllElements();
                        lines = null;
                    }
                    break;

                case STATE_INIT:
                    curX = centerX;
                    curY = centerY;
                    curWidth = width;
                    curHeight = COLLAPSED_HEIGHT;
                    targetX = centerX;
                    targetY = centerY;
                    targetWidth = width;
                    targetHeight = COLLAPSED_HEIGHT;
                    // With nothing pending or queued, the box still opens with whatever lines are
                    // laid out; after a full cycle there are none.
                    if (!queueMode) {
                        if (pendingText != null && !"".equals(pendingText)) {
                            layoutText(pendingText);
                            pendingText = null;
                        }
                    } else if (queue.size() > 0) {
                        layoutText((String) queue.get(0));
                        queue.remove(0);
                    }
                    setState(STATE_ANIM_IN);
                    break;

                case STATE_ANIM_IN:
                    if (curHeight < MAX_EXPANDED_HEIGHT) {
                        curHeight += ANIM_SPEED;
                        targetHeight += ANIM_SPEED;
                    } else {
                        setState(STATE_INTERVAL);
                    }
                    break;

                case STATE_INTERVAL:
                    // Once the display time has passed, a newer pending or queued message is
                    // swapped in without collapsing, which restarts the timer; otherwise the box
                    // starts to collapse.
                    if (System.currentTimeMillis() - startTime >= DISPLAY_DURATION) {
                        if (!queueMode) {
                            if (pendingText != null && !"".equals(pendingText)) {
                                layoutText(pendingText);
                                pendingText = null;
                            } else {
                                setState(STATE_ANIM_OUT);
                            }
                        } else if (queue.size() > 0) {
                            layoutText((String) queue.get(0));
                            queue.remove(0);
                        } else {
                            setState(STATE_ANIM_OUT);
                        }
                    }
                    break;

                case STATE_ANIM_OUT:
                    if (curHeight > COLLAPSED_HEIGHT) {
                        curHeight -= ANIM_SPEED;
                        targetHeight -= ANIM_SPEED;
                    } else {
                        setState(STATE_FINISH);
                    }
                    break;

                case STATE_FINISH:
                    // FINISH only hands over to HIDDEN, whose cleanup runs on the following
                    // update.
                    setState(STATE_HIDDEN);
                    break;

                default:
                    break;
            }
        }
    }

    public void release() {
        if (queue != null) {
            queue.clear();
            queue = null;
        }
        if (lines != null) {
            lines.removeAllElements();
            lines = null;
        }
        text = null;
        pendingText = null;
        font = null;
        // Clearing the singleton makes the next getInstance build a new view with an empty queue
        // and the default font.
        instance = null;
    }
}
