/*
 * Loads one picture and shows it in coverImage under a matrix that updateCover recomputes from
 * offset. An intent Uri is decoded on an AsyncTask; a store bean is loaded through Picasso, from
 * its saved copy in the wallpaper folder or else from imageUrl. onSlideProgress turns the slide
 * thumb position into offset. onSetClicked crops the bitmap to the suggested wallpaper aspect at
 * that offset, sets it on a worker thread, then records what was applied. The set button stays
 * disabled until a bitmap arrives.
 */
package com.welrovan.theme.store;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import com.welrovan.theme.R;
import com.welrovan.theme.databinding.ThemeItemBinding;
import com.welrovan.theme.store.bean.WallpaperBean;
import com.welrovan.theme.store.config.WpaperConfigService;
import com.welrovan.theme.store.progress.PicassoLoader;
import com.welrovan.theme.store.util.StoreUtils;
import com.welrovan.theme.store.util.WallpaperUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Shows a wallpaper (a store wallpaper given as "wallpaper_data", or an image Uri as the intent's
 * data) full screen; the slide control picks the part of it the home screen starts on, and the
 * button sets it. A wallpaper marked "isPrimeWallpaper" is only set for prime users; others are
 * sent to the prime screen.
 */
public class WallpaperSetActivity extends AppCompatActivity implements SlideButton.OnSlideListener {
    /**
     * Keys in the default shared preferences that saveAppliedUri writes.
     */
    private static final String PREF_APPLIED_URI = "applied_wallpaper_uri";
    private static final String PREF_APPLIED_FROM_THEME = "applied_wallpaper_from_theme";

    private ThemeItemBinding binding;
    private WallpaperBean wallpaper;
    private Uri imageUri;
    private boolean primeWallpaper;
    private Bitmap bitmap;
    /** Part of the picture's spare width left of the screen, 0..1. */
    private float offset = 0.5f;
    /**
     * Kept in a field because Picasso holds a Target only weakly, and a local could be collected
     * before the image arrives.
     */
    private Target loadTarget;

    /** Opens the set screen for a store wallpaper. */
    public static void start(Context context, WallpaperBean bean) {
        Intent intent = new Intent(context, WallpaperSetActivity.class);
        intent.putExtra("wallpaper_data", bean);
        // A context that is not an activity has no task to start into, so it needs
        // FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** Keeps a downloaded store wallpaper in the wallpaper folder, named name. */
    public static void applyBitmap(Bitmap bitmap, String name) {
        saveAppliedBitmap(bitmap, name);
    }

    /** Saves bitmap as name.jpg in the wallpaper folder, so "mine" lists it. */
    public static void saveAppliedBitmap(Bitmap bitmap, String name) {
        // Returns without writing on a null bitmap, an empty name or an unknown wallpaper folder.
        if (bitmap == null || TextUtils.isEmpty(name) || StoreUtils.wallpaperPath == null) {
            return;
        }
        File dir = new File(StoreUtils.wallpaperPath);
        dir.mkdirs();
        try (OutputStream out = new FileOutputStream(new File(dir, name + ".jpg"))) {
            // JPEG at quality 95 of 100; an existing file with the same name is overwritten.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** Remembers the image last set as wallpaper, and whether it came with a theme. */
    public static void saveAppliedUri(Context context, Uri uri, boolean fromTheme) {
        // apply writes in the background; a null uri is stored as null, which removes the key.
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString(PREF_APPLIED_URI, uri == null ? null : uri.toString())
                .putBoolean(PREF_APPLIED_FROM_THEME, fromTheme)
                .apply();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.set_wallpaper_activity);
        wallpaper = (WallpaperBean) getIntent().getSerializableExtra("wallpaper_data");
        primeWallpaper = getIntent().getBooleanExtra("isPrimeWallpaper", false);
        // When a data Uri is present, loadImage uses it and ignores the bean.
        imageUri = getIntent().getData();
        // MATRIX scale type lets updateCover's matrix, not the view, decide scale and position.
        binding.coverImage.setScaleType(ImageView.ScaleType.MATRIX);
        binding.badgeImage.setVisibility(primeWallpaper ? View.VISIBLE : View.GONE);
        binding.slideButton.setListener(this);
        binding.actionButton.setOnClickListener(v -> onSetClicked());
        // Enabled only once onImageLoaded receives a bitmap.
        binding.actionButton.setEnabled(false);
        binding.iconImage.setOnClickListener(v -> finish());
        binding.progressBar.setVisibility(View.VISIBLE);
        loadImage();
    }

    private void loadImage() {
        if (imageUri != null) {
            new AsyncTask<Uri, Void, Bitmap>() {
                @Override
                protected Bitmap doInBackground(Uri... uris) {
                    // Decoded off the main thread; a null result is reported by onImageLoaded.
                    return WpaperConfigService.loadBitmap(getApplicationContext(), uris[0]);
                }

                @Override
                protected void onPostExecute(Bitmap result) {
                    onImageLoaded(result);
                }
            }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, imageUri);
            return;
        }
        // With neither a Uri nor a bean there is nothing to show, so the screen closes.
        if (wallpaper == null) {
            finish();
            return;
        }
        // A copy that saveAppliedBitmap stored under the bean's name is preferred over downloading
        // imageUrl again.
        File saved = StoreUtils.wallpaperPath == null ? null : new File(StoreUtils.wallpaperPath, wallpaper.name + ".jpg");
        loadTarget = new Target() {
            @Override
            public void onBitmapLoaded(Bitmap loaded, Picasso.LoadedFrom from) {
                onImageLoaded(loaded);
            }

            @Override
            public void onBitmapFailed(Exception e, Drawable errorDrawable) {
                // A failed load takes the same path as a null decode: the progress bar is hidden
                // and a toast is shown.
                onImageLoaded(null);
            }

            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) {
            }
        };
        if (saved != null && saved.exists()) {
            PicassoLoader.getPicasso(this).load(saved).into(loadTarget);
        } else {
            PicassoLoader.getPicasso(this).load(wallpaper.imageUrl).into(loadTarget);
        }
    }

    private void onImageLoaded(Bitmap loaded) {
        binding.progressBar.setVisibility(View.GONE);
        // On null the set button stays disabled and the screen keeps no picture.
        if (loaded == null) {
            Toast.makeText(this, R.string.fail_load_pic, Toast.LENGTH_SHORT).show();
            return;
        }
        bitmap = loaded;
        binding.coverImage.setImageBitmap(loaded);
        binding.previewImage.setImageBitmap(loaded);
        binding.actionButton.setEnabled(true);
        // Posted so it runs after layout, when coverImage has a size; before that, updateCover
        // returns on height 0.
        binding.coverImage.post(this::updateCover);
    }

    /** Shows the part of the picture the offset picks, scaled to fill the screen's height. */
    private void updateCover() {
        if (bitmap == null || binding.coverImage.getHeight() == 0) {
            return;
        }
        float viewW = binding.coverImage.getWidth();
        float viewH = binding.coverImage.getHeight();
        // The larger ratio makes the picture cover both dimensions. For a 2000x1000 bitmap in a
        // 1080x1920 view, the ratios are 0.54 and 1.92, so scale is 1.92, the scaled width is 3840
        // and spare is 2760.
        float scale = Math.max(viewW / bitmap.getWidth(), viewH / bitmap.getHeight());
        float spare = bitmap.getWidth() * scale - viewW;
        Matrix matrix = new Matrix();
        matrix.setScale(scale, scale);
        // Shifts left by offset's share of the spare width and centres vertically; with spare 2760
        // and offset 0.5 the picture moves 1380 px left.
        matrix.postTranslate(-spare * offset, (viewH - bitmap.getHeight() * scale) / 2f);
        binding.coverImage.setImageMatrix(matrix);
    }

    /** The slide control moved its thumb to thumbX on a track trackWidth wide. */
    public void onSlideProgress(int thumbX, int trackWidth) {
        int travel = binding.slideButton.maxThumbX;
        // thumbX is divided by the button's maxThumbX and clamped to 0..1, so 150 of 300 gives
        // 0.5; with no travel, offset goes back to the centre.
        offset = travel > 0 ? Math.max(0f, Math.min(1f, thumbX / (float) travel)) : 0.5f;
        updateCover();
    }

    private void onSetClicked() {
        if (bitmap == null) {
            return;
        }
        // A prime wallpaper for a user who is not prime opens the prime screen instead, and
        // nothing is set.
        if (primeWallpaper && !KKStoreTabHostActivity.isPrimeUser(this)) {
            // The action is limited to this package; if no activity answers, the exception is
            // printed and the screen stays open.
            Intent intent = new Intent("com.welrovan.PrimeActivity").setPackage(getPackageName());
            try {
                startActivity(intent);
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
            return;
        }
        binding.progressBar.setVisibility(View.VISIBLE);
        // Disabled so that a second tap cannot start another set while this one runs.
        binding.actionButton.setEnabled(false);
        final Context app = getApplicationContext();
        // The bitmap and offset are copied at tap time, so moving the slider afterwards does not
        // change the crop.
        final Bitmap source = bitmap;
        final float chosenOffset = offset;
        new AsyncTask<Void, Void, Boolean>() {
            @Override
            protected Boolean doInBackground(Void... params) {
                PointF size = WallpaperUtils.getWallpaperSuggest(app.getResources(),
                        (WindowManager) app.getSystemService(Context.WINDOW_SERVICE));
                // Cut the part the slider chose: as wide as the suggested size's aspect allows.
                float aspect = size.x / size.y;
                // The crop width is the source height times the suggested aspect, capped at the
                // source width. A suggested 2160x1920 (aspect 1.125) on a 2000x1000 image gives
                // cropW 1125, and offset 0.5 gives left = round(875 * 0.5) = 438.
                int cropW = Math.min(source.getWidth(), Math.round(source.getHeight() * aspect));
                int left = Math.round((source.getWidth() - cropW) * chosenOffset);
                Bitmap cropped = WallpaperUtils.cropWallpaperBitmap(source, size,
                        new Rect(left, 0, left + cropW, source.getHeight()));
                WallpaperUtils.realSetWallpaper(app, cropped, size);
                WallpaperUtils.saveSuggestWallpaperDimension(app);
                // A Uri picture is remembered in preferences; a store wallpaper is saved as a file
                // under its name instead.
                if (imageUri != null) {
                    saveAppliedUri(app, imageUri, false);
                } else if (wallpaper != null) {
                    saveAppliedBitmap(source, wallpaper.name);
                }
                // Returns true whenever the work finishes, so onPostExecute reports success
                // without checking ok.
                return true;
            }

            @Override
            protected void onPostExecute(Boolean ok) {
                binding.progressBar.setVisibility(View.GONE);
                MobclickThemeReceiver.onEvent(app, "theme_wallpaper_click_set_wallpaper");
                Toast.makeText(WallpaperSetActivity.this, R.string.setting_settled, Toast.LENGTH_SHORT).show();
                // RESULT_OK tells the calling screen the wallpaper was set before this one closes.
                setResult(RESULT_OK);
                finish();
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
}
