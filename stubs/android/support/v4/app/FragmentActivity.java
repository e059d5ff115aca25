package android.support.v4.app;

import android.app.Activity;

/**
 * Replacement of outside code: the support library's FragmentActivity, on the framework's
 * Activity and its fragment manager.
 */
public class FragmentActivity extends Activity {
    /** getSupportFragmentManager */
    public FragmentManager e() { return new FragmentManager(getFragmentManager()); }
}
