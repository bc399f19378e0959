/*
 * Shows the screen after a restore finishes: a message picked by file type, buttons that leave the
 * screen, and an anchored banner ad. Leaving goes through onBack, which may first send a back-ad
 * event to the activity-scoped CompleteViewModel, otherwise pops back to DetailFragment, otherwise
 * asks RestoreViewModel to close. observeState pops this fragment once that close is emitted. Ad
 * config updates rebuild the toolbar, ad ready events show the banner and preload an exit ad, and
 * any CompleteViewModel UI event hides the banner. Instances are built through newInstance.
 */
package restorecomplete

import ads.hideBanner
import ads.preloadAd
import ads.showAnchoredAd
import app.fileactions.BaseBindingFragment
import views.setSafeOnClickListener
import detail.DetailFragment
import flags.FeatureFlags
import lifecycle.launchOnLifecycle
import lifecycle.collectWithState
import navigation.BackHandler
import restore.RestoreViewModel
import navigation.ArgumentDelegate
import navigation.ScreenType
import viewbinding.ViewBindingDelegate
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
 * Placement key for the banner that is shown, hidden and checked when choosing the info layout
 * gravity.
 */
private const val ANCHORED_RESTORED_COMPLETE = "anchored_restored_complete"

/**
 * Only preloaded here, when the banner is set up.
 */
private const val ACTION_ACCEPT_EXIT_IN_RECOVERY_LIST = "action_accept_exit_in_recovery_list"

class RestoreCompleteFragment :
    BaseBindingFragment<FragmentRestoreCompleteBinding>(R.layout.fragment_restore_complete, 3) {
    /**
     * Scoped to this fragment; its closed flow is what finally removes the screen.
     */
    private val restoreViewModel by viewModels<RestoreViewModel>()

    /**
     * Scoped to the activity, so events sent from here and uiEvents collected here are shared with
     * other fragments of that activity.
     */
    private val completeViewModel by activityViewModels<CompleteViewModel>()

    override val binding: FragmentRestoreCompleteBinding by ViewBindingDelegate { fragment: Fragment ->
        FragmentRestoreCompleteBinding.bind(fragment.requireView())
    }

    private var isFromDetail: Boolean by ArgumentDelegate()

    private var fileType: FileType by ArgumentDelegate()

    override var screenType: ScreenType = ScreenType.RestoreComplete

    override val viewModel: BaseViewModel
        get() = restoreViewModel

    override fun applyLayoutInsets() {
        if (FeatureFlags.shouldPadStatusBar()) {
            // Below Q the toolbar margin is left unchanged even when the flag is on.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                val layoutParams =
                    binding.toolbarLayout.layoutParams as LinearLayoutCompat.LayoutParams

                val statusBarHeight: Int =
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                        // On R and above the height is read while ignoring visibility, so a hidden
                        // status bar still yields its height.
                        val windowMetrics =
                            requireActivity().windowManager.currentWindowMetrics
                        val insets = windowMetrics.windowInsets
                            .getInsetsIgnoringVisibility(WindowInsets.Type.statusBars())
                        insets.top
                    } else {
                        val resourceId =
                            resources.getIdentifier("status_bar_height", "dimen", "android")
                        // Older versions fall back to the platform dimension resource, and a
                        // missing resource gives a margin of 0.
                        if (resourceId > 0) resources.getDimensionPixelSize(resourceId) else 0
                    }

                layoutParams.topMargin = statusBarHeight

                binding.toolbarLayout.layoutParams = layoutParams
            }
        }

        launchOnLifecycle { }
        // With the banner enabled the info block is centered both ways; without it, only
        // horizontally.
        binding.layoutInfo.gravity =
            if (adManager.isEnabled(ANCHORED_RESTORED_COMPLETE))
                Gravity.CENTER else Gravity.CENTER_HORIZONTAL
    }

    /**
     * Checks run in order: back ad first, then return to the detail screen, then close; each
     * earlier branch returns and skips the rest.
     */
    fun onBack() {
        val adController = (hostScreen as BackHandler).exitAdController()
        val context = requireContext()
        val placement = adPlacement
        // The back ad is shown at most once per app session
        if (adController.enabled && adController.canShow(context, placement)) {
            if (!BaseApp.exitAdShown) {
                BaseApp.exitAdShown = true
                completeViewModel.onEvent(MainEvent.ShowBackAd)
                return
            }
        }

        if (isFromDetail) {
            // Flag 0 pops down to the DetailFragment entry but keeps that entry on the stack.
            parentFragmentManager.popBackStack(DetailFragment::class.java.name, 0)
            return
        }
        restoreViewModel.close()
    }

    override fun observeState() {
        super.observeState()
        // Every exit path that calls close ends here with a plain pop of this fragment.
        collectWithState(restoreViewModel.closed) { parentFragmentManager.popBackStack() }

        collectWithState(
            completeViewModel.uiEvents,
            Lifecycle.State.STARTED
        ) {
            // Any UI event, whatever its type, hides the banner, but only while the fragment is at
            // least started.
            dismissDialog()
        }
        collectWithState(
            adManager.configUpdates,
            Lifecycle.State.CREATED
        ) {
            // An ad config update rebuilds the title and reassigns all click listeners.
            setupToolbar()
        }
        collectWithState(
            adManager.readyEvents,
            Lifecycle.State.CREATED
        ) {
            setupAnchoredBanners()
        }
    }

    override fun setupToolbar() {
        // Any FileType other than PhotoType or VideoType gets the generic message.
        val title = if (fileType == PhotoType) {
            getString(R.string.re_complete_photo)
        } else if (fileType == VideoType) {
            getString(R.string.re_complete_video)
        } else {
            getString(R.string.re_complete_other)
        }
        binding.tvMessage.text = title
        binding.tvContinue.setSafeOnClickListener { onBack() }
        // This button closes directly, so it skips both the back ad and the return to the detail
        // screen.
        binding.tvView.setSafeOnClickListener { restoreViewModel.close() }
        binding.imgBack.setSafeOnClickListener { onBack() }
        binding.imgHome.setSafeOnClickListener { onBack() }
    }

    companion object {
        fun newInstance(
            fromDetailScreen: Boolean,
            fileType: FileType
        ): RestoreCompleteFragment {
            return RestoreCompleteFragment().apply {
                // Read later by onBack and setupToolbar.
                isFromDetail = fromDetailScreen
                this.fileType = fileType
            }
        }
    }

    override fun onApplyWindowInsets(v: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        // Type mask: system bars, IME and display cutout
        val bars = insets.getInsets(655)
        // The root takes all the requested insets as padding, and consuming them stops child views
        // from applying them again.
        binding.root.setPaddingRelative(bars.left, bars.top, bars.right, bars.bottom)
        return WindowInsetsCompat.CONSUMED
    }

    override fun setupAnchoredBanners() {
        adManager.showAnchoredAd(requireActivity(), ANCHORED_RESTORED_COMPLETE)
        adManager.preloadAd(requireActivity(), ACTION_ACCEPT_EXIT_IN_RECOVERY_LIST)
    }

    override fun dismissDialog() {
        adManager.hideBanner(requireActivity(), ANCHORED_RESTORED_COMPLETE)
    }
}
