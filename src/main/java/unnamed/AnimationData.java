/*
 * Decodes one animation record from a binary stream in a fixed order: a UTF name, then a byte
 * count and that many UTF frame names, then a second byte count and that many int frame times. A
 * read error is logged and stops decoding, so fields not yet reached stay null.
 */
package unnamed;

import java.io.DataInputStream;

public class AnimationData {
    private String name;
    private String[] frameNames;
    private int[] frameTimes;

    public AnimationData(DataInputStream in) {
        try {
            name = in.readUTF();
            int i;
            // Counts are signed bytes, so at most 127 entries fit. A negative count makes the
            // array allocation throw, and the catch below logs it.
            byte nameCount1 = in.readByte();
            frameNames = new String[nameCount1];
            for (i = 0; i < nameCount1; i++) {
                frameNames[i] = in.readUTF();
            }
            byte nameCount2 = in.readByte();
            frameTimes = new int[nameCount2];
            for (i = 0; i < nameCount2; i++) {
                frameTimes[i] = in.readInt();
            }
        } catch (Exception ex) {
            Logger.log("时装数据。文件。数据表有错ex:" + ex.toString() + "动画名字ID:" + name);
        }
    }

    public String getName() {
        return name;
    }

    public String[] getFrameNames() {
        return frameNames;
    }

    public int[] getFrameTimes() {
        return frameTimes;
    }

    public void clear() {
        name = null;
        if (frameNames != null) {
            for (int i = 0; i < frameNames.length; i++) {
                frameNames[i] = null;
            }
            frameNames = null;
        }
        frameTimes = null;
    }
}
