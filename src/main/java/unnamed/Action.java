package unnamed;

/**
 * One action of a SpriteSheet: the frames it plays, in order, and how they are timed.
 */
final class Action {
    /** 1: frameDelays holds one delay per frame. 2: frames play at the sprite's base delay. */
    byte timingMode;
    /** Indices into the sheet's frames, in playing order */
    short[] frameIds;
    /** Extra delay per frame; set only in timing mode 1 */
    int[] frameDelays;

    Action() {
    }

    /**
     * Drops both arrays; calling it again does nothing.
     */
    public void release() {
        frameIds = null;
        frameDelays = null;
    }
}
