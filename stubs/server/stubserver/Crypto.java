// Stand-in for the server side of the SDK's crypto (CommonUtils, MD5): the seckey answer of
// getSdkInit, the AES fields (username, password, confirmpassword, card) and the authkey signature.
package stubserver;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

final class Crypto {

    private static final String KEY_CHARS = "ABCDEFGHJKLMNPQRSTUVWXYZabcdefghijkmnopqrstuvwxyz23456789";
    private static final SecureRandom RANDOM = new SecureRandom();

    private Crypto() {
    }

    /** MD5 of the UTF-8 bytes as 32 lower-case hex characters, like utils/MD5.md5. */
    static String md5(String data) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(data.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Random ASCII letters and digits, used for the seckey, tokens and the like. */
    static String random(int length) {
        StringBuilder sb = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            sb.append(KEY_CHARS.charAt(RANDOM.nextInt(KEY_CHARS.length())));
        }
        return sb.toString();
    }

    /**
     * The key CommonUtils.getInitDecryptKey makes: md5hex((timestamp + pubkey).substring(5, 21)),
     * used as 32 ASCII bytes (AES-256). Null when timestamp + pubkey is shorter than 21.
     */
    static String initKey(long timestampSeconds, String pubkey) {
        String s = timestampSeconds + pubkey;
        return s.length() < 21 ? null : md5(s.substring(5, 21));
    }

    /** AES/ECB/PKCS5 with the key's bytes, standard Base64, then "+" written as "=jia=". */
    static String encrypt(String plain, String key) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.US_ASCII), "AES"));
            byte[] out = cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8));
            return Base64.getEncoder().encodeToString(out).replace("+", "=jia=");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The reverse of encrypt; null when the text does not decrypt with this key. */
    static String decrypt(String encoded, String key) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.US_ASCII), "AES"));
            byte[] in = Base64.getMimeDecoder().decode(encoded.replace("=jia=", "+"));
            return new String(cipher.doFinal(in), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }
}
