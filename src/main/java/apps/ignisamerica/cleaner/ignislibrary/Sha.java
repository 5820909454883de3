/*
 * Computes SHA-256 digests and renders byte arrays as lowercase hex; the static hex helper is also
 * used on its own, e.g. by FilePath to name cache subdirectories.
 */
package apps.ignisamerica.cleaner.ignislibrary;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Sha {
	private static final String KEY_SHA = "SHA";
	private static final String KEY_SHA256 = "SHA-256";
	
	public Sha() {
	}
	
	/**
	 * A one-way SHA-256 digest, returned as lowercase hex.
	 */
	public String digest(byte[] arrValue) throws NoSuchAlgorithmException {
		String strShaValue;
		// getInstance throws NoSuchAlgorithmException if no provider offers SHA-256, and this
		// method passes it to the caller.
		MessageDigest md = MessageDigest.getInstance(KEY_SHA256);
		md.update(arrValue);
		byte[] byteShaValue = md.digest();
		strShaValue = hashByte2String( byteShaValue );
		return strShaValue;
	}
	
	public static String hashByte2String(byte[] hash) {
		StringBuffer cHexString = new StringBuffer();
		for (int i = 0; i < hash.length; i++) {
			// Masking with 0xff maps a negative byte to 0..255; values below 0x10 get a leading
			// zero so every byte takes two characters, e.g. 0x0a gives "0a" and -1 gives "ff".
			if ((0xff & hash[i]) < 0x10) {
				cHexString.append("0"+Integer.toHexString((0xFF & hash[i])));
			}
			else{
				cHexString.append(Integer.toHexString(0xFF & hash[i]));
			}
		}
		return cHexString.toString();
	}
}
