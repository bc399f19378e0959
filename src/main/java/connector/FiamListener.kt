package connector

import android.os.Bundle
import app.events.TriggerListener
import com.google.android.gms.measurement.api.AppMeasurementSdk

/**
 * The registration of the fiam origin: it subscribes to the SDK's events and passes those of
 * origin fiam to [listener] with trigger type 1.
 */
class FiamListener(sdk: AppMeasurementSdk, private val listener: TriggerListener) : AppMeasurementSdk.OnEventListener {
    init {
        sdk.registerOnMeasurementEventListener(this)
    }

    override fun onEvent(origin: String, name: String, params: Bundle, timestamp: Long) {
        if (origin == "fiam") listener.onMessageTriggered(1, params)
    }
}
