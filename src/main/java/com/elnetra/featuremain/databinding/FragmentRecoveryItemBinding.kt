/*
 * Wraps the recovery item layout. bind casts the view to LinearLayout, and the two property
 * initialisers find the title and the list by id, once, when the binding is built.
 */
package com.elnetra.featuremain.databinding

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.elnetra.featuremain.R

/** View binding of fragment_recovery_item.xml, kept by hand. */
class FragmentRecoveryItemBinding private constructor(private val rootView: LinearLayout) : ViewBinding {
    val tvTitle: TextView = rootView.findViewById(R.id.tv_title)
    val recyclerView: RecyclerView = rootView.findViewById(R.id.recycler_view)

    /**
     * Narrows the root's type so callers need no cast.
     */
    override fun getRoot(): LinearLayout = rootView

    companion object {
        @JvmStatic
        fun bind(view: View) = FragmentRecoveryItemBinding(view as LinearLayout)
    }
}
