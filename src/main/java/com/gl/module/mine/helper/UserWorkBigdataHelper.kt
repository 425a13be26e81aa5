package com.gl.module.mine.helper

import com.gl.module.mine.data.UserWorksEntity
import com.gl.module.mine.repository.UserWorkDatabase
import com.zm.common.BaseApplication
import configs.Constants

/** The current user's works in the works database: the editor inserts, the works list reads. */
object UserWorkBigdataHelper {

    private val dao get() = UserWorkDatabase.get(BaseApplication.app).getUserWorksDao()

    fun insertWork(work: UserWorksEntity) = dao.insert(work)

    /** The published works (status 1). */
    fun getPublishWorks(): List<UserWorksEntity> = dao.getPublishWorks(Constants.UID)

    /** The unpublished works (status 0). */
    fun getUnpublishWorks(): List<UserWorksEntity> = dao.getUnPublishWorks(Constants.UID)
}
