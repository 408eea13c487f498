/*
 * Binds one SwitchToggle to an image view: a tap calls toggle, a long press calls openSettings,
 * and the activated state mirrors isOn. While attached to a window, it registers a broadcast
 * receiver for the toggle's filter and a content observer for its URI, when the toggle supplies
 * them. Each event simply calls refreshState. The binding can be made before or after attachment;
 * onAttachedToWindow or the attached check in setOnSwitchListener does the registering.
 */
package switchbutton;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * The round button of a quick toggle: shows the toggle's icon, is "activated" while the feature
 * is on, flips it on a tap and opens its settings on a long press. It follows state changes while
 * attached.
 */
public class SwitchViewImageView extends AppCompatImageView {

    /**
     * Null until setOnSwitchListener is called; refreshState and register do nothing before then.
     */
    private SwitchToggle toggle;
    /**
     * The receiver and observer are non-null only while registered; register checks for null so
     * repeated attach calls never register twice.
     */
    private BroadcastReceiver stateReceiver;
    private ContentObserver stateObserver;

    public SwitchViewImageView(Context context) {
        super(context);
    }

    public SwitchViewImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SwitchViewImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnSwitchListener(SwitchToggle switchToggle) {
        // Drops any listeners registered for a previously bound toggle before the new one is
        // stored.
        unregister();
        toggle = switchToggle;
        // The back-reference lets the toggle's notifyStateChanged reach refreshState on this view.
        toggle.view = this;
        setImageResource(toggle.getIconResource());
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                toggle.toggle();
                // Refreshes straight after the tap for immediate feedback; changes that finish
                // later arrive through the receiver or observer.
                refreshState();
            }
        });
        setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                toggle.openSettings();
                return true;
            }
        });
        refreshState();
        // When the view is not attached yet, registration waits for onAttachedToWindow.
        if (isAttachedToWindow()) {
            register();
        }
    }

    /** Shows the toggle's current state. */
    void refreshState() {
        if (toggle != null) {
            // The view is activated while the feature is on and deactivated otherwise.
            setActivated(toggle.isOn());
        }
    }

    private void register() {
        if (toggle == null) {
            return;
        }
        IntentFilter filter = toggle.getStateFilter();
        if (filter != null && stateReceiver == null) {
            stateReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    refreshState();
                }
            };
            getContext().registerReceiver(stateReceiver, filter);
        }
        Uri uri = toggle.getStateUri();
        if (uri != null && stateObserver == null) {
            stateObserver = new ContentObserver(new Handler(Looper.getMainLooper())) {
                @Override
                public void onChange(boolean selfChange) {
                    refreshState();
                }
            };
            // With notifyForDescendants false, only changes to this exact URI trigger the
            // observer.
            getContext().getContentResolver().registerContentObserver(uri, false, stateObserver);
        }
        // The state may have changed while the view was detached and no listener was registered,
        // so it is read again here.
        refreshState();
    }

    private void unregister() {
        if (stateReceiver != null) {
            try {
                getContext().unregisterReceiver(stateReceiver);
            } catch (IllegalArgumentException ignored) {
            }
            stateReceiver = null;
        }
        if (stateObserver != null) {
            getContext().getContentResolver().unregisterContentObserver(stateObserver);
            stateObserver = null;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        register();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Only the listeners are dropped; the bound toggle stays, so attaching again registers
        // them anew.
        unregister();
    }
}
