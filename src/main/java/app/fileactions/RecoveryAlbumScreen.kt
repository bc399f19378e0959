/*
 * Supplies the state handlers and navigation for one file type's recovery scan on top of
 * RecoveryAlbumFragment. An Idle state hands the activity's FileScanViewModel to the album view
 * model and starts the scan. Scanning shows progress and the current path, and Found refreshes the
 * albums while the scan keeps running. Empty, error and completed states hide the progress and
 * show the albums they carry, which is an empty list for empty and error.
 */
package app.fileactions

import androidx.core.os.bundleOf
import androidx.fragment.app.activityViewModels
import app.filescan.FileScanViewModel
import app.recoveryitem.RecoveryItemFragment
import com.elnetra.featuremain.data.Album
import com.elnetra.featuremain.data.FileType
import host.FeatureHost
import lifecycle.collectWithState
import recoveryscan.RecoveryScanEvent
import state.ScanEmpty
import state.ScanError
import state.ScanFound
import state.ScanState
import views.gone
import views.visible

/** The recovery scan of one file type: progress and the path being scanned, then its albums or the empty state. */
class RecoveryAlbumScreen : RecoveryAlbumFragment() {
    /**
     * Scoped to the activity, so this screen and RecoveryItemFragment read the same recovered
     * albums.
     */
    private val fileScan: FileScanViewModel by activityViewModels()

    override fun observeState() {
        super.observeState()
        collectWithState(viewModel.events) {
            when (it) {
                is RecoveryScanEvent.OpenAlbum ->
                    (requireActivity() as FeatureHost).open(RecoveryItemFragment.newInstance(it.album, fileType))
                // Returning from the permission settings closes this screen by popping the back
                // stack.
                RecoveryScanEvent.PermissionSettingReturned -> parentFragmentManager.popBackStack()
            }
        }
    }

    override fun onScanningState(status: ScanState.Scanning) {
        binding.progressScanning.visible()
        // Animated. The progress is the percentage computed by the scan, so file 50 of 200 gives
        // 50 × 100 / 200 = 25.
        binding.progressScanning.setProgressCompat(status.progress, true)
        binding.tvPathItemScanned.visible()
        binding.tvPathItemScanned.text = status.path
    }

    override fun onEmptyState(status: ScanEmpty) = showResult(ArrayList())

    /**
     * Found leaves the progress bar visible, because the scan is still running and only the list
     * changes.
     */
    override fun onFoundState(status: ScanFound) = showAlbumItems(status.albums, isScanAllFile)

    override fun onErrorState(status: ScanError) = showResult(ArrayList())

    override fun onCompleteState(status: ScanState.Completed) = showResult(status.albums)

    override fun onCompleteWithItemsState(status: ScanState.CompletedWithItems) = showResult(status.albums)

    override fun onIdleState(status: ScanState.Idle) {
        // Must be set before startScan, because reading the album view model's lateinit fileScan
        // while it is unset throws.
        albumViewModel.fileScan = fileScan
        startScan()
    }

    /**
     * showAlbumItems takes an ArrayList, so the empty and error states pass a fresh empty one.
     */
    private fun showResult(albums: ArrayList<Album>) {
        binding.progressScanning.gone()
        binding.tvPathItemScanned.gone()
        showAlbumItems(albums, isScanAllFile)
    }

    companion object {
        /** Every argument the screen reads: a single-type scan of deleted and hidden files. */
        fun newInstance(fileType: FileType) = RecoveryAlbumScreen().apply {
            // fileType goes into the bundle as a Serializable, and AlbumLambda kind 5 reads it
            // back with getSerializable.
            arguments = bundleOf(
                "fileType" to fileType,
                "isScanAllFile" to false,
                "isReopenFromPermissionSetting" to false,
                "isFromRestoredScreen" to false
            )
        }
    }
}
