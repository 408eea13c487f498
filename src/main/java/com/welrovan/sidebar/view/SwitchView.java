/*
 * A toggle row that shows a title with either an on/off icon or a text area with a time label,
 * chosen by a styled attribute at construction. A tap on the inner container flips isOn, swaps the
 * icon in icon mode, and forwards the click with a stored position to the listener, which must be
 * an EyeProtectionActivity. setTitleEnabled greys the title and blocks toggling, while
 * setIconState sets the state from code without notifying anyone.
 */
package com.welrovan.sidebar.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welrovan.sidebar.EyeProtectionActivity;
import com.welrovan.sidebar.R;

public class SwitchView extends FrameLayout implements View.OnClickListener {
    private String label;
    private boolean useTextMode = false;
    private boolean isOn = false;
    private boolean interactive = true;

    private RelativeLayout switchContainer;
    private View indicator;
    private TextView titleView;
    private ImageView iconView;
    private RelativeLayout textContainer;
    private TextView timeView;
    private OnToggleListener listener;
    private int listenerPosition;

    public SwitchView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwitchView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Attribute indices 0 and 1 of the SwitchView styleable select text mode and the title
        // label. Any other index is ignored.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SwitchView);
        int count = typedArray.getIndexCount();
        for (int i = 0; i < count; i++) {
            int attr = typedArray.getIndex(i);
            if (attr == 0) {
                this.useTextMode = typedArray.getBoolean(i, false);
            } else if (attr == 1) {
                this.label = typedArray.getString(i);
            }
        }
        typedArray.recycle();
        // Inflated without attaching, so the root can be added as this view's only child at the
        // end of the constructor.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_switch, this, false);
        this.switchContainer = (RelativeLayout) view.findViewById(R.id.switchContainer);
        this.switchContainer.setOnClickListener(this);
        this.indicator = view.findViewById(R.id.indicator);
        this.titleView = (TextView) view.findViewById(R.id.title);
        this.titleView.setText(this.label);
        this.iconView = (ImageView) view.findViewById(R.id.img);
        this.textContainer = (RelativeLayout) view.findViewById(R.id.textContaner);
        this.timeView = (TextView) view.findViewById(androidx.media.R.id.time);
        if (this.useTextMode) {
            // 8 is View.GONE: text mode removes the icon, and icon mode removes the text area.
            this.iconView.setVisibility(8);
        } else {
            this.textContainer.setVisibility(8);
        }
        addView(view);
    }

    public boolean isOn() {
        return this.isOn;
    }

    /**
     * Changes the state and icon without calling the listener. Unlike onClick, it also sets the
     * icon in text mode, where the icon is hidden.
     */
    public void setIconState(boolean on) {
        this.isOn = on;
        Drawable drawable;
        if (on) {
            drawable = getResources().getDrawable(R.drawable.eye_protection_switch_on);
        } else {
            drawable = getResources().getDrawable(R.drawable.eye_protection_switch_off);
        }
        iconView.setBackgroundDrawable(drawable);
    }

    public void setIndicatorVisible(boolean visible) {
        if (this.indicator == null) {
            return;
        }
        if (visible) {
            this.indicator.setVisibility(VISIBLE);
        } else {
            this.indicator.setVisibility(INVISIBLE);
        }
    }

    public void setTitleEnabled(boolean on) {
        int color;
        if (on) {
            color = getResources().getColor(R.color.text_color_white2);
        } else {
            color = getResources().getColor(R.color.text_color_gray);
        }
        this.titleView.setTextColor(color);
        // The click handler checks interactive, so a switch turned off here ignores taps on its
        // container.
        setEnabled(on);
        this.interactive = on;
    }

    /**
     * The position is handed back unchanged with every click, so one listener can tell several
     * switches apart.
     */
    public void setOnToggleListener(OnToggleListener listener, int position) {
        this.listener = listener;
        this.listenerPosition = position;
    }

    public void setTime(String text) {
        this.timeView.setText(text);
    }

    @Override
    public void onClick(View v) {
        boolean on;
        // Until a listener is set, a tap changes nothing, not even the state.
        if (this.listener != null && this.interactive) {
            Drawable drawable;
            on = !this.isOn;
            this.isOn = on;
            if (!this.useTextMode) {
                if (on) {
                    drawable = getResources().getDrawable(R.drawable.eye_protection_switch_on);
                } else {
                    drawable = getResources().getDrawable(R.drawable.eye_protection_switch_off);
                }
                this.iconView.setBackgroundDrawable(drawable);
            }

            ((EyeProtectionActivity) this.listener).onSwitchClicked(v, this.listenerPosition);
        }
    }

    /**
     * Declares no methods and only serves as the type of the listener field.
     */
    public interface OnToggleListener {
    }
}
