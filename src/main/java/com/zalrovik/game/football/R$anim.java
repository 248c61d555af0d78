/*
 * Holds the animation resource IDs 0x7F040000 and 0x7F040001, for AnimationUtils.loadAnimation.
 */
package com.zalrovik.game.football;

public final class R$anim {
    public static final int dk_pop_appear = 2130968576;
    public static final int dk_pop_disappear = 2130968577;
}
