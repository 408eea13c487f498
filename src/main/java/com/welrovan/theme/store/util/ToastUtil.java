/*
 * Holds two helpers: one turns a content or file Uri into a file-system path, and one makes toasts
 * that on API 24 and 25 route their messages through SafeHandler. getPath picks a strategy by Uri
 * kind (document provider, other content, or file), and several of those strategies end in
 * getDataColumn's query of the _data column. makeToast calls hookToastHandler, which uses
 * reflection to swap the toast's internal handler.
 */
package com.welrovan.theme.store.util;

import android.annotation.SuppressLint;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.widget.Toast;

import androidx.annotation.StringRes;

import java.lang.reflect.Field;

public class ToastUtil {
    /**
     * Returns the _data value from the first row that matches selection, or null when the query
     * gives no cursor or an empty one.
     */
    public static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        String column = "_data";
        String[] projection = new String[]{column};
        String str = null;
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, null);
            if (cursor != null && cursor.moveToFirst()) {
                str = cursor.getString(cursor.getColumnIndexOrThrow(column));
            }
        } catch (Throwable th) {
            // The cursor is closed on the failure path here and on the normal path below before
            // the result or the exception leaves.
            if (cursor != null) {
                cursor.close();
            }
            throw th;
        }
        if (cursor != null) {
            cursor.close();
        }
        return str;
    }

    @SuppressLint({"NewApi"})
    public static String getPath(Context context, Uri uri) {
        if (true && DocumentsContract.isDocumentUri(context, uri)) {
            if ("com.android.externalstorage.documents".equals(uri.getAuthority())) {
                // Document ids look like "primary:Themes/a.zip", which becomes the external
                // storage directory plus "/Themes/a.zip"; non-primary volumes fall through to the
                // null return at the end.
                String[] split = DocumentsContract.getDocumentId(uri).split(":");
                String type = split[0];
                if ("primary".equalsIgnoreCase(type)) {
                    return new StringBuilder(String.valueOf(Environment.getExternalStorageDirectory())).append("/").append(split[1]).toString();
                }
            } else if ("com.android.providers.downloads.documents".equals(uri.getAuthority())) {
                // The document id is parsed as a numeric download id and appended to the public
                // downloads URI; a non-numeric id throws NumberFormatException.
                return getDataColumn(context, ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.valueOf(DocumentsContract.getDocumentId(uri))), null, null);
            } else if ("com.android.providers.media.documents".equals(uri.getAuthority())) {
                Uri contentUri = null;
                // An id such as "image:37" selects the images collection and passes 37 as the _id
                // argument; types other than image, video and audio return null.
                String[] split2 = DocumentsContract.getDocumentId(uri).split(":");
                String type2 = split2[0];
                if ("image".equals(type2)) {
                    contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                } else if ("video".equals(type2)) {
                    contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                } else if ("audio".equals(type2)) {
                    contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                }
                if (contentUri == null) {
                    return null;
                }
                return getDataColumn(context, contentUri, "_id=?", new String[]{split2[1]});
            } else {
                // Documents from any other provider are resolved by StoreUtils.queryFilePath.
                return StoreUtils.queryFilePath(context, uri);
            }
        } else if ("content".equalsIgnoreCase(uri.getScheme())) {
            // For Google Photos URIs the last path segment is returned as is; other content URIs
            // are resolved by querying _data.
            return "com.google.android.apps.photos.content".equals(uri.getAuthority()) ? uri.getLastPathSegment() : getDataColumn(context, uri, null, null);
        } else {
            if ("file".equalsIgnoreCase(uri.getScheme())) {
                return uri.getPath();
            }
        }
        return null;
    }

    public static void hookToastHandler(Toast toast) {
        try {
            // Reads Toast's private mTN object, then its mHandler field, and replaces that handler
            // with a SafeHandler wrapping the original one.
            Field sField_TN = Toast.class.getDeclaredField("mTN");
            sField_TN.setAccessible(true);
            Object obj_TN = sField_TN.get(toast);
            Field sField_TN_Handler = obj_TN.getClass().getDeclaredField("mHandler");
            sField_TN_Handler.setAccessible(true);
            sField_TN_Handler.set(obj_TN, new SafeHandler((Handler) sField_TN_Handler.get(obj_TN)));
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    public static Toast makeToast(Context context, @StringRes int resId, int duration)
//hook点，针对7.0/7.1系统做了适配
    {
        Toast toast = Toast.makeText(context, resId, duration);
        final int sdkInt = Build.VERSION.SDK_INT;
        // Only API 24 and 25 (Android 7.0 and 7.1) are hooked; other versions get the plain toast.
        if (sdkInt == 24 || sdkInt == 25) {
            hookToastHandler(toast);
        }
        return toast;
    }
}
