/*
 * Shows one player slot on a match map as a fixed 144 by 213 card whose look and buttons depend on
 * the item's status and the panel mode. setItem clears the children and builds a bottom button,
 * plus a larger id-4 hit area for status 2. Every button names the panel as its listener, and
 * onAttach passes the source's id on to listener3. Drawing happens only while the panel is active,
 * in view and holds an item. While the status is 3, updateStatusTransition plays a one-shot
 * animation, then moves the item to status 1, rebuilds the panel and sends a game command.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Region;

//比赛地图一个球员信息面板
public class BattleItemPanel extends ListenableWidget {
    /**
     * The shown player; null leaves the card blank and makes setItem and updateStatusTransition
     * return early.
     */
    private BallHeroInfo item;
    private Paint paint;
    private Button2 actionButton;
    private Bitmap iconBitmap;
    private AnimatedSprite animation;

    /**
     * Fixed at construction; 1 gives each status its own action button, and any other value uses
     * the shared id-3 button or the id-5 label instead.
     */
    private byte mode;

    public BattleItemPanel(byte mode) {
        setWidth(144);
        setHeight(213);
        setStateFlag((byte) 35);
        setImage0(GameResourceCache.loadUiBitmap(547));
        this.iconBitmap = GameResourceCache.loadUiBitmap(184);
        this.mode = mode;
        this.paint = new Paint();
        // One sprite serves both the looping wait animation of status 0 and 3 and the one-shot
        // action 1 played by updateStatusTransition.
        this.animation = new AnimatedSprite(GameResourceCache.loadAnAnimation("74"));
    }

    /**
     * Builds a button centred on the bottom edge, labels it by id and adds it as a child, so
     * releaseChildren in setItem removes it again. Ids 1 and 2 are used in mode 1, id 3 in other
     * modes, and id 5 for status 0 and 3.
     */
    private Button2 addBottomButton(int id) {
        Button2 button = new Button2(getWidth() >> 1, getHeight() - 5);
        button.setZAnchor(33);

        // Images are set for every id except id 5 in mode 1, which gets no button background and
        // shows only its text.
        if (id != 5) {
            button.setImages(GameResourceCache.loadUiBitmap(315), GameResourceCache.loadUiBitmap(316));
        } else if (mode != 1) {
            button.setImages(GameResourceCache.loadUiBitmap(315), GameResourceCache.loadUiBitmap(316));
        }
        button.setListener(this);
        button.setFont(GuideColors.font16);
        button.setColors(0xFFF1F1F1, 0xFF738AB1);
        String label = LanguageStrings.getString((short) 632);

        if (id == 1) {
            label = LanguageStrings.getString((short) 828);
        } else if (id == 2) {
            label = LanguageStrings.getString((short) 263);
        } else if (id == 3) {
            label = LanguageStrings.getString((short) 262);
        } else if (id == 5) {
            if (this.mode == 1) {
                // In mode 1 the id-5 label is the item's extra text; setItem assigns item before
                // this runs, so the fallback string is used only when item is null.
                label = (this.item == null) ? LanguageStrings.getString((short) 830) : this.item.getExtra();
                button.setTextColor(Color.WHITE);
            } else {
                label = LanguageStrings.getString((short) 830);
            }
        }
        button.setText(label);
        button.setId(id);
        addComponent(button);
        return button;
    }

    /**
     * Draws the status part after the icon: for status 1 a fixed bitmap, for status 0 and 3 the
     * animation, and for status 2 the full player card with name, decor, score and rank.
     */
    private void drawContents(Canvas canvas, Paint paint) {
        super.drawWithPaint(canvas, paint);
        if (!(this.active && this.inView && this.item != null)) {
            return;
        }

        draw(canvas);

        int x = getScreenX();
        int y = getScreenY();
        int w = getWidth();
        Bitmap bitmap;
        drawIcon(canvas, paint);

        switch (this.item.getStatus()) {
            case 1:
                int h = getHeight();
                bitmap = GameResourceCache.loadUiBitmap(221);
                GameUtils.drawBitmapAnchored(canvas, paint, bitmap, x + (w >> 1), y + (h >> 1) - 5, 3);
                break;
            case 0:
            case 3:
                // Updating inside the draw call advances the animation one step for each frame
                // drawn.
                animation.setPosition(x + (w >> 1), y + (getHeight() >> 1) - 15);
                animation.update();
                animation.draw(canvas, paint);
                break;
            case 2:
                bitmap = item.getTypeBitmap();
                if (bitmap != null) {
                    GameUtils.drawBitmapAnchored(canvas, paint, bitmap, x + (w >> 1), y + 5, 17);
                }
                GameUtils.drawText(canvas, GuideColors.font18, item.getName(), Color.WHITE, x + (getWidth() >> 1), y + 150, 3);
                Rect bound = canvas.getClipBounds();
                Rect clip = new Rect(bound);
                // Limiting the clip to the top 138 pixels keeps the decor drawn at y + 105 from
                // spilling over the name at y + 150; the previous clip is restored right after.
                clip.intersect(x, y, x + w, y + 138);
                GameUtils.clipCanvas(canvas, clip);
                item.drawDecor(canvas, paint, x + (w >> 1), y + 105);
                canvas.clipRect(bound, Region.Op.REPLACE);

                int px = x + 125;
                int py = y + 22;
                TextFont font = GuideColors.font16;
                int score = item.getScore();
                String text;
                //大于9999时除以10000显示，保留一位小数
                if (score > 9999) {
                    int units = score / 10000;
                    int decimal = score % 10000;
                    if (decimal >= 1000) {
                        text = units + "." + (decimal / 1000) + LanguageStrings.getString((short) 16);
                    } else {
                        text = units + LanguageStrings.getString((short) 16);
                    }
                } else {
                    text = "" + score;
                }
                GameUtils.drawText(canvas, font, text, Color.WHITE, px, py, 10);
                int textWidth = font.stringWidth(text);
                // The icon's anchor is set one text width left of the score's anchor, so the icon
                // sits beside the score text.
                GameUtils.drawBitmapAnchored(canvas, paint, iconBitmap, px - textWidth, py, 10);

                // A rank of 0 or below draws no rank badge.
                if (item.getRank() > 0) {

                    GameUtils.drawBitmapAnchored(canvas, paint, GameResourceCache.loadUiBitmap(183), x + 15, py, 6);
                    GameUtils.drawText(canvas, font, "" + item.getRank(), Color.WHITE, x + 15 + GameResourceCache.loadUiBitmap(183).getWidth(), py, 6);
                }
                break;
        }
    }

    /**
     * Picks the top icon by status; status 2 uses the quality resource for the item's level, and
     * any other status draws nothing.
     */
    private void drawIcon(Canvas canvas, Paint paint) {
        int x = getScreenX();
        int y = getScreenY();
        int width = getWidth();

        Bitmap icon = null;
        int status = item.getStatus();
        switch (status) {
            case 0:
            case 3:
                icon = GameResourceCache.loadUiBitmap(369);
                break;
            case 1:
                icon = GameResourceCache.loadUiBitmap(368);
                break;
            case 2:
                byte lvl = item.getLevel();
                icon = BallHero.getQualityRes(lvl).getZhaohuanBitmap();
            default:
                break;
        }
        if (icon != null) {
            GameUtils.drawBitmapAnchored(canvas, paint, icon, x + (width >> 1), y + 5, 17);
        }
    }

    public BallHeroInfo getItem() {
        return this.item;
    }

    @Override
    public void onAttach(UiElement source) {
        super.onAttach(source);
        // A click on a button of the panel, including those built by setItem, is reported with its id.
        if (this.listener3 != null) {
            this.listener3.onResult(this, source, source.getId());
        }
    }

    @Override
    public void drawWithPaint(Canvas canvas, Paint paint) {
        super.drawWithPaint(canvas, paint);
        if (this.inView) {
            drawContents(canvas, paint);
        }
    }

    /**
     * Replaces the shown item and rebuilds its buttons. Calling it again with the same item, as
     * updateStatusTransition does, refreshes the buttons for a new status. Null clears the buttons
     * and leaves the card blank.
     */
    public void setItem(BallHeroInfo newItem) {
        releaseChildren();
        this.item = newItem;
        if (item == null) {
            return;
        }
        // Stopping first keeps a one-shot transition animation from an earlier status from
        // carrying over.
        animation.stop();
        byte status = this.item.getStatus();
        switch (status) {
            case 1:
                if (mode == 1) {
                    addBottomButton(1);
                } else {
                    addBottomButton(3).setTouchable(false);
                }
                return;
            case 2:
                if (mode == 1) {
                    addBottomButton(2);
                } else {
                    // In other modes this button accepts touches only while the item is selected.
                    addBottomButton(3).setTouchable(item.isSelected());
                }
                // A 106 by 100 hit area with id 4 over the card body, reported through onAttach
                // like the bottom button.
                this.actionButton = new Button2(getWidth() >> 1, 130, 106, 100);
                this.actionButton.setId(4);
                this.actionButton.setListener(this);
                this.actionButton.setZAnchor(33);
                addComponent(this.actionButton);
                return;
            case 0:
            case 3:
                if (mode == 1) {
                    addBottomButton(5).setTouchable(false);
                } else {
                    addBottomButton(5).setTouchable(false);
                }
                animation.setActionIndex(0);
                // -1 repeats forever, so the wait animation loops until setItem or
                // updateStatusTransition changes it.
                animation.setRepeats(-1);
                return;
            default:
                return;
        }
    }

    /**
     * Meant to be called repeatedly; it does work only while the item's status is 3.
     */
    public void updateStatusTransition() {
        if (item == null) {
            return;
        }

        switch (item.getStatus()) {
            case 3:
                // The index check starts the one-shot action once rather than on every call. After
                // it finishes, the status becomes 1, so this branch is not reached again.
                if (animation.getActionIndex() != 1) {
                    animation.setActionIndex(1);
                    animation.setRepeats(1);
                    animation.restart();
                }
                if (animation.isFinished()) {
                    item.setStatus((byte) 1);
                    setItem(item);
                    // Status 1 and the rebuilt buttons are in place before the command goes out,
                    // and the protocol receives the panel id as its mode first.
                    GameProtocol protocol = (GameProtocol) PacketDispatcher.getInstance().getModule((byte) 32);
                    protocol.setMode((byte) getId());
                    GameSocket.getInstance().sendCommand((byte) 32, (byte) 5);
                }
                break;
        }
    }

    @Override
    public void destroy() {
        super.destroy();
        this.item = null;
        this.actionButton = null;
        this.iconBitmap = null;
        this.paint = null;
        // With the item dropped, later draw and update calls do nothing, because drawContents and
        // updateStatusTransition both return early on a null item before touching the animation.
        if (this.animation != null) {
            this.animation.release();
            this.animation = null;
        }
    }
}
