package com.dorrivio.android.airscale;

import cloud.CloudServer;

import java.util.function.BooleanSupplier;

import org.junit.rules.ExternalResource;
import org.robolectric.shadows.ShadowLooper;

/** Test support: @Rule public TestCloud cloud = new TestCloud(); runs the cloud stand-in around each test. */
public class TestCloud extends ExternalResource {
    CloudServer server;

    @Override
    protected void before() {
        server = CloudServer.start();
    }

    @Override
    protected void after() {
        server.stop();
    }

    /** Idles the main looper (where async-http answers arrive) until done holds or about 10 s pass. */
    static void await(BooleanSupplier done) {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            ShadowLooper.idleMainLooper();
        }
    }
}
