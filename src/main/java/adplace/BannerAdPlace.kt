package adplace

/**
 * A place on screen that holds a banner ad.
 */
class BannerAdPlace
