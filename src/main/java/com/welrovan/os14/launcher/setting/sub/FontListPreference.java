/*
 * Fills a list preference with display names and stored font values. The five built-in families
 * come first, then each saved user font, labelled with its name and where it came from. The
 * summary follows the selected entry, both after a rebuild and when setValue is called.
 */
package com.welrovan.os14.launcher.setting.sub;

import android.content.Context;
import android.preference.ListPreference;
import android.util.AttributeSet;

import com.welrovan.os14.launcher.data.UserFonts;

import java.util.ArrayList;

/**
 * The font list ("pref_theme_select_font"): the built-in families followed by the fonts the
 * last font scan found. Values are stored font values as UserFonts describes them.
 */
public class FontListPreference extends ListPreference {
    /**
     * Each pair holds a display name and the value stored for it; each value has five
     * ';'-separated fields, as the saved fonts parsed below must have.
     */
    private static final String[][] SYSTEM_FONTS = {
            {"Default", "DEFAULT;NORMAL;system;null;null;"},
            {"Default bold", "DEFAULT;BOLD;system;null;null;"},
            {"Sans serif", "SANS_SERIF;NORMAL;system;null;null;"},
            {"Serif", "SERIF;NORMAL;system;null;null;"},
            {"Monospace", "MONOSPACE;NORMAL;system;null;null;"},
    };

    public FontListPreference(Context context) {
        super(context);
        resetArrayList();
    }

    public FontListPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        resetArrayList();
    }

    /** Rebuilds the list, e.g. after a font scan. */
    public void resetArrayList() {
        ArrayList<CharSequence> entries = new ArrayList<>();
        ArrayList<CharSequence> values = new ArrayList<>();
        for (String[] font : SYSTEM_FONTS) {
            entries.add(font[0]);
            values.add(font[1]);
        }
        for (String value : UserFonts.getSavedFonts(getContext())) {
            String[] parts = value.split(";");
            // Saved values with fewer than five fields are skipped, so the indexing below cannot
            // go out of bounds.
            if (parts.length < 5) {
                continue;
            }
            // The label's source is the fourth field when the third equals
            // UserFonts.SOURCE_PACKAGE, else the fifth, e.g.
            // "Foo;NORMAL;<SOURCE_PACKAGE>;pkg;path" is labelled "Foo (pkg)".
            String from = UserFonts.SOURCE_PACKAGE.equals(parts[2]) ? parts[3] : parts[4];
            entries.add(parts[0] + " (" + from + ")");
            values.add(value);
        }
        setEntries(entries.toArray(new CharSequence[0]));
        setEntryValues(values.toArray(new CharSequence[0]));
        int index = findIndexOfValue(getValue());
        // When the current value is unset or no longer listed, the summary falls back to the first
        // built-in name; the stored value itself is left unchanged.
        setSummary(index >= 0 ? entries.get(index) : entries.get(0));
    }

    @Override
    public void setValue(String value) {
        super.setValue(value);
        int index = findIndexOfValue(value);
        CharSequence[] entries = getEntries();
        // A value not in the list, or no entries yet, leaves the previous summary in place.
        if (index >= 0 && entries != null) {
            setSummary(entries[index]);
        }
    }
}
