/* Stand-in (stubs/) for the Google Mobile Ads SDK, which no registry here serves: it keeps what it is given and answers every load with "no fill". */
package com.google.android.gms.ads;

public final class AdSize {
    public static final AdSize BANNER = new AdSize();
}
