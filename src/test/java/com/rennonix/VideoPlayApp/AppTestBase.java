/*
 * Shared fixture for the app tests. Before each test it starts a fresh local server, drives
 * MainActivity through create, start and resume, and takes the React context the app built, which
 * tests use to fetch native modules. After each test it takes the activity down and stops the
 * server.
 */
package com.rennonix.VideoPlayApp;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.facebook.react.bridge.ReactContext;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.function.BooleanSupplier;

/**
 * Boots the app as Android does (MainApplication, then MainActivity) and reaches its React context
 * as JS does, with an HTTP server on 127.0.0.1 for it to call.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    ActivityController<MainActivity> controller;
    MainActivity activity;
    ReactContext context;
    LocalServer server;

    @Before
    public void boot() throws Exception {
        server = new LocalServer();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        context = ((MainApplication) activity.getApplication()).getReactNativeHost()
                .getReactInstanceManager().getCurrentReactContext();
    }

    @After
    public void finish() {
        // The activity leaves through pause, stop and destroy in the order Android uses before the
        // server goes away.
        controller.pause().stop().destroy();
        server.stop();
    }

    /**
     * Runs the main looper until done holds, for ten seconds at most.
     */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // Idling the main looper runs anything posted to the main thread, such as module
            // callbacks, while the sleep gives background request threads time. A condition that
            // is already true returns without idling at all.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}
