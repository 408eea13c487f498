package com.welrovan.os14.launcher;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.os.IBinder;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import java.util.ArrayList;

/**
 * Runs a drag and drop: it shows the DragView, follows the finger (the DragLayer forwards its touch
 * events here), tells the drop targets under the finger, and reports the end to the source.
 */
public class DragController {
    /** Moves the dragged item. */
    public static final int DRAG_ACTION_MOVE = 0;

    private final Launcher mLauncher;

    private final Rect mRectTemp = new Rect();
    /**
     * Scratch buffers shared by every move and drop. Their contents are valid only until the next
     * call that fills them.
     */
    private final int[] mCoordinatesTemp = new int[2];

    /** Whether or not we're dragging. */
    private boolean mDragging;

    /** X coordinate of the down event. */
    private int mMotionDownX;
    /** Y coordinate of the down event. */
    private int mMotionDownY;

    private DropTarget.DragObject mDragObject;

    /** Who can receive drop events */
    private final ArrayList<DropTarget> mDropTargets = new ArrayList<DropTarget>();
    private final ArrayList<DragListener> mListeners = new ArrayList<DragListener>();

    private DropTarget mLastDropTarget;

    private VelocityTracker mVelocityTracker;
    private final float mFlingToDeleteThresholdVelocity;

    private final int[] mLastTouch = new int[2];
    /**
     * getClampedDragLayerPos returns this same array each time, so callers must read both values
     * out before calling it again.
     */
    private final int[] mTmpPoint = new int[2];

    /**
     * Told when a drag starts and ends.
     */
    public interface DragListener {
        void onDragStart(DragSource source, Object info, int dragAction);

        void onDragEnd();
    }

    public DragController(Launcher launcher) {
        mLauncher = launcher;
        final float density = launcher.getResources().getDisplayMetrics().density;
        // Upward flings have a negative y velocity. The threshold is -1500 dp per second, e.g.
        // -4500 px/s at density 3.
        mFlingToDeleteThresholdVelocity = -1500 * density;
    }

    public boolean isDragging() {
        return mDragging;
    }

    /**
     * Starts a drag.
     *
     * @param b the picture that follows the finger
     * @param dragLayerX the x position in the DragLayer of the picture's left edge
     * @param dragLayerY the y position in the DragLayer of the picture's top edge
     * @param source where the drag starts
     * @param dragInfo the data of the dragged item
     * @param dragAction DRAG_ACTION_MOVE (the item leaves its place)
     * @param dragOffset where the drop outline is drawn relative to the picture (the workspace
     *        draws its own outline, so it is not kept)
     * @param dragRegion the part of the picture that shows the item, or null for all of it
     */
    public void startDrag(Bitmap b, int dragLayerX, int dragLayerY,
            DragSource source, Object dragInfo, int dragAction, Point dragOffset, Rect dragRegion,
            float initialDragViewScale) {
        // Hide soft keyboard, if visible
        InputMethodManager imm = (InputMethodManager) mLauncher.getSystemService(
                android.content.Context.INPUT_METHOD_SERVICE);
        IBinder token = mLauncher.getWindow().getDecorView().getWindowToken();
        if (imm != null && token != null) {
            imm.hideSoftInputFromWindow(token, 0);
        }

        // Listeners are called over a copy, so one may change the listener list during its
        // callback without ConcurrentModificationException.
        for (DragListener listener : new ArrayList<DragListener>(mListeners)) {
            listener.onDragStart(source, dragInfo, dragAction);
        }

        // mMotionDownX/Y come from the last ACTION_DOWN seen here. Down at (120, 300) with the
        // picture at (100, 260) gives (20, 40), so the picture keeps the same spot under the
        // finger.
        final int registrationX = mMotionDownX - dragLayerX;
        final int registrationY = mMotionDownY - dragLayerY;

        final int dragRegionLeft = dragRegion == null ? 0 : dragRegion.left;
        final int dragRegionTop = dragRegion == null ? 0 : dragRegion.top;

        mDragging = true;

        mDragObject = new DropTarget.DragObject();

        mDragObject.dragComplete = false;
        // Unlike the registration point, this offset is measured from the drag region's corner,
        // not from the bitmap's corner.
        mDragObject.xOffset = mMotionDownX - (dragLayerX + dragRegionLeft);
        mDragObject.yOffset = mMotionDownY - (dragLayerY + dragRegionTop);
        mDragObject.dragSource = source;
        mDragObject.dragInfo = dragInfo;

        final DragView dragView = mDragObject.dragView = new DragView(mLauncher, b, registrationX,
                registrationY, 0, 0, b.getWidth(), b.getHeight(), initialDragViewScale);

        if (dragRegion != null) {
            dragView.setDragRegion(new Rect(dragRegion));
        }

        mLauncher.getDragLayer().performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
        dragView.show(mMotionDownX, mMotionDownY);
        // An immediate move lets the target under the down point get onDragEnter and onDragOver
        // before the finger moves.
        handleMoveEvent(mMotionDownX, mMotionDownY);
    }

    /**
     * Ends the drag without a drop.
     */
    public void cancelDrag() {
        // The target is told of the exit before the drag is marked cancelled. Clearing the defer
        // flag makes endDrag remove the view at once and call onDragEnd.
        if (mDragging) {
            if (mLastDropTarget != null) {
                mLastDropTarget.onDragExit(mDragObject);
            }
            mDragObject.deferDragViewCleanupPostAnimation = false;
            mDragObject.cancelled = true;
            mDragObject.dragComplete = true;
            mDragObject.dragSource.onDropCompleted(null, mDragObject, false, false);
        }
        // Runs even when no drag is active, so the velocity tracker is always released.
        endDrag();
    }

    private void endDrag() {
        if (mDragging) {
            mDragging = false;
            boolean isDeferred = false;
            if (mDragObject.dragView != null) {
                // A deferred view is left in place for its drop animation; onDeferredEndDrag
                // removes it later and calls the listeners. dragView is cleared either way, which
                // is why onDeferredEndDrag receives the view as an argument.
                isDeferred = mDragObject.deferDragViewCleanupPostAnimation;
                if (!isDeferred) {
                    mDragObject.dragView.remove();
                }
                mDragObject.dragView = null;
            }

            // Only end the drag if we are not deferred
            if (!isDeferred) {
                for (DragListener listener : new ArrayList<DragListener>(mListeners)) {
                    listener.onDragEnd();
                }
            }
        }
        releaseVelocityTracker();
    }

    /**
     * Called when a deferred drag view has finished its drop animation.
     */
    void onDeferredEndDrag(DragView dragView) {
        dragView.remove();

        // endDrag never clears mDragObject, so this still reads the flag of the most recent drag.
        if (mDragObject != null && mDragObject.deferDragViewCleanupPostAnimation) {
            // If we skipped calling onDragEnd() before, do it now
            for (DragListener listener : new ArrayList<DragListener>(mListeners)) {
                listener.onDragEnd();
            }
        }
    }

    /**
     * Whether a folder may be made from the icons picked in edit mode: at least two must be
     * selected.
     *
     * @param screenIndex the workspace page to count on, or -1 for every page
     * @param showTip whether to tell the user when too few are selected
     */
    public boolean isEnableCreateFolder(int screenIndex, boolean showTip) {
        Workspace workspace = mLauncher.mWorkspace;
        int selected = 0;
        if (workspace != null) {
            // With -1 every page from 0 to childCount - 1 is counted. An index past the last page
            // counts nothing, which gives false.
            int first = screenIndex < 0 ? 0 : screenIndex;
            int last = screenIndex < 0 ? workspace.getChildCount() - 1 : screenIndex;
            for (int i = first; i <= last && i < workspace.getChildCount(); i++) {
                View page = workspace.getChildAt(i);
                if (page instanceof CellLayout) {
                    selected += countSelected(((CellLayout) page).getShortcutsAndWidgets());
                }
            }
        }
        if (selected >= 2) {
            return true;
        }
        if (showTip) {
            Toast.makeText(mLauncher, R.string.create_folder_select_two_apps, Toast.LENGTH_SHORT).show();
        }
        return false;
    }

    private static int countSelected(android.view.ViewGroup container) {
        int count = 0;
        for (int i = 0; i < container.getChildCount(); i++) {
            View child = container.getChildAt(i);
            // Only selected BubbleTextViews tagged with a ShortcutInfo count; every other child is
            // skipped.
            if (child instanceof BubbleTextView && child.getTag() instanceof ShortcutInfo
                    && ((BubbleTextView) child).isSelected()) {
                count++;
            }
        }
        return count;
    }

    private int[] getClampedDragLayerPos(float x, float y) {
        mLauncher.getDragLayer().getLocalVisibleRect(mRectTemp);
        // Rect right and bottom are exclusive, hence the -1. With a visible width of 1080, x =
        // 1200 becomes 1079 and x = -5 becomes 0.
        mTmpPoint[0] = (int) Math.max(mRectTemp.left, Math.min(x, mRectTemp.right - 1));
        mTmpPoint[1] = (int) Math.max(mRectTemp.top, Math.min(y, mRectTemp.bottom - 1));
        return mTmpPoint;
    }

    /**
     * Called from the DragLayer before its children see the event.
     *
     * @return true while a drag runs, so the DragLayer takes the events
     */
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Events are fed to the tracker here too, so the fling velocity includes movement from
        // before the drag began.
        acquireVelocityTrackerAndAddMovement(ev);

        final int action = ev.getAction();
        final int[] dragLayerPos = getClampedDragLayerPos(ev.getX(), ev.getY());
        final int dragLayerX = dragLayerPos[0];
        final int dragLayerY = dragLayerPos[1];

        switch (action) {
            case MotionEvent.ACTION_MOVE:
                break;
            case MotionEvent.ACTION_DOWN:
                // Remember location of down touch
                mMotionDownX = dragLayerX;
                mMotionDownY = dragLayerY;
                // A new gesture starts with no remembered target, so the first move fires
                // onDragEnter.
                mLastDropTarget = null;
                break;
            case MotionEvent.ACTION_UP:
                if (mDragging) {
                    PointF vec = isFlingingToDelete(mDragObject.dragSource);
                    if (vec != null) {
                        dropOnFlingToDeleteTarget(dragLayerX, dragLayerY, vec);
                    } else {
                        drop(dragLayerX, dragLayerY);
                    }
                }
                // Called on every up, dragging or not, so the velocity tracker is released after
                // each gesture.
                endDrag();
                break;
            case MotionEvent.ACTION_CANCEL:
                cancelDrag();
                break;
        }

        // Once startDrag has run during a gesture, the next event is intercepted and goes to
        // onTouchEvent.
        return mDragging;
    }

    private void handleMoveEvent(int x, int y) {
        // Requires an active drag; mDragObject and its dragView exist only between startDrag and
        // endDrag.
        mDragObject.dragView.move(x, y);

        // Drop on someone?
        final int[] coordinates = mCoordinatesTemp;
        DropTarget dropTarget = findDropTarget(x, y, coordinates);
        mDragObject.x = coordinates[0];
        mDragObject.y = coordinates[1];
        checkTouchMove(dropTarget);

        mLastTouch[0] = x;
        mLastTouch[1] = y;
    }

    private void checkTouchMove(DropTarget dropTarget) {
        if (dropTarget != null) {
            if (mLastDropTarget != dropTarget) {
                if (mLastDropTarget != null) {
                    mLastDropTarget.onDragExit(mDragObject);
                }
                dropTarget.onDragEnter(mDragObject);
            }
            dropTarget.onDragOver(mDragObject);
        } else {
            if (mLastDropTarget != null) {
                mLastDropTarget.onDragExit(mDragObject);
            }
        }
        // Set to null when no target is hit, so coming back to a target fires onDragEnter again.
        mLastDropTarget = dropTarget;
    }

    /**
     * Called from the DragLayer's onTouchEvent while a drag runs.
     */
    public boolean onTouchEvent(MotionEvent ev) {
        if (!mDragging) {
            return false;
        }

        // Update the velocity tracker
        acquireVelocityTrackerAndAddMovement(ev);

        final int action = ev.getAction();
        final int[] dragLayerPos = getClampedDragLayerPos(ev.getX(), ev.getY());
        final int dragLayerX = dragLayerPos[0];
        final int dragLayerY = dragLayerPos[1];

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // Remember where the motion event started
                mMotionDownX = dragLayerX;
                mMotionDownY = dragLayerY;
                handleMoveEvent(dragLayerX, dragLayerY);
                break;
            case MotionEvent.ACTION_MOVE:
                handleMoveEvent(dragLayerX, dragLayerY);
                break;
            case MotionEvent.ACTION_UP:
                // Ensure that we've processed a move event at the current pointer location.
                handleMoveEvent(dragLayerX, dragLayerY);

                if (mDragging) {
                    PointF vec = isFlingingToDelete(mDragObject.dragSource);
                    if (vec != null) {
                        dropOnFlingToDeleteTarget(dragLayerX, dragLayerY, vec);
                    } else {
                        drop(dragLayerX, dragLayerY);
                    }
                }
                endDrag();
                break;
            case MotionEvent.ACTION_CANCEL:
                cancelDrag();
                break;
        }

        return true;
    }

    /**
     * A fast upward fling counts as a fling to delete when the source allows it.
     *
     * @return the fling vector, or null
     */
    private PointF isFlingingToDelete(DragSource source) {
        if (mVelocityTracker == null || source == null || !source.supportsFlingToDelete()) {
            return null;
        }
        ViewConfiguration config = ViewConfiguration.get(mLauncher);
        // Units of 1000 give pixels per second, capped at the platform's maximum fling velocity.
        mVelocityTracker.computeCurrentVelocity(1000, config.getScaledMaximumFlingVelocity());

        if (mVelocityTracker.getYVelocity() < mFlingToDeleteThresholdVelocity) {
            // Do a quick dot product test to ensure that we are flinging upwards
            PointF vel = new PointF(mVelocityTracker.getXVelocity(),
                    mVelocityTracker.getYVelocity());
            PointF upVec = new PointF(0f, -1f);
            // This is the angle from straight up; vel.length() is never 0 here because y is below
            // a negative threshold. (0, -2000) gives 0° and passes; (2000, -2000) gives 45° and
            // fails.
            float theta = (float) Math.acos(((vel.x * upVec.x) + (vel.y * upVec.y))
                    / (vel.length() * upVec.length()));
            if (theta <= Math.toRadians(35)) {
                return vel;
            }
        }
        return null;
    }

    private void dropOnFlingToDeleteTarget(float x, float y, PointF vel) {
        mDragObject.x = (int) x;
        mDragObject.y = (int) y;

        // Clean up dragging on the target if it's not the current fling delete target otherwise,
        // start dragging to it.
        DropTarget flingTarget = null;
        // The first enabled DeleteDropTarget in add order is used. With none, the source gets a
        // null view and accepted = false.
        for (DropTarget target : mDropTargets) {
            if (target instanceof DeleteDropTarget && target.isDropEnabled()) {
                flingTarget = target;
                break;
            }
        }
        if (mLastDropTarget != null && flingTarget != mLastDropTarget) {
            mLastDropTarget.onDragExit(mDragObject);
        }

        // Drop onto the fling-to-delete target
        boolean accepted = false;
        // Set before onDragEnter, so the target can tell that this enter is part of a finished
        // drag.
        mDragObject.dragComplete = true;
        if (flingTarget != null) {
            flingTarget.onDragEnter(mDragObject);
            if (flingTarget.acceptDrop(mDragObject)) {
                flingTarget.onFlingToDelete(mDragObject, mDragObject.x, mDragObject.y, vel);
                accepted = true;
            }
        }
        // The third argument marks the drop as a fling to delete.
        mDragObject.dragSource.onDropCompleted(flingTarget instanceof View ? (View) flingTarget : null,
                mDragObject, true, accepted);
    }

    private void drop(float x, float y) {
        final int[] coordinates = mCoordinatesTemp;
        final DropTarget dropTarget = findDropTarget((int) x, (int) y, coordinates);

        mDragObject.x = coordinates[0];
        mDragObject.y = coordinates[1];
        boolean accepted = false;
        if (dropTarget != null) {
            // dragComplete is set before onDragExit, so the target can tell a drop from the finger
            // simply leaving. The exit clears its hover state before acceptDrop.
            mDragObject.dragComplete = true;
            dropTarget.onDragExit(mDragObject);
            if (dropTarget.acceptDrop(mDragObject)) {
                dropTarget.onDrop(mDragObject);
                accepted = true;
            }
        }
        mDragObject.dragSource.onDropCompleted(dropTarget instanceof View ? (View) dropTarget : null,
                mDragObject, false, accepted);
    }

    /**
     * Finds the last added enabled target whose hit rect holds the point. The drag position
     * handed to targets (DragObject.x / y) stays in DragLayer coordinates.
     */
    private DropTarget findDropTarget(int x, int y, int[] dropCoordinates) {
        final Rect r = mRectTemp;

        final ArrayList<DropTarget> dropTargets = mDropTargets;
        final int count = dropTargets.size();
        // Targets are searched from the last added, so a later target wins where hit rects
        // overlap.
        for (int i = count - 1; i >= 0; i--) {
            DropTarget target = dropTargets.get(i);
            if (!target.isDropEnabled()) {
                continue;
            }
            if (target instanceof View && ((View) target).getVisibility() != View.VISIBLE) {
                continue;
            }

            target.getHitRectRelativeToDragLayer(r);

            if (r.contains(x, y)) {
                dropCoordinates[0] = x;
                dropCoordinates[1] = y;
                return target;
            }
        }
        // The coordinates are filled even when nothing is hit, so the DragObject still follows the
        // finger.
        dropCoordinates[0] = x;
        dropCoordinates[1] = y;
        return null;
    }

    public void addDragListener(DragListener l) {
        // No duplicate check, so a listener added twice gets every callback twice.
        mListeners.add(l);
    }

    public void addDropTarget(DropTarget target) {
        // Adding a target that is already registered does nothing.
        if (!mDropTargets.contains(target)) {
            mDropTargets.add(target);
        }
    }

    public void removeDropTarget(DropTarget target) {
        mDropTargets.remove(target);
    }

    private void acquireVelocityTrackerAndAddMovement(MotionEvent ev) {
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(ev);
    }

    private void releaseVelocityTracker() {
        if (mVelocityTracker != null) {
            mVelocityTracker.recycle();
            // Nulled after recycle so that the next event obtains a fresh tracker.
            mVelocityTracker = null;
        }
    }
}
