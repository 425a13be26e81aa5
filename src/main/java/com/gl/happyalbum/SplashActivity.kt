/*
 * On a launch where the stored agreement flag is not set, shows the user agreement dialog.
 * Accepting it saves the flag, then checks the two storage permissions and requests any that are
 * missing. Once all are granted, or once the permission result comes back, it initializes the
 * application and opens MainActivity. When the flag is already set, onCreate goes straight to
 * MainActivity without the dialog or initApplication.
 */
package com.gl.happyalbum

import android.app.Dialog
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.util.Log
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProviders
import app.MyApplication
import com.alibaba.android.arouter.launcher.ARouter
import com.gl.happyalbum.viewmodule.MainViewModel
import com.gl.module.walk.component.UserAgreementDialogNew
import com.jeremyliao.liveeventbus.LiveEventBus
import com.zm.common.Kue
import com.zm.common.util.LogUtils
import configs.H5
import configs.getSp

class SplashActivity : FragmentActivity() {

    /**
     * Built on first access through the viewModel getter and scoped to this activity.
     */
    private val viewModelLazy by lazy {
        ViewModelProviders.of(this).get(MainViewModel::class.java)
    }

    /**
     * Assigned only in showUserAgreementDialog, so onAgreeUserProtocol must run after the dialog
     * has been shown.
     */
    private lateinit var userProtocolDialog: UserAgreementDialogNew
    var unAgreeDialog: Dialog? = null
    private var agreementAccepted = false
    private var lastClickTime = 0L
    private val permissions: Array<String> = arrayOf(
        "android.permission.READ_EXTERNAL_STORAGE",
        "android.permission.WRITE_EXTERNAL_STORAGE"
    )

    var mPermissionList: MutableList<String> = ArrayList()

    private val permissionRequestCode = 200


    /**
     * Saves the flag that onCreate reads, so later launches skip the dialog; apply writes it in
     * the background.
     */
    private fun onAgreeUserProtocol() {
        Log.e("---------->splash", "-------->0000")
        with(getSp(Kue.kue).edit()) {
            putBoolean("isShowedUserZyAgreement", true)
            apply()
        }
        userProtocolDialog.dismiss()
        checkAndRequestPermissions()
    }

    private fun checkAndRequestPermissions() {
        // The list is rebuilt on every call; for example, if only WRITE is denied, only WRITE is
        // requested.
        mPermissionList.clear()//清空没有通过的权限
        //逐个判断你要的权限是否已经通过
        for (perm in permissions) {
            if (ContextCompat.checkSelfPermission(
                    this,
                    perm
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                LogUtils.e("Tag265", "checkSelfPermission permission=" + perm)
                mPermissionList.add(perm)
            }
        }
        if (mPermissionList.isEmpty()) { //所有的权限都授予了
            Log.e("---------->splash", "-------->1111")
            initApplication()
        } else {//有权限没有通过，需要申请
            // Runtime requests exist only from API 23; the answer arrives in
            // onRequestPermissionsResult with code 200.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                //这里就是直接进行权限申请的代码
                //将List转为数组
                requestPermissions(
                    mPermissionList.toTypedArray(),
                    permissionRequestCode
                )
                LogUtils.e("Tag265", "requestPermissions permissions=" + mPermissionList)
            }
        }

    }

    private fun exitApp() {
        finish()
    }

    /**
     * Runs the application's initSDK and then init, opens MainActivity, and finally posts true on
     * the update_newcomer event.
     */
    private fun initApplication() {
        LogUtils.tag("SplashApplication000").d("0000")

        Log.e("---------->splash", "-------->2222")
        MyApplication.instance()?.initSDK()
        MyApplication.instance()?.init()

        navigateToMain()
        LiveEventBus.get("update_newcomer", Boolean::class.java).post(true)


    }

    private val viewModel: MainViewModel
        get() = viewModelLazy


    /**
     * Uses the same route as openUserAgreement; only the url extra differs.
     */
    private fun openPrivacyPolicy() {
        ARouter.getInstance()
            .build("/module_mine/index/secrets")
            .withString("url", H5.HW_PRIVACE_POLICY)
            .navigation()
    }


    private fun showUserAgreementDialog() {
        userProtocolDialog = UserAgreementDialogNew(
            this,
            R.style.DialogCommon
        )
        // Callback codes: 1 opens the user agreement, 2 the privacy policy, 3 accepts, and 4
        // closes this activity.
        userProtocolDialog.setDialogCallback {
            when (it) {
                1 -> openUserAgreement()
                2 -> openPrivacyPolicy()
                3 -> onAgreeUserProtocol()
                4 -> exitApp()
            }
        }
        userProtocolDialog.show()
    }

    private fun navigateToMain() {
        startActivity(Intent(this, MainActivity::class.java))
        // Finishing removes the splash screen from the back stack, so Back does not return to it.
        finish()
    }

    private fun openUserAgreement() {
        ARouter.getInstance()
            .build("/module_mine/index/secrets")
            .withString("url", H5.HW_USER_AGREEMENT)
            .navigation()
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.fragment_splash_ad)
        // Defaults to false, so the dialog shows until onAgreeUserProtocol has stored true.
        val isShowed = getSp(Kue.kue).getBoolean("isShowedUserZyAgreement", false)
        if (!isShowed) {
            showUserAgreementDialog()
        } else {
            navigateToMain()
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Initialization goes ahead whatever grantResults holds; only the request code is checked.
        if (requestCode == permissionRequestCode) {
            for (perm in permissions) {
                LogUtils.e("Tag265", "onRequestPermissionsResult permission=" + perm)
            }
            initApplication()
        }
    }


}
