/*
 * Holds a set of text options laid out in wrapping rows, with single-choice selection. addOption
 * creates a TextView for each label and wires its click to onOptionClick. Both addOption and
 * onOptionClick change selectedValue and then call updateOptions, which recolours every TextView
 * child by comparing its text with selectedValue. onMeasure and onLayout walk the visible children
 * with the same wrapping rule, so the rows they compute match.
 */
package com.welrovan.theme.store.util;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Lays its children out in rows that wrap, and offers them as choices: tapping an option selects
 * it (selectedValue), tapping the selected one again clears the choice (cleared).
 */
public class FlowLayout extends ViewGroup {
    /**
     * ARGB colours for the text of the selected option and of the other options.
     */
    private static final int SELECTED_COLOR = 0xFF3F51B5;
    private static final int NORMAL_COLOR = 0xFF757575;

    /** The text of the selected option, or null. */
    public String selectedValue;
    /** True once the user took back a choice. */
    public boolean cleared;

    /**
     * Gap in pixels (8dp) both between items in a row and between rows.
     */
    private final int spacing;

    public FlowLayout(Context context) {
        this(context, null);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        spacing = DisplayUtils.dpToPx(context, 8);
    }

    /** Adds a choice labelled value; selected marks it as the current choice. */
    public void addOption(String value, boolean selected) {
        TextView option = new TextView(getContext());
        option.setText(value);
        option.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        int pad = DisplayUtils.dpToPx(getContext(), 6);
        option.setPadding(pad * 2, pad, pad * 2, pad);
        option.setOnClickListener(this::onOptionClick);
        addView(option);
        // A later option added as selected replaces an earlier one; cleared is left unchanged
        // here.
        if (selected) {
            selectedValue = value;
        }
        updateOptions();
    }

    private void onOptionClick(View view) {
        String value = String.valueOf(((TextView) view).getText());
        // Options are matched by their text, so two options with the same label select, clear and
        // highlight together.
        if (value.equals(selectedValue)) {
            selectedValue = null;
            cleared = true;
        } else {
            selectedValue = value;
            cleared = false;
        }
        updateOptions();
    }

    private void updateOptions() {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof TextView) {
                TextView option = (TextView) getChildAt(i);
                boolean selected = String.valueOf(option.getText()).equals(selectedValue);
                option.setTextColor(selected ? SELECTED_COLOR : NORMAL_COLOR);
                option.setSelected(selected);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        // With an UNSPECIFIED width nothing wraps: all children go in one row and the width
        // becomes the widest row.
        boolean bounded = MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED;
        int x = 0;
        int y = 0;
        int rowHeight = 0;
        int widest = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int w = child.getMeasuredWidth();
            // The x > 0 test keeps a child wider than maxWidth alone on its own row instead of
            // leaving an empty row. Example: maxWidth 300, spacing 8, widths 120, 120, 100: x
            // becomes 128, then 256, and 256 + 100 > 300 wraps the third child.
            if (bounded && x > 0 && x + w > maxWidth) {
                x = 0;
                y += rowHeight + spacing;
                rowHeight = 0;
            }
            x += w + spacing;
            // Subtracting spacing drops the gap that trails the last item of the row.
            widest = Math.max(widest, x - spacing);
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
        // When the width is bounded (EXACTLY or AT_MOST) the view takes the full spec width, not
        // the width of its rows.
        int width = bounded ? MeasureSpec.getSize(widthMeasureSpec) : widest + getPaddingLeft() + getPaddingRight();
        // y is the top of the last row, so adding rowHeight gives the height of all rows;
        // resolveSize then fits it to the height spec.
        int height = y + rowHeight + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int maxWidth = r - l - getPaddingLeft() - getPaddingRight();
        int x = 0;
        int y = 0;
        int rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            // Wraps by the same rule as onMeasure, but always against the width the view was
            // given.
            if (x > 0 && x + w > maxWidth) {
                x = 0;
                y += rowHeight + spacing;
                rowHeight = 0;
            }
            child.layout(getPaddingLeft() + x, getPaddingTop() + y, getPaddingLeft() + x + w, getPaddingTop() + y + h);
            x += w + spacing;
            rowHeight = Math.max(rowHeight, h);
        }
    }
}
