package app.fileactions

import ads.BannerAdShown
import ads.NativeAdShown
import analytics.logEvent
import androidx.recyclerview.widget.RecyclerView
import com.elnetra.featuremain.R
import com.elnetra.featuremain.data.PhotoType
import com.elnetra.featuremain.data.VideoType
import com.elnetra.featuremain.ui.MainEvent
import navigation.ScreenType
import state.ScanEmpty
import state.ScanError
import state.ScanFound
import state.ScanState
import views.setVisible

/**
 * The album screen's values by [kind]: 0-2 the title, empty text and icon of its file type, 3 back,
 * 5 the file-type argument, 6 the screen type; any other kind gives the fragment itself.
 */
class AlbumLambda(val fragment: RecoveryAlbumFragment, val kind: Int) : () -> Any? {
    @Suppress("DEPRECATION")
    override fun invoke(): Any? = when (kind) {
        0 -> byType(R.string.recovery_title_photo, R.string.recovery_title_video, R.string.recovery_title_other)
        1 -> byType(R.string.recovery_empty_photo, R.string.recovery_empty_video, R.string.recovery_empty_other)
        2 -> byType(android.R.drawable.ic_menu_gallery, android.R.drawable.ic_media_play, android.R.drawable.ic_menu_agenda)
        3 -> fragment.handleBackPressed()
        5 -> fragment.requireArguments().getSerializable("fileType")
        6 -> byType(ScreenType.RecoveryAlbumPhoto, ScreenType.RecoveryAlbumVideo, ScreenType.RecoveryAlbumOther)
        else -> fragment
    }

    private fun byType(photo: Any, video: Any, other: Any) = when (fragment.fileType) {
        PhotoType -> photo
        VideoType -> video
        else -> other
    }
}

/**
 * What the album screen does with a value by [kind]: 0 a shared event, 1 a dispatched screen event,
 * 5 a scan state (to the state's handler), 6 and 7 the native and banner ad states.
 */
class AlbumCallback(val fragment: RecoveryAlbumFragment, val kind: Int) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        when (kind) {
            0 -> if (value is MainEvent.RetryScan) fragment.startScan()
            1 -> fragment.analytics.logEvent(value as String)
            5 -> when (value) {
                is ScanState.Scanning -> fragment.onScanningState(value)
                is ScanEmpty -> fragment.onEmptyState(value)
                is ScanFound -> fragment.onFoundState(value)
                is ScanError -> fragment.onErrorState(value)
                is ScanState.Completed -> fragment.onCompleteState(value)
                is ScanState.CompletedWithItems -> fragment.onCompleteWithItemsState(value)
                is ScanState.Idle -> fragment.onIdleState(value)
            }
            6 -> fragment.binding.layoutBannerNative.setVisible(value is NativeAdShown)
            else -> fragment.binding.layoutBannerNative.setVisible(value is BannerAdShown)
        }
    }
}

/** Turns a screen event into its analytics event name (kind 0). */
class AlbumResultCallback(val kind: Int) : (Any?) -> Any? {
    override fun invoke(value: Any?): Any? = "open_" + (value as ScreenType).name.lowercase()
}

/** Registered on the album list while the screen is started; its changes need nothing beyond showAlbumItems. */
class AlbumDataObserver(val fragment: RecoveryAlbumFragment) : RecyclerView.AdapterDataObserver()
