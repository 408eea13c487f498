/*
 * Shows one live wallpaper from a WallpaperItem passed as JSON in the launching intent, and lets
 * the user like it or apply it. onCreate restores the item, binds the views and, when the picture
 * file already exists locally, builds the live effect at once through showLive; otherwise only the
 * thumbnail shows. apply either uses the local file straight away or downloads it on a worker
 * thread, posting progress and the result back through the main-thread handler, and then
 * setAsWallpaper stores the effect, records the wallpaper and opens the system setter. glView,
 * once created, follows the activity's resume and pause.
 */
package com.tortadex.preview;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;

import com.bumptech.glide.Glide;
import com.tortadex.LikedWallpaperDb;
import com.tortadex.LiveEffectCatalog;
import com.tortadex.LiveEffectGLView;
import com.tortadex.LiveEffectItem;
import com.tortadex.LiveEffectPreview;
import com.tortadex.LiveWallpaperService;
import com.tortadex.R;
import com.tortadex.config.PrimeConfig;
import com.tortadex.prefs.LiveEffectPrefs;
import com.tortadex.views.DownloadProgressButton;
import com.tortadex.wallpaper.WallpaperDataStore;
import com.tortadex.wallpaper.WallpaperItem;
import com.welrovan.os14.launcher.theme.store.util.WallpaperUtil;
import com.welrovan.os14.launcher.util.AppUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.util.ArrayList;

/**
 * One live wallpaper full screen: its thumbnail until its picture is downloaded, then the effect
 * running live on the picture; a like button; and Apply, which downloads the picture (showing the
 * progress), keeps the effect as the live wallpaper's, adds it to the user's own list and opens
 * the system screen that sets the live wallpaper. A prime wallpaper needs premium while
 * PrimeConfig is enabled.
 */
public class PreviewActivity extends AppCompatActivity {
    /**
     * Carries the item as its JSON text; onCreate parses it back with WallpaperItem.fromJson.
     */
    private static final String EXTRA_WALLPAPER = "extra_wallpaper";
    private static final String EXTRA_FROM_MINE = "extra_from_mine";
    /** DownloadProgressButton states. */
    private static final int STATE_IDLE = 0;
    /**
     * Besides marking a running download, state 1 makes the button draw its progress fill and
     * darker text, and apply ignores taps while the button holds it.
     */
    private static final int STATE_DOWNLOADING = 1;

    /**
     * Bound to the main looper so that the download thread's progress updates and its result run
     * on the UI thread, where the views may be touched.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private WallpaperItem item;
    private boolean fromMine;
    private ImageView imageView;
    private FrameLayout liveContainer;
    /**
     * Set only when showLive takes the GL path; onResume and onPause forward to it and skip it
     * while it is null.
     */
    private LiveEffectGLView glView;
    private ImageView likeButton;
    private TextView likeCountText;
    private DownloadProgressButton applyButton;

    /** Opens the preview of item; fromMine tells it was opened from the user's own list. */
    public static void start(Context context, WallpaperItem item, boolean fromMine) {
        Intent intent = new Intent(context, PreviewActivity.class);
        intent.putExtra(EXTRA_WALLPAPER, item.toJson().toString());
        intent.putExtra(EXTRA_FROM_MINE, fromMine);
        // Starting an activity from a context that is not an Activity, such as the application
        // context, needs a new task, so the flag is added only in that case.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** Adds item to, or takes it out of, the user's favourite live wallpapers. */
    public static void updateLiked(Context context, WallpaperItem item, boolean liked) {
        WallpaperDataStore.setFavorite(context, item, liked);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // A missing or malformed extra ends in one of the caught exceptions; there is then
            // nothing to show, so the activity closes before any view is set up.
            item = WallpaperItem.fromJson(new JSONObject(getIntent().getStringExtra(EXTRA_WALLPAPER)));
        } catch (JSONException | NullPointerException e) {
            finish();
            return;
        }
        fromMine = getIntent().getBooleanExtra(EXTRA_FROM_MINE, false);
        DataBindingUtil.setContentView(this, R.layout.wallpaper_view);
        imageView = findViewById(R.id.wallpaper_image);
        liveContainer = findViewById(R.id.live_container);
        likeButton = findViewById(R.id.like_button);
        likeCountText = findViewById(R.id.like_count);
        applyButton = findViewById(R.id.apply_button);
        ((TextView) findViewById(R.id.wallpaper_name)).setText(item.getName());
        // The badge shows only when PrimeConfig.enabled is on and the item is prime, the same test
        // apply makes before its premium check.
        findViewById(R.id.prime_badge).setVisibility(PrimeConfig.enabled && item.isPrime() ? View.VISIBLE : View.GONE);
        findViewById(R.id.back_button).setOnClickListener(v -> finish());
        likeButton.setOnClickListener(v -> toggleLike());
        applyButton.setOnClickListener(v -> apply());
        applyButton.setText(R.string.tortadex_apply);
        showLikeState();
        // The local file decides how the screen starts: when it exists, Glide shows it and the
        // effect runs on it; otherwise the thumbnail URL is shown and the effect waits until apply
        // has downloaded the picture.
        File local = item.getLocalFile(this);
        Glide.with(this).load(local.exists() ? local : item.getThumbnailUrl()).into(imageView);
        if (local.exists()) {
            showLive(local);
        }
    }

    public WallpaperItem getItem() {
        return item;
    }

    public boolean isFromMine() {
        return fromMine;
    }

    private void showLikeState() {
        // The shown count is the server's count plus the user's own like, e.g. a count of 10 shows
        // 11 once liked and 10 again when unliked.
        boolean liked = LiveEffectPrefs.isLiked(this, item.getName());
        likeButton.setImageResource(liked ? R.drawable.tortadex_liked : R.drawable.tortadex_not_liked);
        likeCountText.setText(String.valueOf(liked ? item.getLikeCount() + 1 : item.getLikeCount()));
    }

    private void toggleLike() {
        // Flips the stored flag, then keeps the server's count, the favourites list and the
        // liked-wallpaper database in step with the new value before redrawing the button.
        boolean liked = !LiveEffectPrefs.isLiked(this, item.getName());
        LiveEffectPrefs.setLiked(this, item.getName(), liked);
        LiveEffectPrefs.setLikeCount(this, item.getName(), item.getLikeCount());
        updateLiked(this, item, liked);
        if (liked) {
            // Loads what the liked-wallpaper database holds for this name into the item before the
            // item is inserted.
            item.setLikeData(LikedWallpaperDb.query(this, item.getName()));
            LikedWallpaperDb.insert(this, item);
        } else {
            LikedWallpaperDb.delete(this, item);
        }
        showLikeState();
    }

    /** The effect of this wallpaper on its downloaded picture. */
    private LiveEffectItem effectItem(File local) {
        // Built from the wallpaper's effect id and name plus the downloaded file's path, so the
        // preview and the stored current effect describe the same effect.
        return LiveEffectCatalog.createPictureItem(item.getEffectId(), item.getName(), local.getPath());
    }

    /** Shows the effect running: on GL for the kinds the renderer draws, else on a Canvas view. */
    private void showLive(File local) {
        // Clears the previous view first, because showLive runs again after a download and must
        // not stack a second effect view.
        liveContainer.removeAllViews();
        LiveEffectItem effect = effectItem(local);
        int kind = LiveEffectCatalog.kindOf(effect);
        // These kinds go to a LiveEffectGLView fed a one-item list; any other kind goes to a
        // Canvas LiveEffectPreview, which leaves the picture view showing and glView unset.
        if (kind == LiveEffectCatalog.KIND_PARTICLE || kind == LiveEffectCatalog.KIND_WAVE
                || kind == LiveEffectCatalog.KIND_BACKGROUND || kind == LiveEffectCatalog.KIND_PARALLAX
                || kind == LiveEffectCatalog.KIND_PIC_MOTION) {
            if (effect instanceof com.tortadex.BackgroundItem) {
                // the still picture draws with GL only when its item asks for it
                com.tortadex.BackgroundItem picture = (com.tortadex.BackgroundItem) effect;
                // A copy with icon 0 and true for the flag the comment above refers to; id, name,
                // title, path, Uri and effect type carry over.
                effect = new com.tortadex.BackgroundItem(picture.getEffectId(), picture.getName(), 0,
                        picture.getTitle(), true, picture.getImagePath(), picture.getImageUri(),
                        picture.getEffectType());
            }
            glView = new LiveEffectGLView(this);
            ArrayList<LiveEffectItem> items = new ArrayList<>();
            items.add(effect);
            glView.setItems(items);
            // the GL surface lies behind the window: the picture view above it would hide it
            imageView.setVisibility(View.GONE);
            liveContainer.addView(glView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        } else {
            LiveEffectPreview preview = new LiveEffectPreview(this);
            preview.setItem(effect);
            liveContainer.addView(preview, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    private void apply() {
        // A second tap during a download would start another thread writing the same .part file,
        // so the tap is ignored.
        if (applyButton.getState() == STATE_DOWNLOADING) {
            return;
        }
        // Prime wallpapers are refused while PrimeConfig is enabled and the feature is not
        // unlocked; with PrimeConfig off, every wallpaper applies.
        if (PrimeConfig.enabled && item.isPrime() && !AppUtil.isFeatureUnlock(this)) {
            Toast.makeText(this, R.string.tortadex_prime_needed, Toast.LENGTH_SHORT).show();
            return;
        }
        File local = item.getLocalFile(this);
        // A picture downloaded earlier is applied at once, with no new download.
        if (local.exists()) {
            setAsWallpaper(local);
            return;
        }
        applyButton.setState(STATE_DOWNLOADING);
        applyButton.setProgressText(getString(R.string.tortadex_downloading), 0);
        // The worker thread gets the application context, which download hands on to
        // WallpaperUtil.readWallpaper.
        Context app = getApplicationContext();
        new Thread(() -> {
            boolean ok = download(app, item.getImageUrl(), local);
            handler.post(() -> {
                // The activity may have closed while the download ran; its views are then left
                // alone, and a file that was written stays for the next time the preview opens.
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                applyButton.setState(STATE_IDLE);
                applyButton.setText(R.string.tortadex_apply);
                // On success the preview switches to the live effect before the system setter
                // opens.
                if (ok) {
                    showLive(local);
                    setAsWallpaper(local);
                } else {
                    Toast.makeText(this, R.string.tortadex_download_failed, Toast.LENGTH_SHORT).show();
                }
            });
        }, "live-wallpaper-download").start();
    }

    /** Copies the picture at url into file (through a temporary file), showing the progress. */
    private boolean download(Context context, String url, File file) {
        // Returns true only when the whole picture is written and moved into place; a null or
        // empty url, a parent folder that cannot be made, a read that throws or yields no stream,
        // an IOException or a failed rename all give false.
        if (url == null || url.isEmpty()) {
            return false;
        }
        File parent = file.getParentFile();
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            return false;
        }
        // Bytes go to the file's path plus ".part" and are renamed at the end, so a broken
        // download never leaves a file at the path whose existence onCreate and apply take as a
        // finished picture.
        File temp = new File(file.getPath() + ".part");
        Pair<InputStream, HttpURLConnection> opened;
        try {
            opened = WallpaperUtil.readWallpaper(context, Uri.parse(url));
        } catch (RuntimeException e) {
            return false;
        }
        if (opened == null || opened.first == null) {
            return false;
        }
        // getContentLength gives -1 when the server sends no length, and total is also -1 when
        // there is no connection; then no progress is posted and the button stays at 0%.
        long total = opened.second != null ? opened.second.getContentLength() : -1;
        try (InputStream in = opened.first; OutputStream out = new FileOutputStream(temp)) {
            byte[] buffer = new byte[8192];
            long done = 0;
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
                done += n;
                if (total > 0) {
                    // Share of bytes so far, e.g. 1,048,576 of 4,194,304 gives 25; done is a long,
                    // so done * 100 stays exact for large files, and every chunk posts an update.
                    int percent = (int) (done * 100 / total);
                    handler.post(() -> applyButton.setProgressText(getString(R.string.tortadex_downloading), percent));
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            temp.delete();
            return false;
        } finally {
            if (opened.second != null) {
                // The connection is closed whether or not the copy worked.
                opened.second.disconnect();
            }
        }
        return temp.renameTo(file);
    }

    private void setAsWallpaper(File local) {
        // The current effect is saved before the system setter opens, so it is already in place
        // when the live wallpaper asks LiveEffectPrefs for its effect.
        LiveEffectPrefs.setCurrentEffect(this, effectItem(local));
        WallpaperDataStore.addMineWallpaper(this, item);
        LiveWallpaperService.showSetWallpaper(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The GL view's rendering follows the activity: it resumes here and is paused in onPause
        // before super.onPause.
        if (glView != null) {
            glView.onResume();
        }
    }

    @Override
    protected void onPause() {
        if (glView != null) {
            glView.onPause();
        }
        super.onPause();
    }
}
