package restorecomplete

import ads.hideBanner
import ads.preloadAd
import ads.showBanner
import app.fileactions.BaseBindingFragment
import click.DebounceClick
import detail.DetailFragment
import flags.FeatureFlags
import flowext.launchInLifecycle
import flowext.observeWithState
import navigation.BackHandler
import prefs.DefaultPreferenceStore
import restore.RestoreViewModel
import uicommon.FragmentPropertyDelegate
import uicommon.ScreenType
import viewbinding.ViewBindingProperty
import viewmodel.BaseViewModel
import android.os.Build
import android.view.Gravity
import android.view.View
import android.view.WindowInsets
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import com.elnetra.base.BaseApp
import com.elnetra.featuremain.R
import com.elnetra.featuremain.data.FileType
import com.elnetra.featuremain.data.PhotoType
import com.elnetra.featuremain.data.VideoType
import com.elnetra.featuremain.databinding.FragmentRestoreCompleteBinding
import com.elnetra.featuremain.ui.CompleteViewModel
import com.elnetra.featuremain.ui.MainEvent

/**
 * Used both as the banner placement key and as the preference flag that decides how layoutInfo is
 * centered.
 */
private const val ANCHORED_RESTORED_COMPLETE = "anchored_restored_complete"

private const val ACTION_ACCEPT_EXIT_IN_RECOVERY_LIST = "action_accept_exit_in_recovery_list"

class RestoreCompleteFragment :
    BaseBindingFragment<FragmentRestoreCompleteBinding>(R.layout.fragment_restore_complete, 3) {
    /**
     * Scoped to this fragment, and reported as the screen's viewModel; completeViewModel is shared
     * with the activity.
     */
    private val restoreViewModel by viewModels<RestoreViewModel>()

    private val completeViewModel by activityViewModels<CompleteViewModel>()

    override val binding: FragmentRestoreCompleteBinding by ViewBindingProperty { fragment: Fragment ->
        FragmentRestoreCompleteBinding.bind(fragment.requireView())
    }

    private var isFromDetail: Boolean by FragmentPropertyDelegate()

    private var fileType: FileType by FragmentPropertyDelegate()

    override var screenType: ScreenType = ScreenType.RestoreComplete

    override val viewModel: BaseViewModel
        get() = restoreViewModel

    override fun applyLayoutInsets() {
        if (FeatureFlags.shouldPadStatusBar()) {
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.Q) {
                val layoutParams =
                    binding.toolbarLayout.layoutParams as LinearLayoutCompat.LayoutParams

                val statusBarHeight: Int =
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                        val windowMetrics =
                            requireActivity().windowManager.currentWindowMetrics
                        val insets = windowMetrics.windowInsets
                            .getInsetsIgnoringVisibility(WindowInsets.Type.statusBars())
                        insets.top
                    } else {
                        // Falls back to the platform dimen, and to a zero margin when that
                        // resource is absent.
                        val resourceId =
                            resources.getIdentifier("status_bar_height", "dimen", "android")
                        if (resourceId > 0) resources.getDimensionPixelSize(resourceId) else 0
                    }

                layoutParams.topMargin = statusBarHeight

                // Reassigned so the view requests a layout with the new top margin.
                binding.toolbarLayout.layoutParams = layoutParams
            }
        }

        launchInLifecycle { }
        // Centered fully when the anchored banner flag is enabled, otherwise only horizontally.
        binding.layoutInfo.gravity =
            if ((preferences as DefaultPreferenceStore).isEnabled(ANCHORED_RESTORED_COMPLETE))
                Gravity.CENTER else Gravity.CENTER_HORIZONTAL
    }

    fun onBack() {
        val adController = (hostScreen as BackHandler).exitAdController()
        val context = requireContext()
        val placement = adPlacement
        // The back ad is shown at most once per app session
        if (adController.enabled && adController.canShow(context, placement)) {
            if (!BaseApp.exitAdShown) {
                // Set before the event is sent, so the next back press skips the ad and navigates.
                BaseApp.exitAdShown = true
                completeViewModel.onEvent(MainEvent.ShowBackAd)
                return
            }
        }

        // From the detail screen, the restore view model is not closed here.
        if (isFromDetail) {
            parentFragmentManager.S(0, DetailFragment::class.java.name)
            return
        }
        restoreViewModel.close()
    }

    override fun observeState() {
        super.observeState()

        observeWithState(
            completeViewModel.uiEvents,
            Lifecycle.State.STARTED
        ) {
            // Any UI event from the shared view model hides the banner while this screen is at
            // least STARTED.
            dismissDialog()
        }
        observeWithState(
            (preferences as DefaultPreferenceStore).configUpdates,
            Lifecycle.State.CREATED
        ) {
            // Runs again on each config update, so the title and click handlers are rebound each
            // time.
            bindTitle()
        }
        observeWithState(
            (preferences as DefaultPreferenceStore).readyEvents,
            Lifecycle.State.CREATED
        ) {
            setupDialogs()
        }
    }

    override fun bindTitle() {
        val title = if (fileType == PhotoType) {
            getString(R.string.re_complete_photo)
        } else if (fileType == VideoType) {
            getString(R.string.re_complete_video)
        } else {
            getString(R.string.re_complete_other)
        }
        binding.tvMessage.text = title
        DebounceClick.of(binding.tvContinue).setOnClick { onBack() }
        // Closes directly, without the back ad check that onBack applies.
        DebounceClick.of(binding.tvView).setOnClick { restoreViewModel.close() }
        DebounceClick.of(binding.imgBack).setOnClick { onBack() }
        DebounceClick.of(binding.imgHome).setOnClick { onBack() }
    }

    companion object {
        fun newInstance(
            fromDetailScreen: Boolean,
            fileType: FileType
        ): RestoreCompleteFragment {
            return RestoreCompleteFragment().apply {
                // Read later by onBack and bindTitle.
                isFromDetail = fromDetailScreen
                this.fileType = fileType
            }
        }
    }

    override fun onApplyWindowInsets(v: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        // Type mask: system bars, IME and display cutout
        val bars = insets.getInsets(655)
        binding.root.setPaddingRelative(bars.left, bars.top, bars.right, bars.bottom)
        // Consumed, so the insets are not dispatched again to child views after padding the root.
        return WindowInsetsCompat.CONSUMED
    }

    override fun setupDialogs() {
        // Shows the banner and preloads the exit ad once readyEvents fires.
        preferences.showBanner(requireActivity(), ANCHORED_RESTORED_COMPLETE)
        preferences.preloadAd(requireActivity(), ACTION_ACCEPT_EXIT_IN_RECOVERY_LIST)
    }

    override fun dismissDialog() {
        preferences.hideBanner(requireActivity(), ANCHORED_RESTORED_COMPLETE)
    }
}
