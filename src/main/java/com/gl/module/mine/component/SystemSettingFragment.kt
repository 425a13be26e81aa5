/*
 * Builds a settings screen. Setup runs the first time the fragment becomes visible: initView wires
 * every row, then calls initLoginText and initCacheText. A UserInfoViewModel scoped to the host
 * activity supplies the QQ number and user info through LiveData. A user-info update with member 0
 * and no phone binding counts as logged out and closes the screen. The push, vibrate and ring
 * switches read and write shared preferences from getSp(Kue.kue). clickCount is shared by the
 * version row and the contact row, so taps on one set the count the other checks.
 */
package com.gl.module.mine.component

import android.Manifest
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.Switch
import android.widget.Toast
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.edit
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.alibaba.android.arouter.facade.annotation.Route
import com.gl.module.mine.R
import com.gl.module.mine.helper.CacheUtils
import com.gl.module.mine.viewmodel.UserInfoViewModel
import com.tbruyelle.rxpermissions2.RxPermissions
import com.zm.common.BaseActivity
import com.zm.common.BaseFragment
import com.zm.common.Kue
import com.zm.common.util.LogUtils
import configs.Constants
import configs.H5
import configs.getSp
import data.UserInfoEntity
import io.reactivex.rxkotlin.subscribeBy
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import timber.log.Timber

@Route(path = "/module_mine/index/setting")
class SystemSettingFragment : BaseFragment() {

    /**
     * Counts taps on the version row. It is reset to 0 after the 21st tap, or when the contact row
     * acts on it.
     */
    private var clickCount: Int = 0
    /**
     * Assigned in initView, so the logout listeners only work once initView has run.
     */
    lateinit var viewModel: UserInfoViewModel

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_system_setting, container, false)
    }

    /**
     * All wiring waits for first visibility rather than onCreateView; every setup step uses
     * requireView, so the inflated view must exist by then.
     */
    override fun onFragmentFirstVisible() {
        super.onFragmentFirstVisible()
        initView()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }


    /**
     * Measures the cache on a background coroutine and posts the result back on Main. view is
     * nullable and re-checked there because the fragment's view may be gone by the time the work
     * finishes.
     */
    private fun initCacheText() {
        GlobalScope.launch {

            // The result of calcSize is assigned straight to a TextView, so it arrives as display
            // text.
            val cacheSize = CacheUtils.calcSize(BaseActivity.activity.cacheDir)
            GlobalScope.launch(Dispatchers.Main) {
                if (view?.findViewById<TextView>(R.id.number_cache) != null) {
                    view?.findViewById<TextView>(R.id.number_cache)?.text = cacheSize
                }
            }
        }
        // Clearing must be confirmed in a dialog. Only the positive button does work; the negative
        // button has a null listener and just dismisses.
        requireView().findViewById<ConstraintLayout>(R.id.clear_cache).setOnClickListener {
            val materialDialog =
                AlertDialog.Builder(BaseActivity.activity).also {
                    it.setPositiveButton("确认") { _, _ ->
                            if (view?.findViewById<ProgressBar>(R.id.progressbar_loading) != null) {
                                view?.findViewById<ProgressBar>(R.id.progressbar_loading)?.visibility =
                                    View.VISIBLE
                            }
                            // The clear runs off the main thread. The progress bar is shown before
                            // it starts and hidden on Main after it ends.
                            GlobalScope.launch {
                                CacheUtils.clear(BaseActivity.activity)
                                GlobalScope.launch(Dispatchers.Main) {
                                        if (view?.findViewById<ProgressBar>(R.id.progressbar_loading) !=null){
                                            view?.findViewById<ProgressBar>(R.id.progressbar_loading)?.visibility =
                                                View.GONE
                                        }
                                        if (view?.findViewById<TextView>(R.id.number_cache) != null) {
                                            // The label is set to a fixed zero value rather than
                                            // re-measuring the directory.
                                            view?.findViewById<TextView>(R.id.number_cache)?.text = "0.00 KB"

                                        }
                                        toast("缓存清理完成")
                                }
                            }
                    }
                    it.setNegativeButton("取消", null)
                    it.setTitle("确定要删除所有缓存？")
                }
            materialDialog.show()
        }
    }


    /**
     * Picks the button text and action from Constants.IS_TOURIST as it is at call time. The
     * user-info observer in initView may later overwrite both.
     */
    private fun initLoginText() {
        if (Constants.IS_TOURIST) {
            requireView().findViewById<TextView>(R.id.btn_login).text = "登录/注册"
            requireView().findViewById<TextView>(R.id.btn_login).setOnClickListener {
                router.push("/module_mine/index/login")
            }

        } else {
            requireView().findViewById<TextView>(R.id.btn_login).text = "退出登录"
            requireView().findViewById<TextView>(R.id.btn_login).setOnClickListener {
                // The result of logout is handled by the getUserInfo observer, which closes the
                // screen.
                viewModel.logout()

            }
        }
    }

    private fun initView() {
        requireView().findViewById<TextView>(R.id.name_toolbar).text = "设置"
        requireView().findViewById<TextView>(R.id.app_version_name).text = Constants.VERSION
        requireView().findViewById<Toolbar>(R.id.toolbar)?.setNavigationOnClickListener {
            router.back()
        }
        // Copies whatever qq_text currently shows. Returning false marks the long click as not
        // consumed.
        requireView().findViewById<TextView>(R.id.qq_text).setOnLongClickListener {
            val clip =
                BaseActivity.context?.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            val clipData =
                ClipData.newPlainText(Constants.PACKAGE_NAME, requireView().findViewById<TextView>(R.id.qq_text).text)
            clip.setPrimaryClip(clipData)
            toast("复制QQ号成功")
            false
        }
        // Scoped to BaseActivity.activity, so this fragment shares one instance with everything
        // else using that activity.
        viewModel =
            ViewModelProviders.of(BaseActivity.activity).get(UserInfoViewModel::class.java)
        // The fetched number arrives through the LiveData below and replaces the text.
        viewModel.fetchQQNumber()
        viewModel.getQQNumber().observe(this, Observer<String> {
            requireView().findViewById<TextView>(R.id.qq_text).text = it
        })

        viewModel.getUserInfo().observe(this, Observer<UserInfoEntity> {
            // Updates are dropped unless the fragment is resumed. For example, a stored value
            // delivered when the observer becomes active at STARTED is ignored.
            if (!lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
                return@Observer
            }
            // member 0 with need_bind_phone false is treated as logged out. isDelete only chooses
            // which message is shown.
            if (it.member==0&&!it.need_bind_phone){
                if (it.isDelete){
                    toast("账号已注销")
                }
                else{
                    toast("退出登录成功")
                }
                router.back()
                // Sets refreshFlags to true in preferences on a background coroutine after
                // leaving, for other readers of that key.
                GlobalScope.launch {
                    getSp(Kue.kue).edit {
                        this.putBoolean("refreshFlags", true)

                    }
                }
            }else{
                // Any other user state keeps the logout button, even if initLoginText chose login.
                requireView().findViewById<TextView>(R.id.btn_login).text = "退出登录"
                requireView().findViewById<TextView>(R.id.btn_login).setOnClickListener {
                    viewModel.logout()
                }
            }

        })

        // Missing keys default to push off, vibrate on and ring on.
        requireView().findViewById<Switch>(R.id.checkIn_notification_switch).isChecked =
            getSp(Kue.kue).getBoolean("push_open", false)
        requireView().findViewById<Switch>(R.id.checkIn_notification_switch).setOnCheckedChangeListener { buttonView, isChecked ->
            getSp(Kue.kue).edit {
                if (isChecked) {
                    putBoolean("push_open", true)
                } else {
                    putBoolean("push_open", false)
                }
            }
        }

        requireView().findViewById<Switch>(R.id.vibrate_switch).isChecked =
            getSp(Kue.kue).getBoolean("vibrate_open", true)
        // Switching vibrate on checks the VIBRATE permission before saving true. Switching it off
        // saves false at once. If activity is null, nothing is saved and the switch stays on.
        requireView().findViewById<Switch>(R.id.vibrate_switch).setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked) {
                val fragmentActivity = activity
                if (fragmentActivity != null) {
                    val rxPermissions = RxPermissions(fragmentActivity)
                    val permissions = arrayOf(
                        Manifest.permission.VIBRATE
                    )
                    // Only request the permissions that are not granted yet
                    val notGranted = ArrayList<String>()
                    // Only permissions not yet granted are requested. If all are already granted,
                    // true is saved without a prompt.
                    for (permission in permissions) {
                        if (!rxPermissions.isGranted(permission)) {
                            notGranted.add(permission)
                        }
                    }
                    if (notGranted.isEmpty()) {
                        Timber.tag("Permissions").d("requestPermission onSuccess")
                        Timber.e("requestPermission onSuccess")
                        getSp(Kue.kue).edit {
                            putBoolean("vibrate_open", true)
                        }
                    } else {
                        // requestEach emits one result per requested name, and
                        // buffer(permissions.size) gathers them into one list for onNext. With the
                        // single VIBRATE entry, that list has one element.
                        rxPermissions.requestEach(*notGranted.toTypedArray())
                            .buffer(permissions.size)
                            .subscribeBy(
                                onError = {
                                    Timber.tag("Permissions").e("requestPermission onError")
                                },
                                onNext = onNext@{ list ->
                                    for (permission in list) {
                                        // The first denied entry saves false and ends onNext. The
                                        // rationale flag only separates a plain denial from a
                                        // never-ask-again denial in the logs; both save false.
                                        if (!permission.granted) {
                                            if (permission.shouldShowRequestPermissionRationale) {
                                                listOf(permission.name).forEach {
                                                    Timber.e("requestPermission onFailure$it")
                                                    getSp(Kue.kue).edit {
                                                        putBoolean("vibrate_open", false)
                                                    }
                                                }
                                                Timber.tag("Permissions").e("requestPermission onFailure")
                                                return@onNext
                                            }
                                            listOf(permission.name).forEach {
                                                Timber.e("requestPermission onFailureWithNeverAsk$it")
                                                getSp(Kue.kue).edit {
                                                    putBoolean("vibrate_open", false)
                                                }
                                            }
                                            Timber.tag("Permissions").e("requestPermission onFailureWithNeverAsk")
                                            return@onNext
                                        }
                                    }
                                    // Reached only when every entry in the list was granted.
                                    Timber.e("requestPermission onSuccess")
                                    getSp(Kue.kue).edit {
                                        putBoolean("vibrate_open", true)
                                    }
                                }
                            )
                    }
                }

            } else {
                getSp(Kue.kue).edit {
                    putBoolean("vibrate_open", false)
                }
            }
        }
        requireView().findViewById<Switch>(R.id.ring_switch).isChecked =
            getSp(Kue.kue).getBoolean("ring_open", true)
        requireView().findViewById<Switch>(R.id.ring_switch).setOnCheckedChangeListener { buttonView, isChecked ->
            getSp(Kue.kue).edit {
                if (isChecked) {
                    putBoolean("ring_open", true)

                } else {
                    putBoolean("ring_open", false)
                }
            }
        }
        // Tourists go to login, others to the personal centre route.
        requireView().findViewById<ConstraintLayout>(R.id.user_info).setOnClickListener {
            if (Constants.IS_TOURIST) {
                router.push("/module_mine/index/login")
            } else {
                router.push("/module_mine/index/mycenter")
            }

        }
        requireView().findViewById<ConstraintLayout>(R.id.about_us).setOnClickListener {
            router.push("/module_mine/index/about")

        }
        requireView().findViewById<ConstraintLayout>(R.id.frequently).setOnClickListener {
            router.push(
                "/module_task/page",
                mapOf("url" to H5.FREQUENTLY_URL)
            )
        }
        // When the review flag is set, the FAQ row is hidden, though its listener stays attached.
        if (Constants.DYNAMIC_REVIEW_STATE) {
            requireView().findViewById<ConstraintLayout>(R.id.frequently).visibility = View.GONE
        }
        requireView().findViewById<ConstraintLayout>(R.id.app_version).setOnClickListener {
            // Example: the 21st tap shows the ids and fixed values as a long toast, copies the
            // same text to the clipboard and sets the count back to 0.
            clickCount += 1
            if (clickCount >= 21) {
                val content =
                    "qid:${Constants.QID}\nudi:${Constants.UDI}\nuid:${Constants.UID}\nA:5.0.6.106\nB:2.1.1\nC:1.6.3\nD:1.0.1\n"
                toast(content, Toast.LENGTH_LONG)
                val clip =
                    BaseActivity.context?.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                val clipData =
                    ClipData.newPlainText(Constants.PACKAGE_NAME, content)
                clip.setPrimaryClip(clipData)
                clickCount = 0
            }

        }


        // Reads the tap count left by the version row. At exactly 5, logging is enabled; from 6 to
        // 20 it is disabled; below 5, nothing happens. Acting resets the count, so version taps
        // start over.
        requireView().findViewById<ConstraintLayout>(R.id.contact_us).setOnClickListener {
            if (clickCount>=5){
                LogUtils.setLogEnable(it.context,clickCount== 5 )
                // logAuto runs after setLogEnable whether logging was just turned on or off.
                LogUtils.logAuto(it.context)
                clickCount = 0
            }

        }
        // Runs after the observers are attached. A user-info update that arrives later can still
        // replace this button's text and listener.
        initLoginText()
        initCacheText()

    }


}
