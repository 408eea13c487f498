/*
 * Shows ModeFragment as the activity's whole content. launch works from any context, such as a
 * widget, by adding FLAG_ACTIVITY_NEW_TASK when the caller is not an activity.
 */
package com.battery.battery;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import app.battery.mode.ModeFragment;

/**
 * The battery screen opened from the battery widget: it lists the battery-saving modes.
 */
public class BatteryActivity extends AppCompatActivity {

    public static void launch(Context context) {
        Intent intent = new Intent(context, BatteryActivity.class);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This step is skipped after recreation, so the restored ModeFragment is kept.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(android.R.id.content, new ModeFragment())
                    .commit();
        }
    }
}
