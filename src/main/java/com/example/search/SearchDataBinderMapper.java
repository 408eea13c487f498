/*
 * Resolves the data binding classes for this module's six layouts. A layout resource id is first
 * mapped to a local constant; the view's tag must then equal "layout/<name>_0" before the matching
 * binding implementation is built. getLayoutId turns such a tag back into a layout id, and
 * collectDependencies adds the base adapters mapper so its layouts can be resolved too.
 */
package com.example.search;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.library.baseAdapters.DataBinderMapperImpl;

import app.util.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SearchDataBinderMapper extends DataBinderMapper {

    /**
     * Local constants start at 1 because SparseIntArray.get returns 0 for ids not in the map, and
     * 0 then means the layout is not known here.
     */
    private static final int LAYOUT_CARDMANAGER = 1;
    private static final int LAYOUT_HOTWORD = 2;
    private static final int LAYOUT_RECENTAPPS = 3;
    private static final int LAYOUT_SEARCH = 4;
    private static final int LAYOUT_TABOOLANEWSLAYOUT = 5;
    private static final int LAYOUT_TOPSITES = 6;
    /**
     * Filled once in the static block below with exactly six entries.
     */
    private static final SparseIntArray layoutIdMap = new SparseIntArray(6);

    static {
        layoutIdMap.put(R.layout.card_manager, LAYOUT_CARDMANAGER);
        layoutIdMap.put(R.layout.hot_word, LAYOUT_HOTWORD);
        layoutIdMap.put(R.layout.recent_apps, LAYOUT_RECENTAPPS);
        layoutIdMap.put(R.layout.search, LAYOUT_SEARCH);
        layoutIdMap.put(R.layout.taboola_news_layout, LAYOUT_TABOOLANEWSLAYOUT);
        layoutIdMap.put(R.layout.top_sites, LAYOUT_TOPSITES);
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        // Only one dependency is returned, so one slot is reserved.
        List<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
        result.add(new DataBinderMapperImpl());
        return result;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // An unknown layout id maps to 0, which skips the block and returns null.
        int localizedLayoutId = layoutIdMap.get(layoutId);
        if (localizedLayoutId > 0) {
            final Object tag = view.getTag();
            // Inflated binding layouts carry a tag; a missing tag means the view was not inflated
            // from one of these layouts.
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            switch (localizedLayoutId) {
                case LAYOUT_CARDMANAGER: {
                    if ("layout/card_manager_0".equals(tag)) {
                        return new com.example.search.databinding.CardManagerBindingImpl(component, view);
                    }
                    // A tag that names a different layout or variant is refused with the received
                    // value in the message, rather than given the wrong binding.
                    throw new IllegalArgumentException(CommonUtils.concatObject("The tag for card_manager is invalid. Received: ", tag));
                }
                case LAYOUT_HOTWORD: {
                    if ("layout/hot_word_0".equals(tag)) {
                        return new com.example.search.databinding.HotWordBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException(CommonUtils.concatObject("The tag for hot_word is invalid. Received: ", tag));
                }
                case LAYOUT_RECENTAPPS: {
                    if ("layout/recent_apps_0".equals(tag)) {
                        return new com.example.search.databinding.RecentAppsBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException(CommonUtils.concatObject("The tag for recent_apps is invalid. Received: ", tag));
                }
                case LAYOUT_SEARCH: {
                    if ("layout/search_0".equals(tag)) {
                        return new com.welrovan.os14.launcher.databinding.SearchBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException(CommonUtils.concatObject("The tag for search is invalid. Received: ", tag));
                }
                case LAYOUT_TABOOLANEWSLAYOUT: {
                    if ("layout/taboola_news_layout_0".equals(tag)) {
                        return new com.example.search.databinding.TaboolaNewsLayoutBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException(CommonUtils.concatObject("The tag for taboola_news_layout is invalid. Received: ", tag));
                }
                case LAYOUT_TOPSITES: {
                    if ("layout/top_sites_0".equals(tag)) {
                        return new com.example.search.databinding.TopSitesBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException(CommonUtils.concatObject("The tag for top_sites is invalid. Received: ", tag));
                }
            }
        }
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        // A null or empty array returns null at once, before views[0] is read.
        if (views == null || views.length == 0) {
            return null;
        }
        int localizedLayoutId = layoutIdMap.get(layoutId);
        if (localizedLayoutId > 0) {
            final Object tag = views[0].getTag();
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        // A null tag gives 0, the same result as an unknown tag.
        if (tag == null) {
            return 0;
        }
        Integer tmpVal = LayoutIdHolder.layoutIds.get(tag);
        // For example "layout/hot_word_0" gives R.layout.hot_word, and an unlisted tag gives 0.
        return tmpVal == null ? 0 : tmpVal;
    }

    @Override
    public String convertBrIdToString(int localId) {
        // Only id 0 is mapped, to "_all"; any other id returns null.
        String tmpVal = BrIdHolder.brNames.get(localId);
        return tmpVal;
    }

    /**
     * The map sits in a nested class so it is built only when convertBrIdToString is first called.
     */
    private static class BrIdHolder {
        static final SparseArray<String> brNames;

        static {
            brNames = new SparseArray<String>(1);
            brNames.put(0, "_all");
        }
    }

    /**
     * Reverse of layoutIdMap, keyed by the tag strings that getDataBinder checks.
     */
    private static class LayoutIdHolder {
        static final HashMap<String, Integer> layoutIds;

        static {
            layoutIds = new HashMap<String, Integer>(6);
            layoutIds.put("layout/card_manager_0", R.layout.card_manager);
            layoutIds.put("layout/hot_word_0", R.layout.hot_word);
            layoutIds.put("layout/recent_apps_0", R.layout.recent_apps);
            layoutIds.put("layout/search_0", R.layout.search);
            layoutIds.put("layout/taboola_news_layout_0", R.layout.taboola_news_layout);
            layoutIds.put("layout/top_sites_0", R.layout.top_sites);
        }
    }
}
