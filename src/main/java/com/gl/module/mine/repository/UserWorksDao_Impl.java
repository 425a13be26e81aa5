/*
 * Stores and reads user work records in the SQLite table db_user_works through the Room library.
 * The constructor builds three statement adapters once: one for insert-or-replace, one for delete
 * by id and one for update by id. Each adapter turns an entity into bound SQL parameters, and each
 * write method runs its adapter inside its own transaction. The four read methods share one
 * pattern: take a pooled query, bind the uid where there is one, look up all sixteen column
 * positions, then copy each row into a new entity. Every public method blocks the calling thread
 * and first checks that it is not inside a suspending transaction.
 */
package com.gl.module.mine.repository;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.gl.module.mine.data.UserWorksEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements UserWorksDao against a single RoomDatabase and keeps no mutable state of its own;
 * every field is final and is set once in the constructor.
 */
public final class UserWorksDao_Impl implements UserWorksDao {
    /**
     * Database that every statement and transaction in this class runs on; write methods open
     * their transactions here and the queries read their cursors from it.
     */
    private final RoomDatabase __db;

    /**
     * Insert adapter that holds the INSERT OR REPLACE statement and binds all sixteen fields of an
     * entity into it.
     */
    private final EntityInsertionAdapter<UserWorksEntity> __insertionAdapterOfUserWorksEntity;

    /**
     * Delete adapter that binds only the entity's id, so the other fields of the passed entity
     * have no effect on which row is removed.
     */
    private final EntityDeletionOrUpdateAdapter<UserWorksEntity> __deletionAdapterOfUserWorksEntity;

    /**
     * Update adapter that rewrites every column of the row whose id matches the entity's id.
     */
    private final EntityDeletionOrUpdateAdapter<UserWorksEntity> __updateAdapterOfUserWorksEntity;

    /**
     * The SQL text and bind order for all three adapters are fixed here; in each statement the
     * column list must stay in the same order as the bind positions that follow it.
     */
    public UserWorksDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        // EntityInsertionAdapter reuses the prepared statement built from createQuery across
        // insert calls instead of compiling the SQL each time.
        this.__insertionAdapterOfUserWorksEntity = new EntityInsertionAdapter<UserWorksEntity>(__db) {
            @Override
            public String createQuery() {
                // nullif(?, 0) binds NULL in place of an id of 0, so an entity not yet given an id
                // is not stored under the literal key 0; any other id is written as it is. OR
                // REPLACE means that a clash with an existing row on a unique key, such as a
                // matching id, deletes the old row and writes this one instead of failing.
                return "INSERT OR REPLACE INTO `db_user_works` (`id`,`uid`,`createTime`,`publishTime`,`updateTime`,`thumbUrl`,`previewUrl`,`mp3Url`,`bgMp4Url`,`maskUrl`,`aeTemplateUrl`,`status`,`materialMaxCount`,`videoPath`,`dataJson`,`colorUrl`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            // Parameters are bound by 1-based position in the column list: 1 is id, 2 is uid, 3 to
            // 5 are the three times, 6 to 11 are the URL strings, 12 is status, 13 is
            // materialMaxCount, and 14 to 16 are videoPath, dataJson and colorUrl.
            @Override
            public void bind(SupportSQLiteStatement stmt, UserWorksEntity value) {
                stmt.bindLong(1, value.getId());
                stmt.bindLong(2, value.getUid());
                stmt.bindLong(3, value.getCreateTime());
                stmt.bindLong(4, value.getPublishTime());
                stmt.bindLong(5, value.getUpdateTime());
                // Nullable strings go through bindNull because Android's statement binding rejects
                // a null string; each string column repeats this check, so a missing value is
                // stored as SQL NULL.
                if (value.getThumbUrl() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getThumbUrl());
                }
                if (value.getPreviewUrl() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.getPreviewUrl());
                }
                if (value.getMp3Url() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.getMp3Url());
                }
                if (value.getBgMp4Url() == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.getBgMp4Url());
                }
                if (value.getMaskUrl() == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindString(10, value.getMaskUrl());
                }
                if (value.getAeTemplateUrl() == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindString(11, value.getAeTemplateUrl());
                }
                // status and materialMaxCount are primitives that cannot be null, so they are
                // always bound directly as integers.
                stmt.bindLong(12, value.getStatus());
                stmt.bindLong(13, value.getMaterialMaxCount());
                if (value.getVideoPath() == null) {
                    stmt.bindNull(14);
                } else {
                    stmt.bindString(14, value.getVideoPath());
                }
                if (value.getDataJson() == null) {
                    stmt.bindNull(15);
                } else {
                    stmt.bindString(15, value.getDataJson());
                }
                if (value.getColorUrl() == null) {
                    stmt.bindNull(16);
                } else {
                    stmt.bindString(16, value.getColorUrl());
                }
            }
        };
        // handle on this adapter returns the number of deleted rows; delWorkById does not use that
        // count.
        this.__deletionAdapterOfUserWorksEntity = new EntityDeletionOrUpdateAdapter<UserWorksEntity>(__db) {
            @Override
            public String createQuery() {
                // Matches on id alone; if no row has that id, the statement deletes nothing and
                // raises no error.
                return "DELETE FROM `db_user_works` WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, UserWorksEntity value) {
                // The single parameter is the id the row was stored with. insert returns no key,
                // so an entity inserted with id 0 has to be read back through a query before its
                // real id can be used here.
                stmt.bindLong(1, value.getId());
            }
        };
        // Same adapter type as the delete, but its statement writes the full row rather than
        // removing it.
        this.__updateAdapterOfUserWorksEntity = new EntityDeletionOrUpdateAdapter<UserWorksEntity>(__db) {
            @Override
            public String createQuery() {
                // OR ABORT makes a constraint violation abort this statement and throw; in
                // updateWork the transaction then ends without being marked successful. The SET
                // list also writes id, but it uses the same value bound in the WHERE clause, so
                // the key does not change. An id with no matching row updates nothing.
                return "UPDATE OR ABORT `db_user_works` SET `id` = ?,`uid` = ?,`createTime` = ?,`publishTime` = ?,`updateTime` = ?,`thumbUrl` = ?,`previewUrl` = ?,`mp3Url` = ?,`bgMp4Url` = ?,`maskUrl` = ?,`aeTemplateUrl` = ?,`status` = ?,`materialMaxCount` = ?,`videoPath` = ?,`dataJson` = ?,`colorUrl` = ? WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, UserWorksEntity value) {
                // Positions 1 to 16 follow the SET list in the same order as the insert bind;
                // position 17 is the WHERE parameter.
                stmt.bindLong(1, value.getId());
                stmt.bindLong(2, value.getUid());
                stmt.bindLong(3, value.getCreateTime());
                stmt.bindLong(4, value.getPublishTime());
                stmt.bindLong(5, value.getUpdateTime());
                if (value.getThumbUrl() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getThumbUrl());
                }
                if (value.getPreviewUrl() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.getPreviewUrl());
                }
                if (value.getMp3Url() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.getMp3Url());
                }
                if (value.getBgMp4Url() == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.getBgMp4Url());
                }
                if (value.getMaskUrl() == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindString(10, value.getMaskUrl());
                }
                if (value.getAeTemplateUrl() == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindString(11, value.getAeTemplateUrl());
                }
                stmt.bindLong(12, value.getStatus());
                stmt.bindLong(13, value.getMaterialMaxCount());
                if (value.getVideoPath() == null) {
                    stmt.bindNull(14);
                } else {
                    stmt.bindString(14, value.getVideoPath());
                }
                if (value.getDataJson() == null) {
                    stmt.bindNull(15);
                } else {
                    stmt.bindString(15, value.getDataJson());
                }
                if (value.getColorUrl() == null) {
                    stmt.bindNull(16);
                } else {
                    stmt.bindString(16, value.getColorUrl());
                }
                // Binds the id again for the WHERE clause. Without it parameter 17 would stay
                // unbound, SQLite would treat it as NULL, and id = NULL would match no row.
                stmt.bindLong(17, value.getId());
            }
        };
    }

    /**
     * Writes one entity inside its own transaction, so the insert either commits fully or not at
     * all.
     */
    @Override
    public void insert(UserWorksEntity info) {
        // Throws if called from within a suspending transaction, where this blocking path must not
        // be used.
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __insertionAdapterOfUserWorksEntity.insert(info);
            // Marking the transaction successful before endTransaction is what commits it; if the
            // insert throws, this line is skipped and endTransaction rolls the write back.
            __db.setTransactionSuccessful();
        } finally {
            // Placed in finally so the transaction is always closed, whether the write succeeded
            // or threw.
            __db.endTransaction();
        }
    }

    /**
     * Removes the row whose id equals info's id, with the same commit and rollback rule as insert.
     */
    @Override
    public void delWorkById(UserWorksEntity info) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // handle binds the entity into the shared delete statement and executes it once.
            __deletionAdapterOfUserWorksEntity.handle(info);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Overwrites every column of the row keyed by info's id. The whole entity is written, so a
     * null string on info replaces the stored value with NULL.
     */
    @Override
    public void updateWork(UserWorksEntity info) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // The count of updated rows is discarded, so the caller cannot tell a missing row from
            // a successful update.
            __updateAdapterOfUserWorksEntity.handle(info);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Returns every row for one uid in whatever order SQLite yields them, since the query has no
     * ORDER BY. No matches gives an empty list, never null.
     */
    @Override
    public List<UserWorksEntity> getAllByUid(int uid) {
        final String _sql = "select * from db_user_works where uid = ? ";
        // Takes a query object from the library's shared pool, sized for one argument; the finally
        // block releases it back to the pool.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // The int uid is widened to long for binding, and its value is unchanged.
        _statement.bindLong(_argIndex, uid);
        __db.assertNotSuspendingTransaction();
        // Runs the query without copying the cursor and with no cancellation signal; the cursor
        // reads rows as it advances and must be closed.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Column positions are looked up once before the loop instead of for every row.
            // getColumnIndexOrThrow throws if a named column is absent, so a schema mismatch fails
            // here rather than yielding wrong data.
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
            final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createTime");
            final int _cursorIndexOfPublishTime = CursorUtil.getColumnIndexOrThrow(_cursor, "publishTime");
            final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "updateTime");
            final int _cursorIndexOfThumbUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbUrl");
            final int _cursorIndexOfPreviewUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "previewUrl");
            final int _cursorIndexOfMp3Url = CursorUtil.getColumnIndexOrThrow(_cursor, "mp3Url");
            final int _cursorIndexOfBgMp4Url = CursorUtil.getColumnIndexOrThrow(_cursor, "bgMp4Url");
            final int _cursorIndexOfMaskUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "maskUrl");
            final int _cursorIndexOfAeTemplateUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "aeTemplateUrl");
            final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
            final int _cursorIndexOfMaterialMaxCount = CursorUtil.getColumnIndexOrThrow(_cursor, "materialMaxCount");
            final int _cursorIndexOfVideoPath = CursorUtil.getColumnIndexOrThrow(_cursor, "videoPath");
            final int _cursorIndexOfDataJson = CursorUtil.getColumnIndexOrThrow(_cursor, "dataJson");
            final int _cursorIndexOfColorUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "colorUrl");
            // Sizing the list to the cursor's row count means it does not have to grow while rows
            // are copied.
            final List<UserWorksEntity> _result = new ArrayList<UserWorksEntity>(_cursor.getCount());
            // The cursor starts before the first row, so each pass reads one row and the loop ends
            // after the last; an empty cursor skips the body.
            while (_cursor.moveToNext()) {
                final UserWorksEntity _item;
                final long _tmpId;
                // Android's SQLite cursor reads a NULL in a numeric column as 0, so the primitive
                // fields never come back null.
                _tmpId = _cursor.getLong(_cursorIndexOfId);
                final int _tmpUid;
                _tmpUid = _cursor.getInt(_cursorIndexOfUid);
                final long _tmpCreateTime;
                _tmpCreateTime = _cursor.getLong(_cursorIndexOfCreateTime);
                final long _tmpPublishTime;
                _tmpPublishTime = _cursor.getLong(_cursorIndexOfPublishTime);
                final long _tmpUpdateTime;
                _tmpUpdateTime = _cursor.getLong(_cursorIndexOfUpdateTime);
                final String _tmpThumbUrl;
                // getString returns null for a NULL column, which matches the bindNull used on
                // insert and update.
                _tmpThumbUrl = _cursor.getString(_cursorIndexOfThumbUrl);
                final String _tmpPreviewUrl;
                _tmpPreviewUrl = _cursor.getString(_cursorIndexOfPreviewUrl);
                final String _tmpMp3Url;
                _tmpMp3Url = _cursor.getString(_cursorIndexOfMp3Url);
                final String _tmpBgMp4Url;
                _tmpBgMp4Url = _cursor.getString(_cursorIndexOfBgMp4Url);
                final String _tmpMaskUrl;
                _tmpMaskUrl = _cursor.getString(_cursorIndexOfMaskUrl);
                final String _tmpAeTemplateUrl;
                _tmpAeTemplateUrl = _cursor.getString(_cursorIndexOfAeTemplateUrl);
                final int _tmpStatus;
                // status comes back as a plain int; the filtered queries compare it with 1 and 0
                // in SQL rather than here.
                _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
                final int _tmpMaterialMaxCount;
                _tmpMaterialMaxCount = _cursor.getInt(_cursorIndexOfMaterialMaxCount);
                final String _tmpVideoPath;
                _tmpVideoPath = _cursor.getString(_cursorIndexOfVideoPath);
                final String _tmpDataJson;
                _tmpDataJson = _cursor.getString(_cursorIndexOfDataJson);
                final String _tmpColorUrl;
                _tmpColorUrl = _cursor.getString(_cursorIndexOfColorUrl);
                // Constructor arguments follow the same sixteen-column order as the table.
                // Swapping two arguments of the same type would still compile but would put values
                // in the wrong fields.
                _item = new UserWorksEntity(_tmpId,_tmpUid,_tmpCreateTime,_tmpPublishTime,_tmpUpdateTime,_tmpThumbUrl,_tmpPreviewUrl,_tmpMp3Url,_tmpBgMp4Url,_tmpMaskUrl,_tmpAeTemplateUrl,_tmpStatus,_tmpMaterialMaxCount,_tmpVideoPath,_tmpDataJson,_tmpColorUrl);
                _result.add(_item);
            }
            // The finally block runs after the list is complete, so the cursor and statement are
            // released only once every row has been copied.
            return _result;
        } finally {
            // The cursor is closed before the statement is released, and both steps run even if
            // reading a row throws.
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Same row copy as getAllByUid, limited to rows whose status is exactly 1.
     */
    @Override
    public List<UserWorksEntity> getPublishWorks(int uid) {
        // status = 1 is a fixed literal, so only the uid is bound and the query keeps one argument
        // slot.
        final String _sql = "select * from db_user_works where uid = ?  and  status = 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, uid);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
            final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createTime");
            final int _cursorIndexOfPublishTime = CursorUtil.getColumnIndexOrThrow(_cursor, "publishTime");
            final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "updateTime");
            final int _cursorIndexOfThumbUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbUrl");
            final int _cursorIndexOfPreviewUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "previewUrl");
            final int _cursorIndexOfMp3Url = CursorUtil.getColumnIndexOrThrow(_cursor, "mp3Url");
            final int _cursorIndexOfBgMp4Url = CursorUtil.getColumnIndexOrThrow(_cursor, "bgMp4Url");
            final int _cursorIndexOfMaskUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "maskUrl");
            final int _cursorIndexOfAeTemplateUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "aeTemplateUrl");
            final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
            final int _cursorIndexOfMaterialMaxCount = CursorUtil.getColumnIndexOrThrow(_cursor, "materialMaxCount");
            final int _cursorIndexOfVideoPath = CursorUtil.getColumnIndexOrThrow(_cursor, "videoPath");
            final int _cursorIndexOfDataJson = CursorUtil.getColumnIndexOrThrow(_cursor, "dataJson");
            final int _cursorIndexOfColorUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "colorUrl");
            final List<UserWorksEntity> _result = new ArrayList<UserWorksEntity>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final UserWorksEntity _item;
                final long _tmpId;
                _tmpId = _cursor.getLong(_cursorIndexOfId);
                final int _tmpUid;
                _tmpUid = _cursor.getInt(_cursorIndexOfUid);
                final long _tmpCreateTime;
                _tmpCreateTime = _cursor.getLong(_cursorIndexOfCreateTime);
                final long _tmpPublishTime;
                _tmpPublishTime = _cursor.getLong(_cursorIndexOfPublishTime);
                final long _tmpUpdateTime;
                _tmpUpdateTime = _cursor.getLong(_cursorIndexOfUpdateTime);
                final String _tmpThumbUrl;
                _tmpThumbUrl = _cursor.getString(_cursorIndexOfThumbUrl);
                final String _tmpPreviewUrl;
                _tmpPreviewUrl = _cursor.getString(_cursorIndexOfPreviewUrl);
                final String _tmpMp3Url;
                _tmpMp3Url = _cursor.getString(_cursorIndexOfMp3Url);
                final String _tmpBgMp4Url;
                _tmpBgMp4Url = _cursor.getString(_cursorIndexOfBgMp4Url);
                final String _tmpMaskUrl;
                _tmpMaskUrl = _cursor.getString(_cursorIndexOfMaskUrl);
                final String _tmpAeTemplateUrl;
                _tmpAeTemplateUrl = _cursor.getString(_cursorIndexOfAeTemplateUrl);
                final int _tmpStatus;
                _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
                final int _tmpMaterialMaxCount;
                _tmpMaterialMaxCount = _cursor.getInt(_cursorIndexOfMaterialMaxCount);
                final String _tmpVideoPath;
                _tmpVideoPath = _cursor.getString(_cursorIndexOfVideoPath);
                final String _tmpDataJson;
                _tmpDataJson = _cursor.getString(_cursorIndexOfDataJson);
                final String _tmpColorUrl;
                _tmpColorUrl = _cursor.getString(_cursorIndexOfColorUrl);
                _item = new UserWorksEntity(_tmpId,_tmpUid,_tmpCreateTime,_tmpPublishTime,_tmpUpdateTime,_tmpThumbUrl,_tmpPreviewUrl,_tmpMp3Url,_tmpBgMp4Url,_tmpMaskUrl,_tmpAeTemplateUrl,_tmpStatus,_tmpMaterialMaxCount,_tmpVideoPath,_tmpDataJson,_tmpColorUrl);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Same as getPublishWorks but for status exactly 0. Rows with any other status value are
     * returned by neither method, only by getAllByUid and getAll.
     */
    @Override
    public List<UserWorksEntity> getUnPublishWorks(int uid) {
        // The literal 0 in the SQL is the only difference from the getPublishWorks query; the
        // binding and row copy are unchanged.
        final String _sql = "select * from db_user_works where uid = ?  and  status = 0";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, uid);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
            final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createTime");
            final int _cursorIndexOfPublishTime = CursorUtil.getColumnIndexOrThrow(_cursor, "publishTime");
            final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "updateTime");
            final int _cursorIndexOfThumbUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbUrl");
            final int _cursorIndexOfPreviewUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "previewUrl");
            final int _cursorIndexOfMp3Url = CursorUtil.getColumnIndexOrThrow(_cursor, "mp3Url");
            final int _cursorIndexOfBgMp4Url = CursorUtil.getColumnIndexOrThrow(_cursor, "bgMp4Url");
            final int _cursorIndexOfMaskUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "maskUrl");
            final int _cursorIndexOfAeTemplateUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "aeTemplateUrl");
            final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
            final int _cursorIndexOfMaterialMaxCount = CursorUtil.getColumnIndexOrThrow(_cursor, "materialMaxCount");
            final int _cursorIndexOfVideoPath = CursorUtil.getColumnIndexOrThrow(_cursor, "videoPath");
            final int _cursorIndexOfDataJson = CursorUtil.getColumnIndexOrThrow(_cursor, "dataJson");
            final int _cursorIndexOfColorUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "colorUrl");
            final List<UserWorksEntity> _result = new ArrayList<UserWorksEntity>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final UserWorksEntity _item;
                final long _tmpId;
                _tmpId = _cursor.getLong(_cursorIndexOfId);
                final int _tmpUid;
                _tmpUid = _cursor.getInt(_cursorIndexOfUid);
                final long _tmpCreateTime;
                _tmpCreateTime = _cursor.getLong(_cursorIndexOfCreateTime);
                final long _tmpPublishTime;
                _tmpPublishTime = _cursor.getLong(_cursorIndexOfPublishTime);
                final long _tmpUpdateTime;
                _tmpUpdateTime = _cursor.getLong(_cursorIndexOfUpdateTime);
                final String _tmpThumbUrl;
                _tmpThumbUrl = _cursor.getString(_cursorIndexOfThumbUrl);
                final String _tmpPreviewUrl;
                _tmpPreviewUrl = _cursor.getString(_cursorIndexOfPreviewUrl);
                final String _tmpMp3Url;
                _tmpMp3Url = _cursor.getString(_cursorIndexOfMp3Url);
                final String _tmpBgMp4Url;
                _tmpBgMp4Url = _cursor.getString(_cursorIndexOfBgMp4Url);
                final String _tmpMaskUrl;
                _tmpMaskUrl = _cursor.getString(_cursorIndexOfMaskUrl);
                final String _tmpAeTemplateUrl;
                _tmpAeTemplateUrl = _cursor.getString(_cursorIndexOfAeTemplateUrl);
                final int _tmpStatus;
                _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
                final int _tmpMaterialMaxCount;
                _tmpMaterialMaxCount = _cursor.getInt(_cursorIndexOfMaterialMaxCount);
                final String _tmpVideoPath;
                _tmpVideoPath = _cursor.getString(_cursorIndexOfVideoPath);
                final String _tmpDataJson;
                _tmpDataJson = _cursor.getString(_cursorIndexOfDataJson);
                final String _tmpColorUrl;
                _tmpColorUrl = _cursor.getString(_cursorIndexOfColorUrl);
                _item = new UserWorksEntity(_tmpId,_tmpUid,_tmpCreateTime,_tmpPublishTime,_tmpUpdateTime,_tmpThumbUrl,_tmpPreviewUrl,_tmpMp3Url,_tmpBgMp4Url,_tmpMaskUrl,_tmpAeTemplateUrl,_tmpStatus,_tmpMaterialMaxCount,_tmpVideoPath,_tmpDataJson,_tmpColorUrl);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Reads every row in the table for all uids, again with no guaranteed order.
     */
    @Override
    public List<UserWorksEntity> getAll() {
        final String _sql = "select * from db_user_works";
        // Acquired with zero argument slots because this query has no parameters, so nothing is
        // bound before it runs.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
            final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createTime");
            final int _cursorIndexOfPublishTime = CursorUtil.getColumnIndexOrThrow(_cursor, "publishTime");
            final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "updateTime");
            final int _cursorIndexOfThumbUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbUrl");
            final int _cursorIndexOfPreviewUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "previewUrl");
            final int _cursorIndexOfMp3Url = CursorUtil.getColumnIndexOrThrow(_cursor, "mp3Url");
            final int _cursorIndexOfBgMp4Url = CursorUtil.getColumnIndexOrThrow(_cursor, "bgMp4Url");
            final int _cursorIndexOfMaskUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "maskUrl");
            final int _cursorIndexOfAeTemplateUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "aeTemplateUrl");
            final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
            final int _cursorIndexOfMaterialMaxCount = CursorUtil.getColumnIndexOrThrow(_cursor, "materialMaxCount");
            final int _cursorIndexOfVideoPath = CursorUtil.getColumnIndexOrThrow(_cursor, "videoPath");
            final int _cursorIndexOfDataJson = CursorUtil.getColumnIndexOrThrow(_cursor, "dataJson");
            final int _cursorIndexOfColorUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "colorUrl");
            // Every matching row is loaded into memory at once, so the whole table is held in this
            // list for the life of the result.
            final List<UserWorksEntity> _result = new ArrayList<UserWorksEntity>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final UserWorksEntity _item;
                final long _tmpId;
                _tmpId = _cursor.getLong(_cursorIndexOfId);
                final int _tmpUid;
                _tmpUid = _cursor.getInt(_cursorIndexOfUid);
                final long _tmpCreateTime;
                _tmpCreateTime = _cursor.getLong(_cursorIndexOfCreateTime);
                final long _tmpPublishTime;
                _tmpPublishTime = _cursor.getLong(_cursorIndexOfPublishTime);
                final long _tmpUpdateTime;
                _tmpUpdateTime = _cursor.getLong(_cursorIndexOfUpdateTime);
                final String _tmpThumbUrl;
                _tmpThumbUrl = _cursor.getString(_cursorIndexOfThumbUrl);
                final String _tmpPreviewUrl;
                _tmpPreviewUrl = _cursor.getString(_cursorIndexOfPreviewUrl);
                final String _tmpMp3Url;
                _tmpMp3Url = _cursor.getString(_cursorIndexOfMp3Url);
                final String _tmpBgMp4Url;
                _tmpBgMp4Url = _cursor.getString(_cursorIndexOfBgMp4Url);
                final String _tmpMaskUrl;
                _tmpMaskUrl = _cursor.getString(_cursorIndexOfMaskUrl);
                final String _tmpAeTemplateUrl;
                _tmpAeTemplateUrl = _cursor.getString(_cursorIndexOfAeTemplateUrl);
                final int _tmpStatus;
                _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
                final int _tmpMaterialMaxCount;
                _tmpMaterialMaxCount = _cursor.getInt(_cursorIndexOfMaterialMaxCount);
                final String _tmpVideoPath;
                _tmpVideoPath = _cursor.getString(_cursorIndexOfVideoPath);
                final String _tmpDataJson;
                _tmpDataJson = _cursor.getString(_cursorIndexOfDataJson);
                final String _tmpColorUrl;
                _tmpColorUrl = _cursor.getString(_cursorIndexOfColorUrl);
                _item = new UserWorksEntity(_tmpId,_tmpUid,_tmpCreateTime,_tmpPublishTime,_tmpUpdateTime,_tmpThumbUrl,_tmpPreviewUrl,_tmpMp3Url,_tmpBgMp4Url,_tmpMaskUrl,_tmpAeTemplateUrl,_tmpStatus,_tmpMaterialMaxCount,_tmpVideoPath,_tmpDataJson,_tmpColorUrl);
                _result.add(_item);
            }
            // As in the other queries, an empty table returns an empty list rather than null.
            return _result;
        } finally {
            // Cleanup is the same as in the other reads: close the cursor, then return the pooled
            // statement.
            _cursor.close();
            _statement.release();
        }
    }
}
