/*
 * Encrypts text for the ad server's URLs. The MD5 digest of the UTF-8 secret, 16 bytes, serves as
 * the AES key, and the cipher output is Base64 without line breaks.
 */
package com.priravan.anzhipostersdk.util;

import android.util.Base64;

import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES with a key made from the secret (its MD5), Base64 out.
 */
public class CryptoUtil {

    /**
     * Returns "" when the text can't be encrypted, such as with no secret.
     */
    public static String encrypt(String text, String secret) {
        try {
            // A null secret throws here and lands in the catch.
            byte[] key = MessageDigest.getInstance("MD5").digest(secret.getBytes("UTF-8"));
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"));
            // NO_WRAP keeps the result on one line, so it can sit in a URL path.
            return Base64.encodeToString(cipher.doFinal(text.getBytes("UTF-8")), Base64.NO_WRAP);
        }
        catch (Exception e) {
            Logger.log(e.toString());
            return "";
        }
    }
}
