/* Stands in for the app's backend: its side of the AES the app uses (app.util2.AesUtil), AES/CBC/PKCS5Padding with the default key, Base64 text and a 16-character iv. */
package standin;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

final class Aes {
    private static final String IV_CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
    private static final SecureRandom random = new SecureRandom();

    private final SecretKeySpec key;

    Aes(String key) {
        this.key = new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES");
    }

    String encrypt(String text, String iv) {
        return Base64.getEncoder().encodeToString(crypt(Cipher.ENCRYPT_MODE, text.getBytes(StandardCharsets.UTF_8), iv));
    }

    /**
     * Throws IllegalArgumentException when text is not cipher text for this key and iv.
     */
    String decrypt(String text, String iv) {
        return new String(crypt(Cipher.DECRYPT_MODE, Base64.getDecoder().decode(text), iv), StandardCharsets.UTF_8);
    }

    /**
     * A fresh iv: 16 random ASCII letters and digits.
     */
    static String newIv() {
        StringBuilder sb = new StringBuilder(16);
        for (int i = 0; i < 16; i++) {
            sb.append(IV_CHARS.charAt(random.nextInt(IV_CHARS.length())));
        }
        return sb.toString();
    }

    private byte[] crypt(int mode, byte[] input, String iv) {
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(mode, key, new IvParameterSpec(iv.getBytes(StandardCharsets.UTF_8)));
            return cipher.doFinal(input);
        } catch (GeneralSecurityException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
