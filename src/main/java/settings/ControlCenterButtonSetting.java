/*
 * Builds the whole screen in code: a two-button side choice and two sliders, all restored from and
 * written to the "pref_control_center_prefernce" preferences. Each committed change is saved with
 * apply() and then applyToService starts OverlayService again. The prefs field is assigned in
 * onCreate before any widget is built, because both the restore step and seekBar() read it during
 * construction.
 */
package settings;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.welrovan.os14.launcher.R;
import com.welrovan.os14.notificationtoolbar.OverlayService;

/**
 * Settings of the edge button that opens the control centre from any app: the screen side, its
 * length and its height on the screen. Saved in the control centre's preferences, then the
 * overlay service moves the button. Extra "isDark" picks dark colours.
 */
public class ControlCenterButtonSetting extends Activity {

    /**
     * Shared by onCreate, both change listeners and seekBar(), so it must be set before those run;
     * it is assigned once in onCreate.
     */
    private SharedPreferences prefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        boolean dark = getIntent().getBooleanExtra("isDark", false);
        int textColor = dark ? Color.WHITE : Color.BLACK;
        setTitle(R.string.cc_button_title);
        prefs = getSharedPreferences("pref_control_center_prefernce", MODE_PRIVATE);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        // Converts 16 dp to pixels, for example 32 px at a density of 2.0, then truncates to an
        // int.
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        root.setPadding(pad, pad, pad, pad);
        root.setBackgroundColor(dark ? Color.BLACK : Color.WHITE);

        root.addView(label(R.string.cc_button_side, textColor));
        RadioGroup side = new RadioGroup(this);
        side.setOrientation(RadioGroup.HORIZONTAL);
        RadioButton right = new RadioButton(this);
        // Framework ids give the two buttons distinct ids inside this group; the listener compares
        // checkedId only with the left button's id, so any other id is saved as "right".
        right.setId(android.R.id.button1);
        right.setText(R.string.cc_button_right);
        right.setTextColor(textColor);
        RadioButton left = new RadioButton(this);
        left.setId(android.R.id.button2);
        left.setText(R.string.cc_button_left);
        left.setTextColor(textColor);
        side.addView(right);
        side.addView(left);
        // The saved side is restored before the listener is attached, so showing the screen
        // neither rewrites the preference nor starts the service; a missing key means right.
        side.check(prefs.getBoolean("pref_cc_button_left", false) ? left.getId() : right.getId());
        side.setOnCheckedChangeListener((group, checkedId) -> {
            prefs.edit().putBoolean("pref_cc_button_left", checkedId == left.getId()).apply();
            applyToService();
        });
        root.addView(side);

        root.addView(label(R.string.cc_button_size, textColor));
        // The size slider covers 40 to 240 with 120 as the default. The position slider below
        // covers 0 to 90 with 40 as the default.
        root.addView(seekBar("pref_cc_button_size", 120, 40, 240));
        root.addView(label(R.string.cc_button_position, textColor));
        root.addView(seekBar("pref_cc_button_position", 40, 0, 90));
        setContentView(root);
    }

    private TextView label(int text, int color) {
        TextView view = new TextView(this);
        view.setText(text);
        view.setTextColor(color);
        view.setPadding(0, view.getPaddingTop() + 24, 0, 8);
        return view;
    }

    /**
     * SeekBar progress always starts at 0, so the range is shifted by min. For example, with min
     * 40, max 240 and a saved 120, the maximum becomes 200 and the progress 80. Dropping the thumb
     * at progress 150 saves 190.
     */
    private SeekBar seekBar(final String key, int def, final int min, int max) {
        SeekBar bar = new SeekBar(this);
        bar.setMax(max - min);
        bar.setProgress(prefs.getInt(key, def) - min);
        bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Saving only when the touch ends means a drag writes the preference and starts
                // the service once, not on every step of the drag.
                prefs.edit().putInt(key, seekBar.getProgress() + min).apply();
                applyToService();
            }
        });
        return bar;
    }

    /**
     * The intent carries no extras, so the new values reach the service only through the
     * preferences saved just before this call.
     */
    private void applyToService() {
        try {
            startService(new Intent(this, OverlayService.class));
        } catch (IllegalStateException ignored) {
            // Background start not allowed; the button moves the next time the service starts.
        }
    }
}
