package ads

/**
 * Events of an ad in a place on screen; [AdPlaceEvent] carries the place object itself.
 */
sealed class AdDisplayEvent : AdEventBase() {
    sealed class AdPlaceEvent : AdDisplayEvent()
}
