/*
 * Wraps the activity's refreshHotWords call so it can be posted as a task.
 */
package com.example.search;

class SearchActivityRunnable implements Runnable {
    final SearchActivity activity;

    SearchActivityRunnable(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.refreshHotWords();
    }
}
