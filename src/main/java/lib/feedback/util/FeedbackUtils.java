package lib.feedback.util;

import android.content.Context;
import android.preference.PreferenceManager;
import android.widget.Toast;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Helpers of the feedback screen.
 */
public final class FeedbackUtils {

    private FeedbackUtils() {
    }

    /** The feedback JSON as a form body (application/x-www-form-urlencoded) under the key "data". */
    public static String encodePostData(String json) {
        try {
            // URL-encoding escapes '&', '=' and spaces, so the JSON cannot break the form body.
            return "data=" + URLEncoder.encode(json, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Java guarantees UTF-8, so this path is not reached in practice.
            throw new IllegalStateException(e);
        }
    }

    /** The feedback server: preference "feedback_server_url", by default one on this machine. */
    public static String getServerUrl(Context context) {
        // A stored preference overrides the string resource.
        return PreferenceManager.getDefaultSharedPreferences(context).getString("feedback_server_url",
                context.getString(com.welrovan.os14.launcher.R.string.feedback_server_url));
    }

    public static Toast makeToast(Context context, CharSequence text, int duration) {
        return Toast.makeText(context, text, duration);
    }
}
