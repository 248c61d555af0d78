/*
 * Decodes one entry from a binary stream in a fixed order: a type byte, then a short string that
 * is read and discarded, then two byte blocks, each preceded by its own one-byte length. clear()
 * drops both blocks, while the type stays readable.
 */
package unnamed;

import java.io.DataInputStream;

public class ConfigEntry {
    private byte[] extra;
    private byte type;
    private byte[] payload;

    public ConfigEntry(DataInputStream dataInputStream) {
        try {
            this.type = dataInputStream.readByte();
            GameUtils.readShortString(dataInputStream);
            // Each length is one signed byte, so a block holds at most 127 bytes.
            int payloadLength = dataInputStream.readByte();
            this.payload = new byte[payloadLength];
            for (int i = 0; i < payloadLength; i++) {
                this.payload[i] = dataInputStream.readByte();
            }
            int extraLength = dataInputStream.readByte();
            this.extra = new byte[extraLength];
            for (int i2 = 0; i2 < extraLength; i2++) {
                this.extra[i2] = dataInputStream.readByte();
            }
        } catch (Exception e) {
            // Any exception while reading ends up here, and fields not yet assigned keep their
            // defaults: type 0 and null arrays.
            Logger.log("");
        }
    }

    public byte getType() {
        return this.type;
    }

    public byte[] getPayload() {
        return this.payload;
    }

    public byte[] getExtra() {
        return this.extra;
    }

    public void clear() {
        this.payload = null;
        this.extra = null;
    }
}
