package preferences

import ads.AdErrorType
import ads.AdEventBase
import ads.AdLoadFailed
import ads.AdPlaceWithFlag
import ads.AdRequestFailed
import ads.AdRequestStarted
import ads.PreferenceStore
import android.content.Context
import androidx.fragment.app.FragmentActivity
import datastore.DataStore
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import repository.Repository
import settings.AppSettings

/**
 * The app's one ad manager. It records each request per placement and reports it as ads events.
 * The ad service stand-in never fills, so every request ends in the failure events and no banner
 * shows. Each flow replays its current value, so a screen binds at once.
 */
class AppPreferences(
    context: Context,
    repository: Repository,
    dataStore: DataStore,
    settings: AppSettings,
) : PreferenceStore {
    private val requestCounts = HashMap<String, Int>()

    /** The last event of any placement. */
    val stateFlow = MutableStateFlow<AdEventBase?>(null)

    /** Events of the anchored places, which take a native or a banner ad. */
    val nativeAdState = MutableStateFlow<AdEventBase?>(null)
    val bannerAdState = MutableStateFlow<AdEventBase?>(null)

    /** The ad config: fixed here, so it changes never. */
    val configUpdates: StateFlow<Unit> = MutableStateFlow(Unit)
    val readyEvents: StateFlow<Unit> = MutableStateFlow(Unit)

    /** Every placement is on: there is no remote ad config here. */
    fun isEnabled(placement: String) = true

    /** The user took the action of an action_* placement: its interstitial is asked for. */
    fun recordAction(activity: FragmentActivity, placement: String) = requestAd(activity, placement)

    override fun requestAd(activity: FragmentActivity, placement: String) {
        val count = (requestCounts[placement] ?: 0) + 1
        requestCounts[placement] = count
        report(placement, AdRequestStarted(placement))
        report(placement, AdRequestFailed(placement))
        report(placement, AdLoadFailed(placement, false, count, AdErrorType.NO_FILL))
    }

    override fun hideAd(placement: String) = report(placement, AdPlaceWithFlag(placement, false))

    private fun report(placement: String, event: AdEventBase) {
        if (placement.startsWith("anchored_")) {
            nativeAdState.value = event
            bannerAdState.value = event
        }
        stateFlow.value = event
    }
}
