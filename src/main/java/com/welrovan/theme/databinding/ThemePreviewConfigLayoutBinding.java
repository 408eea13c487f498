/*
 * Gives typed access to the seventeen views with ids in the theme customize panel. The public
 * constructor runs one mapBindings walk into eighteen slots: slot 0 is the root and slots 1 to 17
 * are the ids from the static block. The private constructor casts each slot into a final field in
 * the same order, then clears the root's tag and marks a rebind as pending. No data is bound, so
 * the dirty-flag methods only track that pending state.
 */
package com.welrovan.theme.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * The theme customize panel (theme_preview_config_layout): icon preview grid, shape pages, icon size, style and colour choices.
 */
public class ThemePreviewConfigLayoutBinding extends androidx.databinding.ViewDataBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // Each id maps to its slot; slot 0 is the root.
        sViewsWithIds.put(com.welrovan.theme.R.id.config_title_bar, 1);
        sViewsWithIds.put(com.welrovan.theme.R.id.config_back, 2);
        sViewsWithIds.put(com.welrovan.theme.R.id.config_icon_list, 3);
        sViewsWithIds.put(com.welrovan.theme.R.id.config_shape_pager, 4);
        sViewsWithIds.put(com.welrovan.theme.R.id.config_page_indicator, 5);
        sViewsWithIds.put(com.welrovan.theme.R.id.config_icon_scale, 6);
        sViewsWithIds.put(com.welrovan.theme.R.id.config_style_title, 7);
        sViewsWithIds.put(com.welrovan.theme.R.id.config_style_group, 8);
        // Slots 9 and 10 carry the ids gallery_theme and origin_view. The constructor stores them
        // in lightStyleButton and normalStyleButton, so those fields are reached through these two
        // ids.
        sViewsWithIds.put(com.welrovan.theme.R.id.gallery_theme, 9);
        sViewsWithIds.put(com.welrovan.theme.R.id.origin_view, 10);
        sViewsWithIds.put(com.welrovan.theme.R.id.config_color_title, 11);
        sViewsWithIds.put(com.welrovan.theme.R.id.config_color_group, 12);
        // Slots 13 to 16 are the four colour choices none, white, black and custom, each read into
        // the matching colour button field.
        sViewsWithIds.put(com.welrovan.theme.R.id.none, 13);
        sViewsWithIds.put(com.welrovan.theme.R.id.white, 14);
        sViewsWithIds.put(com.welrovan.theme.R.id.black, 15);
        sViewsWithIds.put(com.welrovan.theme.R.id.custom, 16);
        // rb_default_style is slot 17, the last one, which is why the constructor asks mapBindings
        // for 18 slots. A new id would need slot 18 and a count of 19.
        sViewsWithIds.put(com.welrovan.theme.R.id.rb_default_style, 17);
    }

    @NonNull
    public final android.widget.LinearLayout titleBar;

    @NonNull
    public final android.widget.ImageView backButton;

    @NonNull
    public final androidx.recyclerview.widget.RecyclerView themeIconList;

    @NonNull
    public final androidx.viewpager2.widget.ViewPager2 shapePager;

    @NonNull
    public final android.widget.LinearLayout pageIndicator;

    /**
     * The SeekBar with id config_icon_scale. No listener or range is set in this class.
     */
    @NonNull
    public final android.widget.SeekBar iconScaleSeekBar;

    @NonNull
    public final android.widget.TextView iconStyleTitle;

    @NonNull
    public final android.widget.RadioGroup lightStyleGroup;

    @NonNull
    public final android.widget.RadioButton lightStyleButton;

    @NonNull
    public final android.widget.RadioButton normalStyleButton;

    @NonNull
    public final android.widget.TextView iconColorTitle;

    @NonNull
    public final android.widget.RadioGroup iconColorGroup;

    @NonNull
    public final android.widget.RadioButton noneColorButton;

    @NonNull
    public final android.widget.RadioButton whiteColorButton;

    @NonNull
    public final android.widget.RadioButton blackColorButton;

    @NonNull
    public final android.widget.RadioButton customColorButton;

    /**
     * Set from rb_default_style, an id separate from the two buttons in slots 9 and 10.
     */
    @NonNull
    public final android.widget.RadioButton defaultStyleButton;

    public ThemePreviewConfigLayoutBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 18 slots: the root and the ids above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds));
    }
    private ThemePreviewConfigLayoutBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observed fields are registered, so onFieldChange has nothing to react to.
        super(bindingComponent, root, 0);
        this.titleBar = (android.widget.LinearLayout) bindings[1];
        this.backButton = (android.widget.ImageView) bindings[2];
        this.themeIconList = (androidx.recyclerview.widget.RecyclerView) bindings[3];
        // A view of the wrong type at any slot fails in these casts with a ClassCastException
        // while the binding is built.
        this.shapePager = (androidx.viewpager2.widget.ViewPager2) bindings[4];
        this.pageIndicator = (android.widget.LinearLayout) bindings[5];
        this.iconScaleSeekBar = (android.widget.SeekBar) bindings[6];
        this.iconStyleTitle = (android.widget.TextView) bindings[7];
        this.lightStyleGroup = (android.widget.RadioGroup) bindings[8];
        this.lightStyleButton = (android.widget.RadioButton) bindings[9];
        this.normalStyleButton = (android.widget.RadioButton) bindings[10];
        this.iconColorTitle = (android.widget.TextView) bindings[11];
        this.iconColorGroup = (android.widget.RadioGroup) bindings[12];
        this.noneColorButton = (android.widget.RadioButton) bindings[13];
        this.whiteColorButton = (android.widget.RadioButton) bindings[14];
        this.blackColorButton = (android.widget.RadioButton) bindings[15];
        this.customColorButton = (android.widget.RadioButton) bindings[16];
        this.defaultStyleButton = (android.widget.RadioButton) bindings[17];
        ((android.widget.LinearLayout) bindings[0]).setTag(null);
        // Records this binding on the root view so it can be found from that view later.
        setRootTag(root);
        // Leaves dirtyFlags at 0x1, replacing the all-ones value the field held when construction
        // began.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                // Any non-zero value counts as pending. For example, 0x1 after construction gives
                // true, and 0 after executeBindings gives false.
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The switch is empty because there are no observed fields, so there is no id to match.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Nothing is bound, so only the pending state is cleared.
            dirtyFlags = 0;
        }
    }
    // dirty flag
    private  long dirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
