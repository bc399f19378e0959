/*
 * Holds typed references to the album recovery screen's views. bind casts the given view to
 * LinearLayoutCompat, so that view must be the layout's root or the cast throws
 * ClassCastException. It then looks up each child by id once and passes the results in constructor
 * order. A missing id yields null, which fails Kotlin's non-null parameter check with a
 * NullPointerException when the binding is constructed.
 */
package com.elnetra.featuremain.databinding

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.elnetra.base.customviews.ToolbarLayout
import com.elnetra.base.customviews.ads.BannerNativeContainerLayout
import com.elnetra.featuremain.R
import com.google.android.material.progressindicator.LinearProgressIndicator
import com.google.android.material.textview.MaterialTextView

/** View binding of fragment_recovery_album.xml, kept by hand. */
class FragmentRecoveryAlbumBinding(
    private val rootView: LinearLayoutCompat,
    val imgItemNotFound: AppCompatImageView,
    val layoutBannerNative: BannerNativeContainerLayout,
    val llEmptyFile: LinearLayoutCompat,
    val progressScanning: LinearProgressIndicator,
    val rvAlbum: RecyclerView,
    val toolbarLayout: ToolbarLayout,
    val tvEmptyFile: MaterialTextView,
    val tvPathItemScanned: MaterialTextView
) : ViewBinding {
    /**
     * Narrows ViewBinding's View return type, so callers get the LinearLayoutCompat root without
     * casting.
     */
    override fun getRoot(): LinearLayoutCompat = rootView

    companion object {
        /**
         * Lets Java code call bind directly on the class rather than through Companion.
         */
        @JvmStatic
        fun bind(view: View) = FragmentRecoveryAlbumBinding(
            view as LinearLayoutCompat,
            view.findViewById(R.id.img_item_not_found),
            view.findViewById(R.id.layout_banner_native),
            view.findViewById(R.id.ll_empty_file),
            view.findViewById(R.id.progress_scanning),
            view.findViewById(R.id.rv_album),
            view.findViewById(R.id.toolbar_layout),
            view.findViewById(R.id.tv_empty_file),
            view.findViewById(R.id.tv_path_item_scanned)
        )
    }
}
