/*
 * Builds the main screen: it shows and hides feature tiles, wires their click handlers, collects
 * ad, scan, storage and billing flows, and manages banner ads and the notification permission.
 * Dependencies are injected and the two view models are scoped to the activity. The base fragment
 * calls the final overrides, and the work behind them runs in the numbered callback objects
 * created here. Subclasses only supply initViews, initObservers and initListeners.
 */
package com.elnetra.featuremain.ui

import adcallbacks.IndexedCallback
import adloading.AdLoader
import ads.preloadAd
import ads.loadAnchoredAd
import ads.showAnchoredAd
import ads.anchorVisibility
import android.Manifest
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePaddingRelative
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.viewModelScope
import app.fileactions.BaseBindingFragment
import navigation.ScreenType
import billing.BillingManager
import billing.BillingManagerImpl
import com.elnetra.featuremain.R
import com.elnetra.featuremain.databinding.FragmentMainBinding
import androidx.core.content.ContextCompat
import dialogcallbacks.DialogCallback
import features.isFeatureEnabled
import functions.Transform
import home.ClickCallback
import app.filescan.FileScanViewModel
import home.LifecycleCallback
import app.filescan.ResetCounterCoroutine
import home.PermissionLauncher
import home.StartScanCoroutine
import home.ViewCallback
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import lifecycle.collectWithState
import lifecycle.launchOnLifecycle
import options.OptionsDialog
import settings.AppSettings
import viewbinding.ViewBindingDelegate
import views.gone
import views.setSafeOnClickListener
import views.setVisible
import javax.inject.Inject

/**
 * Abstract, so a concrete subclass must implement the three init methods before the fragment can
 * be created.
 */
abstract class MainFragment :  BaseBindingFragment<FragmentMainBinding>(R.layout.fragment_main, 0) {

    final override val screenType = ScreenType.Main

    @Inject lateinit var appSettings: AppSettings
    private val adLoader = AdLoader()
    @Inject lateinit var billingManager: BillingManager
    @JvmField var permissionRequested = false
    /**
     * Read by updateAnchoredBanners, which shows the main bottom banner only while this is false.
     */
    var anchoredBottomShown = false
    /**
     * activityViewModels returns the instance held by the host activity, so other fragments in the
     * same activity share this state.
     */
    final override val viewModel: MainViewModel by activityViewModels()
    val storageViewModel: FileScanViewModel by activityViewModels()
    val delayMillis = 500L

    /**
     * Built on first access. On API 33 and above, onCreate forces that access, and
     * checkPermissions relies on the launcher already existing.
     */
    private val permissionLauncher by lazy { ViewCallback(this, 0)() as PermissionLauncher }

    /**
     * The factory binds to requireView(), so this binding is usable only while the fragment's view
     * exists.
     */
    final override val binding: FragmentMainBinding by ViewBindingDelegate(MainBindingFactory())

    abstract override fun initViews()
    abstract fun initObservers()
    abstract fun initListeners()

    /**
     * Premium is hidden first. When the feature is enabled on API 33+ and notifications are
     * denied, the permission is requested while the prompt count is below 2, and the method
     * returns. For example, a count of 2 on API 34 with no grant skips both the request and the
     * reset.
     */
    final override fun checkPermissions() {
        if (settings.isPermissionHandled() || !appComponent.policy().enabled) binding.ivPremium.gone()
        if (requireActivity().isFeatureEnabled()) {
            val context = requireContext()
            val sdkInt = Build.VERSION.SDK_INT
            if (sdkInt >= Build.VERSION_CODES.TIRAMISU &&
                ContextCompat.checkSelfPermission(context, Manifest.permission.POST_NOTIFICATIONS) !=
                PackageManager.PERMISSION_GRANTED
            ) {
                // Ask for the notification permission at most twice
                if (settings.notificationPromptCount < 2) {
                    permissionLauncher.request(Manifest.permission.POST_NOTIFICATIONS)
                    return
                }
            } else {
                // Reached below API 33 or once notifications are granted; the reset coroutine runs
                // through launchOnLifecycle.
                launchOnLifecycle(ResetCounterCoroutine(this, null) as suspend CoroutineScope.() -> Unit)
            }
        }
    }

    final override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Starts ad loading once per fragment creation, passing settings and two indexed callbacks
        // that handle the results.
        adLoader.load(this, settings, IndexedCallback(15), LifecycleCallback(this, 6))
        // Touch the lazy launcher so it is created during onCreate
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) permissionLauncher
    }

    final override fun onDestroy() {
        super.onDestroy()
        // Below API 33 the lazy launcher was never touched during onCreate, so it may first be
        // created here.
        permissionLauncher.release()
    }

    final override fun onResume() {
        super.onResume()
        // Runs on every resume, so feature flags and scans are re-evaluated whenever the user
        // comes back to this screen.
        updateFeatureVisibility()
    }

    final override fun observeState() {
        super.observeState()
        // The ad, storage and billing collectors run under CREATED; the three scan flows use
        // collectWithState's own default.
        val state = Lifecycle.State.CREATED
        // Callback indices 0 to 5 choose which handler in LifecycleCallback receives each flow's
        // values.
        collectWithState(adManager.stateFlow, state, LifecycleCallback(this, 0))
        collectWithState(storageViewModel.scanState, action = LifecycleCallback(this, 1))
        collectWithState(storageViewModel.scanningFile, action = LifecycleCallback(this, 2))
        collectWithState(storageViewModel.recoverScanState, action = LifecycleCallback(this, 3))
        collectWithState(viewModel.storageInfo, state, LifecycleCallback(this, 4))
        // The cast throws ClassCastException if the injected BillingManager is not
        // BillingManagerImpl.
        collectWithState((billingManager as BillingManagerImpl).billingStatus, state, LifecycleCallback(this, 5))
    }

    open fun updateFeatureVisibility() {
        val screenshotRemoverEnabled =
            requireActivity().isFeatureEnabled() && appComponent.featureConfig().enabled
        binding.tvUtilities.setVisible(screenshotRemoverEnabled)
        binding.layoutScreenshotRemover.setVisible(screenshotRemoverEnabled)
        if (screenshotRemoverEnabled) {
            // Cleared before the renew call, so screenshots from an earlier visit do not stay
            // mixed with fresh results.
            storageViewModel.screenShotList.clear()
            // Launched in viewModelScope, so the refresh keeps running after this fragment's view
            // is destroyed.
            storageViewModel.viewModelScope.launch { storageViewModel.renewScreenshots() }
        }
        val storageCapacityEnabled =
            requireActivity().isFeatureEnabled() && appComponent.featureConfig().flag
        binding.layoutStorageCapacity.setVisible(storageCapacityEnabled)
        if (storageCapacityEnabled) {
            // Because this runs on each resume, a new storage scan starts every time the screen is
            // shown with the flag on.
            storageViewModel.viewModelScope.launch(
                block = StartScanCoroutine(storageViewModel, null) as suspend CoroutineScope.() -> Unit
            )
        }
    }

    final override fun showOptionsDialog() {
        val optionsDialog = OptionsDialog()
        // The callback receives the dialog itself along with this fragment, so it can act on the
        // selection and dismiss it.
        optionsDialog.callback = DialogCallback(9, this, optionsDialog)
        // Shown on the child manager with an empty tag, so it is tied to this fragment's
        // lifecycle.
        optionsDialog.show(childFragmentManager, "")
    }

    /**
     * setSafeOnClickListener wraps each handler; the index tells the shared callback class which
     * action to run.
     */
    final override fun setupClicks() {
        binding.layoutRecoveryPhoto.setSafeOnClickListener(ClickCallback(this, 0))
        binding.layoutRecoveryVideo.setSafeOnClickListener(ClickCallback(this, 1))
        binding.layoutRecoveryOther.setSafeOnClickListener(ClickCallback(this, 2))
        binding.layoutRecoveredFiles.setSafeOnClickListener(ClickCallback(this, 3))
        binding.layoutScreenshotRemover.setSafeOnClickListener(ViewCallback(this, 2))
        binding.layoutDuplicateFile.setSafeOnClickListener(ViewCallback(this, 3))
        binding.layoutStorageCapacity.setSafeOnClickListener(ClickCallback(this, 4))
        binding.ivSetting.setSafeOnClickListener(ViewCallback(this, 4))
        binding.ivPremium.setSafeOnClickListener(ViewCallback(this, 1))
    }

    final override fun onApplyWindowInsets(v: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        // Type mask covering the system bars, IME and display cutout
        val systemBars = insets.getInsets(655)

        // Insets become padding on the root, which keeps the content out of bar and cutout areas.
        binding.root.updatePaddingRelative(
            start = systemBars.left,
            top = systemBars.top,
            end = systemBars.right,
            bottom = systemBars.bottom
        )
        // Returning CONSUMED stops the insets from reaching child views, so they are not padded a
        // second time.
        return WindowInsetsCompat.CONSUMED
    }

    /**
     * The main banner is always shown. The other anchored banners and actions are only loaded or
     * preloaded when the feature is enabled, so later screens can display them without waiting.
     */
    final override fun setupAnchoredBanners() {
        adManager.showAnchoredAd(requireActivity(), "anchored_main_bottom")
        if (requireActivity().isFeatureEnabled()) {
            adManager.loadAnchoredAd(requireActivity(), "anchored_screenshot_bottom")
            adManager.loadAnchoredAd(requireActivity(), "anchored_restored_bottom")
            adManager.loadAnchoredAd(requireActivity(), "anchored_recovery_album_bottom")
            adManager.loadAnchoredAd(requireActivity(), "anchored_analyze_storage_bottom")
            adManager.loadAnchoredAd(requireActivity(), "anchored_confirm_exit_app")
            adManager.preloadAd(requireActivity(), "action_scan_recovery_file")
            adManager.preloadAd(requireActivity(), "action_back_in_storage")
            adManager.preloadAd(requireActivity(), "action_back_in_screenshot_remover")
        }
    }

    final override fun updateAnchoredBanners() {
        // The banner is visible only while anchoredBottomShown is false.
        adManager.anchorVisibility(requireActivity(), "anchored_main_bottom", !anchoredBottomShown)
    }

    /**
     * Passed to ViewBindingDelegate as the way to create the binding from the fragment's existing
     * view.
     */
    private class MainBindingFactory : Transform<Fragment, FragmentMainBinding> {
        override fun invoke(fragment: Fragment): FragmentMainBinding = FragmentMainBinding.bind(fragment.requireView())
    }
}
