/*
 * Lets the user pick one of two free-style widget layouts and passes the widget id and the clicked
 * view id to FreeStyleSettingActivity. That activity is started for a result with the widget id as
 * its request code. When it returns RESULT_OK, this activity broadcasts a create intent, limited
 * to the launcher package, and finishes. launch() keeps the calling Launcher and an exit flag in
 * static fields, and onDestroy uses them to reopen the widgets view when the user leaves without a
 * successful result.
 */
package com.welrovan.os14.widget.freestyle;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.welrovan.os14.launcher.Launcher;
import com.welrovan.os14.launcher.R;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;

public class FreeStyleSelectStyleActivity extends Activity {

    private int appWidgetId = -1;
    private boolean resultOk = false;
    private boolean isDropWidget;
    /**
     * Static, so every instance shares it; launch sets it, and onDestroy clears it only if the
     * Launcher can still be reached.
     */
    private static WeakReference<Launcher> launcherRef;
    private static boolean showWidgetsOnExit;

    /**
     * The context must be a Launcher, because it is cast to one after the activity starts;
     * showWidget decides whether backing out goes back to the widgets view.
     */
    public static void launch(Context context, int appWidgetId, boolean isDropWidget, boolean showWidget) {
        Intent intent = new Intent(context, FreeStyleSelectStyleActivity.class);
        intent.putExtra("appWidgetId", appWidgetId);
        intent.putExtra("extra_is_drop_widget", isDropWidget);
        context.startActivity(intent);
        launcherRef = new WeakReference<>((Launcher) context);
        showWidgetsOnExit = showWidget;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // This matches because startWithStyle uses the widget id as its request code.
        if (requestCode == appWidgetId) {
            if (resultCode == RESULT_OK) {
                Intent intent = new Intent("com.welrovan.os14..kkwidget.ACTION_FREE_STYLE_WIDGET_CREATE");
                intent.putExtra("appWidgetId", appWidgetId);
                intent.putExtra("extra_is_drop_widget", isDropWidget);
                // Set before finish, so onDestroy does not reopen the widgets view after a
                // successful create.
                resultOk = true;
                intent.setPackage("com.welrovan.os14.launcher");

                sendBroadcast(intent);
                finish();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both extras fall back to -1 and false when the intent lacks them.
        appWidgetId = getIntent().getIntExtra("appWidgetId", -1);
        isDropWidget = getIntent().getBooleanExtra("extra_is_drop_widget", false);

        setContentView(R.layout.choose_layout_activity);
        View mStyle0 = findViewById(R.id.style_0);
        View mStyle1 = findViewById(R.id.style_1);

        mStyle0.setOnClickListener(styleClickListener);
        mStyle1.setOnClickListener(styleClickListener);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (launcherRef != null && launcherRef.get() != null) {
            if (!resultOk && showWidgetsOnExit) {
                launcherRef.get().showWidgetsView(true, true);
            }
            launcherRef.clear();
        }
    }

    private final View.OnClickListener styleClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // startWithStyle turns the clicked view's id into style 0 or 1.
            FreeStyleSettingActivity.startWithStyle(FreeStyleSelectStyleActivity.this, appWidgetId, v.getId());
        }
    };

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }
}
