/*
 * Computes an MD5 hex digest over the key, the parameter string and the secret, joined in that
 * order.
 */
package cn.alrino.oggs.sign;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 请求签名：MD5(key + 参数串 + secret)，32 位小写十六进制，放在请求头 sign
 */
public class SignUtil {

    public static String sign(String params, String key, String secret) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5")
                    .digest((key + params + secret).getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // %02x pads each of the 16 bytes to two hex digits, so 10 gives "0a", and prints
                // negative bytes as unsigned, so the result is always 32 characters.
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so this branch is not expected to run.
            throw new IllegalStateException(e);
        }
    }
}
