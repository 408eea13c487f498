/*
 * Runs as a notification listener so it may register a RemoteController, then passes each client
 * update on to the listeners added through addExternalClientUpdateListener. Callers bind locally,
 * call registerRemoteController to start updates, add their listener, and send play, pause or skip
 * through sendMusicKeyEvent. onDestroy unregisters the controller and drops every listener, so
 * callers must register again after a new bind.
 */
package services;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.RemoteController;
import android.os.Binder;
import android.os.IBinder;
import android.os.SystemClock;
import android.service.notification.NotificationListenerService;
import android.view.KeyEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * The notification listener that gives the control centre the playing track: with listener
 * access it may register a {@link RemoteController}, whose client updates it hands on to the
 * views that asked for them. The control centre binds to it locally ({@link LocalBinder}).
 */
@SuppressWarnings("deprecation")
public class MusicNotificationListenerService extends NotificationListenerService
        implements RemoteController.OnClientUpdateListener {

    /** The local binding the control centre uses. */
    public class LocalBinder extends Binder {
        public MusicNotificationListenerService getService() {
            return MusicNotificationListenerService.this;
        }
    }

    private final IBinder localBinder = new LocalBinder();
    private final List<RemoteController.OnClientUpdateListener> externalListeners = new ArrayList<>();
    private RemoteController remoteController;

    @Override
    public IBinder onBind(Intent intent) {
        // The system binds with the listener action and needs the NotificationListenerService
        // binder to deliver notifications; every other bind, such as the control centre's, gets
        // the local binder.
        if (intent != null && SERVICE_INTERFACE.equals(intent.getAction())) {
            return super.onBind(intent);
        }
        return localBinder;
    }

    /**
     * Registers (once) and returns the remote controller; it stays null-safe: when the system
     * refuses it, the controller is still returned but sends no updates.
     */
    public RemoteController registerRemoteController() {
        // The controller is created only once; later calls return the same one without registering
        // again.
        if (remoteController == null) {
            remoteController = new RemoteController(this, this);
            // Asks for album art of at most 512 by 512 pixels in metadata updates.
            remoteController.setArtworkConfiguration(512, 512);
            AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            try {
                audioManager.registerRemoteController(remoteController);
            } catch (SecurityException | IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
        return remoteController;
    }

    public void addExternalClientUpdateListener(RemoteController.OnClientUpdateListener listener) {
        // Ignores null and any listener already present, so each listener receives each update
        // once.
        if (listener != null && !externalListeners.contains(listener)) {
            externalListeners.add(listener);
        }
    }

    public void removeExternalClientUpdateListener(RemoteController.OnClientUpdateListener listener) {
        externalListeners.remove(listener);
    }

    /** Sends a media key (press and release) to the player. */
    public void sendMusicKeyEvent(int keyCode) {
        long now = SystemClock.uptimeMillis();
        KeyEvent down = new KeyEvent(now, now, KeyEvent.ACTION_DOWN, keyCode, 0);
        KeyEvent up = new KeyEvent(now, now, KeyEvent.ACTION_UP, keyCode, 0);
        boolean sent = false;
        if (remoteController != null) {
            // The non-short-circuit & sends the release even when the press fails; sent is true
            // only when both went through.
            sent = remoteController.sendMediaKeyEvent(down) & remoteController.sendMediaKeyEvent(up);
        }
        // Falls back to AudioManager when no controller is registered yet or either send returned
        // false.
        if (!sent) {
            AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            audioManager.dispatchMediaKeyEvent(down);
            audioManager.dispatchMediaKeyEvent(up);
        }
    }

    @Override
    public void onDestroy() {
        if (remoteController != null) {
            AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            try {
                audioManager.unregisterRemoteController(remoteController);
            } catch (Exception ignored) {
            }
            // Cleared so that a later registerRemoteController would create and register a fresh
            // controller.
            remoteController = null;
        }
        externalListeners.clear();
        super.onDestroy();
    }

    private List<RemoteController.OnClientUpdateListener> listeners() {
        // Copied so a listener can add or remove listeners during a callback without breaking the
        // loop over the list.
        return new ArrayList<>(externalListeners);
    }

    @Override
    public void onClientChange(boolean clearing) {
        // Each callback reaches the listeners in the order they were added.
        for (RemoteController.OnClientUpdateListener l : listeners()) {
            l.onClientChange(clearing);
        }
    }

    @Override
    public void onClientPlaybackStateUpdate(int state) {
        for (RemoteController.OnClientUpdateListener l : listeners()) {
            l.onClientPlaybackStateUpdate(state);
        }
    }

    @Override
    public void onClientPlaybackStateUpdate(int state, long stateChangeTimeMs, long currentPosMs, float speed) {
        for (RemoteController.OnClientUpdateListener l : listeners()) {
            l.onClientPlaybackStateUpdate(state, stateChangeTimeMs, currentPosMs, speed);
        }
    }

    @Override
    public void onClientTransportControlUpdate(int transportControlFlags) {
        for (RemoteController.OnClientUpdateListener l : listeners()) {
            l.onClientTransportControlUpdate(transportControlFlags);
        }
    }

    @Override
    public void onClientMetadataUpdate(RemoteController.MetadataEditor metadataEditor) {
        // Every listener receives the same editor object.
        for (RemoteController.OnClientUpdateListener l : listeners()) {
            l.onClientMetadataUpdate(metadataEditor);
        }
    }
}
