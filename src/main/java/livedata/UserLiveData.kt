package livedata

import androidx.lifecycle.MutableLiveData
import data.UserInfoEntity

/** The signed-in user changed: the screens read it again from UserDatabaseHelper. */
object UserLiveData : MutableLiveData<UserInfoEntity>()
