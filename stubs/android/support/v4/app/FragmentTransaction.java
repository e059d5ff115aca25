package android.support.v4.app;

/**
 * Replacement of outside code: the support library's FragmentTransaction with the short names
 * that the code calls, handed to the framework's android.app.FragmentTransaction.
 */
public class FragmentTransaction {
    private final android.app.FragmentTransaction transaction;

    FragmentTransaction(android.app.FragmentTransaction transaction) { this.transaction = transaction; }

    /** replace(containerId, fragment) */
    public FragmentTransaction a(int id, h fragment) { transaction.replace(id, fragment); return this; }
    /** commit */
    public int a() { return transaction.commit(); }
}
