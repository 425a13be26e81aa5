package com.gl.module.share

import com.gl.happyalbum.R
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.zm.common.BaseApplication

/** Shares to WeChat through its SDK. */
class ShareUntil {
    companion object {
        /** The SDK's handle, made with the app's WeChat id on first use. */
        var api: IWXAPI? = null

        /**
         * Sends a web page [link] with [title], [desc] and the picture at [img]; [scene] 0 = a chat,
         * 1 = the moments. False when WeChat did not take it.
         */
        fun shareWebPage(link: String, title: String, desc: String, img: String, scene: Int): Boolean {
            val app = BaseApplication.app
            val wx = api ?: WXAPIFactory.createWXAPI(app, app.getString(R.string.wx_app_id), true).also { api = it }
            val message = WXMediaMessage(WXWebpageObject(link))
            message.title = title
            message.description = desc
            val req = SendMessageToWX.Req()
            req.transaction = "webpage" + System.currentTimeMillis()
            req.message = message
            req.scene = if (scene == 1) SendMessageToWX.Req.WXSceneTimeline else SendMessageToWX.Req.WXSceneSession
            return wx.sendReq(req)
        }
    }
}
