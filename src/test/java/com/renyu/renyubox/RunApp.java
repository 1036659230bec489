/*
 * Runs the app in Robolectric from its launcher intent, with native graphics, so the screens can
 * be drawn into real bitmaps. It first serves a banner image and a box_banner config from
 * Hosted.SERVER, then starts the splash and waits for it to finish. It takes MainActivity's intent
 * out of the splash's started activities and waits for the grid to fill. For each screen, show
 * prints the visible texts and writes a 1080x1920 PNG under target/run.
 */
package com.renyu.renyubox;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renyu.standin.StandInServer;
import com.torvenix.pellanix.mvp.ui.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app in its host the way a tap on its icon does: `mvn -q test -Dtest=RunApp`.
 * The stand-in server serves a banner; the run goes from the splash to the main screen, prints
 * the texts each screen shows and writes target/run/<screen>.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RunApp {

    @Test
    public void run() throws Exception {
        StandInServer server = Hosted.SERVER;
        // The banner image is the app's own bg_update drawable, read from the source tree and
        // served at /banner.png.
        server.put("/banner.png", Files.readAllBytes(Paths.get("src/main/res/drawable/bg_update.png")));
        // The config is a JSON array with one banner, whose icon points back at the server and
        // whose url points to a web page.
        server.putConfig("box_banner", "[{\"bannerIcon\":\"" + server.url() + "banner.png\",\"url\":\"https://www.example.com/\"}]");

        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The launcher activity's class is found from the launch intent's component, so whatever
        // activity the manifest marks as launcher becomes the splash here.
        Activity splash = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch)
                .setup().get();
        show("splash", splash);
        Hosted.waitFor(splash::isFinishing);

        Intent next;
        // Takes started intents one at a time until one names MainActivity; intents without a
        // component are compared as null and skipped.
        do {
            next = shadowOf(splash).getNextStartedActivity();
        } while (!MainActivity.class.getName().equals(next.getComponent() == null ? null : next.getComponent().getClassName()));
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        RecyclerView grid = main.findViewById(R.id.virtualRecyclerView);
        // At least 4 grid items means the header and the first cells are there. The extra second
        // after that lets the banner image load before the screenshot.
        Hosted.waitFor(() -> grid.getAdapter().getItemCount() >= 4);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        show("main", main);
        server.stop();
    }

    private static void show(String screen, Activity activity) throws Exception {
        View root = activity.getWindow().getDecorView();
        // Idling first runs any queued UI work, so the printed texts and the drawing show the
        // screen's latest state.
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("== " + screen + " (" + activity.getClass().getSimpleName() + ")");
        printTexts(root);
        // The decor view is measured and laid out at an exact 1080x1920 size, the same as the
        // bitmap, so the whole screen fits in the image.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/run/" + screen + ".png");
        // Creates target/run if needed, so the first screenshot can be written.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value of 100 has no effect on the file.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("   screenshot: " + file.getPath());
    }

    /**
     * Walks the view tree depth first in child order. An invisible or gone view hides its whole
     * subtree, and every visible TextView or subclass with non-empty text is printed.
     */
    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("   " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
