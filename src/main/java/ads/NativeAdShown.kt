/*
 * Display event that holds a shown NativeAd with its place and index.
 */
package ads

import adplace.NativeAdPlace
import com.google.android.gms.ads.nativead.NativeAd

class NativeAdShown(
    val nativeAd: NativeAd,
    val nativeAdPlace: NativeAdPlace,
    val index: Int,
) : AdDisplayEvent()
