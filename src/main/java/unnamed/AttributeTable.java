/*
 * Decodes a table of float attributes from a stream: one quality byte, one count byte, then that
 * many floats, logging each value as it is read.
 */
package unnamed;

import java.io.DataInputStream;

public class AttributeTable {
    private byte quality;
    private float[] attributes;

    public AttributeTable(DataInputStream in) {
        try {
            this.quality = in.readByte();
            // The count is a signed byte, so a stored 200 reads as -56 and the allocation throws.
            // That case and any read failure are caught and logged, leaving attributes null or
            // with its unread tail at zero.
            byte counts = in.readByte();
            this.attributes = new float[counts];
            int i = 0;
            while (i < counts) {
                this.attributes[i] = in.readFloat();
                Logger.log("qianli[" + i + "] = " + this.attributes[i]);
                i++;
            }
            Logger.log("品质：" + this.quality);
        } catch (Exception e) {
            Logger.log("异常。<<--解码球员潜力属性表异常...------->>");
        }
    }

    public byte getQuality() {
        return this.quality;
    }

    public float[] getAttributes() {
        return this.attributes;
    }

    public void clearAttributes() {
        this.attributes = null;
    }
}
