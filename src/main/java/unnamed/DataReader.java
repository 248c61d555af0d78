package unnamed;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads a SpriteSheet file from the assets (or the downloaded copy that GameUtils.openAssStream
 * prefers), big-endian like every other data file of the game.
 */
final class DataReader {
    private final DataInputStream in;

    DataReader(String path) throws IOException {
        InputStream stream = GameUtils.openAssStream(path);
        if (stream == null) {
            throw new IOException("missing asset: " + path);
        }
        in = new DataInputStream(stream);
    }

    public byte readByte() throws IOException {
        return in.readByte();
    }

    public int readUnsignedByte() throws IOException {
        return in.readUnsignedByte();
    }

    public short readShort() throws IOException {
        return in.readShort();
    }

    public int readUnsignedShort() throws IOException {
        return in.readUnsignedShort();
    }

    public int readInt() throws IOException {
        return in.readInt();
    }

    /**
     * Fills count shorts of dest starting at offset.
     */
    public void readShorts(short[] dest, int offset, int count) throws IOException {
        for (int i = 0; i < count; i++) {
            dest[offset + i] = in.readShort();
        }
    }

    /**
     * Fills count ints of dest starting at offset.
     */
    public void readInts(int[] dest, int offset, int count) throws IOException {
        for (int i = 0; i < count; i++) {
            dest[offset + i] = in.readInt();
        }
    }

    public void close() throws IOException {
        in.close();
    }
}
