/* Stand-in (stubs/) for the StartApp SDK, which no registry here serves: it keeps what it is given and answers every load with "no fill". */
package com.startapp.sdk.adsbase.adlisteners;

import com.startapp.sdk.adsbase.StartAppAd;

public interface AdEventListener {
    void onReceiveAd(StartAppAd ad);
    void onFailedToReceiveAd(StartAppAd ad);
}
