/* Stand-in for the colour-picker library's ColorPickerPreference, which no
   registry serves: a preference that stores an int colour, shows it as a swatch in its widget area and
   opens a picker dialog (hue/saturation/value/alpha sliders and a hex field) built in code. */
package com.android.colorpicker;

import android.app.AlertDialog;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.preference.Preference;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.Locale;

public class ColorPickerPreference extends Preference {

    private int mValue = Color.BLACK;
    private boolean mAlphaSliderEnabled;
    private boolean mHexValueEnabled;
    private final float mDensity;

    public ColorPickerPreference(Context context) {
        this(context, null);
    }

    public ColorPickerPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDensity = context.getResources().getDisplayMetrics().density;
    }

    @Override
    protected Object onGetDefaultValue(TypedArray a, int index) {
        return a.getInt(index, Color.BLACK);
    }

    @Override
    protected void onSetInitialValue(boolean restorePersistedValue, Object defaultValue) {
        if (restorePersistedValue) {
            mValue = getPersistedInt(mValue);
        } else if (defaultValue instanceof Integer) {
            mValue = (Integer) defaultValue;
            persistInt(mValue);
        }
    }

    @Override
    protected void onBindView(View view) {
        super.onBindView(view);
        View frame = view.findViewById(android.R.id.widget_frame);
        if (!(frame instanceof ViewGroup)) {
            return;
        }
        ViewGroup widget = (ViewGroup) frame;
        widget.setVisibility(View.VISIBLE);
        widget.removeAllViews();
        int size = dp(31);
        ImageView swatch = new ImageView(getContext());
        swatch.setBackgroundDrawable(new AlphaPatternDrawable(dp(5)));
        swatch.setImageDrawable(new ColorDrawable(mValue));
        widget.addView(swatch, new LinearLayout.LayoutParams(size, size));
    }

    @Override
    protected void onClick() {
        showDialog();
    }

    /** Sets the colour: asks the change listener, then stores it and refreshes the swatch. */
    public void setColor(int color) {
        if (!callChangeListener(color)) {
            return;
        }
        mValue = color;
        persistInt(color);
        notifyChanged();
    }

    /** Shows (true) or hides the alpha slider in the picker. */
    public void setAlphaSliderEnabled(boolean enabled) {
        mAlphaSliderEnabled = enabled;
    }

    /** Shows (true) or hides the hex value field in the picker. */
    public void setHexValueEnabled(boolean enabled) {
        mHexValueEnabled = enabled;
    }

    /** Opens the picker dialog; OK passes the chosen colour to {@link #setColor(int)}. */
    public void showDialog() {
        new Picker(getContext()).show();
    }

    private int dp(int v) {
        return (int) (v * mDensity);
    }

    /** The dialog's content, built in code (there are no layout resources). */
    private final class Picker implements SeekBar.OnSeekBarChangeListener, TextWatcher {
        private final Context mContext;
        private final float[] mHsv = new float[3];
        private int mAlpha;
        private boolean mUpdating;
        private ImageView mPreview;
        private SeekBar mHue, mSat, mVal, mAlphaBar;
        private EditText mHex;

        Picker(Context context) {
            mContext = context;
            Color.colorToHSV(mValue, mHsv);
            mAlpha = mAlphaSliderEnabled ? Color.alpha(mValue) : 255;
        }

        void show() {
            LinearLayout root = new LinearLayout(mContext);
            root.setOrientation(LinearLayout.VERTICAL);
            int pad = dp(20);
            root.setPadding(pad, dp(12), pad, 0);

            mPreview = new ImageView(mContext);
            mPreview.setBackgroundDrawable(new AlphaPatternDrawable(dp(5)));
            root.addView(mPreview, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(48)));

            mHue = addBar(root, "Hue", 360, Math.round(mHsv[0]));
            mSat = addBar(root, "Saturation", 100, Math.round(mHsv[1] * 100));
            mVal = addBar(root, "Brightness", 100, Math.round(mHsv[2] * 100));
            if (mAlphaSliderEnabled) {
                mAlphaBar = addBar(root, "Opacity", 255, mAlpha);
            }
            if (mHexValueEnabled) {
                mHex = new EditText(mContext);
                mHex.setSingleLine(true);
                mHex.setGravity(Gravity.CENTER);
                mHex.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
                mHex.setFilters(new InputFilter[]{new InputFilter.LengthFilter(mAlphaSliderEnabled ? 9 : 7)});
                root.addView(mHex, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
                mHex.addTextChangedListener(this);
            }
            refresh(true);

            new AlertDialog.Builder(mContext)
                    .setTitle(getTitle())
                    .setView(root)
                    .setPositiveButton(android.R.string.ok, (d, w) -> setColor(current()))
                    .setNegativeButton(android.R.string.cancel, null)
                    .show();
        }

        private SeekBar addBar(LinearLayout root, String label, int max, int progress) {
            TextView text = new TextView(mContext);
            text.setText(label);
            text.setPadding(0, dp(8), 0, 0);
            root.addView(text);
            SeekBar bar = new SeekBar(mContext);
            bar.setMax(max);
            bar.setProgress(progress);
            bar.setOnSeekBarChangeListener(this);
            root.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            return bar;
        }

        private int current() {
            return Color.HSVToColor(mAlpha, mHsv);
        }

        private void refresh(boolean updateHex) {
            int color = current();
            mPreview.setImageDrawable(new ColorDrawable(color));
            if (updateHex && mHex != null) {
                mUpdating = true;
                mHex.setText(mAlphaSliderEnabled
                        ? String.format(Locale.US, "#%08X", color)
                        : String.format(Locale.US, "#%06X", color & 0xFFFFFF));
                mUpdating = false;
            }
        }

        @Override
        public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
            if (mUpdating) {
                return;
            }
            if (bar == mHue) {
                mHsv[0] = Math.min(progress, 359.99f);
            } else if (bar == mSat) {
                mHsv[1] = progress / 100f;
            } else if (bar == mVal) {
                mHsv[2] = progress / 100f;
            } else if (bar == mAlphaBar) {
                mAlpha = progress;
            }
            refresh(true);
        }

        @Override
        public void onStartTrackingTouch(SeekBar bar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar bar) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (mUpdating) {
                return;
            }
            String hex = s.toString().trim();
            if (hex.startsWith("#")) {
                hex = hex.substring(1);
            }
            if (hex.length() != 6 && !(mAlphaSliderEnabled && hex.length() == 8)) {
                return;
            }
            long parsed;
            try {
                parsed = Long.parseLong(hex, 16);
            } catch (NumberFormatException e) {
                return;
            }
            int color = (int) parsed;
            if (hex.length() == 6) {
                color |= mAlpha << 24;
            }
            Color.colorToHSV(color, mHsv);
            mAlpha = Color.alpha(color);
            mUpdating = true;
            mHue.setProgress(Math.round(mHsv[0]));
            mSat.setProgress(Math.round(mHsv[1] * 100));
            mVal.setProgress(Math.round(mHsv[2] * 100));
            if (mAlphaBar != null) {
                mAlphaBar.setProgress(mAlpha);
            }
            mUpdating = false;
            refresh(false);
        }
    }
}
