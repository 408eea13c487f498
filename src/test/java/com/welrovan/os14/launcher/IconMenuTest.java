/*
 * Drives the launcher under Robolectric through the edit-mode menu of a home or dock icon and
 * checks what each menu path saves or starts. Each test installs fake apps with
 * HomeScreenTest.installApp, starts the Launcher and waits until the icon is bound. It then
 * long-clicks the workspace to enter edit mode before clicking the icon, so the item
 * EditModeTest.clickMenuItem looks for can appear. Results are read back from the favorites
 * content provider, from SettingData and default shared preferences, and from the shadow
 * activity's record of started activities. The main looper is idled after dialog clicks so work
 * posted to it has run before the asserts.
 */
package com.welrovan.os14.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.welrovan.os14.launcher.gesture.AppChooserActivity;
import com.welrovan.os14.launcher.setting.data.SettingData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The menu of an icon tapped in edit mode: rename it, and set a dock icon's swipe gestures. */
@RunWith(RobolectricTestRunner.class)
public class IconMenuTest {

    /**
     * The application context. JUnit builds a new instance of the class for each test, and the
     * tests use this context both to install apps and to read the provider and preferences.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * The favorites table of the launcher's settings provider. It is queried by row _id to confirm
     * that a rename reached storage, not only the icon's label.
     */
    private static final Uri FAVORITES = Uri.parse("content://com.welrovan.os14.launcher.settings/favorites");

    @Test
    public void renamingAnIconWritesTheNewNameToTheDatabase() throws Exception {
        ComponentName notes = HomeScreenTest.installApp(context, "com.example.notes", "Notes");
        Launcher launcher = HomeScreenTest.startLauncher(context);
        HomeScreenTest.waitFor(() -> HomeScreenTest.findIcon(launcher.mWorkspace, notes) != null);
        // Edit mode must be entered first, because the icon menu is reached from a click made in
        // that mode.
        launcher.mWorkspace.performLongClick();

        // The icon is cast to BubbleTextView because both its text and its tag are read after the
        // save.
        BubbleTextView icon = (BubbleTextView) HomeScreenTest.findIcon(launcher.mWorkspace, notes);
        icon.performClick();
        EditModeTest.clickMenuItem(launcher, R.string.menu_item_edit_icon);
        // The edit-icon item opens a dialog. ShadowDialog returns the most recent dialog, and its
        // EditText is found by numeric id and filled in.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(2131297219)).setText("My notes");
        dialog.findViewById(R.id.material_dialog_positive).performClick();
        // Idling lets any work posted by the positive click finish before the label and the
        // database row are checked.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("My notes", icon.getText().toString());
        // The tag's id is the favorites row key. A row with this _id and the title "My notes"
        // shows the name was written, not only displayed.
        long id = ((ShortcutInfo) icon.getTag()).id;
        try (Cursor c = context.getContentResolver().query(FAVORITES, new String[] {"title"},
                "_id=?", new String[] {String.valueOf(id)}, null)) {
            assertTrue(c.moveToFirst());
            assertEquals("My notes", c.getString(0));
        }
    }

    /**
     * Sends a down, a move and an up through the root view as one gesture. The move and the up
     * land dy pixels below the start, so a negative dy swipes upward: x 50, y 400, dy -200 ends at
     * y 200. Event times of 0, 50 and 100 ms give the gesture a duration, and a dy of 0 makes a
     * tap.
     */
    private static void swipe(View root, int x, int y, int dy) {
        root.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        root.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 50, android.view.MotionEvent.ACTION_MOVE, x, y + dy, 0));
        root.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 100, android.view.MotionEvent.ACTION_UP, x, y + dy, 0));
    }

    @Test
    public void changePictureListSaysWhatEachRowDoesAndAnUnreadablePictureIsToldOf() throws Exception {
        ComponentName notes = HomeScreenTest.installApp(context, "com.example.notes", "Notes");
        Launcher launcher = HomeScreenTest.startLauncher(context);
        HomeScreenTest.waitFor(() -> HomeScreenTest.findIcon(launcher.mWorkspace, notes) != null);
        launcher.mWorkspace.performLongClick();
        HomeScreenTest.findIcon(launcher.mWorkspace, notes).performClick();
        EditModeTest.clickMenuItem(launcher, R.string.menu_item_edit_icon);
        // The control clicked here, found by numeric id in the edit dialog, opens a second dialog
        // whose content view holds the ListView read below.
        ShadowDialog.getLatestDialog().findViewById(2131297220).performClick();

        ViewGroup content = ShadowDialog.getLatestDialog().findViewById(R.id.material_dialog_content);
        ListView list = (ListView) content.getChildAt(0);
        // The expected row labels, in adapter order. Each row is built straight from the adapter
        // with no convert view and compared by its text.
        int[] labels = {R.string.change_icon_default, R.string.change_icon_round, R.string.change_icon_square,
                R.string.change_icon_no_crop, R.string.change_icon_from_icon_pack};
        for (int i = 0; i < labels.length; i++) {
            TextView row = (TextView) list.getAdapter().getView(i, null, list);
            assertEquals(context.getString(labels[i]), row.getText().toString());
        }
        // Row 1 is the round choice in the labels above. Clicking it must start a chooser for
        // result with request code 14.
        list.performItemClick(null, 1, 1);
        ShadowActivity.IntentForResult picker = shadowOf(launcher).getNextStartedActivityForResult();
        assertEquals(14, picker.requestCode);
        assertEquals(Intent.ACTION_CHOOSER, picker.intent.getAction());
        // Returning a file URI that does not exist still leads to a crop request with code 15.
        // Answering that request with RESULT_OK and no data must end in the unreadable-picture
        // toast.
        shadowOf(launcher).receiveResult(picker.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("file:///nowhere/picture.png")));
        ShadowActivity.IntentForResult crop = shadowOf(launcher).getNextStartedActivityForResult();
        assertEquals(15, crop.requestCode);
        shadowOf(launcher).receiveResult(crop.intent, Activity.RESULT_OK, null);
        assertEquals(context.getString(R.string.change_icon_unreadable), ShadowToast.getTextOfLatestToast());
    }

    /** Leaves edit mode, closes the gesture guide, and swipes up on the dock icon. */
    private static void swipeUpOn(Launcher launcher, View dockIcon) {
        // Leaving edit mode and closing the guide come before the real swipe, so the swipe is
        // handled on the plain home screen.
        launcher.onBackPressed();
        View root = launcher.getWindow().getDecorView();
        swipe(root, 10, 10, 0); // a tap closes the home screen's gesture guide
        // Advances the main looper by two seconds so delayed work from the back press and the tap
        // has fired. It then drops any activities they started, so the caller's next started
        // activity is the one from the swipe.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        shadowOf(launcher).clearNextStartedActivities();
        android.graphics.Rect icon = new android.graphics.Rect();
        // The swipe starts at the centre of the icon's visible on-screen rectangle and moves 200
        // pixels up.
        dockIcon.getGlobalVisibleRect(icon);
        swipe(root, icon.centerX(), icon.centerY(), -200);
    }

    /**
     * Installs a Phone app that also answers ACTION_DIAL with a tel: scheme, so the package
     * manager resolves it as a dialer. The dock tests expect the launcher to place this app in the
     * hotseat.
     */
    private ComponentName installPhone() {
        ComponentName phone = HomeScreenTest.installApp(context, "com.example.phone", "Phone");
        IntentFilter dial = new IntentFilter(Intent.ACTION_DIAL);
        dial.addCategory(Intent.CATEGORY_DEFAULT);
        dial.addDataScheme("tel");
        shadowOf(context.getPackageManager()).addIntentFilterForActivity(phone, dial);
        return phone;
    }

    @Test
    public void dockSwipeUpAppIsSavedForTheDockIconAndASwipeUpStartsIt() throws Exception {
        ComponentName phone = installPhone();
        ComponentName notes = HomeScreenTest.installApp(context, "com.example.notes", "Notes");
        // The dock icon gesture preference is turned on before the launcher starts, and the test
        // relies on it to find the gestures item in the dock icon's menu.
        android.preference.PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putBoolean("pref_dock_allow_dock_icon_gesture", true).commit();
        Launcher launcher = HomeScreenTest.startLauncher(context);
        HomeScreenTest.waitFor(() -> HomeScreenTest.findIcon(launcher.mHotseat, phone) != null);
        launcher.mWorkspace.performLongClick();

        View dockIcon = HomeScreenTest.findIcon(launcher.mHotseat, phone);
        dockIcon.performClick();
        EditModeTest.clickMenuItem(launcher, R.string.menu_item_dock_gestures);
        // Clicking the up/down action control must start AppChooserActivity for result with
        // request code 3.
        ShadowDialog.getLatestDialog().findViewById(R.id.sp_dock_up_down_action).performClick();
        ShadowActivity.IntentForResult chooser = shadowOf(launcher).getNextStartedActivityForResult();
        assertEquals(AppChooserActivity.class.getName(), chooser.intent.getComponent().getClassName());
        assertEquals(3, chooser.requestCode);

        // Returning Notes as the chosen app shows a confirm dialog, and its positive button saves
        // the choice.
        shadowOf(launcher).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setComponent(notes));
        androidx.appcompat.app.AlertDialog dialog = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        long id = ((ItemInfo) dockIcon.getTag()).id;
        String saved = SettingData.getDockAppUpAndDown(context);
        // The saved string begins with the icon's item id, followed by "::"-separated fields and
        // the app written as package;class;label; so the record is tied to this dock icon. Only
        // the start of the string is checked.
        assertTrue(saved, saved.startsWith(id + "::3::6::com.example.notes;com.example.notes.MainActivity;Notes;::"));
        // Saving the choice also switches on the up-and-down enable preference.
        assertTrue(android.preference.PreferenceManager.getDefaultSharedPreferences(context)
                .getBoolean("pref_dock_app_up_and_down_enable", false));

        // A swipe made outside edit mode must start the saved app's component.
        swipeUpOn(launcher, dockIcon);
        assertEquals("a swipe up on the dock icon starts the saved app", notes,
                shadowOf(launcher).getNextStartedActivity().getComponent());
    }

    @Test
    public void unpaidDockIconsOfferNoGesturesAndASavedSwipeStartsNothing() throws Exception {
        ComponentName phone = installPhone();
        HomeScreenTest.installApp(context, "com.example.notes", "Notes");
        // The gesture-dock flag is set, but unlike the test above,
        // pref_dock_allow_dock_icon_gesture is not.
        SettingData.setDockIsGuesturesDock(context, true);
        Launcher launcher = HomeScreenTest.startLauncher(context);
        HomeScreenTest.waitFor(() -> HomeScreenTest.findIcon(launcher.mHotseat, phone) != null);
        View dockIcon = HomeScreenTest.findIcon(launcher.mHotseat, phone);
        // Two records for the same id are written straight to SettingData. The first names Notes
        // in the same format the dialog saves, so a swipe would have an app to start if gestures
        // were allowed.
        long id = ((ItemInfo) dockIcon.getTag()).id; // saved as the gestures dialog saves it
        SettingData.setDockAppUpAndDown(context, id + "::3::6::com.example.notes;com.example.notes.MainActivity;Notes;::null::"
                + id + "::4::0::null::null::");
        launcher.mWorkspace.performLongClick();
        dockIcon.performClick();
        // An AssertionError from clickMenuItem is taken to mean the menu item is absent.
        boolean offered = true;
        try {
            EditModeTest.clickMenuItem(launcher, R.string.menu_item_dock_gestures);
        } catch (AssertionError expected) {
            offered = false;
        }
        assertFalse("unpaid, the dock icon's menu has no gestures entry", offered);

        // Even with a saved record, a swipe up must start nothing.
        swipeUpOn(launcher, dockIcon);
        assertNull("unpaid, a swipe up starts nothing", shadowOf(launcher).getNextStartedActivity());
    }
}
