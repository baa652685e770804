package com.quadedex.umarket.network;

import com.quadedex.umarket.bean.BaiduLocationBean;

import e.g_2;

import retrofit2.http.GET;

public interface BaiduApi {
    @GET("location/ip?ak=YOUR_BAIDU_AK")
    g_2<BaiduLocationBean> getBaiduLocation();
}
