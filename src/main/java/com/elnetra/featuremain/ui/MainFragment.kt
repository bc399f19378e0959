package com.elnetra.featuremain.ui

import adcallbacks.IndexedCallback
import adloading.AdLoader
import ads.anchorAction
import ads.anchorAd
import ads.anchorBanner
import ads.anchorVisibility
import android.Manifest
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePaddingRelative
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.viewModelScope
import base.BaseViewBindingFragment
import base.ScreenType
import billing.BillingManager
import billing.BillingManagerImpl
import clicks.ClickBinder
import com.elnetra.featuremain.R
import com.elnetra.featuremain.databinding.FragmentMainBinding
import compat.PermissionCompat
import config.AppComponent
import dialogcallbacks.DialogCallback
import features.isFeatureEnabled
import functions.Transform
import home.ClickCallback
import app.filescan.FileScanViewModel
import home.LifecycleCallback
import app.filescan.ResetCounterCoroutine
import home.ResetPendingCoroutine
import home.StartScanCoroutine
import home.ViewCallback
import kotlinx.coroutines.launch
import lifecycle.collectFlow
import lifecycle.collectWithState
import lifecycle.launchOnLifecycle
import options.OptionsDialog
import preferences.AppPreferences
import preferences.AppSettings
import viewbinding.ViewBindingDelegate
import views.hide
import views.onClick
import views.setVisible
import javax.inject.Inject

abstract class MainFragment :  BaseViewBindingFragment(R.layout.fragment_main) {

    final override val screenType = ScreenType.Main

    @Inject lateinit var appSettings: AppSettings
    private val adLoader = AdLoader()
    @Inject lateinit var billingManager: BillingManager
    var permissionRequested = false
    var anchoredBottomShown = false
    /**
     * Both view models are scoped to the activity, so state is shared with other fragments in the
     * same activity.
     */
    final override val viewModel: MainViewModel by activityViewModels()
    val storageViewModel: FileScanViewModel by activityViewModels()
    val delayMillis = 500L

    private val permissionLauncher by lazy(ViewCallback(this, 0))

    final override val binding: FragmentMainBinding by ViewBindingDelegate(MainBindingFactory())

    abstract fun initViews()
    abstract fun initObservers()
    abstract fun initListeners()

    final override fun checkPermissions() {
        // This only ever hides the icon; nothing in this method shows it again.
        if (settings.isPermissionHandled() || !(appComponent as AppComponent).policy().enabled) binding.ivPremium.hide()
        if (requireActivity().isFeatureEnabled()) {
            val context = requireContext()
            val sdkInt = Build.VERSION.SDK_INT
            // A notification request is made only on API 33+ when the permission is not yet
            // granted (0 is the granted result); granted or older devices reset pending state
            // instead.
            if (sdkInt >= Build.VERSION_CODES.TIRAMISU &&
                PermissionCompat.checkSelfPermission(context, Manifest.permission.POST_NOTIFICATIONS) != 0
            ) {
                if (sdkInt >= Build.VERSION_CODES.TIRAMISU) {
                    // Ask for the notification permission at most twice
                    if (settings.notificationPromptCount < 2) {
                        permissionLauncher.request(Manifest.permission.POST_NOTIFICATIONS)
                        return
                    }
                }
            } else {
                // This reset is skipped when a request is made and also when the prompt limit is
                // reached, so a denied user only gets the premium-icon check above.
                launchOnLifecycle(ResetPendingCoroutine(this, null))
            }
        }
    }

    final override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Ads start loading in onCreate, before any view exists, so the callback must not assume a
        // binding.
        adLoader.load(this, settings, IndexedCallback(15), LifecycleCallback(this, 6))
        // Touch the lazy launcher so it is created during onCreate
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) permissionLauncher
    }

    final override fun onDestroy() {
        super.onDestroy()
        permissionLauncher.release()
    }

    final override fun onResume() {
        super.onResume()
        // Visibility is recomputed on every resume so that changed feature config is picked up
        // after returning to this screen.
        updateFeatureVisibility()
    }

    final override fun observeState() {
        super.observeState()
        // The ad, storage and billing collectors run under CREATED; the three scan flows use
        // collectFlow's own default.
        val state = Lifecycle.State.CREATED
        collectWithState((adManager as AppPreferences).stateFlow, state, LifecycleCallback(this, 0))
        collectFlow(storageViewModel.fileScanResults, LifecycleCallback(this, 1))
        collectFlow(storageViewModel.scannedFiles, LifecycleCallback(this, 2))
        collectFlow(storageViewModel.recoveredFiles, LifecycleCallback(this, 3))
        collectWithState(viewModel.storageInfo, state, LifecycleCallback(this, 4))
        collectWithState((billingManager as BillingManagerImpl).billingStatus, state, LifecycleCallback(this, 5))
    }

    open fun updateFeatureVisibility() {
        val screenshotRemoverEnabled =
            requireActivity().isFeatureEnabled() && (appComponent as AppComponent).featureConfig().enabled
        binding.tvUtilities.setVisible(screenshotRemoverEnabled)
        binding.layoutScreenshotRemover.setVisible(screenshotRemoverEnabled)
        if (screenshotRemoverEnabled) {
            val scanViewModel = storageViewModel
            // Each resume with the feature on clears pending files and launches a fresh reset in
            // the activity-scoped view model, which outlives this fragment's view.
            scanViewModel.pendingFiles.clear()
            scanViewModel.viewModelScope.launch(block = ResetCounterCoroutine(scanViewModel, null))
        }
        val storageCapacityEnabled =
            requireActivity().isFeatureEnabled() && (appComponent as AppComponent).featureConfig().flag
        binding.layoutStorageCapacity.setVisible(storageCapacityEnabled)
        if (storageCapacityEnabled) {
            val scanViewModel = storageViewModel
            scanViewModel.viewModelScope.launch(block = StartScanCoroutine(scanViewModel, null))
        }
    }

    final override fun showOptionsDialog() {
        val optionsDialog = OptionsDialog()
        optionsDialog.callback = DialogCallback(9, this, optionsDialog)
        optionsDialog.show(childFragmentManager, "")
    }

    final override fun setupClicks() {
        ClickBinder.bind(binding.layoutRecoveryPhoto).setOnClick(ClickCallback(this, 0))
        ClickBinder.bind(binding.layoutRecoveryVideo).setOnClick(ClickCallback(this, 1))
        ClickBinder.bind(binding.layoutRecoveryOther).setOnClick(ClickCallback(this, 2))
        ClickBinder.bind(binding.layoutRecoveredFiles).setOnClick(ClickCallback(this, 3))
        binding.layoutScreenshotRemover.onClick(ViewCallback(this, 2))
        binding.layoutDuplicateFile.onClick(ViewCallback(this, 3))
        ClickBinder.bind(binding.layoutStorageCapacity).setOnClick(ClickCallback(this, 4))
        binding.ivSetting.onClick(ViewCallback(this, 4))
        binding.ivPremium.onClick(ViewCallback(this, 1))
    }

    final override fun onApplyWindowInsets(v: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        // Type mask covering the system bars, IME and display cutout
        val systemBars = insets.getInsets(655)

        binding.root.updatePaddingRelative(
            start = systemBars.left,
            top = systemBars.top,
            end = systemBars.right,
            bottom = systemBars.bottom
        )
        // Returning CONSUMED stops these insets reaching child views; the root padding is the only
        // place they are applied.
        return WindowInsetsCompat.CONSUMED
    }

    final override fun setupAnchoredBanners() {
        // The main bottom banner is always registered; the other placements and actions only when
        // the feature is enabled.
        adManager.anchorBanner(requireActivity(), "anchored_main_bottom")
        if (requireActivity().isFeatureEnabled()) {
            adManager.anchorAd(requireActivity(), "anchored_screenshot_bottom")
            adManager.anchorAd(requireActivity(), "anchored_restored_bottom")
            adManager.anchorAd(requireActivity(), "anchored_recovery_album_bottom")
            adManager.anchorAd(requireActivity(), "anchored_analyze_storage_bottom")
            adManager.anchorAd(requireActivity(), "anchored_confirm_exit_app")
            adManager.anchorAction(requireActivity(), "action_scan_recovery_file")
            adManager.anchorAction(requireActivity(), "action_back_in_storage")
            adManager.anchorAction(requireActivity(), "action_back_in_screenshot_remover")
        }
    }

    final override fun updateAnchoredBanners() {
        // The main bottom banner stays visible until anchoredBottomShown becomes true.
        adManager.anchorVisibility(requireActivity(), "anchored_main_bottom", !anchoredBottomShown)
    }

    /**
     * Binds to the view that already exists rather than inflating one, so the binding is only
     * valid while the fragment has a view; reading it earlier makes requireView throw
     * IllegalStateException.
     */
    private class MainBindingFactory : Transform<Fragment, FragmentMainBinding> {
        override fun invoke(fragment: Fragment): FragmentMainBinding = FragmentMainBinding.bind(fragment.requireView())
    }
}
