package unnamed;

/**
 * Holds one RSA public key and one AES session key. Shared through getInstance rather than built
 * directly.
 */
public class RsaHelper {
	
	// ====== RSA 

	// DER-encoded RSA public key
	private static final byte[] rsaPublicKey1 = 
	{
	  /* RSA_PUBLIC_KEY_PLACEHOLDER */
	};

	// ====== private
	static private RsaHelper rsa      = null;

	private RsaHelper() {
	}
	
	/**
	 * Lazily creates the single instance on first call; later calls return the same object.
	 */
	static public RsaHelper getInstance() {
		  if ( null == rsa ) {
			  rsa = new RsaHelper ();
		  }
		  return rsa;
	}
	
    // ====== RSA encrypt & decrypt
	// ---- encrypt data do without key
	public byte[] encrypt ( byte[] data ) {
		byte[] result = data;

		// A new cipher is built on every call from the fixed public key, with no private key
		// given.
		RsaCipher rsa = new RsaCipher( "RSA/ECB/PKCS1Padding" , rsaPublicKey1 , null );
		result = rsa.encrypt(data);

		return result;
	}

	// ---- decrypt data do without key
	public byte[] decrypt ( byte[] data ) {
		byte[] result = data;
		
		RsaCipher rsa = new RsaCipher( "RSA/ECB/PKCS1Padding" , rsaPublicKey1 , null );
		result = rsa.decrypt(data);
	
		return result;
	}	
	
	private byte[] key = null;
	private AesCipher session = null;
	
	// ---- setting new key
	public void setKey ( byte[] in ) {
		// 设置key值
		key = in;
		// 释放
		if( null != session ) {
			session.clear();
			session = null;
		}
		// session
		session = new AesCipher(key);
	}
 
	/**
	 * setKey must have been called first; until then session is null and this throws.
	 */
	public byte[] encryptBySession( byte[] data ) {
		return session.encrypt(data);
	}
	
	public byte[] decryptBySession( byte[] data ) {
		return session.decrypt(data);
	}
	
}
