/*
 * Creates a folder from the dragged views when clicked. This happens only while the overview
 * create-folder tip is visible and the drag controller exists and allows folder creation.
 */
package com.welrovan.os14.launcher;

import android.view.View;

class CreateFolderClickListener implements View.OnClickListener {
    final Launcher launcher;
    CreateFolderClickListener(Launcher launcher) {
        this.launcher = launcher;
    }
    public void onClick(View v) {
        if (launcher.mOverviewCreateFolderTip.getVisibility() == View.VISIBLE) {
            if (launcher.mDragController != null
                    && launcher.mDragController.isEnableCreateFolder(-1, true)) {
                launcher.mWorkspace.createFolderWithDragviews();
            }

        }

    }
}
