/*
 * Single GET for IP-based location, with the access key fixed in the path's query string.
 */
package com.quadedex.umarket.network;

import com.quadedex.umarket.bean.BaiduLocationBean;

import rx.Observable;

import retrofit2.http.GET;

public interface BaiduApi {
    @GET("location/ip?ak=YOUR_BAIDU_AK")
    Observable<BaiduLocationBean> getBaiduLocation();
}
