package ads

/**
 * Why an ad failed to load. The ad service stand-in never fills, so every failure is NO_FILL.
 */
enum class AdErrorType { NO_FILL }
