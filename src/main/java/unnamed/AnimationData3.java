/*
 * Decodes one record from a data stream into a kind byte, a name, a list of tag strings and a list
 * of ints. The constructor reads the whole record in one pass, the getters hand out the arrays
 * themselves, and clear() drops them.
 */
package unnamed;

import java.io.DataInputStream;

public class AnimationData3 {
    private byte kind;
    private String name;
    private String[] tags;
    private int[] values;

    /**
     * The stream must be positioned at a record. The layout is a byte, a UTF string, a byte count
     * of UTF tags, then a byte count of ints. Any read failure is only logged, and fields not yet
     * reached stay null.
     */
    public AnimationData3(DataInputStream dataInputStream) {
        try {
            this.kind = dataInputStream.readByte();
            this.name = dataInputStream.readUTF();
            int length = dataInputStream.readByte();
            this.tags = new String[length];
            for (int i = 0; i < length; ++i) {
                this.tags[i] = dataInputStream.readUTF();
            }
            int length2 = dataInputStream.readByte();
            this.values = new int[length2];
            for (int i = 0; i < length2; ++i) {
                this.values[i] = dataInputStream.readInt();
            }
        }
        catch (Exception ex) {
            Logger.log("<<-建筑动画数据表异常---EX:" + ex.toString());
        }
    }

    public String getName() {
        return this.name;
    }

    public String[] getTags() {
        return this.tags;
    }

    public int[] getValues() {
        return this.values;
    }

    /**
     * Each tag slot is nulled before the reference is dropped, so a caller still holding the array
     * from getTags() sees null entries.
     */
    public void clear() {
        this.name = null;
        if (this.tags != null) {
            for (int i = 0; i < this.tags.length; ++i) {
                this.tags[i] = null;
            }
            this.tags = null;
        }
        this.values = null;
    }
}
