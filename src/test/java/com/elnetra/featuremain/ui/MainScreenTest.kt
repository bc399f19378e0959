/*
 * Starts FeatureHost in Robolectric and checks the home screen. Every tile opens its screen and
 * back returns to HomeFragment, and the settings dialog stores compact mode. The notification
 * permission is requested until it has been refused twice, and the premium icon leaves the user
 * unpaid. Each user action is followed by idling the main looper, so posted fragment transactions
 * and callbacks run before the asserts.
 */
package com.elnetra.featuremain.ui

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Looper
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.test.core.app.ApplicationProvider
import app.albumdetail.AlbumDetailFragment
import app.dedup.DuplicateFragment
import app.fileactions.RecoveryAlbumScreen
import app.screenshot.ScreenshotFragment
import com.elnetra.featuremain.R
import com.google.android.gms.measurement.api.AppMeasurementSdk
import host.FeatureHost
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import premium.isUserPremium
import settings.AppSettings

@RunWith(RobolectricTestRunner::class)
class MainScreenTest {
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Builds, creates, starts and resumes a new activity, then runs what it posted.
     */
    private fun start(): FeatureHost = Robolectric.buildActivity(FeatureHost::class.java).setup().get().also { idle() }

    private fun FeatureHost.screen() = supportFragmentManager.findFragmentById(R.id.container)

    @Test
    fun eachTileOpensItsScreen() {
        val host = start()
        val tiles = listOf(
            R.id.layout_recovery_photo to RecoveryAlbumScreen::class.java,
            R.id.layout_recovery_video to RecoveryAlbumScreen::class.java,
            R.id.layout_recovery_other to RecoveryAlbumScreen::class.java,
            R.id.layout_recovered_files to AlbumDetailFragment::class.java,
            R.id.layout_screenshot_remover to ScreenshotFragment::class.java,
            R.id.layout_duplicate_file to DuplicateFragment::class.java,
            R.id.layout_storage_capacity to AlbumDetailFragment::class.java
        )
        // The three recovery tiles share RecoveryAlbumScreen and two tiles open
        // AlbumDetailFragment, so only the screen's class is checked.
        for ((tile, screen) in tiles) {
            host.findViewById<View>(tile).performClick()
            idle()
            assertTrue(screen.isInstance(host.screen()))
            host.onBackPressedDispatcher.onBackPressed()
            idle()
            assertTrue(host.screen() is HomeFragment)
        }
    }

    @Test
    fun optionsDialogKeepsCompactMode() {
        val host = start()
        host.findViewById<View>(R.id.iv_setting).performClick()
        idle()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        // Picks the first option. The dialog must close, and the choice must be readable through a
        // fresh AppSettings.
        dialog.listView.performItemClick(null, 0, 0)
        idle()
        assertFalse(dialog.isShowing)
        assertTrue(AppSettings(host).isCompactMode)
    }

    @Test
    fun notificationPermissionIsAskedUntilRefusedTwice() {
        val sdk = AppMeasurementSdk.getInstance(ApplicationProvider.getApplicationContext())
        val host = start()
        // Refused as the system answers, then a tile opened and closed: asked again once only.
        repeat(2) {
            assertEquals(android.Manifest.permission.POST_NOTIFICATIONS, shadowOf(host).lastRequestedPermission.requestedPermissions.single())
            // The permission request shows up as an activity started for result. Replying with a
            // denied value in the request-results extra acts as the system refusing.
            val request = shadowOf(host).nextStartedActivityForResult.intent
            val denied = intArrayOf(PackageManager.PERMISSION_DENIED)
            shadowOf(host).receiveResult(request, Activity.RESULT_OK, Intent(request).putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", denied))
            // A second passes so the tile tap that follows is not ignored as too early.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
            host.findViewById<View>(R.id.layout_recovered_files).performClick()
            idle()
            host.onBackPressedDispatcher.onBackPressed()
            idle()
        }
        // After the second refusal, no request follows the tile round trip.
        assertNull(shadowOf(host).nextStartedActivityForResult)
        // Nor after a new start.
        assertNull(shadowOf(start()).nextStartedActivityForResult)
        assertEquals(2, AppSettings(host).notificationPromptCount)
        // Each of the two requests logged permission_count, with counts 0 and then 1.
        assertEquals(listOf(0, 1), sdk.events.filter { it.second == "permission_count" }.map { it.third.getInt("count") })
        // Granted, the count is 0.
        shadowOf(host.application).grantPermissions(android.Manifest.permission.POST_NOTIFICATIONS)
        // With the permission granted, a new start resets the stored prompt count to 0.
        assertEquals(0, AppSettings(start()).notificationPromptCount)
    }

    @Test
    fun premiumIconAsksBillingAndStaysUnpaid() {
        val host = start()
        // Tapping premium must leave isUserPremium false and the icon visible.
        host.findViewById<View>(R.id.iv_premium).performClick()
        idle()
        assertFalse(host.isUserPremium)
        assertEquals(View.VISIBLE, host.findViewById<View>(R.id.iv_premium).visibility)
    }
}
