package com.welrovan.os14.widget.rahmen;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * Setup of the photo-frame widget. RandomPhotoWidget shows the device's own photos and takes no
 * setting, so this only tells the launcher to place the widget.
 */
public class SelectRahmenActivity extends Activity {

    /** Sent to the launcher so that it places the widget. */
    public static final String ACTION_CREATE = "action_rahmen_widget_create";

    /**
     * Opens the setup for widget id; isDropWidget tells that the widget is being dropped now,
     * showWidgetsOnExit that the widget list should come back afterwards.
     */
    public static void start(Context context, int widgetId, boolean isDropWidget, boolean showWidgetsOnExit) {
        Intent intent = new Intent(context, SelectRahmenActivity.class);
        intent.putExtra("appWidgetId", widgetId);
        intent.putExtra("extra_is_drop_widget", isDropWidget);
        intent.putExtra("extra_show_widgets_on_exit", showWidgetsOnExit);
        // A context that is not an activity needs NEW_TASK, or startActivity throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before anything else, so a caller waiting for a result sees the setup as accepted.
        setResult(RESULT_OK);
        // Copies every extra of the start intent, including the widget id and both flags, into the
        // broadcast. setPackage limits it to this app's own receivers.
        sendBroadcast(new Intent(ACTION_CREATE).putExtras(getIntent()).setPackage(getPackageName()));
        // Finishes at once, so no screen is ever shown.
        finish();
    }
}
