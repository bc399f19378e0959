/*
 * Event that pairs an ad place name with an enabled flag.
 */
package ads

class AdPlaceWithFlag(val adPlaceName: String, val enabled: Boolean) : AdEventBase()
