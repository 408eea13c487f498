/*
 * Gives static access to the info center data kept under the base path's .info folder and to the
 * new-message flag stored in UpdateConfigPreference. The intent handler ignores null intents and
 * reads the action.
 */
package com.welrovan.os14.launcher.update;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.welrovan.os14.launcher.util.FileUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

public class InfoCenterConfigService extends IntentService {

    public InfoCenterConfigService() {
        super("InfoCenterConfigService");
    }

    /**
     * Returns only the first line of information_center_config, or null if the file is empty. A
     * missing file throws FileNotFoundException to the caller, and finally closes the reader
     * whenever it was opened.
     */
    public static String getInformationConfigData() throws IOException {
        String dstFolder = FileUtil.getBasePath() + "/" + ".info" + "/";
        String path = dstFolder + "information_center_config";
        File file = new File(path);
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(
                    new FileReader(file));
            return reader.readLine();
        } finally {
            if (reader != null) {
                reader.close();
            }
        }
    }

    /**
     * Builds a path string only; it does not check that the file exists.
     */
    public static String getInformationPreviewPatch() {
        String dstFolder = FileUtil.getBasePath() + "/" + ".info" + "/";
        return dstFolder + "icon" + "/contain_image";
    }

    /**
     * Reads false when the flag has never been written.
     */
    public static boolean hasNewMessage(Context context) {
        return UpdateConfigPreference.getInstance(context).getSharedPreferences()
                .getBoolean("pref_information_center_new", false);
    }


    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        final String action = intent.getAction();
        if (!"com.welrovan.os14.launcher.ACTION_GET_INFORMATION_CONFIG".equals(action)) {

        }
    }

}
