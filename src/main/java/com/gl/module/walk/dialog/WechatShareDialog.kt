/*
 * Bottom dialog that shares a web page to moments or to a friend, or closes without sharing.
 * Callers store the link, title, description and image through setShareInfo before showing it.
 * Each share button passes those four values to ShareUntil.shareWebPage and then dismisses the
 * dialog.
 */
package com.gl.module.walk.dialog

import android.widget.ImageView
import android.widget.TextView
import com.gl.module.share.ShareUntil
import com.gl.module.walk.R

class WechatShareDialog : BottomBaseDialog() {

    override fun getLayoutId(): Int = R.layout.dialog_wechat_share_layout

    override fun setupViews() {
        initListener()
    }

    private fun initListener() {
        requireView().findViewById<ImageView>(R.id.ivClose).setOnClickListener {
            dismissAllowingStateLoss()
        }

        requireView().findViewById<TextView>(R.id.shareMoment).setOnClickListener {
            // 分享朋友圈
            ShareUntil.shareWebPage(linkUrl, title, desc, imgUrl, 1)
            dismissAllowingStateLoss()
        }

        requireView().findViewById<TextView>(R.id.shareSession).setOnClickListener {
            // 分享好友
            ShareUntil.shareWebPage(linkUrl, title, desc, imgUrl, 0)
            dismissAllowingStateLoss()
        }
    }

    /**
     * These start as empty strings, so sharing without a call to setShareInfo passes empty values.
     */
    private var linkUrl: String = ""
    private var title: String = ""
    private var desc: String = ""
    private var imgUrl: String = ""

    fun setShareInfo(linkUrl: String, title: String, desc: String, imgUrl: String): WechatShareDialog {
        this.linkUrl = linkUrl
        this.title = title
        this.desc = desc
        this.imgUrl = imgUrl
        return this
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
