package ads

import androidx.fragment.app.FragmentActivity

/** Preloads the interstitial of an action_* placement. */
fun PreferenceStore.preloadAd(activity: FragmentActivity, placement: String) = requestAd(activity, placement)

/** Loads the banner of an anchored_* placement. */
fun PreferenceStore.loadAnchoredAd(activity: FragmentActivity, placement: String) = requestAd(activity, placement)

/** Shows the anchored banner; a banner that has not filled yet is requested first. */
fun PreferenceStore.showAnchoredAd(activity: FragmentActivity, placement: String) = requestAd(activity, placement)

/** Hides the anchored banner. */
fun PreferenceStore.hideBanner(activity: FragmentActivity, placement: String) = hideAd(placement)

/** Shows or hides the anchored banner. */
fun PreferenceStore.anchorVisibility(activity: FragmentActivity, placement: String, visible: Boolean) =
    if (visible) showAnchoredAd(activity, placement) else hideBanner(activity, placement)
