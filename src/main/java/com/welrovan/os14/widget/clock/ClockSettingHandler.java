/*
 * Handler created on the main thread in onCreate; handleMessage adds nothing, and the activity
 * uses it only to post delayed click work.
 */
package com.welrovan.os14.widget.clock;

import android.os.Handler;
import android.os.Message;

class ClockSettingHandler extends Handler {
    final ClockSettingActivity activity;

    ClockSettingHandler(ClockSettingActivity clockSettingActivity) {
        this.activity = clockSettingActivity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
    }
}
