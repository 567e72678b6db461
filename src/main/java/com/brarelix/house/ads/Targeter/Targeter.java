/*
 * Turns the option holders into ad-network requests. For AdMob it starts from the user's consent
 * status and then adds the flagged location, birthday, gender and keywords; for StartApp it fills
 * an AdPreferences object the same way. GetAdsRequestMediation is the public AdMob entry point and
 * chooses between a mediation request and the targeted one from AdmobGetRequest. Both paths read
 * the holders without changing them, and the shared dateFormat is the only static state.
 */
package com.brarelix.house.ads.Targeter;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;

import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.ads.mediation.facebook.FacebookExtras;
import com.google.ads.mediation.facebook.FacebookMediationAdapter;
import com.google.ads.mediation.inmobi.InMobiAdapter;
import com.google.android.gms.ads.AdRequest;
import com.brarelix.house.ads.Analistic.YandexAnalistic;
import com.startapp.sdk.adsbase.SDKAdPreferences;
import com.startapp.sdk.adsbase.model.AdPreferences;

import java.text.ParseException;
import java.text.SimpleDateFormat;

/**
 * Target Ads
 */
public class Targeter {

    /**
     * Birthdays must be written as day/month/two-digit year, so "05/11/01" parses to 5 November;
     * any other layout fails to parse.
     */
    private static final SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yy");

    private static AdRequest.Builder AdmobGetRequest(Context context, ModulAdmob modulAdmob) {

        ConsentStatus consentStatus = ConsentInformation.getInstance(context).getConsentStatus();


        AdRequest.Builder builder = new AdRequest.Builder();
        // Compares the enum name, so only a NON_PERSONALIZED consent adds npa=1 to the AdMob
        // network extras; every other status adds no extras.
        if (consentStatus.toString().equals("NON_PERSONALIZED")) {
            Bundle extras = new Bundle();
            extras.putString("npa", "1");
            builder.addNetworkExtrasBundle(AdMobAdapter.class, extras);
        }

        //  Add Location
        if (modulAdmob.isLoc()) {
            Location location = new Location("");
            // If either coordinate fails to parse or was never set, both are replaced by the
            // fixed pair below, so the request never gets half a location.
            try {
                location.setLatitude(Double.parseDouble(modulAdmob.getLatCode()));
                location.setLongitude(Double.parseDouble(modulAdmob.getLongCode()));
            } catch (NumberFormatException | NullPointerException e) {
                location.setLatitude(21.294651);
                location.setLongitude(-157.842984);
            }
            builder.setLocation(location);
        }

        //  Add Birthday
        if (modulAdmob.isBirth()) {
            // A birthday that cannot be parsed or was never set is dropped without notice, and the
            // request is built without one.
            try {
                builder.setBirthday(dateFormat.parse(modulAdmob.getBirthday()));
            } catch (ParseException | NullPointerException e) {
            }
        }

        //  Add Gender
        if (modulAdmob.isGender()) {
            if (modulAdmob.isMale()) {
                builder.setGender(AdRequest.GENDER_MALE);
            } else {
                builder.setGender(AdRequest.GENDER_FEMALE);
            }
        }

        //  Add KeyWords
        // try catch also covers a null keyword array
        try {
            // Null and blank entries are skipped, and the rest are lowercased but not trimmed, so
            // {"Shoes", " ", null, "Bags"} adds shoes and bags.
            if (modulAdmob.isKW() && modulAdmob.getKeyWord().length > 0) {
                for (int i = 0; i < modulAdmob.getKeyWord().length; i++) {
                    if (modulAdmob.getKeyWord()[i] != null && !modulAdmob.getKeyWord()[i].trim().equals("")) {
                        builder.addKeyword(modulAdmob.getKeyWord()[i].toLowerCase());
                    }
                }
            }
        } catch (Exception e) {
            // Reports the failure, for example a null keyword array, and still returns the builder
            // with the options added before it.
            YandexAnalistic.SendError("Targeter", e);
        }
        return builder;
    }

    public static AdRequest GetAdsRequestMediation(Context context, ModulAdmob modulAdmob) {
        Bundle facebookBundle = new FacebookExtras().setNativeBanner(true).build();
        Bundle InmobiBundle = new Bundle();
        facebookBundle.putString("AGE_GROUP", "BETWEEN_35_AND_44");
        facebookBundle.putString("AGE_GROUP", "BETWEEN_45_AND_54");
        facebookBundle.putString("AREA_CODE", "12345");

        // The mediated request carries only the Facebook and InMobi extras. Consent and the
        // targeting flags are applied only on the other branch.
        if (modulAdmob.isMediated()) {
            //  Mediation Add Facebook Audience Network and InMobi
            return new AdRequest.Builder()
                    .addNetworkExtrasBundle(FacebookMediationAdapter.class, facebookBundle)
                    .addNetworkExtrasBundle(InMobiAdapter.class, InmobiBundle)
                    .build();
        } else {
            //  Not Mediated, just get an Admob AdRequest
            return AdmobGetRequest(context, modulAdmob).build();
        }
    }


    public static AdPreferences StartAppGetRequest(ModulStartApp modulStartApp) {
        // Stays null until some flag is set, so callers get null rather than an empty preferences
        // object when nothing is targeted.
        AdPreferences adPreferences = null;

        if (modulStartApp.isLoc()) {
            adPreferences = new AdPreferences();
            double latD, longD;
            // Both coordinates are parsed before either is set, so one bad or missing value makes
            // both fall back to the fixed pair.
            try {
                latD = Double.parseDouble(modulStartApp.getLatCode());
                longD = Double.parseDouble(modulStartApp.getLongCode());
                adPreferences.setLatitude(latD);
                adPreferences.setLongitude(longD);
            } catch (NumberFormatException | NullPointerException e) {
                adPreferences.setLatitude(21.294651);
                adPreferences.setLongitude(-157.842984);
            }
        }

        //  Add Gender
        if (modulStartApp.isGender()) {
            if (adPreferences == null) adPreferences = new AdPreferences();
            if (modulStartApp.isMale()) {
                adPreferences.setGender(SDKAdPreferences.Gender.MALE);
            } else {
                adPreferences.setGender(SDKAdPreferences.Gender.FEMALE);
            }
        }

        //  Add Keywords
        if (modulStartApp.isKW()) {
            if (adPreferences == null) adPreferences = new AdPreferences();
            if (modulStartApp.getKeyWord() != null && !modulStartApp.getKeyWord().trim().equals("")) {

                adPreferences.setKeywords(modulStartApp.getKeyWord());
            }
        }

        //  Add Age
        if (modulStartApp.isAge()) {
            if (adPreferences == null) adPreferences = new AdPreferences();
            // The stored age and the minimum CPM below are passed on as they are, with no range
            // check here.
            adPreferences.setAge(modulStartApp.getAge());
        }

        //  Add Minimum CPM
        if (modulStartApp.isCPM()) {
            if (adPreferences == null) adPreferences = new AdPreferences();
            adPreferences.setMinCpm(modulStartApp.getCpm());
        }

        return adPreferences;
    }

}
