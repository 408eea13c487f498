/*
 * Searches either the store themes or the saved wallpapers, chosen once from the intent's search
 * type, and shows matches in a two-column grid. loadAll fills one of the two source lists. Each
 * text change then runs WallpaperAdapter.filter, which rebuilds its result list and redraws. Each
 * card binds a ThemeItem or a WallpaperBean by type and opens the matching detail screen on tap.
 */
package com.welrovan.theme.store;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welrovan.theme.R;
import com.welrovan.theme.databinding.ThemeSearchBinding;
import com.welrovan.theme.databinding.WallpaperItemBinding;
import com.welrovan.theme.store.bean.WallpaperBean;
import com.welrovan.theme.store.beans.ThemeItem;
import com.welrovan.theme.store.config.ThemeConfigService;
import com.welrovan.theme.store.progress.PicassoLoader;
import com.welrovan.theme.store.util.StoreUtils;


import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Searches the store's themes ("theme") or wallpapers ("wallpaper") by name, tag or keyword, and
 * opens the detail screen of a result.
 */
public class ThemeSearchMainActivity extends AppCompatActivity {
    private static final String EXTRA_TYPE = "search_type";

    private ThemeSearchBinding binding;
    private boolean searchThemes;
    private final List<ThemeItem> allThemes = new ArrayList<>();
    private final List<WallpaperBean> allWallpapers = new ArrayList<>();
    private WallpaperAdapter adapter;

    /** Opens the search for type "theme" or "wallpaper". */
    public static void launch(Activity activity, String type) {
        activity.startActivity(new Intent(activity, ThemeSearchMainActivity.class).putExtra(EXTRA_TYPE, type));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only the exact value "wallpaper" selects wallpapers; a missing or other type searches
        // themes.
        searchThemes = !"wallpaper".equals(getIntent().getStringExtra(EXTRA_TYPE));
        binding = DataBindingUtil.setContentView(this, R.layout.theme_lib_search_layout);
        binding.backButton.setOnClickListener(v -> finish());
        adapter = new WallpaperAdapter();
        binding.itemList.setLayoutManager(new GridLayoutManager(this, 2));
        binding.itemList.setAdapter(adapter);
        loadAll();
        binding.searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                adapter.filter(s.toString());
            }
        });
        // This runs after loadAll, so the empty query starts the list with every loaded entry.
        adapter.filter("");
    }

    /** Reads the kept theme or wallpaper list. */
    private void loadAll() {
        if (searchThemes) {
            ThemeConfigService.loadConfig(this);
            allThemes.addAll(ThemeLatestView.parseThemes(ThemeConfigService.getThemeConfig()));
        } else {
            // A null wallpaper JSON leaves the list empty, so every search finds nothing.
            String json = StoreUtils.getWallpaperJson(this);
            if (json != null) {
                allWallpapers.addAll(StoreUtils.parseWallpapers(json));
            }
        }
    }

    static class CardHolder extends RecyclerView.ViewHolder {
        final WallpaperItemBinding binding;

        CardHolder(WallpaperItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }

    /** The result cards: a preview, the name's like count and a tap to the detail screen. */
    class WallpaperAdapter extends RecyclerView.Adapter<CardHolder> {
        /**
         * Holds ThemeItem or WallpaperBean objects, never both kinds at once, since searchThemes
         * is set once in onCreate.
         */
        private final List<Object> results = new ArrayList<>();

        ThemeSearchMainActivity getActivity() {
            return ThemeSearchMainActivity.this;
        }

        /** Keeps the entries whose name, tags or keywords contain query (all for an empty one). */
        void filter(String query) {
            // The query is trimmed and lower-cased once; for example, " Blue " becomes "blue" and
            // matches a theme named "Deep Blue".
            String q = query.trim().toLowerCase(Locale.ROOT);
            results.clear();
            if (searchThemes) {
                for (ThemeItem item : allThemes) {
                    if (matches(q, item.themeName, item.tagCategory)) {
                        results.add(item);
                    }
                }
            } else {
                for (WallpaperBean bean : allWallpapers) {
                    // A wallpaper matches on its name or keywords, or else on its category alone,
                    // which is passed with no tag list.
                    if (matches(q, bean.name, bean.keywords) || matches(q, bean.category, null)) {
                        results.add(bean);
                    }
                }
            }
            notifyDataSetChanged();
        }

        private boolean matches(String q, String name, List<String> tags) {
            // An empty query matches every entry. The name and tags are lower-cased with the same
            // ROOT locale as the query, so case never decides a match, and a null name or tag is
            // skipped.
            if (q.isEmpty() || (name != null && name.toLowerCase(Locale.ROOT).contains(q))) {
                return true;
            }
            if (tags != null) {
                for (String tag : tags) {
                    if (tag != null && tag.toLowerCase(Locale.ROOT).contains(q)) {
                        return true;
                    }
                }
            }
            return false;
        }

        @Override
        public CardHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            WallpaperItemBinding cardBinding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()),
                    R.layout.wallpaper_feed_item_view, parent, false);
            return new CardHolder(cardBinding);
        }

        @Override
        public void onBindViewHolder(CardHolder holder, int position) {
            Object entry = results.get(position);
            WallpaperItemBinding card = holder.binding;
            // Holders are reused, so the badge and like icon are hidden, and the click listener
            // set again, on every bind.
            card.newBadge.setVisibility(View.GONE);
            card.likeIcon.setVisibility(View.GONE);
            String image;
            if (entry instanceof ThemeItem) {
                ThemeItem item = (ThemeItem) entry;
                // The likeCount view is given the entry's name.
                card.likeCount.setText(item.themeName);
                image = item.preview;
                card.getRoot().setOnClickListener(v -> ThemeDetailActivity.startDetail(getActivity(), item));
            } else {
                WallpaperBean bean = (WallpaperBean) entry;
                card.likeCount.setText(bean.name);
                image = bean.thumbUri;
                card.getRoot().setOnClickListener(v -> WallpaperDetailPagerActivity.start(getActivity(), bean));
            }
            // With no image URL the thumbnail is cleared, so a reused card doesn't keep an earlier
            // picture.
            if (!TextUtils.isEmpty(image)) {
                PicassoLoader.getPicasso(getActivity()).load(image)
                        .into(card.thumbnail, new ThemeSearchImageCallback(this, card, getActivity()));
            } else {
                card.thumbnail.setImageDrawable(null);
            }
        }

        @Override
        public int getItemCount() {
            return results.size();
        }
    }
}
