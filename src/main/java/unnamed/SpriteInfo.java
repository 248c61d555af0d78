/*
 * Reads one sprite record from a binary stream: an int code, a flag byte, two modified-UTF strings
 * for the image name and text, then a count byte followed by that many ints. Getters expose these,
 * and clear releases the strings and array.
 */
package unnamed;

import android.graphics.Bitmap;

import java.io.DataInputStream;

public class SpriteInfo {
    private int code;
    private byte flag;
    private String imageName;
    private String text;
    private int[] values;

    public SpriteInfo(DataInputStream dis) {
        try {
            // Fields are read in stream order. A failed read, or a negative count byte, is caught
            // and logged, leaving later fields at their defaults, so values can stay null.
            this.code = dis.readInt();
            this.flag = dis.readByte();
            this.imageName = dis.readUTF();
            this.text = dis.readUTF();
            byte count = dis.readByte();
            this.values = new int[count];
            int i = 0;
            while (i < count) {
                this.values[i] = dis.readInt();
                i++;
            }
        } catch (Exception e) {
            Logger.log("<<------自定义形象数据读取异常------>>");
        }
    }

    public int getCode() {
        return this.code;
    }

    public Bitmap loadImage() {
        return GameResourceCache.loadPlayerBitmap(this.imageName);
    }

    public String getText() {
        return this.text;
    }

    /**
     * Needs at least one stored value; getSecondValue needs two.
     */
    public int getFirstValue() {
        return this.values[0];
    }

    public int getSecondValue() {
        return this.values[1];
    }

    public void clear() {
        this.imageName = null;
        this.text = null;
        this.values = null;
    }
}
