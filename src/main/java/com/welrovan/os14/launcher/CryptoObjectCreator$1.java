package com.welrovan.os14.launcher;

import android.hardware.fingerprint.FingerprintManager;

/**
 * Worker thread that prepares the crypto object and then reports it to the listener.
 */
class CryptoObjectCreator$1 extends Thread {
    final /* synthetic */ CryptoObjectCreator this$0;
    final /* synthetic */ CryptoObjectCreator.ICryptoObjectCreateListener val$createListener;

    CryptoObjectCreator$1(CryptoObjectCreator creator, String name, CryptoObjectCreator.ICryptoObjectCreateListener iCryptoObjectCreateListener) {
        super(name);
        this.this$0 = creator;
        this.val$createListener = iCryptoObjectCreateListener;
    }

    @Override
    public void run() {
        // Failures while preparing are swallowed, so the listener is still called, possibly with
        // an unprepared or null crypto object.
        try {
            if (this.this$0.mCryptoObject != null) {
                this.this$0.createKey();
                this.this$0.initCipher();
            }
        } catch (Exception e) {
        }
        if (this.val$createListener != null) {
            CryptoObjectCreator.ICryptoObjectCreateListener iCryptoObjectCreateListener = this.val$createListener;
            FingerprintManager.CryptoObject cryptoObject = this.this$0.mCryptoObject;
            // The listener must be a FingerprintCore$1; any other implementation throws
            // ClassCastException here.
            FingerprintCore$1 fingerprintCallback = (FingerprintCore$1) iCryptoObjectCreateListener;
            if (fingerprintCallback != null) {
                try {
                    fingerprintCallback.this$0.startAuthenticate(cryptoObject);
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            } else {
                throw null;
            }
        }
    }
}
