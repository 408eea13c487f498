/*
 * Shows the device's pictures or videos in a three-column grid, with an album list that tapping
 * the title toggles. Once the media permission is held or granted, a worker thread queries
 * MediaStore and groups the rows into albums, the first holding every item. Back on the UI thread,
 * paths passed in by start are marked picked and the grid shows that first album. Choosing an
 * album swaps the grid's items, and confirm gathers the adapter's picked items into a path list
 * for the caller. A refused permission shows a toast and closes the screen, which leaves the
 * caller with RESULT_CANCELED.
 */
package com.lanbetec.imageselector;

import android.Manifest;
import android.app.Activity;
import android.content.ContentUris;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanbetec.imageselector.adapter.AlbumAdapter;
import com.lanbetec.imageselector.adapter.ImageAdapter;
import com.lanbetec.imageselector.adapter.VideoAdapter;
import com.lanbetec.imageselector.entry.Album;
import com.lanbetec.imageselector.entry.Image;
import com.welrovan.os14.launcher.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Lets the user pick one picture (mode 0) or video (mode 1) from the device's albums. The picked
 * file paths come back to the caller's onActivityResult under EXTRA_RESULT.
 */
public class ImageSelectorActivity extends AppCompatActivity {
    public static final String EXTRA_RESULT = "select_result";
    private static final String EXTRA_MODE = "mode";
    private static final String EXTRA_SELECTED = "selected";
    private static final int MAX_SELECTION = 1;
    private static final int REQUEST_PERMISSION = 1;

    /**
     * Set once in onCreate from the mode extra: 1 means videos, and any other value or a missing
     * extra means pictures.
     */
    private boolean videoMode;
    /**
     * Paths picked earlier, passed to start; null when the caller passed none, which
     * markPreselected treats as nothing to mark.
     */
    private ArrayList<String> preselected;
    private TextView titleView;
    private RecyclerView imageGrid;
    private RecyclerView albumList;
    /**
     * Only one of imageAdapter and videoAdapter is created, chosen by videoMode, and every later
     * use checks videoMode before touching either.
     */
    private ImageAdapter imageAdapter;
    private VideoAdapter videoAdapter;

    /**
     * Opens the picker; the result comes back with requestCode. selected holds the paths picked
     * before, which show ticked.
     */
    public static void start(Activity activity, int mode, int requestCode, ArrayList<String> selected) {
        Intent intent = new Intent(activity, ImageSelectorActivity.class);
        intent.putExtra(EXTRA_MODE, mode);
        intent.putStringArrayListExtra(EXTRA_SELECTED, selected);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.image_selector_activity);
        videoMode = getIntent().getIntExtra(EXTRA_MODE, 0) == 1;
        preselected = getIntent().getStringArrayListExtra(EXTRA_SELECTED);
        titleView = findViewById(R.id.image_selector_title);
        imageGrid = findViewById(R.id.image_selector_grid);
        albumList = findViewById(R.id.image_selector_albums);
        Button confirmButton = findViewById(R.id.image_selector_confirm);

        imageGrid.setLayoutManager(new GridLayoutManager(this, 3));
        albumList.setLayoutManager(new LinearLayoutManager(this));
        if (videoMode) {
            videoAdapter = new VideoAdapter(this, MAX_SELECTION, false);
            videoAdapter.setRecyclerView(imageGrid);
            imageGrid.setAdapter(videoAdapter);
        } else {
            imageAdapter = new ImageAdapter(this, MAX_SELECTION, false);
            imageAdapter.setRecyclerView(imageGrid);
            imageGrid.setAdapter(imageAdapter);
        }
        // Tapping the title flips the album list between shown and hidden; picking an album hides
        // it again.
        titleView.setOnClickListener(v ->
                albumList.setVisibility(albumList.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE));
        confirmButton.setOnClickListener(v -> confirm());

        // Below Android 6 hasMediaPermission is always true, so albums load at once; otherwise a
        // missing permission is requested first and loading waits for onRequestPermissionsResult.
        if (hasMediaPermission()) {
            loadAlbums();
        } else {
            requestPermissions(new String[]{mediaPermission()}, REQUEST_PERMISSION);
        }
    }

    private String mediaPermission() {
        // Android 13 (API 33) splits media reading into per-type permissions, so the mode decides
        // which one is needed; older versions use the single storage permission.
        if (Build.VERSION.SDK_INT >= 33) {
            return videoMode ? Manifest.permission.READ_MEDIA_VIDEO : Manifest.permission.READ_MEDIA_IMAGES;
        }
        return Manifest.permission.READ_EXTERNAL_STORAGE;
    }

    private boolean hasMediaPermission() {
        return Build.VERSION.SDK_INT < 23 || checkSelfPermission(mediaPermission()) == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != REQUEST_PERMISSION) {
            return;
        }
        // An empty grantResults, which happens when the request is interrupted, counts as refused,
        // the same as a denial.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            loadAlbums();
        } else {
            Toast.makeText(this, R.string.image_selector_no_permission, Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    /** Reads the media on a worker thread, then shows the first album (all items). */
    private void loadAlbums() {
        // MediaStore is queried off the main thread; the albums are handed back through
        // runOnUiThread and dropped if the activity is already finishing.
        new Thread(() -> {
            final ArrayList<Album> albums = queryAlbums();
            runOnUiThread(() -> {
                if (!isFinishing()) {
                    showAlbums(albums);
                }
            });
        }, "ImageSelectorLoader").start();
    }

    private ArrayList<Album> queryAlbums() {
        // Columns are read by position below, so their order matters: 0 is the id, 1 the file
        // path, 2 the bucket name and, for videos only, 3 the duration.
        Uri contentUri = videoMode ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI : MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        String[] projection = videoMode
                ? new String[]{MediaStore.MediaColumns._ID, MediaStore.MediaColumns.DATA, "bucket_display_name", MediaStore.Video.VideoColumns.DURATION}
                : new String[]{MediaStore.MediaColumns._ID, MediaStore.MediaColumns.DATA, "bucket_display_name"};
        ArrayList<Image> all = new ArrayList<>();
        Map<String, ArrayList<Image>> buckets = new LinkedHashMap<>();
        // Rows come newest first; the LinkedHashMap keeps buckets in the order their newest item
        // appears, and each bucket's list stays newest first.
        try (Cursor cursor = getContentResolver().query(contentUri, projection, null, null,
                MediaStore.MediaColumns.DATE_ADDED + " DESC")) {
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    long id = cursor.getLong(0);
                    String path = cursor.getString(1);
                    // Rows without a file path are skipped, since the path is what equality,
                    // preselection and the returned result go by.
                    if (path == null) {
                        continue;
                    }
                    String bucket = cursor.getString(2);
                    long duration = videoMode ? cursor.getLong(3) : 0L;
                    Image image = new Image(path, ContentUris.withAppendedId(contentUri, id), duration);
                    all.add(image);
                    // A null bucket name is grouped under the empty-string key, so all such items
                    // form one album.
                    String key = bucket == null ? "" : bucket;
                    ArrayList<Image> list = buckets.get(key);
                    if (list == null) {
                        list = new ArrayList<>();
                        buckets.put(key, list);
                    }
                    list.add(image);
                }
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        ArrayList<Album> albums = new ArrayList<>();
        // The all-items album always comes first, even when empty, so albums.get(0) in showAlbums
        // always has an album to read.
        albums.add(new Album(getString(videoMode ? R.string.image_selector_all_videos : R.string.image_selector_all_images), all));
        for (Map.Entry<String, ArrayList<Image>> entry : buckets.entrySet()) {
            albums.add(new Album(entry.getKey(), entry.getValue()));
        }
        return albums;
    }

    private void showAlbums(ArrayList<Album> albums) {
        AlbumAdapter albumAdapter = new AlbumAdapter(this, albums, videoMode);
        albumAdapter.setListener(album -> {
            showAlbum(album);
            albumList.setVisibility(View.GONE);
        });
        albumList.setAdapter(albumAdapter);
        // Marking runs over the all-items album, so every preselected path still on the device is
        // found whichever album shows.
        markPreselected(albums.get(0).getImages());
        showAlbum(albums.get(0));
    }

    private void markPreselected(List<Image> all) {
        if (preselected == null) {
            return;
        }
        for (Image image : all) {
            if (preselected.contains(image.getPath())) {
                if (videoMode) {
                    image.setSelected(true);
                    videoAdapter.selectedVideos.add(image);
                } else {
                    imageAdapter.selectedImages.add(image);
                }
            }
        }
    }

    private void showAlbum(Album album) {
        titleView.setText(album.getName());
        if (videoMode) {
            videoAdapter.setVideos(album.getImages());
        } else {
            imageAdapter.setImages(album.getImages());
        }
    }

    private void confirm() {
        ArrayList<String> paths = new ArrayList<>();
        // Duplicate paths are dropped, so each file appears in the result only once.
        List<Image> picked = videoMode ? videoAdapter.selectedVideos : imageAdapter.selectedImages;
        for (Image image : picked) {
            if (!paths.contains(image.getPath())) {
                paths.add(image.getPath());
            }
        }
        // RESULT_OK is sent even when the list is empty; the caller reads the paths under
        // EXTRA_RESULT.
        Intent data = new Intent();
        data.putStringArrayListExtra(EXTRA_RESULT, paths);
        setResult(RESULT_OK, data);
        finish();
    }
}
