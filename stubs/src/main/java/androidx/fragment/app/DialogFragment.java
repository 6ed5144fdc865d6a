// Stand-in for androidx.fragment's DialogFragment: android.app.DialogFragment plus the androidx
// accessors and show(FragmentManager) (stubs/).
package androidx.fragment.app;

import android.app.Activity;
import android.content.Context;

/**
 * Unlike androidx, this is not a subclass of this package's Fragment.
 */
public class DialogFragment extends android.app.DialogFragment {

    public void show(FragmentManager manager, String tag) {
        show(manager.manager, tag);
    }

    public final Context requireContext() {
        Context context = getContext();
        if (context == null) {
            throw new IllegalStateException("Fragment " + this + " not attached to a context.");
        }
        return context;
    }

    /** Every host activity of this app is a FragmentActivity (AppCompatActivity). */
    public final FragmentActivity requireActivity() {
        Activity activity = getActivity();
        if (activity == null) {
            throw new IllegalStateException("Fragment " + this + " not attached to an activity.");
        }
        return (FragmentActivity) activity;
    }

    public final FragmentManager requireFragmentManager() {
        android.app.FragmentManager manager = getFragmentManager();
        if (manager == null) {
            throw new IllegalStateException("Fragment " + this + " not associated with a fragment manager.");
        }
        // This makes a new wrapper on each call, while androidx returns the host's same manager
        // instance.
        return new FragmentManager(manager);
    }
}
