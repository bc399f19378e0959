package adplace

/**
 * A place on screen that holds a native ad.
 */
class NativeAdPlace
