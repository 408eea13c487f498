package com.welrovan.os14.launcher;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * Turns a stylus tap with the side button held into a long click on the view, as a finger long
 * press would.
 */
public class StylusEventHelper {
    private boolean mIsButtonPressed;
    private final View mView;
    private final float mSlop;

    public StylusEventHelper(View view) {
        mView = view;
        // The touch slop lets a pen that drifts a little outside the view still count as inside.
        // For example, 8 px slop on a 100 px wide view accepts x from -8 up to, but not including,
        // 108.
        mSlop = ViewConfiguration.get(view.getContext()).getScaledTouchSlop();
    }

    /**
     * Performs the long click when the stylus button goes down (or is down when the pen touches).
     *
     * @return true if the event was consumed as a stylus long click
     */
    public boolean checkAndPerformStylusEvent(MotionEvent event) {
        // A view that cannot long click never consumes stylus events, so normal touch handling
        // runs for it.
        if (!mView.isLongClickable()) {
            return false;
        }
        final boolean stylusButtonPressed = isStylusButtonPressed(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Each gesture starts clear, so a long click from the previous gesture cannot
                // block this one.
                mIsButtonPressed = false;
                if (stylusButtonPressed && mView.performLongClick()) {
                    mIsButtonPressed = true;
                    return true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (pointInView(event.getX(), event.getY())) {
                    // The long click fires only once per button press, and only while the pen
                    // stays within the slop area.
                    if (!mIsButtonPressed && stylusButtonPressed && mView.performLongClick()) {
                        mIsButtonPressed = true;
                        return true;
                    } else if (mIsButtonPressed && !stylusButtonPressed) {
                        // Releasing the button mid-gesture rearms it, so pressing it again in the
                        // same gesture fires another long click.
                        mIsButtonPressed = false;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mIsButtonPressed = false;
                break;
        }
        return false;
    }

    /**
     * Whether a stylus button press was turned into a long click during this gesture.
     */
    public boolean inStylusButtonPressed() {
        return mIsButtonPressed;
    }

    private boolean pointInView(float x, float y) {
        return x >= -mSlop && y >= -mSlop && x < mView.getWidth() + mSlop
                && y < mView.getHeight() + mSlop;
    }

    private static boolean isStylusButtonPressed(MotionEvent event) {
        // Only the first pointer is checked. Either the secondary button or the stylus primary
        // button counts as pressed.
        return event.getToolType(0) == MotionEvent.TOOL_TYPE_STYLUS
                && ((event.getButtonState() & MotionEvent.BUTTON_SECONDARY)
                        == MotionEvent.BUTTON_SECONDARY
                    || (event.getButtonState() & MotionEvent.BUTTON_STYLUS_PRIMARY)
                        == MotionEvent.BUTTON_STYLUS_PRIMARY);
    }
}
