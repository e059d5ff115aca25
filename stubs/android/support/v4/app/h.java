package android.support.v4.app;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Replacement of outside code: the support library's Fragment under the short name that the code
 * calls, on the framework's android.app.Fragment. The framework's callbacks call the short-named
 * ones, so fragments that override either name run.
 */
public class h extends Fragment {
    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle state) { return a(inflater, container, state); }
    @Override public void onAttach(Activity activity) { super.onAttach(activity); a(activity); }
    @Override public void onActivityCreated(Bundle state) { super.onActivityCreated(state); d(state); }
    @Override public void onStart() { super.onStart(); c(); }
    @Override public void onResume() { super.onResume(); l(); }
    @Override public void onPause() { super.onPause(); m(); }
    @Override public void onStop() { super.onStop(); d(); }
    @Override public void onDestroy() { super.onDestroy(); n(); }
    @Override public void onActivityResult(int requestCode, int resultCode, Intent data) { a(requestCode, resultCode, data); }

    /** onCreateView */
    public View a(LayoutInflater inflater, ViewGroup container, Bundle state) { return null; }
    /** onAttach */
    public void a(Activity activity) {}
    /** onActivityCreated */
    public void d(Bundle state) {}
    /** onStart */
    public void c() {}
    /** onResume */
    public void l() {}
    /** onPause */
    public void m() {}
    /** onStop */
    public void d() {}
    /** onDestroy */
    public void n() {}
    /** onActivityResult */
    public void a(int requestCode, int resultCode, Intent data) {}

    /** getActivity */
    public final FragmentActivity g() { return (FragmentActivity) getActivity(); }
    /** getResources */
    public final Resources h() { return getResources(); }
    /** getView */
    public final View k() { return getView(); }
    /** getString */
    public final String a(int id) { return getString(id); }
    /** startActivity */
    public void a(Intent intent) { startActivity(intent); }
}
