/*
 * Receives a single byte value, delivered through onByte.
 */
package unnamed;

public interface ByteCallback {
	void onByte(byte value);
}
