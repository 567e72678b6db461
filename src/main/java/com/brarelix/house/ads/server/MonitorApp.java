/*
 * Gathers the device's public network details from ipinfo.io, adds device model, SDK level, app
 * name, version, package and a per-install id, then sends them all to the monitor endpoint.
 * kirimDataApp starts an asynchronous ipinfo request. Its callback fills the public fields, builds
 * a parameter map, logs it as a YandexAnalistic event and enqueues postDataApp through
 * ServerRequest's client. The fields stay null until that first response has been parsed. Errors
 * at each stage go to YandexAnalistic.SendError under the "Monitor" tag.
 */
package com.brarelix.house.ads.server;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.brarelix.house.ads.Analistic.YandexAnalistic;
import com.brarelix.house.ads.InitServer;
import com.brarelix.house.ads.helper.UserUniqueID;
import com.brarelix.house.ads.listener.apiRest;

import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class MonitorApp {
    public String Ip;
    public String City;
    public String Region;
    public String Country;
    public String Location;
    public String Isp;

    public String Device;
    public String Os;
    public String AppVersion;
    public String UniqueID;
    public String AppName;
    private Context context;
    public String CompanyName;
    public String PackageName;

    public MonitorApp(Context context) {
        this.context = context;
    }

    public void kirimDataApp() {
        // No converter is added; calls returning ResponseBody need none, and the full URL given
        // through @Url takes the place of the base URL.
        apiRest request = new Retrofit.Builder()
                .baseUrl("https://ipinfo.io")
                .build().create(apiRest.class);

        // make service request to ipinfo.io
        String fullUrl = "https://ipinfo.io/json";
        Call<ResponseBody> call = request.getResultAppDataAsJSON(fullUrl);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    // Retrofit's body() is null for a non-2xx response, so string() then throws
                    // and the outer catch at the end reports it.
                    String result = response.body().string();
                    if (result != null) {
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            // getString throws JSONException when a key is absent, so one missing
                            // field such as "city" stops the whole send and goes to the inner
                            // catch.
                            Ip = jsonObject.getString("ip");
                            City = jsonObject.getString("city");
                            Region = jsonObject.getString("region");
                            Country = jsonObject.getString("country");
                            Location = jsonObject.getString("loc");
                            Isp = jsonObject.getString("org");

                            Device = getDeviceName();
                            Os = String.valueOf(android.os.Build.VERSION.SDK_INT);
                            AppVersion = getVersionName();
                            AppName = getAppName();

                            PackageName = context.getPackageName();
                            String nameGodev = InitServer.getGodevName();
                            // A missing name is sent as the literal text "NULL" instead of a null
                            // value.
                            if (nameGodev != null) {
                                CompanyName = InitServer.getGodevName();
                            } else {
                                CompanyName = "NULL";
                            }

                            // mengirim data
                            UniqueID = UserUniqueID.id(context);
                            // The map keys are the query parameter names sent to the monitor
                            // endpoint.
                            Map<String, String> data = new HashMap<>();
                            data.put("ip", Ip);
                            data.put("kota", City);
                            data.put("region", Region);
                            data.put("negara", Country);
                            data.put("device", Device);
                            data.put("os", Os);
                            data.put("app_version", AppVersion);
                            data.put("loc", Location);
                            data.put("isp", Isp);
                            data.put("serial", UniqueID);
                            data.put("name_app", AppName);
                            data.put("name_godev", CompanyName);
                            data.put("package_name", PackageName);

                            apiRest requestData = ServerRequest.getClient().create(apiRest.class);
                            // The event is logged before the upload is enqueued, so it is recorded
                            // whatever the upload's result.
                            YandexAnalistic.SendEvent("Monitor", data);

                            // The server's reply is ignored, and only a transport failure is
                            // reported.
                            requestData.postDataApp(data).enqueue(new Callback<ResponseBody>() {
                                @Override
                                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                                }

                                @Override
                                public void onFailure(Call<ResponseBody> call, Throwable t) {
                                    YandexAnalistic.SendError("Monitor", t);
                                }
                            });
                        } catch (JSONException e) {
                            YandexAnalistic.SendError("Monitor", e);
                        }
                    }
                } catch (Exception e) {
                    YandexAnalistic.SendError("Monitor", e);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                YandexAnalistic.SendError("Monitor", t);
            }
        });
    }

    private String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        // The prefix check ignores case. For example, manufacturer "Google" with model "google
        // Pixel 7" returns "Google Pixel 7" through capitalize(model), while "samsung" with
        // "SM-G991B" gives "Samsung SM-G991B".
        if (model.toLowerCase().startsWith(manufacturer.toLowerCase())) {
            return capitalize(model);
        } else {
            return capitalize(manufacturer) + " " + model;
        }
    }

    /**
     * Only the first character is upper-cased, and the rest is left unchanged. A null or empty
     * input returns "".
     */
    private String capitalize(String s) {
        if (s == null || s.length() == 0) {
            return "";
        }
        char first = s.charAt(0);
        if (Character.isUpperCase(first)) {
            return s;
        } else {
            return Character.toUpperCase(first) + s.substring(1);
        }
    }

    private String getAppName() {
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }

    /**
     * Reads this app's own package info. If the name lookup fails, it logs the trace and returns
     * the text "NULL", which is what then gets sent as app_version.
     */
    private String getVersionName() {
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException ex) {
            ex.printStackTrace();
            return "NULL";
        }
    }
}
