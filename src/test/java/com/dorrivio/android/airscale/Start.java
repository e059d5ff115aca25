/*
 * Hosts the whole app in Robolectric against a CloudServer it starts itself, following the screens
 * the app opens on its own without any input. It resolves the launcher activity from the manifest
 * and builds it. Then it advances the main looper in steps until the app starts another activity,
 * and saves a PNG of each screen before moving on. It stops after ten screens, or when a screen
 * starts nothing within its time.
 */
package com.dorrivio.android.airscale;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import cloud.CloudServer;
import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start, not a test (run: mvn -B test -Dtest=Start): Robolectric hosts the app against the cloud
 * replacement on 127.0.0.1. It launches the manifest's launcher activity and then each activity the
 * app starts, idling the main looper and running delayed messages; a PNG of each screen goes to
 * target/screens/ and its name is printed. No clicks, no checks.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    @Test public void start() throws Exception {
        CloudServer cloud = CloudServer.start();
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        // The launcher intent is resolved to its activity class, so the loop below can build it by
        // name.
        intent.setClassName(app, app.getPackageManager().resolveActivity(intent, 0).activityInfo.name);
        new File("target/screens").mkdirs();
        // At most ten screens; intent is null once a screen starts nothing.
        for (int n = 1; intent != null && n <= 10; n++) {
            String name = intent.getComponent().getClassName();
            Activity screen = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), intent).setup().get();
            // Cleared so that only an activity started by this screen continues the chain.
            intent = null;
            // The app's own course: answers from the cloud, animations and delayed messages, until it starts another activity.
            for (int i = 0; i < 100 && intent == null; i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                intent = shadowOf(app).getNextStartedActivity();
            }
            View v = screen.getWindow().getDecorView();
            // The screen is drawn at its decor view's laid-out size into an ARGB bitmap.
            Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
            v.draw(new Canvas(b));
            // The file name is the screen's order number and the class's simple name.
            File png = new File("target/screens", n + "-" + name.substring(name.lastIndexOf('.') + 1) + ".png");
            try (FileOutputStream out = new FileOutputStream(png)) {
                b.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screen " + n + ": " + name + " -> " + png);
        }
        cloud.stop();
    }
}
