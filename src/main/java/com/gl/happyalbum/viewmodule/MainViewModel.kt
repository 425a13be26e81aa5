/*
 * Each load posts to its URL and parses the reply only when its error code is 0, then posts the
 * result to its LiveData. postValue lets the reply arrive off the main thread. A failed reply
 * posts nothing, so observers keep their last value. The getters expose only the read-only
 * LiveData type.
 */
package com.gl.happyalbum.viewmodule

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.gl.happyalbum.data.AfterSplashAdConfig
import com.gl.happyalbum.data.NavTabEntity
import com.gl.happyalbum.data.ShareQrcodeEntity
import com.zm.common.Kue
import configs.get
import configs.getArray
import configs.getErrorCode
import configs.getHttp

/** The main screen's server data: its bottom tabs, the ad after the splash, the share config. */
class MainViewModel : ViewModel() {

    private val navTabs = MutableLiveData<List<NavTabEntity>?>()
    private val afterSplashAdConfig = MutableLiveData<AfterSplashAdConfig>()
    private val shareQrcode = MutableLiveData<ShareQrcodeEntity>()

    fun getNavTabLiveData(): LiveData<List<NavTabEntity>?> = navTabs

    fun getAfterSplashAdConfigLiveData(): LiveData<AfterSplashAdConfig> = afterSplashAdConfig

    fun getShareQrcodeLiveData(): LiveData<ShareQrcodeEntity> = shareQrcode

    fun loadNavTabs() = load("/main/nav_tabs") { navTabs.postValue(it.getArray(NavTabEntity::class.java)) }

    fun fetchAfterSplashAdConfig() =
        load("/main/after_splash_ad") { afterSplashAdConfig.postValue(it.get(AfterSplashAdConfig::class.java)) }

    fun loadShareQrcode() = load("/main/share_config") { shareQrcode.postValue(it.get(ShareQrcodeEntity::class.java)) }

    /**
     * onOk receives the raw reply string, and each caller parses it into its own type.
     */
    private fun load(url: String, onOk: (String) -> Unit) {
        getHttp(Kue.kue).post {
            setUrl(url)
            then { if (it.getErrorCode() == 0) onOk(it) }
        }
    }
}
