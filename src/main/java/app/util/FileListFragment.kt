package app.util

import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import app.fileactions.ActionHandler
import app.fileactions.BaseBindingFragment
import app.fileactions.FileListAdapter
import app.filescan.FileScanViewModel
import com.elnetra.featuremain.R
import com.elnetra.featuremain.databinding.FragmentFileListBinding
import com.elnetra.featuremain.ui.MainEvent
import com.elnetra.featuremain.ui.MainViewModel
import lifecycle.collectWithState
import viewbinding.ViewBindingDelegate

/** A screen listing files with the shared adapter; a tap goes to ActionHandler with [kind]. */
abstract class FileListFragment(private val kind: Int) :
    BaseBindingFragment<FragmentFileListBinding>(R.layout.fragment_file_list, 0) {
    override val binding by ViewBindingDelegate { FragmentFileListBinding.bind(it.requireView()) }
    abstract override val viewModel: FileListViewModel
    abstract val title: Int
    val files: FileScanViewModel by activityViewModels()
    private val main: MainViewModel by activityViewModels()
    // The row is bound again after the tap, since a toggled selection is not part of the list's diff.
    private val adapter: FileListAdapter by lazy {
        FileListAdapter(thumbnailLoader).apply {
            onItemClicked = { item, pos -> ActionHandler(this@FileListFragment, kind)(item, pos).also { notifyItemChanged(pos) } }
        }
    }

    override fun initViews() {
        binding.title.setText(title)
        binding.recyclerView.layoutManager = LinearLayoutManager(requireContext())
        binding.recyclerView.adapter = adapter
    }

    override fun observeState() = collectWithState(viewModel.items) { adapter.submitList(it) }

    /** Removes the selected files and goes back to the main screen, which is told the bytes freed. */
    fun removeSelected(event: (Long) -> MainEvent) {
        val freed = event(viewModel.removeSelected(files))
        val main = main // taken before the pop detaches this screen
        parentFragmentManager.popBackStackImmediate()
        main.onEvent(freed)
    }
}
