package analytics

import android.os.Bundle
import app.events.EventBridge

/**
 * Logging for Java callers.
 */
object AnalyticsLogger {
    /** Logs how often the notification permission was asked, as event "permission_count". */
    @JvmStatic
    fun logCount(count: Int) {
        EventBridge.instance?.logEvent("app", "permission_count", Bundle().apply { putInt("count", count) })
    }
}
