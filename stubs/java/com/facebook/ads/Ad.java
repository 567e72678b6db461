/* Stand-in (stubs/) for Facebook Audience Network, which no registry here serves: it answers every load with "no fill". */
package com.facebook.ads;

public interface Ad {
    void loadAd();
    void destroy();
}
