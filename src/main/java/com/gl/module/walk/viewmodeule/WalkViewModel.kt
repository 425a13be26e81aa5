/*
 * Holds the walk screen's shared state as LiveData that the UI observes, and fills it in three
 * ways. Some methods launch GlobalScope coroutines that call WalkRepository and post the result.
 * Others send a request through getHttp and post a parsed list only when the return code is 0. The
 * rest set a private trigger, whose switchMap in init swaps in fresh repository LiveData.
 * rotateActivityBubble depends on activityBubbles having been refreshed and observed, and saveStep
 * throttles writes with per-instance timing state.
 */
package com.gl.module.walk.viewmodeule

import androidx.arch.core.util.Function
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import com.gl.module.walk.data.ActivityBubbleEntity
import com.gl.module.walk.data.ActivityEntity
import com.gl.module.walk.data.AddCoin
import com.gl.module.walk.data.CanExchangeCoin
import com.gl.module.walk.data.ChargeCoin
import com.gl.module.walk.data.ChargeStatusCoin
import com.gl.module.walk.data.FloatRedPackageList
import com.gl.module.walk.data.KindData
import com.gl.module.walk.data.NewActivityAll
import com.gl.module.walk.data.RandomCoin
import com.gl.module.walk.data.SquareVideoData
import com.gl.module.walk.data.TaskEntity
import com.gl.module.walk.data.VideoListData
import com.gl.module.walk.data.VideoListEntity
import com.gl.module.walk.repository.WalkRepository
import com.zm.common.BaseApplication
import com.zm.common.Kue
import com.zm.common.router.KueRouter
import com.zm.common.util.LogUtils
import configs.getArray
import configs.getErrorCode
import configs.getHttp
import data.CalendarEntity
import data.WidgetCheckEntity
import helpers.BigDataReportHelper
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import repository.WeatherRepository
import utils.download.DownloadEntrance

/**
 * 共享数据ViewModule
 */
class WalkViewModel : ViewModel() {

    /**
     * Starts at 0, so the first saveStep call on an instance always passes the interval check.
     */
    private var lastStepSaveTime = 0L

    /** 可兑换步数及兑换限制 */
    val canExchangeCoin = MutableLiveData<CanExchangeCoin>()

    /** 兑换后走路步数 */
    val exchangeStepResult = MutableLiveData<Int>()

    /** 金币列表 */
    val coinList: LiveData<List<RandomCoin>>

    /**
     * Only the fact that this is set matters; CoinListSource ignores its value, so each set
     * reloads the list.
     */
    private val coinListTrigger = MutableLiveData<Int>()

    /** 增加金币 */
    val addCoin = MutableLiveData<AddCoin>()

    /** 活动 */
    val activityList = MutableLiveData<List<ActivityEntity>>()

    /** 积分任务 */
    val taskList = MutableLiveData<List<TaskEntity>>()

    /** 悬浮红包任务 */
    val floatRedPackage = MutableLiveData<FloatRedPackageList>()

    /** 点击悬浮红包*/
    val floatRedPackageCoin = MutableLiveData<AddCoin>()

    /** 活动集合 */
    val newActivityAll: LiveData<NewActivityAll>

    /**
     * A Void trigger can only hold null, but setting null again still dispatches, so each
     * resetNewActivity call reloads.
     */
    private val newActivityTrigger = MutableLiveData<Void>()

    /** 积分抽奖 */
    val widgetCheck: LiveData<WidgetCheckEntity>

    private val widgetCheckTrigger = MutableLiveData<Int>()

    /** 活动金币 */
    val activityBubbles: LiveData<List<ActivityBubbleEntity>>

    private val activityCoinTrigger = MutableLiveData<Int>()

    /** 当前显示的金币奖励的下标 */
    val currentActivityBubbleIndex = MutableLiveData<Int>()

    /** 日历 */
    val calendar: LiveData<CalendarEntity>

    private val calendarTrigger = MutableLiveData<Void>()

    /** 领惊喜 */
    val chargeCoin = MutableLiveData<ChargeCoin>()

    /** 充电后状态 */
    val chargeStatusCoin = MutableLiveData<ChargeStatusCoin>()

    /** 步数保存间隔时间(ms) */
    private var saveIntervalMillis = 60 * 1000L

    /** 首页推荐列表 */
    val squareVideoList = MutableLiveData<List<SquareVideoData>>()

    /** 模板分类列表 */
    val kindList = MutableLiveData<List<KindData>>()

    val videoList = MutableLiveData<List<VideoListData>>()

    val videoListEntity = MutableLiveData<VideoListEntity>()

    /**
     * The switch-mapped vals are declared without initializers, so they must be assigned here.
     * When a trigger fires again, switchMap drops the previous repository LiveData, and only the
     * latest load reaches observers.
     */
    init {
        coinList = Transformations.switchMap(coinListTrigger, CoinListSource)

        newActivityAll = Transformations.switchMap(newActivityTrigger, NewActivityListSource)
        // 刷新天气微件抽奖
        widgetCheck = Transformations.switchMap(widgetCheckTrigger, WidgetCheckSource)
        // 刷新活动金币
        activityBubbles = Transformations.switchMap(activityCoinTrigger, ActivityCoinSource)
        // 刷新日历签到
        calendar = Transformations.switchMap(calendarTrigger, CalendarSource)

    }

    /**
     * Posts to kindList only from the then callback; until a response arrives, observers keep the
     * previous value.
     */
    fun loadKindList() {
        getHttp(Kue.kue).post {
            setUrl("/square/template_category")
            setSynch(false)
            then { data ->
                data.getErrorCode()?.let { returnCode ->
                    if (returnCode == 0) {
                        try {
                            // A failed parse posts an empty list so observers still get a
                            // value. A non-zero or missing return code posts nothing.
                            kindList.postValue(data.getArray(KindData::class.java))
                        } catch (e: Exception) {
                            kindList.postValue(ArrayList())
                        }

                    }
                }
            }
        }
    }

    /**
     * Uses setValue, so it must run on the main thread, unlike refreshCoinList, which posts.
     */
    fun resetNewActivity() {
        newActivityTrigger.value = null
    }


    /**
     * Runs on GlobalScope, so the load keeps going after the ViewModel is cleared.
     */
    fun loadTasks() {
        // 加载任务列表
        GlobalScope.launch {
            taskList.postValue(WalkRepository.getTasks())
        }
    }

    /**
     * 按分类获取模板视频列表
     * @param mold 分类id
     */
    fun loadVideoList(mold: Int) {
        // Sends the category as the "id" field. Each call replaces videoList rather than adding to
        // it.
        getHttp(Kue.kue).post {
            setUrl("/square/template_list")
            setData(
                mapOf(
                    "id" to mold
                )
            )
            setSynch(false)
            then { data ->
                data.getErrorCode()?.let { returnCode ->
                    if (returnCode == 0) {
                        try {
                            // A failed parse posts an empty list. A non-zero or missing
                            // return code leaves videoList unchanged.
                            videoList.postValue(data.getArray(VideoListData::class.java))
                        } catch (e: Exception) {
                            videoList.postValue(ArrayList())
                        }

                    }
                }
            }
        }
    }

    /**
     * 保存走路数
     * @param origin 系统返回手机总的开机后步数
     * @param newStep 与上次保存时的手机总的开机后步数的差，即新增的步数
     */
    fun saveStep(origin: Long, newStep: Long) {
        // Strictly greater than: with a 60000 ms interval, a call 30 s or exactly 60 s after the
        // last save is discarded, and its newStep is not stored by this method.
        if (System.currentTimeMillis() - lastStepSaveTime > saveIntervalMillis) {
            // The timestamp is set before the save, so the next window starts whatever
            // WalkRepository.saveStep does.
            lastStepSaveTime = System.currentTimeMillis()
            LogUtils.tag("AboutStep").i("保存步数 origin = $origin , newStep = $newStep")
            WalkRepository.saveStep(origin, newStep)
        }
    }

    /**
     * 增加金币（任务，抽奖）
     * @param coinType 金币或者红包类型：金币，悬浮金币抽奖
     */
    fun addCoin(coinType: Int, coin: Int, time: Int = 0) {
        // Posts an AddCoin echoing the arguments only when the server code is 0. A null entity
        // compares as null and posts nothing.
        GlobalScope.launch {
            val entity = WalkRepository.addCoin(coinType, coin, time)
            if (entity?.getErrorCode() == 0) {
                addCoin.postValue(AddCoin(coinType, coin, time))
            }
        }
    }

    /**
     * coin is not sent to the repository; it only fills the posted AddCoin, whose time is fixed at
     * 0.
     */
    fun addFloatRedPackageCoin(coinType: Int, coin: Int) {
        GlobalScope.launch {
            val isAdd = WalkRepository.addFloatRedPackageCoin(coinType)
            if (isAdd) {
                floatRedPackageCoin.postValue(AddCoin(coinType, coin, 0))
            }
        }
    }

    /**
     * 点击当前活动气泡：打开链接、上报点击，并切换到下一个气泡
     */
    fun rotateActivityBubble() {
        // The value exists only after refreshActivityCoin has run while activityBubbles had an
        // active observer. A null or empty list returns without any change.
        val list = activityBubbles.value?.takeIf { it.isNotEmpty() } ?: return
        // No index yet, or one past a list that a refresh shortened, means the first bubble.
        val index = (currentActivityBubbleIndex.value ?: 0).takeIf { it < list.size } ?: 0
        val entity = list[index]
        var url = entity?.getUrl()
        if (url != null && url.isNotEmpty()) {
            val url_type = entity.getUrl_type()
            // Only url_type 1 together with a "/module_" prefix goes through KueRouter. Any other
            // non-empty url, including "/module_" paths of other types, goes to DownloadEntrance.
            if (url_type != null && url_type == 1 && url.startsWith("/module_")) {
                KueRouter.pushUri(entity.getUrl())
            } else {
                DownloadEntrance().start(BaseApplication.app, 5, url, "", "", 0)
            }
        } else {
            // A null or empty url returns before reporting and before advancing, so the same
            // bubble stays current.
            return
        }
        // 上传活动点击大数据
        var campaignId = entity.getCampaign_id()
        // Reports five entries, with a null campaign id sent as an empty string.
        BigDataReportHelper.logAction(
            "user_action", arrayOf(
                "null",
                "index_campaign_qipao_click",
                "null",
                "null",
                campaignId ?: ""
            ).toList()
        )
        // Wraps around. With 3 bubbles, index 2 goes to 0 and index 0 goes to 1. postValue applies
        // later on the main thread, so a second click before then reads the old index.
        if (index >= list.size - 1) {
            currentActivityBubbleIndex.postValue(0)
        } else {
            currentActivityBubbleIndex.postValue(index + 1)
        }
    }

    /**
     * 兑换步数
     */
    fun exchangeStep(step: Int) {
        // Posts whatever the repository returns, with no check on the result.
        GlobalScope.launch {
            exchangeStepResult.postValue(WalkRepository.exchangeStep(step))
        }
    }

    /**
     * 刷新活动金币
     */
    fun refreshActivityCoin() {
        // Sets the same value 1 every time. setValue still dispatches, so each call refetches, and
        // it must run on the main thread.
        activityCoinTrigger.value = 1
    }

    /**
     * 刷新日历签到
     */
    fun resetCalendar() {
        // Same pattern as resetNewActivity: a null set on the main thread reloads the calendar.
        calendarTrigger.value = null
    }

    /**
     * 加载可兑换步数
     */
    fun loadCanExchangeCoin() {
        // Replaces canExchangeCoin with each response, in whatever order the coroutines finish.
        GlobalScope.launch {
            canExchangeCoin.postValue(WalkRepository.canExchangeCoin())
        }
    }

    /**
     * 刷新积分抽奖
     */
    fun refreshWidgetCheck() {
        // Main-thread only. Repeating 1 still re-runs WidgetCheckSource.
        widgetCheckTrigger.value = 1
    }

    /**
     * 刷新金币列表
     */
    fun refreshCoinList() {
        // Safe to call from any thread. Several posts before the main thread runs collapse into
        // one reload.
        coinListTrigger.postValue(1)
    }

    /**
     * 获取悬浮红包
     */
    fun loadFloatRedPackage() {
        GlobalScope.launch {
            // Waits 2500 ms before fetching. Overlapping calls each post their own result.
            delay(2500L)
            floatRedPackage.postValue(WalkRepository.getUserFloatRedPackage())
        }
    }

    /**
     * 获取首页推荐列表
     * @param page Int
     * @param pageSize Int
     */
    fun loadHomeVideoList(page: Int = 1, pageSize: Int = 10) {
        // Defaults to page 1 with 10 items. The result replaces squareVideoList, so earlier pages
        // are not kept.
        getHttp(Kue.kue).post {
            setUrl("/square/list")
            setSynch(false)
            setData(
                mapOf(
                    "page" to page,
                    "page_size" to pageSize
                )
            )
            then { data ->
                data.getErrorCode()?.let { returnCode ->
                    if (returnCode == 0) {
                        try {
                            // A failed parse posts an empty list. A non-zero or missing
                            // return code leaves squareVideoList unchanged.
                            squareVideoList.postValue(data.getArray(SquareVideoData::class.java))
                        } catch (e: Exception) {
                            squareVideoList.postValue(ArrayList())
                        }

                    }
                }
            }
        }
    }

    /**
     * Ignores its input. Each trigger change calls the repository getter, and switchMap observes
     * the returned LiveData in place of the previous one.
     */
    private object CoinListSource : Function<Int, LiveData<List<RandomCoin>>> {
        override fun apply(t: Int?): LiveData<List<RandomCoin>> {
            return WalkRepository.getCoinList()
        }
    }

    /**
     * Input is always null; it only marks a reload of the activity collection.
     */
    private object NewActivityListSource : Function<Void, LiveData<NewActivityAll>> {
        override fun apply(input: Void?): LiveData<NewActivityAll> {
            return WalkRepository.getNewActivityList()
        }
    }


    /**
     * Reads from WeatherRepository rather than WalkRepository.
     */
    private object WidgetCheckSource : Function<Int, LiveData<WidgetCheckEntity>> {
        override fun apply(t: Int?): LiveData<WidgetCheckEntity> {
            return WeatherRepository.getWidgetCheck()
        }
    }

    /**
     * Feeds activityBubbles, which rotateActivityBubble reads directly.
     */
    private object ActivityCoinSource : Function<Int, LiveData<List<ActivityBubbleEntity>>> {
        override fun apply(t: Int?): LiveData<List<ActivityBubbleEntity>> {
            return WalkRepository.getActivityCoin()
        }
    }

    /**
     * Calendar data also comes from WeatherRepository.
     */
    private object CalendarSource : Function<Void, LiveData<CalendarEntity>> {
        override fun apply(input: Void?): LiveData<CalendarEntity> {
            return WeatherRepository.getYellowCalendar()
        }
    }
}
