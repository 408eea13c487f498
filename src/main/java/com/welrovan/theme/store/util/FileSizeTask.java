/*
 * Gives a file's size as the byte count that a newly opened FileInputStream reports as available.
 */
package com.welrovan.theme.store.util;

import android.os.AsyncTask;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class FileSizeTask extends AsyncTask<Void, Integer, Long> {
    public static long getFileSize(File f) throws IOException {
        long size = 0;
        // A missing file yields 0 rather than an exception, but a file that cannot be opened still
        // throws IOException.
        if (f.exists()){
            FileInputStream fis = null;
            fis = new FileInputStream(f);
            size = fis.available();
            fis.close();
        }
        return size;
    }

    @Override
    protected Long doInBackground(Void... params) {
        throw new AbstractMethodError();
    }
}
