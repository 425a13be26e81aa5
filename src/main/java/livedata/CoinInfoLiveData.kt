package livedata

import androidx.lifecycle.MutableLiveData
import com.zm.common.Kue
import configs.getData
import configs.getErrorCode
import configs.getHttp
import data.CoinInfo

/** The user's coins, as the server last told them. */
object CoinInfoLiveData : MutableLiveData<CoinInfo>() {

    /** Asks the server for the coins; the answer is posted here. */
    fun getCoinInfo() {
        getHttp(Kue.kue).post {
            setUrl("/user/coin")
            then { if (it.getErrorCode() == 0) postValue(it.getData(CoinInfo::class.java)) }
        }
    }
}
