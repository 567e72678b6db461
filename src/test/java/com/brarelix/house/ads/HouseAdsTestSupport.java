package com.brarelix.house.ads;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.brarelix.house.ads.HouseAds.SharedMethodVideo;
import com.brarelix.house.ads.HouseAds.SharedMethode;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.PicassoProvider;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import houseads.HouseAdsServer;

/**
 * The house-ads stand-in server, started once per test run on a free port, and a wait that keeps
 * the main looper running while the app's network and image loads finish.
 */
public class HouseAdsTestSupport {
    private static HouseAdsServer server;

    public static synchronized HouseAdsServer server() {
        // one server for the whole run, whichever test sandbox asks first
        if (server == null && System.getProperty("houseads.server") == null) {
            try {
                server = new HouseAdsServer(0);
                server.startIpInfo(443, new java.io.File(System.getProperty("javax.net.ssl.trustStore")));
            } catch (Exception e) {
                throw new AssertionError(e);
            }
            System.setProperty("houseads.server", server.baseUrl());
        }
        // the host does not start the providers the manifest names; each test is a new app, with
        // a new Picasso and no ad screen left waiting from the last one
        Robolectric.setupContentProvider(PicassoProvider.class, "com.dalvivo.kendangjarananandroid.com.squareup.picasso");
        try {
            java.lang.reflect.Field picasso = Picasso.class.getDeclaredField("singleton");
            picasso.setAccessible(true);
            picasso.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        SharedMethode.getInstance().freeContext();
        SharedMethodVideo.getInstance().freeContext();
        // the device's media player answers every video with one second of media
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        return server;
    }

    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            // the app's clock moves on too: Picasso hands its results over after a delay
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
