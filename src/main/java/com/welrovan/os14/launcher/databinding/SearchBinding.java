/*
 * Holds typed references to the views of a search screen layout, so callers can reach each view
 * without looking it up by id. A subclass passes every view into the protected constructor once.
 * The fields are final and marked non-null, so each one names the same view for the life of the
 * binding. Apart from what ViewDataBinding supplies, the class adds no behavior.
 */
package com.welrovan.os14.launcher.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.example.search.view.ObservableNestedScrollView;
import com.welrovan.os14.slidingmenu.lib.BlurConstraintLayout;

public abstract class SearchBinding extends ViewDataBinding {
    @NonNull
    public final View bottom;
    @NonNull
    public final LinearLayout cardContainer;
    @NonNull
    public final View helperView;
    @NonNull
    public final ObservableNestedScrollView home;
    /**
     * Typed as BlurConstraintLayout rather than a plain View, so callers can use that layout's own
     * methods without a cast.
     */
    @NonNull
    public final BlurConstraintLayout parent;
    @NonNull
    public final RelativeLayout searchContainer;
    @NonNull
    public final FrameLayout searchDark;
    @NonNull
    public final View searchEngine;
    @NonNull
    public final LinearLayout searchLayout;
    @NonNull
    public final View searchResult;
    @NonNull
    public final EditText topContent;
    @NonNull
    public final ImageView topSearch;
    @NonNull
    public final ImageView topSearchDelete;
    @NonNull
    public final ImageView topSearchSetting;
    @NonNull
    public final ImageView topSearchStyle;

    /**
     * The arguments after _localFieldCount are the views in field order, and the constructor only
     * stores them, so the caller decides which view fills each field. Several views share a type
     * such as View or ImageView, so passing two of them in swapped positions would still compile.
     */
    protected SearchBinding(Object _bindingComponent, View _root, int _localFieldCount, View bottom, LinearLayout cardContainer, View helperView, ObservableNestedScrollView home, BlurConstraintLayout parent, RelativeLayout searchContainer, FrameLayout searchDark, View searchEngine, LinearLayout searchLayout, View searchResult, EditText topContent, ImageView topSearch, ImageView topSearchDelete, ImageView topSearchSetting, ImageView topSearchStyle) {
        super(_bindingComponent, _root, _localFieldCount);
        this.bottom = bottom;
        this.cardContainer = cardContainer;
        this.helperView = helperView;
        this.home = home;
        this.parent = parent;
        this.searchContainer = searchContainer;
        this.searchDark = searchDark;
        this.searchEngine = searchEngine;
        this.searchLayout = searchLayout;
        this.searchResult = searchResult;
        this.topContent = topContent;
        this.topSearch = topSearch;
        this.topSearchDelete = topSearchDelete;
        this.topSearchSetting = topSearchSetting;
        this.topSearchStyle = topSearchStyle;
    }
}
