package com.brarelix.house.ads.server;

import android.os.Handler;
import android.os.Looper;

import retrofit2.Retrofit;

/**
 * The one Retrofit client of the house-ads server. Its address is the system property
 * "houseads.server" (default: the stand-in server on this machine). Replies are handed to the
 * main thread, as Retrofit does on a device.
 */
public class ServerRequest {
    private static Retrofit retrofit;

    public static synchronized Retrofit getClient() {
        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(System.getProperty("houseads.server", "http://127.0.0.1:8089/"))
                    .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                    .build();
        }
        return retrofit;
    }
}
