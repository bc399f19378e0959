package connector

import android.os.Bundle

/**
 * The rules EventBridge checks each event against before it reaches the measurement SDK.
 */
object EventRules {
    /** Origins that may neither log nor register: "auto" is kept for the SDK's own events. */
    @JvmField
    val excludedOrigins = setOf("auto")

    private val eventName = Regex("[A-Za-z_][A-Za-z0-9_]{0,39}")

    /** A name is 1 to 40 letters, digits or underscores, and does not start with a digit. */
    @JvmStatic
    fun isEventAllowed(name: String, bundle: Bundle) = eventName.matches(name)

    /** Names that start with "_" are internal: only the clx origin may log them. */
    @JvmStatic
    fun isOriginEventAllowed(origin: String, name: String, bundle: Bundle) = !name.startsWith("_") || origin == "clx"
}
