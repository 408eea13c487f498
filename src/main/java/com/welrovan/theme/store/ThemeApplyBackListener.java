/*
 * Callback that ignores its result string and code and always calls onThemeApplied through
 * runOnUiThread, which runs it at once on the UI thread or posts it there otherwise.
 */
package com.welrovan.theme.store;

import com.midelor.util.ResultCallback;

class ThemeApplyBackListener implements ResultCallback {

    final private ThemeApplyActivity activity;

    ThemeApplyBackListener(ThemeApplyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void back(String result, int code) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.onThemeApplied();
            }
        });
    }
}
