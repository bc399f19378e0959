package handles

import app.events.EventBridge
import com.google.android.gms.measurement.api.AppMeasurementSdk

/**
 * What EventBridge.registerListener returns when it registered the listener.
 */
class RegistrationHandle(
    private val bridge: EventBridge,
    private val origin: String,
    private val sdkListener: AppMeasurementSdk.OnEventListener
) {
    /** Ends the registration: the listener hears no more events and the origin may register again. */
    fun unregister() {
        bridge.listeners.remove(origin)
        bridge.sdk.unregisterOnMeasurementEventListener(sdkListener)
    }
}
