/*
 * Place event that wraps a NativeAdPlace together with its integer index.
 */
package ads

import adplace.NativeAdPlace

class NativeAdPlaceEvent(
    val nativeAdPlace: NativeAdPlace,
    val index: Int,
) : AdDisplayEvent.AdPlaceEvent()
