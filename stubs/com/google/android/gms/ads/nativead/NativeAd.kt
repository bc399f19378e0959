// Stand-in for the Google Mobile Ads native ad: the ad service is not here and never fills, so no
// NativeAd is ever made.
package com.google.android.gms.ads.nativead

abstract class NativeAd
