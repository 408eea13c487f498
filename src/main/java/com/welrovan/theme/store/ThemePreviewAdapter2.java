/*
 * Backs a grid of theme cards. getView reuses or inflates a card, then picks the first preview
 * source that works, in this order: a bitmap from the theme package's resources, a local preview
 * file, a remote preview URL loaded through Picasso, the installed app icon on a tinted rounded
 * background, and last a loading placeholder. bitmapCache holds one slot per package name that
 * getPreviewBitmap and loadPreviewBitmap both read and fill, so whichever decodes first serves
 * later rows. Title, free labels, badge and the view tag are set after the image, and after
 * release() getCount reports zero.
 */
package com.welrovan.theme.store;

import Utils.AppUtils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.AdaptiveIconDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welrovan.theme.store.progress.PicassoLoader;
import com.welrovan.theme.store.util.StoragePaths;
import com.welrovan.theme.store.beans.ThemeItem;
import com.tortadex.drawable.LoadingPlaceholderDrawable;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.io.File;
import java.util.HashMap;
import java.util.List;

public class ThemePreviewAdapter2 extends BaseAdapter {
    /**
     * Drawable names tried in this order when the theme package names no preview in its
     * theme_preview1 string.
     */
    public static final String[] PREVIEW_NAMES = new String[]{"theme_preview1", "theme_preview", "preview", "preview1", "themepreview"};
    /**
     * Maps a package name to a one-element array that is created empty. A null entry means the
     * bitmap is not decoded yet or decoding failed, so it is tried again on the next call.
     */
    protected HashMap<String, Bitmap[]> bitmapCache;
    /**
     * Icon bitmaps from the package manager, kept per package so each icon is loaded once.
     */
    private HashMap<String, Bitmap> iconCache;
    private Context context;
    protected LayoutInflater inflater;
    private List<ThemeItem> items;
    private PackageManager packageManager;
    /**
     * Background tint picked for a package the first time its icon is shown, so the card keeps its
     * colour when it moves to another position.
     */
    public HashMap<String, Integer> tintColors;
    /**
     * getView picks from these by position modulo 3.
     */
    private final Integer[] colors = new Integer[]{-9122305, -1379187, -80821, -1399809};
    /**
     * When true, getView inflates the compact card layout and gives remote loads low priority.
     */
    private boolean compact = false;

    /**
     * Keeps the caller's list itself, not a copy, so changes the caller makes are seen here and
     * release() empties the caller's list too.
     */
    public ThemePreviewAdapter2(Context context, List<ThemeItem> list) {
        this.context = context;
        this.packageManager = context.getPackageManager();
        if (ThemeTabActivity.preloadResources) {
            Resources resources = this.context.getResources();
        }
        this.bitmapCache = new HashMap();
        this.iconCache = new HashMap();
        this.tintColors = new HashMap();
        this.items = list;
        this.inflater = (LayoutInflater) context.getSystemService("layout_inflater");
    }

    /**
     * Decodes the preview file at the given path into the slot of the package at position i,
     * requesting 360 by 640, and returns the cached bitmap on later calls.
     */
    private Bitmap loadPreviewBitmap(int i, String str) {
        String str2 = this.items.get(i).packageName;
        Bitmap[] bArr = this.bitmapCache.get(str2);
        if (bArr == null) {
            bArr = new Bitmap[1];
            this.bitmapCache.put(str2, bArr);
        }
        if (bArr[0] == null) {
            bArr[0] = AppUtils.decodeSampledBitmap(str, 360, 640);
            // An undecodable preview file is removed
            if (bArr[0] == null) {
                try {
                    // A failed delete is ignored, and the slot stays empty so a later call tries
                    // to decode again.
                    new File(str).delete();
                } catch (Exception unused) {
                }
            }
        }
        return bArr[0];
    }

    /**
     * Shows a row's local preview file. If decoding fails, it shows the placeholder and also
     * deletes the file through StoragePaths. If memory runs out, it requests a collection and
     * shows the placeholder.
     */
    private void applyPreview(final ImageView imageView, final ThemeItem themeItem, final int i) {
        try {
            Bitmap loadPreviewBitmap = loadPreviewBitmap(i, themeItem.filePath);
            if (loadPreviewBitmap == null) {
                imageView.setImageDrawable(new LoadingPlaceholderDrawable(this.context));
                StoragePaths.deleteFile(themeItem.filePath);
                return;
            }
            imageView.setImageDrawable(new BitmapDrawable(loadPreviewBitmap));
        } catch (OutOfMemoryError unused) {
            System.gc();
            imageView.setImageDrawable(new LoadingPlaceholderDrawable(this.context));
        }
    }

    /**
     * Looks up a preview drawable inside the theme package named str and caches the decoded bitmap
     * in that package's slot. If the package can't be found, this app's own context is used, so
     * the lookups then run against the app's own resources.
     */
    protected Bitmap getPreviewBitmap(String str) {
        Context context = this.context;
        Bitmap[] bArr = (Bitmap[]) this.bitmapCache.get(str);
        if (bArr == null) {
            if (this.items == null) {
                return null;
            }
            try {
                // Flag 2 is Context.CONTEXT_IGNORE_SECURITY.
                context = this.context.createPackageContext(str, 2);
            } catch (PackageManager.NameNotFoundException unused) {
                context = this.context;
            }
            if (context == null) {
                return null;
            }
            bArr = new Bitmap[1];
            this.bitmapCache.put(str, bArr);
        }
        // When the slot already existed, context is still this app's context here, so an empty
        // cached slot is retried against the app's own resources rather than the theme package.
        if (bArr[0] == null) {
            Resources resources = context.getResources();
            int i = 0;
            // Built-in theme names map to previews bundled with this app, looked up by the app's
            // package name. For example, a package ending in .ios uses theme_preview_ios.
            if (str.equals("com.oro.launcher.Native")) {
                i = resources.getIdentifier("theme_preview_native", "drawable", this.context.getPackageName());
            } else if (str.equals("native")) {
                i = resources.getIdentifier("theme_preview_native", "drawable", this.context.getPackageName());
            } else if (str.endsWith(".androidL")) {
                i = resources.getIdentifier("theme_preview_android_n", "drawable", this.context.getPackageName());
            } else if (str.endsWith(".colortheme")) {
                i = resources.getIdentifier("theme_preview_color", "drawable", this.context.getPackageName());
            } else if (str.endsWith(".s8")) {
                i = resources.getIdentifier("theme_preview_s8", "drawable", this.context.getPackageName());
            } else if (str.endsWith(".unity")) {
                i = resources.getIdentifier("theme_preview_s8_unity", "drawable", this.context.getPackageName());
            } else if (str.endsWith(".ios")) {
                i = resources.getIdentifier("theme_preview_ios", "drawable", this.context.getPackageName());
            } else {
                // The theme may name its preview drawable in a string; otherwise try the usual names
                int i2 = 0;
                Resources resources2 = context.getResources();
                int identifier = resources2.getIdentifier("theme_preview1", "string", context.getPackageName());
                if (identifier > 0) {
                    // The string's value is a drawable name, resolved inside the theme package.
                    i2 = resources2.getIdentifier(resources2.getString(identifier), "drawable", context.getPackageName());
                }
                // Example: a package with only a drawable named preview gets 0 for the first two
                // names and stops at the third. If no name matches, i2 ends as 0.
                if (i2 == 0) {
                    int i3 = 0;
                    while (true) {
                        if (i3 >= PREVIEW_NAMES.length) {
                            break;
                        }
                        i2 = resources2.getIdentifier(PREVIEW_NAMES[i3], "drawable", context.getPackageName());
                        if (i2 > 0) {
                            i = i2;
                            break;
                        }
                        i3++;
                    }
                }
                // i takes the first id found, or 0 when nothing matched.
                i = i2;
            }
            // The requested size of 360 by 640 is the same one used for preview files.
            bArr[0] = AppUtils.decodeResourceSampled(resources, i, 360, 640);
        }
        return bArr[0];
    }

    /**
     * Drops the context and inflater, calls recycle on each item and empties the shared list.
     * After this, getCount returns 0.
     */
    public void release() {
        this.context = null;
        this.inflater = null;
        for (ThemeItem recycle : this.items) {
            recycle.recycle();
        }
        this.items.clear();
        this.items = null;
    }

    public int getCount() {
        List<ThemeItem> list = this.items;
        if (list != null) {
            return list.size();
        }
        return 0;
    }

    public Object getItem(int i) {
        return (ThemeItem) this.items.get(i);
    }

    /**
     * The position doubles as the id, so an id follows the position rather than the theme when the
     * list changes.
     */
    public long getItemId(int i) {
        return (long) i;
    }

    public View getView(int i, View view, ViewGroup viewGroup) {
        View view2 = view;
        // A recycled convertView is reused as is. Otherwise the layout is chosen by compact.
        if (view2 == null) {
            if (this.compact) {
                view2 = this.inflater.inflate(R.layout.grid_theme_item2_2, viewGroup, false);
            } else {
                view2 = this.inflater.inflate(R.layout.grid_theme_item2, viewGroup, false);
            }
        }
        ThemeItem themeItem = (ThemeItem) this.items.get(i);
        TextView textView = (TextView) view2.findViewById(R.id.grid_item_name);
        ImageView imageView = (ImageView) view2.findViewById(R.id.grid_item_preview);
        ImageView imageView2 = (ImageView) view2.findViewById(R.id.grid_item_badge);
        try {
            // This is tried first on every call. A slot that loadPreviewBitmap filled earlier is
            // also returned here, because both methods key by package name.
            Bitmap previewBitmap = getPreviewBitmap(themeItem.packageName);
            Picasso instance = PicassoLoader.getPicasso(this.context);
            ImageView imageView3 = imageView;
            // Cancels any Picasso load still aimed at this reused view so it can't overwrite the
            // new row, then clears a tint background left from the icon case.
            instance.cancelRequest(imageView3);
            imageView3.setBackgroundDrawable(null);
            imageView3.setScaleType(ImageView.ScaleType.CENTER_CROP);
            if (previewBitmap != null) {
                // Package previews are stretched to fill the card, while the other sources keep
                // CENTER_CROP.
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                imageView3.setImageBitmap(previewBitmap);
            } else if (StoragePaths.fileExists(themeItem.filePath) && !themeItem.hidden) {
                applyPreview(imageView3, themeItem, i);
            } else if (themeItem.previewUrl != null) {
                RequestCreator placeholder = PicassoLoader.getPicasso(this.context).load(themeItem.previewUrl).placeholder(new LoadingPlaceholderDrawable(this.context));
                // Compact cards load at low priority and full-size cards at high priority.
                if (!this.compact) {
                    placeholder.priority(Picasso.Priority.HIGH);
                } else {
                    placeholder.priority(Picasso.Priority.LOW);
                }
                placeholder.into(imageView);
            } else {
                // No preview available: show the installed app icon on a tinted background
                Bitmap bitmap = (Bitmap) this.iconCache.get(themeItem.packageName);
                if (bitmap == null) {
                    PackageManager packageManager2 = this.packageManager;
                    if (packageManager2 != null) {
                        try {
                            // Any failure here, including an icon that is not a BitmapDrawable, is
                            // caught and leaves bitmap null, which shows the placeholder.
                            ApplicationInfo applicationInfo = packageManager2.getPackageInfo(themeItem.packageName, 0).applicationInfo;
                            if (applicationInfo != null) {
                                Drawable loadIcon = applicationInfo.loadIcon(this.packageManager);
                                if (loadIcon != null) {
                                    // On API 26 and later, an adaptive icon contributes only its
                                    // foreground layer's bitmap, drawn over the tinted card.
                                    if (Build.VERSION.SDK_INT >= 26 && (loadIcon instanceof AdaptiveIconDrawable)) {
                                        AdaptiveIconDrawable adaptiveIconDrawable = (AdaptiveIconDrawable) loadIcon;
                                        bitmap = ((BitmapDrawable) adaptiveIconDrawable.getForeground()).getBitmap();
                                    } else {
                                        bitmap = ((BitmapDrawable) loadIcon).getBitmap();
                                    }
                                }
                            }
                        } catch (Exception unused) {
                        }
                    }
                }
                if (bitmap != null) {
                    Integer num = (Integer) this.tintColors.get(themeItem.packageName);
                    if (num == null) {
                        // Example: position 4 takes colors[1] (4 % 3), and that choice is then
                        // stored for the package.
                        num = this.colors[i % 3];
                        this.tintColors.put(themeItem.packageName, num);
                    }
                    // The rounded shape is tinted through its GradientDrawable, and the icon is
                    // centred at its own size.
                    imageView.setBackgroundDrawable(this.context.getResources().getDrawable(R.drawable.shape_corner_8dp));
                    ((GradientDrawable) imageView.getBackground()).setColor(num.intValue());
                    imageView.setImageBitmap(bitmap);
                    imageView.setScaleType(ImageView.ScaleType.CENTER);
                    this.iconCache.put(themeItem.packageName, bitmap);
                } else {
                    imageView.setImageDrawable(new LoadingPlaceholderDrawable(this.context));
                }
            }
        } catch (OutOfMemoryError unused2) {
            // On out-of-memory a collection is requested and the placeholder shown. Other
            // exceptions show the placeholder as well, and in both cases the labels below are
            // still set.
            System.gc();
            imageView.setImageDrawable(new LoadingPlaceholderDrawable(this.context));
        } catch (Exception unused3) {
            imageView.setImageDrawable(new LoadingPlaceholderDrawable(this.context));
        }
        textView.setText(themeItem.title);
        // State 1 shows the first free label, state 2 the second, and any other value hides both.
        int i2 = themeItem.state;
        View findViewById = view2.findViewById(R.id.grid_item_free_label);
        View findViewById2 = view2.findViewById(R.id.grid_item_free_label2);
        if (i2 != 1) {
            if (i2 != 2) {
                findViewById.setVisibility(View.GONE);
                findViewById2.setVisibility(View.GONE);
            } else {
                findViewById.setVisibility(View.GONE);
                findViewById2.setVisibility(View.VISIBLE);
            }
        } else {
            findViewById.setVisibility(View.VISIBLE);
            findViewById2.setVisibility(View.GONE);
        }
        // The tag is set on every call, so a reused view always carries the current row's package
        // name.
        view2.setTag(themeItem.packageName);
        if (themeItem.hasBadge) {
            imageView2.setVisibility(View.VISIBLE);
            imageView2.setImageResource(R.drawable.badge_hot);
        } else {
            imageView2.setVisibility(View.GONE);
        }
        return view2;
    }
}
