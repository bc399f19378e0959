package com.elnetra.featuremain.databinding

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.elnetra.featuremain.R

/** View binding of fragment_file_list.xml, kept by hand. */
class FragmentFileListBinding private constructor(private val rootView: LinearLayout) : ViewBinding {
    val title: TextView = rootView.findViewById(R.id.title)
    val filterBar: LinearLayout = rootView.findViewById(R.id.filter_bar)
    val recyclerView: RecyclerView = rootView.findViewById(R.id.recycler_view)
    val btnRemove: TextView = rootView.findViewById(R.id.btn_remove)

    override fun getRoot(): LinearLayout = rootView

    companion object {
        @JvmStatic
        fun bind(view: View): FragmentFileListBinding = FragmentFileListBinding(view as LinearLayout)
    }
}
