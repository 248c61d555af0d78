/*
 * Attribute IDs under type byte 0x01, entries 0 to 6; R$styleable lists entries 0 to 3 for
 * DKFlowLayout and entries 4 to 6 for its LayoutParams.
 */
package com.zalrovik.game.football;

public final class R$attr {
    public static final int horizontalSpacing = 2130771968;
    public static final int verticalSpacing = 2130771969;
    public static final int orientation = 2130771970;
    public static final int debugDraw = 2130771971;
    public static final int layout_newLine = 2130771972;
    public static final int layout_horizontalSpacing = 2130771973;
    public static final int layout_verticalSpacing = 2130771974;
}
