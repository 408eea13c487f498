/*
 * Grid adapter that shows one card per theme, each with a sized preview, a name and a frame shown
 * only for the current theme. An installed theme's preview comes from the theme package's
 * resources, or from a bundled drawable for the built-in ids. If there is no preview, the app icon
 * is drawn on a circle of a random card color. A local preview file, or for other themes an online
 * url loaded by Picasso, is then put over that image. Clicking a preview opens ThemeApplyActivity
 * with the item, its position and its icon color. selectedPosition and selectedItem record the
 * last current card bound, which updateItem uses to clear the old selection.
 */
package com.welrovan.theme.store;

import Utils.AppUtils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welrovan.theme.store.beans.ThemeItem;
import com.welrovan.theme.store.config.AppConfig;
import com.welrovan.theme.store.progress.PicassoLoader;
import com.welrovan.theme.store.util.StoragePaths;
import com.tortadex.drawable.LoadingPlaceholderDrawable;
import com.squareup.picasso.Picasso.Priority;
import com.squareup.picasso.RequestCreator;

import java.io.File;
import java.util.HashMap;
import java.util.List;

public class ThemePreviewAdapter extends BaseAdapter implements OnClickListener {
    
    /**
     * Drawable names tried in this order when a theme package has no usable "theme_preview1"
     * string resource.
     */
    public static final String[] PREVIEW_NAMES = {
        "theme_preview1", "theme_preview", "preview", "preview1", "themepreview"};
    // 预览图
    private HashMap<String, Bitmap[]> previewCache;
    /**
     * App icons by package name, filled only after an icon has been shown once.
     */
    private HashMap<String, Bitmap> iconCache;
    private PackageManager packageManager;
    
    protected LayoutInflater inflater;
    private List<ThemeItem> items;
    private Context context;
    /**
     * The four background colors a card's icon circle can get, picked at random once per package.
     */
    private final Integer[] cardColors = new Integer[] { -9122305, -1379187, -80821, -1399809 };
    /**
     * Keeps each package's picked color stable across rebinds; onClick also passes it to
     * ThemeApplyActivity.
     */
    private HashMap<String, Integer> iconColorMap;
    
    private int columns;
    private int itemWidth;
    private int itemHeight;

    public ThemePreviewAdapter(Context context, List<ThemeItem> themeItems) {
        this.context = context;
        previewCache = new HashMap<>();
        iconCache = new HashMap<>();
        iconColorMap = new HashMap<>();
        packageManager = context.getPackageManager();
        items = themeItems;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        
        columns = context.getResources().getInteger(R.integer.theme_download_columns);
        // Card width is the screen width less (columns + 1) gaps of 14dp, split evenly, and the
        // height is 1.78 times that. For example, at 1080px, density 3 and 2 columns: (1080 -
        // 3*14*3)/2 = 477px wide and (int)(1.78*477) = 849px high.
        itemWidth  = (int) ((AppConfig.screenWidth - (columns + 1) * 14 * AppConfig.density) / columns);
        itemHeight = (int) (1.78F * itemWidth);
    }

    /**
     * Chooses the Picasso priority for online previews: false requests HIGH, true requests LOW.
     */
    private boolean lowPriority = false;
    
    // Decodes the local preview file of the item, cached per theme package
    private Bitmap loadPreview(int position, String imageUrl) {
        // Cached by package name and file path, not by position, so a reordered list still finds
        // the right bitmap.
        String packageName = items.get(position).packageName + "|" + imageUrl;
        // previewCache is shared with loadThemePreview, which keys by the bare package name, so
        // the two key forms stay apart by the "|" part. Each entry is a one-slot array, so a
        // failed decode leaves a null slot that is retried on the next bind.
        Bitmap[] bitmap = previewCache.get(packageName);
        if (bitmap == null) {
            bitmap = new Bitmap[1];
            previewCache.put(packageName, bitmap);
        }
        if (bitmap[0] == null) {
            // The bitmap is sampled down to the card size; a file that fails to decode is deleted.
            bitmap[0] = AppUtils.decodeSampledBitmap(imageUrl, itemWidth, itemHeight);
            if (bitmap[0] == null) {
                try {
                    new File(imageUrl).delete();
                } catch (Exception ignored) {
                }
            }
        }
        return bitmap[0];
    }
    
    private Bitmap loadThemePreview(String packageName){
        // A package whose context cannot be created falls back to this app's context; a null items
        // list, as after release, returns null without caching.
        Bitmap[] bitmap = previewCache.get(packageName);
        Context packageContext = context;
        if (bitmap == null) {
            if (items == null) return null;
            try {
                packageContext = context.createPackageContext(packageName,
                        Context.CONTEXT_IGNORE_SECURITY);
            } catch (NameNotFoundException ignored) {
                packageContext = context;
            }
            if (packageContext == null) return null;
            bitmap = new Bitmap[1];
            previewCache.put(packageName, bitmap);
        }
        if (bitmap[0] == null) {
            Resources res = packageContext.getResources();
            Resources myRes = context.getResources();
            // resId stays 0 when no name matches; that 0 is still passed to the decode below.
            int resId = 0;
            // Built-in theme ids map to bundled drawables in this app's resources; other packages,
            // including the fallback search, are looked up in res, which the decode below uses.
            if (packageName.equals("com.oro.launcher.Native")) {
                resId = myRes.getIdentifier("theme_preview_native", "drawable",
                        context.getPackageName());
            } else if(packageName.equals("native")){
                resId = myRes.getIdentifier("theme_preview_native", "drawable",
                        context.getPackageName());
            } else if(packageName.endsWith(".androidL")){
                resId = myRes.getIdentifier("theme_preview_android_n", "drawable",
                        context.getPackageName());
            } else if (packageName.endsWith(".colortheme")) {
                resId = myRes.getIdentifier("theme_preview_color", "drawable",
                        context.getPackageName());
            } else if(packageName.endsWith(".s8")) {
                resId = myRes.getIdentifier("theme_preview_s8", "drawable",
                        context.getPackageName());
            } else if(packageName.endsWith(".unity")) {
                resId = myRes.getIdentifier("theme_preview_s8_unity", "drawable",
                        context.getPackageName());
            } else if(packageName.endsWith(".ios")) {
                resId = myRes.getIdentifier("theme_preview_ios", "drawable",
                        context.getPackageName());
            } else {
                // A theme package may name its preview drawable through a "theme_preview1" string
                // resource; that name is then looked up as a drawable in the same package.
                int idres = res.getIdentifier("theme_preview1", "string",
                        packageName);
                if (idres > 0) {
                    String str = res.getString(idres);
                    resId = res.getIdentifier(str, "drawable", packageName);
                }
                if (resId == 0) {
                    // search theme_preview in sequence
                    for (int i = 0; i < PREVIEW_NAMES.length; i++) {
                        resId = res.getIdentifier(PREVIEW_NAMES[i], "drawable",
                            packageName);
                        if (resId > 0) {
                            break;
                        }
                    }
                }
            }
            // The result, even null, goes into the cached slot; a null slot is decoded again on
            // the next call.
            bitmap[0] = AppUtils.decodeResourceSampled(res, resId, itemWidth, itemHeight);
        }
        return bitmap[0];
    }

    private void showPreview(ImageView imageView, ThemeItem item, int position) {
        try {
            // Both loadPreview and the branch below delete a preview file that fails to decode, so
            // the next bind does not find it and shows the resource preview instead.
            Bitmap b = loadPreview(position, item.previewPath);
            if (b == null) {
                LoadingPlaceholderDrawable drawable = new LoadingPlaceholderDrawable(context);
                imageView.setImageDrawable(drawable);
                StoragePaths.deleteFile(item.previewPath);
            } else {
                imageView.setImageDrawable(new BitmapDrawable(b));
            }
        } catch (OutOfMemoryError e) {
            System.gc();
            LoadingPlaceholderDrawable drawable = new LoadingPlaceholderDrawable(context);
            imageView.setImageDrawable(drawable);
        }
    }

    /**
     * After release the context is null and the list is gone, so getView and onClick must not run
     * again.
     */
    public void release() {
        context = null;
        inflater = null;
        for (ThemeItem item : items) {
            item.recycle();
        }
        items.clear();
        items = null;
    }

    public void updateItem(int position, ThemeItem item) {
        // An out-of-range position is ignored, but the old selection below is still cleared.
        if (item != null && position < items.size()) {
            items.set(position, item);
        }
        // The comparison is by reference. If the card recorded as current by getView is not the
        // item just passed in, it is marked not current and written back at its position. For
        // example, with selectedPosition 2 and updateItem(5, newItem), the item at 2 loses its
        // frame on the next refresh.
        if (selectedPosition != -1 && item != selectedItem) {
            selectedItem.isCurrent = false;
            items.set(selectedPosition, selectedItem);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        if (items != null) {
            return items.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int arg0) {
        return items.get(arg0);
    }

    @Override
    public long getItemId(int arg0) {
        return arg0;
    }

    /**
     * Only set by getView when it binds a current item; it is never reset to -1 here.
     */
    private int selectedPosition = -1;
    private ThemeItem selectedItem;
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_theme_download, parent, false);
        }

        ThemeItem item = items.get(position);
        ImageView imageView = convertView.findViewById(R.id.app_icon);
        // Sizes are applied on every bind, so recycled rows always match the computed card size.
        ViewGroup.LayoutParams lp = imageView.getLayoutParams();
        lp.width = itemWidth;
        lp.height = itemHeight;
        imageView.setLayoutParams(lp);
        TextView tView = convertView.findViewById(R.id.theme_name);
        RelativeLayout fl = convertView.findViewById(R.id.theme_frame);
        ViewGroup.LayoutParams lp2 = fl.getLayoutParams();
        lp2.width = itemWidth;
        lp2.height = itemHeight;
        fl.setLayoutParams(lp2);

        try {
            // Clears a circle background left by an icon bound earlier to this recycled view.
            imageView.setBackgroundDrawable(null);
            if (!item.isOnline) {
                Bitmap b = loadThemePreview(item.packageName);
                // Cancels any pending Picasso load on this view so it cannot replace the installed
                // theme's preview later.
                PicassoLoader.getPicasso(context).cancelRequest(imageView);
                if (b != null) { // show preview
                    imageView.setScaleType(ScaleType.FIT_XY);
                    imageView.setImageBitmap(b);
                } else {
                    Bitmap icon = iconCache.get(item.packageName);
                    if (icon == null && packageManager != null) {
                        try {
                            PackageInfo packageInfo = packageManager.getPackageInfo(item.packageName, 0);
                            ApplicationInfo appInfo = packageInfo.applicationInfo;
                            if (appInfo != null) {
                                Drawable d = appInfo.loadIcon(packageManager);
                                if (d != null) {
                                    // The cast only works for bitmap icons; any other drawable
                                    // throws, the empty catch swallows it, and the card shows the
                                    // placeholder.
                                    icon = ((BitmapDrawable) d).getBitmap();
                                }
                            }
                        } catch (Exception ignored) {
                        }
                    }
                    if (icon != null) {
                        Integer iconBgColor = iconColorMap.get(item.packageName);
                        if (iconBgColor == null) {
                            // Math.random() is in [0, 1), so the index is 0 to 3 and always within
                            // the four colors.
                            iconBgColor = cardColors[(int) (Math.random() * 4)];
                            iconColorMap.put(item.packageName, iconBgColor);
                        }
                        imageView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.circle));
                        ((GradientDrawable) imageView.getBackground()).setColor(iconBgColor);
                        imageView.setImageBitmap(icon);
                        imageView.setScaleType(ScaleType.CENTER);
                        iconCache.put(item.packageName, icon);
                    } else {
                        LoadingPlaceholderDrawable drawable = new LoadingPlaceholderDrawable(context);
                        imageView.setImageDrawable(drawable);
                    }
                }
            }
            // For an installed theme, a local preview file replaces the resource preview just set.
            // Online items, and installed ones without a local file, load previewUrl instead when
            // they have one.
            if (StoragePaths.fileExists(item.previewPath) && !item.isOnline) { // local exists
                PicassoLoader.getPicasso(context).cancelRequest(imageView);
                imageView.setScaleType(ScaleType.FIT_CENTER);
                showPreview(imageView, item, position);
            } else if (item.previewUrl != null) {
                imageView.setScaleType(ScaleType.FIT_CENTER);
                RequestCreator creator = PicassoLoader.getPicasso(context)
                        .load(item.previewUrl)
                        .placeholder(new LoadingPlaceholderDrawable(context));
                if (!lowPriority) {
                    creator.priority(Priority.HIGH);
                } else {
                    creator.priority(Priority.LOW);
                }
                creator.into(imageView);
            }
        } catch (OutOfMemoryError e) {
            System.gc();
            LoadingPlaceholderDrawable drawable = new LoadingPlaceholderDrawable(context);
            imageView.setImageDrawable(drawable);
        } catch (Exception e) {
            LoadingPlaceholderDrawable drawable = new LoadingPlaceholderDrawable(context);
            imageView.setImageDrawable(drawable);
        }

        // The preview view carries the item for onClick, while the row carries the package name.
        imageView.setTag(item);
        imageView.setOnClickListener(this);
        tView.setText(item.name);
        convertView.setTag(item.packageName);

        if (item.isCurrent) { // current
            fl.setVisibility(View.VISIBLE);
            // Records the current card for updateItem; with several current items, the last one
            // bound wins.
            selectedPosition = position;
            selectedItem = item;
        } else {
            fl.setVisibility(View.GONE);
        }
        return convertView;
    }

    @Override
    public void onClick(View v) {
        Object tag = v.getTag();
        if (tag instanceof ThemeItem) {
            ThemeItem item = (ThemeItem) tag;
            // indexOf matches by equals; an item no longer in the list is ignored.
            int position = items.indexOf(item);
            if (position >= 0) {
                Intent i = new Intent(context, ThemeApplyActivity.class);
                i.putExtra("theme_data", item);
                i.putExtra("position", position);
                Integer color = iconColorMap.get(item.packageName);
                // The color is null for a theme whose icon was never shown on a colored circle.
                i.putExtra("theme_icon_bg_color", color);
                context.startActivity(i);
            }
        }
    }
}
