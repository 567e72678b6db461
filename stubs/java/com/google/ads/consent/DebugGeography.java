/* Stand-in (stubs/) for the Google consent SDK, which no registry here serves: a plain local consent store and a plain choice dialog. */
package com.google.ads.consent;

public enum DebugGeography {
    DEBUG_GEOGRAPHY_DISABLED, DEBUG_GEOGRAPHY_EEA, DEBUG_GEOGRAPHY_NOT_EEA
}
