/*
 * Shows a paged grid of either the hidden apps or the private-folder apps, chosen by the request
 * code passed to startActivity (1001 for hidden apps, the default; 1002 for the private folder).
 * onCreate reads the stored JSON list for that mode, sets up the title and buttons, and calls
 * initAll. initAll parses the JSON into App objects, drops guest-mode apps, hands the list to
 * SimpleHideAppsView and sizes its pages. The add button opens the app chooser, and
 * onActivityResult stores the returned JSON and runs initAll again. A screen-off receiver
 * registered in onCreate and unregistered in onDestroy closes the screen while isHideAppsShow is
 * set.
 */
package com.welrovan.os14.launcher.hide;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welrovan.os14.ad.billing.PrimeHelper;
import com.welrovan.os14.launcher.ABCChoseAppsActivity;
import com.welrovan.os14.launcher.HideAppsSettingActivity;
import com.welrovan.os14.launcher.Launcher;
import com.welrovan.os14.launcher.LauncherSetting;
import com.welrovan.os14.launcher.R;
import com.welrovan.os14.launcher.Utilities;
import com.welrovan.os14.launcher.Workspace;
import com.welrovan.os14.launcher.dialog.MaterialDialog;
import com.welrovan.os14.launcher.hideapps.App;
import com.welrovan.os14.launcher.locker.UnlockPatternActivity;
import com.welrovan.os14.launcher.setting.data.SettingData;
import com.welrovan.os14.launcher.setting.pref.ABCCommonSecurityAndPrivacyPrefActivity;
import com.welrovan.os14.launcher.util.AppUtil;
import com.umeng.analytics.MobclickAgent;

import common.prefs.store.SettingsStore;

import java.util.ArrayList;

public class HideAppsShowActivity extends Activity {

    private SimpleHideAppsView mHideAppsView = null;
    /**
     * Selects the mode: 1001 for hidden apps, 1002 for the private folder. It is set from the
     * launch intent and reset by onActivityResult before initAll runs.
     */
    private int mRequestCode = 1001;

    /**
     * Apps parsed from appsListJson by initAll; after the parse step it is never null, because a
     * null result is replaced with an empty list.
     */
    private ArrayList<App> mShowApps;
    /**
     * JSON list for the current mode, read from SettingData in onCreate or taken from the
     * chooser's result.
     */
    private String appsListJson;
    /**
     * Static, so it is shared across instances; it is read from default preferences in onCreate
     * and checked by the screen-off receiver.
     */
    public static boolean isHideAppsShow;

    /**
     * Rebuilds the grid in two stages. For modes 1001 and 1002 it parses appsListJson and pushes
     * the filtered list into the view. Then, unless isfolder is true, it works out the grid shape
     * and page count and schedules a redraw. resetInitApps passes true, so it refreshes the list
     * but leaves the page count and layout unchanged.
     */
    private void initAll(boolean isfolder) {
        if (mRequestCode == 1001 || mRequestCode == 1002) {
            Gson gson = new Gson();
            // A malformed string is only logged; fromJson throws before the assignment, so
            // mShowApps keeps its previous value, and the next check replaces null with an empty
            // list.
            try {
                //string to list
                mShowApps = gson.fromJson(appsListJson, new TypeToken<ArrayList<App>>() {
                }.getType());
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (mShowApps == null) {
                mShowApps = new ArrayList<>();
            }
            mShowApps.size();
            if (mShowApps.size() > 0) {
                ArrayList<ComponentName> GuestModeApps = null;
                // In guest mode, apps that the guest-mode setting also hides are taken out of the
                // list, compared by flattened component name.
                if (Launcher.isGuestMode) {
                    GuestModeApps = AppUtil.getComponentNameList(this, SettingData.getCommonSetHiddenAppsForGuestMode(this));
                }
                // Matches are gathered first and removed after the loop, because removing from
                // mShowApps while iterating it would throw ConcurrentModificationException.
                ArrayList<App> deleteApp = new ArrayList<App>();

                if (GuestModeApps != null) {
                    for (App sApp : mShowApps) {
                        for (ComponentName com : GuestModeApps) {
                            if (TextUtils.equals(com.flattenToString(), sApp.getComponentName())) {
                                deleteApp.add(sApp);
                                break;
                            }
                        }
                    }
                    mShowApps.removeAll(deleteApp);
                }
            }

            if (mHideAppsView != null) {
                mHideAppsView.resetShowAppsList(mShowApps);
            }
        }

        if (mHideAppsView != null) {
            if (!isfolder) {

                int os = mHideAppsView.getResources().getConfiguration().orientation;
                boolean landscape = Configuration.ORIENTATION_LANDSCAPE == os;

                // isTablet is decided by the physical diagonal: the pixel diagonal divided by
                // densityDpi gives inches. For 480x800 at 240 dpi, sqrt(480*480 + 800*800) is
                // about 933 px, and 933/240 is about 3.89, so the 3x3 grid is used; 1080x2340 at
                // 440 dpi gives about 5.86 and the 4x5 grid.
                boolean isTablet = false;
                // Starts at the threshold, so if measuring throws, the comparison below takes the
                // tablet branch.
                float size = 4.1f;
                try {
                    Activity activity = (Activity) mHideAppsView.mContext;
                    Display display = activity.getWindowManager().getDefaultDisplay();
                    DisplayMetrics dm = new DisplayMetrics();
                    display.getMetrics(dm);
                    double x = 0;
                    double y = 0;

                    int DPI = dm.densityDpi;
                    int scaleWidth = display.getWidth();
                    int scaleHeight = display.getHeight();
                    x = Math.pow(scaleWidth, 2);
                    y = Math.pow(scaleHeight, 2);
                    size = (float) Math.sqrt(x + y);
                    size = size / DPI;
                } catch (Exception e) {

                }
                int col = 2;
                int row = 2;
                if (size >= 4.1f) {
                    isTablet = true;
                    col = 4;
                    row = 5;
                } else {
                    // When use phones you can hold.
                    col = 3;
                    row = 3;
                }
                // Landscape replaces the portrait shapes: 4 columns by 3 rows in the tablet
                // branch, 2 by 4 otherwise.
                if (landscape) {
                    if (isTablet) {
                        col = 4;
                        row = 3;
                    } else {
                        col = 2;
                        row = 4;
                    }
                }

                // Page count is the number of apps divided by cells per page, rounded up. For
                // example, 10 apps on a 3x3 grid give ceil(10/9) = 2 pages, and an empty list
                // gives 0. It reads the view's own list, which resetShowAppsList fills.
                mHideAppsView.mPages = (int)
                        Math.ceil((float) mHideAppsView.mShowApps.size() / (col * row));

                int padding = mHideAppsView.getResources().getDimensionPixelSize(2131165314);
                mHideAppsView.setPadding(padding, padding, padding, padding);
                mHideAppsView.setPageSpacing(padding);
                // Deferred through the view's message queue, so the page rebuild runs after this
                // call returns and with mPages already set.
                mHideAppsView.post(new Runnable() {

                    @Override
                    public void run() {
                        mHideAppsView.setDataIsReady();
                        mHideAppsView.invalidatePageData();
                    }
                });
            }
        }
    }

    /**
     * Finishes the screen when the display turns off, but only while isHideAppsShow is true.
     */
    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                if (isHideAppsShow) {
                    HideAppsShowActivity.this.finish();
                }
            }
        }
    };

    /**
     * Marks the drawer's hidden-apps view as showing in SettingData before launching, and passes
     * requestCode as the mode; onCreate falls back to 1001 when the extra is absent.
     */
    public static void startActivity(final Activity context, final int requestCode) {
        SettingData.setDrawerHideAppsIsShowing(context, true);
        final Intent intent = new Intent(context, HideAppsShowActivity.class);
        intent.putExtra("extra_request_code", requestCode);
        context.startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Checked before the null-data return, so a successful unlock from the password flow
        // (request 1102) opens the security preference screen even when no data comes back.
        if (resultCode == RESULT_OK && requestCode == 1102) {
            ABCCommonSecurityAndPrivacyPrefActivity.startPrefActivity(this);
        }
        if (resultCode == RESULT_OK) {
            if (data == null) {
                return;
            }

            switch (requestCode) {
                // Result of the chooser started by the add button in hidden-apps mode. The
                // returned JSON becomes the new hidden list, is saved, and the grid is rebuilt; a
                // failed save is ignored so the screen still updates.
                case 33:
                    mRequestCode = 1001;
                    appsListJson = data.getStringExtra("intent_key_apps");
                    //save spn
                    try {
                        SettingData.setHideAppsJson(this, appsListJson, false);
                    } catch (Exception e) {
                    }
                    initAll(false);
                    break;
                // Same flow for the private folder (mode 1002), saved through
                // setPrivateFolderAppsJson.
                case 69:
                    mRequestCode = 1002;
                    appsListJson = data.getStringExtra("intent_key_apps");
                    SettingData.setPrivateFolderAppsJson(this, appsListJson);
                    initAll(false);
                    break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // From Lollipop on, the window draws behind the transparent status and navigation bars;
        // older versions use the translucent-bar flags instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                    | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
            window.setNavigationBarColor(0x01000000);

        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }

        if (SettingData.getNightModeEnable(this)) {
            setTheme(2131886378);
        }

        setContentView(2131493128);

        // Registered here and unregistered in onDestroy, so the receiver lives as long as the
        // activity.
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        registerReceiver(mReceiver, filter);

        mRequestCode = getIntent().getIntExtra("extra_request_code", 1001);

        isHideAppsShow = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("pref_hide_apps_isshowing", false);

        mHideAppsView = (SimpleHideAppsView) findViewById(R.id.hide_apps_show_view);
        // The mode decides which stored list is shown, and 1002 also changes the title. Any other
        // code leaves appsListJson null, and initAll then skips parsing.
        switch (mRequestCode) {
            case 1001:
                appsListJson = SettingData.getHideAppsJson(this);
                break;

            case 1002:
                TextView textView = (TextView) findViewById(R.id.title_name);
                textView.setText(2131820973);
                appsListJson = SettingData.getPrivateFolderAppsJson(this);
                break;
        }
        // Passes the current JSON to the chooser along with a request code, 33 or 69, which
        // onActivityResult maps back to the mode.
        ImageView add = (ImageView) findViewById(R.id.hide_apps_menu);
        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mRequestCode == 1001) {
                    ABCChoseAppsActivity.startActivityForJsonResult(HideAppsShowActivity.this, appsListJson,
                            HideAppsShowActivity.this.getString(2131822111),
                            33);
                } else if (mRequestCode == 1002) {
                    ABCChoseAppsActivity.startActivityForJsonResult(HideAppsShowActivity.this, appsListJson,
                            HideAppsShowActivity.this.getString(2131821665),
                            69);
                }
            }
        });

        // In hidden-apps mode the password button is hidden on IOS_LAUNCHER builds. Otherwise it
        // asks for confirmation, then opens the unlock screen with request 1102 when an unlock
        // pattern is stored, or shows a notice dialog when none is.
        View password = findViewById(R.id.hide_apps_password);
        if (mRequestCode == 1001) {
            if (Utilities.IS_IOS_LAUNCHER) {
                password.setVisibility(View.GONE);
                View iv = (View) findViewById(R.id.icon_change_password);
                if (iv != null)
                    iv.setVisibility(View.GONE);
            } else {
                password.setVisibility(View.VISIBLE);
                password.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final MaterialDialog dialog = new MaterialDialog(HideAppsShowActivity.this);
                        dialog.setTitle(2131821162);
                        dialog.setMessage(2131821161);
                        dialog.setPositiveButton(2131821532,
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (!TextUtils.isEmpty(SettingData.getCommonChangeUnlockPattern(HideAppsShowActivity.this))) {
                                            UnlockPatternActivity.startUnlockActivity(HideAppsShowActivity.this, 1102, null, null);
                                        } else {
                                            LauncherSetting.showNoticesPrefDialog(HideAppsShowActivity.this, 2131820895, 101);
                                        }
                                        dialog.dismiss();
                                    }
                                });
                        dialog.setNegativeButton(2131820715, null);
                        dialog.show();
                    }
                });
            }
            
            // On builds that are not IOS_LAUNCHER, the dialog's positive button calls
            // PrimeHelper.openPrimeFeatures. When that returns false, it stores a two-finger
            // gesture preference, turns on Workspace.sTwoFingersUpDownOn and shows a toast.
            // IOS_LAUNCHER builds open HideAppsSettingActivity directly.
            View hiddenAppSettings = findViewById(R.id.hide_apps_app_preferences);
            hiddenAppSettings.setVisibility(View.VISIBLE);
            hiddenAppSettings.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!Utilities.IS_IOS_LAUNCHER) {
                        final MaterialDialog dialog = new MaterialDialog(HideAppsShowActivity.this);
                        dialog.setTitle(2131821160);
                        dialog.setMessage(2131821159);
                        dialog.setPositiveButton(2131822466,
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dialog.dismiss();
                                        if (!PrimeHelper.openPrimeFeatures(HideAppsShowActivity.this)) {
                                            SettingsStore.getInstance(HideAppsShowActivity.this).put(SettingsStore.getDefaultName(HideAppsShowActivity.this), "pref_guesture_two_fingers_up", "13");
                                            Workspace.sTwoFingersUpDownOn = true;
                                            Toast.makeText(HideAppsShowActivity.this, 2131822141, Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                });
                        dialog.setNegativeButton(2131820715, null);
                        dialog.show();
                    } else {
                        Intent intent = new Intent(HideAppsShowActivity.this, HideAppsSettingActivity.class);
                        HideAppsShowActivity.this.startActivity(intent);
                    }

                }
            });
        } else if (mRequestCode == 1002) {
            password.setVisibility(View.GONE);
            View iv = (View) findViewById(R.id.icon_change_password);
            if (iv != null)
                iv.setVisibility(View.GONE);
        }

        // In the private folder neither the password button nor the app-settings button is shown,
        // and neither are their icons; in hidden-apps mode the app-settings button was made
        // visible above.
        View hiddenAppSettings = findViewById(R.id.hide_apps_app_preferences);
        if (mRequestCode == 1002) {
            hiddenAppSettings.setVisibility(View.GONE);
            View iv = (View) findViewById(R.id.icon_app_preferences);
            if (iv != null)
                iv.setVisibility(View.GONE);
        }


        // Runs last, after mRequestCode, appsListJson and mHideAppsView are set, because initAll
        // reads all three.
        initAll(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // unregisterReceiver throws if the receiver is not registered; the exception is swallowed
        // so teardown continues.
        if (mReceiver != null) {
            try {
                unregisterReceiver(mReceiver);
            } catch (Exception e) {
            }
        }

        // Frees the view's app list; resetShowAppsList creates a new one if it is called again.
        mHideAppsView.mShowApps.clear();
        mHideAppsView.mShowApps = null;
        mHideAppsView.removeAllViewsInLayout();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // When the launcher's app-open animation style is 1, returning to this screen uses the
        // hide-apps close exit animation.
        if (Launcher.appOpenAnimationStyle == 1)
            overridePendingTransition(0, R.anim.hide_apps_close_exit);
    }

    /**
     * Refreshes the app list from appsListJson without recomputing pages or posting a redraw.
     */
    public void resetInitApps() {
        initAll(true);
    }
}
