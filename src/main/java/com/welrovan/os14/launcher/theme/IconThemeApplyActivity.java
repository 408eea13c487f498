/*
 * Shows a confirmation dialog for applying an icon theme package or a launcher style passed in
 * through intent extras, and ends the process once the user confirms. onCreate reads the package,
 * display name and style extras. With no style it offers the theme. With a style it first checks
 * that the style is in the launcher_model_entryvalues array and differs from the saved model.
 * Confirming a theme posts a task that stores the theme name and package and sets the package's
 * wallpaper, while confirming a style switches and stores the launcher model. The mApply flag
 * links the confirm handlers to onDestroy, which kills the process only when the flag is set.
 */
package com.welrovan.os14.launcher.theme;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Process;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.welrovan.os14.launcher.LauncherApplication;
import com.welrovan.os14.launcher.R;
import com.welrovan.os14.launcher.dialog.MaterialDialog;
import com.welrovan.os14.launcher.setting.data.SettingData;
import com.welrovan.os14.launcher.util.AppUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.Arrays;
import java.util.List;

public class IconThemeApplyActivity extends Activity {

    private String mPackageName;
    private String mAppName;
    /**
     * Holds the style extra; when it is null or empty, onCreate takes the theme path instead of
     * the style path.
     */
    private String mStype;

    /**
     * Set only by the two confirm handlers; onDestroy reads it, so cancelling, backing out or the
     * toast path leaves the process running.
     */
    boolean mApply = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = this.getIntent();
        if (intent != null) {
            mPackageName = intent.getStringExtra("com.welrovan.os14.launcher.theme.EXTRA_PKG");
            String name = intent.getStringExtra("com.welrovan.os14.launcher.theme.EXTRA_NAME");
            // The label is looked up only when the caller gave a package but no name; if the
            // package is not installed, the exception is logged and name stays null.
            if (name == null && mPackageName != null) {
                PackageManager pm = this.getPackageManager();
                try {
                    ApplicationInfo info = pm.getApplicationInfo(mPackageName, PackageManager.GET_META_DATA);
                    name = pm.getApplicationLabel(info).toString();
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
            }
            // Never null after this line, because the dialog messages and the toast format it into
            // text.
            mAppName = name == null ? "" : name;
            mStype = intent.getStringExtra("com.welrovan.os14.launcher.theme.EXTRA_STYLE");
        }


        // TextUtils.isEmpty is also true for null, so a missing intent, which never sets mStype,
        // lands here too.
        if (TextUtils.isEmpty(mStype)) {

            final MaterialDialog dialog = new MaterialDialog(IconThemeApplyActivity.this);
            dialog.setTitle(R.string.theme_exists);
            dialog.setMessage(getString(R.string.dialog_theme_should_apply_hint, mAppName));
            dialog.setNegativeButton(R.string.cancel, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    IconThemeApplyActivity.this.finish();
                }
            });
            dialog.setPositiveButton(R.string.ok, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // setTheme only posts the store-and-wallpaper work to the main thread's queue;
                    // it does not run it inline before finish.
                    setTheme();
                    setResult(RESULT_OK);
                    dialog.dismiss();
                    IconThemeApplyActivity.this.finish();
                    // finish() only schedules destruction, so setting the flag after it still
                    // takes effect before onDestroy checks it.
                    mApply = true;
                }
            });

            dialog.show();
        } else {
            // Only the values of launcher_model_entryvalues are accepted; any other non-empty
            // style closes the activity at once without a dialog.
            List<String> list = Arrays.asList(getResources().getStringArray(R.array.launcher_model_entryvalues));
            if (list.contains(mStype)) {
                String oldStype = SettingData.getLauncherModel(IconThemeApplyActivity.this);
                // Re-applying the model that is already saved shows a toast and finishes without
                // setting mApply, so no process kill follows.
                if (TextUtils.equals(oldStype, mStype)) {
                    Toast.makeText(this, new StringBuilder("You had applied ").append(mAppName).toString(), Toast.LENGTH_SHORT).show();
                    finish();
                    return;
                }
                final MaterialDialog dialog = new MaterialDialog(IconThemeApplyActivity.this);
                dialog.setTitle(2131820661);
                dialog.setMessage(getString(R.string.dialog_style_should_apply_hint, mAppName));
                dialog.setNegativeButton(R.string.cancel, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        IconThemeApplyActivity.this.finish();
                    }
                });
                dialog.setPositiveButton(R.string.ok, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mApply = true;
                        SettingData.switchLauncherModel(IconThemeApplyActivity.this, mStype);
                        setResult(RESULT_OK);
                        dialog.dismiss();
                        // commit() writes synchronously, so pref_launcher_model is stored before
                        // finish leads to the process kill in onDestroy.
                        PreferenceManager.getDefaultSharedPreferences(IconThemeApplyActivity.this).edit().putString("pref_launcher_model", mStype).commit();
                        IconThemeApplyActivity.this.finish();
                    }
                });

                dialog.show();
            } else {

                finish();
            }
        }
    }


    @Override
    protected void onDestroy() {
        // The analytics agent is told about the kill before Process.killProcess ends this process,
        // which means super.onDestroy is never reached on this path.
        if (mApply) {
            MobclickAgent.onKillProcess(this);
            Process.killProcess(Process.myPid());
        }
        super.onDestroy();
    }

    /**
     * onPause and onResume report each visible session of this activity to the analytics agent in
     * matching pairs.
     */
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    protected void setTheme() {

        // With no package extra, confirming a theme stores nothing; it only sets the result and
        // closes.
        if (mPackageName != null) {

            // The Handler binds to the looper of the click handler's thread, which is the main
            // thread, so the runnable runs later on it.
            new Handler().post(new Runnable() {

                @Override
                public void run() {
                    SettingData.setThemeAppName(IconThemeApplyActivity.this, mAppName);
                    SettingData.setThemePackageName(IconThemeApplyActivity.this, mPackageName);
                    setWallpaper(mPackageName);
                }
            });

        }
    }

    // Applies the drawable named by the theme package's "theme_wallpaper" string, if any
    private void setWallpaper(final String packageName) {
        try {
            final String RES_WALLPAPER_NAME = "theme_wallpaper";
            Context remoteContext = null;
            String wallpaperName = null;
            Resources remoteRes = null;
            int imgResId = 0;

            // createPackageContext throws NameNotFoundException for an absent package, and the
            // catch at the end logs it so that nothing is applied.
            remoteContext =
                    createPackageContext(packageName, CONTEXT_IGNORE_SECURITY);
            remoteRes = remoteContext.getResources();
            // Two-step lookup: a string resource named theme_wallpaper holds a drawable name; for
            // example, if it holds "wp_blue", the second lookup finds drawable wp_blue.
            // getIdentifier returns 0 when nothing matches, hence the > 0 checks.
            imgResId = remoteRes.getIdentifier(
                    RES_WALLPAPER_NAME, "string", packageName);
            if (imgResId > 0) {
                wallpaperName = remoteRes.getString(imgResId);
                imgResId = remoteRes.getIdentifier(
                        wallpaperName, "drawable", packageName);
                if (imgResId > 0) {
                    // The theme package's Resources are passed along, because imgResId belongs to
                    // that package and not to the launcher.
                    AppUtil.setWallpaperByResId(LauncherApplication.getContext(), remoteRes, imgResId);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


}
