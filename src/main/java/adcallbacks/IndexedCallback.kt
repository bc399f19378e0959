package adcallbacks

import settings.AppSettings

/** Function object picked by [kind]: 15 tells whether the settings allow ads (not paid to remove them). */
class IndexedCallback(private val kind: Int) : (Any?) -> Any? {
    override fun invoke(value: Any?): Any? = when (kind) {
        15 -> !(value as AppSettings).isPermissionHandled()
        else -> null
    }
}
