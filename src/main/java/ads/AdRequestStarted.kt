/*
 * Request event that carries only the name of the started ad place.
 */
package ads

class AdRequestStarted(val adPlaceName: String) : AdRequestEvent()
