/*
 * Routes analytics calls through an EventBridge set as EventBridge.instance and inspects the
 * events list of the AppMeasurementSdk instance. The first test logs through AnalyticsManager,
 * AnalyticsLogger and the bridge itself, and expects only two events to survive the drop rules.
 * The other tests check two things: a clx _ae event gains an _r value that both the SDK and a
 * trigger listener see, and each origin holds at most one listener.
 */
package app.events

import analytics.AnalyticsLogger
import analytics.AnalyticsManager
import analytics.logEvent
import android.os.Bundle
import androidx.test.core.app.ApplicationProvider
import com.google.android.gms.measurement.api.AppMeasurementSdk
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class EventBridgeTest {
    private val sdk = AppMeasurementSdk.getInstance(ApplicationProvider.getApplicationContext())
    /**
     * Set as the shared instance so that AnalyticsManager.logEvent and AnalyticsLogger.logCount
     * reach this bridge.
     */
    private val bridge = EventBridge(sdk).also { EventBridge.instance = it }

    @Test
    fun loggedEventsReachTheSdkUnlessTheRulesDropThem() {
        // Cleared here so that events logged earlier do not enter the exact list asserted below.
        sdk.events.clear()
        object : AnalyticsManager {}.logEvent(analyticsEvent = "scan_photo")
        AnalyticsLogger.logCount(3)
        bridge.logEvent("auto", "scan_video", null)
        bridge.logEvent("app", "_ae", null)
        bridge.logEvent("app", "9_files", null)
        assertEquals(listOf("scan_photo", "permission_count"), sdk.events.map { it.second })
        assertEquals(3, sdk.events[1].third.getInt("count"))
    }

    @Test
    fun clxAeCarriesR() {
        val triggered = ArrayList<Bundle>()
        assertNotNull(bridge.registerListener("clx") { _, bundle -> triggered += bundle })
        bridge.logEvent("clx", "_ae", Bundle())
        assertEquals(1L, sdk.events.last().third.getLong("_r"))
        assertEquals(1L, triggered.single().getLong("_r"))
    }

    @Test
    fun oneListenerPerOrigin() {
        val types = ArrayList<Int>()
        val listener = TriggerListener { type, _ -> types += type }
        // An unregistered listener hears nothing more, and its origin takes a new one.
        bridge.registerListener("fiam") { _, _ -> types += 0 }.unregister()
        assertNotNull(bridge.registerListener("fiam", listener))
        assertNull(bridge.registerListener("fiam", listener))
        assertNotNull(bridge.registerListener("clx", listener))
        assertNull(bridge.registerListener("clx", listener))
        assertNull(bridge.registerListener("app", listener))
        bridge.logEvent("fiam", "campaign", null)
        assertEquals(listOf(1), types)
    }
}
