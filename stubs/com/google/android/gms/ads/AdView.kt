// Stand-in for the Google Mobile Ads banner view: the ad service is not here and never fills, so
// no AdView is ever shown.
package com.google.android.gms.ads

import android.content.Context
import android.widget.FrameLayout

class AdView(context: Context) : FrameLayout(context)
