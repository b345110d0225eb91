/*
 * Encrypts and decrypts strings with one fixed key and IV, both derived from SEED on every call.
 * The same plain text therefore always yields the same Base64 output.
 */
package com.iqiyi.selmeno;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES (CBC, PKCS5) for the ids kept on shared storage, Base64 text out. A value that can't be
 * encrypted or decrypted gives "".
 */
public final class AesCipher {
    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
    private static final byte[] SEED = "selmeno.secret.ids".getBytes(StandardCharsets.UTF_8);

    private AesCipher() {
    }

    public static String encrypt(String plain) {
        try {
            // A null plain throws here and is caught, so the result is "".
            byte[] out = cipher(Cipher.ENCRYPT_MODE).doFinal(plain.getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(out, Base64.NO_WRAP);
        } catch (Exception e) {
            return "";
        }
    }

    public static String decrypt(String encrypted) {
        try {
            // Invalid Base64, a wrong length or bad padding all throw and end in "".
            byte[] out = cipher(Cipher.DECRYPT_MODE).doFinal(Base64.decode(encrypted, Base64.NO_WRAP));
            return new String(out, StandardCharsets.UTF_8);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Builds a fresh Cipher for each call, so no cipher state is shared between callers.
     */
    private static Cipher cipher(int mode) throws Exception {
        // The 32-byte SHA-256 digest is split in two: bytes 0 to 15 become the AES-128 key and
        // bytes 16 to 31 become the IV.
        byte[] digest = MessageDigest.getInstance("SHA-256").digest(SEED);
        byte[] key = new byte[16];
        byte[] iv = new byte[16];
        System.arraycopy(digest, 0, key, 0, 16);
        System.arraycopy(digest, 16, iv, 0, 16);
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(mode, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
        return cipher;
    }
}
