/*
 * Base fragment that resolves the app's singletons through a Hilt entry point on the application
 * context and runs subclass hooks in a fixed order. Once the view exists, it registers itself as
 * the window-inset listener and adds a back callback tied to the view lifecycle. It then calls
 * applyLayoutInsets, initViews, setupToolbar, setupClicks, observeState, setupAnchoredBanners and
 * checkPermissions in that order, and onResume calls updateAnchoredBanners. Every hook does
 * nothing by default except handleBackPressed.
 */
package app.fileactions

import analytics.AnalyticsManager
import android.os.Bundle
import android.view.View
import androidx.activity.addCallback
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.activityViewModels
import androidx.viewbinding.ViewBinding
import app.billing.BillingViewModel
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import config.AppComponent
import dagger.hilt.EntryPoints
import entries.ApplicationEntries
import navigation.ScreenType
import preferences.AppPreferences
import settings.AppSettings
import viewmodel.BaseViewModel

/**
 * The base of every screen: it takes the app's singletons from the graph, applies window insets
 * and calls the hooks below from the fragment's lifecycle.
 */
abstract class BaseBindingFragment<B : ViewBinding>(layoutId: Int, val adPlacement: Int) :
    Fragment(layoutId), OnApplyWindowInsetsListener {

    abstract val binding: B
    abstract val screenType: ScreenType
    abstract val viewModel: BaseViewModel

    /**
     * Resolved once, on first use. Because it calls requireContext, that first access must happen
     * while the fragment is attached.
     */
    private val singletons by lazy {
        EntryPoints.get(requireContext().applicationContext, ApplicationEntries.SingletonEntry::class.java)
    }
    val settings: AppSettings get() = singletons.appSettings()
    /**
     * Casts the preference store to AppPreferences on every read. AdLoader calls the
     * PreferenceStore ad extensions on this value.
     */
    val adManager: AppPreferences get() = singletons.preferenceStore() as AppPreferences
    val analytics: AnalyticsManager get() = singletons.dataStore()
    /**
     * Builds a new AppComponent on every read.
     */
    val appComponent: AppComponent get() = AppComponent(requireContext())
    /**
     * Scoped to the activity, so every screen in one activity shares a single BillingViewModel.
     */
    val billing: BillingViewModel by activityViewModels()
    val mainHost: FragmentActivity get() = requireActivity()
    /**
     * Both mainHost and hostScreen return the same hosting activity.
     */
    val hostScreen: FragmentActivity get() = requireActivity()
    val thumbnailLoader: RequestManager get() = Glide.with(this)

    /** The screen events this fragment has dispatched. */
    val screenTracker = ArrayList<ScreenType>()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        ViewCompat.setOnApplyWindowInsetsListener(view, this)
        // Tied to viewLifecycleOwner, so the callback is removed when the view is destroyed and is
        // not stacked again when the view is recreated.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner) { handleBackPressed() }
        applyLayoutInsets()
        // initViews runs before setupClicks and observeState, so the views and adapters exist
        // before clicks and state updates arrive.
        initViews()
        setupToolbar()
        setupClicks()
        observeState()
        setupAnchoredBanners()
        checkPermissions()
    }

    override fun onResume() {
        super.onResume()
        updateAnchoredBanners()
    }

    /**
     * Returns the insets unchanged and does not consume them, so child views still receive them.
     */
    override fun onApplyWindowInsets(v: View, insets: WindowInsetsCompat): WindowInsetsCompat = insets

    open fun applyLayoutInsets() {}

    open fun initViews() {}

    open fun setupToolbar() {}

    open fun setupClicks() {}

    open fun observeState() {}

    open fun setupAnchoredBanners() {}

    open fun updateAnchoredBanners() {}

    open fun dismissDialog() {}

    open fun checkPermissions() {}

    open fun showOptionsDialog() {}

    /**
     * Pops this fragment manager's back stack if it has entries. With zero entries, a back press
     * finishes the host activity.
     */
    open fun handleBackPressed() {
        if (parentFragmentManager.backStackEntryCount > 0) parentFragmentManager.popBackStack() else requireActivity().finish()
    }
}
