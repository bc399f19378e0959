package com.elnetra.base.customviews.ads

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/** Where a screen's banner or native ad goes. */
class BannerNativeContainerLayout(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs)
