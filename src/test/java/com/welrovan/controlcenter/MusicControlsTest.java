/*
 * Builds the control centre with a fake music app and a bound notification listener, then walks
 * the music card through its flow. With no saved player, a tap opens the player chooser; picking
 * the fake app stores its package; the next tap dispatches a play/pause media key; metadata pushed
 * through the listener's remote controller then shows on the card. tearDown empties the
 * enabled-listeners setting and queries the compat helper again so later tests see no listener.
 */
package com.welrovan.controlcenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.media.RemoteController;
import android.os.Looper;
import android.provider.Settings;
import android.view.KeyEvent;
import android.widget.ListView;
import android.widget.TextView;

import com.welrovan.os14.launcher.HomeScreenTest;
import com.welrovan.os14.launcher.R;
import com.welrovan.os14.notificationtoolbar.OverlayService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSettings;

import services.MusicNotificationListenerService;
import settings.AllSupportAudioAppActivity;

/** The control centre's music card: the player is picked, the track comes from the notification listener. */
@RunWith(RobolectricTestRunner.class)
public class MusicControlsTest {

    /** androidx caches the listener packages until the setting changes: clear both for later tests. */
    @After
    public void tearDown() {
        Application context = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(context.getContentResolver(), "enabled_notification_listeners", "");
        androidx.core.app.NotificationManagerCompat.getEnabledListenerPackages(context);
    }

    @Test
    public void pickedPlayerGetsMediaKeysAndListenerTrackIsShown() {
        Application context = RuntimeEnvironment.getApplication();
        ComponentName player = HomeScreenTest.installApp(context, "com.example.player", "Player");
        // ACTION_MAIN with CATEGORY_APP_MUSIC makes the fake app match as a music player.
        shadowOf(context.getPackageManager()).addIntentFilterForActivity(player, musicFilter());
        ComponentName listener = new ComponentName(context, MusicNotificationListenerService.class);
        // The secure setting holds listeners as flattened component names.
        Settings.Secure.putString(context.getContentResolver(), "enabled_notification_listeners", listener.flattenToString());
        MusicNotificationListenerService music = Robolectric.buildService(MusicNotificationListenerService.class).create().get();
        // Any bind to the listener component gets this service's binder, so the panel talks to the
        // same instance the test drives below.
        shadowOf(context).setComponentNameAndServiceForBindService(listener, music.onBind(new Intent()));
        ShadowSettings.setCanDrawOverlays(true);
        OverlayService service = Robolectric.buildService(OverlayService.class).create().startCommand(0, 1).get();
        service.isControlCenterShowing();
        shadowOf(Looper.getMainLooper()).idle();
        ControlCenterPanel panel = service.controlCenterView;

        // No player yet: play asks for one.
        panel.findViewById(R.id.music_next).performClick();
        Intent pick = shadowOf(context).getNextStartedActivity();
        assertEquals(AllSupportAudioAppActivity.class.getName(), pick.getComponent().getClassName());
        AllSupportAudioAppActivity chooser = Robolectric.buildActivity(AllSupportAudioAppActivity.class, pick).setup().get();
        ListView apps = com.weather.widget.WeatherTest.findFirst(chooser.getWindow().getDecorView(), ListView.class);
        int row = 0;
        // Rows come from the package manager in no fixed order, so the loop scans for the fake
        // app; it has no bound and relies on the app being listed.
        while (!"com.example.player".equals(((android.content.pm.ResolveInfo) apps.getAdapter().getItem(row)).activityInfo.packageName)) {
            row++;
        }
        // Position and id are both the found row.
        apps.performItemClick(null, row, row);
        assertEquals("com.example.player", context.getSharedPreferences("control_center_music_player", 0)
                .getString("control_center_music_player", null));

        AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        panel.findViewById(R.id.music_next).performClick();
        // Robolectric records media keys dispatched through AudioManager; the first one must be
        // play/pause.
        KeyEvent key = shadowOf(audio).getDispatchedMediaKeyEvents().get(0);
        assertEquals(KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE, key.getKeyCode());

        // The track reaches the card through the listener's RemoteController;
        // onClientMetadataUpdate is called directly with the edited metadata.
        RemoteController controller = music.registerRemoteController();
        RemoteController.MetadataEditor editor = controller.editMetadata();
        editor.putString(MediaMetadataRetriever.METADATA_KEY_TITLE, "Song One");
        editor.putString(MediaMetadataRetriever.METADATA_KEY_ARTIST, "The Band");
        // 125000 ms is 2 min 5 s, which the card shows as 2:05.
        editor.putLong(MediaMetadataRetriever.METADATA_KEY_DURATION, 125000L);
        music.onClientMetadataUpdate(editor);
        // The card shows the title in R.id.music_artist and the artist in R.id.music_status.
        assertEquals("Song One", ((TextView) panel.findViewById(R.id.music_artist)).getText().toString());
        assertEquals("The Band", ((TextView) panel.findViewById(R.id.music_status)).getText().toString());
        assertTrue(((TextView) panel.findViewById(R.id.music_duration)).getText().toString().contains("2:05"));
    }

    private static IntentFilter musicFilter() {
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_APP_MUSIC);
        return filter;
    }
}
