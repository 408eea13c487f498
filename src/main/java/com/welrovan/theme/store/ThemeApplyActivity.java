/*
 * Shows one theme's detail screen. onCreate reads a serialized ThemeItem, a list position and an
 * icon background color from the launching intent and sizes a preview frame from the screen
 * height. Then loadPreview fills the frame, and setBlurredBackground paints a shrunken, blurred
 * copy of the preview behind the page. The preview comes from a remote URL, from extra URLs
 * fetched by PreviewLoadTask, from a bundled drawable, or from another package's resources or
 * icon, with per-package bitmaps kept in bitmapCache. onClick handles back, apply and uninstall.
 * Apply stores the choice, broadcasts inside the app and looks for a wallpaper file before
 * onThemeApplied dismisses the progress dialog.
 */
package com.welrovan.theme.store;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import Utils.AppUtils;

import com.welrovan.theme.ThemeUtils;
import com.welrovan.theme.store.config.AppConfig;
import com.welrovan.theme.store.progress.PicassoLoader;
import com.welrovan.theme.store.util.LogUtils;
import com.welrovan.theme.store.util.DisplayUtils;
import com.welrovan.theme.store.util.StoragePaths;
import com.welrovan.theme.store.util.StoreUtils;
import com.welrovan.theme.store.beans.ThemeItem;
import com.midelor.util.NetworkHelper;
import com.tortadex.drawable.LoadingPlaceholderDrawable;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Target;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * self theme detail
 */

public class ThemeApplyActivity extends AppCompatActivity implements View.OnClickListener, ViewTreeObserver.OnGlobalLayoutListener {

    /**
     * Drawable names tried in this order when a theme package names no preview through its
     * theme_preview1 string resource; loadPreview keeps the first name that resolves.
     */
    public static final String[] PREVIEW_NAMES =
            new String[]{"theme_preview1", "theme_preview", "preview", "preview1", "themepreview"};
    private LinearLayout previewContainer;
    private RelativeLayout rootLayout;
    private FrameLayout contentFrame;

    /**
     * Receives the blurred backdrop from setBlurredBackground; its left and top offsets shift that
     * drawing.
     */
    private RelativeLayout wallpaperView;
    private View backButton;
    private ImageView previewImage;
    private Button applyButton;
    private View previewItemView;
    private ImageView uninstallButton;
    private TextView titleView;
    private TextView subtitleView;

    /**
     * Preview width in pixels: 52% of availableHeight, set in onCreate and again in
     * onGlobalLayout. The framed preview is this plus 14dp wide, and 1.7778 times this plus 40dp
     * tall.
     */
    private int previewWidth;
    /**
     * Screen height less 74dp and 48dp, and less the navigation bar when one is present. It is
     * also the height bound passed when decoding package previews.
     */
    private int availableHeight;

    /**
     * These like-state fields are package-private, so other classes in this package can read and
     * change them.
     */
    ImageView favoriteIcon;
    TextView countView;
    private LinearLayout countLayout;
    /**
     * Like count shown in countView. onCreate resets it to the item's own count when the stored
     * value is more than one above it or any amount below it.
     */
    int favoriteCount;
    boolean isFavorite;

    /**
     * Preview bitmaps keyed by theme package name, each a one-element array. A slot still null
     * after decoding means no preview was found for that package.
     */
    private HashMap<String, Bitmap[]> bitmapCache;
    /**
     * Packages whose cached bitmap is the app icon rather than a preview. loadPreview shows those
     * centered over a plain color fill instead of stretched.
     */
    private ArrayList<String> cachedPackages;

    /**
     * Theme shown here, read from the theme_data extra. onCreate dereferences it at once, so the
     * launching intent must carry it.
     */
    ThemeItem themeData;
    /**
     * From the position extra (0 if absent), and sent back out with the apply and uninstall
     * broadcasts.
     */
    private int position;
    private PackageManager packageManager;
    /**
     * Three slots for extra preview URLs, taken from previews entries 1 to 3 with entry 0 skipped.
     * Empty entries stay null, and PreviewLoadTask skips them.
     */
    private String[] previewUrls;

    /**
     * While true, applyWallpaperFromPackage sets no wallpaper.
     */
    boolean wallpaperSet = false;
    /**
     * onGlobalLayout returns at once until this is true.
     */
    boolean layoutReady = false;
    /**
     * Fill color for the plain backdrop behind icon previews, taken from the theme_icon_bg_color
     * extra with 0xff74cdff as the default.
     */
    private int iconBgColor;
    private ProgressDialog progressDialog;
    /**
     * Keeps a strong reference to the current Picasso Target. Picasso holds targets only weakly,
     * so without this field the anonymous target could be collected before its bitmap arrives.
     */
    private Target previewTarget;

    /**
     * Ends the apply flow by dismissing the dialog and showing the toast. If no dialog was created
     * it does nothing, not even the toast.
     */
    final void onThemeApplied() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            Toast.makeText(this, "Theme applied, go back to desktop to use", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Inflates the first preview frame, sizes its image from previewWidth and appends it to
     * previewContainer. It must run before loadPreview, which writes into previewImage. Example at
     * 3 px per dp: previewWidth 800 gives a width of 800+42=842 and a height of
     * (int)(1422.24)+120=1542.
     */
    private void addPreviewView() {
        previewItemView =
                View.inflate(this, R.layout.theme_preview_item, null);
        previewImage = (ImageView) previewItemView.findViewById(R.id.preview_wallpaper);
        final RelativeLayout.LayoutParams layoutParams =
                (RelativeLayout.LayoutParams) previewImage.getLayoutParams();
        layoutParams.width = previewWidth + DisplayUtils.dpToPx(this, 14);
        layoutParams.height = (int) (previewWidth * 1.7778) + DisplayUtils.dpToPx(this, 40);
        previewImage.setLayoutParams(layoutParams);
        previewContainer.addView(previewItemView);
    }

    /**
     * Picks one preview source. For installed themes it uses the item's previewUrl through
     * Picasso, or the extra URLs through PreviewLoadTask for any package other than the two
     * built-in names, or a bundled drawable for those two. For other themes it uses a preview from
     * the theme package's resources (cached per package), or else that package's app icon, or else
     * a placeholder.
     */
    private void loadPreview() {
        if (themeData.installed) {
            final String themePreviewUrl = themeData.previewUrl;
            if (themePreviewUrl != null) {
                RequestCreator requestCreator = PicassoLoader.getPicasso(ThemeApplyActivity.this)
                        .load(themeData.previewUrl)
                        .placeholder(new LoadingPlaceholderDrawable(ThemeApplyActivity.this));
                // HIGH priority moves this request ahead of other queued Picasso requests.
                requestCreator.priority(Picasso.Priority.HIGH);
                requestCreator.into(previewTarget = new Target() {

                    @Override
                    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                        final int width = bitmap.getWidth();
                        final int height = bitmap.getHeight();
                        previewImage.setImageBitmap(bitmap);
                        // The same bitmap feeds both the preview frame and the blurred backdrop.
                        setBlurredBackground(bitmap);
                    }

                    @Override
                    public void onBitmapFailed(Exception e, Drawable errorDrawable) {
                    }

                    @Override
                    public void onPrepareLoad(Drawable placeHolderDrawable) {
                    }
                });

            } else if (!TextUtils.equals("com.oro.launcher.Native", themeData.packageName) &&
                    !TextUtils.equals("com.oro.launcher.color_theme", themeData.packageName)) {
                // Runs on the shared thread pool, so it does not queue behind other AsyncTasks on
                // the default serial executor. previewUrls arrives as the single String[]
                // parameter.
                new PreviewLoadTask(this)
                        .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, previewUrls);
            } else {
                try {
                    // Bundled previews are stretched to fill the frame.
                    previewImage.setScaleType(ImageView.ScaleType.FIT_XY);
                    // Stays -1 for the second built-in package name, which the switch does not
                    // match, so nothing is loaded for it.
                    int defaultDrawableId = -1;
                    switch (themeData.packageName) {
                        case "com.oro.launcher.Native":
                            defaultDrawableId = getResources().getIdentifier("theme_preview_native", "drawable", getPackageName());
                            break;
                    }
                    if (defaultDrawableId != -1) {
                        PicassoLoader.getPicasso(this)
                                .load(defaultDrawableId)
                                .placeholder(new LoadingPlaceholderDrawable(this))
                                .into(previewTarget = new Target() {
                                    @Override
                                    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                                        previewImage.setImageBitmap(bitmap);
                                        int width = bitmap.getWidth();
                                        int height = bitmap.getHeight();
                                        setBlurredBackground(bitmap);
                                    }

                                    @Override
                                    public void onBitmapFailed(Exception e, Drawable errorDrawable) {
                                        // On failure the placeholder is set directly, so the frame
                                        // is not left empty.
                                        previewImage.setImageDrawable(
                                                new LoadingPlaceholderDrawable(getApplicationContext()));
                                    }

                                    @Override
                                    public void onPrepareLoad(Drawable placeHolderDrawable) {
                                    }
                                });
                    }
                } catch (Exception e) {
                    // Any failure here is only logged, and the frame keeps what it showed.
                    e.printStackTrace();
                }
            }

        } else {
            final String packageName = themeData.packageName;
            Bitmap[] bitmaps = bitmapCache.get(packageName);
            Context packageContext = null;
            Bitmap bitmap = null;
            if (bitmaps == null) {
                try {
                    // CONTEXT_IGNORE_SECURITY lets another package's resources be loaded. If the
                    // package is not found, this activity's own context is used, so this app's
                    // drawables are searched instead.
                    packageContext = createPackageContext(packageName, Context.CONTEXT_IGNORE_SECURITY);
                } catch (PackageManager.NameNotFoundException e) {
                    packageContext = this;
                }
                if (packageContext != null) {
                    bitmaps = new Bitmap[1];
                    // The array is cached before decoding. The slot is filled in place below, and
                    // later calls reuse it.
                    bitmapCache.put(packageName, bitmaps);
                }
            }
            if (bitmaps != null) {
                if (bitmaps[0] == null) {
                    final Resources resources = packageContext.getResources();
                    Resources packageResources = packageContext.getResources();
                    // A theme can name its preview drawable through a string resource called
                    // theme_preview1. The string's value is then looked up as a drawable name, and
                    // 0 means no match.
                    int defaultPreviewStrId = packageResources.getIdentifier("theme_preview1", "string", packageContext.getPackageName());
                    int defaultPreviewId = defaultPreviewStrId > 0 ? packageResources.getIdentifier(packageResources.getString(defaultPreviewStrId), "drawable", packageContext.getPackageName()) : 0;
                    if (defaultPreviewId == 0) {
                        // PREVIEW_NAMES is tried only when that lookup fails. If no name matches,
                        // defaultPreviewId stays 0.
                        for (int i = 0; i < PREVIEW_NAMES.length; i++) {
                            defaultPreviewId = packageResources.getIdentifier(PREVIEW_NAMES[i], "drawable", packageContext.getPackageName());
                            if (defaultPreviewId > 0) {
                                break;
                            }
                        }
                    }
                    // previewWidth and availableHeight are passed as the target bounds for the
                    // decoded bitmap.
                    Bitmap previewBitmap = AppUtils.decodeResourceSampled(
                            resources, defaultPreviewId, previewWidth, availableHeight);
                    bitmaps[0] = previewBitmap;
                }
                bitmap = bitmaps[0];
            }
            previewImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            if (bitmap != null) {
                // A cached icon is shown centered at no more than its own size over a color fill,
                // and only the fill is blurred. A real preview is stretched and blurred itself.
                if (cachedPackages.contains(themeData.packageName)) {
                    previewImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                    previewImage.setImageBitmap(bitmap);
                    int width = 200;
                    int height = 800;
                    // At 1/16 scale in setBlurredBackground this 200 by 800 fill becomes a 12 by
                    // 50 bitmap, so only its color matters.
                    Bitmap defaultWallpaper = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                    defaultWallpaper.eraseColor(iconBgColor);
                    setBlurredBackground(defaultWallpaper);
                } else {
                    previewImage.setScaleType(ImageView.ScaleType.FIT_XY);
                    previewImage.setImageBitmap(bitmap);
                    setBlurredBackground(bitmap);
                }
            } else if (packageManager != null) {
                try {
                    ApplicationInfo appInfo = packageManager.getPackageInfo(themeData.packageName, 0).applicationInfo;
                    if (appInfo != null) {
                        Drawable drawable = appInfo.loadIcon(packageManager);
                        if (drawable != null) {
                            previewImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                            int width = 200;
                            int height = 800;
                            Bitmap defaultWallpaper = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                            defaultWallpaper.eraseColor(iconBgColor);
                            setBlurredBackground(defaultWallpaper);
                            previewImage.setImageDrawable(drawable);
                            // Only BitmapDrawable icons are cached. They replace the cache entry,
                            // and the package is marked in cachedPackages, so a later call takes
                            // the centered-icon path above.
                            if (drawable instanceof BitmapDrawable) {
                                Bitmap bm = ((BitmapDrawable) drawable).getBitmap();
                                Bitmap[] bitmapArray = new Bitmap[]{bm};
                                bitmapCache.put(themeData.packageName, bitmapArray);
                                cachedPackages.add(themeData.packageName);
                            }
                        } else {
                            // loadIcon gave nothing, so the placeholder fills the frame.
                            previewImage.setImageDrawable(new LoadingPlaceholderDrawable(this));
                        }
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    // An unknown package is only logged, and the frame keeps its current image.
                    e.printStackTrace();
                }
            } else {
                previewImage.setImageDrawable(new LoadingPlaceholderDrawable(this));
            }
        }

    }

    /**
     * Fetches the extra preview images off the main thread, then appends one sized frame per
     * loaded image to previewContainer. As an inner class it reads the activity's previewWidth and
     * previewContainer and can finish the activity.
     */
    class PreviewLoadTask extends AsyncTask<String[], Void, Bitmap[]> {
        public Context context;

        public PreviewLoadTask(Context context) {
            super();
            this.context = context;
        }

        @Override
        protected Bitmap[] doInBackground(String[]... fileUrls) {
            // All URLs arrive as one String[] in the first vararg slot. The result has three slots
            // to match previewUrls, and slot i holds the image for URL i.
            String[] urls = fileUrls[0];
            Bitmap[] bitmaps = new Bitmap[3];
            for (int i = 0; i < urls.length; ++i) {
                if (TextUtils.isEmpty(urls[i])) {
                    continue;
                }
                try {
                    Picasso picasso = PicassoLoader.getPicasso(context);
                    // Picasso's get() loads synchronously, which works here because doInBackground
                    // runs off the main thread. It throws IOException when the load fails.
                    Bitmap bitmap = picasso.load(urls[i]).get();
                    bitmaps[i] = bitmap;
                } catch (OutOfMemoryError e) {
                    LogUtils.log(2, e);
                    e.printStackTrace();
                    System.gc();
                    // After an out-of-memory error the activity is asked to finish, but the loop
                    // still goes on with the remaining URLs.
                    finish();
                } catch (IOException e) {
                    LogUtils.log(2, e);
                    // A failed load leaves its slot null, and onPostExecute skips it.
                    e.printStackTrace();
                }

            }
            return bitmaps;

        }


        @Override
        protected void onPostExecute(Bitmap[] bitmaps) {
            super.onPostExecute(bitmaps);
            // A cancelled task adds nothing.
            if (!isCancelled()) {
                if (bitmaps != null) {
                    for (int i = 0; i < bitmaps.length; ++i) {
                        // Null slots are skipped, and so is every slot once the activity is
                        // finishing, so no frames are added to a closing screen.
                        if (bitmaps[i] == null || isFinishing()) {
                            continue;
                        }
                        try {
                            // Each image gets its own freshly inflated frame. These locals shadow
                            // the activity's previewItemView and previewImage, which still point
                            // at the first frame that onGlobalLayout resizes.
                            View previewItemView =
                                    View.inflate(ThemeApplyActivity.this, R.layout.theme_preview_item, null);
                            ImageView previewImage = (ImageView) previewItemView
                                    .findViewById(R.id.preview_wallpaper);
                            RelativeLayout.LayoutParams layoutParams =
                                    (RelativeLayout.LayoutParams) previewImage.getLayoutParams();
                            // Same sizing as addPreviewView; the image sits in the item's
                            // RelativeLayout, so the params are cast to
                            // RelativeLayout.LayoutParams.
                            layoutParams.width = previewWidth + DisplayUtils.dpToPx(ThemeApplyActivity.this, 14);
                            layoutParams.height = (int) (previewWidth * 1.7778) + DisplayUtils.dpToPx(ThemeApplyActivity.this, 40);
                            previewImage.setLayoutParams(layoutParams);

                            previewImage.setImageBitmap(bitmaps[i]);
                            // Frames are appended after the first one, in URL order.
                            previewContainer.addView(previewItemView);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    // Without a result array, the screen closes and a timeout toast is shown using
                    // the task's context.
                    ThemeApplyActivity.this.finish();
                    Toast.makeText(context, "Ooops! Time Out,try agian please!", Toast.LENGTH_LONG).show();
                }
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
    }

    /**
     * Replaces wallpaperView's background with a blurred miniature of the bitmap, so it can run
     * only after onCreate has found wallpaperView. Example: a 1080 by 1920 bitmap gives a 67 by
     * 120 miniature. A bitmap under 16 px on either side gives a zero size, which
     * Bitmap.createBitmap rejects with an exception.
     */
    private void setBlurredBackground(Bitmap bitmap) {
        View wallpaperView = this.wallpaperView;
        // Draw the bitmap at 1/16 size, then blur it for the background
        final float scale = 1f / 16;
        int bitmapWidth = bitmap.getWidth();
        int bitmapHeight = bitmap.getHeight();
        Bitmap scaledBitmap = Bitmap.createBitmap((int) (bitmapWidth * scale),
                (int) (bitmapHeight * scale), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(scaledBitmap);
        // The translate comes before the scale, so the view's left and top offsets are shrunk by
        // the same factor as the drawing.
        canvas.translate(-wallpaperView.getLeft() * scale, -wallpaperView.getTop() * scale);
        canvas.scale(scale, scale);
        Paint paint = new Paint();
        // Bitmap filtering averages pixels while shrinking instead of picking single ones.
        paint.setFlags(Paint.FILTER_BITMAP_FLAG);
        canvas.drawBitmap(bitmap, 0, 0, paint);
        int radius = 2;
        // A radius of 2 on the miniature becomes a wide blur once the background is stretched back
        // over the full view.
        Bitmap blurredBitmap = AppUtils.stackBlurCopy(scaledBitmap, radius, true);
        BitmapDrawable blurredWallpaper = new BitmapDrawable(blurredBitmap);
        wallpaperView.setBackground(blurredWallpaper);
    }

    /**
     * Dispatches on the clicked view's id. Back finishes the activity, apply starts the apply
     * flow, and uninstall hands the theme off by broadcast.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.activity_back) {
            finish();
        } else if (v.getId() == R.id.theme_apply) {
            int pos = position;

            // A theme already marked applied only gets the toast, with no dialog, broadcast or
            // wallpaper work.
            if (themeData.applied) {
                Toast.makeText(this, "Theme applied, go back to desktop to use", Toast.LENGTH_SHORT).show();

            } else {
                MobclickThemeReceiver.recordEvent(this, "theme_mine_click_apply_theme");
                // The dialog stays up until onThemeApplied dismisses it.
                progressDialog = new ProgressDialog(this);
                progressDialog.setMessage(getString(R.string.theme_applying));
                progressDialog.show();
                // Installed themes are applied right here. The choice is stored through
                // ThemeUtils, and themeData is marked applied before the broadcast, so the item in
                // the intent already says applied.
                if (themeData.installed) {
                    ThemeUtils.setThemePackageName(this, themeData.packageName);
                    ThemeUtils.setThemeFileName(this, themeData.themeName);
                    themeData.applied = true;
                    // The action name is prefixed with this app's package name, and setPackage
                    // limits delivery to receivers inside this app.
                    final String action = getPackageName() + ".ACTION_APPLY_THEME";
                    final String themeName = themeData.themeName;
                    Intent intent = new Intent(action);
                    intent.putExtra("EXTRA_THEME_FILE_NAME", themeName);
                    intent.putExtra("EXTRA_THEME_PKG", themeData.packageName);
                    intent.putExtra("EXTRA_THEME_NAME", themeData.themeName);
                    // The whole item and its list position are sent as well.
                    intent.putExtra("theme_data", themeData);
                    intent.putExtra("position", pos);
                    intent.setPackage(getPackageName());
                    sendBroadcast(intent);
                    // The wallpaper is looked up first under StoragePaths.themeDir, then under a
                    // fixed folder on external storage; if neither exists the dialog is dismissed
                    // at once.
                    String trimmedName = themeData.themeName.trim();
                    String wpPath =
                            StoragePaths.themeDir + trimmedName + "/wallpaper.jpg";
                    if (StoragePaths.fileExists(wpPath)) {
                        Runnable runnable = new ThemeWallpaperApplyRunnable(this, wpPath);
                        ThemeApplyBackListener backListener = new ThemeApplyBackListener(this);
                        NetworkHelper.runThenCallback(runnable, backListener);
                    } else {
                        try {
                            wpPath = Environment.getExternalStorageDirectory()
                                    + "/.ThemePlay/" + trimmedName + "/wallpaper.jpg";
                            if (StoragePaths.fileExists(wpPath)) {
                                Runnable runnable = new ThemeWallpaperApplyRunnable(this, wpPath);
                                ThemeApplyBackListener backListener = new ThemeApplyBackListener(this);
                                NetworkHelper.runThenCallback(runnable, backListener);
                            } else {
                                onThemeApplied();
                            }
                        } catch (Exception e) {
                            onThemeApplied();
                        }

                    }
                } else {
                    // Other themes go to ThemeApplyBroadcastRunnable after 100 ms on the decor
                    // view's handler. The dialog is not dismissed here.
                    getWindow().getDecorView().getHandler().postDelayed(new ThemeApplyBroadcastRunnable(this, pos), 100);
                }
            }
        } else if (v.getId() == R.id.theme_uninstall) {
            String pkg = themeData.packageName;
            String name = themeData.themeName;
            // Nothing happens for this app's own package. onCreate also makes the button invisible
            // for it.
            if (!TextUtils.equals(getPackageName(), pkg)) {

                // The uninstall itself is done elsewhere. This sends an in-app broadcast with the
                // position, package and name, then closes the screen.
                Intent intent = new Intent("uninstall_theme");
                intent.putExtra("uninstall_position", position);
                intent.putExtra("uninstall_pkg", pkg);
                intent.putExtra("uninstall_name", name);
                intent.setPackage(this.getPackageName());
                this.sendBroadcast(intent);
                finish();
            }
        }
    }


    /**
     * Setup runs in a fixed order: config, views, intent data, like state, sizes, then the
     * preview. addPreviewView and loadPreview need previewWidth and availableHeight computed
     * first.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // AppConfig is initialised only while screenHeight is still 0, and availableHeight below
        // depends on it.
        if (AppConfig.screenHeight == 0) {
            AppConfig.init(getApplicationContext());
        }
        StoreUtils.init();

        super.onCreate(savedInstanceState);

        // Full screen is set before setContentView, together with a fixed portrait orientation
        // below.
        getWindow()
                .setFlags(
                        WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_theme_apply);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        rootLayout = (RelativeLayout) findViewById(R.id.root_layout);
        titleView = (TextView) findViewById(R.id.apply_title);
        previewContainer = (LinearLayout) findViewById(R.id.theme_preview_container);
        subtitleView = (TextView) findViewById(R.id.theme_subtitle);
        favoriteIcon = (ImageView) findViewById(R.id.theme_favourite_icon);
        countView = (TextView) findViewById(R.id.theme_like_count);
        applyButton = (Button) findViewById(R.id.theme_apply);
        backButton = findViewById(R.id.activity_back);
        countLayout = (LinearLayout) findViewById(R.id.theme_count_layout);
        wallpaperView = (RelativeLayout) findViewById(R.id.wallpaper);
        uninstallButton = (ImageView) findViewById(R.id.theme_uninstall);

        bitmapCache = new HashMap<>();
        cachedPackages = new ArrayList<>();
        packageManager = getPackageManager();

        Intent intent = getIntent();
        themeData = (ThemeItem) intent.getSerializableExtra("theme_data");
        position = intent.getIntExtra("position", 0);
        iconBgColor = intent.getIntExtra("theme_icon_bg_color", 0xff74cdff);

        titleView.setText(themeData.themeName);
        subtitleView.setText(themeData.themeName);
        previewUrls = new String[3];

        if (!TextUtils.equals(getPackageName(), themeData.packageName)) {
            uninstallButton.setVisibility(View.VISIBLE);
        } else {
            uninstallButton.setVisibility(View.INVISIBLE);
        }
        // Entries 1 to 3 of previews go to slots 0 to 2. Example: 5 previews fill all three slots,
        // 2 fill only slot 0, and 0 or 1 leave every slot null.
        for (int i = 0; i < 3 && i < themeData.previews.size() - 1; ++i) {
            if (!TextUtils.isEmpty(themeData.previews.get(i + 1))) {
                previewUrls[i] = themeData.previews.get(i + 1);
            }
        }

        // Likes are keyed by theme name when remoteId is set and by package name otherwise. The
        // item's remote or local count is passed as the further argument.
        if (themeData.remoteId != null) {
            favoriteCount = ThemeUtils.getLikeNum(this, themeData.themeName, themeData.remoteLikes);
            isFavorite = ThemeUtils.isLiked(this, themeData.themeName);
        } else {
            favoriteCount = ThemeUtils.getLikeNum(this, themeData.packageName, themeData.localLikes);
            isFavorite = ThemeUtils.isLiked(this, themeData.packageName);
        }


        if (themeData.remoteId != null) {
            // A stored count may be 0 or 1 above the item's count. Any other gap resets it to the
            // item's count and saves that. Example: with remoteLikes 10, a stored 11 is kept,
            // while a stored 13 or 9 becomes 10.
            int gaps = favoriteCount - themeData.remoteLikes;
            if (gaps > 1 || gaps < 0) {
                favoriteCount = themeData.remoteLikes;
                ThemeUtils.setLikeNum(this, themeData.themeName, favoriteCount);
            }
        } else {
            int gaps = favoriteCount - themeData.localLikes;
            if (gaps > 1 || gaps < 0) {
                favoriteCount = themeData.localLikes;
                ThemeUtils.setLikeNum(this, themeData.packageName, favoriteCount);
            }
        }
        countView.setText(favoriteCount + "");
        // Remote themes always show the count. Local ones show it only when localLikes is 0 or
        // more.
        if (themeData.remoteId != null) {
            countView.setVisibility(View.VISIBLE);
        } else if (themeData.localLikes >= 0) {
            countView.setVisibility(View.VISIBLE);
        } else {
            countView.setVisibility(View.GONE);
        }
        // An assignment, not a comparison: it copies isFavorite into themeData.liked, and the icon
        // is chosen from that value.
        if (themeData.liked = isFavorite) {
            favoriteIcon.setImageResource(R.drawable.theme_favourite);
        } else {
            favoriteIcon.setImageResource(R.drawable.theme_like);
        }
        // Clicks anywhere on the count row go to ThemeFavoriteClickListener, which is built on
        // this activity.
        countLayout.setOnClickListener(new ThemeFavoriteClickListener(this));


        // Example at 3 px per dp: screenHeight 1920 gives 1920-222-144=1554, or 1428 with a 126 px
        // navigation bar.
        if (DisplayUtils.hasNavigationBar(getWindowManager()))
            availableHeight = AppConfig.screenHeight - DisplayUtils.dpToPx(this, 74) - DisplayUtils.dpToPx(this, 48) - DisplayUtils.getNavigationBarHeight(getResources());
        else
            availableHeight = AppConfig.screenHeight - DisplayUtils.dpToPx(this, 74) - DisplayUtils.dpToPx(this, 48);

        // With availableHeight 1428, this gives (int)(742.56)=742.
        previewWidth = (int) ((availableHeight * 0.52));

        // A failure while building the first preview is only logged, so the rest of the screen
        // still opens.
        try {
            addPreviewView();
            loadPreview();
        } catch (Exception e) {
            e.printStackTrace();
        }

        backButton.setOnClickListener(this);
        applyButton.setOnClickListener(this);
        uninstallButton.setOnClickListener(this);
        contentFrame = (FrameLayout) findViewById(android.R.id.content);
        // ThemeApplyReadyRunnable is posted to the main thread and runs after onCreate returns.
        // The layout listener added next is removed in onDestroy.
        contentFrame.post(new ThemeApplyReadyRunnable(this));
        contentFrame.getViewTreeObserver().addOnGlobalLayoutListener(this);

        MobclickThemeReceiver.recordEvent(getApplicationContext(), "theme_click_theme_to_detail");

    }


    /**
     * Unregisters the layout listener added in onCreate, so the view tree stops calling this
     * destroyed activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        contentFrame.getViewTreeObserver().removeOnGlobalLayoutListener(this);
    }

    /**
     * Once layoutReady is true, recomputes the preview size on each layout pass and resizes only
     * the first frame. Frames added by PreviewLoadTask keep their first size.
     */
    @Override
    public void onGlobalLayout() {
        if (!layoutReady) {
            return;
        }
        if (previewImage != null) {
            if (DisplayUtils.hasNavigationBar(getWindowManager()))
                availableHeight = AppConfig.screenHeight - DisplayUtils.dpToPx(this, 74) - DisplayUtils.dpToPx(this, 48) - DisplayUtils.getNavigationBarHeight(getResources());
            else
                availableHeight = AppConfig.screenHeight - DisplayUtils.dpToPx(this, 74) - DisplayUtils.dpToPx(this, 48);
            previewWidth = (int) (availableHeight * 0.52);
            final RelativeLayout.LayoutParams layoutParams =
                    (RelativeLayout.LayoutParams) previewImage.getLayoutParams();
            int width = previewWidth + DisplayUtils.dpToPx(this, 14);
            int height = (int) (previewWidth * 1.7778) + DisplayUtils.dpToPx(this, 40);
            // Set only when they change: setting them asks for another layout pass, and so another
            // call here.
            if (layoutParams.width != width || layoutParams.height != height) {
                layoutParams.width = width;
                layoutParams.height = height;
                previewImage.setLayoutParams(layoutParams);
            }
        }
    }

    /**
     * Sets the wallpaper named by a theme package: its theme_wallpaper string holds a drawable
     * name, which is looked up and passed to DisplayUtils.setWallpaper. Returns true only when
     * that drawable exists and wallpaperSet is false. A missing package, string or drawable, or
     * any exception, gives false.
     */
    protected boolean applyWallpaperFromPackage(String packageName) {
        try {
            Context context = createPackageContext(packageName, Context.CONTEXT_IGNORE_SECURITY);
            Resources resources = context.getResources();
            int defaultWallpaperId = resources.getIdentifier("theme_wallpaper",
                    "string", packageName);
            if (defaultWallpaperId > 0) {
                defaultWallpaperId = resources.getIdentifier(resources.getString(defaultWallpaperId),
                        "drawable", packageName);
                if (defaultWallpaperId > 0 && !wallpaperSet) {
                    DisplayUtils.setWallpaper(this, resources, defaultWallpaperId);
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
