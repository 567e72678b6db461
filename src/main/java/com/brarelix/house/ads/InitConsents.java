/*
 * Runs the Google consent flow. It asks for the consent status for one publisher ID, and when that
 * status is unknown and the request comes from the EEA or an unknown location, it loads a consent
 * form and shows it once loaded. setForUnderAdge13 must run before checkForConsent to take effect,
 * while the paid-APK link is read only when the form is built inside the callback. Each outcome is
 * written back through ConsentInformation. The callbacks and release share the context and form
 * fields, and release clears both.
 */
package com.brarelix.house.ads;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.google.ads.consent.ConsentForm;
import com.google.ads.consent.ConsentFormListener;
import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.ads.consent.DebugGeography;

import java.net.MalformedURLException;
import java.net.URL;

import timber.log.Timber;

public class InitConsents {

    private Context context;
    private boolean for13Age = false;
    /**
     * A non-null urlPaidAPK selects the form variant that offers an ad-free choice.
     */
    private String privacyUrl, pubID, urlPaidAPK = null;
    /**
     * Replaced by each requestConsent call; showForm shows whichever form is current.
     */
    private ConsentForm form;

    public InitConsents(Context context, String pubID, String privacyUrl) {
        this.context = context;
        this.privacyUrl = privacyUrl;
        this.pubID = pubID;
    }

    public void setForUnderAdge13(boolean for13) {
        this.for13Age = for13;
    }

    public void setTestForDebug() {
        // Sets the SDK's debug geography to the EEA on the shared ConsentInformation instance, so
        // it acts at once, with or without a later checkForConsent.
        ConsentInformation consentInformation = ConsentInformation.getInstance(context);
        consentInformation.setDebugGeography(DebugGeography.DEBUG_GEOGRAPHY_EEA);
    }

    public void setForAddFreePaidAPK(String urL) {
        this.urlPaidAPK = urL;
    }


    public void checkForConsent() {
        ConsentInformation consentInformation = ConsentInformation.getInstance(context);
        String[] publisherIds = {pubID};

        // Only a true value is passed on; false leaves any tag set earlier on the singleton as it
        // was.
        if (for13Age)
            consentInformation.setTagForUnderAgeOfConsent(for13Age);

        // The answer arrives asynchronously, so the flow goes on only in this listener; a failed
        // update is ignored and the status stays as it was.
        consentInformation.requestConsentInfoUpdate(publisherIds, new ConsentInfoUpdateListener() {

            @Override
            public void onConsentInfoUpdated(ConsentStatus consentStatus) {
                // released before the answer came: nothing to store or show
                if (context == null) return;
                // Known statuses are stored back unchanged; only UNKNOWN can lead to a form.
                switch (consentStatus) {
                    case PERSONALIZED:
                        Timber.d("Showing Personalized ads");
                        ConsentInformation.getInstance(context).setConsentStatus(ConsentStatus.PERSONALIZED);
                        break;

                    case NON_PERSONALIZED:
                        Timber.d("Showing Non-Personalized ads");
                        ConsentInformation.getInstance(context).setConsentStatus(ConsentStatus.NON_PERSONALIZED);
                        break;

                    case UNKNOWN:
                        Timber.d("Requesting Consent");
                        // Location is read through the Application kept by InitServer, not through
                        // this object's context; outside the EEA an unknown status is stored as
                        // PERSONALIZED without asking.
                        if (ConsentInformation.getInstance(InitServer.mInstance).isRequestLocationInEeaOrUnknown())
                            requestConsent();
                        else {
                            ConsentInformation.getInstance(context).setConsentStatus(ConsentStatus.PERSONALIZED);
                        }
                        break;
                }
            }

            @Override
            public void onFailedToUpdateConsentInfo(String errorDescription) {
            }
        });
    }

    private void requestConsent() {
        // A malformed privacy address is only printed, and the resulting null URL is handed to the
        // form builder as is.
        URL privacyUrl = null;
        try {
            privacyUrl = new URL(this.privacyUrl);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        // The two forms differ only in the ad-free option: with a paid-APK link the form offers
        // it, and choosing it opens that link in a viewer activity.
        if (urlPaidAPK != null) {
            form = new ConsentForm.Builder(context, privacyUrl)
                    .withListener(new ConsentFormListener() {
                        @Override
                        public void onConsentFormLoaded() {
                            Timber.d("Requesting Consent: onConsentFormLoaded");
                            showForm();
                        }

                        @Override
                        public void onConsentFormOpened() {
                            Timber.d("Requesting Consent: onConsentFormOpened");
                        }

                        @Override
                        public void onConsentFormClosed(ConsentStatus consentStatus, Boolean userPrefersAdFree) {
                            Timber.d("Requesting Consent: onConsentFormClosed");
                            if (userPrefersAdFree) {
                                Timber.d("Requesting Consent: User prefers AdFree");
                                // The ad-free choice stores no consent status, so the status stays
                                // whatever it was before the form.
                                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(urlPaidAPK)));
                            } else {
                                Timber.d("Requesting Consent: Requesting consent again");
                                switch (consentStatus) {
                                    case PERSONALIZED:
                                        ConsentInformation.getInstance(context).setConsentStatus(ConsentStatus.PERSONALIZED);
                                        break;

                                    case NON_PERSONALIZED:
                                        ConsentInformation.getInstance(context).setConsentStatus(ConsentStatus.NON_PERSONALIZED);
                                        break;

                                    // Closing undecided falls back to NON_PERSONALIZED rather than
                                    // leaving the status UNKNOWN.
                                    case UNKNOWN:
                                        ConsentInformation.getInstance(context).setConsentStatus(ConsentStatus.NON_PERSONALIZED);
                                        break;
                                }
                            }
                        }

                        @Override
                        public void onConsentFormError(String errorDescription) {
                            Timber.d("Requesting Consent: onConsentFormError. Error - " + errorDescription);
                        }

                    })
                    .withPersonalizedAdsOption()
                    .withNonPersonalizedAdsOption()
                    .withAdFreeOption()
                    .build();
        } else {
            form = new ConsentForm.Builder(context, privacyUrl)
                    .withListener(new ConsentFormListener() {
                        @Override
                        public void onConsentFormLoaded() {
                            Timber.d("Requesting Consent: onConsentFormLoaded");
                            showForm();
                        }

                        @Override
                        public void onConsentFormOpened() {
                            Timber.d("Requesting Consent: onConsentFormOpened");
                        }

                        @Override
                        public void onConsentFormClosed(
                                ConsentStatus consentStatus, Boolean userPrefersAdFree) {
                            Timber.d("Requesting Consent: onConsentFormClosed");
                            // Without a paid-APK link the ad-free option is not offered; if the
                            // flag still comes back true, it is only logged.
                            if (userPrefersAdFree) {
                                Timber.d("Requesting Consent: User prefers AdFree");
                            } else {
                                Timber.d("Requesting Consent: Requesting consent again");
                                switch (consentStatus) {
                                    case PERSONALIZED:
                                        ConsentInformation.getInstance(context).setConsentStatus(ConsentStatus.PERSONALIZED);
                                        break;

                                    case NON_PERSONALIZED:
                                        ConsentInformation.getInstance(context).setConsentStatus(ConsentStatus.NON_PERSONALIZED);
                                        break;

                                    case UNKNOWN:
                                        ConsentInformation.getInstance(context).setConsentStatus(ConsentStatus.NON_PERSONALIZED);
                                        break;
                                }
                            }
                        }

                        @Override
                        public void onConsentFormError(String errorDescription) {
                            Timber.d("Requesting Consent: onConsentFormError. Error - " + errorDescription);
                        }

                    })
                    .withPersonalizedAdsOption()
                    .withNonPersonalizedAdsOption()
                    .build();
        }
        // Loading is asynchronous; the form is shown only from onConsentFormLoaded through
        // showForm.
        form.load();
    }

    private void showForm() {
        if (form == null)
            Timber.d("Consent form is null");
        if (form != null) {
            Timber.d("Showing consent form");
            form.show();
        } else
            Timber.d("Not Showing consent form");
    }

    /**
     * A consent update still pending then does nothing, and a form still loading is not shown.
     */
    public void release() {
        // Dropping these references does not dismiss a form already on screen.
        this.form = null;
        this.context = null;
    }

}
