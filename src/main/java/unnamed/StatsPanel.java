/*
 * Draws one row of stats into the host view using that view's current position, height and list
 * column widths, read fresh on every draw. The title is centered in the first column. Grade sits
 * above tier in the second column. Labels are drawn 18 pixels into the third column with values at
 * 144, one font line apart, and any detail lines continue from the fourth row. Text is black when
 * the view reports released and white otherwise. Score is only stored and returned, and note is
 * only cleared in free.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * ContainerLayout that splits its host's width into columns, draws a separator after each column but the
 * last, and writes the fields into the first three columns.
 */
public class StatsPanel extends Widget {
    private String title;
    private byte grade;
    private byte tier;
    private String name;
    private int bonus;
    private int count;
    private int power;
    private String note;
    private int score;
    private String[] lines;
    /**
     * The line height of this font sets the vertical spacing of the stacked rows in draw.
     */
    private TextFont font = GuideColors.font18;

    public StatsPanel() {
        super(4);
        setWidgetFactory(new WidgetFactory(this));
    }

    public int getScore() {
        return this.score;
    }

    public void setGrade(byte bVal) {
        this.grade = bVal;
    }


    public void setCount(int iCount) {
        this.count = iCount;
    }




    @Override
    public void draw(Canvas c, Paint paint) {
        int scrX = view.getScreenX();
        int scrY = view.getScreenY();
        // Needs at least three widths, because draw indexes columns 0 to 2.
        int[] linewidths = view.getListPanel().getColumnWidths();

        int centerY = scrY + (view.getHeight() / 2);


        int len2 = linewidths.length - 1;

        int x=scrX;

        // A separator goes after every column but the last. With widths {100, 80, 200}, lines fall
        // at scrX + 100 and scrX + 180.
        for (int X = 0; X < len2; X ++) {

            x += linewidths[X];
            GameUtils.drawLine(c, paint, 0xFF0000FF, x, scrY, x, scrY
                    + view.getHeight());

        }

        int color = view.isReleased() ? 0xFF000000 : 0xFFFFFFFF;


        GameUtils.drawText(c, this.font, this.title, color, scrX
                + linewidths[0] / 2, centerY, 3);
        // Grade and tier are placed 9 pixels above and below the row's center with different
        // anchors, so the two lines stack.
        GameUtils.drawText(c, this.font,
                new StringBuilder(
                        String.valueOf(LanguageStrings.getString((short) 0x17))).append(
                        this.grade).toString(), color, scrX
                + linewidths[0] + linewidths[1] / 2, centerY - 9,
                33);
        GameUtils.drawText(c, this.font,
                new StringBuilder(
                        String.valueOf(LanguageStrings.getString((short) 0x18))).append(
                        this.tier).toString(), color, scrX
                + linewidths[0] + linewidths[1] / 2, centerY + 9,
                17);


        // Start of the third column. With the widths above and scrX 0, this is 180, so labels
        // start at 198 and values at 324.
        int posX = scrX + linewidths[0] + linewidths[1];

        GameUtils.drawText(c, this.font,
                LanguageStrings.getString((short) 0x19), color, posX + 18,
                scrY + 15, 20);
        GameUtils.drawText(c, this.font, this.name + LanguageStrings.getString((short) 0x1a)
                + "+" + this.bonus, color,
                posX + 144, scrY + 15, 20);

        GameUtils.drawText(c, this.font,
                LanguageStrings.getString((short) 0x1b), color, posX + 18,
                scrY + 15 + this.font.getLineHeight(),
                20);
        GameUtils.drawText(c, this.font, LanguageStrings.getString((short) 0x1c) + "+"
                + this.count, color, posX + 144,
                scrY + 15 + this.font.getLineHeight(), 20);

        GameUtils.drawText(c, this.font,
                new StringBuilder(
                        String.valueOf(LanguageStrings.getString((short) 0x1d))).append(
                        "+").append(this.power).toString(), color,
                posX + 144, scrY + 15 + this.font.getLineHeight()
                        * 2, 20);
        GameUtils.drawText(c, this.font,
                LanguageStrings.getString((short) 0x1e), color, posX + 18,
                scrY + 15 + this.font.getLineHeight() * 3, 20);

        // Line i is drawn at scrY + 15 + lineHeight·(3 + i), so the first detail line shares the
        // row of the fourth label.
        if (this.lines != null) {
            for (int i = 0; i < this.lines.length; i++) {
                GameUtils.drawText(c, this.font, this.lines[i], color, posX
                        + 144, scrY + 15 + this.font.getLineHeight() * 3
                        + this.font.getLineHeight() * i, 20);
            }
        }

        posX = posX + linewidths[2];

    }

    public void setTitle(String sTitle) {
        this.title = sTitle;
    }

    public void setTier(byte bVal) {
        this.tier = bVal;
    }


    public void setPower(int iPower) {
        this.power = iPower;
    }


    public void setName(String sName) {
        this.name = sName;
    }

    public void setScore(int iScore) {
        this.score = iScore;
    }

    /**
     * Splits on newlines. For example, "a\nb" yields two lines and a trailing newline adds no
     * empty line. A null argument throws.
     */
    public void setLines(String sDetail) {
        this.lines = sDetail.split("\n");
    }

    public void setBonus(int bonus) {
        this.bonus = bonus;
    }

    @Override
    public void free() {
        this.title = null;
        this.name = null;
        this.note = null;
        if (lines != null) {
            for (int i = 0; i < lines.length; i++) {
                this.lines[i] = null;
            }
            this.lines = null;
        }
        this.font = null;
    }
}
