package com.renyu.renyubox;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.renyu.standin.StandInServer;
import com.torvenix.pellanix.mvp.ui.activity.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/**
 * What the tests share: one stand-in server for the whole run, and waiting for work that other
 * threads hand to the main looper.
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

    /**
     * Opens the main screen and waits until its grid shows the banner header, the two built-in
     * apps and the "+" cell.
     */
    public static ActivityController<MainActivity> startMain() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        waitFor(() -> grid(controller.get()).getAdapter().getItemCount() >= 4);
        return controller;
    }

    public static RecyclerView grid(MainActivity activity) {
        return activity.findViewById(com.renyu.renyubox.R.id.virtualRecyclerView);
    }

    /** The grid cell at an adapter position (0 is the banner header). */
    public static View cell(MainActivity activity, int position) {
        RecyclerView grid = grid(activity);
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 1920);
        return grid.findViewHolderForAdapterPosition(position).itemView;
    }

    /** A bare HTTP peer on this machine, for answers the stand-in server can't give: late or cut short. */
    public static ServerSocket rawPeer() throws IOException {
        return new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
    }

    /** Takes the next request on the peer, answers it with the raw HTTP text and hangs up. */
    public static void answer(ServerSocket peer, String response) {
        try (Socket client = peer.accept()) {
            BufferedReader request = new BufferedReader(new InputStreamReader(client.getInputStream(), StandardCharsets.ISO_8859_1));
            for (String line = request.readLine(); line != null && !line.isEmpty(); line = request.readLine()) {
            }
            client.getOutputStream().write(response.getBytes(StandardCharsets.ISO_8859_1));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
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
