/*
 * Wraps another Handler and forwards each message to it, swallowing
 * WindowManager.BadTokenException so a toast whose window token is gone does not crash the app.
 */
package com.welrovan.theme.store.util;

import android.os.Handler;
import android.os.Message;
import android.view.WindowManager;

class SafeHandler extends Handler
//防止7.0/7.1系统Toast的BadTokenException崩溃
{
    private Handler target;

    public SafeHandler(Handler target) {
        this.target = target;
    }

    @Override
    public void handleMessage(Message msg) {
        try {
            target.handleMessage(msg);
        } catch (WindowManager.BadTokenException e) {
        }
    }
}
