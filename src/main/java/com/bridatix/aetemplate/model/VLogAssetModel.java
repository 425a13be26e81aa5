/*
 * Fetches a server list of vlog template assets and stores it on disk as JSON, so the list can
 * still be served offline or after a failed request. It also downloads the files of one chosen
 * item into that item's cache folder. getAssetsInfo fills the shared infos field, and getAssets,
 * getDownloadedAsset, resolveBeans and deleteErrorAsset all index into it, so it must be loaded
 * (or setInfos called) before those are used. Network and file work runs on the RxJava io
 * scheduler, while listener callbacks are delivered on the Android main thread. getAssets skips
 * the download when getDownloadedAsset finds every declared file of the item already on disk.
 */
package com.bridatix.aetemplate.model;

import android.accounts.NetworkErrorException;
import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.bridatix.aetemplate.R;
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
import com.alibaba.fastjson.support.retrofit.Retrofit2ConverterFactory;
import selviria.ad.download.FileDownLoadObserver;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import selviria.ad.listener.LoadAssetListener;
import selviria.ad.listener.LoadAssetsInfoListener;
import selviria.ad.model.LabelPair;
import io.reactivex.schedulers.Schedulers;
import selviria.ad.bean.AssetBean;
import selviria.ad.bean.AssetItem;
import selviria.ad.bean.AssetsInfo;

import okhttp3.ResponseBody;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

public class VLogAssetModel {
    //管理观察者队列
    List<FileDownLoadObserver> fileDownLoadObservers = new ArrayList<>();
    /**
     * Server root ending in "/". getAssets also uses it as the prefix it cuts from each absolute
     * asset URL to get the path that Retrofit requests.
     */
    private String baseUrl;
    Retrofit retrofit;
    /**
     * Current asset list, null until getAssetsInfo or setInfos supplies one; every position-based
     * method reads items from it.
     */
    AssetsInfo infos;
    private Context context;
    private boolean isLoading = false;
    /**
     * Requests for the item set up by the latest getAssets call. It is cleared at the start of
     * each call and filled by generateObservable in bg, color, data, mask, bgm order.
     */
    private List<Observable<ResponseBody>> observableList = new ArrayList<>();
    /**
     * 本地缓存地址
     */
    private String vlogCachePath;

    public VLogAssetModel(Context context) {
        this.context=context;
        // The files are served by the app's server (the server_url setting).
        baseUrl = context.getString(R.string.server_url) + "/";
        // Root folder for the list config file and for every item's download folder.
        vlogCachePath = FileUtils.getAssetsCachePath(context, "/vlog");
        retrofit=new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(Retrofit2ConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();

    }


    public void getAssetsInfo(final boolean readCache, final LoadAssetsInfoListener<AssetBean> onLoadVlogInfoListListener) {
        VlogAssetService service=retrofit.create(VlogAssetService.class);
        // When NetworkUtils.isConnected(context) is false, only the cached config can answer. If readCache is false or
        // no config is stored, the listener gets onError.
        if (!NetworkUtils.isConnected(context)) {
            if (readCache) {
                if (onLoadVlogInfoListListener != null) {
                    onLoadVlogInfoListListener.onPrepare();
                }

                // On this offline path the config is read on the calling thread, unlike
                // readLocalCache, which reads it on the io scheduler.
                AssetsInfo infos =readConfig();
                if (infos != null) {
                    this.infos = infos;
                    if (onLoadVlogInfoListListener != null) {
                        onLoadVlogInfoListListener.onSuccess(resolveBeans());
                    }
                    return;
                }
            }

            if (onLoadVlogInfoListListener != null) {
                onLoadVlogInfoListListener.onError();
                return;
            }
        }
        // Only one list request runs at a time. isLoading is cleared in onComplete, or, after a
        // failed request, once readLocalCache has finished (at once without a listener). Until
        // then, further calls do nothing and notify no listener.
        if (!isLoading) {
            isLoading = true;
            // The list comes from a fixed relative path resolved against baseUrl.
            Observable<AssetsInfo> listInfo=service.getVlogListInfo("9-VLOG/029----vlog.json");
            listInfo.
                    subscribeOn(Schedulers.io()).
                    observeOn(Schedulers.io()).
                    doOnNext(new Consumer<AssetsInfo>() {
                        @Override
                        public void accept(AssetsInfo infos) throws Exception {

                        // This runs on the io scheduler, ahead of the switch to the main thread,
                        // so the config is saved before onNext and onComplete see the new list. A
                        // write that throws turns the result into onError and the cache fallback.
                        writeConfig(infos);

                        }
                    }).
                    observeOn(AndroidSchedulers.mainThread()).
                    subscribe(new Observer<AssetsInfo>() {
                        @Override
                        public void onError(@NonNull Throwable e) {

                            // On a failed request, the last stored config is used instead if one
                            // exists; without a listener the request just ends.
                            if (onLoadVlogInfoListListener != null) {
                                readLocalCache(onLoadVlogInfoListListener);
                            } else {
                                isLoading = false;
                            }

                        }

                        @Override
                        public void onComplete() {
                            if (onLoadVlogInfoListListener != null) {
                                // onNext has already stored the new list in infos, so these beans
                                // describe the freshly fetched data.
                                onLoadVlogInfoListListener.onSuccess(resolveBeans());
                            }
                            isLoading = false;
                        }

                        @Override
                        public void onSubscribe(@NonNull Disposable d) {
                            if (onLoadVlogInfoListListener != null) {
                                onLoadVlogInfoListListener.onPrepare();
                            }
                        }

                        @Override
                        public void onNext(@NonNull AssetsInfo infos) {
                            VLogAssetModel.this.infos =infos;
                        }
                    });
        }
    }

    /**
     * Downloads, one after another, every file named by the item at this position and reports
     * through the listener. Nothing is reported when infos is null or the position is out of
     * range.
     */
    public  void  getAssets(final int position, final LoadAssetListener onLoadAssetListener){
        /**
         * 数据不存在
         */
        if(infos==null || position<0|| position>=infos.getItems().size()){
            return;
        }
        /**
         * 网络不正常
         */
        if (!NetworkUtils.isConnected(context)) {
            if (onLoadAssetListener != null) {
                onLoadAssetListener.onLoadFailed(new NetworkErrorException());
            }
            return;
        }
        /**
         * 判断是否需要加载资源 如果已经下载的缓存完整 则不需要下载新的文件
         *
         */
        if (getDownloadedAsset(position) != null) {
            if (onLoadAssetListener != null) {
                onLoadAssetListener.onLoadComplete();
            }
            return;
        }
        // One observer handles every file of this item. onStart, onDownLoadFail and
        // onExecuteComplete forward to the listener, and onExecuteComplete also drops the observer
        // from fileDownLoadObservers.
        final FileDownLoadObserver fileDownLoadObserver=new FileDownLoadObserver<ResponseBody>() {

            @Override
            public void onDownLoadSuccess(ResponseBody body) {
            }

            @Override
            protected void onStart() {
                if (onLoadAssetListener != null) {
                    onLoadAssetListener.onPrepare();
                }
            }


            @Override
            public void onDownLoadFail(Throwable throwable) {
                if (onLoadAssetListener != null) {
                   onLoadAssetListener.onLoadFailed(throwable);
                }
            }

            @Override
            public void onProgress(int progress, long total) {
            }

            @Override
            public void onExecuteComplete() {
                if (onLoadAssetListener != null) {
                    onLoadAssetListener.onLoadComplete();
                }
                fileDownLoadObservers.remove(this);
            }

        };
        // Registered here so that release can reach this observer until onExecuteComplete removes
        // it.
        fileDownLoadObservers.add(fileDownLoadObserver);

        AssetItem assetItem=infos.getItems().get(position);
        VlogAssetService service=retrofit.create(VlogAssetService.class);
        // observableList is shared between calls, so it is emptied before this item's requests are
        // added.
        observableList.clear();
        String url;
        String name;
        // A URL is used only when it is non-null, non-empty and not the text "null" in any letter
        // case. Each block below and getDownloadedAsset apply the same test, so both agree on
        // which files an item needs.
        if(assetItem.getBgUrl()!=null && !assetItem.getBgUrl().isEmpty() && !assetItem.getBgUrl().equalsIgnoreCase("null")) {
            url = assetItem.getBgUrl().split(baseUrl)[1];
            // Folder and file prefix are "<list name>_<item id>". For example, list name "vlog"
            // and id 7 give folder vlog_7 and file vlog_7_bg.mp4.
            name = infos.getName() + "_" + assetItem.getId();
            generateObservable(service,fileDownLoadObserver,url,name,name+"_bg.mp4");
        }
        if(assetItem.getColorUrl()!=null && !assetItem.getColorUrl().isEmpty() && !assetItem.getColorUrl().equalsIgnoreCase("null")) {
            url = assetItem.getColorUrl().split(baseUrl)[1];
            name = infos.getName() + "_" + assetItem.getId();
            generateObservable(service,fileDownLoadObserver,url,name,name+"_color.mp4");
        }
        if(assetItem.getDataUrl()!=null && !assetItem.getDataUrl().isEmpty() && !assetItem.getDataUrl().equalsIgnoreCase("null")) {
            url = assetItem.getDataUrl().split(baseUrl)[1];
            name = infos.getName() + "_" + assetItem.getId();
            generateObservable(service,fileDownLoadObserver,url,name,name+"_data.json");
        }
        if(assetItem.getMaskUrl()!=null && !assetItem.getMaskUrl().isEmpty() && !assetItem.getMaskUrl().equalsIgnoreCase("null")) {
            url = assetItem.getMaskUrl().split(baseUrl)[1];
            name = infos.getName() + "_" + assetItem.getId();
            generateObservable(service,fileDownLoadObserver,url,name,name+"_mask.mp4");
        }

        if(assetItem.getBgmUrl()!=null && !assetItem.getBgmUrl().isEmpty() && !assetItem.getBgmUrl().equalsIgnoreCase("null")) {
            url = assetItem.getBgmUrl().split(baseUrl)[1];
            name = infos.getName() + "_" + assetItem.getId();
            generateObservable(service,fileDownLoadObserver,url,name,name+"_bgm.mp3");
        }

        if(observableList.size()<=0){
            return;
        }


        // concatArray subscribes to the next request only after the previous one completes, so
        // files download one at a time in the order they were queued. concatArray takes a fixed
        // argument list, hence one case per count. At most five URLs are checked, so the default
        // branch is never reached.
        switch (observableList.size()){
            case 1:

                Observable.concatArray(observableList.get(0))

                        .subscribeOn(Schedulers.io())
                        .observeOn(Schedulers.io())

                        .doOnNext(new Consumer<ResponseBody>() {
                            @Override
                            public void accept(ResponseBody text) throws Exception {
                                // Saving here, on the io scheduler before the switch to the main
                                // thread, keeps file writes off the main thread. Responses arrive
                                // in the same order that generateObservable added save paths.
                                fileDownLoadObserver.saveFile(text);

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
                            public void accept(ResponseBody text) throws Exception {
                                fileDownLoadObserver.saveFile(text);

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
                            public void accept(ResponseBody text) throws Exception {
                                fileDownLoadObserver.saveFile(text);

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
                            public void accept(ResponseBody text) throws Exception {
                                fileDownLoadObserver.saveFile(text);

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
                            public void accept(ResponseBody text) throws Exception {
                                fileDownLoadObserver.saveFile(text);

                            }
                        })
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(fileDownLoadObserver);
                break;

            default:

                break;
        }


    }




    /**
     * 将成功下载的文件进行合并
     */
    public AssetItem getDownloadedAsset(int position) {
        // position is not range-checked here, so callers must pass 0 <= position <
        // infos.getItems().size().
        if(infos==null ){
            return null;
        }

        // Returns null as soon as any file the item declares is missing. Otherwise it returns an
        // AssetItem holding only local paths, built from the same folder and file names that
        // getAssets saves to.
        AssetItem assets=infos.getItems().get(position);
        AssetItem resultAssets=new AssetItem();

        String local_url="";
        String name = infos.getName() + "_" + assets.getId();
        if(assets.getBgUrl()!=null&& !assets.getBgUrl().isEmpty() && !assets.getBgUrl().equalsIgnoreCase("null")) {
            local_url = vlogCachePath + "/" + name+"/"+ name + "_bg.mp4";
            File file = new File(local_url);
            if (!file.exists()) {
                return null;
            }
            resultAssets.setBgurl(local_url);
        }
        if(assets.getColorUrl()!=null && !assets.getColorUrl().isEmpty() && !assets.getColorUrl().equalsIgnoreCase("null")) {
            local_url = vlogCachePath + "/" + name+"/"+ name + "_color.mp4";
            File file = new File(local_url);
            if (!file.exists()) {
                return null;
            }
            resultAssets.setColorurl(local_url);
        }
        if(assets.getDataUrl()!=null && !assets.getDataUrl().isEmpty() && !assets.getDataUrl().equalsIgnoreCase("null")) {
            local_url = vlogCachePath + "/" + name+"/"+ name + "_data.json";
            File file = new File(local_url);
            if (!file.exists()) {
                return null;
            }
            resultAssets.setJsonurl(local_url);
        }
        if(assets.getMaskUrl()!=null && !assets.getMaskUrl().isEmpty() && !assets.getMaskUrl().equalsIgnoreCase("null")) {
            local_url = vlogCachePath + "/" + name+"/"+ name + "_mask.mp4";
            File file = new File(local_url);
            if (!file.exists()) {
                return null;
            }
            resultAssets.setMaskurl(local_url);
        }
        if(assets.getBgmUrl()!=null && !assets.getBgmUrl().isEmpty() && !assets.getBgmUrl().equalsIgnoreCase("null")) {
            local_url = vlogCachePath + "/" + name+"/"+ name + "_bgm.mp3";
            File file = new File(local_url);
            if (!file.exists()) {
                return null;
            }
            resultAssets.setMp3url(local_url);
        }

        return resultAssets;
    }

    public boolean isLoading() {
        return isLoading;
    }

    public AssetsInfo getInfos() {
        return infos;
    }

    /**
     * Lets a caller supply the list directly; getAssets and the other position-based methods then
     * index into it.
     */
    public void setInfos(AssetsInfo infos) {
        this.infos = infos;
    }

    /**
     * Forwards release to each observer still registered; observers whose downloads reached
     * onExecuteComplete have already removed themselves.
     */
    public void release() {
        if (fileDownLoadObservers != null && fileDownLoadObservers.size() != 0) {
            for (FileDownLoadObserver observer : fileDownLoadObservers) {
                if (observer != null) {
                    observer.release();
                }
            }
        }
    }

    /**
     * Builds the list handed to the listener from infos, in item order. It returns an empty list
     * when infos is null.
     */
    private List<AssetBean> resolveBeans() {
        List<AssetBean> result = new ArrayList<>();
        if (infos != null) {
            for (AssetItem item : infos.getItems()) {
                AssetBean assetBean = new AssetBean();
                assetBean.name=item.getName();
                assetBean.cover=item.getCover();
                assetBean.description=item.getDescription();
                assetBean.duration=item.getDuration();
                assetBean.width=item.getWidth();
                assetBean.height=item.getHeight();
                assetBean.preview=item.getPreview();
                // downloaded only checks that the item's folder exists, whereas getDownloadedAsset
                // checks each file. deleteErrorAsset removes the folder so this reads false again.
                assetBean.downloaded= FileUtils.fileExist(vlogCachePath + "/"+infos.getName()+"_"+ item.getId());
                result.add(assetBean);

            }
        }
        return result;
    }


    /**
     * Deletes the whole folder of the item at this position, so a partial download is neither
     * marked as downloaded nor taken as complete. infos must be set and the position must be in
     * range, since neither is checked.
     */
    public void deleteErrorAsset(int position_downloading){
        AssetItem item=infos.getItems().get(position_downloading);
        String local_dir=infos.getName()+"_"+ item.getId();
        File file = new File(vlogCachePath + "/"+local_dir);
        if( file .exists()){
            FileUtils.deleteDir(vlogCachePath + "/"+local_dir,true);
        }
    }
    /**
     * Queues one request and records its save folder and file name on the shared observer. The
     * save path list and observableList each grow by one entry per URL.
     */
    private void generateObservable(VlogAssetService service,FileDownLoadObserver fileDownLoadObserver,String url,String name,String suffix){
        Observable<ResponseBody> observable=service.getVlogAssets(url);
        // 保存目录与文件名
        LabelPair labelPair=new LabelPair();
        labelPair.key= vlogCachePath + "/"+name;
        labelPair.value=suffix;
        fileDownLoadObserver.getSavePathList().add(labelPair);
        observableList.add(observable);
    }

    /**
     * Used as the fallback after a failed list request. Observable.just(1) only supplies a single
     * emission so that readConfig runs on the io scheduler, and the result is reported on the main
     * thread.
     */
    private void readLocalCache(final LoadAssetsInfoListener<AssetBean> onLoadVlogInfoListListener){
        Observable.just(1)
                .observeOn(Schedulers.io())
                .map(new Function<Integer, AssetsInfo>() {
                    @Override
                    public AssetsInfo apply(@NonNull Integer integer) throws Exception {
                        // When no config file exists this returns null. RxJava 2 map does not
                        // accept null, so that case ends in onError and the listener gets
                        // onError.
                        return readConfig();
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<AssetsInfo>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(@NonNull AssetsInfo infos) {
                        if (infos != null ) {
                            VLogAssetModel.this.infos =infos;
                            if (onLoadVlogInfoListListener != null) {
                                onLoadVlogInfoListListener.onSuccess(resolveBeans());
                            }
                        } else {
                            if (onLoadVlogInfoListListener != null) {
                                onLoadVlogInfoListListener.onError();
                            }
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        if (onLoadVlogInfoListListener != null) {
                            onLoadVlogInfoListListener.onError();
                        }

                        isLoading = false;
                    }

                    @Override
                    public void onComplete() {
                        isLoading = false;
                    }
                });
    }
    /**
     * Replaces the stored config with the whole list serialized by fastjson; readConfig parses the
     * same file back.
     */
    private  void writeConfig(AssetsInfo assetsInfo){
        String config_name = vlogCachePath + "/assets_config.json";
        if(FileUtils.fileExist(config_name)){
            FileUtils.deleteFile(config_name);
        }
        FileUtils.writeFile(config_name,JSON.toJSONString(assetsInfo));
    }
    /**
     * Returns null when no config has been stored yet, so callers can tell an empty cache apart
     * from a parsed list.
     */
    private AssetsInfo readConfig(){
        AssetsInfo assetsInfo=null;
        String config_name = vlogCachePath + "/assets_config.json";
        if(FileUtils.fileExist(config_name)) {
            String content = FileUtils.readFile(config_name);
            // A parse failure throws here. Called from readLocalCache, it reaches onError and
            // onError.
            assetsInfo = JSON.parseObject(content, AssetsInfo.class);
            return assetsInfo;
        }else{
            return null;
        }
    }
}
