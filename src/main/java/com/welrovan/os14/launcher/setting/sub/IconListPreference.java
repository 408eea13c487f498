/*
 * Shows a preference whose dialog lists entries from parallel arrays (labels, optional summaries,
 * values, icons and markers), and stores the picked entry's value as a string. The constructor
 * loads these arrays from XML attributes; setters can replace some of them later. Each dialog
 * builds an adapter over the arrays and records the tapped position in mClickedDialogEntryIndex.
 * The choice is then committed through onDialogClosed and setValue, which persist the value and
 * copy the entry's label into the summary. Once the row is bound, its widget frame shows either
 * the current entry's icon or a colour swatch. mValue goes into the saved instance state only when
 * the preference is not persistent.
 */
package com.welrovan.os14.launcher.setting.sub;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.preference.DialogPreference;
import android.preference.Preference;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.colorpicker.AlphaPatternDrawable;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.welrovan.os14.ad.billing.PrimeHelper;
import com.welrovan.os14.launcher.LauncherSetting;
import com.welrovan.os14.launcher.R;
import com.welrovan.os14.launcher.theme.ThemeUtil;

import java.util.ArrayList;

/**
 * A DialogPreference that manages its own value, persistence and dialogs, much like a list
 * preference.
 */
public class IconListPreference
        extends DialogPreference {
    /**
     * Indices whose icons were replaced through mEntryIconsChange; these icons are drawn untinted,
     * all others get the theme tint. The same index can appear more than once, which contains()
     * ignores.
     */
    final ArrayList<Integer> changeIcons;
    /**
     * Labels, one per list row; getCount uses this length, so every other per-entry array must be
     * at least this long.
     */
    CharSequence[] mEntries;
    CharSequence[] mEntrySummarys;
    /**
     * Stored values matched by position with mEntries; findIndexOfValue searches this array.
     */
    private CharSequence[] mEntryValues;
    /**
     * Null when no icon array attribute is given; a null slot inside it leaves that row's image
     * empty.
     */
    Drawable[] mEntryIcons;
    /**
     * Per-entry markers; only the exact string "isPrime" marks an entry.
     */
    CharSequence[] mEntryPrimes;
    private String mValue;
    /**
     * Position picked in the open dialog, or -1 when the current value matches no entry (then no
     * radio is checked).
     */
    int mClickedDialogEntryIndex;
    boolean isEnablePrimes = true;
    /**
     * Set only in the constructor, so a later setEntryPrimes call does not change it.
     */
    boolean isShowPrime = false;
    View mView;
    /**
     * Read only by showDialog: when true, tapping a row just moves the radio and the positive
     * button commits the choice.
     */
    private boolean mShowPositiveButton = false;
    /**
     * Screen density used to turn dp into pixels; for example, density 2.0 turns the 8 dp right
     * padding into 16 px.
     */
    private float mDensity = 0;
    /**
     * Zero means no colour swatch, so a fully transparent black cannot be previewed.
     */
    private int mPreviewColor = 0;

    public IconListPreference(Context context) {
        this(context, null);
    }

    public IconListPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        changeIcons = new ArrayList<>();
        // indices below refer to entries of R.styleable.IconListPreference
        TypedArray floatPreference2 = context.obtainStyledAttributes(
                attrs,
                R.styleable.IconListPreference, 0, 0);
        mEntries = floatPreference2.getTextArray(1);
        mEntrySummarys = floatPreference2.getTextArray(4);
        mEntryValues = floatPreference2.getTextArray(5);
        TypedValue arrayDrawable = new TypedValue();
        // getValue succeeds only when attribute 2 is present; its resource is itself a typed array
        // of drawable references, and each one is loaded in order.
        if (floatPreference2.getValue(2, arrayDrawable)) {
            Resources arr2 = floatPreference2.getResources();
            TypedArray arr3 = arr2.obtainTypedArray(arrayDrawable.resourceId);
            int i = arr3.length();
            Drawable array2[] = new Drawable[i];
            int j;
            for (j = 0; j < i; ++j) {
                int arrayResId = arr3.getResourceId(j, 0);
                if (arrayResId != 0) {
                    array2[j] = arr2.getDrawable(arrayResId);
                } else {
                    // A zero resource id keeps a null slot, so icon positions stay aligned with
                    // mEntries.
                    array2[j] = null;
                }
            }
            // The inner typed array is recycled separately from the outer attributes.
            arr3.recycle();
            mEntryIcons = array2;
        } else {
            mEntryIcons = null;
        }
        mEntryPrimes = floatPreference2.getTextArray(3);
        // When the attribute is absent, the field's initial true is kept.
        isEnablePrimes = floatPreference2.getBoolean(0, isEnablePrimes);

        // Scans the markers and stops at the first "isPrime". For example, {null, "x", "isPrime"}
        // sets the flag at index 2.
        isShowPrime = false;
        if (mEntryPrimes != null) {
            int i = 0;
            while (i < mEntryPrimes.length) {
                if (mEntryPrimes[i] != null && mEntryPrimes[i].equals("isPrime")) {
                    isShowPrime = true;
                    break;
                }
                ++i;
            }
        }
        // Recycled only after every attribute read; reading from it afterwards would fail.
        floatPreference2.recycle();
        Resources mRes = getContext().getResources();
        DisplayMetrics mDisplayMetrics = mRes.getDisplayMetrics();
        mDensity = mDisplayMetrics.density;
    }

    private int getValueIndex() {
        return findIndexOfValue(mValue);
    }

    /**
     * Draws the icon of the persisted value into the bound row's widget frame. It does nothing
     * until onBindView has stored mView.
     */
    private void setPreviewIcon() {
        if (mView == null) {
            return;
        }
        ImageView icon = new ImageView(getContext());
        // The icon's square size comes from a dimension resource.
        int size = getContext().getResources().getDimensionPixelOffset(2131165574);
        ViewGroup.LayoutParams p = new ViewGroup.LayoutParams(size, size);
        LinearLayout mWidgetFrameView = (LinearLayout) mView.findViewById(android.R.id.widget_frame);
        if (mWidgetFrameView == null) {
            return;
        }
        mWidgetFrameView.setVisibility(View.VISIBLE);
        mWidgetFrameView.setPadding(mWidgetFrameView.getPaddingLeft(),
                mWidgetFrameView.getPaddingTop(),
                (int) (8 * mDensity),
                mWidgetFrameView.getPaddingBottom());
        int count = mWidgetFrameView.getChildCount();
        if (count > 0) {
            // Old children are cleared first, so repeated binds do not stack icons.
            mWidgetFrameView.removeViews(0, count);
        }
        mWidgetFrameView.addView(icon, p);
        mWidgetFrameView.setMinimumWidth(0);

        // Uses the value stored in shared preferences rather than mValue. A missing key gives
        // null, then index -1, and the ImageView stays empty.
        String currentValue = getSharedPreferences().getString(getKey(), null);
        int currentIndex = findIndexOfValue(currentValue);
        if (mEntryIcons != null && mEntryIcons.length > currentIndex && currentIndex >= 0) {
            // Icons not replaced at run time are tinted with the theme colour in SRC_IN mode,
            // keeping their shape but taking that colour.
            if (!changeIcons.contains(currentIndex)) {
                int iconColorPrimary = ThemeUtil.getIconColorPrimary(getContext());
                icon.setColorFilter(iconColorPrimary, PorterDuff.Mode.SRC_IN);
            } else {
                icon.clearColorFilter();
            }
            icon.setImageDrawable(mEntryIcons[currentIndex]);
        }
    }

    /**
     * Walks the values from the last to the first, so with duplicates the highest index wins. For
     * example, {"a","b","a"} searched for "a" returns 2. A null argument or null values array
     * returns -1.
     */
    public int findIndexOfValue(String paramString) {
        if (paramString != null && this.mEntryValues != null) {
            for (int i = -1 + this.mEntryValues.length; i >= 0; i--) {
                if (this.mEntryValues[i].equals(paramString)) return i;
            }
        }
        return -1;
    }

    public CharSequence[] getEntrySummarys() {
        return this.mEntrySummarys;
    }

    /**
     * Replaces one icon and marks it as untinted. An index at or past the array length is ignored.
     * Only indices 5 and 6 redraw the row preview at once; other changes appear at the next bind
     * or dialog.
     */
    public void mEntryIconsChange(int paramInt, Drawable paramDrawable) {
        if (this.mEntryIcons.length > paramInt) {
            this.mEntryIcons[paramInt] = paramDrawable;
            changeIcons.add(paramInt);
        }
        if (paramInt == 5 || paramInt == 6)
            this.setPreviewIcon();
    }

    @Override
    protected void onBindView(View view) {
        super.onBindView(view);
        // The view is stored so that later preview updates can reach its widget frame.
        mView = view;
        setPreviewIcon();
        // Runs after setPreviewIcon; when a preview colour is set, refreshPreviewColor removes
        // every child, so the swatch replaces the icon.
        refreshPreviewColor();
    }

    @Override
    protected void onDialogClosed(boolean positiveResult) {
        super.onDialogClosed(positiveResult);
        // Commits only on a positive close with a valid picked index. callChangeListener lets a
        // listener veto the new value before setValue stores it.
        if (positiveResult && mClickedDialogEntryIndex >= 0 && mEntryValues != null) {
            String value = mEntryValues[mClickedDialogEntryIndex].toString();
            if (callChangeListener(value)) {
                if (value != null) {
                    setValue(value);
                }
            }
        }
    }

    @Override
    protected Object onGetDefaultValue(TypedArray a, int i) {
        // Reads android:defaultValue as a string; the framework passes it on to onSetInitialValue.
        return a.getString(i);
    }

    @Override
    protected void onPrepareDialogBuilder(AlertDialog.Builder builder) {
        super.onPrepareDialogBuilder(builder);
        if (mEntries == null || mEntryValues == null) {
            throw new IllegalStateException(
                    "ListPreference requires an entries array and an entryValues array.");
        }

        // Takes a snapshot of the current value's index so the radio starts on it.
        mClickedDialogEntryIndex = getValueIndex();
        BaseAdapter adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return mEntries.length;
            }

            @Override
            public Object getItem(int position) {
                return mEntries[position];
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @SuppressLint("ViewHolder")
            @Override
            public View getView(final int position, View convertView, ViewGroup parent) {
                if (convertView == null) {
                    // A layout is inflated only when no recycled row is supplied; the child views
                    // are looked up on every call.
                    convertView = LayoutInflater.from(IconListPreference.this.getContext())
                            .inflate(2131493435, parent, false);
                }
                ImageView icon = (ImageView) convertView.findViewById(R.id.icon);
                TextView title = (TextView) convertView.findViewById(R.id.title);
                TextView summary = (TextView) convertView.findViewById(R.id.summary);
                CheckedTextView radio = (CheckedTextView) convertView.findViewById(R.id.radio);
                ImageView not_buy = (ImageView) convertView.findViewById(R.id.not_buy);
                if (title != null) {
                    if (mEntryIcons != null) {
                        // A missing or null icon for this position clears any image left over from
                        // a recycled row.
                        if (mEntryIcons.length <= position || mEntryIcons[position] == null) {
                            icon.setImageDrawable(null);
                        } else {
                            icon.setImageDrawable(mEntryIcons[position]);
                        }
                        if (!changeIcons.contains(position)) {
                            int color = ThemeUtil.getIconColorPrimary(getContext());
                            icon.setColorFilter(color, PorterDuff.Mode.SRC_IN);
                        } else {
                            icon.clearColorFilter();
                        }
                    } else {
                        icon.setVisibility(View.GONE);
                    }
                    title.setText(mEntries[position]);
                    if (mEntrySummarys != null) {
                        summary.setVisibility(View.VISIBLE);
                        // Reads mEntrySummarys by position, so it must be at least as long as
                        // mEntries.
                        summary.setText(mEntrySummarys[position]);
                    } else {
                        summary.setVisibility(View.GONE);
                    }
                    // Badge rule for this dialog: no marker support means GONE; with markers, a
                    // marked entry shows the badge when isEnablePrimes is set, and an unmarked one
                    // is INVISIBLE so rows stay aligned; with isEnablePrimes cleared, the badge is
                    // GONE.
                    if (isShowPrime) {
                        if (mEntryPrimes != null) {

                            if (mEntryPrimes[position] != null && mEntryPrimes[position].equals("isPrime")) {
                                if (isEnablePrimes) {
                                    not_buy.setVisibility(View.VISIBLE);
                                } else {
                                    not_buy.setVisibility(View.GONE);
                                }
                            } else {
                                if (isEnablePrimes) {
                                    not_buy.setVisibility(View.INVISIBLE);
                                } else {
                                    not_buy.setVisibility(View.GONE);
                                }

                            }

                        } else {
                            // Reached only when the markers were cleared after construction;
                            // INVISIBLE still reserves the badge's space.
                            not_buy.setVisibility(View.INVISIBLE);
                        }
                    } else {
                        not_buy.setVisibility(View.GONE);
                    }
                    radio.setChecked(mClickedDialogEntryIndex == position);
                }
                return convertView;
            }
        };
        DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                // For a marked entry, a true result from PrimeHelper.openPrimeFeatures abandons
                // the tap: no index is recorded and the dialog stays open. A false result falls
                // through to a normal selection.
                if (isShowPrime) {
                    if (mEntryPrimes != null) {

                        if (mEntryPrimes[which] != null && mEntryPrimes[which].equals("isPrime")) {
                            String appx = getKey() + String.valueOf(mEntryValues[which]);

                            if (PrimeHelper.openPrimeFeatures((Activity) getContext())) {

                                return;
                            }
                        }
                    }

                } else {

                    // This branch sees marked entries only when setEntryPrimes supplied markers
                    // after construction, because isShowPrime is fixed in the constructor.
                    // LauncherSetting.GAOnPrimeFeatureEnable runs only when the label is
                    // non-empty.
                    if (mEntryPrimes != null && "isPrime".equals(mEntryPrimes[which])) {
                        if (mEntries != null && !mEntries[which].toString().isEmpty()) {
                            String appx = getKey() + mEntries[which].toString();
                            LauncherSetting.GAOnPrimeFeatureEnable();
                        }
                    }

                }

                mClickedDialogEntryIndex = which;
                // Recording BUTTON_POSITIVE through DialogPreference.onClick makes the following
                // dismiss report a positive close, which lets onDialogClosed commit the index.
                IconListPreference.this.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                dialog.dismiss();

            }
        };
        builder.setSingleChoiceItems(adapter, mClickedDialogEntryIndex, onClickListener);
        // A null label removes the positive button, so choosing a row is the only way to commit.
        builder.setPositiveButton(null, null);
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // Only the exact SavedState class is unpacked; any other state, or null, goes straight to
        // the superclass.
        if (state == null || !state.getClass().equals(SavedState.class)) {
            // Didn't save state for us in onSaveInstanceState
            super.onRestoreInstanceState(state);
            return;
        }

        SavedState myState = (SavedState) state;
        super.onRestoreInstanceState(myState.getSuperState());
        setValue(myState.value);
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        final Parcelable superState = super.onSaveInstanceState();
        // Persistent values come back from storage, so only non-persistent preferences carry
        // mValue in the saved state.
        if (isPersistent()) {
            // No need to save instance state since it's persistent
            return superState;
        }

        final SavedState myState = new SavedState(superState);
        myState.value = mValue;
        return myState;
    }

    @Override
    protected void onSetInitialValue(boolean restoreValue, Object defaultValue) {
        // On restore, the stored string is read, with mValue as the fallback; otherwise the
        // default from onGetDefaultValue is used. Both paths run setValue, so the default is
        // persisted too.
        setValue(restoreValue ? getPersistedString(mValue) : (String) defaultValue);
    }

    public void refreshPreviewColor() {
        // Does nothing until a nonzero colour is set and the row is bound. Call it after
        // setmPreviewColor to update a row that is already shown.
        if (mPreviewColor != 0 && mView != null) {
            LinearLayout mWidgetFrameView = (LinearLayout) mView.findViewById(android.R.id.widget_frame);
            if (mWidgetFrameView == null) {
                return;
            }
            mWidgetFrameView.setVisibility(View.VISIBLE);
            mWidgetFrameView.setPadding(mWidgetFrameView.getPaddingLeft(),
                mWidgetFrameView.getPaddingTop(),
                (int) (8 * mDensity),
                mWidgetFrameView.getPaddingBottom());
            mWidgetFrameView.removeAllViews();

            ImageView icon = new ImageView(getContext());
            // A 31 dp square; at density 3.0 that is 93 px.
            int size = (int) (31 * mDensity);
            ViewGroup.LayoutParams p = new ViewGroup.LayoutParams(size,
                    size);
            mWidgetFrameView.addView(icon, p);
            mWidgetFrameView.setMinimumWidth(0);

            // The checker pattern, built with 5 dp in pixels, sits behind the colour so that
            // translucent colours stay visible.
            icon.setBackgroundDrawable(new AlphaPatternDrawable((int)(5 * mDensity)));
            icon.setImageDrawable(new ColorDrawable(mPreviewColor));
        }
    }

    public void setEntries(int id) {
        // Takes a string-array resource id; keep its order and length matched with the values
        // array.
        this.mEntries = getContext().getResources().getTextArray(id);
    }

    public void setEntryPrimes(CharSequence[] mEntryPrimes) {
        // Does not recompute isShowPrime; the dialogs then follow the non-marker branch of their
        // badge and click logic.
        this.mEntryPrimes = mEntryPrimes;
    }

    public void setEntrySummarys(CharSequence[] mEntrySummarys) {
        this.mEntrySummarys = mEntrySummarys;
    }

    public void setEntryValues(int id) {
        // Takes a string-array resource id, matched by position with mEntries.
        this.mEntryValues = getContext().getResources().getTextArray(id);
    }

    public void setShowPositiveButton(boolean showPositiveButton) {
        this.mShowPositiveButton = showPositiveButton;
    }

    /**
     * Stores and persists the value, then shows the matching label as the summary. A value that
     * matches no entry leaves the previous summary in place. Once a value matches, mEntries must
     * be set.
     */
    public void setValue(String paramString) {
        this.mValue = paramString;
        persistString(paramString);
        int i = this.getValueIndex();
        if (i >= 0 && i < this.mEntries.length) {
            this.setSummary(this.mEntries[i]);
        }
    }

    public void setmPreviewColor(int mPreviewColor) {
        // Only stores the colour; nothing changes on screen until refreshPreviewColor runs or the
        // row is bound again.
        this.mPreviewColor = mPreviewColor;
    }

    @Override
    protected void showDialog(Bundle state) {
        if (mEntries == null || mEntryValues == null) {
            throw new IllegalStateException(
                    "ListPreference requires an entries array and an entryValues array.");
        }

        MaterialAlertDialogBuilder builder;

        Context context = getContext();

        // When the theme resolves this attribute, the builder uses the theme's own dialog style;
        // otherwise an explicit style resource is passed.
        if (context.getTheme().resolveAttribute(2130969300, new TypedValue(), true)) {
            builder = new MaterialAlertDialogBuilder(context);
        } else {
            builder = new MaterialAlertDialogBuilder(context, 2131886397);
        }
        mClickedDialogEntryIndex = getValueIndex();
        BaseAdapter adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return mEntries.length;
            }

            @Override
            public Object getItem(int position) {
                return mEntries[position];
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @SuppressLint("ViewHolder")
            @Override
            public View getView(final int position, View convertView, ViewGroup parent) {
                if (convertView == null) {
                    convertView = LayoutInflater.from(IconListPreference.this.getContext())
                            .inflate(2131493435, parent, false);
                }
                ImageView icon = (ImageView) convertView.findViewById(R.id.icon);
                TextView title = (TextView) convertView.findViewById(R.id.title);
                TextView summary = (TextView) convertView.findViewById(R.id.summary);
                CheckedTextView radio = (CheckedTextView) convertView.findViewById(R.id.radio);
                ImageView not_buy = (ImageView) convertView.findViewById(R.id.not_buy);
                // This layout has a second badge view; the rules below choose between the two.
                ImageView not_buy_free = (ImageView) convertView.findViewById(R.id.not_buy_free);

                if (title != null) {
                    if (mEntryIcons != null) {
                        if (mEntryIcons.length <= position || mEntryIcons[position] == null) {
                            icon.setImageDrawable(null);
                        } else {
                            icon.setImageDrawable(mEntryIcons[position]);
                        }
                        if (!changeIcons.contains(position)) {
                            int color = ThemeUtil.getIconColorPrimary(getContext());
                            icon.setColorFilter(color, PorterDuff.Mode.SRC_IN);
                        } else {
                            icon.clearColorFilter();
                        }
                    } else {
                        icon.setVisibility(View.GONE);
                    }
                    title.setText(mEntries[position]);
                    if (mEntrySummarys != null) {
                        summary.setVisibility(View.VISIBLE);
                        summary.setText(mEntrySummarys[position]);
                    } else {
                        summary.setVisibility(View.GONE);
                    }
                    if (isShowPrime) {
                        if (mEntryPrimes != null) {

                            // For a marked entry with isEnablePrimes set, the alternate badge
                            // replaces the normal one when the row's label equals a fixed string
                            // resource. Every other case hides both badges, so unmarked rows here
                            // reserve no badge space.
                            if (mEntryPrimes[position] != null && mEntryPrimes[position].equals("isPrime")) {
                                if (isEnablePrimes) {
                                    CharSequence titleStr = title.getText();
                                    String free = context.getResources().getString(2131822225);
                                    if (titleStr.equals(free)) {
                                        not_buy.setVisibility(View.GONE);
                                        not_buy_free.setVisibility(View.VISIBLE);
                                    } else {
                                        not_buy.setVisibility(View.VISIBLE);
                                    }
                                } else {
                                    not_buy.setVisibility(View.GONE);
                                    not_buy_free.setVisibility(View.GONE);
                                }
                            } else {
                                if (isEnablePrimes) {
                                    not_buy.setVisibility(View.GONE);
                                    not_buy_free.setVisibility(View.GONE);
                                } else {
                                    not_buy_free.setVisibility(View.GONE);
                                    not_buy.setVisibility(View.GONE);
                                }

                            }

                        } else {
                            not_buy_free.setVisibility(View.GONE);
                            not_buy.setVisibility(View.GONE);
                        }
                    } else {
                        not_buy_free.setVisibility(View.GONE);
                        not_buy.setVisibility(View.GONE);
                    }
                    radio.setChecked(mClickedDialogEntryIndex == position);
                }
                return convertView;
            }
        };
        // The marker handling matches onPrepareDialogBuilder: a true result from openPrimeFeatures
        // leaves the selection unchanged.
        DialogInterface.OnClickListener onClickListener = (dialog, which) -> {

            if (isShowPrime) {
                if (mEntryPrimes != null) {

                    if (mEntryPrimes[which] != null && mEntryPrimes[which].equals("isPrime")) {

                        if (PrimeHelper.openPrimeFeatures((Activity) getContext())) {

                            return;
                        }
                    }
                }

            } else {

                if (mEntryPrimes != null && "isPrime".equals(mEntryPrimes[which])) {
                    if (mEntries != null && !mEntries[which].toString().isEmpty()) {
                        String appx = getKey() + mEntries[which].toString();
                        LauncherSetting.GAOnPrimeFeatureEnable();
                    }
                }

            }

            mClickedDialogEntryIndex = which;
            // With the positive button enabled, a tap only moves the radio by redrawing the list;
            // the commit waits for the positive button.
            if (mShowPositiveButton) {
                adapter.notifyDataSetChanged();
            } else {
                // Otherwise the tap commits at once: the positive button is recorded and the
                // dismiss listener then closes the dialog as positive.
                IconListPreference.this.onClick(null, DialogInterface.BUTTON_POSITIVE);
                dialog.dismiss();
            }
        };
        builder.setSingleChoiceItems(adapter, mClickedDialogEntryIndex, onClickListener)
                .setTitle(getDialogTitle())
                .setOnDismissListener(this)
                .setMessage(getDialogMessage())
                .setNegativeButton(2131820715, (dialog, which) -> dialog.dismiss());
        if (mShowPositiveButton) {
            builder.setPositiveButton(2131821532, (dialog, which) -> {
                IconListPreference.this.onClick(null, DialogInterface.BUTTON_POSITIVE);
                dialog.dismiss();
            });
        }
        builder.show();
        // Recorded right after show, so a dismissal reports a negative result unless a row tap or
        // the positive button records a positive one later.
        IconListPreference.this.onClick(null, DialogInterface.BUTTON_NEGATIVE);
    }

    /**
     * Shows a plain-list variant of the same picker, without the optional positive button or a
     * dismiss listener. A tap commits directly, and cancelling never calls onDialogClosed.
     */
    public void showDialogSortAndStyle() {
        if (mEntries == null || mEntryValues == null) {
            throw new IllegalStateException(
                    "ListPreference requires an entries array and an entryValues array.");
        }

        MaterialAlertDialogBuilder builder;

        Context context = getContext();

        if (context.getTheme().resolveAttribute(2130969300, new TypedValue(), true)) {
            builder = new MaterialAlertDialogBuilder(context);
        } else {
            builder = new MaterialAlertDialogBuilder(context, 2131886397);
        }
        // The adapter still checks the radio for the current index, even though setAdapter gives
        // no built-in single-choice state.
        mClickedDialogEntryIndex = getValueIndex();
        BaseAdapter adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return mEntries.length;
            }

            @Override
            public Object getItem(int position) {
                return mEntries[position];
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @SuppressLint("ViewHolder")
            @Override
            public View getView(final int position, View convertView, ViewGroup parent) {
                if (convertView == null) {
                    convertView = LayoutInflater.from(IconListPreference.this.getContext())
                            .inflate(2131493435, parent, false);
                }
                ImageView icon = (ImageView) convertView.findViewById(R.id.icon);
                TextView title = (TextView) convertView.findViewById(R.id.title);
                TextView summary = (TextView) convertView.findViewById(R.id.summary);
                CheckedTextView radio = (CheckedTextView) convertView.findViewById(R.id.radio);
                ImageView not_buy = (ImageView) convertView.findViewById(R.id.not_buy);
                ImageView not_buy_free = (ImageView) convertView.findViewById(R.id.not_buy_free);

                if (title != null) {
                    if (mEntryIcons != null) {
                        if (mEntryIcons.length <= position || mEntryIcons[position] == null) {
                            icon.setImageDrawable(null);
                        } else {
                            icon.setImageDrawable(mEntryIcons[position]);
                        }
                        if (!changeIcons.contains(position)) {
                            int color = ThemeUtil.getIconColorPrimary(getContext());
                            icon.setColorFilter(color, PorterDuff.Mode.SRC_IN);
                        } else {
                            icon.clearColorFilter();
                        }
                    } else {
                        icon.setVisibility(View.GONE);
                    }
                    title.setText(mEntries[position]);
                    if (mEntrySummarys != null) {
                        summary.setVisibility(View.VISIBLE);
                        summary.setText(mEntrySummarys[position]);
                    } else {
                        summary.setVisibility(View.GONE);
                    }
                    if (isShowPrime) {
                        if (mEntryPrimes != null) {

                            if (mEntryPrimes[position] != null && mEntryPrimes[position].equals("isPrime")) {
                                if (isEnablePrimes) {
                                    CharSequence titleStr = title.getText();
                                    String free = context.getResources().getString(2131822225);
                                    if (titleStr.equals(free)) {
                                        not_buy.setVisibility(View.GONE);
                                        not_buy_free.setVisibility(View.VISIBLE);
                                    } else {
                                        not_buy.setVisibility(View.VISIBLE);
                                    }
                                } else {
                                    not_buy.setVisibility(View.GONE);
                                    not_buy_free.setVisibility(View.GONE);
                                }
                            } else {
                                if (isEnablePrimes) {
                                    not_buy.setVisibility(View.GONE);
                                    not_buy_free.setVisibility(View.GONE);
                                } else {
                                    not_buy_free.setVisibility(View.GONE);
                                    not_buy.setVisibility(View.GONE);
                                }

                            }

                        } else {
                            not_buy_free.setVisibility(View.GONE);
                            not_buy.setVisibility(View.GONE);
                        }
                    } else {
                        not_buy_free.setVisibility(View.GONE);
                        not_buy.setVisibility(View.GONE);
                    }
                    radio.setChecked(mClickedDialogEntryIndex == position);
                }
                return convertView;
            }
        };
        DialogInterface.OnClickListener onClickListener = (dialog, which) -> {

            if (isShowPrime) {
                if (mEntryPrimes != null) {

                    if (mEntryPrimes[which] != null && mEntryPrimes[which].equals("isPrime")) {

                        if (PrimeHelper.openPrimeFeatures((Activity) getContext())) {

                            return;
                        }
                    }
                }

            } else {

                if (mEntryPrimes != null && "isPrime".equals(mEntryPrimes[which])) {
                    if (mEntries != null && !mEntries[which].toString().isEmpty()) {
                        String appx = getKey() + mEntries[which].toString();
                        LauncherSetting.GAOnPrimeFeatureEnable();
                    }
                }

            }

            mClickedDialogEntryIndex = which;
            // The recorded positive button together with the explicit onDialogClosed(true) commits
            // the choice, because this dialog has no dismiss listener to do it.
            IconListPreference.this.onClick(null, DialogInterface.BUTTON_POSITIVE);
            dialog.dismiss();
            IconListPreference.this.onDialogClosed(true);
        };
        builder.setAdapter(adapter, onClickListener)
                .setTitle(getDialogTitle())
                .setMessage(getDialogMessage())
                .setNegativeButton(2131820715, (dialog, which) -> dialog.dismiss());
        builder.show();
        // Same reset as in showDialog: until a row is tapped, the recorded button stays negative.
        IconListPreference.this.onClick(null, DialogInterface.BUTTON_NEGATIVE);
    }

    /**
     * Carries mValue across recreation for non-persistent preferences.
     */
    private static class SavedState extends Preference.BaseSavedState {
        /**
         * The CREATOR field lets the framework rebuild this state from a Parcel.
         */
        public static final Parcelable.Creator<SavedState> CREATOR =
                new Parcelable.Creator<SavedState>() {
                    public SavedState createFromParcel(Parcel in) {
                        return new SavedState(in);
                    }

                    public SavedState[] newArray(int size) {
                        return new SavedState[size];
                    }
                };
        String value;

        public SavedState(Parcel source) {
            super(source);
            // Reads fields in the same order writeToParcel writes them: the superclass state
            // first, then the value string.
            value = source.readString();
        }

        public SavedState(Parcelable superState) {
            super(superState);
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeString(value);
        }
    }
}
