/*
 * Display event that holds a shown AdView with its place and index.
 */
package ads

import adplace.BannerAdPlace
import com.google.android.gms.ads.AdView

class BannerAdShown(
    val bannerAd: AdView,
    val bannerAdPlace: BannerAdPlace,
    val index: Int,
) : AdDisplayEvent()
