package com.garnorio.market;

import android.support.v4.content.FileProvider;

import com.garnorio.market.network.UrlConstants;

import java.lang.reflect.Field;
import java.util.Map;

import stub.MarketServer;

/**
 * The host's part of the start under Robolectric (robolectric.properties names it): before the
 * manifest's MarketApplication starts, it starts a fresh backend stand-in and saves its address as
 * the base-URL setting, which the app applies when it starts.
 */
public class TestMarketApplication extends MarketApplication {

    /**
     * Static, so it outlives each application instance. The next onCreate stops it before starting
     * another.
     */
    private static MarketServer server;

    public static MarketServer server() {
        return server;
    }

    @Override
    public void onCreate() {
        // FileProvider keeps the paths of the first app it served; each test has a fresh app
        try {
            Field cache = FileProvider.class.getDeclaredField("sCache");
            cache.setAccessible(true);
            ((Map<?, ?>) cache.get(null)).clear();
        } catch (Exception e) {
            // A missing or inaccessible field stops the application's start rather than leaving
            // old paths in place.
            throw new RuntimeException(e);
        }
        if (server != null) {
            server.stop();
        }
        server = MarketServer.start();
        UrlConstants.saveCachedBaseUrl(this, server.baseUrl());
        super.onCreate();
    }
}
