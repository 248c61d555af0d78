/*
 * Draws one ranking row as a Widget: the rank, two text columns, the level and the count, each
 * centred in a column whose width comes from the owning list panel. Columns are laid left to right
 * by adding each width to a running x. When extra is set, the subtitle comes before the title;
 * otherwise the title comes first. Neither extra's own text nor power is drawn here.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;

public class RankRowView extends Widget
{
    private short rank;
    private int power;
    private String title;
    private String subtitle;
    private String extra;
    private int count;
    private short level;
    private static final int[] resourceIds = new int[]{133, 134, 135};

    public RankRowView()
    {
        super(6);
    }

    public int getPower()
    {
        return this.power;
    }

    public void setPower(int power)
    {
        this.power = power;
    }

    @Override
    public void draw(Canvas canvas, Paint paint)
    {
        super.draw(canvas, paint);
        // The row's screen position gives the starting x and the vertical centre. The column
        // widths array must have at least five entries, because indexes 0 to 4 are read.
        int left = view.getScreenX();
        int top = view.getScreenY();
        int[] widths = view.getListPanel().getColumnWidths();
        int centerY = top + view.getHeight() / 2;
        short first = 0;
        byte column = (byte)(first + 1);
        // With widths {60, 200, 150, 80, 100} and x starting at 0, the rank centres at 30, the
        // next column at 160, the one after at 335, the level at 450 and the count at 540.
        GameUtils.drawText(canvas, GuideColors.font22, "" + this.rank, -1, left + widths[first] / 2, centerY, 3);
        left += widths[first];

        // Subtitle and title swap columns when an extra text is present
        if (this.extra != null)
        {
            GameUtils.drawText(canvas, GuideColors.font22, "" + this.subtitle, -1, left + widths[column] / 2, centerY, 3);
            left += widths[column];
            byte titleColumn = (byte)(column + 1);
            GameUtils.drawText(canvas, GuideColors.font22, this.title, -1, left + widths[titleColumn] / 2, centerY, 3);
            left += widths[titleColumn];
            byte afterTitle = (byte)(titleColumn + 1);
            column = afterTitle;
        }
        else
        {
            GameUtils.drawText(canvas, GuideColors.font22, "" + this.title, -1, left + widths[column] / 2, centerY, 3);
            left += widths[column];
            byte subtitleColumn = (byte)(column + 1);
            GameUtils.drawText(canvas, GuideColors.font22, this.subtitle, -1, left + widths[subtitleColumn] / 2, centerY, 3);
            left += widths[subtitleColumn];
            byte afterSubtitle = (byte)(subtitleColumn + 1);
            column = afterSubtitle;
        }

        GameUtils.drawText(canvas, GuideColors.font22, "" + this.level, -1, left + widths[column] / 2, centerY, 3);
        left += widths[column];
        byte countColumn = (byte)(column + 1);
        GameUtils.drawText(canvas, GuideColors.font22, "" + this.count, -1, left + widths[countColumn] / 2, centerY, 3);
        left += widths[countColumn];
        byte lastColumn = (byte)(countColumn + 1);
    }

    public void setTitle(String title)
    {
        this.title = title;
    }

    public void setRank(short rank)
    {
        this.rank = rank;
    }

    public String getTitle()
    {
        return this.title;
    }

    public void setSubtitle(String subtitle)
    {
        this.subtitle = subtitle;
    }

    public void setCount(int count)
    {
        this.count = count;
    }

    public void setLevel(short level)
    {
        this.level = level;
    }

    public String getExtra()
    {
        return this.extra;
    }

    public void setExtra(String extra)
    {
        this.extra = extra;
    }

    @Override
    public void free()
    {
        super.free();
    }
}
