package connector

import app.events.TriggerListener

/**
 * The registration of the clx origin; EventBridge sets [listener].
 */
class ClxListener {
    lateinit var listener: TriggerListener
}
