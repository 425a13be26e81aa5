/*
 * Retrofit calls against full URLs given per call: one streams raw asset bytes, the other parses
 * an AssetsInfo listing.
 */
package com.bridatix.aetemplate.model.service;

import io.reactivex.Observable;

import selviria.ad.bean.AssetsInfo;

import okhttp3.ResponseBody;

import retrofit2.http.GET;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface AeAssetsService {

    @GET
    @Streaming
    Observable<ResponseBody> getAeAssets(@Url String url);

    @GET
    Observable<AssetsInfo> getAeAssetsListInfo(@Url String url);
}
