/*
 * Maps color resource names to int IDs whose type byte is 0x06. The values fill 0x7f060000 to
 * 0x7f060012 but do not follow file order, so each must be read by name.
 */
package com.zalrovik.game.football.appchina;

public final class R$color {
    /**
     * Shares its name with R$drawable.appchina_pay_transparent (0x7f02003c); the different type
     * byte makes them two separate resources.
     */
    public static final int appchina_pay_transparent = 0x7f060000;
    public static final int b_normal_end_color = 0x7f060004;
    public static final int b_normal_start_color = 0x7f060003;
    public static final int b_pressed_end_color = 0x7f060006;
    public static final int b_pressed_start_color = 0x7f060005;
    public static final int b_side_color = 0x7f060002;
    public static final int linear_background_color = 0x7f060010;
    public static final int linear_end_color = 0x7f060008;
    public static final int linear_start_color = 0x7f060007;
    public static final int brasaria_auth_gray = 0x7f060012;
    public static final int brasaria_auth_red = 0x7f060011;
    public static final int textview_end_color = 0x7f06000a;
    public static final int textview_start_color = 0x7f060009;
    public static final int uidialog_background_color = 0x7f06000f;
    /**
     * Spelled uiitem, while the three fields beside it use uiitme; each reference must match its
     * own spelling exactly.
     */
    public static final int uiitem_start_color = 0x7f06000b;
    public static final int uiitme_background_color = 0x7f06000d;
    public static final int uiitme_end_color = 0x7f06000c;
    public static final int uiitme_side_color = 0x7f06000e;
    public static final int vifrification = 0x7f060001;
}
