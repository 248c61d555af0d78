/*
 * Counts down in whole seconds against the wall clock for an optional target avatar. Setting state
 * 1 records the start time. Each tick() in state 1 recomputes the seconds left from duration, and
 * at zero it switches to state 5 and sends command 25/6 through GameSocket. release() resets the
 * target and drops it.
 */
package unnamed;

public class CountdownTimer {
    private byte kind;
    private byte level;
    private byte state;
    private long stamp;
    private long startMillis;
    private PlayerAvatar target = null;
    private int duration;
    private int remaining;

    public PlayerAvatar getTarget() {
        return this.target;
    }

    public void setState(byte state) {
        this.state = state;
        if (this.state == 1) {
            // Setting state 1 again restarts the clock, so duration always counts from the latest
            // call.
            this.startMillis = System.currentTimeMillis();
        }
    }

    public void setKindAndLevel(byte kind, byte level) {
        this.kind = kind;
        this.level = level;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setStamp(long stamp) {
        this.stamp = stamp;
    }

    public void setTarget(PlayerAvatar player) {
        this.target = player;
    }

    public byte getState() {
        return this.state;
    }

    public long getStamp() {
        return this.stamp;
    }

    public byte getKind() {
        return this.kind;
    }

    public byte getLevel() {
        return this.level;
    }

    public void tick() {
        if (this.state == 1) {
            // Example: duration 60 with 61500 ms elapsed gives 61 whole seconds, so remaining is
            // -1, which the next step clamps to 0.
            this.remaining = this.duration - ((int) ((System.currentTimeMillis() - this.startMillis) / 1000));
            if (this.remaining <= 0) {
                this.remaining = 0;
                setState((byte) 5);
                GameSocket.getInstance().sendCommand((byte) 25, (byte) 6);
            }
        }
    }

    public int getRemaining() {
        return this.remaining;
    }

    /**
     * True for every state except 1, including the initial default 0 and the expired state 5.
     */
    public boolean isRunning() {
        return this.state != 1;
    }

    public void release() {
        if (this.target != null) {
            this.target.reset();
            this.target = null;
        }
    }
}
