/*
 * Resolves a layout id plus an inflated root view to the matching data binding object for 25
 * layouts, and converts between layout tag strings, layout ids and binding-variable names.
 * getDataBinder turns the layout id into a case number through viewIdToLayoutCode, checks that the
 * root view's tag equals the expected "layout/<name>_0" string, then builds the binding class for
 * that case. getLayoutId runs the other way, from such a tag string to a layout id, through
 * LayoutIdMap, and convertBrIdToString reads BrIdMap. The two layout tables and the switch cases
 * must list the same ids and strings, and collectDependencies names four further mappers.
 */
package com.welrovan.theme;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.library.baseAdapters.DataBinderMapperImpl;

import com.da.config.ConfigDataBinderMapper;
import com.solririo.iconshape.IconShapeBinderMapper;
import com.welrovan.theme.databinding.ImageTextBindingImpl;
import com.welrovan.theme.databinding.ThemeSearchBindingImpl;
import com.welrovan.theme.databinding.TextBindingImpl;
import com.welrovan.theme.databinding.RadioButtonBindingImpl;
import com.welrovan.theme.databinding.ImageCardBindingImpl;
import com.welrovan.theme.databinding.ThemeDetailBindingImpl;
import com.welrovan.theme.databinding.ThemePreviewConfigLayoutBinding;
import com.welrovan.theme.databinding.LayoutWpDetailFragmentBinding;
import com.welrovan.theme.databinding.ThemePreviewItemBinding;
import com.welrovan.theme.databinding.LayoutWpPreviewItemBinding;
import com.welrovan.theme.databinding.LiveWallpaperTabActivityBinding;
import com.welrovan.theme.databinding.ThemePreviewLayoutBinding;
import com.welrovan.theme.databinding.MineTabActivityBinding;
import com.welrovan.theme.databinding.ThemeTabActivityBinding;
import com.welrovan.theme.databinding.ThemeTabLayoutBindingImpl;
import com.welrovan.theme.databinding.RecyclerRootBindingImpl;
import com.welrovan.theme.databinding.ThemeItemBindingImpl;
import com.welrovan.theme.databinding.ListHeaderBindingImpl;
import com.welrovan.theme.databinding.ThemeFilterBindingImpl;
import com.welrovan.theme.databinding.CardItemBindingImpl;
import com.welrovan.theme.databinding.DetailPageBindingImpl;
import com.welrovan.theme.databinding.ListViewBindingImpl;
import com.welrovan.theme.databinding.RecyclerBindingImpl;
import com.welrovan.theme.databinding.DownloadButtonBinding2;
import com.welrovan.theme.databinding.ThemeItemBinding2;
import com.tortadex.LiveEffectDataBinderMapper;

import app.util.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The case table is filled in this class's static initializer, so it is complete before any method
 * here runs; the two nested tables fill only when first read.
 */
public class LayoutBinderMapper extends DataBinderMapper {
    // Maps a layout resource id to its case in getDataBinder
    private static final SparseIntArray viewIdToLayoutCode = new SparseIntArray(25);

    /**
     * Builds a new list on each call, so callers may change the returned list without touching
     * this mapper.
     */
    @Override
    public List<DataBinderMapper> collectDependencies() {
        // Capacity 4 matches the four mappers added below; the order of the adds is the order of
        // the list.
        ArrayList<DataBinderMapper> arrayList = new ArrayList<>(4);
        arrayList.add(new DataBinderMapperImpl());
        arrayList.add(new ConfigDataBinderMapper());
        arrayList.add(new IconShapeBinderMapper());
        arrayList.add(new LiveEffectDataBinderMapper());
        return arrayList;
    }

    /**
     * Holder for the tag-string table: Java initializes a nested class on first access, so the map
     * is built only when getLayoutId first reads it.
     */
    private static class LayoutIdMap {
        /**
         * Sized 25 for its 25 entries, one per case in getDataBinder.
         */
        static final HashMap<String, Integer> layoutIds = new HashMap<>(25);

        static {
            // Each key must equal the string that the matching case in getDataBinder compares with
            // the view tag, and each value must be a key of viewIdToLayoutCode; for example
            // "layout/theme_feed_view_0" gives 2131493476, which maps to case 12.
            layoutIds.put("layout/detail_title_bar_layout_0", Integer.valueOf(2131493043));
            layoutIds.put("layout/icon_shape_item_0", Integer.valueOf(2131493136));
            layoutIds.put("layout/layout_wallpaper_new_detail_activity_0", Integer.valueOf(2131493158));
            layoutIds.put("layout/layout_wp_detail_fragment_0", Integer.valueOf(2131493159));
            layoutIds.put("layout/layout_wp_preview_item_0", Integer.valueOf(2131493160));
            layoutIds.put("layout/live_wallpaper_tab_activity_0", Integer.valueOf(2131493187));
            layoutIds.put("layout/mine_tab_activity_0", Integer.valueOf(2131493218));
            layoutIds.put("layout/play_wallpaper_activity_0", Integer.valueOf(2131493308));
            layoutIds.put("layout/set_wallpaper_activity_0", Integer.valueOf(2131493414));
            layoutIds.put("layout/simple_store_layout_0", Integer.valueOf(2131493428));
            layoutIds.put("layout/theme_detail_layout_0", Integer.valueOf(2131493471));
            layoutIds.put("layout/theme_feed_view_0", Integer.valueOf(2131493476));
            layoutIds.put("layout/theme_latest_view_item_0", Integer.valueOf(2131493478));
            layoutIds.put("layout/theme_lib_search_layout_0", Integer.valueOf(2131493479));
            layoutIds.put("layout/theme_more_item_0", Integer.valueOf(2131493483));
            layoutIds.put("layout/theme_pre_item_0", Integer.valueOf(2131493484));
            layoutIds.put("layout/theme_preview_config_layout_0", Integer.valueOf(2131493485));
            layoutIds.put("layout/theme_preview_item_0", Integer.valueOf(2131493486));
            layoutIds.put("layout/theme_preview_layout_0", Integer.valueOf(2131493487));
            layoutIds.put("layout/theme_tab_activity_0", Integer.valueOf(2131493490));
            layoutIds.put("layout/wallpaper_category_view_0", Integer.valueOf(2131493507));
            layoutIds.put("layout/wallpaper_each_category_activity_0", Integer.valueOf(2131493513));
            layoutIds.put("layout/wallpaper_feed_item_view_0", Integer.valueOf(2131493515));
            layoutIds.put("layout/wallpaper_latest_view_list_0", Integer.valueOf(2131493520));
            layoutIds.put("layout/wallpaper_preview_bottom_bar_layout_0", Integer.valueOf(2131493532));
        }

        /**
         * Private so the holder is never instantiated; only its static map is used.
         */
        private LayoutIdMap() {
        }
    }

    static {
        // Case numbers run 1 to 25 in ascending order of layout id; 0 is left unused because
        // SparseIntArray.get returns 0 for a missing key, and getDataBinder reads 0 as "not a
        // layout of this mapper".
        viewIdToLayoutCode.put(2131493043, 1);
        viewIdToLayoutCode.put(2131493136, 2);
        viewIdToLayoutCode.put(2131493158, 3);
        viewIdToLayoutCode.put(2131493159, 4);
        viewIdToLayoutCode.put(2131493160, 5);
        viewIdToLayoutCode.put(2131493187, 6);
        viewIdToLayoutCode.put(2131493218, 7);
        viewIdToLayoutCode.put(2131493308, 8);
        viewIdToLayoutCode.put(2131493414, 9);
        viewIdToLayoutCode.put(2131493428, 10);
        viewIdToLayoutCode.put(2131493471, 11);
        viewIdToLayoutCode.put(2131493476, 12);
        viewIdToLayoutCode.put(2131493478, 13);
        viewIdToLayoutCode.put(2131493479, 14);
        viewIdToLayoutCode.put(2131493483, 15);
        viewIdToLayoutCode.put(2131493484, 16);
        viewIdToLayoutCode.put(2131493485, 17);
        viewIdToLayoutCode.put(2131493486, 18);
        viewIdToLayoutCode.put(2131493487, 19);
        viewIdToLayoutCode.put(2131493490, 20);
        viewIdToLayoutCode.put(2131493507, 21);
        viewIdToLayoutCode.put(2131493513, 22);
        viewIdToLayoutCode.put(2131493515, 23);
        viewIdToLayoutCode.put(2131493520, 24);
        viewIdToLayoutCode.put(2131493532, 25);
    }

    /**
     * Returns null for an unknown layout id, throws when the view has no tag or a tag for a
     * different layout, and otherwise returns a new binding over the given root view.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent dataBindingComponent, View view, int i) {
        // A missing key yields 0, so ids owned by other mappers fall through to the null return
        // below.
        int i2 = viewIdToLayoutCode.get(i);
        // The lookup runs before the tag check, so an untagged view with a foreign layout id gives
        // null rather than an exception.
        if (i2 <= 0) {
            return null;
        }
        // The tag is expected to hold the layout's tag string; it is compared with equals, so a
        // non-String tag never matches and reaches the throw of its case.
        Object tag = view.getTag();
        if (tag != null) {
            // Each case accepts exactly one tag string; for input 2131493476 the code is 12, and a
            // tag of "layout/theme_feed_view_0" yields a RecyclerBindingImpl, while any other tag
            // throws with the received value in the message.
            switch (i2) {
                case 1:
                    if ("layout/detail_title_bar_layout_0".equals(tag)) {
                        return new ImageTextBindingImpl(dataBindingComponent, view);
                    }
                    throw new IllegalArgumentException(CommonUtils.concatObject("The tag for detail_title_bar_layout is invalid. Received: ", tag));
                case 2:
                    if ("layout/icon_shape_item_0".equals(tag)) {
                        return new RadioButtonBindingImpl(dataBindingComponent, view);
                    }
                    throw new IllegalArgumentException(CommonUtils.concatObject("The tag for icon_shape_item is invalid. Received: ", tag));
                case 3:
                    if ("layout/layout_wallpaper_new_detail_activity_0".equals(tag)) {
                        return new ThemeDetailBindingImpl(dataBindingComponent, view);
                    }
                    throw new IllegalArgumentException(CommonUtils.concatObject("The tag for layout_wallpaper_new_detail_activity is invalid. Received: ", tag));
                case 4:
                    if ("layout/layout_wp_detail_fragment_0".equals(tag)) {
                        return new LayoutWpDetailFragmentBinding(dataBindingComponent, view);
                    }
                    throw new IllegalArgumentException(CommonUtils.concatObject("The tag for layout_wp_detail_fragment is invalid. Received: ", tag));
                case 5:
                    if ("layout/layout_wp_preview_item_0".equals(tag)) {
                        // This binding is built from an array of roots, so the single view is
                        // wrapped in a one-element array; the array overload below handles the
                        // multi-root form.
                        return new LayoutWpPreviewItemBinding(dataBindingComponent, new View[]{view});
                    }
                    throw new IllegalArgumentException(CommonUtils.concatObject("The tag for layout_wp_preview_item is invalid. Received: ", tag));
                case 6:
                    if ("layout/live_wallpaper_tab_activity_0".equals(tag)) {
                        return new LiveWallpaperTabActivityBinding(dataBindingComponent, view);
                    }
                    throw new IllegalArgumentException(CommonUtils.concatObject("The tag for live_wallpaper_tab_activity is invalid. Received: ", tag));
                case 7:
                    if ("layout/mine_tab_activity_0".equals(tag)) {
                        return new MineTabActivityBinding(dataBindingComponent, view);
                    }
                    throw new IllegalArgumentException(CommonUtils.concatObject("The tag for mine_tab_activity is invalid. Received: ", tag));
                case 8:
                    if ("layout/play_wallpaper_activity_0".equals(tag)) {
                        return new ThemeTabLayoutBindingImpl(dataBindingComponent, view);
                    }
                    throw new IllegalArgumentException(CommonUtils.concatObject("The tag for play_wallpaper_activity is invalid. Received: ", tag));
                case 9:
                    if ("layout/set_wallpaper_activity_0".equals(tag)) {
                        return new ThemeItemBindingImpl(dataBindingComponent, view);
                    }
                    throw new IllegalArgumentException(CommonUtils.concatObject("The tag for set_wallpaper_activity is invalid. Received: ", tag));
                case 10:
                    if ("layout/simple_store_layout_0".equals(tag)) {
                        return new ThemeFilterBindingImpl(dataBindingComponent, view);
                    }
                    throw new IllegalArgumentException(CommonUtils.concatObject("The tag for simple_store_layout is invalid. Received: ", tag));
                case 11:
                    if ("layout/theme_detail_layout_0".equals(tag)) {
                        return new DetailPageBindingImpl(dataBindingComponent, view);
                    }
                    throw new IllegalArgumentException(CommonUtils.concatObject("The tag for theme_detail_layout is invalid. Received: ", tag));
                case 12:
                    if ("layout/theme_feed_view_0".equals(tag)) {
                        return new RecyclerBindingImpl(dataBindingComponent, view);
                    }
                    throw new IllegalArgumentException(CommonUtils.concatObject("The tag for theme_feed_view is invalid. Received: ", tag));
                case 13:
                    if ("layout/theme_latest_view_item_0".equals(tag)) {
                        return new ThemeItemBinding2(dataBindingComponent, view);
                    }
                    throw new IllegalArgumentException(CommonUtils.concatObject("The tag for theme_latest_view_item is invalid. Received: ", tag));
                case 14:
                    if ("layout/theme_lib_search_layout_0".equals(tag)) {
                        return new ThemeSearchBindingImpl(dataBindingComponent, view);
                    }
                    throw new IllegalArgumentException(CommonUtils.concatObject("The tag for theme_lib_search_layout is invalid. Received: ", tag));
                case 15:
                    if ("layout/theme_more_item_0".equals(tag)) {
                        return new TextBindingImpl(dataBindingComponent, view);
                    }
                    throw new IllegalArgumentException(CommonUtils.concatObject("The tag for theme_more_item is invalid. Received: ", tag));
                case 16:
                    if ("layout/theme_pre_item_0".equals(tag)) {
                        return new ImageCardBindingImpl(dataBindingComponent, view);
                    }
                    throw new IllegalArgumentException(CommonUtils.concatObject("The tag for theme_pre_item is invalid. Received: ", tag));
                case 17:
                    if ("layout/theme_preview_config_layout_0".equals(tag)) {
                        return new ThemePreviewConfigLayoutBinding(dataBindingComponent, view);
                    }
                    throw new IllegalArgumentException(CommonUtils.concatObject("The tag for theme_preview_config_layout is invalid. Received: ", tag));
                case 18:
                    if ("layout/theme_preview_item_0".equals(tag)) {
                        return new ThemePreviewItemBinding(dataBindingComponent, view);
                    }
                    throw new IllegalArgumentException(CommonUtils.concatObject("The tag for theme_preview_item is invalid. Received: ", tag));
                case 19:
                    if ("layout/theme_preview_layout_0".equals(tag)) {
                        return new ThemePreviewLayoutBinding(dataBindingComponent, view);
                    }
                    throw new IllegalArgumentException(CommonUtils.concatObject("The tag for theme_preview_layout is invalid. Received: ", tag));
                case 20:
                    if ("layout/theme_tab_activity_0".equals(tag)) {
                        return new ThemeTabActivityBinding(dataBindingComponent, view);
                    }
                    throw new IllegalArgumentException(CommonUtils.concatObject("The tag for theme_tab_activity is invalid. Received: ", tag));
                case 21:
                    if ("layout/wallpaper_category_view_0".equals(tag)) {
                        return new RecyclerRootBindingImpl(dataBindingComponent, view);
                    }
                    throw new IllegalArgumentException(CommonUtils.concatObject("The tag for wallpaper_category_view is invalid. Received: ", tag));
                case 22:
                    if ("layout/wallpaper_each_category_activity_0".equals(tag)) {
                        return new ListHeaderBindingImpl(dataBindingComponent, view);
                    }
                    throw new IllegalArgumentException(CommonUtils.concatObject("The tag for wallpaper_each_category_activity is invalid. Received: ", tag));
                case 23:
                    if ("layout/wallpaper_feed_item_view_0".equals(tag)) {
                        return new CardItemBindingImpl(dataBindingComponent, view);
                    }
                    throw new IllegalArgumentException(CommonUtils.concatObject("The tag for wallpaper_feed_item_view is invalid. Received: ", tag));
                case 24:
                    if ("layout/wallpaper_latest_view_list_0".equals(tag)) {
                        return new ListViewBindingImpl(dataBindingComponent, view);
                    }
                    throw new IllegalArgumentException(CommonUtils.concatObject("The tag for wallpaper_latest_view_list is invalid. Received: ", tag));
                case 25:
                    if ("layout/wallpaper_preview_bottom_bar_layout_0".equals(tag)) {
                        return new DownloadButtonBinding2(dataBindingComponent, view);
                    }
                    throw new IllegalArgumentException(CommonUtils.concatObject("The tag for wallpaper_preview_bottom_bar_layout is invalid. Received: ", tag));
                // The table holds only codes 1 to 25, each with a case, so this branch is reached
                // only if a code is added to the table without a case here.
                default:
                    return null;
            }
        } else {
            // Reached only for layout ids this mapper knows; an untagged root cannot be matched to
            // its binding.
            throw new RuntimeException("view must have a tag");
        }
    }

    /**
     * Variant for layouts inflated into several root views; among this mapper's layouts only code
     * 5 is handled here.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent dataBindingComponent, View[] viewArr, int i) {
        // A null or empty array returns null before any lookup, so viewArr[0] below is always
        // present.
        if (viewArr == null || viewArr.length == 0) {
            return null;
        }
        int i2 = viewIdToLayoutCode.get(i);
        if (i2 <= 0) {
            return null;
        }
        // Only the first root's tag is checked; the remaining views are passed to the binding
        // unchecked.
        Object tag = viewArr[0].getTag();
        if (tag == null) {
            throw new RuntimeException("view must have a tag");
        } else if (i2 != 5) {
            return null;
        } else {
            if ("layout/layout_wp_preview_item_0".equals(tag)) {
                return new LayoutWpPreviewItemBinding(dataBindingComponent, viewArr);
            }
            throw new IllegalArgumentException(CommonUtils.concatObject("The tag for layout_wp_preview_item is invalid. Received: ", tag));
        }
    }

    /**
     * Maps a tag string such as "layout/mine_tab_activity_0" to its layout id, 2131493218, and
     * returns 0 for null or any string not in the table.
     */
    @Override
    public int getLayoutId(String str) {
        Integer num;
        // The null check returns 0 at once; an unknown key also gives a null Integer, which is
        // turned into 0 rather than unboxed.
        if (str == null || (num = LayoutIdMap.layoutIds.get(str)) == null) {
            return 0;
        }
        return num.intValue();
    }

    /**
     * Returns null for any id outside 0 to 3, since SparseArray.get gives null for missing keys.
     */
    @Override
    public String convertBrIdToString(int i) {
        return BrIdMap.brIds.get(i);
    }

    /**
     * Holder for the id-to-name table, built on first use by convertBrIdToString.
     */
    private static class BrIdMap {
        static final SparseArray<String> brIds = new SparseArray<>(4);

        static {
            // Id 0 is "_all"; ids 1 to 3 carry the variable names.
            brIds.put(0, "_all");
            brIds.put(1, "icon_shape");
            brIds.put(2, "live_wallpaper");
            brIds.put(3, "pic_motion");
        }

        private BrIdMap() {
        }
    }
}
