package zzy.nearby.util;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 摘要（小写十六进制）
 */
public class Md5Utils {

    /**
     * @return 32 位小写十六进制 MD5
     */
    public static String getMd5(String s) throws NoSuchAlgorithmException {
        MessageDigest digest = MessageDigest.getInstance("MD5");
        // UTF-8 is fixed, so the hash does not depend on the device's default charset.
        byte[] bytes = digest.digest(s.getBytes(Charset.forName("UTF-8")));
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            // & 0xff maps the signed byte to 0–255, and %02x keeps leading zeros, so the result is
            // always 32 characters.
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }

    /**
     * @return 16 位 MD5（32 位结果的第 8 到 24 位）
     */
    public static String getMd5_16(String s) throws NoSuchAlgorithmException {
        // The middle 16 of the 32 hex characters, 8 bytes of the digest.
        return getMd5(s).substring(8, 24);
    }
}
