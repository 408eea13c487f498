package com.welrovan.os14.launcher;

import android.graphics.PointF;
import android.graphics.Rect;
import android.view.View;

/**
 * A view that accepts dropped items. DragController finds the target under the finger through
 * getHitRectRelativeToDragLayer and feeds it the drag events.
 */
public interface DropTarget {

    /**
     * The state of one drag, handed to every target it passes.
     */
    class DragObject {
        /**
         * -1 means the position has not been set yet.
         */
        public int x = -1;
        public int y = -1;

        /** X offset from the upper-left corner of the cell to where we touched. */
        public int xOffset = -1;

        /** Y offset from the upper-left corner of the cell to where we touched. */
        public int yOffset = -1;

        /** This indicates whether a drag is in its final stage, either drop or cancel. */
        public boolean dragComplete = false;

        /** The view that moves around while you drag. */
        public DragView dragView = null;

        /** The data associated with the object being dragged. */
        public Object dragInfo = null;

        /** Where the drag originated. */
        public DragSource dragSource = null;

        /** Post drag animation runnable. */
        public Runnable postAnimationRunnable = null;

        /** Indicates that the drag operation was cancelled. */
        public boolean cancelled = false;

        /** Defers removing the DragView from the DragLayer until after the drop animation. */
        public boolean deferDragViewCleanupPostAnimation = true;

        /**
         * Every field starts at its default above, so one object is built for each drag.
         */
        public DragObject() {
        }
    }

    /**
     * @return whether this target takes drops now
     */
    boolean isDropEnabled();

    void onDrop(DragObject dragObject);

    void onDragEnter(DragObject dragObject);

    void onDragOver(DragObject dragObject);

    void onDragExit(DragObject dragObject);

    /**
     * Handles a fling of the dragged item onto this target.
     */
    void onFlingToDelete(DragObject dragObject, int x, int y, PointF vec);

    /**
     * @return whether the item may be dropped here at the current position
     */
    boolean acceptDrop(DragObject dragObject);

    /**
     * The target's bounds in DragLayer coordinates. A target that is a View gets them from its
     * position inside the DragLayer.
     */
    default void getHitRectRelativeToDragLayer(Rect outRect) {
        // Coordinates are relative to the DragLayer only when the view's context is the Launcher
        // and it has a drag layer.
        if (this instanceof View) {
            View v = (View) this;
            if (v.getContext() instanceof Launcher) {
                DragLayer dragLayer = ((Launcher) v.getContext()).getDragLayer();
                if (dragLayer != null) {
                    dragLayer.getDescendantRectRelativeToSelf(v, outRect);
                    return;
                }
            }
            // Fallback: getHitRect gives the bounds relative to the view's direct parent, not the
            // DragLayer.
            v.getHitRect(outRect);
        } else {
            // A target that is not a View gets an empty rect, which contains no point.
            outRect.setEmpty();
        }
    }
}
