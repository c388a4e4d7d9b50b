package app.util2;

import android.util.Base64;

import com.jalvedex.video.R;
import com.jalvedex.video.main.app.VideoApplication;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES/CBC/PKCS5Padding with the default key (string resource aes_default_key) and a 16-character
 * iv sent in the "iv" header; cipher text is Base64 (NO_WRAP).
 */
public class AesUtil {
    private static final String IV_CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
    private static final SecureRandom random = new SecureRandom();

    public static String encryptWithDefaultKey(String data, String iv) {
        // data must not be null. The key comes from the string resource on every call.
        byte[] out = crypt(Cipher.ENCRYPT_MODE, data.getBytes(StandardCharsets.UTF_8), iv);
        return Base64.encodeToString(out, Base64.NO_WRAP);
    }

    /**
     * Throws when data is not valid cipher text for this key and iv.
     */
    public static String decryptWithDefaultKey(String data, String iv) {
        // Malformed Base64 throws IllegalArgumentException from decode and is not wrapped.
        byte[] out = crypt(Cipher.DECRYPT_MODE, Base64.decode(data, Base64.NO_WRAP), iv);
        return new String(out, StandardCharsets.UTF_8);
    }

    /**
     * A fresh iv: 16 random ASCII letters and digits.
     */
    public static String newIv() {
        StringBuilder sb = new StringBuilder(16);
        for (int i = 0; i < 16; i++) {
            // SecureRandom picks each of the 16 characters from the 62 letters and digits.
            sb.append(IV_CHARS.charAt(random.nextInt(IV_CHARS.length())));
        }
        return sb.toString();
    }

    private static byte[] crypt(int mode, byte[] input, String iv) {
        String key = VideoApplication.getAppContext().getString(R.string.aes_default_key);
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            // Key and iv are the UTF-8 bytes of their strings. The iv must be 16 bytes, which
            // newIv's ASCII gives, and the key 16, 24 or 32 bytes, or init fails.
            cipher.init(mode, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"),
                    new IvParameterSpec(iv.getBytes(StandardCharsets.UTF_8)));
            return cipher.doFinal(input);
        } catch (GeneralSecurityException e) {
            // Every cipher failure, including bad padding on decrypt, reaches callers as an
            // unchecked IllegalStateException.
            throw new IllegalStateException(e);
        }
    }
}
