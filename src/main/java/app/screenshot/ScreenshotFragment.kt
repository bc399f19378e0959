package app.screenshot

import androidx.fragment.app.viewModels
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import app.filescan.OpenScreenshotRemoverComplete
import app.util.FileListFragment
import com.elnetra.featuremain.R
import navigation.ScreenType
import views.setSafeOnClickListener

/** The screenshot remover. */
class ScreenshotFragment : FileListFragment(2) {
    override val screenType = ScreenType.Screenshot
    override val title = R.string.main_screenshot_remover
    override val viewModel by viewModels<ScreenshotViewModel> { viewModelFactory { initializer { ScreenshotViewModel(files) } } }
    val screenshotState get() = viewModel.position

    override fun setupClicks() =
        binding.btnRemove.setSafeOnClickListener { removeSelected { OpenScreenshotRemoverComplete(it, false) } }
}
