package app

import com.bumptech.glide.Glide
import com.zm.common.BaseApplication
import component.NotificationBuilderBase
import java.util.concurrent.TimeUnit

/** Loads the notification's image (on the calling thread), then posts the notification with it. */
fun updateNotificationTask(imageUrl: String?, builder: NotificationBuilderBase, notifyId: Int) {
    runCatching {
        Glide.with(BaseApplication.app).asBitmap().load(imageUrl).submit().get(10, TimeUnit.SECONDS)
    }.onSuccess { builder.setPicture(it) }
    builder.notify(notifyId)
}
