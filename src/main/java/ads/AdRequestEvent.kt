package ads

/**
 * Events of one ad request, each naming its place.
 */
sealed class AdRequestEvent : AdEventBase()
