/*
 * Sets up two Retrofit services for location lookups, the geocode API and the IP location API,
 * sharing one OkHttp client with no interceptors. A system property can replace each base URL.
 * Static getters hand out holder-class instances built on first use, while the instance getters
 * return this object's own services.
 */
package com.quadedex.umarket.network;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class LocationRetrofit {

    private final GoogleApi mGoogleService;
    private final BaiduApi mBaiduService;

    public LocationRetrofit() {

        OkHttpClient.Builder builder = new OkHttpClient().newBuilder();

        OkHttpClient clientBuild = builder.build();

        Retrofit.Builder build = new Retrofit.Builder();
        // The default base is used unless umarket.google.url is set, and any value must end in a
        // slash for Retrofit to accept it.
        build.client(clientBuild).baseUrl(System.getProperty("umarket.google.url", "http://maps.google.cn/")).addConverterFactory(GsonConverterFactory.create()).addCallAdapterFactory(RxJavaCallAdapterFactory.create());

        Retrofit retrofit = build.build();
        mGoogleService = retrofit.create(GoogleApi.class);

        Retrofit.Builder buildBaidu = new Retrofit.Builder();
        // Same converter and call adapter as the geocode service, with its own base URL from
        // umarket.baidu.url.
        buildBaidu.client(clientBuild).baseUrl(System.getProperty("umarket.baidu.url", "http://api.map.baidu.com/")).addConverterFactory(GsonConverterFactory.create()).addCallAdapterFactory(RxJavaCallAdapterFactory.create());

        Retrofit retrofitBaidu = buildBaidu.build();
        mBaiduService = retrofitBaidu.create(BaiduApi.class);
    }

    public static GoogleApi getGoogleApi() {
        return LocationHolderClass.G_INSTANCE;
    }

    public GoogleApi getGoogleService() {
        return mGoogleService;
    }

    public static BaiduApi getBaiduApi() {
        return LocationHolderClass.B_INSTANCE;
    }

    public BaiduApi getBaiduService() {
        return mBaiduService;
    }

    private static final class LocationHolderClass {
        private static final GoogleApi G_INSTANCE = new LocationRetrofit().getGoogleService();
        /**
         * Each constant builds its own LocationRetrofit and keeps one service from it, and both
         * are set together when the holder first loads.
         */
        private static final BaiduApi B_INSTANCE = new LocationRetrofit().getBaiduService();
    }
}
