/*
 * Makes the user draw a new unlock pattern twice before it is saved. mFirstPattern holds the state
 * between the two draws: null while waiting for the first draw, otherwise the pattern to confirm.
 * A first draw that is too short, or a second that differs, shows an error. A mismatch also goes
 * back to the first step. The request code picks which stored pattern savePattern writes, and it
 * is also used as the activity's own request code.
 */
package com.welrovan.os14.launcher.locker;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welrovan.os14.launcher.R;

/**
 * Sets a new unlock pattern: the user draws it (at least 4 dots), then draws it again to
 * confirm. The pattern is saved and RESULT_OK returned with the caller's request code
 * (1107 app lock; 1100, 1102, 1108 the common pattern); leaving returns RESULT_CANCELED.
 */
public class ChooseLockPattern extends Activity {
    static final String EXTRA_REQUEST_CODE = "request_code";

    private int mRequestCode;
    private String mFirstPattern;
    private TextView mMessage;
    private LockPatternView mPatternView;

    public static void startChooseLockActivity(Activity activity, int requestCode) {
        android.content.Intent intent = new android.content.Intent(activity, ChooseLockPattern.class);
        // The code is sent both as an extra and as the request code, because this activity cannot
        // read the caller's request code itself and needs it to save under the right pattern.
        intent.putExtra(EXTRA_REQUEST_CODE, requestCode);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mRequestCode = getIntent().getIntExtra(EXTRA_REQUEST_CODE, 0);
        // Set before anything else, so Cancel, Back or any other exit short of a confirmed pattern
        // reports RESULT_CANCELED.
        setResult(RESULT_CANCELED);
        setContentView(buildLayout(this));
        // These ids are set on the views in buildLayout, which must run through setContentView
        // first or these lookups return null.
        mMessage = findViewById(R.id.lock_pattern_message);
        mPatternView = findViewById(R.id.lock_pattern_view);
        findViewById(R.id.lock_pattern_cancel).setOnClickListener(v -> finish());
        mMessage.setText(R.string.lock_pattern_draw_new);
        mPatternView.setOnPatternListener(this::onPattern);
    }

    private void onPattern(String pattern) {
        if (mFirstPattern == null) {
            // A first draw that is too short is rejected and mFirstPattern stays null, so the next
            // draw is treated as a first draw again.
            if (pattern.length() < LockPatternUtils.MIN_CELLS) {
                mMessage.setText(R.string.lock_pattern_too_short);
                mPatternView.showError();
                return;
            }
            mFirstPattern = pattern;
            mMessage.setText(R.string.lock_pattern_draw_again);
            mPatternView.clearPattern();
        } else if (mFirstPattern.equals(pattern)) {
            LockPatternUtils.savePattern(this, mRequestCode, pattern);
            setResult(RESULT_OK);
            finish();
        } else {
            // After a mismatch both draws are discarded, and the user must draw a new pattern and
            // confirm it again.
            mFirstPattern = null;
            mMessage.setText(R.string.lock_pattern_mismatch);
            mPatternView.showError();
        }
    }

    /** The screen: message, pattern grid, cancel button. */
    static LinearLayout buildLayout(Activity activity) {
        float density = activity.getResources().getDisplayMetrics().density;
        // 24 dp converted to pixels and truncated; the same value serves as the outer padding and
        // the pattern grid's top and bottom margins.
        int padding = (int) (24 * density);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        root.setPadding(padding, padding, padding, padding);
        TextView message = new TextView(activity);
        message.setId(R.id.lock_pattern_message);
        message.setGravity(Gravity.CENTER);
        message.setTextSize(18);
        root.addView(message, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        LockPatternView patternView = new LockPatternView(activity);
        patternView.setId(R.id.lock_pattern_view);
        // Zero height with weight 1 gives the pattern grid all the height the message and button
        // leave over.
        LinearLayout.LayoutParams patternParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f);
        patternParams.topMargin = padding;
        patternParams.bottomMargin = padding;
        root.addView(patternView, patternParams);
        Button cancel = new Button(activity);
        cancel.setId(R.id.lock_pattern_cancel);
        cancel.setText(android.R.string.cancel);
        root.addView(cancel, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return root;
    }
}
