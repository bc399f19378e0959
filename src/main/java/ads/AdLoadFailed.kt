/*
 * Event carrying an ad place name, a flag, a count and an error type.
 */
package ads

class AdLoadFailed(val adPlaceName: String, val flag: Boolean, val count: Int, val adErrorType: AdErrorType) : AdEventBase()
