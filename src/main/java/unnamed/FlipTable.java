package unnamed;

/**
 * Combines a sprite's variant with a tile's own direction. Both are the transform codes 0–7 of
 * AnimatedSprite.drawBitmapTransformed: 0 none, 2 mirror, 3, 5 and 6 turns by 180°, 90° and 270°,
 * and 1, 4 and 7 the mirror of those turns.
 */
final class FlipTable {
    /**
     * flips[variant][direction] is the single transform that applies direction first and the
     * variant after it. For example, a tile turned 90° (5) on a mirrored sprite (2) draws as 4.
     */
    static final byte[][] flips = {
        {0, 1, 2, 3, 4, 5, 6, 7},
        {1, 0, 3, 2, 6, 7, 4, 5},
        {2, 3, 0, 1, 5, 4, 7, 6},
        {3, 2, 1, 0, 7, 6, 5, 4},
        {4, 5, 6, 7, 0, 1, 2, 3},
        {5, 4, 7, 6, 2, 3, 0, 1},
        {6, 7, 4, 5, 1, 0, 3, 2},
        {7, 6, 5, 4, 3, 2, 1, 0}
    };

    private FlipTable() {
    }
}
