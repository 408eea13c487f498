/*
 * Builds its whole view in code: a white rounded panel with an optional title above a scrolling
 * GridLayout of round swatches, one for each colour in mColors. setColors and
 * setOnColorSelectedListener must be called before the dialog is created for the palette, the
 * ringed swatch and the callback to take effect. Tapping a swatch stores its colour, tells the
 * listener if one is set, and dismisses the dialog.
 */
package com.tortadex.ui;

import android.app.Dialog;
import android.app.DialogFragment;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * A dialog showing a grid of colour swatches. Arguments: "title_id" (string resource), "columns" (swatches per row)
 * and "size" (0 = large swatches, else small). The chosen colour goes to the listener and the dialog closes.
 */
public class ColorPickerDialog extends DialogFragment {

    /** The default palette. */
    public static final int[] COLORS = {
            0xFFF44336, 0xFFE91E63, 0xFF9C27B0, 0xFF673AB7,
            0xFF3F51B5, 0xFF2196F3, 0xFF03A9F4, 0xFF00BCD4,
            0xFF009688, 0xFF4CAF50, 0xFF8BC34A, 0xFFCDDC39,
            0xFFFFEB3B, 0xFFFFC107, 0xFFFF9800, 0xFFFF5722,
            0xFF795548, 0xFF9E9E9E, 0xFF607D8B, 0xFF000000,
            0xFFFFFFFF
    };

    public interface OnColorSelectedListener {
        void onColorSelected(int color);
    }

    /**
     * Starts as the shared palette array itself; setColors replaces it with the caller's array.
     */
    private int[] mColors = COLORS;
    private int mSelectedColor;
    private OnColorSelectedListener mListener;

    public ColorPickerDialog() {
    }

    public void setColors(int[] colors, int selectedColor) {
        mColors = colors;
        mSelectedColor = selectedColor;
    }

    public int getSelectedColor() {
        return mSelectedColor;
    }

    public void setOnColorSelectedListener(OnColorSelectedListener listener) {
        mListener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments();
        // Without arguments the dialog has no title, four columns and large swatches.
        int titleId = args != null ? args.getInt("title_id", 0) : 0;
        int columns = args != null ? args.getInt("columns", 4) : 4;
        int size = args != null ? args.getInt("size", 0) : 0;
        float density = getActivity().getResources().getDisplayMetrics().density;
        // Large swatches are 56 dp and small ones 36 dp, e.g. 168 px and 108 px at density 3;
        // margins are 6 dp and the grid's padding is twice that.
        int swatch = (int) ((size == 0 ? 56 : 36) * density);
        int margin = (int) (6 * density);

        GridLayout grid = new GridLayout(getActivity());
        // A column count of zero or less is raised to one column.
        grid.setColumnCount(Math.max(1, columns));
        grid.setPadding(margin * 2, margin * 2, margin * 2, margin * 2);
        for (int color : mColors) {
            View view = new View(getActivity());
            GradientDrawable shape = new GradientDrawable();
            shape.setShape(GradientDrawable.OVAL);
            shape.setColor(color);
            // a ring tells the selected swatch apart, and keeps white visible on a white dialog
            boolean selected = color == mSelectedColor;
            // The selected swatch gets a 3 dp dark grey ring and the others a 1 dp light grey one;
            // a swatch counts as selected only on an exact ARGB match, so a colour listed twice
            // rings twice.
            shape.setStroke((int) ((selected ? 3 : 1) * density), selected ? Color.DKGRAY : Color.LTGRAY);
            view.setBackground(shape);
            // The description is the colour as eight hex digits, alpha first, e.g. 0xFFF44336
            // gives "#FFF44336".
            view.setContentDescription(String.format("#%08X", color));
            GridLayout.LayoutParams lp = new GridLayout.LayoutParams();
            lp.width = swatch;
            lp.height = swatch;
            lp.setMargins(margin, margin, margin, margin);
            view.setLayoutParams(lp);
            // The lambda captures this swatch's colour, and the chosen value stays readable
            // through getSelectedColor after the dialog closes.
            view.setOnClickListener(v -> {
                mSelectedColor = color;
                if (mListener != null) {
                    mListener.onColorSelected(color);
                }
                dismiss();
            });
            grid.addView(view);
        }
        // the panel brings its own background, so a transparent dialog style (setStyle) still reads well
        LinearLayout panel = new LinearLayout(getActivity());
        panel.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable panelBackground = new GradientDrawable();
        panelBackground.setColor(Color.WHITE);
        panelBackground.setCornerRadius(12 * density);
        panel.setBackground(panelBackground);
        if (titleId != 0) {
            TextView title = new TextView(getActivity());
            title.setText(titleId);
            title.setTextColor(0xFF212121);
            title.setTextSize(18);
            title.setPadding(margin * 3, margin * 3, margin * 3, 0);
            panel.addView(title);
        }
        // The scroll view lets a long palette fit on a short screen while the title stays above
        // it.
        ScrollView scroll = new ScrollView(getActivity());
        scroll.addView(grid);
        panel.addView(scroll);
        // Uses the fragment's theme, so a style set through setStyle applies to the dialog.
        Dialog dialog = new Dialog(getActivity(), getTheme());
        dialog.setContentView(panel);
        return dialog;
    }
}
