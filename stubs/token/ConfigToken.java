/*
 * Every output path (main, link) goes through encode, and each call draws a fresh IV, so the same
 * input gives a different token each time.
 */
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.zip.Deflater;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * STAND-IN for the school's admin side, which makes the offline config tokens that the app reads
 * (CryptoUtils.decryptAndInflate): Base64 URL-safe, no padding, of [12-byte random IV | AES-256-GCM ciphertext with
 * 128-bit tag] of the zlib-deflated UTF-8 ConfigApiResponse JSON; key = SHA-256 of the seed below.
 * Use:  java stubs/token/ConfigToken.java config.json [token-file]
 *   config.json holds one school's config (an AppConfig object, e.g. a "config" of stubs/server/schools.json; its
 *   updated_at is the token's expiry) or a whole {"success":true,"data":{...}} answer. Prints the token, then the
 *   mcexam://config?data= link; with token-file, also writes the bare token there (a config file to open with the app).
 * Tests: ConfigToken.encode(json) / ConfigToken.link(json).
 */
public final class ConfigToken {
    static final String KEY_SEED = "mirerex-exambrowser/offline-config/v1";
    public static final String LINK_PREFIX = "mcexam://config?data=";

    private ConfigToken() {
    }

    public static void main(String[] args) throws Exception {
        if (args.length < 1) {
            System.err.println("usage: java stubs/token/ConfigToken.java config.json [token-file]");
            System.exit(2);
        }
        String token = encode(new String(Files.readAllBytes(Paths.get(args[0])), StandardCharsets.UTF_8));
        System.out.println(token);
        System.out.println(LINK_PREFIX + token);
        if (args.length > 1) {
            Files.write(Paths.get(args[1]), token.getBytes(StandardCharsets.UTF_8));
        }
    }

    /** The token for a config (wrapped as {"success":true,"data":...}) or for a whole ConfigApiResponse JSON. */
    public static String encode(String json) throws GeneralSecurityException {
        // Text that starts with {"success": (optional whitespace allowed) is sent as a whole
        // answer, and anything else is wrapped unchecked, even if it is not valid JSON.
        String response = json.trim().matches("(?s)\\{\\s*\"success\"\\s*:.*") ? json.trim() : "{\"success\":true,\"data\":" + json.trim() + "}";
        Deflater deflater = new Deflater();
        deflater.setInput(response.getBytes(StandardCharsets.UTF_8));
        deflater.finish();
        ByteArrayOutputStream deflated = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        while (!deflater.finished()) {
            deflated.write(buffer, 0, deflater.deflate(buffer));
        }
        deflater.end();

        byte[] iv = new byte[12];
        new SecureRandom().nextBytes(iv);
        byte[] key = MessageDigest.getInstance("SHA-256").digest(KEY_SEED.getBytes(StandardCharsets.UTF_8));
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new GCMParameterSpec(128, iv));
        byte[] sealed = cipher.doFinal(deflated.toByteArray());

        byte[] blob = new byte[iv.length + sealed.length];
        System.arraycopy(iv, 0, blob, 0, iv.length);
        System.arraycopy(sealed, 0, blob, iv.length, sealed.length);
        return Base64.getUrlEncoder().withoutPadding().encodeToString(blob);
    }

    /** The mcexam://config?data= link that carries the token for this config. */
    public static String link(String json) throws GeneralSecurityException {
        return LINK_PREFIX + encode(json);
    }
}
