/*
 * Shows one album's files from the activity's FileScanViewModel, finding the album by the name
 * stored as an argument. initViews binds a FileListAdapter whose clicks go to an ActionHandler of
 * kind 1. Once the list is submitted, it scrolls back to the saved row and offset. Each
 * ItemSelected event from RecoveryItemViewModel opens DetailFragment through the host, using the
 * fileType argument.
 */
package app.recoveryitem

import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import app.fileactions.ActionHandler
import app.fileactions.BaseBindingFragment
import app.fileactions.FileListAdapter
import app.filescan.FileScanViewModel
import app.scan.ItemSelected
import com.elnetra.base.customviews.recyclerview.NpaLinearLayoutManager
import com.elnetra.featuremain.R
import com.elnetra.featuremain.data.Album
import com.elnetra.featuremain.data.FileType
import com.elnetra.featuremain.databinding.FragmentRecoveryItemBinding
import detail.DetailFragment
import host.FeatureHost
import kotlinx.coroutines.flow.MutableSharedFlow
import lifecycle.collectWithState
import navigation.ArgumentDelegate
import navigation.ScreenType
import viewbinding.ViewBindingDelegate
import viewmodel.BaseViewModel

/** The files of one album; a tap opens the file's detail. */
class RecoveryItemFragment : BaseBindingFragment<FragmentRecoveryItemBinding>(R.layout.fragment_recovery_item, 0) {
    /** The tapped row and its offset from the top, to come back to. */
    class ItemState(var selectedIndex: Int = 0, var scrollOffset: Int = 0)

    override val binding by ViewBindingDelegate { FragmentRecoveryItemBinding.bind(it.requireView()) }
    override val screenType = ScreenType.RecoveryItem
    override val viewModel: RecoveryItemViewModel by viewModels()
    /**
     * Held on the fragment instance, so it survives the view being recreated on a back-stack
     * return but not recreation of the fragment itself.
     */
    val itemState = ItemState()
    var fileType: FileType by ArgumentDelegate()
    private val fileScan: FileScanViewModel by activityViewModels()

    /** An album may hold thousands of files: only its name is an argument, its files are the activity's scan's. */
    var albumName: String by ArgumentDelegate()
    /**
     * The album is looked up on every read. first throws NoSuchElementException if no recovered
     * album has this name.
     */
    val album get() = fileScan.recoverAlbums.first { it.name == albumName }

    override fun initViews() {
        binding.tvTitle.text = album.name
        val adapter = FileListAdapter(thumbnailLoader)
        adapter.onItemClicked = ActionHandler(this, 1)
        val layoutManager = NpaLinearLayoutManager(requireContext())
        binding.recyclerView.layoutManager = layoutManager
        binding.recyclerView.adapter = adapter
        // Scrolling happens in the commit callback, after the list has been applied. Before that
        // there are no rows to scroll to.
        adapter.submitList(album.items) {
            layoutManager.scrollToPositionWithOffset(itemState.selectedIndex, itemState.scrollOffset)
        }
    }

    /**
     * Opens the detail of each selected item. The host activity must be a FeatureHost, or the cast
     * throws.
     */
    override fun observeState() = collectWithState(viewModel.events) {
        (requireActivity() as FeatureHost).open(DetailFragment.newInstance(it.item, fileType))
    }

    companion object {
        /**
         * Both setters must run here, before the fragment is added, because initViews and
         * observeState read these values.
         */
        fun newInstance(album: Album, fileType: FileType) = RecoveryItemFragment().apply {
            this.albumName = album.name
            this.fileType = fileType
        }
    }
}

class RecoveryItemViewModel : BaseViewModel() {
    /**
     * With no subscribers, tryEmit drops the event. With a subscriber, the single extra slot lets
     * one event wait while the collector is busy, and tryEmit returns false once that slot is
     * full.
     */
    val events = MutableSharedFlow<ItemSelected>(extraBufferCapacity = 1)

    fun send(event: ItemSelected) {
        events.tryEmit(event)
    }
}
