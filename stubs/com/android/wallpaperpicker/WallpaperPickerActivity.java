/* Stand-in for the AOSP WallpaperPicker module's WallpaperPickerActivity, which no registry serves:
   it asks the system for an image and sets it as the wallpaper through WallpaperManager. */
package com.android.wallpaperpicker;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import java.io.IOException;
import java.io.InputStream;

/**
 * Unlike the AOSP picker, with its gallery of wallpaper tiles and its crop screen, this stub opens
 * the system's image chooser once, sets the picked image whole as the wallpaper, and finishes with
 * RESULT_OK or RESULT_CANCELED.
 */
public class WallpaperPickerActivity extends Activity {

    private static final String TAG = "WallpaperPicker";
    private static final int REQUEST_PICK_IMAGE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            return; // the pick request is already out
        }
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
        pick.setType("image/*");
        pick.addCategory(Intent.CATEGORY_OPENABLE);
        try {
            startActivityForResult(pick, REQUEST_PICK_IMAGE);
        } catch (ActivityNotFoundException e) {
            try {
                startActivityForResult(new Intent(Intent.ACTION_PICK).setType("image/*"), REQUEST_PICK_IMAGE);
            } catch (ActivityNotFoundException e2) {
                setResult(RESULT_CANCELED);
                finish();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_PICK_IMAGE) {
            return;
        }
        Uri uri = data != null ? data.getData() : null;
        if (resultCode != RESULT_OK || uri == null) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        // Decoding and setting a large image is slow, so it runs off the main thread.
        new Thread(() -> {
            boolean ok = false;
            try (InputStream in = getContentResolver().openInputStream(uri)) {
                if (in != null) {
                    WallpaperManager.getInstance(this).setStream(in);
                    ok = true;
                }
            } catch (IOException | SecurityException e) {
                Log.w(TAG, "Could not set wallpaper from " + uri, e);
            }
            final boolean done = ok;
            runOnUiThread(() -> {
                if (!done) {
                    Toast.makeText(this, "Could not set the wallpaper", Toast.LENGTH_SHORT).show();
                }
                setResult(done ? RESULT_OK : RESULT_CANCELED);
                finish();
            });
        }, "set-wallpaper").start();
    }
}
