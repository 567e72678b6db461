/*
 * Exercises the library calls an app makes itself: InitServer start-up, InitConsents' consent
 * form, JsonUtils' slot ordering, Targeter's request builders for AdMob and StartApp, MonitorApp's
 * report and CStr's token parsing. setUp starts the shared local server, builds a plain Activity
 * and turns analytics off. tearDown clears the static InitServer.mInstance that
 * startupStepsBehindTheCheck sets, so the next test sees it null again. Assertions read
 * SharedPreferences, dialog shadows, the built AdRequest and AdPreferences objects, and the
 * reports the server collected.
 */
package com.brarelix.house.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.os.Looper;

import com.brarelix.house.ads.Constant.Constant_Pref;
import com.brarelix.house.ads.Targeter.ModulAdmob;
import com.brarelix.house.ads.Targeter.ModulStartApp;
import com.brarelix.house.ads.Targeter.Targeter;
import com.brarelix.house.ads.helper.CStr;
import com.brarelix.house.ads.helper.JsonUtils;
import com.brarelix.house.ads.helper.MCrypt;
import com.brarelix.house.ads.helper.PrefsAdmob;
import com.facebook.ads.AudienceNetworkAds;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.ads.mediation.facebook.FacebookMediationAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.gson.Gson;
import com.startapp.sdk.adsbase.SDKAdPreferences;
import com.startapp.sdk.adsbase.model.AdPreferences;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

/**
 * The library's public calls that an app makes itself: start-up, consent, targeting, monitor
 * report, token.
 */
@RunWith(RobolectricTestRunner.class)
public class LibraryCallsTest {
    private Application app;
    private Activity activity;

    @Before
    public void setUp() {
        HouseAdsTestSupport.server();
        app = RuntimeEnvironment.getApplication();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Analytics state is a static flag, so it is reset here and startupStepsBehindTheCheck can
        // tell whether start-up turned it on.
        AnalyticsTest.stopTracking();
    }

    @After
    public void tearDown() {
        // startupStopsAtItsPackageCheck needs this static field to be null to see the constructor
        // throw.
        InitServer.mInstance = null;
    }

    @Test
    public void startupStopsAtItsPackageCheck() {
        // With mInstance null the constructor throws NullPointerException, and the next two
        // asserts show that no launch was counted and no developer name was stored.
        assertThrows(NullPointerException.class, () -> new InitServer(app, "Dalvivo"));
        assertEquals(0, PrefsAdmob.getIntPref(app, Constant_Pref.APP_LAUNCH));
        assertNull(InitServer.getGodevName());
    }

    @Test
    public void startupStepsBehindTheCheck() {
        // tried from behind the check: the application is the one the check would have kept
        InitServer.mInstance = app;
        // Tracking is switched on and a key is stored, so start-up has what it needs to start
        // analytics.
        PrefsAdmob.saveBooleanPref(app, Constant_Pref.IS_TRACKER_ADS, true);
        PrefsAdmob.saveStringPref(app, "YandexMetricaKey", "c0ffee00-0000-4000-8000-000000000000");
        new InitServer(app, "Dalvivo");
        // Constructed twice, so a count of 2 shows the launch counter goes up once per
        // construction.
        new InitServer(app, "Dalvivo");
        assertEquals(2, PrefsAdmob.getIntPref(app, Constant_Pref.APP_LAUNCH));
        assertTrue(PrefsAdmob.getBooleanPref(app, Constant_Pref.ONLY_ONE_DIALOG_SHOW));
        // Start-up also initialises the Audience Network SDK.
        assertTrue(AudienceNetworkAds.isInitialized(app));
        // the analytics started with the stored key
        assertTrue(AnalyticsTest.tracking());
    }

    @Test
    public void consentFormAsksInTheEeaAndKeepsTheChoiceForTheAdRequest() {
        InitConsents consents = new InitConsents(activity, "pub-0000000000000000", "https://example.com/privacy");
        // setTestForDebug is called before checking, so this run reaches the EEA branch where the
        // form is shown.
        consents.setTestForDebug();
        consents.checkForConsent();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog form = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(form.isShowing());
        ShadowAlertDialog shadow = shadowOf(form);
        // The form offers two items, and clicking item 1 stores NON_PERSONALIZED.
        assertEquals(2, shadow.getItems().length);
        shadow.clickOnItem(1);
        assertEquals(ConsentStatus.NON_PERSONALIZED, ConsentInformation.getInstance(app).getConsentStatus());

        AdRequest request = Targeter.GetAdsRequestMediation(app, new ModulAdmob());
        // That stored status becomes npa "1" in the AdMob extras bundle of any later request.
        assertEquals("1", request.getNetworkExtrasBundle(AdMobAdapter.class).getString("npa"));

        // a choice made is not asked again
        consents.checkForConsent();
        shadowOf(Looper.getMainLooper()).idle();
        // The same dialog object is still the latest, so no new form was shown.
        assertEquals(form, ShadowDialog.getLatestDialog());
    }

    @Test
    public void consentFormOffersTheAdFreeAppWhenThereIsOne() {
        InitConsents consents = new InitConsents(activity, "pub-0000000000000000", "https://example.com/privacy");
        consents.setForAddFreePaidAPK("https://example.com/paid");
        consents.checkForConsent();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowAlertDialog shadow = shadowOf((AlertDialog) ShadowDialog.getLatestDialog());
        // Giving a paid-app URL adds a third item, and clicking it opens that URL.
        assertEquals(3, shadow.getItems().length);
        shadow.clickOnItem(2);
        assertEquals("https://example.com/paid", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void consentReleasedBeforeItsUpdateAnswersDoesNothing() {
        InitConsents consents = new InitConsents(activity, "pub-0000000000000000", "https://example.com/privacy");
        consents.checkForConsent();
        // Release happens before the looper runs, so the consent update's answer arrives after
        // release and must not show a form.
        consents.release();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowDialog.getLatestDialog());
        // No choice was recorded, so the status stays UNKNOWN.
        assertEquals(ConsentStatus.UNKNOWN, ConsentInformation.getInstance(app).getConsentStatus());
    }

    @Test
    public void slotOrderPutsRewardEntriesWithTheVideosAndSkipsAnUnreadableCpm() {
        // Two reward entries, plus a StartApp banner whose SetCpm of "high" is not a number.
        String config = "[{\"ID\":\"APPLOVIN_REWARD\",\"Sort\":\"1\"},{\"ID\":\"HOUSEADS_REWARD_INTER\",\"Sort\":\"2\"},"
                + "{\"ID\":\"STARTAPP_BANNER\",\"Sort\":\"1\",\"SetCpm\":\"high\"}]";
        PrefsAdmob.saveStringPref(app, Constant_Pref.JSONADS_DATA, config);
        JsonUtils.get_setDataAdsModul(app);
        // The same encoded entry stands second in both ixx434 and ixx433, and the banner order in
        // ixx432 is left with one entry.
        assertEquals("aa2ab|zzaah|null|null|null|null", PrefsAdmob.getStringPref(app, "ixx434"));
        assertEquals("null|zzaah|null|null|null|null", PrefsAdmob.getStringPref(app, "ixx433"));
        // the StartApp banner keeps its slot, with no minimum CPM
        assertEquals("zzaac|null|null|null|null|null", PrefsAdmob.getStringPref(app, "ixx432"));
        ModulStartApp startApp = new Gson().fromJson(PrefsAdmob.getStringPref(app, Constant_Pref.BANNER_STARTAPP), ModulStartApp.class);
        // The unreadable CPM turns the minimum-CPM switch off and does not drop the module.
        assertFalse(startApp.isCPM());
    }

    @Test
    public void admobRequestCarriesTheModuleTargeting() {
        // Keywords are split on "|", the birthday is dd/MM/yy, and the location is
        // "latitude|longitude".
        String config = "[{\"ID\":\"ADMOB_1_BANNER\",\"Sort\":\"1\",\"UnitID\":\"u\",\"SetKW\":\"Music|Drum\","
                + "\"SetGender\":\"MALE\",\"SetBirthDay\":\"17/08/95\",\"SetLoc\":\"-7.7956|110.3695\"}]";
        PrefsAdmob.saveStringPref(app, Constant_Pref.JSONADS_DATA, config);
        JsonUtils.get_setDataAdsModul(app);
        ModulAdmob modul = new Gson().fromJson(PrefsAdmob.getStringPref(app, Constant_Pref.BANNER_ADMOB), ModulAdmob.class);

        AdRequest request = Targeter.GetAdsRequestMediation(app, modul);
        // No consent was chosen in this test, so the request has no AdMob extras bundle.
        assertNull(request.getNetworkExtrasBundle(AdMobAdapter.class));
        assertEquals(-7.7956, request.getLocation().getLatitude(), 1e-9);
        assertEquals(110.3695, request.getLocation().getLongitude(), 1e-9);
        assertEquals(AdRequest.GENDER_MALE, request.getGender());
        Calendar birthday = Calendar.getInstance();
        birthday.setTime(request.getBirthday());
        assertEquals(1995, birthday.get(Calendar.YEAR));
        // "Music|Drum" is split on "|" and lower-cased, giving [music, drum].
        assertEquals("[music, drum]", request.getKeywords().toString());

        modul.setMediated(true);
        // A mediated request carries the Facebook native_banner extra and no location.
        request = Targeter.GetAdsRequestMediation(app, modul);
        assertTrue(request.getNetworkExtrasBundle(FacebookMediationAdapter.class).getBoolean("native_banner"));
        assertNull(request.getLocation());

        // location and birthday switched on but never given: the default place, no birthday
        ModulAdmob unset = new ModulAdmob();
        unset.setLoc(true);
        unset.setBirth(true);
        request = Targeter.GetAdsRequestMediation(app, unset);
        // With location on but no coordinates, the default latitude 21.294651 is used, and the
        // unset birthday leaves none on the request.
        assertEquals(21.294651, request.getLocation().getLatitude(), 1e-9);
        assertNull(request.getBirthday());
    }

    @Test
    public void startAppPreferencesCarryTheModuleTargeting() {
        ModulStartApp none = new ModulStartApp();
        // When no targeting is switched on, the builder returns null instead of empty preferences.
        assertNull(Targeter.StartAppGetRequest(none));

        ModulStartApp modul = new ModulStartApp();
        modul.setLoc(true);
        // "north" can't be read as a latitude, and the assert below shows the default latitude is
        // used.
        modul.setLatCode("north");
        modul.setLongCode("110.3");
        modul.setGender(true);
        modul.setMale(false);
        modul.setKW(true);
        modul.setKeyWord("drum");
        modul.setAge(true);
        modul.setAge(30);
        modul.setCPM(true);
        modul.setCpm(0.5);
        AdPreferences preferences = Targeter.StartAppGetRequest(modul);
        // an unreadable location falls back to the default one
        assertEquals(21.294651, preferences.getLatitude(), 1e-9);
        // With gender switched on, setMale(false) gives FEMALE.
        assertEquals(SDKAdPreferences.Gender.FEMALE, preferences.getGender());
        assertEquals("drum", preferences.getKeywords());
        assertEquals(Integer.valueOf(30), preferences.getAge());
        assertEquals(0.5, preferences.getMinCpm(), 0);

        // a location switched on but never given falls back too
        ModulStartApp unset = new ModulStartApp();
        unset.setLoc(true);
        // The default longitude -157.842984 is used together with the default latitude 21.294651.
        assertEquals(-157.842984, Targeter.StartAppGetRequest(unset).getLongitude(), 1e-9);
    }

    @Test
    public void monitorReportsTheDeviceWhereItIs() {
        houseads.HouseAdsServer server = HouseAdsTestSupport.server();
        // The server is shared by the whole run, so earlier reports are cleared first and index 0
        // is this test's report.
        server.monitorReports.clear();
        new com.brarelix.house.ads.server.MonitorApp(app).kirimDataApp();
        HouseAdsTestSupport.await(() -> !server.monitorReports.isEmpty());
        java.util.Map<String, String> report = server.monitorReports.get(0);
        // The support server answers the IP lookup on port 443, which supplies the city, country
        // and location in the report.
        assertEquals("127.0.0.1", report.get("ip"));
        assertEquals("Yogyakarta", report.get("kota"));
        assertEquals("ID", report.get("negara"));
        assertEquals("-7.7956,110.3695", report.get("loc"));
        assertEquals("com.dalvivo.kendangjarananandroid", report.get("package_name"));
        assertEquals("1.0", report.get("app_version"));
        // No developer name was stored in this test, so the report carries the string "NULL".
        assertEquals("NULL", report.get("name_godev"));
        assertFalse(report.get("serial").isEmpty());
    }

    @Test
    public void tokenIsTheServerTimeEncrypted() throws Exception {
        // The JSON is picked out of the surrounding HTML; a time of 1000 gives a token that
        // decrypts to "6256", a value derived from the time, not the time itself.
        String token = CStr.cekToken("<html>{\"time\":\"1000\"}</html>");
        assertEquals("6256", new String(new MCrypt().decrypt(token), "UTF-8"));
        // A non-numeric time, a missing time key and a body with no JSON each give null.
        assertNull(CStr.cekToken("{\"time\":\"noon\"}"));
        assertNull(CStr.cekToken("{\"date\":\"1000\"}"));
        // a plain error page, with no JSON in it
        assertNull(CStr.cekToken("Service Unavailable"));
        // the hidden secret stays undecoded
        assertNull(CStr.getDataCriptUnity());
    }
}
