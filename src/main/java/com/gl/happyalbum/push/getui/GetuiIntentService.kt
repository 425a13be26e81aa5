/*
 * Receives callbacks from the Getui push SDK. A new client id is saved in shared preferences under
 * "GETUI_CID" and then uploaded through MainRepository.uploadCID(). Transmitted messages are
 * decoded from their payload bytes. An empty text, or a JSON object with neither "taskNotify" nor
 * "jumpUri", opens MainActivity in a new task. A "jumpUri" message goes to PushJumpHandler, and a
 * "taskNotify" message is ignored. The remaining callbacks have empty bodies.
 */
package com.gl.happyalbum.push.getui

import android.content.Context
import android.content.Intent

import com.gl.happyalbum.MainActivity
import com.gl.happyalbum.push.PushJumpHandler
import com.gl.happyalbum.repository.MainRepository
import com.igexin.sdk.GTIntentService
import com.igexin.sdk.message.GTCmdMessage
import com.igexin.sdk.message.GTNotificationMessage
import com.igexin.sdk.message.GTTransmitMessage
import com.zm.common.BaseApplication
import com.zm.common.Kue

import configs.sp

import org.json.JSONObject

import timber.log.Timber

/**
 * 继承 GTIntentService 接收来自GetuiSdk的消息
 * onReceiveMessageData-处理透传消息
 * onReceiveClientId-接收cid
 * onReceiveOnlineState-cid离线上线通知
 * onReceiveCommandResult-各种事件处理回执
 */
class GetuiIntentService : GTIntentService() {

    companion object {
        /**
         * Simple class name, used as the Timber tag for every log call in this service.
         */
        private val TAG = GetuiIntentService::class.java.simpleName
        fun getTag(): String {
            return TAG
        }
    }

    /**
     * 获取cid客户端id（开机后或cid变化时回调）
     */
    override fun onReceiveClientId(context: Context?, cid: String?) {
        // Null or empty ids are only logged as errors; nothing is stored or uploaded.
        if (cid != null && cid.isNotEmpty()) {
            Timber.tag(TAG).d("GET_CLIENTID:$cid")
            // 持久化cid
            val sp = Kue.kue.sp
            // apply() writes to disk asynchronously, but the in-memory preferences already hold
            // the new id before uploadCID runs.
            with(sp.edit()) {
                putString("GETUI_CID", cid)
                apply()
            }
            MainRepository.uploadCID()
            Timber.tag(TAG).d("getui上传cid")
        } else {
            Timber.tag(TAG).e("onReceiveClientId -> clientid = 为空")
        }
    }

    /**
     *
     * 处理cid离线上线通知（cid离线上线通知）
     */
    override fun onReceiveOnlineState(context: Context?, online: Boolean) {

    }

    /**
     * 处理透传消息（透传消息接收）
     * context: 应用上下文
     * gtTransmitMessage: 透传消息
     */
    override fun onReceiveMessageData(context: Context?, msg: GTTransmitMessage?) {
        Timber.tag(TAG).e("onReceiveMessageData -> msgId=${msg?.messageId} taskId=${msg?.taskId}")
        val payload = msg?.payload
        if (payload != null) {
            try {
                // String(ByteArray) decodes with the platform default charset, which is UTF-8 on
                // Android.
                val data = String(payload)
                Timber.tag(TAG).i("GET_MSG_DATA:$data")
                handleMessageText(data)

                // An empty payload skips JSON parsing, since JSONObject("") would throw, and just
                // opens the main screen.
                if (data.isEmpty()) {
                    var intent = Intent(BaseApplication.app, MainActivity::class.java)
                    // FLAG_ACTIVITY_NEW_TASK is needed because the launch comes from the
                    // application context, not from an activity.
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK

                    BaseApplication.app.startActivity(intent)
                } else {
                    // Non-empty text that is not a JSON object throws here and is caught below, so
                    // nothing is launched.
                    val jsonObject = JSONObject(data)

                    // The keys are checked in order, so a message carrying both "taskNotify" and
                    // "jumpUri" is ignored.
                    if (jsonObject.has("taskNotify")) {
                        // ignore
                    } else if (jsonObject.has("jumpUri")) {
                        // The jump is skipped when the SDK passes a null context.
                        context?.let {
                            PushJumpHandler.handleJump(it, jsonObject)
                        }
                    } else {
                        // 拉起默认首页
                        var intent = Intent(BaseApplication.app, MainActivity::class.java)
                        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK

                        BaseApplication.app.startActivity(intent)
                    }
                }
            } catch (e: Exception) {
                // Any failure, including bad JSON or a failed launch, is only logged.
                Timber.tag(TAG).e(e)
            }
        }
    }

    private fun handleRawData(data: String) {

    }

    /**
     * 处理text消息
     */
    private fun handleMessageText(data: String) {


    }

    /**
     * 推送通知到达
     */
    override fun onNotificationMessageArrived(
        context: Context?,
        gtNotificationMessage: GTNotificationMessage?
    ) {

    }

    /**
     * 用户点击了个推推送过来的通知（推送消息点击）
     */
    override fun onNotificationMessageClicked(
        context: Context?,
        gtNotificationMessage: GTNotificationMessage?
    ) {

    }

    /**
     * 各种事件处理回执
     *
     * GT_CMD_BIND
     * GT_CMD_UNBIND
     * GT_CMD_SET_TAG
     * GT_CMD_SILENT_TIME
     * GT_CMD_SET_CHANNEL
     * GT_CMD_SWITCH
     * GT_CMD_PUSH
     * GT_CMD_TAG_SURVIVE
     * GT_CMD_ON_LINE
     * GT_CMD_UPLOAD_ALL_PKGS
     */
    override fun onReceiveCommandResult(context: Context?, cmdMessage: GTCmdMessage?) {

    }

    override fun onReceiveServicePid(context: Context?, pid: Int) {

    }

}
