/*
 * Builds four static pools of house ads (banner, interstitial, video, native) from a cached JSON
 * feed and hands out random picks from them. setModelList empties every pool and refills it from
 * the feed stored in preferences, so the getters reflect only the latest call, and all return
 * empty or null until it has run with a feed present. A feed entry whose target package is already
 * installed is skipped. Every other entry becomes a banner and a native ad, plus an interstitial
 * or a video only when it carries the matching media. Relative image paths are completed with a
 * configured base prefix.
 */
package com.brarelix.house.ads.HouseAds;

import android.content.Context;
import android.os.Build;
import android.util.Base64;

import com.brarelix.house.ads.Analistic.YandexAnalistic;
import com.brarelix.house.ads.Constant.ConfigData;
import com.brarelix.house.ads.Constant.Constant_Pref;
import com.brarelix.house.ads.helper.HouseAdsHelper;
import com.brarelix.house.ads.helper.JsonUtils;
import com.brarelix.house.ads.helper.PrefsAdmob;
import com.brarelix.house.ads.model.BannerCustom;
import com.brarelix.house.ads.model.InterstitialCustom;
import com.brarelix.house.ads.model.NativeCustom;
import com.brarelix.house.ads.model.VideoCustom;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InitCustomAds {
    /**
     * The pools are static and shared by every caller; setModelList replaces their contents and
     * the getters only read them.
     */
    private static List<BannerCustom> bannerCustomList = new ArrayList<>();
    private static List<InterstitialCustom> interstitialCustomList = new ArrayList<>();
    private static List<VideoCustom> videoCustomList = new ArrayList<>();
    private static List<NativeCustom> nativeCustomList = new ArrayList<>();

    /**
     * One generator shared by all the random picks below.
     */
    private static Random random = new Random();

    /**
     * Clearing first means a feed that is missing, unparseable or fails partway leaves the pools
     * empty, or holding only the entries read before the failure.
     */
    public static void setModelList(Context context) {
        bannerCustomList.clear();
        interstitialCustomList.clear();
        nativeCustomList.clear();
        videoCustomList.clear();

        // Forms the prefix put in front of image paths that are not full URLs: the decoded
        // configured base followed by the image API path.
        byte[] dataV = Base64.decode(ConfigData.encodedBaseUrl, Base64.DEFAULT);
        String second_adUrl = null;
        try {
            second_adUrl = new String(dataV, "UTF-8")  + ConfigData.urlApiImage;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            YandexAnalistic.SendError("InitCustomAds",e);
        }

        // Devices older than Lollipop get the prefix switched from https to http.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            second_adUrl = second_adUrl.replace("https://", "http://");
        }

        // Reads the cached feed stored under DATAJSON_LISTADS; with no cached feed nothing is added
        // and all four lists stay empty after the clears above.
        String isResultData = PrefsAdmob.getStringPref(context, Constant_Pref.DATAJSON_LISTADS);

        if (isResultData != null) {

            // get_isResultData extracts the array text from the cached feed; a null result adds
            // nothing.
            String getresult = JsonUtils.get_isResultData(isResultData);

            if (getresult != null) {
                try {

                    JSONArray jsonArray = new JSONArray(getresult);

                    for (int i = 0; i < jsonArray.length(); i++) {
                        // Each element must be a JSON object; a JSONException from any lookup ends
                        // the whole loop, keeping the entries already added.
                        final JSONObject object = (JSONObject) jsonArray.get(i);
                        // Entries advertising an app already installed on this device produce no
                        // ads of any kind.
                        if (!HouseAdsHelper.isAppInstalled(context, object.optString("paket"))) {
                            BannerCustom bannerCustom = new BannerCustom();
                            bannerCustom.setCom(object.getString("paket"));
                            bannerCustom.setTitle(object.getString("title"));
                            bannerCustom.setId(Integer.parseInt(object.getString("id")));
                            bannerCustom.setDesc(object.getString("deskripsi"));
                            String getImgUrl = object.getString("icon");
                            // Any icon value containing "http" is taken as a full URL; otherwise
                            // the prefix is prepended, e.g. "icons/a.png" becomes prefix +
                            // "icons/a.png".
                            if (!getImgUrl.trim().contains("http")) {
                                getImgUrl = second_adUrl + getImgUrl;
                            }
                            bannerCustom.setImgUrl(getImgUrl);
                            bannerCustomList.add(bannerCustom);


                            InterstitialCustom interstitialCustom = new InterstitialCustom();
                            interstitialCustom.setCom(object.getString("paket"));
                            interstitialCustom.setTitle(object.getString("title"));
                            interstitialCustom.setId(Integer.parseInt(object.getString("id")));
                            interstitialCustom.setDesc(object.getString("deskripsi"));

                            VideoCustom videoCustom = new VideoCustom();
                            videoCustom.setCom(object.getString("paket"));
                            videoCustom.setTitle(object.getString("title"));
                            videoCustom.setId(Integer.parseInt(object.getString("id")));
                            videoCustom.setDesc(object.getString("deskripsi"));

                            // The orientation code records which images exist: 0 none, 1 portrait
                            // only, 2 landscape only, 3 both. For img_lands "l.jpg" and a blank
                            // img_potr the code is 2; with both non-blank it goes from 2 to 3.
                            int getOr = 0;
                            String getImgL = object.getString("img_lands");
                            if (!getImgL.trim().isEmpty() && !getImgL.trim().equals("")) {
                                if (!getImgL.trim().contains("http")) {
                                    getImgL = second_adUrl + getImgL;
                                }
                                interstitialCustom.setImgUrlL(getImgL);
                                getOr = 2;
                            }
                            getImgL = object.getString("img_potr");
                            if (!getImgL.trim().isEmpty() && !getImgL.trim().equals("")) {
                                if (!getImgL.trim().contains("http")) {
                                    getImgL = second_adUrl + getImgL;
                                }
                                interstitialCustom.setImgUrlP(getImgL);
                                // Portrait after landscape raises 2 to 3; portrait alone gives 1.
                                if (getOr == 2) {
                                    getOr = 3;
                                } else
                                    getOr = 1;
                            }

                            // Video uses the same 0 to 3 coding, from url_v_l and url_v_p; video
                            // URLs are stored as given, with no prefix added.
                            int getOr2 = 0;
                            String getImgL2 = object.getString("url_v_l");
                            if (!getImgL2.trim().isEmpty() && !getImgL2.trim().equals("")) {
                                videoCustom.setVideoL(getImgL2);
                                getOr2 = 2;
                            }
                            getImgL2 = object.getString("url_v_p");
                            if (!getImgL2.trim().isEmpty() && !getImgL2.trim().equals("")) {
                                videoCustom.setVideoP(getImgL2);
                                if (getOr2 == 2) {
                                    getOr2 = 3;
                                } else
                                    getOr2 = 1;
                            }
                            videoCustom.setOrientation(getOr2);
                            interstitialCustom.setOrientation(getOr);

                            // An entry with no interstitial image, or no video URL, stays out of
                            // that pool but still yields a banner and a native ad.
                            if (getOr > 0) {
                                interstitialCustomList.add(interstitialCustom);
                            }

                            if (getOr2 > 0) {
                                videoCustomList.add(videoCustom);
                            }


                            // Native ads use the same icon URL handling as the banner.
                            NativeCustom nativeCustom = new NativeCustom();
                            nativeCustom.setCom(object.getString("paket"));
                            nativeCustom.setTitle(object.getString("title"));
                            nativeCustom.setId(Integer.parseInt(object.getString("id")));
                            nativeCustom.setDesc(object.getString("deskripsi"));
                            getImgUrl = object.getString("icon");
                            if (!getImgUrl.trim().contains("http")) {
                                getImgUrl = second_adUrl + getImgUrl;
                            }
                            nativeCustom.setImgUrl(getImgUrl);

                            nativeCustomList.add(nativeCustom);
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    YandexAnalistic.SendError("InitCustomAds",e);
                }
            }
        }
    }

    /**
     * These counts let callers check that a pool is non-empty before asking for an ad.
     */
    public static int getListHoustSizeInter() {
        return interstitialCustomList.size();
    }

    public static int getListHoustSizeBanner() {
        return bannerCustomList.size();
    }

    public static int getListHoustSizeVideo() {
        return videoCustomList.size();
    }

    /**
     * Picks a uniformly random interstitial; returns null when the pool is empty, e.g. before
     * setModelList or when every advertised app is installed.
     */
    public static InterstitialCustom getInterCustom() {
        int getPos = 0;
        if (interstitialCustomList.size() > 0) {
            getPos = random.nextInt(interstitialCustomList.size());
            if (getPos >= interstitialCustomList.size()) {
                getPos = 0;
            }
            return interstitialCustomList.get(getPos);
        } else {
            return null;
        }
    }

    /**
     * Random video ad, or null on an empty pool.
     */
    public static VideoCustom getVideoCustom() {
        int getPos = 0;
        if (videoCustomList.size() > 0) {
            getPos = random.nextInt(videoCustomList.size());
            if (getPos >= videoCustomList.size()) {
                getPos = 0;
            }
            return videoCustomList.get(getPos);
        } else {
            return null;
        }
    }

    /**
     * Random banner, or null on an empty pool.
     */
    public static BannerCustom getBannerCustom() {
        int getPos = 0;
        if (bannerCustomList.size() > 0) {
            getPos = random.nextInt(bannerCustomList.size());
            if (getPos >= bannerCustomList.size()) {
                getPos = 0;
            }
            return bannerCustomList.get(getPos);
        } else {
            return null;
        }
    }

    /**
     * Returns a fresh shuffled copy, so callers get a random order and changes to the returned
     * list leave the shared pool untouched; with no native ads it returns an empty list, not null.
     */
    public static List<NativeCustom> getNativeCustomList() {
        List<NativeCustom> nativeCustomListSender = new ArrayList<>();
        if (nativeCustomList != null && nativeCustomList.size() > 0) {
            nativeCustomListSender.addAll(nativeCustomList);
            Collections.shuffle(nativeCustomListSender);
            Collections.shuffle(nativeCustomListSender);
        }
        return nativeCustomListSender;
    }

    /**
     * Random single native ad, or null on an empty pool.
     */
    public static NativeCustom getNativeCustom() {
        int getPos = 0;
        if (nativeCustomList.size() > 0) {
            getPos = random.nextInt(nativeCustomList.size());
            if (getPos >= nativeCustomList.size()) {
                getPos = 0;
            }
            return nativeCustomList.get(getPos);
        } else {
            return null;
        }
    }
}
