package com.elnetra.featuremain.ui

import android.content.pm.PackageManager
import android.os.Looper
import android.view.View
import androidx.appcompat.app.AlertDialog
import app.albumdetail.AlbumDetailFragment
import app.dedup.DuplicateFragment
import app.fileactions.RecoveryAlbumScreen
import app.screenshot.ScreenshotFragment
import com.elnetra.featuremain.R
import host.FeatureHost
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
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
        dialog.listView.performItemClick(null, 0, 0)
        idle()
        assertFalse(dialog.isShowing)
        assertTrue(AppSettings(host).isCompactMode)
    }

    @Test
    fun notificationPermissionIsAskedUntilRefusedTwice() {
        val host = start()
        val fragment = host.screen() as HomeFragment
        fun refuseAndCheckAgain(): Any {
            val request = shadowOf(host).lastRequestedPermission
            assertEquals(android.Manifest.permission.POST_NOTIFICATIONS, request.requestedPermissions.single())
            host.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
            idle()
            fragment.checkPermissions()
            return request
        }
        val first = refuseAndCheckAgain()
        val second = refuseAndCheckAgain()
        assertNotSame(first, second)
        assertSame(second, shadowOf(host).lastRequestedPermission)
        assertEquals(2, AppSettings(host).notificationPromptCount)
    }

    @Test
    fun premiumIconAsksBillingAndStaysUnpaid() {
        val host = start()
        host.findViewById<View>(R.id.iv_premium).performClick()
        idle()
        assertFalse(host.isUserPremium)
        assertEquals(View.VISIBLE, host.findViewById<View>(R.id.iv_premium).visibility)
    }
}
