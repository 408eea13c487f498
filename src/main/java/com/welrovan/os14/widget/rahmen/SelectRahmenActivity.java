package com.welrovan.os14.widget.rahmen;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

/**
 * Setup of the photo-frame widget: lets the user pick the photo it shows. The photo's address is
 * kept per widget id (preferences "rahmen_widget_pref", key "photo_ID"); cancelling keeps none.
 */
public class SelectRahmenActivity extends Activity {

    static final int REQUEST_PICK = 1;
    /** Sent to the launcher once a photo is picked, so that it places the widget. */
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
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            Intent pick = new Intent(Intent.ACTION_OPEN_DOCUMENT).addCategory(Intent.CATEGORY_OPENABLE)
                    .setType("image/*");
            try {
                startActivityForResult(pick, REQUEST_PICK);
            } catch (RuntimeException e) {
                finish();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_PICK && resultCode == RESULT_OK && data != null && data.getData() != null) {
            Uri uri = data.getData();
            try {
                getContentResolver().takePersistableUriPermission(uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } catch (SecurityException ignored) {
            }
            int widgetId = getIntent().getIntExtra("appWidgetId", 0);
            getSharedPreferences("rahmen_widget_pref", MODE_PRIVATE).edit()
                    .putString("photo_" + widgetId, uri.toString()).apply();
            setResult(RESULT_OK);
            sendBroadcast(new Intent(ACTION_CREATE).putExtras(getIntent()).setPackage(getPackageName()));
        }
        finish();
    }
}
