// Stand-in for the measurement SDK, which is not here: no event leaves the device. It keeps the
// logged events and passes each to the registered listeners.
package com.google.android.gms.measurement.api

import android.content.Context
import android.os.Bundle
import java.util.WeakHashMap
import java.util.concurrent.CopyOnWriteArrayList

class AppMeasurementSdk private constructor() {
    /** The events logged so far, as (origin, name, params). */
    val events: MutableList<Triple<String, String, Bundle>> = CopyOnWriteArrayList()
    private val listeners = CopyOnWriteArrayList<OnEventListener>()

    fun logEvent(origin: String, name: String, params: Bundle) {
        events += Triple(origin, name, params)
        val timestamp = System.currentTimeMillis()
        listeners.forEach { it.onEvent(origin, name, params, timestamp) }
    }

    fun registerOnMeasurementEventListener(listener: OnEventListener) {
        listeners += listener
    }

    fun unregisterOnMeasurementEventListener(listener: OnEventListener) {
        listeners -= listener
    }

    interface OnEventListener {
        fun onEvent(origin: String, name: String, params: Bundle, timestamp: Long)
    }

    companion object {
        private val instances = WeakHashMap<Context, AppMeasurementSdk>()

        /** One instance per application. */
        @JvmStatic
        fun getInstance(context: Context): AppMeasurementSdk = synchronized(instances) {
            instances.getOrPut(context.applicationContext) { AppMeasurementSdk() }
        }
    }
}
