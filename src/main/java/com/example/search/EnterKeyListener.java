/*
 * Starts a search when Enter is pressed in the watched view.
 */
package com.example.search;

import android.view.KeyEvent;
import android.view.View;

class EnterKeyListener implements View.OnKeyListener {
    final SearchActivity activity;

    EnterKeyListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Only ACTION_DOWN is matched, so one press runs one search and not a second on key up.
        if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
            activity.performSearch();
        }
        // Returning false lets the view's own key handling still run.
        return false;
    }
}
