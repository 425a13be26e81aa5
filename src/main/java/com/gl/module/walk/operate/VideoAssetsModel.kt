/*
 * Keeps video template assets in the "/ae" assets cache folder and maps them to local files.
 * loadAssets posts to the template-list endpoint, saves the answer as assets_config.json, keeps
 * its AssetsInfo in assets, and reports beans to the listener and the list to
 * walkViewModel.videoList. Each asset has a folder named from the assets name and its assetId:
 * downloadAsset fills it, resolveAsset turns it into local paths and clearCache deletes it. The
 * index-based methods read assets, so they need a successful loadAssets first; download observers
 * pile up in items until releaseItems stops them.
 */
package com.gl.module.walk.operate

import android.content.Context
import com.alibaba.fastjson.JSON
import com.gl.module.walk.data.VideoListData
import com.gl.module.walk.data.VideoListEntity
import com.gl.module.walk.viewmodeule.WalkViewModel
import com.bridatix.common.util.FileUtils
import com.shuyu.gsyvideoplayer.utils.NetworkUtils
import com.zm.common.Kue
import configs.get
import configs.getArray
import configs.getErrorCode
import configs.getHttp
import selviria.ad.download.FileDownLoadObserver
import selviria.ad.bean.AssetBean
import selviria.ad.bean.AssetItem
import selviria.ad.bean.AssetsInfo
import selviria.ad.listener.LoadAssetsInfoListener
import selviria.ad.model.LabelPair
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.reactivex.Observable
import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.File
import java.io.IOException

class VideoAssetsModel(
    context: Context?,
    val walkViewModel: WalkViewModel
) {

    var cachePath = ""
    /**
     * Holds every observer passed to downloadAsset; this class only appends to it and never
     * removes entries.
     */
    var items: List<FileDownLoadObserver<*>?>? = ArrayList()

    /**
     * Set before the template request and reset on each outcome, including a throwing success
     * callback, so a second loadAssets during a request does nothing.
     */
    var loading: Boolean = false
    var context: Context? = null
    var assets: AssetsInfo? = null
    private val client = OkHttpClient()

    init {
        this.context = context
        cachePath = FileUtils.getAssetsCachePath(this.context, "/ae")
    }

    /**
     * Reads back what writeConfig saved; null when the file is absent, while a parse failure
     * throws to the caller.
     */
    private fun readConfig(): VideoListEntity? {
        val configPath = "$cachePath/assets_config.json"
        if (FileUtils.fileExist(configPath)) {
            val content = FileUtils.readFile(configPath)
            return JSON.parseObject(content, VideoListEntity::class.java)
        }
        return null
    }


    /**
     * One bean per item of assets, empty when assets is null; downloaded tells whether the item's
     * folder path exists, e.g. name "summer" and assetId 7 check "$cachePath/summer_7".
     */
    private fun buildAssetList(): List<AssetBean> {
        val assets: AssetsInfo? = assets
        val result: MutableList<AssetBean> = ArrayList()
        if (assets != null) {
            for (item in assets.items) {
                val bean = AssetBean()
                bean.name = item.name
                bean.cover = item.cover
                bean.type = item.type
                bean.duration = item.duration
                bean.url = item.url
                bean.width = item.width
                bean.height = item.height
                bean.downloaded =
                    FileUtils.fileExist(
                        "$cachePath/${assets.name}_${item.assetId}"
                    )
                result.add(bean)
            }
        }
        return result
    }

    /**
     * Deleting first leaves the file holding only the newest answer.
     */
    private fun writeConfig(entry: VideoListEntity?) {
        val configPath = "$cachePath/assets_config.json"
        if (FileUtils.fileExist(configPath)) {
            FileUtils.deleteFile(configPath)
        }
        FileUtils.writeFile(configPath, JSON.toJSONString(entry))
    }

    /**
     * Removes the whole folder of one asset; with assets null or the index out of range this
     * throws.
     */
    fun clearCache(index: Int) {
        val item = assets!!.items[index]
        val assetsPath = "${assets!!.name}_${item.assetId}"
        val dir = "$cachePath/$assetsPath"
        if (File(dir).exists()) {
            FileUtils.deleteDir(dir, true)
        }
    }

    /**
     * Each of the five URLs that is set must have its local file, otherwise the result is null;
     * unset ones stay empty in the AssetItem. With name "summer", assetId 7 and only bgurl and
     * mp3url set, both "$cachePath/summer_7/summer_7_bg.mp4" and
     * "$cachePath/summer_7/summer_7_bgm.mp3" must exist. Null assets gives null; a bad index
     * throws.
     */
    fun resolveAsset(index: Int): AssetItem? {
        assets?.let { assets ->
            val item = assets.items[index]
            val assetItem = AssetItem()
            val assetsPath = "${assets.name}_${item.assetId}"
            // A URL that is null, empty or the text "null" in any case counts as not set; the same
            // test recurs below and in downloadAsset.
            if (item.bgurl != null
                && item.bgurl.isNotEmpty() && !item.bgurl
                    .equals("null", true)
            ) {
                val path = "$cachePath/$assetsPath/${assetsPath}_bg.mp4"
                if (File(path).exists()) {
                    assetItem.setBgurl(path)
                } else {
                    return null
                }
            }
            if (item.colorurl != null
                && item.colorurl.isNotEmpty() && !item.colorurl
                    .equals("null", true)
            ) {
                val path = "$cachePath/$assetsPath/${assetsPath}_color.mp4"
                if (File(path).exists()) {
                    assetItem.setColorurl(path)
                } else {
                    return null
                }
            }
            if (item.jsonurl != null
                && item.jsonurl.isNotEmpty() && !item.jsonurl
                    .equals("null", true)
            ) {
                val path = "$cachePath/$assetsPath/${assetsPath}_data.json"
                if (File(path).exists()) {
                    assetItem.setJsonurl(path)
                } else {
                    return null
                }
            }
            if (item.maskurl != null
                && item.maskurl.isNotEmpty() && !item.maskurl
                    .equals("null", true)
            ) {
                val path = "$cachePath/$assetsPath/${assetsPath}_mask.mp4"
                if (File(path).exists()) {
                    assetItem.setMaskurl(path)
                } else {
                    return null
                }
            }
            if (item.mp3url != null
                && item.mp3url.isNotEmpty() && !item.mp3url
                    .equals("null", true)
            ) {
                val path = "$cachePath/$assetsPath/${assetsPath}_bgm.mp3"
                if (File(path).exists()) {
                    assetItem.setMp3url(path)
                } else {
                    return null
                }
            }
            return assetItem
        }
        return null
    }


    /**
     * Offline, prepareOnly returns after onPrepare; otherwise a listener gets onError and the call
     * ends, and with no listener the request is still made.
     */
    fun loadAssets(prepareOnly: Boolean, listener: LoadAssetsInfoListener<AssetBean>?) {
        if (!NetworkUtils.isConnected(context)) {
            if (prepareOnly) {
                listener?.onPrepare()
                return
            }
            if (listener != null) {
                listener.onError()
                return
            }
        }
        // A call during a running request returns without notifying its listener.
        if (loading) {
            return
        }
        loading = true
        getHttp(Kue.kue).post {
            setUrl("/square/template_list")
            setSynch(false)
            then {
                val code = it.getErrorCode()
                // Only code 0 is handled as success; another code reports onError and leaves
                // videoList unchanged.
                if (code == 0) {
                    try {
                        val list = it.getArray(VideoListData::class.java)
                        val entity = it.get(VideoListEntity::class.java)
                        // The file is written before assets is replaced, so a later parse failure
                        // still leaves the new config on disk while assets keeps its old value.
                        writeConfig(entity)
                        // The answer also names its templates' files (name, items).
                        assets = it.get(AssetsInfo::class.java)
                        listener?.onSuccess(buildAssetList())
                        loading = false
                        walkViewModel.videoList.postValue(list)
                    } catch (e: Exception) {
                        // Any exception in parsing, writing or the callback posts an empty list and
                        // reports the error. A non-zero error code posts nothing.
                        loading = false
                        walkViewModel.videoList.postValue(ArrayList())
                        listener?.onError()
                    }
                } else {
                    loading = false
                    listener?.onError()
                }
            }
            catch {
                loading = false
                listener?.onError()
            }
        }
    }

    /**
     * Fetches the files of asset [index] into its folder, named as resolveAsset reads them, one
     * after another on the io scheduler, as the asset models download. The observer is subscribed
     * and hears on the main thread: the resolved files, or the failure (then the folder is removed
     * again); its release() stops the rest.
     */
    fun downloadAsset(index: Int, observer: FileDownLoadObserver<AssetItem>) {
        val info = assets!!
        val item = info.items[index]
        val folder = "${info.name}_${item.assetId}"
        // The pairs follow resolveAsset's order and file names, and the filter uses its test, so
        // every file resolveAsset requires is fetched.
        val files = listOf(item.bgurl to "_bg.mp4", item.colorurl to "_color.mp4", item.jsonurl to "_data.json",
            item.maskurl to "_mask.mp4", item.mp3url to "_bgm.mp3")
            .filter { (url, _) -> url != null && url.isNotEmpty() && !url.equals("null", true) }
        // One entry per file to fetch, with the folder path as key and the file name as value, in
        // download order.
        files.forEach { (_, suffix) ->
            observer.savePathList.add(LabelPair().apply { key = "$cachePath/$folder"; value = folder + suffix })
        }
        items = items.orEmpty() + observer
        Observable.fromIterable(files)
            .map { (url, _) ->
                val response = client.newCall(Request.Builder().url(url).build()).execute()
                // A non-success status ends the stream with an error, so doOnError deletes the
                // folder and the observer gets the failure.
                if (!response.isSuccessful) throw IOException("HTTP ${response.code()} for $url")
                observer.saveFile(response.body()!!)
            }
            .ignoreElements()
            .andThen(Observable.fromCallable { resolveAsset(index) })
            .doOnError { clearCache(index) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(observer)
    }

    /**
     * Calls release on every stored observer; the list stays as it is, so later calls reach the
     * same observers again.
     */
    fun releaseItems() {
        if (items != null && items!!.isNotEmpty()) {
            for (item in items!!) {
                item?.release()
            }
        }
    }
}
