package com.garnorio.market;

import com.garnorio.market.network.UrlConstants;

import stub.MarketServer;

/**
 * The host's part of the start under Robolectric (robolectric.properties names it): before the
 * manifest's MarketApplication starts, it starts a fresh backend stand-in and saves its address as
 * the base-URL setting, which the app applies when it starts.
 */
public class TestMarketApplication extends MarketApplication {

    private static MarketServer server;

    public static MarketServer server() {
        return server;
    }

    @Override
    public void onCreate() {
        if (server != null) {
            server.stop();
        }
        server = MarketServer.start();
        UrlConstants.saveCachedBaseUrl(this, server.baseUrl());
        super.onCreate();
    }
}
