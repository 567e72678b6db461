/*
 * Checks that the analytics wrapper passes events to the metrics SDK only after it has been
 * initialised with a non-empty key. A Robolectric shadow replaces the SDK's two reportEvent
 * overloads and appends each call as a "name: value" string to a static list. setUp clears that
 * list and resets the wrapper's private static isTracking flag through reflection, so each test
 * begins with analytics not started. Other tests in the package use stopTracking and tracking to
 * reset and read the same flag.
 */
package com.brarelix.house.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.brarelix.house.ads.Analistic.YandexAnalistic;
import com.yandex.metrica.YandexMetrica;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;

/**
 * Analytics: events reach the analytics SDK only once it was started with a key.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AnalyticsTest.ShadowYandexMetrica.class)
public class AnalyticsTest {

    @Before
    public void setUp() {
        // The list is static and outlives each test, so it must be emptied before the next test
        // checks it for emptiness or exact contents.
        ShadowYandexMetrica.events.clear();
        stopTracking();
    }

    @Test
    public void analyticsDropsEventsUntilStartedWithAKey() {
        // With an empty key the wrapper stays untracked, so the event on the next line is dropped
        // and the shadow records nothing.
        YandexAnalistic.Init(RuntimeEnvironment.getApplication(), "");
        YandexAnalistic.SendEvent("Dropped", "x");
        assertTrue(ShadowYandexMetrica.events.isEmpty());
        YandexAnalistic.Init(RuntimeEnvironment.getApplication(), "c0ffee00-0000-4000-8000-000000000000");
        YandexAnalistic.SendEvent("Kept", "key", 5);
        // The int attribute arrives as a Map, so the map overload records it; the map's toString
        // gives "{key=5}", and the string event from before the key is absent.
        assertEquals("[Kept: {key=5}]", ShadowYandexMetrica.events.toString());
    }

    /** A new process: the analytics not started. */
    static void stopTracking() {
        try {
            // The field is static, so the instance argument is null; writing false is how each
            // test starts from a not-started state.
            trackingFlag().set(null, false);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    static boolean tracking() {
        try {
            // Reads the same static flag; other tests use it to confirm that start-up turned
            // analytics on.
            return trackingFlag().getBoolean(null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Each call looks the field up again and opens private access to it; if the field is absent,
     * callers turn the exception into an AssertionError that fails the test.
     */
    private static java.lang.reflect.Field trackingFlag() throws ReflectiveOperationException {
        java.lang.reflect.Field tracking = YandexAnalistic.class.getDeclaredField("isTracking");
        tracking.setAccessible(true);
        return tracking;
    }

    /** Records what reaches the analytics SDK. */
    @Implements(YandexMetrica.class)
    public static class ShadowYandexMetrica {
        /**
         * The shadowed methods are static, so the record is a static list shared by every test in
         * the run.
         */
        static final List<String> events = new ArrayList<>();

        @Implementation
        protected static void reportEvent(String name, String value) {
            events.add(name + ": " + value);
        }

        @Implementation
        protected static void reportEvent(String name, java.util.Map<String, Object> attributes) {
            events.add(name + ": " + attributes);
        }
    }
}
