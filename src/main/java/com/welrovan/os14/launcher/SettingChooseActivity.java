package com.welrovan.os14.launcher;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.Toast;

/**
 * Opened from the App Library's Settings entry (iOS build) over the blurred home screen: lets the
 * user pick the launcher's settings or the phone's settings. A tap outside the choices closes it;
 * the launcher then removes the blur.
 */
public class SettingChooseActivity extends Activity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_choose);
        // The root takes clicks too. A tap outside the two choices matches neither id and only
        // finishes.
        findViewById(R.id.setting_choose_root).setOnClickListener(this);
        findViewById(R.id.setting_choose_launcher).setOnClickListener(this);
        findViewById(R.id.setting_choose_system).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.setting_choose_launcher) {
            LauncherSetting.startLauncherSetting(this);
        } else if (id == R.id.setting_choose_system) {
            try {
                startActivity(new Intent(Settings.ACTION_SETTINGS));
            } catch (ActivityNotFoundException e) {
                Toast.makeText(this, R.string.activity_not_found, Toast.LENGTH_SHORT).show();
            }
        }
        // Every path finishes, so the chooser does not stay behind the screen it opened.
        finish();
    }
}
