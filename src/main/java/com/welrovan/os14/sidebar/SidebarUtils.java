package com.welrovan.os14.sidebar;

import android.os.Handler;

/**
 * Small helpers of the floating sidebar.
 */
public class SidebarUtils {

    /** Posts an empty message with the given code to the handler. */
    public static void sendMessage(Handler handler, int what) {
        // A null handler is ignored and no message is sent.
        if (handler != null) {
            handler.sendEmptyMessage(what);
        }
    }
}
