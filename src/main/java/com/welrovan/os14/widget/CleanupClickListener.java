/*
 * Starts a new CleanupTask on the owning widget when clicked, but only while that widget's loading
 * flag is false.
 */
package com.welrovan.os14.widget;

import android.view.View;

class CleanupClickListener implements View.OnClickListener {
    final CleanupWidgetView owner;
    CleanupClickListener(CleanupWidgetView widget) {
        owner = widget;
    }

    @Override
    public void onClick(View view) {
        if (!owner.loading) {
            owner.new CleanupTask()
                    .execute();
        }
    }
}
