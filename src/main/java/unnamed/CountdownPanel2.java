/*
 * Shows a five-second countdown panel with a level badge and a message. start() loads the bitmaps
 * and sets state 2, and tick() recomputes the remaining seconds from the wall clock, dropping to
 * state 1 at zero. draw() renders only in state 2, and reset() releases the bitmaps and sets state
 * 1. Before start() the state is 0, so tick and draw do nothing.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

public class CountdownPanel2 {
    private Bitmap highlight;
    private Bitmap dimmed;
    private Bitmap background;
    private Bitmap track;
    private String message;
    private short level;
    private byte state;
    private final short duration = 5;
    private int startTime;
    private int secondsLeft;

    public CountdownPanel2() {
    }

    public void tick() {
        if (state == 2) {
            long curr = System.currentTimeMillis();
            // Both times are truncated to int in the same way, so the int subtraction still yields
            // the elapsed milliseconds. Example: 3200 ms elapsed gives 5 - 3 = 2; at 5000 ms the
            // result reaches 0 and the state becomes 1.
            secondsLeft = duration - ((int)curr - startTime) / 1000;

            if (secondsLeft <= 0) {
                secondsLeft = 0;
                state = 1;
            }
        }
    }

    public void draw(Canvas canvas, Paint paint) {
        if (state != 2) {
            return;
        }

        int j = 0;
        // The track strip holds five equal segments, and j picks one. Levels above 50 use segment
        // 4 with the highlight image; levels 50, 20, 10 and 5 map to segments 0 to 3; any other
        // level keeps segment 0.
        int segw = track.getWidth() / 5;
        int band = track.getHeight();
        Bitmap img = null;

        if (level > 50) {
            img = highlight;
            j = 4;
        } else {
            img = dimmed;
            if (level == 50) {
                j = 0;
            } else if (level == 20) {
                j = 1;
            } else if (level == 10) {
                j = 2;
            } else if (level == 5) {
                j = 3;
            }
        }

        GameUtils.drawBitmapAnchored(canvas, paint, background, 254, 314, 20);
        GameUtils.drawBitmapAnchored(canvas, paint, img, 207, 314, 20);
        GameUtils.drawTransformedAt(canvas, paint, track, segw * j, 0, segw, band, 0,
                207 + (img.getWidth() >> 1), 314 + (img.getHeight() >> 1), 3);

        GameUtils.drawText(canvas, GuideColors.font18, LanguageStrings.getString( (short) 1675), 0xFFFFFF00, 399, 339,
                17);
        GameUtils.drawText(canvas, GuideColors.font20, message, 0xFF000000, 399, 393,
                33);
        GameUtils.drawText(canvas, GuideColors.font18, level + "", 0xFF000000, 547, 372,
                10);
    }

    public void start(short level, String message) {
        background = GameResourceCache.loadUiBitmap(424);
        track = GameResourceCache.loadUiBitmap(425);
        highlight = GameResourceCache.loadUiBitmap(423);
        dimmed = GameResourceCache.loadUiBitmap(422);
        this.level = level;
        this.message = message;
        secondsLeft = duration;
        state = 2;

        startTime = (int)System.currentTimeMillis();
    }

    public void reset() {
        background = null;
        track = null;
        highlight = null;
        dimmed = null;
        message = null;
        state = 1;
    }
}
