/*
 * Clears the search box's state and focus when the nested scroll view scrolls downward with almost
 * no sideways movement.
 */
package com.example.search;

import com.example.search.view.ObservableNestedScrollView;

class NestedScrollListener implements ObservableNestedScrollView.OnScrollChangedListener {
    final SearchActivity activity;

    NestedScrollListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollChanged(ObservableNestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        int deltaY = scrollY - oldScrollY;
        int offsetX = scrollX - oldScrollX;
        // scrollY rising from 100 to 120 with scrollX unchanged gives deltaY 20 and offsetX 0,
        // which counts as a downward scroll.
        if (deltaY > 0 && Math.abs(offsetX) < 5) {
            SearchActivity.resetSearchView(this.activity);
            this.activity.searchText.clearFocus();
        }
    }
}
