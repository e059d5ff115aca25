/*
 * Checks BallLoadingIndicatorView in a bare Activity. One test measures the view at a fractional
 * screen density. The other follows its BallPulseIndicator's three animators as the view is
 * attached, detached and attached again. The animator list is copied first, so the animators
 * started on the first attach can still be checked after the view is removed.
 */
package utils;

import static org.junit.Assert.*;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import java.util.ArrayList;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The main screen's waiting balls: their size, and their animators while shown and after. */
@RunWith(RobolectricTestRunner.class)
public class BallLoadingIndicatorViewTest {
    @Test
    @Config(qualifiers = "hdpi")
    public void prefers65dpAtFractionalDensity() {
        View v = new BallLoadingIndicatorView(Robolectric.setupActivity(Activity.class));
        v.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        // At hdpi the density is 1.5, so 65 dp is 97.5 px; the view measures 97 with no size limit
        // given.
        assertEquals(97, v.getMeasuredWidth());
    }

    @Test
    public void ballsPulseOnlyWhileAttached() {
        Activity a = Robolectric.setupActivity(Activity.class);
        FrameLayout root = new FrameLayout(a);
        a.setContentView(root);
        BallLoadingIndicatorView v = new BallLoadingIndicatorView(a);
        root.addView(v);
        // Attaching and laying out the view is what starts the indicator's animators.
        v.layout(0, 0, 65, 65);
        // A copy, so the animators started now stay checkable even if the indicator changes its
        // list later.
        ArrayList<ValueAnimator> started = new ArrayList<ValueAnimator>(((BallPulseIndicator) v.indicator).animators);
        assertEquals(3, started.size());
        assertTrue(started.get(0).isStarted());
        root.removeView(v);
        // Removing the view stops every animator that was started.
        for (ValueAnimator anim : started) assertFalse(anim.isStarted());
        root.addView(v);
        // Attaching again gives three animators, and the first one is running.
        assertEquals(3, ((BallPulseIndicator) v.indicator).animators.size());
        assertTrue(((BallPulseIndicator) v.indicator).animators.get(0).isStarted());
    }
}
