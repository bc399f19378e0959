/*
 * Runnable that sets the target fragment's permissionRequested flag to false when run.
 */
package app.filescan;

import com.elnetra.featuremain.ui.MainFragment;

public final class ResetFlagRunnable implements Runnable {
    public final int kind;
    public final MainFragment target;

    public ResetFlagRunnable(MainFragment target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        // All four branches, including default for any other kind, make the same assignment, so
        // the flag ends false for every kind value.
        switch (kind) {
            case 0:
                target.permissionRequested = false;
                break;
            case 1:
                target.permissionRequested = false;
                break;
            case 2:
                target.permissionRequested = false;
                break;
            default:
                target.permissionRequested = false;
                break;
        }
    }
}
