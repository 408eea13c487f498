/*
 * Wraps MobclickAgent event reporting behind static calls. The plain forms send only an event id.
 * The value forms send the id with a one-entry map under the key "value". The log and record
 * variants forward unchanged to these two.
 */
package com.welrovan.theme.store;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/** Reports the theme store's analytics events (Umeng). */
public final class MobclickThemeReceiver {
    private MobclickThemeReceiver() {
    }

    public static void onEvent(Context context, String eventId) {
        MobclickAgent.onEvent(context, eventId);
    }

    public static void onEventValue(Context context, String eventId, String value) {
        // A new map is built on each call, so "value" is the only parameter sent with the event.
        Map<String, String> params = new HashMap<>();
        params.put("value", value);
        MobclickAgent.onEvent(context, eventId, params);
    }

    public static void logEvent(Context context, String eventId) {
        onEvent(context, eventId);
    }

    public static void logEventWithValue(Context context, String eventId, String value) {
        onEventValue(context, eventId, value);
    }

    public static void recordEvent(Context context, String eventId) {
        onEvent(context, eventId);
    }
}
