/*
 * Static logging helpers: log and print route to logWhen and printWhen with a false condition, so
 * text reaches standard output only when a caller passes true to the conditional variants, via
 * println or print respectively. messages is a shared static list used by drawMessages.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.ArrayList;

/**
 * 日志记录器
 *
 */

public class Logger {

    private static ArrayList messages = new ArrayList();



    /**
     * @param canvas
     * @param paint
     */
    public static void drawMessages(Canvas canvas, Paint paint) {
        messages.clear();
        int startX = 0;
        int startY = 0;
        for (int i = 0; i < messages.size(); i++) {
            GameUtils.drawText(canvas, GuideColors.fontCode16, (String) messages.get(i), 0xFF0000FF, startX, startY + (GuideColors.fontCode0.getLineHeight() + 3) * i, 20);
        }
    }

    /**
     * 记录一条日志（默认不输出）
     *
     * @param text
     */
    public static void log(String text) {
        // Passes false, so nothing is written.
        Logger.logWhen(text, false);
    }

    /**
     * 按当前状态条件满足，则记录一条日志
     *
     * @param text
     */
    public static void logWhen(String text, boolean conditionExp) {
        if (conditionExp) {
            System.out.println(text);
        }
    }

    /**
     * 记录一条日志（默认不输出）
     *
     * @param text
     */
    public static void print(String text) {
        Logger.printWhen(text, false);
    }

    /**
     * 按当前状态条件满足，则记录一条日志
     *
     * @param text
     */
    public static void printWhen(String text, boolean conditionExp) {
        // print adds no line break, so consecutive calls join on one line.
        if (conditionExp) {
            System.out.print(text);
        }
    }
}
