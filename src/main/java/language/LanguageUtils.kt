/*
 * Gives the language code of the current configuration's first locale.
 */
package language

import android.content.Context

object LanguageUtils {
    fun getLanguageCode(context: Context): String = context.resources.configuration.locales[0].language
}
