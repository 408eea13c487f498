package musicplayer;

import android.content.Context;
import android.media.AudioManager;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.LinearLayout;

/**
 * Base of the control centre's music views. It keeps the application context so that media keys
 * can be sent from anywhere with {@link #sendMediaKey(int)}.
 */
public class MusicPlayComponentView extends LinearLayout {

    /**
     * Holds the application context of the last view created, not an Activity, so no screen is
     * kept alive.
     */
    private static Context appContext;

    public MusicPlayComponentView(Context context) {
        this(context, null);
    }

    public MusicPlayComponentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        appContext = context.getApplicationContext();
    }

    /** Sends a media key (press and release) to the active media player. */
    public static void sendMediaKey(int keyCode) {
        // Before any music view has been created, the key is dropped silently.
        if (appContext == null) {
            return;
        }
        AudioManager audioManager = (AudioManager) appContext.getSystemService(Context.AUDIO_SERVICE);
        long now = SystemClock.uptimeMillis();
        // Down and up share one timestamp with repeat count 0, so the player sees one short press.
        audioManager.dispatchMediaKeyEvent(new KeyEvent(now, now, KeyEvent.ACTION_DOWN, keyCode, 0));
        audioManager.dispatchMediaKeyEvent(new KeyEvent(now, now, KeyEvent.ACTION_UP, keyCode, 0));
    }
}
