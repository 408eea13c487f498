/*
 * Turns mostly vertical drags on the nested scroll view into search-box actions. A normal scroll
 * gesture resets the search view and clears focus. An overscroll gesture shows the keyboard. Both
 * use the same test: sideways movement under threshold and vertical movement over twice threshold.
 */
package com.example.search;

import android.view.MotionEvent;

import com.example.search.view.ObservableNestedScrollView;

class SwipeGestureListener implements ObservableNestedScrollView.OnScrollGestureListener {
    final SearchActivity activity;
    final float threshold;

    SwipeGestureListener(SearchActivity activity, float threshold) {
        this.activity = activity;
        this.threshold = threshold;
    }

    @Override
    public void onGestureStart() {
    }

    @Override
    public void onScrollGesture(MotionEvent e1, MotionEvent e2) {
        float deltaY = e2.getY() - e1.getY();
        float deltaX = e2.getX() - e1.getX();
        // Direction is ignored through abs; with threshold 12, a drag of dx 5 and dy 40 passes
        // since 5 < 12 and 40 > 24.
        if (Math.abs(deltaX) < this.threshold && Math.abs(deltaY) > this.threshold * 2.0f) {
            SearchActivity.resetSearchView(this.activity);
            this.activity.searchText.clearFocus();
        }
    }

    @Override
    public void onOverScrollGesture(MotionEvent e1, MotionEvent e2) {
        float deltaY = e2.getY() - e1.getY();
        float deltaX = e2.getX() - e1.getX();
        if (Math.abs(deltaX) < this.threshold && Math.abs(deltaY) > this.threshold * 2.0f) {
            SearchActivity.showKeyboard(this.activity);
        }
    }
}
