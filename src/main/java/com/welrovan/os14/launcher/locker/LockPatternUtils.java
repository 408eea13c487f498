package com.welrovan.os14.launcher.locker;

import android.content.Context;
import android.text.TextUtils;

import com.welrovan.os14.launcher.setting.data.SettingData;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Where the patterns live: request code 1107 is the app-lock pattern
 * (SettingData "pref_app_lock_unlock_pattern"), every other code the common pattern that locks
 * hidden apps and the security settings ("pref_common_change_unlock_pattern"). Only a SHA-256
 * digest of a pattern is stored.
 */
final class LockPatternUtils {
    static final int REQUEST_APP_LOCK = 1107;
    static final int MIN_CELLS = 4;

    private LockPatternUtils() {
    }

    /**
     * Returns 64 lowercase hex characters, two per byte. "%02x" keeps leading zeros, so 0x0a
     * becomes "0a". Equal patterns always give equal strings, which checkPattern relies on.
     */
    static String digest(String pattern) {
        try {
            byte[] hash = MessageDigest.getInstance("SHA-256").digest(pattern.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : hash) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide SHA-256, so this is not expected to happen.
            throw new IllegalStateException(e);
        }
    }

    static void savePattern(Context context, int requestCode, String pattern) {
        if (requestCode == REQUEST_APP_LOCK) {
            SettingData.setAppLockUnlockPattern(context, digest(pattern));
        } else {
            SettingData.setCommonChangeUnlockPattern(context, digest(pattern));
        }
    }

    static boolean checkPattern(Context context, int requestCode, String pattern) {
        String saved = requestCode == REQUEST_APP_LOCK ? SettingData.getAppLockUnlockPattern(context)
                : SettingData.getCommonChangeUnlockPattern(context);
        // An empty or unset stored value never matches, so no drawing unlocks a pattern that was
        // never set.
        return !TextUtils.isEmpty(saved) && saved.equals(digest(pattern));
    }
}
