package ads

import androidx.fragment.app.FragmentActivity

/**
 * The ad manager as screens reach it; the extension functions beside it name each purpose.
 */
interface PreferenceStore {
    /** Requests the ad of [placement]; how the request ends is reported on the manager's flows. */
    fun requestAd(activity: FragmentActivity, placement: String)

    /** Takes the ad of [placement] off the screen. */
    fun hideAd(placement: String)
}
