/*
 * Draws a row of two radio buttons, light and dark, built in code in onCreateView and set again
 * from SettingData's night-mode flag each time the row is bound. Only the dark button has a
 * listener. Because both buttons sit in one RadioGroup, checking light unchecks dark and fires
 * that listener with false. A change saves the flag and, when setDisplayPreActivity has been
 * called, restarts that activity.
 */
package com.welrovan.os14.launcher.setting.sub;

import android.content.Context;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.welrovan.os14.launcher.R;
import com.welrovan.os14.launcher.setting.data.SettingData;
import com.welrovan.os14.launcher.setting.pref.DisplayPreActivity;

/**
 * The light / dark appearance choice of the display screen: picking the other one switches night
 * mode and restarts the display screen so its new theme shows.
 */
public class CustomStatePreference extends Preference {
    /**
     * Stays null until setDisplayPreActivity is called; a change is then still saved, but no
     * screen is restarted.
     */
    private DisplayPreActivity mActivity;

    public CustomStatePreference(Context context) {
        super(context);
    }

    public CustomStatePreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomStatePreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** The screen to restart after a change. */
    public void setDisplayPreActivity(DisplayPreActivity activity) {
        mActivity = activity;
    }

    @Override
    protected View onCreateView(ViewGroup parent) {
        Context context = getContext();
        LinearLayout row = new LinearLayout(context);
        // Uses 16dp of horizontal padding and half of that vertically, e.g. 48 px and 24 px at
        // density 3.0.
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        row.setPadding(padding, padding / 2, padding, padding / 2);
        RadioGroup group = new RadioGroup(context);
        group.setOrientation(RadioGroup.HORIZONTAL);
        RadioButton light = new RadioButton(context);
        light.setId(R.id.display_mode_light);
        light.setText(R.string.display_mode_light);
        RadioButton dark = new RadioButton(context);
        dark.setId(R.id.display_mode_dark);
        dark.setText(R.string.display_mode_dark);
        // A width of 0 with weight 1 splits the row evenly between the two buttons; the dark
        // button gets its own copy of these params.
        RadioGroup.LayoutParams lp = new RadioGroup.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f);
        group.addView(light, lp);
        group.addView(dark, new RadioGroup.LayoutParams(lp));
        row.addView(group, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return row;
    }

    @Override
    protected void onBindView(View view) {
        super.onBindView(view);
        RadioButton light = view.findViewById(R.id.display_mode_light);
        RadioButton dark = view.findViewById(R.id.display_mode_dark);
        boolean night = SettingData.getNightModeEnable(getContext());
        // The listeners are removed before setChecked so that seeding the buttons from the stored
        // flag is not taken as a user change that would save the flag and restart the screen.
        light.setOnCheckedChangeListener(null);
        dark.setOnCheckedChangeListener(null);
        light.setChecked(!night);
        dark.setChecked(night);
        dark.setOnCheckedChangeListener((button, checked) -> {
            // Comparing with the stored flag skips the save and restart when the button only
            // reflects the current mode.
            if (checked != SettingData.getNightModeEnable(getContext())) {
                SettingData.setNightModeEnable(getContext(), checked);
                if (mActivity != null) {
                    mActivity.reStart();
                }
            }
        });
    }
}
