package com.bridatix.common.util;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** Files of the app's storage: the asset cache and small text files in it. */
public class FileUtil {

    /** The folder [name] (e.g. "/ae") under the app's files, made if missing. */
    public static String getAssetsCachePath(Context context, String name) {
        File dir = new File(context.getFilesDir(), name);
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    public static boolean fileExist(String path) {
        return new File(path).exists();
    }

    public static String readFile(String path) {
        try {
            return new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return null;
        }
    }

    public static boolean writeFile(String path, String content) {
        try {
            File file = new File(path);
            file.getParentFile().mkdirs();
            Files.write(file.toPath(), content.getBytes(StandardCharsets.UTF_8));
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public static boolean deleteFile(String path) {
        return new File(path).delete();
    }

    /** Deletes what is in [path], and the folder itself when [self]. */
    public static void deleteDir(String path, boolean self) {
        File dir = new File(path);
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isDirectory()) deleteDir(file.getPath(), true);
                else file.delete();
            }
        }
        if (self) dir.delete();
    }
}
