/*
 * Shows a theme passed in the "theme_data" extra as a screen built in code: a pager of preview
 * images that load one by one, a favourite icon with its count, and a download button. The
 * button's state drives the flow. State 0 starts a download after a prime check and a network
 * check, state 1 is ignored while the download runs, and state 2 opens the preview screen.
 * DownloadTask streams the zip into the theme folder on a pool thread and reports percent to the
 * button. It then hands the file to ThemeUnzipTask, whose result turns the button to apply or back
 * to download.
 */
package com.welrovan.theme.store;

import android.app.Application;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.welrovan.theme.R;
import com.welrovan.theme.ThemeUtils;
import com.welrovan.theme.store.adapter.WallpaperPagerAdapter;
import com.welrovan.theme.store.beans.ThemeItem;
import com.welrovan.theme.store.progress.PicassoLoader;
import com.welrovan.theme.store.util.DisplayUtils;
import com.welrovan.theme.store.util.StoragePaths;
import com.welrovan.theme.store.util.ThemeUnzipTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

/**
 * The legacy theme download screen: the theme's previews over a blurred copy of the first, its
 * favourite toggle and a download button that downloads and unpacks the theme, then applies it.
 * A prime theme downloads only for prime users or after a watched reward ad.
 */
public class ThemeDownloadActivity extends AppCompatActivity implements DownLoadButton.DownloadActionListener {
    /**
     * Read from the intent; onCreate finishes the activity before building any view when it is
     * missing.
     */
    ThemeItem theme;
    /**
     * Read once in onCreate from ThemeUtils by theme name, with the theme's own favoriteCount
     * passed along; the two views below display this pair.
     */
    int favoriteCount;
    boolean isFavorite;
    TextView favoriteCountView;
    ImageView favoriteView;
    /**
     * The root FrameLayout itself.
     */
    View backgroundView;
    /** One slot per preview, filled as each loads. */
    final List<Drawable> bitmapDrawables = new ArrayList<>();
    // Picasso holds its targets weakly, so the preview targets are kept here until they load.
    final List<ThemeBackgroundTarget> previewTargets = new ArrayList<>();
    boolean imagesLoaded;
    /** Set once a reward ad was watched for this theme. */
    boolean rewarded;

    /**
     * Its state (0, 1 or 2) is what onDownloadButtonClick receives; it is set to 1 before a
     * download and to 2 or 0 when the unpack ends.
     */
    private DownLoadButton downloadButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        theme = (ThemeItem) getIntent().getSerializableExtra("theme_data");
        if (theme == null) {
            finish();
            return;
        }
        // The name keys the favourite lookup, the zip file, the unpack folder and the folder check
        // at the end of onCreate, so it must be set before any of those.
        if (theme.name == null) {
            theme.name = theme.themeName;
        }
        FrameLayout root = new FrameLayout(this);
        backgroundView = root;
        root.setBackgroundColor(Color.DKGRAY);
        LinearLayout column = new LinearLayout(this);
        column.setOrientation(LinearLayout.VERTICAL);
        root.addView(column, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        ViewPager pager = new ViewPager(this);
        // One empty slot per preview exists before the adapter is built, so the pager has its page
        // count at once; target i later fills slot i, e.g. three previews give three pages that
        // fill in as their images arrive.
        for (int i = 0; i < theme.previews.size(); i++) {
            bitmapDrawables.add(null);
        }
        WallpaperPagerAdapter pagerAdapter = new WallpaperPagerAdapter(this, bitmapDrawables);
        pager.setAdapter(pagerAdapter);
        // Zero height with weight 1 lets the pager take all space the bar below leaves.
        column.addView(pager, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        for (int i = 0; i < theme.previews.size(); i++) {
            ThemeBackgroundTarget target = new ThemeBackgroundTarget(this, i, pagerAdapter);
            previewTargets.add(target);
            PicassoLoader.getPicasso(this).load(theme.previews.get(i)).into(target);
        }

        LinearLayout bar = new LinearLayout(this);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        int pad = DisplayUtils.dpToPx(this, 16);
        bar.setPadding(pad, pad, pad, pad);
        favoriteView = new ImageView(this);
        favoriteCountView = new TextView(this);
        favoriteCountView.setTextColor(Color.WHITE);
        bar.addView(favoriteView);
        bar.addView(favoriteCountView);
        // Built with null attributes, so it has only its code defaults.
        downloadButton = new DownLoadButton(this, null);
        downloadButton.setListener(this);
        downloadButton.setSizeMb(theme.zipSize);
        LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f);
        buttonParams.leftMargin = pad;
        bar.addView(downloadButton, buttonParams);
        column.addView(bar);
        setContentView(root);

        favoriteCount = ThemeUtils.getFavoriteCount(this, theme.name, theme.favoriteCount);
        isFavorite = ThemeUtils.isFavorite(this, theme.name);
        favoriteCountView.setText(String.valueOf(favoriteCount));
        favoriteView.setImageResource(isFavorite ? R.drawable.theme_download_fav_sel : R.drawable.theme_download_fav_nor);
        favoriteView.setOnClickListener(new FavoriteClickListener(this));
        // A folder named after the theme means it was unpacked before, so the screen opens with
        // the button at apply rather than download.
        if (new File(StoragePaths.themeDir, theme.name).isDirectory()) {
            downloadButton.setState(2);
        }
    }

    /** The download button was tapped in state (0 download, 1 downloading, 2 apply). */
    public void onDownloadButtonClick(View view, int state) {
        if (state == 2) {
            ThemePreviewActivity.Companion.launch(this, theme);
            return;
        }
        // State 1 and any other value fall here, so taps during a download start nothing.
        if (state != 0) {
            return;
        }
        // A prime theme for a non-prime user who has no reward yet doesn't download. The countdown
        // dialog offers the reward ad when the application implements ThemeRateAdHost; otherwise
        // the prime screen is started by action within this package. A later tap, once rewarded is
        // set, passes this check.
        if (theme.prime && !KKStoreTabHostActivity.isPrimeUser(this) && !rewarded) {
            Application application = getApplication();
            if (application instanceof ThemeRateAdHost) {
                CountdownDialog dialog = new CountdownDialog(this);
                dialog.setTitleAndMessage(theme.name, getString(R.string.theme_store_loading));
                dialog.setConfirmListener(new RewardAdClickListener(this, application, null, dialog));
                dialog.show();
            } else {
                // startActivity throws ActivityNotFoundException, a RuntimeException, when nothing
                // in the package answers the action; it is only printed and the screen stays.
                try {
                    startActivity(new Intent("com.welrovan.PrimeActivity").setPackage(getPackageName()));
                } catch (RuntimeException e) {
                    e.printStackTrace();
                }
            }
            return;
        }
        // Checked before the state change, so a missing network leaves the button at download.
        if (!DisplayUtils.hasNetwork(this)) {
            Toast.makeText(this, R.string.net_work_error, Toast.LENGTH_SHORT).show();
            return;
        }
        // Set before the task starts, so a second tap lands on the state != 0 return.
        downloadButton.setState(1);
        // The thread pool runs the task beside other AsyncTasks instead of queueing it on the
        // default serial executor.
        new DownloadTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, theme.zipUrl);
    }

    /** Downloads the theme zip into the theme folder, then unpacks it. */
    private class DownloadTask extends AsyncTask<String, Integer, File> {
        @Override
        protected File doInBackground(String... urls) {
            try {
                URLConnection connection = new URL(urls[0]).openConnection();
                // -1 when the response gives no length; no progress is then published and the
                // button gets no percent.
                int total = connection.getContentLength();
                new File(StoragePaths.themeDir).mkdirs();
                // Written fresh over any earlier zip of the same name.
                File zip = new File(StoragePaths.themeDir, theme.name + ".zip");
                // Both streams close here even when a read or write throws, before the zip is
                // returned.
                try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(zip)) {
                    byte[] buffer = new byte[8192];
                    int n;
                    long done = 0;
                    while ((n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                        done += n;
                        if (total > 0) {
                            // done is a long, so done * 100 cannot overflow for large files; e.g.
                            // 4,000,000 of 8,000,000 bytes gives 50.
                            publishProgress((int) (done * 100 / total));
                        }
                    }
                }
                return zip;
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            // Runs on the main thread with the percent from doInBackground.
            downloadButton.setProgress(values[0]);
        }

        @Override
        protected void onPostExecute(File zip) {
            // The button goes back to download, so the user can tap it again.
            if (zip == null) {
                downloadButton.setState(0);
                Toast.makeText(ThemeDownloadActivity.this, R.string.net_work_error, Toast.LENGTH_SHORT).show();
                return;
            }
            // The button turns to apply only once the theme is unpacked; a failed unpack offers the
            // download again.
            new ThemeUnzipTask(zip.getPath(), StoragePaths.themeDir + theme.name + "/", ThemeDownloadActivity.this) {
                @Override
                protected void onPostExecute(Boolean ok) {
                    // The base class's own handling runs before the button is changed.
                    super.onPostExecute(ok);
                    downloadButton.setState(ok ? 2 : 0);
                }
            }.execute();
        }
    }
}
