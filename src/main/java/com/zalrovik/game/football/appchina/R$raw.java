/*
 * Maps raw resource names to int IDs with type byte 0x05. The values follow the character order of
 * the names, so m10 to m13 (0x01 to 0x04) come before m2 (0x05), and m9 is highest at 0x0c.
 */
package com.zalrovik.game.football.appchina;

public final class R$raw {
    public static final int m1 = 0x7f050000;
    public static final int m10 = 0x7f050001;
    public static final int m11 = 0x7f050002;
    public static final int m12 = 0x7f050003;
    public static final int m13 = 0x7f050004;
    public static final int m2 = 0x7f050005;
    public static final int m3 = 0x7f050006;
    public static final int m4 = 0x7f050007;
    public static final int m5 = 0x7f050008;
    public static final int m6 = 0x7f050009;
    public static final int m7 = 0x7f05000a;
    public static final int m8 = 0x7f05000b;
    public static final int m9 = 0x7f05000c;
}
