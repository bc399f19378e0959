package ads

/**
 * Root of the ad events that the ad manager reports on its flows; also the base of the name-only
 * events and of the failure with an error type.
 */
sealed class AdEventBase
