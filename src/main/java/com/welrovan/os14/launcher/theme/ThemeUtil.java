package com.welrovan.os14.launcher.theme;

import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.TypedValue;

import com.welrovan.os14.launcher.LauncherApplication;
import com.welrovan.os14.launcher.setting.data.SettingData;
import com.welrovan.os14.launcher.util.AppUtil;
import com.welrovan.os14.launcher.util.FileUtil;
import com.welrovan.theme.store.util.StoragePaths;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import Utils.AppUtils;

/**
 * Colours of the current theme: the primary colour (action bars, status bars, accents) and the
 * colour for icons drawn on it; the icon theme's icon background; and app icons drawn with the
 * applied downloaded theme or icon pack.
 */
public class ThemeUtil {
    private static final String ICON_BACK = "iconback";
    /**
     * The applied downloaded theme with the settings saved on Apply; loaded on first use and again
     * when the theme or those settings change.
     */
    private com.welrovan.theme.store.util.ThemeUtil mStoreTheme;
    /** The theme file name and settings mStoreTheme was loaded with. */
    private String mStoreKey;
    /**
     * The applied icon pack, its resources, and the drawable names its appfilter gives by app
     * package; read on first use.
     */
    private String mPackName;
    private Resources mPackResources;
    private Map<String, String> mPackIcons;

    /** The theme's colorPrimary; white when the theme sets none. */
    public static int getColorPrimary(Context context) {
        return resolveColor(context, androidx.appcompat.R.attr.colorPrimary, Color.WHITE);
    }

    /**
     * The colour for icons and accents: the theme's colorAccent, or its primary colour when it
     * has no accent. Callers use it where the primary colour is white and would not show.
     */
    public static int getIconColorPrimary(Context context) {
        return resolveColor(context, androidx.appcompat.R.attr.colorAccent, getColorPrimary(context));
    }

    /**
     * Resolves attr through references. A colour resource wins, then an inline colour value;
     * otherwise fallback, e.g. when the theme lacks the attribute or it names no colour.
     */
    private static int resolveColor(Context context, int attr, int fallback) {
        TypedValue value = new TypedValue();
        if (context.getTheme().resolveAttribute(attr, value, true)) {
            if (value.resourceId != 0) {
                // Read against the same theme, so colours that depend on the theme resolve here
                // too.
                return context.getResources().getColor(value.resourceId, context.getTheme());
            }
            if (value.type >= TypedValue.TYPE_FIRST_COLOR_INT && value.type <= TypedValue.TYPE_LAST_COLOR_INT) {
                return value.data;
            }
        }
        return fallback;
    }

    /**
     * The icon background ("iconback") of the applied icon theme, drawn behind icons the theme
     * does not draw itself: from the installed theme package, or else from the theme folder
     * FileUtil.getThemePath() + theme file name (as BubbleTextView reads theme files); null when
     * the theme has none. component names the app the background is for; no theme here has
     * per-app backgrounds, so it is not used.
     */
    public Drawable getIconBackgroundDrawable(ComponentName component) {
        Context context = LauncherApplication.getContext();
        if (context == null) {
            return null;
        }
        String themePackage = SettingData.getThemePackageName(context);
        // An installed pack is the only source. If it has no iconback, null comes back without
        // looking in the theme folder.
        if (isInstalledPack(context, themePackage)) {
            try {
                Resources res = context.getPackageManager().getResourcesForApplication(themePackage);
                int id = res.getIdentifier(ICON_BACK, "drawable", themePackage);
                if (id != 0) {
                    Bitmap bitmap = BitmapFactory.decodeResource(res, id);
                    return bitmap == null ? null : new BitmapDrawable(context.getResources(), bitmap);
                }
            } catch (Exception e) {
                return null;
            }
            return null;
        }
        String themeFileName = SettingData.getThemeFileName(context);
        if (!TextUtils.isEmpty(themeFileName)) {
            // The background is the file iconback.png in the theme's own folder.
            String path = FileUtil.getThemePath() + themeFileName + "/" + ICON_BACK + ".png";
            if (FileUtil.isExistsFile(path)) {
                Bitmap bitmap = BitmapFactory.decodeFile(path);
                return bitmap == null ? null : new BitmapDrawable(context.getResources(), bitmap);
            }
        }
        return null;
    }

    /**
     * The app icon drawn with the applied downloaded theme as the store's preview draws it (in the
     * theme's icon back, or cut to the shape chosen on Apply, at the chosen scale); else the
     * applied icon pack's icon for the app; else the icon itself.
     */
    public synchronized Drawable getThemeIcon(Drawable icon, String packageName) {
        // The cached state (mStore*, and mPack* through getPackIcon) changes only under this
        // method's lock.
        Context context = LauncherApplication.getContext();
        String themeFileName = SettingData.getThemeFileName(context);
        String themePackage = SettingData.getThemePackageName(context);
        // A downloaded theme is applied under the package name "com.welrovan.theme." + its name.
        if (!("com.welrovan.theme." + themeFileName).equals(themePackage)
                || !FileUtil.isExistsFile(FileUtil.getThemePath() + themeFileName)) {
            // Not an applied downloaded theme, or its folder is gone: the icon pack, if any,
            // decides.
            return getPackIcon(context, themePackage, icon, packageName);
        }
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // The key changes whenever the theme or any Apply setting does, e.g. "Ocean|-1|null|1.0"
        // with nothing chosen. A changed key rebuilds the theme so the new settings take effect.
        String storeKey = themeFileName + "|" + prefs.getInt("icon_theme_match", -1) + "|"
                + prefs.getString("theme_icon_shape", null) + "|"
                + prefs.getFloat("theme_content_size_scale", 1f);
        if (mStoreTheme == null || !storeKey.equals(mStoreKey)) {
            // themeDir is static, so this also points every other user of StoragePaths at the
            // launcher's theme folder.
            StoragePaths.themeDir = FileUtil.getThemePath();
            mStoreTheme = new com.welrovan.theme.store.util.ThemeUtil(context, false);
            mStoreTheme.loadThemeIcons(context, themeFileName);
            mStoreTheme.iconThemeMatch = prefs.getInt("icon_theme_match", -1);
            mStoreTheme.iconShape = AppUtils.iconShapeFromName(prefs.getString("theme_icon_shape", null));
            mStoreTheme.setIconScale(prefs.getFloat("theme_content_size_scale", 1f));
            // Set last, so if loading throws, the key stays stale and the next call tries again.
            mStoreKey = storeKey;
        }
        return mStoreTheme.createIconDrawable(context, icon, null, packageName);
    }

    /** Whether the applied theme package is an installed package other than this app: an icon pack. */
    private static boolean isInstalledPack(Context context, String themePackage) {
        // This app's own package is its built-in theme, not a pack.
        return !TextUtils.isEmpty(themePackage) && !themePackage.equals(context.getPackageName())
                && AppUtil.isInstalledPackage(context, themePackage);
    }

    /**
     * The drawable that the applied icon pack (an installed package other than this app) names in
     * its appfilter for an activity of packageName; icon when there is no such pack or it names none.
     */
    private Drawable getPackIcon(Context context, String themePackage, Drawable icon, String packageName) {
        if (!isInstalledPack(context, themePackage)) {
            return icon;
        }
        try {
            // Resources and appfilter are read once per pack. mPackName is set last, so if the
            // package cannot be opened, the next call tries again.
            if (!themePackage.equals(mPackName)) {
                mPackResources = context.getPackageManager().getResourcesForApplication(themePackage);
                mPackIcons = readAppFilter(mPackResources, themePackage);
                mPackName = themePackage;
            }
            // Null when the appfilter has no item for the app, or when that item has no drawable
            // attribute.
            String name = mPackIcons.get(packageName);
            int id = name == null ? 0 : mPackResources.getIdentifier(name, "drawable", themePackage);
            return id == 0 ? icon : mPackResources.getDrawable(id, null);
        } catch (Exception e) {
            return icon;
        }
    }

    /**
     * The pack's items (component "ComponentInfo{package/activity}", drawable name) from its
     * res/xml/appfilter, else assets/appfilter.xml: for each app package, its first item's drawable.
     */
    private static Map<String, String> readAppFilter(Resources res, String pack) {
        Map<String, String> icons = new HashMap<>();
        // 0 when the pack has no res/xml/appfilter; the assets file is then opened instead.
        int id = res.getIdentifier("appfilter", "xml", pack);
        // try-with-resources accepts a null resource. For the compiled XML nothing is closed, and
        // its parser already has its input.
        try (InputStream in = id != 0 ? null : res.getAssets().open("appfilter.xml")) {
            XmlPullParser parser = id != 0 ? res.getXml(id) : XmlPullParserFactory.newInstance().newPullParser();
            if (in != null) {
                parser.setInput(in, null);
            }
            for (int type = parser.getEventType(); type != XmlPullParser.END_DOCUMENT; type = parser.next()) {
                String component = type == XmlPullParser.START_TAG && "item".equals(parser.getName())
                        ? parser.getAttributeValue(null, "component") : null;
                ComponentName app = component == null ? null
                        : ComponentName.unflattenFromString(component.replaceAll("^ComponentInfo\\{|\\}$", ""));
                // The first item per package wins; later activities of the same app are ignored.
                if (app != null && !icons.containsKey(app.getPackageName())) {
                    icons.put(app.getPackageName(), parser.getAttributeValue(null, "drawable"));
                }
            }
        } catch (Exception e) {
            // The pack has no appfilter: every app keeps its own icon.
        }
        // After a parse error, the items read before it are kept.
        return icons;
    }
}
