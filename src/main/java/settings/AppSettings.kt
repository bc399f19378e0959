/*
 * Settings backed by the private app_settings preferences file. Each value is a PropertyDelegate
 * whose key comes from its selector. Until the first write, each value reads as its default of
 * false or 0.
 */
package settings

import android.content.Context
import prefs.PropertyDelegate
import kotlin.reflect.KProperty

/** The app's settings, kept in shared preferences. */
class AppSettings(context: Context) {
    private val preferences = context.getSharedPreferences("app_settings", Context.MODE_PRIVATE)

    var isCompactMode: Boolean by PropertyDelegate(preferences, false, NameGetterOne)

    /** The notification-permission prompt count; Java reads it through [delegate] and properties[1]. */
    @JvmField
    val delegate = PropertyDelegate(preferences, 0, PreferenceKeySelector(14))
    var notificationPromptCount: Int by delegate

    /**
     * Raised once for each file the detail screen restores.
     */
    var restoredFileCount: Int by PropertyDelegate(preferences, 0, PreferenceKeySelector(11))

    private var userPaidToRemoveAds: Boolean by PropertyDelegate(preferences, false, PreferenceKeySelector(15))

    fun isPermissionHandled(): Boolean = userPaidToRemoveAds

    companion object {
        /**
         * Reordering this array breaks Java callers that index into it.
         */
        @JvmField
        val properties: Array<KProperty<*>> = arrayOf(AppSettings::isCompactMode, AppSettings::notificationPromptCount)
    }
}
