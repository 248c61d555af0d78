/*
 * Reads level, time, cost and maxLevel from a DataInputStream in that fixed order and keeps them
 * for the getters. A read failure is only logged; fields not yet read keep their default zero, so
 * a short stream yields a partly filled object instead of an exception.
 */
package unnamed;

import java.io.DataInputStream;

/**
 * Team enhancement data read from a stream.
 */
public class TeamEnhanceData {
    private int level, cost, maxLevel;
    private long time;

    public TeamEnhanceData(DataInputStream dis) {
        try {
            level = dis.readInt();
            time = dis.readLong();
            cost = dis.readInt();
            maxLevel = dis.readInt();
        } catch (Exception e) {
            Logger.log("***\u8bfb\u53d6\u7403\u961f\u5f3a\u5316\u3010\u5929\u8d4b\u6210\u957f\u3011\u57fa\u7840\u6570\u636e\u5f02\u5e38****");
        }
    }

    public int getLevel() {
        return level;
    }

    public long getTime() {
        return time;
    }

    public int getCost() {
        return cost;
    }

    public int getMaxLevel() {
        return maxLevel;
    }

    public void dispose() {

    }
}
