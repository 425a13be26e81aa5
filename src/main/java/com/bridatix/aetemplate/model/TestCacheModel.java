/*
 * Keeps a catalogue of template assets and their files in an app cache directory. The catalogue
 * JSON is fetched with Retrofit and written to a file named by a hash of its URL, or read back
 * from that file without the network. Either path stores it in the shared assetsInfo field and
 * gives the listener one AssetBean per item, each flagged by whether the item's folder exists.
 * loadAssets and getDownloadedAsset need that catalogue first: the first downloads one item's
 * parts one after another, the second returns local paths only when every listed part is present.
 * One isLoading flag keeps catalogue loads from overlapping.
 */
package com.bridatix.aetemplate.model;

import android.accounts.NetworkErrorException;
import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.bridatix.aetemplate.model.service.AeAssetsService;
import com.bridatix.aetemplate.model.service.VlogAssetService;
import com.bridatix.common.util.FileUtils;
import com.bridatix.common.util.HashUtils;
import com.shuyu.gsyvideoplayer.utils.NetworkUtils;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import selviria.ad.asset.AssetBean;
import selviria.ad.asset.AssetItem;
import selviria.ad.asset.AssetsInfo;
import com.alibaba.fastjson.support.retrofit.Retrofit2ConverterFactory;
import selviria.ad.download.FileDownLoadObserver;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import selviria.ad.listener.LoadAssetListener;
import selviria.ad.listener.LoadAssetsInfoListener;
import io.reactivex.android.schedulers.AndroidSchedulers;
import selviria.ad.model.LabelPair;
import io.reactivex.schedulers.Schedulers;

import okhttp3.ResponseBody;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

public class TestCacheModel {
    /**
     * baseUrl is the Retrofit root and url the catalogue path relative to it. Their concatenation
     * is hashed to name the local catalogue file, so changing either one points to a different
     * cache file.
     */
    private String baseUrl = "https://assets.example/",
            url = "0-AE%E6%A8%A1%E7%89%88/020----aeassets.json";

    /**
     * Catalogue shared by every method below; it stays null until a network load, a cache read or
     * setAssetsInfo fills it.
     */
    AssetsInfo assetsInfo;//配置文件对象


    /**
     * Observers whose downloads have started; each removes itself in onExecuteComplete, and
     * release() calls release on the ones still here.
     */
    List<FileDownLoadObserver> fileDownLoadObservers = new ArrayList<>();
    /**
     * True while a network or cache catalogue load is running; a second load started meanwhile
     * returns at once and its listener hears nothing.
     */
    private boolean isLoading = false;


    /**
     * Pending requests for the parts of one item, built by loadAssets and cleared at the start of
     * each call, so it only ever holds the latest item's requests.
     */
    private List<Observable<ResponseBody>> observableList = new ArrayList<>();


    //        Retrofit相当于一个Retrofit管理器
    Retrofit retrofit;
    private Context context;
    private MemoryCache memoryCache; // 内存缓存类。


    /**
     * Root cache folder: the catalogue file and every item's folder sit directly inside it.
     */
    String aeCachePath;

    public TestCacheModel(Context context) {
        // The RxJava2 call adapter makes the service methods return Observables, and the fastjson
        // converter parses catalogue responses into AssetsInfo.
        retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)//设置网络请求的Url地址
                .addConverterFactory(Retrofit2ConverterFactory.create())//设置数据解析器
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
        this.context = context;

        aeCachePath = FileUtils.getCacheDir(context, "/ae");
    }

    /**
     * Builds the request for one file without subscribing to it, adds a save target to the
     * observer and queues the request in observableList. Both are appended in the same call, so
     * the two lists stay in step for one loadAssets run. Example: a background video of item id 7
     * in a catalogue named "ae" gives key <cache>/ae_7 and value ae_7_bg.mp4.
     */
    private void generateObservable(VlogAssetService vlogAssetService, FileDownLoadObserver fileDownLoadObserver, String url, String cacheFileName, String saveName) {
        Observable<ResponseBody> assets = vlogAssetService.getVlogAssets(url);
        LabelPair pair = new LabelPair();
        pair.key = aeCachePath + "/" + cacheFileName;
        pair.value = saveName;
        fileDownLoadObserver.getSavePathList().add(pair);
        observableList.add(assets);
    }

    /**
     * 读取素材配置文件
     */
    private AssetsInfo readConfig() {
        AssetsInfo assetsInfo = null;

        // Same file name that writeConfig uses: hash of baseUrl + url plus ".json"; with no such
        // file the method returns null.
        String configPath = aeCachePath + "/" + HashUtils.hash(baseUrl + url) + ".json";
        if (FileUtils.exists(configPath)) {
            String assetJsonStr = FileUtils.readString(configPath);
            assetsInfo = JSON.parseObject(assetJsonStr, AssetsInfo.class);
        }
        if (assetsInfo != null) {
            return assetsInfo;
        }
        return null;
    }

    /**
     * 从本地缓存文件读取出配置文件
     */
    private void readLocalCache(LoadAssetsInfoListener<AssetBean> onLoadAssetsInfoListener) {
        // Shares the guard with loadAssetsInfo, so a cache read and a network load cannot run
        // together.
        if (isLoading) {
            return;
        }
        isLoading = true;

        // just(1) only triggers the chain: the file is read on an io thread and the result comes
        // back on the main thread. When readConfig returns null, RxJava 2 rejects the null inside
        // map, so the listener's onFail arrives through onError, and a parse exception takes the
        // same route.
        Observable.just(1)
                .observeOn(Schedulers.io())
                .map(new Function<Integer, AssetsInfo>() {

                    @Override
                    public AssetsInfo apply(@NonNull Integer integer) throws Exception {

                        return readConfig();
                    }
                }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<AssetsInfo>() {
            @Override
            public void onSubscribe(@NonNull Disposable d) {

            }

            @Override
            public void onNext(@NonNull AssetsInfo assetsInfo) {
                if (assetsInfo != null) {
                    // Stored before resolveBeans runs, because resolveBeans reads the field rather
                    // than a parameter.
                    TestCacheModel.this.assetsInfo = assetsInfo;
                    if (onLoadAssetsInfoListener != null)
                        onLoadAssetsInfoListener.onSuccess(resolveBeans());
                } else {
                    if (onLoadAssetsInfoListener != null)
                        onLoadAssetsInfoListener.onFail();
                }
                // Cleared only after the listener has run, so a load started from inside the
                // callback is still ignored.
                isLoading = false;
            }

            @Override
            public void onError(@NonNull Throwable e) {
                if (onLoadAssetsInfoListener != null)
                    onLoadAssetsInfoListener.onFail();
                isLoading = false;
            }

            @Override
            public void onComplete() {

            }
        });


    }


    /**
     * 解析数据 返回给客户端
     */
    private List<AssetBean> resolveBeans() {
        // Returns an empty list when no catalogue is set.
        List<AssetBean> assetBeans = new ArrayList<>();
        if (assetsInfo != null) {
            //转换成客户端需要的数据结构
            for (AssetItem assetItem : assetsInfo.getAssetList()) {
                AssetBean assetBean = new AssetBean();
                assetBean.title = assetItem.getTitle();
                assetBean.coverUrl = assetItem.getCoverUrl();
                assetBean.previewUrl = assetItem.getPreviewUrl();
                assetBean.description = assetItem.getDescription();
                assetBean.width = assetItem.getWidth();
                assetBean.height = assetItem.getHeight();
                assetBean.duration = assetItem.getDuration();
                //判断这个缓存是否真实在存在本地。
                assetBean.downloaded = FileUtils.exists(aeCachePath + "/" + (assetsInfo.getName() + "_" + assetItem.getId()));
                assetBeans.add(assetBean);
            }
        }
        return assetBeans;
    }


    private void writeConfig(AssetsInfo assetsInfo) {
        // Runs on an io thread inside the network chain before the main thread sees the catalogue,
        // so if it throws, the load ends in onError and onFail. The old file is deleted first so
        // the new JSON replaces it completely.
        String saveConfigPath = aeCachePath + "/" + HashUtils.hash(baseUrl + url) + ".json";
        if (FileUtils.exists(saveConfigPath)) {
            FileUtils.deleteFile(saveConfigPath);
        }
        FileUtils.writeString(saveConfigPath, JSON.toJSONString(assetsInfo));

    }


    /**
     * 清理错误素材
     */
    public void deleteErrorAsset(int assetIndex) {
        // Needs a loaded catalogue and an index inside its list; the whole item folder is removed
        // with every part in it.
        AssetItem assetItem = assetsInfo.getAssetList().get(assetIndex);
        String savePathName = assetsInfo.getName() + "_" + assetItem.getId();
        String filePath = aeCachePath + "/" + savePathName;
        File f = new File(filePath);
        if (f.exists()) {
            FileUtils.deleteDir(filePath, true);
        }
    }

    public AssetsInfo getAssetsInfo() {
        return assetsInfo;
    }

    /**
     * 获取下载完毕的素材信息
     */
    public AssetItem getDownloadedAsset(int assetIndex) {
        // Builds a new AssetItem holding only local paths for the item's listed parts and leaves
        // the rest unset. A part counts as listed when its URL is non-null, non-empty and not the
        // text "null" in any case. The index is not range-checked here.
        if (assetsInfo == null)
            return null;
        AssetItem assetItem = assetsInfo.getAssetList().get(assetIndex);
        AssetItem assetItemDownloaded = new AssetItem();
        //获取文件名
        String savePathName = assetsInfo.getName() + "_" + assetItem.getId();
        if (assetItem.getBgVideo() != null && !assetItem.getBgVideo().isEmpty() && !assetItem.getBgVideo().equalsIgnoreCase("null")) {
            //获取文件名

            String saveName = savePathName + "_bg" + ".mp4";
            File f = new File(aeCachePath + "/" + savePathName + "/" + saveName);
            // One listed part missing makes the whole item count as not downloaded, so null is
            // returned before later parts are checked.
            if (!f.exists())
                return null;
            assetItemDownloaded.setBgVideo(aeCachePath + "/" + savePathName + "/" + saveName);
        }
        if (assetItem.getColorVideo() != null && !assetItem.getColorVideo().isEmpty() && !assetItem.getColorVideo().equalsIgnoreCase("null")) {
            //获取文件名

            String saveName = savePathName + "_color" + ".mp4";
            File f = new File(aeCachePath + "/" + savePathName + "/" + saveName);
            if (!f.exists())
                return null;
            assetItemDownloaded.setColorVideo(aeCachePath + "/" + savePathName + "/" + saveName);
        }
        if (assetItem.getDataJson() != null && !assetItem.getDataJson().isEmpty() && !assetItem.getDataJson().equalsIgnoreCase("null")) {
            //获取文件名

            String saveName = savePathName + "_data" + ".json";
            File f = new File(aeCachePath + "/" + savePathName + "/" + saveName);
            if (!f.exists())
                return null;
            assetItemDownloaded.setDataJson(aeCachePath + "/" + savePathName + "/" + saveName);
        }
        if (assetItem.getMaskVideo() != null && !assetItem.getMaskVideo().isEmpty() && !assetItem.getMaskVideo().equalsIgnoreCase("null")) {
            //获取文件名

            String saveName = savePathName + "_mask" + ".mp4";
            File f = new File(aeCachePath + "/" + savePathName + "/" + saveName);
            if (!f.exists())
                return null;
            assetItemDownloaded.setMaskVideo(aeCachePath + "/" + savePathName + "/" + saveName);
        }
        if (assetItem.getBgm() != null && !assetItem.getBgm().isEmpty() && !assetItem.getBgm().equalsIgnoreCase("null")) {
            //获取文件名

            String saveName = savePathName + "_bgm" + ".mp3";
            File f = new File(aeCachePath + "/" + savePathName + "/" + saveName);
            if (!f.exists())
                return null;
            assetItemDownloaded.setBgm(aeCachePath + "/" + savePathName + "/" + saveName);
        }
        // Reached only when every listed part exists; an item with no listed parts yields an empty
        // AssetItem.
        return assetItemDownloaded;


    }


    public boolean isLoading() {
        return isLoading;
    }

    public void loadAssets(int assetIndex, LoadAssetListener onLoadAssetListener) {


        // With no catalogue or an index outside the list, the call returns without any callback.
        // Being offline is reported through onLoadFail instead.
        if (assetsInfo == null || assetIndex < 0 || assetIndex >= assetsInfo.getAssetList().size()) {
            return;
        } else {
            if (!NetworkUtils.isConnected(context)) {
                if (onLoadAssetListener != null) {
                    onLoadAssetListener.onLoadFail(new NetworkErrorException());
                }
                return;
            }
        }


        // Forwards the download's lifecycle to the listener: start goes to onPrepare, failure to
        // onLoadFail, the end to onLoadComplete. Per-file success and progress are not passed on.
        FileDownLoadObserver fileDownLoadObserver = new FileDownLoadObserver<ResponseBody>() {


            @Override
            public void onDownLoadSuccess(ResponseBody data) {
                //下载成功
            }

            @Override
            public void onDownLoadFail(Throwable throwable) {
                //下载失败
                if (onLoadAssetListener != null) {
                    onLoadAssetListener.onLoadFail(throwable);
                }
            }

            @Override
            public void onProgress(int curProgress, long totalProgress) {
                //下载中
            }

            @Override
            protected void onStart() {
                if (onLoadAssetListener != null) {
                    onLoadAssetListener.onPrepare();
                }
            }

            @Override
            public void onExecuteComplete() {
                //执行完毕后的回调
                if (onLoadAssetListener != null) {
                    onLoadAssetListener.onLoadComplete();
                }
                // Drops itself from the tracked list so release() no longer reaches a finished
                // download.
                fileDownLoadObservers.remove(this);
            }
        };
        // Tracked before any request starts, so release() can reach it even while the first file
        // is downloading.
        fileDownLoadObservers.add(fileDownLoadObserver);
        AssetItem assetItem = assetsInfo.getAssetList().get(assetIndex);
        VlogAssetService vlogAssetService = retrofit.create(VlogAssetService.class);
        // The list is a field reused by every call, so earlier requests must go before this item's
        // are queued.
        observableList.clear();
        // Parts are queued in a fixed order (background, color, data, mask, music), at most five.
        // Each URL must contain baseUrl: split(...)[1] keeps the text after it as the request path
        // and throws ArrayIndexOutOfBoundsException when it is absent.
        if (assetItem.getBgVideo() != null && !assetItem.getBgVideo().isEmpty() && !assetItem.getBgVideo().equalsIgnoreCase("null")) {
            //获取文件名

            String saveName = assetsInfo.getName() + "_" + assetItem.getId() + "_bg" + ".mp4";
            generateObservable(vlogAssetService, fileDownLoadObserver, assetItem.getBgVideo().split(baseUrl)[1], assetsInfo.getName() + "_" + assetItem.getId(), saveName);
        }
        if (assetItem.getColorVideo() != null && !assetItem.getColorVideo().isEmpty() && !assetItem.getColorVideo().equalsIgnoreCase("null")) {
            //获取文件名

            String saveName = assetsInfo.getName() + "_" + assetItem.getId() + "_color" + ".mp4";
            generateObservable(vlogAssetService, fileDownLoadObserver, assetItem.getColorVideo().split(baseUrl)[1], assetsInfo.getName() + "_" + assetItem.getId(), saveName);
        }
        if (assetItem.getDataJson() != null && !assetItem.getDataJson().isEmpty() && !assetItem.getDataJson().equalsIgnoreCase("null")) {
            //获取文件名

            String saveName = assetsInfo.getName() + "_" + assetItem.getId() + "_data" + ".json";
            generateObservable(vlogAssetService, fileDownLoadObserver, assetItem.getDataJson().split(baseUrl)[1], assetsInfo.getName() + "_" + assetItem.getId(), saveName);
        }
        if (assetItem.getMaskVideo() != null && !assetItem.getMaskVideo().isEmpty() && !assetItem.getMaskVideo().equalsIgnoreCase("null")) {
            //获取文件名

            String saveName = assetsInfo.getName() + "_" + assetItem.getId() + "_mask" + ".mp4";
            generateObservable(vlogAssetService, fileDownLoadObserver, assetItem.getMaskVideo().split(baseUrl)[1], assetsInfo.getName() + "_" + assetItem.getId(), saveName);
        }
        if (assetItem.getBgm() != null && !assetItem.getBgm().isEmpty() && !assetItem.getBgm().equalsIgnoreCase("null")) {
            //获取文件名

            String saveName = assetsInfo.getName() + "_" + assetItem.getId() + "_bgm" + ".mp3";
            generateObservable(vlogAssetService, fileDownLoadObserver, assetItem.getBgm().split(baseUrl)[1], assetsInfo.getName() + "_" + assetItem.getId(), saveName);
        }


        // No downloadable part means nothing to fetch: the asset is complete at once.
        if (observableList.size() <= 0) {
            // Called directly, so the listener gets onLoadComplete without onPrepare, and the
            // observer removes itself from the tracked list.
            fileDownLoadObserver.onExecuteComplete();
            return;
        }
        // concatArray subscribes to the next request only after the previous one completes, so
        // files arrive one at a time in queue order. saveFile writes each body on an io thread
        // before the observer receives it on the main thread. The five cases match the five
        // possible parts.
        switch (observableList.size()) {
            case 1:
                Observable.concatArray(observableList.get(0))
                        .subscribeOn(Schedulers.io())
                        .observeOn(Schedulers.io())
                        .doOnNext(new Consumer<ResponseBody>() {
                            @Override
                            public void accept(ResponseBody responseBody) throws Exception {
                                fileDownLoadObserver.saveFile(responseBody);

                            }
                        })
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(fileDownLoadObserver);
                break;
            case 2:
                Observable.concatArray(observableList.get(0), observableList.get(1))
                        .subscribeOn(Schedulers.io())
                        .observeOn(Schedulers.io())
                        .doOnNext(new Consumer<ResponseBody>() {
                            @Override
                            public void accept(ResponseBody responseBody) throws Exception {
                                fileDownLoadObserver.saveFile(responseBody);

                            }
                        })
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(fileDownLoadObserver);
                break;
            case 3:
                Observable.concatArray(observableList.get(0), observableList.get(1), observableList.get(2))
                        .subscribeOn(Schedulers.io())
                        .observeOn(Schedulers.io())
                        .doOnNext(new Consumer<ResponseBody>() {
                            @Override
                            public void accept(ResponseBody responseBody) throws Exception {
                                fileDownLoadObserver.saveFile(responseBody);

                            }
                        })
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(fileDownLoadObserver);
                break;
            case 4:
                Observable.concatArray(observableList.get(0), observableList.get(1), observableList.get(2), observableList.get(3))
                        .subscribeOn(Schedulers.io())
                        .observeOn(Schedulers.io())
                        .doOnNext(new Consumer<ResponseBody>() {
                            @Override
                            public void accept(ResponseBody responseBody) throws Exception {
                                fileDownLoadObserver.saveFile(responseBody);

                            }
                        })
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(fileDownLoadObserver);
                break;
            case 5:
                Observable.concatArray(observableList.get(0), observableList.get(1), observableList.get(2), observableList.get(3), observableList.get(4))
                        .subscribeOn(Schedulers.io())
                        .observeOn(Schedulers.io())
                        .doOnNext(new Consumer<ResponseBody>() {
                            @Override
                            public void accept(ResponseBody responseBody) throws Exception {
                                fileDownLoadObserver.saveFile(responseBody);

                            }
                        })
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(fileDownLoadObserver);
                break;
        }
    }

    /**
     * 从网络获取 素材内容对象。
     */
    public void loadAssetsInfo(boolean isPriory, LoadAssetsInfoListener<AssetBean> onLoadAssetsInfoListener) {
        // The call is ignored while another load runs. onPrepare fires in onSubscribe on the
        // calling thread, before the request is made.
        if (!isLoading) {
            isLoading = true;
            retrofit.
                    //创建请求api对象
                            create(AeAssetsService.class)
                    .getAeAssetsListInfo(url)
                    .subscribeOn(Schedulers.io())
                    .doOnNext(new Consumer<AssetsInfo>() {
                        @Override
                        public void accept(AssetsInfo assetsInfo) throws Exception {
                            // The cache file is written before the main thread receives the
                            // catalogue, so a later loadCacheAssetsInfo reads this version.
                            writeConfig(assetsInfo);
                        }
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<AssetsInfo>() {
                        @Override
                        public void onSubscribe(@NonNull Disposable d) {
                            if (onLoadAssetsInfoListener != null)
                                onLoadAssetsInfoListener.onPrepare();
                        }

                        @Override
                        public void onNext(@NonNull AssetsInfo assetsInfo) {
                            // Only stores the catalogue; the listener is told in onComplete, after
                            // this has run.
                            TestCacheModel.this.assetsInfo = assetsInfo;

                        }

                        @Override
                        public void onError(@NonNull Throwable e) {
                            if (onLoadAssetsInfoListener != null)
                                onLoadAssetsInfoListener.onFail();
                            isLoading = false;
                        }

                        @Override
                        public void onComplete() {
                            if (onLoadAssetsInfoListener != null)
                                onLoadAssetsInfoListener.onSuccess(resolveBeans());
                            isLoading = false;

                        }
                    });
        }
    }

    /**
     * 加载本地的配置 信息
     */
    public void loadCacheAssetsInfo(LoadAssetsInfoListener<AssetBean> onLoadAssetsInfoListener) {

        // A cache read made while a network load is running returns without calling the listener.
        readLocalCache(onLoadAssetsInfoListener);
    }

    public void release() {
        // Calls release on each observer still tracked but does not clear the list; finished
        // observers have already removed themselves.
        if (fileDownLoadObservers != null && fileDownLoadObservers.size() != 0) {
            for (FileDownLoadObserver fileDownLoadObserver : fileDownLoadObservers
            ) {
                if (fileDownLoadObserver != null) {
                    fileDownLoadObserver.release();
                }

            }
        }
    }

    /**
     * Lets a caller supply a catalogue without loading it; loadAssets, getDownloadedAsset and
     * deleteErrorAsset then work on it.
     */
    public void setAssetsInfo(AssetsInfo assetsInfo) {
        this.assetsInfo = assetsInfo;
    }
}
