/* Stand-in (stubs/) for the StartApp SDK, which no registry here serves: it keeps what it is given and answers every load with "no fill". */
package com.startapp.sdk.adsbase;

public class SDKAdPreferences {
    public enum Gender { MALE, FEMALE }
}
