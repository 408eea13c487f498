/*
 * When the list scrolls downward by a scroll step with under 5 px of sideways movement, resets the
 * search view and removes focus from the search text.
 */
package com.example.search;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

class ScrollDismissListener extends RecyclerView.OnScrollListener {
    final SearchActivity activity;

    ScrollDismissListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        if (dy > 0 && Math.abs(dx) < 5) {
            SearchActivity.resetSearchView(this.activity);
            this.activity.searchText.clearFocus();
        }
    }
}
