package com.welrovan.os14.launcher.setting.sub;

import android.content.Context;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.lang.ref.WeakReference;

/**
 * A preference row whose widget area shows a view given in code (e.g. the current theme's icon),
 * and that tells a listener each time its row is shown.
 */
public class CustomPreference extends Preference {

    /** Called each time the row is bound to a view; the return value is not used. */
    public interface OnPreferenceVisibleListener {
        boolean onPreferenceVisible(Preference preference);
    }

    private View mWidgetView;
    private OnPreferenceVisibleListener mVisibleListener;
    /**
     * Held weakly because rows are views the list creates and discards, and this preference must
     * not keep an old row alive.
     */
    private WeakReference<ViewGroup> mWidgetFrame;

    public CustomPreference(Context context) {
        super(context);
    }

    public CustomPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Shows view in the row's widget area, in place of what was there. */
    public void setWidgetLayout(View view) {
        mWidgetView = view;
        // Before the first bind there is no frame; onBindView then places the view.
        ViewGroup frame = mWidgetFrame != null ? mWidgetFrame.get() : null;
        if (frame != null) {
            showWidget(frame);
        }
    }

    public void setOnPreferenceVisibleListener(OnPreferenceVisibleListener listener) {
        mVisibleListener = listener;
    }

    @Override
    protected void onBindView(View view) {
        super.onBindView(view);
        ViewGroup widgetFrame = view.findViewById(android.R.id.widget_frame);
        // Rows are recycled, so the frame is taken again on every bind and the last one replaces
        // the old reference.
        mWidgetFrame = widgetFrame != null ? new WeakReference<>(widgetFrame) : null;
        if (widgetFrame != null) {
            showWidget(widgetFrame);
        }
        if (mVisibleListener != null) {
            mVisibleListener.onPreferenceVisible(this);
        }
    }

    private void showWidget(ViewGroup widgetFrame) {
        if (mWidgetView == null) {
            return;
        }
        // A view can have only one parent, so it is taken out of a previous row's frame first;
        // addView would throw otherwise.
        if (mWidgetView.getParent() != widgetFrame) {
            if (mWidgetView.getParent() instanceof ViewGroup) {
                ((ViewGroup) mWidgetView.getParent()).removeView(mWidgetView);
            }
            // Clears anything already in the frame, so the given view is the only widget shown.
            widgetFrame.removeAllViews();
            // A square of 32 dp: at density 3 this is 96 by 96 px.
            int size = (int) (32 * getContext().getResources().getDisplayMetrics().density);
            widgetFrame.addView(mWidgetView, new ViewGroup.LayoutParams(size, size));
        }
        // The base row hides this frame when no widget layout resource is set, so it is made
        // visible here.
        widgetFrame.setVisibility(View.VISIBLE);
    }
}
