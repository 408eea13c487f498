package com.welrovan.os14.launcher;

import android.app.Activity;
import android.os.Bundle;

/**
 * The first-run guide of the iOS build, opened by the terms screen's "Go" (request 1633): tells
 * where the App Library, the sidebar, the notification and control centres and edit mode are.
 * "Get started" (or back) closes it with RESULT_OK; the launcher then hides its sidebar hint.
 */
public class IOSGuideActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ios_guide);
        // Set at creation, so the activity returns RESULT_OK however it closes, by the button or
        // by back.
        setResult(RESULT_OK);
        findViewById(R.id.ios_guide_done).setOnClickListener(v -> finish());
    }

    @Override
    public void finish() {
        super.finish();
        // Zero animations remove the closing transition.
        overridePendingTransition(0, 0);
    }
}
