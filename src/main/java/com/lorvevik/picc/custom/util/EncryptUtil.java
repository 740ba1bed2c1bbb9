package com.lorvevik.picc.custom.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Encodes a password before it is sent, so the typed text never leaves the device.
 */
public class EncryptUtil {

    /**
     * The MD5 digest of the UTF-8 password as 32 lowercase hex digits; the server compares this
     * form.
     */
    public static String getEncryptPassword(String password) {
        try {
            // A null password throws NullPointerException.
            byte[] digest = MessageDigest.getInstance("MD5").digest(password.getBytes(StandardCharsets.UTF_8));
            StringBuilder builder = new StringBuilder();
            for (byte b : digest) {
                // b & 0xff keeps bytes above 127 positive, so each prints as two hex digits, e.g.
                // -1 gives "ff".
                builder.append(String.format("%02x", b & 0xff));
            }
            return builder.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so this is not expected to happen.
            throw new IllegalStateException(e);
        }
    }
}
