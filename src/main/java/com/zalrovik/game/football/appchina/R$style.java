/*
 * Maps style names to int IDs with type byte 0x08. The values fill 0x7f080000 to 0x7f08001c
 * without a gap but are listed in a different order from their values, so each must be read by
 * name.
 */
package com.zalrovik.game.football.appchina;

public final class R$style {
    /**
     * Listed first, but it holds the highest style ID, 0x1c, one above dialogWindowAnim_right.
     */
    public static final int BrasariaThemedialog = 0x7f08001c;
    public static final int appchina_pay_AlertDialog = 0x7f080001;
    public static final int appchina_pay_Animation = 0x7f080017;
    public static final int appchina_pay_EmptyTheme = 0x7f080016;
    public static final int appchina_pay_MySpinner = 0x7f080002;
    public static final int appchina_pay_Theme = 0x7f080003;
    public static final int appchina_pay_Theme_Translucent = 0x7f080018;
    public static final int appchina_pay_Transparent = 0x7f080015;
    /**
     * button_text_16 is 0x09 and button_text_14 is 0x0a, the reverse of their listing; the
     * text_gray_ pair likewise has 16 at 0x07 and 14 at 0x08.
     */
    public static final int appchina_pay_button_text_14 = 0x7f08000a;
    public static final int appchina_pay_button_text_16 = 0x7f080009;
    public static final int appchina_pay_label_theme = 0x7f080000;
    public static final int appchina_pay_listview_line = 0x7f080014;
    public static final int appchina_pay_text_14 = 0x7f080004;
    /**
     * appchina_pay_text_14_gray (0x05) and appchina_pay_text_gray_14 (0x08) are two separate
     * styles whose names use the same words in a different order.
     */
    public static final int appchina_pay_text_14_gray = 0x7f080005;
    public static final int appchina_pay_text_16 = 0x7f080006;
    public static final int appchina_pay_text_18 = 0x7f08000b;
    public static final int appchina_pay_text_gray_14 = 0x7f080008;
    public static final int appchina_pay_text_gray_16 = 0x7f080007;
    public static final int appchina_pay_text_green_16 = 0x7f080012;
    public static final int appchina_pay_text_green_18 = 0x7f080013;
    public static final int appchina_pay_text_highlight = 0x7f08000d;
    public static final int appchina_pay_text_highlight_14 = 0x7f08000e;
    public static final int appchina_pay_text_highlight_16 = 0x7f08000f;
    public static final int appchina_pay_text_highlight_18 = 0x7f080010;
    public static final int appchina_pay_text_highlight_24 = 0x7f080011;
    public static final int appchina_pay_text_input = 0x7f08000c;
    /**
     * The three dialogWindowAnim styles hold 0x19, 0x1a and 0x1b in file order.
     */
    public static final int dialogWindowAnim = 0x7f080019;
    public static final int dialogWindowAnim_left = 0x7f08001a;
    public static final int dialogWindowAnim_right = 0x7f08001b;
}
