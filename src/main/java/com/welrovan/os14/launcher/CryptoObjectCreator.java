package com.welrovan.os14.launcher;

import android.hardware.fingerprint.FingerprintManager;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;

import java.security.KeyStore;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;

/**
 * Prepares the crypto object for a fingerprint check: an AES key in the Android key store that
 * needs the user's fingerprint, and a cipher set up with it. The key is made on a worker thread
 * (CreatorThread), which then hands the crypto object to the FingerprintCore that asked.
 */
class CryptoObjectCreator {
    /**
     * createKey and initCipher both use this store and KEY_NAME, so a key made by one is the key
     * loaded by the other.
     */
    private static final String KEY_STORE = "AndroidKeyStore";
    private static final String KEY_NAME = "com.welrovan.os14.launcher.fingerprint";

    /**
     * Told when the crypto object is ready; FingerprintCore.CryptoObjectListener is the one
     * implementation.
     */
    interface ICryptoObjectCreateListener {
    }

    FingerprintManager.CryptoObject mCryptoObject;
    private KeyStore mKeyStore;
    private KeyGenerator mKeyGenerator;
    private Cipher mCipher;

    /**
     * A failure getting the store, generator or cipher is only logged. mCryptoObject then stays
     * null, so the worker skips key creation but still reports to the listener.
     */
    CryptoObjectCreator(ICryptoObjectCreateListener createListener) {
        try {
            mKeyStore = KeyStore.getInstance(KEY_STORE);
            mKeyGenerator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, KEY_STORE);
            mCipher = Cipher.getInstance(KeyProperties.KEY_ALGORITHM_AES + "/"
                    + KeyProperties.BLOCK_MODE_CBC + "/" + KeyProperties.ENCRYPTION_PADDING_PKCS7);
            mCryptoObject = new FingerprintManager.CryptoObject(mCipher);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The thread starts inside the constructor, so the listener can run before the caller has
        // stored the new object.
        new CreatorThread(this, "FingerprintCryptoObjectCreator", createListener).start();
    }

    /** Makes the key, which can be used only after the user's fingerprint was checked. */
    void createKey() throws Exception {
        // A KeyStore must be loaded before it can be used; the AndroidKeyStore takes a null
        // parameter.
        mKeyStore.load(null);
        // Block mode and padding must match the CBC/PKCS7 transformation chosen in the
        // constructor. Because user authentication is required, the key works only inside a
        // fingerprint-authenticated operation.
        mKeyGenerator.init(new KeyGenParameterSpec.Builder(KEY_NAME,
                KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                .setBlockModes(KeyProperties.BLOCK_MODE_CBC)
                .setUserAuthenticationRequired(true)
                .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_PKCS7)
                .build());
        mKeyGenerator.generateKey();
    }

    /** Sets the cipher up with the key for encrypting; false when the key is no longer valid. */
    boolean initCipher() throws Exception {
        mKeyStore.load(null);
        SecretKey key = (SecretKey) mKeyStore.getKey(KEY_NAME, null);
        try {
            // A key invalidated by a change of enrolled fingerprints makes init throw
            // KeyPermanentlyInvalidatedException. Any other failure propagates to the caller.
            mCipher.init(Cipher.ENCRYPT_MODE, key);
            return true;
        } catch (android.security.keystore.KeyPermanentlyInvalidatedException e) {
            return false;
        }
    }

    /**
     * Worker thread that prepares the crypto object and then reports it to the listener.
     */
    static class CreatorThread extends Thread {
        final CryptoObjectCreator creator;
        final CryptoObjectCreator.ICryptoObjectCreateListener createListener;

        CreatorThread(CryptoObjectCreator creator, String name, CryptoObjectCreator.ICryptoObjectCreateListener iCryptoObjectCreateListener) {
            super(name);
            this.creator = creator;
            this.createListener = iCryptoObjectCreateListener;
        }

        @Override
        public void run() {
            // Failures while preparing are swallowed, so the listener is still called, possibly with
            // an unprepared or null crypto object.
            try {
                if (this.creator.mCryptoObject != null) {
                    this.creator.createKey();
                    this.creator.initCipher();
                }
            } catch (Exception e) {
            }
            if (this.createListener != null) {
                CryptoObjectCreator.ICryptoObjectCreateListener iCryptoObjectCreateListener = this.createListener;
                FingerprintManager.CryptoObject cryptoObject = this.creator.mCryptoObject;
                // The listener must be a FingerprintCore.CryptoObjectListener; any other
                // implementation throws ClassCastException here.
                FingerprintCore.CryptoObjectListener fingerprintCallback = (FingerprintCore.CryptoObjectListener) iCryptoObjectCreateListener;
                if (fingerprintCallback != null) {
                    try {
                        // Authentication is started on this worker thread, not on the main thread.
                        fingerprintCallback.fingerprintCore.startAuthenticate(cryptoObject);
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                } else {
                    throw null;
                }
            }
        }
    }
}
