/*
 * Keeps two folders under the app cache directory, one for images being uploaded and one named
 * EasyImage, and empties them on request. The upload folder is created on first request, while the
 * EasyImage folder is only looked up and comes back as null when absent, so clearing skips it.
 * clearCacheInBackground empties both on a new thread, EasyImage first.
 */
package ru.galnelio.osnova.util.helper;

import android.content.Context;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class CacheHelper {

    public static String getUploadDirPath(Context context) {
        return context.getCacheDir() + "/OsnovaImagesUpload";
    }

    public static File getUploadDir(Context context) {
        File uploadDir = new File(getUploadDirPath(context));
        if (!uploadDir.exists()) {
            uploadDir.mkdirs();
        }
        return uploadDir;
    }

    private static File getEasyImageDir(Context context) {
        File easyImageDir = new File(context.getCacheDir() + "/EasyImage");
        if (!easyImageDir.exists()) {
            easyImageDir = null;
        }
        return easyImageDir;
    }

    public static void clearCacheInBackground(final Context context) {
        new Thread(() -> {
            clearEasyImageCache(context);
            clearUploadCache(context);
        }).start();
    }

    static void clearEasyImageCache(Context context) {
        if(getEasyImageDir(context) != null) {
            List<File> files = new ArrayList<File>();
            // File.delete removes plain files and empty folders only, so any non-empty subfolder
            // stays behind.
            for (File file : getEasyImageDir(context).listFiles()) {
                file.delete();
            }
        }
    }

    static public void clearUploadCache(Context context) {
        List<File> files = new ArrayList<File>();
        for (File file : getUploadDir(context).listFiles()) {
            file.delete();
        }
    }
}
