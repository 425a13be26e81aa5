package com.gl.module.mine.repository

import com.google.gson.Gson
import com.zm.common.Kue
import configs.getSp
import data.UserInfoEntity

/** The signed-in user kept on the device (in the app's preferences). */
class UserDatabaseHelper private constructor() {

    val userDatabase = UserDatabase()

    class UserDatabase {
        private val userInfoDao = UserInfoDao()
        fun userInfoDao() = userInfoDao
    }

    class UserInfoDao {
        private val gson = Gson()

        /** The user the server last named, or null before it did. */
        fun getOnlineUser(): UserInfoEntity? =
            getSp(Kue.kue).getString(KEY, null)?.let { gson.fromJson(it, UserInfoEntity::class.java) }

        fun insert(user: UserInfoEntity) {
            getSp(Kue.kue).edit().putString(KEY, gson.toJson(user)).apply()
        }
    }

    companion object {
        private const val KEY = "online_user"
        private val instance = UserDatabaseHelper()

        @JvmStatic
        fun getInstance() = instance
    }
}
