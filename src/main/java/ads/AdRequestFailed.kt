/*
 * Request event that carries only the name of the failed ad place.
 */
package ads

class AdRequestFailed(val adPlaceName: String) : AdRequestEvent()
