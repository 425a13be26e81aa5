package livedata

import androidx.lifecycle.MutableLiveData

/** The outcome of binding WeChat to the user: errorCode 0 with the WeChat head image. */
class WxBindState(val errorCode: Int, val head_img: String?)

object WxBindStateLiveData : MutableLiveData<WxBindState>()
