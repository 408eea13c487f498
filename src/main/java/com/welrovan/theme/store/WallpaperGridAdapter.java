/*
 * List adapter for a grid of WallpaperBean thumbnails that tries three sources in turn: a 12-entry
 * in-memory bitmap cache keyed by thumbnailUrl, the bean's local file, then Picasso loading from
 * the URL. Decode and memory errors fall back to a loading placeholder instead of failing the row.
 * primeMode toggles the favorite mark on every row and is passed on when a click opens
 * WallpaperSetActivity. The application's prime rating dialog may take the click instead.
 */
package com.welrovan.theme.store;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.LruCache;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.welrovan.theme.store.config.AppConfig;
import com.welrovan.theme.store.progress.PicassoLoader;
import com.welrovan.theme.store.util.StoreUtils;
import com.welrovan.theme.store.bean.WallpaperBean;
import com.tortadex.drawable.LoadingPlaceholderDrawable;

import java.io.File;
import java.util.List;

public class WallpaperGridAdapter extends BaseAdapter {

    private Context context;
    private List<WallpaperBean> wallpapers;
    /**
     * Default LruCache sizing counts entries, so it holds at most 12 bitmaps whatever their byte
     * size.
     */
    private LruCache<String, Bitmap> bitmapCache;

    protected LayoutInflater inflater;
    private int itemSize;
    private int columns;

    public boolean primeMode;

    public WallpaperGridAdapter(Context ctx, List<WallpaperBean> data) {
        this.context = ctx;
        bitmapCache = new LruCache<>(12);
        wallpapers = data;
        columns = this.context.getResources().getInteger(2131361900);
        // Cell width is screen width less 6 px per column count, e.g. (1080 - 6)/3 = 358 with 3
        // columns.
        itemSize = (AppConfig.screenWidth - 6) / columns;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return wallpapers != null ? wallpapers.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return wallpapers.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(2131493518, parent, false);
        }

        WallpaperBean item = wallpapers.get(position);

        ImageView iv = convertView.findViewById(2131298563);
        try {
            Bitmap cachedAddress = null;
            // Cancels any earlier Picasso load into this recycled view, so a late result cannot
            // overwrite the image for the new position.
            PicassoLoader.getPicasso(context).cancelRequest(iv);
            if (item.thumbnailUrl != null) {
                // Beans without a thumbnailUrl never hit the cache.
                cachedAddress = bitmapCache.get(item.thumbnailUrl);
            }
            if (cachedAddress == null) {
                boolean isBitmapExisting = false;
                try {
                    boolean isExisting = StoreUtils.fileExists(item.localPath);
                    if (isExisting) {
                        // Only a successful decode counts as loaded; a missing file or failed
                        // decode falls through to the URL.
                        isBitmapExisting = loadThumbnail(iv, item, position);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (!isBitmapExisting){
                    // With no URL either, the image is cleared and a placeholder is set as
                    // background.
                    if (!TextUtils.isEmpty(item.thumbnailUrl)) {
                        PicassoLoader
                                .getPicasso(context)
                                .load(item.thumbnailUrl)
                                .placeholder(new LoadingPlaceholderDrawable(iv))
                                .into(iv);
                    } else {
                        iv.setImageDrawable(null);
                        iv.setBackgroundDrawable(new LoadingPlaceholderDrawable(iv));
                    }
                }
            } else {
                iv.setImageBitmap(cachedAddress);
            }
        } catch (OutOfMemoryError oome) {
            System.gc();
            iv.setBackgroundDrawable(new LoadingPlaceholderDrawable(iv));
        } catch (Exception e) {
            iv.setBackgroundDrawable(new LoadingPlaceholderDrawable(iv));
        }
        convertView.setTag(item);
        View favorite = convertView.findViewById(R.id.setting_wallpaper_item_favorite);
        if (favorite != null) {
            // INVISIBLE keeps the hidden mark's space in the layout.
            favorite.setVisibility(primeMode ? View.VISIBLE : View.INVISIBLE);
        }
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Context context = WallpaperGridAdapter.this.context.getApplicationContext();
                // If the application context implements ThemeRateAdHost and showPrimeRateDialog
                // returns true for this Activity, the click stops here. Otherwise both events are
                // logged and the detail screen opens with request code 1, which requires the
                // adapter's context to be an Activity.
                if ((context instanceof ThemeRateAdHost)
                        && (WallpaperGridAdapter.this.context instanceof Activity)
                        && ((ThemeRateAdHost) context).showPrimeRateDialog((Activity) WallpaperGridAdapter.this.context)) {
                    return;
                }
                MobclickThemeReceiver.onEvent(WallpaperGridAdapter.this.context, "theme_wallpaper_click_detail");
                MobclickThemeReceiver.onEvent(WallpaperGridAdapter.this.context, "theme_store_click_wallpaper_item");
                Intent intent = new Intent(WallpaperGridAdapter.this.context, WallpaperSetActivity.class);
                intent.putExtra("wallpaper_data", item);
                intent.putExtra("isPrimeWallpaper", primeMode);
                ((Activity) WallpaperGridAdapter.this.context).startActivityForResult(intent, 1);
            }
        });
        return convertView;
    }


    //载入缩略图
    private boolean loadThumbnail(ImageView iv, WallpaperBean item, int pos) {
        // The cache key comes from the list entry at pos, which getView passes in as the same bean
        // as item.
        try {
            String address = item.localPath;
            Bitmap thumbnail;
            String cacheAddress = wallpapers.get(pos).thumbnailUrl;
            Bitmap cachedBitmap = null;
            if (cacheAddress != null) {
                cachedBitmap = bitmapCache.get(cacheAddress);
            }
            if (cachedBitmap == null) {
                thumbnail = BitmapFactory.decodeFile(address);
                // A file that exists but does not decode is deleted, so later binds find no file
                // and go straight to the URL.
                if (thumbnail == null) {
                    try {
                        File file = new File(address);
                        file.delete();
                    } catch (Exception ignore) {

                    }
                } else if (cacheAddress != null) {
                    // Only decoded bitmaps with a non-null URL key are cached.
                    bitmapCache.put(cacheAddress, thumbnail);
                }
            } else {
                thumbnail = cachedBitmap;
            }
            if (thumbnail != null) {
                iv.setImageBitmap(thumbnail);
            } else {
                iv.setImageDrawable(new LoadingPlaceholderDrawable(iv));
                return false;
            }
        } catch (OutOfMemoryError oome) {
            System.gc();
            iv.setImageDrawable(new LoadingPlaceholderDrawable(iv));
            return false;
        }
        return true;
    }
}
