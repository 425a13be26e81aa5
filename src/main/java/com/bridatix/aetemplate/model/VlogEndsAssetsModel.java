/*
 * Loads a list of vlog ending templates from the app server, keeps a JSON copy of that list on
 * disk, and downloads each template's media files into its own local folder. getVlogEndsInfo
 * fetches the list, or reads the saved copy when offline. It stores the list in vlogEndsInfo and
 * hands the listener EndsItem rows. The path and download methods all read that stored list, so it
 * must be loaded or set first. getVlogEndsAsset walks the items one at a time: each item's
 * completion callback starts the next download, and currentExecuteIndex tracks the position.
 * Network results reach listeners on the Android main thread, while the offline and
 * already-downloaded paths call back at once on the caller's thread.
 */
package com.bridatix.aetemplate.model;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.bridatix.aetemplate.R;
import com.bridatix.aetemplate.model.service.VlogEndsAssetService;
import com.bridatix.common.util.FileUtils;
import com.shuyu.gsyvideoplayer.utils.NetworkUtils;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import selviria.ad.bean.AssetItem;
import selviria.ad.bean.AssetsInfo;
import selviria.ad.bean.EndsItem;
import com.alibaba.fastjson.support.retrofit.Retrofit2ConverterFactory;
import selviria.ad.download.FileDownLoadObserver;
import io.reactivex.functions.Consumer;
import selviria.ad.listener.LoadAssetListener;
import selviria.ad.listener.LoadAssetsInfoListener;
import io.reactivex.android.schedulers.AndroidSchedulers;
import selviria.ad.model.LabelPair;
import io.reactivex.schedulers.Schedulers;

import okhttp3.ResponseBody;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

public class VlogEndsAssetsModel {


    /**
     * The template list that everything else works from. resolveBeans, getDownloadEndsPaths and
     * the public getVlogEndsAsset read its items without a null check, so a load or
     * setVlogEndsInfo has to come first.
     */
    private AssetsInfo vlogEndsInfo;
    /**
     * Server root ending in "/". It serves as Retrofit's base and as the prefix cut off each asset
     * URL to get its relative path.
     */
    private String baseUrl;
    private Context context;

    /**
     * Root of the local cache: it holds ends_config.json and one folder per template, named
     * <listId>_<itemId>.
     */
    private String endsCachePath;
    /**
     * Observers of downloads still in flight; each one removes itself on completion or failure,
     * and release() walks whatever is left.
     */
    List<FileDownLoadObserver> fileDownLoadObservers = new ArrayList<>();
    /**
     * Busy flag shared by the info request and the full download chain; set when either starts and
     * cleared when it ends or fails.
     */
    private boolean isLoadingInfo = false;
    /**
     * Requests for the item being downloaded, emptied and refilled for each item; it holds at most
     * five, one per asset type.
     */
    private List<Observable<ResponseBody>> observableList = new ArrayList<>();
    /**
     * Index of the item the download chain is on, advanced by each completion callback.
     */
    private AtomicInteger currentExecuteIndex = new AtomicInteger(0);
    Retrofit retrofit;

    /**
     * Lets a caller supply a list it already has instead of requesting one; the path and download
     * methods then work from it.
     */
    public void setVlogEndsInfo(AssetsInfo vlogEndsInfo) {
        this.vlogEndsInfo = vlogEndsInfo;
    }

    public VlogEndsAssetsModel(Context context) {
        this.context = context;
        // The files are served by the app's server (the server_url setting).
        baseUrl = context.getString(R.string.server_url) + "/";
        // One Retrofit client with fastjson conversion and RxJava2 call adapters serves every
        // request here; Retrofit rejects a base URL without a trailing slash, which is why "/" is
        // appended above.
        retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(Retrofit2ConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
        endsCachePath = FileUtils.getAssetsCachePath(context, "/ends");
    }

    /**
     * When offline, a cached copy is reported at once. Otherwise the list is requested, written to
     * disk on the io thread, stored in onNext on the main thread and turned into rows in
     * onComplete, so onSuccess sees the fresh list. onPrepare fires during the subscribe call on
     * the caller's thread, before any response arrives.
     */
    public void getVlogEndsInfo(final LoadAssetsInfoListener<EndsItem> onLoadVlogInfoListListener) {
        // Use the cached config first; without a listener a missing cache still falls through to the request
        if(!NetworkUtils.isConnected(context)){
            AssetsInfo assetsInfo = readConfig();
            if(assetsInfo != null){
                this.vlogEndsInfo = assetsInfo;
               if(onLoadVlogInfoListListener != null){
                   onLoadVlogInfoListListener.onSuccess(resolveBeans());
               }
               return;
            }
            if(onLoadVlogInfoListListener != null){
                onLoadVlogInfoListListener.onError();
                return;
            }
        }


        VlogEndsAssetService mainService = retrofit.create(VlogEndsAssetService.class);
        // Only this network path sets the busy flag; the offline branches above return without
        // touching it.
        isLoadingInfo = true;
        String mainUrl = "9-VLOG/030----vlog_pianwei.json";
        mainService.getVlogEndsInfo(mainUrl)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .doOnNext(new Consumer<AssetsInfo>() {
                    @Override
                    public void accept(AssetsInfo info) throws Exception {
                       // Runs on the io thread before the switch to the main thread, so the cache
                       // file is rewritten before onNext stores the list.
                       writeConfig(info);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<AssetsInfo>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        if(onLoadVlogInfoListListener != null){
                            onLoadVlogInfoListListener.onPrepare();
                        }
                    }

                    @Override
                    public void onNext(@NonNull AssetsInfo info) {
                        // Only stores the list; the listener hears of it in onComplete.
                        vlogEndsInfo = info;

                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        // A failed request leaves vlogEndsInfo as it was, whether null or an
                        // earlier list.
                        isLoadingInfo = false;
                        if(onLoadVlogInfoListListener != null){
                            onLoadVlogInfoListListener.onError();
                        }
                    }

                    @Override
                    public void onComplete() {
                        isLoadingInfo = false;
                        if(onLoadVlogInfoListListener != null){
                            onLoadVlogInfoListListener.onSuccess(resolveBeans());
                        }
                    }
                });

    }

    /**
     * Called from the info request on the io thread after each successful fetch; the file it
     * writes is the one readConfig parses when offline.
     */
    private void writeConfig(AssetsInfo info) {
        String path =  endsCachePath +  "/ends_config.json";
        if(FileUtils.fileExist(path)){
            FileUtils.deleteFile(path);
        }
        FileUtils.writeFile(path, JSON.toJSONString(info));
    }

    /**
     * Returns null when the file is absent or parses to null, which getVlogEndsInfo treats as no
     * usable cache.
     */
    private AssetsInfo readConfig() {
        String path =  endsCachePath +  "/ends_config.json";
        if(FileUtils.fileExist(path)) {
            String content = FileUtils.readFile(path);
            AssetsInfo info = JSON.parseObject(content, AssetsInfo.class);
            if(info != null){
                return info;
            }
        }
        return null;
    }

    /**
     * Builds the rows for the listener: a fixed first entry with the no-ends icon and title, then
     * one row per item with its cover as thumbnail and its name as title. Row positions are one
     * ahead of item indexes; with three items the list has four rows, and item 0 is row 1.
     */
    private List<EndsItem> resolveBeans(){
        List<EndsItem> vlogEndsItems = new ArrayList<>();
        EndsItem noEndsItem = new EndsItem();
        noEndsItem.icon = R.drawable.icon_vlog_no_ends;
        noEndsItem.title = "无";
        vlogEndsItems.add(noEndsItem);

        for(int i = 0 ; i < vlogEndsInfo.getItems().size(); i ++){
            EndsItem endsItem = new EndsItem();
            endsItem.thumbUrl = vlogEndsInfo.getItems().get(i).getCover();
            endsItem.title = vlogEndsInfo.getItems().get(i).getName();
            vlogEndsItems.add(endsItem);
        }
        return vlogEndsItems;
    }

    public boolean isLoadingInfo() {
        return isLoadingInfo;
    }

    /**
     * Targets the whole ends cache folder, which holds both the saved list and every downloaded
     * template folder.
     */
    public void deleteLocalEndsFile(){
        FileUtils.deleteDir(endsCachePath, true);
    }

    /**
     * Maps each item to an AssetItem holding local file paths instead of server URLs, only for the
     * asset types the item has a URL for. It returns null as soon as any item's folder is missing,
     * so a non-null result means every folder exists, not that every file in it was saved.
     */
    public List<AssetItem> getDownloadEndsPaths() {
        List<AssetItem> downloadEndsPaths = new ArrayList<>();
        for (int i = 0; i < vlogEndsInfo.getItems().size(); i++) {
            AssetItem assetItem = vlogEndsInfo.getItems().get(i);
            AssetItem newEnds = new AssetItem();
            // For a list id 9 and item id 2 this gives "9_2", so the background path is
            // <endsCachePath>/9_2/9_2_bg.mp4, matching the names the download step saves under.
            String dirName = vlogEndsInfo.getId() + "_" + assetItem.getId();
            File file = new File(endsCachePath + "/" + dirName);
            if (!file.exists()) {
                return null;
            }

            // A URL counts as present only when it is non-null, non-empty and not the text "null"
            // in any case; the download step uses the same test, so these paths match the files it
            // saves.
            if (assetItem.getBgUrl() != null && !assetItem.getBgUrl().isEmpty() && !assetItem.getBgUrl().equalsIgnoreCase("null")) {
                String path = endsCachePath + "/" + dirName + "/" + dirName + "_bg.mp4";
                newEnds.setBgurl(path);
            }
            if (assetItem.getColorUrl() != null && !assetItem.getColorUrl().isEmpty() && !assetItem.getColorUrl().equalsIgnoreCase("null")) {
                String path = endsCachePath + "/" + dirName + "/" + dirName + "_color.mp4";
                newEnds.setColorurl(path);
            }
            if (assetItem.getDataUrl() != null && !assetItem.getDataUrl().isEmpty() && !assetItem.getDataUrl().equalsIgnoreCase("null")) {
                String path = endsCachePath + "/" + dirName + "/" + dirName + "_data.json";
                newEnds.setJsonurl(path);
            }
            if (assetItem.getMaskUrl() != null && !assetItem.getMaskUrl().isEmpty() && !assetItem.getMaskUrl().equalsIgnoreCase("null")) {
                String path = endsCachePath + "/" + dirName + "/" + dirName + "_mask.mp4";
                newEnds.setMaskurl(path);
            }
            if (assetItem.getBgmUrl() != null && !assetItem.getBgmUrl().isEmpty() && !assetItem.getBgmUrl().equalsIgnoreCase("null")) {
                String path = endsCachePath + "/" + dirName + "/" + dirName + "_bgm.mp3";
                newEnds.setMp3url(path);
            }
            downloadEndsPaths.add(newEnds);
        }
        return downloadEndsPaths;
    }


    /**
     * Downloads every item unless all their folders already exist; in that case, and also for an
     * empty list, onLoadComplete fires at once. Otherwise the chain restarts from item 0,
     * including items already on disk.
     */
    public void getVlogEndsAsset(final LoadAssetListener onLoadAssetListener) {
        boolean exists = true;
        for (AssetItem assetItem : vlogEndsInfo.getItems()) {
            String dirName = vlogEndsInfo.getId() + "_" + assetItem.getId();
            if (!FileUtils.fileExist(endsCachePath + "/" + dirName)) {
                exists = false;
                break;
            }
        }
        if (exists) {

            if (onLoadAssetListener != null) {
                onLoadAssetListener.onLoadComplete();
            }
            return;
        }
        isLoadingInfo = true;
        currentExecuteIndex.set(0);
        getVlogEndsAsset(currentExecuteIndex.get(), true,onLoadAssetListener);
    }

    /**
     * Downloads only the item at index and reports onLoadComplete when it finishes, without moving
     * on. It does not set the busy flag, though a failure clears it. index must lie within the
     * item list.
     */
    public void getVlogEndsAsset(int index, final LoadAssetListener onLoadAssetListener) {
        currentExecuteIndex.set(index);
        getVlogEndsAsset(index, false,onLoadAssetListener);
    }

    /**
     * Builds requests for one item's present assets, downloads them in order, and on completion
     * either moves to the next index (chain mode) or reports completion. With two items the chain
     * runs index 0, then 1, then sees 2 >= 2 and reports onLoadComplete. When no list is loaded,
     * nothing happens and no listener is called.
     */
    private void getVlogEndsAsset(int index, final boolean isGotoNext, final LoadAssetListener onLoadAssetListener) {
        if (vlogEndsInfo != null) {
            // The end test reads currentExecuteIndex, which each caller sets equal to index before
            // calling.
            if(currentExecuteIndex.get() >= vlogEndsInfo.getItems().size()){
                if(isGotoNext){
                    if(onLoadAssetListener != null){
                        onLoadAssetListener.onLoadComplete();
                    }
                    isLoadingInfo = false;
                    return;
                }
            }
            AssetItem item = vlogEndsInfo.getItems().get(index);
            VlogEndsAssetService service = retrofit.create(VlogEndsAssetService.class);
            // The list is a shared field, so it is emptied before this item's requests are added.
            observableList.clear();
            FileDownLoadObserver fileDownLoadObserver = new FileDownLoadObserver() {
                @Override
                public void onProgress(int progress, long total) {

                }

                @Override
                public void onDownLoadSuccess(Object o) {
                }

                @Override
                public void onDownLoadFail(Throwable e) {
                    // A failure ends the whole chain: no next index is requested, and after
                    // removing itself this observer releases every other tracked download.
                    isLoadingInfo = false;
                    if (onLoadAssetListener != null) {
                        onLoadAssetListener.onLoadFailed(e);
                    }
                    fileDownLoadObservers.remove(this);
                    release();
                }

                @Override
                public void onExecuteComplete() {
                    if (isGotoNext) {
                        // The next item starts from this callback on the main thread; its observer
                        // is added to the list before this one is removed.
                        getVlogEndsAsset(currentExecuteIndex.incrementAndGet(), true,onLoadAssetListener);
                    } else {
                        if (onLoadAssetListener != null) {
                            onLoadAssetListener.onLoadComplete();
                        }
                    }
                    fileDownLoadObservers.remove(this);
                }
            };
            // Tracked from here until it completes or fails, so release() can reach it.
            fileDownLoadObservers.add(fileDownLoadObserver);
            String  dirName = vlogEndsInfo.getId() + "_" + item.getId();
                LabelPair bgLabelPair;
                LabelPair colorLabelPair;
                LabelPair dataJsonLabelPair;
                LabelPair maskLabelPair;
                LabelPair bgmLabelPair;
                // Each asset is requested by its path below baseUrl and saved as <dirName>/<dirName>_<suffix>
                if (item.getBgUrl() != null && !item.getBgUrl().isEmpty() && !item.getBgUrl().equalsIgnoreCase("null")) {
                    // Splitting on baseUrl leaves the relative path at index 1: "<baseUrl>a/b.mp4"
                    // gives ["", "a/b.mp4"]. A URL that does not contain baseUrl yields a
                    // one-element array, and reading index 1 throws.
                    String[] bgNames = item.getBgUrl().split(baseUrl);
                    Observable<ResponseBody> bgAssets = service.getVlogEndsAssets(bgNames[1]);
                    bgLabelPair = new LabelPair();
                    bgLabelPair.key = endsCachePath + "/" + dirName;
                    bgLabelPair.value = dirName + "_bg.mp4";
                    // Save locations are appended in the same order as the requests, which keeps
                    // the two lists in step.
                    fileDownLoadObserver.getSavePathList().add(bgLabelPair);
                    observableList.add(bgAssets);
                }

                if (item.getColorUrl() != null && !item.getColorUrl().isEmpty() && !item.getColorUrl().equalsIgnoreCase("null")) {
                    String[] colorNames = item.getColorUrl().split(baseUrl);
                    Observable<ResponseBody> colorAssets = service.getVlogEndsAssets(colorNames[1]);
                    colorLabelPair = new LabelPair();
                    colorLabelPair.key = endsCachePath + "/" + dirName;
                    colorLabelPair.value = dirName + "_color.mp4";
                    fileDownLoadObserver.getSavePathList().add(colorLabelPair);
                    observableList.add(colorAssets);
                }
                if (item.getDataUrl() != null && !item.getDataUrl().isEmpty() && !item.getDataUrl().equalsIgnoreCase("null")) {
                    String[] dataJsonNames = item.getDataUrl().split(baseUrl);
                    Observable<ResponseBody> dataJsonAssets = service.getVlogEndsAssets(dataJsonNames[1]);
                    dataJsonLabelPair = new LabelPair();
                    dataJsonLabelPair.key = endsCachePath + "/" + dirName;
                    dataJsonLabelPair.value = dirName + "_data.json";
                    fileDownLoadObserver.getSavePathList().add(dataJsonLabelPair);
                    observableList.add(dataJsonAssets);
                }

                if (item.getMaskUrl() != null && !item.getMaskUrl().isEmpty() && !item.getMaskUrl().equalsIgnoreCase("null")) {
                    String[] maskNames = item.getMaskUrl().split(baseUrl);
                    Observable<ResponseBody> maskAssets = service.getVlogEndsAssets(maskNames[1]);
                    maskLabelPair = new LabelPair();
                    maskLabelPair.key = endsCachePath + "/" + dirName;
                    maskLabelPair.value = dirName + "_mask.mp4";
                    fileDownLoadObserver.getSavePathList().add(maskLabelPair);
                    observableList.add(maskAssets);
                }

                if (item.getBgmUrl() != null && !item.getBgmUrl().isEmpty() && !item.getBgmUrl().equalsIgnoreCase("null")) {
                    String[] bgmNames = item.getBgmUrl().split(baseUrl);
                    Observable<ResponseBody> bgmAssets = service.getVlogEndsAssets(bgmNames[1]);
                    bgmLabelPair = new LabelPair();
                    bgmLabelPair.key = endsCachePath + "/" + dirName;
                    bgmLabelPair.value = dirName + "_bgm.mp3";
                    fileDownLoadObserver.getSavePathList().add(bgmLabelPair);
                    observableList.add(bgmAssets);
                }
            // Download the collected assets one after another
            switch (observableList.size()) {
                // An item with no usable URL has nothing to fetch: it is done at once, so the chain
                // goes on to the next item (or the listener hears of it).
                case 0:
                    fileDownLoadObserver.onExecuteComplete();
                    break;
                case 1:
                    // concatArray subscribes to each request only after the previous one
                    // completes, so the files arrive one at a time. saveFile runs on the io
                    // thread, and the observer's callbacks run on the main thread.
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
                    // Same pipeline as the single-request case, with the requests in the order
                    // they were queued.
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
                default:
                    break;
            }
        }
    }

    /**
     * Calls release on each tracked observer without emptying the list; observers leave it only
     * through their own completion or failure callbacks.
     */
    public void release() {
        if (fileDownLoadObservers != null && fileDownLoadObservers.size() != 0) {
            for (FileDownLoadObserver fileDownLoadObserver : fileDownLoadObservers) {
                fileDownLoadObserver.release();
            }
        }
    }

    /**
     * Returns null both when nothing is loaded and when the loaded list has no items, so one null
     * check covers "nothing to show".
     */
    public AssetsInfo getVlogEndsInfo() {
        if(vlogEndsInfo != null && vlogEndsInfo.getItems().size() != 0){
            return vlogEndsInfo;
        }else{

            return null;
        }
    }
}
