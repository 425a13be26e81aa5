package com.bridatix.aetemplate.model.service;

import io.reactivex.z;

import selviria.ad.v1.AssetsInfo;

import okhttp3.ResponseBody;

import retrofit2.http.GET;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface AeAssetsService {

    /**
     * Streaming leaves the body unbuffered; the caller must read and close it.
     */
    @GET
    @Streaming
    z<ResponseBody> getAeAssets(@Url String url);

    @GET
    z<AssetsInfo> getAeAssetsListInfo(@Url String url);
}
