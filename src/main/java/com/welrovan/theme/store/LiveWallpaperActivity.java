/*
 * Builds a two-page pager: a plain list of live wallpaper names, and an inflated favourites view
 * set to mode 0, with both tabs wired to ripple listeners and the action button to a click
 * listener. loadWallpapers parses the cached JSON into listedOrder and starts a WallpaperLoadTask
 * when nothing parsed; sortWallpapers then rebuilds wallpaperItems from listedOrder in the saved
 * order and notifies NameAdapter, which reads wallpaperItems. The sort type lives in default
 * preferences, and the sort dialog hands its ids and dialog to its own adapter and click listener.
 */
package com.welrovan.theme.store;

import android.content.Context;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tortadex.category.CategoryItem;
import com.tortadex.preview.PreviewActivity;
import com.tortadex.wallpaper.MineWallpaperRecyclerView;
import com.tortadex.wallpaper.WallpaperItem;
import com.tortadex.wallpaper.WallpaperLoadTask;
import com.welrovan.theme.R;
import com.welrovan.theme.databinding.LiveWallpaperTabBinding;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The legacy live wallpaper screen: the live wallpapers in the order the sort dialog saved
 * (0 by priority, 1 as listed), and the favourite ones on a second page.
 */
public class LiveWallpaperActivity extends AppCompatActivity {
    private static final String PREF_SORT = "live_wallpaper_sort_type";

    /** The live wallpapers shown, in the current order. */
    final List<WallpaperItem> wallpaperItems = new ArrayList<>();
    /**
     * The order the load produced; sortWallpapers rebuilds wallpaperItems from this list each
     * time, so after sorting by priority, choosing 1 restores the listed order.
     */
    private final List<WallpaperItem> listedOrder = new ArrayList<>();
    private LiveWallpaperTabBinding binding;
    private RecyclerView.Adapter<RecyclerView.ViewHolder> listAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.live_wallpaper_tab_activity);
        RecyclerView list = new RecyclerView(this);
        list.setLayoutManager(new LinearLayoutManager(this));
        // listAdapter must exist before loadWallpapers runs, because sortWallpapers calls
        // notifyDataSetChanged on it.
        listAdapter = new NameAdapter();
        list.setAdapter(listAdapter);
        // Inflated with the pager as parent for layout params but not attached; it becomes page 1
        // through the pages list.
        View favorites = LayoutInflater.from(this).inflate(R.layout.mine_live_wallpaper_view, binding.viewPager, false);
        ((MineWallpaperRecyclerView) favorites.findViewById(R.id.recycler_fav)).setMode(0);
        ArrayList<View> pages = new ArrayList<>();
        pages.add(list);
        pages.add(favorites);
        binding.viewPager.setAdapter(new WallpaperPagerAdapter(pages));
        // Tab indexes 0 and 1 match the order of the pages list.
        binding.tabBar.addTab(0, getString(R.string.theme_store_livewallpaper), new LiveWallpaperFirstTabRippleListener(this));
        binding.tabBar.addTab(1, getString(R.string.favorite), new LiveWallpaperSecondTabRippleListener(this));
        binding.tabBar.setViewPager(binding.viewPager);
        binding.actionButton.setOnClickListener(new LiveWallpaperClickListener(this));
        loadWallpapers();
    }

    private void loadWallpapers() {
        ArrayList<WallpaperItem> items = new ArrayList<>();
        try {
            // A parse or load failure is printed and leaves items empty or partly filled; the
            // category list is discarded.
            WallpaperLoadTask.parseJson(new JSONObject(WallpaperLoadTask.loadJson(this)), items, new ArrayList<CategoryItem>());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // With nothing parsed a background load is started, but this call still goes on and fills
        // the list from the empty result.
        if (items.isEmpty()) {
            new WallpaperLoadTask(this).execute(new Void[0]);
        }
        listedOrder.clear();
        listedOrder.addAll(items);
        // With saved order 1 the list keeps the JSON order; with 0 it is sorted by
        // WallpaperItemComparator.
        sortWallpapers(this, wallpaperItems, getSortOrder(this));
    }

    public void selectPage(int page) {
        // Moves pager and tab bar together so the highlighted tab matches the page.
        binding.viewPager.setCurrentItem(page);
        binding.tabBar.setCurrentTab(page);
    }

    static int getSortOrder(Context context) {
        // Defaults to 0, priority order, when nothing was saved.
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(PREF_SORT, 0);
    }

    /** Saves the order chosen in the sort dialog. */
    static void saveSortOrder(LiveWallpaperActivity activity, int sortType) {
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putInt(PREF_SORT, sortType).apply();
    }

    /** Puts items in sortType order (0 by priority, 1 as listed) and shows them. */
    static void sortWallpapers(LiveWallpaperActivity activity, List<WallpaperItem> items, int sortType) {
        // Cleared first: items is refilled from listedOrder rather than sorted in place, so
        // repeated sorts never pile up duplicates.
        items.clear();
        items.addAll(activity.listedOrder);
        // Any value other than 0 keeps the listed order, e.g. 1, or an unknown 5.
        if (sortType == 0) {
            Collections.sort(items, new WallpaperItemComparator(activity));
        }
        activity.listAdapter.notifyDataSetChanged();
    }

    /** Lets the user pick the order of the live wallpapers. */
    static void showSortDialog(LiveWallpaperActivity activity) {
        // ids[i] is the sort type for labels[i]: row 0 is priority, row 1 the listed order.
        int[] ids = {0, 1};
        String[] labels = {activity.getString(R.string.sort_priority), activity.getString(R.string.sort_newest)};
        ListView list = new ListView(activity);
        // Built before the list gets its click listener, which receives the dialog.
        AlertDialog dialog = new AlertDialog.Builder(activity).setView(list).create();
        list.setAdapter(new LiveWallpaperOptionAdapter(activity, ids, getSortOrder(activity), labels));
        list.setOnItemClickListener(new LiveWallpaperOptionClickListener(activity, ids, dialog));
        dialog.show();
    }

    /** One row per live wallpaper: its name; a tap opens its preview. */
    private class NameAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View row = LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_1, parent, false);
            return new RecyclerView.ViewHolder(row) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The item is captured at bind time, so a tap previews the item this row showed when
            // bound.
            WallpaperItem item = wallpaperItems.get(position);
            ((TextView) holder.itemView.findViewById(android.R.id.text1)).setText(item.getName());
            holder.itemView.setOnClickListener(v -> PreviewActivity.start(LiveWallpaperActivity.this, item, false));
        }

        @Override
        public int getItemCount() {
            return wallpaperItems.size();
        }
    }
}
