/*
 * List row drawn in four columns: title, count and detail are centered, and the fourth column
 * holds a three-part line whose middle part uses a state color. On its first draw the row measures
 * that line once; it stays centered if it fits and otherwise scrolls as a marquee clipped to the
 * column.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Region;

public class StatRowView extends Widget {
    private String title;
    private int count;
    private String detail;
    private long time;
    
    /**
     * Parts of the fourth-column text; draw needs at least three of them.
     */
    private String[] lines;
    /**
     * 0 means not yet measured, 1 scrolling, 2 static and centered; setLines does not reset it.
     */
    private byte state;
    private int color;
    
    private int scrollX;
    private int finalX;
    private int id;
    private int textWidth;

    public StatRowView() {
        super(5);
        setContent(4, new String[]{ LanguageStrings.getString((short) 33) }, new int[] { 3 });
        state = 0;
    }

    public long getTime() {
        return time;
    }

    /**
     * State 0 gives red for the middle part; any other value gives green.
     */
    public void setColorByState(byte state) {
        if (state == 0) {
            this.color = Color.RED;
        } else {
            this.color = Color.GREEN;
        }
    }

    public void setIndex(int index) {
        this.id = index;
    }

    public void setTime(long time) {
        this.time = time;
    }

    @Override
    public void draw(Canvas canvas, Paint paint) {
        super.draw(canvas, paint);
        int x = view.getScreenX();
        int y = view.getScreenY();
        ItemListPanel info = view.getListPanel();
        int[] columnWidths = info.getColumnWidths();
        int midY = y + view.getHeight() / 2;
        GameUtils.drawText(canvas, GuideColors.font16, title, Color.WHITE, x + (columnWidths[0] / 2), midY, 3);
        GameUtils.drawText(canvas, GuideColors.font16, "" + count, Color.WHITE, (columnWidths[0] + x) + (columnWidths[1] / 2), midY, 3);
        
        int widthOffset1 = x + (columnWidths[0] + columnWidths[1]);
        GameUtils.drawText(canvas, GuideColors.font16, detail, Color.WHITE, widthOffset1 + (columnWidths[2] / 2),midY , 3);
        widthOffset1 += columnWidths[2];
        TextFont font = GuideColors.font16;
        if (state == 0) {
            // Width of all three parts plus 22 px, compared with the fourth column's width.
            textWidth = font.stringWidth(lines[0] + lines[1] + lines[2]) + 22;
            if (textWidth > columnWidths[3]) {
                state = 1;
                // Scrolling starts at a random point inside the column, and finalX marks the
                // column's left edge.
                scrollX = GameUtils.randomInRange(0, columnWidths[3]) + widthOffset1;
                finalX = widthOffset1;
            } else {
                state = 2;
            }
        }
        if (state == 2) {
            int centeredX = widthOffset1 + (columnWidths[3] - textWidth) / 2;
            GameUtils.drawText(canvas, font, lines[0], Color.WHITE, centeredX, midY, 6);
            centeredX += font.stringWidth(lines[0]);
            GameUtils.drawText(canvas, font, lines[1], color, centeredX, midY, 6);
            centeredX += font.stringWidth(lines[1]);
            GameUtils.drawText(canvas, font, lines[2], Color.WHITE, centeredX, midY, 6);
        } else if (state == 1) {
            scrollX -= 2;
            // Moves 2 px left per draw and wraps to the column's right edge once the text has
            // fully left on the left side. Example: finalX 100 with textWidth 150 wraps when
            // scrollX drops below -50.
            if (scrollX < finalX - textWidth) {
                scrollX = finalX + columnWidths[3];
            }
            canvas.save();
            // Clipping to the fourth column keeps the scrolling text from covering the other
            // columns.
            canvas.clipRect(widthOffset1, y, widthOffset1 + columnWidths[3], y + view.getHeight(), Region.Op.INTERSECT);
            int currentX = scrollX;
            GameUtils.drawText(canvas, font, lines[0], Color.WHITE, currentX, midY, 6);
            currentX += font.stringWidth(lines[0]);
            GameUtils.drawText(canvas, font, lines[1], color, currentX, midY, 6);
            currentX += font.stringWidth(lines[1]);
            GameUtils.drawText(canvas, font, lines[2], Color.WHITE, currentX, midY, 6);
            canvas.restore();
        }
        widthOffset1 += columnWidths[3];
    }

    public void setTitle(String title) {
       this.title = title;
    }

    public void setCount(int count) {
       this.count = count;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    /**
     * Splits on ';' and keeps all parts; draw reads only the first three.
     */
    public void setLines(String lines) {
        this.lines = lines.split(";");
    }

    @Override
    public void free() {
        title = null;
        detail = null;
        if(lines != null){
        	for(int i = 0; i < lines.length; i++){
        		lines[i] = null;
        	}
        	lines = null;
        }
    }

    @Override
    public String toString() {
        return "" + title;
    }
}
