/*
 * Shows a titled seek bar tied to the ring stream volume and keeps the two in step both ways.
 * Dragging writes the new level through AudioManager, then snaps the thumb to the level the system
 * actually applied. Ringer-mode broadcasts and changes to the ring volume setting push the current
 * level back onto the bar. The receiver and observer are registered in init, so release must be
 * called once the view is no longer used.
 */
package com.welrovan.os14.switchwidget.util;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.os.Handler;
import android.provider.Settings;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.media.R;

import com.welrovan.os14.launcher.data.UserFonts;

public class RingtoneSeekBar extends FrameLayout {

    private SeekBar seekBar;
    private AudioManager audioManager;


    public RingtoneSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RingtoneSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init(){
        audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        LayoutInflater.from(getContext()).inflate(2131493442, this, true);
        ImageView iv = findViewById(2131297180);
        iv.setImageResource(2131232836);
        TextView title = findViewById(R.id.title);
        title.setText(2131822259);
        Typeface typeface = UserFonts.getTypefaceFromPref(getContext());
        if(typeface != null){
            title.setTypeface(typeface, UserFonts.getTypefaceStyleFromPref(getContext()));
        }
        title.setTextColor(getContext().getResources().getColor(android.R.color.white));
        seekBar = findViewById(com.ironsource.adapters.adcolony.R.id.seekbar);
        // The range is 0 to the ring stream maximum, so each progress value is one volume step; a
        // maximum of 7 gives eight positions.
        int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_RING);
        seekBar.setMax(maxVolume);
        int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_RING);
        seekBar.setProgress(currentVolume);
        seekBar.setOnSeekBarChangeListener(seekBarListener);
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.media.RINGER_MODE_CHANGED");
        getContext().registerReceiver(ringerReceiver, filter);
        // Watches the ring volume setting so that changes made outside this view also move the
        // bar.
        getContext().getContentResolver().registerContentObserver(Settings.System.getUriFor(Settings.System.VOLUME_RING),true, volumeObserver);
    }

    private SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener(){
        @Override
        public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
            NotificationManager notificationManager = (NotificationManager) getContext().getSystemService(Context.NOTIFICATION_SERVICE);
            // On API 24 and above, without Do Not Disturb policy access the change is dropped
            // before any volume call.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N
                    && !notificationManager.isNotificationPolicyAccessGranted()) {
               return;
            }
            // Flag 0 sets the level without showing the system volume panel.
            audioManager.setStreamVolume(AudioManager.STREAM_RING, i, 0);
            // Reading the level back keeps the thumb on the value the system accepted, in case it
            // differs from the requested step.
            int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_RING);
            RingtoneSeekBar.this.seekBar.setProgress(currentVolume);
            // The volume is still written in vibrate or silent mode; the toast only points out the
            // current mode.
            if (audioManager.getRingerMode() == AudioManager.RINGER_MODE_VIBRATE) {
                showToast(getContext(), "You are currently in vibration mode.");
            } else if (audioManager.getRingerMode() == AudioManager.RINGER_MODE_SILENT) {
                showToast(getContext(), "You are currently in silent mode.");
            }

        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            NotificationManager notificationManager = (NotificationManager) getContext().getSystemService(Context.NOTIFICATION_SERVICE);
            // Asks for the missing access when a drag starts by opening the system settings
            // screen, because onProgressChanged ignores every change until access is granted.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N
                    && !notificationManager.isNotificationPolicyAccessGranted()) {
                Intent intent = new Intent(Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS);
                getContext().startActivity(intent);
                Toast.makeText(getContext(),
                        "Please allow Do Not Disturb Access permission for this Launcher!",
                        Toast.LENGTH_LONG).show();
            }
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }
    };

    private BroadcastReceiver ringerReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            // Each handled mode does the same thing: it reloads the ring level so the bar follows
            // whatever level the mode switch left.
            int ringerMode = audioManager.getRingerMode();
            if (ringerMode == AudioManager.RINGER_MODE_VIBRATE || ringerMode == AudioManager.RINGER_MODE_SILENT ) {//silent 0, vibrate 1, normal 2
               seekBar.setProgress(audioManager.getStreamVolume(AudioManager.STREAM_RING));
            } else if (ringerMode == AudioManager.RINGER_MODE_NORMAL) {
                seekBar.setProgress(audioManager.getStreamVolume(AudioManager.STREAM_RING));
            }
        }
    };

    private ContentObserver volumeObserver = new ContentObserver(new Handler()) {
        @Override
        public void onChange(boolean selfChange) {
            int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_RING);
            seekBar.setProgress(currentVolume);
        }
    };

    /**
     * Undoes both registrations from init; call it only once, since unregistering a receiver that
     * is not registered throws IllegalArgumentException.
     */
    public void release(){
        getContext().unregisterReceiver(ringerReceiver);
        getContext().getContentResolver().unregisterContentObserver(volumeObserver);
    }

    /**
     * Shared by all instances and created with the first caller's context, so a new message reuses
     * one toast instead of queueing another.
     */
    private static Toast toast;

    private void showToast(Context context, String text) {
        if (null == toast) {
            toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
        } else {
            toast.setText(text);
            toast.setDuration(Toast.LENGTH_SHORT);
        }
        toast.show();
    }
}
