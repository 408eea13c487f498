/*
 * Hosts a store screen with four tabs (theme, wallpaper, live wallpaper, mine). Each tab is a
 * fragment in the content_fragment container, and switching hides the current one and then shows
 * or adds the chosen one. onCreate sets up storage paths held in static fields of other classes,
 * gives the tab buttons their icons, adds the starting fragment named by the EXTRA_TAB extra, and
 * connects the tab group to onTabChecked. Fragments are tagged THEME, WALLPAPER, LIVE_WALLPAPER
 * and MINE so they can be found again after the activity is recreated. onDestroy releases the
 * image loaders and the static bitmap and item list, and onRequestPermissionsResult decides
 * whether to start config updates or close.
 */
package com.welrovan.theme.store;

import Utils.AppUtils;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.core.content.res.ResourcesCompat;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.bumptech.glide.Glide;
import com.welrovan.theme.databinding.ThemeFilterBinding;
import com.welrovan.theme.store.beans.StoreItem;
import com.welrovan.theme.store.config.ThemeConfigService;
import com.welrovan.theme.store.config.WpaperConfigService;
import com.welrovan.theme.store.fragment.LiveWallpaperFragment;
import com.welrovan.theme.store.fragment.MineFragment;
import com.welrovan.theme.store.fragment.ThemeFragment;
import com.welrovan.theme.store.fragment.WallpaperFragment;
import com.welrovan.theme.store.progress.PicassoLoader;
import com.welrovan.theme.store.util.DisplayUtils;
import com.welrovan.theme.store.util.StoragePaths;
import com.welrovan.theme.store.util.StoreUtils;
import com.welrovan.theme.store.util.ToastUtil;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

public final class SimpleStoreActivity extends AppCompatActivity {
    /**
     * Cast from the generic binding inflated in onCreate; its radio buttons and tabGroup are used
     * only there.
     */
    private ThemeFilterBinding binding;
    /**
     * Static, so the list is reached through getItems without an activity instance; onDestroy
     * clears and nulls it, so getItems returns null afterwards.
     */
    private static ArrayList<StoreItem> items;
    private ThemeFragment themeFragment;
    private WallpaperFragment wallpaperFragment;
    private LiveWallpaperFragment liveWallpaperFragment;
    private MineFragment mineFragment;
    /**
     * The visible tab fragment as last set by switchFragment. onCreate never sets it, so the first
     * tab change has to find the visible fragment itself (see onTabChecked).
     */
    private Fragment currentFragment;

    /**
     * Static bitmap passed between screens through the getter and setter; it lives until onDestroy
     * sets it to null.
     */
    private static Bitmap previewBitmap = null;

    public static final Bitmap getPreviewBitmap() {
        return previewBitmap;
    }

    public static final ArrayList<StoreItem> getItems() {
        return items;
    }

    public static final void setPreviewBitmap(Bitmap bitmap) {
        previewBitmap = bitmap;
    }

    /**
     * Puts a square icon of drawableSize pixels above the button text. The bounds must be set
     * because setCompoundDrawables draws with the drawable's current bounds. The empty
     * StateListDrawable replaces the default radio circle so only the icon shows.
     */
    private final void setTabIcon(RadioButton button, Drawable drawable, int drawablePadding, int drawableSize) {
        drawable.setBounds(0, 0, drawableSize, drawableSize);
        button.setButtonDrawable(new StateListDrawable());
        button.setCompoundDrawablePadding(drawablePadding);
        button.setCompoundDrawables(null, drawable, null, null);
    }

    /**
     * Makes to the visible fragment. Equal fragments, both null included, leave everything as is.
     * Otherwise from is hidden when present, and to is shown if the manager already holds it or
     * added with tag on the first visit. For example, going from the theme tab to the wallpaper
     * tab the first time hides THEME and adds WALLPAPER; coming back later hides WALLPAPER and
     * shows THEME.
     */
    private final void switchFragment(Fragment from, Fragment to, final String tag) {
        if (Intrinsics.areEqual(from, to)) {
            return;
        }
        if (from != null) {
            if (to.isAdded()) {
                getSupportFragmentManager().beginTransaction().hide(from).show(to).commit();
            } else {
                getSupportFragmentManager().beginTransaction().hide(from).add(R.id.content_fragment, to, tag).commit();
            }
        } else {
            if (to.isAdded()) {
                getSupportFragmentManager().beginTransaction().show(to).commit();
            } else {
                getSupportFragmentManager().beginTransaction().add(R.id.content_fragment, to, tag).commit();
            }
        }
        // Recorded only after a real switch, so the next call hides this fragment.
        currentFragment = to;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        String tab;
        super.onCreate(savedInstanceState);
        // On API 21 and up the window flags are changed before the status bar colour is set to a
        // light grey; AppUtils.setStatusBarDarkMode is then called on every version.
        if (Build.VERSION.SDK_INT >= 21) {
            getWindow().clearFlags(67108864);
            getWindow().addFlags(Integer.MIN_VALUE);
            getWindow().setStatusBarColor(0xfffafafa);
        }
        AppUtils.setStatusBarDarkMode(this);
        // The base path is static and shared with KKStoreTabHostActivity, so it is set up only
        // when no earlier screen has done so. The app's external files directory is preferred and
        // shared external storage is the fallback. The theme and wallpaper directories are derived
        // from it, e.g. base /x gives /x/.ThemePlay/ and /x/.ThemePlay/wallpaper/.
        if (TextUtils.isEmpty(KKStoreTabHostActivity.basePath)) {
            Intrinsics.checkNotNullParameter(this, "context");
            File externalFilesDir = getExternalFilesDir(null);
            if (externalFilesDir != null) {
                KKStoreTabHostActivity.basePath = externalFilesDir.getPath();
                StoragePaths.themeDir = KKStoreTabHostActivity.basePath+"/.ThemePlay/";
                StoreUtils.wallpaperPath = StoragePaths.themeDir + "wallpaper/";
            } else {
                File externalStoragePublicDirectory = Environment.getExternalStorageDirectory();
                if (externalStoragePublicDirectory != null) {
                    KKStoreTabHostActivity.basePath = externalStoragePublicDirectory.getPath();
                    StoragePaths.themeDir = KKStoreTabHostActivity.basePath+"/.ThemePlay/";
                    StoreUtils.wallpaperPath = StoragePaths.themeDir + "/wallpaper/";
                }
            }
            // Runs whenever the path had to be set up here, even when both directory lookups
            // failed and the paths stayed unset.
            StoreUtils.init();
        }

        // Checked again after setup: an empty path means neither storage location was found, and
        // the user is told while the screen still opens.
        if (TextUtils.isEmpty(KKStoreTabHostActivity.basePath)) {
            ToastUtil.makeToast(this, R.string.toast_sdcard_not_exist, 1).show();
        }
        ViewDataBinding binding = DataBindingUtil.setContentView(this, R.layout.simple_store_layout);
        Intrinsics.checkNotNullExpressionValue(binding, "setContentView(this, R.layout.simple_store_layout)");
        this.binding = (ThemeFilterBinding) binding;
        // The starting tab comes from the EXTRA_TAB extra and defaults to THEME when there are no
        // extras or no such key.
        Bundle it = getIntent().getExtras();
        if (it == null) {
            tab = "THEME";
        } else {
            tab = it.getString("EXTRA_TAB", "THEME");
            Intrinsics.checkNotNullExpressionValue(tab, "it.getString(EXTRA_TAB, TAB_THEME)");
        }
        Resources resources = getResources();
        // Icons are 30 dp square, converted to pixels, with no padding between icon and text.
        int iconSize = DisplayUtils.dpToPx(this, 30.0f);
        int drawablePadding = DisplayUtils.dpToPx(this, 0.0f);
        Drawable drawable = ResourcesCompat.getDrawable(resources, R.drawable.selector_tab_theme, null);
        if (drawable != null) {
            int drawableHeight = (drawable.getMinimumHeight() * iconSize) / drawable.getMinimumWidth();
            // Each selector drawable is applied to its radio button only when it is non-null; a
            // null drawable leaves that button unchanged.
            AppCompatRadioButton appCompatRadioButton = this.binding.thirdRadio;
            Intrinsics.checkNotNullExpressionValue(appCompatRadioButton, "binding.themeTab");
            setTabIcon(appCompatRadioButton, drawable, drawablePadding, iconSize);
        }
        Drawable wallDrawable = ResourcesCompat.getDrawable(resources, R.drawable.selector_tab_wallpaper_2, null);
        if (wallDrawable != null) {
            int drawableHeight = (wallDrawable.getMinimumHeight() * iconSize) / wallDrawable.getMinimumWidth();
            AppCompatRadioButton appCompatRadioButton2 = this.binding.fourthRadio;
            Intrinsics.checkNotNullExpressionValue(appCompatRadioButton2, "binding.wallpaperTab");
            setTabIcon(appCompatRadioButton2, wallDrawable, drawablePadding, iconSize);
        }
        Drawable drawable2 = ResourcesCompat.getDrawable(resources, R.drawable.selector_tab_live_wallpaper, null);
        if (drawable2 != null) {
            AppCompatRadioButton appCompatRadioButton3 = this.binding.firstRadio;
            Intrinsics.checkNotNullExpressionValue(appCompatRadioButton3, "binding.liveWallpaperTab");
            setTabIcon(appCompatRadioButton3, drawable2, drawablePadding, iconSize);
        }
        Drawable mineDrawable = ResourcesCompat.getDrawable(resources, R.drawable.selector_tab_mine_2, null);
        if (mineDrawable != null) {
            AppCompatRadioButton appCompatRadioButton4 = this.binding.secondRadio;
            Intrinsics.checkNotNullExpressionValue(appCompatRadioButton4, "binding.mineTab");
            setTabIcon(appCompatRadioButton4, mineDrawable, drawablePadding, iconSize);
        }
        // Only a fresh start adds a fragment. After recreation the fragment manager has already
        // restored the earlier ones, and adding again would stack a second copy in the container.
        // The tab value picks which fragment is added, tagged with the same name; an unknown value
        // adds none.
        if (savedInstanceState == null) {
            switch (tab) {
                case "LIVE_WALLPAPER":
                    if (this.liveWallpaperFragment == null) {
                        this.liveWallpaperFragment = new LiveWallpaperFragment();
                    }
                    FragmentTransaction add = getSupportFragmentManager().beginTransaction();
                    LiveWallpaperFragment liveWallpaperFragment = this.liveWallpaperFragment;
                    Intrinsics.checkNotNull(liveWallpaperFragment);
                    add.add(R.id.content_fragment, liveWallpaperFragment, "LIVE_WALLPAPER").commit();
                    break;
                case "THEME":
                    if (this.themeFragment == null) {
                        this.themeFragment = new ThemeFragment();
                    }
                    FragmentTransaction add2 = getSupportFragmentManager().beginTransaction();
                    ThemeFragment themeFragment2 = this.themeFragment;
                    Intrinsics.checkNotNull(themeFragment2);
                    add2.add(R.id.content_fragment, themeFragment2, "THEME").commit();
                    break;
                case "WALLPAPER":
                    if (this.wallpaperFragment == null) {
                        this.wallpaperFragment = new WallpaperFragment();
                    }
                    FragmentTransaction add3 = getSupportFragmentManager().beginTransaction();
                    WallpaperFragment wallpaperFragment2 = this.wallpaperFragment;
                    Intrinsics.checkNotNull(wallpaperFragment2);
                    add3.add(R.id.content_fragment, wallpaperFragment2, "WALLPAPER").commit();
                    break;
                case "MINE":
                    if (this.mineFragment == null) {
                        this.mineFragment = new MineFragment();
                    }
                    FragmentTransaction add4 = getSupportFragmentManager().beginTransaction();
                    MineFragment mineFragment2 = this.mineFragment;
                    Intrinsics.checkNotNull(mineFragment2);
                    add4.add(R.id.content_fragment, mineFragment2, "MINE").commit();
                    break;
                default:
                    break;
            }
        } else {
            //恢复时savedInstanceState不为空，取回已添加的Fragment
            this.themeFragment = (ThemeFragment) getSupportFragmentManager().findFragmentByTag("THEME");
            this.wallpaperFragment = (WallpaperFragment) getSupportFragmentManager().findFragmentByTag("WALLPAPER");
            this.liveWallpaperFragment = (LiveWallpaperFragment) getSupportFragmentManager().findFragmentByTag("LIVE_WALLPAPER");
            this.mineFragment = (MineFragment) getSupportFragmentManager().findFragmentByTag("MINE");
            // Theme is shown and the other three hidden on this transaction. A tag with no
            // restored fragment gives a null field, which is skipped here and created on demand by
            // onTabChecked.
            FragmentTransaction beginTransaction = getSupportFragmentManager().beginTransaction();
            Intrinsics.checkNotNullExpressionValue(beginTransaction, "supportFragmentManager.beginTransaction()");
            ThemeFragment themeFragment = this.themeFragment;
            if (themeFragment != null) {
                beginTransaction.show(themeFragment);
            }
            WallpaperFragment wallpaperFragment = this.wallpaperFragment;
            if (wallpaperFragment != null) {
                beginTransaction.hide(wallpaperFragment);
            }
            LiveWallpaperFragment liveWallpaperFragment2 = this.liveWallpaperFragment;
            if (liveWallpaperFragment2 != null) {
                beginTransaction.hide(liveWallpaperFragment2);
            }
            MineFragment mineFragment = this.mineFragment;
            if (mineFragment != null) {
                beginTransaction.hide(mineFragment);
            }
        }
        // The listener is the only path to switchFragment; it passes this activity into the static
        // handler.
        this.binding.tabGroup.setOnCheckedChangeListener((group, i) ->
                onTabChecked(this, group, i)

        );
    }

    /**
     * Finds the fragment to hide in three steps. It uses the stored currentFragment first, then
     * the first added, non-hidden fragment in the content container (the case after onCreate or
     * recreation), then whatever the manager reports for that container. The checked id then picks
     * a tab and creates its fragment on first use, and switchFragment shows it under its tag. Ids
     * outside the four tabs change nothing.
     */
    private static final void onTabChecked(SimpleStoreActivity activity, RadioGroup radioGroup, int checkedId) {
        Intrinsics.checkNotNullParameter(activity, "this$0");
        Fragment currentFragment2 = activity.currentFragment;
        if (currentFragment2 == null) {
            for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
                if (f != null && f.getId() == R.id.content_fragment && f.isAdded() && !f.isHidden()) {
                    currentFragment2 = f;
                    break;
                }
            }
        }
        if (currentFragment2 == null) {
            currentFragment2 = activity.getSupportFragmentManager().findFragmentById(R.id.content_fragment);
        }
        if (checkedId == R.id.theme_tab) {
            if (activity.themeFragment == null) {
                activity.themeFragment = new ThemeFragment();
            }
            ThemeFragment themeFragment2 = activity.themeFragment;
            Intrinsics.checkNotNull(themeFragment2);
            activity.switchFragment(currentFragment2, themeFragment2, "THEME");
        } else if (checkedId == R.id.wallpaper_tab) {
            if (activity.wallpaperFragment == null) {
                activity.wallpaperFragment = new WallpaperFragment();
            }
            WallpaperFragment wallpaperFragment2 = activity.wallpaperFragment;
            Intrinsics.checkNotNull(wallpaperFragment2);
            activity.switchFragment(currentFragment2, wallpaperFragment2, "WALLPAPER");
        } else if (checkedId == R.id.live_wallpaper_tab) {
            if (activity.liveWallpaperFragment == null) {
                activity.liveWallpaperFragment = new LiveWallpaperFragment();
            }
            LiveWallpaperFragment liveWallpaperFragment2 = activity.liveWallpaperFragment;
            Intrinsics.checkNotNull(liveWallpaperFragment2);
            activity.switchFragment(currentFragment2, liveWallpaperFragment2, "LIVE_WALLPAPER");
        } else if (checkedId == R.id.mine_tab) {
            if (activity.mineFragment == null) {
                activity.mineFragment = new MineFragment();
            }
            MineFragment mineFragment2 = activity.mineFragment;
            Intrinsics.checkNotNull(mineFragment2);
            activity.switchFragment(currentFragment2, mineFragment2, "MINE");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Glide loads are paused in onPause while the screen is not in front and resumed here.
        Glide.with(this).resumeRequests();
    }

    @Override
    protected void onPause() {
        super.onPause();
        Glide.with(this).pauseRequests();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleanup targets static state that would outlive this activity. The shared cache list is
        // emptied and its capacity released, Glide's memory cache is dropped, and the shared
        // Picasso instance is shut down and its field cleared.
        StoreUtils.cacheList.clear();
        StoreUtils.cacheList.trimToSize();
        Glide.get(this).clearMemory();
        Picasso picasso = PicassoLoader.picasso;
        if (picasso != null) {
            picasso.shutdown();
            PicassoLoader.picasso = null;
        }
        // The static preview bitmap and item list are released so they hold no references after
        // the screen is gone.
        previewBitmap = null;
        ArrayList<StoreItem> arrayList = items;
        if (arrayList != null) {
            arrayList.clear();
        }
        items = null;
    }

    /** Results of pages of the Mine tab (images picked for a wallpaper) go to those pages. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // mineFragment stays null until the Mine tab has been shown or restored, and then no page
        // receives the result; only pages that are TabView instances are forwarded to.
        if (mineFragment != null) {
            for (android.view.View page : mineFragment.getTabViews()) {
                if (page instanceof TabView) {
                    ((TabView) page).onActivityResult(requestCode, resultCode, data);
                }
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Intrinsics.checkNotNullParameter(permissions, "permissions");
        Intrinsics.checkNotNullParameter(grantResults, "grantResults");
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 123 is handled. If the first permission is granted, a refresh
        // broadcast limited to this package is sent. Then, with a network connection, both config
        // services start updating and the uninstalled-theme broadcast goes out; without one, the
        // user is told and the screen closes. Empty or denied results also close the screen with a
        // message.
        if (requestCode == 123) {
            if ((!(grantResults.length == 0)) && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // setPackage keeps the implicit broadcast inside this app.
                Intent intent = new Intent(getPackageName() + ".refreshwallpaper1").setPackage(getPackageName());
                Intrinsics.checkNotNullExpressionValue(intent, "Intent(this.packageName + \".refreshwallpaper1\")\n                        .setPackage(this.packageName)");
                sendBroadcast(intent);
                if (DisplayUtils.hasNetwork(getApplicationContext())) {
                    WpaperConfigService.startUpdate(this);
                    ThemeConfigService.startUpdate(this);
                    Intent intent2 = new Intent("com.welrovan.themeaction_uninstalled_theme").setPackage(getPackageName());
                    Intrinsics.checkNotNullExpressionValue(intent2, "Intent(ThemeOnlineView.ACTION_UNINSTALLED_THEME)\n                            .setPackage(this.packageName)");
                    sendBroadcast(intent2);
                } else {
                    ToastUtil.makeToast(getApplicationContext(), R.string.toast_no_network, 1).show();
                    finish();
                }
            } else {
                Toast.makeText(this, "Please allow permission for theme!", Toast.LENGTH_LONG).show();
                finish();
            }
        } else {
            // Other request codes only show a message; the activity stays open.
            Toast.makeText(getApplicationContext(), "It's a pity!", Toast.LENGTH_LONG).show();
        }
    }
}
