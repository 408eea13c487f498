package com.welrovan.theme.store.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import kotlin.jvm.internal.Intrinsics;

/**
 * Refreshes the theme feed when a theme is installed or uninstalled; the fragment registers it in
 * onCreateView and unregisters it in onDestroy.
 */
public final class ThemeFragment$registerRev$1 extends BroadcastReceiver {

    final ThemeFragment fragment;

    ThemeFragment$registerRev$1(ThemeFragment fragment) {
        this.fragment = fragment;
    }

    @Override // android.content.BroadcastReceiver
    public void onReceive(Context context, Intent intent) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(intent, "intent");
        String action = intent.getAction();
        // Any other action reaching this receiver is ignored; TextUtils.equals also tolerates a
        // null action.
        if (TextUtils.equals(action, "com.welrovan.themeaction_uninstalled_theme") || TextUtils.equals(action, "com.welrovan.themeaction_installed_theme")) {
            this.fragment.getThemeFeedView().refresh();
        }
    }
}
