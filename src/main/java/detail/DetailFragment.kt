/*
 * Shows one recoverable file's preview, name, date and size, and restores it on a tap. The file
 * and its type live in the fragment arguments through ArgumentDelegate, so newInstance must set
 * both before the fragment is shown. A tap launches restore in the view lifecycle scope.
 * RestoreViewModel copies the file, the copy joins the activity-scoped scan view model's restored
 * list, the settings counter rises and the host swaps in the completion screen.
 */
package detail

import android.text.format.Formatter
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import app.fileactions.BaseBindingFragment
import app.filescan.FileScanViewModel
import com.elnetra.featuremain.R
import com.elnetra.featuremain.data.FileType
import com.elnetra.featuremain.data.ItemFile
import com.elnetra.featuremain.databinding.FragmentDetailBinding
import host.FeatureHost
import java.io.File
import lifecycle.launchOnLifecycle
import navigation.ArgumentDelegate
import navigation.ScreenType
import restore.RestoreViewModel
import restorecomplete.RestoreCompleteFragment
import viewbinding.ViewBindingDelegate
import views.setSafeOnClickListener

/** One file and its restore button. */
class DetailFragment : BaseBindingFragment<FragmentDetailBinding>(R.layout.fragment_detail, 0) {
    override val binding by ViewBindingDelegate { FragmentDetailBinding.bind(it.requireView()) }
    override val screenType = ScreenType.Detail
    override val viewModel: RestoreViewModel by viewModels()
    /**
     * Activity-scoped, so the restored list outlives this screen and is shared with the host's
     * other screens.
     */
    private val fileScan: FileScanViewModel by activityViewModels()
    var fileType: FileType by ArgumentDelegate()
    var item: ItemFile by ArgumentDelegate()

    override fun initViews() {
        thumbnailLoader.load(File(item.path)).placeholder(R.drawable.ic_scan_item_not_found).into(binding.ivPreview)
        binding.tvName.text = item.name
        binding.tvInfo.text = getString(R.string.detail_info, item.date, Formatter.formatShortFileSize(requireContext(), item.size))
        // The debounced listener drops taps within 500 ms, and the restore coroutine is tied to
        // the view's lifetime.
        binding.btnRestore.setSafeOnClickListener { launchOnLifecycle { restore() } }
    }

    /** Copies the file into RecoveryAllFiles, counts it and shows the restore-complete screen. */
    private suspend fun restore() {
        fileScan.restoredFiles.add(viewModel.restore(item))
        settings.restoredFileCount++
        (requireActivity() as FeatureHost).open(RestoreCompleteFragment.newInstance(true, fileType))
    }

    companion object {
        fun newInstance(item: ItemFile, fileType: FileType) = DetailFragment().apply {
            this.item = item
            this.fileType = fileType
        }
    }
}
