package com.elnetra.featuremain.databinding

import android.view.View
import android.widget.ScrollView
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.elnetra.featuremain.R

/** View binding of fragment_main.xml, kept by hand. */
class FragmentMainBinding private constructor(private val rootView: ScrollView) : ViewBinding {
    val ivPremium: TextView = rootView.findViewById(R.id.iv_premium)
    val ivSetting: TextView = rootView.findViewById(R.id.iv_setting)
    val tvStorageInfo: TextView = rootView.findViewById(R.id.tv_storage_info)
    val tvScanStatus: TextView = rootView.findViewById(R.id.tv_scan_status)
    val layoutRecoveryPhoto: TextView = rootView.findViewById(R.id.layout_recovery_photo)
    val layoutRecoveryVideo: TextView = rootView.findViewById(R.id.layout_recovery_video)
    val layoutRecoveryOther: TextView = rootView.findViewById(R.id.layout_recovery_other)
    val layoutRecoveredFiles: TextView = rootView.findViewById(R.id.layout_recovered_files)
    val tvUtilities: TextView = rootView.findViewById(R.id.tv_utilities)
    val layoutScreenshotRemover: TextView = rootView.findViewById(R.id.layout_screenshot_remover)
    val layoutDuplicateFile: TextView = rootView.findViewById(R.id.layout_duplicate_file)
    val layoutStorageCapacity: TextView = rootView.findViewById(R.id.layout_storage_capacity)

    override fun getRoot(): ScrollView = rootView

    companion object {
        @JvmStatic
        fun bind(view: View): FragmentMainBinding = FragmentMainBinding(view as ScrollView)
    }
}
