package adloading

import ads.loadAnchoredAd
import app.fileactions.BaseBindingFragment
import settings.AppSettings

/**
 * Loads the main screen's bottom ad when [allowed] says the settings allow ads, and reports
 * whether one was shown: the ad SDK never fills here, so that is false.
 */
class AdLoader {
    fun load(fragment: BaseBindingFragment<*>, settings: AppSettings, allowed: (Any?) -> Any?, onResult: (Any?) -> Unit) {
        if (allowed(settings) == true) {
            fragment.adManager.loadAnchoredAd(fragment.requireActivity(), "anchored_main_bottom")
        }
        onResult(false)
    }
}
