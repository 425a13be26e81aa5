package com.gl.module.walk.repository

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.gl.module.walk.data.ActivityBubbleEntity
import com.gl.module.walk.data.CanExchangeCoin
import com.gl.module.walk.data.FloatRedPackageList
import com.gl.module.walk.data.NewActivityAll
import com.gl.module.walk.data.RandomCoin
import com.gl.module.walk.data.TaskEntity
import com.google.gson.reflect.TypeToken
import com.zm.common.Kue
import configs.getData
import configs.getErrorCode
import configs.getHttp
import java.lang.reflect.Type

/**
 * The walk calls to the server: steps, coins, tasks, red packets and activities. The plain calls
 * wait for the answer (call them off the main thread); the LiveData ones fill their value later.
 */
object WalkRepository {

    /** The answer's body, or null when the request failed. */
    internal fun call(url: String, data: Map<String, Any?> = emptyMap()): String? {
        var body: String? = null
        getHttp(Kue.kue).post {
            setUrl(url)
            setData(data)
            setSynch(true)
            then { body = it }
        }
        return body
    }

    /** The answer's data as [type] when its error code is 0. */
    internal fun <T> String?.data(type: Type): T? =
        if (this?.getErrorCode() == 0) getData<T>(type) else null

    /** A LiveData that gets the data of [url]'s answer. */
    internal fun <T> live(url: String, type: Type): LiveData<T> = MutableLiveData<T>().also { result ->
        getHttp(Kue.kue).post {
            setUrl(url)
            then { body -> body.data<T>(type)?.let { result.postValue(it) } }
        }
    }

    private inline fun <reified T> type(): Type = object : TypeToken<T>() {}.type

    fun getTasks(): List<TaskEntity>? = call("/walk/tasks").data(type<List<TaskEntity>>())

    /** Sends [newStep] steps counted since the last save, the device's counter being at [origin]. */
    fun saveStep(origin: Long, newStep: Long) {
        getHttp(Kue.kue).post {
            setUrl("/walk/save_step")
            setData(mapOf("origin" to origin, "step" to newStep))
        }
    }

    fun addCoin(coinType: Int, coin: Int, time: Int): String? =
        call("/walk/add_coin", mapOf("type" to coinType, "coin" to coin, "time" to time))

    fun addFloatRedPackageCoin(coinType: Int): Boolean =
        call("/walk/float_red_package/add", mapOf("type" to coinType))?.getErrorCode() == 0

    /** Exchanges [step] steps for coins; the steps left to exchange, or -1 when refused. */
    fun exchangeStep(step: Int): Int =
        call("/walk/exchange_step", mapOf("step" to step)).data<CanExchangeCoin>(CanExchangeCoin::class.java)?.step ?: -1

    fun canExchangeCoin(): CanExchangeCoin? = call("/walk/can_exchange_coin").data(CanExchangeCoin::class.java)

    fun getUserFloatRedPackage(): FloatRedPackageList? =
        call("/walk/float_red_package").data(FloatRedPackageList::class.java)

    fun getCoinList(): LiveData<List<RandomCoin>> = live("/walk/coin_list", type<List<RandomCoin>>())

    fun getNewActivityList(): LiveData<NewActivityAll> = live("/walk/activities", NewActivityAll::class.java)

    fun getActivityCoin(): LiveData<List<ActivityBubbleEntity>> =
        live("/walk/activity_coin", type<List<ActivityBubbleEntity>>())
}
