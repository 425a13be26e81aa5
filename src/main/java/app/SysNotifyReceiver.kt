/*
 * Shows a marketing notification when a broadcast carries an "entity" JSON, and handles the tap on
 * it when the same receiver gets its own broadcast back. The tap PendingIntent targets this class
 * with "router_push" added, and this extra switches onReceive from the display path to the tap
 * path. On the tap path it reports the click, builds routerPath once per entity id and starts the
 * main activity. The companion state (routerPath and handledNotifyIds) is shared by every instance
 * for the life of the process.
 */
package app

import android.annotation.SuppressLint
import android.app.ActivityManager
import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Build
import com.google.gson.Gson
import com.zm.common.BaseApplication
import com.zm.libSettings.R
import component.NotificationBuilderBase
import configs.APP_MAIN
import data.SysNotifyEntity
import helpers.BigDataReportHelper
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import repository.SysNotifyRepository

class SysNotifyReceiver : BroadcastReceiver() {
    /**
     * Channel ids are this prefix plus the notify id, and cancelNotification deletes the channel
     * with that name on Android O and later.
     */
    private val channelIdPrefix: String = "stepChannelId"
    /**
     * Both tap PendingIntents use this request code and target this same class, so the system
     * treats them as one PendingIntent, and FLAG_UPDATE_CURRENT replaces its extras with the ones
     * set most recently.
     */
    private val requestCode = 400
    companion object {
        /**
         * Holds the route built on the last tap that carried an entity. It is kept in the
         * companion so the value outlives this receiver instance.
         */
        var routerPath = ""
        /**
         * Ids of entities whose tap was already handled. A repeat tap gets the raw route without
         * the coin parameters.
         */
        private val handledNotifyIds = ArrayList<Int>()
    }


    /**
     * 清除通知信息
     */

    private fun cancelNotification(notifyId: Int) {
        val notificationManager = (BaseApplication.app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)

        // On O and later, deleting the channel also removes its notifications. Older versions have
        // no channels, so the notification is cancelled by id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.deleteNotificationChannel(channelIdPrefix + notifyId)
        } else {
            notificationManager.cancel(notifyId)
        }
    }


    private fun findAppTaskId(context: Context): Int {
        val am = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val list = am.getRunningTasks(Integer.MAX_VALUE)
        for (i in list.indices) {
            // Returns the id of the first running task whose base activity belongs to this app, or
            // -1 if there is none.
            if (list[i].baseActivity.packageName == BaseApplication.applicationId) {
                return list[i].id
            }
        }
        return -1
    }

    private fun showSysNotification(notifyId: Int, showId: Int, entityStr: String?) {
        if (entityStr == null)
            return

        // Parses the entity string again here, because onReceive passes the string and not the
        // parsed object.
        val entity = Gson().fromJson(entityStr, SysNotifyEntity::class.java)
        val backgroundImg = entity.background_img
        val h5Url = entity.h5_url
        val app = BaseApplication.app
        val mManager = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // With no background image, a keep-alive notification with fixed text is shown instead of
        // the image one.
        if (backgroundImg.isNullOrEmpty()) {
            //备用营销保活通知
            BigDataReportHelper.logAction("user_action", listOf("null", "keep_alive_show", "null", "null"))
            // If building the tap intent throws, a PendingIntent for an empty Intent is used
            // instead, so the notification still has a content intent.
            val intent: PendingIntent = try {
                val tapIntent = Intent(app, SysNotifyReceiver::class.java)
                tapIntent.putExtra("router_push", APP_MAIN)
                tapIntent.putExtra("notifyId", notifyId)
                tapIntent.putExtra("showId", showId)
                tapIntent.putExtra("isKeepLive", true)
                PendingIntent.getBroadcast(app, requestCode, tapIntent, PendingIntent.FLAG_UPDATE_CURRENT)
            } catch (e: Exception) {
                PendingIntent.getBroadcast(app, requestCode, Intent(), PendingIntent.FLAG_UPDATE_CURRENT)
            }
            // Both branches post under id 39321, so each new notification replaces the previous
            // one.
            NotificationBuilderBase.NotificationBuilder(app, mManager, "xfxc_channel_red", app.getString(R.string.app_name), R.drawable.push)
                    .setTitle("点我领福利~~~")
                    .setContentText("热门活动等待你的参与，参与即送金币~")
                    .setContentIntent(intent)
                    .setOngoing(false)
                    .setSilent()
                    .setContentTitle(app.getString(R.string.app_name))
                    .setAutoCancel(true)
                    .setPriority(Notification.PRIORITY_MIN)
                    .setDefaults()
                    .setShowWhen(true)
                    .build().notify(39321)
        } else {
            BigDataReportHelper.logAction("user_action", listOf("null", "redbag_notice_show", "null", "null", showId.toString()))
            val intent: PendingIntent = try {
                val tapIntent = Intent(app, SysNotifyReceiver::class.java)
                // The entity string and "router_push" are both carried back, so the tap lands in
                // the second branch of onReceive.
                tapIntent.putExtra("entity", entityStr)
                tapIntent.putExtra("router_push", h5Url)
                tapIntent.putExtra("notifyId", notifyId)
                tapIntent.putExtra("showId", showId)
                PendingIntent.getBroadcast(app, requestCode, tapIntent, PendingIntent.FLAG_UPDATE_CURRENT)
            } catch (e: Exception) {
                PendingIntent.getBroadcast(app, requestCode, Intent(), PendingIntent.FLAG_UPDATE_CURRENT)
            }
            val builder = NotificationBuilderBase.NotificationBuilder(app, mManager, "xfxc_channel_red", app.getString(R.string.app_name), R.drawable.push_small)
                    .setContentIntent(intent)
                    .setOngoing(false)
                    .setLocalOnly()
                    .setSilent()
                    .setContentTitle(app.getString(R.string.app_name))
                    .setAutoCancel(true)
                    .setPriority(Notification.PRIORITY_MIN)
                    .setDefaults()
                    .setShowWhen(true)
                    .build()

            // Loading the image and posting happen in the background through updateNotification,
            // so this method returns before the notification appears.
            updateNotification(app, 39321, builder, backgroundImg)
        }
    }

    private fun bringAppToFront(context: Context) {
        val appTaskId = findAppTaskId(context)
        // Only a positive id counts, which also excludes the -1 returned when no task is found.
        if (appTaskId > 0) {
            val am = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            am.moveTaskToFront(appTaskId, ActivityManager.MOVE_TASK_WITH_HOME)
        }
    }

    /**
     * 更新通知栏
     */
    @Synchronized
    private fun updateNotification(context: Context, notifyId: Int, builder: NotificationBuilderBase?, imageUrl: String?) {
        builder?.run {
            GlobalScope.launch { // 在后台启动一个新的协程并继续
                updateNotificationTask(imageUrl, builder, notifyId)
            }
        }
    }

    @SuppressLint("MissingPermission")
    override fun onReceive(context: Context, intent: Intent) {
        val app = BaseApplication.app
        // If either extra is missing, its value is 0.
        var showId = if (intent.hasExtra("showId")) {
            intent.getIntExtra("showId", 0)
        } else 0
        var notifyId = if (intent.hasExtra("notifyId")) {
            intent.getIntExtra("notifyId", 0)
        } else 0

        // 如果收到消息 直接进行展示
        if (!intent.hasExtra("router_push") && intent.hasExtra("entity")) {
            val entityStr = intent.getStringExtra("entity")
            // The show_id from the entity replaces the extra. A null show_id becomes 0.
            showId = Gson().fromJson(entityStr, SysNotifyEntity::class.java).show_id ?: 0
            showSysNotification(notifyId, showId, entityStr)
        }
        if (intent.hasExtra("router_push") && intent.hasExtra("entity")) {
            val rp = intent.getStringExtra("router_push")
            val entityStr = intent.getStringExtra("entity")
            var entity = Gson().fromJson(entityStr, SysNotifyEntity::class.java)
            // The report is sent before the duplicate check, so repeat taps are reported as well.
            SysNotifyRepository.report(entity.id, entity.show_id, entity.ad_type)
            //不处理重复通知信息
            if (!handledNotifyIds.contains(entity.id)) {
                // An entity with a null id is never added to the list, so each of its taps is
                // treated as new.
                entity.id?.run {
                    handledNotifyIds.add(this)
                }
                // Example: rp "page?a=1" with coin 5, ad_type 2, id 7 and show_id 9 gives
                // "page?a=1&coin_int=5&adtype_int=2&notify_id_int=7&notify_show_id_int=9".
                if ((entity.coin ?: 0) > 0) {
                    routerPath = if (rp!!.contains("url_str")) {
                        val suffixPath = try {
                            // With no "?", indexOf gives -1, so the suffix is the whole string.
                            rp.substring(rp.indexOf("?", 0, false) + 1)
                        } catch (e: Exception) {
                            ""
                        }
                        // Both outcomes append with "&", because a route containing "url_str" is
                        // handled as if it already has a query.
                        if (suffixPath.isNotEmpty() && suffixPath.contains("?")) {
                            rp + "&coin_int=${entity.coin}&adtype_int=${entity.ad_type}&notify_id_int=${entity.id}&notify_show_id_int=${entity.show_id}"
                        } else {
                            // "page?url_str=h5" already has its query: the coins join it.
                            rp + "&coin_int=${entity.coin}&adtype_int=${entity.ad_type}&notify_id_int=${entity.id}&notify_show_id_int=${entity.show_id}"
                        }
                    } else {
                        if (rp!!.contains("?")) {
                            rp + "&coin_int=${entity.coin}&adtype_int=${entity.ad_type}&notify_id_int=${entity.id}&notify_show_id_int=${entity.show_id}"
                        } else {
                            // A route with no "?" starts its query here. For example, "page"
                            // becomes "page?coin_int=5&…".
                            rp + "?coin_int=${entity.coin}&adtype_int=${entity.ad_type}&notify_id_int=${entity.id}&notify_show_id_int=${entity.show_id}"
                        }
                    }
                } else {
                    // A missing or zero coin value leaves the route unchanged.
                    routerPath = rp!!
                }
            } else
                routerPath = rp!!

            // The isKeepLive extra decides which click event is logged.
            if (intent.getBooleanExtra("isKeepLive", false)) {
                BigDataReportHelper.logAction("user_action", listOf("null", "keep_alive_click", "null", "null"))
            } else {
                // showId here comes from the intent extra, because the entity's show_id is read
                // only on the display path.
                BigDataReportHelper.logAction("user_action", listOf("null", "redbag_notice_click", "null", "null", showId.toString()))
            }

            // The activity class is looked up by name at runtime, and Class.forName throws if it
            // is missing. FLAG_ACTIVITY_NEW_TASK is needed because the start comes from the
            // application context, not from an activity.
            val mainIntent = Intent(app, Class.forName("com.gl.happyalbum.MainActivity"))
            mainIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            app.startActivity(mainIntent)

        } else if (intent.hasExtra("router_push")) {
            val mainIntent = Intent(app, Class.forName("com.gl.happyalbum.MainActivity"))
            mainIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            app.startActivity(mainIntent)

            BigDataReportHelper.logAction("user_action", listOf("null", "keep_alive_click", "null", "null"))
        }
    }
}
