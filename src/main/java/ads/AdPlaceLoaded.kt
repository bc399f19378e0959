/*
 * Event that carries only the name of a loaded ad place.
 */
package ads

class AdPlaceLoaded(val adPlaceName: String) : AdEventBase()
