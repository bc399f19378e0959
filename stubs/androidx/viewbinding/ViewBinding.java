// Stand-in for androidx.viewbinding (not served from the registries here): the interface that
// the hand-kept view bindings implement.
package androidx.viewbinding;

import android.view.View;

public interface ViewBinding {
    View getRoot();
}
