package app.events;

import android.os.Bundle;

import handles.RegistrationHandle;

/**
 * Where the app's analytics events go: EventBridge passes them to the measurement SDK.
 */
public interface EventSink {
    void logEvent(String origin, String name, Bundle bundle);

    RegistrationHandle registerListener(String origin, TriggerListener listener);
}
