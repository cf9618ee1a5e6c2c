/*
 * Turns a token string into JSON in fixed steps: normalize the text, Base64-decode, split off the
 * IV, decrypt and check the GCM tag, inflate, then decode as UTF-8. Failures surface as
 * GeneralSecurityException or DataFormatException with their own message, and the key is derived
 * again on every call.
 */
package com.mirerex.exambrowser.core.utils;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.zip.DataFormatException;
import java.util.zip.Inflater;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Reads an offline config token (the app's own format, made by the school's admin side):
 * Base64 (URL-safe; the standard alphabet and padding are also taken) of
 * [12-byte IV | AES-256-GCM ciphertext with 128-bit tag] of the zlib-deflated UTF-8
 * ConfigApiResponse JSON. The key is SHA-256 of {@link #KEY_SEED}.
 */
public final class CryptoUtils {
    public static final CryptoUtils instance = new CryptoUtils();

    static final String KEY_SEED = "mirerex-exambrowser/offline-config/v1";
    static final int IV_LENGTH = 12;
    static final int TAG_BITS = 128;

    private CryptoUtils() {
    }

    /** The token's JSON; throws when the token is not one of ours or is damaged. */
    public static String decryptAndInflate(String token) throws GeneralSecurityException, DataFormatException {
        // Example: " ab+c/d==" becomes "ab-c_d": all whitespace is removed, + and / map to - and
        // _, and every = is dropped, so both alphabets and wrapped or padded tokens decode alike.
        String normalized = token.trim().replaceAll("\\s", "").replace('+', '-').replace('/', '_').replace("=", "");
        byte[] blob;
        try {
            blob = Base64.decode(normalized, Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
        } catch (IllegalArgumentException e) {
            throw new GeneralSecurityException("Token bukan Base64", e);
        }
        // At least one byte past the 12-byte IV is required here; a remainder shorter than the
        // 16-byte tag still fails in doFinal and gets the damaged-token message.
        if (blob.length <= IV_LENGTH) {
            throw new GeneralSecurityException("Token terlalu pendek");
        }
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        // GCMParameterSpec takes the IV from blob's first IV_LENGTH bytes, so the cipher input
        // starts right after them.
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key(), "AES"), new GCMParameterSpec(TAG_BITS, blob, 0, IV_LENGTH));
        byte[] deflated;
        try {
            deflated = cipher.doFinal(blob, IV_LENGTH, blob.length - IV_LENGTH);
        } catch (GeneralSecurityException e) {
            // A wrong key or any changed byte fails the GCM tag.
            throw new GeneralSecurityException("Token rusak atau bukan untuk aplikasi ini", e);
        }
        return new String(inflate(deflated), StandardCharsets.UTF_8);
    }

    /** Same as {@link #decryptAndInflate}: a config file holds the same token. */
    public String decrypt(String token) throws GeneralSecurityException, DataFormatException {
        return decryptAndInflate(token);
    }

    static byte[] key() throws GeneralSecurityException {
        return MessageDigest.getInstance("SHA-256").digest(KEY_SEED.getBytes(StandardCharsets.UTF_8));
    }

    private static byte[] inflate(byte[] data) throws DataFormatException {
        Inflater inflater = new Inflater();
        inflater.setInput(data);
        // Four times the compressed size is only a starting guess; the stream grows past it.
        ByteArrayOutputStream out = new ByteArrayOutputStream(data.length * 4);
        byte[] buffer = new byte[8192];
        try {
            while (!inflater.finished()) {
                int n = inflater.inflate(buffer);
                // No output while the inflater wants more input or a preset dictionary means the
                // stream ended early; without this check the loop would spin forever on truncated
                // data.
                if (n == 0 && (inflater.needsInput() || inflater.needsDictionary())) {
                    throw new DataFormatException("Data terpotong");
                }
                out.write(buffer, 0, n);
            }
        } finally {
            // end releases the inflater's native memory on both the normal and the throwing path.
            inflater.end();
        }
        return out.toByteArray();
    }
}
