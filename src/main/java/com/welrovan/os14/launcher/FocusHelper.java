package com.welrovan.os14.launcher;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.SoundEffectConstants;
import android.view.View;
import android.widget.Toast;

/**
 * Key navigation between icons, and the two app actions of the quick-action menus (app info and
 * uninstall).
 */
public class FocusHelper {

    /**
     * Moves focus among the icons of an all-apps / edit-mode page with the d-pad, and clicks the
     * focused icon on enter.
     *
     * @return true if the key was handled
     */
    static boolean handleAppsCustomizeKeyEvent(View v, int keyCode, KeyEvent e) {
        final int action = e.getAction();
        // Moves and clicks happen on down events, including key repeats. The matching up event is
        // still consumed.
        final boolean handleKeyEvent = (action != KeyEvent.ACTION_UP);
        int direction;
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_LEFT:
                direction = View.FOCUS_LEFT;
                break;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                direction = View.FOCUS_RIGHT;
                break;
            case KeyEvent.KEYCODE_DPAD_UP:
                direction = View.FOCUS_UP;
                break;
            case KeyEvent.KEYCODE_DPAD_DOWN:
                direction = View.FOCUS_DOWN;
                break;
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_ENTER:
                if (handleKeyEvent) {
                    v.performClick();
                }
                // Enter is consumed on both down and up. A held key clicks again on each repeat.
                return true;
            default:
                // Other keys return false, so they get the default handling.
                return false;
        }
        if (handleKeyEvent) {
            View next = v.focusSearch(direction);
            // No sound plays when focus search finds nothing or returns the same view.
            if (next != null && next != v) {
                next.requestFocus(direction);
                v.playSoundEffect(SoundEffectConstants.getContantForFocusDirection(direction));
            }
        }
        // D-pad keys are consumed even when no view lies in that direction, so default navigation
        // never sees them.
        return true;
    }

    /**
     * Opens the system uninstall screen for the package.
     */
    public static void uninstallApp(Context context, String packageName) {
        Intent intent = new Intent(Intent.ACTION_DELETE, Uri.fromParts("package", packageName, null));
        // NEW_TASK lets this start from a context that is not an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException | SecurityException ex) {
            Toast.makeText(context, R.string.activity_not_found, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Opens the system "App info" screen of the package.
     */
    public static void viewAppDetail(Context context, String packageName) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", packageName, null));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException | SecurityException ex) {
            Toast.makeText(context, R.string.activity_not_found, Toast.LENGTH_SHORT).show();
        }
    }
}
