/* Stand-in (stubs/) for Facebook Audience Network, which no registry here serves: it answers every load with "no fill". */
package com.facebook.ads;

public class AdError {
    public static final AdError NO_FILL = new AdError();
}
