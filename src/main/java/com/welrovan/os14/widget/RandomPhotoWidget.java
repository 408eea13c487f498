/*
 * Shows a randomly chosen local photo with its file name and year-month, and picks another one
 * every ten seconds while attached. queryCameraPhotos collects file paths from the media store. It
 * tries the camera folder, then DCIM itself, then all external images. initView loads that list
 * once, and refreshTask draws from it, with loadThumbnail decoding to half the screen width. A tap
 * opens the photo on show through a FileProvider URI, falls back to a gallery app, or asks for
 * storage permission when it is missing. The refresh loop starts 1.5 seconds after attach and is
 * cancelled on detach.
 */
package com.welrovan.os14.widget;

import Utils.AppUtils;

import android.Manifest;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.welrovan.os14.launcher.R;
import com.welrovan.os14.launcher.Utilities;
import com.welrovan.os14.launcher.util.AppUtil;
import com.welrovan.theme.store.util.RoundRectImageView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Random;

public class RandomPhotoWidget extends BaseWidget {

    /**
     * Resolved once, when the class loads, from the external storage root.
     */
    private static final String cameraDir = Environment.getExternalStorageDirectory() + "/DCIM/Camera";
    // The media store identifies a folder's bucket by the hash of its lower-cased path
    private static final String cameraBucketId = String.valueOf(cameraDir.toLowerCase().hashCode());

    /**
     * Half the screen width in pixels, passed as both target dimensions when decoding. It is set
     * in initView.
     */
    private int halfWidth;
    private RoundRectImageView photoView;
    private TextView dateText;
    private TextView nameText;
    private View frameView;
    /**
     * Null when permission was missing or a query failed. The tap handler reloads it when it is
     * null or empty.
     */
    ArrayList<String> photoPaths;
    /**
     * Path last picked by refreshTask, or by a reload on tap. A tap opens this file.
     */
    private String currentPhotoPath;

    public RandomPhotoWidget(Context context) {
        super(context);
    }

    /**
     * Returns null, not an empty list, when read permission is not granted, when any cursor is
     * null, or when anything throws. Otherwise it returns the DATA column, an absolute file path,
     * of each row. The list is empty only if even the unfiltered query finds no images.
     */
    public static ArrayList<String> queryCameraPhotos(Context context) {
        try {
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                ContentResolver contentResolver = context.getContentResolver();
                Cursor query = contentResolver.query(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        new String[]{MediaStore.Files.FileColumns.DATA},
                        MediaStore.Images.Media.BUCKET_ID + " = ?",
                        new String[]{cameraBucketId},
                        null);
                if (query == null) {
                    return null;
                }

                // No camera photos: fall back to the DCIM folder itself
                if (query.getCount() == 0) {
                    try {
                        query.close();
                    } catch (Exception ignored) {
                    }
                    // Uses the same bucket-id rule for the DCIM folder itself, which matches
                    // images placed directly in DCIM but not those in its subfolders.
                    String bucketId = String.valueOf((Environment.getExternalStorageDirectory() + "/DCIM").toLowerCase().hashCode());
                    query = contentResolver.query(
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            new String[]{MediaStore.Files.FileColumns.DATA},
                            MediaStore.Images.Media.BUCKET_ID + " = ?",
                            new String[]{bucketId},
                            null);
                }

                if (query == null) {
                    return null;
                }

                // Still nothing: take every image on external storage
                if (query.getCount() == 0) {
                    try {
                        query.close();
                    } catch (Exception ignored) {
                    }
                    query = contentResolver.query(
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            new String[]{MediaStore.Files.FileColumns
                                    .DATA},
                            null,
                            null,
                            null);
                }

                if (query == null) {
                    return null;
                }

                // Sized from the row count, so the list does not grow while it fills.
                ArrayList<String> photoPaths = new ArrayList<>(query.getCount());
                // moveToFirst returns false on an empty cursor, which leaves the list empty.
                if (query.moveToFirst()) {
                    int dataIndex = query.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA);
                    do {
                        photoPaths.add(query.getString(dataIndex));
                    } while (query.moveToNext());
                }
                query.close();
                return photoPaths;
            }
        } catch (Exception e) {
            return null;
        }
        return null;
    }

    @Override
    public String getTitle() {
        return getResources().getString(R.string.single_photo);
    }

    @Override
    protected void initView() {
        super.initView();
        LayoutInflater.from(launcher).inflate(R.layout.widget_bigcalendar, widgetContainer, true);
        widgetContainer.setGradientStartColor(0x99eeeeee);
        widgetContainer.setGradientEndColor(0x99eeeeee);

        frameView = widgetContainer.findViewById(R.id.frameday);
        photoView = widgetContainer.findViewById(R.id.backgroudpic);
        photoView.setCornerRadius(40);
        nameText = widgetContainer.findViewById(R.id.titletext);
        dateText = widgetContainer.findViewById(R.id.datetext);

        photoPaths = queryCameraPhotos(launcher);
        halfWidth = getResources().getDisplayMetrics().widthPixels / 2;

        // With permission, the list is reloaded only when it is missing or empty, and a path is
        // picked at once so a tap works before the first refresh. FileProvider gives the viewer a
        // content URI with read and write grants instead of a raw path. The authority must match
        // the provider declared for the app. If the viewer starts, the handler returns. Otherwise,
        // including when no path is picked, it falls through to the gallery.
        photoView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (ContextCompat.checkSelfPermission(launcher, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    if (photoPaths == null || photoPaths.size() == 0) {
                        photoPaths = queryCameraPhotos(launcher);
                        if (photoPaths != null && photoPaths.size() > 0) {
                            currentPhotoPath = photoPaths.get(new Random().nextInt(photoPaths.size()));
                        }
                    }

                    if (!TextUtils.isEmpty(currentPhotoPath)) {
                        String path = currentPhotoPath;
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        Uri photoUri = FileProvider.getUriForFile(launcher, "com.welrovan.os14.launcher.fileprovider", new File(path));
                        intent.setDataAndType(photoUri, "image/*");
                        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                        try {
                            launcher.startActivity(intent);
                            return;
                        } catch (Exception ignored) {
                        }
                    }
                    // Open the gallery when there is no photo to show or no viewer for it
                    try {
                        Intent intent = AppUtil.getGalleryIntent(launcher.getPackageManager());
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        launcher.startActivity(intent);
                    } catch (Exception ignored) {
                    }
                } else {
                    AppUtils.requestExternalStoragePermission(launcher, 3328);
                }
            }
        });
    }

    /**
     * On API 29 it returns null when no URI is found for the path. Every other level decodes
     * straight from the file path.
     */
    public Bitmap loadThumbnail(String path) {
        // On API 29 the image is decoded through its content URI
        if (Build.VERSION.SDK_INT == 29) {
            Uri uri = Utilities.getUriFromFilePath(getContext(), path);
            if (uri != null) {
                return AppUtils.decodeUriSampled(getContext(), uri, halfWidth, halfWidth);
            }
        } else {
            return AppUtils.decodeSampledBitmap(path, halfWidth, halfWidth);
        }
        return null;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        removeCallbacks(refreshTask);
        postDelayed(refreshTask, 1500L);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        removeCallbacks(refreshTask);
    }

    /**
     * Each run picks a random path, so repeats are possible. Only if that file still exists does
     * it show the thumbnail, the last-modified month and the name. It reposts itself every 10
     * seconds whether or not anything was shown. An empty list is checked again on each run but
     * never reloaded here.
     */
    Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            if (photoPaths != null && photoPaths.size() > 0) {
                currentPhotoPath = photoPaths.get(new Random().nextInt(photoPaths.size()));
                File file = new File(currentPhotoPath);
                if (file.exists()) {
                    Bitmap bitmap = loadThumbnail(currentPhotoPath);
                    photoView.setImageBitmap(bitmap);

                    long lastModified = file.lastModified();
                    Date modifiedDate = new Date(lastModified);
                    // SimpleDateFormat built without a locale uses the default locale, so a file
                    // modified in March of some year shows as that year followed by "-03".
                    String dateString = new SimpleDateFormat("yyyy-MM").format(modifiedDate);
                    dateText.setText(dateString);

                    String name = file.getName();
                    int index = name.lastIndexOf(".");
                    // Requiring index > 0 keeps names that start with a dot, such as ".hidden",
                    // intact, while "IMG_1.jpg" becomes "IMG_1".
                    if (index > 0) {
                        name = name.substring(0, index);
                    }
                    nameText.setText(name);
                }
            }
            postDelayed(this, 10000);
        }
    };

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (photoView != null) {
            photoView.refreshShape();
        }
    }
}
