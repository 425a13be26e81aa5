package com.gl.module.mine.repository

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import com.gl.module.mine.data.UserWorksEntity

/** The user's works on the device; Room finds the kept UserWorkDatabase_Impl by its name. */
@Database(entities = [UserWorksEntity::class], version = 1)
abstract class UserWorkDatabase : RoomDatabase() {

    abstract fun getUserWorksDao(): UserWorksDao

    companion object {
        @Volatile
        private var instance: UserWorkDatabase? = null

        /** The works list reads on the main thread, as WorksFragment does. */
        fun get(context: Context): UserWorkDatabase = instance ?: synchronized(this) {
            instance ?: Room.databaseBuilder(context.applicationContext, UserWorkDatabase::class.java, "db_user_works")
                .allowMainThreadQueries().build().also { instance = it }
        }
    }
}
