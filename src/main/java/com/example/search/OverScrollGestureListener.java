/*
 * Reacts to mostly vertical drags on the overscroll recycler view. A normal scroll gesture resets
 * the search view and clears focus. An overscroll gesture opens the keyboard.
 */
package com.example.search;

import android.view.MotionEvent;

import com.example.search.view.OverScrollRecyclerView;

class OverScrollGestureListener implements OverScrollRecyclerView.OnOverScrollGestureListener {
    final SearchActivity activity;
    final float threshold;

    OverScrollGestureListener(SearchActivity activity, float threshold) {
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
        // The sign of deltaY is ignored; with threshold 10, dx 4 and dy -30 pass because 4 < 10
        // and 30 > 20.
        if (Math.abs(deltaX) < threshold && Math.abs(deltaY) > threshold * 2) {
            SearchActivity.resetSearchView(activity);
            activity.searchText.clearFocus();
        }
    }

    @Override
    public void onOverScrollGesture(MotionEvent e1, MotionEvent e2) {
        float deltaY = e2.getY() - e1.getY();
        float deltaX = e2.getX() - e1.getX();
        if (Math.abs(deltaX) < threshold && Math.abs(deltaY) > threshold * 2) {
            SearchActivity.showKeyboard(activity);
        }
    }
}
