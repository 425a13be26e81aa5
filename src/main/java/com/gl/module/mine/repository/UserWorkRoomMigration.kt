/*
 * Room migration from version 1 to 2 that adds a TemplatePathId text column to db_user_works only
 * when a zero-row query shows the column is absent.
 */
package com.gl.module.mine.repository

import android.util.Log
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

class UserWorkRoomMigration {
    companion object {
        val MIGRATION_1_2 = object : Migration(1, 2) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // 判断字段是否存在
                database.query("SELECT * FROM db_user_works LIMIT 0", null)?.use { cursor ->
                    if (cursor.getColumnIndex("TemplatePathId") == -1) {
                        Log.d("TAG", "migrate: db_user_works 1_2")
                        // The non-null default gives existing rows empty text.
                        database.execSQL("ALTER TABLE db_user_works ADD COLUMN 'TemplatePathId' TEXT NOT NULL DEFAULT ''")
                    }
                }

            }
        }
    }
}
