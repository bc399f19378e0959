/*
 * Request event that pairs an ad place name with an enabled flag.
 */
package ads

class AdRequestFinished(val adPlaceName: String, val enabled: Boolean) : AdRequestEvent()
