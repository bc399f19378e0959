/*
 * Event that carries only the name of a clicked ad place.
 */
package ads

class AdPlaceClicked(val adPlaceName: String) : AdEventBase()
