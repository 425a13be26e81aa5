/*
 * Fetches a template list from a server, caches it as JSON on disk and downloads a chosen
 * template's files into a folder of its own. loadAssetsInfo stores the list in assetsInfo, falling
 * back to the cached copy through readLocalCache, and resolveBeans turns that list into display
 * beans. loadAssets needs assetsInfo first: it reads the item at a position, queues one request
 * per usable file URL and runs them in order, saving each body through a FileDownLoadObserver.
 * getDownloadedAsset maps the same position to the local files, and release stops the observers
 * that are still tracked.
 */
package com.bridatix.aetemplate.model;

import android.accounts.NetworkErrorException;
import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.bridatix.aetemplate.R;
import com.bridatix.aetemplate.model.service.AeAssetsService;
import com.bridatix.aetemplate.model.service.VlogAssetService;
import com.bridatix.common.util.FileUtils;
import com.shuyu.gsyvideoplayer.utils.NetworkUtils;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import selviria.ad.bean.AssetBean;
import selviria.ad.bean.AssetItem;
import selviria.ad.bean.AssetsInfo;
import com.alibaba.fastjson.support.retrofit.Retrofit2ConverterFactory;
import selviria.ad.download.FileDownLoadObserver;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import selviria.ad.listener.LoadAssetListener;
import selviria.ad.listener.LoadAssetsInfoListener;
import selviria.ad.model.LabelPair;
import io.reactivex.schedulers.Schedulers;

import okhttp3.ResponseBody;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

public class AeAssetsModel {
    /**
     * Root of this model's cache: it holds assets_config.json and one folder per downloaded
     * template, named "<list name>_<item id>".
     */
    String aeCachePath;
    private String baseUrl;
    AssetsInfo assetsInfo;
    /**
     * Download observers still running; each one removes itself in onExecuteComplete, and release
     * walks whatever is left.
     */
    List<FileDownLoadObserver> fileDownLoadObservers = new ArrayList<>();
    Retrofit retrofit;
    private Context context;
    /**
     * Stops loadAssetsInfo from starting a second fetch while one is running; it is cleared when
     * the fetch completes or when the fallback cache read finishes.
     */
    private boolean isLoading = false;
    /**
     * Requests for the current loadAssets call, rebuilt on each call and kept in step with the
     * observer's save-path list by generateObservable.
     */
    private List<Observable<ResponseBody>> observableList = new ArrayList<>();

    public AeAssetsModel(Context context) {
        this.context = context;
        // The files are served by the app's server (the server_url setting).
        baseUrl = context.getString(R.string.server_url) + "/";
        aeCachePath = FileUtils.getAssetsCachePath(context, "/ae");
        // The fastjson converter parses response bodies into model classes, and the RxJava2
        // adapter lets the service methods return Observables, which both loaders rely on.
        retrofit = new Retrofit.Builder().baseUrl(baseUrl).addConverterFactory(Retrofit2ConverterFactory.create()).addCallAdapterFactory(RxJava2CallAdapterFactory.create()).build();

    }

    /**
     * Adds a request and its save label together, so the nth request and the nth label describe
     * the same file; for savePath "pack_3" and name "pack_3_bg.mp4" the key is aeCachePath +
     * "/pack_3" and the value "pack_3_bg.mp4".
     */
    private void generateObservable(VlogAssetService service, FileDownLoadObserver fileDownLoadObserver, String downloadPath, String savePath, String savePathName) {
        Observable<ResponseBody> observable = service.getVlogAssets(downloadPath);
        LabelPair saveLabel = new LabelPair();
        saveLabel.key = aeCachePath + "/" + savePath;
        saveLabel.value = savePathName;
        fileDownLoadObserver.getSavePathList().add(saveLabel);
        observableList.add(observable);
    }

    /**
     * 读本地模版缓存列表
     */
    private AssetsInfo readConfig() {
        // This is the same file that writeConfig replaces; a missing file or a null parse result
        // gives null, which the caller turns into an error.
        String jsonPath = aeCachePath + "/assets_config.json";
        if (FileUtils.fileExist(jsonPath)) {
            AssetsInfo assetsInfo = JSON.parseObject(FileUtils.readFile(jsonPath), AssetsInfo.class);
            if (assetsInfo != null) {
                return assetsInfo;
            }
        }
        return null;
    }

    /**
     * Runs readConfig off the main thread and reports back on the main thread, storing a parsed
     * list in assetsInfo and sending it to the listener as beans. It also clears isLoading,
     * because it ends a network fetch that failed and fell back here.
     */
    private void readLocalCache(LoadAssetsInfoListener<AssetBean> onLoadAssetsInfoListener) {

        // just(1) only triggers a single run; its value is unused. If readConfig returns null,
        // RxJava rejects the null coming out of map and the stream goes to onError, which reports
        // onError.
        Observable.just(1).observeOn(Schedulers.io())//在子线程中执行
                .map(new Function<Integer, AssetsInfo>() {
                    @Override
                    public AssetsInfo apply(@NonNull Integer integer) throws Exception {
                        return readConfig();
                    }
                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<AssetsInfo>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                    }

                    @Override
                    public void onNext(@NonNull AssetsInfo info) {
                        if (info != null) {
                            assetsInfo = info;
                            if (onLoadAssetsInfoListener != null) {
                                onLoadAssetsInfoListener.onSuccess(resolveBeans());
                            }
                        } else {
                            if (onLoadAssetsInfoListener != null) {
                                onLoadAssetsInfoListener.onError();
                            }
                        }
                        isLoading = false;
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        if (onLoadAssetsInfoListener != null) {
                            onLoadAssetsInfoListener.onError();
                        }
                        isLoading = false;
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Builds a fresh bean per item by copying the display fields; downloaded is true when the
     * item's folder exists, e.g. list "pack" with item id 3 checks aeCachePath + "/pack_3". With
     * no list loaded the result is an empty list.
     */
    private List<AssetBean> resolveBeans() {
        List<AssetBean> assetBeans = new ArrayList<>();
        if (assetsInfo != null) {
            List<AssetItem> assetFiles = assetsInfo.getItems();
            for (AssetItem assetItem : assetFiles) {
                AssetBean assetBean = new AssetBean();
                assetBean.name = assetItem.getName();
                assetBean.cover = assetItem.getCover();
                assetBean.preview = assetItem.getPreview();
                assetBean.description = assetItem.getDescription();
                assetBean.width = assetItem.getWidth();
                assetBean.height = assetItem.getHeight();
                assetBean.duration = assetItem.getDuration();
                assetBean.downloaded = FileUtils.fileExist(aeCachePath + "/" + assetsInfo.getName() + "_" + assetItem.getId());
                assetBeans.add(assetBean);
            }
        }
        return assetBeans;
    }

    /**
     * Replaces the cached list with the whole fetched one; it runs on the IO thread inside the
     * fetch, before assetsInfo is set on the main thread.
     */
    private void writeConfig(AssetsInfo assetsInfo) {
        String jsonPath = aeCachePath + "/assets_config.json";
        if (FileUtils.fileExist(jsonPath)) {
            FileUtils.deleteFile(jsonPath);
        }
        FileUtils.writeFile(jsonPath, JSON.toJSONString(assetsInfo));
    }

    /**
     * Deletes the whole folder of the item at clickPos, e.g. aeCachePath + "/pack_3", so
     * resolveBeans then reports that item as not downloaded. It needs assetsInfo loaded and
     * clickPos inside the item list, and neither is checked here.
     */
    public void deleteErrorAsset(int clickPos) {
        AssetItem downLoadItem = assetsInfo.getItems().get(clickPos);
        String name = assetsInfo.getName() + "_" + downLoadItem.getId();
        String folderPath = aeCachePath + "/" + name;
        File folderFile = new File(folderPath);
        if (folderFile.exists()) {
            FileUtils.deleteDir(folderPath, true);
        }
    }

    public AssetsInfo getAssetsInfo() {
        return assetsInfo;
    }

    /**
     * Returns a new item that holds local paths in place of remote URLs for each file the list
     * entry declares. A URL counts as declared when it is non-null, non-empty and not the text
     * "null" in any letter case. If any declared file is missing on disk the result is null, so a
     * partly downloaded template yields null. An item that declares no files gives an empty
     * AssetItem. Unlike loadAssets, this method does not range-check clickPos.
     */
    public AssetItem getDownloadedAsset(int clickPos) {
        if (assetsInfo == null) {
            return null;
        }
        AssetItem downLoadItem = assetsInfo.getItems().get(clickPos);
        AssetItem clickItem = new AssetItem();
        String name = assetsInfo.getName() + "_" + downLoadItem.getId();
        if (downLoadItem.getBgUrl() != null && !downLoadItem.getBgUrl().isEmpty() && !downLoadItem.getBgUrl().equalsIgnoreCase("null")) {
            // The path mirrors where loadAssets saves the file: for list "pack" and item id 3 it
            // is folder "pack_3" and file "pack_3_bg.mp4".
            String bgVideo = aeCachePath + "/" + name + "/" + name + "_bg.mp4";
            File file = new File(bgVideo);
            if (file.exists()) {
                clickItem.setBgurl(bgVideo);
            } else {
                return null;
            }
        }

        if (downLoadItem.getColorUrl() != null && !downLoadItem.getColorUrl().isEmpty() && !downLoadItem.getColorUrl().equalsIgnoreCase("null")) {
            String colorVideo = aeCachePath + "/" + name + "/" + name + "_color.mp4";
            File file = new File(colorVideo);
            if (file.exists()) {
                clickItem.setColorurl(colorVideo);
            } else {
                return null;
            }
        }
        if (downLoadItem.getDataUrl() != null && !downLoadItem.getDataUrl().isEmpty() && !downLoadItem.getDataUrl().equalsIgnoreCase("null")) {
            String jsonData = aeCachePath + "/" + name + "/" + name + "_data.json";
            File file = new File(jsonData);
            if (file.exists()) {
                clickItem.setJsonurl(jsonData);
            } else {
                return null;
            }

        }
        if (downLoadItem.getMaskUrl() != null && !downLoadItem.getMaskUrl().isEmpty() && !downLoadItem.getMaskUrl().equalsIgnoreCase("null")) {
            String maskVideo = aeCachePath + "/" + name + "/" + name + "_mask.mp4";
            File file = new File(maskVideo);
            if (file.exists()) {
                clickItem.setMaskurl(maskVideo);
            } else {
                return null;
            }

        }
        if (downLoadItem.getBgmUrl() != null && !downLoadItem.getBgmUrl().isEmpty() && !downLoadItem.getBgmUrl().equalsIgnoreCase("null")) {
            String localMusic = aeCachePath + "/" + name + "/" + name + "_bgm.mp3";
            File localMusicFile = new File(localMusic);
            if (localMusicFile.exists()) {
                clickItem.setMp3url(localMusic);
            } else {
                return null;
            }

        }
        return clickItem;
    }

    public boolean isLoading() {
        return isLoading;
    }

    /**
     * Returns without any callback when no list is loaded or the position is out of range; when
     * offline it reports a NetworkErrorException and starts nothing.
     */
    public void loadAssets(int clickPos, LoadAssetListener onLoadAssetListener) {
        if (assetsInfo == null || clickPos < 0 || clickPos >= assetsInfo.getItems().size()) {
            return;
        }
        if (!NetworkUtils.isConnected(context)) {
            if (onLoadAssetListener != null) {
                onLoadAssetListener.onLoadFailed(new NetworkErrorException());
            }
            return;
        }
        // Maps download events to the listener: onStart goes to onPrepare, a failure to
        // onLoadFailed, and onExecuteComplete to onLoadComplete, after which the observer drops
        // itself from fileDownLoadObservers. Per-file success and progress are not passed on.
        FileDownLoadObserver<ResponseBody> fileDownLoadObserver = new FileDownLoadObserver<ResponseBody>() {
            @Override
            public void onDownLoadSuccess(@NonNull ResponseBody responseBody) {
            }

            @Override
            public void onDownLoadFail(@NonNull Throwable throwable) {
                if (onLoadAssetListener != null) {
                    onLoadAssetListener.onLoadFailed(throwable);
                }
            }

            @Override
            protected void onStart() {
                if (onLoadAssetListener != null) {
                    onLoadAssetListener.onPrepare();
                }
            }

            @Override
            public void onExecuteComplete() {
                if (onLoadAssetListener != null) {
                    onLoadAssetListener.onLoadComplete();
                }
                fileDownLoadObservers.remove(this);
            }

            @Override
            public void onProgress(int progress, long total) {

            }
        };
        fileDownLoadObservers.add(fileDownLoadObserver);
        AssetItem downLoadItem = assetsInfo.getItems().get(clickPos);
        // 获取接口服务
        VlogAssetService service = retrofit.create(VlogAssetService.class);
        // Drops requests left over from an earlier call, so only this item's files are queued.
        observableList.clear();
        if (downLoadItem.getBgUrl() != null && !downLoadItem.getBgUrl().isEmpty() && !downLoadItem.getBgUrl().equalsIgnoreCase("null")) {
            // Keeps the part of the URL after baseUrl as the request path, so baseUrl followed by
            // "video/a.mp4" gives "video/a.mp4"; the URL must contain baseUrl for element 1 to
            // exist.
            String downloadPath = downLoadItem.getBgUrl().split(baseUrl)[1];
            String savePath = assetsInfo.getName() + "_" + downLoadItem.getId();
            String savePathName = savePath + "_bg.mp4";
            generateObservable(service, fileDownLoadObserver, downloadPath, savePath, savePathName);
        }

        if (downLoadItem.getColorUrl() != null && !downLoadItem.getColorUrl().isEmpty() && !downLoadItem.getColorUrl().equalsIgnoreCase("null")) {
            String downloadPath = downLoadItem.getColorUrl().split(baseUrl)[1];
            String savePath = assetsInfo.getName() + "_" + downLoadItem.getId();
            String savePathName = savePath + "_color.mp4";
            generateObservable(service, fileDownLoadObserver, downloadPath, savePath, savePathName);
        }
        if (downLoadItem.getDataUrl() != null && !downLoadItem.getDataUrl().isEmpty() && !downLoadItem.getDataUrl().equalsIgnoreCase("null")) {
            String downloadPath = downLoadItem.getDataUrl().split(baseUrl)[1];
            String savePath = assetsInfo.getName() + "_" + downLoadItem.getId();
            String savePathName = savePath + "_data.json";
            generateObservable(service, fileDownLoadObserver, downloadPath, savePath, savePathName);
        }
        if (downLoadItem.getMaskUrl() != null && !downLoadItem.getMaskUrl().isEmpty() && !downLoadItem.getMaskUrl().equalsIgnoreCase("null")) {
            String downloadPath = downLoadItem.getMaskUrl().split(baseUrl)[1];
            String savePath = assetsInfo.getName() + "_" + downLoadItem.getId();
            String savePathName = savePath + "_mask.mp4";
            generateObservable(service, fileDownLoadObserver, downloadPath, savePath, savePathName);
        }
        if (downLoadItem.getBgmUrl() != null && !downLoadItem.getBgmUrl().isEmpty() && !downLoadItem.getBgmUrl().equalsIgnoreCase("null")) {
            String downloadPath = downLoadItem.getBgmUrl().split(baseUrl)[1];
            String savePath = assetsInfo.getName() + "_" + downLoadItem.getId();
            String savePathName = savePath + "_bgm.mp3";
            generateObservable(service, fileDownLoadObserver, downloadPath, savePath, savePathName);
        }
        // When the item has no usable URL, nothing starts and no listener callback fires.
        if (observableList.size() <= 0) {
            return;
        }

        // At most five requests can be queued, one per URL field, so cases 1 to 5 cover every
        // count. concatArray runs them one after another; saveFile stores each body on an IO
        // thread, and only then do the events reach the observer on the main thread.
        switch (observableList.size()) {
            case 1:
                Observable.concatArray(observableList.get(0)).subscribeOn(Schedulers.io())
                        .observeOn(Schedulers.io())
                        .doOnNext(new Consumer<ResponseBody>() {
                            @Override
                            public void accept(@NonNull ResponseBody responseBody) throws Exception {
                                fileDownLoadObserver.saveFile(responseBody);
                            }
                        })
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(fileDownLoadObserver);
                break;
            case 2:
                Observable.concatArray(observableList.get(0), observableList.get(1)).subscribeOn(Schedulers.io())
                        .observeOn(Schedulers.io())
                        .doOnNext(new Consumer<ResponseBody>() {
                            @Override
                            public void accept(@NonNull ResponseBody responseBody) throws Exception {
                                fileDownLoadObserver.saveFile(responseBody);
                            }
                        })
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(fileDownLoadObserver);
                break;
            case 3:
                Observable.concatArray(observableList.get(0), observableList.get(1), observableList.get(2)).subscribeOn(Schedulers.io())
                        .observeOn(Schedulers.io())
                        .doOnNext(new Consumer<ResponseBody>() {
                            @Override
                            public void accept(@NonNull ResponseBody responseBody) throws Exception {
                                fileDownLoadObserver.saveFile(responseBody);
                            }
                        })
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(fileDownLoadObserver);
                break;
            case 4:
                Observable.concatArray(observableList.get(0), observableList.get(1),
                        observableList.get(2), observableList.get(3)).subscribeOn(Schedulers.io())
                        .observeOn(Schedulers.io())
                        .doOnNext(new Consumer<ResponseBody>() {
                            @Override
                            public void accept(@NonNull ResponseBody responseBody) throws Exception {
                                fileDownLoadObserver.saveFile(responseBody);
                            }
                        })
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(fileDownLoadObserver);
                break;
            case 5:
                Observable.concatArray(observableList.get(0), observableList.get(1),
                        observableList.get(2), observableList.get(3), observableList.get(4)).subscribeOn(Schedulers.io())
                        .observeOn(Schedulers.io())
                        .doOnNext(new Consumer<ResponseBody>() {
                            @Override
                            public void accept(@NonNull ResponseBody responseBody) throws Exception {
                                fileDownLoadObserver.saveFile(responseBody);
                            }
                        })
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(fileDownLoadObserver);
                break;

        }

    }

    /**
     * When NetworkUtils.isConnected(context) is false and onlyReadCache is set, only the local file is read. Otherwise
     * failure is reported and the method returns. That return sits inside the listener check, so
     * with no listener the request still goes ahead.
     */
    public void loadAssetsInfo(boolean onlyReadCache, LoadAssetsInfoListener<AssetBean> onLoadAssetsInfoListener) {
        if (!NetworkUtils.isConnected(context)) {
            if (onlyReadCache) {
                if (onLoadAssetsInfoListener != null) {
                    onLoadAssetsInfoListener.onPrepare();
                }
                readLocalCache(onLoadAssetsInfoListener);
                return;
            } else {
                if (onLoadAssetsInfoListener != null) {
                    onLoadAssetsInfoListener.onError();
                    return;
                }
            }
        }
        // This check comes after the offline branch, so an offline cache read can still run while
        // a fetch is under way.
        if (isLoading) {
            return;
        }
        isLoading = true;
        // 获取接口服务
        AeAssetsService service = retrofit.create(AeAssetsService.class);
        // 调用方法得到一个Observable
        Observable<AssetsInfo> observable = service.getAeAssetsListInfo("0-AE%E6%A8%A1%E7%89%88/020----aeassets.json");
        observable.subscribeOn(Schedulers.io())
                .doOnNext(new Consumer<AssetsInfo>() {
                    @Override
                    public void accept(@NonNull AssetsInfo info) throws Exception {
                        writeConfig(info);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<AssetsInfo>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        if (onLoadAssetsInfoListener != null) {
                            onLoadAssetsInfoListener.onPrepare();
                        }
                    }

                    @Override
                    public void onNext(@NonNull AssetsInfo info) {
                        // The list is only stored here; the listener hears about it in onComplete,
                        // after the stream ends.
                        assetsInfo = info;
                    }

                    // Falls back to the cached list, but only when a listener is set; without one
                    // the fetch just ends.
                    @Override
                    public void onError(@NonNull Throwable e) {
                        if (onLoadAssetsInfoListener != null) {
                            readLocalCache(onLoadAssetsInfoListener);
                        } else {
                            isLoading = false;
                        }
                    }

                    @Override
                    public void onComplete() {
                        if (onLoadAssetsInfoListener != null) {
                            onLoadAssetsInfoListener.onSuccess(resolveBeans());
                        }
                        isLoading = false;
                    }
                });
    }

    /**
     * Releases every observer still tracked; finished observers have already removed themselves,
     * so only running downloads are affected.
     */
    public void release() {
        if (fileDownLoadObservers == null || fileDownLoadObservers.size() == 0) {
            return;
        }
        // 释放下载
        for (FileDownLoadObserver oldObserber : fileDownLoadObservers) {
            if (oldObserber != null) {
                oldObserber.release();
            }
        }
    }

    /**
     * Lets a caller supply the list directly, which loadAssets, getDownloadedAsset and
     * deleteErrorAsset then use without a fetch.
     */
    public void setAssetsInfo(AssetsInfo assetsInfo) {
        this.assetsInfo = assetsInfo;
    }
}
