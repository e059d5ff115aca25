package android.support.v4.app;

/**
 * Replacement of outside code: the support library's FragmentManager with the short names that
 * the code calls, handed to the framework's android.app.FragmentManager.
 */
public class FragmentManager {
    private final android.app.FragmentManager manager;

    FragmentManager(android.app.FragmentManager manager) { this.manager = manager; }

    /** beginTransaction */
    public FragmentTransaction a() { return new FragmentTransaction(manager.beginTransaction()); }
    /** findFragmentById */
    public h a(int id) { return (h) manager.findFragmentById(id); }
}
