/*
 * Display event that pairs an ad place name with an integer index.
 */
package ads

class AdPlaceIndexed(
    val adPlaceName: String,
    val index: Int
) : AdDisplayEvent()
