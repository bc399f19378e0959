/*
 * Place event that wraps a BannerAdPlace together with its integer index.
 */
package ads

import adplace.BannerAdPlace

class BannerAdPlaceEvent(
    val bannerAdPlace: BannerAdPlace,
    val index: Int,
) : AdDisplayEvent.AdPlaceEvent()
