package com.welrovan.theme.store.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

import f.p.c.j_2;

/**
 * RecyclerView that keeps the last listener passed to setOnScrollListener so callers can read it
 * back through getScrollListener.
 */
public final class CustomRecyclerView extends RecyclerView {

    private RecyclerView.OnScrollListener scrollListener;

    public CustomRecyclerView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
        j_2.e(context, "context");
    }

    public CustomRecyclerView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        j_2.e(context, "context");
    }

    public final OnScrollListener getScrollListener() {
        return scrollListener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent motionEvent) {
        j_2.e(motionEvent, "e");
        return super.onInterceptTouchEvent(motionEvent);
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        j_2.e(motionEvent, "e");
        return super.onTouchEvent(motionEvent);
    }

    @Override
    public void removeOnScrollListener(RecyclerView.OnScrollListener onScrollListener) {
        j_2.e(onScrollListener, "listener");
        super.removeOnScrollListener(onScrollListener);
    }

    @Override
    public void setOnScrollListener(OnScrollListener onScrollListener) {
        super.setOnScrollListener(onScrollListener);
        scrollListener = onScrollListener;
    }
}
