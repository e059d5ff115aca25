/*
 * A JUnit rule that starts a CloudServer before each test and stops it after, plus static helpers
 * the UI tests share. Completion is judged by scanning all threads for the async-http library's
 * classes and by whether the main looper is idle. await drives the looper and polls a condition
 * with a bounded wait, and quiet and leftovers use it to settle requests between steps and between
 * tests. It also offers helpers to read the app's message dialog, to tap after the app's 800 ms
 * dialog window, and to check text contrast.
 */
package com.dorrivio.android.airscale;

import cloud.CloudServer;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.android.internal.graphics.ColorUtils;
import com.dorrivio.android.airscaleu.R;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import org.junit.rules.ExternalResource;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Test support: @Rule public TestCloud cloud = new TestCloud(); runs the cloud stand-in around each test. */
public class TestCloud extends ExternalResource {
    /**
     * Set in before and used by tests through the rule field; null until then.
     */
    CloudServer server;

    @Override
    protected void before() throws Exception {
        // Runs first so an earlier test's late answers are drained before this test's server and
        // screens exist.
        leftovers();
        // UiUtils drops a dialog that comes within 800 ms (real time) of the one before: an earlier test's counts not.
        java.lang.reflect.Field last = utils.UiUtils.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        // A static field, hence the null target.
        last.setLong(null, 0);
        server = CloudServer.start();
    }

    @Override
    protected void after() {
        // Requests must end before the server stops, or they would fail against a closed port.
        quiet();
        server.stop();
    }

    static boolean requestsRunning() {
        // The app's HTTP requests run on threads of the com.loopj async-http library.
        return running("com.loopj");
    }

    /** Whether a thread runs code of a class whose name starts with prefix. */
    static boolean running(String prefix) {
        // Matches any frame of any live thread's stack, not just the top one.
        return Thread.getAllStackTraces().values().stream().anyMatch(t -> Arrays.stream(t).anyMatch(e -> e.getClassName().startsWith(prefix)));
    }

    /** Until no request of the app is under way and the main looper has run what they posted back. */
    static void quiet() {
        await(() -> !requestsRunning() && shadowOf(Looper.getMainLooper()).isIdle());
    }

    /** Requests left by an earlier test end first, and what they posted back is dropped with that test's screens. */
    static void leftovers() {
        await(() -> !requestsRunning());
        // At most 50 rounds, so a looper that keeps receiving posts cannot hold the test forever.
        for (int i = 0; i < 50 && !shadowOf(Looper.getMainLooper()).isIdle(); i++) {
            try {
                shadowOf(Looper.getMainLooper()).idle();
            } catch (RuntimeException e) {   // an answer meant for an earlier test's screen, gone by now
            }
        }
    }

    /** Idles the main looper (where async-http answers arrive) until done holds or about 10 s pass. */
    static void await(BooleanSupplier done) {
        // At most 200 rounds of 50 ms, about 10 s; it returns without failing if done never holds,
        // so callers assert afterwards.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            // The sleep comes after the idle: a JSON answer that the idle hands on is parsed on a thread of its own.
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** The text of the app's message dialog now showing (UiUtils.showDialog), or "". */
    static String dialogText() {
        Dialog d = ShadowDialog.getLatestDialog();
        // Returns "" when no dialog was shown, or when the newest dialog has no message view.
        return d == null || d.findViewById(R.id.dialog_message) == null ? "" : ((TextView) d.findViewById(R.id.dialog_message)).getText().toString();
    }

    /** Each text drawn straight on root's background (no background of its own between) is lighter than it, 1.5:1 or more. */
    static void assertReadable(View root) {
        // The fragment's own layout is the frame's first child, and its background is the one that
        // counts.
        if (root.getClass().getSimpleName().equals("NoSaveStateFrameLayout")) root = ((ViewGroup) root).getChildAt(0);   // a fragment's view, in the frame that the support library puts round it
        Drawable d = root.getBackground();   // a colour, or the code's one-colour art
        assertNotNull("a background under the texts", d);
        Bitmap art = d instanceof BitmapDrawable ? ((BitmapDrawable) d).getBitmap() : null;
        // For art, the centre pixel is taken as the background colour; any other background must
        // be a ColorDrawable or the cast fails.
        readable(root, art == null ? ((ColorDrawable) d).getColor() : art.getPixel(art.getWidth() / 2, art.getHeight() / 2));
    }

    private static void readable(View v, int bg) {
        if (v instanceof TextView) {
            // Text colour is blended over the background, so translucent text is judged as drawn.
            int c = ColorUtils.compositeColors(((TextView) v).getCurrentTextColor(), bg);
            // Text must be lighter than the background and reach a contrast ratio of at least 1.5.
            assertTrue(((TextView) v).getText() + " on its background", Color.luminance(c) > Color.luminance(bg) && ColorUtils.calculateContrast(c, bg) >= 1.5);
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++)
            if (((ViewGroup) v).getChildAt(i).getBackground() == null) readable(((ViewGroup) v).getChildAt(i), bg);
    }

    /** The user reads a moment, then taps: the code drops a dialog that comes within 800 ms of the last one. */
    static void press(View v) throws InterruptedException {
        // 900 ms exceeds the app's 800 ms window, so the tap's dialog is not dropped.
        Thread.sleep(900);
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
