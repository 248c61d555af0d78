/*
 * Draws one table row from a ConfigEntry2: kind, name, capacity, rank and cost, each in a column
 * whose width comes from setColumnWidths. The view starts hidden and draws nothing unless it is in
 * view, active and has data.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

public class StatsTableView extends ListenableWidget {
    private ConfigEntry2 statsData;
    private int[] columnWidths;

    public StatsTableView(int width, int height) {
        setSize(width, height);
        setStateFlag((byte) (1 << 1 | 1 << 2));
        setImage0(GameResourceCache.loadUiBitmap(128));
        setVisible(false);
    }

    @Override
    public void drawWithPaint(Canvas canvas, Paint paint) {
        super.drawWithPaint(canvas, paint);
        if(!inView || !active || statsData == null) return;
        draw(canvas);
        int posX = getScreenX();
        int posY = getScreenY();
        int width = getWidth();
        int height = getHeight();
        TextFont font = GuideColors.font18;
        // Columns are walked left to right, with posX advanced by each width. The width array must
        // hold at most five entries, one per value.
        if(columnWidths != null) {
        	int a1 = statsData.getKind();
			String a2 = statsData.getName();
			int a3 = statsData.getCapacity();
			int a4 = statsData.getRank();
			int a5 = statsData.getCost();
			String strs[] = new String[]{ ""+a1,a2,""+a3,""+a4,""+a5 };
			int keyColor = -1;
			// The text colour becomes -256 instead of -1 when the player's score2 equals the row's
			// count.
			if(PlayerData.getInstance().getScore2() == statsData.getCount())
				keyColor = -256;
			for(int i = 0; i<columnWidths.length; i++) {
				// Column 4, the cost, draws a bitmap 2 pixels inside the column's left edge,
				// followed by the text. Other columns get a divider line at their right edge and
				// centred text.
				if(i == 4) {
					int iconX = posX + 2;
					Bitmap bitmap = GameResourceCache.loadAllianceFubenBitmap("0");
					GameUtils.drawBitmapAnchored(canvas, paint, bitmap, iconX, posY+(height >> 1), 6);
					int textX = iconX + (bitmap.getWidth() + 2);
					GameUtils.drawText(canvas, font, 
							strs[i], keyColor, textX, posY+(height >> 1), 6);
				} 
				else  {
					GameUtils.drawLine(canvas, paint, 0xff555454, posX + columnWidths[i], posY, 
							posX + columnWidths[i], posY + getHeight());
					GameUtils.drawText(canvas, font, 
							strs[i], keyColor, posX + (columnWidths[i] >> 1), 
							posY + (height >> 1), 3);
				}
				posX += columnWidths[i];
			}
        }
    }

    public void setStatsData(ConfigEntry2 statsData) {
        this.statsData = statsData;
    }

    public void setColumnWidths(int[] columnWidths) {
        this.columnWidths = columnWidths;
    }
    @Override
    public void destroy() {
    	super.destroy();
    	this.statsData = null;
    	this.columnWidths = null;
	}
}
