/*
 * Reads values out of server JSON responses and copies them into the app's SharedPreferences
 * through PrefsAdmob. get_isResultOK checks the "result" status and get_isResultData decrypts the
 * "data" field with MCrypt into UTF-8 text. The single-field setters copy the tracker flag, Yandex
 * key, ads array, app id and delay into preferences. get_setDataAdsModul depends on
 * get_JsonadsData having stored the ads array first: it reads that array back, saves per-network
 * ad configs (Gson JSON or raw unit ids) and writes three six-slot orderings for banner,
 * interstitial and rewarded ads, both to preferences and to static arrays on Constant_Pref. JSON
 * errors are printed or ignored rather than passed to the caller.
 */
package com.brarelix.house.ads.helper;

import android.content.Context;

import com.google.gson.Gson;
import com.brarelix.house.ads.Constant.Constant_Pref;
import com.brarelix.house.ads.Targeter.ModulAdmob;
import com.brarelix.house.ads.Targeter.ModulStartApp;

import java.io.UnsupportedEncodingException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds only static helpers with no shared fields. Each call parses its input string afresh, so
 * one response body can be passed to several of these methods in turn.
 */
public class JsonUtils {

    /**
     * Gives true only when the text parses as a JSON object whose "result" value equals "ok"
     * exactly. Null input, malformed JSON, a missing key or a value such as "OK" all give false.
     */
    public static boolean get_isResultOK(String result){
        boolean isMethod = false;

        if(result != null){
            try {
                JSONObject object = new JSONObject(result);
                // A missing "result" key throws here, and the catch leaves isMethod false.
                String data = object.getString("result");

                isMethod = data.equals("ok");

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return isMethod;
    }

    /**
     * Returns the decrypted "data" field as a UTF-8 string. Null input, a missing key or any
     * exception from decryption leaves the result null, so callers must check for null.
     */
    public static String get_isResultData(String result){
        String resultDecode = null;

        if (result != null) {
            try {
                JSONObject object = new JSONObject(result);
                final String data = object.getString("data");

                final MCrypt mc = new MCrypt();
                // Any exception thrown while decrypting falls into the generic catch below, so
                // resultDecode stays null.
                byte[] dec = mc.decrypt(data);
                try {
                    // UTF-8 is a charset every Java platform must support, so this inner catch
                    // exists only because the checked exception has to be handled.
                    resultDecode = new String(dec, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return resultDecode;
    }

    /**
     * Stores the "is_tracker" flag under IS_TRACKER_ADS. Only the string "1" gives true; any other
     * value stores false.
     */
    public static void get_isTrackerAds(Context context, String result){
        // A missing "is_tracker" key throws at getString and goes to the catch, so nothing is
        // written and the stored flag keeps its previous value.
        String resultTracking = null;

        if(result != null){
            try {
                JSONObject object = new JSONObject(result);
                resultTracking = object.getString("is_tracker");

                if(resultTracking != null){
                    PrefsAdmob.saveBooleanPref(context, Constant_Pref.IS_TRACKER_ADS, resultTracking.equals("1"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Saves "id_yandex" under the literal key "YandexMetricaKey" rather than a Constant_Pref name,
     * so any reader must use the same literal. A missing key throws before the save, which leaves
     * any earlier value in place.
     */
    public static void get_isYandexID(Context context, String result){
        String isIDValue = null;

        if(result != null){
            try {
                JSONObject object = new JSONObject(result);
                isIDValue = object.getString("id_yandex");

                if(isIDValue != null){
                    PrefsAdmob.saveStringPref(context, "YandexMetricaKey",isIDValue);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Stores the raw "data" text under JSONADS_DATA. get_setDataAdsModul later reads it back and
     * parses it as a JSON array.
     */
    public static void get_JsonadsData(Context context, String result){
        // Reads the same "data" key that get_isResultData decrypts, but stores the text without
        // decrypting it. The stored value must therefore already be the array text that
        // get_setDataAdsModul parses.
        String isIDValue = null;

        if(result != null){
            try {
                JSONObject object = new JSONObject(result);
                isIDValue = object.getString("data");

                if(isIDValue != null){
                    PrefsAdmob.saveStringPref(context, Constant_Pref.JSONADS_DATA,isIDValue);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Stores "id_apk" under ID_APP. A missing key leaves the previous value untouched.
     */
    public static void get_idApk(Context context, String result){
        String isIDValue = null;

        if(result != null){
            try {
                JSONObject object = new JSONObject(result);
                // getString throws when "id_apk" is absent, so control skips straight to the catch
                // without reaching the save.
                isIDValue = object.getString("id_apk");

                if(isIDValue != null){
                    PrefsAdmob.saveStringPref(context, Constant_Pref.ID_APP,isIDValue);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Stores "delay" as an int under DELAY_ADS. A missing key or a non-integer value such as "2.5"
     * keeps the previous stored int.
     */
    public static void get_setDelayAds(Context context, String result){
        String isIDValue = null;

        if(result != null){
            try {
                JSONObject object = new JSONObject(result);
                try {
                    // The value is read as text and converted to an int only at save time, so "3"
                    // stores 3.
                    isIDValue = object.getString("delay");

                    if(isIDValue != null){
                        try {
                            // A parse failure is caught right here. For example, "3000000000"
                            // overflows int and " 3" has a leading space; both throw
                            // NumberFormatException, and the previous DELAY_ADS value is kept.
                            PrefsAdmob.saveIntPref(context, Constant_Pref.DELAY_ADS,Integer.parseInt(isIDValue));
                        } catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                } catch (NumberFormatException e){
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Rebuilds the per-network ad configs and the slot order from the array stored under
     * JSONADS_DATA. Each entry is matched to a network by substring tests on its "ID". A single
     * entry can therefore fill several ad types, for example one "ID" containing both "BANNER" and
     * "INTER".
     */
    public static void get_setDataAdsModul(Context context ) {
        // Each array holds six ordered slots. An entry's "Sort" value n fills index n-1, so Sort 1
        // to 6 map to slots 0 to 5. A slot no entry claims stays null.
        String banner[] = new String[6];
        String inter[] = new String[6];
        String video[] = new String[6];


        // Reads the text that get_JsonadsData saved. Null means nothing was saved yet; then no
        // preferences are written and the static PosAds arrays keep their old contents.
        String result = PrefsAdmob.getStringPref(context, Constant_Pref.JSONADS_DATA);

        if(result != null) {

            try {
                // Text that is not a JSON array throws here. The outer catch then skips the whole
                // method, including the slot-order writes at the end.
                JSONArray rootObj = new JSONArray(result);
                for(int x=0;x<(rootObj.length());x++) {
                    JSONObject roots = null;
                    try {
                        // Entries that are not JSON objects, such as a bare string, leave roots
                        // null and are skipped.
                        roots = rootObj.getJSONObject(x);
                    } catch (JSONException e){}

                    // Each network block below is a separate if, tested on substrings of "ID", so
                    // later blocks can overwrite slots that earlier entries filled. If two entries
                    // both claim banner Sort 2, the later one in the array wins. The
                    // getString("ID") calls sit outside any inner try, so an entry without "ID"
                    // throws to the outer catch, which drops the remaining entries and the
                    // slot-order writes.
                    if (roots != null) {

                        //================ADMOB=========================================
                        if (roots.getString("ID").contains("ADMOB_")) {

                            // This block matches IDs containing "ADMOB_" with an underscore, so
                            // "ADMOB MEDIATED" (with a space) is not handled here but by the
                            // mediated block further down.
                            ModulAdmob hmbModal = new ModulAdmob();
                            hmbModal.setMediated(false);

                            // The default of -1 fails every "> 0" slot check. A missing or
                            // non-numeric "Sort" therefore still saves the config but assigns it
                            // no slot.
                            int app_idint = -1;
                            if (roots != null) {

                                try {
                                    String aid = roots.getString("Sort");
                                    app_idint = Integer.parseInt(aid);
                                } catch (Exception ex) {
                                }

                                String id = null;
                                try {
                                    // An empty UnitID leaves the model's unit id unset rather than
                                    // storing "".
                                    id = roots.getString("UnitID");
                                    if (id != null) {
                                        if (!id.isEmpty()) {
                                            hmbModal.setUnitID(id);
                                        }
                                    }
                                } catch (JSONException e) {
                                }
                                hmbModal.setMediated(false);


                                String keyword = null;
                                try {
                                    keyword = roots.getString("SetKW");
                                    if (keyword != null) {
                                        if (!keyword.isEmpty()) {
                                            // Keywords are split on "|": "a|b" gives ["a","b"],
                                            // and "a|b|" also gives ["a","b"] because split drops
                                            // trailing empty strings. "|a" has its pipe at index
                                            // 0, which fails "> 0", so the whole text "|a" becomes
                                            // one keyword.
                                            hmbModal.setKW(true);
                                            if (keyword.indexOf("|") > 0) {
                                                hmbModal.setKeyWord(keyword.split("\\|"));
                                            } else {
                                                hmbModal.setKeyWord(new String[]{keyword});
                                            }
                                        }
                                    }
                                } catch (JSONException e) {
                                }
                                //---------------------------------------------FILTER---------------------------------------------------
                                String gender = null;
                                try {
                                    gender = roots.getString("SetGender");
                                    if (gender != null) {
                                        if (!gender.isEmpty()) {
                                            hmbModal.setGender(true);
                                            // Only the exact text "MALE" sets male. "male" or
                                            // "FEMALE" turn the gender flag on with male false.
                                            hmbModal.setMale(gender.equals("MALE"));

                                        }
                                    }
                                } catch (JSONException e) {
                                }

                                String birth = null;
                                try {
                                    birth = roots.getString("SetBirthDay");
                                    if (birth != null) {
                                        if (!birth.isEmpty()) {
                                            hmbModal.setBirth(true);
                                            // The birthday text is stored exactly as given; it is
                                            // not parsed or checked here.
                                            hmbModal.setBirthday(birth);
                                        }
                                    }
                                } catch (JSONException e) {
                                }

                                String loc = null;
                                try {
                                    loc = roots.getString("SetLoc");
                                    if (loc != null) {
                                        // Both halves stay strings: "12.5|-3.1" gives lat "12.5"
                                        // and long "-3.1". Text with no pipe, or with the pipe
                                        // first, leaves the location flag off.
                                        if (!loc.isEmpty() && loc.indexOf("|") > 0) {
                                            hmbModal.setLatCode(loc.substring(0, loc.indexOf("|")));
                                            hmbModal.setLongCode(loc.substring(loc.indexOf("|") + 1));
                                            hmbModal.setLoc(true);
                                        }
                                    }

                                } catch (JSONException e) {
                                }
                                //----------------------------------CHILDREN--------------------------------------------------------------------------
                                String children = null;
                                try {
                                    children = roots.getString("Children");
                                    if (children != null) {
                                        if (!children.isEmpty()) {
                                            // Any non-empty value, even "0" or "false", turns the
                                            // children flag on.
                                            hmbModal.setChildren(true);
                                        }
                                    }
                                } catch (JSONException e) {
                                }

                                // The model is serialised only after every field has been applied.
                                // This one JSON string is saved for each ad type the ID names.
                                Gson gson = new Gson();
                                String json = gson.toJson(hmbModal);

                                // These are substring tests, so "ADMOB_12" matches the ADMOB_1
                                // branch and never reaches ADMOB_2. An ID such as "ADMOB_3" builds
                                // the model but saves nothing.
                                if (roots.getString("ID").contains("ADMOB_1")) {

                                    //----------------------------------------BANNER--------------------------------------------------------------------------

                                    if (roots.getString("ID").contains("BANNER")) {

                                        // Sort 3 writes slot 2. Sort 0, 7 or the -1 default leaves
                                        // the slots untouched, but the config is still saved on
                                        // the next line.
                                        if (app_idint > 0)
                                            if (app_idint <= banner.length)
                                                banner[app_idint - 1] = Constant_Pref.BANNER_ADMOB;

                                        PrefsAdmob.saveStringPref(context, Constant_Pref.BANNER_ADMOB, json);
                                    }

                                    //----------------------------------------INTER--------------------------------------------------------------------------
                                    if (roots.getString("ID").contains("INTER")) {

                                        if (app_idint > 0)
                                            if (app_idint <= inter.length)
                                                inter[app_idint - 1] = Constant_Pref.INTER_ADMOB;

                                        PrefsAdmob.saveStringPref(context, Constant_Pref.INTER_ADMOB, json);
                                    }

                                    //----------------------------------------VIDEO--------------------------------------------------------------------------
                                    if (roots.getString("ID").contains("REWARD")) {

                                        if (app_idint > 0)
                                            if (app_idint <= video.length)
                                                video[app_idint - 1] = Constant_Pref.VIDEO_ADMOB;

                                        PrefsAdmob.saveStringPref(context, Constant_Pref.VIDEO_ADMOB, json);
                                    }
                                } else  if (roots.getString("ID").contains("ADMOB_2")) {

                                    //----------------------------------------BANNER--------------------------------------------------------------------------

                                    if (roots.getString("ID").contains("BANNER")) {

                                        // This mirrors the ADMOB_1 branch, but uses the "2" keys
                                        // for both the slot value and the saved config.
                                        if (app_idint > 0)
                                            if (app_idint <= banner.length)
                                                banner[app_idint - 1] = Constant_Pref.BANNER_ADMOB2;

                                        PrefsAdmob.saveStringPref(context, Constant_Pref.BANNER_ADMOB2, json);
                                    }

                                    //----------------------------------------INTER--------------------------------------------------------------------------
                                    if (roots.getString("ID").contains("INTER")) {

                                        if (app_idint > 0)
                                            if (app_idint <= inter.length)
                                                inter[app_idint - 1] = Constant_Pref.INTER_ADMOB2;

                                        PrefsAdmob.saveStringPref(context, Constant_Pref.INTER_ADMOB2, json);
                                    }

                                    //----------------------------------------VIDEO--------------------------------------------------------------------------
                                    if (roots.getString("ID").contains("REWARD")) {

                                        if (app_idint > 0)
                                            if (app_idint <= video.length)
                                                video[app_idint - 1] = Constant_Pref.VIDEO_ADMOB2;

                                        PrefsAdmob.saveStringPref(context, Constant_Pref.VIDEO_ADMOB2, json);

                                    }
                                }

                            }
                        }
                        //================ADMOB MEDIATED=========================================
                        if (roots != null && roots.getString("ID").contains("ADMOB MEDIATED")) {
                            // For mediated entries, only UnitID and Sort are read. Keywords,
                            // gender, birthday, location and children are never applied to this
                            // model.
                            ModulAdmob hmbModal = new ModulAdmob();
                            hmbModal.setMediated(true);

                            int app_idint = -1;
                            if (roots != null) {

                                try {
                                    String aid = roots.getString("Sort");
                                    app_idint = Integer.parseInt(aid);
                                } catch (Exception ex) {
                                }

                                String id = null;
                                try {
                                    id = roots.getString("UnitID");
                                    if (id != null) {
                                        if (!id.isEmpty()) {
                                            hmbModal.setUnitID(id);
                                        }
                                    }
                                } catch (JSONException e) {
                                }
                                hmbModal.setMediated(true);


                                Gson gson = new Gson();
                                String json = gson.toJson(hmbModal);

                                //----------------------------------------BANNER--------------------------------------------------------------------------

                                if (roots.getString("ID").contains("BANNER")) {

                                    if (app_idint > 0)
                                        if (app_idint <= banner.length)
                                            banner[app_idint - 1] = Constant_Pref.BANNER_ADMOB_MEDIATED;

                                    PrefsAdmob.saveStringPref(context, Constant_Pref.BANNER_ADMOB_MEDIATED, json);
                                }

                                //----------------------------------------INTER--------------------------------------------------------------------------
                                if (roots.getString("ID").contains("INTER")) {

                                    if (app_idint > 0)
                                        if (app_idint <= inter.length)
                                            inter[app_idint - 1] = Constant_Pref.INTER_ADMOB_MEDIATED;

                                    PrefsAdmob.saveStringPref(context, Constant_Pref.INTER_ADMOB_MEDIATED, json);
                                }

                                //----------------------------------------VIDEO--------------------------------------------------------------------------
                                if (roots.getString("ID").contains("REWARD")) {

                                    if (app_idint > 0)
                                        if (app_idint <= video.length)
                                            video[app_idint - 1] = Constant_Pref.VIDEO_ADMOB_MEDIATED;

                                    PrefsAdmob.saveStringPref(context, Constant_Pref.VIDEO_ADMOB_MEDIATED, json);
                                }

                            }
                        }

                        //================STARTAPP=========================================
                        if (roots != null && roots.getString("ID").contains("STARTAPP")) {
                            // StartApp keeps "SetKW" as one string without splitting on "|".
                            // Unlike the AdMob model, it reads "SetAge" and "SetCpm" instead of
                            // birthday and children.
                            ModulStartApp hmbModal = new ModulStartApp();
                            int app_idint = -1;
                            if (roots != null) {

                                try {
                                    String aid = roots.getString("Sort");
                                    app_idint = Integer.parseInt(aid);
                                } catch (Exception ex) {
                                }

                                String id = null;
                                try {
                                    id = roots.getString("UnitID");
                                    if (id != null) {
                                        if (!id.isEmpty()) {
                                            hmbModal.setUnitID(id);
                                        }
                                    }
                                } catch (JSONException e) {
                                }


                                String keyword = null;
                                try {
                                    keyword = roots.getString("SetKW");
                                    if (keyword != null) {
                                        if (!keyword.isEmpty()) {
                                            hmbModal.setKW(true);
                                            hmbModal.setKeyWord(keyword);
                                        }
                                    }
                                } catch (JSONException e) {
                                }
                                //---------------------------------------------FILTER---------------------------------------------------
                                String gender = null;
                                try {
                                    gender = roots.getString("SetGender");
                                    if (gender != null) {
                                        if (!gender.isEmpty()) {
                                            hmbModal.setGender(true);
                                            hmbModal.setMale(gender.equals("MALE"));

                                        }
                                    }
                                } catch (JSONException e) {
                                }

                                String age = null;
                                try {
                                    age = roots.getString("SetAge");
                                    if (age != null) {
                                        if (!age.isEmpty()) {
                                            try {
                                                // setAge(int) runs before setAge(true), so a parse
                                                // failure skips the flag. "25" stores age 25 with
                                                // the flag on; "abc" stores age 40 with the flag
                                                // left unset.
                                                hmbModal.setAge(Integer.parseInt(age));
                                                hmbModal.setAge(true);
                                            } catch (Exception ex) {
                                                //dif age
                                                hmbModal.setAge(40);
                                            }
                                        }
                                    }
                                } catch (JSONException e) {
                                }

                                String loc = null;
                                try {
                                    loc = roots.getString("SetLoc");
                                    if (loc != null) {
                                        if (!loc.isEmpty() && loc.indexOf("|") > 0) {
                                            hmbModal.setLatCode(loc.substring(0, loc.indexOf("|")));
                                            hmbModal.setLongCode(loc.substring(loc.indexOf("|") + 1));
                                            hmbModal.setLoc(true);
                                        }
                                    }

                                } catch (JSONException e) {
                                }

                                // A missing or non-numeric "SetCpm" sets cpm to 1 but leaves the CPM
                                // flag off.
                                try {
                                    String cpm = roots.getString("SetCpm");
                                    if (cpm != null) {
                                        if (!cpm.isEmpty()) {
                                            // "1.5" stores 1.5 and turns the CPM flag on.
                                            // parseDouble also accepts forms such as "1e2", which
                                            // gives 100.0.
                                            hmbModal.setCpm(Double.parseDouble(cpm));
                                            hmbModal.setCPM(true);
                                        }
                                    }

                                } catch (JSONException | NumberFormatException e) {
                                    hmbModal.setCpm(1);
                                }

                                Gson gson = new Gson();
                                String json = gson.toJson(hmbModal);

                                //----------------------------------------BANNER--------------------------------------------------------------------------

                                if (roots.getString("ID").contains("BANNER")) {

                                    if (app_idint > 0)
                                        if (app_idint <= banner.length)
                                            banner[app_idint - 1] = Constant_Pref.BANNER_STARTAPP;

                                    PrefsAdmob.saveStringPref(context, Constant_Pref.BANNER_STARTAPP, json);
                                }

                                //----------------------------------------INTER--------------------------------------------------------------------------
                                if (roots.getString("ID").contains("INTER")) {

                                    if (app_idint > 0)
                                        if (app_idint <= inter.length)
                                            inter[app_idint - 1] = Constant_Pref.INTER_STARTAPP;

                                    PrefsAdmob.saveStringPref(context, Constant_Pref.INTER_STARTAPP, json);
                                }

                                //----------------------------------------VIDEO--------------------------------------------------------------------------
                                if (roots.getString("ID").contains("REWARD")) {

                                    if (app_idint > 0)
                                        if (app_idint <= video.length)
                                            video[app_idint - 1] = Constant_Pref.VIDEO_STARTAPP;

                                    PrefsAdmob.saveStringPref(context, Constant_Pref.VIDEO_STARTAPP, json);
                                }

                            }
                        }

                        //=========================FAN================================
                        if (roots != null && roots.getString("ID").contains("FAN")) {
                            // No model object is built for these entries. The raw UnitID text is
                            // saved as the preference value, and the slot is filled only when the
                            // UnitID is present and non-empty. AdMob entries, in contrast, take
                            // their slot whether or not a UnitID exists.
                            if (roots != null) {

                                int app_idint = -1;

                                try {
                                    String aid = roots.getString("Sort");
                                    app_idint = Integer.parseInt(aid);
                                } catch (Exception ex) {
                                }

                                String id = null;
                                try {
                                    id = roots.getString("UnitID");
                                    if (id != null) {
                                        if (!id.isEmpty()) {
                                            //======================BANNER=====================================
                                            if (roots.getString("ID").contains("BANNER")) {
                                                if (app_idint > 0)
                                                    if (app_idint <= banner.length)
                                                        banner[app_idint - 1] = Constant_Pref.BANNER_FB;

                                                PrefsAdmob.saveStringPref(context, Constant_Pref.BANNER_FB, id);
                                            }
                                            //----------------------------------------INTER--------------------------------------------------------------------------
                                            if (roots.getString("ID").contains("INTER")) {

                                                if (app_idint > 0)
                                                    if (app_idint <= inter.length)
                                                        inter[app_idint - 1] = Constant_Pref.INTER_FB;

                                                PrefsAdmob.saveStringPref(context, Constant_Pref.INTER_FB, id);
                                            }

                                            //----------------------------------------VIDEO--------------------------------------------------------------------------
                                            if (roots.getString("ID").contains("REWARD")) {

                                                if (app_idint > 0)
                                                    if (app_idint <= video.length)
                                                        video[app_idint - 1] = Constant_Pref.VIDEO_FB;

                                                PrefsAdmob.saveStringPref(context, Constant_Pref.VIDEO_FB, id);
                                            }


                                        }
                                    }
                                } catch (JSONException e) {
                                }

                            }
                        }

                        //=========================UNITY================================
                        if (roots != null && roots.getString("ID").contains("UNITY")) {
                            // Only rewarded entries are handled; a UNITY ID naming BANNER or INTER
                            // writes nothing.
                            if (roots != null) {

                                int app_idint = -1;

                                try {
                                    String aid = roots.getString("Sort");
                                    app_idint = Integer.parseInt(aid);
                                } catch (Exception ex) {
                                }

                                String id = null;
                                try {
                                    id = roots.getString("UnitID");
                                    if (id != null) {
                                        if (!id.isEmpty()) {

                                            //----------------------------------------VIDEO--------------------------------------------------------------------------
                                            if (roots.getString("ID").contains("REWARD")) {

                                                if (app_idint > 0)
                                                    if (app_idint <= video.length)
                                                        video[app_idint - 1] = Constant_Pref.VIDEO_UNITY;

                                                PrefsAdmob.saveStringPref(context, Constant_Pref.VIDEO_UNITY, id);
                                            }


                                        }
                                    }
                                } catch (JSONException e) {
                                }

                            }
                        }


                        //=========================HOUSEMEDIATED================================
                        if (roots != null && roots.getString("ID").contains("HOUSEADS")) {
                            // These entries save no config and read no UnitID; they only claim
                            // slots. A missing or non-numeric "Sort" throws inside this try, so
                            // the entry is skipped. The order of checks here is rewarded, then
                            // interstitial, then banner.
                            if (roots != null) {

                                try {
                                    String aid = roots.getString("Sort");
                                    int app_idint = Integer.parseInt(aid);


                                    //----------------------------------------VIDEO--------------------------------------------------------------------------
                                    if (roots.getString("ID").contains("REWARD")) {

                                        if (app_idint > -1)
                                            if (app_idint <= video.length)
                                                video[app_idint - 1] = Constant_Pref.HOUSEADS;

                                    }
                                    //----------------------------------------INTER--------------------------------------------------------------------------
                                    if (roots.getString("ID").contains("INTER")) {

                                        if (app_idint > -1)
                                            if (app_idint <= inter.length)
                                                inter[app_idint - 1] = Constant_Pref.HOUSEADS;

                                    }
                                    //----------------------------------------BANNER--------------------------------------------------------------------------
                                    if (roots.getString("ID").contains("BANNER")) {

                                        if (app_idint > -1)
                                            if (app_idint <= banner.length)
                                                banner[app_idint - 1] = Constant_Pref.HOUSEADS;

                                    }
                                } catch (Exception e) {
                                }
                            }
                        }

                        //=========================APPLOVIN================================
                        if (roots != null && roots.getString("ID").contains("APPLOVIN")) {
                            // Like the block above, this only fills slots, and only for rewarded
                            // and interstitial ads. There is no banner case.
                            if (roots != null) {

                                try {
                                    String aid = roots.getString("Sort");
                                    int app_idint = Integer.parseInt(aid);


                                    //----------------------------------------VIDEO--------------------------------------------------------------------------
                                    if (roots.getString("ID").contains("REWARD")) {

                                        if (app_idint > -1)
                                            if (app_idint <= video.length)
                                                video[app_idint - 1] = Constant_Pref.APPLOVINADS;

                                    }
                                    //----------------------------------------INTER--------------------------------------------------------------------------
                                    if (roots.getString("ID").contains("INTER")) {

                                        if (app_idint > -1)
                                            if (app_idint <= inter.length)
                                                inter[app_idint - 1] = Constant_Pref.APPLOVINADS;

                                    }
                                } catch (Exception e) {
                                }

                            }
                        }


                    }

                }

                //DATA POSISI ADS
                StringBuilder strBuilder = new StringBuilder();
                // The static arrays are replaced on every run, and other code can read them in
                // memory without touching preferences. They hold real nulls for empty slots.
                Constant_Pref.PosAdsBanner = new String[banner.length];
                for (int i = 0; i < banner.length; i++) {
                    // Appending a null String writes the text "null", and a pipe follows every
                    // slot but the last. So six slots with only slot 0 filled give
                    // "X|null|null|null|null|null", where X is the string held in
                    // Constant_Pref.BANNER_ADMOB.
                    strBuilder.append(banner[i]);
                    if (i < banner.length - 1) {
                        strBuilder.append("|");
                    }
                    Constant_Pref.PosAdsBanner[i] = banner[i];
                }

                // The three orderings go under the literal keys "ixx432" (banner), "ixx433"
                // (interstitial) and "ixx434" (rewarded), so readers must use the same literals.
                PrefsAdmob.saveStringPref(context, "ixx432", strBuilder.toString());

                StringBuilder strBuilder2 = new StringBuilder();
                Constant_Pref.PosAdsInter = new String[inter.length];
                for (int i = 0; i < inter.length; i++) {
                    strBuilder2.append(inter[i]);
                    if (i < inter.length - 1) {
                        strBuilder2.append("|");
                    }
                    Constant_Pref.PosAdsInter[i] = inter[i];
                }

                PrefsAdmob.saveStringPref(context, "ixx433", strBuilder2.toString());


                StringBuilder strBuilder3 = new StringBuilder();
                Constant_Pref.PosAdsVideo = new String[video.length];
                for (int i = 0; i < video.length; i++) {
                    strBuilder3.append(video[i]);
                    if (i < video.length - 1) {
                        strBuilder3.append("|");
                    }
                    Constant_Pref.PosAdsVideo[i] = video[i];
                }

                PrefsAdmob.saveStringPref(context, "ixx434", strBuilder3.toString());
                //END DATA POSISI ADS

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

//======================================FUNCTION ADMOB======================================================
    private static void parseAdmob(){

    }

}
