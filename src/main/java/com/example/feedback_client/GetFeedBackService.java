package com.example.feedback_client;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.text.TextUtils;

import com.midelor.util.NetworkHelper;

import lib.feedback.util.FeedbackUtils;

/**
 * The service the feedback screen binds to while it is shown. It asks the feedback server for the
 * replies to this user (its anonymous id) newer than the last one seen (pref "time" of the screen's
 * "cache" file), when bound and then every half minute, and hands them to the screen as an
 * ACTION_GET_FEEDBACK broadcast (limited to this app) whose "data" extra holds a JSON array of
 * {content, source, time}.
 */
public class GetFeedBackService extends Service {
    public static final String ACTION_GET_FEEDBACK = "com.example.feedback_client.ACTION_GET_FEEDBACK";
    /**
     * 30,000 ms, so the server is asked twice a minute while the screen is bound.
     */
    static final long POLL_INTERVAL = 30000L;

    /**
     * A plain Binder. Binding carries no calls; it only starts and stops the polling.
     */
    private final IBinder binder = new Binder();
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Runs on the main thread. It reschedules itself after each request, so one post keeps the
     * chain going until removeCallbacks(poll).
     */
    private final Runnable poll = new Runnable() {
        @Override
        public void run() {
            fetchReplies();
            handler.postDelayed(this, POLL_INTERVAL);
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        // Removing first keeps a repeated bind from starting a second chain. Posting asks the
        // server at once instead of after 30 s.
        handler.removeCallbacks(poll);
        handler.post(poll);
        return binder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        handler.removeCallbacks(poll);
        return super.onUnbind(intent);
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacks(poll);
        super.onDestroy();
    }

    void fetchReplies() {
        Bundle params = new Bundle();
        params.putString("uid", Utils.AppUtils.getOrCreateUid(this));
        // The last seen reply time as a decimal string, or "0" when none has been stored.
        params.putString("time", String.valueOf(getSharedPreferences("cache", MODE_PRIVATE).getLong("time", 0)));
        NetworkHelper.requestAsync(FeedbackUtils.getServerUrl(this) + "/web_feedback_wallpaper/feedback/get_reply.php", params,
                (content, type) -> {
                    // An empty body or an empty JSON array means nothing new, so no broadcast is
                    // sent.
                    if (!TextUtils.isEmpty(content) && !"[]".equals(content.trim())) {
                        sendBroadcast(new Intent(ACTION_GET_FEEDBACK).setPackage(getPackageName()).putExtra("data", content));
                    }
                });
    }
}
