package switchbutton;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;

import com.midelor.util.LauncherUtilities;

/**
 * One quick toggle of the control centre. It knows its state, flips it ({@link #toggle()}) or
 * opens the matching system settings screen ({@link #openSettings()}), and names the broadcast
 * or setting whose change means its state changed, so a {@link SwitchViewImageView} can follow it.
 */
public abstract class SwitchToggle {

    private final Context context;
    /**
     * Set by SwitchViewImageView.setOnSwitchListener. It stays null until a view is bound, and the
     * last bound view wins.
     */
    SwitchViewImageView view;

    public SwitchToggle(Context context) {
        this.context = context;
    }

    public Context getSwitchContext() {
        return context;
    }

    /** Whether the feature is on now. */
    public abstract boolean isOn();

    /** The icon shown on the toggle. */
    public abstract int getIconResource();

    /** Broadcasts after which the state should be read again, or null. */
    public IntentFilter getStateFilter() {
        return null;
    }

    /** A settings URI whose change means the state changed, or null. */
    public Uri getStateUri() {
        return null;
    }

    /** Flips the feature. */
    public abstract void toggle();

    /** Opens the feature's settings screen. */
    public abstract void openSettings();

    /** Starts a settings screen from the toggle's context. */
    protected void startSettings(String action) {
        // NEW_TASK is needed because the context may not be an activity.
        Intent intent = new Intent(action).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        LauncherUtilities.startIntentSafely(context, intent);
    }

    /** Redraws the bound view with the current state. */
    protected void notifyStateChanged() {
        if (view != null) {
            view.refreshState();
        }
    }

    /**
     * Tells the control centre to show its short "turned on / off" message: type is "lock",
     * "bluetooth" or "wifi"; state 0 means turned on.
     */
    protected void sendStateTip(String type, boolean turnedOn) {
        // The action is "<package>.state_change", and setPackage limits delivery to this app's own
        // receivers.
        Intent intent = new Intent(context.getPackageName() + ".state_change");
        intent.setPackage(context.getPackageName());
        intent.putExtra("type", type);
        // Inverted: 0 means turned on and 1 means turned off.
        intent.putExtra("state", turnedOn ? 0 : 1);
        context.sendBroadcast(intent);
    }
}
