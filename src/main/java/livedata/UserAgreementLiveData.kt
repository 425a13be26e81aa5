package livedata

import androidx.lifecycle.MutableLiveData

/** True asks the screens to show the user agreement dialog again. */
object UserAgreementLiveData : MutableLiveData<Boolean>()
