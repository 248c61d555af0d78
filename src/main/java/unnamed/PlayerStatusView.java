/*
 * A list entry that draws a GuildBuildInfo in one of several layouts picked by the type given at
 * construction. Alliance bitmap "101" sets the entry's size and serves as its background. A hidden
 * Button2 bar on the left holds the icon from setData, and all text is placed right of that bar.
 * Every layout draws icon 102 and the name on the quarter-height line and a second text on the
 * three-quarter line. Layouts differ in that second text and in extra marks. Nothing beyond the
 * superclass is drawn until setData supplies non-null data.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * 列表条目：按类型绘制名称及附加信息。
 */
public class PlayerStatusView extends ListenableWidget {

    private GuildBuildInfo data;
    /**
     * Both colors are recomputed from highlighted at the start of each layout, so their initial
     * values are overwritten before use.
     */
    private int normalColor = -16777216;
    private int highlightColor = -16777216;
    private boolean highlighted = false;
    /**
     * Loaded as a field initializer, which runs before the constructor body, so setSize can read
     * its width and height.
     */
    private Bitmap background = GameResourceCache.loadAllianceBitmap("101");
    private byte type;
    private Button2 bar;

    public PlayerStatusView(byte type) {
        this.type = type;
        setSize(background.getWidth(), background.getHeight());
        this.setImage(background);
        // The bar sits 8 pixels in, at half the height; tx and ty in drawWithPaint are its right
        // and bottom screen edges.
        bar = new Button2(8, getHeight() >> 1);
        bar.setVisible(false);
        bar.setImage(GameResourceCache.loadAllianceBitmap("117"));
        bar.setZAnchor(6);
        this.addComponent(bar);
    }

    @Override
    public void drawWithPaint(Canvas canvas, Paint paint) {
        super.drawWithPaint(canvas, paint);
        if (this.inView && this.active) {
            if (data == null)
            {
                return;
            }
            draw(canvas);
            int sx = this.getScreenX();
            int sy = this.getScreenY();
            int width = this.getWidth();
            int height = this.getHeight();

            int tx = bar.getScreenX() + bar.getWidth();
            int ty = bar.getScreenY() + bar.getHeight();
            TextFont font = GuideColors.font18;

            switch (type) {
                case 4:
                case 0:
                    if (highlighted) {
                        normalColor = -16777216;
                        highlightColor = -16777216;
                    } else {
                        normalColor = -1;
                        highlightColor = 0xFF00FF00;
                    }
                    //1.画 名字
                    font = GuideColors.font18;
                    // Lines sit at a quarter and three quarters of the height: a height of 80
                    // gives y offsets 20 and 60.
                    GameUtils.drawBitmapAnchored(canvas, paint, GameResourceCache.loadAllianceBitmap("102"), tx + 10, sy + (height >> 2), 6);
                    GameUtils.drawText(canvas, font, data.getName(), normalColor, tx + 20, sy + (height >> 2), 6);
                    //2.第二行文字
                    GameUtils.drawText(canvas, GuideColors.font16, data.getOwnerName(), highlightColor, tx + 10, sy + (height >> 2) + (height >> 1), 6);
                    break;
                case 1:
                    if (highlighted) {
                        normalColor = -16777216;
                        highlightColor = -16777216;
                    } else {
                        normalColor = -1;
                        highlightColor = 0xFF00FF00;
                    }
                    //1.画 名字
                    font = GuideColors.font18;
                    Bitmap tmp = GameResourceCache.loadAllianceBitmap("102");
                    GameUtils.drawBitmapAnchored(canvas, paint, tmp, tx + 10, sy + (height >> 2), 6);
                    GameUtils.drawText(canvas, font, data.getName(), normalColor, tx + 20, sy + (height >> 2), 6);
                    //2.第二行文字
                    GameUtils.drawText(canvas, GuideColors.font16, data.getDescription(), highlightColor, tx + 10 + (tmp.getWidth() >> 1), sy + (height >> 1) + (height >> 2), 3);
                    // Result 1 draws mark 104 and result 2 draws mark 105, 5 pixels in from the
                    // right edge; any other result draws no mark.
                    switch (data.getBattleResult()) {

                        case 1:
                            GameUtils.drawBitmapAnchored(canvas, paint, GameResourceCache.loadAllianceBitmap("104"), sx + width - 5, sy + (height >> 1), 10);
                            break;
                        case 2:
                            GameUtils.drawBitmapAnchored(canvas, paint, GameResourceCache.loadAllianceBitmap("105"), sx + width - 5, sy + (height >> 1), 10);
                            break;
                        default:
                            break;
                    }
                    break;
                case 2:
                    if (highlighted) {
                        normalColor = -16777216;
                        highlightColor = -16777216;
                    } else {
                        normalColor = -1;
                        highlightColor = 0xFF00FF00;
                    }
                    //1.画 名字
                    font = GuideColors.font18;
                    GameUtils.drawBitmapAnchored(canvas, paint, GameResourceCache.loadAllianceBitmap("102"), tx + 10, sy + (height >> 2), 6);
                    GameUtils.drawText(canvas, font, data.getName(), normalColor, tx + 20, sy + (height >> 2), 6);
                    //2.第二行文字
                    GameUtils.drawText(canvas, GuideColors.font16, data.getLevelText(), highlightColor, tx + 10, sy + (height >> 2) + (height >> 1), 6);
                    // When fight-ready, bitmap 94 is drawn at the entry's top-right corner.
                    if (data.isFightReady()) {
                        Bitmap bitmap = GameResourceCache.loadAllianceBitmap("94");
                        GameUtils.drawBitmapAnchored(canvas, paint, bitmap, sx + width, sy, 24);
                    }
                    break;

                // Same as type 1 but with no battle-result mark.
                case 3:
                    if (highlighted) {
                        normalColor = -16777216;
                        highlightColor = -16777216;
                    } else {
                        normalColor = -1;
                        highlightColor = 0xFF00FF00;
                    }
                    //1.画 名字
                    font = GuideColors.font18;
                    Bitmap nameIcon = GameResourceCache.loadAllianceBitmap("102");
                    GameUtils.drawBitmapAnchored(canvas, paint, nameIcon, tx + 10, sy + (height >> 2), 6);
                    GameUtils.drawText(canvas, font, data.getName(), normalColor, tx + 20, sy + (height >> 2), 6);
                    //2.第二行文字
                    GameUtils.drawText(canvas, GuideColors.font16, data.getDescription(), highlightColor, tx + 10 + (nameIcon.getWidth() >> 1), sy + (height >> 1) + (height >> 2), 3);
                    break;
                // Any other type draws no text, but the finished mark below still applies.
                default:
                    break;
            }
            // For every type, the finished mark is drawn at the bar's bottom-right corner.
            if (data.isFinished()) {
                GameUtils.drawBitmapAnchored(canvas, paint, GameResourceCache.loadAllianceBitmap("188"), tx, ty, 40);
            }
        }
    }

    public void setData(GuildBuildInfo data) {
        this.data = data;
        if (this.data != null) {
            // A null argument clears the data but leaves the bar's previous icon in place.
            bar.setIcon(this.data.loadIcon());
        }
    }

    /**
     * 设置选中状态，选中时文字改为黑色。
     */
    public void setSelected(boolean isSelect) {
        // Only sets the flag; the colors change on the next draw.
        this.highlighted = isSelect;
    }

    @Override
    public void destroy() {
        super.destroy();
        background = null;
        data = null;
        bar = null;
    }
}
