/*
 * Draws one selectable list row for a SlotData2 candidate: a framed icon on the left with either a
 * done mark or the current count over it, and a title plus a description-and-count line on the
 * right. The owning list calls setCandidate and setSelected. setSelected swaps the background
 * bitmap, and the next drawWithPaint picks the text colours from the same flag. Beyond the base
 * widget nothing is drawn while no candidate is set or the row is outside the view or inactive.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * Selectable list row showing an icon, a title and a value line.
 */
public class CandidateItemView extends ListenableWidget {
    /**
     * Both colours are reassigned on every draw from the selected flag, so these starting values
     * are overwritten before first use.
     */
    private int nameColor = -16777216, valueColor = -16777216;
    private boolean selected = false;
    private SlotData2 candidate;
    private Bitmap bg;

    public CandidateItemView() {
        // Bitmap "101" is the unselected background and its height fixes the row height;
        // setSelected switches between it and "100".
        bg = GameResourceCache.loadAllianceBitmap("101");
        this.setSize(225, bg.getHeight());
        setStateFlag((byte) 22);
        setImage0(bg);
    }

    public SlotData2 getCandidate() {
        return candidate;
    }

    @Override
    public void drawWithPaint(Canvas g,Paint paint) {
        super.drawWithPaint(g,paint);

        // The base class has already drawn its part; the row content is skipped while off-screen
        // or inactive.
        if (!inView || !active) return; 
        if (candidate != null) {
            TextFont font = GuideColors.font20;

            draw(g);

            int x = getScreenX();
            int y = getScreenY();
            getWidth();
            int h = getHeight();

            int ix = x + 10;
            // iy is the vertical middle of the row, so the frame and icon are centred on it.
            int iy = y + (h>>1);
            Bitmap fb = GameResourceCache.loadUiBitmap(34);
            GameUtils.drawBitmapAnchored(g, paint, fb, ix, iy, 6);
            if (candidate.loadIcon() != null)GameUtils.drawBitmapAnchored(g, paint, candidate.loadIcon(), ix + (fb.getWidth() >> 1), iy, 3);
            // Done candidates get a mark at the frame's lower-right corner; the others get an
            // overlay and the current value of getAnimA, drawn as a small number at the same
            // corner.
            if (candidate.isDone()) {
                GameUtils.drawBitmapAnchored(g, paint, GameResourceCache.loadUiBitmap(915), fb.getWidth() + ix - 1, (fb.getHeight() >> 1) + iy - 1, 40);
            } else {
                font = GuideColors.font14;
                GameUtils.drawBitmapAnchored(g, paint, GameResourceCache.loadUiBitmap(916), ix + (fb.getWidth() >> 1), iy, 3);
                GameUtils.drawText(g, font, "" + candidate.getAnimA().getCurrent(), -1, fb.getWidth() + ix - 1, iy + (fb.getHeight() >> 1), 40);
            }

            font = GuideColors.font22;
            // Selected and unselected rows swap their name and value colours to match the
            // background that setSelected chose.
            boolean ok = selected;
            if (ok) {
                nameColor = -16777216;
                valueColor = -1;
            } else {
                nameColor = -1;
                valueColor = -16711936;
            }
            int evx = x + 140;
            GameUtils.drawText(g, font, candidate.getTitle(), nameColor, evx, y + (h >> 1), 33);
            Bitmap hp = GameResourceCache.loadUiBitmap(930);
            GameUtils.drawBitmapAnchored(g, paint, hp, evx, y + h - 7, 33);
            // The value line is description, two spaces, "+ ", then the count; for example desc
            // "Gold" with count 5 gives "Gold  + 5". It is drawn half the bar bitmap's height
            // above the bar.
            GameUtils.drawText(g, GuideColors.font16, candidate.getDesc() + "  + " + candidate.getCount(), valueColor, evx, y + h - 7 - (hp.getHeight() >> 1), 3);
        }
    }

    public void setCandidate(SlotData2 _c) {
        candidate = _c;
    }

    /**
     * Only the flag and the background change here; the text colours follow on the next draw.
     */
    public void setSelected(boolean p) {
        this.selected = p;

        if (p) {
            this.setImage0(GameResourceCache.loadAllianceBitmap("100"));
        } else {
            this.setImage0(GameResourceCache.loadAllianceBitmap("101"));
        }
    }

    @Override
    public void destroy() {
        // After the references are dropped, drawWithPaint finds no candidate and draws nothing
        // more.
        super.destroy();
        bg = null;
        candidate = null;

    }
}
