/*
 * Loads ad placement lists and a bundled JSON config into preferences and static fields, then
 * refreshes that config from a server and shows one-off dialogs. The constructor does the local
 * setup. loadRequestDataServer fetches app data and, only on an OK result, starts two more
 * requests keyed by the stored ID_APP: one for the update target and one for the ad list.
 * savePrefJson handles both bundled and server config and fires the listener on the first success.
 * The dialog methods share the handler, a 1000 ms delay and the ONLY_ONE_DIALOG_SHOW flag, and
 * release must be the last call because it nulls the handler.
 */
package com.brarelix.house.ads;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.brarelix.house.R;
import com.brarelix.house.ads.Analistic.YandexAnalistic;
import com.brarelix.house.ads.Constant.ConfigData;
import com.brarelix.house.ads.Constant.Constant_Pref;
import com.brarelix.house.ads.HouseAds.InitCustomAds;
import com.brarelix.house.ads.helper.JsonUtils;
import com.brarelix.house.ads.helper.MCrypt;
import com.brarelix.house.ads.helper.PrefsAdmob;
import com.brarelix.house.ads.listener.apiRest;
import com.brarelix.house.ads.server.ServerRequest;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Loads the app config from the bundled resource and requests data from the server.
 **/
public class InitBuild {
    /**
     * Context used for every preference read and write and for resources; it is held for the whole
     * life of this object.
     */
    private final Context instance;
    /**
     * Package name read once in the constructor. It is appended to the data request URL, encrypted
     * into "1acId", and used as the store target of both rating dialogs.
     */
    private final String paketApk;
    /**
     * Still null while the constructor runs, so a bundled-config load there sets PREF_DATA_SUCCES
     * without any callback.
     */
    private onSuksesLoadData mOnSuksesLoadData;
    /**
     * Handler bound to the Looper of the thread that constructs this object. It runs the delayed
     * dialog Runnables, and release sets it to null.
     */
    private Handler handler = new Handler();
    /**
     * The rate dialog is only considered when the stored APP_LAUNCH counter is a multiple of this
     * value.
     */
    private int showRateCount = 3;

    /**
     * @param object = context activity
     */
    public InitBuild(Context object){
        this.instance = object;
        paketApk = instance.getPackageName();
        // Each of the three placement prefs holds a '|' separated list, so "a|b|c" becomes
        // {"a","b","c"}. The pipe is escaped because split takes a regex. A null or blank value
        // leaves the static array as it was.
        String posBan432 = PrefsAdmob.getStringPref(instance, "ixx432");
        if(posBan432!=null){
            if(!posBan432.trim().equals("")) Constant_Pref.PosAdsBanner = posBan432.split("\\|");
        }

        String posInter433 = PrefsAdmob.getStringPref(instance, "ixx433");
        if(posInter433!=null){
            if(!posInter433.trim().equals("")) Constant_Pref.PosAdsInter = posInter433.split("\\|");
        }
        String posVideo434 = PrefsAdmob.getStringPref(instance, "ixx434");
        if(posVideo434!=null){
            if(!posVideo434.trim().equals("")) Constant_Pref.PosAdsVideo = posVideo434.split("\\|");
        }

        // Runs before any request so that "1acId" is already stored when loadRequestDataServer
        // builds its URL.
        savePrefs();
        // Tests the FLAG_DEBUGGABLE bit of the application flags.
        boolean isDebug = (0 != (instance.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE));

        boolean isLoadConfig = false;
        // A non-debuggable build always loads the bundled config. A debuggable build loads it only
        // when the load_config_on_debug resource is true.
        if(instance.getResources().getBoolean(R.bool.load_config_on_debug) || !isDebug) isLoadConfig = true;
        /* load the bundled config only once */
        if(!PrefsAdmob.getBooleanPref(instance, Constant_Pref.INIT_CONFIG_LOCAL) && isLoadConfig){
            // INIT_CONFIG_LOCAL is set even if savePrefJson rejected the content as too short, so
            // later constructions never read the raw resource again.
            savePrefJson(readTextFile(instance, R.raw.config));
            PrefsAdmob.saveBooleanPref(instance, Constant_Pref.INIT_CONFIG_LOCAL, true);
        }
    }

    public void setmOnSuksesLoadData(onSuksesLoadData mOnSuksesLoadData) {
        this.mOnSuksesLoadData = mOnSuksesLoadData;
    }

    /**
     * Encrypts the package name and stores it as hex in the preferences
     */
    private void savePrefs(){
        // If encryption throws, only a stack trace is printed and nothing is saved, so any earlier
        // "1acId" value stays.
        MCrypt mc = new MCrypt();
        String encrypted = null;
        try {
            encrypted = MCrypt.bytesToHex( mc.encrypt(paketApk) );
        } catch (Exception e) {
            e.printStackTrace();
        }
        if(encrypted!=null) PrefsAdmob.saveStringPref(instance, "1acId", encrypted);
    }

    /**
     * Copies the raw resource in 1024-byte chunks. An IOException ends the copy and returns what
     * was read so far. toString() decodes the bytes with the platform default charset.
     */
    private String readTextFile(Context ctx, int resId) {
        InputStream inputStream = ctx.getResources().openRawResource(resId);

        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        byte[] buf = new byte[1024];
        int len;
        try {
            while ((len = inputStream.read(buf)) != -1) {
                outputStream.write(buf, 0, len);
            }
            outputStream.close();
            inputStream.close();
        } catch (IOException ignored) {
        }
        return outputStream.toString();
    }

    /**
     * update data Request in server
     */
    public void loadRequestDataServer(){
        YandexAnalistic.SendEvent("InitBuild", "RequestData");
        // Parameters are appended as they are, without URL encoding.
        String url_data = ConfigData.urlApi1Php + "?req=DataApp&comApk=" + paketApk;
        // cat_ext is added only when savePrefs managed to store "1acId".
        if(PrefsAdmob.getStringPref(instance, "1acId")!=null) url_data+="&cat_ext="+ PrefsAdmob.getStringPref(instance, "1acId");
        ServerRequest.getClient().create(apiRest.class).getResultAppDataAsJSON(url_data).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    // A null body or a failed read throws into the catch below, which reports the
                    // error, and the follow-up requests then do not run.
                    String jsondata = response.body().string();
                    if(JsonUtils.get_isResultOK(jsondata)){
                        YandexAnalistic.SendEvent("InitBuild", "RequestData", "ok");
                        String dataresult = JsonUtils.get_isResultData(jsondata);
                        // The config is saved before the follow-ups start, because both of them
                        // return early unless ID_APP is stored.
                        savePrefJson(dataresult);
                        // The two follow-up requests are enqueued back to back and finish
                        // independently of each other.
                        loadRequestDataAntiBadai();
                        loadRequestDataListAds();
                    }
                } catch (Exception e) {
                    YandexAnalistic.SendError("InitBuild", e);
                }
            }
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                YandexAnalistic.SendError("InitBuild", t);
            }
        });

    }

    /**
     * get data antibadai
     */
    private void loadRequestDataAntiBadai(){
        // Without a stored ID_APP, no request is made.
        if(PrefsAdmob.getStringPref(instance, Constant_Pref.ID_APP)==null) return;
        String url_data = ConfigData.urlApi1Php + "?req=DataBadai&id_apk=" + PrefsAdmob.getStringPref(instance, Constant_Pref.ID_APP);
        if(PrefsAdmob.getStringPref(instance, "1acId")!=null) url_data+="&cat_ext="+ PrefsAdmob.getStringPref(instance, "1acId");
        ServerRequest.getClient().create(apiRest.class).getResultAppDataAsJSON(url_data).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    String jsondata = response.body().string();
                    if(JsonUtils.get_isResultOK(jsondata)){
                        String s = JsonUtils.get_isResultData(jsondata);
                        if(s!=null){
                            JSONObject jsonObj = null;
                            try {
                                jsonObj = new JSONObject(s);
                                //get data from server here
                                try{
                                    // getString throws when a key is missing, so a response
                                    // without "paket_badai" also skips the "badai_aktif" update.
                                    String paket_badai = jsonObj.getString("paket_badai");
                                    if(paket_badai!=null)PrefsAdmob.saveStringPref(instance, Constant_Pref.COM_APP_UPDATE, paket_badai);
                                    String is_aktif = jsonObj.getString("badai_aktif");
                                    // APP_UPDATE becomes true only when the value is exactly "1";
                                    // any other string stores false.
                                    if(is_aktif!=null) PrefsAdmob.saveBooleanPref(instance, Constant_Pref.APP_UPDATE, is_aktif.equals("1"));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                    }
                } catch (Exception e) {
                }
            }
            // On failure or a non-OK result the stored update values are kept unchanged.
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
            }
        });

    }

    /**
     * get data LIst Ads from server
     */
    private void loadRequestDataListAds(){
        // Same guard as the update request: with no ID_APP stored, nothing is sent.
        if(PrefsAdmob.getStringPref(instance, Constant_Pref.ID_APP)==null) return;
        String url_data = ConfigData.urlApi1Php + "?req=ListAds2&id_apk=" + PrefsAdmob.getStringPref(instance, Constant_Pref.ID_APP);
        if(PrefsAdmob.getStringPref(instance, "1acId")!=null) url_data+="&cat_ext="+ PrefsAdmob.getStringPref(instance, "1acId");
        ServerRequest.getClient().create(apiRest.class).getResultAppDataAsJSON(url_data).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    String jsondata = response.body().string();
                    if(JsonUtils.get_isResultOK(jsondata)){
                        YandexAnalistic.SendEvent("InitBuild", "RequestListAds", "ok");
                        JsonUtils.get_isResultData(jsondata);
                        // Stores the full response text, envelope included, under
                        // DATAJSON_LISTADS.
                        PrefsAdmob.saveStringPref(instance, Constant_Pref.DATAJSON_LISTADS, jsondata);
                        InitCustomAds.setModelList(instance);

                    }
                } catch (Exception e) {
                    YandexAnalistic.SendError("InitBuild", e);
                }
            }
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                YandexAnalistic.SendError("InitBuild", t);
            }
        });

    }

    /**
     * Stores the config values and notifies the listener on the first load
     * @param dataJsonString = data resource
     */
    public void savePrefJson(String dataJsonString){
        // Input of five characters or fewer is dropped without touching preferences or the
        // listener; for example "{}" or "null" is ignored.
        if(dataJsonString==null) return;
        if(dataJsonString.length()<=5) return;

        // The JsonUtils parsers run in this fixed order. get_setDataAdsModul runs last and
        // receives only the context.
        JsonUtils.get_idApk(instance, dataJsonString);
        JsonUtils.get_setDelayAds(instance, dataJsonString);
        JsonUtils.get_isTrackerAds(instance, dataJsonString);
        JsonUtils.get_JsonadsData(instance, dataJsonString);
        JsonUtils.get_isYandexID(instance, dataJsonString);
        JsonUtils.get_setDataAdsModul(instance);


        // The listener fires only on the very first successful load ever, since PREF_DATA_SUCCES
        // persists across launches. A listener set later never hears about that first load.
        if(mOnSuksesLoadData!=null && !PrefsAdmob.getBooleanPref(instance, Constant_Pref.PREF_DATA_SUCCES)){
            mOnSuksesLoadData.onSukses();
        }
        // Set on every accepted load, even when no listener is registered.
        PrefsAdmob.saveBooleanPref(instance, Constant_Pref.PREF_DATA_SUCCES, true);
    }

    /**
     * CEK ANTI BADAI
     * if active and a target package is stored, shows the Badai dialog once after a delay
     * @param activity master
     * @param infoText = message badai
     */
    public void checkAppAntiBadai(final Activity activity, final String infoText){
        // Clearing ONLY_ONE_DIALOG_SHOW before posting makes later calls here and in
        // showRateUsDialog return early until something sets the flag back to true.
        if(!PrefsAdmob.getBooleanPref(activity.getApplicationContext(), Constant_Pref.ONLY_ONE_DIALOG_SHOW)) return;
        // Both values come from loadRequestDataAntiBadai: APP_UPDATE must be true and a target
        // must be stored.
        if(!PrefsAdmob.getBooleanPref(instance, Constant_Pref.APP_UPDATE) || PrefsAdmob.getStringPref(instance, Constant_Pref.COM_APP_UPDATE)==null) return;
        PrefsAdmob.saveBooleanPref(activity.getApplicationContext(), Constant_Pref.ONLY_ONE_DIALOG_SHOW, false);
        // The Runnable checks isFinishing because the activity may close during the 1000 ms delay.
        handler.postDelayed(new Runnable() {

            public void run() {
                if(activity.isFinishing()) return;
                LayoutInflater vi;
                vi = LayoutInflater.from(activity);

                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setTitle(null);
                View v = vi.inflate(R.layout.dialog_badai, null, false);

                Button btnUpdate = (Button) v.findViewById(R.id.btnUpdate);
                TextView tvContent = (TextView) v.findViewById(R.id.tvContent);
                if(infoText!=null) tvContent.setText(infoText);
                else tvContent.setText("This app/game has been deactivate\r\nPlease install the new version.");

                // Not cancelable, so the button is the only way out, and it ends the process.
                builder.setCancelable(false);
                builder.setView(v);
                AlertDialog alert = builder.create();
                alert.show();
                YandexAnalistic.SendEvent("AntiBadai", "Aktif", PrefsAdmob.getStringPref(instance, Constant_Pref.COM_APP_UPDATE));

                btnUpdate.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String packageName = PrefsAdmob.getStringPref(instance, Constant_Pref.COM_APP_UPDATE);
                        YandexAnalistic.SendEvent("AntiBadai", "Aktif", "click");
                        // COM_APP_UPDATE may hold a full URL or a package id. A package id opens the
                        // store app, with the web store page as fallback when no store app is
                        // installed.
                        if(packageName.trim().startsWith("http")) {
                            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(packageName)));
                        } else {
                            try {
                                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
                            } catch (ActivityNotFoundException anfe) {
                                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + packageName)));
                            }
                        }
                        // Exits right after startActivity. The store or browser opened just before
                        // runs in its own process.
                        System.exit(0);
                    }
                });
            }
        }, 1000);
    }

    /**
     * shows the user a Rate US dialog
     * @param activity = master
     */
    public  void showRateUsDialog(final Activity activity, final int resIDLogos){
        // Shown only when ONLY_ONE_DIALOG_SHOW is true, APP_LAUNCH is a multiple of showRateCount
        // and IS_FIVE_START is false. Launch 6 gives 6 % 3 = 0 and passes; launch 7 gives 1 and
        // returns.
        if(!PrefsAdmob.getBooleanPref(activity.getApplicationContext(), Constant_Pref.ONLY_ONE_DIALOG_SHOW)) return;
        int loop  = PrefsAdmob.getIntPref(activity.getApplicationContext(), Constant_Pref.APP_LAUNCH);
        if((loop % showRateCount)>0) return;
        // Once IS_FIVE_START is true the flag is not cleared, so the update dialog can still
        // appear.
        if(!PrefsAdmob.getBooleanPref(activity.getApplicationContext(), Constant_Pref.IS_FIVE_START)){
            PrefsAdmob.saveBooleanPref(activity.getApplicationContext(), Constant_Pref.ONLY_ONE_DIALOG_SHOW, false);
            handler.postDelayed(new Runnable() {

                public void run() {
                    if(activity.isFinishing()) return;
                    LayoutInflater vi;
                    vi = LayoutInflater.from(activity);

                    AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.InvitationDialog);
                    builder.setTitle(null);
                    View v = vi.inflate(R.layout.dialog_rate, null, false);

                    final RatingBar ratingBar = (RatingBar) v.findViewById(R.id.ratingBar);
                    TextView tvContent = (TextView) v.findViewById(R.id.tvTitle);
                    // resIDLogos becomes the left drawable of the title; the zeros leave the other
                    // sides empty.
                    tvContent.setCompoundDrawablesWithIntrinsicBounds(resIDLogos, 0, 0, 0);
                    ratingBar.setRating(0);
                    builder.setCancelable(false);
                    builder.setView(v);
                    YandexAnalistic.SendEvent("RateUsDialog", "Aktif");
                    final AlertDialog mAlertDialog = builder.create();
                    try {
                        mAlertDialog.show();
                        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
                            @Override
                            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                                YandexAnalistic.SendEvent("RateUsDialog", "Aktif", rating);
                                // Only ratings of 4 or more open the store and set IS_FIVE_START,
                                // which stops the dialog for good. Lower ratings just show a
                                // thank-you toast.
                                if(rating>=4){
                                    // Targets this app's own package, while the update dialog
                                    // targets COM_APP_UPDATE.
                                    String packageName = paketApk;
                                    if(packageName.trim().startsWith("http")) {
                                        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(packageName)));
                                    } else {
                                        try {
                                            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
                                        } catch (ActivityNotFoundException anfe) {
                                            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + packageName)));
                                        }
                                    }
                                    PrefsAdmob.saveBooleanPref(activity.getApplicationContext(), Constant_Pref.IS_FIVE_START, true);
                                } else Toast.makeText(activity.getApplicationContext(), "Thanks for your rating", Toast.LENGTH_LONG).show();
                                // The dialog closes after any rating change, so a single tap
                                // decides the outcome.
                                mAlertDialog.dismiss();
                            }
                        });
                    } catch (Exception e) {
                        Log.e("Error dialog rate", e.getMessage());
                    }
                }
            }, 1000);
        }
    }

    /**
     * shows the user a Rate US dialog from the game
     * @param activity = master
     */
    public  void showRateUsDialogOnGame(final Activity activity, final int resIDLogos){
        // Unlike showRateUsDialog, this has no ONLY_ONE_DIALOG_SHOW or launch-count gate; only
        // IS_FIVE_START stops it. It still clears ONLY_ONE_DIALOG_SHOW, so the other two dialogs
        // return early afterwards.
        if(!PrefsAdmob.getBooleanPref(activity.getApplicationContext(), Constant_Pref.IS_FIVE_START)){
            PrefsAdmob.saveBooleanPref(activity.getApplicationContext(), Constant_Pref.ONLY_ONE_DIALOG_SHOW, false);
            handler.postDelayed(new Runnable() {

                public void run() {
                    if(activity.isFinishing()) return;
                    LayoutInflater vi;
                    vi = LayoutInflater.from(activity);

                    AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.InvitationDialog);
                    builder.setTitle(null);
                    View v = vi.inflate(R.layout.dialog_rate, null, false);

                    final RatingBar ratingBar = (RatingBar) v.findViewById(R.id.ratingBar);
                    TextView tvContent = (TextView) v.findViewById(R.id.tvTitle);
                    tvContent.setCompoundDrawablesWithIntrinsicBounds(resIDLogos, 0, 0, 0);
                    ratingBar.setRating(0);
                    builder.setCancelable(false);
                    builder.setView(v);

                    final AlertDialog mAlertDialog = builder.create();
                    try {
                        mAlertDialog.show();
                        // The event is sent only after show() returns, whereas showRateUsDialog
                        // sends it before showing.
                        YandexAnalistic.SendEvent("RateUsDialogGame", "Aktif");
                        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
                            @Override
                            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                                YandexAnalistic.SendEvent("RateUsDialogGame", "Aktif", rating);
                                // Same rule as the other rating dialog: 4 or more opens the store
                                // and sets IS_FIVE_START for good, and anything lower shows a
                                // toast.
                                if(rating>=4){
                                    String packageName = paketApk;
                                    if(packageName.trim().startsWith("http")) {
                                        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(packageName)));
                                    } else {
                                        try {
                                            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
                                        } catch (ActivityNotFoundException anfe) {
                                            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + packageName)));
                                        }
                                    }
                                    PrefsAdmob.saveBooleanPref(activity.getApplicationContext(), Constant_Pref.IS_FIVE_START, true);
                                } else Toast.makeText(activity.getApplicationContext(), "Thanks for your rating", Toast.LENGTH_LONG).show();
                                mAlertDialog.dismiss();
                            }
                        });
                    } catch (Exception e) {
                        Log.e("Error dialog rate", e.getMessage());
                    }
                }
            }, 1000);
        }
    }

    /**
     * drops the listener and pending dialogs, then releases the handler
     */
    public void release(){
        mOnSuksesLoadData = null;
        handler.removeCallbacksAndMessages(null);
        // After this, any dialog method throws a NullPointerException at postDelayed, so the
        // object must not be reused.
        handler = null;
    }

    /**
     * Callback for the first accepted config load as tracked by PREF_DATA_SUCCES.
     */
    public interface onSuksesLoadData {
        void onSukses();
    }

}
