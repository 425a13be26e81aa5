/*
 * Declares the Room queries on the db_user_works table. Every query but getAll filters by uid, and
 * status splits works into 1 (published) and 0 (unpublished).
 */
package com.gl.module.mine.repository

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.gl.module.mine.data.UserWorksEntity

/** The works table's queries; UserWorksDao_Impl is the code Room generated for them. */
@Dao
interface UserWorksDao {

    /**
     * REPLACE makes an insert whose primary key already exists overwrite that row instead of
     * failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(info: UserWorksEntity)

    @Delete
    fun delWorkById(info: UserWorksEntity)

    @Update
    fun updateWork(info: UserWorksEntity)

    @Query("select * from db_user_works where uid = :uid ")
    fun getAllByUid(uid: Int): List<UserWorksEntity>

    @Query("select * from db_user_works where uid = :uid  and  status = 1")
    fun getPublishWorks(uid: Int): List<UserWorksEntity>

    @Query("select * from db_user_works where uid = :uid  and  status = 0")
    fun getUnPublishWorks(uid: Int): List<UserWorksEntity>

    @Query("select * from db_user_works")
    fun getAll(): List<UserWorksEntity>
}
