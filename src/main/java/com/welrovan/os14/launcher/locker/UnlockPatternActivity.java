package com.welrovan.os14.launcher.locker;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.welrovan.os14.launcher.R;

/**
 * Asks for the unlock pattern before a locked screen opens. A correct pattern returns
 * RESULT_OK to the caller under its request code (1107 checks the app-lock pattern, every other
 * code the common pattern); when a package and class were given, that app is started too.
 * Back or cancel returns RESULT_CANCELED.
 */
public class UnlockPatternActivity extends Activity {
    static final String EXTRA_PACKAGE = "unlock_package";
    static final String EXTRA_CLASS = "unlock_class";

    private int mRequestCode;
    private TextView mMessage;
    private LockPatternView mPatternView;

    public static void startUnlockActivity(Context context, int requestCode, String packageName, String className) {
        Intent intent = new Intent(context, UnlockPatternActivity.class);
        // Same extra key as ChooseLockPattern, so both screens read the request code the same way.
        intent.putExtra(ChooseLockPattern.EXTRA_REQUEST_CODE, requestCode);
        intent.putExtra(EXTRA_PACKAGE, packageName);
        intent.putExtra(EXTRA_CLASS, className);
        // Only an Activity can receive a result. From any other context the result goes nowhere.
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        } else {
            // Needed to start an activity from a non-Activity context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mRequestCode = getIntent().getIntExtra(ChooseLockPattern.EXTRA_REQUEST_CODE, 0);
        // Set before anything else, so leaving without a correct pattern reports RESULT_CANCELED.
        setResult(RESULT_CANCELED);
        setContentView(ChooseLockPattern.buildLayout(this));
        mMessage = findViewById(R.id.lock_pattern_message);
        mPatternView = findViewById(R.id.lock_pattern_view);
        findViewById(R.id.lock_pattern_cancel).setOnClickListener(v -> finish());
        mMessage.setText(R.string.lock_pattern_draw_unlock);
        mPatternView.setOnPatternListener(this::onPattern);
    }

    private void onPattern(String pattern) {
        if (!LockPatternUtils.checkPattern(this, mRequestCode, pattern)) {
            mMessage.setText(R.string.lock_pattern_wrong);
            // A wrong pattern keeps the screen open for another try.
            mPatternView.showError();
            return;
        }
        // Set before launching the app, so the caller gets RESULT_OK even when the launch fails.
        setResult(RESULT_OK);
        String packageName = getIntent().getStringExtra(EXTRA_PACKAGE);
        String className = getIntent().getStringExtra(EXTRA_CLASS);
        // Both names are needed; with either one missing only the result is returned.
        if (packageName != null && className != null) {
            Intent launch = new Intent(Intent.ACTION_MAIN);
            launch.addCategory(Intent.CATEGORY_LAUNCHER);
            launch.setComponent(new ComponentName(packageName, className));
            launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                startActivity(launch);
            } catch (Exception e) {
                // the app is gone; the unlock itself still counts
            }
        }
        finish();
    }
}
