/*
 * Geocode lookup: language, sensor and latlng become query parameters, and the JSON reply is
 * parsed into LocationListBean.
 */
package com.quadedex.umarket.network;

import com.quadedex.umarket.bean.LocationListBean;

import rx.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface GoogleApi {
    @GET("maps/api/geocode/json")
    Observable<LocationListBean> getLocationList(@Query("language") String language, @Query("sensor") String sensor, @Query("latlng") String latlng);
}
