package connector

import android.os.Bundle
import com.google.android.gms.measurement.api.AppMeasurementSdk

/**
 * Passes the SDK's events of origin clx to the clx listener with trigger type 2.
 */
class ClxEventListener(private val clxListener: ClxListener) : AppMeasurementSdk.OnEventListener {
    override fun onEvent(origin: String, name: String, params: Bundle, timestamp: Long) {
        if (origin == "clx") clxListener.listener.onMessageTriggered(2, params)
    }
}
