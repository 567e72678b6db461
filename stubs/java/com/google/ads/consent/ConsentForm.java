/* Stand-in (stubs/) for the Google consent SDK, which no registry here serves: a plain local consent store and a plain choice dialog. */
package com.google.ads.consent;

import android.app.AlertDialog;
import android.content.Context;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * The choice dialog is a plain, non-cancelable list built from the options the Builder enabled;
 * the Google consent SDK instead loads its form over the network and shows it in a web view. In
 * this stub, load() only checks the privacy URL and calls back at once.
 */
public class ConsentForm {
    private final Builder builder;
    private boolean loaded;
    private AlertDialog dialog;

    private ConsentForm(Builder builder) {
        this.builder = builder;
    }

    public void load() {
        if (builder.privacyUrl == null) {
            if (builder.listener != null) builder.listener.onConsentFormError("No privacy policy URL");
            return;
        }
        loaded = true;
        if (builder.listener != null) builder.listener.onConsentFormLoaded();
    }

    public void show() {
        if (!loaded) {
            if (builder.listener != null) builder.listener.onConsentFormError("Consent form is not ready to be displayed.");
            return;
        }
        final List<String> labels = new ArrayList<>();
        final List<ConsentStatus> choices = new ArrayList<>();
        if (builder.personalized) { labels.add("Yes, show me relevant ads"); choices.add(ConsentStatus.PERSONALIZED); }
        if (builder.nonPersonalized) { labels.add("No, show me ads that are less relevant"); choices.add(ConsentStatus.NON_PERSONALIZED); }
        if (builder.adFree) { labels.add("Pay for the ad-free version"); choices.add(null); }
        dialog = new AlertDialog.Builder(builder.context)
                .setTitle("Privacy: " + builder.privacyUrl)
                .setCancelable(false)
                .setItems(labels.toArray(new String[0]), (d, which) -> {
                    ConsentStatus choice = choices.get(which);
                    ConsentStatus status = choice == null ? ConsentStatus.UNKNOWN : choice;
                    ConsentInformation.getInstance(builder.context).setConsentStatus(status);
                    if (builder.listener != null) builder.listener.onConsentFormClosed(status, choice == null);
                })
                .create();
        dialog.show();
        if (builder.listener != null) builder.listener.onConsentFormOpened();
    }

    public static class Builder {
        private final Context context;
        private final URL privacyUrl;
        private ConsentFormListener listener;
        private boolean personalized, nonPersonalized, adFree;

        public Builder(Context context, URL privacyUrl) {
            this.context = context;
            this.privacyUrl = privacyUrl;
        }

        public Builder withListener(ConsentFormListener listener) { this.listener = listener; return this; }
        public Builder withPersonalizedAdsOption() { personalized = true; return this; }
        public Builder withNonPersonalizedAdsOption() { nonPersonalized = true; return this; }
        public Builder withAdFreeOption() { adFree = true; return this; }
        public ConsentForm build() { return new ConsentForm(this); }
    }
}
