/*
 * Shows the duplicate finder list, backed by a DuplicateViewModel made by the activity's default
 * factory. initViews starts the image scan with the shared relative-date formatter. The remove
 * button calls removeSelected with a lambda that builds OpenDuplicateFileComplete(it, false).
 */
package app.dedup

import androidx.fragment.app.viewModels
import app.filescan.OpenDuplicateFileComplete
import app.util.FileListFragment
import com.elnetra.featuremain.R
import navigation.ScreenType
import views.setSafeOnClickListener

/** The duplicate finder. */
class DuplicateFragment : FileListFragment(7) {
    override val screenType = ScreenType.Duplicate
    override val title = R.string.main_duplicate_file
    // The graph's view model, made by the host's factory.
    override val viewModel by viewModels<DuplicateViewModel>(factoryProducer = { requireActivity().defaultViewModelProviderFactory })
    val duplicateState get() = viewModel.position

    override fun initViews() {
        super.initViews()
        // initViews runs from onViewCreated, so the scan restarts every time the view is created,
        // including on a back-stack return.
        viewModel.scan(requireContext(), files::formatRelativeDate)
    }

    override fun setupClicks() =
        binding.btnRemove.setSafeOnClickListener { removeSelected { OpenDuplicateFileComplete(it, false) } }
}
