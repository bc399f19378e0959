package analytics

import app.events.EventBridge

/**
 * What screens log their analytics events through; the data store singleton is it.
 */
interface AnalyticsManager

/** Logs [analyticsEvent] with origin "app" through the event bridge. */
fun AnalyticsManager.logEvent(analyticsEvent: String) {
    EventBridge.instance?.logEvent("app", analyticsEvent, null)
}
