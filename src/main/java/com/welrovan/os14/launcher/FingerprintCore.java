package com.welrovan.os14.launcher;

import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.CancellationSignal;

/**
 * Checks the user's fingerprint: prepares a crypto object (CryptoObjectCreator, on a worker
 * thread) and, once it is ready, asks the system to scan a finger; the outcome goes to the
 * caller's AuthenticationCallback. (This class must hold no anonymous class: the name
 * FingerprintCore$1 is taken by its crypto-object listener.)
 */
public class FingerprintCore {
    private final FingerprintManager mFingerprintManager;
    private final FingerprintManager.AuthenticationCallback mCallback;

    public FingerprintCore(Context context, FingerprintManager.AuthenticationCallback callback) {
        // getSystemService returns null on devices without fingerprint support, and
        // startAuthenticate then does nothing.
        mFingerprintManager = context.getSystemService(FingerprintManager.class);
        mCallback = callback;
        // The creator is not kept. Its result only arrives through the listener.
        new CryptoObjectCreator(new FingerprintCore$1(this));
    }

    /** Starts the fingerprint scan with the prepared crypto object. */
    void startAuthenticate(FingerprintManager.CryptoObject cryptoObject) {
        if (mFingerprintManager == null || cryptoObject == null) {
            return;
        }
        // Flags must be 0. With a null handler, the callbacks arrive on the main looper.
        mFingerprintManager.authenticate(cryptoObject, new CancellationSignal(), 0, mCallback, null);
    }
}
