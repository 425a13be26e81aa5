package com.bridatix.common.util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import selviria.ad.model.MediaEntity;

/**
 * The device's videos and images (through the media store) and the ones the user has picked in
 * this editing session, numbered in the order picked.
 */
public class MediaManager {
    /** The colours a text's style can take. */
    public static final int[] PALETTE_COLORS = {0xFFFFFFFF, 0xFF000000, 0xFFFF3B30, 0xFFFF9500, 0xFFFFCC00,
            0xFF4CD964, 0xFF5AC8FA, 0xFF007AFF, 0xFF5856D6, 0xFFFF2D55};

    private static MediaManager instance;
    private Context context;
    private final List<MediaEntity> media = new ArrayList<>();
    private final List<MediaEntity> selected = new ArrayList<>();

    private MediaManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized MediaManager getInstance(Context context) {
        if (instance == null) {
            instance = new MediaManager(context);
        }
        instance.context = context.getApplicationContext();
        return instance;
    }

    /**
     * The videos and images of the media store, newest first; sortKey holds the store's id,
     * duration is in ms. A picked entry stays picked across loads.
     */
    public List<MediaEntity> loadMedia() {
        Uri uri = MediaStore.Files.getContentUri("external");
        String[] projection = {MediaStore.Files.FileColumns._ID, MediaStore.Files.FileColumns.DATA,
                MediaStore.Files.FileColumns.DISPLAY_NAME, MediaStore.Files.FileColumns.MIME_TYPE,
                MediaStore.Video.VideoColumns.DURATION, MediaStore.Files.FileColumns.DATE_MODIFIED};
        String selection = MediaStore.Files.FileColumns.MEDIA_TYPE + "=? OR " + MediaStore.Files.FileColumns.MEDIA_TYPE + "=?";
        String[] args = {String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO),
                String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE)};
        List<MediaEntity> list = new ArrayList<>();
        try (Cursor cursor = context.getContentResolver().query(uri, projection, selection, args,
                MediaStore.Files.FileColumns.DATE_MODIFIED + " DESC")) {
            while (cursor != null && cursor.moveToNext()) {
                MediaEntity entity = new MediaEntity(cursor.getString(1), cursor.getString(2), null, 0,
                        cursor.getLong(0), cursor.getLong(4));
                entity.mimeType = cursor.getString(3);
                entity.type = entity.mimeType == null ? "" : entity.mimeType;
                entity.modifiedTime = cursor.getLong(5);
                MediaEntity picked = find(entity.path);
                list.add(picked != null ? picked : entity);
            }
        }
        media.clear();
        media.addAll(list);
        return list;
    }

    /** Adds the entry to the picked ones, numbered after them. */
    public void select(MediaEntity entity) {
        if (!selected.contains(entity)) {
            selected.add(entity);
            entity.selected = true;
            entity.state = selected.size();
        }
    }

    /** The entry with that path is no longer picked; the others are numbered again. */
    public void unselectByPath(String path) {
        MediaEntity entity = find(path);
        if (entity != null) {
            selected.remove(entity);
            entity.selected = false;
            entity.state = -1;
            for (int i = 0; i < selected.size(); i++) {
                selected.get(i).state = i + 1;
            }
        }
    }

    public Collection<MediaEntity> getSelectedList() {
        return selected;
    }

    public void clearSelectedList() {
        selected.clear();
    }

    /** Nothing is picked any more. */
    public void resetSelectionFlags() {
        for (MediaEntity entity : media) {
            entity.selected = false;
            entity.state = -1;
        }
        for (MediaEntity entity : selected) {
            entity.selected = false;
            entity.state = -1;
        }
        selected.clear();
    }

    private MediaEntity find(String path) {
        for (MediaEntity entity : selected) {
            if (entity.path != null && entity.path.equals(path)) {
                return entity;
            }
        }
        return null;
    }
}
