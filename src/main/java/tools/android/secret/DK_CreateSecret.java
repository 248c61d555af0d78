/*
 * Static helpers encrypt text to Base64 and decrypt it back with DES in ECB mode and PKCS5
 * padding, both deriving the key through createKey.
 */
package tools.android.secret;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * DES加解密。密钥取字符串key的前8个字节（UTF-8），密文以Base64文本表示。
 * 失败时返回null。
 */
public class DK_CreateSecret {

	private static final String ALGORITHM = "DES/ECB/PKCS5Padding";

	private static SecretKey createKey(String key) throws Exception {
		// DESKeySpec takes the first 8 bytes; a key shorter than 8 UTF-8 bytes throws, which the
		// callers turn into null.
		DESKeySpec spec = new DESKeySpec(key.getBytes("UTF-8"));
		return SecretKeyFactory.getInstance("DES").generateSecret(spec);
	}

	/**
	 * 加密
	 * @param data 明文
	 * @param key 密钥
	 */
	public static String EncryptByDESFromStringKey(String data, String key) {
		if (data == null || key == null) {
			return null;
		}
		try {
			Cipher cipher = Cipher.getInstance(ALGORITHM);
			cipher.init(Cipher.ENCRYPT_MODE, createKey(key));
			byte[] out = cipher.doFinal(data.getBytes("UTF-8"));
			// NO_WRAP keeps the cipher text on one line with no line breaks.
			return Base64.encodeToString(out, Base64.NO_WRAP);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 解密
	 * @param data 密文
	 * @param key 密钥
	 */
	public static String DecryptByDESFromStringKey(String data, String key) {
		if (data == null || key == null) {
			return null;
		}
		try {
			Cipher cipher = Cipher.getInstance(ALGORITHM);
			cipher.init(Cipher.DECRYPT_MODE, createKey(key));
			// Surrounding whitespace is trimmed before decoding, and a wrong key that fails the
			// padding check is caught and gives null.
			byte[] out = cipher.doFinal(Base64.decode(data.trim(), Base64.DEFAULT));
			return new String(out, "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
