/*
 * Builds the shared DatingApi implementation rooted at ApiPath.BASE_URL: an OkHttp client with an
 * optional weixin host rewrite and basic logging, wrapped in Retrofit with Gson parsing and RxJava
 * Observables. The holder class creates it on the first getDatingApi call.
 */
package com.quadedex.umarket.network;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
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
        // BASIC logs the request line and the response status and size, but not headers or bodies.
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BASIC);//这里可以选择拦截级别

        // 微信接口的地址可由设置 umarket.weixin.url 指向别的服务器
        final String weixinUrl = System.getProperty("umarket.weixin.url");
        // The rewrite is installed only when the property is set; otherwise weixin requests go to
        // their real host.
        if (weixinUrl != null) {
            builder.addInterceptor(new Interceptor() {
                @Override
                public Response intercept(Chain chain) throws IOException {
                    Request request = chain.request();
                    if (request.url().host().equals("api.weixin.qq.com")) {
                        HttpUrl target = HttpUrl.parse(weixinUrl);
                        request = request.newBuilder().url(request.url().newBuilder()
                                .scheme(target.scheme()).host(target.host()).port(target.port()).build()).build();
                    }
                    return chain.proceed(request);
                }
            });
        }

        // Added after the rewrite, so the logger sees and prints the already rewritten URL.
        OkHttpClient clientBuild = builder.addInterceptor(loggingInterceptor).build();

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
        /**
         * The JVM initializes HolderClass once, on first access, so the instance is built lazily
         * without explicit locking.
         */
        private static final DatingApi INSTANCE = new DatingRetrofit().getService();
    }


}
