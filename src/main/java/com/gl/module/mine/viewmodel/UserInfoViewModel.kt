package com.gl.module.mine.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.gl.module.mine.repository.UserDatabaseHelper
import com.zm.common.Kue
import configs.Constants
import configs.getData
import configs.getErrorCode
import configs.getHttp
import data.UserInfoEntity
import livedata.UserLiveData

/** The user and the service QQ number, from the server. */
class UserInfoViewModel : ViewModel() {

    private class QQ(val qq: String)

    private val userInfo = MutableLiveData<UserInfoEntity>()
    private val qqNumber = MutableLiveData<String>()

    fun getUserInfo(): LiveData<UserInfoEntity> = userInfo

    fun getQQNumber(): LiveData<String> = qqNumber

    fun fetchUserInfo() = askUser("/user/info")

    /** The server signs the user out and answers with the user as it is then. */
    fun logout() = askUser("/user/logout")

    fun fetchQQNumber() {
        getHttp(Kue.kue).post {
            setUrl("/user/qq")
            then { if (it.getErrorCode() == 0) qqNumber.postValue(it.getData<QQ>(QQ::class.java).qq) }
        }
    }

    /** Keeps the user the server answers at [path] and tells the screens. */
    private fun askUser(path: String) {
        getHttp(Kue.kue).post {
            setUrl(path)
            then {
                if (it.getErrorCode() != 0) return@then
                val user = it.getData<UserInfoEntity>(UserInfoEntity::class.java)
                Constants.IS_TOURIST = user.member != 1
                Constants.SEX = user.sex
                Constants.INVITE_CODE = user.invite_code
                UserDatabaseHelper.getInstance().userDatabase.userInfoDao().insert(user)
                userInfo.postValue(user)
                UserLiveData.postValue(user)
            }
        }
    }
}
