/*
 * Raw resource IDs under type byte 0x05, opened as streams with Resources.openRawResource.
 */
package com.zalrovik.game.football;

public final class R$raw {
    public static final int m1 = 2131034112;
    public static final int m10 = 2131034113;
    public static final int m11 = 2131034114;
    public static final int m12 = 2131034115;
    public static final int m13 = 2131034116;
    /**
     * m2 is 0x7F050005, not 0x7F050001, because m10 to m13 sort before it; read each ID from its
     * field rather than from the digit.
     */
    public static final int m2 = 2131034117;
    public static final int m3 = 2131034118;
    public static final int m4 = 2131034119;
    public static final int m5 = 2131034120;
    public static final int m6 = 2131034121;
    public static final int m7 = 2131034122;
    public static final int m8 = 2131034123;
    public static final int m9 = 2131034124;
}
