/*
 * Reads boolean resources on every call, so the values follow the current resource configuration.
 * featureConfig maps the screenshot remover switch to enabled and the storage capacity switch to
 * flag.
 */
package config

import android.content.Context
import com.elnetra.featuremain.R

/** The feature configuration, read from the app's settings resource. */
class AppComponent(private val context: Context) {
    class Policy(val enabled: Boolean)
    class FeatureConfig(val enabled: Boolean, val flag: Boolean)

    fun policy() = Policy(context.resources.getBoolean(R.bool.premium_policy_enabled))

    fun featureConfig() = FeatureConfig(
        context.resources.getBoolean(R.bool.screenshot_remover_enabled),
        context.resources.getBoolean(R.bool.storage_capacity_enabled)
    )
}
