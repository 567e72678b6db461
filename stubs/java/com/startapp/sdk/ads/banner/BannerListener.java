/* Stand-in (stubs/) for the StartApp SDK, which no registry here serves: it keeps what it is given and answers every load with "no fill". */
package com.startapp.sdk.ads.banner;

import android.view.View;

public interface BannerListener {
    void onReceiveAd(View banner);
    void onFailedToReceiveAd(View banner);
}
