package com.welrovan.os14.launcher.guide;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.welrovan.os14.launcher.R;

/**
 * A layer over the home screen that explains its gestures; a tap anywhere closes it and tells the
 * OnCloseListener, which takes the layer off the launcher's view.
 */
public class HomePageGestureGuide extends FrameLayout {

    /** Told when the user closes the guide. */
    public interface OnCloseListener {
        void onClose();
    }

    private OnCloseListener mOnCloseListener;

    public HomePageGestureGuide(Context context) {
        this(context, null);
    }

    public HomePageGestureGuide(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Alpha 0xB3 is about 70% black, dimming the home screen behind the text.
        setBackgroundColor(0xB3000000);
        // Being clickable, the layer consumes touches, so they don't reach the home screen
        // beneath.
        setClickable(true);
        TextView text = new TextView(context);
        text.setText(R.string.home_gesture_guide_text);
        text.setTextColor(0xFFFFFFFF);
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        text.setGravity(Gravity.CENTER);
        // 32 dp in pixels, e.g. 64 at density 2.
        int padding = Math.round(32 * getResources().getDisplayMetrics().density);
        text.setPadding(padding, padding, padding, padding);
        addView(text, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        // The guide never removes itself; without a listener a tap does nothing.
        setOnClickListener(v -> {
            if (mOnCloseListener != null) {
                mOnCloseListener.onClose();
            }
        });
    }

    public void setOnCloseListener(OnCloseListener listener) {
        mOnCloseListener = listener;
    }
}
