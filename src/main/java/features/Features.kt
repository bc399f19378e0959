package features

import androidx.fragment.app.FragmentActivity
import com.elnetra.featuremain.R

/** Whether the optional features are switched on in the app's settings resource. */
fun FragmentActivity.isFeatureEnabled(): Boolean = resources.getBoolean(R.bool.features_enabled)
