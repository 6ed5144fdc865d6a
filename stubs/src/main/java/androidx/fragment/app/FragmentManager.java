// Stand-in for androidx.fragment's FragmentManager: a thin wrapper over android.app.FragmentManager (stubs/).
package androidx.fragment.app;

public class FragmentManager {
    final android.app.FragmentManager manager;

    FragmentManager(android.app.FragmentManager manager) {
        this.manager = manager;
    }

    public FragmentTransaction beginTransaction() {
        return new FragmentTransaction(manager.beginTransaction());
    }

    /**
     * Returns the framework Fragment type, where androidx returns its own Fragment.
     */
    public android.app.Fragment findFragmentByTag(String tag) {
        return manager.findFragmentByTag(tag);
    }

    public boolean isStateSaved() {
        return manager.isStateSaved();
    }
}
