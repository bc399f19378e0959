/*
 * Request event that carries only the name of the cancelled ad place.
 */
package ads

class AdRequestCancelled(val adPlaceName: String) : AdRequestEvent()
