package com.example.feedback_client;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

/**
 * The service the feedback screen binds to while it is shown. Replies to the user's feedback reach
 * the screen as an ACTION_GET_FEEDBACK broadcast (limited to this app) whose "data" extra holds a
 * JSON array of {content, source, time}. No reply server is set up, so it sends none yet.
 */
public class GetFeedBackService extends Service {
    public static final String ACTION_GET_FEEDBACK = "com.example.feedback_client.ACTION_GET_FEEDBACK";

    private final IBinder binder = new Binder();

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }
}
