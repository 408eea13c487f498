/*
 * Drives the image selector under Robolectric, with FakeMediaStore registered under the "media"
 * authority so the selector's picture query returns two fixed rows. One test reaches the selector
 * from a picture effect slot and carries the chosen path back into that slot's subtitle; the
 * others start it directly through ImageSelectorActivity.start from a plain caller activity.
 * Because pictures load after the screen opens, the tests sleep and idle the main looper until the
 * grid has items. READ_MEDIA_IMAGES is granted in the tests that load pictures and withheld in the
 * one that checks a refusal.
 */
package com.lanbetec.imageselector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tortadex.PictureEffectSettingActivity;
import com.welrovan.os14.launcher.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;

/** The image selector as the picture effect's slot opens it (the effect opened from the effect list): it lists MediaStore's pictures and returns the one picked. */
@RunWith(RobolectricTestRunner.class)
public class ImageSelectorTest {

    /** The device's media store, as far as the selector asks it: two pictures in two albums. */
    public static class FakeMediaStore extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // One row per picture as id, file path and album name; MatrixCursor.addRow needs one
            // value per column, so the projection must name exactly three columns in that order.
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[]{11L, "/sdcard/DCIM/Camera/beach.jpg", "Camera"});
            cursor.addRow(new Object[]{12L, "/sdcard/Pictures/Screenshots/home.png", "Screenshots"});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            // The same type for every URI.
            return "image/*";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * Gives the list a 1080x1920 size so its children exist for getChildAt.
     */
    static void layout(RecyclerView list) {
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
    }

    @Test
    public void slotOpensTheSelectorAndThePickedPictureComesBack() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        Robolectric.setupContentProvider(FakeMediaStore.class, "media");
        // Opens the picture effect settings through LiveEffectTest's helper.
        PictureEffectSettingActivity settings = com.tortadex.LiveEffectTest.openPictureEffect();
        RecyclerView slots = settings.findViewById(R.id.slot_list);
        layout(slots);
        // Child 1 is the second slot, the one expected to start the selector for result.
        slots.getChildAt(1).performClick();

        ShadowActivity.IntentForResult request = shadowOf(settings).getNextStartedActivityForResult();
        assertEquals(ImageSelectorActivity.class.getName(), request.intent.getComponent().getClassName());
        ImageSelectorActivity selector = Robolectric.buildActivity(ImageSelectorActivity.class, request.intent).setup().get();
        RecyclerView grid = selector.findViewById(R.id.image_selector_grid);
        // Polls up to 100 times, sleeping 20 ms and then running the main looper, about two
        // seconds in all; it stops as soon as the grid has items.
        for (int i = 0; i < 100 && (grid.getAdapter().getItemCount() == 0); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(2, grid.getAdapter().getItemCount());
        // Three album entries are expected for the two albums in the store.
        assertEquals(3, ((RecyclerView) selector.findViewById(R.id.image_selector_albums)).getAdapter().getItemCount());

        layout(grid);
        // Picks the second picture, home.png, then confirms.
        grid.getChildAt(1).performClick();
        selector.findViewById(R.id.image_selector_confirm).performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(selector).getResultCode());
        Intent result = shadowOf(selector).getResultIntent();
        // The result carries the picked paths as a string list under EXTRA_RESULT.
        ArrayList<String> picked = result.getStringArrayListExtra(ImageSelectorActivity.EXTRA_RESULT);
        assertEquals("/sdcard/Pictures/Screenshots/home.png", picked.get(0));

        // Hands the result to the settings screen as if the selector had finished; the slot, laid
        // out again, shows the file name in its subtitle.
        shadowOf(settings).receiveResult(request.intent, Activity.RESULT_OK, result);
        layout(slots);
        TextView subtitle = slots.getChildAt(1).findViewById(R.id.subtitle);
        assertNotNull(subtitle);
        assertEquals("home.png (64 dp, 100%)", subtitle.getText().toString());
    }

    /**
     * Opens the selector from a plain caller with beach.jpg already picked, waits for the grid to
     * fill and lays it out so its cells can be clicked.
     */
    static ImageSelectorActivity openSelector() throws Exception {
        ArrayList<String> before = new ArrayList<>();
        before.add("/sdcard/DCIM/Camera/beach.jpg");
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        ImageSelectorActivity.start(caller, 0, 2, before);
        ImageSelectorActivity selector = Robolectric.buildActivity(ImageSelectorActivity.class,
                shadowOf(caller).getNextStartedActivityForResult().intent).setup().get();
        RecyclerView grid = selector.findViewById(R.id.image_selector_grid);
        for (int i = 0; i < 100 && (grid.getAdapter().getItemCount() == 0); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        layout(grid);
        return selector;
    }

    @Test
    public void aSecondPickReplacesTheFirstAndAlbumsFilter() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        Robolectric.setupContentProvider(FakeMediaStore.class, "media");
        ImageSelectorActivity selector = openSelector();
        RecyclerView grid = selector.findViewById(R.id.image_selector_grid);
        RecyclerView albums = selector.findViewById(R.id.image_selector_albums);

        // the picture picked before shows ticked
        assertEquals(android.view.View.VISIBLE, grid.getChildAt(0).findViewById(R.id.image_selector_check).getVisibility());
        // Tapping home.png and confirming returns home.png alone.
        grid.getChildAt(1).performClick();
        selector.findViewById(R.id.image_selector_confirm).performClick();
        ArrayList<String> picked = shadowOf(selector).getResultIntent().getStringArrayListExtra(ImageSelectorActivity.EXTRA_RESULT);
        assertEquals(1, picked.size());
        assertEquals("/sdcard/Pictures/Screenshots/home.png", picked.get(0));

        // The title opens the album list; album 1 is Camera, which filters the grid to its one
        // picture and puts its name in the title.
        selector.findViewById(R.id.image_selector_title).performClick();
        layout(albums);
        albums.getChildAt(1).performClick();
        assertEquals(1, grid.getAdapter().getItemCount());
        assertEquals("Camera", ((TextView) selector.findViewById(R.id.image_selector_title)).getText().toString());
    }

    @Test
    public void refusedPermissionClosesTheSelector() throws Exception {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // No permission is granted here and no earlier picks are passed.
        ImageSelectorActivity.start(caller, 0, 1, null);
        ImageSelectorActivity selector = Robolectric.buildActivity(ImageSelectorActivity.class,
                shadowOf(caller).getNextStartedActivityForResult().intent).setup().get();
        // Opening without the permission makes the selector ask for READ_MEDIA_IMAGES.
        assertEquals(Manifest.permission.READ_MEDIA_IMAGES, shadowOf(selector).getLastRequestedPermission().requestedPermissions[0]);

        // Answers that request as denied with request code 1; the selector is expected to finish.
        selector.onRequestPermissionsResult(1, new String[]{Manifest.permission.READ_MEDIA_IMAGES},
                new int[]{android.content.pm.PackageManager.PERMISSION_DENIED});
        assertTrue(selector.isFinishing());
    }
}
