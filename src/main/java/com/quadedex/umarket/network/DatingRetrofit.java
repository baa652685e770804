package com.quadedex.umarket.network;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class DatingRetrofit {

    private static final String TAG = DatingRetrofit.class.getSimpleName();

    private final DatingApi mService;

    public DatingRetrofit() {

        OkHttpClient.Builder builder = new OkHttpClient().newBuilder(); //拦截器进行设置
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BASIC);//这里可以选择拦截级别

        OkHttpClient clientBuild = builder.a(loggingInterceptor).build();

        Retrofit.Builder build = new Retrofit.Builder();
        build.client(clientBuild).baseUrl(ApiPath.BASE_URL).addConverterFactory(GsonConverterFactory.create()).addCallAdapterFactory(RxJavaCallAdapterFactory.create());

        Retrofit retrofit = build.build();
        mService = retrofit.create(DatingApi.class);
    }

    public DatingApi getService() {
        return mService;
    }


    public static DatingApi getDatingApi() {
        return HolderClass.INSTANCE;
    }

    private static final class HolderClass {
        private static final DatingApi INSTANCE = new DatingRetrofit().getService();
    }


}
