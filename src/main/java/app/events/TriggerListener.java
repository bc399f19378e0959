package app.events;

import android.os.Bundle;

/**
 * Callback passed to EventBridge.registerListener; at most one is kept per non-empty origin.
 */
public interface TriggerListener {
    /**
     * Called when a message is triggered.
     */
    void onMessageTriggered(int triggerType, Bundle bundle);
}
