package com.welrovan.os14.launcher;

import android.view.View;
import android.view.ViewConfiguration;

/**
 * Posts a long-press check for a view on touch down. If the finger is still down when the
 * long-press timeout passes, the view's performLongClick runs.
 */
public class CheckLongPressHelper {
    private final View mView;
    private boolean mHasPerformedLongPress;
    private CheckForLongPress mPendingCheckForLongPress;

    class CheckForLongPress implements Runnable {
        @Override
        public void run() {
            // Skips the long press when the view has left its parent, its window lost focus, or a
            // long press already ran.
            if (mView.getParent() != null && mView.hasWindowFocus() && !mHasPerformedLongPress) {
                if (mView.performLongClick()) {
                    mView.setPressed(false);
                    mHasPerformedLongPress = true;
                }
            }
        }
    }

    public CheckLongPressHelper(View v) {
        mView = v;
    }

    /**
     * Restarts the wait and clears the flag, so a result from an earlier touch never counts for
     * this one.
     */
    public void postCheckForLongPress() {
        mHasPerformedLongPress = false;

        if (mPendingCheckForLongPress == null) {
            mPendingCheckForLongPress = new CheckForLongPress();
        }
        // Posting the same runnable twice only moves it, so a second call restarts the wait.
        mView.removeCallbacks(mPendingCheckForLongPress);
        mView.postDelayed(mPendingCheckForLongPress, ViewConfiguration.getLongPressTimeout());
    }

    /**
     * Also clears the flag, so hasPerformedLongPress reads false after a cancel.
     */
    public void cancelLongPress() {
        mHasPerformedLongPress = false;
        if (mPendingCheckForLongPress != null) {
            mView.removeCallbacks(mPendingCheckForLongPress);
            mPendingCheckForLongPress = null;
        }
    }

    public boolean hasPerformedLongPress() {
        return mHasPerformedLongPress;
    }
}
