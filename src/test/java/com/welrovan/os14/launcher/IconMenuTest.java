package com.welrovan.os14.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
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

/** The menu of an icon tapped in edit mode: rename it, and set a dock icon's swipe gestures. */
@RunWith(RobolectricTestRunner.class)
public class IconMenuTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private static final Uri FAVORITES = Uri.parse("content://com.welrovan.os14.launcher.settings/favorites");

    @Test
    public void renamingAnIconWritesTheNewNameToTheDatabase() throws Exception {
        ComponentName notes = HomeScreenTest.installApp(context, "com.example.notes", "Notes");
        Launcher launcher = HomeScreenTest.startLauncher(context);
        HomeScreenTest.waitFor(() -> HomeScreenTest.findIcon(launcher.mWorkspace, notes) != null);
        launcher.mWorkspace.performLongClick();

        BubbleTextView icon = (BubbleTextView) HomeScreenTest.findIcon(launcher.mWorkspace, notes);
        icon.performClick();
        EditModeTest.clickMenuItem(launcher, R.string.menu_item_edit_icon);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(2131297219)).setText("My notes");
        dialog.findViewById(R.id.material_dialog_positive).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("My notes", icon.getText().toString());
        long id = ((ShortcutInfo) icon.getTag()).id;
        try (Cursor c = context.getContentResolver().query(FAVORITES, new String[] {"title"},
                "_id=?", new String[] {String.valueOf(id)}, null)) {
            assertTrue(c.moveToFirst());
            assertEquals("My notes", c.getString(0));
        }
    }

    private static void swipe(View root, int x, int y, int dy) {
        root.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        root.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 50, android.view.MotionEvent.ACTION_MOVE, x, y + dy, 0));
        root.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 100, android.view.MotionEvent.ACTION_UP, x, y + dy, 0));
    }

    @Test
    public void changePictureListOpensTheImagePicker() throws Exception {
        ComponentName notes = HomeScreenTest.installApp(context, "com.example.notes", "Notes");
        Launcher launcher = HomeScreenTest.startLauncher(context);
        HomeScreenTest.waitFor(() -> HomeScreenTest.findIcon(launcher.mWorkspace, notes) != null);
        launcher.mWorkspace.performLongClick();
        HomeScreenTest.findIcon(launcher.mWorkspace, notes).performClick();
        EditModeTest.clickMenuItem(launcher, R.string.menu_item_edit_icon);
        ShadowDialog.getLatestDialog().findViewById(2131297220).performClick();

        ViewGroup content = ShadowDialog.getLatestDialog().findViewById(R.id.material_dialog_content);
        ListView list = (ListView) content.getChildAt(0);
        TextView row = (TextView) list.getAdapter().getView(1, null, list);
        assertEquals(context.getString(2131820845), row.getText().toString());
        list.performItemClick(row, 1, 1);
        ShadowActivity.IntentForResult picker = shadowOf(launcher).getNextStartedActivityForResult();
        assertEquals(14, picker.requestCode);
        assertEquals(Intent.ACTION_CHOOSER, picker.intent.getAction());
    }

    @Test
    public void dockSwipeUpAppIsSavedForTheDockIconAndASwipeUpStartsIt() throws Exception {
        ComponentName phone = HomeScreenTest.installApp(context, "com.example.phone", "Phone");
        IntentFilter dial = new IntentFilter(Intent.ACTION_DIAL);
        dial.addCategory(Intent.CATEGORY_DEFAULT);
        dial.addDataScheme("tel");
        shadowOf(context.getPackageManager()).addIntentFilterForActivity(phone, dial);
        ComponentName notes = HomeScreenTest.installApp(context, "com.example.notes", "Notes");
        Launcher launcher = HomeScreenTest.startLauncher(context);
        HomeScreenTest.waitFor(() -> HomeScreenTest.findIcon(launcher.mHotseat, phone) != null);
        launcher.mWorkspace.performLongClick();

        View dockIcon = HomeScreenTest.findIcon(launcher.mHotseat, phone);
        dockIcon.performClick();
        EditModeTest.clickMenuItem(launcher, R.string.menu_item_dock_gestures);
        ShadowDialog.getLatestDialog().findViewById(R.id.sp_dock_up_down_action).performClick();
        ShadowActivity.IntentForResult chooser = shadowOf(launcher).getNextStartedActivityForResult();
        assertEquals(AppChooserActivity.class.getName(), chooser.intent.getComponent().getClassName());
        assertEquals(3, chooser.requestCode);

        shadowOf(launcher).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setComponent(notes));
        androidx.appcompat.app.AlertDialog dialog = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        long id = ((ItemInfo) dockIcon.getTag()).id;
        String saved = SettingData.getDockAppUpAndDown(context);
        assertTrue(saved, saved.startsWith(id + "::3::6::com.example.notes;com.example.notes.MainActivity;Notes;::"));
        assertTrue(android.preference.PreferenceManager.getDefaultSharedPreferences(context)
                .getBoolean("pref_dock_app_up_and_down_enable", false));

        launcher.onBackPressed();
        View root = launcher.getWindow().getDecorView();
        swipe(root, 10, 10, 0); // a tap closes the home screen's gesture guide
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        shadowOf(launcher).clearNextStartedActivities();
        android.graphics.Rect icon = new android.graphics.Rect();
        dockIcon.getGlobalVisibleRect(icon);
        swipe(root, icon.centerX(), icon.centerY(), -200);
        assertEquals("a swipe up on the dock icon starts the saved app", notes,
                shadowOf(launcher).getNextStartedActivity().getComponent());
    }
}
