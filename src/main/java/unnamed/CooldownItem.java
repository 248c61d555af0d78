/*
 * Countdown timer measured against the wall clock: setTotalSeconds starts it, tick must be called
 * repeatedly to refresh the remaining time, and on expiry the tag is sent through module 53
 * followed by command 53. The static sharedLabel is common to every instance.
 */
package unnamed;

import java.util.List;

public class CooldownItem {
    public static String sharedLabel;
    private String tag;

    private byte state;
    private long totalSeconds;
    private long remainingSeconds;
    public String name;
    private long startTime;
    private List entries;

    public String getName() {
	return this.name;
    }

    public void setTotalSeconds(long totalSeconds) {
	this.totalSeconds = totalSeconds;
	this.remainingSeconds = this.totalSeconds;
	this.startTime = System.currentTimeMillis();
	// State 2 means counting; a total of zero or less goes straight to state 1, which tick
	// ignores.
	if (this.totalSeconds > 0L)
	    this.state = 2;
	else
	    this.state = 1;
    }

    public void setName(String name) {
	this.name = name;
    }

    public void setEntries(List entries) {
	this.entries = entries;
    }

    public List getEntries() {
	return this.entries;
    }

    public void setSharedLabel(String label) {
	sharedLabel = label;
    }

    public void tick() {
	if (this.state == 2) {
	    int seconds = (int) ((System.currentTimeMillis() - this.startTime) / 1000L);
	    this.remainingSeconds = (this.totalSeconds - seconds);
	    // Fires only once remaining drops below zero: with a total of 10, elapsed 10 s gives 0 and
	    // keeps counting, elapsed 11 s fires; switching to state 1 stops later ticks from sending
	    // again.
	    if (this.remainingSeconds < 0L) {
		this.remainingSeconds = 0L;
		this.state = 1;
		((CommandSender) PacketDispatcher.getInstance().getModule((byte) 53)).sendText(this.tag);
		GameSocket.getInstance().sendCommand((byte) 53, (byte) 0);
	    }
	}
    }

    public void setTag(String tag) {
	this.tag = tag;
    }

    public void clear() {
	this.name = null;
	this.tag = null;
	// sharedLabel is static, so clearing one instance clears it for all.
	sharedLabel = null;
	if (this.entries != null) {
	    for (int i = 0; i < this.entries.size(); i++) {
		((MissionEntry) this.entries.get(i)).destroy();
	    }
	    this.entries.clear();
	    this.entries = null;
	}
    }
}
