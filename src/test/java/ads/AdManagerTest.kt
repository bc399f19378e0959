/*
 * Drives AppPreferences' ad calls in a Robolectric activity where no ad can load, and checks the
 * states it publishes. One place name is loaded and then shown, so both requests end in one
 * AdLoadFailed that the banner and native states share. A recorded action publishes its own
 * failure on stateFlow and leaves the banner state alone, and hiding the anchor replaces the
 * banner state with a disabled AdPlaceWithFlag.
 */
package ads

import android.app.Application
import androidx.fragment.app.FragmentActivity
import androidx.test.core.app.ApplicationProvider
import java.lang.reflect.Proxy
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import preferences.AppPreferences
import settings.AppSettings

@RunWith(RobolectricTestRunner::class)
class AdManagerTest {
    private val app: Application = ApplicationProvider.getApplicationContext()

    /**
     * Builds a dynamic proxy for interface T whose every method returns null, for constructor
     * arguments these tests never exercise; Proxy accepts only interface types.
     */
    private inline fun <reified T> unused(): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, _, _ -> null } as T

    private val manager = AppPreferences(app, unused(), unused(), AppSettings(app))
    private val activity = Robolectric.buildActivity(FragmentActivity::class.java).get()

    @Test
    fun requestsEndInFailureEventsAndBannersStayHidden() {
        val place = "anchored_recovery_album_bottom"
        manager.loadAnchoredAd(activity, place)
        manager.showAnchoredAd(activity, place)
        val failed = manager.bannerAdState.value as AdLoadFailed
        assertEquals(place, failed.adPlaceName)
        assertEquals(2, failed.count)
        assertEquals(AdErrorType.NO_FILL, failed.adErrorType)
        assertSame(failed, manager.nativeAdState.value)

        manager.recordAction(activity, "action_view_album")
        assertEquals("action_view_album", (manager.stateFlow.value as AdLoadFailed).adPlaceName)
        assertSame(failed, manager.bannerAdState.value)

        manager.anchorVisibility(activity, place, false)
        assertFalse((manager.bannerAdState.value as AdPlaceWithFlag).enabled)
    }
}
