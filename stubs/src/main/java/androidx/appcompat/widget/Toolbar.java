// Stand-in for androidx.appcompat's Toolbar: the framework Toolbar under the androidx name (stubs/).
package androidx.appcompat.widget;

import android.content.Context;

/**
 * androidx's Toolbar extends ViewGroup instead.
 */
public class Toolbar extends android.widget.Toolbar {

    public Toolbar(Context context) {
        super(context);
    }
}
