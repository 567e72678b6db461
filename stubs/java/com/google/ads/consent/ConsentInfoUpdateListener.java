/* Stand-in (stubs/) for the Google consent SDK, which no registry here serves: a plain local consent store and a plain choice dialog. */
package com.google.ads.consent;

public interface ConsentInfoUpdateListener {
    void onConsentInfoUpdated(ConsentStatus consentStatus);
    void onFailedToUpdateConsentInfo(String reason);
}
