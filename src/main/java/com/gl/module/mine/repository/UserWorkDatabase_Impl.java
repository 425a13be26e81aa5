/*
 * Room database implementation for a single table, db_user_works, whose rows hold a work's ids,
 * timestamps, media URLs, status and JSON data. createOpenHelper wires a RoomOpenHelper delegate
 * that creates the table on first open, checks the schema on disk against the expected columns,
 * and passes create, open and destructive-migration events to registered callbacks. The
 * invalidation tracker watches the same table, clearAllTables empties it, and the single DAO is
 * built lazily and then shared.
 */
package com.gl.module.mine.repository;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public final class UserWorkDatabase_Impl extends UserWorkDatabase {
    /**
     * Volatile so the unlocked fast-path read in getUserWorksDao sees a fully built DAO; it stays
     * null until the first request.
     */
    private volatile UserWorksDao _userWorksDao;

    @NonNull
    protected SupportSQLiteOpenHelper createOpenHelper(@NonNull DatabaseConfiguration configuration) {
        // Delegate version 1 is the schema version; of the two hashes after the delegate, the
        // first is the identity hash checked against room_master_table and the second is a legacy
        // hash also accepted.
        SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
            public void createAllTables(@NonNull SupportSQLiteDatabase _db) {
                // Column types and NOT NULL flags here must agree with the TableInfo built in
                // onValidateSchema, or later opens report a mismatch.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `db_user_works` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `uid` INTEGER NOT NULL, `createTime` INTEGER NOT NULL, `publishTime` INTEGER NOT NULL, `updateTime` INTEGER NOT NULL, `thumbUrl` TEXT NOT NULL, `previewUrl` TEXT NOT NULL, `mp3Url` TEXT NOT NULL, `bgMp4Url` TEXT NOT NULL, `maskUrl` TEXT NOT NULL, `aeTemplateUrl` TEXT NOT NULL, `status` INTEGER NOT NULL, `materialMaxCount` INTEGER NOT NULL, `videoPath` TEXT NOT NULL, `dataJson` TEXT NOT NULL, `colorUrl` TEXT NOT NULL)");
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // The fixed row stores the identity hash; it must equal the first hash given to
                // RoomOpenHelper, or a later open is rejected as an unmigrated schema change.
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'b9f28109fbfae595ea2c545586df2424')");
            }

            // Used for destructive migration: drops the only table, then calls
            // onDestructiveMigration on each callback; mCallbacks is null when none were
            // registered.
            public void dropAllTables(@NonNull SupportSQLiteDatabase _db) {
                _db.execSQL("DROP TABLE IF EXISTS `db_user_works`");
                if (UserWorkDatabase_Impl.this.mCallbacks != null) {
                    int _size = UserWorkDatabase_Impl.this.mCallbacks.size();

                    for(int _i = 0; _i < _size; ++_i) {
                        UserWorkDatabase_Impl.this.mCallbacks.get(_i).onDestructiveMigration(_db);
                    }
                }

            }

            // Runs after createAllTables when the file is first created, and only relays the event
            // to callbacks.
            protected void onCreate(@NonNull SupportSQLiteDatabase _db) {
                if (UserWorkDatabase_Impl.this.mCallbacks != null) {
                    int _size = UserWorkDatabase_Impl.this.mCallbacks.size();

                    for(int _i = 0; _i < _size; ++_i) {
                        UserWorkDatabase_Impl.this.mCallbacks.get(_i).onCreate(_db);
                    }
                }

            }

            public void onOpen(@NonNull SupportSQLiteDatabase _db) {
                // The database reference is stored before the invalidation tracker is set up and
                // before callbacks run, so both can use it.
                UserWorkDatabase_Impl.this.mDatabase = _db;
                UserWorkDatabase_Impl.this.internalInitInvalidationTracker(_db);
                if (UserWorkDatabase_Impl.this.mCallbacks != null) {
                    int _size = UserWorkDatabase_Impl.this.mCallbacks.size();

                    for(int _i = 0; _i < _size; ++_i) {
                        UserWorkDatabase_Impl.this.mCallbacks.get(_i).onOpen(_db);
                    }
                }

            }

            public void onPreMigrate(@NonNull SupportSQLiteDatabase _db) {
                DBUtil.dropFtsSyncTriggers(_db);
            }

            public void onPostMigrate(@NonNull SupportSQLiteDatabase _db) {
            }

            @NonNull
            protected RoomOpenHelper.ValidationResult onValidateSchema(@NonNull SupportSQLiteDatabase _db) {
                // Each Column gives name, SQL type, not-null flag, primary-key position (1 for id,
                // 0 otherwise), default value and origin.
                HashMap<String, TableInfo.Column> _columnsDbUserWorks = new HashMap<>(16);
                _columnsDbUserWorks.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                _columnsDbUserWorks.put("uid", new TableInfo.Column("uid", "INTEGER", true, 0, null, 1));
                _columnsDbUserWorks.put("createTime", new TableInfo.Column("createTime", "INTEGER", true, 0, null, 1));
                _columnsDbUserWorks.put("publishTime", new TableInfo.Column("publishTime", "INTEGER", true, 0, null, 1));
                _columnsDbUserWorks.put("updateTime", new TableInfo.Column("updateTime", "INTEGER", true, 0, null, 1));
                _columnsDbUserWorks.put("thumbUrl", new TableInfo.Column("thumbUrl", "TEXT", true, 0, null, 1));
                _columnsDbUserWorks.put("previewUrl", new TableInfo.Column("previewUrl", "TEXT", true, 0, null, 1));
                _columnsDbUserWorks.put("mp3Url", new TableInfo.Column("mp3Url", "TEXT", true, 0, null, 1));
                _columnsDbUserWorks.put("bgMp4Url", new TableInfo.Column("bgMp4Url", "TEXT", true, 0, null, 1));
                _columnsDbUserWorks.put("maskUrl", new TableInfo.Column("maskUrl", "TEXT", true, 0, null, 1));
                _columnsDbUserWorks.put("aeTemplateUrl", new TableInfo.Column("aeTemplateUrl", "TEXT", true, 0, null, 1));
                _columnsDbUserWorks.put("status", new TableInfo.Column("status", "INTEGER", true, 0, null, 1));
                _columnsDbUserWorks.put("materialMaxCount", new TableInfo.Column("materialMaxCount", "INTEGER", true, 0, null, 1));
                _columnsDbUserWorks.put("videoPath", new TableInfo.Column("videoPath", "TEXT", true, 0, null, 1));
                _columnsDbUserWorks.put("dataJson", new TableInfo.Column("dataJson", "TEXT", true, 0, null, 1));
                _columnsDbUserWorks.put("colorUrl", new TableInfo.Column("colorUrl", "TEXT", true, 0, null, 1));
                HashSet<TableInfo.ForeignKey> _foreignKeysDbUserWorks = new HashSet<>(0);
                HashSet<TableInfo.Index> _indicesDbUserWorks = new HashSet<>(0);
                TableInfo _infoDbUserWorks = new TableInfo("db_user_works", _columnsDbUserWorks, _foreignKeysDbUserWorks, _indicesDbUserWorks);
                // TableInfo.equals compares columns, foreign keys and indices, so an added,
                // dropped or retyped column fails validation.
                TableInfo _existingDbUserWorks = TableInfo.read(_db, "db_user_works");
                if (!_infoDbUserWorks.equals(_existingDbUserWorks)) {
                    // A false result makes RoomOpenHelper abort the open with this
                    // expected-versus-found message.
                    return new RoomOpenHelper.ValidationResult(false, "db_user_works(com.gl.module.mine.data.UserWorksEntity).\n Expected:\n" + _infoDbUserWorks + "\n Found:\n" + _existingDbUserWorks);
                } else {
                    return new RoomOpenHelper.ValidationResult(true, null);
                }
            }
        }, "b9f28109fbfae595ea2c545586df2424", "7499114627257b407275c8a0bb8f20a2");
        SupportSQLiteOpenHelper.Configuration.Builder _sqliteConfigBuilder = SupportSQLiteOpenHelper.Configuration.builder(configuration.context).name(configuration.name).callback(_openCallback);
        SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfigBuilder.build());
        return _helper;
    }

    @NonNull
    protected InvalidationTracker createInvalidationTracker() {
        HashMap<String, String> _shadowTablesMap = new HashMap<>(0);
        HashMap<String, Set<String>> _viewTables = new HashMap<>(0);
        // No shadow or view tables exist, so both maps are empty and only db_user_works is tracked
        // for change notifications.
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "db_user_works");
    }

    public void clearAllTables() {
        // Throws on the main thread unless main-thread queries were allowed, since the delete and
        // VACUUM block.
        super.assertNotMainThread();
        SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();

        try {
            super.beginTransaction();
            _db.execSQL("DELETE FROM `db_user_works`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // Runs in finally even if the delete failed; a full checkpoint moves WAL contents into
            // the main file, and VACUUM is skipped inside an outer transaction because SQLite
            // refuses it there.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }

        }

    }

    public UserWorksDao getUserWorksDao() {
        // Double-checked locking: the lock is taken only while the DAO is null, and the second
        // check inside stops two threads from each building one.
        if (this._userWorksDao != null) {
            return this._userWorksDao;
        } else {
            synchronized(this) {
                if (this._userWorksDao == null) {
                    this._userWorksDao = new UserWorksDao_Impl(this);
                }

                return this._userWorksDao;
            }
        }
    }
}
