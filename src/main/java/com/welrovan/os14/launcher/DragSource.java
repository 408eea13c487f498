package com.welrovan.os14.launcher;

import android.view.View;

/**
 * Where a drag starts. It is told how the drop ended.
 */
public interface DragSource {
    /**
     * @return whether items dragged from this source may be flung to the delete target
     */
    boolean supportsFlingToDelete();

    /**
     * Called after a fling to delete has finished its animation.
     */
    void onFlingToDeleteCompleted();

    /**
     * Called when the drag ends on a target (or nowhere).
     *
     * @param target the view that took the drop, or null
     * @param success whether the drop was accepted
     */
    void onDropCompleted(View target, DropTarget.DragObject d, boolean isFlingToDelete, boolean success);
}
