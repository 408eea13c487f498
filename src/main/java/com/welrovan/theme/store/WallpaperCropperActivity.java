/*
 * Lets the user crop a picture to the screen's shape and then either apply it as the wallpaper or
 * save it to the cache for the caller. The picture comes from one of two places. A content Uri is
 * decoded on the main thread in onCreate. A WallpaperBean's imageUrl is fetched by LoadBitmapTask
 * through the shared PicassoLoader instance. The radio group switches the crop frame between one
 * and two screen widths. The apply button runs SetWallpaperTask, which reads the crop and the
 * checked radio id on the UI thread, scales and applies or saves in the background, and reports in
 * onPostExecute; screen size comes from the shared AppConfig fields, which onCreate fills in when
 * they are still zero.
 */
package com.welrovan.theme.store;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PointF;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.welrovan.cropper.CropImageView;
import com.welrovan.theme.ThemeUtils;
import com.welrovan.theme.store.config.AppConfig;
import com.welrovan.theme.store.progress.PicassoLoader;
import com.welrovan.theme.store.util.DisplayUtils;
import com.welrovan.theme.store.util.StoreUtils;
import com.welrovan.theme.store.util.ToastUtil;
import com.welrovan.theme.store.util.WallpaperUtils;
import com.welrovan.theme.store.bean.WallpaperBean;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.IOException;

/**
 * Wallpaper 裁剪图片
 */

public class WallpaperCropperActivity extends Activity {

    /**
     * Opens the cropper for a result, with resultCode passed as the request code. A non-null bean
     * wins over the uri: when both are given, only the bean is sent under "wallpaper_data" and the
     * uri is dropped. onlyCrop switches the screen from applying the wallpaper to saving the crop
     * in the cache.
     */
    public static void start(Activity activity, WallpaperBean bean, Uri uri, boolean onlyCrop, int resultCode) {
        Intent intent = new Intent(activity, WallpaperCropperActivity.class);
        if (bean != null) {
            intent.putExtra("wallpaper_data", bean);
        } else if (uri != null) {
            intent.setData(uri);
        }
        intent.putExtra("only_crop", onlyCrop);
        activity.startActivityForResult(intent, resultCode);
    }

    private CropImageView cropImageView;
    private RadioGroup radioGroup;
    /**
     * Set from the intent data when the picture comes from a Uri; SetWallpaperTask also uses it to
     * pick the analytics event and how the applied wallpaper is recorded.
     */
    private Uri imageUri;
    private String imagePath;
    private WallpaperBean wallpaperData;
    private WallpaperManager wallpaperManager;
    /**
     * Holds only the picture decoded from imageUri, never the one loaded by LoadBitmapTask; the
     * save button puts it back into the crop view, and onDestroy recycles it.
     */
    private Bitmap bitmap = null;

    /**
     * When true, applying writes the crop to temp_wallpaper.png in the cache and finishes with
     * RESULT_OK instead of setting any wallpaper.
     */
    private boolean onlyCrop = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wallpaper_cropper_activity);

        // Portrait is locked so that screenWidth and screenHeight stay the portrait sizes that the
        // aspect ratios below are built from.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        AppConfig.initScreenSize(this);

        // Fallback when initScreenSize left a zero: the default display's metrics are read. Only
        // positive values overwrite the fields, so a zero can survive and is caught by the check
        // further down.
        if (AppConfig.screenWidth == 0 || AppConfig.screenHeight == 0) {
            DisplayMetrics displayMetrics = getResources().getDisplayMetrics();

            WindowManager windowManager = getWindowManager();
            if (windowManager != null) {
                Display display = windowManager.getDefaultDisplay();
                DisplayMetrics outMetrics = new DisplayMetrics();
                display.getMetrics(outMetrics);
                if (outMetrics.widthPixels > 0) {
                    AppConfig.screenWidth = outMetrics.widthPixels;
                }

                if (outMetrics.heightPixels > 0) {
                    AppConfig.screenHeight = outMetrics.heightPixels;
                }
            }
        }

        // On API 21 and later the status bar is drawn opaque black behind the cropper.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.BLACK);
        }

        wallpaperManager = WallpaperManager.getInstance(this);

        cropImageView = (CropImageView) findViewById(R.id.crop);
        ImageView btnSetting = (ImageView) findViewById(R.id.btn_setting);
        ImageView btnSave = (ImageView) findViewById(R.id.btn_save);
        TextView txtTitle = (TextView) findViewById(R.id.txt_title);

        // Both sources are read here, but start puts only one of them in the intent, so normally
        // only one loading path below runs.
        imageUri = this.getIntent().getData();
        wallpaperData = (WallpaperBean) getIntent().getSerializableExtra("wallpaper_data");


        onlyCrop = this.getIntent().getBooleanExtra("only_crop", false);

        if (imageUri != null) {
            try {

                // On this one brand the Uri is turned into a path with ToastUtil.getPath,
                // elsewhere with StoreUtils.queryFilePath; a file path is needed because
                // BitmapFactory.decodeFile takes a path, not a Uri.
                if (TextUtils.equals("Xiaomi", Build.BRAND)) {
                    imagePath = ToastUtil.getPath(this, imageUri);
                } else {
                    imagePath = StoreUtils.queryFilePath(this, imageUri);
                }

                // On devices whose totalMemory is below 1000000, the size is read first without
                // decoding pixels, and only then is the picture decoded with a sample size.
                if (AppConfig.totalMemory < 1000000L) {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(imagePath, options);
                    int srcWidth = options.outWidth;// 原图的宽度
                    int srcHeight = options.outHeight;// 原图的高度
                    // The sample size is the larger of the integer width and height ratios.
                    // Example: a 4000x3000 picture on a 1080x1920 screen gives max(4000/1080,
                    // 3000/1920) = max(3, 1) = 3, so about 1333x1000 pixels are decoded. A
                    // 1200x800 picture gives max(1, 0) = 1.
                    if (srcWidth > AppConfig.screenWidth || srcHeight > AppConfig.screenHeight) {
                        options.inSampleSize = Math.max(srcWidth / AppConfig.screenWidth, srcHeight
                                / AppConfig.screenHeight);
                    } else {
                        options.inSampleSize = 1;
                    }
                    // 然后将其设置为false
                    options.inJustDecodeBounds = false;
                    bitmap = BitmapFactory.decodeFile(imagePath, options);
                } else {
                    bitmap = BitmapFactory.decodeFile(imagePath);
                }

            } catch (OutOfMemoryError oom) {
                oom.printStackTrace();
                System.gc();
                finish();
            } catch (Exception ioe) {
                ioe.printStackTrace();
                finish();
            }

            // A failed decode shows a toast, and the null bitmap is still handed to the crop view
            // below.
            if (bitmap == null) {
                Toast.makeText(getApplicationContext(), R.string.fail_load_pic,
                        Toast.LENGTH_SHORT).show();
            }

            cropImageView.setImageBitmap(bitmap);
        }

        String log = "onCreate: " + PicassoLoader.handler;

        // The remote picture is fetched on the thread-pool executor, with imageUrl parsed as a
        // Uri.
        if (wallpaperData != null) {
            LoadBitmapTask task = new LoadBitmapTask(this);
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, Uri.parse(wallpaperData.imageUrl));
        }

        // A fixed ratio keeps the crop frame at whatever ratio setAspectRatio sets, both here and
        // from the radio listener.
        cropImageView.setFixedAspectRatio(true);

        // A screen size that is still zero is reported to analytics and the activity is asked to
        // close, with the same load-failure toast.
        if (AppConfig.screenWidth == 0 || AppConfig.screenHeight == 0) {
            String str = "WallpaperCropper_width_height == 0 " + AppConfig.screenWidth + " " + AppConfig.screenHeight;
            MobclickAgent.reportError(this, str);
            finish();
            Toast.makeText(getApplicationContext(), R.string.fail_load_pic,
                    Toast.LENGTH_SHORT).show();
        }
        // The default frame is two screens wide, as for the two-screen radio choice: for 1080x1920
        // the ratio is 2160:1920.
        cropImageView.setAspectRatio(AppConfig.screenWidth * 2, AppConfig.screenHeight);
        cropImageView.setGuidelines(0);

        radioGroup = (RadioGroup) findViewById(R.id.radio_group);
        radioGroup.setOnCheckedChangeListener(checkedChangeListener);

        Button btnSave2 = (Button) findViewById(R.id.btn_apply_image);

        // In crop-only mode the apply button is relabelled as save.
        if (onlyCrop) {
            btnSave2.setText(R.string.save);
        }

        btnSave2.setOnClickListener(applyClickListener);

        // The settings icon and the title both just close the screen, while btnSave puts the
        // decoded picture back into the crop view.
        btnSetting.setOnClickListener(closeClickListener);
        txtTitle.setOnClickListener(closeClickListener);
        btnSave.setOnClickListener(saveClickListener);
    }

    /**
     * Sets the crop frame's ratio from the chosen radio button. If the stored screen size is not
     * positive it calls initScreenSize once more. If the size is still invalid, the ratio stays as
     * it was. Any other checked id is ignored.
     */
    private RadioGroup.OnCheckedChangeListener checkedChangeListener = new RadioGroup.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
            boolean widthHeightIsValid = true;

            if (AppConfig.screenWidth <= 0 || AppConfig.screenHeight <= 0) {
                AppConfig.initScreenSize(WallpaperCropperActivity.this);

                if (AppConfig.screenWidth <= 0 || AppConfig.screenHeight <= 0) {
                    widthHeightIsValid = false;
                } else {
                    widthHeightIsValid = true;
                }
            }
            if (widthHeightIsValid) {
                if (checkedId == R.id.rd_wallpaper_one_screen) {
                    cropImageView.setAspectRatio(AppConfig.screenWidth, AppConfig.screenHeight);
                } else if (checkedId == R.id.rd_wallpaper_two_screen) {
                    cropImageView.setAspectRatio(AppConfig.screenWidth * 2, AppConfig.screenHeight);
                }
            }
        }
    };

    /**
     * Applies or saves the current crop in the background. target comes from the apply listener.
     * Target 1 only calls WallpaperManager.setBitmap. Target 3 calls setBitmap and then
     * realSetWallpaper with 2. Any other value is passed to realSetWallpaper as it is.
     */
    class SetWallpaperTask extends AsyncTask {

        ProgressBar progressBar;

        public SetWallpaperTask(Context c, int task) {
            context = c;
            target = task;
        }

        public Context context;
        public int target;

        Bitmap croppedBitmap = null;

        /**
         * Stays -1 if no radio button is checked or reading the views failed; then neither size
         * branch below runs and suggestedSize is passed on as null.
         */
        int checkedId = -1;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressBar = (ProgressBar) findViewById(R.id.progressBar);
            progressBar.setVisibility(View.VISIBLE);

            if (imageUri == null) {
                MobclickThemeReceiver.onEvent(getApplicationContext(), "theme_wallpaper_click_set_wallpaper");
            } else {
                MobclickThemeReceiver.onEvent(getApplicationContext(), "theme_mine_click_set_wallpaper");
            }

            // The crop and the checked id are read here on the UI thread because they come from
            // views. If this throws, croppedBitmap stays null, and scaleBitmap then returns null.
            try {
                croppedBitmap = cropImageView.getCroppedImage();
                checkedId = radioGroup.getCheckedRadioButtonId();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected Object doInBackground(Object[] objects) {
            try {
                // The crop is scaled to the display height before it is either saved or applied.
                croppedBitmap = scaleBitmap(croppedBitmap);
                if (onlyCrop) {
                    // Any old file is deleted first so that the cache file holds only this crop;
                    // RESULT_OK is set only when saving did not throw.
                    String cachePath = context.getCacheDir() + File.separator + "temp_wallpaper.png";

                    File file = new File(cachePath);
                    if (file.exists()) {
                        file.delete();
                    }

                    ThemeUtils.saveBitmap(cachePath, croppedBitmap, Bitmap.CompressFormat.PNG, 100);
                    setResult(Activity.RESULT_OK);

                } else {

                    // The desired wallpaper size is suggested to the system and stored with
                    // saveSuggestWallpaperDimension before the bitmap is applied. For a 1080x1920
                    // screen that is 1080x1920 for one screen and 2160x1920 for two.
                    PointF suggestedSize = null;
                    if (checkedId == R.id.rd_wallpaper_one_screen) {
                        suggestedSize = new PointF(AppConfig.screenWidth, AppConfig.screenHeight);
                        wallpaperManager.suggestDesiredDimensions(AppConfig.screenWidth, AppConfig.screenHeight);

                        WallpaperUtils.saveSuggestWallpaperDimension(getApplicationContext());
                    } else if (checkedId == R.id.rd_wallpaper_two_screen) {
                        suggestedSize = new PointF(AppConfig.screenWidth * 2, AppConfig.screenHeight);
                        wallpaperManager.suggestDesiredDimensions(AppConfig.screenWidth * 2, AppConfig.screenHeight);

                        WallpaperUtils.saveSuggestWallpaperDimension(getApplicationContext());
                    }

                    if (target == 3) {
                        wallpaperManager.setBitmap(croppedBitmap);
                        WallpaperUtils.realSetWallpaper(WallpaperCropperActivity.this, croppedBitmap, suggestedSize, 2);
                    } else if (target == 1) {
                        wallpaperManager.setBitmap(croppedBitmap);
                    } else {
                        WallpaperUtils.realSetWallpaper(WallpaperCropperActivity.this, croppedBitmap, suggestedSize, target);
                    }
                }

                // The applied picture is recorded in crop-only mode too: a Uri source is saved by
                // its Uri, a bean source by its cropped bitmap under the bean's name.
                if (imageUri != null) {
                    WallpaperSetActivity.saveAppliedUri(WallpaperCropperActivity.this, imageUri,
                            false);
                } else if (wallpaperData != null) {
                    WallpaperSetActivity.saveAppliedBitmap(croppedBitmap, wallpaperData.name);
                }

                return Boolean.TRUE;

            } catch (OutOfMemoryError oom) {
                System.gc();
                oom.printStackTrace();
            } catch (Exception ioe) {
                ioe.printStackTrace();
            }

            return Boolean.FALSE;
        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
            // doInBackground always returns a Boolean, so o is never null here.
            boolean isSucess = Boolean.valueOf(o.toString());

            progressBar.setVisibility(View.INVISIBLE);

            // In crop-only mode the activity finishes whether or not saving worked, with no toast;
            // the caller gets RESULT_OK only when the save path completed.
            if (!onlyCrop) {

                if (isSucess) {
                    Toast.makeText(getApplicationContext(), R.string.setting_settled, Toast.LENGTH_LONG).show();

                } else {

                    ProgressBar progressBar = (ProgressBar) findViewById(R.id.progressBar);
                    progressBar.setVisibility(View.INVISIBLE);

                    Toast.makeText(getApplicationContext(), R.string.fail_set_pic,
                            Toast.LENGTH_SHORT).show();
                }
            } else {
                finish();
            }
        }
    }

    /**
     * Scales the bitmap, keeping its aspect ratio, so that its height equals the display height,
     * and does so whether that means shrinking or enlarging. Example: a 2160x1920 crop with a
     * display height of 1600 gives a scale of 1.2 and a 1800x1600 result, with the int casts
     * truncating. Returns null for null input, and passing false means no filtering is done while
     * resizing.
     */
    public Bitmap scaleBitmap(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        int heightPixels = displayMetrics.heightPixels;
        float scale = bitmap.getHeight() * 1f / heightPixels;

        int dstWidth = (int) (bitmap.getWidth() / scale);
        int dstHeight = (int) (bitmap.getHeight() / scale);
        return Bitmap.createScaledBitmap(bitmap, dstWidth,
                dstHeight, false);
    }


    /**
     * In crop-only mode the task starts at once with target 1, which the save path does not use.
     * Otherwise, where a lock-screen wallpaper is supported, a dialog maps item 0 to target 1,
     * item 1 to target 2 and any other item to target 3. Without lock-screen support target 1 is
     * used directly.
     */
    private View.OnClickListener applyClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (onlyCrop) {
                new SetWallpaperTask(WallpaperCropperActivity.this, 1).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

            } else {
                if (DisplayUtils.supportsLockScreenWallpaper()) {

                    AlertDialog dialog = new AlertDialog.Builder(WallpaperCropperActivity.this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT)
                            .setTitle(R.string.set_wallpaper)
                            .setItems(R.array.array_set_which, new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    int type = 1;
                                    if (which == 0) {
                                        type = 1;
                                    } else if (which == 1) {
                                        type = 2;
                                    } else {
                                        type = 3;
                                    }

                                    new SetWallpaperTask(WallpaperCropperActivity.this, type).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                                }
                            }).show();

                } else {
                    new SetWallpaperTask(WallpaperCropperActivity.this, 1).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }
            }
        }
    };

    /**
     * Shows or hides the shared progress bar; hiding uses GONE here, whereas SetWallpaperTask
     * hides it with INVISIBLE.
     */
    static void setProgressVisible(WallpaperCropperActivity wallpaperCropperActivity, boolean visible) {
        ProgressBar progressBar = (ProgressBar) wallpaperCropperActivity.findViewById(R.id.progressBar);
        if (visible) {
            progressBar.setVisibility(View.VISIBLE);
        } else {
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Loads the bean's picture through the shared Picasso instance and puts it into the crop view.
     * get() blocks, so it runs on the background thread. Every failure returns null, which closes
     * the screen with a toast. Exceptions other than IOException are reported to analytics
     * together with the Uri and the cause's message.
     */
    class LoadBitmapTask extends AsyncTask {

        public Context context;

        public LoadBitmapTask(Context context) {
            this.context = context;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            WallpaperCropperActivity.setProgressVisible(WallpaperCropperActivity.this, true);
        }

        @Override
        protected Object doInBackground(Object[] uris) {
            try {
                return PicassoLoader.picasso.load((Uri) uris[0]).get();
            } catch (OutOfMemoryError oom) {
                oom.printStackTrace();
                System.gc();
                finish();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (Exception e) {
                Throwable cause = e.getCause();
                MobclickAgent.reportError(context, uris[0].toString() + (cause != null ? cause.getMessage() : e.getMessage()));
            }
            return null;
        }

        @Override
        protected void onPostExecute(Object bitmap) {
            super.onPostExecute(bitmap);

            // A loaded picture goes into the crop view; a null result closes the screen with a
            // time-out toast, and the progress bar is hidden in both cases.
            if (bitmap != null) {
                cropImageView.setImageBitmap((Bitmap) bitmap);
            } else {
                finish();
                Toast.makeText(context, "Ooops! Time Out,try agian please!", Toast.LENGTH_LONG).show();
            }

            WallpaperCropperActivity.setProgressVisible(WallpaperCropperActivity.this, false);
        }
    }

    private View.OnClickListener closeClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            finish();
        }
    };

    private View.OnClickListener saveClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            cropImageView.setImageBitmap(bitmap);
        }
    };

    /**
     * 创建ActionBar的Menu
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Enables the up arrow and hides the home icon; pressing it is routed to onBackPressed in
        // onOptionsItemSelected.
        ActionBar ab = getActionBar();

        if (ab != null) {
            ab.setDisplayHomeAsUpEnabled(true);
            ab.setDisplayShowHomeEnabled(false);
        }

        return super.onCreateOptionsMenu(menu);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Recycles only the decoded Uri picture held in the bitmap field, and only if it is not
        // already recycled.
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
            bitmap = null;
        }

        System.gc();
    }

    /**
     * 按下Menu的事件处理
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();// 点击ActionBar的图标，返回上个界面
                break;

            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {

        // The analytics session is paused here and resumed in onResume, so the two calls stay
        // paired.
        super.onPause();

        // ////////////////////////////友盟Begin/////////////
        MobclickAgent.onPause(this);

    }

    @Override
    protected void onResume() {

        super.onResume();

        // ////////////////////////////友盟Begin/////////////
        MobclickAgent.onResume(this);

    }
}
