/*
 * Property delegate over shared preferences. The key is the string form of what key returns for
 * the property, and a missing entry reads as defaultValue.
 */
package prefs

import android.content.SharedPreferences
import entity.NamedEntity
import kotlin.reflect.KProperty

/** A value kept in shared preferences under the key that [key] gives for the property. */
class PropertyDelegate(
    private val preferences: SharedPreferences,
    private val defaultValue: Any,
    private val key: (NamedEntity) -> Any?
) {
    @Suppress("UNCHECKED_CAST")
    operator fun <T> getValue(thisRef: Any, property: KProperty<*>): T =
        (preferences.all[key(property).toString()] ?: defaultValue) as T

    operator fun setValue(thisRef: Any, property: KProperty<*>, value: Any) {
        val name = key(property).toString()
        preferences.edit().apply {
            // Int and Boolean keep their type, but anything else is stored as its string and reads
            // back as a String.
            when (value) {
                is Int -> putInt(name, value)
                is Boolean -> putBoolean(name, value)
                else -> putString(name, value.toString())
            }
        }.apply()
    }
}
