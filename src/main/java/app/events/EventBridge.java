/*
 * Passes events and trigger listeners on to the measurement SDK given to the constructor.
 * EventRules filters events before they are logged. Listeners are registered per origin and kept
 * one per origin in a concurrent map, and only the fiam and clx origins are accepted.
 */
package app.events;

import android.os.Bundle;

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.measurement.api.AppMeasurementSdk;

import connector.ClxEventListener;
import connector.ClxListener;
import connector.EventRules;
import connector.FiamListener;

import handles.RegistrationHandle;

import java.util.concurrent.ConcurrentHashMap;

public final class EventBridge implements EventSink {

    public final AppMeasurementSdk sdk;
    public final ConcurrentHashMap listeners;

    public void logEvent(String origin, String name, Bundle bundle) {
        // A null bundle is replaced, so the rule checks and the SDK always get a non-null one.
        if (bundle == null) {
            bundle = new Bundle();
        }

        // An event is dropped without notice when its origin is excluded or either rule check
        // rejects it.
        if (EventRules.excludedOrigins.contains(origin) || !EventRules.isEventAllowed(name, bundle) || !EventRules.isOriginEventAllowed(origin, name, bundle)) {
            return;
        }

        if ("clx".equals(origin) && "_ae".equals(name)) {
            bundle.putLong("_r", 1L);
        }

        sdk.logEvent(origin, name, bundle);
    }

    /**
     * Registers a listener for the given origin. Returns null when the origin is excluded,
     * already has a listener, or is not supported.
     */
    public RegistrationHandle registerListener(String origin, TriggerListener listener) {
        Preconditions.checkNotNull(listener);

        if (EventRules.excludedOrigins.contains(origin)) {
            return null;
        }

        // An empty origin skips this duplicate check, but it matches neither supported origin
        // below and still returns null.
        if (!origin.isEmpty() && listeners.containsKey(origin) && listeners.get(origin) != null) {
            return null;
        }

        Object registration = null;
        AppMeasurementSdk.OnEventListener sdkListener = null;

        // For fiam, the FiamListener is both the stored registration and the SDK listener given to
        // the handle. For clx, the ClxListener is stored while the ClxEventListener wrapping it is
        // registered with the SDK.
        if ("fiam".equals(origin)) {
            registration = sdkListener = new FiamListener(sdk, listener);
        } else if ("clx".equals(origin)) {
            ClxListener clxListener = new ClxListener();
            clxListener.listener = listener;
            registration = clxListener;
            sdk.registerOnMeasurementEventListener(sdkListener = new ClxEventListener(clxListener));
        }

        if (registration == null) {
            return null;
        }

        listeners.put(origin, registration);
        return new RegistrationHandle(this, origin, sdkListener);
    }

    public EventBridge(AppMeasurementSdk appMeasurementSdk) {
        Preconditions.checkNotNull(appMeasurementSdk);
        this.sdk = appMeasurementSdk;
        this.listeners = new ConcurrentHashMap<>();
    }

    /**
     * Volatile so a write on one thread is visible to reads on others; nothing in this class
     * assigns it.
     */
    public static volatile EventBridge instance;
}
