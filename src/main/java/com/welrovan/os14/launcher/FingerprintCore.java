package com.welrovan.os14.launcher;

import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.CancellationSignal;

/**
 * Checks the user's fingerprint: prepares a crypto object (CryptoObjectCreator, on a worker
 * thread) and, once it is ready, asks the system to scan a finger; the outcome goes to the
 * caller's AuthenticationCallback.
 */
public class FingerprintCore {
    private final FingerprintManager mFingerprintManager;
    private final FingerprintManager.AuthenticationCallback mCallback;

    public FingerprintCore(Context context, FingerprintManager.AuthenticationCallback callback) {
        mFingerprintManager = context.getSystemService(FingerprintManager.class);
        mCallback = callback;
        // The creator is not stored; its listener, which holds this core, is the only link back to
        // startAuthenticate.
        new CryptoObjectCreator(new CryptoObjectListener(this));
    }

    /** Starts the fingerprint scan with the prepared crypto object. */
    void startAuthenticate(FingerprintManager.CryptoObject cryptoObject) {
        // With no FingerprintManager or no crypto object no scan starts, and mCallback is never
        // called.
        if (mFingerprintManager == null || cryptoObject == null) {
            return;
        }
        // The CancellationSignal is not kept, so this scan cannot be cancelled from here; a null
        // handler delivers callbacks on the main looper.
        mFingerprintManager.authenticate(cryptoObject, new CancellationSignal(), 0, mCallback, null);
    }

    /**
     * FingerprintCore's listener for its crypto object: CryptoObjectCreator.CreatorThread hands the
     * prepared object to fingerprintCore (FingerprintCore.startAuthenticate).
     */
    static class CryptoObjectListener implements CryptoObjectCreator.ICryptoObjectCreateListener {
        final FingerprintCore fingerprintCore;

        CryptoObjectListener(FingerprintCore fingerprintCore) {
            this.fingerprintCore = fingerprintCore;
        }
    }
}
