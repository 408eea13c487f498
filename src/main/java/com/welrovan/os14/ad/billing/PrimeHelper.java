/*
 * Static helpers for premium ("prime") state and prompts: they store purchase, subscription and
 * theme-unlock flags in the default SharedPreferences, send broadcasts when premium is granted,
 * gate features behind a purchase dialog or the features screen, throttle prompts by elapsed time,
 * and run a rate prompt. The rate prompt and resetRateTimers share static state. Tapping the rate
 * dialog's positive button sets lastMarketTime. A later resetRateTimers call then turns the prompt
 * off for good, through a settings flag and a marker file that showRatePrompt checks, once more
 * than 10 seconds have passed.
 */
package com.welrovan.os14.ad.billing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;

import app.util.CommonUtils;
import app.widget.dialog.material.MaterialMessageDialog;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.welrovan.os14.launcher.ABCPrimeFeaturesPrefActivity;
import com.welrovan.os14.launcher.R;
import com.welrovan.os14.launcher.util.AppUtil;
import com.welrovan.os14.launcher.util.FileUtil;
import com.welrovan.theme.store.KKStoreTabHostActivity;

import common.prefs.store.SettingsStore;

import java.io.File;
import java.io.IOException;

public class PrimeHelper {
    /**
     * Number of showRatePrompt calls counted so far; 0 means the value has not been loaded, so the
     * next call reads the stored count.
     */
    private static int rateClickCount;
    /**
     * -1 means no pending store visit; resetRateTimers compares any other value against the
     * current time.
     */
    public static long lastMarketTime = -1;
    public static long lastResumeTime = -1;

    public static void resetRateTimers(Context activity) {
        // Passes when either timer is set and more than 10,000 ms have gone by, e.g.
        // lastMarketTime at t and a call at t+12,000; with both timers at -1 nothing is disabled.
        if (lastMarketTime != -1 && System.currentTimeMillis() - lastMarketTime > 10000 // if > 10s
                || lastResumeTime != -1 && System.currentTimeMillis() - lastResumeTime > 10000) { // if > 10s
            // The flag and the marker file each make showRatePrompt return false, and the file
            // turns the flag off again if it is ever reset to true.
            SettingsStore.getInstance(activity).putBoolean("launcher_extra_pre_name", "show_prime_rate_flag", false);
            File file = new File(FileUtil.getBasePath() + "/.rate_prime/");
            if (!file.exists()) {
                try {
                    file.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Both timers are cleared on every call, met or not, so the next check needs fresh
        // timestamps.
        lastMarketTime = -1;
        lastResumeTime = -1;
    }

    public static String getPrice(Context context, String productId) {
        SharedPreferences settings = PreferenceManager
                .getDefaultSharedPreferences(context);
        // The price is cached under the product id plus "_price", e.g. "os14_prime_all_price";
        // returns "" when nothing was stored.
        return settings.getString(productId + "_price", "");
    }

    public static void setPurchased(Context context, boolean paramBoolean) {
        SharedPreferences localSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        // Only a true argument marks the user as prime and sends the unlock broadcast.
        if (paramBoolean) {
            KKStoreTabHostActivity.setPrimeUser(context);
            KKStoreTabHostActivity.sendPrimeUnlockBroadcast(context);
        }
        CommonUtils.saveBooleanPref(localSharedPreferences, "is_purchased", true);
    }

    public static void setSubscribed(Context context, boolean paramBoolean) {
        SharedPreferences localSharedPreferences = PreferenceManager
                .getDefaultSharedPreferences(context);
        SharedPreferences pref = PreferenceManager
                .getDefaultSharedPreferences(context);
        // The old value is read before it is overwritten below, so the broadcast fires only on a
        // change from not subscribed to subscribed, not on repeat true calls.
        if (paramBoolean && !pref.getBoolean("is_subscribed", false)) {
            Intent localIntent = new Intent("com.welrovan.os14.launcher.user_got_prime_ACTION");
            // setPackage limits delivery of the broadcast to receivers in that package.
            localIntent.setPackage("com.welrovan.os14.launcher");
            context.sendBroadcast(localIntent);
        }
        CommonUtils.saveBooleanPref(localSharedPreferences, "is_subscribed", paramBoolean);
    }

    public static void setUnlockTheme(Context context, boolean paramBoolean) {
        SharedPreferences localSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        if (paramBoolean) {
            KKStoreTabHostActivity.setPrimeUser(context);
            KKStoreTabHostActivity.sendPrimeUnlockBroadcast(context);
        }
        // The flag is written for both true and false, while the prime-user side effects run only
        // for true.
        CommonUtils.saveBooleanPref(localSharedPreferences, "is_unlock_theme", paramBoolean);
    }

    public static void showPrimeDialog(Activity activity, BillingManager paramABCBillingManager) {
        MaterialAlertDialogBuilder mAlert = new MaterialAlertDialogBuilder(activity, R.style.ThemeOverlay_MaterialComponents_MaterialAlertDialog);
        mAlert.setTitle(R.string.fa_title9)
                .setMessage(R.string.fa_des9)
                .setNegativeButton(R.string.fa_cancel1, (dialog, which) -> {

        }).setPositiveButton(R.string.fa_buy1, (dialog, which) -> {
            // With a null manager the buy button only closes the dialog; otherwise it starts the
            // in-app purchase for the "os14_prime_all" product.
            if (paramABCBillingManager != null) {
                paramABCBillingManager.launchPurchaseFlow("os14_prime_all", "inapp");
            }
            dialog.dismiss();
        });
        mAlert.show();
    }

    public static boolean isIntervalElapsed(Context context,String key) {
        // Returns false without updating the stored time when ads are removed.
        if (AppUtil.isPrimeAdRemove(context)) {
            return false;
        }
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        long lastPrimeTime = pref.getLong(key, -1);
        long currentTime = System.currentTimeMillis();
        // 12 hours is 43,200,000 ms; a missing key reads as -1, so the first call passes and
        // records the time, and commit() writes it synchronously before true is returned.
        if (currentTime-lastPrimeTime>1000*60*60*12) {
            pref.edit().putLong(key,currentTime).commit();
            return true;
        }
        return false;
    }

    /**
     * Returns true only when it opened the features screen; unlocked features, a null activity or
     * the "prime_random_free" preference each return false.
     */
    public static boolean openPrimeFeatures(Activity activity) {
        if (AppUtil.isFeatureUnlock(activity)) {
            return false;
        }
        if (activity == null) {
            return false;
        }
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(activity);

        if (pref.getBoolean("prime_random_free",false)) {
            return false;
        }
        ABCPrimeFeaturesPrefActivity.startActivity(activity);
        return true;
    }

    /**
     * Gate for a premium feature: when the features are locked it shows the premium dialog and
     * returns true (the caller stops); when they are unlocked it returns false.
     */
    public static boolean showPrimeDialogIfLocked(Activity activity) {
        if (AppUtil.isFeatureUnlock(activity)) {
            return false;
        }
        showPrimeDialog(activity, new BillingManager(activity));
        return true;
    }

    /**
     * Returns true only when the rate dialog was shown on this call; every other call that gets
     * past the early checks still advances and saves the count.
     */
    public static boolean showRatePrompt(final Activity activity) {
        if (AppUtil.isFeatureUnlock(activity)) {
            return false;
        }
        if (activity == null) {
            return false;
        }
        boolean canShow = SettingsStore.getInstance(activity).getBoolean("launcher_extra_pre_name", 0, "show_prime_rate_flag", true);
        if (!canShow) {
            return false;
        }
        boolean disable = false;
        try {
            String name = FileUtil.getBasePath() + "/.rate_prime/";
            File file = new File(name);
            // Errors while checking for the marker file are ignored and the prompt logic carries
            // on.
            if (file.exists()) {
                SettingsStore.getInstance(activity).putBoolean("launcher_extra_pre_name", "show_prime_rate_flag", false);
                disable = true;
            }
        } catch (Exception ignored) {

        }
        if (disable) {
            return false;
        }
        // The stored count is reloaded only while the in-memory count is 0, so normally once per
        // process.
        if (rateClickCount == 0) {
            rateClickCount = SettingsStore.getInstance(activity).getInt("launcher_extra_pre_name", "show_prime_rate_click", 0);
        }
        long showDialogLast = SettingsStore.getInstance(activity).getLong("launcher_extra_pre_name", "show_prime_rate_last", -1);

        long current = System.currentTimeMillis();

        // Show on every fifth call, at most once per five minutes
        if (rateClickCount % 5 == 0 && current - showDialogLast > 1000 * 60 * 5) {
            rateClickCount++;
            // The show time is saved before the dialog is built, so the five-minute window starts
            // from this call.
            SettingsStore.getInstance(activity).putLong("launcher_extra_pre_name", "show_prime_rate_last", current);
            MaterialMessageDialog dialog = new MaterialMessageDialog(activity,R.layout.material_dialog_message_v1);
            dialog.setTitleText(activity.getResources().getString(R.string.fa_rate));
            dialog.setMessageText(activity.getResources().getString(R.string.fa_rate_summary));
            dialog.show();
            dialog.setPositiveButtonListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Records the store visit so a later resetRateTimers can disable the
                            // prompt.
                            AppUtil.gotoGooglePlay(activity, activity.getPackageName());
                            lastMarketTime = System.currentTimeMillis();
                        }
                    }
            );
            dialog.setNegativeButtonListener(
                    new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            }
            );
            // The incremented count is persisted so the five-call cycle carries over into a new
            // process.
            SettingsStore.getInstance(activity).putInt("launcher_extra_pre_name", "show_prime_rate_click", rateClickCount);

            return true;
        } else {
            rateClickCount++;
            SettingsStore.getInstance(activity).putInt("launcher_extra_pre_name", "show_prime_rate_click", rateClickCount);
            return false;
        }
    }
}
