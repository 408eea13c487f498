package com.welrovan.os14.launcher.allapps.search;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.welrovan.os14.launcher.AppInfo;
import com.welrovan.os14.launcher.AppsCustomizePagedView;
import com.welrovan.os14.launcher.LauncherAppState;
import com.welrovan.os14.launcher.LauncherModel;
import com.welrovan.os14.launcher.R;

import java.util.ArrayList;
import java.util.Locale;

import util.text.Transliterator;

/**
 * The drawer's in-place app search (creative build): a query line with a letter keyboard of its
 * own (the quick keyboard) at the bottom and the matching apps above it. enterSearch(0) types with
 * the system keyboard, enterSearch(1) with the quick keyboard. When the quick keyboard is folded
 * away (mQuickKeyboard gone), the search button mDown2 brings it back. A tap on a result opens the
 * app through the drawer (AppsCustomizePagedView.onClick, which also counts the launch).
 */
public class SearchKeyboardView extends FrameLayout {
    private static final String[] KEY_ROWS = {"ABCDEFG", "HIJKLMN", "OPQRSTU", "VWXYZ"};

    /** The bottom part: the query line and the quick keyboard. */
    public LinearLayout mSearchKeyboard;
    /** The letter keys. */
    public LinearLayout mQuickKeyboard;
    /** Shows the quick keyboard again after it was folded away. */
    public ImageView mDown2;

    private AppsCustomizePagedView mAppsPane;
    private EditText mQueryView;
    private LinearLayout mResults;
    private final int mKeyboardBackground = 0xF2F2F2F7;

    public SearchKeyboardView(Context context) {
        this(context, null);
    }

    public SearchKeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        buildViews(context);
    }

    private void buildViews(Context context) {
        ScrollView scroll = new ScrollView(context);
        scroll.setBackgroundColor(0xCC000000);
        mResults = new LinearLayout(context);
        mResults.setOrientation(LinearLayout.VERTICAL);
        scroll.addView(mResults, new ScrollView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(scroll, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        mSearchKeyboard = new LinearLayout(context);
        mSearchKeyboard.setOrientation(LinearLayout.VERTICAL);
        mSearchKeyboard.setBackgroundColor(mKeyboardBackground);

        LinearLayout queryLine = new LinearLayout(context);
        queryLine.setOrientation(LinearLayout.HORIZONTAL);
        queryLine.setGravity(Gravity.CENTER_VERTICAL);
        mQueryView = new EditText(context);
        mQueryView.setHint(R.string.drawer_search_hint);
        mQueryView.setSingleLine(true);
        mQueryView.setTextColor(Color.BLACK);
        mQueryView.addTextChangedListener(new QueryWatcher());
        queryLine.addView(mQueryView, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        mDown2 = new ImageView(context);
        mDown2.setImageResource(R.drawable.ic_search_8);
        mDown2.setContentDescription(context.getString(R.string.drawer_search_hint));
        mDown2.setOnClickListener(v -> showQuickKeyboard());
        queryLine.addView(mDown2, new LinearLayout.LayoutParams(dp(40), dp(40)));
        mSearchKeyboard.addView(queryLine, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        mQuickKeyboard = new LinearLayout(context);
        mQuickKeyboard.setOrientation(LinearLayout.VERTICAL);
        for (int r = 0; r < KEY_ROWS.length; r++) {
            LinearLayout row = new LinearLayout(context);
            row.setOrientation(LinearLayout.HORIZONTAL);
            for (int i = 0; i < KEY_ROWS[r].length(); i++) {
                String letter = String.valueOf(KEY_ROWS[r].charAt(i));
                row.addView(makeKey(context, letter, v -> mQueryView.append(letter.toLowerCase(Locale.ROOT))),
                        new LinearLayout.LayoutParams(0, dp(44), 1));
            }
            if (r == KEY_ROWS.length - 1) {
                row.addView(makeKey(context, "\u232B", v -> {
                    Editable text = mQueryView.getText();
                    if (text.length() > 0) {
                        text.delete(text.length() - 1, text.length());
                    }
                }), new LinearLayout.LayoutParams(0, dp(44), 2));
            }
            mQuickKeyboard.addView(row, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        mSearchKeyboard.addView(mQuickKeyboard, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(mSearchKeyboard, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }

    private TextView makeKey(Context context, String label, OnClickListener listener) {
        TextView key = new TextView(context);
        key.setText(label);
        key.setGravity(Gravity.CENTER);
        key.setTextColor(Color.BLACK);
        key.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        key.setOnClickListener(listener);
        return key;
    }

    /** Keeps the drawer whose apps are searched and opened. */
    public void init(AppsCustomizePagedView appsPane) {
        mAppsPane = appsPane;
    }

    /** Opens the search: mode 0 types with the system keyboard, any other mode with the quick keyboard. */
    public void enterSearch(int mode) {
        setVisibility(View.VISIBLE);
        mQueryView.requestFocus();
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (mode == 0) {
            mQuickKeyboard.setVisibility(View.GONE);
            mDown2.setVisibility(View.VISIBLE);
            mSearchKeyboard.setBackgroundColor(Color.TRANSPARENT);
            if (imm != null) {
                imm.showSoftInput(mQueryView, InputMethodManager.SHOW_IMPLICIT);
            }
        } else {
            if (imm != null) {
                imm.hideSoftInputFromWindow(mQueryView.getWindowToken(), 0);
            }
            showQuickKeyboard();
        }
        showResults();
    }

    /** Closes the search and forgets the query. */
    public void removeSearch() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(mQueryView.getWindowToken(), 0);
        }
        mQueryView.setText("");
        mResults.removeAllViews();
        setVisibility(View.GONE);
    }

    /** Keeps the keyboard clear of the bars below it (pixels from the bottom). */
    public void setInsert(int bottom) {
        setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight(), bottom);
    }

    /** Whether the user typed a query. */
    public boolean isInputText() {
        return mQueryView.getText().length() > 0;
    }

    private void showQuickKeyboard() {
        mQuickKeyboard.setVisibility(View.VISIBLE);
        mDown2.setVisibility(View.GONE);
        mSearchKeyboard.setBackgroundColor(mKeyboardBackground);
    }

    /** Lists the apps whose name, or its spelling in Latin letters, contains the query. */
    private void showResults() {
        mResults.removeAllViews();
        String query = mQueryView.getText().toString().trim().toLowerCase(Locale.ROOT);
        if (query.isEmpty()) {
            return;
        }
        LauncherModel model = LauncherAppState.getInstance().getModel();
        ArrayList<AppInfo> apps = new ArrayList<>(model.mBgAllAppsList.data);
        for (AppInfo info : apps) {
            String title = info.title != null ? info.title.toString() : "";
            String spelled = Transliterator.getInstance().transliterate(title);
            if (title.toLowerCase(Locale.ROOT).contains(query)
                    || (spelled != null && spelled.toLowerCase(Locale.ROOT).replace(" ", "").contains(query))) {
                mResults.addView(makeResult(info), new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, dp(56)));
            }
        }
    }

    private View makeResult(AppInfo info) {
        TextView row = new TextView(getContext());
        row.setText(info.title);
        row.setTextColor(Color.WHITE);
        row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setPadding(dp(16), 0, dp(16), 0);
        row.setCompoundDrawablePadding(dp(12));
        if (info.iconBitmap != null) {
            BitmapDrawable icon = new BitmapDrawable(getResources(), info.iconBitmap);
            icon.setBounds(0, 0, dp(40), dp(40));
            row.setCompoundDrawables(icon, null, null, null);
        }
        row.setTag(info);
        row.setOnClickListener(v -> {
            if (mAppsPane != null) {
                mAppsPane.onClick(v);
            }
        });
        return row;
    }

    private int dp(int value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }

    private class QueryWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            showResults();
        }
    }
}
