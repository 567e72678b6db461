/*
 * Retrofit service interface whose three GET calls all return the raw ResponseBody. The first
 * fetches any absolute URL passed at call time, and the other two send a map as query parameters
 * to fixed paths taken from ConfigData constants.
 */
package com.brarelix.house.ads.listener;

import com.brarelix.house.ads.Constant.ConfigData;

import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

public interface apiRest {
    @GET
    Call<ResponseBody> getResultAppDataAsJSON(@Url String URL);

    @GET(ConfigData.urlApi2Php)
    Call<ResponseBody> postDataAdsTracker(@QueryMap HashMap<String, String> postData);

    @GET(ConfigData.urlMonitorPhp)
    Call<ResponseBody> postDataApp(@QueryMap Map<String, String> postData);
}
