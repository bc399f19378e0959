/*
 * Base screen that shows the albums found by a file recovery scan and keeps them in step with
 * several state streams. The binding is built by hand from the layout. The list adapter is created
 * in initViews, and the scroll listener and data observer are attached to it from onStart to
 * onStop. observeState feeds shared events, the album scan state and ad states into callbacks.
 * Subclasses draw each scan state through the abstract hooks. showAlbumItems turns albums into
 * title and content rows, and startScan clears earlier results before launching a new scan in the
 * album view model's scope.
 */
package app.fileactions

import ads.loadAnchoredAd
import albumscan.RecoveryAlbumViewModel
import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import autoclear.AutoClearedValue
import com.google.android.material.progressindicator.LinearProgressIndicator
import com.google.android.material.textview.MaterialTextView
import com.elnetra.base.customviews.ToolbarLayout
import com.elnetra.base.customviews.ads.BannerNativeContainerLayout
import com.elnetra.base.customviews.recyclerview.NpaLinearLayoutManager
import com.elnetra.featuremain.R
import com.elnetra.featuremain.data.Album
import com.elnetra.featuremain.data.AlbumChildViewType
import com.elnetra.featuremain.data.FileType
import com.elnetra.featuremain.data.OtherType
import com.elnetra.featuremain.data.PhotoType
import com.elnetra.featuremain.data.VideoType
import com.elnetra.featuremain.databinding.FragmentRecoveryAlbumBinding
import com.elnetra.featuremain.ui.MainEvent
import com.elnetra.featuremain.ui.MainViewModel
import decoration.SpacingItemDecoration
import event.EventDispatcher
import lifecycle.collectWithState
import ads.preloadAd
import host.FeatureHost
import kotlinx.coroutines.launch
import navigation.ArgumentDelegate
import navigation.ScreenType
import premium.isUserPremium
import recoveryscan.RecoveryScanEvent
import recoveryscan.RecoveryScanViewModel
import state.ScanEmpty
import state.ScanError
import state.ScanFound
import state.ScanState
import viewbinding.ViewBindingDelegate
import views.gone
import views.setSafeOnClickListener
import views.visible
import ads.showAnchoredAd
import analytics.logEvent
import androidx.viewbinding.ViewBindings
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions

/**
 * Abstract: a subclass must implement the seven scan-state hooks and supplies nothing else here,
 * since layout, toolbar, list and ads are all set up by this class.
 */
abstract class RecoveryAlbumFragment : BaseBindingFragment<FragmentRecoveryAlbumBinding>(R.layout.fragment_recovery_album, 0) {

    var verticalScroll: Int = 0

    /**
     * When true, back press only notifies the scan view model and returns before the base
     * handling. The argument-backed isReopenFromPermissionSetting is a separate value, and this
     * class never copies one into the other.
     */
    var reopenFromPermissionSetting: Boolean = false

    /**
     * Registered in onCreate and used by dispatchAlbumEvent, so a dispatch is only meaningful
     * after onCreate has run.
     */
    private val eventDispatcher = EventDispatcher()

    /**
     * Scoped to the activity, so its events and RetryScan requests are shared with other screens
     * of that activity.
     */
    private val sharedViewModel: MainViewModel by activityViewModels()
    /**
     * Scoped to this fragment; it owns the scan state and the foundFiles and foundAlbums lists
     * that startScan clears.
     */
    val albumViewModel: RecoveryAlbumViewModel by viewModels()

    // Looks up every view of the layout by id and fails on the first one missing
    override val binding: FragmentRecoveryAlbumBinding by ViewBindingDelegate bind@{ fragment: Fragment ->
        val view = fragment.requireView()
        // id is reassigned before each lookup so that, on failure, it still holds the id of the
        // view that was not found.
        var id = R.id.img_item_not_found
        val imgItemNotFound: AppCompatImageView? = ViewBindings.findChildViewById(view, id)
        if (imgItemNotFound != null) {
            id = R.id.layout_banner_native
            val layoutBannerNative: BannerNativeContainerLayout? = ViewBindings.findChildViewById(view, id)
            if (layoutBannerNative != null) {
                id = R.id.ll_empty_file
                val llEmptyFile: LinearLayoutCompat? = ViewBindings.findChildViewById(view, id)
                if (llEmptyFile != null) {
                    id = R.id.progress_scanning
                    val progressScanning: LinearProgressIndicator? = ViewBindings.findChildViewById(view, id)
                    if (progressScanning != null) {
                        id = R.id.rv_album
                        val rvAlbum: RecyclerView? = ViewBindings.findChildViewById(view, id)
                        if (rvAlbum != null) {
                            id = R.id.toolbar_layout
                            val toolbarLayout: ToolbarLayout? = ViewBindings.findChildViewById(view, id)
                            if (toolbarLayout != null) {
                                id = R.id.tv_empty_file
                                val tvEmptyFile: MaterialTextView? = ViewBindings.findChildViewById(view, id)
                                if (tvEmptyFile != null) {
                                    id = R.id.tv_path_item_scanned
                                    val tvPathItemScanned: MaterialTextView? = ViewBindings.findChildViewById(view, id)
                                    if (tvPathItemScanned != null) {
                                        // The root view is cast to LinearLayoutCompat, so a layout
                                        // with another root type fails here with
                                        // ClassCastException.
                                        return@bind FragmentRecoveryAlbumBinding(
                                            view as LinearLayoutCompat,
                                            imgItemNotFound,
                                            layoutBannerNative,
                                            llEmptyFile,
                                            progressScanning,
                                            rvAlbum,
                                            toolbarLayout,
                                            tvEmptyFile,
                                            tvPathItemScanned
                                        )
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null; the exception names the missing view's
        // resource.
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    /**
     * Read in onStart, onStop and showAlbumItems, so initViews must assign it before any of those
     * run.
     */
    var recoveryAlbumAdapter: RecoveryAlbumAdapter by AutoClearedValue(this)

    /**
     * The same listener and observer instances are added in onStart and removed in onStop, so
     * repeated start and stop cycles never register duplicates.
     */
    private val scrollListener = ScrollOffsetListener(this)
    private val adapterObserver = AlbumDataObserver(this)

    /**
     * Each lazy runs its producer once on first access; the getters below cast the cached value,
     * so a producer of the wrong type fails on first read.
     */
    private val fileTypeLazy = lazy(AlbumLambda(this, 5))

    val isReopenFromPermissionSetting: Boolean by ArgumentDelegate<Boolean>()
    val isFromRestoredScreen: Boolean by ArgumentDelegate<Boolean>()
    val isScanAllFile: Boolean by ArgumentDelegate<Boolean>()

    private val screenTypeLazy = lazy(AlbumLambda(this, 6))

    /**
     * Holds the scrollPosition and scrollOffset restored by showAlbumItems, and receives
     * isScanAllFile from initViews.
     */
    override val viewModel: RecoveryScanViewModel by viewModels()

    /**
     * Cast to Number and converted to Int before being passed to setText as string resource ids.
     */
    private val titleRes = lazy(AlbumLambda(this, 0))
    private val descRes = lazy(AlbumLambda(this, 1))
    private val iconRes = lazy(AlbumLambda(this, 2))

    val fileType: FileType
        get() = fileTypeLazy.value as FileType

    override val screenType: ScreenType
        get() = screenTypeLazy.value as ScreenType

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registration happens in onCreate, once per fragment instance, not once per view.
        eventDispatcher.register(this, screenTracker, AlbumResultCallback(0), AlbumCallback(this, 1))
    }

    override fun onStart() {
        super.onStart()
        binding.rvAlbum.addOnScrollListener(scrollListener)
        recoveryAlbumAdapter.registerAdapterDataObserver(adapterObserver)
    }

    override fun onStop() {
        super.onStop()
        binding.rvAlbum.removeOnScrollListener(scrollListener)
        recoveryAlbumAdapter.unregisterAdapterDataObserver(adapterObserver)
    }

    abstract fun onScanningState(status: ScanState.Scanning)

    abstract fun onEmptyState(status: ScanEmpty)

    abstract fun onFoundState(status: ScanFound)

    abstract fun onErrorState(status: ScanError)

    abstract fun onCompleteState(status: ScanState.Completed)

    abstract fun onCompleteWithItemsState(status: ScanState.CompletedWithItems)

    abstract fun onIdleState(status: ScanState.Idle)

    override fun setupToolbar() {
        // Takes resource ids from the lazies, so these resolve on the first toolbar setup.
        binding.toolbarLayout.tvTitle.setText((titleRes.value as Number).toInt())
        binding.tvEmptyFile.setText((descRes.value as Number).toInt())
        dispatchAlbumEvent()
    }

    fun dispatchAlbumEvent() {
        // Premium users never reach the dispatch below; for them the only effect is resuming a
        // scan whose state is Completed.
        if (requireActivity().isUserPremium) {
            if (albumViewModel.scanState.value is ScanState.Completed) {
                albumViewModel.resumeScan()
            }
            return
        }
        // PhotoType maps to RecoveryAlbumPhoto and VideoType to RecoveryAlbumVideo; OtherType and
        // any other type map to RecoveryAlbumOther.
        val event = when (fileType) {
            PhotoType -> ScreenType.RecoveryAlbumPhoto
            VideoType -> ScreenType.RecoveryAlbumVideo
            else -> ScreenType.RecoveryAlbumOther
        }
        isScanAllFile
        eventDispatcher.dispatch(event)
    }

    override fun observeState() {
        super.observeState()
        // Shared events are collected only while STARTED. The scan and ad states below use
        // CREATED, so they keep updating while the fragment is stopped.
        collectWithState(sharedViewModel.events, Lifecycle.State.STARTED, AlbumCallback(this, 0))
        collectWithState(albumViewModel.scanState, Lifecycle.State.CREATED, AlbumCallback(this, 5))
        collectWithState(
            adManager.nativeAdState,
            Lifecycle.State.CREATED,
            AlbumCallback(this, 6)
        )
        collectWithState(
            adManager.bannerAdState,
            Lifecycle.State.CREATED,
            AlbumCallback(this, 7)
        )
    }

    override fun handleBackPressed() {
        if (reopenFromPermissionSetting) {
            viewModel.onEvent(RecoveryScanEvent.PermissionSettingReturned)
            return
        }
        // A retry without scan-all is requested only when screens are tracked and this scan ended
        // empty; normal back handling follows either way.
        if (screenTracker.count() > 0 && albumViewModel.scanState.value is ScanEmpty) {
            sharedViewModel.onEvent(MainEvent.RetryScan(false))
        }
        super.handleBackPressed()
    }

    override fun initViews() {
        // The placeholder is drawn into the empty-state image with no disk caching.
        Glide.with(this)
            .load(R.drawable.ic_scan_item_not_found)
            .centerInside().dontAnimate()
            .diskCacheStrategy(DiskCacheStrategy.NONE)
            .transition(DrawableTransitionOptions.withCrossFade()).into(binding.imgItemNotFound)

        // Kept on the scan view model beside the saved album position.
        viewModel.isScanAllFile = isScanAllFile

        binding.toolbarLayout.ivLeft.setSafeOnClickListener(AlbumLambda(this, 3))

        // mainHost must be a FeatureHost or this cast throws.
        val isCompactMode = (mainHost as FeatureHost).settings.isCompactMode
        val adapter = RecoveryAlbumAdapter(isCompactMode, thumbnailLoader)
        // Stable ids require the adapter to return a consistent getItemId for each row.
        adapter.setHasStableIds(true)
        adapter.onItemClicked = ActionHandler(this, 0)
        recoveryAlbumAdapter = adapter

        with(binding.rvAlbum) {
            setHasFixedSize(true)
            this.adapter = recoveryAlbumAdapter
            // showAlbumItems restores scrolling through a safe cast to LinearLayoutManager, so if
            // this manager were not one, the restore would be skipped silently.
            layoutManager = NpaLinearLayoutManager(requireContext())
            val spacing = resources.getDimensionPixelSize(R.dimen.album_horizontal_spacing_item)
            addItemDecoration(SpacingItemDecoration(0, spacing))
        }
    }

    override fun onApplyWindowInsets(v: View, windowInsets: WindowInsetsCompat): WindowInsetsCompat {
        // Combined WindowInsetsCompat.Type mask
        val insetsCompat = windowInsets.getInsets(655)
        // Only the top inset goes to the toolbar. The root takes left, right and bottom and keeps
        // its own top padding, so the top inset is not applied twice.
        binding.toolbarLayout.setContentPadding(0, insetsCompat.top, 0, 0)
        val root = binding.root
        root.setPaddingRelative(insetsCompat.left, root.paddingTop, insetsCompat.right, insetsCompat.bottom)
        // Returning CONSUMED stops the insets from reaching child views.
        return WindowInsetsCompat.CONSUMED
    }

    fun showAlbumItems(items: ArrayList<Album>, isScanAllFile: Boolean) {
        // With no albums, the empty view replaces the list and the adapter is cleared, so stale
        // rows are not kept.
        if (items.isEmpty()) {
            with(binding) {
                llEmptyFile.visible()
                rvAlbum.gone()
            }
            recoveryAlbumAdapter.submitList(emptyList())
            return
        }
        with(binding) {
            llEmptyFile.gone()
            rvAlbum.visible()
        }
        val tempList = ArrayList<Album>()
        // The limit also decides whether content rows exist at all: PhotoType and VideoType get
        // one, and any other type, with a limit of 0, gets title rows only.
        val limitCompactItems = when (fileType) {
            PhotoType -> 3
            VideoType -> 2
            else -> 0
        }
        for (item in items) {
            // The caller's own Album objects are marked as titles; only the content row is a copy.
            item.viewType = AlbumChildViewType.Title
            tempList.add(item)

            if (limitCompactItems > 0) {
                // Example for PhotoType with isScanAllFile true and two albums: four rows (title,
                // content with the first 3 of itemsLimit, title, content). With isScanAllFile
                // false, each content row keeps the full itemsLimit.
                val compactItems = item.copy()
                compactItems.viewType = AlbumChildViewType.Content
                compactItems.itemsLimit = if (isScanAllFile) {
                    compactItems.itemsLimit.take(limitCompactItems).toList()
                } else {
                    compactItems.itemsLimit
                }
                tempList.add(compactItems)
            }
        }
        recoveryAlbumAdapter.submitList(tempList.toList())
        // The saved position is restored only for a single-type scan; a row position at or past
        // tempList.size falls back to the last row with zero offset.
        if (!isScanAllFile) {
            // tempList is never empty here because of the early return, so tempList.size - 1 is
            // always a valid index.
            if (viewModel.scrollPosition < tempList.size) {
                (binding.rvAlbum.layoutManager as? LinearLayoutManager)?.scrollToPositionWithOffset(
                    viewModel.scrollPosition,
                    viewModel.scrollOffset
                )
            } else {
                (binding.rvAlbum.layoutManager as? LinearLayoutManager)?.scrollToPositionWithOffset(
                    tempList.size - 1, 0
                )
            }
        }
    }

    override fun setupAnchoredBanners() {
        adManager.preloadAd(requireActivity(), "action_back_in_album_detail")
        adManager.loadAnchoredAd(requireActivity(), "anchored_recovery_album_detail_bottom")
        val state = albumViewModel.scanState.value
        // The scan-complete banner loads only when setup runs in a Completed or CompletedWithItems
        // state; later state changes do not load it from here.
        if (state is ScanState.Completed || state is ScanState.CompletedWithItems) {
            adManager.loadAnchoredAd(requireActivity(), "anchored_scan_complete")
        }
        adManager.preloadAd(requireActivity(), "action_view_album")
    }

    override fun updateAnchoredBanners() {
        adManager.showAnchoredAd(requireActivity(), "anchored_recovery_album_bottom")
    }

    fun startScan() {
        // PhotoType, VideoType and OtherType each log their own event first; any other type logs
        // only the generic scan_file event below.
        when (fileType) {
            PhotoType -> {
                analytics.logEvent("scan_photo")
            }

            VideoType -> {
                analytics.logEvent("scan_video")
            }

            OtherType -> {
                analytics.logEvent("scan_other")
            }

            else -> {
            }
        }
        analytics.logEvent("scan_file")
        // The view model, type and flag are captured before launching, so the scan uses the values
        // current at this call.
        val viewModel = albumViewModel
        val type = fileType
        val scanAllFile = isScanAllFile
        // Previous results are cleared before the new scan starts, so they are not merged into it.
        viewModel.foundFiles.clear()
        viewModel.foundAlbums.clear()
        // Launched in the view model's scope, so the scan is tied to the view model's lifetime and
        // not to the fragment's view.
        viewModel.viewModelScope.launch {
            viewModel.scanFiles(type, scanAllFile)
        }
        adManager.preloadAd(requireActivity(), "action_accept_exit_in_recovery_list")
    }
}
