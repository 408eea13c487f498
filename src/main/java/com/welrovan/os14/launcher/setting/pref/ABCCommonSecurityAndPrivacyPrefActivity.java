/*
 * Presents the security and privacy settings screen from a preference XML resource and wires its
 * entries to pattern setup, pattern unlock, hidden-app and app-chooser activities. Click listeners
 * set up in onCreate launch those activities with fixed request codes. onActivityResult routes the
 * returned codes onward: a successful unlock (1101 or 1107) leads to the next screen, and the
 * chooser result (68) or guest-mode list (71) is written through SettingData. Fingerprint
 * availability is checked once in onCreate, and the three lockable toggles are configured
 * differently depending on AppUtil.isFeatureUnlock. The held preference references live from
 * onCreate until onDestroy clears them.
 */
package com.welrovan.os14.launcher.setting.pref;

import android.app.ActionBar;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceGroup;
import android.preference.PreferenceScreen;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.core.content.ContextCompat;
import androidx.core.hardware.fingerprint.FingerprintManagerCompat;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.welrovan.os14.launcher.ABCChoseAppsActivity;
import com.welrovan.os14.launcher.LauncherSetting;
import com.welrovan.os14.launcher.R;
import com.welrovan.os14.launcher.Utilities;
import com.welrovan.os14.launcher.hide.HideAppsShowActivity;
import com.welrovan.os14.launcher.locker.ChooseLockPattern;
import com.welrovan.os14.launcher.locker.UnlockPatternActivity;
import com.welrovan.os14.launcher.setting.data.SettingData;
import com.welrovan.os14.launcher.util.AppUtil;
import com.umeng.analytics.MobclickAgent;

import common.prefs.store.SettingsStore;

public class ABCCommonSecurityAndPrivacyPrefActivity extends BaseSettingActivity {
    /**
     * Holds the result of AppUtil.isFeatureUnlock, set in onCreate; false sends the three toggles
     * below through setupPrimePreferenceClick, true through setupPrimePreferenceLayout.
     */
    private boolean isCharge = false;
    private CheckBoxPreference pref_common_lock_hidden_app;
    private CheckBoxPreference pref_common_enable_app_lock;
    private CheckBoxPreference pref_common_enable_private_folder;

    /**
     * Assigned in onCreate before any removal, so on older platforms it still refers to the
     * preference even though the entry is no longer shown.
     */
    CheckBoxPreference pref_fingerprint_enable;

    /**
     * Plain launch of this screen with no extras.
     */
    public static void startPrefActivity(Context context) {
        Intent intent = new Intent(context, ABCCommonSecurityAndPrivacyPrefActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Codes 1101 and 1107 come from the UnlockPatternActivity launches in onCreate and only
        // act when unlocking succeeded.
        if (resultCode == RESULT_OK) {
            // The hidden-apps unlock passed, so the hidden apps screen opens; returning here skips
            // the super call for this one code.
            if (requestCode == 1101) {
                HideAppsShowActivity.startActivity(this, 1001);
                return;
            }

            else if (requestCode == 1107) {
                // Passing the app-lock unlock also stores the app-lock toggle as on before the
                // chooser opens with the current selection preselected; the chooser's answer comes
                // back as code 68.
                SettingsStore
                        .getInstance(this)
                        .putBoolean(SettingsStore.getPrefName(this),
                                "pref_common_enable_app_lock", true);
                ABCChoseAppsActivity.startActivityForComponentNameResult(this,
                        AppUtil.getComponentNameList(this,
                                SettingData.getCommonSelectApplication(this)),
                        "com.welrovan.os14.launcher;", getString(R.string.common_select_application), 68);
            }
        }
        // Code 68 is handled whatever the result code, as long as the chooser sent data back. The
        // selection arrives as one string under "intent_key_apps" and is stored as is; an
        // exception while storing is printed and dropped, leaving the previous selection.
        if (requestCode == 68) {
            if (data != null) {
                String selectString = data.getStringExtra("intent_key_apps");
                try {
                    SettingData.setCommonSelectApplication(this, selectString);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (requestCode == 71) {
            // Code 71 stores the returned app list as the hidden apps for guest mode, again under
            // the "intent_key_apps" extra.
            if (resultCode == RESULT_OK) {
                String hiddenAppsLocalIdString = data.getStringExtra("intent_key_apps");//得到需要属性的应用
                SettingData.setCommonSetHiddenAppsForGuestMode(this, hiddenAppsLocalIdString);
            }
        }
        // The base activity receives every result except the early return for 1101.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Night mode is read once here and reused for the list colors and the up button.
        final boolean isNightMode = SettingData.getNightModeEnable(this);

        addPreferencesFromResource(R.xml
                .abc_common_security_and_privacy_pref);
        pref_common_lock_hidden_app = (CheckBoxPreference) findPreference("pref_common_lock_hidden_app");
        pref_common_enable_app_lock = (CheckBoxPreference) findPreference("pref_common_enable_app_lock");
        pref_common_enable_private_folder = (CheckBoxPreference) findPreference("pref_common_enable_private_folder");

        pref_fingerprint_enable = (CheckBoxPreference) findPreference("pref_fingerprint_enable");

        // Below Marshmallow the fingerprint entry is removed from the "pref_base" group so it is
        // never shown.
        if(!Utilities.ATLEAST_MARSHMALLOW){
            final PreferenceGroup setting_pref_container = (PreferenceGroup)findPreference("pref_base");
            setting_pref_container.removePreference(findPreference("pref_fingerprint_enable"));
        }
        else {
            FingerprintManagerCompat fingerprintManagerCompat = FingerprintManagerCompat.from(this);
            boolean hasEnrolledFingerprints = false;
            // Any exception while querying enrolled fingerprints is swallowed and treated as none
            // enrolled.
            try {
                hasEnrolledFingerprints = fingerprintManagerCompat.hasEnrolledFingerprints();
            }catch (Exception e)
            {

            }
            // With nothing enrolled the box is forced off, even if the stored value said on.
            if(!hasEnrolledFingerprints)
                pref_fingerprint_enable.setChecked(false);

            // The enrolment state is captured once, so enrolling a fingerprint in system settings
            // does not change the listener's answer until this activity is created again.
            final boolean finalHasEnrolledFingerprints = hasEnrolledFingerprints;
            pref_fingerprint_enable.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    // Without enrolled fingerprints a click unchecks the box and offers the system
                    // Settings screen; returning false reports the click as not handled by this
                    // listener.
                    if(!finalHasEnrolledFingerprints)
                    {
                        pref_fingerprint_enable.setChecked(false);
                        new MaterialAlertDialogBuilder(ABCCommonSecurityAndPrivacyPrefActivity.this)
                                .setMessage(R.string.no_fingerprints_enrolled)
                                .setPositiveButton(R.string.go_setting,(dialog, which) -> {
                                    dialog.dismiss();
                                    Intent intent = new Intent(Settings.ACTION_SETTINGS);
                                    startActivity(intent);
                                })
                                .setNegativeButton(R.string.alert_message_cancel,null)
                                .show();

                        return false;
                    }
                    return true;
                }
            });

        }


        // Each entry below is looked up by key and only wired when the XML contains it; every
        // listener first reports the click through LauncherSetting.GAOnPreferenceClick.
        Preference pref_common_change_unlock_pattern = findPreference("pref_common_change_unlock_pattern");
        if (pref_common_change_unlock_pattern != null) {
            pref_common_change_unlock_pattern
                    .setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                        @Override
                        public boolean onPreferenceClick(Preference preference) {
                            LauncherSetting.GAOnPreferenceClick();
                            // The pattern screen starts with code 1100, which onActivityResult
                            // here does not act on, so only the base class sees that result.
                            ChooseLockPattern.startChooseLockActivity(
                                    ABCCommonSecurityAndPrivacyPrefActivity.this,
                                    1100);
                            return true;
                        }
                    });
        }

        Preference pref_common_select_application = findPreference("pref_common_select_application");
        if (pref_common_select_application != null) {
            pref_common_select_application
                    .setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                        @Override
                        public boolean onPreferenceClick(Preference preference) {
                            LauncherSetting.GAOnPreferenceClick();
                            // Opens the chooser with the currently stored selection converted to a
                            // component list; the answer arrives as request code 68.
                            ABCChoseAppsActivity.startActivityForComponentNameResult(ABCCommonSecurityAndPrivacyPrefActivity.this,
                                    AppUtil.getComponentNameList(ABCCommonSecurityAndPrivacyPrefActivity.this,
                                            SettingData
                                                    .getCommonSelectApplication(ABCCommonSecurityAndPrivacyPrefActivity.this)),
                                    "com.welrovan.os14.launcher;", getString(R.string.common_select_application), 68);
                            return true;
                        }
                    });
        }

        Preference pref_hide_apps = findPreference("pref_hide_apps");
        if (pref_hide_apps != null) {
            pref_hide_apps
                    .setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                        @Override
                        public boolean onPreferenceClick(Preference preference) {
                            LauncherSetting.GAOnPreferenceClick();
                            Context context = ABCCommonSecurityAndPrivacyPrefActivity.this;
                            // An unlock step is required only when hidden apps are locked and a
                            // pattern has been set; a lock with no pattern shows the list
                            // directly.
                            if (SettingData.getCommonLockHiddenApp(context)) {
                                if (!TextUtils.isEmpty(SettingData
                                        .getCommonChangeUnlockPattern(context))) {
                                    // On success the result returns as 1101 and onActivityResult
                                    // opens the hidden apps screen.
                                    UnlockPatternActivity.startUnlockActivity(context,
                                            1101,
                                            null, null);
                                } else {
                                    // no password, we give hidden applications.
                                    HideAppsShowActivity.startActivity(ABCCommonSecurityAndPrivacyPrefActivity.this,
                                            1001);
                                }
                            } else {
                                HideAppsShowActivity.startActivity(ABCCommonSecurityAndPrivacyPrefActivity.this,
                                        1001);
                            }
                            return true;
                        }
                    });

        }

        Preference pref_app_lock = findPreference("pref_app_lock");
        if (pref_app_lock != null) {
            pref_app_lock
                    .setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                        @Override
                        public boolean onPreferenceClick(Preference preference) {
                            LauncherSetting.GAOnPreferenceClick();
                            Context context = ABCCommonSecurityAndPrivacyPrefActivity.this;
                            // App lock needs its own pattern. With one set, the unlock result
                            // returns as 1107; otherwise a notice dialog asks the user to set a
                            // password first, using code 102.
                            if (!TextUtils.isEmpty(SettingData
                                    .getAppLockUnlockPattern(context))) {
                                UnlockPatternActivity.startUnlockActivity(context,
                                        1107,
                                        null, null);
                            } else {
                                LauncherSetting.showNoticesPrefDialog(ABCCommonSecurityAndPrivacyPrefActivity.this,
                                        R.string.notice_nessary_to_setup_password,
                                        102);
                            }
                            return true;
                        }
                    });
        }


        isCharge = AppUtil.isFeatureUnlock(this);
        if (!isCharge) {
            // findPreference returns null for a key missing from the XML, hence these checks
            // before wiring each toggle.
            if (pref_common_lock_hidden_app != null)
                LauncherSetting.setupPrimePreferenceClick(
                        ABCCommonSecurityAndPrivacyPrefActivity.this,
                        pref_common_lock_hidden_app);
            if (pref_common_enable_app_lock != null)
                LauncherSetting.setupPrimePreferenceClick(
                        ABCCommonSecurityAndPrivacyPrefActivity.this,
                        pref_common_enable_app_lock);
            if (pref_common_enable_private_folder != null)
                LauncherSetting.setupPrimePreferenceClick(
                        ABCCommonSecurityAndPrivacyPrefActivity.this,
                        pref_common_enable_private_folder);
        } else {
            LauncherSetting.setupPrimePreferenceLayout(pref_common_lock_hidden_app);
            LauncherSetting.setupPrimePreferenceLayout(pref_common_enable_app_lock);
            LauncherSetting.setupPrimePreferenceLayout(pref_common_enable_private_folder);
        }

        // set home as up enabled
        final ActionBar actionBar = getActionBar();
        // Enables the up arrow; onOptionsItemSelected finishes the activity when it is pressed.
        if (actionBar != null) {
            actionBar.setHomeButtonEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(false);
        }

        final ListView listView = getListView();
        if (listView != null) {
            // Clears the horizontal padding while keeping the top and bottom values.
            listView.setPadding(0, listView.getPaddingTop(), 0, listView.getPaddingBottom());

            // The iOS-style layout reads night mode again and sets its own divider drawables and
            // opaque backgrounds. Otherwise only night mode changes the list, giving a one-pixel
            // divider and a dark background from color resources.
            if (Utilities.IS_IOS_LAUNCHER) {
                if (SettingData.getNightModeEnable(this)) {
                    listView.setDivider(getResources().getDrawable(R.drawable.ios_prefernce_list_divider_night));
                    listView.setBackgroundColor(0xFF222222);
                } else {
                    listView.setDivider(getResources().getDrawable(R.drawable.ios_prefernce_list_divider));
                    listView.setBackgroundColor(0xFFFFFFFF);
                }
                listView.setDividerHeight(1);
            } else if (isNightMode) {
                listView.setDivider(new ColorDrawable(ContextCompat.getColor(this, R.color.md_dark_divider)));
                listView.setDividerHeight(1);
                listView.setBackgroundColor(ContextCompat.getColor(this, R.color.md_dark_background));
            }
        }

        getResources();
        // Looks up the framework's "up" view id; getIdentifier returns 0 when no such id exists.
        int up_in = Resources.getSystem().getIdentifier("up", "id", "android");
        // The "up" view exists only in the old ActionBarView; a Toolbar-based action bar has none.
        if(up_in != 0 && findViewById(up_in) != null) {
            ImageView upButton = (ImageView) findViewById(up_in);
            // The white back icon is used in night mode, or whenever the base class's mModel is
            // anything other than "launcher_model_normal".
            if(isNightMode || !mModel.equals("launcher_model_normal"))
                upButton.setImageResource(R.drawable.ic_back_white);
            else
                upButton.setImageResource(R.drawable.ic_back);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the preference references so the fields no longer point at the destroyed screen's
        // preferences.
        pref_common_lock_hidden_app = null;
        pref_common_enable_app_lock = null;
        pref_common_enable_private_folder = null;
        pref_fingerprint_enable = null;

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Only the action bar's home item is handled here; other items go to the base class.
        if (id == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Analytics pause, paired with the resume call in onResume.
        MobclickAgent.onPause(this);
    }

    @Deprecated
    @SuppressWarnings("deprecation")
    @Override
    public boolean onPreferenceTreeClick(final PreferenceScreen preferenceScreen, final Preference preference) {

        // The three lockable toggles are matched here, but every click, matched or not, still
        // passes to the base class unchanged.
        if (preference == pref_common_lock_hidden_app ||
                preference == pref_common_enable_app_lock ||
                preference == pref_common_enable_private_folder) {
            preference.getKey();
            preference.getContext();
        }

        return super.onPreferenceTreeClick(preferenceScreen, preference);
    }

    @Override
    protected void onResume() {
        super.onResume();

        MobclickAgent.onResume(this);

    }

}
