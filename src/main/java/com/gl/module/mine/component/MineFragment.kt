/*
 * Runs the profile tab: on first visibility it asks the shared view model to fetch user info,
 * registers LiveData observers, builds the menu list and binds the views. Avatar, user name and
 * login button are drawn by updateUserUI, which reads the online user from the local database on
 * an IO dispatcher and applies it on the main thread, once at start and again on each UserLiveData
 * emission. mHuaweiState, passed in at construction, hides the coin views, selects which menu
 * items are built and turns off the ad branch of onVisible.
 */
package com.gl.module.mine.component

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.welrazo.datareport.BigDataReportHelp
import com.gl.module.mine.R
import com.gl.module.mine.adapter.MinelistAdapter
import com.gl.module.mine.helper.MineMenuHelper
import com.gl.module.mine.model.MinelistEntity
import com.gl.module.mine.repository.UserDatabaseHelper
import com.gl.module.mine.viewmodel.UserInfoViewModel
import com.zm.common.BaseActivity
import com.zm.common.TabFragment
import com.zm.common.router.KueRouter
import com.zm.common.util.LogUtils
import com.zm.common.util.ScreenUtils
import component.XYScrollView
import configs.Constants
import configs.H5
import configs.load
import data.CoinInfo
import data.UserInfoEntity
import helpers.BigDataReportHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import livedata.CoinInfoLiveData
import livedata.EventLiveData
import livedata.UserLiveData
import livedata.WxBindStateLiveData

@Route(path = "/module_mine/index")
class MineFragment(
    private var mHuaweiState: Boolean = false
) : TabFragment() {


    /**
     * Observers use the fragment as lifecycle owner; after registering them it requests coin info
     * and draws the user once, so the screen is filled before any emission arrives.
     */
    private fun initUser() {
        UserLiveData.observe(this, Observer {
            updateUserUI()
        })

        WxBindStateLiveData.observe(this, Observer {
            // A value delivered while the fragment is only started, not resumed, is skipped, and
            // LiveData does not deliver that same value again, so the avatar keeps whatever
            // updateUserUI last drew.
            if (lifecycle.currentState == Lifecycle.State.RESUMED) {
                // Only errorCode 0 loads the new head image, using the 45 dp corner radius.
                if (it.errorCode == 0) {
                    requireView().findViewById<ImageView>(R.id.image_head_image).load<ImageView>(
                        it.head_img, null, null, roundRadius = dp_45
                    )
                    requireView().findViewById<ImageView>(R.id.image_head_image).invalidate()
                }
            }
        })

        CoinInfoLiveData.observe(this, Observer {
            // A null coin info leaves the previous coin text unchanged.
            it?.let {
                requireView().findViewById<TextView>(R.id.cur_coin).text = it.coin.toString()
            }
        })
        EventLiveData.observeEvent(this) { }
        CoinInfoLiveData.getCoinInfo()
        updateUserUI()
    }

    /**
     * The adapter is given this list object in initView, so assigning a new list afterwards would
     * not reach the adapter.
     */
    var menuList = ArrayList<MinelistEntity>()

    private fun initData() {
        menuList = MineMenuHelper.buildMenuItems(mHuaweiState)
    }

    private fun initView() {
        requireView().findViewById<TextView>(R.id.cur_coin).visibility = if (mHuaweiState) View.GONE else View.VISIBLE
        requireView().findViewById<TextView>(R.id.coin_hint).visibility = if (mHuaweiState) View.GONE else View.VISIBLE
        // Nested scrolling is turned off so the list does not scroll separately from its parent.
        requireView().findViewById<RecyclerView>(R.id.recycler_mine).isNestedScrollingEnabled=false

            invitationCodeVisibility()
        requireView().findViewById<RecyclerView>(R.id.recycler_mine).adapter= MinelistAdapter(menuList, router)
        requireView().findViewById<RecyclerView>(R.id.recycler_mine).layoutManager=LinearLayoutManager(context)
        requireView().findViewById<TextView>(R.id.btn_login).setOnClickListener {
            router.push("/module_mine/index/login" )
        }

        requireView().findViewById<TextView>(R.id.cur_coin).setOnClickListener{
            // Tapping the coin count opens the task page with H5.REFECT_URL as its url.
            router.push("/module_task/page",mapOf("url" to H5.REFECT_URL) )
        }

        requireView().findViewById<ImageView>(R.id.image_head_image).setOnClickListener{
            // Tourists are sent to login, and signed-in users are sent to the profile center.
            if (Constants.IS_TOURIST) {
                router.push("/module_mine/index/login" )
            } else {
                router.push("/module_mine/index/mycenter" )
            }
        }

        // Copies Constants.INVITE_CODE, labelled with the package name, to the system clipboard.
        requireView().findViewById<TextView>(R.id.btn_copy).setOnClickListener {
            //获取剪贴板管理器：
            val cm = BaseActivity.context?.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            // 创建普通字符型ClipData
            val mClipData = ClipData.newPlainText(Constants.PACKAGE_NAME, Constants.INVITE_CODE)
            // 将ClipData内容放到系统剪贴板里。
            cm.setPrimaryClip(mClipData)
            toast("复制成功")
        }


        // Each tap on the scroll view reports its x and y under the "coordinate" tag for the "wd"
        // page.
        requireView().findViewById<XYScrollView>(R.id.sv_xy).setOnClickXYListenr(object: XYScrollView.OnClickXYListener {
            override fun onClickXY(x:Int,y:Int) {
                BigDataReportHelper.logAction("action", listOf<String>("coordinate","wd",x.toString(),y.toString()))
            }
        })

    }

    private fun invitationCodeVisibility() {
    }

    /**
     * Debounces against the router's shared click timestamp. With a last click at 10,000 ms, a
     * call at 10,600 ms (diff 600) returns early, while a call at 11,200 ms (diff 1,200) stores
     * the new time. Taking the absolute difference means an earlier clock reading also counts as
     * within range.
     */
    private fun requestAd() {
        val currentTime = System.currentTimeMillis()
        val timeD = Math.abs(currentTime - KueRouter.mLastClickTime)
        if (timeD < 1000) {
            return;
        }
        KueRouter.mLastClickTime = currentTime
    }

    override fun getPageName(): String {
        return "wd_page"
    }

    override fun onVisible() {
        super.onVisible()
        // These show events are reported on every visibility, not only the first.
        BigDataReportHelper.logAction("user_action",  listOf("null","wd_show", "null","null"))
        BigDataReportHelp.reportMinePage("wd_s")
        // Only the first two visibilities with mHuaweiState false go to requestAd; showCount moves
        // 0 to 1, then 1 to 2. From the third visibility on, or always when mHuaweiState is true,
        // frame_ad is hidden, and nothing here shows it again.
        if (showCount < 2 && !mHuaweiState) {
            showCount++
            LogUtils.tag("MineOnVisibleTest").i("shoucount=$showCount")
            requestAd()
        } else {
            val layout = requireView().findViewById<FrameLayout>(R.id.frame_ad)
            layout.visibility = View.GONE
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_mine, container, false)
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Scoped to BaseActivity.activity, so other screens of that activity share this instance. It
     * is created lazily on the first fetchUserInfo call.
     */
    private val viewModel: UserInfoViewModel by lazy {
        ViewModelProviders.of(BaseActivity.activity)[UserInfoViewModel::class.java]
    }

    private fun updateUserUI() {
        // The coroutine is not bound to the fragment, so results are applied only while the
        // activity is not finishing. Views are reached through the nullable view, so updates are
        // skipped once the view is gone.
        GlobalScope.launch(Dispatchers.Main) {
            val userEntity = withContext(Dispatchers.IO) {
                UserDatabaseHelper.getInstance().userDatabase.userInfoDao().getOnlineUser()
            }

            // If there is no online user, nothing on screen changes.
            userEntity?.let { entity ->
                activity?.let {
                    if (!it.isFinishing) {
                        entity.head_img.let {

                            if (!it.isNullOrEmpty()) {
                                view?.findViewById<ImageView>(R.id.image_head_image)?.let {
                                    it.load<ImageView>(
                                        entity.head_img, null, null, roundRadius = dp_45
                                    )
                                }
                            } else {
                                // With no head image, SEX 1 gets the male default avatar and any
                                // other value gets the female one.
                                if (Constants.SEX==1){
                                    view?.findViewById<ImageView>(R.id.image_head_image)?.let {
                                            it.load<ImageView>(
                                            mRsIds = R.drawable.img_head_man
                                        )
                                    }
                                }else{
                                    view?.findViewById<ImageView>(R.id.image_head_image)?.let {
                                        it.load<ImageView>(
                                            mRsIds = R.drawable.img_head_woman
                                        )
                                    }
                                }

                            }
                        }
                        entity.member?.let {
                            // A member value of 1 hides the login button, any other value shows
                            // it, and null leaves it as it is.
                            if (it == 1) {
                                view?.findViewById<TextView>(R.id.btn_login)?.visibility = View.GONE
                            } else {
                                view?.findViewById<TextView>(R.id.btn_login)?.visibility = View.VISIBLE
                            }
                        }

                        view?.findViewById<TextView>(R.id.txt_username)?.text = entity.user_name

                        invitationCodeVisibility()
                    }
                }

            }

        }
    }

    /**
     * initData must run before initView, because the adapter is built from menuList. initUser
     * touches views through requireView, so it needs the view already created.
     */
    override fun onFragmentFirstVisible() {
        super.onFragmentFirstVisible()

        viewModel.fetchUserInfo()
        initUser()
        initData()
        initView()

    }

    private var showCount = 0
    /**
     * 45 dp converted to pixels, used as the avatar corner radius in both the bind-state observer
     * and updateUserUI.
     */
    private val dp_45 = ScreenUtils.dpToPx(45f)

}
