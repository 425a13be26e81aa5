/*
 * Hosts the app's bottom-navigation screen at route "/app/index". It loads the tab list from an
 * activity-scoped MainViewModel and resolves each tab path to a child fragment through the router.
 * It then shows one child at a time in main_pager by hiding all the others. menuIds and mFragments
 * are filled together, and lastIndex points into mFragments, so the listener, switchFragment and
 * the lifecycle callbacks all depend on these three staying aligned. It also replays push,
 * shortcut and notification routes, queues the back and user-agreement dialogs in the "main"
 * DialogPool, and brackets page-time statistics for the screen and its current tab.
 */
package com.gl.happyalbum.component

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import app.MyApplication
import app.SysNotifyReceiver
import com.alibaba.android.arouter.facade.annotation.Route
import com.welrazo.datareport.BigDataReportHelp
import com.gl.happyalbum.R
import com.gl.happyalbum.viewmodule.MainViewModel
import com.gl.module.walk.component.UserAgreementDialog
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.jeremyliao.liveeventbus.LiveEventBus
import com.zm.common.BaseActivity
import com.zm.common.BaseFragment
import com.zm.common.ImmersiveModeUtil
import com.zm.common.Kue
import com.zm.common.TabFragment
import com.zm.common.router.KueRouter
import com.zm.common.util.DialogPool
import com.zm.common.util.DialogPoolManager
import com.zm.common.util.LogUtils
import com.zm.common.util.ZMThreadUtils
import com.zm.lib.skinmanager.ZMSkinManager
import com.zm.lib.skinmanager.skinitem.Skinnable
import component.BackDialog
import component.OnlyCustomerRenderDialog
import configs.APP_MAIN
import configs.Constants
import configs.H5
import configs.pushJumpRouterByUrl
import configs.sp
import helpers.BigDataReportHelper
import kotlinx.android.synthetic.main.fragment_main.*
import livedata.UserAgreementLiveData
import repository.PageStatsTracker
import repository.SysNotifyRepository
import service.ITaskFragment
import service.OnBottomNavigationSelected
import utils.CitySearchUtil
import utils.NormalAdDialogUtils
import utils.RingUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.io.IOException
import java.util.concurrent.atomic.AtomicBoolean

@Route(path = "/app/index")
class MainFragment : BaseFragment() {

    /**
     * Scoped to the host activity, so other fragments of the same activity share this instance.
     * The first access dereferences activity with !!, so it must happen while the fragment is
     * attached.
     */
    private val viewModel by lazy {
        ViewModelProviders.of(activity!!).get(
            MainViewModel::class.java
        )
    }
    var index = 0

    /**
     * Set by the agreement and privacy links before they dismiss the dialog, so that the dismiss
     * callback can tell opening a document apart from closing the dialog.
     */
    private var isEnterDetail = false

    /**
     * Time of the last back press that showed the exit toast. It is 0 until then, so the first
     * press never exits.
     */
    private var lastBackPressed: Long = 0

    var name: String = ""

    private var cityId: String = ""

    private var locationAble: Boolean = false

    private var locationTime: Long = 0

    /**
     * Index into mFragments of the tab currently shown. -1 means no tab has been shown yet, and
     * every reader checks for that before indexing.
     */
    private var lastIndex = -1

    /**
     * Registered with the skin manager for each nav-tab emission. It is removed before being
     * replaced and again in onDestroyView, so that no stale view stays registered.
     */
    lateinit var mainSkinnable: Skinnable

    /**
     * Child fragments in the order their tabs were resolved; an entry exists only for a tab whose
     * path produced a fragment.
     */
    private var mFragments: MutableList<Fragment> = ArrayList()
    /**
     * Maps a bottom-navigation slot (its index in the nav tab list) to its path. It keeps
     * insertion order, so the n-th key here belongs to mFragments[n].
     */
    private var menuIds: MutableMap<Int, String> = LinkedHashMap()

    /**
     * getValue on this map throws for an unknown key, so every tab path that resolves to a
     * fragment must be one of these four keys.
     */
    private val menuIcons = mapOf(
        "/module_walk/index" to R.drawable.skin_code_10000_src,
        "/module_template/index" to R.drawable.skin_code_10001_src,
        "/module_task/index" to R.drawable.skin_code_10002_src,
        "/module_mine/index" to R.drawable.skin_code_10003_src
    )

    /**
     * The four bottom-navigation menu item ids in slot order. A resolved tab at list index 4 or
     * above would index past the end.
     */
    private val menuIndexs = listOf(
        R.id.navigation_0,
        R.id.navigation_1,
        R.id.navigation_2,
        R.id.navigation_3
    )

    val TAG: String = "MainFragment"

    /**
     * A single instance is reused across repeated showings; each showing first dismisses it if it
     * is still added.
     */
    private var userAgreementDialog = UserAgreementDialog.newInstance()

    /**
     * Set by the sticky qid-change event and cleared by consumerQIDIsChanged, so each change is
     * forwarded at most once.
     */
    private var QIDIsChanged = AtomicBoolean(false)

    /**
     * Matches the tapped item against each menu item by id and shows the fragment of the matching
     * slot. If that slot has no page, indexOf gives -1: setFragmentPosition then returns early
     * while lastIndex is still -1, and otherwise the lookup throws and is caught there.
     */
    private val mOnNavigationItemSelectedListener = BottomNavigationView.OnNavigationItemSelectedListener { item ->
        RingUtils.startBtnRing()

        val menu = bottom_navigation.getMenu()
        val size = menu.size()
        for (i in 0 until size) {
            val mi = menu.getItem(i)
            if (item.itemId == mi.itemId) {
                // Slot i's fragment sits in mFragments at the place of i among the filled slots.
                setFragmentPosition(menuIds.keys.indexOf(i))
                // Only for the navigation_0 item, and only the first time it is selected after a
                // qid change, because the flag is reset while it is read.
                if (item.itemId ==R.id.navigation_0 && consumerQIDIsChanged()){
                    LiveEventBus.get("key_myapplication_qid_change_only_walkfragment", Boolean::class.java).post(
                        true)
                }

            }
        }
        // Returning true lets BottomNavigationView mark the item as selected.
        true
    }

    /**
     * Keeps onResume from starting the tab's page statistics on the very first resume; at that
     * point no tab has been chosen yet.
     */
    private var isFirstResume = true

    private val REQUEST_CODE_LOCATION = 200

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        return inflater.inflate(R.layout.fragment_main, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Posted to the main dispatcher, so it runs after the current main-thread work. activity
        // is therefore checked again at that moment.
        GlobalScope.launch(Dispatchers.Main) {

            if (activity!=null){
                ImmersiveModeUtil.quitFullScreen(activity!!)
                ImmersiveModeUtil.setStatusBarTransparent(activity!!)
                ImmersiveModeUtil.setStatusBarDarkMode(activity!!,true)
            }
        }

        // Registers the push observers at creation, so a sticky PUSHGO intent posted earlier is
        // delivered as soon as the fragment is started.
        pushGO()
        viewModel.getAfterSplashAdConfigLiveData().observe(this, Observer {
            LogUtils.tag(TAG).d("==================afterSplashAdConfigLiveData  observe  ")

            // Only a config whose is_show() is 1 leads to an ad. Example: ad_type 3 selects
            // "app_lh_dialog", while ad_type 1 selects "app_lh_video" and then does nothing
            // further.
            if(it.is_show() == 1)
            {

                LogUtils.tag(TAG).d("==================afterSplashAdConfigLiveData  observe show===${it.getAd_type()} ")
                var sspname ="app_lh_chaping"
                when(it.getAd_type()){
                    1->{
                        sspname = "app_lh_video"
                    }
                    3->{
                        sspname = "app_lh_dialog"
                    }
                }


                // showLhAd acts only on type 3; every other type gets its name chosen here but
                // shows nothing.
                showLhAd(sspname,it.getAd_type())
            }
        })
    }

    override fun onFragmentFirstVisible() {
        super.onFragmentFirstVisible()
        LogUtils.tag("MainFragment").i("onFragmentFirstVisible")
        // The observer is sticky, so a qid change posted before this fragment became visible still
        // sets the flag.
        LiveEventBus.get("key_myapplication_qid_change", Boolean::class.java)
            .observeSticky(this, Observer{
                LogUtils.tag("qidChange").i("MainFragment qid changed  OperateManager.loadConfig()")
                QIDIsChanged.set(true)
            })

        // Once the agreement has been shown, only setWallPaper runs. Otherwise the dialog is
        // queued and queued again whenever UserAgreementLiveData emits true. isEnterDetail is
        // cleared first so that the next dismissal counts as a real close.
        if (Kue.kue.sp.getBoolean("isShowedUserAgreement",false)){
            setWallPaper()
            LogUtils.tag("MainFragment").i("dialog sort : 用户协议已展示过，请求广告权限，定位权限，设置壁纸")
        }else{
            LogUtils.tag("MainFragment").i("dialog sort : 用户协议未展示过")
            showUserAgreementDialog()
            UserAgreementLiveData.observe(this, Observer{
                if (it){
                    isEnterDetail=false
                    showUserAgreementDialog()}
            })
        }

        // Sticky, so a back-dialog request posted before this point still triggers showBack once
        // the fragment is visible.
        LiveEventBus.get("back_dialog", Boolean::class.java)
            .observeSticky(this, Observer {
                if (it) {
                    showBack()
                }
            })

        if (MyApplication.isColdStart()) {
            // Runs on a worker thread 3000 ms after first visibility on a cold start. It sends the
            // online and day-alive reports and then marks the cold start as reported through
            // MyApplication.
            ZMThreadUtils.runDelayInSubThread(3000L) {
                LogUtils.tag("report online").d("MainFragment 冷启动 onLine 上报 ")
                BigDataReportHelper.logEvent("online", emptyList<String>())
                BigDataReportHelp.reportDayAlive("o", listOf("1"))
                MyApplication.onColdStartReported()
            }
        }

        if (activity!=null){
            // The window is taken from BaseActivity's static activity, not from this fragment's
            // own activity.
            val window = BaseActivity.activity.window
            window.decorView.background =
                ColorDrawable(ContextCompat.getColor(activity!!, R.color.light_white))
            ImmersiveModeUtil.quitFullScreen(activity!!)
            ImmersiveModeUtil.setStatusBarTransparent(activity!!)
            ImmersiveModeUtil.setStatusBarDarkMode(activity!!,true)
        }

        // Registered before loadNavTabs is called at the end of this method, so the result that
        // call produces reaches this observer.
        viewModel.getNavTabLiveData().observe(this, Observer {
            val menu = bottom_navigation.getMenu()
            it?.let { navTabEntityList ->
                var index = 0
                for (navTabEntity in navTabEntityList) {
                    // Query parameters are passed to the fragment separately from the path.
                    // Example: "/module_task/index?a=1" gives the path "/module_task/index" and
                    // the parameters parsed by getMapByUri.
                    val params = router.getMapByUri(navTabEntity.getPath())
                    val path = navTabEntity.getPath().split("?")[0]
                    val fragment = router.getFragment(path, params)
                    if (fragment != null) {
                        menuIds[index] = path
                        val mi = menu.findItem(menuIndexs[index])
                        mi.setTitle(navTabEntity.getName())
                        mi.setIcon(menuIcons.getValue(path))
                        mi.setVisible(true)
                        mFragments.add(fragment)
                    }
                    // Advances for every list entry, including unresolved ones, so slots stay tied
                    // to list positions and a missing page leaves its menu item untouched.
                    index++
                }
            }
            if (::mainSkinnable.isInitialized) {
                ZMSkinManager.getInstance().removeSkinnable(mainSkinnable)
            }

            // Receives the same tab list, item ids and icon map used above, so that a skin change
            // can restyle the items.
            mainSkinnable = MainMenuSkinnable(bottom_navigation, it, menuIndexs, menuIcons)

            ZMSkinManager.getInstance().addSkinnable(mainSkinnable)

            // Preloads task tabs before the first tab is selected below. The hide pass in
            // setFragmentPosition then hides the preloaded page.
            it?.let { navTabEntityList ->
                var index = 0
                for (navTabEntity in navTabEntityList) {
                    if (navTabEntity.getPath().startsWith("/module_task/index") && menuIds.containsKey(index)) {
                        LogUtils.d("=========navTabEntity===$index")
                        // The index counts entries in the nav tab list; its fragment's place in
                        // mFragments is its place among the filled slots (a tab with no page has none).
                        preLoadFragment(menuIds.keys.indexOf(index))
                    }
                    index++
                }
            }

            // Attached only after the menu has been filled. The selection on the next line then
            // goes through the listener and shows the slot-0 fragment.
            bottom_navigation.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener)

            bottom_navigation.setSelectedItemId(menuIndexs[0])
        })

        // A null tint list keeps the icons' own colors instead of the default tint.
        bottom_navigation.itemIconTintList = null

        // The text colors come from the current skin's resources. If the skin manager has no skin
        // resources, the colors are set to null.
        bottom_navigation.itemTextColor =
            ZMSkinManager.getInstance().getSkinResources()?.getColorStateList(requireContext(), R.color.skin_main_tab_color)

        viewModel.loadNavTabs()

        viewModel.getShareQrcodeLiveData().observe(this, Observer {
            val shareType = it.getSwitch()
            LogUtils.tag("ShareQrcodeLiveData").i(" switch=$shareType ${it.data.toString()}")
            Kue.kue.sp.edit().apply {
                putInt("SHARE_TYPE", shareType)
                // The domain is stored only for share type 2; for other types, any previously
                // saved domain stays in preferences.
                if (shareType == 2) {
                    putString("SHARE_DOMIN", it.getData().getDomain())
                }
            }.apply()
        })

        viewModel.loadShareQrcode()
    }

    // Tries the district, the district without its last character, the city and
    // the city without its last character, in that order.
    @Throws(IOException::class)
    private fun getCityCode(city: String, district: String): Map<String, String> {
        // Stays empty when no lookup matches, so callers receive an empty map and not null.
        var map: Map<String, String> = HashMap()
        if (CitySearchUtil.getInstance().searchCity(district).size > 0) {
            return CitySearchUtil.getInstance().searchCity(district)[0]
        }
        // With an empty district, length - 1 is -1 and substring throws
        // StringIndexOutOfBoundsException.
        if (CitySearchUtil.getInstance().searchCity(district.substring(0, district.length - 1)).size > 0) {
            return CitySearchUtil.getInstance().searchCity(district.substring(0, district.length - 1))[0]
        }
        if (CitySearchUtil.getInstance().searchCity(city).size > 0) {
            map = CitySearchUtil.getInstance().searchCity(city)[0]
        } else if (CitySearchUtil.getInstance().searchCity(city.substring(0, city.length - 1)).size > 0) {
            map = CitySearchUtil.getInstance().searchCity(city.substring(0, city.length - 1))[0]
        }
        return map
    }

    /**
     * Adds the fragment at position to main_pager without a show or hide step. An unadded fragment
     * is first removed in its own transaction and then added in this one.
     */
    private fun preLoadFragment(position:Int){
        val transaction = childFragmentManager.beginTransaction()
        val show: Fragment = mFragments.get(position)
        if (!show.isAdded) {
            childFragmentManager.beginTransaction().remove(show).commitAllowingStateLoss()
            transaction.add(R.id.main_pager, show)
        }
        transaction.commitAllowingStateLoss()
    }

    /**
     * Shows mFragments[position] and hides every other added child in one transaction. It moves
     * the page-time statistics from the old tab to the new one and refreshes task tabs. Calling it
     * with the position already shown does nothing.
     */
    private fun setFragmentPosition(position: Int) {
        if (lastIndex == position) {
            return
        }
        try {
            val transaction = childFragmentManager.beginTransaction()
            val show: Fragment = mFragments.get(position)
            // Read before lastIndex changes, so that the page-end statistic goes to the tab being
            // left.
            val fragment = if (lastIndex >= 0) mFragments[lastIndex] else null
            val hide: MutableList<Fragment> = ArrayList()
            for (item in mFragments) {
                if (item !== show && item.isAdded) hide.add(item)
            }

            for (item in hide) {
                transaction.hide(item)
            }
            // Updated only after get(position) has succeeded, so an out-of-range position leaves
            // lastIndex unchanged when the exception is caught.
            lastIndex = position
            if (fragment != null && fragment is TabFragment) PageStatsTracker.pageEnd(fragment.getPageName())

            if (!show.isAdded) {
                // Clears any stale record of the fragment in a separate transaction before this
                // transaction adds it.
                childFragmentManager.beginTransaction().remove(show).commitAllowingStateLoss()
                transaction.add(R.id.main_pager, show)
            }
            transaction.show(show)
            transaction.commitAllowingStateLoss()
            if (show is TabFragment) {
                PageStatsTracker.pageStart(show.getPageName())
            }
            // menuIds.values follows mFragments order, so the same position gives this fragment's
            // path.
            val menuId = menuIds.values.elementAtOrNull(position)
            if (menuId != null && menuId.startsWith("/module_task/index")) {
                (show as ITaskFragment).refresh()
            }
        } catch (e: IndexOutOfBoundsException) {
            // An invalid position, such as -1 from a slot without a page, ends up here and changes
            // nothing.
            Log.e(TAG, e.toString())
        }
    }

    /**
     * Always logs the back action first. A current tab named "cj_page" then handles the press
     * itself; any other case goes to the exit flow in showBack.
     */
    override fun onBackPressed(): Boolean {
        BigDataReportHelper.logAction("user_action", listOf("mysterious_box", "back", "null", "null"))
        val fragment = if (lastIndex >= 0) mFragments[lastIndex] else null
        if (fragment != null && fragment is TabFragment && fragment.getPageName() == "cj_page") return fragment.onBackPressed()
        return showBack()
    }

    /**
     * Only requests the config; the observer registered in onCreate decides which ad, if any, is
     * shown.
     */
    private fun showAd() {
        LogUtils.tag(TAG).d("==================show lh ad ")
        viewModel.fetchAfterSplashAdConfig()
    }

    /**
     * Handles only adType 3: it shows a non-cancelable custom dialog whose title is sspName and
     * which dismisses itself through rawCallback.
     */
    private fun showLhAd(sspName:String,adType: Int) {

        when(adType){
            3->{

                val dialog = OnlyCustomerRenderDialog.create()
                if (dialog.isAdded) {
                    dialog.dismissAllowingStateLoss() //防止dialog重复弹出异常
                }
                dialog.title = sspName
                dialog.rawCallback = {
                    LogUtils.tag(TAG).d("=======dialog close callback ")
                    if (dialog.isAdded) {
                        dialog.dismissAllowingStateLoss()
                    }
                }
                dialog.setCancelable(false)
                fragmentManager?.let { dialog.show(it, "onlyCustomerLh") }
            }
        }
    }

    /**
     * Returns whether fine location is granted. When it is not and requestPermissions is true, it
     * also asks for it under REQUEST_CODE_LOCATION, and the answer arrives in
     * onRequestPermissionsResult.
     */
    private fun checkLocationPermission(requestPermissions: Boolean): Boolean {
        if (ContextCompat.checkSelfPermission(
                activity!!,
                Manifest.permission.ACCESS_FINE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            if (requestPermissions) {
                requestPermissions(
                    arrayOf(Manifest.permission.ACCESS_FINE_LOCATION),
                    REQUEST_CODE_LOCATION
                )
            }
            return false
        }
        return true
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Checks the state again without asking a second time; the result of that check is not
        // used.
        if (requestCode == REQUEST_CODE_LOCATION) {
            checkLocationPermission(false)
        }
    }

    private fun startLocation() {

        if (locationAble && System.currentTimeMillis() - locationTime < 1800000) {

        }
    }

    override fun onResume() {
        super.onResume()


        // Runs on every resume, so a notification route saved while the app was in the background
        // is replayed. Clearing the route afterwards stops it from repeating.
        delayRouterPush()

        // onPause ended the current tab's statistics, so they are started again here. The first
        // resume is skipped because selecting a tab starts them.
        if (!isFirstResume) {
            val fragment = if (lastIndex >= 0) mFragments[lastIndex] else null
            if (fragment != null && fragment is TabFragment) PageStatsTracker
                .pageStart(fragment.getPageName())
        }
        isFirstResume = false
        startLocation()
    }

    /**
     * Returns true only on the first call after a qid change.
     */
    private fun consumerQIDIsChanged(): Boolean {
        return QIDIsChanged.getAndSet(false)
    }

    /**
     * 系统通知跳转解析
     */
    private fun delayRouterPush(){
        // Waits 1000 ms off the main thread, then reads and handles the route on the main thread.
        GlobalScope.launch{
            delay(1000)
            GlobalScope.launch(Dispatchers.Main){
                var routerPath = SysNotifyReceiver.routerPath
                if(routerPath.isEmpty()){
                    return@launch
                }
                var coin:Int = 0
                var adType:Int = 0
                var notify_id_int:Int = 0
                var notify_show_id_int:Int = 0

                val uri = Uri.parse(routerPath)
                val coin_int = uri.getQueryParameter("coin_int")
                val adtype_int = uri.getQueryParameter("adtype_int")
                val notifyIdParameter = uri.getQueryParameter("notify_id_int")
                val notifyShowIdParameter = uri.getQueryParameter("notify_show_id_int")

                try {
                    // Once coin_int and adtype_int are present, notify_id_int and notify_show_id_int
                    // must also be present and numeric: parseInt throws on null or non-digits, and the
                    // catch below then clears the route.
                    if (coin_int != null && adtype_int != null) {
                        coin = Integer.parseInt(coin_int)
                        adType = Integer.parseInt(adtype_int)
                        notify_id_int = Integer.parseInt(notifyIdParameter)
                        notify_show_id_int = Integer.parseInt(notifyShowIdParameter)
                        // Removes the query from the first parameter on. Example:
                        // "/module_task/index?coin_int=50&adtype_int=2&notify_id_int=7&notify_show_id_int=9"
                        // becomes "/module_task/index". If coin_int is not the first parameter,
                        // only the text before its "&" is kept.
                        routerPath = routerPath.substring(0, routerPath.indexOf("coin_int", 0, false) - 1)
                    }

                    // Tab paths end in "/index" and switch the bottom tab through the main
                    // service. Any other path is pushed as a new page.
                    if (routerPath.endsWith("/index")){
                        val iface = KueRouter.service("/main/service") as? OnBottomNavigationSelected
                        iface?.switchFragment(routerPath)
                    }else{
                        KueRouter.pushUri(routerPath)
                    }
                    if (coin > 0 && adType > 0) {
                        // Maps the ad type to a gesture type: 1 gives 0, 2 gives 1, 3 gives -1
                        // (video), and anything else gives 0. Example: coin 50 with adtype 2 opens
                        // the coin dialog with gesture type 1.
                        val gustureType = when (adType) {
                            1 -> 0
                            2 -> 1
                            3 -> -1
                            else -> 0
                        }
                        if (gustureType == -1){
                            //视频广告
                            NormalAdDialogUtils.showVideoAd(this@MainFragment, main_pager, "app_notice_video") {
                                // The reward is verified only after the video ends. A positive
                                // amount returned by verifyReward is then shown in a coin dialog.
                                SysNotifyRepository.verifyReward(notify_id_int, notify_show_id_int, 0) {
                                    if (it != null && it > 0){
                                        NormalAdDialogUtils.showCoinDialog(this@MainFragment, it, dialogSspName = "app_notice_dialog")
                                    }
                                }
                            }
                            // The route is cleared before the early return, because the clearing
                            // at the end of the block is skipped on this path.
                            SysNotifyReceiver.routerPath = ""
                            return@launch
                        }
                        NormalAdDialogUtils.showCoinDialog(this@MainFragment, coin, gustureType, "", "金币翻倍",
                            "app_notice_video", "app_notice_dialog", adCallback = {
                                SysNotifyRepository.verifyReward(notify_id_int, notify_show_id_int) {
                                    if (it != null && it > 0){
                                        NormalAdDialogUtils.showCoinDialog(this@MainFragment, it, dialogSspName = "app_notice_dialog")
                                    }
                                }
                            })
                    }
                }catch (e: Exception){
                    // Any parse or routing failure drops the route, so it is not retried on the
                    // next resume.
                    SysNotifyReceiver.routerPath = ""
                }
                //跳转了对应路由页面则清除
                SysNotifyReceiver.routerPath = ""
            }

        }

    }

    /**
     * Ends the statistics for both the current tab and the main page. onResume and onVisible start
     * them again.
     */
    override fun onPause() {
        super.onPause()
        val fragment = if (lastIndex >= 0) mFragments[lastIndex] else null
        if (fragment != null && fragment is TabFragment) PageStatsTracker
            .pageEnd(fragment.getPageName())
        PageStatsTracker.pageEnd("main_page")
    }

    override fun onStop() {
        super.onStop()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Forwards the hidden state to the tab shown at the time. The size check guards against
        // lastIndex pointing past mFragments.
        if (mFragments.size > lastIndex && lastIndex != -1) mFragments[lastIndex].onHiddenChanged(
            hidden
        )
    }

    /**
     * Unregisters the skinnable bound to the bottom navigation view that is being destroyed.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        if (::mainSkinnable.isInitialized) {
            ZMSkinManager.getInstance().removeSkinnable(mainSkinnable)
        }
    }

    private fun setDataAndRefresh(nickname: String, qid: String) {
        name = nickname
        cityId = qid
    }

    /**
     * Paired with onHidden and onPause, which end the "main_page" statistic.
     */
    override fun onVisible() {
        super.onVisible()
        PageStatsTracker.pageStart("main_page")
    }

    override fun onHidden() {
        super.onHidden()

        LogUtils.tag(TAG).d("===========onHidden")

        PageStatsTracker.pageEnd("main_page")
    }

    /**
     * Tears down the "main" pool that both the back dialog and the agreement dialog are queued in.
     */
    override fun onDestroy() {
        super.onDestroy()
        DialogPoolManager.destroy("main")
    }

    /**
     * Always consumes the back press. While isShowDialog holds, it only queues the back dialog.
     * Otherwise a second press within 5000 ms sends the app to the home screen. Example: a press
     * at t+3000 after a toast at t exits, while one at t+6000 shows the toast again.
     */
    private fun showBack(): Boolean {
        if (isShowDialog()) {
            showDialog()
            return true
        }
        if (System.currentTimeMillis() - lastBackPressed < 5000) {
            super.onBackPressed()
            // Launching the home category puts the app in the background rather than finishing the
            // activity.
            val startMain = Intent(Intent.ACTION_MAIN)
            startMain.addCategory(Intent.CATEGORY_HOME)
            startActivity(startMain)
        } else {
            val toast = Toast.makeText(context, "再按一次退出程序", Toast.LENGTH_SHORT)
            toast.setGravity(Gravity.BOTTOM, 0, 300)
            toast.show()
            lastBackPressed = System.currentTimeMillis()
        }
        return true
    }

    /**
     * Queues the back dialog in the shared "main" pool with key "back" and priority 1. Nothing is
     * queued while the fragment has no fragmentManager.
     */
    private fun showDialog() {
        val fm = fragmentManager
        if (fm != null) {
            val backDialog = BackDialog.instance()
            backDialog!!.isCancelable = false

            val dialogPool = DialogPoolManager.create("main")
            dialogPool.put(
                DialogPool.PriorityDialog(
                    backDialog,
                    "back",
                    fm,
                    priority = 1
                )
            )
        }
    }

    /**
     * The stored value is a per-user timestamp with a default of 0. Without a stored value, the
     * current time is always later, so the back dialog is shown.
     */
    private fun isShowDialog(): Boolean {
        val timestamp = Kue.kue.sp.getLong(
            "onBackPress_" + Constants.UID,
            0
        )
        val currentTimestamp = System.currentTimeMillis()
        return currentTimestamp > timestamp
    }

    /**
     * Queues the agreement dialog in the "main" pool unless the shown flag is already set. Nothing
     * in this method sets that flag. Any exception thrown while preparing the dialog is caught and
     * only logged.
     */
    private fun showUserAgreementDialog(){
        //判断是否已弹框展示过，是的话不在弹
        if (Kue.kue.sp.getBoolean("isShowedUserAgreement",false)){
            return
        }
        try {
            if (userAgreementDialog.isAdded) {
                userAgreementDialog.dismissAllowingStateLoss() //防止dialog重复弹出异常
            }
            userAgreementDialog.setUserAgreementCallback {
                // Set before dismissing, because the dismiss callback runs on dismissal and must
                // not treat opening the document as closing the dialog.
                isEnterDetail = true
                userAgreementDialog.dismissAllowingStateLoss()
                //用户协议
                router.push(
                    "/module_mine/index/secrets", mapOf(
                        "url" to H5.USER_AGREEMENT
                    )
                )
            }

            userAgreementDialog.setPrivacyPolicyCallback {
                isEnterDetail = true
                userAgreementDialog.dismissAllowingStateLoss()
                //隐私协议
                router.push(
                    "/module_mine/index/secrets", mapOf(
                        "url" to H5.PRIVACE_POLICY
                    )
                )
            }

            // Calls setWallPaper only when the dialog was closed without opening a document.
            userAgreementDialog.setDismissCallback {
                if (!isEnterDetail) {
                    setWallPaper()
                    LogUtils.tag("MainFragment").i("dialog sort : 用户协议弹窗消失，设置壁纸")
                }
            }
            // With no fragmentManager, the dialog is not queued and no callback fires.
            fragmentManager?.let {
                DialogPoolManager.create("main").apply {
                    put(
                        priorityDialog = DialogPool.PriorityDialog(
                            dialog = userAgreementDialog,
                            key = "shoesAddition",
                            manager = it
                        ).apply {
                            setDialogShowCallback {
                                LogUtils.tag("MainFragment").i("dialog sort : 用户协议弹窗已展示，请求广告权限，定位权限")
                            }
                        }
                    )
                }
            }
        }catch (t:Throwable){
            LogUtils.tag("MainFragment").d(" 用户权限展示 err=${t.javaClass.simpleName} msg=${t.message}")
        }

    }

    private fun setWallPaper() {
    }

    /**
     * Handles launch extras in two ways. It reads the activity intent once on the main thread, and
     * it also observes sticky PUSHGO intents for later deliveries. Both routes dispatch a "push"
     * URL through the main service and report shortcut clicks.
     */
    fun pushGO() {
        LogUtils.tag(TAG).d("========enter pushGo")
        GlobalScope.launch(Dispatchers.Main){
            val shortcutId = activity?.intent?.getIntExtra("shortcutId", -1)
            if(shortcutId != -1) {
                BigDataReportHelper.logAction(
                    "user_action",
                    listOf("shortcut", "shortcut_click", "null", "null", shortcutId.toString())
                )
            }

            val url = activity?.intent?.getStringExtra("push")

            LogUtils.tag("KueRouter").d("main PUSHGO = $url")

            if (!url.isNullOrEmpty()){
                // Brings the main screen forward first when another page is on top, so that the
                // tab switch is visible.
                if (KueRouter.getCurrentFragment() != this@MainFragment) {
                    router.forward(APP_MAIN)
                }
                val iface = KueRouter.service("/main/service") as? OnBottomNavigationSelected
                iface?.pushJumpRouterByUrl(url)

                // Removing the extra and resetting the Constants intent fields keeps the same push
                // from being handled twice.
                activity?.intent?.removeExtra("push")
                Constants.intentKey = "none"
                Constants.intentValue = ""
            }
            // The sticky login observer is registered only after this 1000 ms delay.
            delay(1000)

            LiveEventBus.get("login" , Boolean::class.java).observeSticky(this@MainFragment, Observer {
                if(it == true) {
                    // Resets the sticky value to false before navigating, so that observing it
                    // again does not reopen the login page.
                    LiveEventBus.get("login" , Boolean::class.java).post(false)

                    KueRouter.push("/module_mine/index/login")
                }
            })
        }

        // Observed sticky, so an intent posted before registration is still delivered. Unlike the
        // first route, this one does not bring the main screen forward before dispatching the URL.
        LiveEventBus.get("PUSHGO", Intent::class.java).observeSticky(this, Observer {

            LogUtils.tag(TAG).d("=============enter push go observe sticky ===")

            val shortcutId = it.getIntExtra("shortcutId", -1)
            val isFromCommercialization =  it.getStringExtra("from")
            LogUtils.tag(TAG).d("========isFromCommercialization===$isFromCommercialization")

            // Only intents whose "from" extra is "commercialization" request the after-splash ad
            // config.
            if (isFromCommercialization == "commercialization"){
                showAd()
            }

            if(shortcutId != -1) {
                BigDataReportHelper.logAction(
                    "user_action",
                    listOf("shortcut", "shortcut_click", "null", "null", shortcutId.toString())
                )
            }

            val url = it.getStringExtra("push")

            LogUtils.tag("startTrack").d("MainFragment observeSticky SP.PUSHGO = $url")

            if (!url.isNullOrEmpty()){

                val iface = KueRouter.service("/main/service") as? OnBottomNavigationSelected
                iface?.pushJumpRouterByUrl(url)

                activity?.intent?.removeExtra("push")
                Constants.intentKey = "none"
                Constants.intentValue = ""
            }
        })
    }

    /**
     * Walks menuIds in insertion order, so position matches the index of the slot's fragment in
     * mFragments. On a match it brings the main screen forward and selects the slot's menu item,
     * which goes through the listener. With no match it returns the first fragment without
     * switching; it returns null only when no fragment exists.
     */
    internal fun switchFragment(path: String): Fragment? {
        if (mFragments.isEmpty())
            return null
        var fragment = mFragments.get(0)
        var position = 0
        for ((slot, value) in menuIds) {
            if (value == path) {
                if (KueRouter.getCurrentFragment() != this) {
                    KueRouter.forward(APP_MAIN)
                }

                // Selecting the item fires mOnNavigationItemSelectedListener, which calls
                // setFragmentPosition for this slot.
                bottom_navigation?.setSelectedItemId(menuIndexs.get(slot))

                fragment = mFragments.get(position)
                break
            }
            position++
        }
        return fragment
    }

    /**
     * Same lookup as switchFragment but with no navigation or selection: it returns the matching
     * fragment, or the first one when nothing matches.
     */
    internal fun getBottomNavigationFragment(path: String): Fragment? {
        if (mFragments.isEmpty())
            return null
        var fragment = mFragments.get(0)
        var position = 0
        for ((_, value) in menuIds) {
            if (value == path) {
                fragment = mFragments.get(position)
                break
            }
            position++
        }
        return fragment
    }
}
