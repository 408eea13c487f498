/*
 * Resolves eleven layouts of this module to their binding classes for the data-binding framework.
 * A layout resource ID is turned into a small internal number, and the root view's tag is checked
 * against the expected "layout/<name>_0" string. Only on a match is the binding built; for a known
 * layout, a missing or different tag throws. Unknown IDs return null, and collectDependencies
 * supplies the mappers of other modules. Two further tables turn tag strings back into layout IDs
 * and binding-variable IDs into names.
 */
package com.welrovan.os14.launcher;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.util.CommonUtils;
import com.da.config.ConfigDataBinderMapper;
import com.example.search.SearchDataBinderMapper;
import com.welrovan.editlib.EditLibBinderMapper;
import com.welrovan.os14.launcher.databinding.ActivityPrimeSubSectionAllBindingImpl;
import com.welrovan.os14.launcher.databinding.ActivityPrimeSubSectionBindingImpl;
import com.welrovan.os14.launcher.databinding.ActivityPrimeSubSectionRemoveadBindingImpl;
import com.welrovan.os14.launcher.databinding.ActivityPrimeSubSectionUnlockFeatureBindingImpl;
import com.welrovan.os14.launcher.databinding.ActivityPrimeSubSectionUnlockThemeBindingImpl;
import com.welrovan.os14.launcher.databinding.ActivitySettingChooseBindingImpl;
import com.welrovan.os14.launcher.databinding.ClockWidgetIos4x2BindingImpl;
import com.welrovan.os14.launcher.databinding.ClockWidgetIos4x4BindingImpl;
import com.welrovan.os14.launcher.databinding.ClockWidgetIosBindingImpl;
import com.welrovan.os14.launcher.databinding.SearchBindingImpl;
import com.welrovan.os14.launcher.databinding.SidebarTextClockWidgetBindingImpl;
import com.welrovan.select.SelectBinderMapper;
import com.welrovan.theme.LayoutBinderMapper;
import com.tortadex.LiveEffectDataBinderMapper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Holds no instance state; all lookup tables are static. Adding a layout needs matching entries in
 * INTERNAL_LAYOUT_ID_LOOKUP, InnerLayoutIdLookup and the switch in getDataBinder, or lookups in
 * one direction will miss it.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * Maps each layout resource ID to 1..11. SparseIntArray.get returns 0 for keys it lacks, which
     * the binder methods read as a layout this mapper does not handle.
     */
    private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(11);

    /**
     * Maps binding-variable IDs 0..3 to their names. As a nested holder class, its table is filled
     * only when convertBrIdToString first touches it.
     */
    private static class InnerBrLookup {
        static final SparseArray<String> sKeys = new SparseArray<>(4);

        static {
            sKeys.put(0, "_all");
            sKeys.put(1, "icon_shape");
            sKeys.put(2, "live_wallpaper");
            sKeys.put(3, "pic_motion");
        }
    }

    /**
     * Maps a tag string to its layout resource ID, the reverse of the tag check in getDataBinder.
     * Like the class above, it loads on first use.
     */
    private static class InnerLayoutIdLookup {
        static final HashMap<String, Integer> sKeys = new HashMap<>(11);

        static {
            sKeys.put("layout/activity_prime_sub_section_0", R.layout.activity_prime_sub_section);
            sKeys.put("layout/activity_prime_sub_section_all_0", R.layout.activity_prime_sub_section_all);
            sKeys.put("layout/activity_prime_sub_section_removead_0", R.layout.activity_prime_sub_section_removead);
            sKeys.put("layout/activity_prime_sub_section_unlock_feature_0", R.layout.activity_prime_sub_section_unlock_feature);
            sKeys.put("layout/activity_prime_sub_section_unlock_theme_0", R.layout.activity_prime_sub_section_unlock_theme);
            sKeys.put("layout/activity_setting_choose_0", R.layout.activity_setting_choose);
            sKeys.put("layout/clock_widget_ios_0", R.layout.clock_widget_ios);
            sKeys.put("layout/clock_widget_ios_4x2_0", R.layout.clock_widget_ios_4x2);
            sKeys.put("layout/clock_widget_ios_4x4_0", R.layout.clock_widget_ios_4x4);
            sKeys.put("layout/search_0", R.layout.search);
            sKeys.put("layout/sidebar_text_clock_widget_0", R.layout.sidebar_text_clock_widget);
        }
    }

    static {
        // Each number here must match a case label in getDataBinder, and 7 must stay
        // clock_widget_ios for the View-array overload.
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_prime_sub_section, 1);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_prime_sub_section_all, 2);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_prime_sub_section_removead, 3);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_prime_sub_section_unlock_feature, 4);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_prime_sub_section_unlock_theme, 5);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_setting_choose, 6);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.clock_widget_ios, 7);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.clock_widget_ios_4x2, 8);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.clock_widget_ios_4x4, 9);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.search, 10);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.sidebar_text_clock_widget, 11);
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        // Builds a new list on every call, holding one fresh instance of each of the seven mappers
        // in this order.
        ArrayList<DataBinderMapper> result = new ArrayList<>(7);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        result.add(new ConfigDataBinderMapper());
        result.add(new SearchDataBinderMapper());
        result.add(new EditLibBinderMapper());
        result.add(new SelectBinderMapper());
        result.add(new LayoutBinderMapper());
        result.add(new LiveEffectDataBinderMapper());
        return result;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // A layout ID missing from the table reads as 0, skips the whole block and returns null.
        int internalId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
        if (internalId > 0) {
            Object tag = view.getTag();
            // For a known layout, a missing tag throws RuntimeException below rather than
            // returning null.
            if (tag != null) {
                switch (internalId) {
                    case 1:
                        // Example: activity_prime_sub_section maps to 1, so the tag must equal
                        // "layout/activity_prime_sub_section_0". Anything else throws
                        // IllegalArgumentException, with the received tag passed into the message.
                        if ("layout/activity_prime_sub_section_0".equals(tag)) {
                            return new ActivityPrimeSubSectionBindingImpl(component, view);
                        }
                        throw new IllegalArgumentException(CommonUtils.concatObject("The tag for activity_prime_sub_section is invalid. Received: ", tag));
                    case 2:
                        if ("layout/activity_prime_sub_section_all_0".equals(tag)) {
                            return new ActivityPrimeSubSectionAllBindingImpl(component, view);
                        }
                        throw new IllegalArgumentException(CommonUtils.concatObject("The tag for activity_prime_sub_section_all is invalid. Received: ", tag));
                    case 3:
                        if ("layout/activity_prime_sub_section_removead_0".equals(tag)) {
                            return new ActivityPrimeSubSectionRemoveadBindingImpl(component, view);
                        }
                        throw new IllegalArgumentException(CommonUtils.concatObject("The tag for activity_prime_sub_section_removead is invalid. Received: ", tag));
                    case 4:
                        if ("layout/activity_prime_sub_section_unlock_feature_0".equals(tag)) {
                            return new ActivityPrimeSubSectionUnlockFeatureBindingImpl(component, view);
                        }
                        throw new IllegalArgumentException(CommonUtils.concatObject("The tag for activity_prime_sub_section_unlock_feature is invalid. Received: ", tag));
                    case 5:
                        if ("layout/activity_prime_sub_section_unlock_theme_0".equals(tag)) {
                            return new ActivityPrimeSubSectionUnlockThemeBindingImpl(component, view);
                        }
                        throw new IllegalArgumentException(CommonUtils.concatObject("The tag for activity_prime_sub_section_unlock_theme is invalid. Received: ", tag));
                    case 6:
                        if ("layout/activity_setting_choose_0".equals(tag)) {
                            return new ActivitySettingChooseBindingImpl(component, view);
                        }
                        throw new IllegalArgumentException(CommonUtils.concatObject("The tag for activity_setting_choose is invalid. Received: ", tag));
                    case 7:
                        // clock_widget_ios is the only binding built from a View array; here the
                        // array wraps the single view.
                        if ("layout/clock_widget_ios_0".equals(tag)) {
                            return new ClockWidgetIosBindingImpl(component, new View[]{view});
                        }
                        throw new IllegalArgumentException(CommonUtils.concatObject("The tag for clock_widget_ios is invalid. Received: ", tag));
                    case 8:
                        if ("layout/clock_widget_ios_4x2_0".equals(tag)) {
                            return new ClockWidgetIos4x2BindingImpl(component, view);
                        }
                        throw new IllegalArgumentException(CommonUtils.concatObject("The tag for clock_widget_ios_4x2 is invalid. Received: ", tag));
                    case 9:
                        if ("layout/clock_widget_ios_4x4_0".equals(tag)) {
                            return new ClockWidgetIos4x4BindingImpl(component, view);
                        }
                        throw new IllegalArgumentException(CommonUtils.concatObject("The tag for clock_widget_ios_4x4 is invalid. Received: ", tag));
                    case 10:
                        if ("layout/search_0".equals(tag)) {
                            return new SearchBindingImpl(component, view);
                        }
                        throw new IllegalArgumentException(CommonUtils.concatObject("The tag for search is invalid. Received: ", tag));
                    case 11:
                        if ("layout/sidebar_text_clock_widget_0".equals(tag)) {
                            return new SidebarTextClockWidgetBindingImpl(component, view);
                        }
                        throw new IllegalArgumentException(CommonUtils.concatObject("The tag for sidebar_text_clock_widget is invalid. Received: ", tag));
                }
            } else {
                throw new RuntimeException("view must have a tag");
            }
        }
        // Reached only for unknown layout IDs. Every internal number from 1 to 11 has a case, so a
        // tagged known view always returns a binding or throws.
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        // Null or empty arrays return null before any lookup, which guarantees views[0] exists
        // below.
        if (views == null || views.length == 0) {
            return null;
        }
        int internalId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
        if (internalId > 0) {
            // Only the first view's tag is checked; the remaining views go to the constructor
            // unchecked.
            Object tag = views[0].getTag();
            if (tag != null) {
                // Only internal number 7 accepts several root views. Every other known layout
                // returns null here, even with a valid tag.
                if (internalId != 7) {
                    return null;
                }
                if ("layout/clock_widget_ios_0".equals(tag)) {
                    return new ClockWidgetIosBindingImpl(component, views);
                }
                throw new IllegalArgumentException(CommonUtils.concatObject("The tag for clock_widget_ios is invalid. Received: ", tag));
            }
            throw new RuntimeException("view must have a tag");
        }
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        // Null and unrecognized tags both give 0.
        if (tag == null) {
            return 0;
        }
        Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
        if (tmpVal != null) {
            return tmpVal.intValue();
        }
        return 0;
    }

    @Override
    public String convertBrIdToString(int localId) {
        // Returns null for any ID outside 0..3, since SparseArray.get returns null for missing
        // keys.
        return InnerBrLookup.sKeys.get(localId);
    }
}
