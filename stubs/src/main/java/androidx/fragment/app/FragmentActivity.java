// Stand-in for androidx.fragment's FragmentActivity: a thin layer over android.app.Activity (stubs/).
package androidx.fragment.app;

import android.app.Activity;

public class FragmentActivity extends Activity {
    private FragmentManager supportFragmentManager;

    /** The activity's own (android.app) fragment manager under the androidx name. */
    public FragmentManager getSupportFragmentManager() {
        if (supportFragmentManager == null) {
            // Unlike androidx, this also sees the fragments of getFragmentManager().
            supportFragmentManager = new FragmentManager(getFragmentManager());
        }
        return supportFragmentManager;
    }
}
