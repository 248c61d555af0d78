/*
 * Holds int IDs for six animation resources with type byte 0x04, numbered 0x7f040000 to 0x7f040005
 * in file order; code refers to each by field name.
 */
package com.zalrovik.game.football.appchina;

public final class R$anim {
    public static final int brasaria_dialog_enter_anim = 0x7f040000;
    public static final int brasaria_dialog_exit_anim = 0x7f040001;
    public static final int brasaria_dialog_left_in = 0x7f040002;
    public static final int brasaria_dialog_left_out = 0x7f040003;
    public static final int brasaria_dialog_right_in = 0x7f040004;
    public static final int brasaria_dialog_right_out = 0x7f040005;
}
