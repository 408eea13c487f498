/*
 * Shows the user's saved wallpapers in a two-column grid, sends images chosen in the system picker
 * on to WallpaperSetActivity, and finds installed launcher theme packages so their bundled
 * wallpaper can be copied to a cache file. initContent registers a one-shot broadcast receiver,
 * starts a background task, builds the item list from StoreUtils paths and attaches the adapter
 * with its grid layout and spacing decoration. The receiver rebuilds the list once and then
 * unregisters itself, and onShown unregisters it if it has not fired yet. The static helpers take
 * the view as an argument and use its activity and themeEntries. cacheWallpapers walks
 * themeEntries, so scanThemePackages must run before it, because that is where the list is
 * created.
 */
package com.welrovan.theme.store;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welrovan.theme.databinding.RecyclerBinding;
import com.welrovan.theme.databinding.WallpaperItemBinding;
import com.welrovan.theme.store.progress.PicassoLoader;
import com.welrovan.theme.store.util.StoreUtils;
import com.welrovan.theme.store.beans.ThemeItem;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class MineWallpaperView extends TabView {

    private RecyclerBinding binding;

    /**
     * The constructor casts the context, so inflating this view with a context that is not an
     * Activity throws ClassCastException.
     */
    Activity activity;

    List<String> wallpaperPaths;
    /**
     * Holds one entry per distinct package name. It is null until scanThemePackages first runs,
     * and later scans clear and reuse the same list.
     */
    private List<ThemeItem> themeEntries;

    /**
     * The adapter reads this field directly, so a refresh replaces the list and then calls
     * notifyDataSetChanged.
     */
    ArrayList<WallpaperItem2> items = new ArrayList<>();

    WallpaperAdapter adapter;

    /**
     * Set in initContent before the adapter exists, so every Picasso load gets a non-null
     * placeholder.
     */
    private ColorDrawable placeholderDrawable;

    public MineWallpaperView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MineWallpaperView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        activity = (Activity) context;

        LayoutInflater inflater = LayoutInflater.from(activity);
        binding = DataBindingUtil.inflate(inflater, R.layout.theme_feed_view, this, true);
    }

    /**
     * Wraps ACTION_SET_WALLPAPER in a chooser. Any exception from starting it is swallowed, so the
     * call does nothing when no handler exists.
     */
    static void startSetWallpaperChooser(MineWallpaperView view) {
        String title = view.getResources().getString(R.string.set_as_wallpaper);
        Intent chooser = Intent.createChooser(new Intent(Intent.ACTION_SET_WALLPAPER), title);
        try {
            view.activity.startActivity(chooser);
        } catch (Exception e) {
            // Avoid crash if the chooser is unavailable.
        }
    }

    /**
     * Runs five queries, three by action and two by ACTION_MAIN plus a category, and merges all
     * the results. The catch also traps OutOfMemoryError, so a failing query keeps only the
     * entries gathered before it.
     */
    static void scanThemePackages(MineWallpaperView view) {

        if (view.themeEntries != null) {
            view.themeEntries.clear();
        } else {
            view.themeEntries = new ArrayList<>();
        }

        try {
            PackageManager pm = view.activity.getPackageManager();
            List<ResolveInfo> ri = pm.queryIntentActivities(new Intent("com.gau.go.launcherex.theme"), 0);
            view.addThemeEntries(pm, ri);

            ri = pm.queryIntentActivities(new Intent("org.adw.launcher.THEMES"), 0);
            view.addThemeEntries(pm, ri);

            ri = pm.queryIntentActivities(new Intent("com.oplus.launcher.themes"), 0);
            view.addThemeEntries(pm, ri);

            Intent intent0 = new Intent(Intent.ACTION_MAIN);
            intent0.addCategory("com.fede.launcher.THEME_ICONPACK");
            ri = pm.queryIntentActivities(intent0, 0);
            view.addThemeEntries(pm, ri);

            intent0 = new Intent(Intent.ACTION_MAIN);
            intent0.addCategory("com.anddoes.launcher.THEME");
            ri = pm.queryIntentActivities(intent0, 0);
            view.addThemeEntries(pm, ri);

        } catch (Exception | OutOfMemoryError e) {
        }
    }

    /**
     * Skips any package already in themeEntries through a linear scan, so a package that answers
     * several queries is added only once. The cache name is the label with '/' changed to '_', so
     * the label Dark/Blue becomes storageDir + Cache/Dark_Blue.jpg.
     */
    private void addThemeEntries(PackageManager pm, List<ResolveInfo> activities) {
        for (int i = 0; i < activities.size(); i++) {
            ResolveInfo activity = activities.get(i);
            boolean installed = false;
            for (ThemeItem entry : themeEntries) {
                if (TextUtils.equals(entry.packageName, activity.activityInfo.packageName)) {
                    installed = true;
                    break;
                }
            }
            if (!installed) {
                ThemeItem item = new ThemeItem();
                item.label = activity.activityInfo.loadLabel(pm).toString();
                item.packageName = activity.activityInfo.packageName;
                item.cachePath = StoreUtils.storageDir + "Cache/" + item.label.replace('/', '_') + ".jpg";
                themeEntries.add(item);
            }
        }
    }

    /**
     * For each entry it opens the package's resources and reads the string resource
     * theme_wallpaper, whose value names a drawable in the same package. It then copies that
     * drawable's raw bytes to cachePath. getIdentifier returns 0 when nothing matches, which is
     * why both ids are checked. Exceptions are caught per entry, so one bad package does not stop
     * the others.
     */
    static void cacheWallpapers(MineWallpaperView view) {

        for (ThemeItem item : view.themeEntries) {

            Resources themeRes = null;
            try {
                themeRes = view.activity.createPackageContext(item.packageName, Context.CONTEXT_IGNORE_SECURITY).getResources();
                int resourceId = themeRes.getIdentifier("theme_wallpaper", "string", item.packageName);
                if (resourceId > 0) {
                    resourceId = themeRes.getIdentifier(themeRes.getString(resourceId), "drawable", item.packageName);
                    if (resourceId > 0) {
                        InputStream is = themeRes.openRawResource(resourceId);
                        FileOutputStream fos = null;
                        OutputStream os = null;
                        try {
                            fos = new FileOutputStream(new File(item.cachePath));
                            os = new BufferedOutputStream(fos);
                            // Both loops copy one byte per call, and the buffered stream groups
                            // these bytes into larger file writes. The second loop runs until read
                            // returns -1.
                            while (is.available() >= 1024) {
                                os.write(is.read());
                            }
                            while (true) {
                                int val = is.read();
                                if (val == -1) {
                                    break;
                                }
                                os.write(val);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            if (is != null) {
                                try {
                                    is.close();
                                } catch (IOException ie) {
                                }
                            }
                            if (os != null) {
                                try {
                                    os.close();
                                } catch (IOException ie) {
                                }
                            }
                            if (fos != null) {
                                try {
                                    fos.close();
                                } catch (IOException ie) {
                                }
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Uses request code 1, the only code onActivityResult accepts. Devices whose Build.BRAND
     * equals the checked string get ACTION_GET_CONTENT, and all others get ACTION_OPEN_DOCUMENT.
     * Both allow picking several images.
     */
    static void pickImages(MineWallpaperView view) {
        if (TextUtils.equals("Xiaomi", Build.BRAND)) {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
            view.activity.startActivityForResult(intent, 1);
        } else {
            Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("image/*");
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
            view.activity.startActivityForResult(intent, 1);
        }

    }

    /**
     * Adds one normal item per path, in order, then appends the Local and Other entries, which
     * have no path. For example, paths [a, b] give [normal a, normal b, Local, Other], and an
     * empty list gives just the two extra entries.
     */
    final ArrayList<WallpaperItem2> buildItemList(List<String> paths) {
        ArrayList<WallpaperItem2> items = new ArrayList<>();

        for (String path : paths) {
            WallpaperItem2 item = new WallpaperItem2();
            item.type = "normal";
            item.path = path;

            File f = new File(path);
            f.getName().replace(".png", "");

            items.add(item);
        }

        WallpaperItem2 color1 = new WallpaperItem2();
        color1.type = "Local";
        WallpaperItem2 color2 = new WallpaperItem2();
        color2.type = "Other";

        items.add(color1);
        items.add(color2);
        return items;
    }

    /**
     * Handles only request 1 with RESULT_OK. A single pick arrives in getData, and a multiple pick
     * arrives in ClipData, where only the first item is used. The same request code is passed on
     * to WallpaperSetActivity.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            if (data == null) return;
            if(data.getData() != null) {
                Intent intent = new Intent(activity, WallpaperSetActivity.class);
                intent.setData(data.getData());
                activity.startActivityForResult(intent, requestCode);
            } else if (data.getData() == null && data.getClipData() != null
                    && data.getClipData().getItemCount() > 0) {
                // Take the uri of the first item in the ClipData
                Uri uri = data.getClipData().getItemAt(0).getUri();
                // The multi-select result's URI is read directly from the first ClipData item.
                Intent intent = new Intent(activity, WallpaperSetActivity.class);
                intent.setData(uri);
                activity.startActivityForResult(intent, requestCode);
            }
        }
    }


    /**
     * Wallpaper cells use the binding constructor, which leaves titleView null. Section headers
     * use the View constructor, which leaves binding null. onBindViewHolder picks which field to
     * touch by view type.
     */
    static class WallpaperViewHolder extends RecyclerView.ViewHolder {

        WallpaperItemBinding binding;
        // Picasso holds its targets weakly, so the thumbnail's target is kept here.
        WallpaperBitmapTarget target;

        TextView titleView;

        public WallpaperViewHolder(View itemView) {
            super(itemView);

            titleView = itemView.findViewById(R.id.title);
        }

        public WallpaperViewHolder(@NonNull WallpaperItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }

    public class WallpaperItem2 {

        public String type;
        public String label;
        public String path;
    }

    /**
     * Sets up a two-span grid. The layout manager and decoration built here are attached to the
     * RecyclerView by initContent.
     */
    class WallpaperAdapter extends RecyclerView.Adapter {

        /** The view this adapter belongs to, for listeners that hold the adapter. */
        final MineWallpaperView owner = MineWallpaperView.this;
        int spanCount = 2;
        int spacing;

        RecyclerView.LayoutManager layoutManager;
        RecyclerView.ItemDecoration itemDecoration;

        WallpaperAdapter(Context context) {

            spacing = (int) context.getResources().getDimension(R.dimen.card_spacing);

            layoutManager = new GridLayoutManager(context, spanCount);

            // With spacing 16, space is 8. Even positions get left 16 and right 8, odd positions
            // get left 8 and right 16, so the outer edges get the full spacing and the gap between
            // columns totals 16. Only positions 2 and up get a top offset, and every cell gets
            // bottom 8. NO_POSITION (-1) gives -1 % 2 = -1, so it takes the odd branch.
            itemDecoration = new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                    super.getItemOffsets(outRect, view, parent, state);

                    int position = parent.getChildAdapterPosition(view);

                    int left = 0;
                    int top = 0;
                    int right = 0;
                    int bottom = 0;

                    int space = spacing / 2;

                    if(position % 2 == 0) {
                        left = spacing;
                        right = space;
                    } else {
                        left = space;
                        right = spacing;
                    }

                    if(position >= spanCount) {
                        top = space;
                    }
                    bottom = space;

                    outRect.set(left, top, right, bottom);
                }
            };
        }

        /**
         * Position 0 returns type 1, position 1 returns type 2, and every other position gets the
         * default 0 from super. onCreateViewHolder inflates the section layout for any nonzero
         * type.
         */
        @Override
        public int getItemViewType(int position) {
            if (position == 0) {
                return 1;
            } else if (position == 1) {
                return 2;
            }
            return super.getItemViewType(position);
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

            WallpaperViewHolder h = (WallpaperViewHolder) holder;

            // Re-reads the position from the holder, and it is this value that the listeners below
            // capture.
            position = h.getAdapterPosition();

            int type = h.getItemViewType();

            if (type == 1) {
                h.titleView.setText(R.string.setting_wallpapers_in_this_theme);
            } else if (type == 2) {
                h.titleView.setText(R.string.setting_wallpapers_other);
            } else {
                h.binding.thumbnail.setVisibility(View.GONE);

                // Subtracts 2 from the adapter position to index items, so position 2 reads
                // items[0].
                WallpaperItem2 item = items.get(position - 2);

                // Items with no path start no load and keep the thumbnail hidden.
                if (!TextUtils.isEmpty(item.path)) {

                    PicassoLoader.getPicasso(activity).load(new File(item.path)).placeholder(placeholderDrawable).into(h.target = new WallpaperBitmapTarget(this, h));
                }

            }

            // New listeners are created on every bind, so each one holds the type and position
            // current at that bind.
            holder.itemView.setOnClickListener(new MineWallpaperClickListener(this, type, position));

            holder.itemView.setOnLongClickListener(new WallpaperDeleteListener(this, type, position));
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

            if(viewType == 0) {

                LayoutInflater inflater = LayoutInflater.from(activity);
                WallpaperItemBinding binding = DataBindingUtil.inflate(inflater, R.layout.wallpaper_feed_item_view, parent, false);
                return new WallpaperViewHolder(binding);
            } else {
                View view = LayoutInflater.from(activity).inflate(R.layout.setting_section, parent, false);
                return new WallpaperViewHolder(view);
            }
        }
    }

    /**
     * On the broadcast it re-reads the paths, rebuilds items and notifies the adapter. It then
     * unregisters itself and sets the field to null, so it fires at most once and onShown will not
     * unregister it a second time.
     */
    private BroadcastReceiver installReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            wallpaperPaths = StoreUtils.getWallpaperPaths();

            items = buildItemList(wallpaperPaths);
            adapter.notifyDataSetChanged();

            activity.unregisterReceiver(installReceiver);
            installReceiver = null;
        }
    };

    @Override
    public void initContent(Bundle savedInstanceState) {

        // Registered as not exported, so only broadcasts from this app reach it. It is
        // unregistered either by the receiver itself or by onShown, and both check the null field
        // first.
        androidx.core.content.ContextCompat.registerReceiver(activity, installReceiver, new IntentFilter("action_theme_install_update"), androidx.core.content.ContextCompat.RECEIVER_NOT_EXPORTED);

        MineWallpaperRefreshTask t = new MineWallpaperRefreshTask(this);
        new Thread(t).start();

        wallpaperPaths = StoreUtils.getWallpaperPaths();

        // The list is built on the calling thread right after the background task starts, so it
        // does not wait for that task.
        items = buildItemList(wallpaperPaths);
        placeholderDrawable = new ColorDrawable(Color.parseColor("#55666666"));

        // Created after items and the placeholder are ready, so the first bind can use both.
        adapter = new WallpaperAdapter(activity);
        binding.itemList.setAdapter(adapter);

        binding.itemList.setLayoutManager(adapter.layoutManager);
        binding.itemList.addItemDecoration(adapter.itemDecoration);

    }

    /**
     * If the broadcast has not arrived by the time the view is shown, the receiver is dropped and
     * that later broadcast no longer refreshes the list.
     */
    @Override
    public void onShown() {
        if (installReceiver != null) {
            activity.unregisterReceiver(installReceiver);
            installReceiver = null;
        }
    }
}
