/*
 * Base for a binding that exposes two views, a LinearLayout container and a download progress
 * button, both received already cast from a subclass constructor and stored in final public fields
 * alongside the standard ViewDataBinding state.
 */
package com.welrovan.theme.databinding;

import android.view.View;

import androidx.annotation.NonNull;

/**
* Base class for data binding layout supers.
*/
public abstract class DownloadButtonBinding extends androidx.databinding.ViewDataBinding {
    protected DownloadButtonBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.LinearLayout bottomLayout
        , com.tortadex.views.DownloadProgressButton downloadButton
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.bottomLayout = bottomLayout;
        this.downloadButton = downloadButton;
    }

    // concrete values
    @NonNull
    public final android.widget.LinearLayout bottomLayout;

    @NonNull
    public final com.tortadex.views.DownloadProgressButton downloadButton;
}
