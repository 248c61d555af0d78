/*
 * Parses one animation record from a binary stream in the constructor. It reads a modified-UTF
 * name, then a byte count and that many UTF frame names, then a byte count and that many int frame
 * times. Any read failure is caught and logged together with the name read so far, and fields not
 * yet assigned stay null. clear() drops the parsed data.
 */
package unnamed;

import java.io.DataInputStream;

public class AnimationData2 {
    private String name;

    private String[] frameNames;

    private int[] frameTimes;

    public AnimationData2(DataInputStream dataInputStream) {
        try {
            name = dataInputStream.readUTF();
            // readByte is signed, so a count runs from -128 to 127. A negative count makes the
            // array allocation throw, and that exception lands in the catch below.
            byte rowCount = dataInputStream.readByte();
            frameNames = new String[rowCount];
            for (int i = 0; i < rowCount; i++) {
                frameNames[i] = dataInputStream.readUTF();
            }
            byte colCount = dataInputStream.readByte();
            frameTimes = new int[colCount];
            for (int j = 0; j < colCount; j++) {
                frameTimes[j] = dataInputStream.readInt();
            }
        } catch (Exception exception) {
            Logger.log("直播技能动画数据。文件。数据表有错ex:" +
                    exception.toString() + "动画名字ID:" + name);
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

    /**
     * getFrameNames hands out this same array, so nulling each slot first means a caller still
     * holding it sees null entries after clear.
     */
    public void clear() {
        name = null;
        if (frameNames != null) {
            for (int i = 0; i < frameNames.length; ++i) {
                frameNames[i] = null;
            }

            frameNames = null;
        }

        frameTimes = null;
    }
}
