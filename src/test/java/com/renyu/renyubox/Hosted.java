package com.renyu.renyubox;

import android.os.Looper;

import com.renyu.standin.StandInServer;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/**
 * What the tests share: one stand-in server for the whole run (the app's API client keeps the
 * address it first read), and waiting for work that other threads hand to the main looper.
 */
public final class Hosted {
    public static final StandInServer SERVER = start();

    private static StandInServer start() {
        try {
            StandInServer server = new StandInServer();
            System.setProperty("resource.SYVIMEX_DOMAIN", server.url());
            System.setProperty("resource.OSS_ENDPOINT", server.url());
            return server;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private Hosted() {
    }

    /** Runs the main looper until the condition holds; fails after 15 s. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
