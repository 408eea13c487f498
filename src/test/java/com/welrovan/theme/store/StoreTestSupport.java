package com.welrovan.theme.store;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;

import com.welrovan.os14.launcher.Folder;
import com.welrovan.os14.launcher.HomeScreenTest;
import com.welrovan.os14.launcher.Launcher;
import com.welrovan.os14.launcher.OSAppLibraryOuterFolder;
import com.welrovan.os14.launcher.R;
import com.welrovan.os14.launcher.ShortcutInfo;

import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import themestore.server.ThemeStoreServer;

/** Shared by the store tests: a store server on a free local port that the app's setting points at. */
final class StoreTestSupport {
    private StoreTestSupport() {
    }

    /** Starts the server over a fresh data folder and writes its address into "store_server_url". */
    static ThemeStoreServer startServer(Context context) throws Exception {
        // A new temporary folder on every call, so no test sees another test's downloads.
        return startServer(context, Files.createTempDirectory("theme-store").toFile());
    }

    /** Starts the server over data (its own sample catalogue fills what data lacks). */
    static ThemeStoreServer startServer(Context context, File data) throws Exception {
        ThemeStoreServer server = ThemeStoreServer.start(data);
        // commit() writes synchronously, so the URL is stored before any store screen reads it.
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString("store_server_url", server.baseUrl()).commit();
        // The store keeps its paths in statics, set on its first start in a process.
        KKStoreTabHostActivity.basePath = null;
        HomeScreenTest.announceNetwork(context);
        return server;
    }

    /**
     * Opens the store as a user does from the started launcher: a swipe past the last home page
     * shows the App Library, whose first tile (suggestions) holds the "Theme" entry; a tap on it.
     */
    static SimpleStoreActivity openStore(Launcher launcher) throws InterruptedException {
        View dragLayer = com.welrovan.os14.launcher.AppLibraryTest.swipeToLibrary(launcher);
        waitFor(() -> suggestions(dragLayer) != null);
        OSAppLibraryOuterFolder tile = suggestions(dragLayer);
        ArrayList<View> items = ((Folder) ReflectionHelpers.getField(tile, "folder")).getItemsInReadingOrder();
        // Walks the tile's items until it finds the "theme" entry. With no such entry, items.get
        // throws IndexOutOfBoundsException.
        int slot = 0;
        while (!"theme".equals(((ShortcutInfo) items.get(slot).getTag()).intent.getComponent().getClassName())) {
            slot++;
        }
        // The slot picks one of the tile's four app views; a slot past 3 throws
        // ArrayIndexOutOfBoundsException.
        tile.findViewById(new int[] {R.id.appOne, R.id.appTwo, R.id.appThree, R.id.appFour}[slot]).performClick();
        // The tap's start is recorded on the launcher, and the store is built from that intent.
        return Robolectric.buildActivity(SimpleStoreActivity.class, shadowOf(launcher).getNextStartedActivity()).setup().get();
    }

    /** The App Library's first tile, its suggestions, once shown. */
    private static OSAppLibraryOuterFolder suggestions(View view) {
        return (OSAppLibraryOuterFolder) HomeScreenTest.findView(view,
                v -> v instanceof OSAppLibraryOuterFolder && v.isShown());
    }

    /**
     * Runs the main looper until done holds (worker threads post back to it), for at most 10 s.
     * The clock moves on too, so delayed messages (e.g. Picasso's batched results) come due.
     */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // At most 200 rounds of 50 ms, which is 10 s. On timeout this returns quietly, and the
        // caller's asserts decide.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            // A real sleep gives worker threads time, because idleFor only moves the looper's
            // clock.
            Thread.sleep(50);
        }
        // A final idle runs whatever is already due after the condition holds.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets worker threads and the main looper run for about a second, for checks that nothing happened. */
    static void settle() throws InterruptedException {
        // 20 rounds of 50 ms, about 1 s of both the looper clock and real time.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
    }
}
