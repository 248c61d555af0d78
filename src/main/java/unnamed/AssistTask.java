/*
 * Holds one assist entry's data (code, names, counts, costs, index, extra) together with a
 * wall-clock countdown. startTimer must run first, because it records the duration and start time
 * that updateCountdown measures against. updateCountdown is polled repeatedly: while state is 0 it
 * recomputes the remaining seconds and refreshes the callback row. When the time runs out it sets
 * state to 100, passes the index to module 56 and sends command 56/3. reset drops the data
 * references but leaves the timer, state, index and extra as they are.
 */
package unnamed;

public class AssistTask
{
    public static int sequence;
    public static String logTag;
    private int duration;
    private int remainingSeconds;
    private long startTime;
    /**
     * Only state 0 makes updateCountdown do anything; expiry moves it to 100, and states 1 and 2
     * are left untouched.
     */
    private byte state;
    private int count;
    private String code;
    private int[] counts;
    private String[] names;
    private int[] costs;
    private int index;
    /**
     * Row refreshed by notifyCallback on every countdown tick; may be null, in which case ticks
     * update no row.
     */
    private RewardStatusRow callback;
    private int extra;
    
    public int getIndex() {
        return this.index;
    }

    public void setState(byte state) { this.state = state; }
    public void setIndex(int i) { this.index = i; }
    public void setCode(String s) {
        code = s;
    }

    public void setCallback(RewardStatusRow it) {
        callback = it;
    }

    public void setCounts(int[] ia) {
        counts = ia;
    }

    public void setNames(String[] sa) {
        names = sa;
    }

    public String getCode() {
        return code;
    }

    public void setCount(int i) {
        count = i;
    }

    public void setCosts(int[] ia) {
        costs = ia;
    }

    public int getRemainingSeconds() {
        return remainingSeconds;
    }

    /**
     * needTime is in seconds, since updateCountdown divides elapsed milliseconds by 1000 before
     * subtracting from it.
     */
    public void startTimer(int needTime) {
        duration = needTime;
        remainingSeconds = duration;
        startTime = System.currentTimeMillis();
        Logger.log("$$$$$$$$$$$needTime:" + needTime + "___ID:" + index);
    }

    public byte getState() { return state; }

    public void setExtra(int i) {
        extra = i;
    }

    public int getExtra() {
        return extra;
    }

    public String[] getNames() {
        return names;
    }

    public int[] getCounts() {
        return counts;
    }

    public int[] getCosts() {
        return costs;
    }
    
    public void notifyCallback() {
        if (this.callback != null) {
            this.callback.refreshLabels();
        }
    }

    /**
     * The remaining time is recomputed from the clock rather than decremented, so irregular or
     * skipped calls do not drift. Example: duration 30 with 12500 ms elapsed gives 12 elapsed
     * seconds and 18 remaining.
     */
    public void updateCountdown() {
        if (this.state == 0) {
            long now = System.currentTimeMillis();
            int elapsedTime = (int)(now - this.startTime) / 1000;
            remainingSeconds = duration - elapsedTime;
            if (remainingSeconds <= 0) {
                remainingSeconds = 0;
                // Leaving state 0 stops further processing, so the server request below goes out
                // once per expiry.
                state = 100;
                notifyCallback();
                Logger.log("助教ID:" + index + "___时间到了。。请求服务器验证。");
                ((AssistActivity)PacketDispatcher.getInstance().getModule((byte)56)).setIndex(index);
                GameSocket.getInstance().sendCommand((byte)56, (byte)3);
            } else {
                this.notifyCallback();
            }
        }
        else if (this.state == 2) {

        }
        else if (this.state == 1) {

        }
    }
    
    /**
     * Array entries are nulled before the array is dropped, so any caller still holding the array
     * from getNames sees the cleared entries too.
     */
    public void reset() {
        this.code = null;
        if (this.names != null) {
            int n = 0;
            while (n < this.names.length) {
                this.names[n] = null;
                ++n;
            }
            this.names = null;
        }
        this.counts = null;
        this.costs = null;
    }
}
