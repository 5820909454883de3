/*
 * Produces an identifier string for the device. If an account of type "com.google" has a name
 * shaped like an email address, the first such name is joined with the Android ID and hashed with
 * MD5 into 32 hex characters. Otherwise, or if MD5 is unavailable, a new random 48-character
 * alphanumeric string is made. The random string is not kept, so that fallback differs on every
 * call.
 */
package jp.mivivia.promotion;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Patterns;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Random;

class Uuid {

    private static final int UUID_LENGTH = 48;

    /**
     * <ul>
     * <li>GmailアドレスがあるGoogleアカウントが端末に登録されているか確認する</li>
     * <li>gmail addressとGoogleのAndroid IDがある場合は、上記２つの値を組み合わせて一意な文字列を生成する</li>
     * <li>規定の文字列長の文字列をランダムに作成して一意な文字列を生成する</li>
     * </ul>
     */
    public String getUuid(Context context) {

        String uuid;
        // Null when no account matches, which sends the call to the random branch.
        String address = getGmailAddress(context);

        if (TextUtils.isEmpty(address)) {
            uuid = createRandomUuid(UUID_LENGTH);
        } else {
            String androidId = getAndroidId(context);
            try {
                // The two values are joined with no separator, and a null Android ID adds the text
                // "null" to the source string.
                uuid = getHashedString(address + androidId);
            } catch (NoSuchAlgorithmException e) {
                uuid = createRandomUuid(UUID_LENGTH);
            }
        }

        return uuid;
    }

    private String getGmailAddress(Context context) {
        String google = "com.google";
        String address;

        AccountManager manager = AccountManager.get(context);
        final Account[] accounts = manager.getAccountsByType(google);

        // Returns the first account whose name matches the email pattern and skips the others; if
        // none matches, the result is null.
        for (Account account : accounts) {
            if (Patterns.EMAIL_ADDRESS.matcher(account.name).matches()) {
                address = account.name;
                return address;
            }
        }
        return null;
    }

    private String getAndroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    private String createRandomUuid(int length) {

        // 文字列の最大長
        final int MAX_LEN = 62;
        // 対象文字列
        final String CHAR = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
        Random r = new Random();
        StringBuffer buf = new StringBuffer();
        int n;

        // １・２文字・・For文で指定文字列分ループさせる
        for (int i = 0; i < length; i++) {
            // nextInt(62) yields 0 to 61, which are exactly the indices of the 62 letters and
            // digits, so every character can appear.
            n = r.nextInt(MAX_LEN);
            buf.append(CHAR.charAt(n));
        }
        return buf.toString();
    }

    private String getHashedString(String source) throws NoSuchAlgorithmException {
        MessageDigest algorithm = MessageDigest.getInstance("MD5");
        algorithm.update(source.getBytes());
        byte[] digest = algorithm.digest();
        return getHexString(digest);
    }

    private String getHexString(byte[] digest) {
        StringBuilder hexString = new StringBuilder();

        // Each byte is masked to 0..255 and written as two hex digits. Values below 16 get a
        // leading zero, so 0x0a becomes "0a" and the 16 digest bytes always give 32 characters.
        for (byte b : digest) {
            // ここで16進数計算のための処理を追加
            if ((b & 0xff) < 0x10) {
                hexString.append("0");
            }
            hexString.append(Integer.toHexString(b & 0xFF));
        }

        return hexString.toString();
    }
}
