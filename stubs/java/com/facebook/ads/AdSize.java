/* Stand-in (stubs/) for Facebook Audience Network, which no registry here serves: it answers every load with "no fill". */
package com.facebook.ads;

public class AdSize {
    public static final AdSize BANNER_HEIGHT_50 = new AdSize();
}
