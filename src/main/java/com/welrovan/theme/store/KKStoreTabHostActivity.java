package com.welrovan.theme.store;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.TabHost;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

/**
 * The theme store's entry. launchStore opens the store (SimpleStoreActivity) on a tab; this
 * activity, kept for intents that name it, hands its extras on to the store the same way. It also
 * keeps the store's prime state, which billing sets once a purchase is made.
 */
public class KKStoreTabHostActivity extends AppCompatActivity {
    /** Tab names the store understands. */
    public static final String EXTRA_TAB = "EXTRA_TAB";
    /** Page of the chosen tab (e.g. 3 = icon packs on the "mine" tab), and whether a launcher screen opened it. */
    public static final String EXTRA_CURRENT_THEME = "EXTRA_CURRENT_THEME";
    public static final String EXTRA_FROM_LAUNCHER = "EXTRA_FROM_LAUNCHER";
    /** Sent to this package when the user becomes prime. */
    public static final String ACTION_PRIME_UNLOCK = "com.welrovan.theme.ACTION_PRIME_UNLOCK";
    /**
     * This is a key in the default shared preferences. Renaming it drops every stored prime state
     * back to false.
     */
    private static final String PREF_PRIME_USER = "theme_store_prime_user";

    /** The store's storage root (the app's external files folder), set by the store on start. */
    public static String basePath;

    Toolbar toolbar;
    TabHost tabHost;

    /** Holds the store host for the tab listeners of the tab-host layout. */
    static class LoadTabsTask {
        /**
         * Keeps a strong reference to the host activity for as long as this object lives.
         */
        final KKStoreTabHostActivity host;

        LoadTabsTask(KKStoreTabHostActivity host) {
            this.host = host;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // Missing extras fall back to the theme tab, page 0, and not opened from the launcher.
        launchStore(this, intent.getStringExtra(EXTRA_TAB), intent.getIntExtra(EXTRA_CURRENT_THEME, 0),
                intent.getBooleanExtra(EXTRA_FROM_LAUNCHER, false));
        // Finishes right after handing off, so this activity does not stay on the back stack.
        finish();
    }

    /**
     * Opens the store on tab ("THEME", "WALLPAPER", "LIVE_WALLPAPER" or "MINE"; null for the
     * theme tab), at page page of that tab.
     */
    public static void launchStore(Context context, String tab, int page, boolean fromLauncher) {
        Intent intent = new Intent(context, SimpleStoreActivity.class);
        intent.putExtra(EXTRA_TAB, tab == null ? "THEME" : tab);
        intent.putExtra(EXTRA_CURRENT_THEME, page);
        intent.putExtra(EXTRA_FROM_LAUNCHER, fromLauncher);
        // Starting an activity from a non-Activity context, such as an application context, needs
        // a new task or the platform throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** True once billing has made this user prime; false (unpaid) otherwise. */
    public static boolean isPrimeUser(Context context) {
        // A device that never bought prime reads the false default.
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(PREF_PRIME_USER, false);
    }

    /** Records that the user bought prime; billing calls it after a purchase. */
    public static void setPrimeUser(Context context) {
        // apply() writes to disk in the background. Reads in this process see the value at once.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(PREF_PRIME_USER, true).apply();
    }

    /** Tells this app's screens that prime content is now unlocked. */
    public static void sendPrimeUnlockBroadcast(Context context) {
        // setPackage keeps the broadcast inside this app.
        context.sendBroadcast(new Intent(ACTION_PRIME_UNLOCK).setPackage(context.getPackageName()));
    }
}
