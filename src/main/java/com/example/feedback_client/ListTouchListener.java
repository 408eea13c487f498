/*
 * Marks every feedback item read on any touch of the list, redraws the list and sets the static
 * pendingRefresh flag. Returning false leaves the touch to the list, so scrolling still works.
 */
package com.example.feedback_client;

import android.view.MotionEvent;
import android.view.View;

class ListTouchListener implements View.OnTouchListener {
    final MainActivity activity;

    ListTouchListener(final MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        for (int i = 0; i < activity.feedbackItems.size(); i++) {
            activity.feedbackItems.get(i).read = true;
        }
        activity.feedbackAdapter.notifyDataSetChanged();
        MainActivity.pendingRefresh = true;

        return false;
    }
}
