package com.ralbevex.out.utils.code;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES/CBC/PKCS5Padding with one fixed key and IV, carried as standard Base64 text. The app
 * encrypts every request's "data" field with it and the server encrypts the IM token with it.
 */
public class AesEncryptionUtil {

    private static final byte[] KEY = "rX7mQ2vL9cT4wN8p".getBytes(StandardCharsets.UTF_8);
    private static final byte[] IV = "f3K8zR1hJ6sD0yB5".getBytes(StandardCharsets.UTF_8);

    public static String getEnAesBase64(String plain) {
        return Base64.getEncoder().encodeToString(run(Cipher.ENCRYPT_MODE, plain.getBytes(StandardCharsets.UTF_8)));
    }

    /** Whitespace and line breaks in the text are ignored. */
    public static String getDeAesBase64(String text) {
        return new String(run(Cipher.DECRYPT_MODE, Base64.getMimeDecoder().decode(text)), StandardCharsets.UTF_8);
    }

    private static byte[] run(int mode, byte[] input) {
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(mode, new SecretKeySpec(KEY, "AES"), new IvParameterSpec(IV));
            return cipher.doFinal(input);
        } catch (Exception e) {
            throw new IllegalArgumentException("AES " + (mode == Cipher.ENCRYPT_MODE ? "encryption" : "decryption") + " failed", e);
        }
    }
}
