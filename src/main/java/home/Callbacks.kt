/*
 * Turns the main screen's integer-coded callbacks into actions. Each class keeps the fragment and
 * a kind number, and its invoke branches on that number. ClickCallback opens a scan album or
 * album-detail screen in the host. ViewCallback registers the permission launcher or opens other
 * screens and the options dialog. LifecycleCallback writes collected flow values into the
 * fragment's views. The kind chosen at construction fixes the behaviour, so a wrong number quietly
 * takes another branch or the else branch.
 */
package home

import ads.AdPlaceShown
import android.text.format.Formatter
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.lifecycleScope
import app.albumdetail.AlbumDetailFragment
import app.dedup.DuplicateFragment
import app.fileactions.RecoveryAlbumScreen
import app.filescan.ResetFlagRunnable
import app.filescan.ToggleCounterCoroutine
import app.screenshot.ScreenshotFragment
import billing.Premium
import com.elnetra.featuremain.R
import com.elnetra.featuremain.data.OtherType
import com.elnetra.featuremain.data.PhotoType
import com.elnetra.featuremain.data.VideoType
import com.elnetra.featuremain.ui.MainFragment
import com.elnetra.featuremain.ui.MainViewModel
import host.FeatureHost
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import state.RecoverProgress
import uistate.ItemsLoaded
import views.gone
import java.io.File

/** The notification-permission request of the main screen. */
class PermissionLauncher(private val fragment: MainFragment, private val launcher: ActivityResultLauncher<String>) {
    fun request(permission: String) {
        // Raised before launch, so it is already set when the result callback runs.
        fragment.permissionRequested = true
        launcher.launch(permission)
    }

    /**
     * After release the launcher is unregistered, so request must not follow it.
     */
    fun release() = launcher.unregister()
}

/** The main screen's tile clicks: 0-2 scan photos, videos, other files; 3 recovered files; 4 storage. */
class ClickCallback(private val fragment: MainFragment, private val kind: Int) : () -> Unit {
    /**
     * Only 0-3 are matched: 4 and any other number open the storage screen.
     */
    override fun invoke() {
        (fragment.requireActivity() as FeatureHost).open(
            when (kind) {
                0 -> RecoveryAlbumScreen.newInstance(PhotoType)
                1 -> RecoveryAlbumScreen.newInstance(VideoType)
                2 -> RecoveryAlbumScreen.newInstance(OtherType)
                3 -> AlbumDetailFragment.newRecovered()
                else -> AlbumDetailFragment.newStorage()
            }
        )
    }
}

/**
 * Kind 0 makes the permission launcher; 1 asks billing for premium; 2 opens the screenshot
 * remover, 3 the duplicate finder, 4 the options dialog.
 */
class ViewCallback(private val fragment: MainFragment, private val kind: Int) : () -> Any? {
    override fun invoke(): Any? = when (kind) {
        // registerForActivityResult throws once the fragment is past CREATED, so kind 0 must run
        // during its setup. The result launches ToggleCounterCoroutine with the grant and posts
        // ResetFlagRunnable if the view still exists.
        0 -> PermissionLauncher(fragment, fragment.registerForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
            fragment.lifecycleScope.launch(block = ToggleCounterCoroutine(granted, fragment, null) as suspend CoroutineScope.() -> Unit)
            fragment.view?.post(ResetFlagRunnable(fragment, 0))
        })
        1 -> fragment.billingManager.purchase(fragment.requireActivity())
        2 -> (fragment.requireActivity() as FeatureHost).open(ScreenshotFragment())
        3 -> (fragment.requireActivity() as FeatureHost).open(DuplicateFragment())
        else -> fragment.showOptionsDialog()
    }
}

/**
 * What the main screen's collectors do with their values: 0 ad state (an ad shown in place of the
 * bottom banner), 1 library files, 2 the file
 * being scanned, 3 recovery progress, 4 storage figures, 5 billing state, 6 the ad loader's result.
 */
class LifecycleCallback(private val fragment: MainFragment, private val kind: Int) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        when (kind) {
            // Only an AdPlaceShown sets the flag, and nothing in this branch clears it. The else
            // branch instead sets the flag to whether the value is true.
            0 -> if (value is AdPlaceShown) fragment.anchoredBottomShown = true
            1 -> if (value is ItemsLoaded) {
                fragment.binding.tvScanStatus.text = fragment.getString(R.string.main_library_files, value.items.size)
            }
            2 -> if (value is File) fragment.binding.tvScanStatus.text = value.path
            3 -> if (value is RecoverProgress) {
                // The double is truncated, so 42.9 shows as 42.
                fragment.binding.tvScanStatus.text = fragment.getString(R.string.main_recover_progress, value.progress.toInt())
            }
            4 -> {
                // Unchecked cast: unlike kinds 1-3, a value of another type throws
                // ClassCastException.
                val info = value as MainViewModel.StorageInfo
                val context = fragment.requireContext()
                fragment.binding.tvStorageInfo.text = fragment.getString(
                    R.string.main_storage_info,
                    Formatter.formatShortFileSize(context, info.freeBytes),
                    Formatter.formatShortFileSize(context, info.totalBytes)
                )
            }
            // Only hides: a later non-premium value leaves the icon gone.
            5 -> if ((value as Premium).isPremium) fragment.binding.ivPremium.gone()
            else -> fragment.anchoredBottomShown = value == true
        }
    }
}
