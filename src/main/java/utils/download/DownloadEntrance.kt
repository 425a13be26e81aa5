package utils.download

import android.app.DownloadManager
import android.content.Context
import android.net.Uri
import android.os.Environment

/** The app's download of a link, through Android's DownloadManager, into the app's downloads. */
class DownloadEntrance {

    /** Starts the download of [url] ([type] what it is for, 5 = an activity's link); its id. */
    fun start(context: Context, type: Int, url: String, name: String, icon: String, id: Int): Long {
        val uri = Uri.parse(url)
        val request = DownloadManager.Request(uri)
            .setTitle(name.ifEmpty { uri.lastPathSegment ?: url })
            .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
            .setDestinationInExternalFilesDir(context, Environment.DIRECTORY_DOWNLOADS, uri.lastPathSegment)
        return (context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager).enqueue(request)
    }
}
