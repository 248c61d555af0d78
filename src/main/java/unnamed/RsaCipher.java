package unnamed;

import java.security.Key;
import java.security.KeyFactory;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * Wraps a DER-encoded RSA key pair, either half of which may be null. Encryption uses the public
 * key when there is one and decryption the private key when there is one; otherwise each uses the
 * other half.
 */
public class RsaCipher {
	private Key publicKey;
	private Key privateKey;
	private String transformation;

	/**
	 * publicKey is an X.509 SubjectPublicKeyInfo, privateKey a PKCS#8 PrivateKeyInfo. A key that
	 * does not parse is rethrown as a RuntimeException.
	 */
	public RsaCipher(String transformation, byte[] publicKey, byte[] privateKey) {
		this.transformation = transformation;
		try {
			KeyFactory factory = KeyFactory.getInstance("RSA");
			if (publicKey != null) {
				this.publicKey = factory.generatePublic(new X509EncodedKeySpec(publicKey));
			}
			if (privateKey != null) {
				this.privateKey = factory.generatePrivate(new PKCS8EncodedKeySpec(privateKey));
			}
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * A new Cipher is created on every call. Any failure is rethrown as a RuntimeException.
	 */
	public byte[] encrypt(byte[] src) {
		return run(Cipher.ENCRYPT_MODE, publicKey != null ? publicKey : privateKey, src);
	}

	public byte[] decrypt(byte[] src) {
		return run(Cipher.DECRYPT_MODE, privateKey != null ? privateKey : publicKey, src);
	}

	private byte[] run(int mode, Key key, byte[] src) {
		try {
			Cipher cipher = Cipher.getInstance(transformation);
			cipher.init(mode, key);
			return cipher.doFinal(src);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}
