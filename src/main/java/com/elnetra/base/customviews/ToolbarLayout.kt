package com.elnetra.base.customviews

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import com.elnetra.featuremain.R

/** A screen's top bar; a layout gives it a back arrow (iv_left) and a title (tv_title) where it needs them. */
class ToolbarLayout(context: Context, attrs: AttributeSet?) : LinearLayoutCompat(context, attrs) {
    val tvTitle: TextView get() = findViewById(R.id.tv_title)
    val ivLeft: View get() = findViewById(R.id.iv_left)

    /** Pads the bar's content, e.g. below the status bar. */
    fun setContentPadding(left: Int, top: Int, right: Int, bottom: Int) = setPadding(left, top, right, bottom)
}
