/*
 * Holds one stage entry read from a binary data table: an id, two counted int arrays, position and
 * size values, offsets, a bubble style and transform, and two flags. Both index accessors check
 * the index against the star score array and return a fixed default when it is out of range.
 */
package unnamed;

import java.io.DataInputStream;

public class StageData2 {
    private int stageId;
    private int[] starScores;
    private int[] imageIds;
    private int imageWidth;
    private int y;
    private int x;
    private int height;
    private int offsetX;
    private int offsetY;
    private byte bubbleStyle;
    private int bubbleTransform;
    private boolean hasBoss;
    private boolean noEncounter;

    /**
     * Reads fields in this fixed order, with each count read as a signed byte. Any read failure,
     * including a negative count, is caught and logged. Every field after the failure keeps its
     * default of 0, false or null.
     */
    public StageData2(DataInputStream dis) {

        try {

            stageId = dis.readInt();

            byte starCount = dis.readByte();
            starScores = new int[starCount];
            for (int i = 0; i < starCount; i++) {
                starScores[i] = dis.readInt();
            }

            byte timeCount = dis.readByte();
            imageIds = new int[timeCount];
            for (int i = 0; i < timeCount; i++) {
                imageIds[i] = dis.readInt();
            }

            // x is read from the stream before y.
            x = dis.readInt();
            y = dis.readInt();
            imageWidth = dis.readInt();

            height = dis.readInt();
            offsetX = dis.readInt();
            offsetY = dis.readInt();

            bubbleStyle = dis.readByte();
            bubbleTransform = dis.readInt();
            // hasBoss is true only for byte 1, while noEncounter is true only for byte 0.
            hasBoss = dis.readByte() == 1;
            noEncounter = dis.readByte() == 0;

        } catch (Exception ex) {
            Logger.log("冠军之路-世界杯-BOOS关卡国家位置数据信息。文件。数据表有错ex:" + ex.toString());
        }
    }

    public int getX() {
        return x;
    }

    /**
     * Bounded by starScores' length, so imageIds needs at least as many entries. Out of range
     * returns 100.
     */
    public int getImageId(byte index) {
        return isValidIndex(index) ? imageIds[index] : 100;
    }

    public int getY() {
        return y;
    }

    public int getScore(byte index) {

        // An out-of-range index returns 70.
        return isValidIndex(index) ? starScores[index] : 70;
    }

    public int getImageWidth() {
        return imageWidth;
    }

    /**
     * The valid range is 0 to starScores.length - 1. With three scores, index 3 or -1 logs and
     * returns false.
     */
    public boolean isValidIndex(byte index) {
        if ((index < 0) || (index > getMaxIndex())) {
            Logger.log("世界杯查看索引不合法:" + index + "___最小值:0 最大值为" + (starScores.length - 1));
            return false;
        }
        return true;
    }

    public int getHeight() {
        return height;
    }

    public int getBottom() {
        return getY() + getHeight();
    }

    public int getMaxIndex() {
        return starScores.length - 1;
    }

    public int getOffsetX() {
        return offsetX;
    }

    public int getOffsetY() {
        return offsetY;
    }

    public byte getBubbleStyle() {
        return bubbleStyle;
    }

    public int getBubbleTransform() {
        return bubbleTransform;
    }

    public boolean hasBoss() {
        return hasBoss;
    }

    public boolean isNoEncounter() {
        return noEncounter;
    }

    /**
     * After this, the index accessors must not be called, because they read the length of
     * starScores.
     */
    public void release() {
        starScores = null;
        imageIds = null;
    }
}
