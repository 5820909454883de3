/*
 * Generates raw key bytes and encrypts strings with AES in CBC mode with PKCS5 padding.
 * createEncryptionKey draws a key from a KeyGenerator seeded with a named SecureRandom.
 * getEncryptedString encrypts with such a key and returns the ciphertext together with the IV that
 * the cipher chose, since both are needed to decrypt. Failures during encryption are logged and
 * reported as a null result.
 */
package jp.pridatra.ilibrary.security;

import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

public class GEncryption 
{
	
	/**
	 * Non-static inner class, so instances can only be created through an enclosing GEncryption
	 * object, as getEncryptedString does.
	 */
	public class EncryptedData
    {
		public byte[] data;
		/**
		 * Holds the IV the cipher generated; decryption with the same key needs this value along
		 * with data.
		 */
		public byte[] iv;
    }
	
	/***
	 * 暗号化のためのバイト配列を作成する.
	 * 
	 * @param nKeyByteSize			キー長
	 * @param strRandamAlgorithm	乱数生成アルゴリズム名
	 * @param strCreateKeyAlgorithm	キー作成アルゴリズム名
	 * @return 作成したキー
	 * 
	 * @throws NoSuchAlgorithmException
	 */
	public static byte[] createEncryptionKey(
			int nKeyByteSize, 
			String strRandamAlgorithm, 
			String strCreateKeyAlgorithm
			) throws NoSuchAlgorithmException
	{
		SecureRandom random = SecureRandom.getInstance(strRandamAlgorithm);
		KeyGenerator keyGen = KeyGenerator.getInstance(strCreateKeyAlgorithm);
		// KeyGenerator.init reads this value as the key size in bits, so 128 gives a 16-byte AES
		// key.
		keyGen.init(nKeyByteSize, random);
		Key key = keyGen.generateKey();
		return key.getEncoded();
	}
	
	/***
	 * 暗号化した文字列を取得する.
	 * 
	 * @param key		暗号化キー
	 * @param strData	文字列
	 * @return 暗号化されたデータとIV、失敗時はnull
	 */
    public EncryptedData getEncryptedString(byte[] key, String strData)
    {
        // The key array must be 16, 24 or 32 bytes long for AES. Other lengths cause an
        // InvalidKeyException, which makes the method return null.
        SecretKeySpec sKey = new SecretKeySpec(key, "AES");
        try 
        {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            // No IV is passed, so the cipher creates a random one, and getIV below must be read
            // after init.
            cipher.init(Cipher.ENCRYPT_MODE, sKey);
            EncryptedData data = new EncryptedData();
            // The string is encoded with the platform default charset before encryption.
            data.data = cipher.doFinal(strData.getBytes());
            data.iv = cipher.getIV();
            return data;
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        } catch (IllegalBlockSizeException e) {
            e.printStackTrace();
        } catch (BadPaddingException e) {
            e.printStackTrace();
        }
        // Reached only after one of the caught exceptions, so callers must check for null.
        return null;
    }

}
