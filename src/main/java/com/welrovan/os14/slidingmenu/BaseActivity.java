/*
 * Hosts a SidebarFragment as the behind view of a SlidingMenu activity. onCreate picks a theme
 * from the launcher model and night mode, commits the fragment, and configures the menu's touch
 * area and offset. It forwards open, close and slide events from the menu to the fragment, and
 * fades the menu background while sliding when the desktop color wallpaper has zero alpha. An exit
 * broadcast receiver is registered in onCreate and unregistered in onDestroy.
 */
package com.welrovan.os14.slidingmenu;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.KeyEvent;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.welrovan.os14.launcher.setting.data.SettingData;
import com.welrovan.os14.slidingmenu.lib.SlidingMenu;
import com.welrovan.os14.slidingmenu.lib.app.SlidingFragmentActivity;
import com.mod.dlg;
import common.prefs.store.SettingsStore;

public class BaseActivity extends SlidingFragmentActivity {
    private int mTitleRes;
    protected Fragment mFrag;
    /**
     * Recomputed on each slide event, and only while tempAlpha is 0.
     */
    public int mBackgroundAlpha;
    /**
     * Static, so it is shared by every instance and rewritten by each onCreate.
     */
    public static boolean isSideBar;

    protected BroadcastReceiver mExitBroadcastReceiver;

    public BaseActivity(int titleRes) {
        mTitleRes = titleRes;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        dlg.Show(this);
        super.onCreate(savedInstanceState);
        String model = SettingData.getLauncherModel(this);
        boolean nightModeEnable = SettingData.getNightModeEnable(this);
        // The s10 and ios models have both a night and a day theme, the normal model changes the
        // theme only for night mode, and any other model keeps the activity's existing theme.
        switch (model) {
            case "launcher_model_s10":
                if (nightModeEnable)
                    setTheme(2131886449);
                else setTheme(2131886585);
                break;
            case "launcher_model_normal":
                if (nightModeEnable)
                    setTheme(2131886447);
                break;
            case "launcher_model_ios":
                if (nightModeEnable)
                    setTheme(2131886448);
                else setTheme(2131886584);
                break;
            default:
                break;
        }

        setTitle(mTitleRes);

        setBehindContentView(getLayoutInflater().inflate(2131493431, null));

        isSideBar = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("pref_desktop_enable_side_bar", false);
        isSideBar = true;
        // commit() is asynchronous, so the fragment's view, and with it mSidebarLayout, is not
        // available until the transaction runs; the listeners below check for that.
        FragmentTransaction t = this.getSupportFragmentManager().beginTransaction();
        mFrag = new SidebarFragment();
        t.replace(2131297425, mFrag);
        t.commit();

        // 自定义边缘触发空间的宽度
        SlidingMenu sm = getSlidingMenu();
        // Full-screen touch mode with a margin taken from a dimension resource; the "not full
        // screen" sidebar style additionally sets a behind offset.
        if (isSideBar) {
            sm.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
            sm.setTouchMargin(getResources().getDimensionPixelSize(2131166019));
            if (TextUtils.equals(SettingData.getSidebarStyle(this), "not full screen")) {
                sm.setBehindOffset(2131166025, 0);
            }
            sm.setSlidingEnabled(true);
        } else {
            // Uses the real screen size, falling back to getSize() if getRealSize() throws an
            // Error, sets the behind offset from the screen width, and turns off touch and
            // sliding.
            Point mScreenSize = new Point();

            // 获取屏幕分辨率
            Display display = getWindowManager().getDefaultDisplay();
            if (display != null) {
                try {
                    display.getRealSize(mScreenSize);
                } catch (Error e) {
                    display.getSize(mScreenSize);
                }
                DisplayMetrics dm = new DisplayMetrics();
                display.getMetrics(dm);
                sm.setBehindOffset(0, mScreenSize.x);
            }

            sm.setTouchModeBehind(SlidingMenu.TOUCHMODE_NONE);
            sm.setSlidingEnabled(false);
        }

        sm.setBehindScrollScale(1.10f);

        sm.setOnOpenedListener(new SlidingMenu.OnOpenedListener() {

            @Override
            public void onOpened() {
                // Clears the sidebar guide flag once the menu has been opened and refreshes the
                // widgets; exceptions are swallowed so a failure here does not disturb the menu.
                if (mFrag instanceof SidebarFragment) {
                    try {
                        SidebarFragment fragment = (SidebarFragment) mFrag;
                        if (SettingData.getIsShowSiderbarGuide(fragment.getContext())) {
                            Context context = fragment.getContext();
                            SettingsStore.getInstance(context).putBoolean(SettingsStore.getPrefsName(context),
                                    "is_show_sidebar_guide", false);
                        }
                        if (fragment.mSidebarLayout != null)
                            fragment.mSidebarLayout.refreshWidgets();
                    } catch (Exception e) {
                    }
                }
            }
        });

        sm.setOnClosedListener(new SlidingMenu.OnClosedListener() {

            @Override
            public void onClosed() {
                // Removes the blur overlay that the fragment's onSlide attached to the launcher.
                if (mFrag instanceof SidebarFragment) {
                    try {
                        SidebarFragment fragment = (SidebarFragment) mFrag;
                        fragment.detachBlurView();
                    } catch (Exception e) {
                    }
                }
            }
        });

        sm.setOnSlideListener(new SlidingMenu.OnSlideListener() {

            @Override
            public void onSlide(float percentOpen) {
                if (mFrag instanceof SidebarFragment) {
                    try {
                        SidebarFragment fragment = (SidebarFragment) mFrag;
                        fragment.onSlide(percentOpen);
                    } catch (Exception e) {
                    }
                }

                // The slide value is divided by the menu width, so it acts as a pixel offset: with
                // a width of 1080 and a value of 540, alpha becomes 255 * 540 / 1080 = 127; this
                // runs only when the wallpaper color's own alpha is 0.
                if (tempAlpha == 0) {
                    RelativeLayout layout = getSlidingMenu();
                    mBackgroundAlpha = (int) (255 * Math.abs(percentOpen) / (layout.getWidth()));
                    Drawable bg = layout.getBackground();
                    if (bg != null)
                        bg.setAlpha(mBackgroundAlpha);
                }
            }
        });

        setDesktopColorWallpaper();

        // Registered as not exported, so the receiver gets only broadcasts from within the app or
        // the system.
        mExitBroadcastReceiver = new ExitReceiver(this);
        ContextCompat.registerReceiver(this, mExitBroadcastReceiver,
                new IntentFilter("com.welrovan.os14.launcher.broadcast.action_exit_launcher"), ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregister failures are ignored and the field is nulled, so a repeated call does
        // nothing.
        if (mExitBroadcastReceiver != null) {
            try {
                unregisterReceiver(mExitBroadcastReceiver);
            } catch (Exception e) {
            }
            mExitBroadcastReceiver = null;
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return super.onKeyUp(keyCode, event);
    }

    public int mDesktopColorWallpaper;
    /**
     * Alpha of the desktop color wallpaper; when it is 0, the slide listener drives the menu
     * background alpha instead.
     */
    public int tempAlpha;

    /**
     * Reads the color wallpaper from SettingData, records its alpha in tempAlpha and paints the
     * sliding menu background with it.
     */
    public void setDesktopColorWallpaper() {
        RelativeLayout menu = getSlidingMenu();
        mDesktopColorWallpaper = SettingData.getDesktopKKColorWallpaper(this);
        tempAlpha = Color.alpha(mDesktopColorWallpaper);
        menu.setBackgroundColor(mDesktopColorWallpaper);
    }

}
