package com.elnetra.featuremain.databinding

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.elnetra.featuremain.R

/** View binding of fragment_detail.xml, kept by hand. */
class FragmentDetailBinding private constructor(private val rootView: LinearLayout) : ViewBinding {
    val ivPreview: ImageView = rootView.findViewById(R.id.iv_preview)
    val tvName: TextView = rootView.findViewById(R.id.tv_name)
    val tvInfo: TextView = rootView.findViewById(R.id.tv_info)
    val btnRestore: TextView = rootView.findViewById(R.id.btn_restore)

    override fun getRoot(): LinearLayout = rootView

    companion object {
        @JvmStatic
        fun bind(view: View) = FragmentDetailBinding(view as LinearLayout)
    }
}
