/*
 * Plain RecyclerView subclass with only the XML-inflation constructor, used as the scrolling list
 * inside the app list container.
 */
package com.welrovan.os14.launcher.allapps;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

public class AppListRecyclerView extends RecyclerView {
    public AppListRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }
}
