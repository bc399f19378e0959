/*
 * Event that carries only the name of a shown ad place.
 */
package ads

class AdPlaceShown(val adPlaceName: String) : AdEventBase()
