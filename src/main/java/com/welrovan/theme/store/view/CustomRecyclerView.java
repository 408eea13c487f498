/*
 * A RecyclerView that passes touch events and listener removal straight to the base class after
 * null-checking them, and remembers the listener handed to the single-listener setter so
 * getScrollListener can return it.
 */
package com.welrovan.theme.store.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.Intrinsics;

public final class CustomRecyclerView extends RecyclerView {

    /**
     * Only setOnScrollListener writes this field. Listeners added with addOnScrollListener are not
     * recorded here, and removeOnScrollListener leaves the field unchanged, so it can still return
     * a listener that was removed.
     */
    private RecyclerView.OnScrollListener scrollListener;

    public CustomRecyclerView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
        Intrinsics.checkNotNullParameter(context, "context");
    }

    public CustomRecyclerView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        Intrinsics.checkNotNullParameter(context, "context");
    }

    public final OnScrollListener getScrollListener() {
        return scrollListener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent motionEvent) {
        Intrinsics.checkNotNullParameter(motionEvent, "e");
        return super.onInterceptTouchEvent(motionEvent);
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        Intrinsics.checkNotNullParameter(motionEvent, "e");
        return super.onTouchEvent(motionEvent);
    }

    @Override
    public void removeOnScrollListener(RecyclerView.OnScrollListener onScrollListener) {
        Intrinsics.checkNotNullParameter(onScrollListener, "listener");
        super.removeOnScrollListener(onScrollListener);
    }

    @Override
    public void setOnScrollListener(OnScrollListener onScrollListener) {
        // The base setter runs first and then the reference is kept; a null argument clears the
        // field.
        super.setOnScrollListener(onScrollListener);
        scrollListener = onScrollListener;
    }
}
