/*
 * Gives typed access to the restore-complete screen's views. The private constructor leaves bind
 * as the only way to build the binding. bind casts the root to LinearLayoutCompat, and the
 * property initialisers then find each child by id once, in declaration order.
 */
package com.elnetra.featuremain.databinding

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.viewbinding.ViewBinding
import com.elnetra.base.customviews.ToolbarLayout
import com.elnetra.featuremain.R

/** View binding of fragment_restore_complete.xml, kept by hand. */
class FragmentRestoreCompleteBinding private constructor(private val rootView: LinearLayoutCompat) : ViewBinding {
    /**
     * Each lookup needs the view already under rootView: a null result assigned to these non-null
     * types throws at construction.
     */
    val toolbarLayout: ToolbarLayout = rootView.findViewById(R.id.toolbar_layout)
    val layoutInfo: LinearLayoutCompat = rootView.findViewById(R.id.layout_info)
    val tvMessage: TextView = rootView.findViewById(R.id.tv_message)
    val tvContinue: TextView = rootView.findViewById(R.id.tv_continue)
    val tvView: TextView = rootView.findViewById(R.id.tv_view)
    val imgBack: ImageView = rootView.findViewById(R.id.img_back)
    val imgHome: ImageView = rootView.findViewById(R.id.img_home)

    override fun getRoot(): LinearLayoutCompat = rootView

    companion object {
        @JvmStatic
        fun bind(view: View) = FragmentRestoreCompleteBinding(view as LinearLayoutCompat)
    }
}
