package com.welrovan.os14.launcher;

/**
 * FingerprintCore's listener for its crypto object: CryptoObjectCreator$1 hands the prepared
 * object to this$0 (FingerprintCore.startAuthenticate).
 */
class FingerprintCore$1 implements CryptoObjectCreator.ICryptoObjectCreateListener {
    /**
     * Back-reference used to hand the ready crypto object to startAuthenticate.
     */
    final /* synthetic */ FingerprintCore this$0;

    FingerprintCore$1(FingerprintCore fingerprintCore) {
        this.this$0 = fingerprintCore;
    }
}
