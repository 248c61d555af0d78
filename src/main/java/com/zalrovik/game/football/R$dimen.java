/*
 * Dimension resource IDs under type byte 0x08, entries 0 to 16, read with Resources.getDimension
 * or getDimensionPixelSize.
 */
package com.zalrovik.game.football;

public final class R$dimen {
    public static final int titlebar_text_size = 2131230720;

    /**
     * Entries 1 to 8 run here in the order of the number in the name, e.g. text_size_16_sp is
     * 0x7F080004.
     */
    public static final int text_size_10_sp = 2131230721;
    public static final int text_size_12_sp = 2131230722;
    public static final int text_size_14_sp = 2131230723;
    public static final int text_size_16_sp = 2131230724;
    public static final int text_size_18_sp = 2131230725;
    public static final int text_size_20_sp = 2131230726;
    public static final int text_size_22_sp = 2131230727;
    public static final int text_size_24_sp = 2131230728;
    /**
     * The _dp names take entries 9 to 16, so text_size_10_dp is 0x7F080009, eight above its _sp
     * twin.
     */
    public static final int text_size_10_dp = 2131230729;
    public static final int text_size_12_dp = 2131230730;
    public static final int text_size_14_dp = 2131230731;
    public static final int text_size_16_dp = 2131230732;
    public static final int text_size_18_dp = 2131230733;
    public static final int text_size_20_dp = 2131230734;
    public static final int text_size_22_dp = 2131230735;
    public static final int text_size_24_dp = 2131230736;
}
