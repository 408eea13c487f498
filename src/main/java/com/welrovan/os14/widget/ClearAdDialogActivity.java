/*
 * Full-width popup activity that shows a ClearViewIconCircle and the intent's "message" extra,
 * tinting part of the message depending on which marker phrase it contains. The circle is put in
 * popup mode in onCreate, and startPopupCleanup is called when the window attaches. The close
 * button only finishes the activity. Pause and resume are reported to the Umeng analytics agent.
 */
package com.welrovan.os14.widget;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.material.R;
import com.umeng.analytics.MobclickAgent;

public  class ClearAdDialogActivity extends Activity {

    private TextView messageView;

    private View closeButton;

    private ViewGroup container;

    private ViewGroup adContainer;

    private ClearViewIconCircle iconCircle;

    @Override
    public void onAttachedToWindow() {
        // onCreate has already run when the window attaches, so the button found there is hidden
        // and the circle's cleanup is started with no arguments.
        if (closeButton != null) {
            closeButton.setVisibility(View.GONE);
        }
        if (this.iconCircle != null) {
            this.iconCircle.startPopupCleanup(null, null);
        }
        super.onAttachedToWindow();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
            final Intent intent = getIntent();
            setContentView(2131492993);
            iconCircle = findViewById(2131296610);
            iconCircle.setPopupMode(true);
            iconCircle.refreshMemoryState();
            messageView = findViewById(2131296607);
            final String mText = intent.getStringExtra("message");
            // A null or empty message leaves the layout's own text in place.
            if (!TextUtils.isEmpty(mText)) {
                SpannableStringBuilder style = new SpannableStringBuilder(mText);
                String text = mText;
                if (text.contains("Release memory")) {
                    // Each span colours from a fixed offset to the end; the offset must not exceed
                    // the message length, or setSpan throws.
                    style.setSpan(new ForegroundColorSpan(Color.parseColor("#229aff")), 15, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else if (text.contains("释放")) {
                    style.setSpan(new ForegroundColorSpan(Color.parseColor("#229aff")), 3, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else if (text.contains("in the best")) {
                    // This phrase colours the whole message.
                    style.setSpan(new ForegroundColorSpan(Color.parseColor("#229aff")), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                messageView.setText(style);
            }
            adContainer = findViewById(2131297876);
            container = findViewById(R.id.container);
            DisplayMetrics dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);
            // Stretches the window to the full display width while keeping its current height.
            int width = dm.widthPixels;
            getWindow().setLayout(width, getWindow().getAttributes().height);
            closeButton = findViewById(2131296642);
            if (closeButton != null) {
                closeButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ClearAdDialogActivity.this.finish();
                    }
                });
            }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with the call in onResume so the analytics agent can time the page.
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }
}
