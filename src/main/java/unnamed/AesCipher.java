/*
 * Wraps an AES key and a cipher transformation string, and encrypts or decrypts whole byte arrays
 * in single calls. Each call builds and initialises its own Cipher, so no cipher state carries
 * from one call to the next.
 */
package unnamed;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class AesCipher {
	private SecretKeySpec key;
	private String transformation;

	public AesCipher(byte[] key) {
		// With the default PKCS5 padding, output is rounded up to whole 16-byte blocks: 20 bytes
		// encrypt to 32, and 16 bytes encrypt to 32.
		this(key, "AES/ECB/PKCS5Padding");
	}

	public AesCipher(byte[] key, String transformation) {
		this.key = new SecretKeySpec(key, "AES");
		this.transformation = transformation;
	}

	public void clear() {
		key = null;
		transformation = null;
	}

	public byte[] encrypt(byte[] src) {
		try {
			Cipher cipher = Cipher.getInstance(transformation);
			cipher.init(Cipher.ENCRYPT_MODE, key);
			return cipher.doFinal(src);
		} catch (Exception e) {
			// Any failure is rethrown unchecked with the cause kept, for example a key that is not
			// 16, 24 or 32 bytes, or bad padding on decrypt.
			throw new RuntimeException(e);
		}
	}

	public byte[] decrypt(byte[] src) {
		try {
			Cipher cipher = Cipher.getInstance(transformation);
			cipher.init(Cipher.DECRYPT_MODE, key);
			return cipher.doFinal(src);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}
