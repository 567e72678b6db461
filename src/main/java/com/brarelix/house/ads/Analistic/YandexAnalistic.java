/*
 * Wraps the static AppMetrica API so that event, error and session calls do nothing until Init has
 * activated the SDK with a usable key. Init sets one shared static flag that every other method
 * checks first, and the event senders and session calls also swallow any exception the SDK throws.
 */
package com.brarelix.house.ads.Analistic;

import android.app.Activity;
import android.content.Context;
import android.os.Build;

import com.yandex.metrica.YandexMetrica;
import com.yandex.metrica.YandexMetricaConfig;

import java.util.HashMap;
import java.util.Map;

public class YandexAnalistic {
    /**
     * Set only by Init after activation and never reset, so a later Init with an empty key leaves
     * tracking on.
     */
    private static boolean isTracking = false;

    public static void Init(Context cx, String apiKey) {
        if (apiKey != null && !apiKey.equals("")) {
            //Yandex Metrica configuration
            YandexMetricaConfig config = YandexMetricaConfig.newConfigBuilder(apiKey)
                    .build();
            //Initializing the AppMetrica SDK
            YandexMetrica.activate(cx, config);
            isTracking = true;
        }
    }

    public static void SendEvent(String eventName, Map params) {
        if (isTracking) {
            try {
                YandexMetrica.reportEvent(eventName, params);
            } catch (Exception e) {

            }
        }
    }

    public static void SendEvent(String eventName, String messages) {
        if (isTracking) {
            try {
                YandexMetrica.reportEvent(eventName, messages);
            } catch (Exception e) {

            }
        }
    }

    public static void SendEvent(String eventName, String key, Object value) {
        if (isTracking) {
            try {
                // Wraps one pair in a fresh map, e.g. ("level", 3) becomes {level=3}, so it goes
                // through the same map overload of reportEvent.
                Map<String, Object> params = new HashMap<>();
                params.put(key, value);
                YandexMetrica.reportEvent(eventName, params);
            } catch (Exception e) {

            }
        }
    }

    public static void SendError(String error, Throwable throwable) {
        if (isTracking) {
            // Unlike the event senders, this call is not inside a try, so an exception from the
            // SDK reaches the caller.
            YandexMetrica.reportError(error, throwable);
        }
    }

    public static void OnResume(Activity yourActivity) {
        if (isTracking) {
            // Manual session calls run only below API level 14; on newer devices OnResume and
            // OnPause do nothing.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                try {
                    YandexMetrica.resumeSession(yourActivity);
                } catch (Exception e) {
                }
            }
        }
    }

    public static void OnPause(Activity yourActivity) {
        if (isTracking) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                try {
                    YandexMetrica.pauseSession(yourActivity);
                } catch (Exception e) {
                }
            }
        }
    }
}
