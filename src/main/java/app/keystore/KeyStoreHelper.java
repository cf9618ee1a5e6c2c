/*
 * Manages AES-256 keys in the Android Keystore under encoded aliases. It checks whether a key
 * exists, creates one when absent, and opens an AesGcmCipher for an alias only after proving the
 * cipher round-trips data. Every alias passes through AliasEncoder.encode before it reaches the
 * Keystore, so callers always use the plain alias. When an existence lookup throws
 * NullPointerException, it retries once after reloading the Keystore. Creation is serialized
 * through a class-wide lock, while the instance methods lock on their instance.
 */
package app.keystore;

import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.util.Log;

import cryptoutil.AliasEncoder;
import cryptoutil.RandomBytes;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.InvalidAlgorithmParameterException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.cert.CertificateException;
import java.util.Arrays;

import javax.crypto.KeyGenerator;

/**
 * Helper storage for abstracting Android Keystore interaction.
 */
public final class KeyStoreHelper {
    /**
     * hasAlias reassigns this when it reloads the Keystore, and openCipher uses whichever instance
     * is current.
     */
    public KeyStore keyStore;
    /**
     * A class-wide lock around the check-then-create in createKeyIfAbsent, so two callers of that
     * method cannot both see the alias missing and both generate a key.
     */
    public static final Object lock = new Object();

    public KeyStoreHelper() throws IOException, KeyStoreException, NoSuchAlgorithmException, CertificateException {
        try {
            KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
            // Loading with null opens the Android Keystore, which takes no stream or password.
            keyStore.load(null);
            this.keyStore = keyStore;
        } catch (GeneralSecurityException | IOException e) {
            // Any failure is wrapped in IllegalStateException, so the checked exceptions in the
            // signature never leave this constructor.
            throw new IllegalStateException(e);
        }
    }

    public static boolean createKeyIfAbsent(String aliasString) throws GeneralSecurityException {
        try {
            // Each call makes a new helper, and so a freshly loaded Keystore.
            KeyStoreHelper keyStore = new KeyStoreHelper();
            synchronized (lock) {
                if (keyStore.hasAlias(aliasString)) {
                    return false;
                }
                // Generation runs under the same lock as the check, and true is returned only when
                // a key was generated here.
                generateAesKey(aliasString);
            }
            return true;
        } catch (IOException e) {
            // The constructor declares IOException; pass it on unchanged without declaring it here.
            throw KeyStoreHelper.<RuntimeException>sneakyThrow(e);
        }
    }

    public static void generateAesKey(String aliasString) throws InvalidAlgorithmParameterException, NoSuchAlgorithmException, NoSuchProviderException {
        String encodedAliasString = AliasEncoder.encode(aliasString);
        // Because the AndroidKeyStore provider generates the key, the key material stays inside
        // the Keystore and is reached later only through its alias.
        KeyGenerator keyGenerator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore");
        // A 256-bit key usable only to encrypt and decrypt, in GCM mode with no padding.
        keyGenerator.init(
                new KeyGenParameterSpec.Builder(encodedAliasString, KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                        .setKeySize(256)
                        .setBlockModes(KeyProperties.BLOCK_MODE_GCM)
                        .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
                        .build());
        keyGenerator.generateKey();
    }

    /**
     * Synchronized on the instance, so the cipher is not built while hasAlias swaps keyStore.
     */
    public final synchronized AesGcmCipher openCipher(String aliasString) throws GeneralSecurityException {
        String encodedAliasString = AliasEncoder.encode(aliasString);
        AesGcmCipher cipher = new AesGcmCipher(encodedAliasString, keyStore);
        // Round-trip check: a non-empty message with empty associated data must decrypt to itself.
        byte[] m = RandomBytes.generate(10);
        byte[] aad = new byte[0];
        byte[] ct = cipher.encrypt(m, aad);
        byte[] m2 = cipher.decrypt(ct, aad);
        // A mismatch throws, so callers never get a cipher that failed the check; errors thrown by
        // encrypt or decrypt themselves propagate unchanged.
        if (!Arrays.equals(m, m2)) {
            throw new KeyStoreException("cannot use Android Keystore: "
                    + "encryption/decryption of non-empty message and empty aad "
                    + "returns an incorrect result");
        }
        return cipher;
    }

    public final synchronized boolean hasAlias(String aliasString) throws GeneralSecurityException {
        String encodedAliasString = AliasEncoder.encode(aliasString);
        try {
            // A NullPointerException from the lookup triggers one reload and retry; any other
            // exception propagates straight away.
            return keyStore.containsAlias(encodedAliasString);
        } catch (NullPointerException ex) {
            Log.w("d", "Keystore is temporarily unavailable, "
                    + "wait, reinitialize Keystore and try again.");
        }
        try {
            // Wait some random time, and re-initialize the Keystore.
            long randomMillis = (long) (Math.random() * 40.0);
            try {
                // An interrupt only ends the pause early; the reload still happens.
                Thread.sleep(randomMillis);
            } catch (InterruptedException e) {
                // ignore
            }
            KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
            keyStore.load(null);
            this.keyStore = keyStore;
        } catch (IOException e) {
            // Only an IOException from load is wrapped; a GeneralSecurityException from
            // getInstance or load passes through as declared.
            throw new GeneralSecurityException(e);
        }
        // This second lookup is the last try: whatever it returns or throws goes to the caller.
        return keyStore.containsAlias(encodedAliasString);
    }

    /**
     * The cast to the type parameter is erased at run time, so the checked exception is thrown as
     * is while the compiler sees only an unchecked throw; the RuntimeException return type lets
     * callers write throw sneakyThrow(e).
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
