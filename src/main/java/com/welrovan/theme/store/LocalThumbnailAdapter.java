/*
 * Adapter for a grid of local wallpaper thumbnails built from WallpaperBean items. getView shows a
 * cached bitmap when there is one. Otherwise it decodes a file that exists at item.path on the UI
 * thread, or starts a ThumbnailLoadTask for item.url. Each row's ImageView keeps its pending task
 * as its tag, so rebinding a recycled row can cancel the older load before it lands. release()
 * empties the list, after which getCount reports 0.
 */
package com.welrovan.theme.store;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.welrovan.theme.store.bean.WallpaperBean;
import com.welrovan.theme.store.config.AppConfig;
import com.welrovan.theme.store.config.WpaperConfigService;
import com.welrovan.theme.store.util.StoreUtils;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;

public class LocalThumbnailAdapter extends BaseAdapter {
    
    // 预览图
    private HashMap<String, Bitmap> thumbnailCache;
    /**
     * Set to null by release(); getView inflates through it, so binding after release fails.
     */
    protected LayoutInflater inflater;
    private List<WallpaperBean> items;
    private Context context;
    
    private int columns;
    private int itemWidth;
    private int itemHeight;

    public LocalThumbnailAdapter(Context context, List<WallpaperBean> wallpaperItems) {
        this.context = context;
        thumbnailCache = new HashMap<>();
        items = wallpaperItems;
        columns = context.getResources().getInteger(R.integer.wallpaper_local_columns);
        // Width of one cell: screen width less (columns + 1) gaps of 10dp, split evenly. For
        // example, at 1080px, density 3 and 3 columns: (1080 - 4*10*3)/3 = 320px wide, and 0.8*320
        // = 256px high.
        itemWidth  = (int) ((AppConfig.screenWidth - (columns + 1) * 10 * AppConfig.density) / columns);
        itemHeight = (int) (0.8F * itemWidth);
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Decodes the full file at item.path and caches it under the url of the item at position.
     * getView passes that same item, so key and path belong to one entry.
     */
    private void loadThumbnail(ImageView imageView, WallpaperBean item, int position) {
        try {
            String filePath = item.path;
            String packageName = items.get(position).url;
            Bitmap b = thumbnailCache.get(packageName);
            if (b == null) {
                b = BitmapFactory.decodeFile(filePath);
                if (b == null) {
                    try {
                        // A file that cannot be decoded is deleted, so later binds no longer take
                        // the local-file branch for it.
                        new File(filePath).delete();
                    } catch (Exception ignored) {
                    }
                } else {
                    thumbnailCache.put(packageName, b);
                }
            }
            if (b == null) {
                imageView.setImageResource(R.drawable.default_wallpaper);
            } else {
                imageView.setImageBitmap(b);
            }
        } catch (OutOfMemoryError e) {
            // On out-of-memory the default is set as the background, not the image, so any earlier
            // image on a recycled view stays on top.
            System.gc();
            imageView.setBackgroundResource(R.drawable.default_wallpaper);
        }
    }

    /**
     * Calls release on every item before clearing the list; getItem and getView must not be called
     * afterwards.
     */
    public void release() {
        inflater = null;
        for (WallpaperBean item : items) {
            item.release();
        }
        items.clear();
        items = null;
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

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_wallpaper_local, parent, false);

            // set item height
            LayoutParams lp = convertView.getLayoutParams();
            // The height is only set on newly inflated rows; recycled rows keep the height they
            // were given then.
            lp.height = itemHeight;
        }

        WallpaperBean item = items.get(position);
        ImageView imageView = (ImageView) convertView.findViewById(R.id.theme_section_txt);

        try {
            Bitmap bitmap = thumbnailCache.get(item.url);
            // A task left from an earlier bind of this recycled view is cancelled and detached, so
            // its late result cannot overwrite the new item's image.
            ThumbnailLoadTask preTask = (ThumbnailLoadTask) imageView.getTag();
            if (preTask != null) {
                preTask.cancel(true);
                preTask.setTarget(null);
                imageView.setImageResource(R.drawable.default_wallpaper);
            }
            if (bitmap == null) {
                // A local file takes precedence over the url; only when neither exists does the
                // row fall back to the default background.
                if (StoreUtils.fileExists(item.path)) { // local exists
                    loadThumbnail(imageView, item, position);
                } else if (item.url != null) {
                    imageView.setImageResource(R.drawable.default_wallpaper);
                    ThumbnailLoadTask task = new ThumbnailLoadTask();
                    task.setTarget(imageView);
                    task.execute(item.url);
                    // The task is remembered on the view so the next bind of this row can cancel
                    // it.
                    imageView.setTag(task);
                } else {
                    imageView.setBackgroundResource(R.drawable.default_wallpaper);
                }
            } else {
                imageView.setImageBitmap(bitmap);
            }
        } catch (OutOfMemoryError e) {
            System.gc();
            imageView.setBackgroundResource(R.drawable.default_wallpaper);
        } catch (Exception e) {
            imageView.setBackgroundResource(R.drawable.default_wallpaper);
        }

        // The row keeps the bound item as its tag, while the ImageView's tag holds the loading
        // task.
        convertView.setTag(item);
        return convertView;
    }

    public class ThumbnailLoadTask extends AsyncTask<String, Integer, Bitmap> {
        /**
         * A weak reference, so a pending task does not keep a discarded view alive.
         */
        private WeakReference<ImageView> imageRef;

        public void setTarget(ImageView imageView) {
            if (imageView == null) {
                imageRef = null;
            } else {
                imageRef = new WeakReference<>(imageView);
            }
        }

        /**
         * The system calls this to perform work in a worker thread and delivers it the parameters
         * given to AsyncTask.execute()
         */
        protected Bitmap doInBackground(String... urls) {
            String path = urls[0];
            // Only the first url is used, parsed as a Uri for WpaperConfigService.
            return WpaperConfigService.loadBitmap(context, Uri.parse(path));
        }

        /**
         * The system calls this to perform work in the UI thread and delivers the result from
         * doInBackground()
         */
        protected void onPostExecute(Bitmap result) {
            // Nothing is shown if the target was detached with setTarget(null) or the view has
            // already been collected.
            if (imageRef != null && imageRef.get() != null) {
                imageRef.get().setImageBitmap(result);
            }
        }
    }
}
