package com.midelor.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLUtils;
import android.os.Build;
import android.util.Log;

import com.umeng.analytics.MobclickAgent;

import Utils.AppUtils;

import kotlin.ResultKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;

/**
 * Shared helpers for the launcher's add-on screens: the storage permission, analytics events,
 * coroutine scopes, a sensor low-pass filter and bitmap/texture loading.
 */
public final class LauncherUtils {
    private static final String TAG = "LauncherUtils";

    private LauncherUtils() {
    }

    /**
     * The permission for reading the device's pictures: READ_MEDIA_IMAGES from Android 13 on,
     * READ_EXTERNAL_STORAGE before.
     */
    private static String storagePermission() {
        // READ_MEDIA_IMAGES exists only from API 33. On older versions READ_EXTERNAL_STORAGE
        // covers the same pictures.
        return Build.VERSION.SDK_INT >= 33
                ? Manifest.permission.READ_MEDIA_IMAGES : Manifest.permission.READ_EXTERNAL_STORAGE;
    }

    /** True when the app may read the device's pictures and the wallpaper. */
    public static boolean hasPermission(Context context) {
        // Below API 23 permissions are granted at install, and Context.checkSelfPermission does
        // not exist there, so the check is skipped.
        return Build.VERSION.SDK_INT < 23
                || context.checkSelfPermission(storagePermission()) == PackageManager.PERMISSION_GRANTED;
    }

    /** Same check as hasPermission, for an activity about to load its data. */
    public static boolean checkPermission(Activity activity) {
        return hasPermission(activity);
    }

    /** Asks for the storage permission; the answer comes to the activity's onRequestPermissionsResult. */
    public static void requestPermission(Activity activity, int requestCode) {
        // Activity.requestPermissions exists only from API 23. Below that nothing is asked and
        // onRequestPermissionsResult is never called.
        if (Build.VERSION.SDK_INT >= 23) {
            activity.requestPermissions(new String[]{storagePermission()}, requestCode);
        }
    }

    /** Reading the system wallpaper's image needs the storage permission. */
    public static boolean canReadWallpaper(Context context) {
        return hasPermission(context);
    }

    public static long getCurrentTime() {
        return System.currentTimeMillis();
    }

    /** Reports a user action to analytics. */
    public static void logEvent(Context context, String event) {
        MobclickAgent.onEvent(context, event);
    }

    public static void logError(Throwable throwable) {
        Log.e(TAG, "error", throwable);
    }

    /** A main-thread scope with a supervisor job. */
    public static CoroutineScope createScope() {
        // Each call makes a new scope on the main dispatcher, and the caller must cancel it.
        // Children fail independently because the job is a supervisor.
        return CoroutineScopeKt.MainScope();
    }

    public static CoroutineScope mainScope() {
        return CoroutineScopeKt.MainScope();
    }

    /** A main-thread scope for the Java feed views. */
    public static CoroutineScope newCoroutineScope() {
        return createScope();
    }

    /** Rethrows the exception held by a failed Kotlin Result; any other value passes. */
    public static void throwOnFailure(Object result) {
        ResultKt.throwOnFailure(result);
    }

    /** Same as throwOnFailure, applied to a coroutine's resume value. */
    public static void checkResult(Object result) {
        ResultKt.throwOnFailure(result);
    }

    /** Moves each value of smoothed a share alpha of the way towards the matching value of input. */
    public static void lowPassFilter(float[] smoothed, float[] input, float alpha) {
        // Only the common length of the two arrays is filtered. alpha 0 keeps the old value and
        // alpha 1 copies the input. For example, smoothed 0, input 1 and alpha 0.25 give 0.25,
        // then 0.4375 on the next call.
        for (int i = 0; i < smoothed.length && i < input.length; i++) {
            smoothed[i] = smoothed[i] + alpha * (input[i] - smoothed[i]);
        }
    }

    /**
     * Uploads the bitmap as a new GL texture (linear filtering, clamped edges) and returns its id;
     * when size is given it receives the bitmap's width and height.
     */
    public static int loadTexture(Bitmap bitmap, int[] size) {
        // This needs a current GL context on the calling thread. The new texture stays bound to
        // GL_TEXTURE_2D afterwards, and the bitmap is neither recycled nor kept.
        int[] ids = new int[1];
        GLES20.glGenTextures(1, ids, 0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, ids[0]);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
        // A size array shorter than two is left untouched instead of failing.
        if (size != null && size.length >= 2) {
            size[0] = bitmap.getWidth();
            size[1] = bitmap.getHeight();
        }
        return ids[0];
    }

    /** Decodes the file scaled down to about width x height. */
    public static Bitmap decodeBitmap(String path, int width, int height) {
        return AppUtils.decodeSampledBitmap(path, width, height);
    }
}
