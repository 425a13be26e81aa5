/*
 * Builds and posts notifications in two steps. The nested builder creates the channel when needed
 * and collects settings through chained calls. Its build() hands the compat builder and manager to
 * a NotificationBuilderBase, which can still add a picture before notify posts it. Each notify
 * call builds a fresh Notification from the shared builder, so posting again with the same id
 * replaces the one shown.
 */
package component

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.graphics.Bitmap
import android.os.Build
import androidx.core.app.NotificationCompat

/** A notification being built, posted by notify(id). */
class NotificationBuilderBase private constructor(
    private val manager: NotificationManager,
    private val builder: NotificationCompat.Builder
) {
    /** Shows [picture] as the notification's image, large when expanded. */
    fun setPicture(picture: Bitmap) {
        // Uses the bitmap twice: as the collapsed view's large icon and as the expanded big
        // picture.
        builder.setLargeIcon(picture).setStyle(NotificationCompat.BigPictureStyle().bigPicture(picture))
    }

    fun notify(id: Int) = manager.notify(id, builder.build())

    /** Builds on the channel [channelId] (named [name], created when missing) with the small [icon]. */
    class NotificationBuilder(context: Context, private val manager: NotificationManager, channelId: String, name: String, icon: Int) {
        private val builder = NotificationCompat.Builder(context, channelId).setSmallIcon(icon)

        init {
            // Channels exist only from API 26 on, and a channel that already exists is left as it
            // is.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && manager.getNotificationChannel(channelId) == null) {
                manager.createNotificationChannel(NotificationChannel(channelId, name, NotificationManager.IMPORTANCE_DEFAULT))
            }
        }

        /** The text announced as the notification arrives. */
        fun setTitle(title: String) = apply { builder.setTicker(title) }

        fun setContentTitle(title: String) = apply { builder.setContentTitle(title) }

        fun setContentText(text: String) = apply { builder.setContentText(text) }

        fun setContentIntent(intent: PendingIntent) = apply { builder.setContentIntent(intent) }

        fun setOngoing(ongoing: Boolean) = apply { builder.setOngoing(ongoing) }

        fun setSilent() = apply { builder.setNotificationSilent() }

        fun setLocalOnly() = apply { builder.setLocalOnly(true) }

        fun setAutoCancel(autoCancel: Boolean) = apply { builder.setAutoCancel(autoCancel) }

        // Takes effect only below API 26; from then on the channel's importance decides.
        fun setPriority(priority: Int) = apply { builder.priority = priority }

        /** The device's default lights. */
        fun setDefaults() = apply { builder.setDefaults(NotificationCompat.DEFAULT_LIGHTS) }

        fun setShowWhen(showWhen: Boolean) = apply { builder.setShowWhen(showWhen) }

        fun build() = NotificationBuilderBase(manager, builder)
    }
}
