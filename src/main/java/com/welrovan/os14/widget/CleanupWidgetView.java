/*
 * Hosts a memory-cleanup widget that shows used memory, a cleaned-memory text and a percentage
 * progress bar. Attaching to a window measures memory, fills the texts and bar, and saves the
 * used-byte count and fraction under the cleanup_widget_pref keys. A click runs CleanupTask. Its
 * onPreExecute reads those keys from shared preferences and starts a Runnable that winds the bar
 * down to zero. Its doInBackground kills background processes and measures again. Its
 * onPostExecute hands the new fraction to the Runnable, which climbs the bar back up and then
 * shows a toast with the freed megabytes.
 */
package com.welrovan.os14.widget;

import Utils.AppUtils;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.welrovan.os14.R;
import com.welrovan.os14.launcher.LauncherKKWidgetHostView;
import com.welrovan.os14.launcher.data.UserFonts;

import common.prefs.store.SettingsStore;

public class CleanupWidgetView extends LauncherKKWidgetHostView {
    /**
     * Set true in onPreExecute and false at the end of onPostExecute, both on the main thread;
     * CleanupClickListener ignores clicks while it is true, so a second task cannot start until
     * the first has finished.
     */
    boolean loading;
    private Context context;
    private TextView usedMemoryText;
    private TextView cleanedText;
    private ProgressBar progressBar;

    public CleanupWidgetView(Context context) {
        super(context, null);
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflation and lookups share one try block; if anything throws, the exception is
        // swallowed and any view not yet assigned stays null, which is why later methods
        // null-check the views.
        try {
            inflater.inflate(R.layout.widget_cleanup, this);
            View cleanupButton = findViewById(R.id.cleanup_button);
            usedMemoryText = findViewById(R.id.used_text_view);
            cleanedText = findViewById(R.id.cleaned_text_view);
            Typeface typeface = UserFonts.getTypefaceFromPref(this.context);
            // The preference font and style go to both texts only when a font is set; otherwise
            // the layout's typeface stays.
            if (typeface != null) {
                int typefacestyle = UserFonts.getTypefaceStyleFromPref(this.context);
                usedMemoryText.setTypeface(typeface, typefacestyle);
                cleanedText.setTypeface(typeface, typefacestyle);
            }
            progressBar = (ProgressBar) findViewById(R.id.widget_progressbar);
            cleanupButton.setOnClickListener(new CleanupClickListener(this));
        } catch (Exception localException) {
        }
    }

    @Override
    protected void onAttachedToWindow() {
        long totalMem = AppUtils.getTotalMemoryBytes();
        long availMem = AppUtils.getAvailableMemory(context);
        // Used memory is total minus available; e.g. 4096 MB total with 1024 MB available gives
        // 3072 MB used.
        long usedMem = totalMem - availMem;
        String availableMemory = AppUtils.formatFileSize(usedMem);
        String freeMemory = AppUtils.getFreeMemoryText(context);
        if (usedMemoryText != null) {
            usedMemoryText.setText(context.getString(R.string.widget_used_memory, availableMemory));
        }
        if (cleanedText != null) {
            cleanedText.setText(context.getString(R.string.widget_cleaned_memory, freeMemory));
        }
        if (progressBar != null) {
            // Fraction in use, scaled to 0–100 for the bar: 3072 / 4096 = 0.75 shows 75. If both
            // totals are zero the fraction is NaN, which Math.round turns into 0.
            float progress = (float) usedMem / totalMem;
            progressBar.setProgress(Math.round(100.0f * progress));
            // The used bytes and fraction go under the same keys that CleanupTask's onPreExecute
            // reads, so its countdown starts from this level; nothing is stored when the bar is
            // missing.
            SettingsStore settings = SettingsStore.getInstance(context);
            settings.putLong("cleanup_widget_pref", "RemainMemorySize", usedMem);
            settings.putFloat("cleanup_widget_pref", "progress", progress);
            settings.commit("cleanup_widget_pref");
        }
        super.onAttachedToWindow();
    }

    /**
     * Inner, non-static task, so it reads and writes the enclosing widget's views, context and
     * loading flag; its fields carry state from onPreExecute through doInBackground to
     * onPostExecute and the progress Runnable.
     */
    class CleanupTask extends AsyncTask<Integer, Integer, Integer> {
        float startProgress;
        long startFreeMemory;
        /**
         * -1 is a sentinel meaning the background work has not finished; onPostExecute replaces it
         * with the new used fraction.
         */
        float targetProgress;
        /**
         * Countdown for the first animation phase; it starts at the stored percentage and the bar
         * shows each value down to 0.
         */
        int pendingSteps;
        /**
         * Counts up from 0 in the second phase until it reaches the rounded target percentage.
         */
        int shownProgress;
        Runnable progressRunnable;
        String sizeText = "";
        String sizeLabel = "";
        long totalBytes = 0L;
        long freeBytes = 0L;

        @Override
        protected Integer doInBackground(Integer... params) {
            // Runs off the main thread. freeBytes ends up holding total minus available, the same
            // used-memory figure that onAttachedToWindow computes.
            AppUtils.killBackgroundProcesses(context);
            totalBytes = AppUtils.getTotalMemoryBytes();
            freeBytes = totalBytes - AppUtils.getAvailableMemory(context);
            sizeLabel = AppUtils.formatFileSize(freeBytes);
            sizeText = AppUtils.getFreeMemoryText(context);
            return 0;
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            if (usedMemoryText != null) {
                usedMemoryText.setText(context.getString(R.string.widget_used_memory, sizeLabel));
            }
            if (cleanedText != null) {
                cleanedText.setText(context.getString(R.string.widget_cleaned_memory, sizeText));
            }
            context.getSharedPreferences("cleanup_widget_pref", 0);
            // New used fraction; e.g. 2560 MB of 4096 MB gives 0.625, which the Runnable rounds to
            // 63 as its climb target.
            targetProgress = (float) freeBytes / totalBytes;
            // If the Runnable finished its countdown while targetProgress was still -1, it
            // returned without reposting; posting it here resumes it for the climb.
            if (progressBar != null && progressRunnable != null) {
                progressBar.postDelayed(progressRunnable, 15L);
            }
            SettingsStore settings = SettingsStore.getInstance(context);
            settings.putLong("cleanup_widget_pref", "RemainMemorySize", freeBytes);
            settings.putFloat("cleanup_widget_pref", "progress", targetProgress);
            settings.commit("cleanup_widget_pref");
            // Cleared last, after everything the Runnable reads has been set, so the next click
            // can start another task.
            loading = false;
        }

        @Override
        protected void onPreExecute() {
            // Runs on the main thread before doInBackground: it reads the previous fraction and
            // used-byte count, sets loading, and prepares the two-phase bar animation.
            SharedPreferences prefs = context.getSharedPreferences("cleanup_widget_pref", Context.MODE_PRIVATE);
            startProgress = prefs.getFloat("progress", 0.0f);
            startFreeMemory = prefs.getLong("RemainMemorySize", 0);
            loading = true;
            // E.g. a stored progress of 0.75 gives 75 countdown steps of 15 ms each, about 1.1 s
            // until the bar reaches 0.
            pendingSteps = Math.round(startProgress * 100.0f);
            shownProgress = 0;
            targetProgress = -1.0f;
            if (progressBar != null) {
                progressRunnable = new Runnable() {
                    @Override
                    public void run() {
                        if (pendingSteps > 0) {
                            --pendingSteps;
                            progressBar.setProgress(pendingSteps);
                            progressBar.postDelayed(this, 15L);
                        } else if (targetProgress != -1.0f) {
                            if (shownProgress < Math.round(100.0f * targetProgress)) {
                                ++shownProgress;
                                progressBar.setProgress(shownProgress);
                                progressBar.postDelayed(this, 15L);
                            } else {
                                // Shifting right by 20 turns bytes into whole megabytes. The toast
                                // reports the drop from the stored figure; e.g. 3072 MB before and
                                // 2560 MB now gives 512. A zero or negative drop shows the zero
                                // message instead.
                                float freeMB = freeBytes >> 20;
                                int deltaMB = (int) ((startFreeMemory >> 20) - freeMB);
                                if (deltaMB <= 0) {
                                    Toast.makeText(context, R.string.widget_cleaned_zero, 0).show();
                                } else {
                                    Toast.makeText(context, context.getString(R.string.widget_cleaned_result, Integer.valueOf(deltaMB)), 0).show();
                                }
                                progressBar.removeCallbacks(this);
                            }
                        }
                    }
                };
                // The first tick waits 300 ms, and each step after it reposts every 15 ms.
                progressBar.postDelayed(progressRunnable, 300L);
            }
            super.onPreExecute();
        }
    }

}
