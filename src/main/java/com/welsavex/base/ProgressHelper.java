package com.welsavex.base;

import androidx.fragment.app.FragmentManager;

/**
 * Holds a progress dialog, its title and the fragment manager that shows it.
 */
public final class ProgressHelper {

    public final FragmentManager fragmentManager;
    public final String title;
    public ProgressDialogFragment dialogFragment;

    public ProgressHelper(FragmentManager fragmentManager, String title) {
        this.fragmentManager = fragmentManager;
        this.title = title;
    }
}
