/*
 * Builds a directory path on external storage from the app's package name and hands out a test
 * folder under it. init fills the static fields. getTestDir calls init first whenever appMainDir
 * is still empty.
 */
package com.belnelia.sdk.utils;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.belnelia.sdk.platformtools.Log;

import java.io.File;

public class PathUtils {
    private static String TAG = PathUtils.class.getSimpleName();
    private static String sdRoot;
    private static String appRoot;
    private static String packageName;
    private static String appMainDir;

    public static void init(Context context) {
        sdRoot = Environment.getExternalStorageDirectory().getPath();
        packageName = context.getPackageName();
        appRoot = "";
        // Every "com" segment is skipped, not just the first, so package com.demo.app gives
        // appRoot "/demo/app". appMainDir is then the external storage root followed by that.
        String[] paths = packageName.split("\\.");
        if (paths != null) {
            for (String path : paths) {
                if (path.equals("com")) {
                    continue;
                }
                appRoot += "/" + path;
            }
        }
        appMainDir = sdRoot + appRoot;

        Log.d(TAG, "sdRoot =" + sdRoot);
        Log.d(TAG, "packageName =" + packageName);
        Log.d(TAG, "appRoot =" + appRoot);
        Log.d(TAG, "appMainDir =" + appMainDir);
    }

    public static String getTestDir(Context context) {
        if (TextUtils.isEmpty(appMainDir)) {
            init(context);
        }
        String testDir = appMainDir + "/test/";
        File file = new File(testDir);
        // mkdirs also creates any missing parent folders. The path is returned whatever mkdirs
        // reports.
        if (!file.isDirectory()) {
            file.mkdirs();
        }
        return testDir;
    }

}
