package com.welrovan.os14.launcher.setting.sub;

import android.content.Context;
import android.preference.CheckBoxPreference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;

import java.lang.ref.WeakReference;

/**
 * An on/off row (a checkbox preference) that hands out its checkbox view, e.g. so a guide can
 * point at it, and tells a listener once its row has been bound.
 */
public class CustomSwitchPreference extends CheckBoxPreference {

    /** Called after the row has been bound, when getCheckBox() returns its checkbox. */
    public interface OnBindViewListener {
        void ready();
    }

    private WeakReference<CheckBox> mCheckBox;
    private OnBindViewListener mOnBindViewListener;

    public CustomSwitchPreference(Context context) {
        super(context);
    }

    public CustomSwitchPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomSwitchPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** The checkbox of the row last shown, or null before the row is shown. */
    public CheckBox getCheckBox() {
        return mCheckBox != null ? mCheckBox.get() : null;
    }

    public void setOnBindViewListener(OnBindViewListener listener) {
        mOnBindViewListener = listener;
    }

    @Override
    protected void onBindView(View view) {
        super.onBindView(view);
        View checkable = view.findViewById(android.R.id.checkbox);
        // Null when the row's checkbox id is missing or belongs to a view that is not a CheckBox;
        // held weakly so the row is not kept alive.
        mCheckBox = checkable instanceof CheckBox ? new WeakReference<>((CheckBox) checkable) : null;
        if (mOnBindViewListener != null) {
            // Kept in a local because the field is cleared before the posted call runs.
            OnBindViewListener listener = mOnBindViewListener;
            // once: the guide is shown for the first bind only
            mOnBindViewListener = null;
            // Posted so ready() runs after the current layout pass, when the checkbox has its size
            // and position.
            view.post(listener::ready);
        }
    }
}
