package com.bridatix.common.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/** Files of the app (the asset cache and small text files in it) and the device's album. */
public class FileUtils {

    /** A file path (not a content URI or a URL). */
    public static boolean isLocalPath(String path) {
        return path != null && (path.startsWith("/") || path.startsWith("file:"));
    }

    /** The media store's small thumbnail of the video with that id, or null. */
    public static Bitmap getVideoThumbnail(Context context, long id) {
        return MediaStore.Video.Thumbnails.getThumbnail(context.getContentResolver(), id,
                MediaStore.Video.Thumbnails.MINI_KIND, null);
    }

    /** Copies the file into the album (DCIM) and has the media store scan it. */
    public static boolean saveToAlbum(Context context, String path) {
        try {
            File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
            dir.mkdirs();
            File target = new File(dir, new File(path).getName());
            Files.copy(new File(path).toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
            MediaScannerConnection.scanFile(context, new String[]{target.getAbsolutePath()}, null, null);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /** The asset dir/name copied into the app's files (once), as a path; null when it can't be read. */
    public static String getAssetFilePath(Context context, String dir, String name) {
        File target = new File(context.getFilesDir(), dir + "/" + name);
        if (target.exists()) {
            return target.getAbsolutePath();
        }
        target.getParentFile().mkdirs();
        try (java.io.InputStream in = context.getAssets().open(dir + "/" + name)) {
            Files.copy(in, target.toPath());
            return target.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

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
