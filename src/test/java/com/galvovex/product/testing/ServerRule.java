package com.galvovex.product.testing;

import org.junit.rules.ExternalResource;

import newsserver.NewsServer;

/** Starts the news server stand-in with fresh state before each test and stops it after. */
public class ServerRule extends ExternalResource {

    public NewsServer server;

    @Override
    protected void before() throws Throwable {
        server = NewsServer.start();
    }

    @Override
    protected void after() {
        NewsServer.stop();
    }
}
