/*
 * Attribute arrays for obtainStyledAttributes; the index constants give each attribute's slot in
 * the returned TypedArray.
 */
package com.zalrovik.game.football;

public final class R$styleable {
    public static final int[] DKFlowLayout = { 2130771968, 2130771969, 2130771970, 2130771971 };
    public static final int[] DKFlowLayout_LayoutParams = { 2130771972, 2130771973, 2130771974 };
    /**
     * Each index must match a position in the array: layout_horizontalSpacing is 1 because
     * 0x7F010005 is the second ID in DKFlowLayout_LayoutParams.
     */
    public static final int DKFlowLayout_LayoutParams_layout_horizontalSpacing = 1;
    public static final int DKFlowLayout_LayoutParams_layout_newLine = 0;
    public static final int DKFlowLayout_LayoutParams_layout_verticalSpacing = 2;
    public static final int DKFlowLayout_debugDraw = 3;
    public static final int DKFlowLayout_horizontalSpacing = 0;
    public static final int DKFlowLayout_orientation = 2;
    public static final int DKFlowLayout_verticalSpacing = 1;
    /**
     * Passing this empty array to obtainStyledAttributes yields a TypedArray of length 0.
     */
    public static final int[] TextWithLine = new int[0];
}
