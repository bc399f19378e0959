/*
 * Runs the album detail screen in one of two modes, chosen by the storage flag: the recovered
 * files, or the storage files with filter buttons. newRecovered or newStorage sets the flag before
 * the fragment is attached. The title, the view model factory and initViews then read it. In
 * storage mode, initViews adds one button per filter to the filter bar, and each tap goes to the
 * view model through an ActionHandler. A selected item is mapped to a file type and opened in
 * DetailFragment through the host activity.
 */
package app.albumdetail

import android.widget.TextView
import androidx.fragment.app.viewModels
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import app.albumfilter.AlbumFilterViewModel
import app.fileactions.ActionHandler
import app.filescan.ItemDetailSelected
import app.util.FileListFragment
import com.elnetra.featuremain.R
import com.elnetra.featuremain.data.AlbumType
import com.elnetra.featuremain.data.OtherType
import com.elnetra.featuremain.data.PhotoFile
import com.elnetra.featuremain.data.PhotoType
import com.elnetra.featuremain.data.VideoFile
import com.elnetra.featuremain.data.VideoType
import detail.DetailFragment
import host.FeatureHost
import navigation.ArgumentDelegate
import navigation.ScreenType
import views.gone
import views.setSafeOnClickListener

/** The recovered files, or the storage's files with a filter by kind; a tap opens the file's detail. */
class AlbumDetailFragment : FileListFragment(6) {
    /**
     * Set only by newRecovered or newStorage. The title, the view model factory and initViews read
     * it afterwards.
     */
    private var storage: Boolean by ArgumentDelegate()
    override val screenType = ScreenType.AlbumDetail
    override val title get() = if (storage) R.string.main_storage_capacity else R.string.main_recovered_files
    override val viewModel by viewModels<AlbumFilterViewModel> {
        // The factory captures files and storage when the view model is first requested, so a view
        // model that already exists keeps the mode it was built with.
        viewModelFactory { initializer { AlbumFilterViewModel(files, storage) } }
    }
    val albumDetailState get() = viewModel.position

    override fun initViews() {
        super.initViews()
        binding.btnRemove.gone()
        // Only storage mode gets filter buttons. Each Triple is a label, a file type and an album
        // type, for example cleaners_documents with OtherType and AlbumType.Document.
        if (storage) filters.forEach { (label, type, albumType) ->
            binding.filterBar.addView(TextView(requireContext(), null, 0, R.style.MainButton).apply {
                setText(label)
                // Each click passes this button's type pair to an ActionHandler of kind 5 built
                // over the view model.
                setSafeOnClickListener { ActionHandler(viewModel, 5)(type, albumType) }
            })
        }
    }

    fun dispatch(event: ItemDetailSelected) {
        // Photos and videos keep their own type, and any other ItemFile opens as OtherType. The
        // host activity must be a FeatureHost, or the cast throws ClassCastException.
        val type = when (event.item) {
            is PhotoFile -> PhotoType
            is VideoFile -> VideoType
            else -> OtherType
        }
        (requireActivity() as FeatureHost).open(DetailFragment.newInstance(event.item, type))
    }

    companion object {
        /**
         * Documents, audio, APKs and others all share OtherType and are told apart only by
         * AlbumType. Photos and videos pair with AlbumType.Other.
         */
        private val filters = listOf(
            Triple(R.string.cleaners_photos, PhotoType, AlbumType.Other),
            Triple(R.string.cleaners_videos, VideoType, AlbumType.Other),
            Triple(R.string.cleaners_documents, OtherType, AlbumType.Document),
            Triple(R.string.cleaners_audio, OtherType, AlbumType.Audio),
            Triple(R.string.cleaners_apks, OtherType, AlbumType.Apk),
            Triple(R.string.cleaners_others, OtherType, AlbumType.Other)
        )

        fun newRecovered() = AlbumDetailFragment().apply { storage = false }

        fun newStorage() = AlbumDetailFragment().apply { storage = true }
    }
}
