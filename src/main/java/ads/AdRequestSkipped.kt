/*
 * Request event that carries only the name of the skipped ad place.
 */
package ads

class AdRequestSkipped(val adPlaceName: String) : AdRequestEvent()
