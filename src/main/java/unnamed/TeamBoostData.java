/*
 * Reads four big-endian ints from a stream, in fixed order. A read error is logged, and any field
 * not yet read stays 0. Getters expose the first three values, and release() has no body.
 */
package unnamed;

import java.io.DataInputStream;

/**
 * 球队强化【天赋成长激活特效】的基础数据。
 */
public class TeamBoostData {
    private int primary;

    private int secondary;

    private int tertiary;

    private int quaternary;

    public TeamBoostData(DataInputStream dataInputStream) {
        try {
            // Each readInt consumes 4 bytes, so one record is 16 bytes. Reordering these reads
            // would shift every value.
            primary = dataInputStream.readInt();
            secondary = dataInputStream.readInt();
            tertiary = dataInputStream.readInt();
            quaternary = dataInputStream.readInt();
        } catch (Exception exception) {
            Logger.log("***读取球队强化【天赋成长激活特效】基础数据异常****");
        }
    }

    public int getPrimary() {
        return this.primary;
    }

    public int getSecondary() {
        return this.secondary;
    }

    public int getTertiary() {
        return this.tertiary;
    }

    /**
     * 释放操作。
     */
    public void release() {
    }
}
